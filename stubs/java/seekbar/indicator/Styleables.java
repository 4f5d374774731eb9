package seekbar.indicator;

import com.mx.brivotor.R;

/**
 * Part of the RangeSeekBar stand-in: the layout attributes of the value label
 * (res/values/attrs_libs.xml).
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class IndicatorStyleable {
        public static final int[] indicatorAttrs = R.styleable.RangeSeekBarIndicator;
        public static final int indicatorTextOrientationIndex = R.styleable.RangeSeekBarIndicator_rsb_indicator_text_orientation;

        private IndicatorStyleable() {
        }
    }
}
