package app.resources;

/**
 * Resource id constants and styleable attribute indices.
 */
public final class ResourceIds {

    /**
     * Each id packs three fields as 0xPPTTEEEE. For example, 0x7f130178 splits into package 0x7f,
     * type 0x13 and entry 0x0178. Every id here shares package 0x7f and type 0x13, so only the low
     * 16 bits differ between fields. The suffix of each field name equals that entry part, so keep
     * the name and value matched when adding or editing an entry.
     */
    public static final class Resources {
        /**
         * The private constructor means the class is used only through its static fields and is
         * never instantiated.
         */
        private Resources() {}
        /**
         * This field has no initializer, so its value comes from the static block below. Because
         * of that it is not a compile-time constant. It cannot appear as a switch case label or an
         * annotation value, and other classes read it at run time instead of copying the number in
         * when they are compiled. Every field declared like this must be assigned exactly once in
         * that block, or the class will not compile.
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
         * Fields given a literal here are constant variables. The compiler copies the number into
         * every class that uses them, so if the value changes, those classes must be recompiled to
         * see it.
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
            // These assignments run once, during class initialization, before any of these fields
            // can be read. No assignment reads another field, so the order of the lines does not
            // matter. Each value must still match its field's suffix: here 0x0299 is entry 665.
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
     * These values are positions inside attribute arrays, not resource ids, so they are small and
     * repeat across fields. Each one counts from 0 within its own array, which is why 0, 1 and 2
     * appear many times. An index is meaningful only for the array it was made for. Using it with
     * another array reads a different attribute, and a value at or past that array's length is out
     * of bounds.
     */
    public static final class Attrs {
        /**
         * 0x19 is 25, the 26th slot, so the array read with this index needs at least 26 entries.
         */
        public static final int index001 = 0x00000019;
        public static final int index002 = 0x00000003;
        /**
         * 0x37 is 55, so the array this indexes must hold at least 56 entries.
         */
        public static final int index003 = 0x00000037;
        /**
         * 0x6b is 107, the largest value in this group, so its array needs at least 108 entries.
         */
        public static final int index004 = 0x0000006b;
        /**
         * This field has no initializer. As a static final field, it must be assigned exactly once
         * during class initialization before any read.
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
        /**
         * A value of 0 means the first attribute of its array. The same value on other fields here
         * points into different arrays, so these fields are not interchangeable.
         */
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
        /**
         * 0x11 is 17, the 18th entry of its array.
         */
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
        /**
         * 0x25 is 37, the 38th slot of its array.
         */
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
        /**
         * 0x7e is 126, the largest index in Attrs, so the array it reads needs at least 127
         * entries.
         */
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
    }
}
