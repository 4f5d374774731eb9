/*
 * Immutable value and checksum portion whose equals, hashCode and toString are final, so
 * subclasses compare by these two ints alone; value 12 with portion 3 prints as "12(3)".
 */
package barcode.detector;

public class ValueChecksum {

  private final int value;
  private final int checksumPortion;

  public ValueChecksum(int value, int checksumPortion) {
    this.value = value;
    this.checksumPortion = checksumPortion;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof ValueChecksum)) {
      return false;
    }
    ValueChecksum that = (ValueChecksum) o;
    return this.value == that.value && this.checksumPortion == that.checksumPortion;
  }

  public final int getChecksumPortion() {
    return checksumPortion;
  }
  public final int getValue() {
    return value;
  }
  @Override
  public final int hashCode() {
    // XOR keeps hashCode consistent with equals, though pairs like (1,2) and (2,1) share hash 3.
    return this.value ^ this.checksumPortion;
  }
  @Override
  public final String toString() {
    return value + "(" + checksumPortion + ')';
  }

}
