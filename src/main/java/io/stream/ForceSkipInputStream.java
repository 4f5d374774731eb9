/*
 * Wraps a stream so that skip keeps going until the requested count is skipped or the stream ends,
 * then returns the count actually skipped.
 */
package io.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ForceSkipInputStream extends FilterInputStream {
    public ForceSkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long len) throws IOException {
        long total = 0;
        long cur = 0;
        while (total < len) {
            cur = in.skip(len - total);
            // A zero result is ambiguous, so one byte is read: -1 ends the loop, and any other
            // value counts as one skipped byte.
            if (cur == 0) {
                // make sure it's not because of eof reached
                if (read() < 0) {
                    break;
                } else {
                    cur = 1;
                }
            }
            total += cur;
        }
        return total;
    }
}
