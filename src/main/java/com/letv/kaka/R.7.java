package com.letv.kaka;

public final class R {
	public static final class string {
		public static final int upgrade_dialog_loading_fail = 0x7f0900b1;
		public static final int upgrade_downloaded_finishing_slience = 0x7f0900b6;
		public static final int upgrade_downloaded_tip = 0x7f0900b3;
		public static final int upgrade_exit = 0x7f0900ac;

		public static final int upgrade_net_null = 0x7f0900a8;

		public static final int upgrade_new_version_upgrade = 0x7f0900ad;

		public static final int upgrade_now = 0x7f0900aa;

		public static final int upgrade_silent_host_downloaded_tip = 0x7f0900b4;

		public static final int upgrade_silent_releated_downloaded_tip = 0x7f0900b5;

		public static final int upgrade_toast_sdcard_lower = 0x7f0900a4;

		public static final int upgrade_toast_sdcard_unavalible = 0x7f090263;

		public static final int upgrade_update_asynctask_downloading = 0x7f0900a7;

		public static final int upgrade_update_finish = 0x7f0900a5;

		public static final int upgrade_update_finish_install = 0x7f0900a6;

		public static final int upgrade_updatedownload_asynctask = 0x7f0900a9;

		public static final int upload_delete = 0x7f09018a;
		public static final int upload_exception = 0x7f0900d9;
		public static final int upload_fail = 0x7f090189;
		public static final int uploading = 0x7f090208;
		public static final int uploadingwaiting = 0x7f090209;

		public static final int user_info = 0x7f09010e;
		public static final int user_info_edit_title = 0x7f0901e8;

		public static final int user_info_update_fail = 0x7f0901fb;
		public static final int user_info_update_success = 0x7f0901fa;
		public static final int video_commeng_send = 0x7f0901b3;
		public static final int video_comment_default = 0x7f0901c9;
		public static final int video_complete = 0x7f0901b0;
		public static final int video_delete_confirm = 0x7f090171;
		public static final int video_detail = 0x7f0901ac;
		public static final int video_detail_has_be_delete = 0x7f0901bc;
		public static final int video_detail_has_report = 0x7f0901ba;
		public static final int video_detail_prase = 0x7f0901c4;
		public static final int video_detail_report = 0x7f0901b8;
		public static final int video_detail_report_success = 0x7f0901b9;
		public static final int video_detail_report_sure = 0x7f0901bb;
		public static final int video_detail_why_be_delete = 0x7f0901bd;

		public static final int video_emoji = 0x7f0901b2;
		public static final int video_has_problem = 0x7f090121;
		public static final int video_input_hint = 0x7f0901c2;
		public static final int video_like_default = 0x7f0901c8;
		public static final int video_load_fail = 0x7f0901c3;
		public static final int video_local_delete_in_transcoding = 0x7f0901c1;
		public static final int video_no_share = 0x7f0901c0;
		public static final int video_on_check = 0x7f0901af;
		public static final int video_online_url_error = 0x7f090172;
		public static final int video_opload_other = 0x7f0901b1;
		public static final int video_publish = 0x7f09015c;
		public static final int video_publish_fail = 0x7f09017e;
		public static final int video_record_fail = 0x7f09012c;
		public static final int video_record_fail_and_try = 0x7f09012e;
		public static final int video_reply = 0x7f0901ca;
		public static final int video_time_default = 0x7f0901c6;
		public static final int video_times = 0x7f0901c7;
		public static final int video_too_short = 0x7f09012a;
		public static final int video_transcoding = 0x7f090093;
		public static final int video_upLoad = 0x7f0901ad;
		public static final int video_upload_other = 0x7f0901ae;
		public static final int video_username_default = 0x7f0901c5;
		public static final int voice_add_tip = 0x7f09022e;
		public static final int voice_nodata = 0x7f0900de;
		public static final int voice_nonet = 0x7f0900df;
		public static final int voice_original = 0x7f09023e;
		public static final int voice_receive_success = 0x7f09022c;
		public static final int voice_receive_tip = 0x7f090221;
		public static final int voice_video_add = 0x7f090224;
		public static final int voice_video_choose = 0x7f090227;
		public static final int voice_video_click = 0x7f090228;
		public static final int voice_video_let_others_send = 0x7f090226;
		public static final int voice_video_liked = 0x7f090223;
		public static final int voice_video_list_empty_tip = 0x7f09022f;
		public static final int voice_video_open_voice = 0x7f09022b;
		public static final int voice_video_recieve = 0x7f090230;
		public static final int voice_video_send = 0x7f090229;
		public static final int voice_video_send_tip = 0x7f090231;
		public static final int voice_video_sending = 0x7f09022a;
		public static final int voice_video_sure_delete = 0x7f090225;
		public static final int voice_video_title = 0x7f090220;
		public static final int voice_voice_sended = 0x7f090222;
		public static final int web_closed = 0x7f0900e6;
		public static final int weibo = 0x7f09009c;
		public static final int weibosdk_demo_toast_auth_canceled = 0x7f090089;
		public static final int weibosdk_demo_toast_auth_failed = 0x7f090088;
		public static final int weibosdk_demo_toast_auth_success = 0x7f090087;
		public static final int weixin = 0x7f09009d;
		public static final int welcome_address = 0x7f09019f;
		public static final int welcome_caogao = 0x7f0901a3;
		public static final int welcome_code = 0x7f090192;
		public static final int welcome_codeerror = 0x7f090194;
		public static final int welcome_codefaild = 0x7f090193;
		public static final int welcome_date = 0x7f09019b;
		public static final int welcome_deletemyvideo = 0x7f090195;
		public static final int welcome_deletesuccess = 0x7f090196;
		public static final int welcome_downloadweibo = 0x7f09019a;
		public static final int welcome_login = 0x7f09018c;
		public static final int welcome_login2 = 0x7f09018e;
		public static final int welcome_loginfaild = 0x7f090199;
		public static final int welcome_longago = 0x7f090191;
		public static final int welcome_message = 0x7f09017f;
		public static final int welcome_message1 = 0x7f090180;
		public static final int welcome_mycaogao = 0x7f0901a4;
		public static final int welcome_mypage = 0x7f0901a5;
		public static final int welcome_myvideo = 0x7f0901a1;
		public static final int welcome_photo = 0x7f09018d;
		public static final int welcome_playtime = 0x7f09019d;
		public static final int welcome_qq = 0x7f0901a8;
		public static final int welcome_share = 0x7f09019e;
		public static final int welcome_shenhefailed = 0x7f090197;
		public static final int welcome_title = 0x7f09019c;
		public static final int welcome_today = 0x7f09018f;
		public static final int welcome_username = 0x7f0901a0;
		public static final int welcome_voice = 0x7f0901a2;
		public static final int welcome_weibo = 0x7f0901a6;
		public static final int welcome_weixin = 0x7f0901a7;
		public static final int welcome_yestoday = 0x7f090190;
		public static final int welcome_zhuanmafailed = 0x7f090198;
		public static final int zone = 0x7f090097;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0002;
		public static final int AppTheme = 0x7f0a0003;
		public static final int ClearDialog = 0x7f0a0087;
		public static final int CustomCheckbox1Theme = 0x7f0a009b;
		public static final int CustomCheckboxRed1Theme = 0x7f0a009c;
		public static final int CustomCheckboxRedTheme = 0x7f0a009a;
		public static final int CustomCheckboxTheme = 0x7f0a0099;
		public static final int CustomDialog = 0x7f0a0097;
		public static final int CustomProgressDialog = 0x7f0a0098;
		public static final int Dialog_Fullscreen = 0x7f0a005b;
		public static final int Dialog_MaskLayer = 0x7f0a005a;
		public static final int EffectFontStyleNormal = 0x7f0a009f;
		public static final int EffectFontStyleNormalInNight = 0x7f0a00a0;
		public static final int EffectFontStyleNormalInRed = 0x7f0a00a3;
		public static final int EffectFontStylePress = 0x7f0a00a1;
		public static final int EffectFontStylePressInNight = 0x7f0a00a2;
		public static final int EffectFontStylePressInNightNormal = 0x7f0a00a4;
		public static final int Indicator_Tabs = 0x7f0a004f;
		public static final int LoadingDialog_Fullscreen = 0x7f0a005c;
		public static final int ProgressBar_Mini = 0x7f0a0085;
		public static final int RecordTopDialogStyle = 0x7f0a0086;
		public static final int TextAppearanceDialogWindowTitle = 0x7f0a009d;
		public static final int ThemeActivity = 0x7f0a006a;
		public static final int ThemeBlack = 0x7f0a0084;
		public static final int ThemeDefault = 0x7f0a0083;
		public static final int Theme_AppStartLoad = 0x7f0a00a6;
		public static final int Theme_FloatActivity = 0x7f0a009e;
		public static final int clearDialogWindowAnim = 0x7f0a007e;
		public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f0a0004;
		public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f0a0005;
		public static final int dialog = 0x7f0a0095;
		public static final int leLicenceDialogTheme = 0x7f0a0000;
		public static final int leLicenceWindowAnimationStyle = 0x7f0a0001;
		public static final int lepai_11_54bceb = 0x7f0a0048;
		public static final int lepai_11_ffffffff = 0x7f0a004b;
		public static final int lepai_16_aeaeae = 0x7f0a006e;
		public static final int lepai_16_ececec = 0x7f0a004d;
		public static final int lepai_19_9a9a9a = 0x7f0a0058;
		public static final int lepai_19_e6e6e6 = 0x7f0a0059;
		public static final int lepai_20_d8d8d8 = 0x7f0a0047;
		public static final int lepai_22_ececec = 0x7f0a006c;

		public static final int lepai_application_theme = 0x7f0a0050;
		public static final int lepai_channel_filter_txt = 0x7f0a004e;

		public static final int lepai_custom_dialog = 0x7f0a0071;
		public static final int lepai_my_null_tip_text = 0x7f0a0070;
		public static final int lepai_pay_main_text = 0x7f0a006d;
		public static final int lepai_pim_list_text = 0x7f0a0069;
		public static final int lepai_text_11_ff8c8888 = 0x7f0a004c;
		public static final int lepai_text_11_ff969696 = 0x7f0a001e;
		public static final int lepai_text_11_ffa1a1a1 = 0x7f0a0027;
		public static final int lepai_text_11_ffadadad = 0x7f0a0049;

		public static final int lepai_text_11_ffdfdfdf = 0x7f0a001d;
		public static final int lepai_text_11_fffb9f38 = 0x7f0a0021;
		public static final int lepai_text_11_ffffffff_shadow = 0x7f0a000d;
		public static final int lepai_text_12_ff333333 = 0x7f0a0020;
		public static final int lepai_text_12_ffadadad = 0x7f0a004a;

		public static final int lepai_text_12_ffffffff = 0x7f0a003c;
		public static final int lepai_text_13_blue_white = 0x7f0a005d;
		public static final int lepai_text_13_darkblue_white = 0x7f0a005e;
		public static final int lepai_text_13_ff000000 = 0x7f0a0037;
		public static final int lepai_text_13_ff00a0e9 = 0x7f0a0034;
		public static final int lepai_text_13_ff2c95d2 = 0x7f0a0035;
		public static final int lepai_text_13_ff393939 = 0x7f0a0025;
		public static final int lepai_text_13_ff5c5c5c = 0x7f0a0057;
		public static final int lepai_text_13_ff623e00 = 0x7f0a0055;
		public static final int lepai_text_13_ff969696 = 0x7f0a0054;
		public static final int lepai_text_13_ffa1a1a1 = 0x7f0a0026;
		public static final int lepai_text_13_ffdfdfdf = 0x7f0a0024;
		public static final int lepai_text_13_ffdfdfdf_shadow = 0x7f0a0008;
		public static final int lepai_text_13_ffeaeaea = 0x7f0a0042;
		public static final int lepai_text_13_ffececec = 0x7f0a0043;
		public static final int lepai_text_13_fff6f6f6 = 0x7f0a0036;
		public static final int lepai_text_13_ffffffff = 0x7f0a0011;
		public static final int lepai_text_13_ffffffff_shadow = 0x7f0a0009;
		public static final int lepai_text_13_green_white = 0x7f0a0060;
		public static final int lepai_text_13_main_white = 0x7f0a0046;
		public static final int lepai_text_13_red_white = 0x7f0a0066;
		public static final int lepai_text_14_ff000000 = 0x7f0a003d;
		public static final int lepai_text_14_ff00a0e9 = 0x7f0a0039;
		public static final int lepai_text_14_ff333333 = 0x7f0a002a;
		public static final int lepai_text_14_ff393939 = 0x7f0a0019;
		public static final int lepai_text_14_ff969696 = 0x7f0a003a;
		public static final int lepai_text_14_ffffffff = 0x7f0a003b;
		public static final int lepai_text_15_blue_white = 0x7f0a0061;
		public static final int lepai_text_15_blue_white_style = 0x7f0a0078;
		public static final int lepai_text_15_blue_white_unenable = 0x7f0a0063;
		public static final int lepai_text_15_darkblue_white = 0x7f0a0062;
		public static final int lepai_text_15_darkblue_white_style = 0x7f0a0079;
		public static final int lepai_text_15_ff000000 = 0x7f0a0040;
		public static final int lepai_text_15_ff00a0e9 = 0x7f0a003f;
		public static final int lepai_text_15_ff0eafa1 = 0x7f0a007a;
		public static final int lepai_text_15_ff393939 = 0x7f0a0018;
		public static final int lepai_text_15_ff3c3c3c = 0x7f0a007d;
		public static final int lepai_text_15_ff5c5c5c = 0x7f0a0044;
		public static final int lepai_text_15_ff623e00 = 0x7f0a0056;
		public static final int lepai_text_15_ff8c8888 = 0x7f0a007b;
		public static final int lepai_text_15_ff969696 = 0x7f0a003e;
		public static final int lepai_text_15_ff999999 = 0x7f0a001f;
		public static final int lepai_text_15_ffa1a1a1 = 0x7f0a0033;
		public static final int lepai_text_15_ffd7d8dc = 0x7f0a007c;
		public static final int lepai_text_15_ffececec = 0x7f0a0041;
		public static final int lepai_text_15_ffffffff = 0x7f0a0038;
		public static final int lepai_text_15_ffffffff_shadow = 0x7f0a000c;
		public static final int lepai_text_15_gray_black = 0x7f0a005f;
		public static final int lepai_text_15_red_white = 0x7f0a0067;
		public static final int lepai_text_15_yellow_white = 0x7f0a0068;
		public static final int lepai_text_17_blue_white = 0x7f0a0064;
		public static final int lepai_text_17_ff00a0e9 = 0x7f0a0051;
		public static final int lepai_text_17_ff333333 = 0x7f0a0029;
		public static final int lepai_text_17_ff969696 = 0x7f0a0052;
		public static final int lepai_text_17_ffffffff = 0x7f0a0065;
		public static final int lepai_text_18_ff000000 = 0x7f0a0016;
		public static final int lepai_text_18_ff393939 = 0x7f0a0015;
		public static final int lepai_text_18_ff616161 = 0x7f0a0053;
		public static final int lepai_text_18_ffdfdfdf = 0x7f0a0028;
		public static final int lepai_text_18_ffdfdfdf_shadow = 0x7f0a0007;
		public static final int lepai_text_18_ffffffff = 0x7f0a0010;
		public static final int lepai_text_18_ffffffff_shadow = 0x7f0a000a;
		public static final int lepai_text_19_ff00a0e9 = 0x7f0a002d;
		public static final int lepai_text_19_fffb9f38 = 0x7f0a002c;
		public static final int lepai_text_20_ff00a0e9 = 0x7f0a0031;
		public static final int lepai_text_20_ff333333 = 0x7f0a0013;
		public static final int lepai_text_20_ff5c5c5c = 0x7f0a0012;
		public static final int lepai_text_20_ffff0000 = 0x7f0a0032;
		public static final int lepai_text_20_ffffffff = 0x7f0a000f;
		public static final int lepai_text_20_ffffffff_shadow = 0x7f0a000b;
		public static final int lepai_text_21_ff000000 = 0x7f0a0014;
		public static final int lepai_text_21_ff00a0e9 = 0x7f0a001c;
		public static final int lepai_text_21_ff393939 = 0x7f0a0017;
		public static final int lepai_text_21_ffa1a1a1 = 0x7f0a001b;
		public static final int lepai_text_28_ffbababa = 0x7f0a0045;
		public static final int lepai_text_30_bold_shadow_ffffff = 0x7f0a000e;
		public static final int lepai_text_30_ffdfdfdf = 0x7f0a0030;
		public static final int lepai_text_30_ffdfdfdf_shadow = 0x7f0a0006;
		public static final int lepai_text_31_ff393939 = 0x7f0a001a;
		public static final int lepai_text_33_fffb9f38 = 0x7f0a002b;
		public static final int lepai_text_34_ff00a0e9 = 0x7f0a002f;
		public static final int lepai_text_45_ff00a0e9 = 0x7f0a002e;
		public static final int lepai_text_8_ff000000 = 0x7f0a0023;
		public static final int lepai_text_8_ffffffff = 0x7f0a0022;
		public static final int letv_application_theme = 0x7f0a0073;
		public static final int listview = 0x7f0a0072;

		public static final int livemybook_btn_style = 0x7f0a006f;
		public static final int loginShareDialog = 0x7f0a007f;
		public static final int previewDialog = 0x7f0a0096;
		public static final int select_portrait_animation = 0x7f0a0089;
		public static final int select_portrait_dialog_style = 0x7f0a0088;
		public static final int share_dialog_Animation = 0x7f0a0074;
		public static final int share_dialog_style = 0x7f0a0075;

		public static final int share_icon = 0x7f0a006b;
		public static final int share_sina_CenterAnimation = 0x7f0a0077;
		public static final int share_sina_dialog_style = 0x7f0a0076;
		public static final int squareTextShadow = 0x7f0a00a5;
		public static final int text_10_000 = 0x7f0a0091;
		public static final int text_10_999 = 0x7f0a008f;
		public static final int text_10_fff = 0x7f0a008a;
		public static final int text_12_000 = 0x7f0a0090;
		public static final int text_12_494949 = 0x7f0a0094;
		public static final int text_12_999 = 0x7f0a008d;
		public static final int text_12_fff = 0x7f0a008c;
		public static final int text_14_999 = 0x7f0a008e;
		public static final int text_15_000 = 0x7f0a0092;
		public static final int text_15_999 = 0x7f0a0093;
		public static final int text_15_fff = 0x7f0a008b;
		public static final int upgrade_CenterAnimation = 0x7f0a0081;

		public static final int upgrade_CustomCheckboxTheme = 0x7f0a0082;

		public static final int upgrade_dialog_style = 0x7f0a0080;
	}

	public static final class styleable {
		public static final int[] Emojicon = { 0x7f01001d };

		public static final int Emojicon_emojiconSize = 0;

		public static final int[] PagerSlidingTabStrip = { 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };

		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_pstsUnderlineWidth = 11;
		public static final int[] PullToRefresh = { 0x7f010104, 0x7f010105, 0x7f010106,
				0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b, 0x7f01010c,
				0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110, 0x7f010111, 0x7f010112,
				0x7f010113, 0x7f010114, 0x7f010115, 0x7f010116 };

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] RoundProgressView = { 0x7f010014, 0x7f010015,
				0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b };

		public static final int RoundProgressView_max = 5;
		public static final int RoundProgressView_roundColor = 0;
		public static final int RoundProgressView_roundProgressColor = 1;
		public static final int RoundProgressView_roundWidth = 2;
		public static final int RoundProgressView_style = 7;
		public static final int RoundProgressView_textColor = 3;
		public static final int RoundProgressView_textIsDisplayable = 6;
		public static final int RoundProgressView_textSize = 4;
		public static final int[] leCheckbox = { 0x7f010000, 0x7f010001, 0x7f010002,
				0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };

		public static final int leCheckbox_leBoxArrowColor = 1;
		public static final int leCheckbox_leBoxArrowColorWithoutBorder = 2;
		public static final int leCheckbox_leBoxInnerPadding = 6;
		public static final int leCheckbox_leBoxIsTextOnRight = 5;
		public static final int leCheckbox_leBoxOnColor = 0;
		public static final int leCheckbox_leBoxSize = 3;
		public static final int leCheckbox_leBoxWithoutBorder = 4;
		public static final int leCheckbox_leTextOnColor = 7;
		public static final int[] roundedimageview = { 0x7f01001e, 0x7f01001f,
				0x7f010020 };

		public static final int roundedimageview_border_inside_color = 1;
		public static final int roundedimageview_border_outside_color = 2;
		public static final int roundedimageview_border_thickness = 0;
		public static final int[] verticaltextview = { 0x7f01001c };

		public static final int verticaltextview_direction = 0;
	}
}
