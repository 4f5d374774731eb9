/*
 * Declares further integer resource ids grouped by kind in nested holder classes, and, in
 * StyleableResIds, int arrays of ids together with int constants that give positions inside them.
 * The language links no index constant to any array, so an index only means something against an
 * array with more entries than its value; an index at or past an array's length falls outside it.
 * The int fields are compile-time constants copied into the code that reads them, while the arrays
 * are built when StyleableResIds is first initialized. None of the resource ids here repeats one
 * in ResourceIds.
 */
package app.res.theme;

/**
 * Resource id constants.
 */
public final class ThemedResourceIds {

    /**
     * Private constructor keeps the outer holder from being instantiated; every nested holder
     * repeats the same rule.
     */
    private ThemedResourceIds() {}

	public static final class ThemeIds {

        private ThemeIds() {}

        /**
         * Distinct from ThemeAttrIds.themeAttrA2 despite the similar name; the two fields hold
         * different values.
         */
        public static final int themeAttrA = 2130772006;
	}

    /**
     * Constants for animator resources
     */
	public static final class AnimatorResIds {

        private AnimatorResIds() {}

        /**
         * The six animator ids run consecutively, one apart, from animatorResA to animatorResF.
         */
        public static final int animatorResA = 2130837507;
        public static final int animatorResB = 2130837508;
        public static final int animatorResC = 2130837509;
        public static final int animatorResD = 2130837510;
        public static final int animatorResE = 2130837511;
        public static final int animatorResF = 2130837512;
	}

	/**
	 * Constants for themed attributes
	 */
	public static final class ThemeAttrIds {

        private ThemeAttrIds() {}

		/**
		 * Ids here ascend with their names; the gaps after themeAttrB and themeAttrH leave
		 * 2130968939 and 2130968946 without a constant, and the latter appears as a bare literal
		 * in StyleableResIds.styleableArrE.
		 */
		public static final int themeAttrA2 = 2130968627;
		public static final int themeAttrB = 2130968938;
		public static final int themeAttrC = 2130968940;
		public static final int themeAttrD = 2130968941;
		public static final int themeAttrE = 2130968942;
		public static final int themeAttrF = 2130968943;
		public static final int themeAttrG = 2130968944;
		public static final int themeAttrH = 2130968945;
		public static final int themeAttrI = 2130968947;
		public static final int themeAttrJ = 2130968948;
		public static final int themeAttrK = 2130968949;
		public static final int themeAttrL = 2130969629;
	}
	
    /**
     * Constants for layout resources
     */
	public static final class LayoutIds {

        private LayoutIds() {}

        /**
         * Layout ids ascend; only layoutB and layoutC, layoutD and layoutE, and layoutF and
         * layoutG are adjacent values.
         */
        public static final int layoutA = 2131558496;
        public static final int layoutB = 2131558651;
        public static final int layoutC = 2131558652;
        public static final int layoutD = 2131558659;
        public static final int layoutE = 2131558660;
        public static final int layoutF = 2131558664;
        public static final int layoutG = 2131558665;
	}
	
    /**
     * Constants for color resources
     */
	public static final class ColorResIds {

        private ColorResIds() {}

        /**
         * Color ids ascend and stay above every value in ResourceIds.ColorIds, whose highest is
         * 2131099705.
         */
        public static final int colorResA = 2131099881;
        public static final int colorResB = 2131099882;
        public static final int colorResC = 2131099903;
        public static final int colorResD = 2131099912;
	}

	public static final class StringResIds {

        private StringResIds() {}

        /**
         * String ids ascend with gaps; stringResA and stringResB, and stringResF and stringResG,
         * are the only adjacent pairs.
         */
        public static final int stringResA = 2131952018;
        public static final int stringResB = 2131952019;
        public static final int stringResC = 2131952021;
        public static final int stringResD = 2131952024;
        public static final int stringResE = 2131952026;
        public static final int stringResF = 2131952257;
        public static final int stringResG = 2131952258;
	}

    /**
     * Constants for dimension resources
     */
	public static final class DimenResIds {

        private DimenResIds() {}

        /**
         * dimenResA continues one past ResourceIds.DimenIds.dimenC, and dimenResA to dimenResG are
         * consecutive.
         */
        public static final int dimenResA = 2131165275;
        public static final int dimenResB = 2131165276;
        public static final int dimenResC = 2131165277;
        public static final int dimenResD = 2131165278;
        public static final int dimenResE = 2131165279;
        public static final int dimenResF = 2131165280;
        public static final int dimenResG = 2131165281;
        /**
         * dimenResH to dimenResV form a second consecutive run of fifteen ids, 2131165563 to
         * 2131165577.
         */
        public static final int dimenResH = 2131165563;
        public static final int dimenResI = 2131165564;
        public static final int dimenResJ = 2131165565;
        public static final int dimenResK = 2131165566;
        public static final int dimenResL = 2131165567;
        public static final int dimenResM = 2131165568;
        public static final int dimenResN = 2131165569;
        public static final int dimenResO = 2131165570;
        public static final int dimenResP = 2131165571;
        public static final int dimenResQ = 2131165572;
        public static final int dimenResR = 2131165573;
        public static final int dimenResS = 2131165574;
        public static final int dimenResT = 2131165575;
        public static final int dimenResU = 2131165576;
        public static final int dimenResV = 2131165577;
	}

    /**
     * Constants for drawable resources
     */
	public static final class DrawableIds {

        private DrawableIds() {}

        /**
         * The twelve drawable ids are consecutive, drawableA through drawableL.
         */
        public static final int drawableA = 2131231199;
        public static final int drawableB = 2131231200;
        public static final int drawableC = 2131231201;
        public static final int drawableD = 2131231202;
        public static final int drawableE = 2131231203;
        public static final int drawableF = 2131231204;
        public static final int drawableG = 2131231205;
        public static final int drawableH = 2131231206;
        public static final int drawableI = 2131231207;
        public static final int drawableJ = 2131231208;
        public static final int drawableK = 2131231209;
        public static final int drawableL = 2131231210;
	}

    /**
     * Constants for id resources
     */
	public static final class IdResIds {

        private IdResIds() {}

        /**
         * Id constants ascend strictly in declaration order across all 73 fields: idLowerA to
         * idLowerZ and then idA to idG form one consecutive run of 33 values, after which gaps
         * appear.
         */
        public static final int idLowerA = 2131361808;
        public static final int idLowerB = 2131361809;
        public static final int idLowerC = 2131361810;
        public static final int idLowerD = 2131361811;
        public static final int idLowerE = 2131361812;
        public static final int idLowerF = 2131361813;
        public static final int idLowerG = 2131361814;
        public static final int idLowerH = 2131361815;
        public static final int idLowerI = 2131361816;
        public static final int idLowerJ = 2131361817;
        public static final int idLowerK = 2131361818;
        public static final int idLowerL = 2131361819;
        public static final int idLowerM = 2131361820;
        public static final int idLowerN = 2131361821;
        public static final int idLowerO = 2131361822;
        public static final int idLowerP = 2131361823;
        public static final int idLowerQ = 2131361824;
        public static final int idLowerR = 2131361825;
        public static final int idLowerS = 2131361826;
        public static final int idLowerT = 2131361827;
        public static final int idLowerU = 2131361828;
        public static final int idLowerV = 2131361829;
        public static final int idLowerW = 2131361830;
        public static final int idLowerX = 2131361831;
        public static final int idLowerY = 2131361832;
        public static final int idLowerZ = 2131361833;
        public static final int idA = 2131361834;
        public static final int idB = 2131361835;
        public static final int idC = 2131361836;
        public static final int idD = 2131361837;
        public static final int idE = 2131361838;
        public static final int idF = 2131361839;
        public static final int idG = 2131361840;
        /**
         * From here values skip; for example idG at 2131361840 jumps to 2131361849 for idH.
         */
        public static final int idH = 2131361849;
        public static final int idI = 2131361851;
        public static final int idJ = 2131361852;
        public static final int idK = 2131361858;
        public static final int idL = 2131361859;
        public static final int idM = 2131361882;
        public static final int idN = 2131361892;
        public static final int idO = 2131361937;
        public static final int idP = 2131361985;
        public static final int idQ = 2131362093;
        public static final int idR = 2131362094;
        public static final int idS = 2131362128;
        public static final int idT = 2131362129;
        public static final int idU = 2131362142;
        public static final int idV = 2131362144;
        public static final int idW = 2131362240;
        public static final int idX = 2131362241;
        public static final int idY = 2131362373;
        public static final int idZ = 2131362375;
        /**
         * The suffixed names carry the sequence on past idZ; idLowerA0 sits one above idZ's value.
         */
        public static final int idLowerA0 = 2131362376;
        public static final int idLowerB0 = 2131362377;
        public static final int idLowerC0 = 2131362447;
        public static final int idLowerD0 = 2131362448;
        public static final int idLowerE0 = 2131362569;
        public static final int idLowerF0 = 2131362605;
        public static final int idLowerG0 = 2131362606;
        public static final int idLowerH0 = 2131362607;
        public static final int idLowerI0 = 2131362608;
        public static final int idLowerJ0 = 2131362612;
        public static final int idLowerK0 = 2131362614;
        public static final int idLowerL0 = 2131362615;
        public static final int idLowerM0 = 2131362616;
        public static final int idLowerN0 = 2131362623;
        public static final int idLowerO0 = 2131362624;
        public static final int idLowerP0 = 2131362648;
        public static final int idLowerQ0 = 2131362649;
        public static final int idLowerR0 = 2131362887;
        public static final int idLowerS0 = 2131362888;
        public static final int idLowerT0 = 2131362889;
        public static final int idLowerU0 = 2131362892;
	}

    /**
     * Constants for integer resources
     */
	public static final class IntegerResIds {

        private IntegerResIds() {}

        public static final int integerResA = 2131427350;
	}

	public static final class StyleIds {

        private StyleIds() {}

        public static final int styleA = 2131886622;
	}

    /**
     * Constants for styleable array resources
     */
	public static final class StyleableResIds {

        private StyleableResIds() {}

		/**
		 * Three entries, so positions 0 to 2 are valid; position 2 holds ThemeAttrIds.themeAttrA2,
		 * whose value 2130968627 keeps the entries ascending, as in every array in this holder.
		 */
		public static final int[] styleableArrA = {16843173,
			16843551,
			ThemeAttrIds.themeAttrA2};

        /**
         * styleableC and styleableD give positions 0 and 1, the only positions a two-entry array
         * such as styleableArrB has.
         */
        public static final int styleableC = 0;
        public static final int styleableD = 1;
        /**
         * The C-style name[] form declares the same int[] type as the other arrays.
         */
        public static final int styleableArrB[] = {16842755, 16842961};

		/**
		 * Seven ascending entries: six named theme attributes, then the literal 2130968946, which
		 * falls between themeAttrH and themeAttrI and has no named constant.
		 */
		public static final int[] styleableArrE = {ThemeAttrIds.themeAttrC,
			ThemeAttrIds.themeAttrD,
			ThemeAttrIds.themeAttrE,
			ThemeAttrIds.themeAttrF,
			ThemeAttrIds.themeAttrG,
			ThemeAttrIds.themeAttrH,
			2130968946};

        /**
         * Three positions, 0 to 2; they fit arrays of at least three entries, such as
         * styleableArrA or styleableArrX.
         */
        public static final int styleableLowerB = 0;
        public static final int styleableLowerC = 1;
        public static final int styleableLowerD = 2;
        /**
         * Seven positions, 0 to 6, matching the seven entries of styleableArrE; styleableLowerL
         * (6) selects its last entry, 2130968946.
         */
        public static final int styleableLowerF = 0;
        public static final int styleableLowerG = 1;
        public static final int styleableLowerH = 2;
        public static final int styleableLowerI = 3;
        public static final int styleableLowerJ = 4;
        public static final int styleableLowerK = 5;
        public static final int styleableLowerL = 6;
        /**
         * Ten positions, 0 to 9, the same count as styleableArrM's entries: styleableLowerS (5)
         * reaches its first theme attribute, ThemeAttrIds.themeAttrB, and styleableLowerW (9) its
         * last, themeAttrL.
         */
        public static final int styleableLowerN = 0;
        public static final int styleableLowerO = 1;
        public static final int styleableLowerP = 2;
        public static final int styleableLowerQ = 3;
        public static final int styleableLowerR = 4;
        public static final int styleableLowerS = 5;
        public static final int styleableLowerT = 6;
        public static final int styleableLowerU = 7;
        public static final int styleableLowerV = 8;
        public static final int styleableLowerW = 9;
		/**
		 * Five literal ids in ascending order come before the five theme attributes, so each theme
		 * id sits at a position from 5 to 9.
		 */
		public static final int[] styleableArrM = {16844082,
			16844083,
			16844095,
			16844143,
			16844144,
			ThemeAttrIds.themeAttrB,
			ThemeAttrIds.themeAttrI,
			ThemeAttrIds.themeAttrJ,
			ThemeAttrIds.themeAttrK,
			ThemeAttrIds.themeAttrL};

        public static final int styleableY = 0;
        public static final int styleableZ = 1;
        /**
         * Shares 16842755 and 16842961 with styleableArrB and adds 16842960 between them, so
         * 16842961 moves from position 1 there to position 2 here.
         */
        public static final int styleableArrX[] = {16842755, 16842960, 16842961};

        /**
         * styleableS and styleableT, 0 and 1, span both entries of styleableArrR, which opens with
         * the same 16843173 as styleableArrA.
         */
        public static final int styleableS = 0;
        public static final int styleableT = 1;
        public static final int styleableArrR[] = {16843173, 16844052};

        /**
         * Twelve positions, 0 to 11, one per entry of styleableArrEUpper; styleableQ (11) selects
         * its last entry, 16844051.
         */
        public static final int styleableF = 0;
        public static final int styleableG = 1;
        public static final int styleableH = 2;
        public static final int styleableI = 3;
        public static final int styleableJ = 4;
        public static final int styleableK = 5;
        public static final int styleableL = 6;
        public static final int styleableM = 7;
        public static final int styleableN = 8;
        public static final int styleableO = 9;
        public static final int styleableP = 10;
        public static final int styleableQ = 11;
        /**
         * Twelve ascending entries; adding or removing one shifts every position after the change,
         * so styleableF to styleableQ need renumbering along with it.
         */
        public static final int styleableArrEUpper[] = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        /**
         * Position 2, declared apart from the other groups; in styleableArrA it selects
         * ThemeAttrIds.themeAttrA2 and in styleableArrX the value 16842961.
         */
        public static final int styleableA = 2;
	}
}
