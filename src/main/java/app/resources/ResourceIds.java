/*
 * Maps resource ids to named Java constants, one nested holder class for each id range, so other
 * code can refer to an id by name instead of by a bare number. Every holder is a final class with
 * a private constructor and only static members, so nothing is ever instantiated and each value is
 * read as Holder.FIELD. A field with an initializer on its declaration is a compile-time constant
 * that the compiler copies into every caller. A field assigned in a static block is a blank final
 * read at run time, and the first such read runs that holder's static initializer. Nothing here
 * calls anything else, so no call order is needed beyond the JVM's own class-initialization order.
 */
package app.resources;

/**
 * Outer namespace only: it declares no fields of its own, and each nested class is static, so
 * using ResourceIds.Styles, for example, initializes Styles without initializing ResourceIds or
 * any sibling holder. Callers import or qualify the nested class they need. Moving a constant from
 * one nested class to another changes its qualified name and breaks every caller that spells the
 * old path, even when the value stays the same.
 */
public final class ResourceIds
{
	/**
	 * Keeps the outer class from being instantiated, since it has no instance state and exists
	 * only to group the nested holders. The same pattern repeats in every nested class below, so
	 * no object of any type in this file can be created through normal construction.
	 */
	private ResourceIds()
	{
	}

	/**
	 * Holds ids in the 0x7f01 range as hex literals whose field names spell the same hex digits.
	 * For example, ID_7F010000 is 0x7f010000, which is 2130771968 in decimal. The list is not
	 * contiguous: it jumps from 0x7f01000b to 0x7f010010, from 0x7f01001b to 0x7f01001e and from
	 * 0x7f010021 to 0x7f01002f, so callers can't derive a missing neighbour by adding one.
	 */
	public static final class Attr
	{
		/**
		 * Initialized on the declaration with a constant expression, so this is a compile-time
		 * constant. The compiler inlines 0x7f010000 into each class that reads it, which means
		 * that after a value here changes, every dependent class must be recompiled, or it keeps
		 * the old number and never touches this class at run time.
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
		/**
		 * First entry after the gap: 0x7f01000c through 0x7f01000f have no field here, so code
		 * that walks this range by adding one to ID_7F01000B would reach unnamed values before it
		 * reaches this one.
		 */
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
		/**
		 * Resumes after 0x7f01001c and 0x7f01001d, which are not declared; the name still matches
		 * the literal, since 0x1e follows 0x1b with two values skipped.
		 */
		public static final int ID_7F01001E = 0x7f01001e;
		public static final int ID_7F01001F = 0x7f01001f;
		public static final int ID_7F010020 = 0x7f010020;
		public static final int ID_7F010021 = 0x7f010021;
		/**
		 * Largest jump in this holder: thirteen values, 0x7f010022 through 0x7f01002e, are absent
		 * between ID_7F010021 and this field. The last three fields, 0x2f, 0x30 and 0x31, are
		 * consecutive again.
		 */
		public static final int ID_7F01002F = 0x7f01002f;
		public static final int ID_7F010030 = 0x7f010030;
		public static final int ID_7F010031 = 0x7f010031;

		/**
		 * No instances: Attr is only a namespace for the 31 constants above, and all of them are
		 * compile-time constants, so reading any of them never even loads this class.
		 */
		private Attr()
		{
		}
	}

	/**
	 * Holds ids in the 0x7f02 range, but unlike Attr it mixes two kinds of field. Eight fields
	 * have an initializer and are compile-time constants; seven are blank finals that the static
	 * block below assigns. Both kinds hold the hex value spelled in their name, yet only the
	 * second kind is read at run time and triggers initialization of Drawable2 on first use.
	 */
	public static final class Drawable2
	{
		/**
		 * Compile-time constant, 0x7f020000 = 2130837504; it can be used in a switch case label or
		 * an annotation element, which the blank finals in this class cannot.
		 */
		public static final int ID_7F020000 = 0x7f020000;
		/**
		 * Blank final: it has no value until the static block runs. Because it isn't a constant
		 * variable, each read compiles to a field access, the class is initialized on first
		 * access, and the field can't appear as a case label in a switch statement.
		 */
		public static final int ID_7F020001;
		public static final int ID_7F020002;
		/**
		 * Values resume at 0x7f020009; 0x7f020003 through 0x7f020008 have no field in this holder,
		 * so the declared set has a gap of six after ID_7F020002.
		 */
		public static final int ID_7F020009 = 0x7f020009;
		public static final int ID_7F02000A = 0x7f02000a;
		public static final int ID_7F02000B = 0x7f02000b;
		public static final int ID_7F02000C = 0x7f02000c;
		/**
		 * Start of a run of three blank finals, 0x7f02000d to 0x7f02000f, each assigned later in
		 * the static block; the static block must assign each exactly once or the class won't
		 * compile.
		 */
		public static final int ID_7F02000D;
		public static final int ID_7F02000E;
		public static final int ID_7F02000F;
		public static final int ID_7F020010 = 0x7f020010;
		public static final int ID_7F020011 = 0x7f020011;
		public static final int ID_7F020012 = 0x7f020012;
		/**
		 * Last two blank finals of the holder, assigned 0x7f020013 and 0x7f020014 in the block
		 * below, completing an unbroken run from 0x7f020009 to 0x7f020014.
		 */
		public static final int ID_7F020013;
		public static final int ID_7F020014;

		/**
		 * Runs once, when Drawable2 is initialized, and assigns every blank final declared above.
		 * Java requires each blank static final to be definitely assigned here exactly once, so
		 * removing a line is a compile error and adding a second assignment to the same field is
		 * one too. The assignments don't depend on each other, so their order here doesn't matter.
		 */
		static
		{
			// The assigned value must match the hex in the field name, as on the declarations with
			// initializers; for example ID_7F020001 gets 0x7f020001 = 2130837505.
			ID_7F020001 = 0x7f020001;
			ID_7F020002 = 0x7f020002;
			ID_7F02000D = 0x7f02000d;
			ID_7F02000E = 0x7f02000e;
			ID_7F02000F = 0x7f02000f;
			ID_7F020013 = 0x7f020013;
			ID_7F020014 = 0x7f020014;
		}

		/**
		 * Prevents instantiation; the holder's state is entirely static and fixed once the block
		 * above has run.
		 */
		private Drawable2()
		{
		}
	}

	/**
	 * Holds ids in the 0x7f04 range under two naming schemes. Most ID_ fields spell their own hex
	 * value; fields without a value on the declaration are named by their distance from a named
	 * neighbour, and a static block assigns them. A second group, attr1 to attr232, carries
	 * decimal literals in the same range, and some of those equal ID_ fields above. Two static
	 * blocks run in source order during class initialization, after the constants with
	 * initializers are already set.
	 */
	public static final class AttrIds
	{
		// Ids without a value here are named after their neighbour in resource order.
		public static final int ID_7F04001B = 0x7f04001b;
		/**
		 * The declarations form repeating rows of up to thirteen columns. Moving down one row adds
		 * one to each column, roughly: ID_7F04001B is followed a row later by ID_7F04001C, and
		 * ID_7F040064 by ID_7F040065. Where a column skips, as 0x7f04044b follows 0x7f040449, the
		 * next id is not declared, so the row arithmetic can't be used to compute a field's value;
		 * read the literal instead.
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
		 * Blank final named relative to 0x7f040343: FOURTH_BEFORE means 0x343 minus 4, so the
		 * static block sets it to 0x7f04033f. In decimal that is 2130968576 + 831 = 2130969407,
		 * which is also the value attr1 receives later, so two names here can hold the same id.
		 */
		public static final int ID_FOURTH_BEFORE_7F040343;
		public static final int ID_7F0403C2 = 0x7f0403c2;
		public static final int ID_7F0403F6 = 0x7f0403f6;
		public static final int ID_7F040449 = 0x7f040449;
		/**
		 * Second row of the grid begins: every column is one above its value in the first row
		 * where the field is declared, for example 0x7f04001c after 0x7f04001b and 0x7f040065
		 * after 0x7f040064.
		 */
		public static final int ID_7F04001C = 0x7f04001c;
		public static final int ID_7F040065 = 0x7f040065;
		public static final int ID_7F0400A2 = 0x7f0400a2;
		public static final int ID_7F0400D9 = 0x7f0400d9;
		public static final int ID_7F040121 = 0x7f040121;
		public static final int ID_7F04016D = 0x7f04016d;
		public static final int ID_7F0401B7 = 0x7f0401b7;
		public static final int ID_7F040245 = 0x7f040245;
		public static final int ID_7F040289 = 0x7f040289;
		/**
		 * THIRD_BEFORE_7F040343 resolves to 0x7f040340, the next value in the same column after
		 * FOURTH_BEFORE (0x7f04033f); the BEFORE names count down toward ID_7F040343 as the rows
		 * advance.
		 */
		public static final int ID_THIRD_BEFORE_7F040343;
		public static final int ID_7F0403C3 = 0x7f0403c3;
		public static final int ID_7F0403F7 = 0x7f0403f7;
		/**
		 * The column skips 0x7f04044a: ID_7F040449 sits one row above, and this field is
		 * 0x7f04044b, so no field in this class holds 0x7f04044a.
		 */
		public static final int ID_7F04044B = 0x7f04044b;
		public static final int ID_7F04001E = 0x7f04001e;
		/**
		 * AFTER_7F040065 resolves to 0x7f040066. Its column started at ID_7F040064 and continues
		 * through ID_7F040065, so this blank final fills the next slot by name alone; the static
		 * block holds the only place where the number appears.
		 */
		public static final int ID_AFTER_7F040065;
		public static final int ID_7F0400A3 = 0x7f0400a3;
		public static final int ID_7F0400DA = 0x7f0400da;
		public static final int ID_7F040122 = 0x7f040122;
		public static final int ID_7F04016E = 0x7f04016e;
		public static final int ID_7F0401B8 = 0x7f0401b8;
		public static final int ID_7F040246 = 0x7f040246;
		public static final int ID_7F04028A = 0x7f04028a;
		/**
		 * SECOND_BEFORE_7F040343 resolves to 0x7f040341, continuing the countdown in this column:
		 * 0x33f, 0x340, 0x341, then BEFORE at 0x342 and the named 0x343 two rows later.
		 */
		public static final int ID_SECOND_BEFORE_7F040343;
		public static final int ID_7F0403C4 = 0x7f0403c4;
		public static final int ID_7F0403F8 = 0x7f0403f8;
		public static final int ID_7F04044C = 0x7f04044c;
		public static final int ID_7F04001F = 0x7f04001f;
		/**
		 * SECOND_AFTER means two past the named id, so this is 0x7f040065 + 2 = 0x7f040067,
		 * assigned in the static block; it sits in the same column as ID_7F040065 and
		 * AFTER_7F040065.
		 */
		public static final int ID_SECOND_AFTER_7F040065;
		public static final int ID_7F0400A4 = 0x7f0400a4;
		public static final int ID_7F0400DB = 0x7f0400db;
		public static final int ID_7F040123 = 0x7f040123;
		public static final int ID_7F04016F = 0x7f04016f;
		public static final int ID_7F0401B9 = 0x7f0401b9;
		/**
		 * The column jumps from 0x7f040246 to 0x7f040248, so 0x7f040247 is not declared anywhere
		 * in this class, and code that steps through the column by one will hit an unnamed id.
		 */
		public static final int ID_7F040248 = 0x7f040248;
		public static final int ID_7F04028B = 0x7f04028b;
		/**
		 * BEFORE_7F040343 is 0x7f040342, the fourth and last neighbour counted down to the
		 * hex-named ID_7F040343, which appears in the same column one row later.
		 */
		public static final int ID_BEFORE_7F040343;
		public static final int ID_7F0403C5 = 0x7f0403c5;
		public static final int ID_7F0403F9 = 0x7f0403f9;
		public static final int ID_7F04044D = 0x7f04044d;
		public static final int ID_7F040020 = 0x7f040020;
		/**
		 * THIRD_AFTER_7F040065 is 0x7f040068, three past the named id, assigned in the static
		 * block together with its siblings at 0x66 and 0x67.
		 */
		public static final int ID_THIRD_AFTER_7F040065;
		public static final int ID_7F0400A5 = 0x7f0400a5;
		public static final int ID_7F0400DC = 0x7f0400dc;
		public static final int ID_7F040124 = 0x7f040124;
		public static final int ID_7F040170 = 0x7f040170;
		public static final int ID_7F0401BA = 0x7f0401ba;
		public static final int ID_7F040249 = 0x7f040249;
		/**
		 * This column jumps from 0x7f04028b to 0x7f04028e, leaving 0x28c and 0x28d undeclared in
		 * the range.
		 */
		public static final int ID_7F04028E = 0x7f04028e;
		/**
		 * The named anchor for the four BEFORE fields above: they resolve to 0x7f04033f, 0x340,
		 * 0x341 and 0x342, so together with this field they form five consecutive ids, 0x33f to
		 * 0x343, and the next row continues with 0x345, skipping 0x344.
		 */
		public static final int ID_7F040343 = 0x7f040343;
		public static final int ID_7F0403C6 = 0x7f0403c6;
		public static final int ID_7F0403FA = 0x7f0403fa;
		public static final int ID_7F040021 = 0x7f040021;
		/**
		 * FOURTH_AFTER_7F040065 is 0x7f040069. With the named 0x64, 0x65 and the AFTER fields at
		 * 0x66, 0x67 and 0x68, the column covers 0x7f040064 to 0x7f040069 without a gap before
		 * ID_7F04006A in the next row.
		 */
		public static final int ID_FOURTH_AFTER_7F040065;
		public static final int ID_7F0400A6 = 0x7f0400a6;
		public static final int ID_7F0400DD = 0x7f0400dd;
		/**
		 * AFTER_7F040124 is 0x7f040125; the column then continues at ID_7F040126 and its own AFTER
		 * and SECOND_AFTER neighbours, so 0x124 to 0x128 are all reachable by name.
		 */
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
		/**
		 * AFTER_7F04024D is 0x7f04024e, which sits between ID_7F04024D one row above and
		 * ID_7F04024F one row below, closing what would otherwise look like a gap in the column.
		 */
		public static final int ID_AFTER_7F04024D;
		public static final int ID_7F040290 = 0x7f040290;
		public static final int ID_7F040346 = 0x7f040346;
		public static final int ID_7F0403C8 = 0x7f0403c8;
		public static final int ID_7F0403FC = 0x7f0403fc;
		public static final int ID_7F040023 = 0x7f040023;
		public static final int ID_7F04006B = 0x7f04006b;
		public static final int ID_7F0400A8 = 0x7f0400a8;
		public static final int ID_7F0400DF = 0x7f0400df;
		/**
		 * AFTER_7F040126 resolves to 0x7f040127, and SECOND_AFTER_7F040126 two rows down resolves
		 * to 0x7f040128; the column then jumps to ID_7F04012A, so 0x7f040129 has no name here.
		 */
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
		/**
		 * AFTER_7F0400A8 resolves to 0x7f0400a9, filling the step between ID_7F0400A8 and
		 * ID_7F0400AA in the next row of the same column.
		 */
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
		/**
		 * This column jumps from 0x7f040024 to 0x7f04002e: nine values, 0x25 to 0x2d, have no
		 * field in this class.
		 */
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
		/**
		 * This column jumps from 0x7f040176 to 0x7f040182, skipping eleven ids; the grid rows
		 * still line up only because each column keeps its own sequence.
		 */
		public static final int ID_7F040182 = 0x7f040182;
		public static final int ID_7F0401C0 = 0x7f0401c0;
		public static final int ID_7F040252 = 0x7f040252;
		public static final int ID_7F04029B = 0x7f04029b;
		/**
		 * The column jumps from 0x7f04034a to 0x7f040392, the largest skip in this column so far;
		 * values in between are not named here.
		 */
		public static final int ID_7F040392 = 0x7f040392;
		public static final int ID_7F0403CC = 0x7f0403cc;
		public static final int ID_7F040402 = 0x7f040402;
		/**
		 * AFTER_7F04002F resolves to 0x7f040030, so ID_7F04002F, this field and ID_7F040031 one
		 * row later give three consecutive ids in this column.
		 */
		public static final int ID_AFTER_7F04002F;
		public static final int ID_7F04006F = 0x7f04006f;
		public static final int ID_7F0400AC = 0x7f0400ac;
		public static final int ID_7F0400E4 = 0x7f0400e4;
		public static final int ID_7F04012C = 0x7f04012c;
		public static final int ID_7F040183 = 0x7f040183;
		public static final int ID_7F0401C1 = 0x7f0401c1;
		/**
		 * AFTER_7F040252 is 0x7f040253 and SECOND_AFTER_7F040252 two rows below is 0x7f040254;
		 * with ID_7F040255 and AFTER_7F040255 the column runs unbroken from 0x252 to 0x256.
		 */
		public static final int ID_AFTER_7F040252;
		public static final int ID_7F04029C = 0x7f04029c;
		public static final int ID_7F040393 = 0x7f040393;
		/**
		 * AFTER_7F0403CC resolves to 0x7f0403cd, which sits between ID_7F0403CC and ID_7F0403CE
		 * and keeps the column continuous.
		 */
		public static final int ID_AFTER_7F0403CC;
		public static final int ID_7F040403 = 0x7f040403;
		public static final int ID_7F040031 = 0x7f040031;
		public static final int ID_7F040070 = 0x7f040070;
		/**
		 * AFTER_7F0400AC resolves to 0x7f0400ad; the next row in this column is ID_7F0400AE, so
		 * 0xac through 0xae are consecutive.
		 */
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
		/**
		 * AFTER_7F040036 resolves to 0x7f040037; the column then jumps to ID_7F040039, leaving
		 * 0x7f040038 without a name.
		 */
		public static final int ID_AFTER_7F040036;
		public static final int ID_7F040076 = 0x7f040076;
		public static final int ID_7F0400B2 = 0x7f0400b2;
		public static final int ID_7F0400EB = 0x7f0400eb;
		public static final int ID_7F040132 = 0x7f040132;
		public static final int ID_7F04018C = 0x7f04018c;
		public static final int ID_7F0401C7 = 0x7f0401c7;
		public static final int ID_7F040259 = 0x7f040259;
		public static final int ID_7F0402A3 = 0x7f0402a3;
		/**
		 * AFTER_7F040398 is the first of five neighbour fields past 0x7f040398: AFTER through
		 * FIFTH_AFTER resolve to 0x399, 0x39a, 0x39b, 0x39c and 0x39d, after which ID_7F04039E
		 * continues the column without a gap.
		 */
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
		/**
		 * The column jumps from 0x7f0402a3 to 0x7f0402ba, a skip of twenty-two ids; the fields on
		 * either side are both hex-named with initializers.
		 */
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
		/**
		 * AFTER_7F04003A resolves to 0x7f04003b; the column then jumps to ID_7F04003F, so 0x3c to
		 * 0x3e have no field.
		 */
		public static final int ID_AFTER_7F04003A;
		public static final int ID_7F040079 = 0x7f040079;
		public static final int ID_7F0400B5 = 0x7f0400b5;
		public static final int ID_7F0400F0 = 0x7f0400f0;
		public static final int ID_7F040135 = 0x7f040135;
		public static final int ID_7F04018F = 0x7f04018f;
		public static final int ID_7F0401E2 = 0x7f0401e2;
		public static final int ID_7F04025C = 0x7f04025c;
		/**
		 * AFTER_7F0402BB resolves to 0x7f0402bc, the value right after ID_7F0402BB one row up, and
		 * the column continues at ID_7F0402BF, leaving 0x2bd and 0x2be undeclared.
		 */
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
		/**
		 * AFTER_7F04025C begins a run of four neighbours: AFTER, SECOND_AFTER, THIRD_AFTER and
		 * FOURTH_AFTER resolve to 0x25d, 0x25e, 0x25f and 0x260, and ID_7F040261 follows, so the
		 * column runs unbroken from 0x25c to 0x261.
		 */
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
		/**
		 * AFTER_7F04040E resolves to 0x7f04040f, between ID_7F04040E and ID_7F040410, keeping the
		 * last column continuous at this point.
		 */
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
		 * Smallest id in the class, 0x7f040000 = 2130968576. It opens a new column that counts up
		 * from zero while the old last column is finished, so this row has one field more on the
		 * left than the rows above.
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
		/**
		 * AFTER_7F040411 resolves to 0x7f040412; the column then reaches ID_7F040413 in the next
		 * row, skipping nothing.
		 */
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
		/**
		 * AFTER_7F0403DC resolves to 0x7f0403dd, and ID_7F0403DE follows a row later, so 0x3dc to
		 * 0x3de are consecutive.
		 */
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
		/**
		 * AFTER_7F0400BE is 0x7f0400bf and SECOND_AFTER_7F0400BE one row down is 0x7f0400c0;
		 * ID_7F0400C1 follows, giving an unbroken run from 0xbe to 0xc1.
		 */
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
		/**
		 * AFTER_7F040269 resolves to 0x7f04026a; the column then jumps to ID_7F040272, leaving
		 * 0x26b to 0x271 unnamed.
		 */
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
		/**
		 * AFTER_7F0400C2 resolves to 0x7f0400c3, which joins ID_7F0400C2 above and ID_7F0400C4
		 * below into three consecutive ids.
		 */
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
		/**
		 * AFTER_7F040143 resolves to 0x7f040144, between ID_7F040143 and ID_7F040145.
		 */
		public static final int ID_AFTER_7F040143;
		public static final int ID_7F0401A1 = 0x7f0401a1;
		public static final int ID_7F04022F = 0x7f04022f;
		public static final int ID_7F040274 = 0x7f040274;
		public static final int ID_7F040323 = 0x7f040323;
		public static final int ID_7F0403AF = 0x7f0403af;
		public static final int ID_7F0403E5 = 0x7f0403e5;
		/**
		 * AFTER_7F04041B resolves to 0x7f04041c; the column then continues at ID_7F04041D.
		 */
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
		/**
		 * Last hex-named field; the grid ends mid-row here, so the final row holds only three
		 * columns, 0x7f04000b, 0x7f040051 and 0x7f040091.
		 */
		public static final int ID_7F040091 = 0x7f040091;

		// Each field above without a value names its neighbour in resource order: AFTER is the next id,
		// SECOND_AFTER the one after that, BEFORE the one before, and so on.
		static
		{
			// Each line adds or subtracts the count from the name to the anchor's value:
			// FOURTH_BEFORE_7F040343 is 0x343 minus 4, giving 0x7f04033f. The lines aren't in
			// declaration order, which Java allows because each assigns a different blank final
			// and none reads another.
			ID_FOURTH_BEFORE_7F040343 = 0x7f04033f;
			ID_THIRD_BEFORE_7F040343 = 0x7f040340;
			// AFTER_7F040065 gets 0x65 + 1 = 0x66, giving 0x7f040066 = 2130968678; attr3 below
			// receives the same decimal value, so the two names are interchangeable in any
			// comparison by value.
			ID_AFTER_7F040065 = 0x7f040066;
			ID_SECOND_BEFORE_7F040343 = 0x7f040341;
			ID_SECOND_AFTER_7F040065 = 0x7f040067;
			ID_BEFORE_7F040343 = 0x7f040342;
			ID_THIRD_AFTER_7F040065 = 0x7f040068;
			ID_FOURTH_AFTER_7F040065 = 0x7f040069;
			ID_AFTER_7F040124 = 0x7f040125;
			ID_AFTER_7F04024D = 0x7f04024e;
			ID_AFTER_7F040126 = 0x7f040127;
			ID_AFTER_7F0400A8 = 0x7f0400a9;
			ID_SECOND_AFTER_7F040126 = 0x7f040128;
			ID_AFTER_7F04002F = 0x7f040030;
			ID_AFTER_7F040252 = 0x7f040253;
			ID_AFTER_7F0403CC = 0x7f0403cd;
			ID_AFTER_7F0400AC = 0x7f0400ad;
			ID_SECOND_AFTER_7F040252 = 0x7f040254;
			ID_AFTER_7F040255 = 0x7f040256;
			ID_AFTER_7F040036 = 0x7f040037;
			// The five AFTER_7F040398 neighbours are spread over several lines here, at 0x399,
			// 0x39a, 0x39b, 0x39c and 0x39d, interleaved with other assignments; grouping them
			// differently has no effect on the result.
			ID_AFTER_7F040398 = 0x7f040399;
			ID_SECOND_AFTER_7F040398 = 0x7f04039a;
			ID_THIRD_AFTER_7F040398 = 0x7f04039b;
			ID_AFTER_7F04003A = 0x7f04003b;
			ID_AFTER_7F0402BB = 0x7f0402bc;
			ID_FOURTH_AFTER_7F040398 = 0x7f04039c;
			ID_AFTER_7F04025C = 0x7f04025d;
			ID_FIFTH_AFTER_7F040398 = 0x7f04039d;
			ID_SECOND_AFTER_7F04025C = 0x7f04025e;
			ID_THIRD_AFTER_7F04025C = 0x7f04025f;
			ID_AFTER_7F04040E = 0x7f04040f;
			ID_FOURTH_AFTER_7F04025C = 0x7f040260;
			ID_AFTER_7F040411 = 0x7f040412;
			ID_AFTER_7F0403DC = 0x7f0403dd;
			ID_AFTER_7F0400BE = 0x7f0400bf;
			ID_SECOND_AFTER_7F0400BE = 0x7f0400c0;
			ID_AFTER_7F040269 = 0x7f04026a;
			ID_AFTER_7F0400C2 = 0x7f0400c3;
			ID_AFTER_7F040143 = 0x7f040144;
			ID_AFTER_7F04041B = 0x7f04041c;
		}

		/**
		 * Second group of blank finals with plain numbered names. Their values are decimal ids in
		 * the 0x7f04 range, some assigned on the declaration and the rest in the static block
		 * after attr232; a number in a name here says nothing about the value.
		 */
		public static final int attr1;
		public static final int attr2;
		public static final int attr3;
		public static final int attr4;
		public static final int attr5;
		public static final int attr6;
		public static final int attr7;
		public static final int attr8;
		public static final int attr9;
		public static final int attr10;
		public static final int attr11;
		public static final int attr12;
		public static final int attr13;
		public static final int attr14;
		public static final int attr15;
		public static final int attr16;
		public static final int attr17;
		public static final int attr18;
		public static final int attr19;
		public static final int attr20;
		public static final int attr21;
		public static final int attr22;
		public static final int attr23;
		public static final int attr24;
		public static final int attr25;
		public static final int attr26;
		public static final int attr27;
		public static final int attr28;
		public static final int attr29;
		public static final int attr30;
		public static final int attr31;
		public static final int attr32;
		public static final int attr33;
		public static final int attr34;
		public static final int attr35;
		public static final int attr36;
		public static final int attr37;
		public static final int attr38;
		public static final int attr39;
		public static final int attr40;
		/**
		 * The first attr field with an initializer: 2130968774 minus 0x7f040000 (2130968576) is
		 * 198, that is 0xc6, so attr41 equals 0x7f0400c6, an id the ID_ fields above don't
		 * declare.
		 */
		public static final int attr41 = 2130968774;
		public static final int attr42 = 2130968837;
		public static final int attr43 = 2130968902;
		public static final int attr44 = 2130968995;
		public static final int attr45 = 2130969139;
		public static final int attr46;
		public static final int attr47 = 2130969381;
		public static final int attr48 = 2130969523;
		public static final int attr49 = 2130969575;
		public static final int attr50 = 2130969655;
		/**
		 * 2130968588 is 0x7f04000c, twelve above the base, while its neighbours attr50 and attr54
		 * sit near 0x7f040237 and 0x7f0400c7; the list doesn't ascend, so callers can't infer an
		 * attr value from the previous one.
		 */
		public static final int attr51 = 2130968588;
		/**
		 * Blank final, assigned 2130968658 in the block below; like every blank final in this
		 * class, it isn't a constant variable, so reading it goes through the field at run time.
		 */
		public static final int attr52;
		public static final int attr53;
		public static final int attr54 = 2130968775;
		public static final int attr55 = 2130968839;
		public static final int attr56 = 2130968903;
		public static final int attr57 = 2130968996;
		public static final int attr58 = 2130969140;
		public static final int attr59 = 2130969209;
		public static final int attr60 = 2130969382;
		public static final int attr61 = 2130969524;
		public static final int attr62 = 2130969576;
		public static final int attr63 = 2130969656;
		/**
		 * attr64 is 2130968589, one above attr51 (2130968588); nearby numbered fields are not
		 * ordered by value, so two numbers one apart can still hold adjacent ids.
		 */
		public static final int attr64 = 2130968589;
		public static final int attr65 = 2130968659;
		public static final int attr66 = 2130968724;
		public static final int attr67;
		public static final int attr68 = 2130968840;
		public static final int attr69 = 2130968904;
		public static final int attr70 = 2130968997;
		public static final int attr71 = 2130969141;
		public static final int attr72 = 2130969210;
		public static final int attr73 = 2130969383;
		public static final int attr74;
		public static final int attr75 = 2130969577;
		public static final int attr76;
		public static final int attr77 = 2130968590;
		public static final int attr78 = 2130968660;
		public static final int attr79 = 2130968725;
		public static final int attr80;
		public static final int attr81 = 2130968841;
		public static final int attr82 = 2130968905;
		public static final int attr83 = 2130968998;
		public static final int attr84 = 2130969144;
		public static final int attr85 = 2130969211;
		public static final int attr86 = 2130969384;
		public static final int attr87 = 2130969526;
		public static final int attr88 = 2130969578;
		public static final int attr89 = 2130969661;
		public static final int attr90 = 2130968591;
		public static final int attr91 = 2130968665;
		public static final int attr92 = 2130968726;
		public static final int attr93 = 2130968778;
		public static final int attr94 = 2130968842;
		public static final int attr95 = 2130968906;
		public static final int attr96 = 2130968999;
		public static final int attr97 = 2130969145;
		public static final int attr98 = 2130969212;
		public static final int attr99 = 2130969385;
		public static final int attr100 = 2130969527;
		public static final int attr101 = 2130969579;
		public static final int attr102 = 2130969662;
		public static final int attr103 = 2130968592;
		public static final int attr104 = 2130968666;
		public static final int attr105 = 2130968727;
		public static final int attr106 = 2130968779;
		public static final int attr107 = 2130968843;
		public static final int attr108 = 2130968907;
		public static final int attr109 = 2130969001;
		public static final int attr110 = 2130969146;
		public static final int attr111 = 2130969213;
		public static final int attr112 = 2130969386;
		public static final int attr113 = 2130969528;
		public static final int attr114;
		public static final int attr115 = 2130969663;
		public static final int attr116 = 2130968593;
		public static final int attr117 = 2130968667;
		public static final int attr118 = 2130968728;
		/**
		 * Blank final assigned 2130968780 (0x7f0400cc) in the static block, which is the same
		 * value as the hex-named ID_7F0400CC would have, but that field isn't declared in this
		 * class.
		 */
		public static final int attr119;
		public static final int attr120 = 2130968855;
		public static final int attr121 = 2130968911;
		public static final int attr122 = 2130969004;
		public static final int attr123 = 2130969147;
		public static final int attr124 = 2130969214;
		public static final int attr125 = 2130969388;
		public static final int attr126 = 2130969529;
		public static final int attr127 = 2130969581;
		public static final int attr128 = 2130969664;
		public static final int attr129 = 2130968595;
		public static final int attr130 = 2130968668;
		public static final int attr131 = 2130968729;
		public static final int attr132 = 2130968781;
		public static final int attr133 = 2130968856;
		public static final int attr134 = 2130968912;
		public static final int attr135 = 2130969005;
		public static final int attr136 = 2130969148;
		public static final int attr137 = 2130969215;
		public static final int attr138 = 2130969389;
		public static final int attr139 = 2130969530;
		public static final int attr140 = 2130969582;
		public static final int attr141 = 2130969665;
		public static final int attr142 = 2130968596;
		public static final int attr143 = 2130968669;
		public static final int attr144 = 2130968730;
		public static final int attr145 = 2130968782;
		public static final int attr146 = 2130968857;
		public static final int attr147 = 2130968913;
		public static final int attr148 = 2130969006;
		public static final int attr149 = 2130969149;
		public static final int attr150 = 2130969216;
		public static final int attr151 = 2130969390;
		public static final int attr152 = 2130969531;
		public static final int attr153;
		public static final int attr154 = 2130969666;
		public static final int attr155 = 2130968597;
		public static final int attr156 = 2130968670;
		public static final int attr157 = 2130968731;
		public static final int attr158;
		public static final int attr159 = 2130968858;
		public static final int attr160 = 2130968926;
		public static final int attr161;
		public static final int attr162 = 2130969150;
		public static final int attr163 = 2130969217;
		public static final int attr164 = 2130969391;
		public static final int attr165 = 2130969532;
		public static final int attr166 = 2130969584;
		public static final int attr167 = 2130969667;
		public static final int attr168 = 2130968598;
		public static final int attr169 = 2130968671;
		public static final int attr170 = 2130968732;
		public static final int attr171 = 2130968784;
		public static final int attr172 = 2130968859;
		public static final int attr173 = 2130968927;
		public static final int attr174 = 2130969009;
		public static final int attr175 = 2130969151;
		public static final int attr176 = 2130969218;
		public static final int attr177 = 2130969392;
		public static final int attr178 = 2130969533;
		public static final int attr179 = 2130969585;
		public static final int attr180 = 2130969668;
		public static final int attr181 = 2130968599;
		public static final int attr182 = 2130968672;
		public static final int attr183 = 2130968733;
		public static final int attr184 = 2130968785;
		public static final int attr185 = 2130968860;
		public static final int attr186 = 2130968928;
		public static final int attr187 = 2130969010;
		public static final int attr188 = 2130969152;
		public static final int attr189 = 2130969220;
		public static final int attr190 = 2130969402;
		public static final int attr191 = 2130969534;
		public static final int attr192 = 2130969586;
		public static final int attr193 = 2130969669;
		public static final int attr194 = 2130968600;
		public static final int attr195 = 2130968673;
		public static final int attr196;
		public static final int attr197 = 2130968789;
		public static final int attr198 = 2130968861;
		public static final int attr199;
		public static final int attr200 = 2130969011;
		public static final int attr201 = 2130969153;
		public static final int attr202 = 2130969221;
		public static final int attr203 = 2130969404;
		public static final int attr204 = 2130969535;
		public static final int attr205 = 2130969587;
		public static final int attr206 = 2130969670;
		public static final int attr207 = 2130968601;
		public static final int attr208 = 2130968674;
		public static final int attr209 = 2130968735;
		public static final int attr210 = 2130968790;
		public static final int attr211 = 2130968862;
		public static final int attr212 = 2130968938;
		public static final int attr213 = 2130969012;
		public static final int attr214 = 2130969154;
		public static final int attr215 = 2130969222;
		public static final int attr216 = 2130969405;
		public static final int attr217 = 2130969536;
		public static final int attr218 = 2130969588;
		public static final int attr219 = 2130969671;
		public static final int attr220 = 2130968602;
		public static final int attr221 = 2130968675;
		public static final int attr222 = 2130968736;
		public static final int attr223 = 2130968791;
		public static final int attr224 = 2130968863;
		public static final int attr225 = 2130968939;
		public static final int attr226 = 2130969013;
		public static final int attr227 = 2130969155;
		public static final int attr228 = 2130969223;
		public static final int attr229 = 2130969406;
		public static final int attr230 = 2130969537;
		public static final int attr231 = 2130969589;
		/**
		 * Last numbered field. attr232 is 2130969672, that is 0x7f040448, three short of
		 * ID_7F04044B above, so the numbered group reaches nearly to the top of the hex-named
		 * range.
		 */
		public static final int attr232 = 2130969672;

		/**
		 * Second static block of the class, run after the first because Java executes static
		 * initializers in textual order; it assigns the forty attr fields from attr1 to attr40 and
		 * the fourteen later ones left blank.
		 */
		static
		{
			// attr1 = 2130969407 = 0x7f04033f, exactly the value the first block gave
			// ID_FOURTH_BEFORE_7F040343, and attr2 = 0x7f040340 matches ID_THIRD_BEFORE_7F040343;
			// renumbering one name without the other makes equal ids diverge.
			attr1 = 2130969407;
			attr2 = 2130969408;
			// attr3 = 2130968678 = 0x7f040066, the same value as ID_AFTER_7F040065, and attr5 =
			// 2130968679 = 0x7f040067 matches ID_SECOND_AFTER_7F040065.
			attr3 = 2130968678;
			attr4 = 2130969409;
			attr5 = 2130968679;
			attr6 = 2130969410;
			attr7 = 2130968680;
			attr8 = 2130968681;
			attr9 = 2130968869;
			attr10 = 2130969166;
			attr11 = 2130968871;
			attr12 = 2130968745;
			attr13 = 2130968872;
			attr14 = 2130968624;
			attr15 = 2130969171;
			attr16 = 2130969549;
			attr17 = 2130968749;
			attr18 = 2130969172;
			attr19 = 2130969174;
			attr20 = 2130968632;
			attr21 = 2130969497;
			attr22 = 2130969498;
			attr23 = 2130969499;
			attr24 = 2130968638;
			attr25 = 2130969278;
			attr26 = 2130969500;
			attr27 = 2130969181;
			attr28 = 2130969501;
			attr29 = 2130969182;
			attr30 = 2130969183;
			attr31 = 2130969615;
			attr32 = 2130969184;
			attr33 = 2130969618;
			attr34 = 2130969565;
			attr35 = 2130968767;
			attr36 = 2130968768;
			attr37 = 2130969200;
			attr38 = 2130968771;
			attr39 = 2130968900;
			attr40 = 2130969628;
			// From here on the block assigns only attr fields whose declarations had no
			// initializer: attr46, attr52, attr53 and so on; each must be listed exactly once or
			// the class won't compile.
			attr46 = 2130969206;
			attr52 = 2130968658;
			attr53 = 2130968723;
			attr67 = 2130968776;
			attr74 = 2130969525;
			attr76 = 2130969660;
			attr80 = 2130968777;
			attr114 = 2130969580;
			attr119 = 2130968780;
			attr153 = 2130969583;
			attr158 = 2130968783;
			attr161 = 2130969007;
			attr196 = 2130968734;
			attr199 = 2130968937;
		}

		/**
		 * Prevents instantiation; all state in AttrIds is static, and the blank finals are fixed
		 * once both static blocks have run.
		 */
		private AttrIds(){}
	}
	
	/**
	 * Holds three ids in the 0x7f05 range: dimen1 = 2131034112 = 0x7f050000, then 0x7f050001 and
	 * 0x7f050002. All three are compile-time constants, so callers inline them. The class has no
	 * static block and is never initialized by reading these fields.
	 */
	public static final class DimenIds
	{
		public static final int dimen1 = 2131034112;
		public static final int dimen2 = 2131034113;
		public static final int dimen3 = 2131034114;

		private DimenIds(){}
	}
	
	/**
	 * Holds ids in the 0x7f06 range as decimal literals; drawable1 = 2131099678 = 0x7f06001e. The
	 * declarations interleave roughly four ascending sequences, so numbering follows neither the
	 * value nor a single run, and sixteen fields are blank finals assigned in the static block at
	 * the end.
	 */
	public static final class DrawableIds
	{
		public static final int drawable1 = 2131099678;
		public static final int drawable2 = 2131099747;
		public static final int drawable3 = 2131099841;
		public static final int drawable4 = 2131099911;
		public static final int drawable5 = 2131099679;
		public static final int drawable6 = 2131099748;
		public static final int drawable7 = 2131099842;
		public static final int drawable8 = 2131099912;
		public static final int drawable9 = 2131099680;
		public static final int drawable10 = 2131099749;
		public static final int drawable11 = 2131099843;
		public static final int drawable12 = 2131099913;
		public static final int drawable13 = 2131099694;
		public static final int drawable14 = 2131099750;
		public static final int drawable15 = 2131099844;
		public static final int drawable16 = 2131099914;
		public static final int drawable17 = 2131099695;
		public static final int drawable18 = 2131099751;
		public static final int drawable19 = 2131099845;
		public static final int drawable20 = 2131099918;
		public static final int drawable21 = 2131099696;
		public static final int drawable22 = 2131099752;
		public static final int drawable23 = 2131099846;
		public static final int drawable24 = 2131099919;
		public static final int drawable25 = 2131099697;
		public static final int drawable26 = 2131099756;
		public static final int drawable27 = 2131099847;
		public static final int drawable28 = 2131099920;
		public static final int drawable29 = 2131099698;
		public static final int drawable30 = 2131099757;
		public static final int drawable31 = 2131099848;
		public static final int drawable32 = 2131099921;
		public static final int drawable33 = 2131099699;
		public static final int drawable34 = 2131099766;
		public static final int drawable35 = 2131099849;
		public static final int drawable36 = 2131099922;
		public static final int drawable37 = 2131099700;
		public static final int drawable38 = 2131099767;
		public static final int drawable39 = 2131099850;
		public static final int drawable40 = 2131099923;
		public static final int drawable41 = 2131099701;
		public static final int drawable42 = 2131099774;
		public static final int drawable43 = 2131099851;
		public static final int drawable44 = 2131099925;
		public static final int drawable45 = 2131099702;
		public static final int drawable46 = 2131099775;
		public static final int drawable47 = 2131099852;
		public static final int drawable48 = 2131099926;
		public static final int drawable49 = 2131099703;
		public static final int drawable50 = 2131099791;
		public static final int drawable51 = 2131099853;
		public static final int drawable52 = 2131099927;
		public static final int drawable53 = 2131099704;
		public static final int drawable54 = 2131099792;
		public static final int drawable55 = 2131099854;
		public static final int drawable56 = 2131099928;
		public static final int drawable57 = 2131099705;
		public static final int drawable58 = 2131099793;
		public static final int drawable59 = 2131099855;
		public static final int drawable60 = 2131099706;
		public static final int drawable61 = 2131099794;
		public static final int drawable62 = 2131099856;
		/**
		 * Blank final, assigned 2131099711 (0x7f06003f) in the static block; it sits between
		 * drawable60 (0x7f06003a) and drawable66 (0x7f060040) in the same sequence.
		 */
		public static final int drawable63;
		public static final int drawable64 = 2131099795;
		public static final int drawable65;
		public static final int drawable66 = 2131099712;
		public static final int drawable67 = 2131099796;
		public static final int drawable68 = 2131099858;
		public static final int drawable69 = 2131099713;
		public static final int drawable70 = 2131099797;
		public static final int drawable71 = 2131099859;
		public static final int drawable72 = 2131099714;
		public static final int drawable73 = 2131099798;
		public static final int drawable74 = 2131099860;
		public static final int drawable75 = 2131099715;
		public static final int drawable76 = 2131099799;
		public static final int drawable77 = 2131099861;
		public static final int drawable78 = 2131099716;
		public static final int drawable79 = 2131099800;
		public static final int drawable80 = 2131099862;
		public static final int drawable81 = 2131099717;
		public static final int drawable82 = 2131099801;
		public static final int drawable83 = 2131099863;
		public static final int drawable84 = 2131099718;
		public static final int drawable85 = 2131099802;
		public static final int drawable86 = 2131099864;
		public static final int drawable87 = 2131099719;
		public static final int drawable88 = 2131099803;
		public static final int drawable89 = 2131099865;
		public static final int drawable90 = 2131099720;
		public static final int drawable91 = 2131099804;
		public static final int drawable92 = 2131099866;
		/**
		 * drawable93 = 2131099648 = 0x7f060000, the smallest value in this class; from here the
		 * first sequence restarts at the base of the range instead of continuing from drawable90.
		 */
		public static final int drawable93 = 2131099648;
		public static final int drawable94 = 2131099721;
		public static final int drawable95 = 2131099805;
		public static final int drawable96 = 2131099867;
		public static final int drawable97 = 2131099649;
		public static final int drawable98 = 2131099722;
		public static final int drawable99 = 2131099806;
		public static final int drawable100 = 2131099868;
		public static final int drawable101 = 2131099650;
		public static final int drawable102 = 2131099723;
		public static final int drawable103 = 2131099807;
		public static final int drawable104 = 2131099869;
		public static final int drawable105 = 2131099651;
		public static final int drawable106 = 2131099724;
		public static final int drawable107 = 2131099808;
		public static final int drawable108 = 2131099870;
		public static final int drawable109 = 2131099652;
		public static final int drawable110 = 2131099725;
		public static final int drawable111 = 2131099809;
		public static final int drawable112 = 2131099871;
		public static final int drawable113 = 2131099655;
		public static final int drawable114 = 2131099726;
		public static final int drawable115 = 2131099810;
		public static final int drawable116 = 2131099872;
		public static final int drawable117 = 2131099656;
		public static final int drawable118 = 2131099727;
		public static final int drawable119 = 2131099811;
		public static final int drawable120 = 2131099873;
		public static final int drawable121 = 2131099657;
		public static final int drawable122 = 2131099728;
		public static final int drawable123 = 2131099812;
		public static final int drawable124 = 2131099874;
		public static final int drawable125 = 2131099658;
		public static final int drawable126 = 2131099729;
		/**
		 * Two consecutive blank finals; the static block gives them 2131099813 (0x7f0600a5) and
		 * 2131099875 (0x7f0600e3), continuing the third and fourth sequences respectively.
		 */
		public static final int drawable127;
		public static final int drawable128;
		public static final int drawable129 = 2131099659;
		public static final int drawable130 = 2131099730;
		public static final int drawable131;
		public static final int drawable132;
		public static final int drawable133 = 2131099660;
		public static final int drawable134 = 2131099731;
		public static final int drawable135;
		public static final int drawable136 = 2131099877;
		public static final int drawable137 = 2131099661;
		public static final int drawable138 = 2131099732;
		public static final int drawable139;
		public static final int drawable140 = 2131099878;
		public static final int drawable141 = 2131099662;
		public static final int drawable142 = 2131099733;
		public static final int drawable143;
		public static final int drawable144;
		public static final int drawable145 = 2131099663;
		public static final int drawable146 = 2131099734;
		public static final int drawable147 = 2131099818;
		public static final int drawable148 = 2131099881;
		public static final int drawable149 = 2131099664;
		public static final int drawable150 = 2131099735;
		public static final int drawable151 = 2131099829;
		public static final int drawable152 = 2131099882;
		public static final int drawable153 = 2131099665;
		public static final int drawable154 = 2131099736;
		public static final int drawable155 = 2131099830;
		public static final int drawable156 = 2131099890;
		public static final int drawable157 = 2131099666;
		public static final int drawable158 = 2131099737;
		public static final int drawable159 = 2131099831;
		public static final int drawable160 = 2131099891;
		public static final int drawable161 = 2131099667;
		public static final int drawable162 = 2131099738;
		public static final int drawable163 = 2131099832;
		public static final int drawable164 = 2131099892;
		public static final int drawable165 = 2131099668;
		/**
		 * Start of a pattern where every fourth field, drawable166 through drawable194, is blank;
		 * the static block assigns them 2131099739 through 2131099746, eight consecutive ids that
		 * continue the second sequence after drawable162.
		 */
		public static final int drawable166;
		public static final int drawable167 = 2131099833;
		public static final int drawable168 = 2131099893;
		public static final int drawable169 = 2131099669;
		public static final int drawable170;
		public static final int drawable171 = 2131099834;
		public static final int drawable172 = 2131099894;
		public static final int drawable173 = 2131099670;
		public static final int drawable174;
		public static final int drawable175 = 2131099835;
		public static final int drawable176 = 2131099895;
		public static final int drawable177 = 2131099671;
		public static final int drawable178;
		public static final int drawable179 = 2131099836;
		public static final int drawable180 = 2131099896;
		public static final int drawable181 = 2131099672;
		public static final int drawable182;
		public static final int drawable183 = 2131099837;
		public static final int drawable184 = 2131099897;
		public static final int drawable185 = 2131099673;
		public static final int drawable186;
		public static final int drawable187 = 2131099838;
		public static final int drawable188 = 2131099899;
		public static final int drawable189 = 2131099674;
		public static final int drawable190;
		public static final int drawable191 = 2131099839;
		public static final int drawable192 = 2131099902;
		public static final int drawable193 = 2131099677;
		public static final int drawable194;
		public static final int drawable195 = 2131099840;
		public static final int drawable196 = 2131099903;

		/**
		 * Assigns the sixteen blank finals of DrawableIds; each line is independent of the others,
		 * so their order doesn't matter, but each field must appear exactly once. Reading any of
		 * these fields initializes DrawableIds, while the constants declared with values never do.
		 */
		static
		{
			drawable63 = 2131099711;
			drawable65 = 2131099857;
			drawable127 = 2131099813;
			drawable128 = 2131099875;
			drawable131 = 2131099814;
			drawable132 = 2131099876;
			drawable135 = 2131099815;
			drawable139 = 2131099816;
			drawable143 = 2131099817;
			drawable144 = 2131099879;
			drawable166 = 2131099739;
			drawable170 = 2131099740;
			drawable174 = 2131099741;
			drawable178 = 2131099742;
			drawable182 = 2131099743;
			drawable186 = 2131099744;
			drawable190 = 2131099745;
			drawable194 = 2131099746;
		}

		/**
		 * Prevents instantiation of DrawableIds; its state is entirely static.
		 */
		private DrawableIds(){}
	}

	/**
	 * Holds ids in the 0x7f07 range, named in lower-case hex and written in decimal.
	 * dimen_7f070000 is 2131165184, and every field keeps value = 2131165184 + the last four hex
	 * digits of its name. All are compile-time constants, so the class needs no static block.
	 */
	public static final class Dimen {
		public static final int dimen_7f070000 = 2131165184;
		public static final int dimen_7f070001 = 2131165185;
		public static final int dimen_7f070002 = 2131165186;
		public static final int dimen_7f070003 = 2131165187;
		public static final int dimen_7f070004 = 2131165188;
		public static final int dimen_7f070005 = 2131165189;
		public static final int dimen_7f070006 = 2131165190;
		public static final int dimen_7f070007 = 2131165191;
		public static final int dimen_7f070008 = 2131165192;
		public static final int dimen_7f070009 = 2131165193;
		public static final int dimen_7f07000a = 2131165194;
		public static final int dimen_7f07000b = 2131165195;
		public static final int dimen_7f07000c = 2131165196;
		public static final int dimen_7f07000d = 2131165197;
		public static final int dimen_7f07000e = 2131165198;
		public static final int dimen_7f07000f = 2131165199;
		public static final int dimen_7f070010 = 2131165200;
		public static final int dimen_7f070011 = 2131165201;
		public static final int dimen_7f070012 = 2131165202;
		public static final int dimen_7f070013 = 2131165203;
		public static final int dimen_7f070014 = 2131165204;
		public static final int dimen_7f070015 = 2131165205;
		public static final int dimen_7f070016 = 2131165206;
		public static final int dimen_7f070017 = 2131165207;
		public static final int dimen_7f070018 = 2131165208;
		public static final int dimen_7f070019 = 2131165209;
		public static final int dimen_7f07001a = 2131165210;
		public static final int dimen_7f07001b = 2131165211;
		public static final int dimen_7f07001c = 2131165212;
		public static final int dimen_7f07001d = 2131165213;
		public static final int dimen_7f07001e = 2131165214;
		public static final int dimen_7f07001f = 2131165215;
		public static final int dimen_7f070020 = 2131165216;
		public static final int dimen_7f070021 = 2131165217;
		public static final int dimen_7f070022 = 2131165218;
		public static final int dimen_7f070023 = 2131165219;
		public static final int dimen_7f070024 = 2131165220;
		public static final int dimen_7f070025 = 2131165221;
		public static final int dimen_7f070026 = 2131165222;
		public static final int dimen_7f070027 = 2131165223;
		public static final int dimen_7f070028 = 2131165224;
		public static final int dimen_7f070029 = 2131165225;
		public static final int dimen_7f07002a = 2131165226;
		public static final int dimen_7f07002b = 2131165227;
		public static final int dimen_7f07002c = 2131165228;
		public static final int dimen_7f07002d = 2131165229;
		public static final int dimen_7f07002e = 2131165230;
		public static final int dimen_7f07002f = 2131165231;
		public static final int dimen_7f070030 = 2131165232;
		public static final int dimen_7f070031 = 2131165233;
		public static final int dimen_7f070032 = 2131165234;
		public static final int dimen_7f070033 = 2131165235;
		public static final int dimen_7f070034 = 2131165236;
		public static final int dimen_7f070035 = 2131165237;
		public static final int dimen_7f070036 = 2131165238;
		public static final int dimen_7f070037 = 2131165239;
		public static final int dimen_7f070038 = 2131165240;
		public static final int dimen_7f070039 = 2131165241;
		public static final int dimen_7f07003a = 2131165242;
		/**
		 * Resumes at 0x7f07003e = 2131165246; 0x3b to 0x3d are not declared, so this value is four
		 * above dimen_7f07003a.
		 */
		public static final int dimen_7f07003e = 2131165246;
		public static final int dimen_7f07003f = 2131165247;
		public static final int dimen_7f070040 = 2131165248;
		public static final int dimen_7f070041 = 2131165249;
		public static final int dimen_7f070042 = 2131165250;
		public static final int dimen_7f070043 = 2131165251;
		public static final int dimen_7f070044 = 2131165252;
		public static final int dimen_7f070045 = 2131165253;
		public static final int dimen_7f070046 = 2131165254;
		public static final int dimen_7f070047 = 2131165255;
		public static final int dimen_7f070048 = 2131165256;
		public static final int dimen_7f070049 = 2131165257;
		public static final int dimen_7f07004a = 2131165258;
		public static final int dimen_7f07004b = 2131165259;
		public static final int dimen_7f07004c = 2131165260;
		public static final int dimen_7f07004d = 2131165261;
		public static final int dimen_7f07004e = 2131165262;
		public static final int dimen_7f07004f = 2131165263;
		public static final int dimen_7f070050 = 2131165264;
		/**
		 * Sparse stretch: 0x51, 0x53, 0x54, 0x56 and 0x57 are missing, so dimen_7f070052,
		 * dimen_7f070055 and dimen_7f070058 appear with gaps of 2, 3 and 3 between them.
		 */
		public static final int dimen_7f070052 = 2131165266;
		public static final int dimen_7f070055 = 2131165269;
		public static final int dimen_7f070058 = 2131165272;
		public static final int dimen_7f070059 = 2131165273;
		public static final int dimen_7f07005a = 2131165274;
		public static final int dimen_7f07005b = 2131165275;
		public static final int dimen_7f07005c = 2131165276;
		public static final int dimen_7f07005d = 2131165277;
		public static final int dimen_7f07005e = 2131165278;
		public static final int dimen_7f07005f = 2131165279;
		public static final int dimen_7f070060 = 2131165280;
		public static final int dimen_7f070061 = 2131165281;
		public static final int dimen_7f070062 = 2131165282;
		public static final int dimen_7f070063 = 2131165283;
		public static final int dimen_7f070064 = 2131165284;
		public static final int dimen_7f070065 = 2131165285;
		public static final int dimen_7f070066 = 2131165286;
		public static final int dimen_7f070067 = 2131165287;
		public static final int dimen_7f070068 = 2131165288;
		public static final int dimen_7f070069 = 2131165289;
		public static final int dimen_7f07006a = 2131165290;
		public static final int dimen_7f07006b = 2131165291;
		public static final int dimen_7f07006c = 2131165292;
		public static final int dimen_7f07006d = 2131165293;
		public static final int dimen_7f07006e = 2131165294;
		public static final int dimen_7f07006f = 2131165295;
		public static final int dimen_7f070070 = 2131165296;
		public static final int dimen_7f070071 = 2131165297;
		public static final int dimen_7f070072 = 2131165298;
		public static final int dimen_7f070073 = 2131165299;
		public static final int dimen_7f070074 = 2131165300;
		public static final int dimen_7f070075 = 2131165301;
		public static final int dimen_7f070076 = 2131165302;
		public static final int dimen_7f070077 = 2131165303;
		public static final int dimen_7f070078 = 2131165304;
		public static final int dimen_7f070079 = 2131165305;
		public static final int dimen_7f07007a = 2131165306;
		public static final int dimen_7f07007b = 2131165307;
		public static final int dimen_7f07007c = 2131165308;
		public static final int dimen_7f07007d = 2131165309;
		public static final int dimen_7f07007e = 2131165310;
		public static final int dimen_7f07007f = 2131165311;
		public static final int dimen_7f070080 = 2131165312;
		public static final int dimen_7f070081 = 2131165313;
		public static final int dimen_7f070082 = 2131165314;
		public static final int dimen_7f070083 = 2131165315;
		public static final int dimen_7f070084 = 2131165316;
		public static final int dimen_7f070085 = 2131165317;
		public static final int dimen_7f070086 = 2131165318;
		public static final int dimen_7f070087 = 2131165319;
		public static final int dimen_7f070088 = 2131165320;
		public static final int dimen_7f070089 = 2131165321;
		public static final int dimen_7f07008a = 2131165322;
		public static final int dimen_7f07008b = 2131165323;
		public static final int dimen_7f07008c = 2131165324;
		public static final int dimen_7f07008d = 2131165325;
		public static final int dimen_7f07008e = 2131165326;
		public static final int dimen_7f07008f = 2131165327;
		public static final int dimen_7f070090 = 2131165328;
		public static final int dimen_7f070091 = 2131165329;
		public static final int dimen_7f070092 = 2131165330;
		/**
		 * Jumps from 0x7f070092 to 0x7f0700b6 (2131165366), leaving thirty-five ids from 0x93 to
		 * 0xb5 without a field.
		 */
		public static final int dimen_7f0700b6 = 2131165366;
		public static final int dimen_7f0700b7 = 2131165367;
		public static final int dimen_7f0700b8 = 2131165368;
		public static final int dimen_7f0700ba = 2131165370;
		public static final int dimen_7f0700bb = 2131165371;
		public static final int dimen_7f0700bc = 2131165372;
		public static final int dimen_7f0700bd = 2131165373;
		public static final int dimen_7f0700be = 2131165374;
		public static final int dimen_7f0700bf = 2131165375;
		public static final int dimen_7f0700c0 = 2131165376;
		public static final int dimen_7f0700c4 = 2131165380;
		public static final int dimen_7f0700c5 = 2131165381;
		public static final int dimen_7f0700c6 = 2131165382;
		/**
		 * Jumps from 0x7f0700c6 to 0x7f0700d3, after which the list runs contiguously for a long
		 * stretch, from 0xd3 through 0x189.
		 */
		public static final int dimen_7f0700d3 = 2131165395;
		public static final int dimen_7f0700d4 = 2131165396;
		public static final int dimen_7f0700d5 = 2131165397;
		public static final int dimen_7f0700d6 = 2131165398;
		public static final int dimen_7f0700d7 = 2131165399;
		public static final int dimen_7f0700d8 = 2131165400;
		public static final int dimen_7f0700d9 = 2131165401;
		public static final int dimen_7f0700da = 2131165402;
		public static final int dimen_7f0700db = 2131165403;
		public static final int dimen_7f0700dc = 2131165404;
		public static final int dimen_7f0700dd = 2131165405;
		public static final int dimen_7f0700de = 2131165406;
		public static final int dimen_7f0700df = 2131165407;
		public static final int dimen_7f0700e0 = 2131165408;
		public static final int dimen_7f0700e1 = 2131165409;
		public static final int dimen_7f0700e2 = 2131165410;
		public static final int dimen_7f0700e3 = 2131165411;
		public static final int dimen_7f0700e4 = 2131165412;
		public static final int dimen_7f0700e5 = 2131165413;
		public static final int dimen_7f0700e6 = 2131165414;
		public static final int dimen_7f0700e7 = 2131165415;
		public static final int dimen_7f0700e8 = 2131165416;
		public static final int dimen_7f0700e9 = 2131165417;
		public static final int dimen_7f0700ea = 2131165418;
		public static final int dimen_7f0700eb = 2131165419;
		public static final int dimen_7f0700ec = 2131165420;
		public static final int dimen_7f0700ed = 2131165421;
		public static final int dimen_7f0700ee = 2131165422;
		public static final int dimen_7f0700ef = 2131165423;
		public static final int dimen_7f0700f0 = 2131165424;
		public static final int dimen_7f0700f1 = 2131165425;
		public static final int dimen_7f0700f2 = 2131165426;
		public static final int dimen_7f0700f3 = 2131165427;
		public static final int dimen_7f0700f4 = 2131165428;
		public static final int dimen_7f0700f5 = 2131165429;
		public static final int dimen_7f0700f6 = 2131165430;
		public static final int dimen_7f0700f7 = 2131165431;
		public static final int dimen_7f0700f8 = 2131165432;
		public static final int dimen_7f0700f9 = 2131165433;
		public static final int dimen_7f0700fa = 2131165434;
		public static final int dimen_7f0700fb = 2131165435;
		public static final int dimen_7f0700fc = 2131165436;
		public static final int dimen_7f0700fd = 2131165437;
		public static final int dimen_7f0700fe = 2131165438;
		public static final int dimen_7f0700ff = 2131165439;
		public static final int dimen_7f070100 = 2131165440;
		public static final int dimen_7f070101 = 2131165441;
		public static final int dimen_7f070102 = 2131165442;
		public static final int dimen_7f070103 = 2131165443;
		public static final int dimen_7f070104 = 2131165444;
		public static final int dimen_7f070105 = 2131165445;
		public static final int dimen_7f070106 = 2131165446;
		public static final int dimen_7f070107 = 2131165447;
		public static final int dimen_7f070108 = 2131165448;
		public static final int dimen_7f070109 = 2131165449;
		public static final int dimen_7f07010a = 2131165450;
		public static final int dimen_7f07010b = 2131165451;
		public static final int dimen_7f07010c = 2131165452;
		public static final int dimen_7f07010d = 2131165453;
		public static final int dimen_7f07010e = 2131165454;
		public static final int dimen_7f07010f = 2131165455;
		public static final int dimen_7f070110 = 2131165456;
		public static final int dimen_7f070111 = 2131165457;
		public static final int dimen_7f070112 = 2131165458;
		public static final int dimen_7f070113 = 2131165459;
		public static final int dimen_7f070114 = 2131165460;
		public static final int dimen_7f070115 = 2131165461;
		public static final int dimen_7f070116 = 2131165462;
		public static final int dimen_7f070117 = 2131165463;
		public static final int dimen_7f070118 = 2131165464;
		public static final int dimen_7f070119 = 2131165465;
		public static final int dimen_7f07011a = 2131165466;
		public static final int dimen_7f07011b = 2131165467;
		public static final int dimen_7f07011c = 2131165468;
		public static final int dimen_7f07011d = 2131165469;
		public static final int dimen_7f07011e = 2131165470;
		public static final int dimen_7f07011f = 2131165471;
		public static final int dimen_7f070120 = 2131165472;
		public static final int dimen_7f070121 = 2131165473;
		public static final int dimen_7f070122 = 2131165474;
		public static final int dimen_7f070123 = 2131165475;
		public static final int dimen_7f070124 = 2131165476;
		public static final int dimen_7f070125 = 2131165477;
		public static final int dimen_7f070126 = 2131165478;
		public static final int dimen_7f070127 = 2131165479;
		public static final int dimen_7f070128 = 2131165480;
		public static final int dimen_7f070129 = 2131165481;
		public static final int dimen_7f07012a = 2131165482;
		public static final int dimen_7f07012b = 2131165483;
		public static final int dimen_7f07012c = 2131165484;
		public static final int dimen_7f07012d = 2131165485;
		public static final int dimen_7f07012e = 2131165486;
		public static final int dimen_7f07012f = 2131165487;
		public static final int dimen_7f070130 = 2131165488;
		public static final int dimen_7f070131 = 2131165489;
		public static final int dimen_7f070132 = 2131165490;
		public static final int dimen_7f070133 = 2131165491;
		public static final int dimen_7f070134 = 2131165492;
		public static final int dimen_7f070135 = 2131165493;
		public static final int dimen_7f070136 = 2131165494;
		public static final int dimen_7f070137 = 2131165495;
		public static final int dimen_7f070138 = 2131165496;
		public static final int dimen_7f070139 = 2131165497;
		public static final int dimen_7f07013a = 2131165498;
		public static final int dimen_7f07013b = 2131165499;
		public static final int dimen_7f07013c = 2131165500;
		public static final int dimen_7f07013d = 2131165501;
		public static final int dimen_7f07013e = 2131165502;
		public static final int dimen_7f07013f = 2131165503;
		public static final int dimen_7f070140 = 2131165504;
		public static final int dimen_7f070141 = 2131165505;
		public static final int dimen_7f070142 = 2131165506;
		public static final int dimen_7f070143 = 2131165507;
		public static final int dimen_7f070144 = 2131165508;
		public static final int dimen_7f070145 = 2131165509;
		public static final int dimen_7f070146 = 2131165510;
		public static final int dimen_7f070147 = 2131165511;
		public static final int dimen_7f070148 = 2131165512;
		public static final int dimen_7f070149 = 2131165513;
		public static final int dimen_7f07014a = 2131165514;
		public static final int dimen_7f07014b = 2131165515;
		public static final int dimen_7f07014c = 2131165516;
		public static final int dimen_7f07014d = 2131165517;
		public static final int dimen_7f07014e = 2131165518;
		public static final int dimen_7f07014f = 2131165519;
		public static final int dimen_7f070150 = 2131165520;
		public static final int dimen_7f070151 = 2131165521;
		public static final int dimen_7f070152 = 2131165522;
		public static final int dimen_7f070153 = 2131165523;
		public static final int dimen_7f070154 = 2131165524;
		public static final int dimen_7f070155 = 2131165525;
		public static final int dimen_7f070156 = 2131165526;
		public static final int dimen_7f070157 = 2131165527;
		public static final int dimen_7f070158 = 2131165528;
		public static final int dimen_7f070159 = 2131165529;
		public static final int dimen_7f07015a = 2131165530;
		public static final int dimen_7f07015b = 2131165531;
		public static final int dimen_7f07015c = 2131165532;
		public static final int dimen_7f07015d = 2131165533;
		public static final int dimen_7f07015e = 2131165534;
		public static final int dimen_7f07015f = 2131165535;
		public static final int dimen_7f070160 = 2131165536;
		public static final int dimen_7f070161 = 2131165537;
		public static final int dimen_7f070162 = 2131165538;
		public static final int dimen_7f070163 = 2131165539;
		public static final int dimen_7f070164 = 2131165540;
		public static final int dimen_7f070165 = 2131165541;
		public static final int dimen_7f070166 = 2131165542;
		public static final int dimen_7f070167 = 2131165543;
		public static final int dimen_7f070168 = 2131165544;
		public static final int dimen_7f070169 = 2131165545;
		public static final int dimen_7f07016a = 2131165546;
		public static final int dimen_7f07016b = 2131165547;
		public static final int dimen_7f07016c = 2131165548;
		public static final int dimen_7f07016d = 2131165549;
		public static final int dimen_7f07016e = 2131165550;
		public static final int dimen_7f07016f = 2131165551;
		public static final int dimen_7f070170 = 2131165552;
		public static final int dimen_7f070171 = 2131165553;
		public static final int dimen_7f070172 = 2131165554;
		public static final int dimen_7f070173 = 2131165555;
		public static final int dimen_7f070174 = 2131165556;
		public static final int dimen_7f070175 = 2131165557;
		public static final int dimen_7f070176 = 2131165558;
		public static final int dimen_7f070177 = 2131165559;
		public static final int dimen_7f070178 = 2131165560;
		public static final int dimen_7f070179 = 2131165561;
		public static final int dimen_7f07017a = 2131165562;
		public static final int dimen_7f07017b = 2131165563;
		public static final int dimen_7f07017c = 2131165564;
		public static final int dimen_7f07017d = 2131165565;
		public static final int dimen_7f07017e = 2131165566;
		public static final int dimen_7f07017f = 2131165567;
		public static final int dimen_7f070180 = 2131165568;
		public static final int dimen_7f070181 = 2131165569;
		public static final int dimen_7f070182 = 2131165570;
		public static final int dimen_7f070183 = 2131165571;
		public static final int dimen_7f070184 = 2131165572;
		public static final int dimen_7f070185 = 2131165573;
		public static final int dimen_7f070186 = 2131165574;
		public static final int dimen_7f070187 = 2131165575;
		public static final int dimen_7f070188 = 2131165576;
		public static final int dimen_7f070189 = 2131165577;
		/**
		 * Contiguity ends after 0x189: this field is 0x7f070191 (2131165585), and the next jumps
		 * again to 0x199, from which the last seven fields are consecutive.
		 */
		public static final int dimen_7f070191 = 2131165585;
		public static final int dimen_7f070199 = 2131165593;
		public static final int dimen_7f07019a = 2131165594;
		public static final int dimen_7f07019b = 2131165595;
		public static final int dimen_7f07019c = 2131165596;
		public static final int dimen_7f07019d = 2131165597;
		public static final int dimen_7f07019e = 2131165598;
		public static final int dimen_7f07019f = 2131165599;

		/**
		 * Prevents instantiation; Dimen holds only inlined constants.
		 */
		private Dimen() {}
	}

	/**
	 * Holds ids in the 0x7f08 range named in lower-case hex; drawable_7f080007 = 2131230727, i.e.
	 * 2131230720 + 7. The values ascend throughout, with unnamed gaps. As elsewhere, every field
	 * here has an initializer and is a compile-time constant.
	 */
	public static final class Drawable3 {
		public static final int drawable_7f080007 = 2131230727;
		public static final int drawable_7f080008 = 2131230728;
		public static final int drawable_7f080009 = 2131230729;
		public static final int drawable_7f08000a = 2131230730;
		public static final int drawable_7f08000b = 2131230731;
		public static final int drawable_7f08000c = 2131230732;
		public static final int drawable_7f08000d = 2131230733;
		public static final int drawable_7f08000e = 2131230734;
		public static final int drawable_7f08000f = 2131230735;
		public static final int drawable_7f080010 = 2131230736;
		public static final int drawable_7f080011 = 2131230737;
		public static final int drawable_7f080012 = 2131230738;
		public static final int drawable_7f080013 = 2131230739;
		public static final int drawable_7f080014 = 2131230740;
		public static final int drawable_7f080015 = 2131230741;
		public static final int drawable_7f080016 = 2131230742;
		public static final int drawable_7f080017 = 2131230743;
		public static final int drawable_7f080018 = 2131230744;
		public static final int drawable_7f080019 = 2131230745;
		public static final int drawable_7f08001a = 2131230746;
		public static final int drawable_7f08001b = 2131230747;
		public static final int drawable_7f08001c = 2131230748;
		public static final int drawable_7f08001d = 2131230749;
		public static final int drawable_7f08001e = 2131230750;
		public static final int drawable_7f08001f = 2131230751;
		public static final int drawable_7f080020 = 2131230752;
		public static final int drawable_7f080021 = 2131230753;
		public static final int drawable_7f080022 = 2131230754;
		public static final int drawable_7f080023 = 2131230755;
		public static final int drawable_7f080024 = 2131230756;
		public static final int drawable_7f080025 = 2131230757;
		public static final int drawable_7f080026 = 2131230758;
		public static final int drawable_7f080027 = 2131230759;
		public static final int drawable_7f080028 = 2131230760;
		public static final int drawable_7f080029 = 2131230761;
		public static final int drawable_7f08002a = 2131230762;
		public static final int drawable_7f08002b = 2131230763;
		public static final int drawable_7f08002c = 2131230764;
		public static final int drawable_7f08002d = 2131230765;
		public static final int drawable_7f08002e = 2131230766;
		public static final int drawable_7f08002f = 2131230767;
		public static final int drawable_7f080030 = 2131230768;
		public static final int drawable_7f080031 = 2131230769;
		public static final int drawable_7f080032 = 2131230770;
		public static final int drawable_7f080033 = 2131230771;
		public static final int drawable_7f080034 = 2131230772;
		public static final int drawable_7f080035 = 2131230773;
		public static final int drawable_7f080036 = 2131230774;
		public static final int drawable_7f080037 = 2131230775;
		public static final int drawable_7f080038 = 2131230776;
		public static final int drawable_7f080039 = 2131230777;
		public static final int drawable_7f08003a = 2131230778;
		public static final int drawable_7f08003b = 2131230779;
		public static final int drawable_7f08003c = 2131230780;
		public static final int drawable_7f08003d = 2131230781;
		public static final int drawable_7f08003e = 2131230782;
		public static final int drawable_7f08003f = 2131230783;
		public static final int drawable_7f080040 = 2131230784;
		public static final int drawable_7f080041 = 2131230785;
		public static final int drawable_7f080042 = 2131230786;
		public static final int drawable_7f080043 = 2131230787;
		public static final int drawable_7f080044 = 2131230788;
		public static final int drawable_7f080045 = 2131230789;
		/**
		 * Skips 0x46 and 0x47: drawable_7f080045 is followed by 0x48 (2131230792).
		 */
		public static final int drawable_7f080048 = 2131230792;
		public static final int drawable_7f080049 = 2131230793;
		public static final int drawable_7f08004a = 2131230794;
		public static final int drawable_7f08004b = 2131230795;
		public static final int drawable_7f08004c = 2131230796;
		public static final int drawable_7f080050 = 2131230800;
		public static final int drawable_7f080051 = 2131230801;
		public static final int drawable_7f080052 = 2131230802;
		public static final int drawable_7f080053 = 2131230803;
		public static final int drawable_7f080054 = 2131230804;
		public static final int drawable_7f080055 = 2131230805;
		public static final int drawable_7f08005c = 2131230812;
		public static final int drawable_7f08005d = 2131230813;
		/**
		 * Jumps from 0x5d to 0x8c, that is from 2131230813 to 2131230860, a gap of forty-six
		 * undeclared ids.
		 */
		public static final int drawable_7f08008c = 2131230860;
		public static final int drawable_7f08008d = 2131230861;
		public static final int drawable_7f08008e = 2131230862;
		public static final int drawable_7f08008f = 2131230863;
		public static final int drawable_7f080091 = 2131230865;
		public static final int drawable_7f080092 = 2131230866;
		public static final int drawable_7f080093 = 2131230867;
		public static final int drawable_7f080094 = 2131230868;
		public static final int drawable_7f0800a1 = 2131230881;
		public static final int drawable_7f0800a2 = 2131230882;
		public static final int drawable_7f0800a3 = 2131230883;
		public static final int drawable_7f0800a4 = 2131230884;
		public static final int drawable_7f0800a5 = 2131230885;
		public static final int drawable_7f0800a6 = 2131230886;
		/**
		 * Jumps from 0x7f0800a6 to 0x7f08017c (2131231100), the largest gap in this holder: 213
		 * ids in between have no field.
		 */
		public static final int drawable_7f08017c = 2131231100;
		public static final int drawable_7f08017d = 2131231101;
		public static final int drawable_7f08017e = 2131231102;
		public static final int drawable_7f08017f = 2131231103;
		public static final int drawable_7f0801c6 = 2131231174;
		public static final int drawable_7f0801c7 = 2131231175;
		public static final int drawable_7f0801c8 = 2131231176;
		public static final int drawable_7f0801c9 = 2131231177;
		public static final int drawable_7f0801ca = 2131231178;
		public static final int drawable_7f0801cb = 2131231179;
		public static final int drawable_7f0801cc = 2131231180;
		public static final int drawable_7f0801d4 = 2131231188;
		public static final int drawable_7f0801d5 = 2131231189;
		public static final int drawable_7f0801d6 = 2131231190;
		public static final int drawable_7f0801d7 = 2131231191;
		public static final int drawable_7f0801d8 = 2131231192;
		public static final int drawable_7f0801d9 = 2131231193;
		public static final int drawable_7f0801da = 2131231194;
		public static final int drawable_7f0801db = 2131231195;
		public static final int drawable_7f0801dc = 2131231196;
		public static final int drawable_7f0801dd = 2131231197;
		public static final int drawable_7f0801df = 2131231199;
		public static final int drawable_7f0801e0 = 2131231200;
		public static final int drawable_7f0801e1 = 2131231201;
		public static final int drawable_7f0801e2 = 2131231202;
		public static final int drawable_7f0801e3 = 2131231203;
		public static final int drawable_7f0801e4 = 2131231204;
		public static final int drawable_7f0801e5 = 2131231205;
		public static final int drawable_7f0801e6 = 2131231206;
		public static final int drawable_7f0801e7 = 2131231207;
		public static final int drawable_7f0801e8 = 2131231208;
		public static final int drawable_7f0801e9 = 2131231209;
		public static final int drawable_7f0801ea = 2131231210;
		/**
		 * Near the top of the range: 0x7f08024f = 2131231311. The last two fields, 0x254 and
		 * 0x255, follow after four skipped values.
		 */
		public static final int drawable_7f08024f = 2131231311;
		public static final int drawable_7f080254 = 2131231316;
		public static final int drawable_7f080255 = 2131231317;

		/**
		 * Prevents instantiation of Drawable3.
		 */
		private Drawable3() {}
	}

	/*
	 * Resource id constants, grouped by resource type. Each constant is named after its id in hex.
	 */
	public static final class Layouts {
		/**
		 * Decimal for 0x7f0b0000: 2130706432 + 11 × 65536 = 2131427328; every layout field follows
		 * the same rule with its last four hex digits added.
		 */
		public static final int LAYOUT_7F0B0000 = 2131427328;
		public static final int LAYOUT_7F0B0001 = 2131427329;
		/**
		 * Blank final, set to 2131427330 (0x7f0b0002) in the static block, so it can't serve as a
		 * case label in a switch, unlike its neighbours with initializers.
		 */
		public static final int LAYOUT_7F0B0002;
		public static final int LAYOUT_7F0B0003 = 2131427331;
		public static final int LAYOUT_7F0B0004 = 2131427332;
		public static final int LAYOUT_7F0B0005 = 2131427333;
		public static final int LAYOUT_7F0B0006 = 2131427334;
		public static final int LAYOUT_7F0B0007 = 2131427335;
		/**
		 * 0x7f0b0008 and 0x7f0b0009 are not declared, so this entry is 2131427338, three above
		 * LAYOUT_7F0B0007.
		 */
		public static final int LAYOUT_7F0B000A = 2131427338;
		public static final int LAYOUT_7F0B000B = 2131427339;
		public static final int LAYOUT_7F0B000C = 2131427340;
		public static final int LAYOUT_7F0B000D = 2131427341;
		public static final int LAYOUT_7F0B000E = 2131427342;
		public static final int LAYOUT_7F0B000F = 2131427343;
		public static final int LAYOUT_7F0B0010;
		public static final int LAYOUT_7F0B0011 = 2131427345;
		public static final int LAYOUT_7F0B0012 = 2131427346;
		public static final int LAYOUT_7F0B0013 = 2131427347;
		public static final int LAYOUT_7F0B0014 = 2131427348;
		public static final int LAYOUT_7F0B0015 = 2131427349;
		public static final int LAYOUT_7F0B0016 = 2131427350;

		static {
			// Assigns the two blank finals; any read of either field runs this block first,
			// whereas reads of the other layout constants are inlined and don't initialize
			// Layouts.
			LAYOUT_7F0B0002 = 2131427330;
			LAYOUT_7F0B0010 = 2131427344;
		}

		private Layouts() {
		}
	}

	/**
	 * Holds eleven consecutive ids, 0x7f0c0000 through 0x7f0c000a, that is 2131492864 through
	 * 2131492874, with no gap and no blank finals.
	 */
	public static final class Menus {
		public static final int MENU_7F0C0000 = 2131492864;
		public static final int MENU_7F0C0001 = 2131492865;
		public static final int MENU_7F0C0002 = 2131492866;
		public static final int MENU_7F0C0003 = 2131492867;
		public static final int MENU_7F0C0004 = 2131492868;
		public static final int MENU_7F0C0005 = 2131492869;
		public static final int MENU_7F0C0006 = 2131492870;
		public static final int MENU_7F0C0007 = 2131492871;
		public static final int MENU_7F0C0008 = 2131492872;
		public static final int MENU_7F0C0009 = 2131492873;
		public static final int MENU_7F0C000A = 2131492874;

		private Menus() {
		}
	}

	/**
	 * Holds ids in the 0x7f0d range, declared as two interleaved columns: one counting up from
	 * 0x7f0d001a and the other from 0x7f0d0113. 2131558400 is 0x7f0d0000, so STRING_7F0D0113 =
	 * 2131558400 + 275 = 2131558675. Twenty-six fields are blank finals assigned in the static
	 * block below.
	 */
	public static final class Strings {
		public static final int STRING_7F0D001A = 2131558426;
		public static final int STRING_7F0D0113 = 2131558675;
		public static final int STRING_7F0D001B = 2131558427;
		public static final int STRING_7F0D0114 = 2131558676;
		public static final int STRING_7F0D0060 = 2131558496;
		public static final int STRING_7F0D0115 = 2131558677;
		/**
		 * First of a long run of blank finals in the low column, 0x61 to 0x6f, which is broken
		 * only by STRING_7F0D0067, the one field of that run with an initializer.
		 */
		public static final int STRING_7F0D0061;
		public static final int STRING_7F0D0118 = 2131558680;
		public static final int STRING_7F0D0062;
		public static final int STRING_7F0D0119 = 2131558681;
		public static final int STRING_7F0D0063;
		public static final int STRING_7F0D011A = 2131558682;
		public static final int STRING_7F0D0064;
		public static final int STRING_7F0D011B = 2131558683;
		public static final int STRING_7F0D0065;
		public static final int STRING_7F0D011C = 2131558684;
		public static final int STRING_7F0D0066;
		public static final int STRING_7F0D011D = 2131558685;
		public static final int STRING_7F0D0067 = 2131558503;
		public static final int STRING_7F0D011E = 2131558686;
		public static final int STRING_7F0D0068;
		public static final int STRING_7F0D011F = 2131558687;
		public static final int STRING_7F0D0069;
		public static final int STRING_7F0D0120 = 2131558688;
		public static final int STRING_7F0D006A;
		public static final int STRING_7F0D0121 = 2131558689;
		public static final int STRING_7F0D006B;
		public static final int STRING_7F0D0122 = 2131558690;
		public static final int STRING_7F0D006C;
		public static final int STRING_7F0D0123 = 2131558691;
		public static final int STRING_7F0D006D;
		public static final int STRING_7F0D0124 = 2131558692;
		public static final int STRING_7F0D006E;
		public static final int STRING_7F0D0125 = 2131558693;
		public static final int STRING_7F0D006F;
		public static final int STRING_7F0D0126 = 2131558694;
		/**
		 * The pairs stop here: STRING_7F0D00DF to STRING_7F0D00E4 are six consecutive constants
		 * without partners.
		 */
		public static final int STRING_7F0D00DF = 2131558623;
		public static final int STRING_7F0D00E0 = 2131558624;
		public static final int STRING_7F0D00E1 = 2131558625;
		public static final int STRING_7F0D00E2 = 2131558626;
		public static final int STRING_7F0D00E3 = 2131558627;
		public static final int STRING_7F0D00E4 = 2131558628;
		public static final int STRING_7F0D00E5;
		public static final int STRING_7F0D00E6;
		/**
		 * A new interleaving starts: the low column restarts at 0x7f0d0000 = 2131558400, and the
		 * high column continues upward from 0x7f0d00e7.
		 */
		public static final int STRING_7F0D0000 = 2131558400;
		public static final int STRING_7F0D00E7 = 2131558631;
		public static final int STRING_7F0D0001 = 2131558401;
		public static final int STRING_7F0D00E8;
		public static final int STRING_7F0D0002 = 2131558402;
		public static final int STRING_7F0D00E9 = 2131558633;
		public static final int STRING_7F0D0003 = 2131558403;
		public static final int STRING_7F0D00EA;
		public static final int STRING_7F0D0004 = 2131558404;
		public static final int STRING_7F0D00EB = 2131558635;
		public static final int STRING_7F0D0005 = 2131558405;
		public static final int STRING_7F0D00EC = 2131558636;
		public static final int STRING_7F0D0006 = 2131558406;
		public static final int STRING_7F0D00ED;
		public static final int STRING_7F0D0007 = 2131558407;
		public static final int STRING_7F0D00EE;
		public static final int STRING_7F0D0008 = 2131558408;
		public static final int STRING_7F0D00EF;
		public static final int STRING_7F0D0009 = 2131558409;
		public static final int STRING_7F0D00F0;
		public static final int STRING_7F0D000A = 2131558410;
		public static final int STRING_7F0D00F1 = 2131558641;
		public static final int STRING_7F0D000B = 2131558411;
		public static final int STRING_7F0D00F2;
		public static final int STRING_7F0D000C = 2131558412;
		public static final int STRING_7F0D00F3;
		public static final int STRING_7F0D000D = 2131558413;
		public static final int STRING_7F0D00F4 = 2131558644;
		public static final int STRING_7F0D000E = 2131558414;
		public static final int STRING_7F0D00F5 = 2131558645;
		public static final int STRING_7F0D000F = 2131558415;
		public static final int STRING_7F0D00F6 = 2131558646;
		public static final int STRING_7F0D0010 = 2131558416;
		public static final int STRING_7F0D00F7 = 2131558647;
		public static final int STRING_7F0D0011 = 2131558417;
		public static final int STRING_7F0D00F8 = 2131558648;
		public static final int STRING_7F0D0012 = 2131558418;
		public static final int STRING_7F0D00F9;
		public static final int STRING_7F0D0013 = 2131558419;
		public static final int STRING_7F0D00FA;
		public static final int STRING_7F0D0014 = 2131558420;
		public static final int STRING_7F0D00FB = 2131558651;
		public static final int STRING_7F0D0015 = 2131558421;
		public static final int STRING_7F0D00FC = 2131558652;
		public static final int STRING_7F0D0016 = 2131558422;
		/**
		 * The high column jumps from 0x7f0d00fc to 0x7f0d0103, and later to 0x108, while the low
		 * column keeps counting 0x16, 0x17, 0x18 and 0x19.
		 */
		public static final int STRING_7F0D0103 = 2131558659;
		public static final int STRING_7F0D0017 = 2131558423;
		public static final int STRING_7F0D0104 = 2131558660;
		public static final int STRING_7F0D0018 = 2131558424;
		public static final int STRING_7F0D0108 = 2131558664;
		public static final int STRING_7F0D0019 = 2131558425;
		public static final int STRING_7F0D0109 = 2131558665;

		static {
			// Assigns the twenty-six blank finals; each value is 2131558400 plus the hex suffix,
			// for example STRING_7F0D0061 = 2131558400 + 97 = 2131558497.
			STRING_7F0D0061 = 2131558497;
			STRING_7F0D0062 = 2131558498;
			STRING_7F0D0063 = 2131558499;
			STRING_7F0D0064 = 2131558500;
			STRING_7F0D0065 = 2131558501;
			STRING_7F0D0066 = 2131558502;
			STRING_7F0D0068 = 2131558504;
			STRING_7F0D0069 = 2131558505;
			STRING_7F0D006A = 2131558506;
			STRING_7F0D006B = 2131558507;
			STRING_7F0D006C = 2131558508;
			STRING_7F0D006D = 2131558509;
			STRING_7F0D006E = 2131558510;
			STRING_7F0D006F = 2131558511;
			STRING_7F0D00E5 = 2131558629;
			STRING_7F0D00E6 = 2131558630;
			STRING_7F0D00E8 = 2131558632;
			STRING_7F0D00EA = 2131558634;
			STRING_7F0D00ED = 2131558637;
			STRING_7F0D00EE = 2131558638;
			STRING_7F0D00EF = 2131558639;
			STRING_7F0D00F0 = 2131558640;
			STRING_7F0D00F2 = 2131558642;
			STRING_7F0D00F3 = 2131558643;
			STRING_7F0D00F9 = 2131558649;
			STRING_7F0D00FA = 2131558650;
		}

		/**
		 * Prevents instantiation of Strings.
		 */
		private Strings() {
		}
	}

	/**
	 * Holds one id in the 0x7f10 range, as a blank final, so any read of it initializes this
	 * class.
	 */
	public static final class Dimens {
		/**
		 * Set to 2131755010 = 0x7f100002 by the static block; no field in this file holds
		 * 0x7f100000 or 0x7f100001.
		 */
		public static final int DIMEN_7F100002;

		static {
			DIMEN_7F100002 = 2131755010;
		}

		private Dimens() {
		}
	}

	/**
	 * Holds ids in the 0x7f12 range, 0x7f120000 = 2131886080. The declarations interleave a low
	 * column from 0x7f120000 with a high one around 0x7f12015c; many fields in the high column are
	 * blank finals, so reading them initializes Styles, while reading the low column does not.
	 */
	public static final class Styles {
		public static final int STYLE_7F12001A = 2131886106;
		/**
		 * Blank final, set to 2131886465 = 0x7f120181 in the static block; its declared neighbours
		 * are STYLE_7F12001A and STYLE_7F120059.
		 */
		public static final int STYLE_7F120181;
		public static final int STYLE_7F120059 = 2131886169;
		public static final int STYLE_7F120182 = 2131886466;
		public static final int STYLE_7F120067 = 2131886183;
		public static final int STYLE_7F120183 = 2131886467;
		public static final int STYLE_7F12006F;
		public static final int STYLE_7F120184 = 2131886468;
		public static final int STYLE_7F120070;
		public static final int STYLE_7F120185 = 2131886469;
		public static final int STYLE_7F120071;
		public static final int STYLE_7F1201E5 = 2131886565;
		public static final int STYLE_7F120073 = 2131886195;
		public static final int STYLE_7F12021E = 2131886622;
		public static final int STYLE_7F120079;
		/**
		 * Two non-adjacent blank finals in a row: 0x7f1200b1 (2131886257) and 0x7f1200ec
		 * (2131886316), both assigned in the static block.
		 */
		public static final int STYLE_7F1200B1;
		public static final int STYLE_7F1200EC;
		public static final int STYLE_7F1200ED = 2131886317;
		public static final int STYLE_7F1200EE = 2131886318;
		public static final int STYLE_7F12010F = 2131886351;
		public static final int STYLE_7F120117 = 2131886359;
		public static final int STYLE_7F120125;
		public static final int STYLE_7F120140;
		public static final int STYLE_7F120141;
		public static final int STYLE_7F120153;
		public static final int STYLE_7F120154;
		public static final int STYLE_7F120155;
		public static final int STYLE_7F120156;
		public static final int STYLE_7F120157 = 2131886423;
		public static final int STYLE_7F120158 = 2131886424;
		public static final int STYLE_7F120159;
		public static final int STYLE_7F12015A = 2131886426;
		public static final int STYLE_7F12015B = 2131886427;
		/**
		 * The low column starts at 0x7f120000 = 2131886080 and rises by one per pair up to
		 * 0x7f120019; its high partners 0x15c to 0x16a are blank finals, apart from 0x16b to
		 * 0x16e, which have initializers.
		 */
		public static final int STYLE_7F120000 = 2131886080;
		public static final int STYLE_7F12015C;
		public static final int STYLE_7F120001 = 2131886081;
		public static final int STYLE_7F12015D;
		public static final int STYLE_7F120002 = 2131886082;
		public static final int STYLE_7F12015E;
		public static final int STYLE_7F120003 = 2131886083;
		public static final int STYLE_7F12015F;
		public static final int STYLE_7F120004 = 2131886084;
		public static final int STYLE_7F120160;
		public static final int STYLE_7F120005 = 2131886085;
		public static final int STYLE_7F120161;
		public static final int STYLE_7F120006 = 2131886086;
		public static final int STYLE_7F120162;
		public static final int STYLE_7F120007 = 2131886087;
		public static final int STYLE_7F120163;
		public static final int STYLE_7F120008 = 2131886088;
		public static final int STYLE_7F120164;
		public static final int STYLE_7F120009 = 2131886089;
		public static final int STYLE_7F120165;
		public static final int STYLE_7F12000A = 2131886090;
		public static final int STYLE_7F120166;
		public static final int STYLE_7F12000B = 2131886091;
		public static final int STYLE_7F120167;
		public static final int STYLE_7F12000C = 2131886092;
		public static final int STYLE_7F120168;
		public static final int STYLE_7F12000D = 2131886093;
		public static final int STYLE_7F120169;
		public static final int STYLE_7F12000E = 2131886094;
		public static final int STYLE_7F12016A;
		public static final int STYLE_7F12000F = 2131886095;
		public static final int STYLE_7F12016B = 2131886443;
		public static final int STYLE_7F120010 = 2131886096;
		public static final int STYLE_7F12016C = 2131886444;
		public static final int STYLE_7F120011 = 2131886097;
		public static final int STYLE_7F12016D = 2131886445;
		public static final int STYLE_7F120012 = 2131886098;
		public static final int STYLE_7F12016E = 2131886446;
		public static final int STYLE_7F120013 = 2131886099;
		public static final int STYLE_7F12016F;
		public static final int STYLE_7F120014 = 2131886100;
		public static final int STYLE_7F120170;
		public static final int STYLE_7F120015 = 2131886101;
		public static final int STYLE_7F120171;
		public static final int STYLE_7F120016 = 2131886102;
		public static final int STYLE_7F120172;
		public static final int STYLE_7F120017 = 2131886103;
		public static final int STYLE_7F120173;
		public static final int STYLE_7F120018 = 2131886104;
		public static final int STYLE_7F120174;
		public static final int STYLE_7F120019 = 2131886105;
		public static final int STYLE_7F120175;

		static {
			// Assigns the thirty-seven blank finals of Styles; each is 2131886080 plus its hex
			// suffix, for example STYLE_7F12015C = 2131886080 + 348 = 2131886428.
			STYLE_7F120181 = 2131886465;
			STYLE_7F12006F = 2131886191;
			STYLE_7F120070 = 2131886192;
			STYLE_7F120071 = 2131886193;
			STYLE_7F120079 = 2131886201;
			STYLE_7F1200B1 = 2131886257;
			STYLE_7F1200EC = 2131886316;
			STYLE_7F120125 = 2131886373;
			STYLE_7F120140 = 2131886400;
			STYLE_7F120141 = 2131886401;
			STYLE_7F120153 = 2131886419;
			STYLE_7F120154 = 2131886420;
			STYLE_7F120155 = 2131886421;
			STYLE_7F120156 = 2131886422;
			STYLE_7F120159 = 2131886425;
			STYLE_7F12015C = 2131886428;
			STYLE_7F12015D = 2131886429;
			STYLE_7F12015E = 2131886430;
			STYLE_7F12015F = 2131886431;
			STYLE_7F120160 = 2131886432;
			STYLE_7F120161 = 2131886433;
			STYLE_7F120162 = 2131886434;
			STYLE_7F120163 = 2131886435;
			STYLE_7F120164 = 2131886436;
			STYLE_7F120165 = 2131886437;
			STYLE_7F120166 = 2131886438;
			STYLE_7F120167 = 2131886439;
			STYLE_7F120168 = 2131886440;
			STYLE_7F120169 = 2131886441;
			STYLE_7F12016A = 2131886442;
			STYLE_7F12016F = 2131886447;
			STYLE_7F120170 = 2131886448;
			STYLE_7F120171 = 2131886449;
			STYLE_7F120172 = 2131886450;
			STYLE_7F120173 = 2131886451;
			STYLE_7F120174 = 2131886452;
			STYLE_7F120175 = 2131886453;
		}

		/**
		 * Prevents instantiation of Styles.
		 */
		private Styles() {
		}
	}

	/**
	 * Holds ids in the 0x7f0a range, base 2131361792, declared in rows of five columns, followed
	 * by a second group with letter names whose values lie in the 0x7f13 range. Forty-one of the
	 * hex-named fields are blank finals set in the first static block; eighteen of the
	 * letter-named ones are set in the second.
	 */
	public static final class Ids {
		/**
		 * 0x7f0a0026 = 2131361792 + 38 = 2131361830; each hex-named field in this class follows
		 * that rule, whether the value is on the declaration or in the static block.
		 */
		public static final int ID_7F0A0026 = 2131361830;
		/**
		 * Blank final, assigned 2131361960 = 0x7f0a00a8 in the static block; because it isn't a
		 * constant variable, a switch over ids can't use it as a case label.
		 */
		public static final int ID_7F0A00A8;
		public static final int ID_7F0A022C;
		public static final int ID_7F0A02E5 = 2131362533;
		public static final int ID_7F0A035A = 2131362650;
		public static final int ID_7F0A0027 = 2131361831;
		public static final int ID_7F0A00B0 = 2131361968;
		public static final int ID_7F0A022D;
		public static final int ID_7F0A02E6 = 2131362534;
		public static final int ID_7F0A035B = 2131362651;
		public static final int ID_7F0A0028 = 2131361832;
		public static final int ID_7F0A00B1 = 2131361969;
		/**
		 * A column of blank finals runs here, 0x22c to 0x236, all assigned in the static block
		 * with consecutive values 2131362348 to 2131362358, except 0x230 and 0x231, which have
		 * initializers.
		 */
		public static final int ID_7F0A022E;
		public static final int ID_7F0A02E7 = 2131362535;
		public static final int ID_7F0A0361 = 2131362657;
		public static final int ID_7F0A0029 = 2131361833;
		public static final int ID_7F0A00B3 = 2131361971;
		public static final int ID_7F0A022F;
		public static final int ID_7F0A02E8 = 2131362536;
		public static final int ID_7F0A0362 = 2131362658;
		public static final int ID_7F0A002A = 2131361834;
		public static final int ID_7F0A00B5 = 2131361973;
		public static final int ID_7F0A0230 = 2131362352;
		public static final int ID_7F0A02E9 = 2131362537;
		public static final int ID_7F0A0365;
		public static final int ID_7F0A002B = 2131361835;
		public static final int ID_7F0A00B9 = 2131361977;
		public static final int ID_7F0A0231 = 2131362353;
		public static final int ID_7F0A02EA = 2131362538;
		public static final int ID_7F0A0366 = 2131362662;
		public static final int ID_7F0A002C = 2131361836;
		public static final int ID_7F0A00BA = 2131361978;
		public static final int ID_7F0A0232;
		public static final int ID_7F0A02EB = 2131362539;
		public static final int ID_7F0A0367 = 2131362663;
		public static final int ID_7F0A002D = 2131361837;
		public static final int ID_7F0A00BB;
		public static final int ID_7F0A0233;
		public static final int ID_7F0A02EC = 2131362540;
		public static final int ID_7F0A0368 = 2131362664;
		public static final int ID_7F0A002E = 2131361838;
		public static final int ID_7F0A00BC = 2131361980;
		public static final int ID_7F0A0234;
		public static final int ID_7F0A02ED = 2131362541;
		public static final int ID_7F0A0369 = 2131362665;
		public static final int ID_7F0A002F = 2131361839;
		public static final int ID_7F0A00BD;
		public static final int ID_7F0A0235;
		public static final int ID_7F0A02EF = 2131362543;
		public static final int ID_7F0A036A = 2131362666;
		public static final int ID_7F0A0030 = 2131361840;
		public static final int ID_7F0A00BE;
		public static final int ID_7F0A0236;
		public static final int ID_7F0A02F0 = 2131362544;
		public static final int ID_7F0A042C = 2131362860;
		public static final int ID_7F0A0032 = 2131361842;
		public static final int ID_7F0A00BF = 2131361983;
		public static final int ID_7F0A0237 = 2131362359;
		public static final int ID_7F0A02F1 = 2131362545;
		public static final int ID_7F0A042E = 2131362862;
		public static final int ID_7F0A0033 = 2131361843;
		public static final int ID_7F0A00C1 = 2131361985;
		public static final int ID_7F0A0238 = 2131362360;
		public static final int ID_7F0A02FA = 2131362554;
		public static final int ID_7F0A042F = 2131362863;
		public static final int ID_7F0A0034 = 2131361844;
		public static final int ID_7F0A00C7 = 2131361991;
		public static final int ID_7F0A0239;
		public static final int ID_7F0A02FB;
		public static final int ID_7F0A0430 = 2131362864;
		public static final int ID_7F0A0035 = 2131361845;
		public static final int ID_7F0A00CA = 2131361994;
		public static final int ID_7F0A023A = 2131362362;
		public static final int ID_7F0A02FF;
		public static final int ID_7F0A0445;
		public static final int ID_7F0A0036 = 2131361846;
		public static final int ID_7F0A00CC = 2131361996;
		public static final int ID_7F0A023B;
		public static final int ID_7F0A0300;
		public static final int ID_7F0A044B = 2131362891;
		public static final int ID_7F0A0037 = 2131361847;
		public static final int ID_7F0A0110 = 2131362064;
		public static final int ID_7F0A023C;
		public static final int ID_7F0A0308 = 2131362568;
		public static final int ID_7F0A0455 = 2131362901;
		public static final int ID_7F0A0038 = 2131361848;
		public static final int ID_7F0A0111 = 2131362065;
		public static final int ID_7F0A023D;
		public static final int ID_7F0A030B = 2131362571;
		public static final int ID_7F0A0458 = 2131362904;
		public static final int ID_7F0A0039 = 2131361849;
		public static final int ID_7F0A0112 = 2131362066;
		public static final int ID_7F0A023E;
		public static final int ID_7F0A030F = 2131362575;
		public static final int ID_7F0A045E = 2131362910;
		public static final int ID_7F0A003A = 2131361850;
		public static final int ID_7F0A0113 = 2131362067;
		public static final int ID_7F0A023F;
		public static final int ID_7F0A0310 = 2131362576;
		public static final int ID_7F0A003B = 2131361851;
		public static final int ID_7F0A011A = 2131362074;
		public static final int ID_7F0A0240 = 2131362368;
		public static final int ID_7F0A0311 = 2131362577;
		public static final int ID_7F0A003C = 2131361852;
		public static final int ID_7F0A0123 = 2131362083;
		public static final int ID_7F0A0241 = 2131362369;
		public static final int ID_7F0A0319 = 2131362585;
		public static final int ID_7F0A003D = 2131361853;
		public static final int ID_7F0A012A = 2131362090;
		public static final int ID_7F0A0244 = 2131362372;
		public static final int ID_7F0A0322 = 2131362594;
		public static final int ID_7F0A003E = 2131361854;
		public static final int ID_7F0A012D = 2131362093;
		public static final int ID_7F0A0245 = 2131362373;
		public static final int ID_7F0A0324 = 2131362596;
		public static final int ID_7F0A003F = 2131361855;
		public static final int ID_7F0A0132 = 2131362098;
		public static final int ID_7F0A0247 = 2131362375;
		public static final int ID_7F0A0325 = 2131362597;
		public static final int ID_7F0A0040 = 2131361856;
		public static final int ID_7F0A0133 = 2131362099;
		public static final int ID_7F0A0248 = 2131362376;
		public static final int ID_7F0A032B = 2131362603;
		/**
		 * The first column restarts at 0x7f0a0001 = 2131361793, after the row above ended at
		 * 0x7f0a0040; the grid wraps its leftmost column here.
		 */
		public static final int ID_7F0A0001 = 2131361793;
		public static final int ID_7F0A0041 = 2131361857;
		public static final int ID_7F0A0136 = 2131362102;
		public static final int ID_7F0A0249 = 2131362377;
		public static final int ID_7F0A032D = 2131362605;
		public static final int ID_7F0A0002 = 2131361794;
		public static final int ID_7F0A0042 = 2131361858;
		public static final int ID_7F0A013A = 2131362106;
		public static final int ID_7F0A024C = 2131362380;
		public static final int ID_7F0A032E = 2131362606;
		public static final int ID_7F0A000D = 2131361805;
		public static final int ID_7F0A0043 = 2131361859;
		public static final int ID_7F0A013E = 2131362110;
		public static final int ID_7F0A024E = 2131362382;
		public static final int ID_7F0A032F = 2131362607;
		public static final int ID_7F0A000E = 2131361806;
		public static final int ID_7F0A0044 = 2131361860;
		public static final int ID_7F0A0150;
		public static final int ID_7F0A0253 = 2131362387;
		public static final int ID_7F0A0330 = 2131362608;
		public static final int ID_7F0A0010 = 2131361808;
		public static final int ID_7F0A0049 = 2131361865;
		public static final int ID_7F0A0151 = 2131362129;
		public static final int ID_7F0A0259 = 2131362393;
		public static final int ID_7F0A0334 = 2131362612;
		public static final int ID_7F0A0011 = 2131361809;
		public static final int ID_7F0A004D = 2131361869;
		public static final int ID_7F0A0154 = 2131362132;
		public static final int ID_7F0A025B = 2131362395;
		public static final int ID_7F0A0336 = 2131362614;
		public static final int ID_7F0A0012 = 2131361810;
		public static final int ID_7F0A005A = 2131361882;
		public static final int ID_7F0A015E = 2131362142;
		public static final int ID_7F0A025C = 2131362396;
		public static final int ID_7F0A0337 = 2131362615;
		public static final int ID_7F0A0013 = 2131361811;
		public static final int ID_7F0A005B = 2131361883;
		public static final int ID_7F0A0160 = 2131362144;
		public static final int ID_7F0A025D = 2131362397;
		public static final int ID_7F0A0338 = 2131362616;
		public static final int ID_7F0A0014 = 2131361812;
		public static final int ID_7F0A0064 = 2131361892;
		public static final int ID_7F0A0164 = 2131362148;
		public static final int ID_7F0A026D = 2131362413;
		public static final int ID_7F0A033B = 2131362619;
		public static final int ID_7F0A0015 = 2131361813;
		public static final int ID_7F0A0067 = 2131361895;
		public static final int ID_7F0A01B4 = 2131362228;
		public static final int ID_7F0A0272 = 2131362418;
		public static final int ID_7F0A033C = 2131362620;
		public static final int ID_7F0A0016 = 2131361814;
		public static final int ID_7F0A007A = 2131361914;
		public static final int ID_7F0A01B5;
		public static final int ID_7F0A0273 = 2131362419;
		public static final int ID_7F0A033D = 2131362621;
		public static final int ID_7F0A0017 = 2131361815;
		public static final int ID_7F0A007D;
		public static final int ID_7F0A01BE = 2131362238;
		public static final int ID_7F0A0276 = 2131362422;
		public static final int ID_7F0A033E = 2131362622;
		public static final int ID_7F0A0018 = 2131361816;
		public static final int ID_7F0A007E = 2131361918;
		public static final int ID_7F0A01C0 = 2131362240;
		public static final int ID_7F0A028E = 2131362446;
		public static final int ID_7F0A033F = 2131362623;
		public static final int ID_7F0A0019 = 2131361817;
		public static final int ID_7F0A0083 = 2131361923;
		public static final int ID_7F0A01C1 = 2131362241;
		public static final int ID_7F0A028F = 2131362447;
		public static final int ID_7F0A0340 = 2131362624;
		public static final int ID_7F0A001A = 2131361818;
		public static final int ID_7F0A0084 = 2131361924;
		public static final int ID_7F0A01C3 = 2131362243;
		public static final int ID_7F0A0290 = 2131362448;
		public static final int ID_7F0A0342 = 2131362626;
		public static final int ID_7F0A001B = 2131361819;
		public static final int ID_7F0A0085 = 2131361925;
		public static final int ID_7F0A01C4 = 2131362244;
		public static final int ID_7F0A02C5 = 2131362501;
		public static final int ID_7F0A0343 = 2131362627;
		public static final int ID_7F0A001C = 2131361820;
		public static final int ID_7F0A0086 = 2131361926;
		public static final int ID_7F0A021D = 2131362333;
		public static final int ID_7F0A02C6;
		public static final int ID_7F0A0349 = 2131362633;
		public static final int ID_7F0A001D = 2131361821;
		public static final int ID_7F0A0087 = 2131361927;
		public static final int ID_7F0A0222 = 2131362338;
		public static final int ID_7F0A02D7 = 2131362519;
		public static final int ID_7F0A034A = 2131362634;
		public static final int ID_7F0A001E = 2131361822;
		public static final int ID_7F0A0088 = 2131361928;
		public static final int ID_7F0A0224 = 2131362340;
		public static final int ID_7F0A02D8 = 2131362520;
		public static final int ID_7F0A034F;
		public static final int ID_7F0A001F = 2131361823;
		public static final int ID_7F0A0089 = 2131361929;
		public static final int ID_7F0A0225;
		public static final int ID_7F0A02DC = 2131362524;
		public static final int ID_7F0A0350;
		public static final int ID_7F0A0020 = 2131361824;
		public static final int ID_7F0A0091 = 2131361937;
		public static final int ID_7F0A0226 = 2131362342;
		public static final int ID_7F0A02DE = 2131362526;
		public static final int ID_7F0A0351;
		public static final int ID_7F0A0021 = 2131361825;
		public static final int ID_7F0A0096 = 2131361942;
		public static final int ID_7F0A0227;
		public static final int ID_7F0A02E0 = 2131362528;
		public static final int ID_7F0A0352;
		public static final int ID_7F0A0022 = 2131361826;
		public static final int ID_7F0A00A2;
		public static final int ID_7F0A0228;
		public static final int ID_7F0A02E1 = 2131362529;
		public static final int ID_7F0A0353;
		public static final int ID_7F0A0023 = 2131361827;
		public static final int ID_7F0A00A3 = 2131361955;
		public static final int ID_7F0A0229;
		public static final int ID_7F0A02E2 = 2131362530;
		public static final int ID_7F0A0354;
		public static final int ID_7F0A0024 = 2131361828;
		public static final int ID_7F0A00A4 = 2131361956;
		public static final int ID_7F0A022A;
		public static final int ID_7F0A02E3 = 2131362531;
		public static final int ID_7F0A0358 = 2131362648;
		public static final int ID_7F0A0025 = 2131361829;
		public static final int ID_7F0A00A5 = 2131361957;
		public static final int ID_7F0A022B;
		public static final int ID_7F0A02E4 = 2131362532;
		public static final int ID_7F0A0359 = 2131362649;

		static {
			// Assigns the forty-one hex-named blank finals; the lines follow no declaration order,
			// which is fine because none reads another field. For example ID_7F0A0365 = 2131361792
			// + 869 = 2131362661.
			ID_7F0A00A8 = 2131361960;
			ID_7F0A022C = 2131362348;
			ID_7F0A022D = 2131362349;
			ID_7F0A022E = 2131362350;
			ID_7F0A022F = 2131362351;
			ID_7F0A0365 = 2131362661;
			ID_7F0A0232 = 2131362354;
			ID_7F0A00BB = 2131361979;
			ID_7F0A0233 = 2131362355;
			ID_7F0A0234 = 2131362356;
			ID_7F0A00BD = 2131361981;
			ID_7F0A0235 = 2131362357;
			ID_7F0A00BE = 2131361982;
			ID_7F0A0236 = 2131362358;
			ID_7F0A0239 = 2131362361;
			ID_7F0A02FB = 2131362555;
			ID_7F0A02FF = 2131362559;
			ID_7F0A0445 = 2131362885;
			ID_7F0A023B = 2131362363;
			ID_7F0A0300 = 2131362560;
			ID_7F0A023C = 2131362364;
			ID_7F0A023D = 2131362365;
			ID_7F0A023E = 2131362366;
			ID_7F0A023F = 2131362367;
			ID_7F0A0150 = 2131362128;
			ID_7F0A01B5 = 2131362229;
			ID_7F0A007D = 2131361917;
			ID_7F0A02C6 = 2131362502;
			ID_7F0A034F = 2131362639;
			ID_7F0A0225 = 2131362341;
			ID_7F0A0350 = 2131362640;
			ID_7F0A0351 = 2131362641;
			ID_7F0A0227 = 2131362343;
			ID_7F0A0352 = 2131362642;
			ID_7F0A00A2 = 2131361954;
			ID_7F0A0228 = 2131362344;
			ID_7F0A0353 = 2131362643;
			ID_7F0A0229 = 2131362345;
			ID_7F0A0354 = 2131362644;
			ID_7F0A022A = 2131362346;
			ID_7F0A022B = 2131362347;
		}

		/**
		 * Private constructor placed in the middle of the class; its position has no effect, and
		 * the fields after it are still static members of Ids.
		 */
		private Ids() {
		}

		// Resource identifier constants.
		public static final int A = 2131951647;
		/**
		 * Values of the letter-named fields lie in the 0x7f13 range: A is 2131951647, which is
		 * 0x7f130000 (2131951616) + 31, so 0x7f13001f. Within one letter, the digits and suffixes
		 * don't sort by value: A6 is 2131952140 but A7 is 2131952070.
		 */
		public static final int A0 = 2131951732;
		public static final int A1 = 2131951750;
		public static final int A2 = 2131951803;
		public static final int A3 = 2131951896;
		public static final int A4 = 2131951935;
		public static final int A5 = 2131952007;
		public static final int A6 = 2131952140;
		public static final int A7 = 2131952070;
		public static final int A8 = 2131952121;
		public static final int A9 = 2131952222;
		public static final int Aa = 2131952274;
		public static final int Ab = 2131952326;
		public static final int B = 2131951648;
		public static final int B0 = 2131951733;
		public static final int B1 = 2131951751;
		public static final int B2 = 2131951804;
		public static final int B3 = 2131951897;
		public static final int B4 = 2131951936;
		public static final int B5 = 2131952008;
		public static final int B6 = 2131952141;
		public static final int B7 = 2131952068;
		public static final int B8 = 2131952129;
		public static final int B9 = 2131952223;
		public static final int Ba = 2131952275;
		public static final int Bb = 2131952327;
		public static final int C = 2131951649;
		public static final int C0 = 2131951734;
		public static final int C1 = 2131951752;
		public static final int C2 = 2131951805;
		public static final int C3 = 2131951898;
		public static final int C4 = 2131951937;
		public static final int C5 = 2131952009;
		public static final int C6 = 2131952142;
		public static final int C7 = 2131952069;
		public static final int C8 = 2131952122;
		public static final int C9 = 2131952224;
		public static final int Ca = 2131952276;
		public static final int Cb = 2131952328;
		public static final int D = 2131951650;
		public static final int D0 = 2131951735;
		public static final int D1 = 2131951753;
		public static final int D2 = 2131951806;
		public static final int D3 = 2131951899;
		public static final int D4 = 2131951938;
		public static final int D5 = 2131952010;
		public static final int D6 = 2131952143;
		public static final int D7 = 2131952072;
		public static final int D8 = 2131952123;
		public static final int D9 = 2131952225;
		public static final int Da = 2131952277;
		public static final int Db = 2131952329;
		public static final int E = 2131951651;
		public static final int E0 = 2131951736;
		public static final int E1 = 2131951754;
		public static final int E2 = 2131951807;
		public static final int E3 = 2131951902;
		public static final int E4 = 2131951964;
		public static final int E5 = 2131952011;
		public static final int E6 = 2131952144;
		public static final int E7 = 2131952073;
		public static final int E8 = 2131952124;
		public static final int E9 = 2131952226;
		public static final int Ea = 2131952278;
		public static final int Eb = 2131952330;
		public static final int F = 2131951652;
		public static final int F0 = 2131951692;
		public static final int F1 = 2131951755;
		public static final int F2 = 2131951808;
		public static final int F3 = 2131951903;
		public static final int F4 = 2131951965;
		public static final int F5 = 2131952012;
		public static final int F6 = 2131952145;
		public static final int F7 = 2131952074;
		public static final int F8 = 2131952125;
		public static final int F9 = 2131952227;
		public static final int Fa = 2131952279;
		public static final int Fb = 2131952331;
		public static final int G = 2131951653;
		public static final int G0 = 2131951693;
		public static final int G1 = 2131951756;
		public static final int G2 = 2131951809;
		public static final int G3 = 2131951904;
		public static final int G4 = 2131951966;
		public static final int G5 = 2131952013;
		public static final int G6 = 2131952146;
		public static final int G7 = 2131952077;
		public static final int G8 = 2131952126;
		public static final int G9 = 2131952228;
		public static final int Ga = 2131952280;
		public static final int Gb = 2131952332;
		public static final int H = 2131951654;
		public static final int H0 = 2131951694;
		public static final int H1 = 2131951758;
		public static final int H2 = 2131951810;
		public static final int H3 = 2131951905;
		public static final int H4 = 2131951967;
		public static final int H5 = 2131952014;
		public static final int H6 = 2131952147;
		public static final int H7 = 2131952075;
		public static final int H8 = 2131952127;
		public static final int H9 = 2131952229;
		/**
		 * Blank final, set to 0 by the second static block; it is the first of eighteen
		 * letter-named fields left without an initializer, and its value is read at run time.
		 */
		public static final int Ha;
		public static final int Hb = 2131952333;
		public static final int I = 2131951655;
		public static final int I0 = 2131951698;
		public static final int I1 = 2131951759;
		public static final int I2 = 2131951811;
		public static final int I3 = 2131951906;
		public static final int I4 = 2131951968;
		public static final int I5 = 2131952015;
		public static final int I6 = 2131952148;
		public static final int I7 = 2131952076;
		public static final int I8 = 2131952128;
		public static final int I9 = 2131952230;
		public static final int Ia;
		public static final int Ib = 2131952334;
		public static final int J = 2131951656;
		public static final int J0 = 2131951695;
		public static final int J1 = 2131951760;
		public static final int J2 = 2131951812;
		public static final int J3 = 2131951907;
		public static final int J4 = 2131951969;
		public static final int J5 = 2131952016;
		public static final int J6 = 2131952149;
		public static final int J7 = 2131952078;
		public static final int J8 = 2131952130;
		public static final int J9 = 2131952231;
		public static final int Ja = 2131952283;
		public static final int Jb = 2131952335;
		public static final int K = 2131951657;
		public static final int K0 = 2131951696;
		public static final int K1 = 2131951761;
		public static final int K2 = 2131951813;
		public static final int K3 = 2131951908;
		public static final int K4 = 2131951959;
		public static final int K5 = 2131952017;
		public static final int K6 = 2131952150;
		public static final int K7 = 2131952079;
		public static final int K8 = 2131952131;
		public static final int K9 = 2131952232;
		public static final int Ka = 2131952284;
		public static final int Kb = 2131952336;
		public static final int L = 2131951658;
		public static final int L0 = 2131951697;
		public static final int L1 = 2131951762;
		public static final int L2 = 2131951814;
		public static final int L3 = 2131951909;
		public static final int L4 = 2131951960;
		public static final int L5 = 2131952018;
		public static final int L6 = 2131952151;
		public static final int L7 = 2131952080;
		public static final int L8 = 2131952132;
		public static final int L9 = 2131952233;
		public static final int La = 2131952285;
		public static final int Lb = 2131952337;
		public static final int M = 2131951659;
		public static final int M0 = 2131951699;
		public static final int M1 = 2131951763;
		public static final int M2 = 2131951815;
		public static final int M3 = 2131951910;
		public static final int M4 = 2131951961;
		public static final int M5 = 2131952019;
		public static final int M6 = 2131952152;
		public static final int M7 = 2131952081;
		public static final int M8 = 2131952133;
		public static final int M9 = 2131952234;
		public static final int Ma = 2131952286;
		public static final int Mb = 2131952338;
		public static final int N = 2131951660;
		public static final int N0 = 2131951700;
		public static final int N1 = 2131951764;
		public static final int N2 = 2131951816;
		public static final int N3 = 2131951911;
		public static final int N4 = 2131951962;
		public static final int N5 = 2131952021;
		public static final int N6 = 2131952153;
		public static final int N7 = 2131952082;
		public static final int N8 = 2131952134;
		public static final int N9 = 2131952235;
		public static final int Na = 2131952287;
		public static final int Nb = 2131952339;
		public static final int O = 2131951661;
		public static final int O0 = 2131951701;
		public static final int O1 = 2131951765;
		public static final int O2 = 2131951817;
		public static final int O3 = 2131951912;
		public static final int O4 = 2131951963;
		public static final int O5 = 2131952024;
		public static final int O6 = 2131952154;
		public static final int O7;
		public static final int O8 = 2131952184;
		public static final int O9 = 2131952236;
		public static final int Oa = 2131952288;
		public static final int Ob;
		public static final int P = 2131951662;
		public static final int P0 = 2131951705;
		public static final int P1 = 2131951766;
		public static final int P2 = 2131951818;
		public static final int P3 = 2131951913;
		public static final int P4 = 2131951970;
		public static final int P5 = 2131952026;
		public static final int P6 = 2131952155;
		public static final int P7 = 2131952084;
		public static final int P8 = 2131952185;
		public static final int P9 = 2131952237;
		public static final int Pa = 2131952289;
		public static final int Pb;
		public static final int Q = 2131951663;
		public static final int Q0 = 2131951702;
		public static final int Q1 = 2131951771;
		public static final int Q2 = 2131951819;
		public static final int Q3 = 2131951914;
		public static final int Q4 = 2131951971;
		public static final int Q5;
		public static final int Q6 = 2131952156;
		public static final int Q7 = 2131952085;
		public static final int Q8 = 2131952186;
		public static final int Q9 = 2131952238;
		public static final int Qa;
		public static final int Qb = 2131952342;
		public static final int R = 2131951664;
		public static final int R0 = 2131951703;
		public static final int R1 = 2131951767;
		public static final int R2 = 2131951820;
		public static final int R3 = 2131951915;
		public static final int R4 = 2131951972;
		public static final int R5 = 2131952029;
		public static final int R6 = 2131952157;
		public static final int R7 = 2131952086;
		public static final int R8 = 2131952187;
		public static final int R9 = 2131952239;
		public static final int Ra = 2131952291;
		public static final int Rb = 2131952343;
		public static final int S = 2131951665;
		public static final int S0 = 2131951704;
		public static final int S1 = 2131951768;
		public static final int S2 = 2131951821;
		public static final int S3 = 2131951916;
		public static final int S4 = 2131951973;
		public static final int S5 = 2131952030;
		public static final int S6 = 2131952158;
		public static final int S7 = 2131952087;
		public static final int S8 = 2131952188;
		public static final int S9 = 2131952240;
		public static final int Sa = 2131952292;
		public static final int Sb = 2131952344;
		public static final int T = 2131951666;
		public static final int T0 = 2131951706;
		public static final int T1 = 2131951769;
		public static final int T2 = 2131951822;
		public static final int T3 = 2131951917;
		public static final int T4;
		public static final int T5 = 2131952031;
		public static final int T6 = 2131952159;
		public static final int T7 = 2131952088;
		public static final int T8 = 2131952189;
		public static final int T9 = 2131952241;
		public static final int Ta = 2131952293;
		public static final int Tb = 2131952345;
		public static final int U = 2131951667;
		public static final int U0 = 2131951707;
		public static final int U1 = 2131951770;
		public static final int U2 = 2131951823;
		public static final int U3 = 2131951918;
		public static final int U4 = 2131951975;
		public static final int U5 = 2131952032;
		public static final int U6 = 2131952160;
		public static final int U7 = 2131952089;
		public static final int U8 = 2131952190;
		public static final int U9 = 2131952242;
		public static final int Ua = 2131952294;
		public static final int Ub = 2131952346;
		public static final int V = 2131951668;
		public static final int V0 = 2131951708;
		public static final int V1 = 2131951772;
		public static final int V2 = 2131951824;
		public static final int V3 = 2131951919;
		public static final int V4 = 2131951976;
		public static final int V5 = 2131952033;
		public static final int V6 = 2131952161;
		public static final int V7 = 2131952090;
		public static final int V8 = 2131952191;
		public static final int V9 = 2131952243;
		public static final int Va = 2131952295;
		public static final int Vb = 2131952347;
		public static final int W = 2131951669;
		public static final int W0 = 2131951709;
		public static final int W1 = 2131951773;
		public static final int W2 = 2131951825;
		public static final int W3 = 2131951920;
		public static final int W4 = 2131951977;
		public static final int W5 = 2131952034;
		public static final int W6 = 2131952162;
		public static final int W7 = 2131952091;
		public static final int W8 = 2131952192;
		public static final int W9 = 2131952244;
		public static final int Wa = 2131952296;
		public static final int Wb = 2131952348;
		public static final int X = 2131951670;
		public static final int X0 = 2131951714;
		public static final int X1 = 2131951774;
		public static final int X2 = 2131951826;
		public static final int X3 = 2131951921;
		public static final int X4 = 2131951978;
		public static final int X5 = 2131952035;
		public static final int X6 = 2131952163;
		public static final int X7 = 2131952092;
		public static final int X8 = 2131952193;
		public static final int X9 = 2131952245;
		public static final int Xa = 2131952297;
		public static final int Xb = 2131952349;
		public static final int Y = 2131951671;
		public static final int Y0 = 2131951710;
		public static final int Y1 = 2131951775;
		public static final int Y2 = 2131951827;
		public static final int Y3 = 2131951922;
		public static final int Y4 = 2131951979;
		public static final int Y5 = 2131952036;
		public static final int Y6 = 2131952164;
		public static final int Y7 = 2131952093;
		public static final int Y8;
		public static final int Y9 = 2131952246;
		public static final int Ya = 2131952298;
		public static final int Yb = 2131952350;
		public static final int Z = 2131951672;
		public static final int Z0 = 2131951711;
		public static final int Z1 = 2131951776;
		public static final int Z2 = 2131951828;
		public static final int Z3 = 2131951923;
		public static final int Z4 = 2131951980;
		public static final int Z5 = 2131952037;
		public static final int Z6 = 2131952165;
		public static final int Z7 = 2131952094;
		public static final int Z8 = 2131952195;
		public static final int Z9 = 2131952247;
		public static final int Za = 2131952299;
		public static final int Zb = 2131952351;
		/**
		 * a = 2131951619 = 0x7f130003, the smallest value among the letter-named fields with
		 * initializers; upper-case letters start from 2131951647.
		 */
		public static final int a = 2131951619;
		public static final int a0 = 2131951673;
		public static final int a1 = 2131951712;
		public static final int a2 = 2131951777;
		public static final int a3 = 2131951829;
		public static final int a4 = 2131951924;
		public static final int a5 = 2131951981;
		public static final int a6;
		public static final int a7 = 2131952166;
		public static final int a8 = 2131952095;
		public static final int a9 = 2131952201;
		public static final int aa = 2131952248;
		public static final int ab = 2131952300;
		public static final int ac = 2131952352;
		public static final int b = 2131951620;
		public static final int b0 = 2131951674;
		public static final int b1 = 2131951713;
		public static final int b2 = 2131951778;
		public static final int b3 = 2131951830;
		public static final int b4 = 2131951930;
		public static final int b5 = 2131951982;
		public static final int b6;
		public static final int b7 = 2131952167;
		public static final int b8 = 2131952103;
		public static final int b9 = 2131952202;
		public static final int ba = 2131952249;
		public static final int bb = 2131952301;
		public static final int bc = 2131952353;
		public static final int c = 2131951621;
		public static final int c0 = 2131951675;
		public static final int c1 = 2131951715;
		public static final int c2 = 2131951779;
		public static final int c3 = 2131951831;
		public static final int c4 = 2131951925;
		public static final int c5 = 2131951983;
		public static final int c6 = 2131952040;
		public static final int c7 = 2131952168;
		public static final int c8 = 2131952096;
		public static final int c9 = 2131952196;
		public static final int ca = 2131952250;
		public static final int cb;
		public static final int cc = 2131952354;
		public static final int d = 2131951622;
		public static final int d0 = 2131951676;
		public static final int d1 = 2131951716;
		public static final int d2 = 2131951780;
		public static final int d3 = 2131951832;
		public static final int d4 = 2131951926;
		public static final int d5 = 2131951984;
		public static final int d6 = 2131952041;
		public static final int d7 = 2131952169;
		public static final int d8 = 2131952097;
		public static final int d9 = 2131952197;
		public static final int da = 2131952251;
		public static final int db = 2131952303;
		public static final int dc = 2131952355;
		public static final int e = 2131951623;
		public static final int e0 = 2131951677;
		public static final int e1 = 2131951717;
		public static final int e2 = 2131951781;
		public static final int e3 = 2131951833;
		public static final int e4 = 2131951927;
		public static final int e5 = 2131951985;
		public static final int e6 = 2131952042;
		public static final int e7 = 2131952170;
		public static final int e8 = 2131952098;
		public static final int e9 = 2131952198;
		public static final int ea = 2131952252;
		public static final int eb;
		public static final int ec = 2131952356;
		public static final int f = 2131951624;
		public static final int f0 = 2131951678;
		public static final int f1 = 2131951718;
		public static final int f2 = 2131951782;
		public static final int f3 = 2131951834;
		public static final int f4 = 2131951928;
		public static final int f5 = 2131951986;
		public static final int f6 = 2131952043;
		public static final int f7 = 2131952171;
		public static final int f8 = 2131952099;
		public static final int f9 = 2131952199;
		public static final int fa = 2131952253;
		public static final int fb;
		public static final int fc = 2131952357;
		public static final int g = 2131951625;
		public static final int g0 = 2131951679;
		public static final int g1 = 2131951719;
		public static final int g2 = 2131951783;
		public static final int g3 = 2131951835;
		public static final int g4 = 2131951929;
		public static final int g5 = 2131951987;
		public static final int g6 = 2131952044;
		public static final int g7 = 2131952172;
		public static final int g8 = 2131952100;
		public static final int g9 = 2131952200;
		public static final int ga = 2131952254;
		public static final int gb = 2131952305;
		public static final int gc = 2131952358;
		public static final int h = 2131951626;
		public static final int h0 = 2131951680;
		public static final int h1 = 2131951724;
		public static final int h2 = 2131951784;
		public static final int h3 = 2131951836;
		public static final int h4 = 2131951931;
		public static final int h5 = 2131951988;
		public static final int h6 = 2131952045;
		public static final int h7 = 2131952173;
		public static final int h8 = 2131952101;
		public static final int h9 = 2131952203;
		public static final int ha = 2131952255;
		public static final int hb;
		public static final int hc = 2131952359;
		public static final int i = 2131951629;
		public static final int i0 = 2131951681;
		public static final int i1 = 2131951720;
		public static final int i2 = 2131951785;
		public static final int i3 = 2131951837;
		public static final int i4 = 2131951932;
		public static final int i5 = 2131951989;
		public static final int i6 = 2131952046;
		public static final int i7 = 2131952174;
		public static final int i8 = 2131952102;
		public static final int i9 = 2131952204;
		public static final int ia = 2131952256;
		public static final int ib = 2131952307;
		public static final int ic = 2131952360;
		public static final int j = 2131951630;
		public static final int j0 = 2131951682;
		public static final int j1 = 2131951721;
		public static final int j2 = 2131951786;
		public static final int j3 = 2131951838;
		public static final int j4 = 2131951939;
		public static final int j5 = 2131951990;
		public static final int j6 = 2131952047;
		public static final int j7 = 2131952175;
		public static final int j8 = 2131952104;
		public static final int j9 = 2131952205;
		public static final int ja = 2131952257;
		public static final int jb;
		public static final int jc;
		public static final int k = 2131951631;
		public static final int k0 = 2131951683;
		public static final int k1 = 2131951722;
		public static final int k2 = 2131951792;
		public static final int k3 = 2131951839;
		public static final int k4 = 2131951940;
		public static final int k5 = 2131951991;
		public static final int k6 = 2131952048;
		public static final int k7 = 2131952176;
		public static final int k8 = 2131952105;
		public static final int k9 = 2131952206;
		public static final int ka = 2131952258;
		public static final int kb;
		public static final int kc = 2131952362;
		public static final int l = 2131951632;
		public static final int l0 = 2131951684;
		public static final int l1 = 2131951723;
		public static final int l2 = 2131951793;
		public static final int l3 = 2131951840;
		public static final int l4 = 2131951941;

		static {
			// Sets the eighteen letter-named blank finals to 0. Zero is outside the 0x7f13 range
			// the other letter-named fields use, and because these fields aren't constant
			// variables, each read goes through the class at run time and initializes Ids.
			Ha = 0;
			Ia = 0;
			O7 = 0;
			Ob = 0;
			Pb = 0;
			Q5 = 0;
			Qa = 0;
			T4 = 0;
			Y8 = 0;
			a6 = 0;
			b6 = 0;
			cb = 0;
			eb = 0;
			fb = 0;
			hb = 0;
			jb = 0;
			jc = 0;
			kb = 0;
		}
	}

	/**
	 * Resource id constants and styleable attribute indices.
	 */
	public static final class Resources {
		/**
		 * Holds ids in the 0x7f13 range whose names carry only the low four hex digits: res_0178
		 * holds 0x7f130178. The private constructor is declared first; members may appear in any
		 * order in a Java class.
		 */
		private Resources() {}
		/**
		 * First of many blank finals in this class; the static block at the end assigns res_0299 =
		 * 0x7f130299, so the name's suffix is always the value minus 0x7f130000.
		 */
		public static final int res_0299;
		public static final int res_029a;
		public static final int res_01d3;
		public static final int res_02d4;
		public static final int res_02d5;
		public static final int res_019c;
		public static final int res_02a2;
		public static final int res_0166;
		public static final int res_0242;
		public static final int res_01a6;
		public static final int res_01a7;
		public static final int res_02ae;
		public static final int res_02b4;
		public static final int res_02b0;
		public static final int res_02b2;
		public static final int res_02b5;
		public static final int res_02e9;
		public static final int res_02b6;
		/**
		 * First constant with an initializer. 0x7f130178 = 2131951616 + 376 = 2131951992; it is
		 * inlined into callers at compile time.
		 */
		public static final int res_0178 = 0x7f130178;
		public static final int res_01b1 = 0x7f1301b1;
		public static final int res_0231 = 0x7f130231;
		public static final int res_01ea = 0x7f1301ea;
		public static final int res_024f = 0x7f13024f;
		public static final int res_0283;
		public static final int res_02b7;
		public static final int res_02eb = 0x7f1302eb;
		public static final int res_0011 = 0x7f130011;
		public static final int res_0045 = 0x7f130045;
		public static final int res_0082 = 0x7f130082;
		public static final int res_00ab = 0x7f1300ab;
		public static final int res_00e1 = 0x7f1300e1;
		public static final int res_0146 = 0x7f130146;
		public static final int res_0179 = 0x7f130179;
		public static final int res_01b2 = 0x7f1301b2;
		public static final int res_0232 = 0x7f130232;
		public static final int res_01f2 = 0x7f1301f2;
		public static final int res_0250 = 0x7f130250;
		public static final int res_0284;
		public static final int res_02b8 = 0x7f1302b8;
		public static final int res_02ec = 0x7f1302ec;
		public static final int res_0012 = 0x7f130012;
		public static final int res_0046 = 0x7f130046;
		public static final int res_0083 = 0x7f130083;
		public static final int res_00ac = 0x7f1300ac;
		public static final int res_00e2 = 0x7f1300e2;
		public static final int res_0147 = 0x7f130147;
		public static final int res_017a = 0x7f13017a;
		public static final int res_01b3 = 0x7f1301b3;
		public static final int res_0233 = 0x7f130233;
		public static final int res_01eb = 0x7f1301eb;
		public static final int res_0251 = 0x7f130251;
		public static final int res_0285;
		public static final int res_02b9;
		public static final int res_02ed;
		public static final int res_0014 = 0x7f130014;
		public static final int res_0047 = 0x7f130047;
		public static final int res_0084 = 0x7f130084;
		public static final int res_00ad = 0x7f1300ad;
		public static final int res_00e3 = 0x7f1300e3;
		public static final int res_0148 = 0x7f130148;
		public static final int res_017b = 0x7f13017b;
		public static final int res_01b4 = 0x7f1301b4;
		public static final int res_0234 = 0x7f130234;
		public static final int res_01ec = 0x7f1301ec;
		public static final int res_0252 = 0x7f130252;
		public static final int res_0286;
		public static final int res_02ba = 0x7f1302ba;
		public static final int res_02ee = 0x7f1302ee;
		public static final int res_0013 = 0x7f130013;
		public static final int res_0048 = 0x7f130048;
		public static final int res_0079 = 0x7f130079;
		public static final int res_00ae = 0x7f1300ae;
		public static final int res_00e4 = 0x7f1300e4;
		public static final int res_0149 = 0x7f130149;
		public static final int res_017c = 0x7f13017c;
		public static final int res_01b5 = 0x7f1301b5;
		public static final int res_0235 = 0x7f130235;
		public static final int res_01ed = 0x7f1301ed;
		public static final int res_0253 = 0x7f130253;
		public static final int res_0287;
		public static final int res_02bb = 0x7f1302bb;
		public static final int res_0015 = 0x7f130015;
		public static final int res_0049 = 0x7f130049;
		public static final int res_007a = 0x7f13007a;
		public static final int res_00af = 0x7f1300af;
		/**
		 * Blank final in the middle of constants, assigned 0x7f1300e7 in the static block;
		 * neighbours res_00af and res_014a have initializers.
		 */
		public static final int res_00e7;
		public static final int res_014a = 0x7f13014a;
		public static final int res_017d = 0x7f13017d;
		public static final int res_01b6 = 0x7f1301b6;
		public static final int res_01ba = 0x7f1301ba;
		public static final int res_01ee = 0x7f1301ee;
		public static final int res_0254 = 0x7f130254;
		public static final int res_0288;
		public static final int res_02bc;
		public static final int res_0016 = 0x7f130016;
		public static final int res_004a = 0x7f13004a;
		public static final int res_007b = 0x7f13007b;
		public static final int res_00b2 = 0x7f1300b2;
		public static final int res_00e8 = 0x7f1300e8;
		public static final int res_014b = 0x7f13014b;
		public static final int res_017e = 0x7f13017e;
		public static final int res_01b7 = 0x7f1301b7;
		public static final int res_01bb = 0x7f1301bb;
		public static final int res_01ef = 0x7f1301ef;
		public static final int res_0255 = 0x7f130255;
		public static final int res_0289;
		public static final int res_02bd;
		public static final int res_0017 = 0x7f130017;
		public static final int res_004b = 0x7f13004b;
		public static final int res_007c = 0x7f13007c;
		public static final int res_00b3 = 0x7f1300b3;
		public static final int res_00e9 = 0x7f1300e9;
		public static final int res_014c = 0x7f13014c;
		public static final int res_017f = 0x7f13017f;
		public static final int res_01b8 = 0x7f1301b8;
		public static final int res_01bc = 0x7f1301bc;
		public static final int res_01f0 = 0x7f1301f0;
		public static final int res_0256 = 0x7f130256;
		public static final int res_028a = 0x7f13028a;
		public static final int res_02be = 0x7f1302be;
		public static final int res_0018 = 0x7f130018;
		public static final int res_006d = 0x7f13006d;
		public static final int res_007d = 0x7f13007d;
		public static final int res_00b4 = 0x7f1300b4;
		public static final int res_00f0 = 0x7f1300f0;
		public static final int res_014d = 0x7f13014d;
		public static final int res_0180 = 0x7f130180;
		public static final int res_01b9 = 0x7f1301b9;
		public static final int res_01bd = 0x7f1301bd;
		public static final int res_01f1 = 0x7f1301f1;
		public static final int res_0257 = 0x7f130257;
		public static final int res_028b;
		public static final int res_02c2 = 0x7f1302c2;
		public static final int res_0019 = 0x7f130019;
		public static final int res_006e = 0x7f13006e;
		public static final int res_007e = 0x7f13007e;
		public static final int res_00b5 = 0x7f1300b5;
		public static final int res_0112;
		public static final int res_014e = 0x7f13014e;
		public static final int res_0181 = 0x7f130181;
		public static final int res_0236 = 0x7f130236;
		public static final int res_01be = 0x7f1301be;
		public static final int res_01f3 = 0x7f1301f3;
		public static final int res_0258 = 0x7f130258;
		public static final int res_028c;
		public static final int res_02bf = 0x7f1302bf;
		public static final int res_001a = 0x7f13001a;
		public static final int res_006f = 0x7f13006f;
		public static final int res_007f = 0x7f13007f;
		public static final int res_00b6 = 0x7f1300b6;
		public static final int res_0113 = 0x7f130113;
		public static final int res_014f = 0x7f13014f;
		public static final int res_0182 = 0x7f130182;
		public static final int res_0207 = 0x7f130207;
		public static final int res_01c1 = 0x7f1301c1;
		public static final int res_01f4 = 0x7f1301f4;
		public static final int res_0259 = 0x7f130259;
		public static final int res_028d;
		public static final int res_02c0 = 0x7f1302c0;
		public static final int res_001b = 0x7f13001b;
		public static final int res_0070 = 0x7f130070;
		public static final int res_0080 = 0x7f130080;
		public static final int res_00b7 = 0x7f1300b7;
		public static final int res_0114 = 0x7f130114;
		public static final int res_0150 = 0x7f130150;
		public static final int res_0183 = 0x7f130183;
		public static final int res_0208 = 0x7f130208;
		public static final int res_01bf = 0x7f1301bf;
		public static final int res_01f5 = 0x7f1301f5;
		public static final int res_025a = 0x7f13025a;
		public static final int res_028e = 0x7f13028e;
		public static final int res_02c1 = 0x7f1302c1;
		public static final int res_001c = 0x7f13001c;
		public static final int res_0071 = 0x7f130071;
		public static final int res_0081 = 0x7f130081;
		public static final int res_00b8 = 0x7f1300b8;
		public static final int res_0115;
		public static final int res_0151 = 0x7f130151;
		public static final int res_0184 = 0x7f130184;
		public static final int res_0209 = 0x7f130209;
		public static final int res_01c0 = 0x7f1301c0;
		public static final int res_01f6 = 0x7f1301f6;
		public static final int res_025b = 0x7f13025b;
		public static final int res_028f = 0x7f13028f;
		public static final int res_02c3 = 0x7f1302c3;
		public static final int res_001d = 0x7f13001d;
		public static final int res_0072 = 0x7f130072;
		public static final int res_008d = 0x7f13008d;
		public static final int res_00b9 = 0x7f1300b9;
		public static final int res_0116 = 0x7f130116;
		public static final int res_013d = 0x7f13013d;
		public static final int res_0185 = 0x7f130185;
		public static final int res_020a = 0x7f13020a;
		public static final int res_01c2 = 0x7f1301c2;
		public static final int res_01f7 = 0x7f1301f7;
		public static final int res_025c = 0x7f13025c;
		public static final int res_0290 = 0x7f130290;
		public static final int res_02c4 = 0x7f1302c4;
		public static final int res_001e = 0x7f13001e;
		public static final int res_0073 = 0x7f130073;
		public static final int res_0085 = 0x7f130085;
		public static final int res_00ba = 0x7f1300ba;
		public static final int res_0117 = 0x7f130117;
		public static final int res_013e = 0x7f13013e;
		public static final int res_0186 = 0x7f130186;
		public static final int res_020b = 0x7f13020b;
		public static final int res_01c3 = 0x7f1301c3;
		public static final int res_01f8 = 0x7f1301f8;
		public static final int res_025d = 0x7f13025d;
		public static final int res_0291 = 0x7f130291;
		public static final int res_02c5 = 0x7f1302c5;

		static {
			// Assigns the thirty-six blank finals of Resources; each line repeats the field's
			// suffix after 0x7f13, so a mismatch between name and value would show up only by
			// reading it here.
			res_0299 = 0x7f130299;
			res_029a = 0x7f13029a;
			res_01d3 = 0x7f1301d3;
			res_02d4 = 0x7f1302d4;
			res_02d5 = 0x7f1302d5;
			res_019c = 0x7f13019c;
			res_02a2 = 0x7f1302a2;
			res_0166 = 0x7f130166;
			res_0242 = 0x7f130242;
			res_01a6 = 0x7f1301a6;
			res_01a7 = 0x7f1301a7;
			res_02ae = 0x7f1302ae;
			res_02b4 = 0x7f1302b4;
			res_02b0 = 0x7f1302b0;
			res_02b2 = 0x7f1302b2;
			res_02b5 = 0x7f1302b5;
			res_02e9 = 0x7f1302e9;
			res_02b6 = 0x7f1302b6;
			res_0283 = 0x7f130283;
			res_02b7 = 0x7f1302b7;
			res_0284 = 0x7f130284;
			res_0285 = 0x7f130285;
			res_02b9 = 0x7f1302b9;
			res_02ed = 0x7f1302ed;
			res_0286 = 0x7f130286;
			res_0287 = 0x7f130287;
			res_00e7 = 0x7f1300e7;
			res_0288 = 0x7f130288;
			res_02bc = 0x7f1302bc;
			res_0289 = 0x7f130289;
			res_02bd = 0x7f1302bd;
			res_028b = 0x7f13028b;
			res_0112 = 0x7f130112;
			res_028c = 0x7f13028c;
			res_028d = 0x7f13028d;
			res_0115 = 0x7f130115;
		}
	}

	/**
	 * Holds small index values, named index, attr and INDEX_ fields, alongside int arrays of ids,
	 * named ATTRS_ and attrSet. Indices with initializers are compile-time constants, and the rest
	 * are assigned in three static blocks that run in source order. Code shown here never links an
	 * index to an array, so which array an index belongs to can't be read from this class.
	 */
	public static final class Attrs {
		/**
		 * 0x19 = 25; the index values are written in hex but are small positions, not ids, so they
		 * can repeat freely: index017, index024 and index031 are all 0.
		 */
		public static final int index001 = 0x00000019;
		public static final int index002 = 0x00000003;
		public static final int index003 = 0x00000037;
		public static final int index004 = 0x0000006b;
		/**
		 * Blank final, assigned 0 in the static block below, together with the other index fields
		 * declared without a value.
		 */
		public static final int index005;
		public static final int index006;
		public static final int index007 = 0x00000001;
		public static final int index008;
		public static final int index009;
		public static final int index010;
		public static final int index011;
		public static final int index012 = 0x00000004;
		public static final int index013;
		public static final int index014;
		public static final int index015;
		public static final int index016 = 0x0000001a;
		public static final int index017 = 0x00000000;
		public static final int index018 = 0x00000004;
		public static final int index019 = 0x00000038;
		public static final int index020 = 0x0000006c;
		public static final int index021;
		public static final int index022 = 0x00000002;
		public static final int index023;
		public static final int index024 = 0x00000000;
		public static final int index025;
		public static final int index026;
		public static final int index027 = 0x00000005;
		public static final int index028;
		public static final int index029;
		public static final int index030;
		public static final int index031 = 0x00000000;
		public static final int index032 = 0x0000001b;
		public static final int index033 = 0x00000001;
		public static final int index034 = 0x00000005;
		public static final int index035 = 0x00000039;
		public static final int index036 = 0x0000006d;
		public static final int index037;
		public static final int index038;
		public static final int index039 = 0x00000001;
		public static final int index040;
		public static final int index041;
		public static final int index042;
		public static final int index043 = 0x00000006;
		public static final int index044;
		public static final int index045;
		public static final int index046;
		public static final int index047 = 0x00000000;
		public static final int index048 = 0x00000001;
		public static final int index049 = 0x0000001c;
		public static final int index050 = 0x00000002;
		public static final int index051 = 0x00000006;
		public static final int index052 = 0x0000003a;
		public static final int index053 = 0x0000006e;
		public static final int index054;
		public static final int index055;
		public static final int index056 = 0x00000000;
		public static final int index057;
		public static final int index058;
		public static final int index059;
		public static final int index060;
		public static final int index061 = 0x00000007;
		public static final int index062;
		public static final int index063;
		public static final int index064;
		public static final int index065 = 0x00000001;
		public static final int index066 = 0x00000002;
		public static final int index067 = 0x00000003;
		public static final int index068 = 0x00000007;
		public static final int index069 = 0x0000003b;
		public static final int index070 = 0x0000006f;
		public static final int index071;
		public static final int index072;
		public static final int index073 = 0x00000001;
		public static final int index074;
		public static final int index075 = 0x00000011;
		public static final int index076;
		public static final int index077 = 0x00000008;
		public static final int index078;
		public static final int index079;
		public static final int index080;
		public static final int index081 = 0x00000002;
		public static final int index082 = 0x00000000;
		public static final int index083 = 0x00000008;
		public static final int index084 = 0x0000003c;
		public static final int index085 = 0x00000070;
		public static final int index086;
		public static final int index087;
		public static final int index088 = 0x00000002;
		public static final int index089 = 0x00000000;
		public static final int index090;
		public static final int index091 = 0x00000012;
		public static final int index092;
		public static final int index093;
		public static final int index094 = 0x00000009;
		public static final int index095;
		public static final int index096;
		public static final int index097;
		public static final int index098 = 0x00000003;
		public static final int index099;
		public static final int index100 = 0x00000009;
		public static final int index101 = 0x0000003d;
		public static final int index102 = 0x00000071;
		public static final int index103;
		public static final int index104;
		public static final int index105 = 0x00000003;
		public static final int index106 = 0x00000001;
		public static final int index107;
		public static final int index108;
		public static final int index109;
		public static final int index110;
		public static final int index111 = 0x0000000a;
		public static final int index112;
		public static final int index113;
		public static final int index114;
		public static final int index115 = 0x00000004;
		public static final int index116 = 0x00000000;
		public static final int index117;
		public static final int index118 = 0x0000000a;
		public static final int index119 = 0x0000003e;
		public static final int index120 = 0x00000072;
		public static final int index121;
		public static final int index122;
		public static final int index123 = 0x00000002;
		public static final int index124;
		public static final int index125;
		public static final int index126;
		public static final int index127 = 0x0000000b;
		public static final int index128;
		public static final int index129;
		public static final int index130;
		public static final int index131 = 0x00000005;
		public static final int index132 = 0x0000000b;
		public static final int index133 = 0x0000003f;
		public static final int index134 = 0x00000073;
		public static final int index135;
		public static final int index136;
		public static final int index137 = 0x00000000;
		public static final int index138 = 0x00000003;
		public static final int index139 = 0x00000000;
		public static final int index140;
		public static final int index141 = 0x0000000c;
		public static final int index142;
		public static final int index143;
		public static final int index144;
		public static final int index145 = 0x00000006;
		public static final int index146 = 0x00000000;
		public static final int index147 = 0x0000000c;
		public static final int index148 = 0x00000040;
		public static final int index149 = 0x00000074;
		public static final int index150;
		public static final int index151;
		public static final int index152 = 0x00000001;
		public static final int index153 = 0x00000004;
		public static final int index154 = 0x00000001;
		public static final int index155;
		public static final int index156 = 0x00000000;
		public static final int index157;
		public static final int index158 = 0x0000000d;
		public static final int index159;
		public static final int index160;
		public static final int index161 = 0x00000007;
		public static final int index162 = 0x00000000;
		public static final int index163 = 0x00000001;
		public static final int index164 = 0x0000000d;
		public static final int index165 = 0x00000041;
		public static final int index166 = 0x00000075;
		public static final int index167;
		public static final int index168;
		public static final int index169 = 0x00000005;
		public static final int index170 = 0x00000002;
		public static final int index171;
		public static final int index172 = 0x00000001;
		public static final int index173;
		public static final int index174 = 0x0000000e;
		public static final int index175 = 0x00000000;
		public static final int index176;
		public static final int index177;
		public static final int index178 = 0x00000008;
		public static final int index179 = 0x00000001;
		public static final int index180 = 0x00000002;
		public static final int index181 = 0x0000000e;
		public static final int index182 = 0x00000042;
		public static final int index183 = 0x00000076;
		public static final int index184;
		public static final int index185;
		public static final int index186 = 0x00000000;
		public static final int index187 = 0x00000006;
		public static final int index188 = 0x00000003;
		public static final int index189;
		public static final int index190 = 0x00000002;
		public static final int index191;
		public static final int index192 = 0x0000000f;
		public static final int index193 = 0x00000001;
		public static final int index194;
		public static final int index195;
		public static final int index196 = 0x00000009;
		public static final int index197 = 0x00000002;
		public static final int index198 = 0x00000003;
		public static final int index199 = 0x0000000f;
		public static final int index200 = 0x00000043;
		public static final int index201 = 0x00000077;
		public static final int index202;
		public static final int index203;
		public static final int index204 = 0x00000001;
		public static final int index205 = 0x00000007;
		public static final int index206 = 0x00000004;
		public static final int index207 = 0x00000003;
		public static final int index208;
		public static final int index209 = 0x00000010;
		public static final int index210 = 0x00000002;
		public static final int index211;
		public static final int index212;
		public static final int index213 = 0x0000000a;
		public static final int index214 = 0x00000003;
		public static final int index215 = 0x00000010;
		public static final int index216 = 0x00000044;
		public static final int index217 = 0x00000078;
		public static final int index218;
		public static final int index219;
		public static final int index220 = 0x00000002;
		public static final int index221 = 0x00000008;
		public static final int index222 = 0x00000005;
		public static final int index223 = 0x00000000;
		public static final int index224 = 0x00000004;
		public static final int index225;
		public static final int index226 = 0x00000003;
		public static final int index227;
		public static final int index228;
		public static final int index229 = 0x0000000b;
		public static final int index230 = 0x00000004;
		public static final int index231 = 0x00000000;
		public static final int index232 = 0x00000011;
		public static final int index233 = 0x00000045;
		public static final int index234 = 0x00000079;
		public static final int index235 = 0x0000000c;
		public static final int index236;
		public static final int index237 = 0x00000003;
		public static final int index238;
		public static final int index239 = 0x00000006;
		public static final int index240;
		public static final int index241 = 0x00000005;
		public static final int index242;
		public static final int index243;
		public static final int index244 = 0x00000004;
		public static final int index245;
		public static final int index246;
		public static final int index247 = 0x0000000c;
		public static final int index248 = 0x00000005;
		public static final int index249 = 0x00000001;
		public static final int index250 = 0x00000012;
		public static final int index251 = 0x00000046;
		public static final int index252 = 0x0000007a;
		public static final int index253;
		public static final int index254 = 0x00000004;
		public static final int index255;
		public static final int index256 = 0x00000007;
		public static final int index257;
		public static final int index258;
		public static final int index259;
		public static final int index260;
		public static final int index261;
		public static final int index262 = 0x0000000d;
		public static final int index263 = 0x00000002;
		public static final int index264 = 0x00000013;
		public static final int index265 = 0x00000047;
		public static final int index266 = 0x0000007b;
		public static final int index267 = 0x00000000;
		public static final int index268;
		public static final int index269 = 0x00000005;
		public static final int index270 = 0x00000008;
		public static final int index271;
		public static final int index272 = 0x00000000;
		public static final int index273;
		public static final int index274;
		public static final int index275 = 0x00000000;
		public static final int index276;
		public static final int index277;
		public static final int index278 = 0x0000000e;
		public static final int index279 = 0x00000000;
		public static final int index280 = 0x00000003;
		public static final int index281 = 0x00000014;
		public static final int index282 = 0x00000048;
		public static final int index283 = 0x0000007c;
		public static final int index284 = 0x00000025;
		public static final int index285 = 0x00000006;
		public static final int index286 = 0x00000000;
		public static final int index287;
		public static final int index288 = 0x00000001;
		public static final int index289;
		public static final int index290;
		public static final int index291 = 0x00000001;
		public static final int index292;
		public static final int index293;
		public static final int index294 = 0x0000000f;
		public static final int index295 = 0x00000001;
		public static final int index296 = 0x00000015;
		public static final int index297 = 0x00000049;
		public static final int index298 = 0x0000007d;
		public static final int index299 = 0x00000000;
		public static final int index300;
		public static final int index301 = 0x00000001;
		public static final int index302 = 0x00000000;
		public static final int index303;
		public static final int index304 = 0x00000002;
		public static final int index305;
		public static final int index306;
		public static final int index307 = 0x00000002;
		public static final int index308;
		public static final int index309;
		public static final int index310 = 0x00000010;
		public static final int index311 = 0x00000000;
		public static final int index312 = 0x00000016;
		public static final int index313 = 0x0000004a;
		public static final int index314 = 0x0000007e;
		public static final int index315 = 0x00000001;
		public static final int index316;
		public static final int index317 = 0x00000000;
		public static final int index318 = 0x00000002;
		public static final int index319 = 0x00000001;
		public static final int index320;
		public static final int index321 = 0x00000003;
		public static final int index322;
		public static final int index323 = 0x00000003;
		public static final int index324;
		public static final int index325 = 0x00000011;
		public static final int index326 = 0x00000000;
		public static final int index327 = 0x00000001;
		public static final int index328 = 0x00000017;
		public static final int index329 = 0x0000004b;
		public static final int index330 = 0x00000002;
		public static final int index331;
		public static final int index332 = 0x00000001;
		public static final int index333 = 0x00000003;
		public static final int index334 = 0x00000002;
		public static final int index335;
		public static final int index336 = 0x00000004;
		public static final int index337 = 0x00000000;
		public static final int index338;
		public static final int index339 = 0x00000004;
		public static final int index340;
		public static final int index341;
		public static final int index342 = 0x00000012;
		public static final int index343 = 0x00000001;
		public static final int index344 = 0x00000002;
		public static final int index345 = 0x00000018;
		public static final int index346 = 0x0000004c;
		public static final int index347;
		public static final int index348;
		public static final int index349 = 0x00000002;
		public static final int index350 = 0x00000004;
		public static final int index351 = 0x00000003;
		public static final int index352;
		public static final int index353 = 0x00000005;
		public static final int index354 = 0x00000001;
		public static final int index355;
		public static final int index356 = 0x00000005;
		public static final int index357;
		public static final int index358;
		public static final int index359 = 0x00000013;
		public static final int index360 = 0x00000002;
		public static final int index361 = 0x00000003;
		public static final int index362 = 0x00000019;
		public static final int index363 = 0x0000004d;
		public static final int index364;
		public static final int index365 = 0x00000004;
		public static final int index366;
		public static final int index367 = 0x00000003;
		public static final int index368 = 0x00000005;
		public static final int index369 = 0x00000006;
		public static final int index370 = 0x00000002;
		public static final int index371;

		static {
			// Sets every index field left blank on its declaration to 0. These zeros are read at
			// run time, whereas index017 = 0x00000000 is also 0 but is a compile-time constant and
			// inlined.
			index005 = 0;
			index006 = 0;
			index008 = 0;
			index009 = 0;
			index010 = 0;
			index011 = 0;
			index013 = 0;
			index014 = 0;
			index015 = 0;
			index021 = 0;
			index023 = 0;
			index025 = 0;
			index026 = 0;
			index028 = 0;
			index029 = 0;
			index030 = 0;
			index037 = 0;
			index038 = 0;
			index040 = 0;
			index041 = 0;
			index042 = 0;
			index044 = 0;
			index045 = 0;
			index046 = 0;
			index054 = 0;
			index055 = 0;
			index057 = 0;
			index058 = 0;
			index059 = 0;
			index060 = 0;
			index062 = 0;
			index063 = 0;
			index064 = 0;
			index071 = 0;
			index072 = 0;
			index074 = 0;
			index076 = 0;
			index078 = 0;
			index079 = 0;
			index080 = 0;
			index086 = 0;
			index087 = 0;
			index090 = 0;
			index092 = 0;
			index093 = 0;
			index095 = 0;
			index096 = 0;
			index097 = 0;
			index099 = 0;
			index103 = 0;
			index104 = 0;
			index107 = 0;
			index108 = 0;
			index109 = 0;
			index110 = 0;
			index112 = 0;
			index113 = 0;
			index114 = 0;
			index117 = 0;
			index121 = 0;
			index122 = 0;
			index124 = 0;
			index125 = 0;
			index126 = 0;
			index128 = 0;
			index129 = 0;
			index130 = 0;
			index135 = 0;
			index136 = 0;
			index140 = 0;
			index142 = 0;
			index143 = 0;
			index144 = 0;
			index150 = 0;
			index151 = 0;
			index155 = 0;
			index157 = 0;
			index159 = 0;
			index160 = 0;
			index167 = 0;
			index168 = 0;
			index171 = 0;
			index173 = 0;
			index176 = 0;
			index177 = 0;
			index184 = 0;
			index185 = 0;
			index189 = 0;
			index191 = 0;
			index194 = 0;
			index195 = 0;
			index202 = 0;
			index203 = 0;
			index208 = 0;
			index211 = 0;
			index212 = 0;
			index218 = 0;
			index219 = 0;
			index225 = 0;
			index227 = 0;
			index228 = 0;
			index236 = 0;
			index238 = 0;
			index240 = 0;
			index242 = 0;
			index243 = 0;
			index245 = 0;
			index246 = 0;
			index253 = 0;
			index255 = 0;
			index257 = 0;
			index258 = 0;
			index259 = 0;
			index260 = 0;
			index261 = 0;
			index268 = 0;
			index271 = 0;
			index273 = 0;
			index274 = 0;
			index276 = 0;
			index277 = 0;
			index287 = 0;
			index289 = 0;
			index290 = 0;
			index292 = 0;
			index293 = 0;
			index300 = 0;
			index303 = 0;
			index305 = 0;
			index306 = 0;
			index308 = 0;
			index309 = 0;
			index316 = 0;
			index320 = 0;
			index322 = 0;
			index324 = 0;
			index331 = 0;
			index335 = 0;
			index338 = 0;
			index340 = 0;
			index341 = 0;
			index347 = 0;
			index348 = 0;
			index352 = 0;
			index355 = 0;
			index357 = 0;
			index358 = 0;
			index364 = 0;
			index366 = 0;
			index371 = 0;
		}

		/**
		 * Blank final, set to 0 in the static block after the arrays; the RUNTIME_VALUE fields run
		 * from 1 to 235 and are interleaved with INDEX_ constants.
		 */
		public static final int RUNTIME_VALUE_1;
		public static final int RUNTIME_VALUE_2;
		/**
		 * The first number in each INDEX_ name is its value and the second counts repeats of that
		 * value: INDEX_4_1, INDEX_4_2 and INDEX_4_3 are all 4. A new field with an existing value
		 * takes the next free count.
		 */
		public static final int INDEX_20_1 = 20;
		public static final int INDEX_3_1 = 3;
		public static final int INDEX_4_1 = 4;
		public static final int INDEX_26_1 = 26;
		public static final int INDEX_78_1 = 78;
		public static final int RUNTIME_VALUE_3;
		public static final int INDEX_5_1 = 5;
		public static final int RUNTIME_VALUE_4;
		public static final int INDEX_4_2 = 4;
		public static final int INDEX_6_1 = 6;
		/**
		 * INDEX_0_1 is the first of twenty-six fields equal to 0 (INDEX_0_1 to INDEX_0_26), each a
		 * separate compile-time constant.
		 */
		public static final int INDEX_0_1 = 0;
		public static final int RUNTIME_VALUE_5;
		public static final int INDEX_7_1 = 7;
		public static final int RUNTIME_VALUE_6;
		public static final int INDEX_0_2 = 0;
		public static final int RUNTIME_VALUE_7;
		public static final int RUNTIME_VALUE_8;
		public static final int INDEX_21_1 = 21;
		public static final int INDEX_4_3 = 4;
		public static final int INDEX_5_2 = 5;
		public static final int INDEX_27_1 = 27;
		public static final int INDEX_79_1 = 79;
		public static final int RUNTIME_VALUE_9;
		public static final int INDEX_6_2 = 6;
		public static final int RUNTIME_VALUE_10;
		public static final int INDEX_5_3 = 5;
		public static final int INDEX_1_1 = 1;
		public static final int RUNTIME_VALUE_11;
		public static final int INDEX_8_1 = 8;
		public static final int INDEX_0_3 = 0;
		public static final int RUNTIME_VALUE_12;
		public static final int RUNTIME_VALUE_13;
		public static final int INDEX_22_1 = 22;
		public static final int INDEX_5_4 = 5;
		public static final int INDEX_6_3 = 6;
		public static final int INDEX_28_1 = 28;
		public static final int INDEX_80_1 = 80;
		public static final int RUNTIME_VALUE_14;
		public static final int INDEX_7_2 = 7;
		public static final int RUNTIME_VALUE_15;
		public static final int INDEX_6_4 = 6;
		public static final int INDEX_0_4 = 0;
		public static final int RUNTIME_VALUE_16;
		public static final int INDEX_9_1 = 9;
		public static final int INDEX_0_5 = 0;
		public static final int INDEX_0_6 = 0;
		public static final int RUNTIME_VALUE_17;
		public static final int RUNTIME_VALUE_18;
		public static final int INDEX_23_1 = 23;
		public static final int INDEX_6_5 = 6;
		public static final int INDEX_29_1 = 29;
		public static final int INDEX_81_1 = 81;
		public static final int RUNTIME_VALUE_19;
		public static final int INDEX_8_2 = 8;
		public static final int RUNTIME_VALUE_20;
		public static final int INDEX_7_3 = 7;
		public static final int INDEX_1_2 = 1;
		public static final int RUNTIME_VALUE_21;
		public static final int RUNTIME_VALUE_22;
		public static final int INDEX_10_1 = 10;
		public static final int INDEX_0_7 = 0;
		public static final int INDEX_1_3 = 1;
		public static final int INDEX_1_4 = 1;
		public static final int RUNTIME_VALUE_23;
		public static final int RUNTIME_VALUE_24;
		public static final int INDEX_24_1 = 24;
		public static final int INDEX_0_8 = 0;
		public static final int INDEX_7_4 = 7;
		public static final int INDEX_0_9 = 0;
		public static final int INDEX_30_1 = 30;
		public static final int INDEX_82_1 = 82;
		public static final int RUNTIME_VALUE_25;
		public static final int INDEX_9_2 = 9;
		public static final int RUNTIME_VALUE_26;
		public static final int INDEX_2_1 = 2;
		public static final int RUNTIME_VALUE_27;
		public static final int RUNTIME_VALUE_28;
		public static final int INDEX_11_1 = 11;
		public static final int RUNTIME_VALUE_29;
		public static final int INDEX_2_2 = 2;
		public static final int RUNTIME_VALUE_30;
		public static final int RUNTIME_VALUE_31;
		public static final int INDEX_25_1 = 25;
		public static final int INDEX_1_5 = 1;
		public static final int INDEX_1_6 = 1;
		public static final int INDEX_31_1 = 31;
		public static final int INDEX_83_1 = 83;
		public static final int INDEX_10_2 = 10;
		public static final int RUNTIME_VALUE_32;
		public static final int INDEX_0_10 = 0;
		public static final int INDEX_3_2 = 3;
		public static final int RUNTIME_VALUE_33;
		public static final int RUNTIME_VALUE_34;
		public static final int INDEX_12_1 = 12;
		public static final int INDEX_0_11 = 0;
		public static final int RUNTIME_VALUE_35;
		public static final int INDEX_3_3 = 3;
		public static final int RUNTIME_VALUE_36;
		public static final int RUNTIME_VALUE_37;
		public static final int INDEX_26_2 = 26;
		public static final int INDEX_2_3 = 2;
		public static final int INDEX_0_12 = 0;
		public static final int INDEX_2_4 = 2;
		public static final int INDEX_32_1 = 32;
		public static final int INDEX_84_1 = 84;
		public static final int RUNTIME_VALUE_38;
		public static final int INDEX_11_2 = 11;
		public static final int RUNTIME_VALUE_39;
		public static final int INDEX_4_4 = 4;
		public static final int RUNTIME_VALUE_40;
		public static final int RUNTIME_VALUE_41;
		public static final int INDEX_13_1 = 13;
		public static final int INDEX_1_7 = 1;
		public static final int INDEX_4_5 = 4;
		public static final int RUNTIME_VALUE_42;
		public static final int RUNTIME_VALUE_43;
		public static final int INDEX_27_2 = 27;
		public static final int INDEX_3_4 = 3;
		public static final int INDEX_1_8 = 1;
		public static final int INDEX_3_5 = 3;
		public static final int INDEX_33_1 = 33;
		public static final int INDEX_85_1 = 85;
		public static final int RUNTIME_VALUE_44;
		public static final int INDEX_12_2 = 12;
		public static final int RUNTIME_VALUE_45;
		public static final int RUNTIME_VALUE_46;
		public static final int INDEX_5_5 = 5;
		public static final int RUNTIME_VALUE_47;
		public static final int INDEX_14_1 = 14;
		public static final int INDEX_0_13 = 0;
		public static final int INDEX_5_6 = 5;
		public static final int RUNTIME_VALUE_48;
		public static final int RUNTIME_VALUE_49;
		public static final int INDEX_28_2 = 28;
		public static final int INDEX_4_6 = 4;
		public static final int INDEX_2_5 = 2;
		public static final int INDEX_4_7 = 4;
		public static final int INDEX_34_1 = 34;
		public static final int INDEX_86_1 = 86;
		public static final int RUNTIME_VALUE_50;
		public static final int RUNTIME_VALUE_51;
		public static final int RUNTIME_VALUE_52;
		public static final int INDEX_6_6 = 6;
		public static final int INDEX_0_14 = 0;
		public static final int RUNTIME_VALUE_53;
		public static final int INDEX_15_1 = 15;
		public static final int INDEX_0_15 = 0;
		public static final int RUNTIME_VALUE_54;
		public static final int INDEX_6_7 = 6;
		public static final int INDEX_11_3 = 11;
		public static final int RUNTIME_VALUE_55;
		public static final int INDEX_29_2 = 29;
		public static final int INDEX_5_7 = 5;
		public static final int INDEX_3_6 = 3;
		public static final int INDEX_5_8 = 5;
		public static final int INDEX_35_1 = 35;
		public static final int INDEX_87_1 = 87;
		public static final int RUNTIME_VALUE_56;
		public static final int RUNTIME_VALUE_57;
		public static final int RUNTIME_VALUE_58;
		public static final int RUNTIME_VALUE_59;
		public static final int INDEX_7_5 = 7;
		public static final int INDEX_1_9 = 1;
		public static final int RUNTIME_VALUE_60;
		public static final int INDEX_16_1 = 16;
		public static final int INDEX_1_10 = 1;
		public static final int RUNTIME_VALUE_61;
		public static final int INDEX_7_6 = 7;
		public static final int RUNTIME_VALUE_62;
		public static final int RUNTIME_VALUE_63;
		public static final int INDEX_6_8 = 6;
		public static final int INDEX_4_8 = 4;
		public static final int INDEX_6_9 = 6;
		public static final int INDEX_36_1 = 36;
		public static final int INDEX_88_1 = 88;
		public static final int RUNTIME_VALUE_64;
		public static final int RUNTIME_VALUE_65;
		public static final int RUNTIME_VALUE_66;
		public static final int INDEX_8_3 = 8;
		public static final int INDEX_2_6 = 2;
		public static final int INDEX_17_1 = 17;
		public static final int INDEX_2_7 = 2;
		public static final int RUNTIME_VALUE_67;
		public static final int INDEX_8_4 = 8;
		public static final int INDEX_13_2 = 13;
		public static final int RUNTIME_VALUE_68;
		public static final int RUNTIME_VALUE_69;
		public static final int INDEX_7_7 = 7;
		public static final int INDEX_5_9 = 5;
		public static final int INDEX_7_8 = 7;
		public static final int INDEX_37_1 = 37;
		public static final int INDEX_89_1 = 89;
		public static final int RUNTIME_VALUE_70;
		public static final int RUNTIME_VALUE_71;
		public static final int RUNTIME_VALUE_72;
		public static final int RUNTIME_VALUE_73;
		public static final int INDEX_9_3 = 9;
		public static final int INDEX_3_7 = 3;
		public static final int RUNTIME_VALUE_74;
		public static final int INDEX_18_1 = 18;
		public static final int INDEX_3_8 = 3;
		public static final int RUNTIME_VALUE_75;
		public static final int INDEX_9_4 = 9;
		public static final int RUNTIME_VALUE_76;
		public static final int RUNTIME_VALUE_77;
		public static final int RUNTIME_VALUE_78;
		public static final int INDEX_8_5 = 8;
		public static final int INDEX_8_6 = 8;
		public static final int INDEX_38_1 = 38;
		public static final int INDEX_90_1 = 90;
		public static final int RUNTIME_VALUE_79;
		public static final int RUNTIME_VALUE_80;
		public static final int RUNTIME_VALUE_81;
		public static final int RUNTIME_VALUE_82;
		public static final int INDEX_4_9 = 4;
		public static final int RUNTIME_VALUE_83;
		public static final int INDEX_19_1 = 19;
		public static final int INDEX_4_10 = 4;
		public static final int RUNTIME_VALUE_84;
		public static final int INDEX_10_3 = 10;
		public static final int INDEX_15_2 = 15;
		public static final int RUNTIME_VALUE_85;
		public static final int RUNTIME_VALUE_86;
		public static final int INDEX_9_5 = 9;
		public static final int INDEX_0_16 = 0;
		public static final int INDEX_9_6 = 9;
		public static final int INDEX_39_1 = 39;
		public static final int INDEX_91_1 = 91;
		public static final int RUNTIME_VALUE_87;
		public static final int RUNTIME_VALUE_88;
		public static final int RUNTIME_VALUE_89;
		public static final int RUNTIME_VALUE_90;
		public static final int RUNTIME_VALUE_91;
		public static final int INDEX_20_2 = 20;
		public static final int INDEX_5_10 = 5;
		public static final int RUNTIME_VALUE_92;
		public static final int INDEX_11_4 = 11;
		public static final int RUNTIME_VALUE_93;
		public static final int RUNTIME_VALUE_94;
		public static final int INDEX_10_4 = 10;
		public static final int INDEX_1_11 = 1;
		public static final int INDEX_10_5 = 10;
		public static final int INDEX_40_1 = 40;
		public static final int INDEX_92_1 = 92;
		public static final int RUNTIME_VALUE_95;
		public static final int RUNTIME_VALUE_96;
		public static final int RUNTIME_VALUE_97;
		public static final int RUNTIME_VALUE_98;
		public static final int RUNTIME_VALUE_99;
		public static final int RUNTIME_VALUE_100;
		public static final int RUNTIME_VALUE_101;
		public static final int INDEX_21_2 = 21;
		public static final int INDEX_6_10 = 6;
		public static final int RUNTIME_VALUE_102;
		public static final int INDEX_12_3 = 12;
		public static final int RUNTIME_VALUE_103;
		public static final int RUNTIME_VALUE_104;
		public static final int RUNTIME_VALUE_105;
		public static final int INDEX_11_5 = 11;
		public static final int INDEX_11_6 = 11;
		public static final int INDEX_41_1 = 41;
		public static final int INDEX_93_1 = 93;
		public static final int RUNTIME_VALUE_106;
		public static final int RUNTIME_VALUE_107;
		public static final int RUNTIME_VALUE_108;
		public static final int RUNTIME_VALUE_109;
		public static final int RUNTIME_VALUE_110;
		public static final int RUNTIME_VALUE_111;
		public static final int INDEX_22_2 = 22;
		public static final int INDEX_7_9 = 7;
		public static final int RUNTIME_VALUE_112;
		public static final int INDEX_13_3 = 13;
		public static final int RUNTIME_VALUE_113;
		public static final int RUNTIME_VALUE_114;
		public static final int INDEX_12_4 = 12;
		public static final int INDEX_0_17 = 0;
		public static final int INDEX_12_5 = 12;
		public static final int INDEX_42_1 = 42;
		public static final int INDEX_94_1 = 94;
		public static final int RUNTIME_VALUE_115;
		public static final int RUNTIME_VALUE_116;
		public static final int RUNTIME_VALUE_117;
		public static final int RUNTIME_VALUE_118;
		public static final int RUNTIME_VALUE_119;
		public static final int INDEX_5_11 = 5;
		public static final int INDEX_8_7 = 8;
		public static final int RUNTIME_VALUE_120;
		public static final int RUNTIME_VALUE_121;
		public static final int INDEX_52_1 = 52;
		public static final int RUNTIME_VALUE_122;
		public static final int INDEX_13_4 = 13;
		public static final int INDEX_1_12 = 1;
		public static final int INDEX_13_5 = 13;
		public static final int INDEX_43_1 = 43;
		public static final int INDEX_95_1 = 95;
		public static final int RUNTIME_VALUE_123;
		public static final int RUNTIME_VALUE_124;
		public static final int RUNTIME_VALUE_125;
		public static final int INDEX_0_18 = 0;
		public static final int RUNTIME_VALUE_126;
		public static final int INDEX_6_11 = 6;
		public static final int INDEX_0_19 = 0;
		public static final int INDEX_9_7 = 9;
		public static final int RUNTIME_VALUE_127;
		public static final int RUNTIME_VALUE_128;
		public static final int RUNTIME_VALUE_129;
		public static final int INDEX_53_1 = 53;
		public static final int INDEX_14_2 = 14;
		public static final int INDEX_2_8 = 2;
		public static final int INDEX_14_3 = 14;
		public static final int INDEX_44_1 = 44;
		public static final int INDEX_96_1 = 96;
		public static final int RUNTIME_VALUE_130;
		public static final int RUNTIME_VALUE_131;
		public static final int RUNTIME_VALUE_132;
		public static final int RUNTIME_VALUE_133;
		public static final int INDEX_1_13 = 1;
		public static final int RUNTIME_VALUE_134;
		public static final int INDEX_7_10 = 7;
		public static final int INDEX_1_14 = 1;
		public static final int INDEX_10_6 = 10;
		public static final int RUNTIME_VALUE_135;
		public static final int RUNTIME_VALUE_136;
		public static final int RUNTIME_VALUE_137;
		public static final int INDEX_0_20 = 0;
		public static final int INDEX_15_3 = 15;
		public static final int INDEX_3_9 = 3;
		public static final int INDEX_15_4 = 15;
		public static final int INDEX_45_1 = 45;
		public static final int INDEX_97_1 = 97;
		public static final int RUNTIME_VALUE_138;
		public static final int RUNTIME_VALUE_139;
		public static final int RUNTIME_VALUE_140;
		public static final int RUNTIME_VALUE_141;
		public static final int INDEX_2_9 = 2;
		public static final int RUNTIME_VALUE_142;
		public static final int RUNTIME_VALUE_143;
		public static final int INDEX_2_10 = 2;
		public static final int INDEX_11_7 = 11;
		public static final int RUNTIME_VALUE_144;
		public static final int RUNTIME_VALUE_145;
		public static final int RUNTIME_VALUE_146;
		public static final int RUNTIME_VALUE_147;
		public static final int INDEX_1_15 = 1;
		public static final int INDEX_16_2 = 16;
		public static final int INDEX_16_3 = 16;
		public static final int INDEX_46_1 = 46;
		public static final int INDEX_98_1 = 98;
		public static final int RUNTIME_VALUE_148;
		public static final int RUNTIME_VALUE_149;
		public static final int RUNTIME_VALUE_150;
		public static final int RUNTIME_VALUE_151;
		public static final int INDEX_3_10 = 3;
		public static final int RUNTIME_VALUE_152;
		public static final int RUNTIME_VALUE_153;
		public static final int INDEX_3_11 = 3;
		public static final int RUNTIME_VALUE_154;
		public static final int RUNTIME_VALUE_155;
		public static final int RUNTIME_VALUE_156;
		public static final int RUNTIME_VALUE_157;
		public static final int INDEX_2_11 = 2;
		public static final int INDEX_17_2 = 17;
		public static final int RUNTIME_VALUE_158;
		public static final int INDEX_17_3 = 17;
		public static final int INDEX_47_1 = 47;
		public static final int INDEX_99_1 = 99;
		public static final int RUNTIME_VALUE_159;
		public static final int RUNTIME_VALUE_160;
		public static final int RUNTIME_VALUE_161;
		public static final int RUNTIME_VALUE_162;
		public static final int INDEX_4_11 = 4;
		public static final int RUNTIME_VALUE_163;
		public static final int INDEX_4_12 = 4;
		public static final int RUNTIME_VALUE_164;
		public static final int RUNTIME_VALUE_165;
		public static final int RUNTIME_VALUE_166;
		public static final int RUNTIME_VALUE_167;
		public static final int RUNTIME_VALUE_168;
		public static final int INDEX_3_12 = 3;
		public static final int INDEX_18_2 = 18;
		public static final int RUNTIME_VALUE_169;
		public static final int INDEX_18_3 = 18;
		public static final int INDEX_48_1 = 48;
		public static final int INDEX_100_1 = 100;
		public static final int RUNTIME_VALUE_170;
		public static final int RUNTIME_VALUE_171;
		public static final int RUNTIME_VALUE_172;
		public static final int RUNTIME_VALUE_173;
		public static final int INDEX_5_12 = 5;
		public static final int RUNTIME_VALUE_174;
		public static final int RUNTIME_VALUE_175;
		public static final int INDEX_5_13 = 5;
		public static final int RUNTIME_VALUE_176;
		public static final int RUNTIME_VALUE_177;
		public static final int RUNTIME_VALUE_178;
		public static final int INDEX_4_13 = 4;
		public static final int INDEX_19_2 = 19;
		public static final int RUNTIME_VALUE_179;
		public static final int INDEX_19_3 = 19;
		public static final int INDEX_49_1 = 49;
		public static final int INDEX_101_1 = 101;
		public static final int RUNTIME_VALUE_180;
		public static final int RUNTIME_VALUE_181;
		public static final int RUNTIME_VALUE_182;
		public static final int RUNTIME_VALUE_183;
		public static final int INDEX_6_12 = 6;
		public static final int RUNTIME_VALUE_184;
		public static final int RUNTIME_VALUE_185;
		public static final int INDEX_6_13 = 6;
		public static final int RUNTIME_VALUE_186;
		public static final int RUNTIME_VALUE_187;
		public static final int RUNTIME_VALUE_188;
		public static final int RUNTIME_VALUE_189;
		public static final int RUNTIME_VALUE_190;
		public static final int INDEX_20_3 = 20;
		public static final int RUNTIME_VALUE_191;
		public static final int INDEX_20_4 = 20;
		public static final int INDEX_50_1 = 50;
		public static final int INDEX_102_1 = 102;
		public static final int RUNTIME_VALUE_192;
		public static final int RUNTIME_VALUE_193;
		public static final int RUNTIME_VALUE_194;
		public static final int INDEX_7_11 = 7;
		public static final int RUNTIME_VALUE_195;
		public static final int INDEX_7_12 = 7;
		public static final int RUNTIME_VALUE_196;
		public static final int RUNTIME_VALUE_197;
		public static final int RUNTIME_VALUE_198;
		public static final int RUNTIME_VALUE_199;
		public static final int INDEX_0_21 = 0;
		public static final int INDEX_21_3 = 21;
		public static final int RUNTIME_VALUE_200;
		public static final int INDEX_51_1 = 51;
		public static final int INDEX_103_1 = 103;
		public static final int RUNTIME_VALUE_201;
		public static final int RUNTIME_VALUE_202;
		public static final int RUNTIME_VALUE_203;
		public static final int RUNTIME_VALUE_204;
		public static final int INDEX_8_8 = 8;
		public static final int RUNTIME_VALUE_205;
		public static final int RUNTIME_VALUE_206;
		public static final int INDEX_8_9 = 8;
		public static final int INDEX_0_22 = 0;
		public static final int RUNTIME_VALUE_207;
		public static final int RUNTIME_VALUE_208;
		public static final int RUNTIME_VALUE_209;
		public static final int INDEX_1_16 = 1;
		public static final int INDEX_22_3 = 22;
		public static final int RUNTIME_VALUE_210;
		public static final int INDEX_0_23 = 0;
		public static final int INDEX_52_2 = 52;
		public static final int INDEX_104_1 = 104;
		public static final int RUNTIME_VALUE_211;
		public static final int RUNTIME_VALUE_212;
		public static final int RUNTIME_VALUE_213;
		public static final int RUNTIME_VALUE_214;
		public static final int INDEX_9_8 = 9;
		public static final int RUNTIME_VALUE_215;
		public static final int RUNTIME_VALUE_216;
		public static final int INDEX_1_17 = 1;
		public static final int INDEX_0_24 = 0;
		public static final int RUNTIME_VALUE_217;
		public static final int RUNTIME_VALUE_218;
		public static final int INDEX_2_12 = 2;
		public static final int INDEX_23_2 = 23;
		public static final int RUNTIME_VALUE_219;
		public static final int INDEX_1_18 = 1;
		public static final int INDEX_53_2 = 53;
		public static final int INDEX_105_1 = 105;
		public static final int RUNTIME_VALUE_220;
		public static final int RUNTIME_VALUE_221;
		public static final int INDEX_13_6 = 13;
		public static final int INDEX_10_7 = 10;
		public static final int RUNTIME_VALUE_222;
		public static final int RUNTIME_VALUE_223;
		public static final int INDEX_2_13 = 2;
		public static final int INDEX_1_19 = 1;
		public static final int RUNTIME_VALUE_224;
		public static final int RUNTIME_VALUE_225;
		public static final int RUNTIME_VALUE_226;
		public static final int INDEX_24_2 = 24;
		public static final int RUNTIME_VALUE_227;
		public static final int INDEX_2_14 = 2;
		public static final int INDEX_54_1 = 54;
		public static final int INDEX_106_1 = 106;
		public static final int RUNTIME_VALUE_228;
		public static final int RUNTIME_VALUE_229;
		public static final int INDEX_0_25 = 0;
		public static final int INDEX_14_4 = 14;
		public static final int INDEX_11_8 = 11;
		public static final int RUNTIME_VALUE_230;
		public static final int RUNTIME_VALUE_231;
		public static final int RUNTIME_VALUE_232;
		public static final int INDEX_3_13 = 3;
		public static final int INDEX_2_15 = 2;
		public static final int RUNTIME_VALUE_233;
		public static final int RUNTIME_VALUE_234;
		public static final int RUNTIME_VALUE_235;
		public static final int INDEX_0_26 = 0;
		/**
		 * First of ninety-three array fields that the static block sets to null. A final array
		 * field fixes the reference, so these stay null; reading their length or an element throws
		 * NullPointerException, and callers must check for null first.
		 */
		public static final int[] ATTRS_1;
		public static final int[] ATTRS_2;
		public static final int[] ATTRS_3;
		public static final int[] ATTRS_4;
		public static final int[] ATTRS_5;
		public static final int[] ATTRS_6;
		public static final int[] ATTRS_7;
		public static final int[] ATTRS_8;
		public static final int[] ATTRS_9;
		public static final int[] ATTRS_10;
		public static final int[] ATTRS_11;
		public static final int[] ATTRS_12;
		public static final int[] ATTRS_13;
		public static final int[] ATTRS_14;
		public static final int[] ATTRS_15;
		public static final int[] ATTRS_16;
		public static final int[] ATTRS_17;
		public static final int[] ATTRS_18;
		public static final int[] ATTRS_19;
		public static final int[] ATTRS_20;
		public static final int[] ATTRS_21;
		public static final int[] ATTRS_22;
		public static final int[] ATTRS_23;
		public static final int[] ATTRS_24;
		public static final int[] ATTRS_25;
		public static final int[] ATTRS_26;
		public static final int[] ATTRS_27;
		public static final int[] ATTRS_28;
		public static final int[] ATTRS_29;
		public static final int[] ATTRS_30;
		public static final int[] ATTRS_31;
		public static final int[] ATTRS_32;
		public static final int[] ATTRS_33;
		public static final int[] ATTRS_34;
		public static final int[] ATTRS_35;
		public static final int[] ATTRS_36;
		public static final int[] ATTRS_37;
		public static final int[] ATTRS_38;
		public static final int[] ATTRS_39;
		public static final int[] ATTRS_40;
		public static final int[] ATTRS_41;
		public static final int[] ATTRS_42;
		public static final int[] ATTRS_43;
		public static final int[] ATTRS_44;
		public static final int[] ATTRS_45;
		public static final int[] ATTRS_46;
		public static final int[] ATTRS_47;
		public static final int[] ATTRS_48;
		public static final int[] ATTRS_49;
		public static final int[] ATTRS_50;
		public static final int[] ATTRS_51;
		public static final int[] ATTRS_52;
		public static final int[] ATTRS_53;
		public static final int[] ATTRS_54;
		public static final int[] ATTRS_55;
		public static final int[] ATTRS_56;
		public static final int[] ATTRS_57;
		public static final int[] ATTRS_58;
		public static final int[] ATTRS_59;
		public static final int[] ATTRS_60;
		public static final int[] ATTRS_61;
		public static final int[] ATTRS_62;
		public static final int[] ATTRS_63;
		public static final int[] ATTRS_64;
		public static final int[] ATTRS_65;
		public static final int[] ATTRS_66;
		public static final int[] ATTRS_67;
		public static final int[] ATTRS_68;
		public static final int[] ATTRS_69;
		public static final int[] ATTRS_70;
		public static final int[] ATTRS_71;
		public static final int[] ATTRS_72;
		public static final int[] ATTRS_73;
		public static final int[] ATTRS_74;
		public static final int[] ATTRS_75;
		public static final int[] ATTRS_76;
		public static final int[] ATTRS_77;
		public static final int[] ATTRS_78;
		public static final int[] ATTRS_79;
		public static final int[] ATTRS_80;
		public static final int[] ATTRS_81;
		public static final int[] ATTRS_82;
		public static final int[] ATTRS_83;
		public static final int[] ATTRS_84;
		public static final int[] ATTRS_85;
		public static final int[] ATTRS_86;
		public static final int[] ATTRS_87;
		public static final int[] ATTRS_88;
		public static final int[] ATTRS_89;
		public static final int[] ATTRS_90;
		public static final int[] ATTRS_91;
		public static final int[] ATTRS_92;
		public static final int[] ATTRS_93;

		static {
			// Assigns 0 to all 235 RUNTIME_VALUE fields and then null to the ninety-three ATTRS
			// arrays; each blank final needs exactly one assignment here for the class to compile.
			RUNTIME_VALUE_1 = 0;
			RUNTIME_VALUE_2 = 0;
			RUNTIME_VALUE_3 = 0;
			RUNTIME_VALUE_4 = 0;
			RUNTIME_VALUE_5 = 0;
			RUNTIME_VALUE_6 = 0;
			RUNTIME_VALUE_7 = 0;
			RUNTIME_VALUE_8 = 0;
			RUNTIME_VALUE_9 = 0;
			RUNTIME_VALUE_10 = 0;
			RUNTIME_VALUE_11 = 0;
			RUNTIME_VALUE_12 = 0;
			RUNTIME_VALUE_13 = 0;
			RUNTIME_VALUE_14 = 0;
			RUNTIME_VALUE_15 = 0;
			RUNTIME_VALUE_16 = 0;
			RUNTIME_VALUE_17 = 0;
			RUNTIME_VALUE_18 = 0;
			RUNTIME_VALUE_19 = 0;
			RUNTIME_VALUE_20 = 0;
			RUNTIME_VALUE_21 = 0;
			RUNTIME_VALUE_22 = 0;
			RUNTIME_VALUE_23 = 0;
			RUNTIME_VALUE_24 = 0;
			RUNTIME_VALUE_25 = 0;
			RUNTIME_VALUE_26 = 0;
			RUNTIME_VALUE_27 = 0;
			RUNTIME_VALUE_28 = 0;
			RUNTIME_VALUE_29 = 0;
			RUNTIME_VALUE_30 = 0;
			RUNTIME_VALUE_31 = 0;
			RUNTIME_VALUE_32 = 0;
			RUNTIME_VALUE_33 = 0;
			RUNTIME_VALUE_34 = 0;
			RUNTIME_VALUE_35 = 0;
			RUNTIME_VALUE_36 = 0;
			RUNTIME_VALUE_37 = 0;
			RUNTIME_VALUE_38 = 0;
			RUNTIME_VALUE_39 = 0;
			RUNTIME_VALUE_40 = 0;
			RUNTIME_VALUE_41 = 0;
			RUNTIME_VALUE_42 = 0;
			RUNTIME_VALUE_43 = 0;
			RUNTIME_VALUE_44 = 0;
			RUNTIME_VALUE_45 = 0;
			RUNTIME_VALUE_46 = 0;
			RUNTIME_VALUE_47 = 0;
			RUNTIME_VALUE_48 = 0;
			RUNTIME_VALUE_49 = 0;
			RUNTIME_VALUE_50 = 0;
			RUNTIME_VALUE_51 = 0;
			RUNTIME_VALUE_52 = 0;
			RUNTIME_VALUE_53 = 0;
			RUNTIME_VALUE_54 = 0;
			RUNTIME_VALUE_55 = 0;
			RUNTIME_VALUE_56 = 0;
			RUNTIME_VALUE_57 = 0;
			RUNTIME_VALUE_58 = 0;
			RUNTIME_VALUE_59 = 0;
			RUNTIME_VALUE_60 = 0;
			RUNTIME_VALUE_61 = 0;
			RUNTIME_VALUE_62 = 0;
			RUNTIME_VALUE_63 = 0;
			RUNTIME_VALUE_64 = 0;
			RUNTIME_VALUE_65 = 0;
			RUNTIME_VALUE_66 = 0;
			RUNTIME_VALUE_67 = 0;
			RUNTIME_VALUE_68 = 0;
			RUNTIME_VALUE_69 = 0;
			RUNTIME_VALUE_70 = 0;
			RUNTIME_VALUE_71 = 0;
			RUNTIME_VALUE_72 = 0;
			RUNTIME_VALUE_73 = 0;
			RUNTIME_VALUE_74 = 0;
			RUNTIME_VALUE_75 = 0;
			RUNTIME_VALUE_76 = 0;
			RUNTIME_VALUE_77 = 0;
			RUNTIME_VALUE_78 = 0;
			RUNTIME_VALUE_79 = 0;
			RUNTIME_VALUE_80 = 0;
			RUNTIME_VALUE_81 = 0;
			RUNTIME_VALUE_82 = 0;
			RUNTIME_VALUE_83 = 0;
			RUNTIME_VALUE_84 = 0;
			RUNTIME_VALUE_85 = 0;
			RUNTIME_VALUE_86 = 0;
			RUNTIME_VALUE_87 = 0;
			RUNTIME_VALUE_88 = 0;
			RUNTIME_VALUE_89 = 0;
			RUNTIME_VALUE_90 = 0;
			RUNTIME_VALUE_91 = 0;
			RUNTIME_VALUE_92 = 0;
			RUNTIME_VALUE_93 = 0;
			RUNTIME_VALUE_94 = 0;
			RUNTIME_VALUE_95 = 0;
			RUNTIME_VALUE_96 = 0;
			RUNTIME_VALUE_97 = 0;
			RUNTIME_VALUE_98 = 0;
			RUNTIME_VALUE_99 = 0;
			RUNTIME_VALUE_100 = 0;
			RUNTIME_VALUE_101 = 0;
			RUNTIME_VALUE_102 = 0;
			RUNTIME_VALUE_103 = 0;
			RUNTIME_VALUE_104 = 0;
			RUNTIME_VALUE_105 = 0;
			RUNTIME_VALUE_106 = 0;
			RUNTIME_VALUE_107 = 0;
			RUNTIME_VALUE_108 = 0;
			RUNTIME_VALUE_109 = 0;
			RUNTIME_VALUE_110 = 0;
			RUNTIME_VALUE_111 = 0;
			RUNTIME_VALUE_112 = 0;
			RUNTIME_VALUE_113 = 0;
			RUNTIME_VALUE_114 = 0;
			RUNTIME_VALUE_115 = 0;
			RUNTIME_VALUE_116 = 0;
			RUNTIME_VALUE_117 = 0;
			RUNTIME_VALUE_118 = 0;
			RUNTIME_VALUE_119 = 0;
			RUNTIME_VALUE_120 = 0;
			RUNTIME_VALUE_121 = 0;
			RUNTIME_VALUE_122 = 0;
			RUNTIME_VALUE_123 = 0;
			RUNTIME_VALUE_124 = 0;
			RUNTIME_VALUE_125 = 0;
			RUNTIME_VALUE_126 = 0;
			RUNTIME_VALUE_127 = 0;
			RUNTIME_VALUE_128 = 0;
			RUNTIME_VALUE_129 = 0;
			RUNTIME_VALUE_130 = 0;
			RUNTIME_VALUE_131 = 0;
			RUNTIME_VALUE_132 = 0;
			RUNTIME_VALUE_133 = 0;
			RUNTIME_VALUE_134 = 0;
			RUNTIME_VALUE_135 = 0;
			RUNTIME_VALUE_136 = 0;
			RUNTIME_VALUE_137 = 0;
			RUNTIME_VALUE_138 = 0;
			RUNTIME_VALUE_139 = 0;
			RUNTIME_VALUE_140 = 0;
			RUNTIME_VALUE_141 = 0;
			RUNTIME_VALUE_142 = 0;
			RUNTIME_VALUE_143 = 0;
			RUNTIME_VALUE_144 = 0;
			RUNTIME_VALUE_145 = 0;
			RUNTIME_VALUE_146 = 0;
			RUNTIME_VALUE_147 = 0;
			RUNTIME_VALUE_148 = 0;
			RUNTIME_VALUE_149 = 0;
			RUNTIME_VALUE_150 = 0;
			RUNTIME_VALUE_151 = 0;
			RUNTIME_VALUE_152 = 0;
			RUNTIME_VALUE_153 = 0;
			RUNTIME_VALUE_154 = 0;
			RUNTIME_VALUE_155 = 0;
			RUNTIME_VALUE_156 = 0;
			RUNTIME_VALUE_157 = 0;
			RUNTIME_VALUE_158 = 0;
			RUNTIME_VALUE_159 = 0;
			RUNTIME_VALUE_160 = 0;
			RUNTIME_VALUE_161 = 0;
			RUNTIME_VALUE_162 = 0;
			RUNTIME_VALUE_163 = 0;
			RUNTIME_VALUE_164 = 0;
			RUNTIME_VALUE_165 = 0;
			RUNTIME_VALUE_166 = 0;
			RUNTIME_VALUE_167 = 0;
			RUNTIME_VALUE_168 = 0;
			RUNTIME_VALUE_169 = 0;
			RUNTIME_VALUE_170 = 0;
			RUNTIME_VALUE_171 = 0;
			RUNTIME_VALUE_172 = 0;
			RUNTIME_VALUE_173 = 0;
			RUNTIME_VALUE_174 = 0;
			RUNTIME_VALUE_175 = 0;
			RUNTIME_VALUE_176 = 0;
			RUNTIME_VALUE_177 = 0;
			RUNTIME_VALUE_178 = 0;
			RUNTIME_VALUE_179 = 0;
			RUNTIME_VALUE_180 = 0;
			RUNTIME_VALUE_181 = 0;
			RUNTIME_VALUE_182 = 0;
			RUNTIME_VALUE_183 = 0;
			RUNTIME_VALUE_184 = 0;
			RUNTIME_VALUE_185 = 0;
			RUNTIME_VALUE_186 = 0;
			RUNTIME_VALUE_187 = 0;
			RUNTIME_VALUE_188 = 0;
			RUNTIME_VALUE_189 = 0;
			RUNTIME_VALUE_190 = 0;
			RUNTIME_VALUE_191 = 0;
			RUNTIME_VALUE_192 = 0;
			RUNTIME_VALUE_193 = 0;
			RUNTIME_VALUE_194 = 0;
			RUNTIME_VALUE_195 = 0;
			RUNTIME_VALUE_196 = 0;
			RUNTIME_VALUE_197 = 0;
			RUNTIME_VALUE_198 = 0;
			RUNTIME_VALUE_199 = 0;
			RUNTIME_VALUE_200 = 0;
			RUNTIME_VALUE_201 = 0;
			RUNTIME_VALUE_202 = 0;
			RUNTIME_VALUE_203 = 0;
			RUNTIME_VALUE_204 = 0;
			RUNTIME_VALUE_205 = 0;
			RUNTIME_VALUE_206 = 0;
			RUNTIME_VALUE_207 = 0;
			RUNTIME_VALUE_208 = 0;
			RUNTIME_VALUE_209 = 0;
			RUNTIME_VALUE_210 = 0;
			RUNTIME_VALUE_211 = 0;
			RUNTIME_VALUE_212 = 0;
			RUNTIME_VALUE_213 = 0;
			RUNTIME_VALUE_214 = 0;
			RUNTIME_VALUE_215 = 0;
			RUNTIME_VALUE_216 = 0;
			RUNTIME_VALUE_217 = 0;
			RUNTIME_VALUE_218 = 0;
			RUNTIME_VALUE_219 = 0;
			RUNTIME_VALUE_220 = 0;
			RUNTIME_VALUE_221 = 0;
			RUNTIME_VALUE_222 = 0;
			RUNTIME_VALUE_223 = 0;
			RUNTIME_VALUE_224 = 0;
			RUNTIME_VALUE_225 = 0;
			RUNTIME_VALUE_226 = 0;
			RUNTIME_VALUE_227 = 0;
			RUNTIME_VALUE_228 = 0;
			RUNTIME_VALUE_229 = 0;
			RUNTIME_VALUE_230 = 0;
			RUNTIME_VALUE_231 = 0;
			RUNTIME_VALUE_232 = 0;
			RUNTIME_VALUE_233 = 0;
			RUNTIME_VALUE_234 = 0;
			RUNTIME_VALUE_235 = 0;
			// From here the block sets the ATTRS_ arrays to null; the attrSet arrays are separate
			// fields filled with data in the last static block.
			ATTRS_1 = null;
			ATTRS_2 = null;
			ATTRS_3 = null;
			ATTRS_4 = null;
			ATTRS_5 = null;
			ATTRS_6 = null;
			ATTRS_7 = null;
			ATTRS_8 = null;
			ATTRS_9 = null;
			ATTRS_10 = null;
			ATTRS_11 = null;
			ATTRS_12 = null;
			ATTRS_13 = null;
			ATTRS_14 = null;
			ATTRS_15 = null;
			ATTRS_16 = null;
			ATTRS_17 = null;
			ATTRS_18 = null;
			ATTRS_19 = null;
			ATTRS_20 = null;
			ATTRS_21 = null;
			ATTRS_22 = null;
			ATTRS_23 = null;
			ATTRS_24 = null;
			ATTRS_25 = null;
			ATTRS_26 = null;
			ATTRS_27 = null;
			ATTRS_28 = null;
			ATTRS_29 = null;
			ATTRS_30 = null;
			ATTRS_31 = null;
			ATTRS_32 = null;
			ATTRS_33 = null;
			ATTRS_34 = null;
			ATTRS_35 = null;
			ATTRS_36 = null;
			ATTRS_37 = null;
			ATTRS_38 = null;
			ATTRS_39 = null;
			ATTRS_40 = null;
			ATTRS_41 = null;
			ATTRS_42 = null;
			ATTRS_43 = null;
			ATTRS_44 = null;
			ATTRS_45 = null;
			ATTRS_46 = null;
			ATTRS_47 = null;
			ATTRS_48 = null;
			ATTRS_49 = null;
			ATTRS_50 = null;
			ATTRS_51 = null;
			ATTRS_52 = null;
			ATTRS_53 = null;
			ATTRS_54 = null;
			ATTRS_55 = null;
			ATTRS_56 = null;
			ATTRS_57 = null;
			ATTRS_58 = null;
			ATTRS_59 = null;
			ATTRS_60 = null;
			ATTRS_61 = null;
			ATTRS_62 = null;
			ATTRS_63 = null;
			ATTRS_64 = null;
			ATTRS_65 = null;
			ATTRS_66 = null;
			ATTRS_67 = null;
			ATTRS_68 = null;
			ATTRS_69 = null;
			ATTRS_70 = null;
			ATTRS_71 = null;
			ATTRS_72 = null;
			ATTRS_73 = null;
			ATTRS_74 = null;
			ATTRS_75 = null;
			ATTRS_76 = null;
			ATTRS_77 = null;
			ATTRS_78 = null;
			ATTRS_79 = null;
			ATTRS_80 = null;
			ATTRS_81 = null;
			ATTRS_82 = null;
			ATTRS_83 = null;
			ATTRS_84 = null;
			ATTRS_85 = null;
			ATTRS_86 = null;
			ATTRS_87 = null;
			ATTRS_88 = null;
			ATTRS_89 = null;
			ATTRS_90 = null;
			ATTRS_91 = null;
			ATTRS_92 = null;
			ATTRS_93 = null;
		}

		/**
		 * Index values again, from 0x00 to 0x2c among those with initializers; for example attr001
		 * = 0x0b = 11 and attr002 = 0x14 = 20. Equal values, like attr014, attr017 and attr020
		 * (all 0), are distinct fields.
		 */
		public static final int attr001 = 0x0b;
		public static final int attr002 = 0x14;
		public static final int attr003 = 0x0f;
		public static final int attr004 = 0x0d;
		public static final int attr005 = 0x01;
		public static final int attr006 = 0x02;
		public static final int attr007 = 0x06;
		public static final int attr008 = 0x0d;
		public static final int attr009 = 0x02;
		public static final int attr010 = 0x15;
		public static final int attr011 = 0x10;
		public static final int attr012 = 0x0e;
		public static final int attr013 = 0x03;
		public static final int attr014 = 0x00;
		public static final int attr015 = 0x07;
		public static final int attr016 = 0x0e;
		public static final int attr017 = 0x00;
		public static final int attr018 = 0x16;
		public static final int attr019 = 0x0f;
		public static final int attr020 = 0x00;
		public static final int attr021 = 0x04;
		public static final int attr022 = 0x01;
		public static final int attr023 = 0x08;
		public static final int attr024 = 0x0f;
		public static final int attr025 = 0x01;
		public static final int attr026 = 0x17;
		public static final int attr027 = 0x00;
		public static final int attr028 = 0x10;
		public static final int attr029 = 0x01;
		public static final int attr030 = 0x05;
		public static final int attr031 = 0x02;
		public static final int attr032 = 0x09;
		public static final int attr033 = 0x10;
		public static final int attr034 = 0x02;
		public static final int attr035 = 0x18;
		public static final int attr036 = 0x00;
		public static final int attr037 = 0x06;
		public static final int attr038 = 0x03;
		public static final int attr039 = 0x0a;
		public static final int attr040 = 0x11;
		public static final int attr041 = 0x03;
		public static final int attr042 = 0x19;
		public static final int attr043 = 0x01;
		public static final int attr044 = 0x00;
		public static final int attr045 = 0x07;
		public static final int attr046 = 0x04;
		public static final int attr047 = 0x0b;
		public static final int attr048 = 0x12;
		public static final int attr049 = 0x00;
		public static final int attr050 = 0x04;
		public static final int attr051 = 0x1a;
		public static final int attr052 = 0x02;
		public static final int attr053 = 0x13;
		public static final int attr054 = 0x01;
		public static final int attr055 = 0x08;
		public static final int attr056 = 0x05;
		public static final int attr057 = 0x0c;
		public static final int attr058 = 0x13;
		public static final int attr059 = 0x01;
		public static final int attr060 = 0x05;
		public static final int attr061 = 0x1b;
		public static final int attr062 = 0x14;
		public static final int attr063 = 0x02;
		public static final int attr064 = 0x09;
		public static final int attr065 = 0x06;
		public static final int attr066 = 0x0d;
		public static final int attr067 = 0x14;
		public static final int attr068 = 0x06;
		public static final int attr069 = 0x1c;
		public static final int attr070 = 0x0a;
		public static final int attr071 = 0x07;
		public static final int attr072 = 0x0e;
		public static final int attr073 = 0x15;
		public static final int attr074 = 0x07;
		public static final int attr075 = 0x1d;
		public static final int attr076 = 0x00;
		public static final int attr077 = 0x0b;
		public static final int attr078 = 0x0f;
		public static final int attr079 = 0x16;
		public static final int attr080 = 0x08;
		public static final int attr081 = 0x1e;
		public static final int attr082 = 0x01;
		public static final int attr083 = 0x0c;
		public static final int attr084 = 0x10;
		public static final int attr085 = 0x17;
		public static final int attr086 = 0x09;
		public static final int attr087 = 0x1f;
		public static final int attr088 = 0x02;
		public static final int attr089 = 0x0d;
		public static final int attr090 = 0x11;
		public static final int attr091 = 0x18;
		public static final int attr092 = 0x0a;
		public static final int attr093 = 0x20;
		public static final int attr094 = 0x0e;
		public static final int attr095 = 0x12;
		public static final int attr096 = 0x19;
		public static final int attr097 = 0x0b;
		public static final int attr098 = 0x21;
		public static final int attr099 = 0x0f;
		public static final int attr100 = 0x13;
		public static final int attr101 = 0x1a;
		public static final int attr102 = 0x22;
		public static final int attr103 = 0x09;
		public static final int attr104 = 0x01;
		public static final int attr105 = 0x10;
		public static final int attr106 = 0x00;
		public static final int attr107 = 0x14;
		public static final int attr108 = 0x1b;
		public static final int attr109 = 0x23;
		public static final int attr110 = 0x0a;
		public static final int attr111 = 0x02;
		public static final int attr112 = 0x11;
		public static final int attr113 = 0x01;
		public static final int attr114 = 0x15;
		public static final int attr115 = 0x1c;
		public static final int attr116 = 0x24;
		public static final int attr117 = 0x03;
		public static final int attr118 = 0x12;
		public static final int attr119 = 0x02;
		public static final int attr120 = 0x16;
		public static final int attr121 = 0x1d;
		public static final int attr122 = 0x04;
		public static final int attr123 = 0x13;
		public static final int attr124 = 0x03;
		public static final int attr125 = 0x17;
		public static final int attr126 = 0x1e;
		public static final int attr127 = 0x26;
		public static final int attr128 = 0x05;
		public static final int attr129 = 0x14;
		public static final int attr130 = 0x04;
		public static final int attr131 = 0x18;
		public static final int attr132 = 0x1f;
		public static final int attr133 = 0x27;
		public static final int attr134 = 0x06;
		public static final int attr135 = 0x05;
		public static final int attr136 = 0x20;
		public static final int attr137 = 0x28;
		public static final int attr138 = 0x07;
		public static final int attr139 = 0x06;
		public static final int attr140 = 0x00;
		public static final int attr141 = 0x21;
		public static final int attr142 = 0x00;
		public static final int attr143 = 0x03;
		public static final int attr144 = 0x08;
		public static final int attr145 = 0x07;
		public static final int attr146 = 0x01;
		public static final int attr147 = 0x22;
		public static final int attr148 = 0x01;
		public static final int attr149 = 0x00;
		public static final int attr150 = 0x08;
		public static final int attr151 = 0x02;
		public static final int attr152 = 0x23;
		public static final int attr153 = 0x02;
		public static final int attr154 = 0x01;
		public static final int attr155 = 0x00;
		public static final int attr156 = 0x09;
		public static final int attr157 = 0x03;
		public static final int attr158 = 0x24;
		public static final int attr159 = 0x03;
		public static final int attr160 = 0x02;
		public static final int attr161 = 0x01;
		public static final int attr162 = 0x04;
		public static final int attr163 = 0x25;
		public static final int attr164 = 0x04;
		public static final int attr165 = 0x03;
		public static final int attr166 = 0x02;
		public static final int attr167 = 0x05;
		public static final int attr168 = 0x26;
		public static final int attr169 = 0x05;
		public static final int attr170 = 0x04;
		public static final int attr171 = 0x00;
		public static final int attr172 = 0x03;
		public static final int attr173 = 0x06;
		public static final int attr174 = 0x27;
		public static final int attr175 = 0x06;
		public static final int attr176 = 0x05;
		public static final int attr177 = 0x01;
		public static final int attr178 = 0x04;
		public static final int attr179 = 0x02;
		public static final int attr180 = 0x07;
		public static final int attr181 = 0x28;
		public static final int attr182 = 0x06;
		public static final int attr183 = 0x02;
		public static final int attr184 = 0x05;
		public static final int attr185 = 0x03;
		public static final int attr186 = 0x08;
		public static final int attr187 = 0x29;
		public static final int attr188 = 0x00;
		public static final int attr189 = 0x01;
		public static final int attr190 = 0x03;
		public static final int attr191 = 0x06;
		public static final int attr192 = 0x09;
		public static final int attr193 = 0x2a;
		public static final int attr194 = 0x01;
		public static final int attr195 = 0x00;
		public static final int attr196 = 0x02;
		public static final int attr197 = 0x07;
		public static final int attr198 = 0x0a;
		public static final int attr199 = 0x2b;
		public static final int attr200 = 0x02;
		public static final int attr201 = 0x01;
		public static final int attr202 = 0x03;
		public static final int attr203 = 0x08;
		public static final int attr204 = 0x01;
		public static final int attr205 = 0x2c;
		public static final int attr206 = 0x03;
		public static final int attr207 = 0x00;
		public static final int attr208 = 0x02;
		public static final int attr209 = 0x04;
		public static final int attr210 = 0x09;
		public static final int attr211 = 0x02;
		public static final int attr212 = 0x0c;
		/**
		 * Start of a run of blank finals attr213 to attr385, each assigned a small integer in the
		 * last static block; for example attr213 = 45 and attr218 = 46.
		 */
		public static final int attr213;
		public static final int attr214;
		public static final int attr215;
		public static final int attr216;
		public static final int attr217;
		public static final int attr218;
		public static final int attr219;
		public static final int attr220;
		public static final int attr221;
		public static final int attr222;
		public static final int attr223;
		public static final int attr224;
		public static final int attr225;
		public static final int attr226;
		public static final int attr227;
		public static final int attr228;
		public static final int attr229;
		public static final int attr230;
		public static final int attr231;
		public static final int attr232;
		public static final int attr233;
		public static final int attr234;
		public static final int attr235;
		public static final int attr236;
		public static final int attr237;
		public static final int attr238;
		public static final int attr239;
		public static final int attr240;
		public static final int attr241;
		public static final int attr242;
		public static final int attr243;
		public static final int attr244;
		public static final int attr245;
		public static final int attr246;
		public static final int attr247;
		public static final int attr248;
		public static final int attr249;
		public static final int attr250;
		public static final int attr251;
		public static final int attr252;
		public static final int attr253;
		public static final int attr254;
		public static final int attr255;
		public static final int attr256;
		public static final int attr257;
		public static final int attr258;
		public static final int attr259;
		public static final int attr260;
		public static final int attr261;
		public static final int attr262;
		public static final int attr263;
		public static final int attr264;
		public static final int attr265;
		public static final int attr266;
		public static final int attr267;
		public static final int attr268;
		public static final int attr269;
		public static final int attr270;
		public static final int attr271;
		public static final int attr272;
		public static final int attr273;
		public static final int attr274;
		public static final int attr275;
		public static final int attr276;
		public static final int attr277;
		public static final int attr278;
		public static final int attr279;
		public static final int attr280;
		public static final int attr281;
		public static final int attr282;
		public static final int attr283;
		public static final int attr284;
		public static final int attr285;
		public static final int attr286;
		public static final int attr287;
		public static final int attr288;
		public static final int attr289;
		public static final int attr290;
		public static final int attr291;
		public static final int attr292;
		public static final int attr293;
		public static final int attr294;
		public static final int attr295;
		public static final int attr296;
		public static final int attr297;
		public static final int attr298;
		public static final int attr299;
		public static final int attr300;
		public static final int attr301;
		public static final int attr302;
		public static final int attr303;
		public static final int attr304;
		public static final int attr305;
		public static final int attr306;
		public static final int attr307;
		public static final int attr308;
		public static final int attr309;
		public static final int attr310;
		public static final int attr311;
		public static final int attr312;
		public static final int attr313;
		public static final int attr314;
		public static final int attr315;
		public static final int attr316;
		public static final int attr317;
		public static final int attr318;
		public static final int attr319;
		public static final int attr320;
		public static final int attr321;
		public static final int attr322;
		public static final int attr323;
		public static final int attr324;
		public static final int attr325;
		public static final int attr326;
		public static final int attr327;
		public static final int attr328;
		public static final int attr329;
		public static final int attr330;
		public static final int attr331;
		public static final int attr332;
		public static final int attr333;
		public static final int attr334;
		public static final int attr335;
		public static final int attr336;
		public static final int attr337;
		public static final int attr338;
		public static final int attr339;
		public static final int attr340;
		public static final int attr341;
		public static final int attr342;
		public static final int attr343;
		public static final int attr344;
		public static final int attr345;
		public static final int attr346;
		public static final int attr347;
		public static final int attr348;
		public static final int attr349;
		public static final int attr350;
		public static final int attr351;
		public static final int attr352;
		public static final int attr353;
		public static final int attr354;
		public static final int attr355;
		public static final int attr356;
		public static final int attr357;
		public static final int attr358;
		public static final int attr359;
		public static final int attr360;
		public static final int attr361;
		public static final int attr362;
		public static final int attr363;
		public static final int attr364;
		public static final int attr365;
		public static final int attr366;
		public static final int attr367;
		public static final int attr368;
		public static final int attr369;
		public static final int attr370;
		public static final int attr371;
		public static final int attr372;
		public static final int attr373;
		public static final int attr374;
		public static final int attr375;
		public static final int attr376;
		public static final int attr377;
		public static final int attr378;
		public static final int attr379;
		public static final int attr380;
		public static final int attr381;
		public static final int attr382;
		public static final int attr383;
		public static final int attr384;
		public static final int attr385;
		/**
		 * Start of ninety-four array fields filled in the last static block. final fixes only the
		 * reference: any code that gets an array can change its elements, and every later reader
		 * sees the change, because every reader shares the same object.
		 */
		public static final int[] attrSet001;
		public static final int[] attrSet002;
		public static final int[] attrSet003;
		public static final int[] attrSet004;
		public static final int[] attrSet005;
		public static final int[] attrSet006;
		public static final int[] attrSet007;
		public static final int[] attrSet008;
		public static final int[] attrSet009;
		public static final int[] attrSet010;
		public static final int[] attrSet011;
		public static final int[] attrSet012;
		public static final int[] attrSet013;
		public static final int[] attrSet014;
		public static final int[] attrSet015;
		public static final int[] attrSet016;
		public static final int[] attrSet017;
		public static final int[] attrSet018;
		public static final int[] attrSet019;
		public static final int[] attrSet020;
		public static final int[] attrSet021;
		public static final int[] attrSet022;
		public static final int[] attrSet023;
		public static final int[] attrSet024;
		public static final int[] attrSet025;
		public static final int[] attrSet026;
		public static final int[] attrSet027;
		public static final int[] attrSet028;
		public static final int[] attrSet029;
		public static final int[] attrSet030;
		public static final int[] attrSet031;
		public static final int[] attrSet032;
		public static final int[] attrSet033;
		public static final int[] attrSet034;
		public static final int[] attrSet035;
		public static final int[] attrSet036;
		public static final int[] attrSet037;
		public static final int[] attrSet038;
		public static final int[] attrSet039;
		public static final int[] attrSet040;
		public static final int[] attrSet041;
		public static final int[] attrSet042;
		public static final int[] attrSet043;
		public static final int[] attrSet044;
		public static final int[] attrSet045;
		public static final int[] attrSet046;
		public static final int[] attrSet047;
		public static final int[] attrSet048;
		public static final int[] attrSet049;
		public static final int[] attrSet050;
		public static final int[] attrSet051;
		public static final int[] attrSet052;
		public static final int[] attrSet053;
		public static final int[] attrSet054;
		public static final int[] attrSet055;
		public static final int[] attrSet056;
		public static final int[] attrSet057;
		public static final int[] attrSet058;
		public static final int[] attrSet059;
		public static final int[] attrSet060;
		public static final int[] attrSet061;
		public static final int[] attrSet062;
		public static final int[] attrSet063;
		public static final int[] attrSet064;
		public static final int[] attrSet065;
		public static final int[] attrSet066;
		public static final int[] attrSet067;
		public static final int[] attrSet068;
		public static final int[] attrSet069;
		public static final int[] attrSet070;
		public static final int[] attrSet071;
		public static final int[] attrSet072;
		public static final int[] attrSet073;
		public static final int[] attrSet074;
		public static final int[] attrSet075;
		public static final int[] attrSet076;
		public static final int[] attrSet077;
		public static final int[] attrSet078;
		public static final int[] attrSet079;
		public static final int[] attrSet080;
		public static final int[] attrSet081;
		public static final int[] attrSet082;
		public static final int[] attrSet083;
		public static final int[] attrSet084;
		public static final int[] attrSet085;
		public static final int[] attrSet086;
		public static final int[] attrSet087;
		public static final int[] attrSet088;
		public static final int[] attrSet089;
		public static final int[] attrSet090;
		public static final int[] attrSet091;
		public static final int[] attrSet092;
		public static final int[] attrSet093;
		public static final int[] attrSet094;

		// Fills the index constants and resource id arrays declared with the rest of the class.
		static {
			// Runs last among the three static blocks of Attrs, so every field assigned earlier is
			// already set. It first gives attr213 to attr385 their values in decimal, then builds
			// each attrSet array with its own new int[], so no two fields share an array object.
			attr213 = 45;
			attr214 = 4;
			attr215 = 1;
			attr216 = 3;
			attr217 = 3;
			attr218 = 46;
			attr219 = 0;
			attr220 = 5;
			attr221 = 2;
			attr222 = 4;
			attr223 = 0;
			attr224 = 0;
			attr225 = 4;
			attr226 = 14;
			attr227 = 47;
			attr228 = 1;
			attr229 = 6;
			attr230 = 3;
			attr231 = 5;
			attr232 = 1;
			attr233 = 1;
			attr234 = 5;
			attr235 = 48;
			attr236 = 2;
			attr237 = 7;
			attr238 = 4;
			attr239 = 6;
			attr240 = 0;
			attr241 = 2;
			attr242 = 6;
			attr243 = 49;
			attr244 = 3;
			attr245 = 8;
			attr246 = 5;
			attr247 = 7;
			attr248 = 0;
			attr249 = 1;
			attr250 = 0;
			attr251 = 3;
			attr252 = 7;
			attr253 = 0;
			attr254 = 50;
			attr255 = 4;
			attr256 = 9;
			attr257 = 6;
			attr258 = 8;
			attr259 = 1;
			attr260 = 2;
			attr261 = 4;
			attr262 = 8;
			attr263 = 51;
			attr264 = 5;
			attr265 = 10;
			attr266 = 7;
			attr267 = 9;
			attr268 = 2;
			attr269 = 0;
			attr270 = 9;
			attr271 = 0;
			attr272 = 6;
			attr273 = 8;
			attr274 = 10;
			attr275 = 3;
			attr276 = 1;
			attr277 = 10;
			attr278 = 0;
			attr279 = 1;
			attr280 = 0;
			attr281 = 9;
			attr282 = 11;
			attr283 = 4;
			attr284 = 2;
			attr285 = 11;
			attr286 = 2;
			attr287 = 54;
			attr288 = 1;
			attr289 = 10;
			attr290 = 12;
			attr291 = 5;
			attr292 = 3;
			attr293 = 8;
			attr294 = 12;
			attr295 = 0;
			attr296 = 3;
			attr297 = 55;
			attr298 = 2;
			attr299 = 11;
			attr300 = 13;
			attr301 = 6;
			attr302 = 4;
			attr303 = 9;
			attr304 = 13;
			attr305 = 1;
			attr306 = 4;
			attr307 = 56;
			attr308 = 0;
			attr309 = 3;
			attr310 = 12;
			attr311 = 14;
			attr312 = 7;
			attr313 = 5;
			attr314 = 0;
			attr315 = 14;
			attr316 = 2;
			attr317 = 5;
			attr318 = 57;
			attr319 = 1;
			attr320 = 4;
			attr321 = 13;
			attr322 = 15;
			attr323 = 8;
			attr324 = 6;
			attr325 = 0;
			attr326 = 15;
			attr327 = 6;
			attr328 = 58;
			attr329 = 2;
			attr330 = 5;
			attr331 = 14;
			attr332 = 16;
			attr333 = 9;
			attr334 = 7;
			attr335 = 1;
			attr336 = 0;
			attr337 = 16;
			attr338 = 0;
			attr339 = 7;
			attr340 = 59;
			attr341 = 3;
			attr342 = 6;
			attr343 = 15;
			attr344 = 10;
			attr345 = 8;
			attr346 = 17;
			attr347 = 1;
			attr348 = 8;
			attr349 = 60;
			attr350 = 4;
			attr351 = 7;
			attr352 = 16;
			attr353 = 0;
			attr354 = 11;
			attr355 = 9;
			attr356 = 0;
			attr357 = 2;
			attr358 = 9;
			attr359 = 61;
			attr360 = 5;
			attr361 = 8;
			attr362 = 17;
			attr363 = 1;
			attr364 = 12;
			attr365 = 10;
			attr366 = 1;
			attr367 = 3;
			attr368 = 10;
			attr369 = 6;
			attr370 = 9;
			attr371 = 18;
			attr372 = 11;
			attr373 = 0;
			attr374 = 4;
			attr375 = 11;
			attr376 = 0;
			attr377 = 7;
			attr378 = 10;
			attr379 = 19;
			attr380 = 12;
			attr381 = 0;
			attr382 = 1;
			attr383 = 5;
			attr384 = 12;
			attr385 = 1;
			// attrSet001 holds twenty-nine ids in ascending order; the first, 2130968645 =
			// 0x7f040045, equals AttrIds.ID_7F040045, and the second, 2130968652 = 0x7f04004c,
			// equals AttrIds.ID_7F04004C, so these arrays reuse ids declared by name in AttrIds.
			attrSet001 = new int[]{2130968645, 2130968652, 2130968653, 2130968790, 2130968791, 2130968792, 2130968793,
					2130968794, 2130968795, 2130968827, 2130968839, 2130968840, 2130968870, 2130968971, 2130968977,
					2130968985, 2130968986, 2130968990, 2130969001, 2130969017, 2130969160, 2130969205, 2130969242,
					2130969250, 2130969251, 2130969513, 2130969516, 2130969602, 2130969612};
			// A single-element array: attrSet002[0] is 16842931 = 0x010100b3, a value far below
			// 0x7f000000 and outside every range the holder classes in this file declare.
			attrSet002 = new int[]{16842931};
			attrSet003 = new int[]{16843071};
			// Empty array: its length is 0, so a loop over it does nothing and attrSet004[0]
			// throws ArrayIndexOutOfBoundsException; unlike the ATTRS_ fields, it isn't null.
			attrSet004 = new int[0];
			// Six ids in ascending order; the third, 2130968758 = 0x7f0400b6, equals
			// AttrIds.ID_7F0400B6.
			attrSet005 = new int[]{2130968645, 2130968652, 2130968758, 2130968971, 2130969516, 2130969612};
			attrSet006 = new int[]{2130968890, 2130969004};
			// Mixes both value ranges: 16842994 (0x010100f2) comes first, then ids from 0x7f04;
			// every array that holds both places the smaller values first.
			attrSet007 = new int[]{16842994, 2130968701, 2130968702, 2130969148, 2130969149, 2130969202, 2130969392, 2130969404};
			// Six values all below 0x7f000000; attrSet079 below holds the same six numbers in the
			// same order, as a separate array object.
			attrSet008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
			attrSet009 = new int[]{16842960, 16843161};
			attrSet010 = new int[]{16843161, 16843849, 16843850, 16843851};
			attrSet011 = new int[]{16842964, 16843919, 16844096, 2130968870, 2130968891, 2130969138, 2130969139, 2130969503};
			attrSet012 = new int[]{2130969497, 2130969498, 2130969500, 2130969501};
			attrSet013 = new int[]{2130969134, 2130969135};
			attrSet014 = new int[]{16843033, 2130969418, 2130969600, 2130969601};
			attrSet015 = new int[]{16843074, 2130969595, 2130969596, 2130969597};
			attrSet016 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
			attrSet017 = new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968855, 2130968856,
					2130968857, 2130968858, 2130968860, 2130968861, 2130968862, 2130968863, 2130968928, 2130968939,
					2130968948, 2130969069, 2130969140, 2130969553, 2130969581};
			// The longest array here: two values below 0x7f000000, then ids from 2130968576
			// (0x7f040000) upward in ascending order. Its first 0x7f04 entries are consecutive
			// apart from 0x7f04000d, which is skipped between 2130968588 and 2130968590.
			attrSet018 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
					2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
					2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
					2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
					2130968607, 2130968608, 2130968612, 2130968622, 2130968623, 2130968624, 2130968625, 2130968638,
					2130968677, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968703, 2130968704,
					2130968723, 2130968730, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769,
					2130968770, 2130968777, 2130968778, 2130968784, 2130968802, 2130968835, 2130968836, 2130968837,
					2130968841, 2130968843, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968985,
					2130968999, 2130969144, 2130969145, 2130969146, 2130969147, 2130969150, 2130969151, 2130969152,
					2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969220, 2130969221,
					2130969222, 2130969241, 2130969243, 2130969278, 2130969280, 2130969281, 2130969282, 2130969377,
					2130969378, 2130969379, 2130969380, 2130969414, 2130969415, 2130969525, 2130969564, 2130969566,
					2130969567, 2130969568, 2130969570, 2130969571, 2130969572, 2130969573, 2130969576, 2130969577,
					2130969614, 2130969615, 2130969616, 2130969617, 2130969662, 2130969664, 2130969665, 2130969666,
					2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673};
			// Seven ids in ascending order; 2130968659 (0x7f040053) is also AttrIds.attr65, so the
			// same number appears under a name in AttrIds and as an element here.
			attrSet019 = new int[]{2130968646, 2130968657, 2130968659, 2130968988, 2130969187, 2130969209, 2130969661};
			attrSet020 = new int[]{2130968654, 2130968870, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905,
					2130968978, 2130969213, 2130969215, 2130969216};
			attrSet021 = new int[]{2130968654, 2130968870, 2130969009, 2130969012, 2130969014, 2130969015, 2130969018,
					2130969030, 2130969031, 2130969032, 2130969066, 2130969193};
			attrSet022 = new int[]{16843840, 2130968654, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673,
					2130968674, 2130968675, 2130968963, 2130969382, 2130969385};
			// A single id, 2130968626 = 0x7f040032, which equals AttrIds.ID_7F040032.
			attrSet023 = new int[]{2130968626};
			attrSet024 = new int[]{16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720,
					2130968796, 2130968797, 2130968798, 2130968799, 2130968800};
			attrSet025 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968726, 2130968727,
					2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736, 2130968737,
					2130968738, 2130968739, 2130968740, 2130968741, 2130968746, 2130968747, 2130968748, 2130968750,
					2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968882,
					2130968976, 2130968991, 2130968995, 2130969294, 2130969382, 2130969385, 2130969390, 2130969578,
					2130969582};
			// Seven ids; 2130969381 (0x7f040325) is also AttrIds.attr47, and the same value
			// reappears in attrSet052 below.
			attrSet026 = new int[]{2130968725, 2130968742, 2130968743, 2130968744, 2130969381, 2130969405, 2130969406};
			attrSet027 = new int[]{2130968761, 2130968762, 2130968801, 2130968892, 2130968893, 2130968894, 2130968895,
					2130968896, 2130968897, 2130968898, 2130969190, 2130969348, 2130969350, 2130969504, 2130969602,
					2130969603, 2130969613};
			attrSet028 = new int[]{2130969079, 2130969080};
			attrSet029 = new int[]{16843173, 16843551, 2130968627};
			attrSet030 = new int[]{16843015, 2130968699, 2130968705, 2130968706};
			attrSet031 = new int[]{2130969035, 2130969502};
			attrSet032 = new int[]{16842931, 2130969076, 2130969077, 2130969078, 2130969122, 2130969131, 2130969132};
			attrSet033 = new int[]{2130968633, 2130968634, 2130968660, 2130968763, 2130968859, 2130968962, 2130969413,
					2130969585};
			attrSet034 = new int[]{2130968870, 2130968899, 2130968976, 2130969390, 2130969402};
			attrSet035 = new int[]{2130968665, 2130968666};
			attrSet036 = new int[]{16842766, 2130968654, 2130968655, 2130968676, 2130968870, 2130968882, 2130968906, 2130968907,
					2130968976, 2130968989, 2130969189, 2130969248, 2130969294, 2130969382, 2130969385, 2130969390,
					2130969655};
			// One element, 2130968665 = 0x7f040059, which is also the first element of attrSet035
			// two lines up; the arrays stay separate objects.
			attrSet037 = new int[]{2130968665};
			attrSet038 = new int[]{16842927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935,
					2130968936, 2130969026, 2130969141};
			attrSet039 = new int[]{2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946};
			attrSet040 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968938, 2130968947, 2130968948,
					2130968949, 2130969629};
			attrSet041 = new int[]{16843017, 16843264, 2130968950};
			attrSet042 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
					16844049, 16844050, 16844051};
			attrSet043 = new int[]{16843173, 16844052};
			// Holds the last three values of attrSet020, 2130969213, 2130969215 and 2130969216, in
			// the same order, as a separate array.
			attrSet044 = new int[]{2130969213, 2130969215, 2130969216};
			attrSet045 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968840, 2130968842, 2130969192,
					2130969389};
			attrSet046 = new int[]{16842931, 16842996, 16842997, 16843137};
			attrSet047 = new int[]{16843436, 16843437};
			attrSet048 = new int[]{2130968647, 2130968648, 2130968649, 2130968650};
			attrSet049 = new int[]{2130969165, 2130969166, 2130969167, 2130969168, 2130969169};
			attrSet050 = new int[]{16843296};
			attrSet051 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655,
					2130968811, 2130968870, 2130968990, 2130968992, 2130968993, 2130968994, 2130968996, 2130968997,
					2130969294, 2130969382, 2130969385, 2130969505, 2130969506};
			attrSet052 = new int[]{2130968724, 2130969381, 2130969406};
			attrSet053 = new int[]{16843277, 2130968829, 2130968830, 2130968831, 2130968832, 2130969279, 2130969675, 2130969676,
					2130969677};
			attrSet054 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969010, 2130969019, 2130969020, 2130969027,
					2130969028, 2130969032};
			attrSet055 = new int[]{16843237, 2130968717, 2130968726, 2130968728, 2130969294, 2130969382, 2130969385, 2130969499,
					2130969505, 2130969506};
			// attrSet056 and attrSet057 hold the same two ids, 2130968705 and 2130969656, but each
			// new int[] creates a distinct object: == between them is false while Arrays.equals
			// returns true, and a change to one doesn't affect the other.
			attrSet056 = new int[]{2130968705, 2130969656};
			attrSet057 = new int[]{2130968705, 2130969656};
			attrSet058 = new int[]{2130969382, 2130969385};
			attrSet059 = new int[]{16844159, 2130969140};
			attrSet060 = new int[]{16842804, 16844159, 2130969140};
			attrSet061 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
			// Twenty-three entries: thirteen values below 0x7f000000 followed by ten 0x7f04 ids,
			// still in ascending order across the boundary.
			attrSet062 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
					16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968628, 2130968789,
					2130968996, 2130968997, 2130969210, 2130969388, 2130969619};
			attrSet063 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969247, 2130969511};
			attrSet064 = new int[]{16842964, 16842973, 16843039, 2130968870, 2130968970, 2130969009, 2130969011, 2130969013,
					2130969014, 2130969015, 2130969016, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023,
					2130969024, 2130969025, 2130969029, 2130969032, 2130969193};
			attrSet065 = new int[]{16843126, 16843465, 2130969211};
			// Single element 2130969496 = 0x7f040398, which equals AttrIds.ID_7F040398.
			attrSet066 = new int[]{2130969496};
			attrSet067 = new int[]{2130969660};
			attrSet068 = new int[]{2130969212, 2130969218};
			attrSet069 = new int[]{16842948, 16842987, 16842993, 2130968911, 2130968912, 2130968913, 2130968926, 2130968927,
					2130969075, 2130969293, 2130969411, 2130969490};
			attrSet070 = new int[]{2130969005};
			attrSet071 = new int[]{2130968672};
			attrSet072 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968751, 2130968785, 2130968833, 2130968965,
					2130968998, 2130969074, 2130969274, 2130969275, 2130969375, 2130969376, 2130969512, 2130969520,
					2130969663};
			attrSet073 = new int[]{2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968814, 2130968815,
					2130968816, 2130968817, 2130968818};
			attrSet074 = new int[]{2130969382, 2130969385, 2130969505, 2130969506};
			attrSet075 = new int[]{16842788, 16843078, 16843486, 16843487, 2130968968, 2130968969, 2130969058, 2130969059,
					2130969586, 2130969587, 2130969588, 2130969592, 2130969593, 2130969594, 2130969622, 2130969623,
					2130969624, 2130969625};
			attrSet076 = new int[]{2130969408, 2130969409, 2130969410};
			attrSet077 = new int[]{16843039, 2130968610, 2130968630, 2130968651, 2130968654, 2130968655, 2130968870, 2130969185};
			attrSet078 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969242};
			// Same six values as attrSet008, in the same order; because each array is built
			// separately, writing to one leaves the other unchanged.
			attrSet079 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
			// A single value, 16843161, which also appears in attrSet009 and at the start of
			// attrSet010.
			attrSet080 = new int[]{16843161};
			attrSet081 = new int[]{16843044, 16843045, 16843074, 2130969391, 2130969416, 2130969523, 2130969524, 2130969526,
					2130969589, 2130969590, 2130969591, 2130969621, 2130969626, 2130969627};
			attrSet082 = new int[]{2130969656};
			attrSet083 = new int[]{16842754, 16842994, 16843087};
			attrSet084 = new int[]{2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533,
					2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541,
					2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969550,
					2130969551, 2130969552};
			attrSet085 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
					16843108, 16843692, 16844165, 2130968939, 2130968948, 2130969553, 2130969581};
			attrSet086 = new int[]{2130969579};
			// Sixty-three entries, the second longest array after attrSet018: three values below
			// 0x7f000000, then 0x7f04 ids in ascending order.
			attrSet087 = new int[]{16842766, 16842906, 16843088, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686,
					2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968821, 2130968822,
					2130968823, 2130968824, 2130968825, 2130968826, 2130968874, 2130968875, 2130968876, 2130968877,
					2130968878, 2130968879, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
					2130968889, 2130968972, 2130968973, 2130968974, 2130968975, 2130968981, 2130968982, 2130968983,
					2130968984, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969230, 2130969231,
					2130969232, 2130969244, 2130969245, 2130969246, 2130969382, 2130969385, 2130969491, 2130969492,
					2130969493, 2130969494, 2130969495, 2130969517, 2130969518, 2130969519};
			attrSet088 = new int[]{16842804, 2130968880, 2130968881};
			attrSet089 = new int[]{16842927, 16843072, 2130968700, 2130968759, 2130968760, 2130968790, 2130968791, 2130968792,
					2130968793, 2130968794, 2130968795, 2130969160, 2130969161, 2130969186, 2130969193, 2130969203,
					2130969204, 2130969242, 2130969513, 2130969514, 2130969515, 2130969602, 2130969604, 2130969605,
					2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611};
			attrSet090 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
			attrSet091 = new int[]{16842752, 16842970, 2130969214, 2130969217, 2130969583};
			attrSet092 = new int[]{16842964, 2130968654, 2130968655};
			attrSet093 = new int[]{16842948};
			// Last array, three values below 0x7f000000: 16842960, 16842994 and 16842995, in
			// ascending order.
			attrSet094 = new int[]{16842960, 16842994, 16842995};
		}

		// Resource id constants, grouped in nested holder classes.
		private Attrs() {
		}
	}

	/**
	 * Holds five consecutive ids in the 0x7f15 range, firstId through fifthId = 0x7f150001 to
	 * 0x7f150005; 0x7f150001 is 2132082689 in decimal. No field holds 0x7f150000. All five are
	 * compile-time constants.
	 */
	public static final class IdConstants {
		public static final int firstId = 0x7f150001;

		public static final int secondId = 0x7f150002;

		public static final int thirdId = 0x7f150003;

		public static final int fourthId = 0x7f150004;

		public static final int fifthId = 0x7f150005;

		/**
		 * Prevents instantiation of IdConstants; like every holder in this file, it exposes only
		 * static fields.
		 */
		private IdConstants() {
		}
	}
}
