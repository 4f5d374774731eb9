package bitmatrix;

import java.lang.reflect.Array;

/**
 * A 2D bit matrix.
 */
public final class BitMatrix {

  /**
   * Output is flipped vertically: getScaledMatrix puts matrix[0] in the last output row, so
   * element [0][0] is bottom-left.
   */
  private final BitRow[] matrix;
  private final int width;
  private final int height;
  private int currentRow;

  /**
   * Creates a bit matrix.
   *
   * @param height
   *          The height of the matrix.
   * @param numModules
   *          The number of modules to fit on the matrix.
   */
  public BitMatrix(int height, int numModules) {
    // Each row buffer holds (4 + numModules) * 17 + 1 bytes, e.g. 103 for two modules, while width
    // records only 17 * numModules, 34 here.
    matrix = new BitRow[height];

    for (int i = 0, length = matrix.length; i < length; i++)
      matrix[i] = new BitRow((4 + numModules) * 17 + 1);

    width = 17 * numModules;
    this.height = height;
    // Starts before the first row, so nextRow must run before currentRow or index -1 throws.
    currentRow = -1;
  }

  /**
   * Gets the current row.
   *
   * @return The row.
   */
  public BitRow currentRow() {
    return matrix[currentRow];
  }

  /**
   * Sets a bit on the grid.
   *
   * @param x
   *          The column number.
   * @param y
   *          The row number to set it.
   * @param val
   *          The value of the bit.
   */
  public void setValue(int x, int y, byte val) {
    matrix[y].setValue(x, val);
  }

  /**
   * Moves to the next row.
   */
  public void nextRow() {
    currentRow++;
  }

  /**
   * Gets the matrix.
   *
   * @return The bit matrix.
   */
  public byte[][] getMatrix() {
    return getScaledMatrix(1, 1);
  }

  /**
   * Gets a scaled matrix.
   *
   * @param width
   *          The width scale.
   * @param height
   *          The height scale.
   * @return The bit matrix, scaled.
   */
  public byte[][] getScaledMatrix(int width, int height) {
    // The inner arrays allocated here are all replaced by scaledRow output in the loop below.
    byte[][] localMatrix = (byte[][]) Array.newInstance(byte.class, this.height * height, this.width * width);

    // Element [0][0] refers to pixel on bottom-left corner
    for (int i = 0, length = this.height * height; i < length; i++) {
      // i / height repeats each source row height times; with 3 rows and scale 2, output rows 5
      // and 4 both come from matrix[0].
      localMatrix[length - i - 1] = matrix[i / height].scaledRow(width);
    }

    return localMatrix;
  }

}
