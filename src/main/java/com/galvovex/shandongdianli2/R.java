package com.galvovex.shandongdianli2;

public final class R {
	public static final class anim {
        public static final int bigpic_appear = 2130968576;
 
        public static final int bigpic_disappear = 2130968577;
        //点赞
        public static final int dianzan = 2130968578;
        
        public static final int push_bottom_in = 2130968579;

        public static final int push_bottom_in2 = 2130968580;
        public static final int push_bottom_out = 2130968581;
        public static final int slide_left_in = 2130968582;
        public static final int slide_left_out = 2130968583;
        public static final int slide_right_in = 2130968584;
        
        public static final int slide_right_out = 2130968585;
		public static final int vote_see = 2130968586;
	}

	public static final class array {
		public static final int country_codes = 2131165210;
		public static final int smssdk_country_group_a = 2131165184;
		public static final int smssdk_country_group_b = 2131165185;
		public static final int smssdk_country_group_c = 2131165186;
		public static final int smssdk_country_group_d = 2131165187;
		public static final int smssdk_country_group_e = 2131165188;
		public static final int smssdk_country_group_f = 2131165189;
		public static final int smssdk_country_group_g = 2131165190;
		public static final int smssdk_country_group_h = 2131165191;
		public static final int smssdk_country_group_i = 2131165192;
		public static final int smssdk_country_group_j = 2131165193;
		public static final int smssdk_country_group_k = 2131165194;
		public static final int smssdk_country_group_l = 2131165195;
		public static final int smssdk_country_group_m = 2131165196;
		public static final int smssdk_country_group_n = 2131165197;
		public static final int smssdk_country_group_o = 2131165198;
		public static final int smssdk_country_group_p = 2131165199;
		public static final int smssdk_country_group_q = 2131165200;
		public static final int smssdk_country_group_r = 2131165201;
		public static final int smssdk_country_group_s = 2131165202;
		public static final int smssdk_country_group_t = 2131165203;
		public static final int smssdk_country_group_u = 2131165204;
		public static final int smssdk_country_group_v = 2131165205;
		public static final int smssdk_country_group_w = 2131165206;
		public static final int smssdk_country_group_x = 2131165207;
		public static final int smssdk_country_group_y = 2131165208;
		public static final int smssdk_country_group_z = 2131165209;
	}

	public static final class attr {
		public static final int slidemode = 2130771968;
		public static final int viewAbove = 2130771969;
		public static final int viewBehind = 2130771970;
		public static final int behindOffset = 2130771971;
		public static final int behindWidth = 2130771972;
		public static final int behindScrollScale = 2130771973;
		public static final int touchModeAbove = 2130771974;
		public static final int touchModeBehind = 2130771975;
		public static final int shadowDrawable = 2130771976;
		public static final int shadowWidth = 2130771977;
		public static final int fadeEnabled = 2130771978;
		public static final int fadeDegree = 2130771979;
		public static final int selectorEnabled = 2130771980;
		public static final int selectorDrawable = 2130771981;
		public static final int textColor = 2130771982;
		public static final int textSize = 2130771983;
		public static final int tabWidth = 2130771984;
		public static final int tabHeight = 2130771985;
		public static final int tabSpacing = 2130771986;
		public static final int tabDrawable = 2130771987;
		public static final int tabTopDrawable = 2130771988;
		public static final int tabTopPadding = 2130771989;
		public static final int tabBottomDrawable = 2130771990;
		public static final int adapterViewBackground = 2130771991;
		public static final int headerBackground = 2130771992;
		public static final int headerTextColor = 2130771993;
		public static final int mode = 2130771994;
		public static final int showTime = 2130771996;
		public static final int adByColumnId = 2130771997;
		public static final int time = 2130771995;
		public static final int adContinuation = 2130771998;
		public static final int startIndex = 2130771999;
		public static final int count = 2130772000;
		public static final int border_thickness = 2130772001;
		public static final int border_inside_color = 2130772002;
		public static final int border_outside_color = 2130772003;
		public static final int position = 2130772004;
		public static final int ratio = 2130772005;
		public static final int vpiUnderlinePageIndicatorStyle = 2130772006;
		public static final int selectedColor = 2130772007;
		public static final int fades = 2130772008;
		public static final int fadeDelay = 2130772009;
		public static final int fadeLength = 2130772010;
	}

	public static final class bool {
		public static final int default_underline_indicator_fades = 2131558400;
	}

	public static final class color {
		public static final int activity_start_end_time = 2131230764;
		public static final int activity_status = 2131230765;

		public static final int activity_status_background = 2131230766;
		/** 黑色 */
		public static final int black = 2131230742;
		public static final int btntextcolor = 2131230788;

		public static final int busy_indicator = 2131230732;

		public static final int button_normal = 2131230733;

		public static final int button_pressed = 2131230734;

		public static final int canvas = 2131230729;

		public static final int channel_tab_color = 2131230785;

		public static final int column_tab_color = 2131230786;
		public static final int column_title_view_item_default_color = 2131230768;
		public static final int comment_item_bg = 2131230775;
		public static final int comment_item_content = 2131230772;

		public static final int comment_item_double_bg = 2131230773;

		public static final int comment_item_name_time = 2131230771;
		public static final int comment_title_background = 2131230790;
		public static final int contents_text = 2131230794;
		public static final int default_underline_indicator_selected_color = 2131230820;
		public static final int digital_comment_item_double_bg = 2131230774;
		public static final int encode_view = 2131230795;
		public static final int fix_item = 2131230756;
		public static final int fragment = 2131230784;
		/** 灰色 */
		public static final int gray = 2131230746;
		public static final int graybg = 2131230755;
		/** 绿色 */
		public static final int green = 2131230744;
		public static final int image_text = 2131230753;
		public static final int left_text_color = 2131230757;
		public static final int light_gray = 2131230748;
		/** 登陆界面颜色 */
		public static final int login_bg = 2131230745;
		public static final int login_gray = 2131230749;
		public static final int more_text_color = 2131230776;
		public static final int newlist_more_text_color = 2131230770;
		public static final int newsGridImg = 2131230783;
		public static final int newsabstract = 2131230752;
		public static final int newslist_abstract = 2131230763;
		public static final int newslist_abstract_isread = 2131230767;
		public static final int newslist_bg = 2131230758;

		public static final int newslist_heade_item_text_color = 2131230769;
		public static final int newslist_pubtime = 2131230761;
		public static final int newslist_pubtime_isread = 2131230762;
		public static final int newslist_title = 2131230759;
		public static final int newslist_title_isread = 2131230760;

		public static final int newstitle = 2131230751;
		public static final int normal_gray_pressed_white = 2131230821;

		public static final int orange = 2131230747;
		public static final int page_indicator = 2131230731;
		public static final int possible_result_points = 2131230796;
		public static final int red = 2131230750;
		public static final int result_minor_text = 2131230797;
		public static final int result_points = 2131230798;
		public static final int result_text = 2131230799;

		public static final int result_text_bg = 2131230800;
		public static final int result_view = 2131230801;
		public static final int seek_progress = 2131230741;

		public static final int seek_thumb = 2131230740;

		public static final int share_edit_content_color = 2131230781;
		public static final int share_text_flag_color = 2131230782;
		public static final int sliding_menu_background = 2131230810;
		public static final int sliding_menu_body_background = 2131230811;
		public static final int sliding_menu_item_down = 2131230808;

		public static final int sliding_menu_item_release = 2131230809;
		public static final int smssdk_black = 2131230727;

		public static final int smssdk_gray = 2131230728;
		public static final int smssdk_gray_press = 2131230721;

		public static final int smssdk_lv_item_divider = 2131230726;

		public static final int smssdk_lv_item_selector = 2131230725;

		public static final int smssdk_lv_title_color = 2131230724;
		public static final int smssdk_lv_tv_color = 2131230723;
		public static final int smssdk_transparent = 2131230722;
		public static final int smssdk_white = 2131230720;
		public static final int status_text = 2131230802;

		public static final int status_text_background = 2131230807;
		public static final int tab_bar_seperator = 2131230754;
		public static final int tabview_columnName = 2131230787;
		public static final int text_border_focused = 2131230739;
		public static final int text_border_normal = 2131230737;
		public static final int text_border_pressed = 2131230738;
		public static final int text_button_nomal = 2131230791;
		public static final int text_button_pressed = 2131230792;
		public static final int text_normal = 2131230735;

		public static final int text_pressed = 2131230736;
		public static final int text_title_bar = 2131230793;
		public static final int toolbar = 2131230730;
		public static final int transparent = 2131230803;

		public static final int transparent_background = 2131230789;
		public static final int viewfinder_corner = 2131230806;
		public static final int viewfinder_laser = 2131230804;
		public static final int viewfinder_mask = 2131230805;
		public static final int vote_dialog_sub_num_text = 2131230780;

		public static final int vote_dialog_sub_text_tag = 2131230779;
		public static final int vote_question_bg = 2131230777;
		public static final int vote_text_tag = 2131230778;
		public static final int vpi__background_holo_dark = 2131230812;
		public static final int vpi__background_holo_light = 2131230813;
		public static final int vpi__bright_foreground_disabled_holo_dark = 2131230816;
		public static final int vpi__bright_foreground_disabled_holo_light = 2131230817;
		public static final int vpi__bright_foreground_holo_dark = 2131230814;
		public static final int vpi__bright_foreground_holo_light = 2131230815;
		public static final int vpi__bright_foreground_inverse_holo_dark = 2131230818;
		public static final int vpi__bright_foreground_inverse_holo_light = 2131230819;
		public static final int vpi__dark_theme = 2131230822;

		public static final int vpi__light_theme = 2131230823;
		public static final int white = 2131230743;
	}

	public static final class dimen {
		public static final int abstractfont = 2131492875;
		public static final int activity_horizontal_margin = 2131492872;
		public static final int activity_start_end_time = 2131492877;
		public static final int activity_vertical_margin = 2131492873;
		public static final int bar_height = 2131492864;
		public static final int bottom_tab_font_size = 2131492867;
		public static final int bottom_tab_padding_drawable = 2131492865;
		public static final int bottom_tab_padding_up = 2131492866;
		public static final int founder_padding_side = 2131492870;
		public static final int half_padding = 2131492869;
		public static final int news_headline_height = 2131492871;
		public static final int news_item_time = 2131492876;
		public static final int standard_padding = 2131492868;
		public static final int titlefont = 2131492874;
	}

	public static final class drawable {
		/** 关于 **/
		public static final int about = 2130837504;

		public static final int action = 2130837505;

		public static final int active = 2130837506;

		public static final int activity_item_bottom = 2130837507;
		public static final int activity_item_end_blank = 2130837508;

		public static final int activity_logo = 2130837509;

		public static final int ad_item_bg = 2130837510;

		public static final int add = 2130837511;

		public static final int add_pic_bg = 2130837512;

		public static final int affirm = 2130837513;

		public static final int application_recommendation = 2130837514;

		public static final int appraisalandaskanswer_xian = 2130837515;

		public static final int appraisalandaskanswer_yuan = 2130837516;

		public static final int appwidget_settings_ind_off_c = 2130837517;

		public static final int appwidget_settings_ind_on_c = 2130837518;

		public static final int arr_left = 2130837519;

		public static final int arr_right = 2130837520;

		public static final int arrow = 2130837521;

		public static final int arrow_down = 2130837522;

		public static final int arrow_left = 2130837523;

		public static final int arrow_left_btn = 2130837524;

		public static final int arrow_right = 2130837525;

		public static final int arrow_right_btn = 2130837526;

		public static final int arrow_up = 2130837527;

		public static final int auth_cb = 2130837528;

		public static final int auth_follow_bg = 2130837529;

		public static final int auth_follow_cb_chd = 2130837530;

		public static final int auth_follow_cb_unc = 2130837531;

		public static final int auth_title_back = 2130837532;

		public static final int back = 2130837533;

		public static final int backbutton = 2130837534;

		public static final int backbutton_no = 2130837535;

		public static final int backbutton_select = 2130837536;

		public static final int background = 2130837537;

		public static final int backhome = 2130837538;

		public static final int ballot_item_backgroud = 2130837539;

		public static final int ballot_left = 2130837540;

		public static final int ballot_right = 2130837541;

		public static final int ballot_vote_item_checked = 2130837542;

		public static final int ballot_vote_item_uncheck = 2130837543;

		public static final int ballotbtn = 2130837544;

		public static final int baoliao = 2130837545;

		public static final int bbk = 2130837546;

		public static final int bg = 2130837547;

		public static final int bg_column_grid_item = 2130837548;

		public static final int bg_corner = 2130837549;

		public static final int bg_privacy_page = 2130837550;

		public static final int bg_toolbar_comment_corner = 2130837551;

		public static final int bianmin = 2130837552;

		public static final int big_button_down = 2130837553;

		public static final int big_button_up = 2130837554;

		public static final int biz_pc_left_bg = 2130837555;

		public static final int biz_special_news_header_introduction = 2130837556;

		public static final int bl = 2130837557;

		public static final int bl_default_img = 2130837558;

		public static final int bl_default_img_on = 2130837559;

		public static final int black_circle = 2130837560;

		public static final int black_point = 2130837561;

		public static final int blue_bg = 2130837562;

		public static final int blue_point = 2130837563;

		public static final int bmfw = 2130837564;

		public static final int boardicon = 2130837565;

		public static final int bookshelf_layer_center = 2130837566;

		public static final int border_bg = 2130837567;

		public static final int border_bg_textview_cornner = 2130837568;

		public static final int border_bg_textview_cornner_discount = 2130837569;

		public static final int border_bg_textview_cornner_position = 2130837570;

		public static final int btn_back = 2130837571;

		public static final int btn_back_nor = 2130837572;

		public static final int btn_back_pre = 2130837573;

		public static final int btn_back_selector = 2130837574;

		public static final int btn_cancel_back = 2130837575;

		public static final int btn_radio_off = 2130837576;

		public static final int btn_radio_off_focus = 2130837577;

		public static final int btn_radio_on_selected = 2130837578;

		public static final int btn_top_pressed = 2130837579;

		public static final int busy = 2130837580;

		public static final int button = 2130837581;

		public static final int button_color = 2130837582;

		public static final int button_login = 2130837583;

		public static final int button_regist = 2130837584;

		public static final int button_share_big = 2130837585;

		public static final int camera = 2130837586;

		public static final int camera1 = 2130837587;

		public static final int cb_checked = 2130837588;

		public static final int cb_drw = 2130837589;

		public static final int cb_uncheck = 2130837590;

		public static final int check_left_btn = 2130837591;

		public static final int check_right_btn = 2130837592;

		public static final int check_single_btn = 2130837593;

		public static final int checkbox = 2130837594;

		public static final int checkbox_background = 2130837595;
		public static final int checkbox_label_background = 2130837596;

		public static final int checkbox_off_background = 2130837597;

		public static final int checkbox_off_background_focus_yellow = 2130837598;

		public static final int checkbox_on_background = 2130837599;

		public static final int checkbox_on_background_focus_yellow = 2130837600;

		public static final int chg_city = 2130837601;

		public static final int classic_platform_corners_bg = 2130837602;

		public static final int clear = 2130837603;

		public static final int click_vote = 2130837604;

		public static final int collect_cancle_off = 2130837605;

		public static final int collect_cancle_on = 2130837606;

		public static final int collect_off = 2130837607;

		public static final int collect_off_activity = 2130837608;

		public static final int collect_on = 2130837609;

		public static final int collect_on_activity = 2130837610;

		public static final int colorful_button = 2130837611;

		public static final int column_bar_more = 2130837612;

		public static final int column_slidebar = 2130837613;

		public static final int comment = 2130837614;

		public static final int comment_bottom_bg = 2130837615;

		public static final int comment_edittext = 2130837616;

		public static final int comment_edittext_bg = 2130837617;

		public static final int comment_imagebtn = 2130837618;

		public static final int comment_imagebtn_focused = 2130837619;

		public static final int comment_imagebtn_normal = 2130837620;

		public static final int comment_line_spcan = 2130837621;

		public static final int comment_nums = 2130837622;

		public static final int comment_page_title_header = 2130837623;

		public static final int comment_sub_imagebtn = 2130837624;

		public static final int comment_sub_off = 2130837625;

		public static final int comment_sub_on = 2130837626;

		public static final int comment_toolbar_background = 2130837627;

		public static final int commentcount_button = 2130837628;

		public static final int commentcount_button_white = 2130837629;

		public static final int commit = 2130837630;

		public static final int conent_view_news_cancle_collect = 2130837631;

		public static final int conent_view_news_collect = 2130837632;

		public static final int conent_view_share = 2130837633;

		public static final int conent_view_zoomin = 2130837634;

		public static final int conent_view_zoomout = 2130837635;

		public static final int content_view_bg = 2130837636;

		public static final int content_view_bg_h = 2130837637;

		public static final int content_view_bottom_bg = 2130837638;

		public static final int correct = 2130837639;

		public static final int coupons = 2130837640;

		public static final int cover_done = 2130837641;

		public static final int cover_downing = 2130837642;

		public static final int cover_none = 2130837643;

		public static final int cover_txt = 2130837644;

		public static final int cover_unzip = 2130837645;

		public static final int cover_wait = 2130837646;

		public static final int csxt = 2130837647;

		public static final int daily = 2130837648;

		public static final int dark_green_gradient = 2130837649;

		public static final int darkdenim3 = 2130837650;

		public static final int default_grid = 2130837651;

		public static final int default_image = 2130837652;

		public static final int default_more = 2130837653;

		public static final int delete = 2130837654;

		public static final int delete_cancel = 2130837655;

		public static final int delete_done = 2130837656;

		public static final int delete_done_none = 2130837657;

		public static final int delete_normal = 2130837658;

		public static final int delete_normal_on = 2130837659;

		public static final int delete_normal_xml = 2130837660;

		public static final int devide_line = 2130837661;

		public static final int dialog_vote_cancle_normal = 2130837662;

		public static final int dialog_vote_cancle_pressed = 2130837663;

		public static final int dialog_vote_closed_normal = 2130837664;

		public static final int dialog_vote_closed_pressed = 2130837665;

		public static final int dialog_vote_sub_normal = 2130837666;

		public static final int dialog_vote_sub_pressed = 2130837667;

		public static final int digital_comment_sub_imagebtn = 2130837668;

		public static final int digital_comment_sub_off = 2130837669;

		public static final int digital_comment_sub_on = 2130837670;

		public static final int digital_home_news = 2130837671;

		public static final int digital_main_title = 2130837672;

		public static final int digital_title_btn = 2130837673;

		public static final int digital_title_btn_focused = 2130837674;

		public static final int digital_title_btn_normal = 2130837675;

		public static final int digital_title_btn_pressed = 2130837676;

		public static final int digital_title_imagebtn_back = 2130837677;

		public static final int digital_title_imagebtn_back_focused = 2130837678;

		public static final int digital_title_imagebtn_back_normal = 2130837679;

		public static final int digital_title_imagebtn_back_pressed = 2130837680;

		public static final int disclose_cell = 2130837681;

		public static final int disclose_content = 2130837682;

		public static final int disclose_header = 2130837683;

		public static final int disclose_pic = 2130837684;

		public static final int disclosure_remove_button = 2130837685;

		public static final int disclource = 2130837686;

		public static final int done320 = 2130837687;

		public static final int done480 = 2130837688;

		public static final int dot_focused = 2130837689;

		public static final int dot_normal = 2130837690;

		public static final int doublecolumns_radio_text_bg = 2130837691;

		public static final int download = 2130837692;

		public static final int download_bg = 2130837693;

		public static final int download_press = 2130837694;

		public static final int dps_share_off = 2130837695;

		public static final int dps_share_on = 2130837696;

		public static final int dubao = 2130837697;

		public static final int edittext_back = 2130837698;

		public static final int edittext_comment_focused = 2130837699;

		public static final int edittext_comment_normal = 2130837700;

		public static final int enlarge = 2130837701;

		public static final int face_bg = 2130837702;

		public static final int favorite = 2130837703;

		public static final int feedback = 2130837704;

		public static final int fixpage_top_bgimage = 2130837705;

		public static final int focused = 2130837706;

		public static final int focusedninesquaredot = 2130837707;

		public static final int forget_password = 2130837708;

		public static final int forwordbutton = 2130837709;

		public static final int forwordbutton_no = 2130837710;

		public static final int forwordbutton_select = 2130837711;

		public static final int gd_comment = 2130837712;

		public static final int gd_prise_false = 2130837713;

		public static final int gd_prise_true = 2130837714;

		public static final int gd_share = 2130837715;

		public static final int get_identifycode = 2130837716;

		public static final int get_identifycode_normal = 2130837717;

		public static final int gonggao = 2130837718;

		public static final int gray_gradient = 2130837719;

		public static final int gray_point = 2130837720;

		public static final int great_button = 2130837721;

		public static final int great_cancel_button = 2130837722;

		public static final int grid_frame = 2130837723;

		public static final int grzx = 2130837724;

		public static final int hd = 2130837725;
	}
}
