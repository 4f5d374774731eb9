/*
 * Decodes QR codes only, by supplying a QRCodeReader to the staged decoding inherited from
 * CodeReaderAnalyzer.
 */
package barcode;

import com.google.zxing.DecodeHintType;

import com.king.zxing.DecodeConfig;

import com.google.zxing.Reader;

import java.util.Map;

import androidx.annotation.Nullable;

/**
 * Each instance builds its own com.google.zxing.qrcode.QRCodeReader reader during construction.
 */
public class DefaultReaderAnalyzer extends CodeReaderAnalyzer {

    public DefaultReaderAnalyzer() {
        // Passes a null config; the parent runs its vertical and inverted stages only when config
        // is non-null.
        this((DecodeConfig) null);
    }

    public DefaultReaderAnalyzer(@Nullable Map<DecodeHintType, Object> hints) {
        this(new DecodeConfig().setHints(hints));
    }

    public DefaultReaderAnalyzer(@Nullable DecodeConfig config) {
        super(config);

    }

    @Override
    public Reader createReader() {
        return new com.google.zxing.qrcode.QRCodeReader();
    }
}
