package bitmatrix;

/**
 * A 1D bit row. Row of a bit matrix.
 */
public final class BitRow {

  private final byte[] row;
  /**
   * Next index written by fill; setValue writes at an explicit position and leaves it unchanged.
   */
  private int currentLocation;

  /**
   * Allocate memory on the row.
   *
   * @param width
   *          The width of the row.
   */
  public BitRow(int width) {
    row = new byte[width];
    currentLocation = 0;
  }

  /**
   * Sets a single bit.
   *
   * @param position
   *          The position to set it.
   * @param value
   *          The value.
   */
  private void setBit(int position, boolean value) {
    row[position] = (byte) (value ? 1 : 0);
  }

  /**
   * Fills the row.
   *
   * @param val
   *          The value of the space.
   * @param len
   *          The length to fill.
   */
  public void fill(boolean val, int len) {
    for (int i = 0; i < len; i++) {
      // Advances past each written bit; filling beyond the row length throws
      // ArrayIndexOutOfBoundsException.
      setBit(currentLocation++, val);
    }
  }

  /**
   * Scales the row.
   *
   * @param scale
   *          The size to scale by.
   */
  public byte[] scaledRow(int scale) {
    byte[] bs = new byte[row.length * scale];

    for (int i = 0, size = bs.length; i < size; i++)
      bs[i] = row[i / scale];

    return bs;
  }

  /**
   * Sets a single bit. Similar to setBit, but that is private and only takes a boolean.
   *
   * @param position
   *          The position to set the byte to.
   * @param value
   *          The value to set.
   */
  public void setValue(int position, byte value) {
    row[position] = value;
  }

}
