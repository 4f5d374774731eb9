/*
 * Named numeric result codes; the first four are boxed Integer constants and the last two are
 * primitive ints.
 */
package codes;

/**
 * Class: ResultCodes
 */
public class ResultCodes {

    public static final Integer CODE_FIRST = Integer.valueOf(1);

    public static final Integer CODE_WEIXIN_NOT_BOUND = Integer.valueOf(123);
    public static final Integer CODE_SECOND = Integer.valueOf(101);

    public static final Integer CODE_THIRD = Integer.valueOf(108);

    public static final int CODE_NONE = 0;

    public static final int CODE_LAST = 139;
}
