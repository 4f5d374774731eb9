/*
 * Pairs a value and checksum portion with the finder pattern it came from and a counter that
 * starts at zero; equality and hashing come from the final methods of ValueChecksum, so count and
 * finderPattern never affect them.
 */
package barcode.detector;

public final class CountedPattern extends ValueChecksum {

  private int count;
  private final PatternRange finderPattern;

  public CountedPattern(int value, int checksumPortion, PatternRange finderPattern) {
    super(value, checksumPortion);
    this.finderPattern = finderPattern;
  }

  public int getCount() {
    return count;
  }

  public PatternRange getFinderPattern() {
    return finderPattern;
  }

  public void increment() {
    count++;
  }

}
