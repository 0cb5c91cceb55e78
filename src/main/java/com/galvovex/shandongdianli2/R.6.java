package com.galvovex.shandongdianli2;

public final class R {
	
    
     public static final class string {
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
 	
     
}
