/*
 * Decodes a bit buffer into text by walking it in three modes: numeric, alphanumeric and ISO/IEC
 * 646. It switches between modes when padding or latch bit patterns appear. decodeAllText drives
 * repeated decodeSegment calls, and each call resets the shared text buffer and the position.
 * decodeGeneralBlock then dispatches to the block decoder for the current mode until a block
 * reports it is finished or the position stops moving. The parse state and text buffer are
 * instance fields, and the mode carries over between segments because decodeSegment resets only
 * the position.
 */
package decoder.rss;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.oned.rss.expanded.decoders.CurrentParsingState;

import common.BitBuffer;

public final class GeneralFieldDecoder {

    private final BitBuffer information;
    private final CurrentParsingState current = new CurrentParsingState();
    private final StringBuilder buffer = new StringBuilder();

    public GeneralFieldDecoder(BitBuffer information) {
        this.information = information;
    }

    /**
     * Reads five bits first: 5..14 give digits 0..9 and 15 gives '$'. Otherwise it reads six bits,
     * where 32..57 map to 'A'..'Z' by adding 33 (for example 40 becomes 'I') and 58..62 give
     * punctuation. Any other six-bit value throws IllegalStateException rather than a
     * FormatException.
     */
    private DecodedChar decodeAlphanumericChar(int pos) {
        int five = readBitsAt(pos, 5);
        if (five == 15) {
            return new DecodedChar(pos + 5, '$');
        }
        if (five >= 5 && five < 15) {
            return new DecodedChar(pos + 5, (char) ('0' + five - 5));
        }
        int six = readBitsAt(pos, 6);
        int valToAdd;
        if (six >= 32 && six < 58) {
            return new DecodedChar(pos + 6, (char) (six + 33));
        }
        switch (six) {
            case 58:
                valToAdd = '*';
                break;
            case 59:
                valToAdd = ',';
                break;
            case 60:
                valToAdd = '-';
                break;
            case 61:
                valToAdd = '.';
                break;
            case 62:
                valToAdd = '/';
                break;
            default:
                throw new IllegalStateException("Decoding invalid alphanumeric value: " + six);
        }
        return new DecodedChar(pos + 6, (char) valToAdd);
    }

    /**
     * Uses the same five-bit digit and '$' rules as the alphanumeric set. It then tries seven
     * bits: 64..89 add 1 to give 'A'..'Z', and 90..115 add 7 to give 'a'..'z', so 90 becomes 'a'.
     * Finally, eight bits 232..252 give punctuation and space, and anything else throws
     * FormatException.
     */
    private DecodedChar decodeIsoChar(int pos) throws FormatException {
        int five = readBitsAt(pos, 5);
        if (five == 15) {
            return new DecodedChar(pos + 5, '$');
        }
        if (five >= 5 && five < 15) {
            return new DecodedChar(pos + 5, (char) ('0' + five - 5));
        }
        int seven = readBitsAt(pos, 7);
        if (seven >= 64 && seven < 90) {
            return new DecodedChar(pos + 7, (char) (seven + 1));
        }
        if (seven >= 90 && seven < 116) {
            return new DecodedChar(pos + 7, (char) (seven + 7));
        }
        int valToAdd;
        int isoVal = readBitsAt(pos, 8);
        switch (isoVal) {
            case 232:
                valToAdd = '!';
                break;
            case 233:
                valToAdd = '\"';
                break;
            case 234:
                valToAdd = '%';
                break;
            case 235:
                valToAdd = '&';
                break;
            case 236:
                valToAdd = '\'';
                break;
            case 237:
                valToAdd = '(';
                break;
            case 238:
                valToAdd = ')';
                break;
            case 239:
                valToAdd = '*';
                break;
            case 240:
                valToAdd = '+';
                break;
            case 241:
                valToAdd = ',';
                break;
            case 242:
                valToAdd = '-';
                break;
            case 243:
                valToAdd = '.';
                break;
            case 244:
                valToAdd = '/';
                break;
            case 245:
                valToAdd = ':';
                break;
            case 246:
                valToAdd = ';';
                break;
            case 247:
                valToAdd = '<';
                break;
            case 248:
                valToAdd = '=';
                break;
            case 249:
                valToAdd = '>';
                break;
            case 250:
                valToAdd = '?';
                break;
            case 251:
                valToAdd = '_';
                break;
            case 252:
                valToAdd = ' ';
                break;
            default:
                throw FormatException.getFormatInstance();
        }
        return new DecodedChar(pos + 8, (char) valToAdd);
    }

    /**
     * A full block is seven bits holding the value minus 8 as two base-11 digits, each 0..10. For
     * example, bits 0101100 read 44, and 44 - 8 = 36 gives 36 / 11 = 3 and 36 % 11 = 3.
     */
    private DecodedNumeric decodeDigitBlock(int position) throws FormatException {

        // With fewer than seven bits left, a shortened four-bit block is read instead. A value of
        // 0 yields two 10s, and any other value v yields digit v - 1 followed by 10. The position
        // jumps to the end of the data, so hasNumericDigits then ends the loop.
        if (position + 7 > this.information.getSize()) {
            int numericSubset = readBitsAt(position, 4);
            if (numericSubset == 0) {
                return new DecodedNumeric(this.information.getSize(), 10, 10);
            }
            return new DecodedNumeric(this.information.getSize(), numericSubset - 1, 10);
        }

        int numeric = readBitsAt(position, 7) - 8;
        int firstDigit = numeric / 11;
        int secondDigit = numeric % 11;

        return new DecodedNumeric(position + 7, firstDigit, secondDigit);
    }

    /**
     * Reads bitsLength bits starting at idx, most significant first; for example, bits 1,0,1 with
     * length 3 give 4 + 1 = 5.
     */
    public static int readBits(BitBuffer bits, int idx, int bitsLength) {
        int result = 0;
        for (int i = 0; i < bitsLength; i++) {
            if (bits.get(idx + i)) {
                result |= 1 << ((bitsLength - i) - 1);
            }
        }
        return result;
    }

    // Three zero bits switch to numeric mode.
    private boolean isPaddingZeros(int pos) {
        // With fewer than three bits left there is no switch to numeric mode.
        if (pos + 3 > this.information.getSize()) {
            return false;
        }
        for (int i = pos; i < pos + 3; i++) {
            if (this.information.get(i)) {
                return false;
            }
        }
        return true;
    }

    // Latch pattern 00100, possibly cut off at the end of the data.
    private boolean isAlphaLatchStart(int pos) {
        if (pos + 1 > this.information.getSize()) {
            return false;
        }
        // The loop stops at the end of the data, so a partial 0, 00, 001 or 0010 in the last bits
        // still counts as a latch, provided at least one bit remains.
        for (int i = 0; i < 5 && i + pos < this.information.getSize(); ++i) {
            if (i == 2) {
                if (!this.information.get(pos + 2)) {
                    return false;
                }
            } else if (this.information.get(i + pos)) {
                return false;
            }
        }
        return true;
    }

    private boolean isNumericPadding(int pos) {
        // Up to four zero bits, possibly cut off at the end of the data
        if (pos + 1 > this.information.getSize()) {
            return false;
        }

        // Only bits that exist are checked, so one to four trailing zero bits all qualify.
        for (int i = 0; i < 4 && i + pos < this.information.getSize(); i++) {
            if (this.information.get(i + pos)) {
                return false;
            }
        }
        return true;
    }

    private boolean isAlphaValue(int pos) {

        // Accepts a five-bit value 5..15 or a six-bit value 16..62, which is the range
        // decodeAlphanumericChar decodes. Each width is tried only when that many bits remain.
        if (pos + 5 > this.information.getSize()) {
            return false;
        }

        int five = readBitsAt(pos, 5);
        if (five >= 5 && five < 16) {
            return true;
        }

        if (pos + 6 > this.information.getSize()) {
            return false;
        }

        int six = readBitsAt(pos, 6);
        return six >= 16 && six < 63;
    }

    private boolean isIsoValue(int pos) {

        if (pos + 5 > this.information.getSize()) {
            return false;
        }

        // Accepts the five-, seven- and eight-bit ranges that decodeIsoChar decodes. Each width is
        // checked only if enough bits remain, so a short tail returns false.
        int five = readBitsAt(pos, 5);
        if (five >= 5 && five < 16) {
            return true;
        }

        if (pos + 7 > this.information.getSize()) {
            return false;
        }

        int seven = readBitsAt(pos, 7);
        if (seven >= 64 && seven < 116) {
            return true;
        }

        if (pos + 8 > this.information.getSize()) {
            return false;
        }

        int isoVal = readBitsAt(pos, 8);
        if (isoVal >= 232 && isoVal < 253) {
            return true;
        }

        return false;
    }

    private boolean hasNumericDigits(int pos) {
        // Near the end a shortened 4-bit block is enough; otherwise four zero bits end the numeric data.

        if (pos + 7 > this.information.getSize()) {
            return pos + 4 <= this.information.getSize();
        }
        for (int i = pos; i < pos + 3; i++) {
            if (this.information.get(i)) {
                return true;
            }
        }
        return this.information.get(pos + 3);
    }

    private DecodedBlock decodeAlphaBlock() {

        // Appends characters to the shared buffer until the bits stop forming an alphanumeric
        // value, or until a character flagged by isFnc1 ends the block with the text gathered so
        // far.
        while (isAlphaValue(current.getPosition())) {
            DecodedChar dc = decodeAlphanumericChar(current.getPosition());
            current.setPosition(dc.getNewPosition());

            if (dc.isFnc1()) {
                DecodedString information = new DecodedString(current.getPosition(), this.buffer.toString());
                return new DecodedBlock(information, true);
            } else {
                this.buffer.append(dc.getValue());
            }
        }

        // Three zero bits latch to numeric, and a 00100 pattern latches to ISO/IEC 646. If neither
        // matches, the mode stays and the next pass through decodeGeneralBlock sees no progress
        // and stops.
        if (isPaddingZeros(current.getPosition())) {
            current.incrementPosition(3);
            current.setNumeric();
        } else if (isAlphaLatchStart(current.getPosition())) {

            // A latch cut off by the end of the data sets the position to the end instead of past
            // it.
            if (current.getPosition() + 5 < this.information.getSize()) {
                current.incrementPosition(5);
            } else {
                current.setPosition(this.information.getSize());
            }
            current.setIsoIec646();
        }
        return new DecodedBlock(false);
    }

    /**
     * Each pass decodes one segment from offset and appends its translated text when
     * CharTranslator returns non-null. Any leftover digit is carried into the next segment. The
     * loop ends when a segment leaves the position where it began, and the result includes
     * anything already in buf.
     */
    public String decodeAllText(StringBuilder buf, int offset) throws NotFoundException, FormatException {
        String remaining = null;
        do {
            DecodedString info = this.decodeSegment(offset, remaining);
            String parsedFields = CharTranslator.translate(info.getNewString());

            if (parsedFields != null) {
                buf.append(parsedFields);
            }

            if (info.isRemaining()) {
                // The leftover digit becomes the first character of the next segment, so a
                // remaining 7 makes that segment start with "7".
                remaining = String.valueOf(info.getRemainingValue());
            } else {
                remaining = null;
            }

            if (offset == info.getNewPosition()) {
                break;
            }
            offset = info.getNewPosition();
        } while (true);
        return buf.toString();
    }

    public DecodedString decodeSegment(int pos, String remaining) throws FormatException {
        // Clearing the buffer keeps each segment's text separate; the parse mode in current is
        // left as it was.
        buffer.setLength(0);
        if (remaining != null) {
            this.buffer.append(remaining);
        }
        this.current.setPosition(pos);

        DecodedString decodedBlocks = decodeGeneralBlock();
        // A leftover digit reported by the numeric block is passed on so decodeAllText can prepend
        // it to the next segment.
        if (decodedBlocks != null && decodedBlocks.isRemaining()) {
            return new DecodedString(this.current.getPosition(), this.buffer.toString(), decodedBlocks.getRemainingValue());
        } else {
            return new DecodedString(this.current.getPosition(), this.buffer.toString());
        }
    }

    private DecodedString decodeGeneralBlock() throws FormatException {

        DecodedBlock block;
        while (true) {
            int offset = this.current.getPosition();
            boolean finished;
            if (this.current.isAlpha()) {
                block = decodeAlphaBlock();
                finished = block.isFinished();
            } else if (this.current.isIsoIec646()) {
                block = decodeIsoBlock();
                finished = block.isFinished();
            } else {
                block = decodeNumericBlock();
                finished = block.isFinished();
            }

            // Stop once a block finishes or the position no longer advances
            boolean unchanged = offset == this.current.getPosition();
            if (unchanged || finished) {
                break;
            }
        }
        // The result comes from the last block decoded, and decodeSegment guards against it being
        // null.
        return block.getDecodedInformation();
    }

    private DecodedBlock decodeIsoBlock() throws FormatException {

        while (isIsoValue(current.getPosition())) {

            DecodedChar dc = decodeIsoChar(current.getPosition());

            current.setPosition(dc.getNewPosition());

            if (dc.isFnc1()) {
                DecodedString information = new DecodedString(current.getPosition(), this.buffer.toString());
                return new DecodedBlock(information, true);
            } else {
                this.buffer.append(dc.getValue());
            }
        }

        // Mirrors the alphanumeric block: three zeros latch to numeric, and the same 00100 pattern
        // here latches back to alphanumeric.
        if (isPaddingZeros(current.getPosition())) {
            current.incrementPosition(3);
            current.setNumeric();

        } else if (isAlphaLatchStart(current.getPosition())) {

            if (current.getPosition() + 5 < this.information.getSize()) {
                current.incrementPosition(5);
            } else {
                current.setPosition(this.information.getSize());
            }

            current.setAlpha();
        }

        return new DecodedBlock(false);
    }

    private DecodedBlock decodeNumericBlock() throws FormatException {

        // Each iteration decodes two digits. If the first is flagged FNC1, the block ends, and an
        // unflagged second digit is handed back as the remaining value instead of appended. If
        // only the second is flagged, the block ends after the first digit is appended.
        while (hasNumericDigits(this.current.getPosition())) {

            DecodedNumeric decodedDigit = decodeDigitBlock(current.getPosition());
            current.setPosition(decodedDigit.getNewPosition());

            if (decodedDigit.isFirstDigitFnc1()) {
                DecodedString decodedBlock;
                if (decodedDigit.isSecondDigitFnc1()) {
                    decodedBlock = new DecodedString(current.getPosition(), buffer.toString());
                } else {
                    decodedBlock = new DecodedString(current.getPosition(), buffer.toString(), decodedDigit.getSecondDigit());
                }
                return new DecodedBlock(decodedBlock, true);
            } else {
                buffer.append(decodedDigit.getFirstDigit());
            }

            if (decodedDigit.isSecondDigitFnc1()) {
                DecodedString decodedBlock = new DecodedString(current.getPosition(), buffer.toString());
                return new DecodedBlock(decodedBlock, true);
            } else {
                buffer.append(decodedDigit.getSecondDigit());
            }
        }

        // Zero padding after the last digit block switches to alphanumeric and moves the position
        // past the four padding bits.
        if (isNumericPadding(current.getPosition())) {
            current.setAlpha();
            current.incrementPosition(4);
        }
        return new DecodedBlock(false);
    }

    /**
     * Reads from this decoder's own bit buffer through the static readBits.
     */
    public int readBitsAt(int pos, int count) {
        return readBits(this.information, pos, count);
    }
}
