package detection;

import ib.l_2;
import nb.b_2;

import java.util.List;

public final class DetectionResult {

    private final b_2 bits;
    private final List<l_2[]> points;

    public DetectionResult(b_2 bits, List<l_2[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public b_2 getBits() {
        return bits;
    }

    public List<l_2[]> getPoints() {
        return points;
    }

}
