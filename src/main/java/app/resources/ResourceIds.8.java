package app.resources;

/**
 * Holds integer constants and attribute id arrays, grouped in the nested Attrs class. Attrs is
 * initialized the first time one of its members is touched, so its static block runs then and only
 * once.
 */
public final class ResourceIds {
    /**
     * The hex constants below have constant initializers, so the compiler copies their values into
     * every class that reads them. After changing one, recompile every caller, or the callers keep
     * the old value.
     */
    public static final class Attrs {
        /**
         * These values are not unique. For example, attr014, attr017 and attr020 are all 0x00, and
         * attr004 and attr008 are both 0x0d. Matching on a value cannot tell which name produced
         * it. The range shown runs from 0x00 up to 0x2c (44).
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
        /**
         * The last constant with an initializer in its declaration. From here on, values are
         * assigned in the static block and behave differently.
         */
        public static final int attr212 = 0x0c;

        // Fills the index constants and resource id arrays declared with the rest of the class.
        static {
            // Fields that get their value here rather than in their declaration are never
            // compile-time constants. They cannot be used as switch case labels, and callers read
            // them at run time. Changing one here therefore needs no recompile of callers, unlike
            // the hex constants above.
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
            // Every array from here down lists its ids in ascending order. Keep that order when
            // editing. Inserting an id moves every later id up one position, so each index
            // constant that points past the insertion point has to grow by one as well.
            attrSet001 = new int[]{2130968645, 2130968652, 2130968653, 2130968790, 2130968791, 2130968792, 2130968793,
                    2130968794, 2130968795, 2130968827, 2130968839, 2130968840, 2130968870, 2130968971, 2130968977,
                    2130968985, 2130968986, 2130968990, 2130969001, 2130969017, 2130969160, 2130969205, 2130969242,
                    2130969250, 2130969251, 2130969513, 2130969516, 2130969602, 2130969612};
            // A single-entry array, so position 0 is its only valid index.
            attrSet002 = new int[]{16842931};
            attrSet003 = new int[]{16843071};
            // An empty array. No index is valid against it, and reading element 0 throws
            // ArrayIndexOutOfBoundsException. Code that loops over it runs zero times.
            attrSet004 = new int[0];
            // 2130968645 and 2130968652 also start attrSet001. The same id sits at its own
            // position in each array. Here 2130968758 is at position 2, while in attrSet001
            // position 2 holds 2130968653.
            attrSet005 = new int[]{2130968645, 2130968652, 2130968758, 2130968971, 2130969516, 2130969612};
            attrSet006 = new int[]{2130968890, 2130969004};
            attrSet007 = new int[]{16842994, 2130968701, 2130968702, 2130969148, 2130969149, 2130969202, 2130969392, 2130969404};
            // Same contents as attrSet079, but a separate array object. Writing to an element of
            // one does not change the other.
            attrSet008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            // 16843161 appears in attrSet009 at position 1, in attrSet010 at position 0, and alone
            // in attrSet080 at position 0. Each array needs its own index for the same id.
            attrSet009 = new int[]{16842960, 16843161};
            // 16843161 comes first because it is the smallest value in this set. If a smaller id
            // were added ahead of it, its position would move from 0 to 1.
            attrSet010 = new int[]{16843161, 16843849, 16843850, 16843851};
            attrSet011 = new int[]{16842964, 16843919, 16844096, 2130968870, 2130968891, 2130969138, 2130969139, 2130969503};
            attrSet012 = new int[]{2130969497, 2130969498, 2130969500, 2130969501};
            attrSet013 = new int[]{2130969134, 2130969135};
            attrSet014 = new int[]{16843033, 2130969418, 2130969600, 2130969601};
            attrSet015 = new int[]{16843074, 2130969595, 2130969596, 2130969597};
            attrSet016 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            // The single small id 16842804 comes before all the larger ids because of the
            // ascending order. That puts it at position 0, and the rest of the list starts at
            // position 1.
            attrSet017 = new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968855, 2130968856,
                    2130968857, 2130968858, 2130968860, 2130968861, 2130968862, 2130968863, 2130968928, 2130968939,
                    2130968948, 2130969069, 2130969140, 2130969553, 2130969581};
            // The largest array here. It has two small ids at positions 0 and 1, and the larger
            // ids follow from position 2. Any index pointing into this array has to be counted
            // against this exact list, including gaps in the run of values such as the jump from
            // 2130968588 to 2130968590.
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
            attrSet019 = new int[]{2130968646, 2130968657, 2130968659, 2130968988, 2130969187, 2130969209, 2130969661};
            attrSet020 = new int[]{2130968654, 2130968870, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905,
                    2130968978, 2130969213, 2130969215, 2130969216};
            attrSet021 = new int[]{2130968654, 2130968870, 2130969009, 2130969012, 2130969014, 2130969015, 2130969018,
                    2130969030, 2130969031, 2130969032, 2130969066, 2130969193};
            attrSet022 = new int[]{16843840, 2130968654, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673,
                    2130968674, 2130968675, 2130968963, 2130969382, 2130969385};
            attrSet023 = new int[]{2130968626};
            attrSet024 = new int[]{16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720,
                    2130968796, 2130968797, 2130968798, 2130968799, 2130968800};
            // Six small ids fill positions 0 to 5, so the first larger id, 2130968726, is at
            // position 6. Adding or removing a small id shifts every later position.
            attrSet025 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968726, 2130968727,
                    2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736, 2130968737,
                    2130968738, 2130968739, 2130968740, 2130968741, 2130968746, 2130968747, 2130968748, 2130968750,
                    2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968882,
                    2130968976, 2130968991, 2130968995, 2130969294, 2130969382, 2130969385, 2130969390, 2130969578,
                    2130969582};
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
            // attrSet056 and attrSet057 hold the same two ids, in the same order, in two separate
            // arrays. An index valid in one gives the same id in the other only while their
            // contents stay the same.
            attrSet056 = new int[]{2130968705, 2130969656};
            attrSet057 = new int[]{2130968705, 2130969656};
            // Both ids also end up next to each other in several larger sets, such as attrSet051,
            // attrSet055 and attrSet074, but at different positions in each.
            attrSet058 = new int[]{2130969382, 2130969385};
            // attrSet060 is this list with 16842804 added in front. That moves 16844159 from
            // position 0 here to position 1 there, and 2130969140 from position 1 to position 2.
            attrSet059 = new int[]{16844159, 2130969140};
            attrSet060 = new int[]{16842804, 16844159, 2130969140};
            attrSet061 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            // 23 entries. 13 small ids fill positions 0 to 12, and the larger ids start at
            // position 13.
            attrSet062 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                    16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968628, 2130968789,
                    2130968996, 2130968997, 2130969210, 2130969388, 2130969619};
            attrSet063 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969247, 2130969511};
            attrSet064 = new int[]{16842964, 16842973, 16843039, 2130968870, 2130968970, 2130969009, 2130969011, 2130969013,
                    2130969014, 2130969015, 2130969016, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023,
                    2130969024, 2130969025, 2130969029, 2130969032, 2130969193};
            attrSet065 = new int[]{16843126, 16843465, 2130969211};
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
            // Same contents as attrSet008, written out again as its own array object.
            attrSet079 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            // Holds only 16843161, the same id found in attrSet009 and attrSet010. Here it is at
            // position 0.
            attrSet080 = new int[]{16843161};
            attrSet081 = new int[]{16843044, 16843045, 16843074, 2130969391, 2130969416, 2130969523, 2130969524, 2130969526,
                    2130969589, 2130969590, 2130969591, 2130969621, 2130969626, 2130969627};
            // A single-entry array holding the id that closes both attrSet056 and attrSet057. In
            // those arrays it sits at position 1.
            attrSet082 = new int[]{2130969656};
            attrSet083 = new int[]{16842754, 16842994, 16843087};
            attrSet084 = new int[]{2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533,
                    2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541,
                    2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969550,
                    2130969551, 2130969552};
            attrSet085 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                    16843108, 16843692, 16844165, 2130968939, 2130968948, 2130969553, 2130969581};
            attrSet086 = new int[]{2130969579};
            // Three small ids fill positions 0 to 2, and the larger ids start at position 3. The
            // long runs of consecutive values, such as 2130968682 to 2130968692, make it easy to
            // drop or repeat one by mistake. Either mistake shifts every later index.
            attrSet087 = new int[]{16842766, 16842906, 16843088, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686,
                    2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968821, 2130968822,
                    2130968823, 2130968824, 2130968825, 2130968826, 2130968874, 2130968875, 2130968876, 2130968877,
                    2130968878, 2130968879, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
                    2130968889, 2130968972, 2130968973, 2130968974, 2130968975, 2130968981, 2130968982, 2130968983,
                    2130968984, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969230, 2130969231,
                    2130969232, 2130969244, 2130969245, 2130969246, 2130969382, 2130969385, 2130969491, 2130969492,
                    2130969493, 2130969494, 2130969495, 2130969517, 2130969518, 2130969519};
            attrSet088 = new int[]{16842804, 2130968880, 2130968881};
            // 16842927 and 16843072 fill positions 0 and 1. The run from 2130968790 to 2130968795
            // is at positions 5 to 10, while in attrSet001 the same run is at positions 3 to 8.
            attrSet089 = new int[]{16842927, 16843072, 2130968700, 2130968759, 2130968760, 2130968790, 2130968791, 2130968792,
                    2130968793, 2130968794, 2130968795, 2130969160, 2130969161, 2130969186, 2130969193, 2130969203,
                    2130969204, 2130969242, 2130969513, 2130969514, 2130969515, 2130969602, 2130969604, 2130969605,
                    2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611};
            attrSet090 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
            attrSet091 = new int[]{16842752, 16842970, 2130969214, 2130969217, 2130969583};
            attrSet092 = new int[]{16842964, 2130968654, 2130968655};
            attrSet093 = new int[]{16842948};
            // The last array filled in this block. It has three ids, so its valid indexes are 0 to
            // 2.
            attrSet094 = new int[]{16842960, 16842994, 16842995};
        }
    }
}
