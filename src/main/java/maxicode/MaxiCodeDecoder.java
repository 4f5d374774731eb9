/*
 * Decodes a MaxiCode bit matrix. It reads the codewords and applies Reed-Solomon correction to the
 * 20-codeword primary block, then reads the mode from that block. Next it corrects the secondary
 * block as two interleaved halves sized by that mode. Finally it hands the joined data codewords
 * to ResultBuilder. Correction writes the fixed values back into the codeword array in place.
 */
package maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

public final class MaxiCodeDecoder {
   private static final int ALL = 0;
   private static final int EVEN = 1;
   private static final int ODD = 2;
   private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

   // Reed-Solomon correction of one block; mode picks all, even or odd codewords
   private void correctBlock(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords, int mode) throws ChecksumException {
      int codewords = dataCodewords + ecCodewords;
      int divisor;
      if(mode == ALL) {
         divisor = 1;
      } else {
         divisor = 2;
      }

      // In EVEN or ODD mode only every other codeword is taken, so the array is half size; e.g. 84
      // data + 40 ec = 124 codewords gives 62 entries, 20 of them ec.
      int[] codewordsInts = new int[codewords / divisor];

      int i;
      for(int j = 0; j < codewords; ++j) {
         // mode-1 is 0 for EVEN and 1 for ODD, so EVEN takes block positions 0, 2, 4 and so on,
         // and ODD takes 1, 3, 5 and so on.
         if(mode == ALL || j % 2 == mode - 1) {
            codewordsInts[j / divisor] = codewordBytes[j + start] & 255;
         }
      }

      try {
         // Corrects codewordsInts in place; a failure is rethrown as ChecksumException.
         this.rsDecoder.decode(codewordsInts, ecCodewords / divisor);
      } catch (ReedSolomonException e) {
         throw ChecksumException.getChecksumInstance();
      }

      // Only data positions are written back; the ec codewords in the array stay as read.
      for(i = 0; i < dataCodewords; ++i) {
         if(mode == ALL || i % 2 == mode - 1) {
            codewordBytes[start + i] = (byte)codewordsInts[i / divisor];
         }
      }

   }

   public DecoderResult decode(BitMatrix bits) throws ChecksumException, FormatException {
      return this.decode(bits, null);
   }

   public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
      byte[] codewords = new MaxiCodeBitReader(bits).readCodewords();
      // The primary block is corrected first, because the mode sits in its first codeword.
      this.correctBlock(codewords, 0, 10, 10, ALL);
      int mode = codewords[0] & 15;
      byte[] datawords;
      // Modes 2 to 4 use 84 data and 40 ec codewords, mode 5 uses 68 and 56, and any other mode is
      // a format error.
      if(mode != 2 && mode != 3 && mode != 4) {
         if(mode != 5) {
            throw FormatException.getFormatInstance();
         }

         this.correctBlock(codewords, 20, 68, 56, EVEN);
         this.correctBlock(codewords, 20, 68, 56, ODD);
         datawords = new byte[78];
      } else {
         this.correctBlock(codewords, 20, 84, 40, EVEN);
         this.correctBlock(codewords, 20, 84, 40, ODD);
         datawords = new byte[94];
      }

      System.arraycopy(codewords, 0, datawords, 0, 10);
      // Data is the 10 primary data codewords followed by the secondary data, e.g. 10 + 84 = 94;
      // codewords 10 to 19 are primary ec and are skipped.
      System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
      return ResultBuilder.build(datawords, mode);
   }
}
