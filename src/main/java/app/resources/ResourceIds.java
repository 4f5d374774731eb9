package app.resources;

/**
 * Holds only int id constants, grouped into nested classes by the second byte of the value. The
 * top byte is 0x7f in every id. The class is final and its constructor private, so it is never
 * instantiated or extended, and every member is reached statically.
 */
public final class ResourceIds
{
	/**
	 * The private constructor stops instantiation, so the class acts only as a namespace. Each
	 * nested class follows the same pattern.
	 */
	private ResourceIds()
	{
	}

	/**
	 * Ids from 0x7f010000 to 0x7f010031, with second byte 0x01. Values 0x7f01000c to 0x7f01000f,
	 * 0x7f01001c to 0x7f01001d, and 0x7f010022 to 0x7f01002e have no field. All of these are
	 * compile-time constants, so each number is copied into every class that reads it. Changing a
	 * value here without recompiling those classes leaves them using the old number.
	 */
	public static final class Attr
	{
		/**
		 * Each name repeats its value in hex digits. Nothing ties the two together: editing either
		 * one alone still compiles and leaves a name that no longer matches its value.
		 */
		public static final int ID_7F010000 = 0x7f010000;
		public static final int ID_7F010001 = 0x7f010001;
		public static final int ID_7F010002 = 0x7f010002;
		public static final int ID_7F010003 = 0x7f010003;
		public static final int ID_7F010004 = 0x7f010004;
		public static final int ID_7F010005 = 0x7f010005;
		public static final int ID_7F010006 = 0x7f010006;
		public static final int ID_7F010007 = 0x7f010007;
		public static final int ID_7F010008 = 0x7f010008;
		public static final int ID_7F010009 = 0x7f010009;
		public static final int ID_7F01000A = 0x7f01000a;
		public static final int ID_7F01000B = 0x7f01000b;
		public static final int ID_7F010010 = 0x7f010010;
		public static final int ID_7F010011 = 0x7f010011;
		public static final int ID_7F010012 = 0x7f010012;
		public static final int ID_7F010013 = 0x7f010013;
		public static final int ID_7F010014 = 0x7f010014;
		public static final int ID_7F010015 = 0x7f010015;
		public static final int ID_7F010016 = 0x7f010016;
		public static final int ID_7F010017 = 0x7f010017;
		public static final int ID_7F010018 = 0x7f010018;
		public static final int ID_7F010019 = 0x7f010019;
		public static final int ID_7F01001A = 0x7f01001a;
		public static final int ID_7F01001B = 0x7f01001b;
		public static final int ID_7F01001E = 0x7f01001e;
		public static final int ID_7F01001F = 0x7f01001f;
		public static final int ID_7F010020 = 0x7f010020;
		public static final int ID_7F010021 = 0x7f010021;
		public static final int ID_7F01002F = 0x7f01002f;
		public static final int ID_7F010030 = 0x7f010030;
		public static final int ID_7F010031 = 0x7f010031;

		/**
		 * Attr has no instance state. The private constructor keeps it a static-only holder, like
		 * the outer class.
		 */
		private Attr()
		{
		}
	}

	/**
	 * Ids from 0x7f020000 to 0x7f020014, with second byte 0x02. Values 0x7f020003 to 0x7f020008
	 * have no field. Fields given a value in their declaration are compile-time constants; those
	 * assigned in the static block are not. Both read as plain int, but only the former can be
	 * used where Java demands a constant.
	 */
	public static final class Drawable2
	{
		public static final int ID_7F020000 = 0x7f020000;
		/**
		 * This field has no value in its declaration, so unlike ID_7F020000 above it is not a
		 * compile-time constant. It cannot serve as a switch case label or as an annotation
		 * element value. Moving the value into the declaration would change that and let callers
		 * copy the number into their own code.
		 */
		public static final int ID_7F020001;
		public static final int ID_7F020002;
		public static final int ID_7F020009 = 0x7f020009;
		public static final int ID_7F02000A = 0x7f02000a;
		public static final int ID_7F02000B = 0x7f02000b;
		public static final int ID_7F02000C = 0x7f02000c;
		/**
		 * Same blank-final form as ID_7F020001. This run, 0x7f02000d to 0x7f02000f, lies between
		 * the constants 0x7f02000c and 0x7f020010, so neighbouring ids do not share a form.
		 */
		public static final int ID_7F02000D;
		public static final int ID_7F02000E;
		public static final int ID_7F02000F;
		public static final int ID_7F020010 = 0x7f020010;
		public static final int ID_7F020011 = 0x7f020011;
		public static final int ID_7F020012 = 0x7f020012;
		public static final int ID_7F020013;
		public static final int ID_7F020014;

		/**
		 * Assigning these values here makes the seven fields blank finals, not constant variables.
		 * A read of ID_7F020001 loads the field at run time and first initializes Drawable2. A
		 * read of ID_7F020000 is compiled into the caller as the number 0x7f020000 and never
		 * touches this class. Each blank final must be assigned exactly once in this block, or the
		 * class does not compile, and a second assignment fails as well.
		 */
		static
		{
			// No assignment here reads another field, so the order of these lines does not affect
			// any value. Code outside Drawable2 sees all seven set, because class initialization
			// finishes before such a read returns.
			ID_7F020001 = 0x7f020001;
			ID_7F020002 = 0x7f020002;
			ID_7F02000D = 0x7f02000d;
			ID_7F02000E = 0x7f02000e;
			ID_7F02000F = 0x7f02000f;
			ID_7F020013 = 0x7f020013;
			ID_7F020014 = 0x7f020014;
		}

		/**
		 * Drawable2 is static-only as well. Instances would add nothing, because all of its state
		 * lives in the static fields set above.
		 */
		private Drawable2()
		{
		}
	}

	/**
	 * Every value here has 0x04 as its second byte and low 16 bits between 0x0000 and 0x041d. For
	 * example, 0x7f040343 splits into 0x7f, 0x04 and 0x0343. Declaration order is not numeric
	 * order, so adjacent lines are not adjacent ids. The line above ID_AFTER_7F040065 is
	 * ID_7F04001E, and the line below is ID_7F0400A3. A field's position in this list therefore
	 * says nothing about which id its name points to.
	 */
	public static final class AttrIds
	{
		// Ids without a value here are named after their neighbour in resource order.
		public static final int ID_7F04001B = 0x7f04001b;
		/**
		 * Nothing in the language checks that values in this class are distinct. A repeated value
		 * compiles quietly. It only surfaces when two such fields are used as case labels in one
		 * switch, which then fails to compile, or as keys in one map, where one entry replaces the
		 * other.
		 */
		public static final int ID_7F040064 = 0x7f040064;
		public static final int ID_7F0400A1 = 0x7f0400a1;
		public static final int ID_7F0400D8 = 0x7f0400d8;
		public static final int ID_7F040120 = 0x7f040120;
		public static final int ID_7F04016C = 0x7f04016c;
		public static final int ID_7F0401B6 = 0x7f0401b6;
		public static final int ID_7F040244 = 0x7f040244;
		public static final int ID_7F040288 = 0x7f040288;
		/**
		 * The ordinal word gives the count of places in resource order from the named id. This
		 * field and the next three, down to ID_BEFORE_7F040343, are four, three, two and one
		 * places before 0x7f040343. The AFTER chains use the same scheme. Renaming one field in a
		 * chain without the others breaks the count.
		 */
		public static final int ID_FOURTH_BEFORE_7F040343;
		public static final int ID_7F0403C2 = 0x7f0403c2;
		public static final int ID_7F0403F6 = 0x7f0403f6;
		public static final int ID_7F040449 = 0x7f040449;
		public static final int ID_7F04001C = 0x7f04001c;
		public static final int ID_7F040065 = 0x7f040065;
		public static final int ID_7F0400A2 = 0x7f0400a2;
		public static final int ID_7F0400D9 = 0x7f0400d9;
		public static final int ID_7F040121 = 0x7f040121;
		public static final int ID_7F04016D = 0x7f04016d;
		public static final int ID_7F0401B7 = 0x7f0401b7;
		public static final int ID_7F040245 = 0x7f040245;
		public static final int ID_7F040289 = 0x7f040289;
		public static final int ID_THIRD_BEFORE_7F040343;
		public static final int ID_7F0403C3 = 0x7f0403c3;
		public static final int ID_7F0403F7 = 0x7f0403f7;
		public static final int ID_7F04044B = 0x7f04044b;
		public static final int ID_7F04001E = 0x7f04001e;
		public static final int ID_AFTER_7F040065;
		public static final int ID_7F0400A3 = 0x7f0400a3;
		public static final int ID_7F0400DA = 0x7f0400da;
		public static final int ID_7F040122 = 0x7f040122;
		public static final int ID_7F04016E = 0x7f04016e;
		public static final int ID_7F0401B8 = 0x7f0401b8;
		public static final int ID_7F040246 = 0x7f040246;
		public static final int ID_7F04028A = 0x7f04028a;
		public static final int ID_SECOND_BEFORE_7F040343;
		public static final int ID_7F0403C4 = 0x7f0403c4;
		public static final int ID_7F0403F8 = 0x7f0403f8;
		public static final int ID_7F04044C = 0x7f04044c;
		public static final int ID_7F04001F = 0x7f04001f;
		public static final int ID_SECOND_AFTER_7F040065;
		public static final int ID_7F0400A4 = 0x7f0400a4;
		public static final int ID_7F0400DB = 0x7f0400db;
		public static final int ID_7F040123 = 0x7f040123;
		public static final int ID_7F04016F = 0x7f04016f;
		public static final int ID_7F0401B9 = 0x7f0401b9;
		public static final int ID_7F040248 = 0x7f040248;
		public static final int ID_7F04028B = 0x7f04028b;
		public static final int ID_BEFORE_7F040343;
		public static final int ID_7F0403C5 = 0x7f0403c5;
		public static final int ID_7F0403F9 = 0x7f0403f9;
		public static final int ID_7F04044D = 0x7f04044d;
		public static final int ID_7F040020 = 0x7f040020;
		public static final int ID_THIRD_AFTER_7F040065;
		public static final int ID_7F0400A5 = 0x7f0400a5;
		public static final int ID_7F0400DC = 0x7f0400dc;
		public static final int ID_7F040124 = 0x7f040124;
		public static final int ID_7F040170 = 0x7f040170;
		public static final int ID_7F0401BA = 0x7f0401ba;
		public static final int ID_7F040249 = 0x7f040249;
		public static final int ID_7F04028E = 0x7f04028e;
		public static final int ID_7F040343 = 0x7f040343;
		public static final int ID_7F0403C6 = 0x7f0403c6;
		public static final int ID_7F0403FA = 0x7f0403fa;
		public static final int ID_7F040021 = 0x7f040021;
		public static final int ID_FOURTH_AFTER_7F040065;
		public static final int ID_7F0400A6 = 0x7f0400a6;
		public static final int ID_7F0400DD = 0x7f0400dd;
		public static final int ID_AFTER_7F040124;
		public static final int ID_7F040171 = 0x7f040171;
		public static final int ID_7F0401BB = 0x7f0401bb;
		public static final int ID_7F04024D = 0x7f04024d;
		public static final int ID_7F04028F = 0x7f04028f;
		public static final int ID_7F040345 = 0x7f040345;
		public static final int ID_7F0403C7 = 0x7f0403c7;
		public static final int ID_7F0403FB = 0x7f0403fb;
		public static final int ID_7F040022 = 0x7f040022;
		public static final int ID_7F04006A = 0x7f04006a;
		public static final int ID_7F0400A7 = 0x7f0400a7;
		public static final int ID_7F0400DE = 0x7f0400de;
		public static final int ID_7F040126 = 0x7f040126;
		public static final int ID_7F040173 = 0x7f040173;
		public static final int ID_7F0401BC = 0x7f0401bc;
		public static final int ID_AFTER_7F04024D;
		public static final int ID_7F040290 = 0x7f040290;
		public static final int ID_7F040346 = 0x7f040346;
		public static final int ID_7F0403C8 = 0x7f0403c8;
		public static final int ID_7F0403FC = 0x7f0403fc;
		public static final int ID_7F040023 = 0x7f040023;
		public static final int ID_7F04006B = 0x7f04006b;
		public static final int ID_7F0400A8 = 0x7f0400a8;
		public static final int ID_7F0400DF = 0x7f0400df;
		public static final int ID_AFTER_7F040126;
		public static final int ID_7F040174 = 0x7f040174;
		public static final int ID_7F0401BD = 0x7f0401bd;
		public static final int ID_7F04024F = 0x7f04024f;
		public static final int ID_7F040298 = 0x7f040298;
		public static final int ID_7F040347 = 0x7f040347;
		public static final int ID_7F0403C9 = 0x7f0403c9;
		public static final int ID_7F0403FD = 0x7f0403fd;
		public static final int ID_7F040024 = 0x7f040024;
		public static final int ID_7F04006C = 0x7f04006c;
		public static final int ID_AFTER_7F0400A8;
		public static final int ID_7F0400E0 = 0x7f0400e0;
		public static final int ID_SECOND_AFTER_7F040126;
		public static final int ID_7F040175 = 0x7f040175;
		public static final int ID_7F0401BE = 0x7f0401be;
		public static final int ID_7F040250 = 0x7f040250;
		public static final int ID_7F040299 = 0x7f040299;
		public static final int ID_7F040348 = 0x7f040348;
		public static final int ID_7F0403CA = 0x7f0403ca;
		public static final int ID_7F040400 = 0x7f040400;
		public static final int ID_7F04002E = 0x7f04002e;
		public static final int ID_7F04006D = 0x7f04006d;
		public static final int ID_7F0400AA = 0x7f0400aa;
		public static final int ID_7F0400E1 = 0x7f0400e1;
		public static final int ID_7F04012A = 0x7f04012a;
		public static final int ID_7F040176 = 0x7f040176;
		public static final int ID_7F0401BF = 0x7f0401bf;
		public static final int ID_7F040251 = 0x7f040251;
		public static final int ID_7F04029A = 0x7f04029a;
		public static final int ID_7F04034A = 0x7f04034a;
		public static final int ID_7F0403CB = 0x7f0403cb;
		public static final int ID_7F040401 = 0x7f040401;
		public static final int ID_7F04002F = 0x7f04002f;
		public static final int ID_7F04006E = 0x7f04006e;
		public static final int ID_7F0400AB = 0x7f0400ab;
		public static final int ID_7F0400E2 = 0x7f0400e2;
		public static final int ID_7F04012B = 0x7f04012b;
		public static final int ID_7F040182 = 0x7f040182;
		public static final int ID_7F0401C0 = 0x7f0401c0;
		public static final int ID_7F040252 = 0x7f040252;
		public static final int ID_7F04029B = 0x7f04029b;
		public static final int ID_7F040392 = 0x7f040392;
		public static final int ID_7F0403CC = 0x7f0403cc;
		public static final int ID_7F040402 = 0x7f040402;
		public static final int ID_AFTER_7F04002F;
		public static final int ID_7F04006F = 0x7f04006f;
		public static final int ID_7F0400AC = 0x7f0400ac;
		public static final int ID_7F0400E4 = 0x7f0400e4;
		public static final int ID_7F04012C = 0x7f04012c;
		public static final int ID_7F040183 = 0x7f040183;
		public static final int ID_7F0401C1 = 0x7f0401c1;
		public static final int ID_AFTER_7F040252;
		public static final int ID_7F04029C = 0x7f04029c;
		public static final int ID_7F040393 = 0x7f040393;
		public static final int ID_AFTER_7F0403CC;
		public static final int ID_7F040403 = 0x7f040403;
		public static final int ID_7F040031 = 0x7f040031;
		public static final int ID_7F040070 = 0x7f040070;
		public static final int ID_AFTER_7F0400AC;
		public static final int ID_7F0400E6 = 0x7f0400e6;
		public static final int ID_7F04012D = 0x7f04012d;
		public static final int ID_7F040185 = 0x7f040185;
		public static final int ID_7F0401C2 = 0x7f0401c2;
		public static final int ID_SECOND_AFTER_7F040252;
		public static final int ID_7F04029D = 0x7f04029d;
		public static final int ID_7F040394 = 0x7f040394;
		public static final int ID_7F0403CE = 0x7f0403ce;
		public static final int ID_7F040404 = 0x7f040404;
		public static final int ID_7F040032 = 0x7f040032;
		public static final int ID_7F040071 = 0x7f040071;
		public static final int ID_7F0400AE = 0x7f0400ae;
		public static final int ID_7F0400E7 = 0x7f0400e7;
		public static final int ID_7F04012E = 0x7f04012e;
		public static final int ID_7F040188 = 0x7f040188;
		public static final int ID_7F0401C3 = 0x7f0401c3;
		public static final int ID_7F040255 = 0x7f040255;
		public static final int ID_7F04029E = 0x7f04029e;
		public static final int ID_7F040395 = 0x7f040395;
		public static final int ID_7F0403CF = 0x7f0403cf;
		public static final int ID_7F040405 = 0x7f040405;
		public static final int ID_7F040033 = 0x7f040033;
		public static final int ID_7F040072 = 0x7f040072;
		public static final int ID_7F0400AF = 0x7f0400af;
		public static final int ID_7F0400E8 = 0x7f0400e8;
		public static final int ID_7F04012F = 0x7f04012f;
		public static final int ID_7F040189 = 0x7f040189;
		public static final int ID_7F0401C4 = 0x7f0401c4;
		public static final int ID_AFTER_7F040255;
		public static final int ID_7F04029F = 0x7f04029f;
		public static final int ID_7F040396 = 0x7f040396;
		public static final int ID_7F0403D0 = 0x7f0403d0;
		public static final int ID_7F040406 = 0x7f040406;
		public static final int ID_7F040034 = 0x7f040034;
		public static final int ID_7F040073 = 0x7f040073;
		public static final int ID_7F0400B0 = 0x7f0400b0;
		public static final int ID_7F0400E9 = 0x7f0400e9;
		public static final int ID_7F040130 = 0x7f040130;
		public static final int ID_7F04018A = 0x7f04018a;
		public static final int ID_7F0401C5 = 0x7f0401c5;
		public static final int ID_7F040257 = 0x7f040257;
		public static final int ID_7F0402A0 = 0x7f0402a0;
		public static final int ID_7F040397 = 0x7f040397;
		public static final int ID_7F0403D1 = 0x7f0403d1;
		public static final int ID_7F040407 = 0x7f040407;
		public static final int ID_7F040036 = 0x7f040036;
		public static final int ID_7F040074 = 0x7f040074;
		public static final int ID_7F0400B1 = 0x7f0400b1;
		public static final int ID_7F0400EA = 0x7f0400ea;
		public static final int ID_7F040131 = 0x7f040131;
		public static final int ID_7F04018B = 0x7f04018b;
		public static final int ID_7F0401C6 = 0x7f0401c6;
		public static final int ID_7F040258 = 0x7f040258;
		public static final int ID_7F0402A2 = 0x7f0402a2;
		public static final int ID_7F040398 = 0x7f040398;
		public static final int ID_7F0403D2 = 0x7f0403d2;
		public static final int ID_7F040408 = 0x7f040408;
		public static final int ID_AFTER_7F040036;
		public static final int ID_7F040076 = 0x7f040076;
		public static final int ID_7F0400B2 = 0x7f0400b2;
		public static final int ID_7F0400EB = 0x7f0400eb;
		public static final int ID_7F040132 = 0x7f040132;
		public static final int ID_7F04018C = 0x7f04018c;
		public static final int ID_7F0401C7 = 0x7f0401c7;
		public static final int ID_7F040259 = 0x7f040259;
		public static final int ID_7F0402A3 = 0x7f0402a3;
		public static final int ID_AFTER_7F040398;
		public static final int ID_7F0403D3 = 0x7f0403d3;
		public static final int ID_7F040409 = 0x7f040409;
		public static final int ID_7F040039 = 0x7f040039;
		public static final int ID_7F040077 = 0x7f040077;
		public static final int ID_7F0400B3 = 0x7f0400b3;
		public static final int ID_7F0400EE = 0x7f0400ee;
		public static final int ID_7F040133 = 0x7f040133;
		public static final int ID_7F04018D = 0x7f04018d;
		public static final int ID_7F0401C8 = 0x7f0401c8;
		public static final int ID_7F04025A = 0x7f04025a;
		public static final int ID_7F0402BA = 0x7f0402ba;
		public static final int ID_SECOND_AFTER_7F040398;
		public static final int ID_7F0403D4 = 0x7f0403d4;
		public static final int ID_7F04040A = 0x7f04040a;
		public static final int ID_7F04003A = 0x7f04003a;
		public static final int ID_7F040078 = 0x7f040078;
		public static final int ID_7F0400B4 = 0x7f0400b4;
		public static final int ID_7F0400EF = 0x7f0400ef;
		public static final int ID_7F040134 = 0x7f040134;
		public static final int ID_7F04018E = 0x7f04018e;
		public static final int ID_7F0401CB = 0x7f0401cb;
		public static final int ID_7F04025B = 0x7f04025b;
		public static final int ID_7F0402BB = 0x7f0402bb;
		public static final int ID_THIRD_AFTER_7F040398;
		public static final int ID_7F0403D5 = 0x7f0403d5;
		public static final int ID_7F04040B = 0x7f04040b;
		public static final int ID_AFTER_7F04003A;
		public static final int ID_7F040079 = 0x7f040079;
		public static final int ID_7F0400B5 = 0x7f0400b5;
		public static final int ID_7F0400F0 = 0x7f0400f0;
		public static final int ID_7F040135 = 0x7f040135;
		public static final int ID_7F04018F = 0x7f04018f;
		public static final int ID_7F0401E2 = 0x7f0401e2;
		public static final int ID_7F04025C = 0x7f04025c;
		public static final int ID_AFTER_7F0402BB;
		public static final int ID_FOURTH_AFTER_7F040398;
		public static final int ID_7F0403D6 = 0x7f0403d6;
		public static final int ID_7F04040C = 0x7f04040c;
		public static final int ID_7F04003F = 0x7f04003f;
		public static final int ID_7F04007A = 0x7f04007a;
		public static final int ID_7F0400B6 = 0x7f0400b6;
		public static final int ID_7F0400F1 = 0x7f0400f1;
		public static final int ID_7F040136 = 0x7f040136;
		public static final int ID_7F040190 = 0x7f040190;
		public static final int ID_7F0401E3 = 0x7f0401e3;
		public static final int ID_AFTER_7F04025C;
		public static final int ID_7F0402BF = 0x7f0402bf;
		public static final int ID_FIFTH_AFTER_7F040398;
		public static final int ID_7F0403D7 = 0x7f0403d7;
		public static final int ID_7F04040D = 0x7f04040d;
		public static final int ID_7F040040 = 0x7f040040;
		public static final int ID_7F04007B = 0x7f04007b;
		public static final int ID_7F0400B7 = 0x7f0400b7;
		public static final int ID_7F0400F2 = 0x7f0400f2;
		public static final int ID_7F040137 = 0x7f040137;
		public static final int ID_7F040191 = 0x7f040191;
		public static final int ID_7F0401EA = 0x7f0401ea;
		public static final int ID_SECOND_AFTER_7F04025C;
		public static final int ID_7F0402C0 = 0x7f0402c0;
		public static final int ID_7F04039E = 0x7f04039e;
		public static final int ID_7F0403D8 = 0x7f0403d8;
		public static final int ID_7F04040E = 0x7f04040e;
		public static final int ID_7F040041 = 0x7f040041;
		public static final int ID_7F04007C = 0x7f04007c;
		public static final int ID_7F0400B8 = 0x7f0400b8;
		public static final int ID_7F0400F5 = 0x7f0400f5;
		public static final int ID_7F040138 = 0x7f040138;
		public static final int ID_7F040192 = 0x7f040192;
		public static final int ID_7F0401ED = 0x7f0401ed;
		public static final int ID_THIRD_AFTER_7F04025C;
		public static final int ID_7F0402C1 = 0x7f0402c1;
		public static final int ID_7F04039F = 0x7f04039f;
		public static final int ID_7F0403D9 = 0x7f0403d9;
		public static final int ID_AFTER_7F04040E;
		public static final int ID_7F040042 = 0x7f040042;
		public static final int ID_7F04007D = 0x7f04007d;
		public static final int ID_7F0400B9 = 0x7f0400b9;
		public static final int ID_7F0400F6 = 0x7f0400f6;
		public static final int ID_7F040139 = 0x7f040139;
		public static final int ID_7F040195 = 0x7f040195;
		public static final int ID_7F0401F2 = 0x7f0401f2;
		public static final int ID_FOURTH_AFTER_7F04025C;
		public static final int ID_7F0402C2 = 0x7f0402c2;
		public static final int ID_7F0403A0 = 0x7f0403a0;
		public static final int ID_7F0403DA = 0x7f0403da;
		public static final int ID_7F040410 = 0x7f040410;
		public static final int ID_7F040043 = 0x7f040043;
		public static final int ID_7F04007E = 0x7f04007e;
		public static final int ID_7F0400BA = 0x7f0400ba;
		public static final int ID_7F0400F7 = 0x7f0400f7;
		public static final int ID_7F04013A = 0x7f04013a;
		public static final int ID_7F040196 = 0x7f040196;
		public static final int ID_7F0401F3 = 0x7f0401f3;
		public static final int ID_7F040261 = 0x7f040261;
		public static final int ID_7F0402CA = 0x7f0402ca;
		public static final int ID_7F0403A1 = 0x7f0403a1;
		public static final int ID_7F0403DB = 0x7f0403db;
		public static final int ID_7F040411 = 0x7f040411;
		/**
		 * The smallest value in AttrIds, 0x7f040000, sits here between 0x7f040043 and 0x7f040045.
		 * When looking for an id or a gap, search by value rather than by position.
		 */
		public static final int ID_7F040000 = 0x7f040000;
		public static final int ID_7F040045 = 0x7f040045;
		public static final int ID_7F04007F = 0x7f04007f;
		public static final int ID_7F0400BB = 0x7f0400bb;
		public static final int ID_7F0400F8 = 0x7f0400f8;
		public static final int ID_7F04013B = 0x7f04013b;
		public static final int ID_7F040197 = 0x7f040197;
		public static final int ID_7F0401F4 = 0x7f0401f4;
		public static final int ID_7F040262 = 0x7f040262;
		public static final int ID_7F0402CD = 0x7f0402cd;
		public static final int ID_7F0403A2 = 0x7f0403a2;
		public static final int ID_7F0403DC = 0x7f0403dc;
		public static final int ID_AFTER_7F040411;
		public static final int ID_7F040001 = 0x7f040001;
		public static final int ID_7F040046 = 0x7f040046;
		public static final int ID_7F040080 = 0x7f040080;
		public static final int ID_7F0400BC = 0x7f0400bc;
		public static final int ID_7F0400F9 = 0x7f0400f9;
		public static final int ID_7F04013C = 0x7f04013c;
		public static final int ID_7F040198 = 0x7f040198;
		public static final int ID_7F0401F5 = 0x7f0401f5;
		public static final int ID_7F040263 = 0x7f040263;
		public static final int ID_7F0402CE = 0x7f0402ce;
		public static final int ID_7F0403A7 = 0x7f0403a7;
		public static final int ID_AFTER_7F0403DC;
		public static final int ID_7F040413 = 0x7f040413;
		public static final int ID_7F040002 = 0x7f040002;
		public static final int ID_7F040047 = 0x7f040047;
		public static final int ID_7F040081 = 0x7f040081;
		public static final int ID_7F0400BD = 0x7f0400bd;
		public static final int ID_7F0400FA = 0x7f0400fa;
		public static final int ID_7F04013D = 0x7f04013d;
		public static final int ID_7F040199 = 0x7f040199;
		public static final int ID_7F0401F6 = 0x7f0401f6;
		public static final int ID_7F040265 = 0x7f040265;
		public static final int ID_7F040304 = 0x7f040304;
		public static final int ID_7F0403A8 = 0x7f0403a8;
		public static final int ID_7F0403DE = 0x7f0403de;
		public static final int ID_7F040415 = 0x7f040415;
		public static final int ID_7F040003 = 0x7f040003;
		public static final int ID_7F040048 = 0x7f040048;
		public static final int ID_7F040082 = 0x7f040082;
		public static final int ID_7F0400BE = 0x7f0400be;
		public static final int ID_7F0400FB = 0x7f0400fb;
		public static final int ID_7F04013E = 0x7f04013e;
		public static final int ID_7F04019A = 0x7f04019a;
		public static final int ID_7F0401F7 = 0x7f0401f7;
		public static final int ID_7F040266 = 0x7f040266;
		public static final int ID_7F040305 = 0x7f040305;
		public static final int ID_7F0403A9 = 0x7f0403a9;
		public static final int ID_7F0403DF = 0x7f0403df;
		public static final int ID_7F040416 = 0x7f040416;
		public static final int ID_7F040004 = 0x7f040004;
		public static final int ID_7F040049 = 0x7f040049;
		public static final int ID_7F04008A = 0x7f04008a;
		public static final int ID_AFTER_7F0400BE;
		public static final int ID_7F0400FD = 0x7f0400fd;
		public static final int ID_7F04013F = 0x7f04013f;
		public static final int ID_7F04019C = 0x7f04019c;
		public static final int ID_7F0401F8 = 0x7f0401f8;
		public static final int ID_7F040268 = 0x7f040268;
		public static final int ID_7F040306 = 0x7f040306;
		public static final int ID_7F0403AA = 0x7f0403aa;
		public static final int ID_7F0403E0 = 0x7f0403e0;
		public static final int ID_7F040417 = 0x7f040417;
		public static final int ID_7F040005 = 0x7f040005;
		public static final int ID_7F04004A = 0x7f04004a;
		public static final int ID_7F04008B = 0x7f04008b;
		public static final int ID_SECOND_AFTER_7F0400BE;
		public static final int ID_7F0400FE = 0x7f0400fe;
		public static final int ID_7F040140 = 0x7f040140;
		public static final int ID_7F04019D = 0x7f04019d;
		public static final int ID_7F040222 = 0x7f040222;
		public static final int ID_7F040269 = 0x7f040269;
		public static final int ID_7F04031F = 0x7f04031f;
		public static final int ID_7F0403AB = 0x7f0403ab;
		public static final int ID_7F0403E1 = 0x7f0403e1;
		public static final int ID_7F040418 = 0x7f040418;
		public static final int ID_7F040006 = 0x7f040006;
		public static final int ID_7F04004B = 0x7f04004b;
		public static final int ID_7F04008C = 0x7f04008c;
		public static final int ID_7F0400C1 = 0x7f0400c1;
		public static final int ID_7F0400FF = 0x7f0400ff;
		public static final int ID_7F040141 = 0x7f040141;
		public static final int ID_7F04019E = 0x7f04019e;
		public static final int ID_7F04022B = 0x7f04022b;
		public static final int ID_AFTER_7F040269;
		public static final int ID_7F040320 = 0x7f040320;
		public static final int ID_7F0403AC = 0x7f0403ac;
		public static final int ID_7F0403E2 = 0x7f0403e2;
		public static final int ID_7F040419 = 0x7f040419;
		public static final int ID_7F040007 = 0x7f040007;
		public static final int ID_7F04004C = 0x7f04004c;
		public static final int ID_7F04008D = 0x7f04008d;
		public static final int ID_7F0400C2 = 0x7f0400c2;
		public static final int ID_7F040100 = 0x7f040100;
		public static final int ID_7F040142 = 0x7f040142;
		public static final int ID_7F04019F = 0x7f04019f;
		public static final int ID_7F04022C = 0x7f04022c;
		public static final int ID_7F040272 = 0x7f040272;
		public static final int ID_7F040321 = 0x7f040321;
		public static final int ID_7F0403AD = 0x7f0403ad;
		public static final int ID_7F0403E3 = 0x7f0403e3;
		public static final int ID_7F04041A = 0x7f04041a;
		public static final int ID_7F040008 = 0x7f040008;
		public static final int ID_7F04004D = 0x7f04004d;
		public static final int ID_7F04008E = 0x7f04008e;
		public static final int ID_AFTER_7F0400C2;
		public static final int ID_7F040101 = 0x7f040101;
		public static final int ID_7F040143 = 0x7f040143;
		public static final int ID_7F0401A0 = 0x7f0401a0;
		public static final int ID_7F04022E = 0x7f04022e;
		public static final int ID_7F040273 = 0x7f040273;
		public static final int ID_7F040322 = 0x7f040322;
		public static final int ID_7F0403AE = 0x7f0403ae;
		public static final int ID_7F0403E4 = 0x7f0403e4;
		public static final int ID_7F04041B = 0x7f04041b;
		public static final int ID_7F040009 = 0x7f040009;
		public static final int ID_7F04004E = 0x7f04004e;
		public static final int ID_7F04008F = 0x7f04008f;
		public static final int ID_7F0400C4 = 0x7f0400c4;
		public static final int ID_7F040103 = 0x7f040103;
		public static final int ID_AFTER_7F040143;
		public static final int ID_7F0401A1 = 0x7f0401a1;
		public static final int ID_7F04022F = 0x7f04022f;
		public static final int ID_7F040274 = 0x7f040274;
		public static final int ID_7F040323 = 0x7f040323;
		public static final int ID_7F0403AF = 0x7f0403af;
		public static final int ID_7F0403E5 = 0x7f0403e5;
		public static final int ID_AFTER_7F04041B;
		public static final int ID_7F04000A = 0x7f04000a;
		public static final int ID_7F04004F = 0x7f04004f;
		public static final int ID_7F040090 = 0x7f040090;
		public static final int ID_7F0400C5 = 0x7f0400c5;
		public static final int ID_7F040104 = 0x7f040104;
		public static final int ID_7F040145 = 0x7f040145;
		public static final int ID_7F0401A2 = 0x7f0401a2;
		public static final int ID_7F040232 = 0x7f040232;
		public static final int ID_7F040275 = 0x7f040275;
		public static final int ID_7F040324 = 0x7f040324;
		public static final int ID_7F0403B0 = 0x7f0403b0;
		public static final int ID_7F0403E6 = 0x7f0403e6;
		public static final int ID_7F04041D = 0x7f04041d;
		public static final int ID_7F04000B = 0x7f04000b;
		public static final int ID_7F040051 = 0x7f040051;
		public static final int ID_7F040091 = 0x7f040091;
	}
}
