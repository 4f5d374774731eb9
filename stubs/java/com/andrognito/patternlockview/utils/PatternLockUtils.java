package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Stand-in for PatternLockView (not served on Maven Central).
 */
public final class PatternLockUtils {

    private PatternLockUtils() {
    }

    /**
     * One character a dot, in drawing order: the dot's index row * dotCount + column, in base 36,
     * so a 3 x 3 pattern through the top row gives "012".
     */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(Character.forDigit(dot.getRow() * view.getDotCount() + dot.getColumn(), 36));
        }
        return sb.toString();
    }
}
