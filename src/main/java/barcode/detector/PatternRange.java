/*
 * Holds a pattern value, its start/end array and two result points on one row; equality and hash
 * use only the value, so ranges with the same value but different positions compare equal.
 */
package barcode.detector;

import com.google.zxing.ResultPoint;

public final class PatternRange {

  private final int value;
  private final int[] startEnd;
  private final ResultPoint[] resultPoints;

  public PatternRange(int value, int[] startEnd, int start, int end, int rowNumber) {
    this.value = value;
    this.startEnd = startEnd;
    // Both points take rowNumber as y, with start and end as x, marking the horizontal span on
    // that row.
    this.resultPoints = new ResultPoint[] {
        new ResultPoint(start, rowNumber),
        new ResultPoint(end, rowNumber)
    };
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PatternRange)) {
      return false;
    }
    PatternRange that = (PatternRange) o;
    return this.value == that.value;
  }

  public ResultPoint[] getResultPoints() {
    return resultPoints;
  }

  public int[] getStartEnd() {
    return startEnd;
  }

  public int getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return value;
  }

}
