package app.util;

import java.text.NumberFormat;

public class MathUtils {
    /**
     * 描述：位运算加法, 异或求不带进位的和, 与运算左移一位求进位, 递归直到没有进位
     */
    public static int add(int x, int y) {
        // 1 + 3: 01^11 = 10 with carry 010, then 10^10 = 0 with carry 100, giving 4.
        int temp = x ^ y;   // 1 + 3 => // = 0010
        y = (x & y) << 1;  // = 10
        return y != 0 ? add(temp, y) : temp;  //  x = 0010, y = 10
    }
    /**
     * 描述：减法运算, 使用~(y-1)转换为负数(即-y), 再做加法
     */
    public static int minus(int x , int y){
        // ~(y - 1) equals -y in two's complement, e.g. ~2 = -3.
        return add(x , ~(y - 1));
    }
    /**
     * 获取百分比
     */
    public static String percent(double x, double y) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(0);//百分比小数点后的最少位数
        return numberFormat.format(x / y);
    }

    /**
     * 描述：除法运算, 每次减去除数并计数, 直到被减数小于除数
     */
    public static int divide(int x, int y) {
        // Expects x >= 0 and y > 0. divide(7, 2) steps 7, 5, 3, 1 and gives 3.
        if (x < y) {
            return 0;
        }
        return divide(minus(x, y), y) + 1;
    }

    /**
     * 描述：乘法运算, 乘数的二进制位为1时, 把被乘数左移对应的位数后累加
     */
    public static int multi(int x, int y) {
        int result = 0 , i = 0;
        while (y != 0) {
            // multi(5, 6): 6 is 110b, so the result is (5<<1) + (5<<2) = 30.
            if ((y & 0x1) == 1) { //判断当前位数是否为1, 为1才可进行运算
                result+= x << i;
            }
            y >>>= 1;  // 当前位数运算完成，进入下一次循环
            ++i;  //当前位数左移的值
        }
        return result;
    }

}
