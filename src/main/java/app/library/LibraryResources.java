/*
 * Holds integer constants grouped into nested holder classes, each with a private constructor so
 * none can be instantiated and fields are read statically. The styleableIds array lists the same
 * seven values as AttrIds idA through idG, in the same order, and indexZero to indexSix are
 * positions into that array.
 */
package app.library;

public final class LibraryResources {
    private LibraryResources() { }

    public static final class ViewIds {
        private ViewIds() { }

        public static final int idFirst = 0x7f0a0116 ;
        public static final int idSecond = 0x7f0a0323 ;
    }

    public static final class DimenIds {
        private DimenIds() { }

        public static final int idFirst = 0x7f07018e ;
        public static final int idSecond = 0x7f07018f ;
    }

    public static final class ColorIds {
        private ColorIds() { }

        public static final int sharedId = 0x7f0600fd ;
    }

    public static final class StyleableIds {
        private StyleableIds() { }

        public static final int indexZero = 0;
        public static final int indexOne = 1;
        public static final int indexTwo = 2;
        public static final int indexThree = 3;
        public static final int indexFour = 4;
        public static final int indexFive = 5;
        public static final int indexSix = 6;

        /**
         * Order matters: index constant N must stay aligned with entry N, so reordering or
         * inserting entries means updating the index constants and AttrIds together.
         */
        public static final int[] styleableIds = { 0x7f0402c3 ,0x7f0402c4 ,0x7f0402c5 ,0x7f0402c6 ,0x7f0402c7 ,0x7f0402c8 ,0x7f0402c9 };
    }

    public static final class AttrIds {
        private AttrIds() { }

        public static final int idA = 0x7f0402c3 ;
        public static final int idB = 0x7f0402c4 ;
        public static final int idC = 0x7f0402c5 ;
        public static final int idD = 0x7f0402c6 ;
        public static final int idE = 0x7f0402c7 ;
        public static final int idF = 0x7f0402c8 ;
        public static final int idG = 0x7f0402c9 ;
    }
}
