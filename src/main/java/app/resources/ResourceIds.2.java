package app.resources;

/**
 * Holds only nested tables of int ids and has no state of its own. Each table is a separate class,
 * so each one is initialized on its own.
 */
public final class ResourceIds
{
	/**
	 * The fields here are of two kinds. Those with an initializer are compile-time constants, and
	 * javac copies their values into every class that reads them. Editing one of those values does
	 * not reach callers that are already compiled until they are recompiled too. Fields without an
	 * initializer are blank finals that get their value in the static block below. They are read
	 * at run time, and they cannot be used as switch case labels or annotation values.
	 */
	public static final class AttrIds
	{
		/**
		 * attr1 through attr40 have no initializer. Each must be assigned exactly once in the
		 * static block, or the class does not compile.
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
		 * Values do not rise with the field number. For example, attr41 = 2130968774 while attr51
		 * = 2130968588 is smaller. No id should be worked out from a field's position, and the
		 * table should not be treated as sorted.
		 */
		public static final int attr41 = 2130968774;
		public static final int attr42 = 2130968837;
		public static final int attr43 = 2130968902;
		public static final int attr44 = 2130968995;
		public static final int attr45 = 2130969139;
		/**
		 * attr46, attr52, attr53 and the other fields in this run without an initializer are blank
		 * finals like attr1 to attr40. Their values are set in the static block, not on the
		 * declaration line.
		 */
		public static final int attr46;
		public static final int attr47 = 2130969381;
		public static final int attr48 = 2130969523;
		public static final int attr49 = 2130969575;
		public static final int attr50 = 2130969655;
		public static final int attr51 = 2130968588;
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
		public static final int attr232 = 2130969672;

		/**
		 * Runs once, when AttrIds is first initialized, for example on the first read of any blank
		 * final field. Reading only the constant fields does not trigger it, because those reads
		 * are resolved at compile time. Every statement assigns a literal to a distinct field, so
		 * the order of the lines carries no meaning.
		 */
		static
		{
			attr1 = 2130969407;
			attr2 = 2130969408;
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
			// From here the block assigns only the blank finals that sit among the initialized
			// fields: attr46, attr52, attr53, attr67, attr74, attr76, attr80, attr114, attr119,
			// attr153, attr158, attr161, attr196 and attr199. A new field declared without an
			// initializer needs its assignment added here.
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
		 * The private constructor blocks instantiation. The class is only a holder of static ids.
		 */
		private AttrIds(){}
	}
	
	/**
	 * All three fields are compile-time constants with consecutive values, 2131034112, 2131034113
	 * and 2131034114. So dimen2 equals dimen1 + 1 here, but nothing in the class enforces that
	 * spacing.
	 */
	public static final class DimenIds
	{
		public static final int dimen1 = 2131034112;
		public static final int dimen2 = 2131034113;
		public static final int dimen3 = 2131034114;

		private DimenIds(){}
	}
	
	/**
	 * Uses the same split as AttrIds. Most fields are constants inlined into callers. drawable63,
	 * 65, 127, 128, 131, 132, 135, 139, 143, 144, 166, 170, 174, 178, 182, 186, 190 and 194 are
	 * blank finals read at run time.
	 */
	public static final class DrawableIds
	{
		/**
		 * Values are not in declaration order. drawable93 = 2131099648 is the smallest value in
		 * the table, even though it is declared far down the list.
		 */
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
		 * drawable63 has no initializer and gets 2131099711 in the static block. drawable65 two
		 * lines below gets 2131099857 there.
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
		 * drawable127 and drawable128 are both blank finals. They are set in the static block to
		 * 2131099813 and 2131099875.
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
		 * Runs once, on the first initialization of DrawableIds, which a read of one of its blank
		 * final fields triggers. Each line assigns a literal to its own field, so the lines can be
		 * reordered without effect. Removing a line leaves that field unassigned and stops
		 * compilation.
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
		 * The private constructor blocks instantiation, as in AttrIds. Only the static fields are
		 * meant to be used.
		 */
		private DrawableIds(){}
	}
}
