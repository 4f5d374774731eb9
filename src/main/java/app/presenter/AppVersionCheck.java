/*
 * Declares the single action a presenter offers for checking the app version.
 */
package app.presenter;

public interface AppVersionCheck {
    void checkAppVersion();
}
