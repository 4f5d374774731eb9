package barcode;

import com.google.zxing.DecodeHintType;

import decoding.DecodedBlock;

import ib.j_2;

import java.util.Map;

import k.p0_2;

/**
 * Each instance builds its own gc.a_2 reader during construction.
 */
public class DefaultReaderAnalyzer extends CodeReaderAnalyzer {

    /**
     * Passes a null config, so no rotated or inverted retries run.
     */
    public DefaultReaderAnalyzer() {
        this((DecodedBlock) null);
    }

    public DefaultReaderAnalyzer(@p0_2 Map<DecodeHintType, Object> hints) {
        this(new DecodedBlock().setHints(hints));
    }

    public DefaultReaderAnalyzer(@p0_2 DecodedBlock config) {
        super(config);

    }

    @Override
    public j_2 createReader() {
        return new gc.a_2();
    }
}
