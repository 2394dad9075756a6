/*
 * Holds int id constants and nothing else: no methods and no changing state. The first block gives
 * fixed literal values names made of a case, a letter and an optional digit; the second block
 * aliases view ids from R.id. Fields set from a literal are compile-time constants, so Java copies
 * their values into every class that uses them, those classes must be recompiled when a value here
 * changes, and the constants can serve as switch case labels.
 */
package com.nordator.miaoke;

/**
 * Resource id constants.
 */

public final class ResourceIds {
  /**
   * Upper-case names cover A to Z with a bare form and forms ending in 0 and 1; only A also has
   * A2. Inside each of those series the value grows with the letter, e.g. A0 2131297119, B0
   * 2131297120, C0 2131297122.
   */
  public static final int resIdUpperA = 2131296756;
  public static final int resIdUpperA0 = 2131297119;
  public static final int resIdUpperA1 = 2131297598;
  public static final int resIdUpperA2 = 2131297994;
  public static final int resIdUpperB = 2131296767;
  public static final int resIdUpperB0 = 2131297120;
  public static final int resIdUpperB1 = 2131297599;
  public static final int resIdUpperC = 2131296768;
  public static final int resIdUpperC0 = 2131297122;
  public static final int resIdUpperC1 = 2131297610;
  public static final int resIdUpperD = 2131296777;
  public static final int resIdUpperD0 = 2131297172;
  public static final int resIdUpperD1 = 2131297613;
  public static final int resIdUpperE = 2131296782;
  public static final int resIdUpperE0 = 2131297186;
  public static final int resIdUpperE1 = 2131297619;
  public static final int resIdUpperF = 2131296785;
  public static final int resIdUpperF0 = 2131297189;
  public static final int resIdUpperF1 = 2131297620;
  public static final int resIdUpperG = 2131296788;
  public static final int resIdUpperG0 = 2131297235;
  public static final int resIdUpperG1 = 2131297623;
  public static final int resIdUpperH = 2131296812;
  public static final int resIdUpperH0 = 2131297256;
  public static final int resIdUpperH1 = 2131297633;
  public static final int resIdUpperI = 2131296828;
  public static final int resIdUpperI0 = 2131297257;
  public static final int resIdUpperI1 = 2131297657;
  public static final int resIdUpperJ = 2131296830;
  public static final int resIdUpperJ0 = 2131297258;
  public static final int resIdUpperJ1 = 2131297660;
  public static final int resIdUpperK = 2131296841;
  public static final int resIdUpperK0 = 2131297259;
  public static final int resIdUpperK1 = 2131297664;
  public static final int resIdUpperL = 2131296842;
  public static final int resIdUpperL0 = 2131297265;
  public static final int resIdUpperL1 = 2131297678;
  public static final int resIdUpperM = 2131296846;
  public static final int resIdUpperM0 = 2131297282;
  public static final int resIdUpperM1 = 2131297687;
  public static final int resIdUpperN = 2131296851;
  public static final int resIdUpperN0 = 2131297311;
  public static final int resIdUpperN1 = 2131297692;
  public static final int resIdUpperO = 2131296864;
  public static final int resIdUpperO0 = 2131297324;
  public static final int resIdUpperO1 = 2131297702;
  public static final int resIdUpperP = 2131296867;
  public static final int resIdUpperP0 = 2131297327;
  public static final int resIdUpperP1 = 2131297704;
  public static final int resIdUpperQ = 2131296870;
  public static final int resIdUpperQ0 = 2131297329;
  public static final int resIdUpperQ1 = 2131297705;
  public static final int resIdUpperR = 2131296876;
  public static final int resIdUpperR0 = 2131297333;
  public static final int resIdUpperR1 = 2131297711;
  public static final int resIdUpperS = 2131296964;
  public static final int resIdUpperS0 = 2131297346;
  public static final int resIdUpperS1 = 2131297715;
  public static final int resIdUpperT = 2131296966;
  public static final int resIdUpperT0 = 2131297347;
  public static final int resIdUpperT1 = 2131297716;
  public static final int resIdUpperU = 2131296967;
  public static final int resIdUpperU0 = 2131297348;
  public static final int resIdUpperU1 = 2131297720;
  public static final int resIdUpperV = 2131296978;
  public static final int resIdUpperV0 = 2131297350;
  public static final int resIdUpperV1 = 2131297721;
  public static final int resIdUpperW = 2131296979;
  public static final int resIdUpperW0 = 2131297403;
  public static final int resIdUpperW1 = 2131297731;
  public static final int resIdUpperX = 2131296980;
  public static final int resIdUpperX0 = 2131297417;
  public static final int resIdUpperX1 = 2131297734;
  public static final int resIdUpperY = 2131296988;
  public static final int resIdUpperY0 = 2131297420;
  public static final int resIdUpperY1 = 2131297735;
  /**
   * resIdUpperZ, Z0 and Z1 are the largest values of their series, and each is below the smallest
   * value of the next lower-case series (2131296994, 2131297442, 2131297742).
   */
  public static final int resIdUpperZ = 2131296991;
  public static final int resIdUpperZ0 = 2131297422;
  public static final int resIdUpperZ1 = 2131297736;
  /**
   * Lower-case names cover a to z, each with a bare form and forms ending in 0, 1 and 2, again
   * growing with the letter inside each series.
   */
  public static final int resIdLowerA = 2131296285;
  public static final int resIdLowerA0 = 2131296994;
  public static final int resIdLowerA1 = 2131297442;
  /**
   * resIdLowerA2 at 2131297742 opens the highest lower-case series; only resIdUpperA2 at
   * 2131297994 lies above its end, resIdLowerZ2 at 2131297978.
   */
  public static final int resIdLowerA2 = 2131297742;
  public static final int resIdLowerB = 2131296287;
  public static final int resIdLowerB0 = 2131297003;
  public static final int resIdLowerB1 = 2131297451;
  public static final int resIdLowerB2 = 2131297771;
  public static final int resIdLowerC = 2131296289;
  public static final int resIdLowerC0 = 2131297007;
  public static final int resIdLowerC1 = 2131297471;
  public static final int resIdLowerC2 = 2131297794;
  public static final int resIdLowerD = 2131296293;
  public static final int resIdLowerD0 = 2131297012;
  public static final int resIdLowerD1 = 2131297472;
  public static final int resIdLowerD2 = 2131297796;
  public static final int resIdLowerE = 2131296295;
  public static final int resIdLowerE0 = 2131297015;
  public static final int resIdLowerE1 = 2131297473;
  public static final int resIdLowerE2 = 2131297804;
  public static final int resIdLowerF = 2131296305;
  public static final int resIdLowerF0 = 2131297017;
  public static final int resIdLowerF1 = 2131297474;
  public static final int resIdLowerF2 = 2131297805;
  public static final int resIdLowerG = 2131296366;
  public static final int resIdLowerG0 = 2131297020;
  public static final int resIdLowerG1 = 2131297475;
  public static final int resIdLowerG2 = 2131297811;
  public static final int resIdLowerH = 2131296367;
  public static final int resIdLowerH0 = 2131297030;
  public static final int resIdLowerH1 = 2131297476;
  public static final int resIdLowerH2 = 2131297816;
  public static final int resIdLowerI = 2131296376;
  public static final int resIdLowerI0 = 2131297047;
  public static final int resIdLowerI1 = 2131297477;
  public static final int resIdLowerI2 = 2131297822;
  public static final int resIdLowerJ = 2131296439;
  public static final int resIdLowerJ0 = 2131297057;
  public static final int resIdLowerJ1 = 2131297478;
  public static final int resIdLowerJ2 = 2131297826;
  public static final int resIdLowerK = 2131296440;
  public static final int resIdLowerK0 = 2131297058;
  public static final int resIdLowerK1 = 2131297479;
  public static final int resIdLowerK2 = 2131297833;
  public static final int resIdLowerL = 2131296445;
  public static final int resIdLowerL0 = 2131297074;
  public static final int resIdLowerL1 = 2131297480;
  public static final int resIdLowerL2 = 2131297838;
  public static final int resIdLowerM = 2131296490;
  public static final int resIdLowerM0 = 2131297075;
  public static final int resIdLowerM1 = 2131297481;
  public static final int resIdLowerM2 = 2131297845;
  public static final int resIdLowerN = 2131296493;
  public static final int resIdLowerN0 = 2131297081;
  public static final int resIdLowerN1 = 2131297482;
  public static final int resIdLowerN2 = 2131297848;
  public static final int resIdLowerO = 2131296532;
  public static final int resIdLowerO0 = 2131297082;
  public static final int resIdLowerO1 = 2131297483;
  public static final int resIdLowerO2 = 2131297858;
  public static final int resIdLowerP = 2131296540;
  public static final int resIdLowerP0 = 2131297089;
  public static final int resIdLowerP1 = 2131297507;
  public static final int resIdLowerP2 = 2131297871;
  public static final int resIdLowerQ = 2131296545;
  public static final int resIdLowerQ0 = 2131297093;
  public static final int resIdLowerQ1 = 2131297510;
  public static final int resIdLowerQ2 = 2131297875;
  public static final int resIdLowerR = 2131296547;
  public static final int resIdLowerR0 = 2131297099;
  public static final int resIdLowerR1 = 2131297513;
  public static final int resIdLowerR2 = 2131297879;
  public static final int resIdLowerS = 2131296553;
  public static final int resIdLowerS0 = 2131297100;
  public static final int resIdLowerS1 = 2131297522;
  public static final int resIdLowerS2 = 2131297882;
  public static final int resIdLowerT = 2131296559;
  public static final int resIdLowerT0 = 2131297103;
  public static final int resIdLowerT1 = 2131297533;
  public static final int resIdLowerT2 = 2131297889;
  public static final int resIdLowerU = 2131296564;
  public static final int resIdLowerU0 = 2131297104;
  public static final int resIdLowerU1 = 2131297556;
  public static final int resIdLowerU2 = 2131297890;
  public static final int resIdLowerV = 2131296590;
  public static final int resIdLowerV0 = 2131297105;
  public static final int resIdLowerV1 = 2131297577;
  public static final int resIdLowerV2 = 2131297891;
  public static final int resIdLowerW = 2131296616;
  public static final int resIdLowerW0 = 2131297106;
  public static final int resIdLowerW1 = 2131297578;
  public static final int resIdLowerW2 = 2131297892;
  public static final int resIdLowerX = 2131296719;
  public static final int resIdLowerX0 = 2131297111;
  public static final int resIdLowerX1 = 2131297585;
  public static final int resIdLowerX2 = 2131297936;
  public static final int resIdLowerY = 2131296754;
  public static final int resIdLowerY0 = 2131297114;
  public static final int resIdLowerY1 = 2131297594;
  public static final int resIdLowerY2 = 2131297975;
  /**
   * resIdLowerZ is 2131296755 and resIdUpperA is 2131296756, so the series follow one another
   * without overlap in the order lower bare, upper bare, lower 0, upper 0, lower 1, upper 1, lower
   * 2, then resIdUpperA2. Every value is larger than all values before it in that order, so no two
   * constants in this block are equal and all of them can be case labels of one switch.
   */
  public static final int resIdLowerZ = 2131296755;
  public static final int resIdLowerZ0 = 2131297115;
  public static final int resIdLowerZ1 = 2131297595;
  public static final int resIdLowerZ2 = 2131297978;

  // View ids read by the screens under their layout names; each equals R.id of the same name.
  public static final int Rl_exchange_dre = R.id.Rl_exchange_dre;
  /**
   * Assigned from R.id, so these follow the ids generated for the same build rather than holding
   * numbers of their own.
   */
  public static final int Rl_into_dre = R.id.Rl_into_dre;
  public static final int Rl_intro = R.id.Rl_intro;
  public static final int Rl_method = R.id.Rl_method;
  public static final int Rl_money = R.id.Rl_money;
  public static final int Rl_refund = R.id.Rl_refund;
  public static final int banner1 = R.id.banner1;
  public static final int bar_iv_back = R.id.bar_iv_back;
  public static final int civ_shop_avatar = R.id.civ_shop_avatar;
  public static final int civ_user_avatar = R.id.civ_user_avatar;
  public static final int countdown_view = R.id.countdown_view;
  public static final int db_banner = R.id.db_banner;
  public static final int expandable_layout = R.id.expandable_layout;
  public static final int flContainerInside = R.id.flContainerInside;
  public static final int imgSort = R.id.imgSort;
  /**
   * ivBack and iv_back, llEmpty and ll_empty, and tabLayout and tab_layout are different names and
   * so different R.id fields; each screen must use the name its layout declares.
   */
  public static final int ivBack = R.id.ivBack;
  public static final int ivMap = R.id.ivMap;
  public static final int iv_QR_code = R.id.iv_QR_code;
  public static final int iv_back = R.id.iv_back;
  public static final int iv_bar_code = R.id.iv_bar_code;
  public static final int iv_collect = R.id.iv_collect;
  public static final int iv_message = R.id.iv_message;
  public static final int iv_phone = R.id.iv_phone;
  public static final int iv_share = R.id.iv_share;
  public static final int iv_status = R.id.iv_status;
  public static final int iv_status2 = R.id.iv_status2;
  public static final int iv_top = R.id.iv_top;
  public static final int llEmpty = R.id.llEmpty;
  public static final int llHasTag = R.id.llHasTag;
  public static final int ll_1 = R.id.ll_1;
  public static final int ll_2 = R.id.ll_2;
  public static final int ll_3 = R.id.ll_3;
  public static final int ll_base_info = R.id.ll_base_info;
  public static final int ll_empty = R.id.ll_empty;
  public static final int ll_guarantee = R.id.ll_guarantee;
  public static final int ll_pro_detail = R.id.ll_pro_detail;
  public static final int ll_time_line = R.id.ll_time_line;
  public static final int ll_title_bar = R.id.ll_title_bar;
  public static final int nsl = R.id.nsl;
  public static final int recyclerView = R.id.recyclerView;
  public static final int refreshLayout = R.id.refreshLayout;
  public static final int rl_bottom = R.id.rl_bottom;
  public static final int rl_user = R.id.rl_user;
  public static final int rv_props = R.id.rv_props;
  public static final int rv_rz = R.id.rv_rz;
  public static final int rv_tag = R.id.rv_tag;
  public static final int rv_time_line = R.id.rv_time_line;
  public static final int scroll_view = R.id.scroll_view;
  public static final int swipe_refresh = R.id.swipe_refresh;
  public static final int tabLayout = R.id.tabLayout;
  public static final int tab_layout = R.id.tab_layout;
  public static final int toolbar = R.id.toolbar;
  public static final int tvSearch = R.id.tvSearch;
  public static final int tv_all = R.id.tv_all;
  public static final int tv_answer = R.id.tv_answer;
  public static final int tv_bar_code = R.id.tv_bar_code;
  public static final int tv_code = R.id.tv_code;
  public static final int tv_detail_type = R.id.tv_detail_type;
  public static final int tv_di_percent = R.id.tv_di_percent;
  public static final int tv_effective_date = R.id.tv_effective_date;
  public static final int tv_exchange_dre = R.id.tv_exchange_dre;
  public static final int tv_expand = R.id.tv_expand;
  public static final int tv_express = R.id.tv_express;
  public static final int tv_indicator = R.id.tv_indicator;
  public static final int tv_into_dre = R.id.tv_into_dre;
  public static final int tv_intro = R.id.tv_intro;
  public static final int tv_location = R.id.tv_location;
  public static final int tv_location_top = R.id.tv_location_top;
  public static final int tv_map_location = R.id.tv_map_location;
  public static final int tv_message = R.id.tv_message;
  public static final int tv_method = R.id.tv_method;
  public static final int tv_money = R.id.tv_money;
  public static final int tv_name = R.id.tv_name;
  /**
   * tv_notic1 to tv_notic3 and ll_1 to ll_3 are separate ids with nothing here grouping them, so
   * code that handles them together must name each one.
   */
  public static final int tv_notic1 = R.id.tv_notic1;
  public static final int tv_notic2 = R.id.tv_notic2;
  public static final int tv_notic3 = R.id.tv_notic3;
  public static final int tv_order = R.id.tv_order;
  public static final int tv_price = R.id.tv_price;
  public static final int tv_red = R.id.tv_red;
  public static final int tv_refund = R.id.tv_refund;
  public static final int tv_remain = R.id.tv_remain;
  public static final int tv_seeshop = R.id.tv_seeshop;
  public static final int tv_share = R.id.tv_share;
  public static final int tv_shop_name = R.id.tv_shop_name;
  public static final int tv_time = R.id.tv_time;
  public static final int tv_title = R.id.tv_title;
  public static final int tv_title2 = R.id.tv_title2;
  public static final int viewPager = R.id.viewPager;
  public static final int webview = R.id.webview;
  /**
   * Each alias must name an existing R.id field, or this class does not compile.
   */
  public static final int xiangmu_empty = R.id.xiangmu_empty;
}
