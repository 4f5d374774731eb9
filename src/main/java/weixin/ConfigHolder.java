/*
 * Keeps a WeChat authorization code in one static field shared across the app.
 */
package weixin;

/**
 * 存储临时状态数据
 */
public class ConfigHolder {
    public static String wxAuthCode;


}
