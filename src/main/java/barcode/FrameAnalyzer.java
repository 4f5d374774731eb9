package barcode;

import ib.k_2;

import k.n0_2;
import k.p0_2;

import k0.h3_2;

/**
 * 图片分析接口
 */

public interface FrameAnalyzer {

    /**
     * Returns null when nothing is decoded or the image format isn't handled.
     */
    @p0_2
    k_2 analyze(@n0_2 h3_2 image, int rotationDegrees);

}
