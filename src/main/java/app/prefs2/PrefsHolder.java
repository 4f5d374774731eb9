/*
 * Eagerly created singleton whose private constructor leaves getInstance returning the one shared
 * instance.
 */
package app.prefs2;

public class PrefsHolder {

    private static PrefsHolder instance = new PrefsHolder();

    private PrefsHolder() {}

    public static PrefsHolder getInstance() {
        return instance;
    }
}
