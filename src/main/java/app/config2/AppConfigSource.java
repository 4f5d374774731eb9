/*
 * Declares the single configuration query operation that AppConfigProxy implements by delegation.
 */
package app.config2;

public interface AppConfigSource {
    public void queryConfigInfo();
}
