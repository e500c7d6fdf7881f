package unnamed;

// Integer resource identifiers for emoji drawables, grouped in a nested class.
public final class ResourceIds2 {

/**
 * Holds 437 ids, from 0x7f0207a3 to 0x7f020957 inclusive (0x957 - 0x7a3 + 1 = 2391 - 1955 + 1 =
 * 437). Each id is exactly one more than the one declared before it. No two constants share a
 * value, so within this class an id leads back to exactly one name. Entries are reached as
 * ResourceIds2.Drawable2.emoji_1f600.
 */
public static final class Drawable2 {

  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant. javac
   * copies the value into every class that reads it. Changing a value here does not reach classes
   * compiled against the old value until they are recompiled as well.
   */
  public static final int emoji_1f4de=0x7f0207a3;

  public static final int emoji_1f4df=0x7f0207a4;

  public static final int emoji_1f4e0=0x7f0207a5;

  public static final int emoji_1f4e1=0x7f0207a6;

  public static final int emoji_1f4e2=0x7f0207a7;

  public static final int emoji_1f4e3=0x7f0207a8;

  public static final int emoji_1f4e4=0x7f0207a9;

  public static final int emoji_1f4e5=0x7f0207aa;

  public static final int emoji_1f4e6=0x7f0207ab;

  public static final int emoji_1f4e7=0x7f0207ac;

  public static final int emoji_1f4e8=0x7f0207ad;

  public static final int emoji_1f4e9=0x7f0207ae;

  public static final int emoji_1f4ea=0x7f0207af;

  public static final int emoji_1f4eb=0x7f0207b0;

  public static final int emoji_1f4ec=0x7f0207b1;

  public static final int emoji_1f4ed=0x7f0207b2;

  public static final int emoji_1f4ee=0x7f0207b3;

  public static final int emoji_1f4ef=0x7f0207b4;

  public static final int emoji_1f4f0=0x7f0207b5;

  public static final int emoji_1f4f1=0x7f0207b6;

  public static final int emoji_1f4f2=0x7f0207b7;

  public static final int emoji_1f4f3=0x7f0207b8;

  /**
   * Suffixes missing from the list take no id. emoji_1f4f3 is 0x7f0207b8 and emoji_1f4f7, declared
   * right after it, is 0x7f0207b9, even though three suffixes lie between them. A constant's place
   * in the list fixes its value, not its suffix.
   */
  public static final int emoji_1f4f7=0x7f0207b9;

  public static final int emoji_1f4f8=0x7f0207ba;

  public static final int emoji_1f4f9=0x7f0207bb;

  public static final int emoji_1f4fa=0x7f0207bc;

  public static final int emoji_1f4fb=0x7f0207bd;

  public static final int emoji_1f4fc=0x7f0207be;

  public static final int emoji_1f4fd=0x7f0207bf;

  public static final int emoji_1f4ff=0x7f0207c0;

  public static final int emoji_1f500=0x7f0207c1;

  public static final int emoji_1f502=0x7f0207c2;

  public static final int emoji_1f505=0x7f0207c3;

  public static final int emoji_1f506=0x7f0207c4;

  public static final int emoji_1f50b=0x7f0207c5;

  public static final int emoji_1f50c=0x7f0207c6;

  public static final int emoji_1f50d=0x7f0207c7;

  public static final int emoji_1f50e=0x7f0207c8;

  public static final int emoji_1f50f=0x7f0207c9;

  public static final int emoji_1f510=0x7f0207ca;

  public static final int emoji_1f511=0x7f0207cb;

  public static final int emoji_1f512=0x7f0207cc;

  public static final int emoji_1f513=0x7f0207cd;

  public static final int emoji_1f514=0x7f0207ce;

  public static final int emoji_1f515=0x7f0207cf;

  public static final int emoji_1f516=0x7f0207d0;

  public static final int emoji_1f517=0x7f0207d1;

  public static final int emoji_1f518=0x7f0207d2;

  public static final int emoji_1f51b=0x7f0207d3;

  public static final int emoji_1f51c=0x7f0207d4;

  public static final int emoji_1f51d=0x7f0207d5;

  public static final int emoji_1f525=0x7f0207d6;

  public static final int emoji_1f526=0x7f0207d7;

  public static final int emoji_1f527=0x7f0207d8;

  public static final int emoji_1f528=0x7f0207d9;

  public static final int emoji_1f529=0x7f0207da;

  public static final int emoji_1f52a=0x7f0207db;

  public static final int emoji_1f52b=0x7f0207dc;

  public static final int emoji_1f52c=0x7f0207dd;

  public static final int emoji_1f52d=0x7f0207de;

  public static final int emoji_1f52e=0x7f0207df;

  public static final int emoji_1f52f=0x7f0207e0;

  public static final int emoji_1f530=0x7f0207e1;

  public static final int emoji_1f531=0x7f0207e2;

  public static final int emoji_1f533=0x7f0207e3;

  public static final int emoji_1f536=0x7f0207e4;

  public static final int emoji_1f537=0x7f0207e5;

  public static final int emoji_1f538=0x7f0207e6;

  public static final int emoji_1f539=0x7f0207e7;

  public static final int emoji_1f53a=0x7f0207e8;

  public static final int emoji_1f53b=0x7f0207e9;

  public static final int emoji_1f53c=0x7f0207ea;

  public static final int emoji_1f53d=0x7f0207eb;

  public static final int emoji_1f549=0x7f0207ec;

  public static final int emoji_1f54a=0x7f0207ed;

  public static final int emoji_1f54b=0x7f0207ee;

  public static final int emoji_1f54c=0x7f0207ef;

  public static final int emoji_1f54d=0x7f0207f0;

  public static final int emoji_1f54e=0x7f0207f1;

  public static final int emoji_1f557=0x7f0207f2;

  public static final int emoji_1f56f=0x7f0207f3;

  public static final int emoji_1f573=0x7f0207f4;

  public static final int emoji_1f575=0x7f0207f5;

  public static final int emoji_1f576=0x7f0207f6;

  public static final int emoji_1f577=0x7f0207f7;

  public static final int emoji_1f578=0x7f0207f8;

  public static final int emoji_1f579=0x7f0207f9;

  public static final int emoji_1f587=0x7f0207fa;

  public static final int emoji_1f58a=0x7f0207fb;

  public static final int emoji_1f58b=0x7f0207fc;

  public static final int emoji_1f58c=0x7f0207fd;

  public static final int emoji_1f58d=0x7f0207fe;

  public static final int emoji_1f5a5=0x7f0207ff;

  public static final int emoji_1f5a8=0x7f020800;

  public static final int emoji_1f5b1=0x7f020801;

  public static final int emoji_1f5b2=0x7f020802;

  public static final int emoji_1f5bc=0x7f020803;

  public static final int emoji_1f5c2=0x7f020804;

  public static final int emoji_1f5c3=0x7f020805;

  public static final int emoji_1f5c4=0x7f020806;

  public static final int emoji_1f5d1=0x7f020807;

  public static final int emoji_1f5d2=0x7f020808;

  public static final int emoji_1f5d3=0x7f020809;

  public static final int emoji_1f5dc=0x7f02080a;

  public static final int emoji_1f5dd=0x7f02080b;

  public static final int emoji_1f5de=0x7f02080c;

  public static final int emoji_1f5e1=0x7f02080d;

  public static final int emoji_1f5e8=0x7f02080e;

  public static final int emoji_1f5ef=0x7f02080f;

  public static final int emoji_1f5fa=0x7f020810;

  public static final int emoji_1f5fb=0x7f020811;

  public static final int emoji_1f5fc=0x7f020812;

  public static final int emoji_1f5fd=0x7f020813;

  public static final int emoji_1f5fe=0x7f020814;

  public static final int emoji_1f5ff=0x7f020815;

  /**
   * Worked offset: this is entry 116 in the list, so its value is 0x7f0207a3 + 115 = 0x7f020816
   * (0x7a3 = 1955, and 1955 + 115 = 2070 = 0x816). Any other entry's value can be checked the same
   * way from its position.
   */
  public static final int emoji_1f600=0x7f020816;

  public static final int emoji_1f601=0x7f020817;

  public static final int emoji_1f602=0x7f020818;

  public static final int emoji_1f603=0x7f020819;

  public static final int emoji_1f604=0x7f02081a;

  public static final int emoji_1f605=0x7f02081b;

  public static final int emoji_1f606=0x7f02081c;

  public static final int emoji_1f607=0x7f02081d;

  public static final int emoji_1f608=0x7f02081e;

  public static final int emoji_1f609=0x7f02081f;

  public static final int emoji_1f60a=0x7f020820;

  public static final int emoji_1f60b=0x7f020821;

  public static final int emoji_1f60c=0x7f020822;

  public static final int emoji_1f60d=0x7f020823;

  public static final int emoji_1f60e=0x7f020824;

  public static final int emoji_1f60f=0x7f020825;

  public static final int emoji_1f610=0x7f020826;

  public static final int emoji_1f611=0x7f020827;

  public static final int emoji_1f612=0x7f020828;

  public static final int emoji_1f613=0x7f020829;

  public static final int emoji_1f614=0x7f02082a;

  public static final int emoji_1f615=0x7f02082b;

  public static final int emoji_1f616=0x7f02082c;

  public static final int emoji_1f617=0x7f02082d;

  public static final int emoji_1f618=0x7f02082e;

  public static final int emoji_1f619=0x7f02082f;

  public static final int emoji_1f61a=0x7f020830;

  public static final int emoji_1f61b=0x7f020831;

  public static final int emoji_1f61c=0x7f020832;

  public static final int emoji_1f61d=0x7f020833;

  public static final int emoji_1f61e=0x7f020834;

  public static final int emoji_1f61f=0x7f020835;

  public static final int emoji_1f620=0x7f020836;

  public static final int emoji_1f621=0x7f020837;

  public static final int emoji_1f622=0x7f020838;

  public static final int emoji_1f623=0x7f020839;

  public static final int emoji_1f624=0x7f02083a;

  public static final int emoji_1f625=0x7f02083b;

  public static final int emoji_1f626=0x7f02083c;

  public static final int emoji_1f627=0x7f02083d;

  public static final int emoji_1f628=0x7f02083e;

  public static final int emoji_1f629=0x7f02083f;

  public static final int emoji_1f62a=0x7f020840;

  public static final int emoji_1f62b=0x7f020841;

  public static final int emoji_1f62c=0x7f020842;

  public static final int emoji_1f62d=0x7f020843;

  public static final int emoji_1f62e=0x7f020844;

  public static final int emoji_1f62f=0x7f020845;

  public static final int emoji_1f630=0x7f020846;

  public static final int emoji_1f631=0x7f020847;

  public static final int emoji_1f632=0x7f020848;

  public static final int emoji_1f633=0x7f020849;

  public static final int emoji_1f634=0x7f02084a;

  public static final int emoji_1f635=0x7f02084b;

  public static final int emoji_1f636=0x7f02084c;

  public static final int emoji_1f637=0x7f02084d;

  public static final int emoji_1f63a=0x7f02084e;

  public static final int emoji_1f641=0x7f02084f;

  public static final int emoji_1f642=0x7f020850;

  public static final int emoji_1f643=0x7f020851;

  public static final int emoji_1f644=0x7f020852;

  public static final int emoji_1f645=0x7f020853;

  public static final int emoji_1f646=0x7f020854;

  public static final int emoji_1f647=0x7f020855;

  public static final int emoji_1f648=0x7f020856;

  public static final int emoji_1f649=0x7f020857;

  public static final int emoji_1f64a=0x7f020858;

  public static final int emoji_1f64b=0x7f020859;

  public static final int emoji_1f64c=0x7f02085a;

  public static final int emoji_1f64d=0x7f02085b;

  public static final int emoji_1f64e=0x7f02085c;

  public static final int emoji_1f64f=0x7f02085d;

  public static final int emoji_1f680=0x7f02085e;

  public static final int emoji_1f681=0x7f02085f;

  public static final int emoji_1f682=0x7f020860;

  public static final int emoji_1f683=0x7f020861;

  public static final int emoji_1f684=0x7f020862;

  public static final int emoji_1f685=0x7f020863;

  public static final int emoji_1f686=0x7f020864;

  public static final int emoji_1f687=0x7f020865;

  public static final int emoji_1f688=0x7f020866;

  public static final int emoji_1f689=0x7f020867;

  public static final int emoji_1f68a=0x7f020868;

  public static final int emoji_1f68b=0x7f020869;

  public static final int emoji_1f68c=0x7f02086a;

  public static final int emoji_1f68d=0x7f02086b;

  public static final int emoji_1f68e=0x7f02086c;

  public static final int emoji_1f68f=0x7f02086d;

  public static final int emoji_1f690=0x7f02086e;

  public static final int emoji_1f691=0x7f02086f;

  public static final int emoji_1f692=0x7f020870;

  public static final int emoji_1f693=0x7f020871;

  public static final int emoji_1f694=0x7f020872;

  public static final int emoji_1f695=0x7f020873;

  public static final int emoji_1f696=0x7f020874;

  public static final int emoji_1f697=0x7f020875;

  public static final int emoji_1f698=0x7f020876;

  public static final int emoji_1f699=0x7f020877;

  public static final int emoji_1f69a=0x7f020878;

  public static final int emoji_1f69c=0x7f020879;

  public static final int emoji_1f69d=0x7f02087a;

  public static final int emoji_1f69e=0x7f02087b;

  public static final int emoji_1f69f=0x7f02087c;

  public static final int emoji_1f6a0=0x7f02087d;

  public static final int emoji_1f6a1=0x7f02087e;

  public static final int emoji_1f6a2=0x7f02087f;

  public static final int emoji_1f6a3=0x7f020880;

  public static final int emoji_1f6a4=0x7f020881;

  public static final int emoji_1f6a5=0x7f020882;

  public static final int emoji_1f6a6=0x7f020883;

  public static final int emoji_1f6a7=0x7f020884;

  public static final int emoji_1f6a8=0x7f020885;

  public static final int emoji_1f6a9=0x7f020886;

  public static final int emoji_1f6aa=0x7f020887;

  public static final int emoji_1f6ab=0x7f020888;

  public static final int emoji_1f6ac=0x7f020889;

  public static final int emoji_1f6ae=0x7f02088a;

  public static final int emoji_1f6af=0x7f02088b;

  public static final int emoji_1f6b0=0x7f02088c;

  public static final int emoji_1f6b2=0x7f02088d;

  public static final int emoji_1f6b4=0x7f02088e;

  public static final int emoji_1f6b5=0x7f02088f;

  public static final int emoji_1f6b6=0x7f020890;

  public static final int emoji_1f6b8=0x7f020891;

  public static final int emoji_1f6b9=0x7f020892;

  public static final int emoji_1f6ba=0x7f020893;

  public static final int emoji_1f6bb=0x7f020894;

  public static final int emoji_1f6bc=0x7f020895;

  public static final int emoji_1f6bd=0x7f020896;

  public static final int emoji_1f6be=0x7f020897;

  public static final int emoji_1f6bf=0x7f020898;

  public static final int emoji_1f6c1=0x7f020899;

  public static final int emoji_1f6c2=0x7f02089a;

  public static final int emoji_1f6c3=0x7f02089b;

  public static final int emoji_1f6c5=0x7f02089c;

  public static final int emoji_1f6cb=0x7f02089d;

  public static final int emoji_1f6cc=0x7f02089e;

  public static final int emoji_1f6cd=0x7f02089f;

  public static final int emoji_1f6cf=0x7f0208a0;

  public static final int emoji_1f6d0=0x7f0208a1;

  public static final int emoji_1f6d1=0x7f0208a2;

  public static final int emoji_1f6d2=0x7f0208a3;

  public static final int emoji_1f6e0=0x7f0208a4;

  public static final int emoji_1f6e1=0x7f0208a5;

  public static final int emoji_1f6e2=0x7f0208a6;

  public static final int emoji_1f6e3=0x7f0208a7;

  public static final int emoji_1f6e4=0x7f0208a8;

  public static final int emoji_1f6e5=0x7f0208a9;

  public static final int emoji_1f6e9=0x7f0208aa;

  public static final int emoji_1f6f0=0x7f0208ab;

  public static final int emoji_1f6f3=0x7f0208ac;

  public static final int emoji_1f6f4=0x7f0208ad;

  public static final int emoji_1f6f5=0x7f0208ae;

  public static final int emoji_1f6f6=0x7f0208af;

  /**
   * The same holds across the wide jump in suffix from 1f6f6 to 1f910. The ids simply run on from
   * 0x7f0208af to 0x7f0208b0.
   */
  public static final int emoji_1f910=0x7f0208b0;

  public static final int emoji_1f911=0x7f0208b1;

  public static final int emoji_1f912=0x7f0208b2;

  public static final int emoji_1f913=0x7f0208b3;

  public static final int emoji_1f914=0x7f0208b4;

  public static final int emoji_1f915=0x7f0208b5;

  public static final int emoji_1f916=0x7f0208b6;

  public static final int emoji_1f917=0x7f0208b7;

  public static final int emoji_1f918=0x7f0208b8;

  public static final int emoji_1f91b=0x7f0208b9;

  public static final int emoji_1f91c=0x7f0208ba;

  public static final int emoji_1f91d=0x7f0208bb;

  public static final int emoji_1f91e=0x7f0208bc;

  public static final int emoji_1f920=0x7f0208bd;

  public static final int emoji_1f921=0x7f0208be;

  public static final int emoji_1f922=0x7f0208bf;

  public static final int emoji_1f923=0x7f0208c0;

  public static final int emoji_1f924=0x7f0208c1;

  public static final int emoji_1f925=0x7f0208c2;

  public static final int emoji_1f926=0x7f0208c3;

  public static final int emoji_1f927=0x7f0208c4;

  public static final int emoji_1f933=0x7f0208c5;

  public static final int emoji_1f934=0x7f0208c6;

  public static final int emoji_1f936=0x7f0208c7;

  public static final int emoji_1f937=0x7f0208c8;

  public static final int emoji_1f938=0x7f0208c9;

  public static final int emoji_1f939=0x7f0208ca;

  public static final int emoji_1f93a=0x7f0208cb;

  public static final int emoji_1f93c=0x7f0208cc;

  public static final int emoji_1f93d=0x7f0208cd;

  public static final int emoji_1f93e=0x7f0208ce;

  public static final int emoji_1f940=0x7f0208cf;

  public static final int emoji_1f941=0x7f0208d0;

  public static final int emoji_1f942=0x7f0208d1;

  public static final int emoji_1f943=0x7f0208d2;

  public static final int emoji_1f944=0x7f0208d3;

  public static final int emoji_1f945=0x7f0208d4;

  public static final int emoji_1f947=0x7f0208d5;

  public static final int emoji_1f948=0x7f0208d6;

  public static final int emoji_1f949=0x7f0208d7;

  public static final int emoji_1f94a=0x7f0208d8;

  public static final int emoji_1f94b=0x7f0208d9;

  public static final int emoji_1f950=0x7f0208da;

  public static final int emoji_1f952=0x7f0208db;

  public static final int emoji_1f953=0x7f0208dc;

  public static final int emoji_1f954=0x7f0208dd;

  public static final int emoji_1f955=0x7f0208de;

  public static final int emoji_1f956=0x7f0208df;

  public static final int emoji_1f957=0x7f0208e0;

  public static final int emoji_1f958=0x7f0208e1;

  public static final int emoji_1f959=0x7f0208e2;

  public static final int emoji_1f95a=0x7f0208e3;

  public static final int emoji_1f95b=0x7f0208e4;

  public static final int emoji_1f95c=0x7f0208e5;

  public static final int emoji_1f95d=0x7f0208e6;

  public static final int emoji_1f95e=0x7f0208e7;

  public static final int emoji_1f980=0x7f0208e8;

  public static final int emoji_1f981=0x7f0208e9;

  public static final int emoji_1f982=0x7f0208ea;

  public static final int emoji_1f983=0x7f0208eb;

  public static final int emoji_1f984=0x7f0208ec;

  public static final int emoji_1f985=0x7f0208ed;

  public static final int emoji_1f986=0x7f0208ee;

  public static final int emoji_1f988=0x7f0208ef;

  public static final int emoji_1f989=0x7f0208f0;

  public static final int emoji_1f98a=0x7f0208f1;

  public static final int emoji_1f98b=0x7f0208f2;

  public static final int emoji_1f98c=0x7f0208f3;

  public static final int emoji_1f98d=0x7f0208f4;

  public static final int emoji_1f98e=0x7f0208f5;

  public static final int emoji_1f98f=0x7f0208f6;

  public static final int emoji_1f990=0x7f0208f7;

  public static final int emoji_1f991=0x7f0208f8;

  public static final int emoji_1f9c0=0x7f0208f9;

  /**
   * Names are ordered as strings, not as numbers. That is why emoji_203c comes after emoji_1f9c0
   * even though 0x203c is far smaller than 0x1f9c0: the first characters, '2' against '1', decide
   * the order. The ids still rise by exactly one across this boundary, from 0x7f0208f9 to
   * 0x7f0208fa.
   */
  public static final int emoji_203c=0x7f0208fa;

  public static final int emoji_2049=0x7f0208fb;

  public static final int emoji_2122=0x7f0208fc;

  public static final int emoji_2194=0x7f0208fd;

  public static final int emoji_2195=0x7f0208fe;

  public static final int emoji_2196=0x7f0208ff;

  public static final int emoji_2197=0x7f020900;

  public static final int emoji_2198=0x7f020901;

  public static final int emoji_2199=0x7f020902;

  public static final int emoji_21a9=0x7f020903;

  public static final int emoji_21aa=0x7f020904;

  public static final int emoji_231a=0x7f020905;

  public static final int emoji_231b=0x7f020906;

  public static final int emoji_23f0=0x7f020907;

  public static final int emoji_23f1=0x7f020908;

  public static final int emoji_23f2=0x7f020909;

  public static final int emoji_23f3=0x7f02090a;

  public static final int emoji_23f8=0x7f02090b;

  public static final int emoji_25ab=0x7f02090c;

  public static final int emoji_25fb=0x7f02090d;

  public static final int emoji_25fd=0x7f02090e;

  public static final int emoji_2601=0x7f02090f;

  public static final int emoji_2602=0x7f020910;

  public static final int emoji_2603=0x7f020911;

  public static final int emoji_2604=0x7f020912;

  public static final int emoji_2611=0x7f020913;

  public static final int emoji_2614=0x7f020914;

  public static final int emoji_2615=0x7f020915;

  public static final int emoji_2618=0x7f020916;

  public static final int emoji_261d=0x7f020917;

  public static final int emoji_2620=0x7f020918;

  public static final int emoji_2622=0x7f020919;

  public static final int emoji_2626=0x7f02091a;

  public static final int emoji_262a=0x7f02091b;

  public static final int emoji_262e=0x7f02091c;

  public static final int emoji_262f=0x7f02091d;

  public static final int emoji_2638=0x7f02091e;

  public static final int emoji_2639=0x7f02091f;

  public static final int emoji_263a=0x7f020920;

  public static final int emoji_2649=0x7f020921;

  public static final int emoji_264a=0x7f020922;

  public static final int emoji_264b=0x7f020923;

  public static final int emoji_264c=0x7f020924;

  public static final int emoji_264d=0x7f020925;

  public static final int emoji_264e=0x7f020926;

  public static final int emoji_264f=0x7f020927;

  public static final int emoji_2650=0x7f020928;

  public static final int emoji_2651=0x7f020929;

  public static final int emoji_2653=0x7f02092a;

  public static final int emoji_2668=0x7f02092b;

  public static final int emoji_267f=0x7f02092c;

  public static final int emoji_2692=0x7f02092d;

  public static final int emoji_2693=0x7f02092e;

  public static final int emoji_2694=0x7f02092f;

  public static final int emoji_2695=0x7f020930;

  public static final int emoji_2696=0x7f020931;

  public static final int emoji_2699=0x7f020932;

  public static final int emoji_269c=0x7f020933;

  public static final int emoji_26a0=0x7f020934;

  public static final int emoji_26a1=0x7f020935;

  public static final int emoji_26b0=0x7f020936;

  public static final int emoji_26b1=0x7f020937;

  public static final int emoji_26bd=0x7f020938;

  public static final int emoji_26be=0x7f020939;

  public static final int emoji_26c5=0x7f02093a;

  public static final int emoji_26c8=0x7f02093b;

  public static final int emoji_26ce=0x7f02093c;

  public static final int emoji_26cf=0x7f02093d;

  public static final int emoji_26d1=0x7f02093e;

  public static final int emoji_26d3=0x7f02093f;

  public static final int emoji_26d4=0x7f020940;

  public static final int emoji_26e9=0x7f020941;

  public static final int emoji_26ea=0x7f020942;

  public static final int emoji_26f0=0x7f020943;

  public static final int emoji_26f1=0x7f020944;

  public static final int emoji_26f2=0x7f020945;

  public static final int emoji_26f4=0x7f020946;

  public static final int emoji_26f5=0x7f020947;

  public static final int emoji_26f7=0x7f020948;

  public static final int emoji_26f8=0x7f020949;

  public static final int emoji_26f9=0x7f02094a;

  public static final int emoji_26fa=0x7f02094b;

  public static final int emoji_26fd=0x7f02094c;

  public static final int emoji_2705=0x7f02094d;

  public static final int emoji_2708=0x7f02094e;

  public static final int emoji_2709=0x7f02094f;

  public static final int emoji_270a=0x7f020950;

  public static final int emoji_270c=0x7f020951;

  public static final int emoji_270f=0x7f020952;

  public static final int emoji_2714=0x7f020953;

  public static final int emoji_2716=0x7f020954;

  public static final int emoji_271d=0x7f020955;

  public static final int emoji_2721=0x7f020956;

  /**
   * Last and largest value in the class. A new constant added at the end keeps the step-of-one run
   * only if it is given 0x7f020958. Placed anywhere else, it breaks either the single step between
   * neighbours or the name order. Given a value already in use, it breaks the rule that each id
   * has one name.
   */
  public static final int emoji_2728=0x7f020957;
}
}
