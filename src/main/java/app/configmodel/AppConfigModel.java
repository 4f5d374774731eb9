/*
 * One call starts the configuration query and returns nothing.
 */
package app.configmodel;

/**
 * 应用配置查询（10032）
 */
public interface AppConfigModel {
    void queryConfigInfo();
}
