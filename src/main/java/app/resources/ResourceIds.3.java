package app.resources;

/**
 * Every constant in this file holds an int whose hexadecimal form is spelled out in its own name,
 * so dimen_7f070000 holds 0x7f070000. When a value is edited, the name must be renamed with it, or
 * a reader will get the wrong number from the name. Java only checks that names are unique. Two
 * constants with the same value compile without complaint, so nothing catches a duplicated ID.
 */
public final class ResourceIds {
    /**
     * Each value splits into three parts: a top byte of 0x7f, a second byte of 0x07 for every
     * constant in this class, and a 16-bit entry index in the low half. Worked example: 0x7f *
     * 2^24 + 0x07 * 2^16 + 0x0000 = 2130706432 + 458752 + 0 = 2131165184. Every value here
     * therefore lies between 2131165184 and 2131230719 (0x7f07ffff). One step past that range
     * lands on the 0x08 second byte used by Drawable3.
     */
    public static final class Dimen {
        /**
         * These are static final ints set from literals, so they are compile-time constants. Java
         * copies the number into every class that reads them instead of looking it up at run time.
         * Changing a value here has no effect on a class that was compiled earlier until that
         * class is compiled again.
         */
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
        /**
         * The entry index goes from 0x3a straight to 0x3e here. The indices are not continuous, so
         * no code may get a neighbouring ID by adding or subtracting one from a known constant.
         */
        public static final int dimen_7f07003a = 2131165242;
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
         * From here the index steps by more than one: 0x50, 0x52, 0x55, then 0x58. Each value is
         * 0x7f070000 plus the index, e.g. 2131165184 + 0x52 (82) = 2131165266.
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
         * The index jumps from 0x92 to 0xb6 here, so the values jump from 2131165330 to
         * 2131165366, a difference of 36. Loops that walk a range of IDs must use the listed
         * constants rather than counting through the span.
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
        /**
         * Further jumps follow: 0xc0 to 0xc4, and below 0xc6 to 0xd3. Each value still equals
         * 2131165184 plus its index, e.g. 2131165184 + 0xc4 (196) = 2131165380.
         */
        public static final int dimen_7f0700c4 = 2131165380;
        public static final int dimen_7f0700c5 = 2131165381;
        public static final int dimen_7f0700c6 = 2131165382;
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
         * After 0x189 the listed indices are 0x191 and then 0x199 to 0x19f. The largest value in
         * this class is 0x7f07019f = 2131165599, still well inside the 0x7f07 block.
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
         * The private constructor and the final class keep this holder from being created or
         * extended. Its constants are read only through the class name.
         */
        private Dimen() {}
    }

    /**
     * This class follows the same layout as Dimen, but its second byte is 0x08. Its values
     * therefore start at 0x7f080000 = 2130706432 + 524288 = 2131230720 and cannot overlap any
     * Dimen value. Because both classes sit in one file, a value with the wrong middle byte is
     * easy to put in the wrong nested class. Check that byte when adding an entry.
     */
    public static final class Drawable3 {
        /**
         * The lowest listed index is 0x0007, not zero: 2131230720 + 7 = 2131230727. Code must not
         * assume that the block's first ID, 0x7f080000, matches any constant here.
         */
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
         * The index skips from 0x45 to 0x48 here, and then from 0x4c to 0x50. Neighbouring names
         * do not imply neighbouring entries.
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
        /**
         * From 0x55 the list goes to 0x5c, and then from 0x5d to 0x8c. The value climbs from
         * 2131230813 to 2131230860, a difference of 47.
         */
        public static final int drawable_7f08005c = 2131230812;
        public static final int drawable_7f08005d = 2131230813;
        public static final int drawable_7f08008c = 2131230860;
        public static final int drawable_7f08008d = 2131230861;
        public static final int drawable_7f08008e = 2131230862;
        public static final int drawable_7f08008f = 2131230863;
        /**
         * 0x90 is not listed between 0x8f and 0x91. Any lookup that walks this range has to
         * tolerate a hole.
         */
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
         * The largest jump in this class comes here: from 0xa6 to 0x17c, which is 214 indices.
         * 0x7f08017c = 2131230720 + 380 = 2131231100.
         */
        public static final int drawable_7f08017c = 2131231100;
        public static final int drawable_7f08017d = 2131231101;
        public static final int drawable_7f08017e = 2131231102;
        public static final int drawable_7f08017f = 2131231103;
        /**
         * After 0x17f the next listed entry is 0x1c6, then runs of consecutive entries with single
         * holes at 0x1cd to 0x1d3 and at 0x1de.
         */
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
         * The last three entries, 0x24f, 0x254 and 0x255, are spread out. The highest value,
         * 0x7f080255 = 2131231317, stays inside the 0x7f08 block.
         */
        public static final int drawable_7f08024f = 2131231311;
        public static final int drawable_7f080254 = 2131231316;
        public static final int drawable_7f080255 = 2131231317;

        /**
         * The private constructor and the final class stop anything from creating or extending
         * this holder. All of its members are static constants.
         */
        private Drawable3() {}
    }
}
