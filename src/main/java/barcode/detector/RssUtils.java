/*
 * Turns a list of element widths into a number: getRSSvalue walks the elements left to right and,
 * for each smaller width an element could have had, adds the ways the remaining modules split
 * among the remaining elements, less those breaking the maxWidth or noNarrow limits.
 */
package barcode.detector;

public final class RssUtils {

  private RssUtils() {}

  // Binomial coefficient: number of ways to choose r out of n.
  private static int combinations(int n, int r) {
    int maxDenom;
    int minDenom;
    if (n - r > r) {
      minDenom = r;
      maxDenom = n - r;
    } else {
      minDenom = n - r;
      maxDenom = r;
    }
    int val = 1;
    int j = 1;
    // Multiplies from n down to maxDenom+1 while dividing by 1, 2, ... in step, keeping each
    // partial result whole; n=5, r=2 gives 5/1=5, then 20/2=10.
    for (int i = n; i > maxDenom; i--) {
      val *= i;
      if (j <= minDenom) {
        val /= j;
        j++;
      }
    }
    while (j <= minDenom) {
      val /= j;
      j++;
    }
    return val;
  }

  /**
   * With maxWidth 8 and noNarrow false, widths {2,1} give n=3, and trying width 1 for the first
   * element adds C(1,0)=1, so the value is 1, while {1,2} gives 0.
   */
  public static int getRSSvalue(int[] widths, int maxWidth, boolean noNarrow) {
    int n = 0;
    for (int width : widths) {
      n += width;
    }
    int val = 0;
    int narrowMask = 0;
    int elements = widths.length;
    for (int bar = 0; bar < elements - 1; bar++) {
      int elmWidth;
      // One bit per element marks width 1: it is set while elmWidth is 1 and cleared once elmWidth
      // grows, so a zero mask means no narrow element so far.
      for (elmWidth = 1, narrowMask |= (1 << bar);
           elmWidth < widths[bar];
           elmWidth++, narrowMask &= ~(1 << bar)) {
        int subVal = combinations(n - elmWidth - 1, elements - bar - 2);
        if (noNarrow && (narrowMask == 0) &&
            (n - elmWidth - (elements - bar - 1) >= elements - bar - 1)) {
          subVal -= combinations(n - elmWidth - (elements - bar),
              elements - bar - 2);
        }
        if ((elements - bar - 1) > 1) {
          int lessVal = 0;
          for (int mxwElement = n - elmWidth - (elements - bar - 2);
               mxwElement > maxWidth;
               mxwElement--) {
            lessVal +=
                combinations(n - elmWidth - mxwElement - 1, elements - bar - 3);
          }
          subVal -= lessVal * (elements - 1 - bar);
        } else if (n - elmWidth > maxWidth) {
          subVal--;
        }
        val += subVal;
      }
      n -= elmWidth;
    }
    return val;
  }

}
