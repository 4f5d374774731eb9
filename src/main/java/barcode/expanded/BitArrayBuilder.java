/*
 * Packs the character values of a list of Pair objects into one BitArray, 12 bits per character,
 * most significant bit first. The first pair gives only its right character; each later pair gives
 * its left character, then its right one when present.
 */
package barcode.expanded;

import java.util.List;

import com.google.zxing.common.BitArray;

public final class BitArrayBuilder {
    private BitArrayBuilder() {
    }

    public static BitArray buildBitArray(List<Pair> pairs) {
        // Two characters per pair, minus the first pair's unused left one; e.g. 3 pairs whose last
        // lacks a right character give 5 - 1 = 4 characters, 48 bits. An empty list makes get(-1)
        // fail.
        int charNumber = (pairs.size() << 1) - 1;
        if (pairs.get(pairs.size() - 1).getRightChar() == null) {
            --charNumber;
        }
        // every character value takes 12 bits, most significant bit first
        BitArray binaryArr = new BitArray(charNumber * 12);
        int pos = 0;
        int val = pairs.get(0).getRightChar().getValue();
        for (int m = 11; m >= 0; --m) {
            if ((val & (1 << m)) != 0) {
                binaryArr.set(pos);
            }
            pos++;
        }
        for (int i = 1; i < pairs.size(); ++i) {
            Pair p = pairs.get(i);
            val = p.getLeftChar().getValue();
            for (int m = 11; m >= 0; --m) {
                if ((val & (1 << m)) != 0) {
                    binaryArr.set(pos);
                }
                pos++;
            }
            if (null != p.getRightChar() ) {
                val = p.getRightChar().getValue();
                for (int m = 11; m >= 0; --m) {
                    if ((val & (1 << m)) != 0) {
                        binaryArr.set(pos);
                    }
                    pos++;
                }
            }
        }
        return binaryArr;
    }

}
