/*
 * Plain holder for one security question: its text, id and type.
 */
package gesture;

public class SecurityQu {

    private String qu;
    private int quId;

    /**
     * 问题类型
     */
    private int quType;

    /**
     * Leaves qu null and both ints at 0, which equals TYPE_PRESET.
     */
    public SecurityQu(){}

    /**
     * The argument order is text, type, id, which differs from the field order. Both are int, so
     * passing the id second silently swaps them.
     */
    public SecurityQu(String qu, int quType,int quId) {
        this.qu = qu;
        this.quType = quType;
        this.quId = quId;
    }

    public String getQu() {
        return qu;
    }

    public int getQuId() {
        return quId;
    }

    public int getQuType() {
        return quType;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public void setQuId(int quId) {
        this.quId = quId;
    }

    public void setQuType(int quType) {
        this.quType = quType;
    }

    public class SecurityQuTypes{
        /**
         * 预设
         */
        public static final int TYPE_PRESET = 0;

        /**
         * 自定义
         */
        public static final int TYPE_CUSTOM = 1;
    }
}
