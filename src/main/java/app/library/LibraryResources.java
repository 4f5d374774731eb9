package app.library;

public final class LibraryResources {
    private LibraryResources() { }

    public static final class ViewIds {
        private ViewIds() { }

        public static final int idFirst = (int) 0x7f0a0116 ;
        public static final int idSecond = (int) 0x7f0a0323 ;
    }

    public static final class DimenIds {
        private DimenIds() { }

        public static final int idFirst = (int) 0x7f07018e ;
        public static final int idSecond = (int) 0x7f07018f ;
    }

    public static final class ColorIds {
        private ColorIds() { }

        public static final int sharedId = (int) 0x7f0600fd ;
    }

    public static final class StyleableIds {
        private StyleableIds() { }

        /**
         * Positions in styleableIds: indexZero selects idA's value, and indexSix selects idG's.
         */
        public static final int indexZero = 0;
        public static final int indexOne = 1;
        public static final int indexTwo = 2;
        public static final int indexThree = 3;
        public static final int indexFour = 4;
        public static final int indexFive = 5;
        public static final int indexSix = 6;

        /**
         * Holds the same seven values as AttrIds idA to idG, in the same ascending order.
         * Reordering either list makes the index constants select the wrong attribute.
         */
        public static final int[] styleableIds = { (int) 0x7f0402c3 ,(int) 0x7f0402c4 ,(int) 0x7f0402c5 ,(int) 0x7f0402c6 ,(int) 0x7f0402c7 ,(int) 0x7f0402c8 ,(int) 0x7f0402c9 };
    }

    public static final class AttrIds {
        private AttrIds() { }

        public static final int idA = (int) 0x7f0402c3 ;
        public static final int idB = (int) 0x7f0402c4 ;
        public static final int idC = (int) 0x7f0402c5 ;
        public static final int idD = (int) 0x7f0402c6 ;
        public static final int idE = (int) 0x7f0402c7 ;
        public static final int idF = (int) 0x7f0402c8 ;
        public static final int idG = (int) 0x7f0402c9 ;
    }
}
