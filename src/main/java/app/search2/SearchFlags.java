/*
 * Shared integer switch values: 1 means on, 0 means off.
 */
package app.search2;

public class SearchFlags {
    public static final int ON = 1;
    public static final int OFF = 0;
}
