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
		public static final int capture_frame = 0x7f020600;
		public static final int more_link_icon = 0x7f020601;
		public static final int right_ic_comment = 0x7f020500;
		public static final int right_ic_order = 0x7f020501;
		public static final int right_ic_disclose = 0x7f020502;
		public static final int right_ic_activity = 0x7f020503;
		public static final int right_ic_search = 0x7f020504;
		public static final int right_ic_collect = 0x7f020505;
		public static final int right_ic_setting = 0x7f020506;
		public static final int right_ic_feedback = 0x7f020507;
		public static final int right_ic_share = 0x7f020508;
		public static final int right_ic_custom = 0x7f020509;
		public static final int right_ic_more = 0x7f02050a;
		public static final int right_ic_login = 0x7f02050b;
		public static final int host_tab_bg = 0x7f02050c;
		public static final int host_button_bg = 0x7f02050d;
		public static final int content_btn_bg = 0x7f020540;
		public static final int content_tab_bg = 0x7f020541;
		public static final int content_photo_add = 0x7f020542;
		public static final int content_image_default = 0x7f020543;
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
        public static final int hdsq=0x7f0200de;
        public static final int headicon=0x7f0200df;
        public static final int help=0x7f0200e0;
        public static final int help1=0x7f0200e1;
        public static final int help2=0x7f0200e2;
        public static final int help3=0x7f0200e3;
        public static final int history_download_bg=0x7f0200e4;
        public static final int history_download_new=0x7f0200e5;
        public static final int history_download_old=0x7f0200e6;
        public static final int home=0x7f0200e7;
        public static final int home_news_item_title_bg=0x7f0200e8;
        public static final int homepagebg=0x7f0200e9;
        public static final int hotsign=0x7f0200ea;
        public static final int i_have_a_question=0x7f0200eb;
        public static final int ic_arrow_left=0x7f0200ec;
        public static final int ic_arrow_right=0x7f0200ed;
        public static final int ic_arrow_up=0x7f0200ee;
        public static final int ic_cancel=0x7f0200ef;
        public static final int ic_clipboard=0x7f0200f0;
        public static final int ic_dir=0x7f0200f1;
        public static final int ic_doc=0x7f0200f2;
        public static final int ic_launcher=0x7f0200f3;
        public static final int ic_link=0x7f0200f4;
        public static final int ic_list=0x7f0200f5;
        public static final int ic_magnifying_glass=0x7f0200f6;
        public static final int ic_pulltorefresh_arrow=0x7f0200f7;
        public static final int ic_pulltorefresh_arrow_up=0x7f0200f8;
        public static final int ic_reflow=0x7f0200f9;
        public static final int ic_select=0x7f0200fa;
        public static final int ic_strike=0x7f0200fb;
        public static final int ic_updir=0x7f0200fc;
        public static final int icon=0x7f0200fd;
        public static final int icon_back=0x7f0200fe;
        public static final int icon_back_click=0x7f0200ff;
        public static final int icon_back_drawable=0x7f020100;
        public static final int icon_delete=0x7f020101;
        public static final int icon_delete_click=0x7f020102;
        public static final int icon_home=0x7f020103;
        public static final int icon_home_click=0x7f020104;
        public static final int icon_refresh=0x7f020105;
        public static final int icon_refresh_click=0x7f020106;
        public static final int icon_refresh_drawable=0x7f020107;
        public static final int identifycode=0x7f020108;
        public static final int image1=0x7f020109;
        public static final int image2=0x7f02010a;
        public static final int image3=0x7f02010b;
        public static final int image4=0x7f02010c;
        public static final int image5=0x7f02010d;
        public static final int image_abstact_bg=0x7f02010e;
        public static final int image_bl_choosefile=0x7f02010f;
        public static final int image_comment=0x7f020110;
        public static final int image_download=0x7f020111;
        public static final int image_download_press=0x7f020112;
        public static final int image_download_selector=0x7f020113;
        public static final int image_list_button=0x7f020114;
        public static final int image_photo_abstract_down_selector=0x7f020115;
        public static final int image_photo_abstract_up_selector=0x7f020116;
        public static final int image_save=0x7f020117;
        public static final int image_select=0x7f020118;
        public static final int image_share=0x7f020119;
        public static final int image_share_press=0x7f02011a;
        public static final int image_share_selector=0x7f02011b;
        public static final int image_view_bg=0x7f02011c;
        public static final int image_view_bottom_bg=0x7f02011d;
        public static final int imagelistpage_separator=0x7f02011e;
        public static final int imagelistpage_separator_bottom=0x7f02011f;
        public static final int imagelistpage_separator_top=0x7f020120;
        public static final int imagelrviewpage_canclle_collect=0x7f020121;
        public static final int imagelrviewpage_collect=0x7f020122;
        public static final int imagelrviewpage_prise=0x7f020123;
        public static final int imagelrviewpage_prise_cancle=0x7f020124;
        public static final int imagelrviewpage_share=0x7f020125;
        public static final int imagelrviewpage_showlist=0x7f020126;
        public static final int imagelrviewpage_top=0x7f020127;
        public static final int img_cancel=0x7f020128;
        public static final int integralmall_image=0x7f020129;
        public static final int integralmall_sign=0x7f02012a;
        public static final int interact_btn_selected=0x7f02012b;
        public static final int interact_btn_selector=0x7f02012c;
        public static final int interact_btn_unselected=0x7f02012d;
        public static final int item_title_sep=0x7f02012e;
        public static final int launcher_icon=0x7f02012f;
        public static final int left_btn=0x7f020130;
        public static final int left_btn_select=0x7f020131;
        public static final int left_selected=0x7f020132;
        public static final int left_selected_trans=0x7f020133;
        public static final int light_blue_point=0x7f020134;
        public static final int list_bg=0x7f020135;
        public static final int list_divider_line=0x7f020136;
        public static final int list_footer_on_bg=0x7f020137;
        public static final int list_footer_view_bg=0x7f020138;
        public static final int list_image_default=0x7f020139;
        public static final int list_item_first_normal=0x7f02013a;
        public static final int list_item_last_normal=0x7f02013b;
        public static final int list_item_middle_normal=0x7f02013c;
        public static final int list_item_single_normal=0x7f02013d;
        public static final int list_selector=0x7f02013e;
        public static final int list_selector_background=0x7f02013f;
        public static final int list_selector_background_focus=0x7f020140;
        public static final int list_selector_ballot=0x7f020141;
        public static final int list_title_bg=0x7f020142;
        public static final int listview_commentcount=0x7f020143;
        public static final int listview_readcount=0x7f020144;
        public static final int listview_time=0x7f020145;
        public static final int local_item=0x7f020146;
        public static final int login=0x7f020147;
        public static final int login_background=0x7f020148;
        public static final int login_bar=0x7f020149;
        public static final int login_password=0x7f02014a;
        public static final int login_phone=0x7f02014b;
        public static final int login_press=0x7f02014c;
        public static final int login_qq=0x7f02014d;
        public static final int login_qq_pencil=0x7f02014e;
        public static final int login_sina_pencil=0x7f02014f;
        public static final int login_sinaweibo=0x7f020150;
        public static final int login_text=0x7f020151;
        public static final int login_wechat=0x7f020152;
        public static final int loginbtn=0x7f020153;
        public static final int logo=0x7f020154;
        public static final int logo_bluetooth=0x7f020155;
        public static final int logo_douban=0x7f020156;
        public static final int logo_dropbox=0x7f020157;
        public static final int logo_email=0x7f020158;
        public static final int logo_evernote=0x7f020159;
        public static final int logo_facebook=0x7f02015a;
        public static final int logo_facebookmessenger=0x7f02015b;
        public static final int logo_flickr=0x7f02015c;
        public static final int logo_foursquare=0x7f02015d;
        public static final int logo_googleplus=0x7f02015e;
        public static final int logo_instagram=0x7f02015f;
        public static final int logo_instapaper=0x7f020160;
        public static final int logo_kaixin=0x7f020161;
        public static final int logo_kakaostory=0x7f020162;
        public static final int logo_kakaotalk=0x7f020163;
        public static final int logo_laiwang=0x7f020164;
        public static final int logo_line=0x7f020165;
        public static final int logo_linkedin=0x7f020166;
        public static final int logo_mingdao=0x7f020167;
        public static final int logo_neteasemicroblog=0x7f020168;
        public static final int logo_pinterest=0x7f020169;
        public static final int logo_pocket=0x7f02016a;
        public static final int logo_qq=0x7f02016b;
        public static final int logo_qzone=0x7f02016c;
        public static final int logo_renren=0x7f02016d;
        public static final int logo_shortmessage=0x7f02016e;
        public static final int logo_sinaweibo=0x7f02016f;
        public static final int logo_sohumicroblog=0x7f020170;
        public static final int logo_sohusuishenkan=0x7f020171;
        public static final int logo_tencentweibo=0x7f020172;
        public static final int logo_tumblr=0x7f020173;
        public static final int logo_twitter=0x7f020174;
        public static final int logo_vkontakte=0x7f020175;
        public static final int logo_wechat=0x7f020176;
        public static final int logo_wechatfavorite=0x7f020177;
        public static final int logo_wechatmoments=0x7f020178;
        public static final int logo_whatsapp=0x7f020179;
        public static final int logo_yixin=0x7f02017a;
        public static final int logo_yixinmoments=0x7f02017b;
        public static final int logo_youdao=0x7f02017c;
        public static final int logout_btn=0x7f02017d;
        public static final int logout_text=0x7f02017e;
        public static final int luntan=0x7f02017f;
        public static final int main_title=0x7f020180;
        public static final int main_title_white=0x7f020181;
        public static final int member_center_top_usercurrency=0x7f020182;
        public static final int member_center_top_userexpervalue=0x7f020183;
        public static final int member_center_top_userlogo=0x7f020184;
        public static final int middle_cell_background=0x7f020185;
        public static final int middle_cell_background_litter=0x7f020186;
        public static final int modify_userinfo_arrow=0x7f020187;
        public static final int modify_userinfo_camera=0x7f020188;
        public static final int modify_userinfo_logout=0x7f020189;
        public static final int modify_userinfo_photos=0x7f02018a;
        public static final int modify_userinfo_userphoto=0x7f02018b;
        public static final int more=0x7f02018c;
        public static final int more_1_item=0x7f02018d;
        public static final int more_2_item=0x7f02018e;
        public static final int more_3_item=0x7f02018f;
        public static final int more_4_item=0x7f020190;
        public static final int more_5_item=0x7f020191;
        public static final int more_5_item_down=0x7f020192;
        public static final int more_6_item=0x7f020193;
        public static final int more_7_item=0x7f020194;
        public static final int more_8_item=0x7f020195;
        public static final int more_9_item=0x7f020196;
        public static final int more_about=0x7f020197;
        public static final int more_account=0x7f020198;
        public static final int more_baoliao=0x7f020199;
        public static final int more_choujiang=0x7f02019a;
        public static final int more_disclose=0x7f02019b;
        public static final int more_feedback=0x7f02019c;
        public static final int more_list_selector_background=0x7f02019d;
        public static final int more_mark=0x7f02019e;
        public static final int more_shouchang=0x7f02019f;
        public static final int more_toupiao=0x7f0201a0;
        public static final int more_web=0x7f0201a1;
        public static final int more_weibo=0x7f0201a2;
        public static final int more_weixin=0x7f0201a3;
        public static final int movie_player=0x7f0201a4;
        public static final int namecard_button=0x7f0201a5;
        public static final int namecard_button_normal=0x7f0201a6;
        public static final int namecard_button_press=0x7f0201a7;
        public static final int netfriendreply_big_gray=0x7f0201a8;
        public static final int netfriendreply_small_gray=0x7f0201a9;
        public static final int news=0x7f0201aa;
        public static final int news_list_title_bg=0x7f0201ab;
        public static final int newscontent_default=0x7f0201ac;
        public static final int newslist_activity_image_back=0x7f0201ad;
        public static final int newslist_click=0x7f0201ae;
        public static final int newslist_click_isread=0x7f0201af;
        public static final int newslist_separator=0x7f0201b0;
        public static final int newssearch=0x7f0201b1;
        public static final int nickname=0x7f0201b2;
        public static final int night=0x7f0201b3;
        public static final int ninesquarebottompic=0x7f0201b4;
        public static final int ninesquaredotnormal=0x7f0201b5;
        public static final int normal=0x7f0201b6;
        public static final int notifydown=0x7f0201b7;
        public static final int notifydownload=0x7f0201b8;
        public static final int notifydownloadpress=0x7f0201b9;
        public static final int off_btn=0x7f0201ba;
        public static final int offline=0x7f0201bb;
        public static final int on_btn=0x7f0201bc;
        public static final int overflow_bg=0x7f0201bd;
        public static final int overflow_left=0x7f0201be;
        public static final int overflow_right=0x7f0201bf;
        public static final int page_down=0x7f0201c0;
        public static final int page_num=0x7f0201c1;
        public static final int page_up=0x7f0201c2;
        public static final int pagecounter_bg=0x7f0201c3;
        public static final int pause=0x7f0201c4;
        public static final int pdf_right_down=0x7f0201c5;
        public static final int pdfback=0x7f0201c6;
        public static final int pdfbackbutton=0x7f0201c7;
        public static final int pdfreflowbutton=0x7f0201c8;
        public static final int pdfseekprogress=0x7f0201c9;
        public static final int pdfseekthumb=0x7f0201ca;
        public static final int pdftopbar=0x7f0201cb;
        public static final int persion=0x7f0201cc;
        public static final int photos=0x7f0201cd;
        public static final int pic=0x7f0201ce;
        public static final int pic_abstract_down=0x7f0201cf;
        public static final int pic_abstract_down_press=0x7f0201d0;
        public static final int pic_abstract_up=0x7f0201d1;
        public static final int pic_abstract_up_press=0x7f0201d2;
        public static final int pic_list_button=0x7f0201d3;
        public static final int pic_list_button_press=0x7f0201d4;
        public static final int pic_list_button_selector=0x7f0201d5;
        public static final int pic_vertical_digest_bg=0x7f0201d6;
        public static final int pic_vertical_top_bg=0x7f0201d7;
        public static final int picture_more=0x7f0201d8;
        public static final int picture_top_bg=0x7f0201d9;
        public static final int pin=0x7f0201da;
        public static final int play=0x7f0201db;
        public static final int pointer=0x7f0201dc;
        public static final int pressed_background=0x7f0201dd;
        public static final int progressbar_horizontal_wanda=0x7f0201de;
        public static final int pulltorefresh_down_arrow=0x7f0201df;
        public static final int pulltorefresh_up_arrow=0x7f0201e0;
        public static final int qq=0x7f0201e1;
        public static final int question_btn_selected=0x7f0201e2;
        public static final int question_btn_selector=0x7f0201e3;
        public static final int question_btn_unselected=0x7f0201e4;
        public static final int qxxw=0x7f0201e5;
        public static final int radio=0x7f0201e6;
        public static final int radio_btn_selected=0x7f0201e7;
        public static final int radio_btn_selector=0x7f0201e8;
        public static final int radio_btn_unselected=0x7f0201e9;
        public static final int read_icon=0x7f0201ea;
        public static final int red_circle=0x7f0201eb;
        public static final int red_point=0x7f0201ec;
        public static final int regist=0x7f0201ed;
        public static final int regist_btn=0x7f0201ee;
        public static final int regist_btn_normal=0x7f0201ef;
        public static final int regist_btn_press=0x7f0201f0;
        public static final int regist_press=0x7f0201f1;
        public static final int regist_selector=0x7f0201f2;
        public static final int regist_text=0x7f0201f3;
        public static final int registbtn=0x7f0201f4;
        public static final int result_addressbook=0x7f0201f5;
        public static final int right=0x7f0201f6;
        public static final int right_btn=0x7f0201f7;
        public static final int right_btn_select=0x7f0201f8;
        public static final int right_line=0x7f0201f9;
        public static final int rmfile=0x7f0201fa;
        public static final int row_background=0x7f0201fb;
        public static final int saoma=0x7f0201fc;
        public static final int scanner_line=0x7f0201fd;
        public static final int scrollbar_horizontal_thumb=0x7f0201fe;
        public static final int scrollbar_horizontal_track=0x7f0201ff;
        public static final int search=0x7f020200;
        public static final int search_ico=0x7f020201;
        public static final int seek_progress=0x7f020202;
        public static final int seek_thumb=0x7f020203;
        public static final int select_normal=0x7f020204;
        public static final int select_normal_on=0x7f020205;
        public static final int select_normal_xml=0x7f020206;
        public static final int selected=0x7f020207;
        public static final int settextedg=0x7f020208;
        public static final int setting_share_off=0x7f020209;
        public static final int setting_share_on=0x7f02020a;
        public static final int setup=0x7f02020b;
        public static final int shangcheng=0x7f02020c;
        public static final int share_bg=0x7f02020d;
        public static final int share_button=0x7f02020e;
        public static final int share_button_press=0x7f02020f;
        public static final int share_image_off=0x7f020210;
        public static final int share_image_on=0x7f020211;
        public static final int share_off=0x7f020212;
        public static final int share_on=0x7f020213;
        public static final int share_photo_button=0x7f020214;
        public static final int share_setup=0x7f020215;
        public static final int share_status=0x7f020216;
        public static final int share_tb_back=0x7f020217;
        public static final int share_via_barcode=0x7f020218;
        public static final int share_vp_back=0x7f020219;
        public static final int sharesdk_unchecked=0x7f02021a;
        public static final int shelf_back_left=0x7f02021b;
        public static final int shelf_backgroud=0x7f02021c;
        public static final int shelf_download_pause=0x7f02021d;
        public static final int shelf_download_start=0x7f02021e;
        public static final int shelf_editbook_d=0x7f02021f;
        public static final int shelf_layer_center=0x7f020220;
        public static final int shelf_selectview_many=0x7f020221;
        public static final int shelf_selectview_single=0x7f020222;
        public static final int shelf_singleview_bg=0x7f020223;
        public static final int shelf_titlebar_big=0x7f020224;
        public static final int shopper_icon=0x7f020225;
        public static final int show_result=0x7f020226;
        public static final int show_vote=0x7f020227;
        public static final int showbig_wait=0x7f020228;
        public static final int showview=0x7f020229;
        public static final int side_right=0x7f02022a;
        public static final int sidebar_titlt_back=0x7f02022b;
        public static final int sina=0x7f02022c;
        public static final int sina_bind=0x7f02022d;
        public static final int sina_share=0x7f02022e;
        public static final int sina_unbind=0x7f02022f;
        public static final int sina_weibo=0x7f020230;
        public static final int single_btn=0x7f020231;
        public static final int single_btn_select=0x7f020232;
        public static final int skyblue_actionbar_back_btn=0x7f020233;
        public static final int skyblue_actionbar_ok_btn=0x7f020234;
        public static final int skyblue_editpage_bg=0x7f020235;
        public static final int skyblue_editpage_close=0x7f020236;
        public static final int skyblue_editpage_divider=0x7f020237;
        public static final int skyblue_editpage_image_bg=0x7f020238;
        public static final int skyblue_editpage_image_remove=0x7f020239;
        public static final int skyblue_logo_bluetooth=0x7f02023a;
        public static final int skyblue_logo_bluetooth_checked=0x7f02023b;
        public static final int skyblue_logo_douban=0x7f02023c;
        public static final int skyblue_logo_douban_checked=0x7f02023d;
        public static final int skyblue_logo_dropbox=0x7f02023e;
        public static final int skyblue_logo_dropbox_checked=0x7f02023f;
        public static final int skyblue_logo_email=0x7f020240;
        public static final int skyblue_logo_email_checked=0x7f020241;
        public static final int skyblue_logo_evernote=0x7f020242;
        public static final int skyblue_logo_evernote_checked=0x7f020243;
        public static final int skyblue_logo_facebook=0x7f020244;
        public static final int skyblue_logo_facebook_checked=0x7f020245;
        public static final int skyblue_logo_facebookmessenger=0x7f020246;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f020247;
        public static final int skyblue_logo_flickr=0x7f020248;
        public static final int skyblue_logo_flickr_checked=0x7f020249;
        public static final int skyblue_logo_foursquare=0x7f02024a;
        public static final int skyblue_logo_foursquare_checked=0x7f02024b;
        public static final int skyblue_logo_googleplus=0x7f02024c;
        public static final int skyblue_logo_googleplus_checked=0x7f02024d;
        public static final int skyblue_logo_instagram=0x7f02024e;
        public static final int skyblue_logo_instagram_checked=0x7f02024f;
        public static final int skyblue_logo_instapaper=0x7f020250;
        public static final int skyblue_logo_instapaper_checked=0x7f020251;
        public static final int skyblue_logo_kaixin=0x7f020252;
        public static final int skyblue_logo_kaixin_checked=0x7f020253;
        public static final int skyblue_logo_kakaostory=0x7f020254;
        public static final int skyblue_logo_kakaostory_checked=0x7f020255;
        public static final int skyblue_logo_kakaotalk=0x7f020256;
        public static final int skyblue_logo_kakaotalk_checked=0x7f020257;
        public static final int skyblue_logo_laiwang=0x7f020258;
        public static final int skyblue_logo_laiwang_checked=0x7f020259;
        public static final int skyblue_logo_line=0x7f02025a;
        public static final int skyblue_logo_line_checked=0x7f02025b;
        public static final int skyblue_logo_linkedin=0x7f02025c;
        public static final int skyblue_logo_linkedin_checked=0x7f02025d;
        public static final int skyblue_logo_mingdao=0x7f02025e;
        public static final int skyblue_logo_mingdao_checked=0x7f02025f;
        public static final int skyblue_logo_neteasemicroblog=0x7f020260;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f020261;
        public static final int skyblue_logo_pinterest=0x7f020262;
        public static final int skyblue_logo_pinterest_checked=0x7f020263;
        public static final int skyblue_logo_pocket=0x7f020264;
        public static final int skyblue_logo_pocket_checked=0x7f020265;
        public static final int skyblue_logo_qq=0x7f020266;
        public static final int skyblue_logo_qq_checked=0x7f020267;
        public static final int skyblue_logo_qzone=0x7f020268;
        public static final int skyblue_logo_qzone_checked=0x7f020269;
        public static final int skyblue_logo_renren=0x7f02026a;
        public static final int skyblue_logo_renren_checked=0x7f02026b;
        public static final int skyblue_logo_shortmessage=0x7f02026c;
        public static final int skyblue_logo_shortmessage_checked=0x7f02026d;
        public static final int skyblue_logo_sinaweibo=0x7f02026e;
        public static final int skyblue_logo_sinaweibo_checked=0x7f02026f;
        public static final int skyblue_logo_sohumicroblog=0x7f020270;
        public static final int skyblue_logo_sohumicroblog_checked=0x7f020271;
        public static final int skyblue_logo_sohusuishenkan=0x7f020272;
        public static final int skyblue_logo_sohusuishenkan_checked=0x7f020273;
        public static final int skyblue_logo_tencentweibo=0x7f020274;
        public static final int skyblue_logo_tencentweibo_checked=0x7f020275;
        public static final int skyblue_logo_tumblr=0x7f020276;
        public static final int skyblue_logo_tumblr_checked=0x7f020277;
        public static final int skyblue_logo_twitter=0x7f020278;
        public static final int skyblue_logo_twitter_checked=0x7f020279;
        public static final int skyblue_logo_vkontakte=0x7f02027a;
        public static final int skyblue_logo_vkontakte_checked=0x7f02027b;
        public static final int skyblue_logo_wechat=0x7f02027c;
        public static final int skyblue_logo_wechat_checked=0x7f02027d;
        public static final int skyblue_logo_wechatfavorite=0x7f02027e;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f02027f;
        public static final int skyblue_logo_wechatmoments=0x7f020280;
        public static final int skyblue_logo_wechatmoments_checked=0x7f020281;
        public static final int skyblue_logo_whatsapp=0x7f020282;
        public static final int skyblue_logo_whatsapp_checked=0x7f020283;
        public static final int skyblue_logo_yixin=0x7f020284;
        public static final int skyblue_logo_yixin_checked=0x7f020285;
        public static final int skyblue_logo_yixinmoments=0x7f020286;
        public static final int skyblue_logo_yixinmoments_checked=0x7f020287;
        public static final int skyblue_logo_youdao=0x7f020288;
        public static final int skyblue_logo_youdao_checked=0x7f020289;
        public static final int skyblue_platform_checked=0x7f02028a;
        public static final int skyblue_platform_checked_disabled=0x7f02028b;
        public static final int skyblue_platform_list_item=0x7f02028c;
        public static final int skyblue_platform_list_item_selected=0x7f02028d;
        public static final int skyblue_platform_list_selector=0x7f02028e;
        public static final int slidebar=0x7f02028f;
        public static final int slidebar_bg=0x7f020290;
        public static final int slideleft=0x7f020291;
        public static final int sliding_menu_right_shadow=0x7f020292;
        public static final int sliding_menu_sep=0x7f020293;
        public static final int slipper_btn=0x7f020294;
        public static final int smile=0x7f020295;
        public static final int smssdk_back_arrow=0x7f020296;
        public static final int smssdk_back_arrow2=0x7f020297;
        public static final int smssdk_btn_disenable=0x7f020298;
        public static final int smssdk_btn_enable=0x7f020299;
        public static final int smssdk_cl_divider=0x7f02029a;
        public static final int smssdk_clear_search=0x7f02029b;
        public static final int smssdk_corners_bg=0x7f02029c;
        public static final int smssdk_corners_bg_nor=0x7f02029d;
        public static final int smssdk_corners_bg_pre=0x7f02029e;
        public static final int smssdk_country_bg_selector=0x7f02029f;
        public static final int smssdk_country_group_scroll_down=0x7f0202a0;
        public static final int smssdk_country_group_scroll_up=0x7f0202a1;
        public static final int smssdk_cp_default_avatar=0x7f0202a2;
        public static final int smssdk_default_avatar=0x7f0202a3;
        public static final int smssdk_dialog_back=0x7f0202a4;
        public static final int smssdk_dialog_bg=0x7f0202a5;
        public static final int smssdk_dialog_btn_back=0x7f0202a6;
        public static final int smssdk_dialog_btn_nor=0x7f02034b;
        public static final int smssdk_dialog_btn_pre=0x7f02034c;
        public static final int smssdk_edittext_bg_selector=0x7f0202a7;
        public static final int smssdk_input_bg_focus=0x7f0202a8;
        public static final int smssdk_input_bg_normal=0x7f0202a9;
        public static final int smssdk_input_bg_special_focus=0x7f0202aa;
        public static final int smssdk_input_bg_special_normal=0x7f0202ab;
        public static final int smssdk_search_icon=0x7f0202ac;
        public static final int smssdk_sharesdk_icon=0x7f0202ad;
        public static final int splash=0x7f0202ae;
        public static final int ssdk_auth_title_back=0x7f0202af;
        public static final int ssdk_back_arr=0x7f0202b0;
        public static final int ssdk_logo=0x7f0202b1;
        public static final int ssdk_oks_ptr_ptr=0x7f0202b2;
        public static final int ssdk_oks_shake_to_share_back=0x7f0202b3;
        public static final int ssdk_oks_yaoyiyao=0x7f0202b4;
        public static final int ssdk_title_div=0x7f0202b5;
        public static final int status_reply_light=0x7f0202b6;
        public static final int sypd=0x7f0202b7;
        public static final int sz=0x7f0202b8;
        public static final int szbk=0x7f0202b9;
        public static final int tab_1_item=0x7f0202ba;
        public static final int tab_1_item_select=0x7f0202bb;
        public static final int tab_2_item=0x7f0202bc;
        public static final int tab_2_item_select=0x7f0202bd;
        public static final int tab_3_item=0x7f0202be;
        public static final int tab_3_item_select=0x7f0202bf;
        public static final int tab_4_item=0x7f0202c0;
        public static final int tab_4_item_select=0x7f0202c1;
        public static final int tab_5_item=0x7f0202c2;
        public static final int tab_5_item_select=0x7f0202c3;
        public static final int tab_bg=0x7f0202c4;
        public static final int tab_bg_large=0x7f0202c5;
        public static final int tab_bg_on=0x7f0202c6;
        public static final int tab_button_selector_background=0x7f0202c7;
        public static final int tab_focused=0x7f0202c8;
        public static final int tab_indicator=0x7f0202c9;
        public static final int tab_item_bg=0x7f0202ca;
        public static final int tab_item_bg_focus=0x7f0202cb;
        public static final int tab_item_bg_on=0x7f0202cc;
        public static final int tab_item_btn=0x7f0202cd;
        public static final int tab_item_btn2=0x7f0202ce;
        public static final int tab_menu=0x7f0202cf;
        public static final int tab_pressed=0x7f0202d0;
        public static final int tab_selected=0x7f0202d1;
        public static final int tab_unselected=0x7f0202d2;
        public static final int tabgroup_bg=0x7f0202d3;
        public static final int tabviewbackbmp=0x7f0202d4;
        public static final int tel_button=0x7f0202d5;
        public static final int tel_button_normal=0x7f0202d6;
        public static final int tel_button_press=0x7f0202d7;
        public static final int tencent_bind=0x7f0202d8;
        public static final int tencent_share=0x7f0202d9;
        public static final int tencent_unbind=0x7f0202da;
        public static final int tencent_weibo=0x7f0202db;
        public static final int text_button=0x7f0202dc;
        public static final int text_frame=0x7f0202dd;
        public static final int text_zoom_in_off=0x7f0202de;
        public static final int text_zoom_in_on=0x7f0202df;
        public static final int text_zoom_max=0x7f0202e0;
        public static final int text_zoom_min=0x7f0202e1;
        public static final int text_zoom_out_off=0x7f0202e2;
        public static final int text_zoom_out_on=0x7f0202e3;
        public static final int thumbnail_default=0x7f0202e4;
        public static final int tiled_background=0x7f0202e5;
        public static final int title_back=0x7f0202e6;
        public static final int title_bk=0x7f0202e7;
        public static final int title_btn=0x7f0202e8;
        public static final int title_btn_focused=0x7f0202e9;
        public static final int title_btn_normal=0x7f0202ea;
        public static final int title_btn_pressed=0x7f0202eb;
        public static final int title_home_drawable=0x7f0202ec;
        public static final int title_imagebtn_back=0x7f0202ed;
        public static final int title_imagebtn_back_comment=0x7f0202ee;
        public static final int title_imagebtn_back_focused=0x7f0202ef;
        public static final int title_imagebtn_back_focused_comment=0x7f0202f0;
        public static final int title_imagebtn_back_focused_white=0x7f0202f1;
        public static final int title_imagebtn_back_normal=0x7f0202f2;
        public static final int title_imagebtn_back_normal_comment=0x7f0202f3;
        public static final int title_imagebtn_back_pressed=0x7f0202f4;
        public static final int title_imagebtn_back_pressed_comment=0x7f0202f5;
        public static final int title_refresh=0x7f0202f6;
        public static final int title_refresh_normal=0x7f0202f7;
        public static final int title_refresh_selected=0x7f0202f8;
        public static final int title_selected=0x7f0202f9;
        public static final int title_shadow=0x7f0202fa;
        public static final int title_share_btn_normal=0x7f0202fb;
        public static final int title_share_btn_pressed=0x7f0202fc;
        public static final int title_share_btn_selector=0x7f0202fd;
        public static final int titlebar_lightgray_bg=0x7f0202fe;
        public static final int toexchange=0x7f0202ff;
        public static final int toggle_btn=0x7f020300;
        public static final int toggle_btn_checked=0x7f020301;
        public static final int toggle_btn_unchecked=0x7f020302;
        public static final int tool_bar_background_activity=0x7f020303;
        public static final int toolbar_audio=0x7f020304;
        public static final int toolbar_audio_cancle=0x7f020305;
        public static final int toolbar_collect=0x7f020306;
        public static final int toolbar_comment=0x7f020307;
        public static final int toolbar_comment_logo=0x7f020308;
        public static final int toolbar_reply=0x7f020309;
        public static final int toolbar_save=0x7f02030a;
        public static final int toolbar_share=0x7f02030b;
        public static final int top_column_bg=0x7f02030c;
        public static final int top_logo=0x7f02030d;
        public static final int topuser_bg=0x7f02030e;
        public static final int toupiao=0x7f02030f;
        public static final int transparent=0x7f02034d;
        public static final int twobar=0x7f020310;
        public static final int undownload=0x7f020311;
        public static final int unread_icon=0x7f020312;
        public static final int url_button=0x7f020313;
        public static final int url_button_normal=0x7f020314;
        public static final int url_button_press=0x7f020315;
        public static final int user=0x7f020316;
        public static final int usercenter_activity=0x7f020317;
        public static final int usercenter_activity_normal=0x7f020318;
        public static final int usercenter_discolse=0x7f020319;
        public static final int usercenter_discolse_normal=0x7f02031a;
        public static final int usercenter_hundred=0x7f02031b;
        public static final int usercenter_hundred_normal=0x7f02031c;
        public static final int usercenter_infor=0x7f02031d;
        public static final int usercenter_infor_normal=0x7f02031e;
        public static final int usercentermover=0x7f02031f;
        public static final int usercentermoverbar=0x7f020320;
        public static final int userphoto=0x7f020321;
        public static final int vedio_comment_bg=0x7f020322;
        public static final int vedioicon=0x7f020323;
        public static final int video=0x7f020324;
        public static final int video_btn_selected=0x7f020325;
        public static final int video_btn_selector=0x7f020326;
        public static final int video_btn_unselected=0x7f020327;
        public static final int videolistpage_separator=0x7f020328;
        public static final int view_comment_edittext=0x7f020329;
        public static final int vote_color_1=0x7f02032a;
        public static final int vote_color_2=0x7f02032b;
        public static final int vote_color_3=0x7f02032c;
        public static final int vote_color_4=0x7f02032d;
        public static final int vote_color_5=0x7f02032e;
        public static final int vote_color_6=0x7f02032f;
        public static final int vote_dialog_cancle=0x7f020330;
        public static final int vote_dialog_closed=0x7f020331;
        public static final int vote_dialog_sub=0x7f020332;
        public static final int vote_glance_normal=0x7f020333;
        public static final int vote_glance_pressed=0x7f020334;
        public static final int vote_glance_result=0x7f020335;
        public static final int vote_glance_result_normal=0x7f020336;
        public static final int vote_glance_result_pressed=0x7f020337;
        public static final int vote_glance_sub=0x7f020338;
        public static final int vote_image_text_bg=0x7f020339;
        public static final int vote_question_flag=0x7f02033a;
        public static final int vote_sub_flag=0x7f02033b;
        public static final int vote_subinfo_bg=0x7f02033c;
        public static final int waiting=0x7f02033d;
        public static final int wamda_default_cover=0x7f02033e;
        public static final int wanbao=0x7f02033f;
        public static final int warning=0x7f020340;
        public static final int weather=0x7f020341;
        public static final int weatherbgview=0x7f020342;
        public static final int web_back=0x7f020343;
        public static final int web_forward=0x7f020344;
        public static final int web_refresh=0x7f020345;
        public static final int white_point=0x7f020346;
        public static final int xwzt=0x7f020347;
        public static final int xwzx=0x7f020348;
        public static final int yx=0x7f020349;
        public static final int zhuanti=0x7f02034a;
	}

	public static final class id {
		public static final int header_view_pager = 0x7f0b0700;
		public static final int right_user_name = 0x7f0b0740;
		public static final int right_user_score = 0x7f0b0741;
		public static final int privacy_text = 0x7f0b0742;
		public static final int reader_content = 0x7f0b0743;
		public static final int reader_tab_columns = 0x7f0b0744;
		public static final int reader_tab_more = 0x7f0b0745;
		public static final int out_web_view_container = 0x7f0b0746;
		public static final int maintain_progress = 0x7f0b0747;
		public static final int maintain_empty = 0x7f0b0748;
		public static final int collect_back = 0x7f0b0749;
		public static final int collect_empty = 0x7f0b074a;
		public static final int city_back = 0x7f0b074b;
		public static final int city_list = 0x7f0b074c;
		public static final int city_progress = 0x7f0b074d;
		public static final int city_empty = 0x7f0b074e;
		public static final int city_current = 0x7f0b074f;
		public static final int city_item_name = 0x7f0b0750;
		public static final int ballot_rank_btn = 0x7f0b0800;
		public static final int column_tabs_container = 0x7f0b0801;
        public static final int AppAwareHeader=0x7f0b0131;
        public static final int BL_ET_content=0x7f0b044e;
        public static final int BL_ET_name=0x7f0b0448;
        public static final int BL_ET_tel=0x7f0b044a;
        public static final int BL_ET_theme=0x7f0b044c;
        public static final int BL_TV_content=0x7f0b044d;
        public static final int BL_TV_name=0x7f0b0447;
        public static final int BL_TV_tel=0x7f0b0449;
        public static final int BL_TV_theme=0x7f0b044b;
        public static final int BL_btn_sub=0x7f0b0455;
        public static final int BL_img_del=0x7f0b0451;
        public static final int BL_img_sel=0x7f0b0450;
        public static final int BL_img_selcamera=0x7f0b047e;
        public static final int BL_img_selcamera1=0x7f0b047f;
        public static final int BL_img_selphotos=0x7f0b047d;
        public static final int BL_img_vido=0x7f0b0453;
        public static final int ColumnName=0x7f0b0228;
        public static final int CommentHeader=0x7f0b013c;
        public static final int Gallery=0x7f0b0227;
        public static final int Introduction_detail_pic=0x7f0b002c;
        public static final int Introduction_detail_text=0x7f0b002b;
        public static final int Introduction_title=0x7f0b002a;
        public static final int ItemText=0x7f0b01c6;
        public static final int LinearLayout01=0x7f0b01c5;
        public static final int LinearLayout_c_title_item=0x7f0b0127;
        public static final int Linear_grid_images=0x7f0b0269;
        public static final int Linear_list_video=0x7f0b026c;
        public static final int LogoutHeader=0x7f0b0258;
        public static final int RegisterHeader=0x7f0b02fd;
        public static final int ShelfGridView=0x7f0b0398;
        public static final int ShelfSingleView=0x7f0b0399;
        public static final int ViewBorderMain=0x7f0b0134;
        public static final int ViewComment=0x7f0b0171;
        public static final int about_webview=0x7f0b0017;
        public static final int account_nickname=0x7f0b0369;
        public static final int account_nickname_clear=0x7f0b036a;
        public static final int account_realname=0x7f0b036b;
        public static final int account_realname_clear=0x7f0b036c;
        public static final int accout=0x7f0b025b;
        public static final int action_settings=0x7f0b048b;
        public static final int actionbarLayout=0x7f0b03c7;
        public static final int active_time=0x7f0b001a;
        public static final int activity_start_end_time=0x7f0b0074;
        public static final int activity_status=0x7f0b0075;
        public static final int ad_content_init=0x7f0b0079;
        public static final int ad_content_title=0x7f0b0076;
        public static final int address=0x7f0b0026;
        public static final int address_go=0x7f0b0027;
        public static final int addressbook_result_content=0x7f0b0100;
        public static final int addressicon=0x7f0b0025;
        public static final int advert_bottom=0x7f0b0149;
        public static final int advert_top=0x7f0b0141;
        public static final int advert_view=0x7f0b0272;
        public static final int advert_view_imggrid=0x7f0b026e;
        public static final int advert_view_top=0x7f0b0270;
        public static final int advert_view_top_imggrid=0x7f0b0268;
        public static final int alpha=0x7f0b0237;
        public static final int app=0x7f0b042a;
        public static final int appIcon=0x7f0b042b;
        public static final int appraisalandaskanswer_back=0x7f0b0085;
        public static final int appraisalandaskanswer_bottom_collect=0x7f0b008d;
        public static final int appraisalandaskanswer_bottom_collect_cancle=0x7f0b008e;
        public static final int appraisalandaskanswer_bottom_comment=0x7f0b008c;
        public static final int appraisalandaskanswer_bottom_praise=0x7f0b0089;
        public static final int appraisalandaskanswer_bottom_praise_cancle=0x7f0b008a;
        public static final int appraisalandaskanswer_bottom_showpraise=0x7f0b008b;
        public static final int appraisalandaskanswer_content_init=0x7f0b0087;
        public static final int appraisalandaskanswer_list_firstitem_asker=0x7f0b0091;
        public static final int appraisalandaskanswer_list_firstitem_content=0x7f0b0093;
        public static final int appraisalandaskanswer_list_firstitem_images=0x7f0b0094;
        public static final int appraisalandaskanswer_list_firstitem_time=0x7f0b0092;
        public static final int appraisalandaskanswer_list_firstitem_title=0x7f0b008f;
        public static final int appraisalandaskanswer_list_firstitem_type=0x7f0b0090;
        public static final int appraisalandaskanswer_list_netfriend_list=0x7f0b0099;
        public static final int appraisalandaskanswer_list_officialreply_images=0x7f0b0098;
        public static final int appraisalandaskanswer_list_officialreply_people=0x7f0b0095;
        public static final int appraisalandaskanswer_list_officialreply_replycontent=0x7f0b0097;
        public static final int appraisalandaskanswer_list_officialreply_replytime=0x7f0b0096;
        public static final int appraisalandaskanswer_listview=0x7f0b0088;
        public static final int appraisalandaskanswer_title=0x7f0b0086;
        public static final int arrow_down=0x7f0b0015;
        public static final int arrow_left=0x7f0b0261;
        public static final int arrow_right=0x7f0b0262;
        public static final int ask_image=0x7f0b00a6;
        public static final int atDescTextView=0x7f0b03d3;
        public static final int atLayout=0x7f0b03ce;
        public static final int atTextView=0x7f0b03d2;
        public static final int average_consumption=0x7f0b0023;
        public static final int back=0x7f0b024f;
        public static final int backImageView=0x7f0b03d5;
        public static final int back_button=0x7f0b01ca;
        public static final int back_to_reader=0x7f0b0463;
        public static final int ballotH_info=0x7f0b00e3;
        public static final int ballotH_item_abstract=0x7f0b00e1;
        public static final int ballotH_item_image=0x7f0b00df;
        public static final int ballotH_item_title=0x7f0b00e0;
        public static final int ballotH_num=0x7f0b00e4;
        public static final int ballotH_submit=0x7f0b00e2;
        public static final int ballotV_item_abstract=0x7f0b00e7;
        public static final int ballotV_item_image=0x7f0b00e5;
        public static final int ballotV_item_title=0x7f0b00e6;
        public static final int ballotV_num=0x7f0b00e9;
        public static final int ballotV_time=0x7f0b00e8;
        public static final int ballot_activity_lv=0x7f0b00af;
        public static final int ballot_activity_progress=0x7f0b00b0;
        public static final int ballot_alone_item=0x7f0b00bf;
        public static final int ballot_alone_item_content=0x7f0b00c8;
        public static final int ballot_alone_items_scroll=0x7f0b00c7;
        public static final int ballot_back=0x7f0b00ac;
        public static final int ballot_back_vote=0x7f0b00c3;
        public static final int ballot_check=0x7f0b00b2;
        public static final int ballot_click_vote=0x7f0b00c2;
        public static final int ballot_content=0x7f0b00ae;
        public static final int ballot_dialog_listview=0x7f0b00b8;
        public static final int ballot_framelayout=0x7f0b00d4;
        public static final int ballot_imageView_top=0x7f0b00dd;
        public static final int ballot_image_point_linearLayout=0x7f0b01e2;
        public static final int ballot_ispast=0x7f0b00d9;
        public static final int ballot_item_abstract=0x7f0b00de;
        public static final int ballot_item_answer_listview=0x7f0b00ca;
        public static final int ballot_item_image=0x7f0b00d5;
        public static final int ballot_item_title=0x7f0b00d6;
        public static final int ballot_layout_line_show=0x7f0b00cb;
        public static final int ballot_layout_num=0x7f0b00cc;
        public static final int ballot_left_img=0x7f0b00c5;
        public static final int ballot_ll_dots=0x7f0b00d2;
        public static final int ballot_mainToolBar=0x7f0b00c0;
        public static final int ballot_nums=0x7f0b00da;
        public static final int ballot_right_img=0x7f0b00c6;
        public static final int ballot_show_itemInfo=0x7f0b00c4;
        public static final int ballot_show_item_answer=0x7f0b00c9;
        public static final int ballot_show_result=0x7f0b00c1;
        public static final int ballot_text_content=0x7f0b00cf;
        public static final int ballot_text_name=0x7f0b00cd;
        public static final int ballot_text_num=0x7f0b00ce;
        public static final int ballot_title=0x7f0b00ad;
        public static final int ballot_topImageView=0x7f0b00d0;
        public static final int ballot_topTitle=0x7f0b00d1;
        public static final int ballot_view=0x7f0b00d3;
        public static final int ballot_view_group_linearlayout=0x7f0b01e1;
        public static final int baoliao_ll=0x7f0b0444;
        public static final int bigpic=0x7f0b03a8;
        public static final int bigpic_desc=0x7f0b03ab;
        public static final int bigpic_layout=0x7f0b03a6;
        public static final int bigpic_linearlayout=0x7f0b03a7;
        public static final int bigpic_relative_layout=0x7f0b03a9;
        public static final int bookmark_title=0x7f0b00ea;
        public static final int bookmark_url=0x7f0b00eb;
        public static final int both=0x7f0b0006;
        public static final int bottom=0x7f0b0008;
        public static final int bottom_buttonlayout=0x7f0b01ec;
        public static final int bt_search_clearbt=0x7f0b0060;
        public static final int bt_search_searchbt=0x7f0b0061;
        public static final int btn=0x7f0b00ec;
        public static final int btnApp=0x7f0b0355;
        public static final int btnAppExt=0x7f0b0356;
        public static final int btnCancel=0x7f0b0324;
        public static final int btnDb=0x7f0b0330;
        public static final int btnEmoji=0x7f0b034d;
        public static final int btnEmojiBitmap=0x7f0b034f;
        public static final int btnEmojiUrl=0x7f0b034e;
        public static final int btnFb=0x7f0b0331;
        public static final int btnFile=0x7f0b0357;
        public static final int btnFlSw=0x7f0b033e;
        public static final int btnFlTc=0x7f0b0340;
        public static final int btnGetInfor=0x7f0b0341;
        public static final int btnGetToken=0x7f0b033f;
        public static final int btnGetUserInfor=0x7f0b0342;
        public static final int btnKx=0x7f0b0332;
        public static final int btnLeft=0x7f0b016f;
        public static final int btnMusic=0x7f0b0350;
        public static final int btnOK=0x7f0b0327;
        public static final int btnQz=0x7f0b0335;
        public static final int btnRight=0x7f0b0170;
        public static final int btnRr=0x7f0b0333;
        public static final int btnShSSK=0x7f0b0339;
        public static final int btnShareAll=0x7f0b033c;
        public static final int btnShareAllGui=0x7f0b033b;
        public static final int btnShareView=0x7f0b033d;
        public static final int btnSw=0x7f0b0334;
        public static final int btnTc=0x7f0b0336;
        public static final int btnTumblr=0x7f0b033a;
        public static final int btnTw=0x7f0b0337;
        public static final int btnUpdate=0x7f0b0349;
        public static final int btnUpload=0x7f0b034a;
        public static final int btnUploadBm=0x7f0b034b;
        public static final int btnUploadUrl=0x7f0b034c;
        public static final int btnVideo=0x7f0b0351;
        public static final int btnWebpage=0x7f0b0352;
        public static final int btnWebpageBm=0x7f0b0353;
        public static final int btnWebpageUrl=0x7f0b0354;
        public static final int btnYd = 0x7f0b0338;
        public static final int btn_ad_back = 0x7f0b007b;
        public static final int btn_ad_share = 0x7f0b007d;
        public static final int btn_add = 0x7f0b03e9;
        /** 删除图片的按钮 */
        public static final int btn_ask_del_img = 0x7f0b00a7;
        public static final int btn_back1 = 0x7f0b011a;
        public static final int btn_back_columns = 0x7f0b0420;
        public static final int btn_delete = 0x7f0b045e;
        public static final int btn_dialog_cancel = 0x7f0b03de;
        public static final int btn_dialog_ok = 0x7f0b03dd;
        public static final int btn_glance_sub_and_result = 0x7f0b00dc;
        public static final int btn_invite = 0x7f0b03e3;
        public static final int btn_left = 0x7f0b0065;
        public static final int btn_leftTop = 0x7f0b03a3;
        public static final int btn_next = 0x7f0b03f6;
        /**
         * 隐私 取消按钮
         */
        public static final int btn_privacy_cancel = 0x7f0b005e;
        /**
         * 隐私 同意按钮
         */
        public static final int btn_privacy_ok = 0x7f0b005d;
        public static final int btn_privacy_privacy = 0x7f0b005a;
        public static final int btn_privacy_use = 0x7f0b005b;
        public static final int btn_rightTop = 0x7f0b03a5;
        public static final int btn_submit = 0x7f0b03f0;
        public static final int btn_title_home = 0x7f0b045d;
        public static final int button1 = 0x7f0b001b;
        public static final int button2 = 0x7f0b0032;
        public static final int button_left = 0x7f0b0120;
        public static final int cancel = 0x7f0b0035;
        public static final int cancel_btn = 0x7f0b016a;
        public static final int channel_headview_UpViewPager = 0x7f0b0117;
        public static final int channel_headview_scrollmenupage = 0x7f0b0116;
        public static final int channel_headview_up_ll_dots = 0x7f0b0118;
        public static final int channel_newslist = 0x7f0b03c5;
        public static final int checkedImageView = 0x7f0b03da;
        public static final int chg_city = 0x7f0b0464;
        public static final int clContact = 0x7f0b03e4;
        public static final int clCountry = 0x7f0b03ea;
        public static final int cleancache = 0x7f0b0375;
        public static final int closeImageView = 0x7f0b03cb;
        public static final int collect_listview = 0x7f0b011e;
        public static final int column_newslist = 0x7f0b03b1;
        public static final int column_slide_bar_dif = 0x7f0b0265;
        public static final int column_text = 0x7f0b011f;
        public static final int comment = 0x7f0b046a;
        public static final int commentCount_ico = 0x7f0b01ba;
        public static final int commentCount_tv = 0x7f0b01bb;
        public static final int comment_bottom = 0x7f0b0135;
        public static final int comment_btn_left = 0x7f0b013d;
        public static final int comment_btn_right = 0x7f0b013f;
        public static final int comment_init_edit = 0x7f0b0136;
        public static final int comment_list = 0x7f0b012b;
        public static final int comment_list_header = 0x7f0b046b;
        public static final int comment_num = 0x7f0b015d;
        public static final int comment_title = 0x7f0b0129;
        public static final int comment_title_text = 0x7f0b013e;
        public static final int confirm_btn = 0x7f0b016e;
        public static final int content_activity_control = 0x7f0b0138;
        public static final int content_botom = 0x7f0b0137;
        public static final int content_bottom = 0x7f0b01e7;
        public static final int content_fl_image = 0x7f0b0172;
        public static final int content_init = 0x7f0b0144;
        public static final int content_init_progressbar = 0x7f0b0145;
        public static final int content_init_text = 0x7f0b0146;
        public static final int content_title = 0x7f0b0140;
        public static final int content_view = 0x7f0b0143;
        public static final int content_view_audio = 0x7f0b0151;
        public static final int content_vote_botom = 0x7f0b014a;
        public static final int contents_supplement_text_view = 0x7f0b0104;
        public static final int contents_text_left = 0x7f0b0102;
        public static final int contents_text_view = 0x7f0b0103;
        public static final int count_pic_tv = 0x7f0b01b8;
        public static final int coupon_imageView = 0x7f0b0415;
        public static final int coupon_imageView_top = 0x7f0b0416;
        public static final int coupon_item_title = 0x7f0b0417;
        public static final int coupon_start_end_time = 0x7f0b0418;
        public static final int coverimage = 0x7f0b039b;
        public static final int ctvName = 0x7f0b00aa;
        public static final int ctvStWc = 0x7f0b0346;
        public static final int ctvStWf = 0x7f0b0348;
        public static final int ctvStWm = 0x7f0b0347;
        public static final int ctvSw = 0x7f0b0376;
        public static final int ctvTc = 0x7f0b0377;
        public static final int cusnotification_title = 0x7f0b015e;
        public static final int custom_above_tv = 0x7f0b0165;
        public static final int custom_gridview_above = 0x7f0b0164;
        public static final int custom_gridview_under = 0x7f0b0167;
        public static final int custom_item_image = 0x7f0b0160;
        public static final int custom_item_text = 0x7f0b015f;
        public static final int custom_menu_btn = 0x7f0b0163;
        public static final int custom_tv = 0x7f0b0166;
        public static final int custom_under_item_image = 0x7f0b0162;
        public static final int custom_under_item_text = 0x7f0b0161;
        public static final int decode = 0x7f0b000b;
        public static final int decode_failed = 0x7f0b000c;
        public static final int decode_succeeded = 0x7f0b000d;
        public static final int delete_cancel = 0x7f0b0462;
        public static final int delete_done = 0x7f0b0461;
        public static final int delete_icon = 0x7f0b045b;
        public static final int delete_options = 0x7f0b0460;
        public static final int description = 0x7f0b042e;
        public static final int dialog_ballot_num = 0x7f0b00b7;
        public static final int dialog_ballot_over = 0x7f0b00b6;
        public static final int dialog_ballot_question = 0x7f0b00b5;
        public static final int dialog_imgbtn_vote_cancle = 0x7f0b00bc;
        public static final int dialog_imgbtn_vote_colsed = 0x7f0b00be;
        public static final int dialog_imgbtn_vote_sub = 0x7f0b00bb;
        public static final int dianzan_tv = 0x7f0b047a;
        public static final int dianzan_tv_one = 0x7f0b02d3;
        public static final int diclose_delete_image = 0x7f0b019a;
        public static final int diclose_item_image = 0x7f0b0199;
        public static final int digital_progress = 0x7f0b0193;
        public static final int digital_top = 0x7f0b0188;
        public static final int digital_top_split = 0x7f0b0191;
        public static final int digital_view_title = 0x7f0b0174;
        public static final int digtal_more_icon = 0x7f0b0196;
        public static final int display_text = 0x7f0b01e6;
        public static final int divider = 0x7f0b03cc;
        public static final int docNameText = 0x7f0b00f0;
        public static final int done_button = 0x7f0b01cb;
        public static final int doublecolumns_rg = 0x7f0b019c;
        public static final int doublecolumns_vp = 0x7f0b019b;
        public static final int download_button = 0x7f0b03aa;
        public static final int download_icon = 0x7f0b0080;
        public static final int download_name = 0x7f0b0081;
        public static final int downloadframe = 0x7f0b039d;
        public static final int downloadimage = 0x7f0b039c;
        public static final int downloadpause = 0x7f0b039e;
        public static final int downloadprogressValue = 0x7f0b039f;
        public static final int downloadprogressView = 0x7f0b03a0;
        public static final int edit_share_content = 0x7f0b0380;
        public static final int email = 0x7f0b0251;
        public static final int email_clear = 0x7f0b0252;
        public static final int end_assist = 0x7f0b0072;
        public static final int end_line = 0x7f0b0071;
        public static final int enlarge = 0x7f0b043b;
        public static final int et_put_identify = 0x7f0b03ed;
        public static final int et_search_keyword = 0x7f0b005f;
        public static final int et_write_phone = 0x7f0b03f5;
        public static final int feedback_content = 0x7f0b01a3;
        public static final int feedback_email = 0x7f0b01a2;
        public static final int feedback_name = 0x7f0b01a0;
        public static final int feedback_number = 0x7f0b01a1;
        public static final int feedback_submit = 0x7f0b01a4;
        public static final int finishtip = 0x7f0b0326;
        public static final int first_password = 0x7f0b0365;
        public static final int first_password_clear = 0x7f0b0366;
        public static final int fix_listview_fee = 0x7f0b0280;
        public static final int fix_listview_image = 0x7f0b0281;
        public static final int fix_listview_title = 0x7f0b027f;
        public static final int fonstsize = 0x7f0b0067;
        public static final int fontsizeset = 0x7f0b0066;
        public static final int fontstyle = 0x7f0b006d;
        public static final int fontstyleset = 0x7f0b006c;
        public static final int food_item_address = 0x7f0b041c;
        public static final int food_item_image = 0x7f0b0419;
        public static final int food_item_phone = 0x7f0b041b;
        public static final int food_item_title = 0x7f0b041a;
        public static final int foodtype = 0x7f0b0022;
        public static final int footer_view_progress = 0x7f0b0239;
        public static final int footer_view_title = 0x7f0b0238;
        public static final int forget = 0x7f0b0257;
        public static final int forgetPassword = 0x7f0b02f5;
        public static final int forgetpwBtn = 0x7f0b01a9;
        public static final int forgetpw_back = 0x7f0b01a5;
        public static final int forgetpw_password = 0x7f0b01a7;
        public static final int forgetpw_title_text = 0x7f0b01a6;
        public static final int forgetpw_two_password = 0x7f0b01a8;
        public static final int fr_webView = 0x7f0b0142;
        public static final int fragment1_list_image = 0x7f0b0177;
        public static final int fragment1_lv = 0x7f0b01ab;
        public static final int fragment1_progress = 0x7f0b01aa;
        public static final int fragment1_topItem_Image = 0x7f0b0179;
        public static final int fragment1_topItem_Text = 0x7f0b017a;
        public static final int fragment2_column_list_IV = 0x7f0b017f;
        public static final int fragment2_column_list_TV = 0x7f0b017e;
        public static final int fragment2_column_list_sep = 0x7f0b0180;
        public static final int fragment2_columnitem_IV = 0x7f0b017b;
        public static final int fragment2_columnitem_LV = 0x7f0b017d;
        public static final int fragment2_columnitem_TV = 0x7f0b017c;
        public static final int fragment2_lv = 0x7f0b01ad;
        public static final int fragment2_progress = 0x7f0b01ac;
        public static final int fragment3_fl = 0x7f0b01ae;
        public static final int fragment3_progress = 0x7f0b01af;
        public static final int fragment3_viewPager = 0x7f0b01b0;
        public static final int frame_ad = 0x7f0b0306;
        public static final int frame_column_list = 0x7f0b0264;
        public static final int fullscreen = 0x7f0b0003;
        public static final int get_identifycode = 0x7f0b0301;
        public static final int getintegralinfo_back = 0x7f0b01b1;
        public static final int getintegralinfo_title = 0x7f0b01b2;
        public static final int gif = 0x7f0b0412;
        public static final int gridView = 0x7f0b03d7;
        public static final int grid_columns = 0x7f0b0125;
        public static final int grid_linearlayout = 0x7f0b01c0;
        public static final int gridpager = 0x7f0b045f;
        public static final int gridview = 0x7f0b0009;
        public static final int gv_write_images = 0x7f0b00a0;
        public static final int hScrollView = 0x7f0b03d0;
        public static final int head_arrowImageView = 0x7f0b023c;
        public static final int head_contentLayout = 0x7f0b023b;
        public static final int head_lastUpdatedTextView = 0x7f0b023f;
        public static final int head_progress = 0x7f0b0424;
        public static final int head_progressBar = 0x7f0b023d;
        public static final int head_tipsTextView = 0x7f0b023e;
        public static final int headerTextView = 0x7f0b023a;
        public static final int header_ll_dots = 0x7f0b024d;
        public static final int help_contents = 0x7f0b01c9;
        public static final int hint = 0x7f0b01cd;
        public static final int history_abstract = 0x7f0b0185;
        public static final int history_detail = 0x7f0b01cf;
        public static final int history_download = 0x7f0b0183;
        public static final int history_download_text = 0x7f0b0184;
        public static final int history_imageview = 0x7f0b0181;
        public static final int history_textview = 0x7f0b0182;
        public static final int history_title = 0x7f0b01ce;
        public static final int home = 0x7f0b03c1;
        public static final int home_content = 0x7f0b01d4;
        public static final int home_main_persion = 0x7f0b01d3;
        public static final int home_side_container = 0x7f0b01dd;
        public static final int home_sidetitle_bar_tv = 0x7f0b01d1;
        public static final int home_slideleft = 0x7f0b01d0;
        public static final int home_slideright = 0x7f0b01d2;
        public static final int home_topTitle = 0x7f0b01d7;
        public static final int home_topViewPager = 0x7f0b01d5;
        public static final int horizontalview = 0x7f0b0263;
        public static final int hot_divider = 0x7f0b0473;
        public static final int hotcomment_great_cancle_image = 0x7f0b0471;
        public static final int hotcomment_great_image = 0x7f0b0470;
        public static final int hotcomment_great_text = 0x7f0b046f;
        public static final int hotcomment_user_photo = 0x7f0b046c;
        public static final int iamgelist_iv1 = 0x7f0b01b3;
        public static final int iamgelist_iv2 = 0x7f0b01b4;
        public static final int iamgelist_iv3 = 0x7f0b01b5;
        public static final int icon = 0x7f0b0358;
        public static final int id0 = 0x7f0b010b;
        public static final int id1 = 0x7f0b010e;
        public static final int id15807 = 0x7f0b004b;
        public static final int id15808 = 0x7f0b0050;
        public static final int id2 = 0x7f0b0111;
        public static final int id23743 = 0x7f0b004d;
        public static final int id23744 = 0x7f0b004e;
        public static final int id23745 = 0x7f0b004f;
        public static final int id23746 = 0x7f0b004c;
        public static final int id3 = 0x7f0b0114;
        public static final int id4 = 0x7f0b01de;
        public static final int id46043 = 0x7f0b01da;
        public static final int id46045 = 0x7f0b01db;
        public static final int id46046 = 0x7f0b01dc;
        public static final int id5 = 0x7f0b01df;
        public static final int imag_vote_flag = 0x7f0b00b4;
        public static final int image = 0x7f0b0320;
        public static final int imageButton_collect = 0x7f0b002f;
        public static final int imageButton_comment = 0x7f0b002d;
        public static final int imageButton_down = 0x7f0b02dc;
        public static final int imageButton_share = 0x7f0b002e;
        public static final int imageButton_up = 0x7f0b02db;
        public static final int imageButton_web_back = 0x7f0b0054;
        public static final int imageButton_web_forward = 0x7f0b0055;
        public static final int imageButton_web_refresh = 0x7f0b0056;
        public static final int imageRemoveBtn = 0x7f0b03d4;
        public static final int imageView = 0x7f0b01e3;
        public static final int imageView1 = 0x7f0b0057;
        public static final int imageView_top = 0x7f0b0073;
        public static final int image_ad_image = 0x7f0b0077;
        public static final int image_ballot_linearlayout = 0x7f0b01e0;
        public static final int image_button_thumb = 0x7f0b01ee;
        public static final int image_column_item = 0x7f0b0122;
        public static final int image_item = 0x7f0b01c3;
        public static final int image_item_imageview = 0x7f0b01c1;
        public static final int image_item_imageview1 = 0x7f0b0245;
        public static final int image_item_imageview2 = 0x7f0b0249;
        public static final int image_item_more = 0x7f0b0243;
        public static final int image_item_textview = 0x7f0b01b6;
        public static final int image_photo_switch_abstract_down = 0x7f0b01ef;
        public static final int image_photo_switch_abstract_up = 0x7f0b01ed;
        public static final int image_photo_switch_download = 0x7f0b01f0;
        public static final int image_photo_switch_share = 0x7f0b01f1;
        public static final int image_progressBar = 0x7f0b0454;
        public static final int image_share_weibo_image = 0x7f0b038e;
        public static final int image_sina_bind = 0x7f0b0384;
        public static final int image_sina_share = 0x7f0b0383;
        public static final int image_sina_unbind = 0x7f0b0385;
        public static final int image_tencent_bind = 0x7f0b0388;
        public static final int image_tencent_share = 0x7f0b0387;
        public static final int image_tencent_unbind = 0x7f0b0389;
        public static final int image_view = 0x7f0b019f;
        public static final int image_vp = 0x7f0b01e5;
        public static final int imagecover = 0x7f0b0457;
        public static final int imagelist_count = 0x7f0b01f3;
        public static final int imagelist_tv = 0x7f0b01f2;
        public static final int imagesLinearLayout = 0x7f0b03d1;
        public static final int imageview = 0x7f0b0456;
        public static final int imageview_progress = 0x7f0b01e4;
        public static final int img_ad_pic = 0x7f0b0307;
        public static final int img_back_BL = 0x7f0b0445;
        public static final int indicator = 0x7f0b01c8;
        public static final int inputArea = 0x7f0b0012;
        public static final int integralmall_back = 0x7f0b021b;
        public static final int integralmall_fillinfo_address = 0x7f0b01ff;
        public static final int integralmall_fillinfo_affirm = 0x7f0b0200;
        public static final int integralmall_fillinfo_back = 0x7f0b01fb;
        public static final int integralmall_fillinfo_name = 0x7f0b01fd;
        public static final int integralmall_fillinfo_phone = 0x7f0b01fe;
        public static final int integralmall_fillinfo_text = 0x7f0b01fc;
        public static final int integralmall_getexchangecode_affirm = 0x7f0b0204;
        public static final int integralmall_getexchangecode_back = 0x7f0b0201;
        public static final int integralmall_getexchangecode_code = 0x7f0b0203;
        public static final int integralmall_getexchangecode_text = 0x7f0b0202;
        public static final int integralmall_griditem_hotsign = 0x7f0b020b;
        public static final int integralmall_griditem_image = 0x7f0b0206;
        public static final int integralmall_griditem_integral = 0x7f0b0209;
        public static final int integralmall_griditem_sign = 0x7f0b0208;
        public static final int integralmall_griditem_surplus = 0x7f0b020a;
        public static final int integralmall_griditem_title = 0x7f0b0207;
        public static final int integralmall_gv = 0x7f0b0205;
        public static final int integralmall_instruction = 0x7f0b021e;
        public static final int integralmall_list = 0x7f0b0221;
        public static final int integralmall_listitem_hotsign1 = 0x7f0b0214;
        public static final int integralmall_listitem_hotsign2 = 0x7f0b021a;
        public static final int integralmall_listitem_image1 = 0x7f0b020f;
        public static final int integralmall_listitem_image2 = 0x7f0b0215;
        public static final int integralmall_listitem_integral1 = 0x7f0b0212;
        public static final int integralmall_listitem_integral2 = 0x7f0b0218;
        public static final int integralmall_listitem_sign1 = 0x7f0b0211;
        public static final int integralmall_listitem_sign2 = 0x7f0b0217;
        public static final int integralmall_listitem_surplus1 = 0x7f0b0213;
        public static final int integralmall_listitem_surplus2 = 0x7f0b0219;
        public static final int integralmall_listitem_title1 = 0x7f0b0210;
        public static final int integralmall_listitem_title2 = 0x7f0b0216;
        public static final int integralmall_progress = 0x7f0b0220;
        public static final int integralmall_regular = 0x7f0b021f;
        public static final int integralmall_score = 0x7f0b021d;
        public static final int integralmall_title = 0x7f0b021c;
        public static final int integralmall_top_dots = 0x7f0b020e;
        public static final int integralmall_top_title = 0x7f0b020d;
        public static final int integralmall_top_viewpager = 0x7f0b020c;
        public static final int interact_item_imageview = 0x7f0b0308;
        public static final int interact_item_time = 0x7f0b030a;
        public static final int interact_item_title = 0x7f0b0309;
        public static final int into_integralmall = 0x7f0b02e4;
        public static final int iprogressBar = 0x7f0b0224;
        public static final int iprogress_textview = 0x7f0b0225;
        public static final int issue_name = 0x7f0b0458;
        public static final int issueimage = 0x7f0b039a;
        public static final int issuename = 0x7f0b03a2;
        public static final int itemContainer = 0x7f0b01c2;
        public static final int item_abstract1 = 0x7f0b0176;
        public static final int item_abstract2 = 0x7f0b0178;
        public static final int item_image = 0x7f0b0428;
        public static final int item_layout = 0x7f0b0427;
        public static final int item_layout_list = 0x7f0b0198;
        public static final int item_name = 0x7f0b007e;
        public static final int item_text = 0x7f0b0429;
        public static final int item_title = 0x7f0b0175;
        public static final int item_value = 0x7f0b007f;
        public static final int ivLogo = 0x7f0b00a9;
        public static final int ivSearch = 0x7f0b03f8;
        public static final int iv_clear = 0x7f0b03ee;
        public static final int iv_contact = 0x7f0b03e6;
        public static final int iv_contact_icon = 0x7f0b03df;
        public static final int iv_get_identifycode = 0x7f0b0302;
        public static final int iv_identifycode = 0x7f0b0300;
        public static final int iv_member_center_disclource = 0x7f0b029d;
        public static final int iv_member_center_item_image = 0x7f0b0295;
        public static final int iv_password = 0x7f0b02f3;
        public static final int join_activity = 0x7f0b001c;
        public static final int keyTextView = 0x7f0b032d;
        public static final int l1 = 0x7f0b0189;
        public static final int l2 = 0x7f0b018c;
        public static final int l3 = 0x7f0b018f;
        public static final int launch_product_query = 0x7f0b000e;
        public static final int layout = 0x7f0b0168;
        public static final int layout_loading_video = 0x7f0b0442;
        public static final int layout_webnav = 0x7f0b0266;
        public static final int left = 0x7f0b0000;
        public static final int left_down_image_baoliao = 0x7f0b022d;
        public static final int left_down_image_saoma = 0x7f0b0233;
        public static final int left_down_image_toupiao = 0x7f0b0230;
        public static final int left_down_text_baoliao = 0x7f0b022e;
        public static final int left_down_text_saoma = 0x7f0b0234;
        public static final int left_down_text_toupiao = 0x7f0b0231;
        public static final int left_goHome = 0x7f0b0236;
        public static final int left_item_image = 0x7f0b03b5;
        public static final int left_item_list = 0x7f0b022b;
        public static final int left_item_ll = 0x7f0b03b4;
        public static final int left_item_text = 0x7f0b03b6;
        public static final int leftspace_for_paper_about = 0x7f0b0046;
        public static final int letterListView = 0x7f0b011d;
        public static final int line_comment_list = 0x7f0b012a;
        public static final int linear_atrical_detail_comment_layout = 0x7f0b012c;
        public static final int linear_ballot_btn = 0x7f0b00db;
        public static final int linear_ballot_content = 0x7f0b00d8;
        public static final int linear_ballot_flag = 0x7f0b00d7;
        public static final int linear_btn_collect = 0x7f0b0173;
        public static final int linear_btn_comment = 0x7f0b014b;
        public static final int linear_btn_zoomin = 0x7f0b0154;
        public static final int linear_btn_zoomout = 0x7f0b0156;
        public static final int linear_column_grid_item = 0x7f0b0121;
        public static final int linear_column_progress = 0x7f0b0126;
        public static final int linear_column_second = 0x7f0b0124;
        public static final int linear_comment_textview = 0x7f0b0139;
        public static final int linear_dialog = 0x7f0b00b3;
        public static final int linear_image_abstract = 0x7f0b01e9;
        public static final int linear_imageview = 0x7f0b044f;
        public static final int linear_layout_backgroud = 0x7f0b0452;
        public static final int linear_loadingbar = 0x7f0b0240;
        public static final int linear_share_notice = 0x7f0b038a;
        public static final int linear_sina_images = 0x7f0b0382;
        public static final int linear_tencent_images = 0x7f0b0386;
        public static final int linear_vote_btn = 0x7f0b00b9;
        public static final int linear_vote_closed = 0x7f0b00bd;
        public static final int linear_vote_sub_cancle = 0x7f0b00ba;
        public static final int linear_weibo_list = 0x7f0b0381;
        public static final int listTitle = 0x7f0b00f2;
        public static final int listView = 0x7f0b032c;
        public static final int list_view = 0x7f0b011c;
        public static final int ll0 = 0x7f0b010a;
        public static final int ll1 = 0x7f0b010d;
        public static final int ll2 = 0x7f0b0110;
        public static final int ll3 = 0x7f0b0113;
        public static final int llBody = 0x7f0b0373;
        public static final int llItem = 0x7f0b00a8;
        public static final int llList = 0x7f0b032f;
        public static final int llSearch = 0x7f0b03f9;
        public static final int llTitle = 0x7f0b032a;
        public static final int ll_back = 0x7f0b03f7;
        public static final int ll_baoliao = 0x7f0b022c;
        public static final int ll_container = 0x7f0b0194;
        public static final int ll_dots = 0x7f0b0042;
        public static final int ll_home = 0x7f0b0235;
        public static final int ll_loocal_column_column = 0x7f0b0242;
        public static final int ll_loocal_column_item1 = 0x7f0b0244;
        public static final int ll_loocal_column_item2 = 2131427912;
        public static final int ll_member_center_item_top = 2131427970;
        public static final int ll_saoma = 2131427890;
        public static final int ll_search_loading_mask = 2131427428;
        public static final int ll_search_no_result = 2131427427;
        public static final int ll_toupiao = 2131427887;
        public static final int loading_mask = 2131427505;
        public static final int loading_pic_bar_text = 2131428269;
        public static final int loading_progressbar = 2131427905;
        public static final int loadingpic = 2131428268;
        public static final int local_column_progressbar1 = 2131427916;
        public static final int local_column_time1 = 2131427911;
        public static final int local_column_time2 = 2131427915;
        public static final int local_column_title1 = 2131427910;
        public static final int local_column_title2 = 2131427914;
        public static final int login = 2131427926;
        public static final int loginBtn = 2131428086;
        public static final int loginHeader = 2131427918;
        public static final int login_back = 2131428081;
        public static final int login_password = 2131428084;
        public static final int login_phone = 2131428082;
        public static final int login_qq = 2131428088;
        public static final int login_qq_pencil = 2131428091;
        public static final int login_sina = 2131428090;
        public static final int login_sina_pencil = 2131428092;
        public static final int login_title_text = 2131427920;
        public static final int login_wechat = 2131428089;
        public static final int logoImageView = 2131428312;
        public static final int logout = 2131427932;
        public static final int logoutHeader = 2131427933;
        public static final int logout_title_text = 2131427929;
        public static final int lowerButtons = 2131427571;
        public static final int lvFriendList = 2131428163;
        public static final int lvPlats = 2131428139;
        public static final int lv_member_center_active = 2131427998;
        public static final int lv_member_center_disclource = 2131428006;
        public static final int lv_search_searchresult = 2131427426;
        public static final int mainRelLayout = 2131428296;
        public static final int main_column = 2131427384;
        public static final int main_date = 2131427730;
        public static final int main_history_btn = 2131427719;
        public static final int main_image = 2131427383;
        public static final int main_image_gridview = 2131427946;
        public static final int main_image_gridview_before = 2131427947;
        public static final int main_local_gridview = 2131427386;
        public static final int main_menu_btn = 2131427718;
        public static final int main_news = 2131427951;
        public static final int main_newslist = 2131427385;
        public static final int main_newsmorepage = 2131427957;
        public static final int main_persion = 2131428291;
        public static final int main_pull_refresh_view = 2131428247;
        public static final int main_tab = 2131427935;
        public static final int main_votelist = 2131427949;
        public static final int maintain_advert_view = 2131427966;
        public static final int maintain_advert_view_top = 2131427963;
        public static final int maintain_column = 2131427962;
        public static final int maintain_home_back = 2131427960;
        public static final int maintain_home_title = 2131427961;
        public static final int maintain_newslist = 2131427965;
        public static final int maintain_vp = 2131427964;
        public static final int mainview_notice_layout = 2131427800;
        public static final int margin = 2131427330;
        public static final int member_center_bar = 2131427987;
        public static final int member_center_bar_column_list = 2131428019;
        public static final int member_center_bar_horizontalview = 2131428018;
        public static final int member_center_bar_layout = 2131428021;
        public static final int member_center_bar_slide = 2131428020;
        public static final int member_center_item_image = 2131428016;
        public static final int member_center_item_name = 2131428017;
        public static final int member_center_mycomment_lv = 2131428003;
        public static final int member_center_mycomment_progress = 2131427999;
        public static final int member_center_myorder_lv = 2131428015;
        public static final int member_center_myorder_progress = 2131428012;
        public static final int member_center_side_container = 2131427988;
        public static final int member_center_top_change = 2131427981;
        public static final int member_center_top_convertible = 2131427984;
        public static final int member_center_top_currency = 2131427983;
        public static final int member_center_top_ll = 2131427978;
        public static final int member_center_top_usercurrency = 2131427982;
        public static final int member_center_top_userexpervalue = 2131427985;
        public static final int member_center_top_userlogo = 2131427979;
        public static final int member_center_top_username = 2131427980;
        public static final int member_center_top_userphoto = 2131427977;
        public static final int menuPage = 2131427402;
        public static final int menu_encode = 2131428488;
        public static final int menu_help = 2131428487;
        public static final int menu_history = 2131428485;
        public static final int menu_history_clear_text = 2131428490;
        public static final int menu_history_send = 2131428489;
        public static final int menu_item = 2131428024;
        public static final int menu_settings = 2131428486;
        public static final int menu_share = 2131428484;
        public static final int message = 2131427689;
        public static final int modify_userinfo_affirm = 2131428042;
        public static final int modify_userinfo_arrow = 2131428036;
        public static final int modify_userinfo_back = 2131428029;
        public static final int modify_userinfo_email = 2131428038;
        public static final int modify_userinfo_firstpassword = 2131428040;
        public static final int modify_userinfo_logout = 2131428032;
        public static final int modify_userinfo_logout_image = 2131428031;
        public static final int modify_userinfo_main = 2131428028;
        public static final int modify_userinfo_nickname = 2131428037;
        public static final int modify_userinfo_originalpassword = 2131428039;
        public static final int modify_userinfo_pick_photo = 2131428027;
        public static final int modify_userinfo_pop_layout = 2131428025;
        public static final int modify_userinfo_select = 2131428033;
        public static final int modify_userinfo_take_photo = 2131428026;
        public static final int modify_userinfo_title = 2131428030;
        public static final int modify_userinfo_tv = 2131428035;
        public static final int modify_userinfo_twicepassword = 2131428041;
        public static final int modify_userinfo_userphoto = 2131428034;
        public static final int more = 2131427733;
        public static final int more_list_item_image = 2131428043;
        public static final int more_list_item_mark = 2131428044;
        public static final int more_list_item_text = 2131428045;
        public static final int more_listview = 2131427735;
        public static final int more_sharelist = 2131428239;
        public static final int myDisclose_content = 2131428004;
        public static final int myDisclose_progress = 2131428007;
        public static final int myActivity_diver = 2131427974;
        public static final int myactivity_activity_back = 2131427955;
        public static final int myactivity_activity_title = 2131427956;
        public static final int myactivity_data_ll = 2131427995;
        public static final int myactivity_infor1 = 2131427993;
        public static final int myactivity_prepare_ll = 2131427992;
        public static final int mycomment_author = 2131428047;
        public static final int mycomment_content = 2131428052;
        public static final int mycomment_divider = 2131428054;
        public static final int mycomment_great_image = 2131428050;
        public static final int mycomment_great_text = 2131428049;
        public static final int mycomment_infor1 = 2131428001;
        public static final int mycomment_prepare_ll = 2131428000;
        public static final int mycomment_relate_article = 2131428053;
        public static final int mycomment_time = 2131428048;
        public static final int mycomment_user_photo = 2131428046;
        public static final int mydiclose_infor1 = 2131428008;
        public static final int mydisclose_go = 2131428009;
        public static final int myhundred_infor1 = 2131428010;
        public static final int myinfor_infor1 = 2131428011;
        public static final int myorder_infor1 = 2131428014;
        public static final int myorder_item_exchangecode = 2131428057;
        public static final int myorder_item_image = 2131428055;
        public static final int myorder_item_stuts = 2131428058;
        public static final int myorder_item_title = 2131428056;
        public static final int myorder_prepare_ll = 2131428013;
        public static final int myvideo_comment = 2131428415;
        public static final int myvideo_frame = 2131428404;
        public static final int name = 2131427379;
        public static final int nameTextView = 2131428313;
        public static final int netfriendreply_item_replycontent = 2131428063;
        public static final int netfriendreply_item_replyimages = 2131428064;
        public static final int netfriendreply_item_replytime = 2131428062;
        public static final int netfriendreply_item_username = 2131428061;
        public static final int neutral_btn = 2131427692;
        public static final int new_divider = 2131428476;
        public static final int new_email = 2131428195;
        public static final int new_email_clear = 2131428196;
        public static final int newcomment_great_cancle_image = 2131428473;
        public static final int newcomment_great_image = 2131428472;
        public static final int newcomment_time_text = 2131428471;
        public static final int newcomment_user_photo = 2131428468;
        public static final int news_GridView = 2131428023;
        public static final int news_item_abstract = 2131428101;
        public static final int news_item_image = 2131427352;
        public static final int news_item_title = 2131427353;
        public static final int news_listView = 2131428022;
        public static final int newsmorepage_column = 2131427958;
        public static final int newsmorepage_vp = 2131427959;
        public static final int nickname = 2131427930;
        public static final int nineSquareViewPager = 2131427396;
        public static final int nineSquare_ll_dots = 2131427397;
        public static final int ninesquare_bottomimage = 2131427400;
        public static final int ninesquare_bottomimagespaceleft = 2131427399;
        public static final int ninesquare_bottomimagespaceright = 2131427401;
        public static final int notice = 2131427801;
        public static final int notification = 2131428397;
        public static final int notification_background = 2131428122;
        public static final int notification_icon = 2131428124;
        public static final int notification_layout = 2131428123;
        public static final int notification_name = 2131428126;
        public static final int notification_title = 2131428125;
        public static final int notifyactivityfinish = 2131428133;
        public static final int notifyactivityoffline = 2131428127;
        public static final int notifyofflinetext = 2131428129;
        public static final int offlineread = 2131428212;
        public static final int ok = 2131427382;
        public static final int okImageView = 2131428310;
        public static final int one = 2131427875;
        public static final int other_result_contents = 2131427585;
        public static final int outwebview = 2131427410;
        public static final int outwebview_bar_progress_view = 2131427411;
        public static final int page = 2131428137;
        public static final int pageNumber = 2131427573;
        public static final int pageSlider = 2131427572;
        public static final int page_count_tv = 2131427798;
        public static final int page_number_view = 2131428209;
        public static final int pager = 2131427788;
        public static final int password = 2131427923;
        public static final int password_clear = 2131427924;
        public static final int pdfBackButton = 2131427567;
        public static final int phonenum = 2131427380;
        public static final int photo_go = 2131427369;
        public static final int photoicon = 2131427368;
        public static final int pic_ico = 2131427767;
        public static final int play = 2131428410;
        public static final int play_time = 2131428413;
        public static final int preview_view = 2131427574;
        public static final int prg_download = 2131427986;
        public static final int progressBar = 2131428131;
        public static final int progressBar1 = 2131427609;
        public static final int progress_bar = 2131428399;
        public static final int progress_loading_video = 2131428419;
        public static final int progress_text = 2131428396;
        public static final int progressinner = 2131428185;
        public static final int progresstip = 2131428130;
        public static final int publish_date = 2131428441;
        public static final int pullDownFromTop = 2131427332;
        public static final int pullUpFromBottom = 2131427333;
        public static final int pull_to_load_image = 2131428192;
        public static final int pull_to_load_progress = 2131428191;
        public static final int pull_to_load_text = 2131428193;
        public static final int pull_to_refresh_header = 2131428190;
        public static final int pull_to_refresh_image = 2131428189;
        public static final int pull_to_refresh_lastup = 2131428187;
        public static final int pull_to_refresh_progress = 2131428188;
        public static final int pull_to_refresh_text = 2131428186;
        public static final int pull_to_refresh_updated_at = 2131428194;
        public static final int query_button = 2131428207;
        public static final int query_text_view = 2131428206;
        public static final int question_item_city = 2131428110;
        public static final int question_item_comment_btn = 2131428117;
        public static final int question_item_comment_count = 2131428118;
        public static final int question_item_imageview = 2131428112;
        public static final int question_item_name = 2131428109;
        public static final int question_item_photo = 2131428107;
        public static final int question_item_prise = 2131428115;
        public static final int question_item_prise_btn = 2131428113;
        public static final int question_item_prise_cancle = 2131428114;
        public static final int question_item_prise_count = 2131428116;
        public static final int question_item_share_btn = 2131428119;
        public static final int question_item_time = 2131428111;
        public static final int question_item_title = 2131428108;
        public static final int quit = 2131427343;
        public static final int radiobtn_left = 2131427741;
        public static final int radiobtn_right = 2131427742;
        public static final int ratingBar1 = 2131427364;
        public static final int readCount_ico = 2131427772;
        public static final int readCount_tv = 2131427773;
        public static final int reflowButton = 2131427569;
        public static final int registBtn = 2131428087;
        public static final int regist_back = 2131428094;
        public static final int regist_password = 2131428099;
        public static final int regist_phone = 2131428095;
        public static final int regist_two_password = 2131428100;
        public static final int register = 2131427925;
        public static final int register_title_text = 2131427934;
        public static final int relative_ad_title = 2131427450;
        public static final int restart_preview = 2131427344;
        public static final int result_add_contact = 2131427590;
        public static final int result_button_view = 2131427592;
        public static final int result_header = 2131427580;
        public static final int result_list_view = 2131428208;
        public static final int result_make_call = 2131427591;
        public static final int result_open_url = 2131427589;
        public static final int result_return = 2131427581;
        public static final int return_scan_result = 2131427345;
        public static final int right = 2131427329;
        public static final int right_griditem_image = 2131428280;
        public static final int right_gridview = 2131428205;
        public static final int right_list = 2131428076;
        public static final int right_listitem_image = 2131428078;
        public static final int right_listitem_info = 2131428080;
        public static final int right_listitem_title = 2131428079;
        public static final int right_login = 2131428065;
        public static final int right_login_head = 2131428066;
        public static final int right_myActivity = 2131428075;
        public static final int right_myDisclose = 2131428074;
        public static final int right_myOrder = 2131428073;
        public static final int right_myVote = 2131428072;
        public static final int right_setup = 2131428071;
        public static final int right_tv_version = 2131428077;
        public static final int rl_country = 2131428338;
        public static final int rl_imageView_up = 2131427943;
        public static final int rl_lv_item_bg = 2131428325;
        public static final int rl_member_center_item_bottom = 2131427975;
        public static final int rmfile = 2131428257;
        public static final int scan_header = 2131427576;
        public static final int scan_return = 2131427577;
        public static final int scroller = 2131427350;
        public static final int scrollmenupage = 2131427395;
        public static final int scrollview = 2131427348;
        public static final int second_line = 2131427693;
        public static final int seek_bar = 2131428412;
        public static final int selected_view = 2131427347;
        public static final int set_comment_edittext = 2131427643;
        public static final int set_comment_textview = 2131427642;
        public static final int set_fonstsize = 2131427432;
        public static final int set_fontstyle = 2131427438;
        public static final int settext = 2131427434;
        public static final int share_account = 2131428241;
        public static final int share_app_button = 2131428216;
        public static final int share_bookmark_button = 2131428217;
        public static final int share_clipboard_button = 2131428219;
        public static final int share_contact_button = 2131428218;
        public static final int share_content = 2131428240;
        public static final int share_counter = 2131428243;
        public static final int share_list_item_button = 2131428223;
        public static final int share_list_item_image = 2131428221;
        public static final int share_list_item_text = 2131428222;
        public static final int share_text_view = 2131428220;
        public static final int share_tips = 2131428244;
        public static final int share_weibo_image = 2131428245;
        public static final int shareset = 2131427439;
        public static final int shelfLayout = 2131428444;
        public static final int shelftitle = 2131428246;
        public static final int shopper_button = 2131427593;
        public static final int shoppic = 2131427361;
        public static final int show_ballot_result = 2131427499;
        public static final int show_video_view = 2131428416;
        public static final int showbigpic = 2131428270;
        public static final int side_column_back = 2131428271;
        public static final int side_column_title = 2131428272;
        public static final int side_container = 2131428294;
        public static final int side_coverflow_progress = 2131427878;
        public static final int side_mainnews_back = 2131428274;
        public static final int side_mainnews_fragment_container = 2131428275;
        public static final int side_mainnews_title = 2131427440;
        public static final int side_outweb_back = 2131428279;
        public static final int sideleft_weatherWebView = 2131427881;
        public static final int sideleft_weatherinfo = 2131427882;
        public static final int sidetitle_bar_tv = 2131428290;
        public static final int single_line = 2131427691;
        public static final int skip_bt = 2131428372;
        public static final int slide_to_left = 2131427656;
        public static final int slide_to_right = 2131427655;
        public static final int slidingmenumain = 2131428315;
        public static final int snippet_view = 2131428210;
        public static final int sort_ballot__listview_counter = 2131428350;
        public static final int sort_ballot_back = 2131428346;
        public static final int sort_ballot_list = 2131428348;
        public static final int sort_ballot_listview_title = 2131428349;
        public static final int sort_ballot_title = 2131428347;
        public static final int spalsh_framelayout = 2131428369;
        public static final int special_activity_lv = 2131428353;
        public static final int special_activity_progress = 2131428354;
        public static final int special_back = 2131428351;
        public static final int special_columnitem_IV = 2131428355;
        public static final int special_columnitem_LV = 2131428357;
        public static final int special_columnitem_TV = 2131428356;
        public static final int special_intor = 2131428359;
        public static final int special_intor_image = 2131428360;
        public static final int special_intor_tv_bottom = 2131428362;
        public static final int special_intor_tv_right = 2131428361;
        public static final int special_item_abstract = 2131428367;
        public static final int special_item_image = 2131428364;
        public static final int special_item_title = 2131428366;
        public static final int special_listitem_ll = 2131428365;
        public static final int special_stuts = 2131428368;
        public static final int special_title = 2131428352;
        public static final int special_topItem_Image = 2131428358;
        public static final int special_topItem_Text = 2131428363;
        public static final int split1 = 2131427723;
        public static final int split2 = 2131427726;
        public static final int status_view = 2131427579;
        public static final int storeLL = 2131428281;
        public static final int store_UpViewPager = 2131428286;
        public static final int store_ll_dots = 2131428283;
        public static final int store_ll_fenlei = 2131428285;
        public static final int store_ll_tuijian = 2131428288;
        public static final int store_scrollmenupage = 2131428284;
        public static final int store_topViewPager = 2131428282;
        public static final int store_up_ll_dots = 2131428287;
        public static final int sv = 2131428405;
        public static final int switcher = 2131427565;
        public static final int tabbar = 2131427936;
        public static final int textCounterTextView = 2131428303;
        public static final int textEditText = 2131428301;
        public static final int textView1 = 2131427377;
        public static final int textView2 = 2131427416;
        public static final int textView3 = 2131427417;
        public static final int textView4 = 2131427420;
        public static final int text_ad_title = 2131427452;
        public static final int text_c_title_item_name = 2131427624;
        public static final int text_column_item = 2131427619;
        public static final int text_comment_author = 2131427630;
        public static final int text_comment_content = 2131427632;
        public static final int text_comment_time = 2131427631;
        public static final int text_hotcomment_author = 2131428461;
        public static final int text_hotcomment_content = 2131428466;
        public static final int text_hotcomment_time = 2131428462;
        public static final int text_image_abstract_content = 2131427819;
        public static final int text_image_abstract_title = 2131427818;
        public static final int text_image_scrollview = 2131427816;
        public static final int text_ll = 2131427433;
        public static final int text_newcomment_author = 2131428469;
        public static final int text_newcomment_content = 2131428475;
        public static final int text_newcomment_time = 2131428470;
        public static final int text_share_count = 2131428236;
        public static final int text_share_tips = 2131428235;
        public static final int text_share_word = 2131428237;
        public static final int text_value = 2131428442;
        public static final int theT = 2131428242;
        public static final int thumb_gridview = 2131428382;
        public static final int thumb_imageview = 2131428381;
        public static final int time = 2131427775;
        public static final int time_ico = 2131427774;
        public static final int tip = 2131427611;
        public static final int title = 2131427360;
        public static final int title1 = 2131428070;
        public static final int title2 = 2131428069;
        public static final int titleEditText = 2131428298;
        public static final int titleLayout = 2131428297;
        public static final int title_bar = 2131427409;
        public static final int title_bar_image = 2131427391;
        public static final int title_bar_progress_view = 2131427387;
        public static final int title_bar_refresh = 2131428292;
        public static final int title_bar_text = 2131427390;
        public static final int title_bar_view = 2131428136;
        public static final int title_btn_back = 2131428383;
        public static final int title_btn_weiboshare = 2131428390;
        public static final int title_button_thumb = 2131428385;
        public static final int title_item = 2131427780;
        public static final int title_item_text = 2131428389;
        public static final int title_nickname = 2131428067;
        public static final int title_scan_title = 2131427578;
        public static final int title_view_title = 2131427582;
        public static final int to_active_page = 2131427996;
        public static final int to_disclource = 2131428005;
        public static final int toactivity = 2131427994;
        public static final int toorder = 2131428002;
        public static final int top = 2131427335;
        public static final int topBar = 2131427566;
        public static final int topTitle = 2131427393;
		public static final int tv_head = 0x7f0b000a;
		public static final int tv_newsitem_discount = 0x7f0b001d;
		public static final int tv_newsitem_position = 0x7f0b001e;
		public static final int tv_newsitem_tag = 0x7f0b001f;
		public static final int tv_share = 0x7f0b0030;
		public static final int tv0 = 0x7f0b0900;
		public static final int tv1 = 0x7f0b0901;
		public static final int tv2 = 0x7f0b0902;
		public static final int tv3 = 0x7f0b0903;
		public static final int id105197 = 0x7f0b0904;
		public static final int id30001 = 0x7f0b0905;
		public static final int type_text_view = 0x7f0b003c;
		public static final int user_photo = 0x7f0b003d;
		public static final int videoView = 0x7f0b0040;
		public static final int video_imageView = 0x7f0b006b;
		public static final int video_item_title = 0x7f0b0078;
		public static final int video_time = 0x7f0b0082;
		public static final int view_btn_audio = 0x7f0b0083;
		public static final int view_btn_audio_cancle = 0x7f0b0084;
		public static final int view_btn_collect = 0x7f0b009a;
		public static final int view_btn_collect_cancle = 0x7f0b009b;
		public static final int view_btn_collect_cancle_votebar = 0x7f0b009c;
		public static final int view_btn_collect_canclex = 0x7f0b009d;
		public static final int view_btn_collect_votebar = 0x7f0b009e;
		public static final int view_btn_collectx = 0x7f0b009f;
		public static final int view_btn_comment = 0x7f0b00a1;
		public static final int view_btn_commentlist = 0x7f0b00a2;
		public static final int view_btn_left = 0x7f0b00a3;
		public static final int view_btn_share = 0x7f0b00a4;
		public static final int view_btn_share_votebar = 0x7f0b00a5;
		public static final int view_btn_sharex = 0x7f0b00f7;
		public static final int view_btn_vote_votebar = 0x7f0b00ff;
		public static final int view_btn_zoomin = 0x7f0b010c;
		public static final int view_btn_zoomout = 0x7f0b010f;
		public static final int view_text_votecount_votebar = 0x7f0b0112;
		public static final int vp = 0x7f0b0115;
		public static final int weatherInfo = 0x7f0b012d;
		public static final int weatherWebView = 0x7f0b0132;
		public static final int weatherinfo = 0x7f0b0133;
		public static final int web_progressBar = 0x7f0b014c;
		public static final int web_view = 0x7f0b014d;
		public static final int web_view_bottombar = 0x7f0b014e;
		public static final int web_view_return = 0x7f0b014f;
		public static final int web_view_title = 0x7f0b0150;
		public static final int wiperSwitch1 = 0x7f0b0152;
	}

	public static final class string {
		public static final int capture_status_hint = 0x7f0905c0;
		public static final int capture_no_code = 0x7f0905c1;
		public static final int capture_no_camera = 0x7f0905c5;
		public static final int capture_back = 0x7f0905c6;
		public static final int no_action_app = 0x7f0905c7;
		public static final int question_anonymous = 0x7f0905c8;
		public static final int listview_pull_to_refresh = 0x7f090400;
		public static final int listview_release_to_refresh = 0x7f090401;
		public static final int listview_refreshing = 0x7f090402;
		public static final int listview_last_updated = 0x7f090403;
		public static final int listview_never_updated = 0x7f090404;
		public static final int right_version = 0x7f090440;
		public static final int right_score = 0x7f090441;
		public static final int right_login_hint = 0x7f090442;
		public static final int right_need_login = 0x7f090443;
		public static final int right_need_login_short = 0x7f090444;
		public static final int right_no_custom = 0x7f090445;
		public static final int right_logout = 0x7f090446;
		public static final int right_logout_ask = 0x7f090447;
		public static final int right_logout_ok = 0x7f090448;
		public static final int right_logout_failed = 0x7f090449;
		public static final int privacy_title = 0x7f09044a;
		public static final int privacy_statement = 0x7f09044b;
		public static final int privacy_terms = 0x7f09044c;
		public static final int privacy_tab_privacy = 0x7f09044d;
		public static final int privacy_tab_terms = 0x7f09044e;
		public static final int privacy_accept = 0x7f09044f;
		public static final int privacy_decline = 0x7f090450;
		public static final int side_title_disclose = 0x7f090451;
		public static final int side_title_ballot = 0x7f090452;
		public static final int side_title_scan = 0x7f090453;
		public static final int reader_tab_columns = 0x7f090454;
		public static final int reader_tab_more = 0x7f090455;
		public static final int reader_back = 0x7f090456;
		public static final int maintain_empty = 0x7f090457;
		public static final int collect_title = 0x7f090458;
		public static final int collect_empty = 0x7f090459;
		public static final int collect_removed = 0x7f09045a;
		public static final int city_title = 0x7f09045b;
		public static final int city_loading = 0x7f09045c;
		public static final int city_empty = 0x7f09045d;
		public static final int city_failed = 0x7f09045e;
		public static final int city_current = 0x7f09045f;
        public static final int setup=0x7f09006a;
        public static final int share_setup=0x7f09006b;    
         public static final int shangcheng=0x7f090077;  
         public static final int zhuanti=0x7f090079;  
         public static final int video=0x7f090078;  
         public static final int weather=0x7f090068;
         public static final int twobar=0x7f090069;
         public static final int side_title_bar = 0x7f090055;
         public static final int show_news_item_abstract = 0x7f09004d;
         public static final int shake2share = 0x7f0900cf;
		public static final int share_mail=0x7f09017a;
		public static final int share_other=0x7f09017b;
		public static final int share_message=0x7f090179;
		public static final int share_tencent=0x7f090178;
		public static final int share_sina=0x7f090177;
		
		public static final int share_sina_weibo=0x7f09018d;
		public static final int share_tencents_weibo=0x7f09018e;
		public static final int share_sinas_weibo=0x7f09018f;
		public static final int share_tencent_weibo=0x7f090190;
		
		public static final int share_sinas_tencentf_weibo=0x7f090191;
		public static final int share_sinaf_tencents_weibo=0x7f090192;
		public static final int share_sources=0x7f090193;
        
	    public static final int share_name=0x7f09020c;
	    public static final int thumb_name=0x7f090183;
	    
		public static final int share_2_weibo=0x7f090176;
		public static final int thumbnailAspectRatio=0x7f0900be;
		public static final int shareText=0x7f0900b1;
		public static final int share_content_short=0x7f090250;
		public static final int share_content=0x7f09024f;
		public static final int sharing=0x7f0900c3;
		public static final int share_to=0x7f0900c4;
		public static final int share_completed=0x7f0900c7;
		public static final int share_canceled=0x7f0900c8;
		public static final int share_failed=0x7f0900cb;
		public static final int shareContentImageSize=0x7f090085;
		public static final int shareImageSizeDefault=0x7f090087;
		public static final int sohusuishenkan=0x7f0900ec;
		public static final int sohumicroblog=0x7f0900eb;
		public static final int shortmessage=0x7f0900ea;
		public static final int sinaweibo=0x7f0900df;
		public static final int wechatfavorite=0x7f0900e4;
		public static final int wechatmoments=0x7f0900e3;
		public static final int wechat=0x7f0900e2;
		public static final int tencentweibo=0x7f0900e0;
		public static final int yixin=0x7f0900fb;
		public static final int yixinmoments=0x7f0900fc;
		public static final int youdao=0x7f0900ef;
		public static final int twitter=0x7f0900e6;
		public static final int wechat_client_inavailable=0x7f0900d4;
		public static final int wechat_client_is_not_installed_correctly=0x7f090266;
		public static final int wechat_client_not_support_following_operation=0x7f090267;
		public static final int yixin_client_inavailable=0x7f0900d9;
		public static final int whatsapp_client_inavailable=0x7f0900dd;
		public static final int wifi_ssid_label=0x7f09020e;
		public static final int wifi_type_label=0x7f09020f;
		public static final int wifi_changing_network=0x7f09020d;
		public static final int searching_=0x7f09011f;
		public static final int search=0x7f090123;
		public static final int select=0x7f090122;
		public static final int strike_out=0x7f090125;
		public static final int submit=0x7f090126;
		public static final int submiting=0x7f090127;
		public static final int search_document=0x7f09011a;
		public static final int search_backwards=0x7f090118;
		public static final int search_forwards=0x7f090119;
		public static final int surface_navigation=0x7f0900b3;
		public static final int topnews_circleplay_time_space=0x7f09009d;
		public static final int top_list_advertisement_count=0x7f0900a7;
		public static final int top_content_advertisement_count=0x7f0900a8;
		public static final int userid_found=0x7f090137;
		public static final int use_login_button=0x7f090112;
		 
		public static final int title_btn_back=0x7f090134;
		public static final int title_btn_share=0x7f090133;
		public static final int title_btn_comment=0x7f090132;
		 
		 public static final int version=0x7f090113;
		 public static final int writting_title=0x7f090140;
		 public static final int writting_title_hint=0x7f090141;
		 public static final int writting_phone_hint=0x7f090142;
		 public static final int writting_name_hint=0x7f090143;
		 public static final int writting_category=0x7f090144;
		 public static final int writting_submint_success=0x7f090145;
		 public static final int writting_submint_unsuccess=0x7f090146;
		 
		 public static final int top_news_id=0x7f09004a;
		 
		 public static final int smssdk_write_mobile_phone=0x7f090028;
		 public static final int smssdk_write_right_mobile_phone=0x7f090029;
		 public static final int smssdk_write_identify_code=0x7f09002a;
		 public static final int smssdk_send_mobile_detail=0x7f09002b;
		 public static final int smssdk_submit=0x7f09002d;
		 public static final int smssdk_unreceive_identify_code=0x7f09002c;
		 public static final int smssdk_your_ccount_is_verified=0x7f090038;
		 public static final int smssdk_add_contact=0x7f090045;
		 public static final int smssdk_virificaition_code_wrong=0x7f090037;
		 public static final int smssdk_virificaition_code_sent=0x7f090036;
		 public static final int smssdk_search_contact=0x7f090035;
		 public static final int smssdk_search=0x7f090034;
		 public static final int smssdk_network_error=0x7f090032;
		 public static final int smssdk_country_not_support_currently=0x7f090033;
		 public static final int smssdk_choose_country=0x7f090031;
		 public static final int smssdk_identify_code=0x7f09002e;
		 public static final int smssdk_receive_msg=0x7f09002f;
		 public static final int smssdk_resend_identify_code=0x7f090030;
		 
		 public static final int smssdk_regist=0x7f090020;
		 public static final int smssdk_back=0x7f09001f;
		 public static final int smssdk_country=0x7f090022;
		 public static final int smssdk_make_sure_country_mobile=0x7f090021;
		 public static final int smssdk_next=0x7f090023;
		 public static final int smssdk_make_sure_mobile_num=0x7f090024;
		 public static final int smssdk_cancel=0x7f090025;
		 public static final int smssdk_ok=0x7f090026;
		 public static final int smssdk_make_sure_mobile_detail=0x7f090027;
		 public static final int smssdk_contacts_in_app=0x7f09003a;
		 public static final int smssdk_contacts_out_app=0x7f09003b;
		 public static final int smssdk_invite=0x7f09003c;
		 public static final int smssdk_send_invitation=0x7f09003d;
		 public static final int smssdk_not_invite=0x7f09003e;
		 public static final int smssdk_contacts_detail=0x7f09003f;
		 public static final int smssdk_contacts_phones=0x7f090040;
		 public static final int smssdk_choice_invite_phones=0x7f090041;
		 public static final int smssdk_invite_content=0x7f090042;
		 
		 public static final int smssdk_error_desc_server_busy=0x7f090000;
		 public static final int smssdk_error_detail_511=0x7f090010;
		 
		 public static final int smssdk_wait=0x7f090044;
		 public static final int smssdk_close_identify_page_dialog=0x7f090043;
		 
		 public static final int smssdk_get_verifycode_frequentlly=0x7f090046;
		 public static final int smssdk_get_phone_verifycode_today_frequentlly=0x7f090047;
		 
		 public static final int title_activity_nine_square_style=0x7f090219;
		 public static final int title_activity_local_service=0x7f09021b;
		 public static final int title_activity_out_web_view=0x7f09021d;
		 
		 public static final int title_activity_food_detail=0x7f090224;
		 public static final int title_activity_join=0x7f090225;
		 public static final int title_activity_web_view_style_login=0x7f090226;
		 public static final int title_activity_setting=0x7f090227;
		 public static final int title_activity_transparent_layer=0x7f090229;
		 public static final int title_activity_font_size=0x7f090228;
		 public static final int share_to_format=0x7f09023a;
		 
		 public static final int share_to_qzone=0x7f09010d;
			public static final int share_to_qq=0x7f09010e;
			public static final int share_to_wechat=0x7f090261;
			public static final int share_to_moment=0x7f090262;
			public static final int share_to_favorite=0x7f090263;
			public static final int share_to_mingdao=0x7f090110;
			public static final int share_to_baidutieba=0x7f09010c;
			public static final int weibo_oauth_regiseter=0x7f0900d1;
			public static final int share_is_url=0x7f090098;
			public static final int weibo_upload_content=0x7f0900d3;
			
			public static final int share_to_qzone_default=0x7f090111;
			
			public static final int wechat_demo_title=0x7f090264;
			public static final int yixin_demo_title=0x7f09026b;
			
			public static final int share_to_yixin=0x7f090268;
			public static final int share_to_yixin_favorite=0x7f09026a;
			public static final int share_to_yixin_moment=0x7f090269;
			
			public static final int scan_title=0x7f090218;
			public static final int sdcard_no_mounted=0x7f090131;
			public static final int select_a_friend=0x7f0900d0;
			public static final int select_one_plat_at_least=0x7f0900c9;
			public static final int share=0x7f0900c5;
			public static final int share_all_weibo=0x7f09018b;
			public static final int share_fail_weibo=0x7f09018c;
			public static final int sm_item_about=0x7f090235;
			public static final int sm_item_auth=0x7f09022c;
			public static final int sm_item_custom_fields=0x7f090230;
			public static final int sm_item_customer=0x7f09022f;
			public static final int sm_item_demo=0x7f09022b;
			public static final int sm_item_fl_tc=0x7f090232;
			public static final int sm_item_fl_weibo=0x7f090231;
			public static final int sm_item_share_view=0x7f090233;
			public static final int sm_item_visit_website=0x7f090234;
			public static final int sm_item_wechat=0x7f09022d;
			public static final int sm_item_yixin=0x7f09022e;
			public static final int smssdk_error_desc_511=0x7f090001;
			public static final int smssdk_error_desc_512=0x7f090002;
			public static final int smssdk_error_desc_513=0x7f090003;
			public static final int smssdk_error_desc_514=0x7f090004;
			public static final int smssdk_error_desc_515=0x7f090005;
			public static final int smssdk_error_desc_516=0x7f090006;
			public static final int smssdk_error_desc_517=0x7f090007;
			public static final int smssdk_error_desc_518=0x7f090008;
			public static final int smssdk_error_desc_519=0x7f090009;
			public static final int smssdk_error_desc_520=0x7f09000a;
			public static final int smssdk_error_desc_521=0x7f09000b;
			public static final int smssdk_error_desc_522=0x7f09000c;
			public static final int smssdk_error_desc_523=0x7f09000d;
			public static final int smssdk_error_desc_524=0x7f09000e;
			public static final int smssdk_error_desc_525=0x7f09000f;
			public static final int smssdk_error_detail_512=0x7f090011;
			public static final int smssdk_error_detail_513=0x7f090012;
			public static final int smssdk_error_detail_514=0x7f090013;
			public static final int smssdk_error_detail_515=0x7f090014;
			public static final int smssdk_error_detail_516=0x7f090015;
			public static final int smssdk_error_detail_517=0x7f090016;
			public static final int smssdk_error_detail_518=0x7f090017;
			public static final int smssdk_error_detail_519=0x7f090018;
			public static final int smssdk_error_detail_520=0x7f090019;
			public static final int smssdk_error_detail_521=0x7f09001a;
			public static final int smssdk_error_detail_522=0x7f09001b;
			public static final int smssdk_error_detail_523=0x7f09001c;
			public static final int smssdk_error_detail_524=0x7f09001d;
			public static final int smssdk_error_detail_525=0x7f09001e;
			public static final int smssdk_user_info_submited=0x7f090039;
			public static final int text_not_found=0x7f09011e;
			public static final int title_is_blank=0x7f09013c;
			public static final int tumblr=0x7f0900f7;
			public static final int update=0x7f090252;
			public static final int video_upload=0x7f09025a;
			public static final int vkontakte=0x7f0900f9;
			public static final int webpage_upload=0x7f09025b;
			public static final int webpage_upload_bitmap=0x7f09025c;
			public static final int webpage_upload_url=0x7f09025d;
			public static final int website=0x7f0900d2;
			public static final int whatsapp=0x7f090102;
		 
		public static final int ContentViewImageSize = 0x7f090048;
		public static final int NewsListImageSize = 0x7f090049;
		public static final int NewsListTopImageSize = 0x7f09004b;
		public static final int SColumnImgSize = 0x7f09004c;
		public static final int ThumbImageSize = 0x7f09004e;
		public static final int app_Id = 0x7f09004f;
		public static final int app_global_address = 0x7f090050;
		public static final int app_name = 0x7f090051;
		public static final int app_title_bar = 0x7f090052;
		public static final int auth_cancel = 0x7f090053;
		public static final int auth_error = 0x7f090054;
		public static final int back_dialog_message = 0x7f090056;
		public static final int back_dialog_title = 0x7f090057;
		public static final int cityCodeDefault = 0x7f090058;
		public static final int cityNameDefault = 0x7f090059;
		public static final int coverFlow = 0x7f09005a;
		public static final int coverflow_item_count = 0x7f09005b;
		public static final int defaultUserName = 0x7f09005c;
		public static final int exit_dialog_message = 0x7f09005d;
		public static final int exit_dialog_title = 0x7f09005e;
		public static final int feedback_check_content = 0x7f09005f;
		public static final int feedback_submit_error = 0x7f090060;
		public static final int feedback_submit_success = 0x7f090061;
		public static final int hasCoverFlowMainView = 0x7f090062;
		public static final int hasMainView = 0x7f090063;
		public static final int hasPrivacyPage = 0x7f090064;
		public static final int has_mainview_notice = 0x7f090065;
		public static final int image_column_columnname = 0x7f090066;
		public static final int image_grid_columnname = 0x7f090067;
		public static final int isHelp = 0x7f09006c;
		public static final int is_app_columns_three = 0x7f09006d;
		public static final int login = 0x7f09006e;
		public static final int login_appkey = 0x7f09006f;
		public static final int login_appsecret = 0x7f090070;
		public static final int logining = 0x7f090071;
		public static final int model = 0x7f090072;
		public static final int modelineSquare = 0x7f090073;
		public static final int more_feedback = 0x7f090074;
		public static final int network_airplane = 0x7f090075;
		public static final int network_error = 0x7f090076;
		public static final int newslist_more_loading_text = 0x7f09007a;
		public static final int newslist_more_text = 0x7f09007b;
		public static final int newssearch = 0x7f09007c;
		public static final int prise_failed = 0x7f09007d;
	}

	public static final class style {
         public static final int TitleImageBack = 0x7f0a0002;
         public static final int newslist_title_textstyle = 0x7f0a0003;
         public static final int NoOverlay=0x7f0a0007;
         public static final int AutoCompleteTextViewLight=0x7f0a0009;
         public static final int CommonDialog=0x7f0a0001;
         public static final int AppTheme=0x7f0a0000;
         public static final int TitleTheme=0x7f0a0006;
         public static final int CommonTitleTheme=0x7f0a0008;
         
         public static final int DigitalTitleImageBack=0x7f0a000c;
         public static final int DigitalTitleImageCommentSub=0x7f0a000f;
         public static final int ModifyUserInfoAppTheme = 0x7f0a001d;
         public static final int  AnimBottom =0x7f0a001e;
         
         public static final int TitleButton=0x7f0a0011;
         
         public static final int  Transparent =0x7f0a001a;
         public static final int  TitleButton_320_480 =0x7f0a0013;
         public static final int  TitleImageCommentSub_320_480 =0x7f0a0010;
         public static final int  TitleImageBack_320_480 =0x7f0a000d;
         
         public static final int CustomWindowTitleBackground=0x7f0a0005;
		/**对于评论等等*/
		public static final int TitleImageBackComment=0x7f0a000b;
		public static final int main_tab_bottom=0x7f0a0014;
		public static final int comment_button_style=0x7f0a0016;
		public static final int comment_button_style_320_480=0x7f0a0017;
		public static final int comment_imagebtn=0x7f0a0018;
		
		public static final int  progressbarStyle_Horizontal_Wanda =0x7f0a0019;
		public static final int mystyle=0x7f0a001c;
		
        public static final int  dot_style =0x7f0a001b;
        
        public static final int Theme_Splash=0x7f0a0021;
	    public static final int XTheme=0x7f0a0020;
	    
	    public static final int PopupAnimation=0x7f0a001f;
	    
        public static final int Theme_Light_NoTitleBar_Workaround=0x7f0a0022;
        public static final int DigitalTitleButton=0x7f0a0012;
        public static final int TitleImageCommentSub=0x7f0a000e;
        public static final int Widget_DropDownItemLight=0x7f0a000a;
        public static final int main_tab_bottom2=0x7f0a0015;
        public static final int newslist_absrtart_textstyle=0x7f0a0004;
	}

	public static final class styleable {
 		public static final int AdBarView_position = 0;
 		public static final int[] AdBarView = { 0x7f010024 };
 		public static final int[] Advert = { 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 };
 		public static final int Advert_time = 0;
 		public static final int Advert_showTime = 1;
 		public static final int Advert_adByColumnId = 2;
 		public static final int Advert_adContinuation = 3;
 		public static final int Advert_startIndex = 4;
 		public static final int Advert_count = 5;
 		
 		public static final int   [] roundedimageview={0x7f010021,
				 			0x7f010022,  
				 			0x7f010023};

		public static final int roundedimageview_border_thickness=0;

		public static final int roundedimageview_border_inside_color=1;

		public static final int roundedimageview_border_outside_color=2;
		public static final int[] SelfAdaptImageview = { 0x7f010025 };
		public static final int SelfAdaptImageview_ratio = 0;
		/** Attributes that can be used with a SlidingMenu. */
		public static final int[] SlidingMenu = {
		        0x7f010000,
		        0x7f010001,
		        0x7f010002,
		        0x7f010003,
		        0x7f010004,
		        0x7f010005,
		        0x7f010006,
		        0x7f010007,
		        0x7f010008,
		        0x7f010009,
		        0x7f01000a,
		        0x7f01000b,
		        0x7f01000c,
		        0x7f01000d,
		};
		public static final int[] TabBar={
											0x7f01000e,
											0x7f01000f,
											0x7f010010,
											0x7f010011,
											0x7f010012,
											0x7f010013,
											0x7f010014,
											0x7f010015,
											0x7f010016
			
			};
		public static final int TabBar_textColor=0;
		public static final int TabBar_textSize=1;
		public static final int TabBar_tabWidth=2;
		public static final int TabBar_tabHeight=3;
		public static final int TabBar_tabSpacing=4;
		public static final int TabBar_tabDrawable=5;
		public static final int TabBar_tabTopDrawable=6;
		public static final int TabBar_tabTopPadding=7;
		public static final int TabBar_tabBottomDrawable=8;
		/** Sets whether the SlidingMenu is in the fading mode or not. */
		public static final int SlidingMenu_fadeEnabled = 10;
		
		

        /** The size of the shadow, in pixels. */
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int[] Gallery = new int[] {
		      android.R.attr.galleryItemBackground
		    };
        public static final int Gallery_android_galleryItemBackground = 0;
        /** The drawable used for the selector. */
	    public static final int SlidingMenu_selectorDrawable = 13;
	    /** The drawable used for the shadow. */
    	public static final int SlidingMenu_shadowDrawable = 8;

        /**
         * Sets the scroll scale of the Above View when the Behind View is revealed.
         */
        public static final int SlidingMenu_behindScrollScale = 5;

        /**
         * Sets whether the SlidingMenu selector is enabled.
         */
        public static final int SlidingMenu_selectorEnabled = 12;

        /**
         * Sets the Above View touch mode.
         */
        public static final int SlidingMenu_touchModeAbove = 6;

        /**
         * Sets the Behind View touch mode.
         */
        public static final int SlidingMenu_touchModeBehind = 7;

	   /**
         * Sets the degree of the fading.
         */
        public static final int SlidingMenu_fadeDegree = 11;
	    /**
         * Sets the Above View of the SlidingMenu.
         */
        public static final int SlidingMenu_viewAbove = 1;

        /**
         * Sets the Behind View of the SlidingMenu.
         */
        public static final int SlidingMenu_viewBehind = 2;

        /**
         * Sets the Behind View offset of the SlidingMenu.
         */
        public static final int SlidingMenu_behindOffset = 3;

        /**
         * Sets the Behind View width of the SlidingMenu.
         */
        public static final int SlidingMenu_behindWidth = 4;
        /**
         * Sets the slide mode of the SlidingMenu.
         */
        public static final int SlidingMenu_slidemode = 0;
        public static final int[] PullToRefresh = new int[] {
		        0x7f010017,
		        0x7f010018,
		        0x7f010019,
		        0x7f01001a
		    };
     		public static final int PullToRefresh_adapterViewBackground = 0;
     		public static final int PullToRefresh_headerBackground = 1;
     		public static final int PullToRefresh_headerTextColor = 2;
     		public static final int PullToRefresh_mode = 3;
     	
     	
         public static final int[] ViewPagerIndicator = {
         	0x7f010026
         };
         public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0;
         
         public static final int[] UnderlinePageIndicator = {
 	        android.R.attr.background,
 	        0x7f010027,
 	        0x7f010028,
 	        0x7f010029,
 	        0x7f01002a
 	    };
         public static final int UnderlinePageIndicator_android_background = 0;
         public static final int UnderlinePageIndicator_selectedColor = 1;
         public static final int UnderlinePageIndicator_fades = 2;
         public static final int UnderlinePageIndicator_fadeDelay = 3;
         public static final int UnderlinePageIndicator_fadeLength = 4;
	}

	public static final class xml {
 	    public static final int setting=0x7f050008;
 	    public static final int share_weibo=0x7f05000b;
 	    public static final int share_list_default=0x7f05000a;  
 	    public static final int digital_list_more=0x7f050000;
 	    public static final int list_interaction_tab=0x7f050001;
 	    public static final int list_more=0x7f050002;
 	    public static final int list_toolbar=0x7f050003;
 	    public static final int list_toolbar_group=0x7f050004;
 	    public static final int listtool_bar_server_base=0x7f050005;
 	    public static final int preferences=0x7f050006;
 	    public static final int right_list=0x7f050007;
 	    public static final int share_list_add=0x7f050009;
	}

	public static final class layout {
		public static final int capture = 0x7f030280;
		public static final int more_list_item = 0x7f030281;
		public static final int interact_item = 0x7f030282;
		public static final int question_item = 0x7f030283;
		public static final int netfriendreply_item = 0x7f030284;
		public static final int image_list_item = 0x7f030285;
		public static final int list_footer_view = 0x7f030180;
		public static final int list_header_refresh = 0x7f030181;
		public static final int news_header_view = 0x7f030182;
		public static final int home_right_view = 0x7f0301a0;
		public static final int home_right_item = 0x7f0301a1;
		public static final int privacy = 0x7f0301a2;
		public static final int android_reader = 0x7f0301a3;
		public static final int out_web_view_host = 0x7f0301a4;
		public static final int maintain_service = 0x7f0301a5;
		public static final int collect_list = 0x7f0301a6;
		public static final int city_change = 0x7f0301a7;
		public static final int city_change_item = 0x7f0301a8;
		public static final int image_view_activity = 0x7f030200;
		public static final int image_grid_fragment = 0x7f030201;
		public static final int image_grid_item = 0x7f030202;
		public static final int ballot_fragment = 0x7f030203;
		public static final int ballot_list_item = 0x7f030204;
		public static final int ballot_option_item = 0x7f030205;
		public static final int disclose_fragment = 0x7f030206;
		public static final int xdkb_comment_list_activity = 0x7f030207;
		public static final int join_activity = 0x7f030208;
		public static final int integralmall_fillinfo = 0x7f030209;
		public static final int integralmall_getexchangecode = 0x7f03020a;
		public static final int member_center_list = 0x7f03020b;
		public static final int member_center_list_item = 0x7f03020c;
		public static final int column_tabs_fragment = 0x7f03020d;
		public static final int digital_newspaper = 0x7f03020e;
		public static final int digital_article_item = 0x7f03020f;
		public static final int mupdf_activity = 0x7f030210;
		public static final int activity_out_web_view = 0x7f030000;
		public static final int activity_search = 0x7f030001;
		public static final int activity_setting = 0x7f030002;
		public static final int activitylist_item = 0x7f030003;
		public static final int addressbook_result_item = 0x7f030004;
		public static final int appraisalandaskanswer_activity = 0x7f030005;
		public static final int appraisalandaskanswer_list_firstitem = 0x7f030006;
		public static final int appraisalandaskanswer_list_seconditem = 0x7f030007;
		public static final int appraisalandaskanswer_list_thirditem = 0x7f030008;
		public static final int ballotlistview_item = 0x7f030009;
		public static final int banner_list_item = 0x7f03000a;
		public static final int capture_result = 0x7f03000b;
		public static final int channel_foursquare = 0x7f03000c;
		public static final int channel_headerview = 0x7f03000d;
		public static final int column_item_grid = 0x7f03000e;
		public static final int column_second_view = 0x7f03000f;
		public static final int comment_list = 0x7f030010;
		public static final int comment_list_item = 0x7f030011;
		public static final int comment_view = 0x7f030012;
		public static final int content_view = 0x7f030013;
		public static final int custom_gridview_item = 0x7f030014;
		public static final int custom_under_gridview_item = 0x7f030015;
		public static final int customcolumn = 0x7f030016;
		public static final int feedback = 0x7f030017;
		public static final int forgetpdactivity = 0x7f030018;
		public static final int help_main = 0x7f030019;
		public static final int home_mainview = 0x7f03001a;
		public static final int homequare = 0x7f03001b;
		public static final int imagelistview_item = 0x7f03001c;
		public static final int inner_web_view = 0x7f03001d;
		public static final int integralmall_gridview_item = 0x7f03001e;
		public static final int layout_gallery = 0x7f03001f;
		public static final int left_item_layout = 0x7f030020;
		public static final int local_column_item = 0x7f030021;
		public static final int main_news = 0x7f030022;
		public static final int main_news_currentcolumn = 0x7f030023;
		public static final int main_newsmorepage = 0x7f030024;
		public static final int maintain_listview_item = 0x7f030025;
		public static final int member_center_activity_fullscreen = 0x7f030026;
		public static final int member_center_mycomment = 0x7f030027;
		public static final int member_center_myhundred = 0x7f030028;
		public static final int member_center_myinfor = 0x7f030029;
		public static final int modify_userinfo_alert_dialog = 0x7f03002a;
		public static final int more = 0x7f03002b;
		public static final int mycomment_listview_item = 0x7f03002c;
		public static final int newlogin = 0x7f03002d;
		public static final int newregister = 0x7f03002e;
		public static final int newregister2 = 0x7f03002f;
		public static final int newsimage_item = 0x7f030030;
		public static final int newslistview_item = 0x7f030031;
		public static final int newslistview_item_isread = 0x7f030032;
		public static final int newslistview_item_special = 0x7f030033;
		public static final int newslistview_item_viewspot = 0x7f030034;
		public static final int set_page_auth = 0x7f030035;
		public static final int side_activity_local_service = 0x7f030036;
		public static final int side_column_local = 0x7f030037;
		public static final int side_fragment_activity = 0x7f030038;
		public static final int side_grid_local_item = 0x7f030039;
		public static final int side_left_list_item = 0x7f03003a;
		public static final int side_main_news = 0x7f03003b;
		public static final int side_news_current_column = 0x7f03003c;
		public static final int sidechannel_activity = 0x7f03003d;
		public static final int sidelistcolumnpage_grid_local_item = 0x7f03003e;
		public static final int sidemain = 0x7f03003f;
		public static final int sort_ballot_activity = 0x7f030040;
		public static final int sort_list = 0x7f030041;
		public static final int special_activity = 0x7f030042;
		public static final int special_column_item = 0x7f030043;
		public static final int special_columnitem_topitem = 0x7f030044;
		public static final int splash = 0x7f030045;
		public static final int store_couponlist_item = 0x7f030046;
		public static final int store_newslistview_item = 0x7f030047;
		public static final int thumb_grid_item = 0x7f030048;
		public static final int title_back_progress = 0x7f030049;
		public static final int app_title_bar = 0x7f030260;
		public static final int video_listview_item = 0x7f03004a;
		public static final int wanda_entry_gridview_item = 0x7f03004b;
		public static final int wanda_shelf_activity = 0x7f03004c;
		public static final int wanda_shelf_gridview = 0x7f03004d;
		public static final int weather_detail = 0x7f03004e;
		public static final int xdkb_comment_list_header = 0x7f03004f;
		public static final int xdkb_hotcomment_list_item = 0x7f030050;
		public static final int xdkb_newcomment_list_item = 0x7f030051;
	}

	public static final class menu {
		public static final int setting = 0x7f060000;
	}
}
