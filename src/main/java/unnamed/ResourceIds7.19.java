package unnamed;

/**
 * Holds only compile-time int constants in one nested class. Since each field is static final with
 * a constant initializer, Java copies the value into every class that reads it at compile time.
 * Changing a number here therefore reaches other classes only after they are recompiled too.
 */
public final class ResourceIds7 {

	/**
	 * The 433 fields below take the consecutive values 2130839431 through 2130839863, one per
	 * field and none repeated. Because they are constants, callers may use them as switch case
	 * labels. Giving two fields the same value would make any switch that names both fail to
	 * compile.
	 */
	public static final class ScreenState {
		/**
		 * The first value, 2130839431, is the base of the run. Each later field is this base plus
		 * its position in the list, so emoji_1f4c2 is base + 0 and emoji_26b1 is base + 432. The
		 * value comes from the field's place in the order, not from the text of its name.
		 */
		public static final int emoji_1f4c2 = 2130839431;
		public static final int emoji_1f4c3 = 2130839432;
		public static final int emoji_1f4c4 = 2130839433;
		public static final int emoji_1f4c5 = 2130839434;
		public static final int emoji_1f4c6 = 2130839435;
		public static final int emoji_1f4c7 = 2130839436;
		public static final int emoji_1f4c8 = 2130839437;
		public static final int emoji_1f4c9 = 2130839438;
		public static final int emoji_1f4ca = 2130839439;
		public static final int emoji_1f4cb = 2130839440;
		public static final int emoji_1f4cc = 2130839441;
		public static final int emoji_1f4cd = 2130839442;
		public static final int emoji_1f4ce = 2130839443;
		public static final int emoji_1f4cf = 2130839444;
		public static final int emoji_1f4d0 = 2130839445;
		public static final int emoji_1f4d1 = 2130839446;
		public static final int emoji_1f4d2 = 2130839447;
		public static final int emoji_1f4d3 = 2130839448;
		public static final int emoji_1f4d4 = 2130839449;
		public static final int emoji_1f4d5 = 2130839450;
		public static final int emoji_1f4d6 = 2130839451;
		public static final int emoji_1f4d7 = 2130839452;
		public static final int emoji_1f4d8 = 2130839453;
		public static final int emoji_1f4d9 = 2130839454;
		public static final int emoji_1f4da = 2130839455;
		public static final int emoji_1f4db = 2130839456;
		public static final int emoji_1f4dc = 2130839457;
		public static final int emoji_1f4dd = 2130839458;
		public static final int emoji_1f4de = 2130839459;
		public static final int emoji_1f4df = 2130839460;
		public static final int emoji_1f4e0 = 2130839461;
		public static final int emoji_1f4e1 = 2130839462;
		public static final int emoji_1f4e2 = 2130839463;
		public static final int emoji_1f4e3 = 2130839464;
		public static final int emoji_1f4e4 = 2130839465;
		public static final int emoji_1f4e5 = 2130839466;
		public static final int emoji_1f4e6 = 2130839467;
		public static final int emoji_1f4e7 = 2130839468;
		public static final int emoji_1f4e8 = 2130839469;
		public static final int emoji_1f4e9 = 2130839470;
		public static final int emoji_1f4ea = 2130839471;
		public static final int emoji_1f4eb = 2130839472;
		public static final int emoji_1f4ec = 2130839473;
		public static final int emoji_1f4ed = 2130839474;
		public static final int emoji_1f4ee = 2130839475;
		public static final int emoji_1f4ef = 2130839476;
		public static final int emoji_1f4f0 = 2130839477;
		public static final int emoji_1f4f1 = 2130839478;
		public static final int emoji_1f4f2 = 2130839479;
		public static final int emoji_1f4f3 = 2130839480;
		/**
		 * The name suffix skips from 1f4f3 to 1f4f7, yet the value only steps from 2130839480 to
		 * 2130839481. Gaps in the names never leave gaps in the numbers.
		 */
		public static final int emoji_1f4f7 = 2130839481;
		public static final int emoji_1f4f8 = 2130839482;
		public static final int emoji_1f4f9 = 2130839483;
		public static final int emoji_1f4fa = 2130839484;
		public static final int emoji_1f4fb = 2130839485;
		public static final int emoji_1f4fc = 2130839486;
		public static final int emoji_1f4fd = 2130839487;
		public static final int emoji_1f4ff = 2130839488;
		/**
		 * Fields are ordered by comparing names as plain strings. "emoji_1f4ff" sorts before
		 * "emoji_1f500" because the character 'f' sorts before '5' is false and '4' sorts before
		 * '5' at the first differing position. The value goes up by one across that step:
		 * 2130839488, then 2130839489.
		 */
		public static final int emoji_1f500 = 2130839489;
		public static final int emoji_1f502 = 2130839490;
		public static final int emoji_1f505 = 2130839491;
		public static final int emoji_1f506 = 2130839492;
		public static final int emoji_1f50b = 2130839493;
		public static final int emoji_1f50c = 2130839494;
		public static final int emoji_1f50d = 2130839495;
		public static final int emoji_1f50e = 2130839496;
		public static final int emoji_1f50f = 2130839497;
		public static final int emoji_1f510 = 2130839498;
		public static final int emoji_1f511 = 2130839499;
		public static final int emoji_1f512 = 2130839500;
		public static final int emoji_1f513 = 2130839501;
		public static final int emoji_1f514 = 2130839502;
		public static final int emoji_1f515 = 2130839503;
		public static final int emoji_1f516 = 2130839504;
		public static final int emoji_1f517 = 2130839505;
		public static final int emoji_1f518 = 2130839506;
		public static final int emoji_1f51b = 2130839507;
		public static final int emoji_1f51c = 2130839508;
		public static final int emoji_1f51d = 2130839509;
		public static final int emoji_1f525 = 2130839510;
		public static final int emoji_1f526 = 2130839511;
		public static final int emoji_1f527 = 2130839512;
		public static final int emoji_1f528 = 2130839513;
		public static final int emoji_1f529 = 2130839514;
		public static final int emoji_1f52a = 2130839515;
		public static final int emoji_1f52b = 2130839516;
		public static final int emoji_1f52c = 2130839517;
		public static final int emoji_1f52d = 2130839518;
		public static final int emoji_1f52e = 2130839519;
		public static final int emoji_1f52f = 2130839520;
		public static final int emoji_1f530 = 2130839521;
		public static final int emoji_1f531 = 2130839522;
		public static final int emoji_1f533 = 2130839523;
		public static final int emoji_1f536 = 2130839524;
		public static final int emoji_1f537 = 2130839525;
		public static final int emoji_1f538 = 2130839526;
		public static final int emoji_1f539 = 2130839527;
		public static final int emoji_1f53a = 2130839528;
		public static final int emoji_1f53b = 2130839529;
		public static final int emoji_1f53c = 2130839530;
		public static final int emoji_1f53d = 2130839531;
		public static final int emoji_1f549 = 2130839532;
		public static final int emoji_1f54a = 2130839533;
		public static final int emoji_1f54b = 2130839534;
		public static final int emoji_1f54c = 2130839535;
		public static final int emoji_1f54d = 2130839536;
		public static final int emoji_1f54e = 2130839537;
		/**
		 * Another suffix jump, from 1f54e to 1f557, with values 2130839537 and 2130839538.
		 * Inserting a field anywhere in this list moves every later field up by one. Code compiled
		 * against the old numbers would then point at the wrong entry.
		 */
		public static final int emoji_1f557 = 2130839538;
		public static final int emoji_1f56f = 2130839539;
		public static final int emoji_1f573 = 2130839540;
		public static final int emoji_1f575 = 2130839541;
		public static final int emoji_1f576 = 2130839542;
		public static final int emoji_1f577 = 2130839543;
		public static final int emoji_1f578 = 2130839544;
		public static final int emoji_1f579 = 2130839545;
		public static final int emoji_1f587 = 2130839546;
		public static final int emoji_1f58a = 2130839547;
		public static final int emoji_1f58b = 2130839548;
		public static final int emoji_1f58c = 2130839549;
		public static final int emoji_1f58d = 2130839550;
		public static final int emoji_1f5a5 = 2130839551;
		public static final int emoji_1f5a8 = 2130839552;
		public static final int emoji_1f5b1 = 2130839553;
		public static final int emoji_1f5b2 = 2130839554;
		public static final int emoji_1f5bc = 2130839555;
		public static final int emoji_1f5c2 = 2130839556;
		public static final int emoji_1f5c3 = 2130839557;
		public static final int emoji_1f5c4 = 2130839558;
		public static final int emoji_1f5d1 = 2130839559;
		public static final int emoji_1f5d2 = 2130839560;
		public static final int emoji_1f5d3 = 2130839561;
		public static final int emoji_1f5dc = 2130839562;
		public static final int emoji_1f5dd = 2130839563;
		public static final int emoji_1f5de = 2130839564;
		public static final int emoji_1f5e1 = 2130839565;
		public static final int emoji_1f5e8 = 2130839566;
		public static final int emoji_1f5ef = 2130839567;
		public static final int emoji_1f5fa = 2130839568;
		public static final int emoji_1f5fb = 2130839569;
		public static final int emoji_1f5fc = 2130839570;
		public static final int emoji_1f5fd = 2130839571;
		public static final int emoji_1f5fe = 2130839572;
		public static final int emoji_1f5ff = 2130839573;
		public static final int emoji_1f600 = 2130839574;
		public static final int emoji_1f601 = 2130839575;
		public static final int emoji_1f602 = 2130839576;
		public static final int emoji_1f603 = 2130839577;
		public static final int emoji_1f604 = 2130839578;
		public static final int emoji_1f605 = 2130839579;
		public static final int emoji_1f606 = 2130839580;
		public static final int emoji_1f607 = 2130839581;
		public static final int emoji_1f608 = 2130839582;
		public static final int emoji_1f609 = 2130839583;
		public static final int emoji_1f60a = 2130839584;
		public static final int emoji_1f60b = 2130839585;
		public static final int emoji_1f60c = 2130839586;
		public static final int emoji_1f60d = 2130839587;
		public static final int emoji_1f60e = 2130839588;
		public static final int emoji_1f60f = 2130839589;
		public static final int emoji_1f610 = 2130839590;
		public static final int emoji_1f611 = 2130839591;
		public static final int emoji_1f612 = 2130839592;
		public static final int emoji_1f613 = 2130839593;
		public static final int emoji_1f614 = 2130839594;
		public static final int emoji_1f615 = 2130839595;
		public static final int emoji_1f616 = 2130839596;
		public static final int emoji_1f617 = 2130839597;
		public static final int emoji_1f618 = 2130839598;
		public static final int emoji_1f619 = 2130839599;
		public static final int emoji_1f61a = 2130839600;
		public static final int emoji_1f61b = 2130839601;
		public static final int emoji_1f61c = 2130839602;
		public static final int emoji_1f61d = 2130839603;
		public static final int emoji_1f61e = 2130839604;
		public static final int emoji_1f61f = 2130839605;
		public static final int emoji_1f620 = 2130839606;
		public static final int emoji_1f621 = 2130839607;
		public static final int emoji_1f622 = 2130839608;
		public static final int emoji_1f623 = 2130839609;
		public static final int emoji_1f624 = 2130839610;
		public static final int emoji_1f625 = 2130839611;
		public static final int emoji_1f626 = 2130839612;
		public static final int emoji_1f627 = 2130839613;
		public static final int emoji_1f628 = 2130839614;
		public static final int emoji_1f629 = 2130839615;
		public static final int emoji_1f62a = 2130839616;
		public static final int emoji_1f62b = 2130839617;
		public static final int emoji_1f62c = 2130839618;
		public static final int emoji_1f62d = 2130839619;
		public static final int emoji_1f62e = 2130839620;
		public static final int emoji_1f62f = 2130839621;
		public static final int emoji_1f630 = 2130839622;
		public static final int emoji_1f631 = 2130839623;
		public static final int emoji_1f632 = 2130839624;
		public static final int emoji_1f633 = 2130839625;
		public static final int emoji_1f634 = 2130839626;
		public static final int emoji_1f635 = 2130839627;
		public static final int emoji_1f636 = 2130839628;
		public static final int emoji_1f637 = 2130839629;
		public static final int emoji_1f63a = 2130839630;
		public static final int emoji_1f641 = 2130839631;
		public static final int emoji_1f642 = 2130839632;
		public static final int emoji_1f643 = 2130839633;
		public static final int emoji_1f644 = 2130839634;
		public static final int emoji_1f645 = 2130839635;
		public static final int emoji_1f646 = 2130839636;
		public static final int emoji_1f647 = 2130839637;
		public static final int emoji_1f648 = 2130839638;
		public static final int emoji_1f649 = 2130839639;
		public static final int emoji_1f64a = 2130839640;
		public static final int emoji_1f64b = 2130839641;
		public static final int emoji_1f64c = 2130839642;
		public static final int emoji_1f64d = 2130839643;
		public static final int emoji_1f64e = 2130839644;
		public static final int emoji_1f64f = 2130839645;
		public static final int emoji_1f680 = 2130839646;
		public static final int emoji_1f681 = 2130839647;
		public static final int emoji_1f682 = 2130839648;
		public static final int emoji_1f683 = 2130839649;
		public static final int emoji_1f684 = 2130839650;
		public static final int emoji_1f685 = 2130839651;
		public static final int emoji_1f686 = 2130839652;
		public static final int emoji_1f687 = 2130839653;
		public static final int emoji_1f688 = 2130839654;
		public static final int emoji_1f689 = 2130839655;
		public static final int emoji_1f68a = 2130839656;
		public static final int emoji_1f68b = 2130839657;
		public static final int emoji_1f68c = 2130839658;
		public static final int emoji_1f68d = 2130839659;
		public static final int emoji_1f68e = 2130839660;
		public static final int emoji_1f68f = 2130839661;
		public static final int emoji_1f690 = 2130839662;
		public static final int emoji_1f691 = 2130839663;
		public static final int emoji_1f692 = 2130839664;
		public static final int emoji_1f693 = 2130839665;
		public static final int emoji_1f694 = 2130839666;
		public static final int emoji_1f695 = 2130839667;
		public static final int emoji_1f696 = 2130839668;
		public static final int emoji_1f697 = 2130839669;
		public static final int emoji_1f698 = 2130839670;
		public static final int emoji_1f699 = 2130839671;
		public static final int emoji_1f69a = 2130839672;
		public static final int emoji_1f69c = 2130839673;
		public static final int emoji_1f69d = 2130839674;
		public static final int emoji_1f69e = 2130839675;
		public static final int emoji_1f69f = 2130839676;
		public static final int emoji_1f6a0 = 2130839677;
		public static final int emoji_1f6a1 = 2130839678;
		public static final int emoji_1f6a2 = 2130839679;
		public static final int emoji_1f6a3 = 2130839680;
		public static final int emoji_1f6a4 = 2130839681;
		public static final int emoji_1f6a5 = 2130839682;
		public static final int emoji_1f6a6 = 2130839683;
		public static final int emoji_1f6a7 = 2130839684;
		public static final int emoji_1f6a8 = 2130839685;
		public static final int emoji_1f6a9 = 2130839686;
		public static final int emoji_1f6aa = 2130839687;
		public static final int emoji_1f6ab = 2130839688;
		public static final int emoji_1f6ac = 2130839689;
		public static final int emoji_1f6ae = 2130839690;
		public static final int emoji_1f6af = 2130839691;
		public static final int emoji_1f6b0 = 2130839692;
		public static final int emoji_1f6b2 = 2130839693;
		public static final int emoji_1f6b4 = 2130839694;
		public static final int emoji_1f6b5 = 2130839695;
		public static final int emoji_1f6b6 = 2130839696;
		public static final int emoji_1f6b8 = 2130839697;
		public static final int emoji_1f6b9 = 2130839698;
		public static final int emoji_1f6ba = 2130839699;
		public static final int emoji_1f6bb = 2130839700;
		public static final int emoji_1f6bc = 2130839701;
		public static final int emoji_1f6bd = 2130839702;
		public static final int emoji_1f6be = 2130839703;
		public static final int emoji_1f6bf = 2130839704;
		public static final int emoji_1f6c1 = 2130839705;
		public static final int emoji_1f6c2 = 2130839706;
		public static final int emoji_1f6c3 = 2130839707;
		public static final int emoji_1f6c5 = 2130839708;
		public static final int emoji_1f6cb = 2130839709;
		public static final int emoji_1f6cc = 2130839710;
		public static final int emoji_1f6cd = 2130839711;
		public static final int emoji_1f6cf = 2130839712;
		public static final int emoji_1f6d0 = 2130839713;
		public static final int emoji_1f6d1 = 2130839714;
		public static final int emoji_1f6d2 = 2130839715;
		public static final int emoji_1f6e0 = 2130839716;
		public static final int emoji_1f6e1 = 2130839717;
		public static final int emoji_1f6e2 = 2130839718;
		public static final int emoji_1f6e3 = 2130839719;
		public static final int emoji_1f6e4 = 2130839720;
		public static final int emoji_1f6e5 = 2130839721;
		public static final int emoji_1f6e9 = 2130839722;
		public static final int emoji_1f6f0 = 2130839723;
		public static final int emoji_1f6f3 = 2130839724;
		public static final int emoji_1f6f4 = 2130839725;
		public static final int emoji_1f6f5 = 2130839726;
		public static final int emoji_1f6f6 = 2130839727;
		public static final int emoji_1f910 = 2130839728;
		public static final int emoji_1f911 = 2130839729;
		public static final int emoji_1f912 = 2130839730;
		public static final int emoji_1f913 = 2130839731;
		public static final int emoji_1f914 = 2130839732;
		public static final int emoji_1f915 = 2130839733;
		public static final int emoji_1f916 = 2130839734;
		public static final int emoji_1f917 = 2130839735;
		public static final int emoji_1f918 = 2130839736;
		public static final int emoji_1f91b = 2130839737;
		public static final int emoji_1f91c = 2130839738;
		public static final int emoji_1f91d = 2130839739;
		public static final int emoji_1f91e = 2130839740;
		public static final int emoji_1f920 = 2130839741;
		public static final int emoji_1f921 = 2130839742;
		public static final int emoji_1f922 = 2130839743;
		public static final int emoji_1f923 = 2130839744;
		public static final int emoji_1f924 = 2130839745;
		public static final int emoji_1f925 = 2130839746;
		public static final int emoji_1f926 = 2130839747;
		public static final int emoji_1f927 = 2130839748;
		public static final int emoji_1f933 = 2130839749;
		public static final int emoji_1f934 = 2130839750;
		public static final int emoji_1f936 = 2130839751;
		public static final int emoji_1f937 = 2130839752;
		public static final int emoji_1f938 = 2130839753;
		public static final int emoji_1f939 = 2130839754;
		public static final int emoji_1f93a = 2130839755;
		public static final int emoji_1f93c = 2130839756;
		public static final int emoji_1f93d = 2130839757;
		public static final int emoji_1f93e = 2130839758;
		public static final int emoji_1f940 = 2130839759;
		public static final int emoji_1f941 = 2130839760;
		public static final int emoji_1f942 = 2130839761;
		public static final int emoji_1f943 = 2130839762;
		public static final int emoji_1f944 = 2130839763;
		public static final int emoji_1f945 = 2130839764;
		public static final int emoji_1f947 = 2130839765;
		public static final int emoji_1f948 = 2130839766;
		public static final int emoji_1f949 = 2130839767;
		public static final int emoji_1f94a = 2130839768;
		public static final int emoji_1f94b = 2130839769;
		public static final int emoji_1f950 = 2130839770;
		public static final int emoji_1f952 = 2130839771;
		public static final int emoji_1f953 = 2130839772;
		public static final int emoji_1f954 = 2130839773;
		public static final int emoji_1f955 = 2130839774;
		public static final int emoji_1f956 = 2130839775;
		public static final int emoji_1f957 = 2130839776;
		public static final int emoji_1f958 = 2130839777;
		public static final int emoji_1f959 = 2130839778;
		public static final int emoji_1f95a = 2130839779;
		public static final int emoji_1f95b = 2130839780;
		public static final int emoji_1f95c = 2130839781;
		public static final int emoji_1f95d = 2130839782;
		public static final int emoji_1f95e = 2130839783;
		public static final int emoji_1f980 = 2130839784;
		public static final int emoji_1f981 = 2130839785;
		public static final int emoji_1f982 = 2130839786;
		public static final int emoji_1f983 = 2130839787;
		public static final int emoji_1f984 = 2130839788;
		public static final int emoji_1f985 = 2130839789;
		public static final int emoji_1f986 = 2130839790;
		public static final int emoji_1f988 = 2130839791;
		public static final int emoji_1f989 = 2130839792;
		public static final int emoji_1f98a = 2130839793;
		public static final int emoji_1f98b = 2130839794;
		public static final int emoji_1f98c = 2130839795;
		public static final int emoji_1f98d = 2130839796;
		public static final int emoji_1f98e = 2130839797;
		public static final int emoji_1f98f = 2130839798;
		public static final int emoji_1f990 = 2130839799;
		public static final int emoji_1f991 = 2130839800;
		public static final int emoji_1f9c0 = 2130839801;
		/**
		 * String order puts "emoji_1f9c0" before "emoji_203c" because '1' sorts before '2' in the
		 * first character after the underscore. The run stays contiguous across that boundary,
		 * with 2130839801 followed by 2130839802. Any new name is placed by this same
		 * character-by-character comparison, not by the length of the suffix.
		 */
		public static final int emoji_203c = 2130839802;
		public static final int emoji_2049 = 2130839803;
		public static final int emoji_2122 = 2130839804;
		public static final int emoji_2194 = 2130839805;
		public static final int emoji_2195 = 2130839806;
		public static final int emoji_2196 = 2130839807;
		public static final int emoji_2197 = 2130839808;
		public static final int emoji_2198 = 2130839809;
		public static final int emoji_2199 = 2130839810;
		public static final int emoji_21a9 = 2130839811;
		public static final int emoji_21aa = 2130839812;
		public static final int emoji_231a = 2130839813;
		public static final int emoji_231b = 2130839814;
		public static final int emoji_23f0 = 2130839815;
		public static final int emoji_23f1 = 2130839816;
		public static final int emoji_23f2 = 2130839817;
		public static final int emoji_23f3 = 2130839818;
		public static final int emoji_23f8 = 2130839819;
		/**
		 * Here the suffix jumps from 23f8 to 25ab, while the values stay consecutive at 2130839819
		 * and 2130839820. Position in the sorted list is the only thing that fixes each number.
		 */
		public static final int emoji_25ab = 2130839820;
		public static final int emoji_25fb = 2130839821;
		public static final int emoji_25fd = 2130839822;
		public static final int emoji_2601 = 2130839823;
		public static final int emoji_2602 = 2130839824;
		public static final int emoji_2603 = 2130839825;
		public static final int emoji_2604 = 2130839826;
		public static final int emoji_2611 = 2130839827;
		public static final int emoji_2614 = 2130839828;
		public static final int emoji_2615 = 2130839829;
		public static final int emoji_2618 = 2130839830;
		public static final int emoji_261d = 2130839831;
		public static final int emoji_2620 = 2130839832;
		public static final int emoji_2622 = 2130839833;
		public static final int emoji_2626 = 2130839834;
		public static final int emoji_262a = 2130839835;
		public static final int emoji_262e = 2130839836;
		public static final int emoji_262f = 2130839837;
		public static final int emoji_2638 = 2130839838;
		public static final int emoji_2639 = 2130839839;
		public static final int emoji_263a = 2130839840;
		public static final int emoji_2649 = 2130839841;
		public static final int emoji_264a = 2130839842;
		public static final int emoji_264b = 2130839843;
		public static final int emoji_264c = 2130839844;
		public static final int emoji_264d = 2130839845;
		public static final int emoji_264e = 2130839846;
		public static final int emoji_264f = 2130839847;
		public static final int emoji_2650 = 2130839848;
		public static final int emoji_2651 = 2130839849;
		public static final int emoji_2653 = 2130839850;
		public static final int emoji_2668 = 2130839851;
		public static final int emoji_267f = 2130839852;
		public static final int emoji_2692 = 2130839853;
		public static final int emoji_2693 = 2130839854;
		public static final int emoji_2694 = 2130839855;
		public static final int emoji_2695 = 2130839856;
		public static final int emoji_2696 = 2130839857;
		public static final int emoji_2699 = 2130839858;
		public static final int emoji_269c = 2130839859;
		public static final int emoji_26a0 = 2130839860;
		public static final int emoji_26a1 = 2130839861;
		public static final int emoji_26b0 = 2130839862;
		/**
		 * This is the last field, emoji_26b1, at 2130839863. Counting from the base gives
		 * 2130839863 - 2130839431 + 1 = 433 fields. The value is 16643784 below Integer.MAX_VALUE
		 * (2147483647), so adding more entries at this step of one per field will not overflow int
		 * for a long way. A field added after this one would take 2130839864.
		 */
		public static final int emoji_26b1 = 2130839863;

	}

}
