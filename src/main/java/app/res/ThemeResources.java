/*
 * Holds integer constants in non-instantiable nested classes. attrIndexes lists the three AttrIds
 * values in order, and indexFirst to indexThird are positions into it, so the two must stay
 * aligned.
 */
package app.res;

public final class ThemeResources {
    private ThemeResources() { }

    public static final class StyleableIds {
        private StyleableIds() { }

        public static final int indexFirst = 0;
        public static final int indexSecond = 1;
        public static final int indexThird = 2;

        public static final int[] attrIndexes = { 0x7f04034b ,0x7f04035f ,0x7f04037e };
    }

    public static final class AttrIds {
        private AttrIds() { }

        public static final int themeAttrA = 0x7f04034b;
        public static final int themeAttrB = 0x7f04035f;
        public static final int themeAttrC = 0x7f04037e;
    }
}
