/*
 * Holds integer resource ids grouped by resource kind in nested holder classes, plus one id array
 * with index constants that give positions in it. Every int field is static final and set from a
 * literal or another such field, so each is a compile-time constant copied into the code that
 * reads it; changing a value means recompiling those readers.
 */
package app.res.base;

/**
 * Resource id constants.
 */
public final class ResourceIds {

	private ResourceIds() {}

	/**
	 * Constants for attributes resources
	 */
	public static final class AttrIds {
		
		private AttrIds() {}
		
		public static final int attrA = 2130968714;
		public static final int attrB = 2130968715;
		public static final int attrC = 2130968716;
		public static final int attrD = 2130968718;
		public static final int attrE = 2130968719;
		public static final int attrF = 2130968720;
		public static final int attrG = 2130968721;
		public static final int attrH = 2130968796;
		public static final int attrI = 2130968797;
		public static final int attrJ = 2130968798;
		public static final int attrK = 2130968799;
		public static final int attrL = 2130968800;
	}

	/**
	 * Constants for styleable arrays(type attrs)
	 */
	public static final class StyleableIds {

	    private StyleableIds() {}
	    
		/**
		 * Each index is a position in styleableAttrs: indexB to indexN run 0 to 12 over its
		 * thirteen entries, so indexD (2) selects AttrIds.attrA and indexJ (8) selects
		 * AttrIds.attrH.
		 */
		public static final int indexB = 0;
		public static final int indexC = 1;
		public static final int indexD = 2;
		public static final int indexE = 3;
		public static final int indexF = 4;
		public static final int indexG = 5;
		public static final int indexH = 6;
		public static final int indexI = 7;
		public static final int indexJ = 8;
		public static final int indexK = 9;
		public static final int indexL = 10;
		public static final int indexM = 11;
		public static final int indexN = 12;

		/**
		 * Entries stand in ascending order, and attrG has no slot, so no index reaches it;
		 * inserting or reordering entries shifts what every index at or above the change selects.
		 */
		public static final int[] styleableAttrs = {
			16843071,
			16843072,
			AttrIds.attrA,
			AttrIds.attrB,
			AttrIds.attrC,
			AttrIds.attrD,
			AttrIds.attrE,
			AttrIds.attrF,
			AttrIds.attrH,
			AttrIds.attrI,
			AttrIds.attrJ,
			AttrIds.attrK,
			AttrIds.attrL
		};
	}

	public static final class StringIds {

	    private StringIds() {}
	    
		public static final int stringA = 2131951634;
		public static final int stringB = 2131951847;
		public static final int stringC = 2131951848;
		public static final int stringD = 2131951849;
	}
	
	/**
	 * Constants for color resources
	 */
	public static final class ColorIds {

	    private ColorIds() {}
	    
		public static final int colorA = 2131099702;
		public static final int colorB = 2131099703;
		public static final int colorC = 2131099704;
		public static final int colorD = 2131099705;
	}
	
	/**
	 * Constants for dimension resources
	 */
	public static final class DimenIds {
		
	    private DimenIds() {}

		public static final int dimenA = 2131165272;
		public static final int dimenB = 2131165273;
		public static final int dimenC = 2131165274;
	}
}
