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

    }

}
