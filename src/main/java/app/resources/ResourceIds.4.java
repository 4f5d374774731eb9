package app.resources;

/*
 * Resource id constants, grouped by resource type. Each constant is named after its id in hex.
 */
public final class ResourceIds {

    /**
     * Layout ids have the form 0x7F0Bxxxx: the top byte 0x7F is shared by every group in this
     * file, 0x0B marks this group and the low 16 bits are the entry. The top byte is below 0x80,
     * so every value here is a positive int.
     */
    public static final class Layouts {
        /**
         * Worked number: 0x7F000000 is 2130706432 and 0x0B0000 is 720896. Together they give
         * 2131427328, which is entry 0x0000. The hex in a name and the decimal value must always
         * agree, so a change to one means the same change to the other.
         */
        public static final int LAYOUT_7F0B0000 = 2131427328;
        public static final int LAYOUT_7F0B0001 = 2131427329;
        /**
         * Declared blank and assigned in the static block below. It is therefore not a
         * compile-time constant: it cannot be a switch case label or an annotation value, and it
         * is read when the program runs, not copied into callers.
         */
        public static final int LAYOUT_7F0B0002;
        public static final int LAYOUT_7F0B0003 = 2131427331;
        public static final int LAYOUT_7F0B0004 = 2131427332;
        public static final int LAYOUT_7F0B0005 = 2131427333;
        public static final int LAYOUT_7F0B0006 = 2131427334;
        public static final int LAYOUT_7F0B0007 = 2131427335;
        /**
         * Entries 0x0008 and 0x0009 have no constant here. The numbering has gaps, so callers
         * cannot step through the ids by adding one.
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
            // Each blank final must be assigned here exactly once. If an assignment is missing or
            // repeated, the class does not compile. The assignments are plain literals, so their
            // order does not matter.
            LAYOUT_7F0B0002 = 2131427330;
            LAYOUT_7F0B0010 = 2131427344;
        }

        /**
         * Private so that this holder of constants is never instantiated.
         */
        private Layouts() {
        }
    }

    /**
     * Menu ids use the group byte 0x0C, so entry 0x0000 is 0x7F0C0000 = 2131492864.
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

        /**
         * Private so that this holder of constants is never instantiated.
         */
        private Menus() {
        }
    }

    /**
     * String ids use the group byte 0x0D. Declarations are interleaved rather than sorted. Their
     * order does not affect any value, because each name carries its own entry number.
     */
    public static final class Strings {
        /**
         * Worked number: 0x7F0D0000 is 2131558400, and entry 0x001A adds 26, giving 2131558426.
         */
        public static final int STRING_7F0D001A = 2131558426;
        /**
         * Entry 0x0113 adds 275 to 2131558400, giving 2131558675.
         */
        public static final int STRING_7F0D0113 = 2131558675;
        public static final int STRING_7F0D001B = 2131558427;
        public static final int STRING_7F0D0114 = 2131558676;
        public static final int STRING_7F0D0060 = 2131558496;
        public static final int STRING_7F0D0115 = 2131558677;
        /**
         * Blank final, assigned in the static block. Unlike the initialized neighbours, its value
         * is not inlined into other classes and cannot be used where Java requires a constant
         * expression.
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
        /**
         * Initialized in place between blank finals of the same run. It is a compile-time
         * constant, unlike STRING_7F0D0066 and STRING_7F0D0068.
         */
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
        public static final int STRING_7F0D00DF = 2131558623;
        public static final int STRING_7F0D00E0 = 2131558624;
        public static final int STRING_7F0D00E1 = 2131558625;
        public static final int STRING_7F0D00E2 = 2131558626;
        public static final int STRING_7F0D00E3 = 2131558627;
        public static final int STRING_7F0D00E4 = 2131558628;
        public static final int STRING_7F0D00E5;
        public static final int STRING_7F0D00E6;
        /**
         * Entries from 0x0000 start here. Each is 2131558400 plus the entry, for example 0x000A
         * gives 2131558410.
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
        public static final int STRING_7F0D0103 = 2131558659;
        public static final int STRING_7F0D0017 = 2131558423;
        public static final int STRING_7F0D0104 = 2131558660;
        public static final int STRING_7F0D0018 = 2131558424;
        public static final int STRING_7F0D0108 = 2131558664;
        public static final int STRING_7F0D0019 = 2131558425;
        public static final int STRING_7F0D0109 = 2131558665;

        static {
            // Assigns the string ids declared without an initializer. Every blank final in this
            // class needs exactly one assignment here.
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
         * Private so that this holder of constants is never instantiated.
         */
        private Strings() {
        }
    }

    /**
     * Dimension ids use the group byte 0x10.
     */
    public static final class Dimens {
        /**
         * Worked number: 0x7F100000 is 2131755008, and entry 0x0002 gives 2131755010. The value is
         * assigned in the static block, so it is not a compile-time constant.
         */
        public static final int DIMEN_7F100002;

        static {
            DIMEN_7F100002 = 2131755010;
        }

        /**
         * Private so that this holder of constants is never instantiated.
         */
        private Dimens() {
        }
    }

    /**
     * Style ids use the group byte 0x12, so 0x7F120000 is 2131886080. Initialized and blank-final
     * declarations are mixed. Only the initialized ones are compile-time constants.
     */
    public static final class Styles {
        /**
         * Entry 0x001A adds 26 to 2131886080, giving 2131886106.
         */
        public static final int STYLE_7F12001A = 2131886106;
        /**
         * Assigned in the static block. Worked number: entry 0x0181 adds 385 to 2131886080, giving
         * 2131886465.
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
        /**
         * Initialized in place, unlike STYLE_7F120156 and STYLE_7F120159 on either side. Only
         * these initialized ones may appear in switch labels or annotations.
         */
        public static final int STYLE_7F120157 = 2131886423;
        public static final int STYLE_7F120158 = 2131886424;
        public static final int STYLE_7F120159;
        public static final int STYLE_7F12015A = 2131886426;
        public static final int STYLE_7F12015B = 2131886427;
        /**
         * Entries from 0x0000 are interleaved with the 0x015C run. Each is 2131886080 plus the
         * entry, for example 0x000F gives 2131886095.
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
        /**
         * The 0x016B to 0x016E entries are initialized in place. The entries after them, from
         * 0x016F, are blank again and assigned below.
         */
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
            // Assigns every style id declared without an initializer. Adding a new blank style
            // constant requires a matching line here.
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
         * Private so that this holder of constants is never instantiated.
         */
        private Styles() {
        }
    }

    /**
     * View ids use the group byte 0x0A, so 0x7F0A0000 is 2131361792. Declarations run in
     * interleaved columns rather than in numeric order, and many entries have no constant.
     */
    public static final class Ids {
        /**
         * Worked number: entry 0x0026 adds 38 to 2131361792, giving 2131361830.
         */
        public static final int ID_7F0A0026 = 2131361830;
        /**
         * Blank final, assigned in the static block. Worked number: entry 0x00A8 adds 168, giving
         * 2131361960.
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
        /**
         * Entry 0x042C adds 1068 to 2131361792, giving 2131362860. This is among the highest
         * entries in the group.
         */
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
         * The lowest view id entries, 0x0001 and 0x0002, are declared here, well after higher
         * ones. Position in the list says nothing about the value.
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
            // The assignment order follows neither the declaration order nor the numeric order.
            // This is harmless because each line is an independent literal. Every blank id above
            // needs exactly one line here.
            ID_7F0A00A8 = 2131361960;
            ID_7F0A022C = 2131362348;
            ID_7F0A022D = 2131362349;
            ID_7F0A022E = 2131362350;
            ID_7F0A022F = 2131362351;
            // Worked number: entry 0x0365 adds 869 to 2131361792, giving 2131362661.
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
         * Private so that this holder of constants is never instantiated.
         */
        private Ids() {
        }
    }
}
