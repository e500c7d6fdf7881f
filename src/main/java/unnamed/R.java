package unnamed;

public final class R {


    public static final class Drawable2 {

        public static final int edt_left_drawable = 2130839029;

        public static final int efficient_end_hover = 2130839030;

        public static final int efficient_end_normal = 2130839031;

        public static final int efficient_end_selector = 2130839032;

        public static final int emoji_1f004 = 2130839033;

        public static final int emoji_1f300 = 2130839034;

        public static final int emoji_1f301 = 2130839035;

        public static final int emoji_1f302 = 2130839036;

        public static final int emoji_1f303 = 2130839037;

        public static final int emoji_1f304 = 2130839038;

        public static final int emoji_1f305 = 2130839039;

        public static final int emoji_1f306 = 2130839040;

        public static final int emoji_1f307 = 2130839041;

        public static final int emoji_1f308 = 2130839042;

        public static final int emoji_1f309 = 2130839043;

        public static final int emoji_1f30a = 2130839044;

        public static final int emoji_1f30b = 2130839045;

        public static final int emoji_1f30c = 2130839046;

        public static final int emoji_1f30d = 2130839047;

        public static final int emoji_1f30e = 2130839048;

        public static final int emoji_1f30f = 2130839049;

        public static final int emoji_1f310 = 2130839050;

        public static final int emoji_1f311 = 2130839051;

        public static final int emoji_1f312 = 2130839052;

        public static final int emoji_1f313 = 2130839053;

        public static final int emoji_1f314 = 2130839054;

        public static final int emoji_1f315 = 2130839055;

        public static final int emoji_1f316 = 2130839056;

        public static final int emoji_1f317 = 2130839057;

        public static final int emoji_1f318 = 2130839058;

        public static final int emoji_1f319 = 2130839059;

        public static final int emoji_1f31a = 2130839060;

        public static final int emoji_1f31b = 2130839061;

        public static final int emoji_1f31c = 2130839062;

        public static final int emoji_1f31d = 2130839063;

        public static final int emoji_1f31e = 2130839064;

        public static final int emoji_1f31f = 2130839065;

        public static final int emoji_1f320 = 2130839066;

        public static final int emoji_1f321 = 2130839067;

        public static final int emoji_1f324 = 2130839068;

        public static final int emoji_1f325 = 2130839069;

        public static final int emoji_1f326 = 2130839070;

        public static final int emoji_1f327 = 2130839071;

        public static final int emoji_1f328 = 2130839072;

        public static final int emoji_1f329 = 2130839073;

        public static final int emoji_1f32a = 2130839074;

        public static final int emoji_1f32b = 2130839075;

        public static final int emoji_1f32c = 2130839076;

        public static final int emoji_1f32d = 2130839077;

        public static final int emoji_1f32e = 2130839078;

        public static final int emoji_1f32f = 2130839079;

        public static final int emoji_1f330 = 2130839080;

        public static final int emoji_1f331 = 2130839081;

        public static final int emoji_1f332 = 2130839082;

        public static final int emoji_1f333 = 2130839083;

        public static final int emoji_1f334 = 2130839084;

        public static final int emoji_1f335 = 2130839085;

        public static final int emoji_1f336 = 2130839086;

        public static final int emoji_1f337 = 2130839087;

        public static final int emoji_1f338 = 2130839088;

        public static final int emoji_1f339 = 2130839089;

        public static final int emoji_1f33a = 2130839090;

        public static final int emoji_1f33b = 2130839091;

        public static final int emoji_1f33c = 2130839092;

        public static final int emoji_1f33d = 2130839093;

        public static final int emoji_1f33e = 2130839094;

        public static final int emoji_1f33f = 2130839095;

        public static final int emoji_1f340 = 2130839096;

        public static final int emoji_1f341 = 2130839097;

        public static final int emoji_1f342 = 2130839098;

        public static final int emoji_1f343 = 2130839099;

        public static final int emoji_1f344 = 2130839100;

        public static final int emoji_1f345 = 2130839101;

        public static final int emoji_1f347 = 2130839102;

        public static final int emoji_1f348 = 2130839103;

        public static final int emoji_1f349 = 2130839104;

        public static final int emoji_1f34a = 2130839105;

        public static final int emoji_1f34b = 2130839106;

        public static final int emoji_1f34c = 2130839107;

        public static final int emoji_1f34d = 2130839108;

        public static final int emoji_1f34e = 2130839109;

        public static final int emoji_1f34f = 2130839110;

        public static final int emoji_1f350 = 2130839111;

        public static final int emoji_1f351 = 2130839112;

        public static final int emoji_1f352 = 2130839113;

        public static final int emoji_1f353 = 2130839114;

        public static final int emoji_1f354 = 2130839115;

        public static final int emoji_1f355 = 2130839116;

        public static final int emoji_1f356 = 2130839117;

        public static final int emoji_1f357 = 2130839118;

        public static final int emoji_1f358 = 2130839119;

        public static final int emoji_1f359 = 2130839120;

        public static final int emoji_1f35a = 2130839121;

        public static final int emoji_1f35b = 2130839122;

        public static final int emoji_1f35c = 2130839123;

        public static final int emoji_1f35d = 2130839124;

        public static final int emoji_1f35e = 2130839125;

        public static final int emoji_1f35f = 2130839126;

        public static final int emoji_1f360 = 2130839127;

        public static final int emoji_1f361 = 2130839128;

        public static final int emoji_1f362 = 2130839129;

        public static final int emoji_1f363 = 2130839130;

        public static final int emoji_1f364 = 2130839131;

        public static final int emoji_1f365 = 2130839132;

        public static final int emoji_1f366 = 2130839133;

        public static final int emoji_1f367 = 2130839134;

        public static final int emoji_1f368 = 2130839135;

        public static final int emoji_1f369 = 2130839136;

        public static final int emoji_1f36a = 2130839137;

        public static final int emoji_1f36b = 2130839138;

        public static final int emoji_1f36c = 2130839139;

        public static final int emoji_1f36d = 2130839140;

        public static final int emoji_1f36e = 2130839141;

        public static final int emoji_1f36f = 2130839142;

        public static final int emoji_1f370 = 2130839143;

        public static final int emoji_1f371 = 2130839144;

        public static final int emoji_1f372 = 2130839145;

        public static final int emoji_1f373 = 2130839146;

        public static final int emoji_1f374 = 2130839147;

        public static final int emoji_1f376 = 2130839148;

        public static final int emoji_1f377 = 2130839149;

        public static final int emoji_1f378 = 2130839150;

        public static final int emoji_1f379 = 2130839151;

        public static final int emoji_1f37a = 2130839152;

        public static final int emoji_1f37b = 2130839153;

        public static final int emoji_1f37d = 2130839154;

        public static final int emoji_1f37e = 2130839155;

        public static final int emoji_1f37f = 2130839156;

        public static final int emoji_1f380 = 2130839157;

        public static final int emoji_1f381 = 2130839158;

        public static final int emoji_1f382 = 2130839159;

        public static final int emoji_1f383 = 2130839160;

        public static final int emoji_1f384 = 2130839161;

        public static final int emoji_1f385 = 2130839162;

        public static final int emoji_1f386 = 2130839163;

        public static final int emoji_1f387 = 2130839164;

        public static final int emoji_1f388 = 2130839165;

        public static final int emoji_1f389 = 2130839166;

        public static final int emoji_1f38a = 2130839167;

        public static final int emoji_1f38b = 2130839168;

        public static final int emoji_1f38c = 2130839169;

        public static final int emoji_1f38d = 2130839170;

        public static final int emoji_1f38e = 2130839171;

        public static final int emoji_1f38f = 2130839172;

        public static final int emoji_1f390 = 2130839173;

        public static final int emoji_1f391 = 2130839174;

        public static final int emoji_1f392 = 2130839175;

        public static final int emoji_1f393 = 2130839176;

        public static final int emoji_1f396 = 2130839177;

        public static final int emoji_1f397 = 2130839178;

        public static final int emoji_1f399 = 2130839179;

        public static final int emoji_1f39a = 2130839180;

        public static final int emoji_1f39b = 2130839181;

        public static final int emoji_1f39e = 2130839182;

        public static final int emoji_1f3a0 = 2130839183;

        public static final int emoji_1f3a1 = 2130839184;

        public static final int emoji_1f3a2 = 2130839185;

        public static final int emoji_1f3a3 = 2130839186;

        public static final int emoji_1f3a4 = 2130839187;

        public static final int emoji_1f3a5 = 2130839188;

        public static final int emoji_1f3a6 = 2130839189;

        public static final int emoji_1f3a7 = 2130839190;

        public static final int emoji_1f3a9 = 2130839191;

        public static final int emoji_1f3aa = 2130839192;

        public static final int emoji_1f3ab = 2130839193;

        public static final int emoji_1f3ac = 2130839194;

        public static final int emoji_1f3ad = 2130839195;

        public static final int emoji_1f3ae = 2130839196;

        public static final int emoji_1f3af = 2130839197;

        public static final int emoji_1f3b0 = 2130839198;

        public static final int emoji_1f3b1 = 2130839199;

        public static final int emoji_1f3b2 = 2130839200;

        public static final int emoji_1f3b3 = 2130839201;

        public static final int emoji_1f3b4 = 2130839202;

        public static final int emoji_1f3b5 = 2130839203;

        public static final int emoji_1f3b6 = 2130839204;

        public static final int emoji_1f3b7 = 2130839205;

        public static final int emoji_1f3b8 = 2130839206;

        public static final int emoji_1f3b9 = 2130839207;

        public static final int emoji_1f3ba = 2130839208;

        public static final int emoji_1f3bb = 2130839209;

        public static final int emoji_1f3bc = 2130839210;

        public static final int emoji_1f3bd = 2130839211;

        public static final int emoji_1f3be = 2130839212;

        public static final int emoji_1f3bf = 2130839213;

        public static final int emoji_1f3c0 = 2130839214;

        public static final int emoji_1f3c1 = 2130839215;

        public static final int emoji_1f3c2 = 2130839216;

        public static final int emoji_1f3c3 = 2130839217;

        public static final int emoji_1f3c4 = 2130839218;

        public static final int emoji_1f3c5 = 2130839219;

        public static final int emoji_1f3c6 = 2130839220;

        public static final int emoji_1f3c7 = 2130839221;

        public static final int emoji_1f3c8 = 2130839222;

        public static final int emoji_1f3c9 = 2130839223;

        public static final int emoji_1f3ca = 2130839224;

        public static final int emoji_1f3cb = 2130839225;

        public static final int emoji_1f3cc = 2130839226;

        public static final int emoji_1f3cd = 2130839227;

        public static final int emoji_1f3ce = 2130839228;

        public static final int emoji_1f3cf = 2130839229;

        public static final int emoji_1f3d0 = 2130839230;

        public static final int emoji_1f3d1 = 2130839231;

        public static final int emoji_1f3d2 = 2130839232;

        public static final int emoji_1f3d3 = 2130839233;

        public static final int emoji_1f3d4 = 2130839234;

        public static final int emoji_1f3d5 = 2130839235;

        public static final int emoji_1f3d6 = 2130839236;

        public static final int emoji_1f3d7 = 2130839237;

        public static final int emoji_1f3d8 = 2130839238;

        public static final int emoji_1f3d9 = 2130839239;

        public static final int emoji_1f3da = 2130839240;

        public static final int emoji_1f3db = 2130839241;

        public static final int emoji_1f3dc = 2130839242;

        public static final int emoji_1f3dd = 2130839243;

        public static final int emoji_1f3de = 2130839244;

        public static final int emoji_1f3df = 2130839245;

        public static final int emoji_1f3e0 = 2130839246;

        public static final int emoji_1f3e1 = 2130839247;

        public static final int emoji_1f3e2 = 2130839248;

        public static final int emoji_1f3e3 = 2130839249;

        public static final int emoji_1f3e4 = 2130839250;

        public static final int emoji_1f3e5 = 2130839251;

        public static final int emoji_1f3e8 = 2130839252;

        public static final int emoji_1f3e9 = 2130839253;

        public static final int emoji_1f3ea = 2130839254;

        public static final int emoji_1f3eb = 2130839255;

        public static final int emoji_1f3ec = 2130839256;

        public static final int emoji_1f3ed = 2130839257;

        public static final int emoji_1f3ee = 2130839258;

        public static final int emoji_1f3ef = 2130839259;

        public static final int emoji_1f3f0 = 2130839260;

        public static final int emoji_1f3f3 = 2130839261;

        public static final int emoji_1f3f5 = 2130839262;

        public static final int emoji_1f3f7 = 2130839263;

        public static final int emoji_1f3f8 = 2130839264;

        public static final int emoji_1f3f9 = 2130839265;

        public static final int emoji_1f3fa = 2130839266;

        public static final int emoji_1f400 = 2130839267;

        public static final int emoji_1f401 = 2130839268;

        public static final int emoji_1f402 = 2130839269;

        public static final int emoji_1f403 = 2130839270;

        public static final int emoji_1f404 = 2130839271;

        public static final int emoji_1f405 = 2130839272;

        public static final int emoji_1f406 = 2130839273;

        public static final int emoji_1f407 = 2130839274;

        public static final int emoji_1f409 = 2130839275;

        public static final int emoji_1f40a = 2130839276;

        public static final int emoji_1f40b = 2130839277;

        public static final int emoji_1f40c = 2130839278;

        public static final int emoji_1f40d = 2130839279;

        public static final int emoji_1f40e = 2130839280;

        public static final int emoji_1f40f = 2130839281;

        public static final int emoji_1f410 = 2130839282;

        public static final int emoji_1f411 = 2130839283;

        public static final int emoji_1f412 = 2130839284;

        public static final int emoji_1f413 = 2130839285;

        public static final int emoji_1f414 = 2130839286;

        public static final int emoji_1f415 = 2130839287;

        public static final int emoji_1f416 = 2130839288;

        public static final int emoji_1f417 = 2130839289;

        public static final int emoji_1f418 = 2130839290;

        public static final int emoji_1f419 = 2130839291;

        public static final int emoji_1f41a = 2130839292;

        public static final int emoji_1f41d = 2130839293;

        public static final int emoji_1f41e = 2130839294;

        public static final int emoji_1f41f = 2130839295;

        public static final int emoji_1f420 = 2130839296;

        public static final int emoji_1f421 = 2130839297;

        public static final int emoji_1f422 = 2130839298;

        public static final int emoji_1f423 = 2130839299;

        public static final int emoji_1f424 = 2130839300;

        public static final int emoji_1f425 = 2130839301;

        public static final int emoji_1f426 = 2130839302;

        public static final int emoji_1f427 = 2130839303;

        public static final int emoji_1f428 = 2130839304;

        public static final int emoji_1f429 = 2130839305;

        public static final int emoji_1f42a = 2130839306;

        public static final int emoji_1f42b = 2130839307;

        public static final int emoji_1f42c = 2130839308;

        public static final int emoji_1f42d = 2130839309;

        public static final int emoji_1f42e = 2130839310;

        public static final int emoji_1f42f = 2130839311;

        public static final int emoji_1f430 = 2130839312;

        public static final int emoji_1f431 = 2130839313;

        public static final int emoji_1f432 = 2130839314;

        public static final int emoji_1f433 = 2130839315;

        public static final int emoji_1f434 = 2130839316;

        public static final int emoji_1f435 = 2130839317;

        public static final int emoji_1f436 = 2130839318;

        public static final int emoji_1f437 = 2130839319;

        public static final int emoji_1f438 = 2130839320;

        public static final int emoji_1f439 = 2130839321;

        public static final int emoji_1f43a = 2130839322;

        public static final int emoji_1f43b = 2130839323;

        public static final int emoji_1f43c = 2130839324;

        public static final int emoji_1f43d = 2130839325;

        public static final int emoji_1f43e = 2130839326;

        public static final int emoji_1f43f = 2130839327;

        public static final int emoji_1f440 = 2130839328;

        public static final int emoji_1f442 = 2130839329;

        public static final int emoji_1f443 = 2130839330;

        public static final int emoji_1f444 = 2130839331;

        public static final int emoji_1f445 = 2130839332;

        public static final int emoji_1f446 = 2130839333;

        public static final int emoji_1f447 = 2130839334;

        public static final int emoji_1f448 = 2130839335;

        public static final int emoji_1f449 = 2130839336;

        public static final int emoji_1f44d = 2130839337;

        public static final int emoji_1f44e = 2130839338;

        public static final int emoji_1f451 = 2130839339;

        public static final int emoji_1f454 = 2130839340;

        public static final int emoji_1f455 = 2130839341;

        public static final int emoji_1f456 = 2130839342;

        public static final int emoji_1f457 = 2130839343;

        public static final int emoji_1f458 = 2130839344;

        public static final int emoji_1f45b = 2130839345;

        public static final int emoji_1f45c = 2130839346;

        public static final int emoji_1f45d = 2130839347;

        public static final int emoji_1f45f = 2130839348;

        public static final int emoji_1f460 = 2130839349;

        public static final int emoji_1f463 = 2130839350;

        public static final int emoji_1f464 = 2130839351;

        public static final int emoji_1f465 = 2130839352;

        public static final int emoji_1f466 = 2130839353;

        public static final int emoji_1f467 = 2130839354;

        public static final int emoji_1f46a = 2130839355;

        public static final int emoji_1f46e = 2130839356;

        public static final int emoji_1f470 = 2130839357;

        public static final int emoji_1f471 = 2130839358;

        public static final int emoji_1f476 = 2130839359;

        public static final int emoji_1f477 = 2130839360;

        public static final int emoji_1f478 = 2130839361;

        public static final int emoji_1f479 = 2130839362;

        public static final int emoji_1f47a = 2130839363;

        public static final int emoji_1f47b = 2130839364;

        public static final int emoji_1f47d = 2130839365;

        public static final int emoji_1f47e = 2130839366;

        public static final int emoji_1f47f = 2130839367;

        public static final int emoji_1f480 = 2130839368;

        public static final int emoji_1f481 = 2130839369;

        public static final int emoji_1f482 = 2130839370;

        public static final int emoji_1f483 = 2130839371;

        public static final int emoji_1f484 = 2130839372;

        public static final int emoji_1f485 = 2130839373;

        public static final int emoji_1f486 = 2130839374;

        public static final int emoji_1f487 = 2130839375;

        public static final int emoji_1f488 = 2130839376;

        public static final int emoji_1f489 = 2130839377;

        public static final int emoji_1f48a = 2130839378;

        public static final int emoji_1f48b = 2130839379;

        public static final int emoji_1f48c = 2130839380;

        public static final int emoji_1f48d = 2130839381;

        public static final int emoji_1f48e = 2130839382;

        public static final int emoji_1f48f = 2130839383;

        public static final int emoji_1f490 = 2130839384;

        public static final int emoji_1f491 = 2130839385;

        public static final int emoji_1f492 = 2130839386;

        public static final int emoji_1f493 = 2130839387;

        public static final int emoji_1f494 = 2130839388;

        public static final int emoji_1f495 = 2130839389;

        public static final int emoji_1f496 = 2130839390;

        public static final int emoji_1f497 = 2130839391;

        public static final int emoji_1f498 = 2130839392;

        public static final int emoji_1f499 = 2130839393;

        public static final int emoji_1f49a = 2130839394;

        public static final int emoji_1f49b = 2130839395;

        public static final int emoji_1f49c = 2130839396;

        public static final int emoji_1f49d = 2130839397;

        public static final int emoji_1f49e = 2130839398;

        public static final int emoji_1f49f = 2130839399;

        public static final int emoji_1f4a0 = 2130839400;

        public static final int emoji_1f4a1 = 2130839401;

        public static final int emoji_1f4a2 = 2130839402;

        public static final int emoji_1f4a3 = 2130839403;

        public static final int emoji_1f4a4 = 2130839404;

        public static final int emoji_1f4a5 = 2130839405;

        public static final int emoji_1f4a6 = 2130839406;

        public static final int emoji_1f4a7 = 2130839407;

        public static final int emoji_1f4a8 = 2130839408;

        public static final int emoji_1f4a9 = 2130839409;

        public static final int emoji_1f4aa = 2130839410;

        public static final int emoji_1f4ab = 2130839411;

        public static final int emoji_1f4ac = 2130839412;

        public static final int emoji_1f4ad = 2130839413;

        public static final int emoji_1f4ae = 2130839414;

        public static final int emoji_1f4af = 2130839415;

        public static final int emoji_1f4b0 = 2130839416;

        public static final int emoji_1f4b1 = 2130839417;

        public static final int emoji_1f4b2 = 2130839418;

        public static final int emoji_1f4b3 = 2130839419;

        public static final int emoji_1f4b4 = 2130839420;

        public static final int emoji_1f4b8 = 2130839421;

        public static final int emoji_1f4b9 = 2130839422;

        public static final int emoji_1f4ba = 2130839423;

        public static final int emoji_1f4bb = 2130839424;

        public static final int emoji_1f4bc = 2130839425;

        public static final int emoji_1f4bd = 2130839426;

        public static final int emoji_1f4be = 2130839427;

        public static final int emoji_1f4bf = 2130839428;

        public static final int emoji_1f4c0 = 2130839429;

        public static final int emoji_1f4c1 = 2130839430;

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

        public static final int search_image_icon = 2130841023;
        public static final int secret_chat_icon_boss1 = 2130841024;
        public static final int secret_chat_icon_boss2 = 2130841025;
        public static final int secret_chat_icon_boss3 = 2130841026;
        public static final int secret_chat_icon_boss4 = 2130841027;
        public static final int secret_chat_icon_boss5 = 2130841028;
        public static final int secret_chat_icon_boss6 = 2130841029;
        public static final int secret_chat_icon_boss7 = 2130841030;
        public static final int secret_chat_icon_high_selector = 2130841031;
        public static final int secret_chat_icon_im_high = 2130841032;
        public static final int secret_chat_icon_im_low = 2130841033;
        public static final int secret_chat_icon_im_mid = 2130841034;
        public static final int secret_chat_icon_low_selector = 2130841035;
        public static final int secret_chat_icon_mid_selector = 2130841036;
        public static final int seek_progress = 2130841037;
        public static final int seek_thumb = 2130841038;
        public static final int seek_thumb_normal = 2130841039;
        public static final int seek_thumb_pressed = 2130841040;
        public static final int select_btn_style = 2130841042;
        public static final int selector_bf_tab_textview = 2130841047;
        public static final int selector_picker_folder_arrow = 2130841048;
        public static final int selector_tp_permission_album = 2130841051;
        public static final int selector_tp_permission_camera = 2130841052;
        public static final int selector_tp_permission_mic = 2130841053;
        public static final int send_button_bg = 2130841054;
        public static final int send_not_success_default = 2130841056;
        public static final int send_not_success_pressed = 2130841057;
        public static final int session_header_blue_bg = 2130841058;
        public static final int session_header_yellow_bg = 2130841059;
        public static final int session_red_dot = 2130841060;
        public static final int session_scale_red_dot = 2130841061;
        public static final int session_status_failed = 2130841062;
        public static final int session_status_sending = 2130841063;
        public static final int setting_item_background = 2130841064;
        public static final int setting_item_bg = 2130841065;
        public static final int setting_item_right_arrow = 2130841066;
        public static final int shadow = 2130841067;
        public static final int shadow_cover = 2130841093;
        public static final int shape_all_filter_window_layout = 2130841094;
        public static final int shape_background_selectgoods = 2130841095;
        public static final int shape_bf_tab_textview = 2130841096;
        public static final int shape_drag_white = 2130841097;
        public static final int shape_filter_coverview = 2130841098;
        public static final int shape_filter_view = 2130841099;
        public static final int shape_record_deal_music_textview = 2130841100;
        public static final int shape_social_shadow_layout = 2130841101;
        public static final int shape_tp_clip_position = 2130841102;
        public static final int shape_tp_permission_item_confim_layout = 2130841103;
        public static final int shape_tp_permission_item_layout = 2130841104;
        public static final int shape_tp_permission_layout = 2130841105;
        public static final int shape_tp_upload_layout = 2130841106;
        public static final int shortcut_attendance_icon = 2130841114;
        public static final int small_home_up_indicator = 2130841118;
        public static final int small_text_tip_arrow = 2130841119;
        public static final int small_text_tip_bg = 2130841120;
        public static final int small_text_tip_blue_arrow = 2130841121;
        public static final int small_text_tip_blue_arrow_down = 2130841122;
        public static final int small_text_tip_blue_arrow_left = 2130841123;
        public static final int small_text_tip_blue_arrow_right = 2130841124;
        public static final int small_text_tip_blue_bg = 2130841125;
        public static final int spinner_bg = 2130841130;
        public static final int splash_bg = 2130841133;
        public static final int svc_grp_arrow = 2130841146;
        public static final int svc_grp_edit_reply = 2130841147;
        public static final int svc_grp_light_bulb_bg = 2130841148;
        public static final int svc_grp_light_bulb_disable = 2130841149;
        public static final int svc_grp_light_bulb_normal = 2130841150;
        public static final int svc_grp_light_bulb_pressed = 2130841151;
        public static final int svc_grp_send_reply = 2130841152;
        public static final int svc_grp_send_reply_normal = 2130841153;
        public static final int svc_grp_send_reply_pressed = 2130841154;
        public static final int svc_grp_tw = 2130841155;
        public static final int svc_grp_zh = 2130841156;
        public static final int tab_indicator_pressed_bg = 2130841611;
        public static final int tab_indicator_selector = 2130841158;
        public static final int tab_remind = 2130841161;
        public static final int tab_text_bg = 2130841167;
        public static final int taiopai_pick_camera = 2130841173;
        public static final int taopai_actionbar_gradient = 2130841174;
        public static final int taopai_add = 2130841175;
        public static final int taopai_btn_back = 2130841176;
        public static final int taopai_btn_draft_delete_bg = 2130841177;
        public static final int taopai_btn_recorder_flash = 2130841178;
        public static final int taopai_btn_recorder_record = 2130841179;
        public static final int taopai_btn_recorder_record_bg = 2130841180;
        public static final int taopai_btn_shape = 2130841181;
        public static final int taopai_btn_speed_selector = 2130841182;
        public static final int taopai_check = 2130841183;
        public static final int taopai_checked_bg = 2130841184;
        public static final int taopai_default_jy = 2130841185;
        public static final int taopai_discrete_foreground = 2130841186;
        public static final int taopai_edit_effect_bg = 2130841187;
        public static final int taopai_editor_playback_btn = 2130841188;
        public static final int taopai_editor_playback_btn_pause = 2130841189;
        public static final int taopai_editor_playback_btn_play = 2130841190;
        public static final int taopai_ensure = 2130841191;
        public static final int taopai_ensure_disabled = 2130841192;
        public static final int taopai_ensure_enabled = 2130841193;
        public static final int taopai_enter = 2130841194;
        public static final int taopai_face_cheekbone = 2130841195;
        public static final int taopai_face_chin = 2130841196;
        public static final int taopai_face_eyeangle = 2130841197;
        public static final int taopai_face_eyedist = 2130841198;
        public static final int taopai_face_eyestrength = 2130841199;
        public static final int taopai_face_facestrength1 = 2130841200;
        public static final int taopai_face_facestrength2 = 2130841201;
        public static final int taopai_face_facestrength3 = 2130841202;
        public static final int taopai_face_headstrength = 2130841203;
        public static final int taopai_face_mouthhigh = 2130841204;
        public static final int taopai_face_mouthstrength = 2130841205;
        public static final int taopai_face_noselength = 2130841206;
        public static final int taopai_face_nosestrength = 2130841207;
        public static final int taopai_face_nosewing = 2130841208;
        public static final int taopai_face_tpl_babi_gz = 2130841209;
        public static final int taopai_face_tpl_girl = 2130841210;
        public static final int taopai_face_tpl_goddess = 2130841211;
        public static final int taopai_face_tpl_modern_queen = 2130841212;
        public static final int taopai_face_tpl_natural = 2130841213;
        public static final int taopai_face_tpl_none = 2130841214;
        public static final int taopai_face_tpl_tianxin = 2130841215;
        public static final int taopai_face_tpl_tongyan = 2130841216;
        public static final int taopai_face_tpl_wanghong = 2130841217;
        public static final int taopai_facetype_choose = 2130841218;
        public static final int taopai_facetype_reset = 2130841219;
        public static final int taopai_filter_none = 2130841220;
        public static final int taopai_filter_none_131 = 2130841221;
        public static final int taopai_goods_detail_item_divider = 2130841222;
        public static final int taopai_goods_detail_list_background_long = 2130841223;
        public static final int taopai_goods_detail_list_background_short = 2130841224;
        public static final int taopai_ic_baobei = 2130841225;
        public static final int taopai_ic_cut = 2130841226;
        public static final int taopai_ic_divider = 2130841227;
        public static final int taopai_ic_effect_graffiti = 2130841228;
        public static final int taopai_ic_effect_jitter = 2130841229;
        public static final int taopai_ic_effect_soulstuff = 2130841230;
        public static final int taopai_ic_effect_undo = 2130841231;
        public static final int taopai_ic_effect_undo_fg = 2130841232;
        public static final int taopai_ic_flash_off = 2130841233;
        public static final int taopai_ic_flash_on = 2130841234;
        public static final int taopai_ic_hashtag = 2130841235;
        public static final int taopai_ic_mosaic = 2130841236;
        public static final int taopai_ic_new_edit = 2130841237;
        public static final int taopai_ic_new_filter = 2130841238;
        public static final int taopai_ic_new_sticker = 2130841239;
        public static final int taopai_ic_new_tag = 2130841240;
        public static final int taopai_ic_pen = 2130841241;
        public static final int taopai_ic_picture = 2130841242;
        public static final int taopai_ic_ww_default_pic_left = 2130841243;
        public static final int taopai_icon_add_paster = 2130841244;
        public static final int taopai_icon_delete = 2130841245;
        public static final int taopai_icon_delete_black = 2130841246;
        public static final int taopai_icon_edit_black = 2130841247;
        public static final int taopai_icon_edittool_cover = 2130841248;
        public static final int taopai_icon_edittool_cut = 2130841249;
        public static final int taopai_icon_edittool_effect = 2130841250;
        public static final int taopai_icon_edittool_filter = 2130841251;
        public static final int taopai_icon_edittool_font = 2130841252;
        public static final int taopai_icon_edittool_music = 2130841253;
        public static final int taopai_icon_font_delete = 2130841254;
        public static final int taopai_icon_font_move = 2130841255;
        public static final int taopai_icon_ok = 2130841256;
        public static final int taopai_icon_preview_delete_item = 2130841257;
        public static final int taopai_icon_preview_exit = 2130841258;
        public static final int taopai_icon_preview_thumb_sep = 2130841259;
        public static final int taopai_icon_scale = 2130841260;
        public static final int taopai_icon_td_filter = 2130841261;
        public static final int taopai_icon_td_make_video = 2130841262;
        public static final int taopai_icon_td_music = 2130841263;
        public static final int taopai_image_edit_dowload_failed = 2130841264;
        public static final int taopai_image_edit_downloading = 2130841265;
        public static final int taopai_image_goods_list_no_items = 2130841266;
        public static final int taopai_image_goods_list_request_error = 2130841267;
        public static final int taopai_image_selector_album_camera_choosed = 2130841268;
        public static final int taopai_image_selector_global_img_default = 2130841269;
        public static final int taopai_image_selector_select_album = 2130841270;
        public static final int taopai_image_selector_select_checked = 2130841271;
        public static final int taopai_image_selector_select_photo = 2130841272;
        public static final int taopai_image_selector_select_uncheck = 2130841273;
        public static final int taopai_info_action_btn_bg = 2130841274;
        public static final int taopai_item_bind_card = 2130841275;
        public static final int taopai_item_template_text_param = 2130841276;
        public static final int taopai_item_template_text_param_disabled = 2130841277;
        public static final int taopai_item_template_text_param_enabled = 2130841278;
        public static final int taopai_loading_icon = 2130841279;
        public static final int taopai_multiple_bottombar_button_selector = 2130841280;
        public static final int taopai_multiple_bottombar_selected = 2130841281;
        public static final int taopai_music_select_choose_btn = 2130841282;
        public static final int taopai_music_select_cover_bg = 2130841283;
        public static final int taopai_music_select_edit_btn = 2130841284;
        public static final int taopai_music_select_like = 2130841285;
        public static final int taopai_music_select_no_like = 2130841286;
        public static final int taopai_music_select_pause = 2130841287;
        public static final int taopai_music_select_play = 2130841288;
        public static final int taopai_music_select_progress = 2130841289;
        public static final int taopai_music_wave_frame = 2130841290;
        public static final int taopai_music_wave_frame_gray = 2130841291;
        public static final int taopai_onion_tag_edit_bg = 2130841292;
        public static final int taopai_option_dialog_bg = 2130841293;
        public static final int taopai_original_checked = 2130841294;
        public static final int taopai_original_normal = 2130841295;
        public static final int taopai_original_selector = 2130841296;
        public static final int taopai_oval_shape = 2130841297;
        public static final int taopai_permission_album = 2130841298;
        public static final int taopai_permission_camera = 2130841299;
        public static final int taopai_permission_choose = 2130841300;
        public static final int taopai_permission_mic = 2130841301;
        public static final int taopai_picker_files = 2130841302;
        public static final int taopai_picker_radius_rect = 2130841303;
        public static final int taopai_pissarro_placeholder = 2130841612;
        public static final int taopai_qn_icon_pause = 2130841304;
        public static final int taopai_record_paster_none = 2130841305;
        public static final int taopai_record_qan_modify_shape = 2130841306;
        public static final int taopai_record_qan_shape = 2130841307;
        public static final int taopai_record_tag_selector = 2130841308;
        public static final int taopai_record_video_setting = 2130841309;
        public static final int taopai_recorder_aspect_ratio_16x9 = 2130841310;
        public static final int taopai_recorder_aspect_ratio_1x1 = 2130841311;
        public static final int taopai_recorder_aspect_ratio_3x4 = 2130841312;
        public static final int taopai_recorder_aspect_ratio_9x16 = 2130841313;
        public static final int taopai_recorder_camera_curtain = 2130841314;
        public static final int taopai_recorder_self_timer_off = 2130841315;
        public static final int taopai_recorder_self_timer_on = 2130841316;
        public static final int taopai_recorder_switch_camera = 2130841317;
        public static final int taopai_recorder_title_bg = 2130841318;
        public static final int taopai_rect_preview_thumb_fg = 2130841319;
        public static final int taopai_rotation = 2130841320;
        public static final int taopai_round_rect_loading_bg = 2130841321;
        public static final int taopai_seekbar_beauty_pointericon = 2130841322;
        public static final int taopai_shape_dialog_paster_goods = 2130841323;
        public static final int taopai_shape_face_back = 2130841324;
        public static final int taopai_shape_model = 2130841325;
        public static final int taopai_shape_picker_nextstep = 2130841326;
        public static final int taopai_shape_share_gradient = 2130841327;
        public static final int taopai_shape_speed_layout = 2130841328;
        public static final int taopai_shape_tev_recorder_speed = 2130841329;
        public static final int taopai_shape_tev_recorder_speed_normal = 2130841330;
        public static final int taopai_share_bindgoods_ok = 2130841331;
        public static final int taopai_share_edit_text_bg = 2130841332;
        public static final int taopai_share_publish_save = 2130841333;
        public static final int taopai_share_publish_save_off = 2130841334;
        public static final int taopai_share_publish_save_on = 2130841335;
        public static final int taopai_share_shop_tag_item_bg = 2130841336;
        public static final int taopai_share_shop_tag_item_selected_bg = 2130841337;
        public static final int taopai_share_shop_tag_item_unselected_bg = 2130841338;
        public static final int taopai_share_tag_item_bg = 2130841339;
        public static final int taopai_sl_share_confirm_btn_bg = 2130841340;
        public static final int taopai_sl_share_publish_confim = 2130841341;
        public static final int taopai_sl_share_video_covers_frame_fg = 2130841342;
        public static final int taopai_sl_share_video_covers_photo_bg = 2130841343;
        public static final int taopai_smartr_back_icon = 2130841344;
        public static final int taopai_smartr_empty = 2130841345;
        public static final int taopai_social_btn_recorder = 2130841346;
        public static final int taopai_social_btn_recorder_checked = 2130841347;
        public static final int taopai_social_btn_recorder_normal = 2130841348;
        public static final int taopai_social_btn_recorder_pic = 2130841349;
        public static final int taopai_social_close = 2130841350;
        public static final int taopai_social_countdown = 2130841351;
        public static final int taopai_social_countdown_3s = 2130841352;
        public static final int taopai_social_countdown_off = 2130841353;
        public static final int taopai_social_cover = 2130841354;
        public static final int taopai_social_cut = 2130841355;
        public static final int taopai_social_delete = 2130841356;
        public static final int taopai_social_effect = 2130841357;
        public static final int taopai_social_ensure = 2130841358;
        public static final int taopai_social_filter = 2130841359;
        public static final int taopai_social_flash = 2130841360;
        public static final int taopai_social_flash_no = 2130841361;
        public static final int taopai_social_flash_off = 2130841362;
        public static final int taopai_social_flash_on = 2130841363;
        public static final int taopai_social_goods = 2130841364;
        public static final int taopai_social_music = 2130841365;
        public static final int taopai_social_preview = 2130841366;
        public static final int taopai_social_ratio_16_9 = 2130841367;
        public static final int taopai_social_ratio_1_1 = 2130841368;
        public static final int taopai_social_ratio_3_4 = 2130841369;
        public static final int taopai_social_ratio_9_16 = 2130841370;
        public static final int taopai_social_recorder = 2130841371;
        public static final int taopai_social_recorder_complete = 2130841372;
        public static final int taopai_social_recorder_ok = 2130841373;
        public static final int taopai_social_recorder_speed = 2130841374;
        public static final int taopai_social_recorder_timeline_clip_item_selector = 2130841375;
        public static final int taopai_social_recording = 2130841376;
        public static final int taopai_social_segment_selected = 2130841377;
        public static final int taopai_social_segment_unselected = 2130841378;
        public static final int taopai_social_shape_speed_layout = 2130841379;
        public static final int taopai_social_switch_camera = 2130841380;
        public static final int taopai_social_timeline_bg = 2130841381;
        public static final int taopai_social_timeline_delete = 2130841382;
        public static final int taopai_social_timeline_segment_bg = 2130841383;
        public static final int taopai_social_timeline_selected = 2130841384;
        public static final int taopai_social_upload = 2130841385;
        public static final int taopai_sp_goods_list_refresh = 2130841386;
        public static final int taopai_sp_share_result_confirm_btn_bg = 2130841387;
        public static final int taopai_sp_share_video_covers_cover_bg = 2130841388;
        public static final int taopai_sticker_status = 2130841389;
        public static final int taopai_td_icon_play = 2130841390;
        public static final int taopai_td_num_bg = 2130841391;
        public static final int taopai_template_radius_rect = 2130841392;
        public static final int taopai_toast_bg = 2130841393;
        public static final int taopai_top_corner = 2130841394;
        public static final int taopai_tp_play_progress = 2130841395;
        public static final int taopai_undo = 2130841396;
        public static final int taopai_unipublish_add_more_bg = 2130841397;
        public static final int taopai_unipublish_play_icon = 2130841398;
        public static final int taopai_unipublish_search = 2130841399;
        public static final int taopai_upload_progress = 2130841400;
        public static final int taopai_video_delete = 2130841401;
        public static final int taopai_video_duration = 2130841402;
        public static final int taorecorder_back = 2130841403;
        public static final int taorecorder_timeline_clip_selector = 2130841404;
        public static final int taorecorder_uik_shape_waitview = 2130841405;
        public static final int text_badge_background = 2130841409;
        public static final int textview_letter_overlay = 2130841413;
        public static final int tip_badge_background = 2130841415;
        public static final int toapai_video_choose = 2130841417;
        public static final int toapai_video_normal = 2130841418;
        public static final int tool_panel_horizontal_divider = 2130841419;
        public static final int tool_panel_vertical_divider = 2130841420;
        public static final int toolbar_view_item_selector = 2130841431;
        public static final int tooltip_frame_dark = 2130841433;
        public static final int tooltip_frame_light = 2130841434;
        public static final int topic_emotion_applause = 2130841436;
        public static final int topic_emotion_flower = 2130841437;
        public static final int topic_emotion_laugh = 2130841438;
        public static final int topic_emotion_ok = 2130841439;
        public static final int topic_emotion_praise = 2130841440;
        public static final int topic_gif = 2130841441;
        public static final int topic_gif_1 = 2130841442;
        public static final int topic_gif_2 = 2130841443;
        public static final int topic_gif_3 = 2130841444;
        public static final int topic_gif_4 = 2130841445;
        public static final int topic_gif_5 = 2130841446;
        public static final int topic_gif_6 = 2130841447;
        public static final int topic_gif_7 = 2130841448;
        public static final int tp_close = 2130841449;
        public static final int tp_edit_cut_delete = 2130841450;
        public static final int tp_edit_cut_drag_bar = 2130841451;
        public static final int tp_edit_cut_index = 2130841452;
        public static final int tp_edit_filter_ok_bt_shape = 2130841453;
        public static final int tp_edit_font_add = 2130841454;
        public static final int tp_edit_font_hintimage = 2130841455;
        public static final int tp_edit_indicator_black = 2130841456;
        public static final int tp_edit_indicator_white = 2130841457;
        public static final int tp_edit_select_left_bar_shape = 2130841458;
        public static final int tp_edit_select_right_bar_shape = 2130841459;
        public static final int tp_filter_choose = 2130841460;
        public static final int tp_filter_wu = 2130841461;
        public static final int tp_icon_back = 2130841462;
        public static final int tp_icon_choose_ok = 2130841463;
        public static final int tp_icon_close = 2130841464;
        public static final int tp_icon_edit_filter = 2130841465;
        public static final int tp_icon_edit_selectmusic = 2130841466;
        public static final int tp_icon_location = 2130841467;
        public static final int tp_icon_tag = 2130841468;
        public static final int tp_icon_tag_delete = 2130841469;
        public static final int tp_indicator_bar_btn_pressed = 2130841470;
        public static final int tp_indicator_bar_btn_unpressed = 2130841471;
        public static final int tp_layerlist_beauty_seekbar = 2130841472;
        public static final int tp_music_logo_default = 2130841473;
        public static final int tp_music_selected = 2130841474;
        public static final int tp_music_sound_bg = 2130841475;
        public static final int tp_music_sound_red = 2130841476;
        public static final int tp_music_sound_seek_bar = 2130841477;
        public static final int tp_music_sound_seekbar_layer = 2130841478;
        public static final int tp_music_un_download = 2130841479;
        public static final int tp_music_wave = 2130841480;
        public static final int tp_noface_detected = 2130841481;
        public static final int tp_pic_scan_line = 2130841482;
        public static final int tp_qn_goodslist_34logo = 2130841483;
        public static final int tp_qn_templete_view_bg = 2130841484;
        public static final int tp_qna_tips = 2130841485;
        public static final int tp_record_focus = 2130841486;
        public static final int tp_record_music_logo = 2130841487;
        public static final int tp_recorder_add_video = 2130841488;
        public static final int tp_recorder_back = 2130841489;
        public static final int tp_recorder_backdelete2 = 2130841490;
        public static final int tp_recorder_ok = 2130841491;
        public static final int tp_recorder_ratio_34 = 2130841492;
        public static final int tp_recorder_ratio_landscape = 2130841493;
        public static final int tp_recorder_ratio_portrait = 2130841494;
        public static final int tp_recorder_ratio_square = 2130841495;
}


    public static final class LayoutHistory {
        public static final int layout_cell_c6c1 = 2130969577;
        public static final int layout_cell_c6c2 = 2130969578;
        public static final int layout_cell_c7c1 = 2130969579;
        public static final int layout_cell_c7c2 = 2130969580;
        public static final int layout_cell_c8e1 = 2130969581;
        public static final int layout_cell_c8e2 = 2130969582;
        public static final int layout_cell_right_text = 2130969583;
        public static final int layout_cell_right_toggle = 2130969584;
        public static final int layout_chat_app_button = 2130969585;
        public static final int layout_chat_app_footer_container = 2130969586;
        public static final int layout_chat_app_footer_stub = 2130969587;
        public static final int layout_chat_app_pager = 2130969588;
        public static final int layout_chat_detail_list = 2130969589;
        public static final int layout_chat_detail_show = 2130969590;
        public static final int layout_chat_theme_header = 2130969591;
        public static final int layout_chatting_item_new_message_start = 2130969592;
        public static final int layout_choose_header = 2130969593;
        public static final int layout_comment_direct_undown = 2130969594;
        public static final int layout_comment_tip = 2130969595;
        public static final int layout_comment_view = 2130969596;
        public static final int layout_dd_date_picker_dialog_custom_title_view = 2130969597;
        public static final int layout_dd_time_picker_dialog_custom_title_view = 2130969598;
        public static final int layout_ding_grid_avatar = 2130969599;
        public static final int layout_dynamic_emotion_view = 2130969600;
        public static final int layout_efficient_detail = 2130969601;
        public static final int layout_efficient_intro = 2130969602;
        public static final int layout_emotion_mine_footer = 2130969603;
        public static final int layout_emotion_mine_header = 2130969604;
        public static final int layout_face_to_face_create_activity = 2130969605;
        public static final int layout_face_to_face_member_item = 2130969606;
        public static final int layout_fileshelper_settings = 2130969607;
        public static final int layout_float_view = 2130969608;
        public static final int layout_fps_frame = 2130969609;
        public static final int layout_group_admin_footer = 2130969610;
        public static final int layout_group_admin_item = 2130969611;
        public static final int layout_group_ring_footer = 2130969612;
        public static final int layout_group_ring_header = 2130969613;
        public static final int layout_group_ring_item = 2130969614;
        public static final int layout_group_ring_setting = 2130969615;
        public static final int layout_grp_chat_ad_view = 2130969616;
        public static final int layout_hint_down_anchor_left_pop = 2130969617;
        public static final int layout_hint_down_anchor_right_pop = 2130969618;
        public static final int layout_hint_left_pop = 2130969619;
        public static final int layout_hint_right_pop = 2130969620;
        public static final int layout_hint_up_anchor_left_pop = 2130969621;
        public static final int layout_hint_up_anchor_right_pop = 2130969622;
        public static final int layout_input_panel = 2130969624;
        public static final int layout_input_panel_v2 = 2130969625;
        public static final int layout_irecyclerview_load_more_footer = 2130969626;
        public static final int layout_irecyclerview_load_more_footer_error_view = 2130969627;
        public static final int layout_irecyclerview_load_more_footer_loading_view = 2130969628;
        public static final int layout_irecyclerview_load_more_footer_the_end_view = 2130969629;
        public static final int layout_irecyclerview_load_more_footer_view = 2130969630;
        public static final int layout_item_chat_background = 2130969631;
        public static final int layout_link_card_status = 2130969632;
        public static final int layout_list_menu_item = 2130969633;
        public static final int layout_list_menu_item_left = 2130969634;
        public static final int layout_live_identity = 2130969635;
        public static final int layout_markdown_translate = 2130969636;
        public static final int layout_menu_popup_window = 2130969637;
        public static final int layout_message_recipients_view = 2130969638;
        public static final int layout_new_chat = 2130969639;
        public static final int layout_normal_menu_item = 2130969640;
        public static final int layout_one_box_menu_view = 2130969641;
        public static final int layout_preview_thumb_item = 2130969642;
        public static final int layout_reply_view = 2130969644;
        public static final int layout_robot_webhook = 2130969645;
        public static final int layout_sample_menu_item = 2130969646;
        public static final int layout_scan_noresult = 2130969647;
        public static final int layout_scan_result = 2130969648;
        public static final int layout_search_filter_flat_menu_view = 2130969649;
        public static final int layout_seek_timeline = 2130969650;
        public static final int layout_select_base_mode = 2130969651;
        public static final int layout_select_emoji_activity = 2130969652;
        public static final int layout_select_emoji_item = 2130969653;
        public static final int layout_send_request = 2130969654;
        public static final int layout_session_footer = 2130969655;
        public static final int layout_session_header = 2130969656;
        public static final int layout_session_header_network = 2130969657;
        public static final int layout_session_live_header = 2130969658;
        public static final int layout_session_search_header = 2130969659;
        public static final int layout_session_task_header = 2130969660;
        public static final int layout_session_task_list_header = 2130969661;
        public static final int layout_svr_grp_recommend_answer_chat = 2130969663;
        public static final int layout_time_period = 2130969665;
        public static final int layout_token = 2130969666;
        public static final int layout_topic_emotion_search = 2130969667;
        public static final int layout_topic_interaction = 2130969668;
        public static final int layout_topic_reply = 2130969669;
        public static final int layout_translate_view = 2130969670;
        public static final int layout_unread_item = 2130969671;
        public static final int layout_view_custom_language_picker_dialog = 2130969672;
        public static final int line_header_view = 2130969673;
        public static final int linear_layout = 2130969674;
        public static final int lucky_time_banner = 2130969675;
        public static final int lucky_time_bomb_banner = 2130969676;
        public static final int ly_cut_panel = 2130969677;
        public static final int ly_edit_container_immersive = 2130969678;
        public static final int ly_effect_panel = 2130969679;
        public static final int ly_filter_panel = 2130969680;
        public static final int ly_music_panel = 2130969681;
        public static final int ly_textlabel_overlay = 2130969682;
        public static final int ly_textlabel_panel = 2130969683;
        public static final int lyt_chat_input_view = 2130969684;
        public static final int lyt_im_quick_send_photo = 2130969685;
        public static final int menu_input_button = 2130969686;
        public static final int menu_input_menu_item = 2130969687;
        public static final int menu_input_view = 2130969688;
        public static final int message_more_menu_page_view = 2130969690;
        public static final int message_more_menu_view = 2130969691;
        public static final int message_pick_menu_view = 2130969692;
        public static final int msg_item_operations_view = 2130969694;
        public static final int mtrl_layout_snackbar = 2130969695;
        public static final int mtrl_layout_snackbar_include = 2130969696;
        public static final int obvivex_activity_check = 2130969697;
        public static final int obvivex_activity_kiosk_mode = 2130969698;
        public static final int obvivex_activity_launch = 2130969699;
        public static final int obvivex_activity_lock = 2130969700;
        public static final int obvivex_activity_setup_management = 2130969701;
        public static final int obvivex_activity_usagestats_show = 2130969702;
        public static final int obvivex_alert_activity = 2130969703;
        public static final int obvivex_app_item = 2130969704;
        public static final int obvivex_app_row = 2130969705;
        public static final int obvivex_blank_page = 2130969706;
        public static final int obvivex_dialog_sound_alert = 2130969707;
        public static final int obvivex_kiosk_app_item = 2130969708;
        public static final int obvivex_launcher_list = 2130969709;
        public static final int obvivex_launcher_list_item = 2130969710;
        public static final int obvivex_message_alert_item = 2130969711;
        public static final int obvivex_my_alert_dialog_progress = 2130969712;
        public static final int obvivex_notify_layout = 2130969713;
        public static final int obvivex_progress_dialog = 2130969714;
        public static final int obvivex_security_dialog = 2130969715;
        public static final int obvivex_takepicture_activity = 2130969716;
        public static final int obvivex_toucherlayout = 2130969717;
        public static final int obvivex_uem_alert_activity = 2130969718;
        public static final int obvivex_uem_message_alert_activity = 2130969719;
        public static final int new_msg_unread_member_list = 2130969721;
        public static final int new_tp_edit_video_layout = 2130969722;
        public static final int notification_action = 2130969723;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_media_action = 2130969725;
        public static final int notification_media_cancel_action = 2130969726;
        public static final int notification_template_big_media = 2130969727;
        public static final int notification_template_big_media_custom = 2130969728;
        public static final int notification_template_big_media_narrow = 2130969729;
        public static final int notification_template_big_media_narrow_custom = 2130969730;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_lines_media = 2130969733;
        public static final int notification_template_media = 2130969734;
        public static final int notification_template_media_custom = 2130969735;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;
        public static final int num_checkbox_layout = 2130969738;
        public static final int one_box_layout = 2130969739;
        public static final int one_box_layout_guide = 2130969740;
        public static final int one_box_layout_sub_title_guide = 2130969741;
        public static final int one_box_listview = 2130969742;
        public static final int pic_folder_item = 2130969795;
        public static final int pic_gallery_pager = 2130969796;
        public static final int pic_list_header = 2130969797;
        public static final int pic_list_item = 2130969798;
        public static final int picedit_activity = 2130969799;
        public static final int popup_blue_guide = 2130969800;
        public static final int popup_member_view = 2130969801;
        public static final int praise_dialog = 2130969802;
        public static final int pull_down_menu_view = 2130969805;
        public static final int quick_praise_send_text_tip = 2130969808;
        public static final int red_bomb_web_view_dialog = 2130969809;
        public static final int redpackets_reward_view = 2130969810;
        public static final int robot_market = 2130969811;
        public static final int robot_market_header = 2130969812;
        public static final int select_dialog_item_material = 2130969814;
        public static final int select_dialog_multichoice_material = 2130969815;
        public static final int select_dialog_singlechoice_material = 2130969816;
        public static final int session_item_category_span = 2130969817;
        public static final int session_item_chat_recommend_header = 2130969818;
        public static final int session_item_efficient_layout = 2130969819;
        public static final int session_item_layout = 2130969820;
        public static final int session_item_layout_new = 2130969821;
        public static final int session_item_time_span = 2130969822;
        public static final int sheet_align_panel_layout = 2130969827;
        public static final int sheet_border_style_sub_panel_layout = 2130969828;
        public static final int sheet_follow_panel_layout = 2130969829;
        public static final int sheet_font_panel_layout = 2130969830;
        public static final int sheet_operate_panel_layout = 2130969831;
        public static final int sliding_tab_indicator_view = 2130969832;
        public static final int small_text_tip = 2130969833;
        public static final int social_taopai_activity_live_preview = 2130969834;
        public static final int sub_panel_container = 2130969836;
        public static final int support_simple_spinner_dropdown_item = 2130969837;
        public static final int support_view_load_more_simple = 2130969838;
        public static final int svc_grp_small_text_tip = 2130969839;
        public static final int tab_indicator_view = 2130969840;
        public static final int taopai_activity_live_preview = 2130969841;
        public static final int taopai_activity_loacl_video_clip_v2 = 2130969842;
        public static final int taopai_activity_location_duke = 2130969843;
        public static final int taopai_activity_onion_video_picker = 2130969844;
        public static final int taopai_activity_share_crop_main = 2130969845;
        public static final int taopai_activity_share_image_selector = 2130969846;
        public static final int taopai_activity_share_new_new = 2130969847;
        public static final int taopai_activity_share_result = 2130969848;
        public static final int taopai_activity_share_video_cover = 2130969849;
        public static final int taopai_activity_share_video_tags = 2130969850;
        public static final int taopai_activity_video_picker = 2130969851;
        public static final int taopai_album_fragment = 2130969852;
        public static final int taopai_album_item = 2130969853;
        public static final int taopai_album_popup_window = 2130969854;
        public static final int taopai_album_preview_bottom = 2130969855;
        public static final int taopai_bottom_adsorb_fragment = 2130969856;
        public static final int taopai_bottom_color_fragment = 2130969857;
        public static final int taopai_bottom_edit_panel = 2130969858;
        public static final int taopai_bottom_filter_fragment = 2130969859;
        public static final int taopai_bottom_fold_layout = 2130969860;
        public static final int taopai_bottom_item = 2130969861;
        public static final int taopai_bottom_mosaic_fragment = 2130969862;
        public static final int taopai_bottom_multiple_bar = 2130969863;
        public static final int taopai_bottom_paster_fragment = 2130969864;
        public static final int taopai_bottom_sticker_group_item = 2130969865;
        public static final int taopai_bottom_sticker_item = 2130969866;
        public static final int taopai_color_selector = 2130969867;
        public static final int taopai_crop_view = 2130969868;
        public static final int taopai_dialog_fragment_goodsdetail = 2130969869;
        public static final int taopai_dialog_fragment_music = 2130969870;
        public static final int taopai_dialog_paster_goodsdetail = 2130969871;
        public static final int taopai_dialog_share_loading = 2130969872;
        public static final int taopai_discrete_item = 2130969873;
        public static final int taopai_fragment_image_selector = 2130969874;
        public static final int taopai_fragment_progress_dialog = 2130969875;
        public static final int taopai_fragment_share_crop_main = 2130969876;
        public static final int taopai_gohi_link_items_weex_root = 2130969877;
        public static final int taopai_image_clip_fragment = 2130969878;
        public static final int taopai_image_gallery_bottom = 2130969879;
        public static final int taopai_image_gallery_fragment = 2130969880;
        public static final int taopai_image_gallery_item = 2130969881;
        public static final int taopai_image_grid_fragment = 2130969882;
        public static final int taopai_image_preview_fragment = 2130969883;
        public static final int taopai_image_view = 2130969884;
        public static final int taopai_item_color_picker_color = 2130969885;
        public static final int taopai_item_edit_effect = 2130969886;
        public static final int taopai_item_edit_effect_undo = 2130969887;
        public static final int taopai_item_goods_detail = 2130969888;
        public static final int taopai_item_preview_thumb = 2130969889;
        public static final int taopai_item_record_tag = 2130969890;
        public static final int taopai_item_recorder_face_detail = 2130969891;
        public static final int taopai_item_recorder_face_filter = 2130969892;
        public static final int taopai_item_recorder_face_type = 2130969893;
        public static final int taopai_item_recorder_filter = 2130969894;
        public static final int taopai_item_share_tag = 2130969895;
        public static final int taopai_item_template_text_param = 2130969896;
        public static final int taopai_item_timeline = 2130969897;
        public static final int taopai_item_waveform = 2130969898;
        public static final int taopai_light_video_layout = 2130969899;
        public static final int taopai_listitem_goods_list = 2130969900;
        public static final int taopai_listitem_image_selector_item_camera = 2130969901;
        public static final int taopai_listitem_image_selector_item_folder = 2130969902;
        public static final int taopai_listitem_image_selector_item_image = 2130969903;
        public static final int taopai_listitem_video_cover = 2130969904;
        public static final int taopai_listitem_video_picker_video_new_thumbnails = 2130969905;
        public static final int taopai_listitem_video_picker_video_picked_thumbnails = 2130969906;
        public static final int taopai_mafia_main_activity = 2130969907;
        public static final int taopai_multiple_edit_bottom_bar = 2130969908;
        public static final int taopai_multiple_edit_fragment = 2130969909;
        public static final int taopai_multiple_edit_item = 2130969910;
        public static final int taopai_music_page = 2130969911;
        public static final int taopai_onion_nick_confirm_gragment = 2130969912;
        public static final int taopai_option_dialog_container = 2130969913;
        public static final int taopai_option_dialog_item = 2130969914;
        public static final int taopai_paster_content = 2130969915;
        public static final int taopai_paster_grid = 2130969916;
        public static final int taopai_paster_item = 2130969917;
        public static final int taopai_picker_file_manger = 2130969918;
        public static final int taopai_player = 2130969919;
        public static final int taopai_player2 = 2130969920;
        public static final int taopai_pose_photo_edit_border_item = 2130969921;
        public static final int taopai_pose_photo_edit_fragment = 2130969922;
        public static final int taopai_progress_dialog = 2130969923;
        public static final int taopai_publish_activity_main = 2130969924;
        public static final int taopai_qn_templete_view = 2130969925;
        public static final int taopai_qna_activity = 2130969926;
        public static final int taopai_record_beauty_filter = 2130969927;
        public static final int taopai_record_face_beauty = 2130969928;
        public static final int taopai_record_filter = 2130969929;
        public static final int taopai_record_paster = 2130969930;
        public static final int taopai_record_pop_beauty = 2130969931;
        public static final int taopai_recorder_hud = 2130969932;
        public static final int taopai_segment_author_item = 2130969933;
        public static final int taopai_segment_item = 2130969934;
        public static final int taopai_select_music_activity = 2130969935;
        public static final int taopai_select_other_music_activity = 2130969936;
        public static final int taopai_share_bindgoods = 2130969937;
        public static final int taopai_size_selector = 2130969938;
        public static final int taopai_social_activity_video_preview = 2130969939;
        public static final int taopai_social_follow_template_fragment = 2130969940;
        public static final int taopai_social_follow_template_item = 2130969941;
        public static final int taopai_social_recorder_hud_v2 = 2130969942;
        public static final int taopai_social_recorder_video_activity_v2 = 2130969943;
        public static final int taopai_social_segment_item = 2130969944;
        public static final int taopai_taopai_tag_edit_main = 2130969945;
        public static final int taopai_template_activity_home = 2130969946;
        public static final int taopai_template_edit_tag_container = 2130969947;
        public static final int taopai_template_edit_tag_item = 2130969948;
        public static final int taopai_ugc_native_view = 2130969949;
        public static final int taopai_uni_publish_media_item = 2130969950;
        public static final int taopai_unipublish_normal_item = 2130969951;
        public static final int taopai_view_clip_select_clip_area = 2130969952;
        public static final int taopai_view_clip_select_clip_area_overlay = 2130969953;
        public static final int taopai_view_loading = 2130969954;
        public static final int taopai_view_progress_loading = 2130969955;
        public static final int taopai_view_share_tag_item_title = 2130969956;
        public static final int taopai_weex_root = 2130969957;
        public static final int taopai_weex_upload_progress = 2130969958;
        public static final int taorecorder_activity_recorder_fullscreen = 2130969959;
        public static final int taorecorder_dialog_layout = 2130969960;
        public static final int taorecorder_uik_circular_progress = 2130969961;
        public static final int taurs_header_widget_layout = 2130969962;
        public static final int taurus_crumb_item_layout = 2130969963;
        public static final int taurus_default_empty_view = 2130969964;
        public static final int taurus_empty_layout = 2130969965;
        public static final int taurus_progress_dialog_h = 2130969966;
        public static final int taurus_progress_dialog_v = 2130969967;
        public static final int text_tip_dialog = 2130969968;
        public static final int three_avatar_view_large = 2130969969;
        public static final int toolbar_cell_item = 2130969986;
        public static final int toolbar_cell_style_item = 2130969987;
        public static final int toolbar_item_layout = 2130969988;
        public static final int topic_emotion_footer_view = 2130969990;
        public static final int topic_emotion_grid_item = 2130969991;
        public static final int topic_emotion_pager_item = 2130969992;
        public static final int topic_emotion_pagerstrip_item = 2130969993;
        public static final int topic_emotion_search_hotwords_item = 2130969994;
        public static final int tp_draft_item = 2130969995;
        public static final int tp_draft_list = 2130969996;
        public static final int tp_edit_cut_fragment = 2130969997;
        public static final int tp_edit_effect_fragment = 2130969998;
        public static final int tp_edit_filter_fragment = 2130969999;
        public static final int tp_edit_font_edit_layout = 2130970000;
        public static final int tp_edit_font_fragment = 2130970001;
        public static final int tp_edit_font_input_panel = 2130970002;
        public static final int tp_edit_indicator = 2130970003;
        public static final int tp_edit_music_fragment = 2130970004;
        public static final int tp_location_item = 2130970005;
        public static final int tp_location_item_footer = 2130970006;
        public static final int tp_location_item_no_option = 2130970007;
        public static final int tp_merge_video_layout = 2130970008;
        public static final int tp_music_info = 2130970009;
        public static final int tp_parent_fragment = 2130970010;
        public static final int tp_record_qan_stub_layout = 2130970011;
        public static final int tp_recorder_video_activity = 2130970012;
        public static final int tp_recorder_video_setting_container = 2130970013;
        public static final int tp_recorder_video_timeline = 2130970014;
        public static final int tp_template_list_item = 2130970015;
        public static final int tv_avatar = 2130970016;
        public static final int two_split_operations_view = 2130970017;
        public static final int ui_common_base_ui_activity = 2130970018;
        public static final int ui_common_base_ui_overlay_activity = 2130970019;
        public static final int ui_private_util_tab_fixed_layout = 2130970020;
        public static final int ui_private_util_tab_scrollable_content_layout = 2130970021;
        public static final int ui_private_util_tab_scrollable_framework_layout = 2130970022;
        public static final int uidic_forms_button_item = 2130970023;
        public static final int uidic_forms_tip_item = 2130970024;
        public static final int uidic_forms_tip_link_item = 2130970025;
        public static final int uidic_forms_toggle_item = 2130970026;
        public static final int uik_choice_divider = 2130970027;
        public static final int uik_image_save_choice = 2130970028;
        public static final int uik_image_save_dialog = 2130970029;
        public static final int unipublish_bottom_gradient_orange_btn = 2130970030;
        public static final int unipublish_input_recommend_item = 2130970031;
        public static final int update_notification = 2130970032;
        public static final int upgrade_dlg_pager = 2130970033;
        public static final int video_player_controller = 2130970034;
        public static final int view_business_list_header = 2130970036;
        public static final int view_chat_detail_item = 2130970037;
        public static final int view_chat_detail_item_biz_namecard = 2130970038;
        public static final int view_chat_detail_item_image = 2130970039;
        public static final int view_chat_detail_item_mutil = 2130970040;
        public static final int view_chat_detail_item_namecard = 2130970041;
        public static final int view_chat_detail_item_space_file = 2130970042;
        public static final int view_chat_detail_item_text = 2130970043;
        public static final int view_chat_detail_time_split = 2130970044;
        public static final int view_circle_fill_icon = 2130970046;
        public static final int view_combine_praise_item = 2130970047;
        public static final int view_conversation_robot_item = 2130970051;
        public static final int view_conversation_setting_name = 2130970052;
    }

public static final class id {
  public static final int iv_remind_background=2131953739;
  public static final int iv_restart_or_pause=2131956483;
  public static final int iv_right_arrow=2131953218;
  public static final int iv_right_space=2131954980;
  public static final int iv_security_animation_icon=2131954812;
  public static final int iv_security_animation_icon_container=2131954811;
  public static final int iv_session_remind=2131954807;
  public static final int iv_sort=2131954984;
  public static final int iv_sub_title_guide_arrow=2131955571;
  public static final int iv_tao_card_from=2131953822;
  public static final int iv_taocard_image=2131953818;
  public static final int iv_task=2131954713;
  public static final int iv_task_icon=2131954825;
  public static final int iv_theme_image=2131955291;
  public static final int iv_thumb=2131953958;
  public static final int iv_thumbnail=2131955762;
  public static final int iv_tips=2131953876;
  public static final int iv_today_12=2131954138;
  public static final int iv_today_18=2131954141;
  public static final int iv_toolbar_item_icon=2131956402;
  public static final int iv_top_splitter=2131954451;
  public static final int iv_up_arrow=2131955098;
  public static final int iv_user_header=2131953738;
  public static final int iv_user_status=2131954862;
  public static final int iv_video_thumb=2131956476;
  public static final int iv_water_mark=2131953107;
  public static final int labelGroup=2131956122;
  public static final int label_float=2131952675;
  public static final int label_layout=2131956491;
  public static final int label_level1=2131952665;
  public static final int label_view=2131956580;
  public static final int labeled=2131951864;
  public static final int large=2131951829;
  public static final int largeLabel=2131954085;
  public static final int lastest_mini_app_layout=2131953394;
  public static final int launcher_name=2131955503;
  public static final int launcher_select=2131955504;
  public static final int layout_action=2131952706;
  public static final int layout_auto_trans=2131954682;
  public static final int layout_bill=2131953854;
  public static final int layout_bottom=2131953743;
  public static final int layout_box_guide=2131955568;
  public static final int layout_bubble=2131953685;
  public static final int layout_chat_mainborad=2131955288;
  public static final int layout_clear=2131954683;
  public static final int layout_close=2131955357;
  public static final int layout_content=2131952709;
  public static final int layout_create_new=2131953164;
  public static final int layout_disband_group=2131954687;
  public static final int layout_empty=2131954497;
  public static final int layout_festival=2131953798;
  public static final int layout_file_tips=2131954990;
  public static final int layout_gis=2131953800;
  public static final int layout_image=2131953687;
  public static final int layout_info=2131953872;
  public static final int layout_job_action=2131953868;
  public static final int layout_live_card=2131953884;
  public static final int layout_live_card2=2131953887;
  public static final int layout_md_translate=2131955279;
  public static final int layout_menu=2131955282;
  public static final int layout_name=2131954817;
  public static final int layout_owner_operation=2131953038;
  public static final int layout_quit_group=2131954684;
  public static final int layout_redpackets=2131953761;
  public static final int layout_remind=2131953737;
  public static final int layout_reply=2131953720;
  public static final int layout_resume_action=2131953940;
  public static final int layout_root=2131956058;
  public static final int layout_select_image=2131952966;
  public static final int layout_session_title=2131954840;
  public static final int layout_subtitle_guide=2131955569;
  public static final int layout_tips=2131953875;
  public static final int layout_title=2131952699;
  public static final int layout_video=2131954798;
  public static final int left=2131951795;
  public static final int leftSpacer=2131954691;
  public static final int left_bottom=2131951995;
  public static final int left_btn=2131955342;
  public static final int left_item=2131956332;
  public static final int left_to_right=2131951972;
  public static final int left_top=2131951996;
  public static final int letter_divider=2131955035;
  public static final int letter_list=2131954498;
  public static final int letter_members=2131954747;
  public static final int light=2131951994;
  public static final int light_poster_img=2131956091;
  public static final int light_video_container=2131956090;
  public static final int line=2131952977;
  public static final int line1=2131951729;
  public static final int line3=2131951730;
  public static final int line_above_remind_type_selector=2131953540;
  public static final int line_below_top_bar=2131954130;
  public static final int line_dynamic_emotion=2131954412;
  public static final int line_view_left=2131953745;
  public static final int line_view_right=2131953747;
  public static final int linear=2131951989;
  public static final int linearLayout=2131955490;
  public static final int list=2131952891;
  public static final int listMode=2131951835;
  public static final int listView=2131955062;
  public static final int list_business=2131952904;
  public static final int list_container=2131955289;
  public static final int list_content=2131955293;
  public static final int list_emotion_drag_sort=2131954423;
  public static final int list_emotion_empty=2131954400;
  public static final int list_emotion_packages=2131954401;
  public static final int list_empty_view=2131953515;
  public static final int list_item=2131952776;
  public static final int list_item_parent=2131952652;
  public static final int list_shortcut_entry=2131954809;
  public static final int list_view=2131952934;
  public static final int listview=2131955147;
  public static final int ll_169_landscape_tips=2131951731;
  public static final int ll_add_new=2131953373;
  public static final int ll_add_new_icon=2131953374;
  public static final int ll_approval_body=2131953564;
  public static final int ll_approval_title=2131953560;
  public static final int ll_apps=2131954672;
  public static final int ll_area_choose;
  public static final int ll_auto_search_result_title=2131953103;
  public static final int ll_back=2131955609;
  public static final int ll_baobei_item=2131951732;
  public static final int ll_bar_info=2131956423;
  public static final int ll_biz_name_card=2131954923;
  public static final int ll_bottom=2131953757;
  public static final int ll_bottom_function=2131956210;
  public static final int ll_bottom_items=2131954032;
  public static final int ll_bottom_operation=2131955786;
  public static final int ll_bottom_sheet_root=2131953971;
  public static final int ll_bottom_tips=2131955110;
  public static final int ll_box_content=2131953591;
  public static final int ll_btn_parent=2131953892;
  public static final int ll_btns=2131953787;
  public static final int ll_btns_horizontal=2131953895;
  public static final int ll_business=2131952908;
  public static final int ll_cancel=2131953466;
  public static final int ll_category_container=2131953404;
  public static final int ll_category_title=2131953405;
  public static final int ll_chat_background=2131953408;
  public static final int ll_chatting_top_tip_container=2131955314;
  public static final int ll_choose_header=2131953162;
  public static final int ll_clear_history=2131953409;
  public static final int ll_clear_time=2131954148;
  public static final int ll_code=2131955187;
  public static final int ll_company_info=2131954722;
  public static final int ll_completed=2131956479;
  public static final int ll_confirm=2131953769;
  public static final int ll_contain=2131955563;
  public static final int ll_contain_child=2131955564;
  public static final int ll_container=2131952716;
  public static final int ll_content=2131952870;
  public static final int ll_content_container=2131954244;
  public static final int ll_content_footer_line=2131954774;
  public static final int ll_content_member=2131952996;
  public static final int ll_conversation_count=2131952997;
  public static final int ll_conversation_groupid=2131954653;
  public static final int ll_conversation_industry=2131954656;
  public static final int ll_conversation_search_by_container=2131953096;
  public static final int ll_conversation_title=2131954644;
  public static final int ll_delete_btn_and_text=2131956123;
  public static final int ll_ding=2131953538;
  public static final int ll_edit_area_root=2131955534;
  public static final int ll_emotion=2131956556;
  public static final int ll_emotion_image_container=2131956558;
  public static final int ll_empty=2131952972;
  public static final int ll_empty_not_support=2131952905;
  public static final int ll_encrypt_container=2131953396;
  public static final int ll_end=2131955374;
  public static final int ll_enterprise_container=2131954657;
  public static final int ll_error=2131956481;
  public static final int ll_expand_info=2131954719;
  public static final int ll_file_preview_content=2131954212;
  public static final int ll_file_preview_loading=2131954209;
  public static final int ll_finger_print=2131953151;
  public static final int ll_first_line=2131956518;
  public static final int ll_floating_toolbar_container=2131954465;
  public static final int ll_forward=2131955145;
  public static final int ll_fragment_container=2131952969;
  public static final int ll_function=2131954762;
  public static final int ll_function_row1=2131954763;
  public static final int ll_function_row2=2131954764;
  public static final int ll_group_ring=2131954679;
  public static final int ll_groupid_container=2131954652;
  public static final int ll_header=2131955326;
  public static final int ll_history=2131953008;
  public static final int ll_horizontal_action=2131954458;
  public static final int ll_icon=2131956542;
  public static final int ll_industry_container=2131954655;
  public static final int ll_invitation_container=2131954775;
  public static final int ll_item_root=2131954867;
  public static final int ll_keyboard=2131955208;
  public static final int ll_left=2131955466;
  public static final int ll_left_operation=2131955242;
  public static final int ll_link_and_copy=2131953879;
  public static final int ll_link_card=2131953870;
  public static final int ll_link_info_container=2131953871;
  public static final int ll_list_guide=2131955097;
  public static final int ll_loading=2131956477;
  public static final int ll_location_item=2131951733;
  public static final int ll_markdown_parent=2131953811;
  public static final int ll_markdown_parent_auto_translate=2131954781;
  public static final int ll_markdown_parent_menual_translate=2131954783;
  public static final int ll_markdown_root=2131953810;
  public static final int ll_md_core_content=2131954779;
  public static final int ll_meber=2131952995;
  public static final int ll_members_add=2131953387;
  public static final int ll_middle=2131955469;
  public static final int ll_middle_operation=2131955243;
  public static final int ll_mini_app_layout_tips=2131954786;
  public static final int ll_mini_apps_in_chat=2131953391;
  public static final int ll_msg_status=2131953706;
  public static final int ll_mute=2131953322;
  public static final int ll_name=2131953336;
  public static final int ll_next_monday_10=2131954145;
  public static final int ll_notice=2131955057;
  public static final int ll_other_time=2131954147;
  public static final int ll_oto_content=2131954646;
  public static final int ll_owner_manager=2131954638;
  public static final int ll_pc_guide=2131952872;
  public static final int ll_pic_tips=2131955306;
  public static final int ll_picker_file_manage=2131955950;
  public static final int ll_preview_tags=2131955535;
  public static final int ll_preview_tip=2131954995;
  public static final int ll_progress=2131952935;
  public static final int ll_publish_main=2131956160;
  public static final int ll_pull=2131955566;
  public static final int ll_qrcode_container=2131954648;
  public static final int ll_quote_area=2131954792;
  public static final int ll_recruitment_extra=2131954843;
  public static final int ll_refresh_container=2131955203;
  public static final int ll_reply=2131956563;
  public static final int ll_reply_content=2131954790;
  public static final int ll_reply_content_container=2131954789;
  public static final int ll_reply_emotion=2131953721;
  public static final int ll_report_container=2131954681;
  public static final int ll_retry=2131956316;
  public static final int ll_right=2131955473;
  public static final int ll_right_menu=2131955557;
  public static final int ll_right_operation=2131955247;
  public static final int ll_robot_avatar=2131953344;
  public static final int ll_root=2131953204;
  public static final int ll_root_view=2131953521;
  public static final int ll_rootview=2131953111;
  public static final int ll_save_to_space=2131955146;
  public static final int ll_search_detail=2131953389;
  public static final int ll_search_filter_container=2131953108;
  public static final int ll_search_fragment_container=2131953249;
  public static final int ll_select_custom_date=2131954149;
  public static final int ll_select_custom_time=2131954155;
  public static final int ll_send_mail=2131954671;
  public static final int ll_send_type=2131953541;
  public static final int ll_setting_weather_robot=2131953352;
  public static final int ll_setting_webhook=2131953353;
  public static final int ll_share_content_root=2131955968;
  public static final int ll_share_desc=2131955973;
  public static final int ll_shift_speed=2131956212;
  public static final int ll_sms_unable;
  public static final int ll_start=2131955371;
  public static final int ll_start_chat=2131953465;
  public static final int ll_status=2131955002;
  public static final int ll_style_picker=2131956419;
  public static final int ll_sub_title_guide_container=2131955572;
  public static final int ll_tab_container=2131953160;
  public static final int ll_tab_title=2131953161;
  public static final int ll_tag=2131955562;
  public static final int ll_taopai_clip_local_video_clip_area_overlay=2131956301;
  public static final int ll_taopai_clip_local_video_key_frames_container=2131956300;
  public static final int ll_taopai_goods_list_request_error=2131956236;
  public static final int ll_taopai_share_group_tags_container=2131956011;
  public static final int ll_task_title=2131955366;
  public static final int ll_text=2131955394;
  public static final int ll_time=2131953784;
  public static final int ll_time_with_minute=2131955420;
  public static final int ll_title=2131953781;
  public static final int ll_title_root=2131955939;
  public static final int ll_title_suffix_container=2131955560;
  public static final int ll_titlebar=2131956551;
  public static final int ll_to_task=2131953144;
  public static final int ll_today_12=2131954137;
  public static final int ll_today_18=2131954140;
  public static final int ll_tomorrow_18=2131954143;
  public static final int ll_top=2131953752;
  public static final int ll_topic_emotion_search=2131955378;
  public static final int ll_touch=2131953536;
  public static final int ll_translate_view=2131955393;
  public static final int ll_unread_loading=2131953434;
  public static final int ll_uploading_root=2131956313;
  public static final int ll_user_name=2131954716;
  public static final int ll_vertical_action=2131954462;
  public static final int ll_weather_robot_setting_items=2131952865;
  public static final int ll_weex_root=2131956061;
  public static final int load_more_load_end_view=2131955927;
  public static final int load_more_load_fail_view=2131955925;
  public static final int load_more_loading_view=2131955922;
  public static final int loading=2131952717;
  public static final int loadingView=2131955271;
  public static final int loading_indicator=2131953379;
  public static final int loading_progress=2131955923;
  public static final int loading_text=2131955924;
  public static final int locale_selected=2131953474;
  public static final int locale_title=2131953473;
  public static final int locusPatternView=2131953291;
  public static final int login;
  public static final int ls_record_mode=2131951734;
  public static final int lucky_text=2131955407;
  public static final int lucky_time_banner_root=2131954705;
  public static final int lv_admin=2131953157;
  public static final int lv_content=2131954624;
  public static final int lv_folder_list=2131954111;
  public static final int lv_groups=2131953378;
  public static final int lv_recent_conversation=2131953248;
  public static final int lv_recent_mail_conversation=2131953262;
  public static final int ly_btn_side_entrance=2131956250;
  public static final int ly_edit_topbar=2131955431;
  public static final int ly_preview_topbar=2131955428;
  public static final int ly_taopai_control_panel=2131955426;
  public static final int ly_taopai_preview_overlay=2131955424;
  public static final int ly_taopai_preview_overlay_container=2131955422;
  public static final int ly_taopai_toolset=2131955427;
  public static final int lyt_card_action=2131953850;
  public static final int lyt_quick_photo=2131955452;
  public static final int mail_action_blank=2131954385;
  public static final int mail_logo_indicator=2131955221;
  public static final int main_area=2131956133;
  public static final int main_image=2131953488;
  public static final int main_panel_container_ll=2131954276;
  public static final int main_text=2131954609;
  public static final int main_title_item=2131956334;
  public static final int mark=2131953633;
  public static final int masic_size_pick_box=2131953503;
  public static final int masked=2131956603;
  public static final int match_parent=2131951881;
  public static final int mcv_pager=2131951735;
  public static final int media_actions=2131955543;
  public static final int media_check=2131956077;
  public static final int media_image=2131956076;
  public static final int medium=2131951929;
  public static final int menu_icon=2131952835;
  public static final int menu_input=2131955455;
  public static final int menu_input_view=2131955298;
  public static final int menu_right_item_layout=2131951737;
  public static final int message=2131952817;
  public static final int message_header=2131954576;
  public static final int message_header_stub=2131954574;
  public static final int message_item_text_view=2131954830;
  public static final int message_more_menu_item_icon=2131955461;
  public static final int message_more_menu_item_text=2131955462;
  public static final int message_more_menu_pager=2131955463;
  public static final int message_recipients_view=2131954501;
  public static final int message_root_container=2131954573;
  public static final int message_txt=2131955515;
  public static final int middle=2131951937;
  public static final int min_capture_duration_spacer=2131954241;
  public static final int mini=2131951961;
  public static final int mini_app_in_chat=2131953392;
  public static final int mini_app_red_dot_in_single_chat_setting=2131953395;
  public static final int mini_app_right_arrow=2131953393;
  public static final int mini_menu_bar=2131955296;
  public static final int miov_file_operations=2131954214;
  public static final int mode_common=2131951909;
  public static final int mode_just_comment=2131951910;
  public static final int mode_just_like=2131951911;
  public static final int monday=2131951883;
  public static final int month=2131951867;
  public static final int more_item=2131956337;
  public static final int more_layout=2131951738;
  public static final int mosaic=2131956028;
  public static final int msg_safe_icon=2131953717;
  public static final int msg_status_tip=2131953672;
  public static final int msg_tips=2131953669;
  public static final int msg_tips_icon=2131953670;
  public static final int msg_tips_text=2131953671;
  public static final int mtrl_child_content_container=2131951739;
  public static final int mtrl_internal_children_alpha_tag=2131951740;
  public static final int multi=2131951832;
  public static final int multiply=2131951851;
  public static final int musicText=2131956436;
  public static final int music_anchor=2131956438;
  public static final int music_category=2131956226;
  public static final int music_choose_btn=2131956441;
  public static final int music_cover=2131956432;
  public static final int music_duration=2131956439;
  public static final int music_edit_btn=2131956442;
  public static final int music_edit_layout=2131956440;
  public static final int music_edit_seeklinelayout=2131956044;
  public static final int music_like=2131956435;
  public static final int music_name=2131956437;
  public static final int music_page_recycleview=2131956130;
  public static final int music_play=2131956433;
  public static final int music_progressbar=2131956434;
  public static final int music_tabs=2131956227;
  public static final int music_type_tip=2131956225;
  public static final int music_viewpager=2131956228;
  public static final int my_select_dialog_listview=2131954854;
  public static final int my_space_desc_tv=2131953257;
  public static final int my_space_tv=2131953256;
  public static final int name;
  public static final int name_card_address=2131954938;
  public static final int name_card_certificate=2131954932;
  public static final int name_card_company=2131954931;
  public static final int name_card_email=2131954937;
  public static final int name_card_iv_avatar=2131954939;
  public static final int name_card_iv_logo=2131954941;
  public static final int name_card_iv_status=2131954940;
  public static final int name_card_ll_org=2131954930;
  public static final int name_card_name=2131954928;
  public static final int name_card_name_container=2131954926;
  public static final int name_card_phone=2131954936;
  public static final int name_card_position=2131954934;
  public static final int name_card_shadow=2131954925;
  public static final int namecard_avatar=2131953812;
  public static final int namecard_name=2131953813;
  public static final int native_menu_bar=2131955297;
  public static final int navigation_header_container=2131954089;
  public static final int never=2131951985;
  public static final int newBadgeView=2131951741;
  public static final int newType=2131951812;
  public static final int new_msg_active_tip=2131955521;
  public static final int new_msg_active_tip_action=2131955523;
  public static final int new_msg_active_tip_close=2131955524;
  public static final int new_msg_active_tip_shadow=2131955520;
  public static final int new_msg_active_tip_title=2131955522;
  public static final int new_password;
  public static final int new_password2;
  public static final int new_password_title=2131952923;
  public static final int new_phone;
  public static final int new_pwd_title;
  public static final int next;
  public static final int nickname=2131954778;
  public static final int no_btn=2131953510;
  public static final int no_image_textview=2131956079;
  public static final int no_pic_part_layout=2131953492;
  public static final int none=2131951825;
  public static final int normal=2131951830;
  public static final int not_show=2131952023;
  public static final int notice_layout=2131955056;
  public static final int notice_pull=2131955059;
  public static final int notice_selected_line=2131955060;
  public static final int notice_tab=2131951742;
  public static final int notification_background=2131955550;
  public static final int notification_main_column=2131955546;
  public static final int notification_main_column_container=2131955545;
  public static final int notify_icon=2131953634;
  public static final int notify_text=2131954441;
  public static final int nowrap=2131951952;
  public static final int num=2131951943;
  public static final int num_txt=2131955518;
  public static final int number=2131951903;
  public static final int numberNoticeView=2131951743;
  public static final int oa_app_border_id=2131953628;
  public static final int oa_entry_icon=2131952943;
  public static final int oa_entry_inner_layout=2131953627;
  public static final int oa_entry_new=2131953630;
  public static final int oa_entry_security_icon=2131953629;
  public static final int oa_entry_title=2131952944;
  public static final int ok_btn_txt=2131955517;
  public static final int old_date=2131955482;
  public static final int old_password;
  public static final int old_password_title=2131952921;
  public static final int open=2131955492;
  public static final int operation_view=2131954994;
  public static final int ops_view=2131956583;
  public static final int option_line=2131956137;
  public static final int orange=2131951947;
  public static final int org_guide_layout=2131953457;
  public static final int original=2131956072;
  public static final int other_months=2131951879;
  public static final int out_of_range=2131951880;
  public static final int outline=2131952002;
  public static final int overflow=2131955051;
  public static final int package_info_container=2131954160;
  public static final int packed=2131951818;
  public static final int pane_filter=2131956273;
  public static final int pane_sticker=2131956272;
  public static final int panel_cell_arrow_iv=2131956394;
  public static final int panel_cell_icon_iv=2131956395;
}

}
