package com.dortemex.echo;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int defaultColor = 2130969010;

    public static int gtv_endColor = 2130969217;

    public static int gtv_startColor = 2130969218;

    public static int rating = 2130969904;

    public static int selectedColor = 2130969951;

    public static int starCount = 2130970084;
  }

  public static final class color {
    private color() {}

    public static int black = 2131099722;

    public static int black_alpha_20 = 2131099723;

    public static int black_alpha_40 = 2131099724;

    public static int black_alpha_aa = 2131099725;

    public static int blue = 2131099726;

    public static int color_0221 = 2131099757;

    public static int color_15 = 2131099758;

    public static int color_1d1 = 2131099759;

    public static int color_1e1 = 2131099760;

    public static int color_1e1_alpha_80 = 2131099761;

    public static int color_201 = 2131099762;

    public static int color_202 = 2131099763;

    public static int color_262 = 2131099764;

    public static int color_2a2 = 2131099765;

    public static int color_3 = 2131099766;

    public static int color_3e3 = 2131099767;

    public static int color_3ef = 2131099768;

    public static int color_4 = 2131099769;

    public static int color_4d4 = 2131099770;

    public static int color_5 = 2131099771;

    public static int color_543 = 2131099772;

    public static int color_592 = 2131099773;

    public static int color_6 = 2131099774;

    public static int color_686 = 2131099775;

    public static int color_7 = 2131099776;

    public static int color_706 = 2131099777;

    public static int color_725 = 2131099778;

    public static int color_756 = 2131099779;

    public static int color_796 = 2131099780;

    public static int color_7a6 = 2131099781;

    public static int color_7a7 = 2131099782;

    public static int color_7d1 = 2131099783;

    public static int color_7da = 2131099784;

    public static int color_8 = 2131099785;

    public static int color_827 = 2131099786;

    public static int color_84 = 2131099787;

    public static int color_9 = 2131099788;

    public static int color_9221 = 2131099789;

    public static int color_943 = 2131099790;

    public static int color_9b9 = 2131099791;

    public static int color_a = 2131099792;

    public static int color_a34 = 2131099793;

    public static int color_aa4 = 2131099794;

    public static int color_ae = 2131099795;

    public static int color_af = 2131099796;

    public static int color_b2 = 2131099797;

    public static int color_b2b = 2131099798;

    public static int color_b45 = 2131099799;

    public static int color_bab = 2131099800;

    public static int color_bab9be = 2131099801;

    public static int color_be = 2131099802;

    public static int color_bf = 2131099803;

    public static int color_c = 2131099804;

    public static int color_c1b = 2131099805;

    public static int color_c3 = 2131099806;

    public static int color_c8a = 2131099807;

    public static int color_cc5 = 2131099808;

    public static int color_cd = 2131099809;

    public static int color_ce4 = 2131099810;

    public static int color_d = 2131099811;

    public static int color_d3 = 2131099812;

    public static int color_d3c = 2131099813;

    public static int color_d55 = 2131099814;

    public static int color_d8d = 2131099815;

    public static int color_db5 = 2131099816;

    public static int color_dbc = 2131099817;

    public static int color_e = 2131099818;

    public static int color_e6c = 2131099819;

    public static int color_e9d = 2131099820;

    public static int color_ea7 = 2131099821;

    public static int color_eb = 2131099822;

    public static int color_ebd = 2131099823;

    public static int color_ecc = 2131099824;

    public static int color_eee = 2131099825;

    public static int color_f24 = 2131099826;

    public static int color_f3 = 2131099827;

    public static int color_f4 = 2131099828;

    public static int color_f94 = 2131099829;

    public static int color_f98 = 2131099830;

    public static int color_fe7 = 2131099831;

    public static int color_ff5 = 2131099832;

    public static int color_ff6 = 2131099833;

    public static int color_ffb = 2131099834;

    public static int color_ffd = 2131099835;

    public static int color_ffe = 2131099836;

    public static int color_ffe3 = 2131099837;

    public static int color_fff8 = 2131099838;

    public static int green = 2131099904;

    public static int main = 2131100401;

    public static int menu_txt_color_selector = 2131100558;

    public static int pink = 2131100623;

    public static int purple_200 = 2131100632;

    public static int purple_500 = 2131100633;

    public static int purple_700 = 2131100634;

    public static int red = 2131100635;

    public static int selector_chat_intimacy_item = 2131100663;

    public static int selector_class_tab_text_color = 2131100664;

    public static int selector_guidance_label_text_color = 2131100665;

    public static int selector_square_label_text_color = 2131100666;

    public static int teal_200 = 2131100674;

    public static int teal_700 = 2131100675;

    public static int transparent = 2131100678;

    public static int white = 2131100680;

    public static int white_alpha_20 = 2131100681;

    public static int white_alpha_80 = 2131100682;

    public static int white_alpha_aa = 2131100683;
  }

  public static final class dimen {
    private dimen() {}

    public static int dp_100 = 2131165392;

    public static int dp_4 = 2131165420;

    public static int dp_8 = 2131165434;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_add_people_true = 2131231145;

    public static int bg_create_role_img = 2131231146;

    public static int bg_gradient_top = 2131231147;

    public static int bg_group_photo_top = 2131231148;

    public static int bg_harem_img = 2131231149;

    public static int bg_inspiration_suggestion = 2131231150;

    public static int bg_insufficient_amount = 2131231151;

    public static int bg_mine_top = 2131231152;

    public static int bg_mine_top2 = 2131231153;

    public static int bg_mine_vip = 2131231154;

    public static int bg_mine_vip_top = 2131231155;

    public static int bg_new_user_gift = 2131231156;

    public static int bg_new_user_gift2 = 2131231157;

    public static int bg_open_vip_dialog = 2131231159;

    public static int bg_pay_top_banner = 2131231160;

    public static int bg_ranking_top = 2131231161;

    public static int bg_record_label = 2131231162;

    public static int bg_retain_dialog = 2131231163;

    public static int bg_splash = 2131231164;

    public static int bg_square_label = 2131231165;

    public static int bg_top_vip = 2131231166;

    public static int bg_unlock_dialog2 = 2131231167;

    public static int bg_unlock_dialog_ads = 2131231168;

    public static int bg_unlock_dialog_vip = 2131231169;

    public static int bt_home_click = 2131231207;

    public static int bt_unlock_dialog = 2131231208;

    public static int dialog_bg_error = 2131231230;

    public static int dialog_bg_has_sign = 2131231231;

    public static int dialog_bg_sigin_miss_sign = 2131231232;

    public static int dialog_bg_sigin_miss_sign_complete = 2131231233;

    public static int dialog_bg_today_task_complete = 2131231234;

    public static int dialog_bg_wl = 2131231235;

    public static int dialog_close = 2131231236;

    public static int dialog_task_guide = 2131231237;

    public static int group_chat_bg = 2131231359;

    public static int group_photo1 = 2131231360;

    public static int group_photo10 = 2131231361;

    public static int group_photo2 = 2131231362;

    public static int group_photo3 = 2131231363;

    public static int group_photo4 = 2131231364;

    public static int group_photo5 = 2131231365;

    public static int group_photo6 = 2131231366;

    public static int group_photo7 = 2131231367;

    public static int group_photo8 = 2131231368;

    public static int group_photo9 = 2131231369;

    public static int ic_add = 2131231416;

    public static int ic_add_group_photo = 2131231417;

    public static int ic_add_harem = 2131231418;

    public static int ic_add_harem_title = 2131231419;

    public static int ic_add_palace = 2131231420;

    public static int ic_add_people = 2131231421;

    public static int ic_add_role = 2131231422;

    public static int ic_album_lock = 2131231423;

    public static int ic_alipay = 2131231424;

    public static int ic_app_recommend = 2131231425;

    public static int ic_back = 2131231427;

    public static int ic_back_white = 2131231428;

    public static int ic_boy_false = 2131231429;

    public static int ic_boy_true = 2131231430;

    public static int ic_change_model = 2131231438;

    public static int ic_change_model_false = 2131231439;

    public static int ic_change_model_true = 2131231440;

    public static int ic_change_name = 2131231441;

    public static int ic_chat_add_harem = 2131231442;

    public static int ic_chat_bottom_menu1 = 2131231443;

    public static int ic_chat_bottom_menu2 = 2131231444;

    public static int ic_chat_bottom_menu3 = 2131231445;

    public static int ic_chat_bottom_menu4 = 2131231446;

    public static int ic_chat_bottom_menu5 = 2131231447;

    public static int ic_chat_bottom_menu6 = 2131231448;

    public static int ic_chat_bottom_menu7 = 2131231449;

    public static int ic_chat_bottom_menu8 = 2131231450;

    public static int ic_chat_end = 2131231451;

    public static int ic_chat_lookads = 2131231452;

    public static int ic_chat_menu1 = 2131231453;

    public static int ic_chat_menu2 = 2131231454;

    public static int ic_chat_menu3 = 2131231455;

    public static int ic_chat_menu4 = 2131231456;

    public static int ic_chat_menu5 = 2131231457;

    public static int ic_chat_menu6 = 2131231458;

    public static int ic_chat_more = 2131231459;

    public static int ic_chat_next = 2131231460;

    public static int ic_chat_progress_float = 2131231461;

    public static int ic_chat_record_title = 2131231462;

    public static int ic_close = 2131231465;

    public static int ic_currency = 2131231466;

    public static int ic_douyin = 2131231467;

    public static int ic_earn = 2131231469;

    public static int ic_exclamation = 2131231470;

    public static int ic_exclusive_identity = 2131231471;

    public static int ic_feedback = 2131231472;

    public static int ic_friend = 2131231475;

    public static int ic_gender_boy = 2131231476;

    public static int ic_gender_change = 2131231477;

    public static int ic_gender_girl = 2131231478;

    public static int ic_gender_top = 2131231479;

    public static int ic_gift = 2131231480;

    public static int ic_gift_close = 2131231481;

    public static int ic_gift_lock = 2131231482;

    public static int ic_girl_false = 2131231483;

    public static int ic_girl_true = 2131231484;

    public static int ic_go_left = 2131231485;

    public static int ic_gou = 2131231486;

    public static int ic_gray_xin = 2131231487;

    public static int ic_group_photo_center = 2131231488;

    public static int ic_group_photo_select = 2131231489;

    public static int ic_guidance_hobby = 2131231490;

    public static int ic_hall_of_fame_lock = 2131231491;

    public static int ic_halloffame_title = 2131231492;

    public static int ic_harem_add_role = 2131231493;

    public static int ic_harem_false = 2131231494;

    public static int ic_harem_sleep = 2131231495;

    public static int ic_harem_true = 2131231496;

    public static int ic_head_img = 2131231497;

    public static int ic_heartthrob = 2131231498;

    public static int ic_help_write = 2131231499;

    public static int ic_hide_menu = 2131231500;

    public static int ic_home_all_false = 2131231501;

    public static int ic_home_all_true = 2131231502;

    public static int ic_home_false = 2131231503;

    public static int ic_home_select_album = 2131231504;

    public static int ic_home_select_btn = 2131231505;

    public static int ic_home_select_camera = 2131231506;

    public static int ic_home_select_card_bottom = 2131231507;

    public static int ic_home_select_false = 2131231508;

    public static int ic_home_select_friend = 2131231509;

    public static int ic_home_select_harem = 2131231510;

    public static int ic_home_select_true = 2131231511;

    public static int ic_home_tab1 = 2131231512;

    public static int ic_home_tab2 = 2131231513;

    public static int ic_home_top = 2131231514;

    public static int ic_home_true = 2131231515;

    public static int ic_hot = 2131231516;

    public static int ic_hot2 = 2131231517;

    public static int ic_intimacy_explanation_title = 2131231518;

    public static int ic_intimacy_label = 2131231519;

    public static int ic_intimacy_lock = 2131231520;

    public static int ic_intimacy_timer_title = 2131231521;

    public static int ic_intimacy_type1 = 2131231522;

    public static int ic_intimacy_type2 = 2131231523;

    public static int ic_intimacy_type3 = 2131231524;

    public static int ic_intimacy_type4 = 2131231525;

    public static int ic_intimacy_type5 = 2131231526;

    public static int ic_intimacy_type6 = 2131231527;

    public static int ic_intimacy_type7 = 2131231528;

    public static int ic_intimacy_type8 = 2131231529;

    public static int ic_intimacy_up_title = 2131231530;

    public static int ic_into_plot = 2131231531;

    public static int ic_jin = 2131231532;

    public static int ic_left = 2131231534;

    public static int ic_loading = 2131231535;

    public static int ic_loading_txt = 2131231536;

    public static int ic_love_record = 2131231537;

    public static int ic_menu_bottom = 2131231541;

    public static int ic_mine_creator = 2131231542;

    public static int ic_mine_customer = 2131231543;

    public static int ic_mine_false = 2131231544;

    public static int ic_mine_message = 2131231545;

    public static int ic_mine_setting = 2131231546;

    public static int ic_mine_true = 2131231547;

    public static int ic_model_btn = 2131231548;

    public static int ic_model_lock = 2131231549;

    public static int ic_more_send = 2131231550;

    public static int ic_more_send_true = 2131231551;

    public static int ic_next = 2131231556;

    public static int ic_ok = 2131231557;

    public static int ic_open_vip_title = 2131231558;

    public static int ic_palace = 2131231559;

    public static int ic_pay_expired_clock = 2131231561;

    public static int ic_pay_hot = 2131231562;

    public static int ic_pay_select_false = 2131231563;

    public static int ic_pay_select_true = 2131231564;

    public static int ic_pay_success_circle = 2131231565;

    public static int ic_play_vioce = 2131231567;

    public static int ic_plot_top = 2131231568;

    public static int ic_pull = 2131231569;

    public static int ic_r18 = 2131231570;

    public static int ic_rank_climbing = 2131231571;

    public static int ic_ranking_false = 2131231572;

    public static int ic_ranking_top = 2131231573;

    public static int ic_ranking_true = 2131231574;

    public static int ic_record_climbing = 2131231575;

    public static int ic_retain_title = 2131231576;

    public static int ic_role_explanation = 2131231577;

    public static int ic_role_friend_content = 2131231578;

    public static int ic_role_friend_lock = 2131231579;

    public static int ic_role_intimacy_title = 2131231580;

    public static int ic_role_more = 2131231581;

    public static int ic_scene_add_role = 2131231582;

    public static int ic_scene_hot = 2131231583;

    public static int ic_scene_into_title = 2131231584;

    public static int ic_scene_title = 2131231585;

    public static int ic_select_bottom = 2131231587;

    public static int ic_select_false = 2131231588;

    public static int ic_select_role_false = 2131231589;

    public static int ic_select_role_true = 2131231590;

    public static int ic_select_true = 2131231591;

    public static int ic_show_menu = 2131231592;

    public static int ic_sleep = 2131231593;

    public static int ic_splash_bg = 2131231594;

    public static int ic_square_add = 2131231595;

    public static int ic_square_customer = 2131231596;

    public static int ic_square_false = 2131231597;

    public static int ic_square_friend = 2131231598;

    public static int ic_square_message = 2131231599;

    public static int ic_square_next = 2131231600;

    public static int ic_square_true = 2131231601;

    public static int ic_star = 2131231602;

    public static int ic_star2 = 2131231603;

    public static int ic_star3 = 2131231604;

    public static int ic_star4 = 2131231605;

    public static int ic_star5 = 2131231606;

    public static int ic_star_big = 2131231607;

    public static int ic_tab_create_false = 2131231609;

    public static int ic_tab_create_true = 2131231610;

    public static int ic_tab_like_false = 2131231611;

    public static int ic_tab_like_true = 2131231612;

    public static int ic_timer_title = 2131231613;

    public static int ic_tip_gold = 2131231615;

    public static int ic_tip_left_img = 2131231616;

    public static int ic_tip_top_title = 2131231617;

    public static int ic_tong = 2131231618;

    public static int ic_triangle_down = 2131231619;

    public static int ic_user = 2131231620;

    public static int ic_user_friend_content = 2131231621;

    public static int ic_video_pause = 2131231622;

    public static int ic_video_pink = 2131231623;

    public static int ic_voice = 2131231624;

    public static int ic_wechat = 2131231625;

    public static int ic_write = 2131231626;

    public static int ic_xiegang = 2131231627;

    public static int ic_xin = 2131231628;

    public static int ic_xin2 = 2131231629;

    public static int ic_xin_false = 2131231630;

    public static int ic_yin = 2131231631;

    public static int icon_r = 2131231635;

    public static int lijiqianwang = 2131231970;

    public static int open_vip = 2131232112;

    public static int progressbar_ads = 2131232113;

    public static int progressbar_chat_intimacy = 2131232114;

    public static int progressbar_h = 2131232115;

    public static int progressbar_intimacy = 2131232116;

    public static int progressbar_role_intimacy = 2131232117;

    public static int progressbar_timer = 2131232118;

    public static int radius_0_122_0222 = 2131232120;

    public static int radius_0_9221_0221 = 2131232121;

    public static int radius_0_white_ffe = 2131232122;

    public static int radius_100_15_line3 = 2131232123;

    public static int radius_100_1e1 = 2131232124;

    public static int radius_100_1e1_80 = 2131232125;

    public static int radius_100_241 = 2131232126;

    public static int radius_100_262 = 2131232127;

    public static int radius_100_262_k7a6 = 2131232128;

    public static int radius_100_302 = 2131232129;

    public static int radius_100_343_line = 2131232130;

    public static int radius_100_4d4 = 2131232131;

    public static int radius_100_686 = 2131232132;

    public static int radius_100_756_ce4 = 2131232133;

    public static int radius_100_76a = 2131232134;

    public static int radius_100_796 = 2131232135;

    public static int radius_100_796_ff5 = 2131232136;

    public static int radius_100_796_line = 2131232137;

    public static int radius_100_7a6_right = 2131232138;

    public static int radius_100_937_line = 2131232139;

    public static int radius_100_9b4_fe4 = 2131232140;

    public static int radius_100_9c4_fc4 = 2131232141;

    public static int radius_100_a34_db5 = 2131232142;

    public static int radius_100_aa4_d55 = 2131232143;

    public static int radius_100_ac7_774 = 2131232144;

    public static int radius_100_b2b = 2131232145;

    public static int radius_100_b45_f94_ff6 = 2131232146;

    public static int radius_100_be_827 = 2131232147;

    public static int radius_100_black_a4d = 2131232148;

    public static int radius_100_black_a64 = 2131232149;

    public static int radius_100_black_a80 = 2131232150;

    public static int radius_100_black_aa = 2131232151;

    public static int radius_100_c3 = 2131232153;

    public static int radius_100_c8a_9b9 = 2131232154;

    public static int radius_100_cc5_f24_ff6 = 2131232155;

    public static int radius_100_color20 = 2131232156;

    public static int radius_100_dbc_bab = 2131232157;

    public static int radius_100_de5_56d = 2131232158;

    public static int radius_100_ea7_fe7 = 2131232159;

    public static int radius_100_ea_32 = 2131232160;

    public static int radius_100_eee_ecc = 2131232161;

    public static int radius_100_f4d = 2131232162;

    public static int radius_100_f98 = 2131232163;

    public static int radius_100_f98_line = 2131232164;

    public static int radius_100_gray_line = 2131232165;

    public static int radius_100_purple = 2131232166;

    public static int radius_100_white = 2131232167;

    public static int radius_100_white_a1a = 2131232168;

    public static int radius_100_white_line = 2131232169;

    public static int radius_10_1e1 = 2131232170;

    public static int radius_10_202 = 2131232171;

    public static int radius_10_24 = 2131232172;

    public static int radius_10_241 = 2131232173;

    public static int radius_10_2c2 = 2131232174;

    public static int radius_10_313 = 2131232175;

    public static int radius_10_372_452 = 2131232176;

    public static int radius_10_3e3 = 2131232177;

    public static int radius_10_686 = 2131232178;

    public static int radius_10_756 = 2131232179;

    public static int radius_10_7da = 2131232180;

    public static int radius_10_9a4 = 2131232181;

    public static int radius_10_9c4_fc4 = 2131232182;

    public static int radius_10_black = 2131232183;

    public static int radius_10_black_a4d = 2131232184;

    public static int radius_10_black_a80_line = 2131232185;

    public static int radius_10_c3 = 2131232186;

    public static int radius_10_c4 = 2131232187;

    public static int radius_10_white = 2131232188;

    public static int radius_10_white_20 = 2131232189;

    public static int radius_10_white_20_0 = 2131232190;

    public static int radius_10_white_80_0_80 = 2131232191;

    public static int radius_12_1d1_2a2 = 2131232192;

    public static int radius_12_201 = 2131232193;

    public static int radius_12_325_002 = 2131232194;

    public static int radius_12_black_a64 = 2131232195;

    public static int radius_12_e6c = 2131232196;

    public static int radius_15_112 = 2131232197;

    public static int radius_15_26_90 = 2131232198;

    public static int radius_15_black_50 = 2131232199;

    public static int radius_15_d8d = 2131232200;

    public static int radius_15_d8d_dash = 2131232201;

    public static int radius_15_e9d_725__kfff = 2131232202;

    public static int radius_15_white_top = 2131232203;

    public static int radius_16_white_a1a = 2131232204;

    public static int radius_20_111_top = 2131232205;

    public static int radius_20_112_top = 2131232206;

    public static int radius_20_e9d_725__kfff = 2131232207;

    public static int radius_3_7a7 = 2131232208;

    public static int radius_5_706 = 2131232209;

    public static int radius_5_706_50 = 2131232210;

    public static int radius_5_black_a30 = 2131232211;

    public static int radius_5_ea_16 = 2131232212;

    public static int radius_5_ea_32 = 2131232213;

    public static int radius_5_white = 2131232214;

    public static int radius_8_241 = 2131232215;

    public static int radius_8_2a2 = 2131232216;

    public static int radius_8_9d4_line = 2131232217;

    public static int radius_8_black_a64 = 2131232218;

    public static int radius_8_black_aaa_line = 2131232219;

    public static int radius_8_transparent_line = 2131232220;

    public static int radius_8_white_line_da = 2131232221;

    public static int selector_add_ai_people = 2131232369;

    public static int selector_chat_intimacy_level = 2131232370;

    public static int selector_class_tab_bg = 2131232371;

    public static int selector_guidance_label_bg = 2131232372;

    public static int selector_guidance_next_btn = 2131232373;

    public static int selector_menu_earn = 2131232374;

    public static int selector_menu_harem = 2131232375;

    public static int selector_menu_home = 2131232376;

    public static int selector_menu_mine = 2131232377;

    public static int selector_menu_square = 2131232378;

    public static int selector_open_vip_btn = 2131232379;

    public static int selector_purchase_currency_item = 2131232380;

    public static int shadow_bottom = 2131232381;

    public static int shadow_bottom_1413 = 2131232382;

    public static int shadow_bottom_142 = 2131232383;

    public static int shadow_bottom_1514 = 2131232384;

    public static int shadow_bottom_c1b = 2131232385;

    public static int shape_ = 2131232386;

    public static int shape_circle_transparent = 2131232387;

    public static int shape_indicator_normal = 2131232389;

    public static int shape_indicator_selected = 2131232390;

    public static int shape_item_vip = 2131232391;

    public static int shape_pay_btn_bg = 2131232392;

    public static int shape_purchase_currency_item_selected = 2131232393;

    public static int shape_purchase_currency_price_bg = 2131232394;

    public static int shape_purchase_currency_tag = 2131232395;

    public static int shape_setting_item_bg = 2131232396;

    public static int shape_vip_tag = 2131232397;

    public static int shape_vip_tips = 2131232398;

    public static int yijianjiesuo = 2131232473;
  }

  public static final class font {
    private font() {}

    public static int source_han_serif_cn_heavy = 2131296257;
  }

  public static final class id {
    private id() {}

    public static int add = 2131361913;

    public static int add1 = 2131361914;

    public static int add2 = 2131361915;

    public static int addHarem = 2131361916;

    public static int addHaremBottom = 2131361917;

    public static int addImg = 2131361918;

    public static int addPeople1 = 2131361919;

    public static int addPeople2 = 2131361920;

    public static int add_identity = 2131361921;

    public static int add_palace = 2131361922;

    public static int add_role = 2131361923;

    public static int aiHeadCard = 2131362130;

    public static int aiHeadImg = 2131362131;

    public static int aiImg = 2131362132;

    public static int aiName = 2131362133;

    public static int album = 2131362134;

    public static int albumBottom = 2131362135;

    public static int all_btn = 2131362142;

    public static int avatar = 2131362263;

    public static int back = 2131362264;

    public static int banner = 2131362266;

    public static int bannerCard = 2131362267;

    public static int banner_iv = 2131362269;

    public static int bgImg = 2131362434;

    public static int bgPersona = 2131362435;

    public static int bgPersonaLock = 2131362436;

    public static int bg_img = 2131362437;

    public static int bg_iv = 2131362438;

    public static int bg_unlock_dialog = 2131362439;

    public static int bottomNavigation = 2131362445;

    public static int bottom_input_layout = 2131362449;

    public static int bottom_menu = 2131362450;

    public static int boy = 2131362455;

    public static int boy_img = 2131362456;

    public static int boy_label = 2131362457;

    public static int boy_text = 2131362458;

    public static int btnCancelExpired = 2131362562;

    public static int btnClose = 2131362563;

    public static int btnFinish = 2131362565;

    public static int btnPaid = 2131362566;

    public static int btnRefreshQr = 2131362567;

    public static int btn_feedback = 2131362573;

    public static int button = 2131362576;

    public static int button1 = 2131362577;

    public static int button2 = 2131362578;

    public static int camera = 2131362600;

    public static int cancel = 2131362601;

    public static int cardView = 2131362604;

    public static int card_carousel_container = 2131362605;

    public static int card_image = 2131362606;

    public static int card_name = 2131362607;

    public static int card_recycler_view = 2131362608;

    public static int carousel_image = 2131362610;

    public static int carousel_recycler_view = 2131362611;

    public static int center_layout = 2131362617;

    public static int changeClothesBottom = 2131362622;

    public static int changeName = 2131362623;

    public static int change_model = 2131362624;

    public static int change_model2 = 2131362625;

    public static int change_name = 2131362626;

    public static int change_nickname = 2131362627;

    public static int character = 2131362639;

    public static int character_help = 2131362640;

    public static int character_layout = 2131362641;

    public static int character_text = 2131362642;

    public static int chat = 2131362643;

    public static int chat_text = 2131362644;

    public static int classTab = 2131362650;

    public static int classicsFooter = 2131362651;

    public static int classicsHeader = 2131362652;

    public static int close = 2131362657;

    public static int content = 2131362696;

    public static int content_layout = 2131362699;

    public static int countdownTime = 2131362707;

    public static int createCustomScene = 2131362710;

    public static int createCustomSceneTip = 2131362711;

    public static int createScene = 2131362712;

    public static int create_role_tip = 2131362713;

    public static int creator_content = 2131362714;

    public static int creator_layout = 2131362715;

    public static int currencyCoin = 2131362717;

    public static int currencyDetails = 2131362718;

    public static int currentIntimacy = 2131362719;

    public static int currentRel = 2131362720;

    public static int customScene = 2131362724;

    public static int customer = 2131362726;

    public static int desc_text = 2131362738;

    public static int details = 2131362744;

    public static int downLabelRecyclerView = 2131362764;

    public static int download = 2131362765;

    public static int end_layout = 2131362828;

    public static int exclamation = 2131362834;

    public static int exclusiveName = 2131362835;

    public static int exclusive_identity = 2131362836;

    public static int feedback = 2131362903;

    public static int feedback_layout = 2131362905;

    public static int fold = 2131362968;

    public static int fragmentContainer = 2131362970;

    public static int frame = 2131362972;

    public static int frame_layout = 2131362974;

    public static int freeAds = 2131362975;

    public static int friend = 2131362976;

    public static int friendBottom = 2131362977;

    public static int gang = 2131362981;

    public static int gender = 2131362983;

    public static int gender_layout = 2131362984;

    public static int gender_text = 2131362985;

    public static int girl = 2131362988;

    public static int girl_img = 2131362989;

    public static int girl_label = 2131362990;

    public static int girl_text = 2131362991;

    public static int goCurrency = 2131362993;

    public static int goCustomer = 2131362994;

    public static int goFriend = 2131362995;

    public static int goMessage = 2131362996;

    public static int goVip = 2131362997;

    public static int groupPhoto = 2131363001;

    public static int groupPhotoBottom = 2131363002;

    public static int halloffame = 2131363007;

    public static int harem = 2131363009;

    public static int headImg = 2131363010;

    public static int headImg1 = 2131363011;

    public static int headImg2 = 2131363012;

    public static int headImgLayout = 2131363013;

    public static int headImg_card = 2131363014;

    public static int headImg_cardview = 2131363015;

    public static int headLayout = 2131363016;

    public static int headMenu = 2131363017;

    public static int head_layout = 2131363018;

    public static int hobby_help = 2131363024;

    public static int hobby_img = 2131363025;

    public static int hobby_layout = 2131363026;

    public static int hobby_text = 2131363027;

    public static int hot = 2131363033;

    public static int hotCount = 2131363034;

    public static int hotLayout = 2131363035;

    public static int hotNum = 2131363036;

    public static int icon = 2131363063;

    public static int image = 2131363069;

    public static int img = 2131363072;

    public static int img_card = 2131363076;

    public static int immerse_model = 2131363081;

    public static int immerse_model_lock_layout = 2131363082;

    public static int indicatorLayout = 2131363085;

    public static int indicator_tab_album = 2131363086;

    public static int indicator_tab_friend = 2131363087;

    public static int indicator_tab_info = 2131363088;

    public static int indicator_tab_intimacy = 2131363089;

    public static int info_layout = 2131363091;

    public static int inspiration = 2131363093;

    public static int inspirationLoading = 2131363094;

    public static int inspirationRecyclerView = 2131363095;

    public static int inspiration_layout = 2131363096;

    public static int intimacy = 2131363097;

    public static int intimacyExplanation = 2131363098;

    public static int intimacyNum = 2131363099;

    public static int intimacyProgressBar = 2131363100;

    public static int intimacyScene = 2131363101;

    public static int intimacyTv = 2131363102;

    public static int intimacyType1 = 2131363103;

    public static int intimacyType2 = 2131363104;

    public static int intimacyType3 = 2131363105;

    public static int intimacyType4 = 2131363106;

    public static int intimacyType5 = 2131363107;

    public static int intimacyType6 = 2131363108;

    public static int intimacyType7 = 2131363109;

    public static int intimacyType8 = 2131363110;

    public static int intimacyUp = 2131363111;

    public static int intimacyValue = 2131363112;

    public static int intimacy_iv = 2131363113;

    public static int intimacy_layout = 2131363114;

    public static int intimacy_level = 2131363115;

    public static int intimacy_ll = 2131363116;

    public static int intimacy_recycler_ll = 2131363117;

    public static int intimacy_recycler_view = 2131363118;

    public static int intimacy_root = 2131363119;

    public static int intimacy_title = 2131363120;

    public static int intimacy_tv = 2131363121;

    public static int into_plot = 2131363122;

    public static int ivNormal = 2131363137;

    public static int ivQrCode = 2131363138;

    public static int ivVip = 2131363140;

    public static int iv_gift = 2131363159;

    public static int iv_immerse_model_selected = 2131363164;

    public static int iv_love_model_selected = 2131363166;

    public static int iv_ordinary_model_selected = 2131363169;

    public static int iv_package = 2131363170;

    public static int iv_pay_icon = 2131363171;

    public static int iv_pay_select = 2131363172;

    public static int iv_ranking_icon = 2131363173;

    public static int iv_tab_friend_lock = 2131363175;

    public static int jump_btn = 2131363197;

    public static int label = 2131363960;

    public static int labelView = 2131363961;

    public static int label_title = 2131363962;

    public static int labelsView = 2131363964;

    public static int layoutExpired = 2131363975;

    public static int layoutQrCode = 2131363977;

    public static int layoutSuccess = 2131363978;

    public static int leave = 2131363996;

    public static int leftImg = 2131363998;

    public static int level0 = 2131364002;

    public static int level1 = 2131364003;

    public static int level2 = 2131364004;

    public static int level3 = 2131364005;

    public static int level4 = 2131364006;

    public static int level5 = 2131364007;

    public static int level6 = 2131364008;

    public static int level7 = 2131364009;

    public static int level_ll = 2131364010;

    public static int line = 2131364011;

    public static int ll_dialog = 2131364023;

    public static int ll_top = 2131364028;

    public static int loadImg = 2131364032;

    public static int loading = 2131364033;

    public static int loading_img = 2131364034;

    public static int lock = 2131364035;

    public static int logo = 2131364036;

    public static int look = 2131364039;

    public static int lookAds = 2131364040;

    public static int lookAds_text = 2131364041;

    public static int lookAds_tv = 2131364042;

    public static int loveRecord = 2131364043;

    public static int love_model = 2131364044;

    public static int love_model_lock_layout = 2131364045;

    public static int main_layout = 2131364066;

    public static int main_ll = 2131364067;

    public static int markdownText = 2131364070;

    public static int maskLayer = 2131364075;

    public static int menu = 2131364104;

    public static int message_content = 2131364106;

    public static int message_input = 2131364107;

    public static int message_layout = 2131364108;

    public static int mian_rl = 2131364110;

    public static int mine = 2131364113;

    public static int mineHeadCard = 2131364114;

    public static int mineHeadImg = 2131364115;

    public static int more = 2131364124;

    public static int moreMenu = 2131364125;

    public static int my_role = 2131364440;

    public static int name = 2131364442;

    public static int nameTitle = 2131364443;

    public static int name_layout = 2131364444;

    public static int name_tv = 2131364445;

    public static int name_tv1 = 2131364446;

    public static int name_tv2 = 2131364447;

    public static int nativeAdView = 2131364448;

    public static int navigation_harem = 2131364496;

    public static int navigation_home = 2131364498;

    public static int navigation_mine = 2131364499;

    public static int navigation_square = 2131364500;

    public static int nextIntimacy = 2131364504;

    public static int next_btn = 2131364505;

    public static int nickName = 2131364506;

    public static int nickname = 2131364507;

    public static int old_price = 2131364530;

    public static int openAds = 2131364534;

    public static int openImg = 2131364535;

    public static int openVip = 2131364536;

    public static int openVip_text = 2131364537;

    public static int ordinary_model = 2131364552;

    public static int pay_btn = 2131364566;

    public static int pay_list_rv = 2131364567;

    public static int people = 2131364571;

    public static int people1 = 2131364572;

    public static int people2 = 2131364573;

    public static int peopleCard1 = 2131364574;

    public static int peopleCard2 = 2131364575;

    public static int peopleNum = 2131364576;

    public static int photo_img1 = 2131364579;

    public static int photo_img2 = 2131364580;

    public static int play = 2131364582;

    public static int playTip = 2131364584;

    public static int playTipLayout = 2131364585;

    public static int playVoice = 2131364586;

    public static int plot_desc = 2131364587;

    public static int plot_title = 2131364588;

    public static int points = 2131364591;

    public static int price = 2131364597;

    public static int price_tv = 2131364598;

    public static int privacy_layout = 2131364599;

    public static int progress1 = 2131364602;

    public static int progress2 = 2131364603;

    public static int progress3 = 2131364604;

    public static int progress4 = 2131364605;

    public static int progress5 = 2131364606;

    public static int progress6 = 2131364607;

    public static int progress7 = 2131364608;

    public static int progressBar = 2131364609;

    public static int progressBar_ll = 2131364610;

    public static int progressBar_tv = 2131364611;

    public static int progressText = 2131364612;

    public static int progress_tv = 2131364616;

    public static int prompt_full_tv = 2131364617;

    public static int prompt_more_tv = 2131364618;

    public static int prompt_tv = 2131364619;

    public static int prompt_tv1 = 2131364620;

    public static int prompt_tv2 = 2131364621;

    public static int pull = 2131364710;

    public static int punishmentGame = 2131364711;

    public static int punishmentGameBottom = 2131364712;

    public static int rank = 2131364716;

    public static int rank_ll = 2131364717;

    public static int ranking = 2131364718;

    public static int recyclerView = 2131364725;

    public static int recycler_view = 2131364726;

    public static int refreshLayout = 2131364727;

    public static int refresh_layout = 2131364728;

    public static int relationshipTitle = 2131364730;

    public static int report = 2131364731;

    public static int reportBottom = 2131364732;

    public static int rightImg = 2131364737;

    public static int rightLabel = 2131364738;

    public static int rightLabelRecyclerView = 2131364739;

    public static int role1 = 2131364760;

    public static int role2 = 2131364761;

    public static int roleCard2 = 2131364762;

    public static int roleHeadImg = 2131364763;

    public static int roleHeadImgCard = 2131364764;

    public static int roleProfile = 2131364765;

    public static int roleRecyclerView = 2131364766;

    public static int roleRelation = 2131364767;

    public static int roleRelationLock = 2131364768;

    public static int role_desc = 2131364769;

    public static int role_name = 2131364770;

    public static int role_recycler_view = 2131364771;

    public static int root_layout = 2131364776;

    public static int root_rl = 2131364777;

    public static int rv_role_mention = 2131364788;

    public static int save = 2131364794;

    public static int scene = 2131364799;

    public static int sceneDesc = 2131364800;

    public static int sceneRoleRecyclerView = 2131364801;

    public static int sceneStartChat = 2131364802;

    public static int sceneTip = 2131364803;

    public static int scene_ambiguous_line = 2131364804;

    public static int scene_ambiguous_tab = 2131364805;

    public static int scene_ambiguous_txt = 2131364806;

    public static int scene_heartthrob_line = 2131364807;

    public static int scene_heartthrob_tab = 2131364808;

    public static int scene_heartthrob_txt = 2131364809;

    public static int scene_intimacy_line = 2131364810;

    public static int scene_intimacy_tab = 2131364811;

    public static int scene_intimacy_txt = 2131364812;

    public static int scene_love_line = 2131364813;

    public static int scene_love_tab = 2131364814;

    public static int scene_love_txt = 2131364815;

    public static int select = 2131365131;

    public static int selectRecyclerView = 2131365132;

    public static int select_ai = 2131365133;

    public static int select_btn = 2131365134;

    public static int send = 2131365138;

    public static int send_et = 2131365139;

    public static int setting = 2131365141;

    public static int share = 2131365142;

    public static int shareBottom = 2131365143;

    public static int showCustomScene = 2131365148;

    public static int sleep = 2131365226;

    public static int startChat = 2131365271;

    public static int sure = 2131365294;

    public static int tab_album = 2131365313;

    public static int tab_create = 2131365314;

    public static int tab_friend = 2131365315;

    public static int tab_group = 2131365316;

    public static int tab_info = 2131365317;

    public static int tab_intimacy = 2131365318;

    public static int tab_layout = 2131365319;

    public static int tab_like = 2131365320;

    public static int task_desc = 2131365338;

    public static int text = 2131365339;

    public static int third_party_layout = 2131365360;

    public static int time = 2131365361;

    public static int tip = 2131365363;

    public static int tip2 = 2131365364;

    public static int title = 2131365366;

    public static int title_layout = 2131365369;

    public static int title_tv = 2131365371;

    public static int topCreate = 2131365374;

    public static int topRecommend = 2131365378;

    public static int topView = 2131365382;

    public static int top_intimacy = 2131365383;

    public static int top_layout = 2131365384;

    public static int top_menu = 2131365385;

    public static int tvAmount = 2131365419;

    public static int tvCountdown = 2131365421;

    public static int tvOrderId = 2131365424;

    public static int tvPackageInfo = 2131365425;

    public static int tvPayTip = 2131365427;

    public static int tvRoleRelationLock = 2131365428;

    public static int tvSuccessAmount = 2131365430;

    public static int tvSuccessTitle = 2131365431;

    public static int tvTitle = 2131365433;

    public static int tvVip = 2131365434;

    public static int tv_amount = 2131365436;

    public static int tv_close_time = 2131365444;

    public static int tv_coin = 2131365445;

    public static int tv_content = 2131365447;

    public static int tv_continue_count_immerse = 2131365448;

    public static int tv_continue_count_love = 2131365449;

    public static int tv_continue_count_ordinary = 2131365450;

    public static int tv_count = 2131365451;

    public static int tv_details = 2131365454;

    public static int tv_gift = 2131365464;

    public static int tv_immerse_model_desc = 2131365466;

    public static int tv_immerse_model_lock_count = 2131365467;

    public static int tv_info = 2131365468;

    public static int tv_love_model_desc = 2131365469;

    public static int tv_love_model_lock_count = 2131365470;

    public static int tv_ordinary_model_desc = 2131365474;

    public static int tv_pay_name = 2131365475;

    public static int tv_price = 2131365476;

    public static int tv_ranking_number = 2131365481;

    public static int tv_suggestion = 2131365489;

    public static int tv_tab_album = 2131365490;

    public static int tv_tab_friend = 2131365491;

    public static int tv_tab_info = 2131365492;

    public static int tv_tab_intimacy = 2131365493;

    public static int tv_tag = 2131365494;

    public static int tv_time = 2131365495;

    public static int tv_title = 2131365496;

    public static int tv_video_unlock = 2131365497;

    public static int tvbgPersonaLock = 2131365518;

    public static int txt = 2131365520;

    public static int type = 2131365521;

    public static int unlock_rl = 2131365605;

    public static int userId = 2131365608;

    public static int videoView = 2131365626;

    public static int viewPager = 2131365631;

    public static int vipUp = 2131365642;

    public static int vip_desc = 2131365643;

    public static int vip_layout = 2131365644;

    public static int vip_list_rv = 2131365645;

    public static int vip_name = 2131365646;

    public static int vip_price = 2131365647;

    public static int vip_tag = 2131365648;

    public static int vip_tips_rv = 2131365649;

    public static int vip_tips_title = 2131365650;

    public static int vip_title = 2131365651;

    public static int webView = 2131365655;

    public static int welcome = 2131365658;

    public static int wellRel = 2131365659;

    public static int xin = 2131365672;

    public static int you = 2131365781;

    public static int you_layout = 2131365782;
  }

  public static final class layout {
    private layout() {}

    public static int activity_change_name = 2131558432;

    public static int activity_chat = 2131558433;

    public static int activity_chat_record = 2131558434;

    public static int activity_create_plot_chat = 2131558435;

    public static int activity_create_role = 2131558436;

    public static int activity_create_scene = 2131558437;

    public static int activity_currency = 2131558438;

    public static int activity_currency_details = 2131558439;

    public static int activity_friend = 2131558440;

    public static int activity_gender_select = 2131558441;

    public static int activity_group_chat = 2131558442;

    public static int activity_group_photo = 2131558443;

    public static int activity_guidance1 = 2131558444;

    public static int activity_guidance2 = 2131558445;

    public static int activity_hall_of_fame = 2131558446;

    public static int activity_image = 2131558447;

    public static int activity_main = 2131558449;

    public static int activity_main_chat = 2131558450;

    public static int activity_plot_chat = 2131558451;

    public static int activity_ranking = 2131558452;

    public static int activity_role_center = 2131558453;

    public static int activity_scene_list = 2131558454;

    public static int activity_sdk = 2131558455;

    public static int activity_setting = 2131558456;

    public static int activity_sleep = 2131558457;

    public static int activity_splash = 2131558458;

    public static int activity_splash_ads = 2131558459;

    public static int activity_there_chat = 2131558460;

    public static int activity_two_chat = 2131558461;

    public static int activity_vip = 2131558462;

    public static int activity_vip_pay = 2131558463;

    public static int activity_web = 2131558464;

    public static int dialog_add_ai_people = 2131558626;

    public static int dialog_add_role_to_harem = 2131558627;

    public static int dialog_add_role_to_scene = 2131558628;

    public static int dialog_agin_unlock = 2131558629;

    public static int dialog_change_appellation = 2131558630;

    public static int dialog_change_clothes = 2131558631;

    public static int dialog_change_model = 2131558632;

    public static int dialog_chat_interaction = 2131558633;

    public static int dialog_chat_unlock = 2131558634;

    public static int dialog_exp_details = 2131558635;

    public static int dialog_feedback = 2131558636;

    public static int dialog_first_unlock = 2131558637;

    public static int dialog_home_flicker = 2131558638;

    public static int dialog_home_mask_layer = 2131558639;

    public static int dialog_home_scene_into = 2131558640;

    public static int dialog_insufficient_amount = 2131558641;

    public static int dialog_intimacy_explanation = 2131558642;

    public static int dialog_intimacy_timer = 2131558643;

    public static int dialog_intimacy_up = 2131558644;

    public static int dialog_loading = 2131558645;

    public static int dialog_love_record = 2131558646;

    public static int dialog_new_user_gift = 2131558647;

    public static int dialog_open_vip = 2131558648;

    public static int dialog_pay_qrcode = 2131558649;

    public static int dialog_payment_method = 2131558650;

    public static int dialog_purchase_currency = 2131558651;

    public static int dialog_rank_select_ai = 2131558652;

    public static int dialog_retain = 2131558653;

    public static int dialog_role_more = 2131558654;

    public static int dialog_select_role = 2131558655;

    public static int dialog_simple_image = 2131558656;

    public static int dialog_sleep = 2131558657;

    public static int dialog_timer = 2131558658;

    public static int dialog_tip = 2131558659;

    public static int dialog_tip2 = 2131558660;

    public static int dialog_unlock = 2131558661;

    public static int dialog_updata = 2131558662;

    public static int fragment_album = 2131558728;

    public static int fragment_friend = 2131558729;

    public static int fragment_harem = 2131558730;

    public static int fragment_home = 2131558731;

    public static int fragment_home_all = 2131558732;

    public static int fragment_home_select = 2131558733;

    public static int fragment_info = 2131558734;

    public static int fragment_intimacy = 2131558735;

    public static int fragment_intimacy_ranking = 2131558736;

    public static int fragment_mine = 2131558737;

    public static int fragment_ranking = 2131558738;

    public static int fragment_square = 2131558740;

    public static int item_add_ai_people = 2131558774;

    public static int item_add_role = 2131558775;

    public static int item_album = 2131558776;

    public static int item_announcement = 2131558777;

    public static int item_carousel_image = 2131558778;

    public static int item_change_clothes = 2131558779;

    public static int item_chat = 2131558780;

    public static int item_chat_gift = 2131558781;

    public static int item_chat_interaction = 2131558782;

    public static int item_chat_record = 2131558783;

    public static int item_currency_details = 2131558784;

    public static int item_group_chat_role = 2131558785;

    public static int item_group_photo = 2131558786;

    public static int item_hall_of_fame = 2131558787;

    public static int item_harem_page = 2131558788;

    public static int item_harem_palace = 2131558789;

    public static int item_home_all = 2131558790;

    public static int item_home_card = 2131558791;

    public static int item_inspiration_suggestion = 2131558792;

    public static int item_inspiration_suggestion2 = 2131558793;

    public static int item_intimacy_ranking = 2131558794;

    public static int item_main_chat = 2131558795;

    public static int item_mine = 2131558796;

    public static int item_payment_method = 2131558797;

    public static int item_purchase_currency = 2131558798;

    public static int item_ranking = 2131558799;

    public static int item_role_mention = 2131558800;

    public static int item_scene_add_role = 2131558801;

    public static int item_scene_list = 2131558802;

    public static int item_scene_role = 2131558803;

    public static int item_select_ai = 2131558804;

    public static int item_select_role = 2131558805;

    public static int item_sleep = 2131558806;

    public static int item_square_class_tab = 2131558807;

    public static int item_square_plot = 2131558808;

    public static int item_square_right_label = 2131558809;

    public static int item_square_top_recommend = 2131558810;

    public static int item_there_chat = 2131558811;

    public static int item_vip_first = 2131558812;

    public static int item_vip_list = 2131558813;

    public static int item_vip_pay = 2131558814;

    public static int item_vip_scend = 2131558815;

    public static int item_vip_tips = 2131558816;

    public static int popup_role_mention = 2131559168;

    public static int view_banner = 2131559326;

    public static int view_intimay = 2131559327;

    public static int view_toast = 2131559329;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_navigation_menu = 2131689472;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_collect_true = 2131755050;

    public static int ic_launcher = 2131755051;

    public static int ic_up = 2131755052;
  }

  public static final class string {
    private string() {}

    public static int ads = 2131951663;

    public static int ads_advertiser = 2131951664;

    public static int ads_app_id = 2131951665;

    public static int ads_taku_key = 2131951666;

    public static int aliyun_appkey = 2131951711;

    public static int app_name = 2131951747;

    public static int banner_id = 2131951749;

    public static int channel = 2131951800;

    public static int douyin_app_id = 2131951807;

    public static int feed_id = 2131951881;

    public static int h5_pay_referer_domain = 2131951903;

    public static int interstitial_id = 2131951938;

    public static int intimacy_explanation1 = 2131951939;

    public static int intimacy_explanation2 = 2131951940;

    public static int product_id = 2131952119;

    public static int reward_id = 2131952120;

    public static int service_key = 2131952297;

    public static int sm_appid = 2131952311;

    public static int sm_key = 2131952312;

    public static int splash_id = 2131952313;

    public static int sub_channel_id = 2131952332;

    public static int um_appkey = 2131952333;

    public static int url = 2131952365;

    public static int wechat_app_id = 2131952366;
  }

  public static final class style {
    private style() {}

    public static int BottomNavTextAppearance = 2132017445;

    public static int FullScreenDialog = 2132017498;

    public static int Theme_Chat = 2132017780;

    public static int Theme_Splash = 2132017864;

    public static int Theme_Tangram = 2132017865;

    public static int UpdataDialog = 2132017982;

    public static int text_12_white = 2132018434;

    public static int text_15_white = 2132018435;
  }

  public static final class styleable {
    private styleable() {}

    public static int GradientTextView_gtv_endColor = 0;

    public static int GradientTextView_gtv_startColor = 1;

    public static int StarRatingView_defaultColor = 0;

    public static int StarRatingView_rating = 1;

    public static int StarRatingView_selectedColor = 2;

    public static int StarRatingView_starCount = 3;

    public static int[] GradientTextView = new int[] { 2130969217, 2130969218 };

    public static int[] StarRatingView = new int[] { 2130969010, 2130969904, 2130969951, 2130970084 };
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148228;

    public static int data_extraction_rules = 2132148232;

    public static int file_paths = 2132148233;

    public static int gdt_file_path = 2132148234;

    public static int network_security_config = 2132148241;

    public static int sigmob_provider_paths = 2132148244;
  }
}
