package com.drarorel.android.epub3;

public final class R {
    private R() {}

    public static final class color {

        public static int blue = 2131099718;

        public static int button_text_colors1 = 2131099730;

        public static int catalog_item_text_colors = 2131099736;

        public static int catalog_item_text_colors1 = 2131099737;

        public static int epub3_button_text_colors2 = 2131099818;

        public static int image_view_bk = 2131099857;

        public static int invisible_color = 2131099858;

        public static int read_button_text_colors = 2131100403;

        public static int transparent = 2131100454;

        public static int tts_button_text_colors = 2131100456;

        public static int epub3_bottom_toolbar_background_color = 2131099817;

        public static int epub3_top_toolbar_background_color = 2131099819;

        private color() {}
    }

    public static final class dimen {

        public static int bottom_toolbar_height = 2131165287;

        public static int bottom_toolbar_icon_height = 2131165288;

        public static int bottom_toolbar_icon_width = 2131165289;

        public static int button_font_size_middle = 2131165291;

        public static int button_small_height = 2131165292;

        public static int font_middle = 2131165440;

        public static int font_small = 2131165452;

        public static int show_note_annot_popup_margin = 2131166294;

        public static int toolbar_gap = 2131166312;

        public static int toolbar_icon_margin = 2131166313;

        public static int toolbar_icon_padding = 2131166314;

        public static int top_toolbar_icon_height = 2131166332;

        public static int top_toolbar_icon_width = 2131166333;

        public static int tts_playbar_bottom_margin = 2131166356;

        private dimen() {}
    }

    public static final class drawable {

        public static int caj_l_back = 2131230929;

        public static int caj_l_bookmark = 2131230932;

        public static int caj_l_bookmark_dark = 2131230933;

        public static int caj_l_delete_trash = 2131230941;

        public static int caj_l_deleteline = 2131230942;

        public static int caj_l_deleteline_dark = 2131230943;

        public static int caj_l_edit = 2131230945;

        public static int caj_l_highlight = 2131230952;

        public static int caj_l_highlight_dark = 2131230953;

        public static int caj_l_menu_share_moments = 2131230963;

        public static int caj_l_menu_share_qq = 2131230964;

        public static int caj_l_menu_share_qqspace = 2131230965;

        public static int caj_l_menu_share_wechat = 2131230966;

        public static int caj_l_menu_share_weibo = 2131230967;

        public static int caj_l_menu_share_xueshuquan = 2131230968;

        public static int caj_l_remarks = 2131231002;

        public static int caj_l_remarks_dark = 2131231003;

        public static int caj_l_share = 2131231017;

        public static int caj_l_underline = 2131231044;

        public static int caj_l_underline_dark = 2131231045;

        public static int caj_lock_locked = 2131231053;

        public static int caj_lock_opened = 2131231054;

        public static int caj_note_edit = 2131231055;

        public static int caj_quote = 2131231056;

        public static int color_all = 2131231063;

        public static int color_blue = 2131231064;

        public static int color_purple = 2131231065;

        public static int color_red = 2131231066;

        public static int color_yellow = 2131231067;

        public static int color_young = 2131231068;

        public static int cursor = 2131231073;

        public static int epub3_button_style4 = 2131231084;

        public static int epub3_button_style5 = 2131231085;

        public static int epub3_listening_pause = 2131231086;

        public static int epub3_listening_play = 2131231087;

        public static int epub3_listening_settings = 2131231088;

        public static int epub3_listening_stop = 2131231089;

        public static int epub3_more_panel = 2131231090;

        public static int epub3_panel = 2131231091;

        public static int epub3_popup_back = 2131231092;

        public static int epub3_popup_close_large = 2131231093;

        public static int epub3_popup_forward = 2131231094;

        public static int epub3_text_select_handle_left = 2131231095;

        public static int epub3_text_select_handle_right = 2131231096;

        public static int epub3_theme_button1 = 2131231097;

        public static int epub3_theme_button2 = 2131231098;

        public static int epub3_theme_button3 = 2131231099;

        public static int epub3_theme_button4 = 2131231100;

        public static int epub3_tts_button_pause = 2131231101;

        public static int epub3_tts_button_play = 2131231102;

        public static int epub3_tts_button_settings = 2131231103;

        public static int epub3_tts_button_stop = 2131231104;

        public static int epub3_write_annotation_button2 = 2131231105;

        public static int ic_arrow_back_grey600 = 2131231137;

        public static int ic_arrow_back_pressed = 2131231138;

        public static int ic_arrow_back_white = 2131231139;

        public static int ic_arrow_forward_grey600 = 2131231141;

        public static int ic_arrow_forward_pressed = 2131231142;

        public static int ic_arrow_forward_white = 2131231143;

        public static int ic_close_large_pressed = 2131231151;

        public static int ic_close_large_white = 2131231152;

        public static int n_close_white = 2131231264;

        public static int n_copy = 2131231265;

        public static int n_explain = 2131231267;

        public static int n_highlight = 2131231268;

        public static int n_picsave = 2131231274;

        public static int n_picsearch = 2131231276;

        public static int n_share_epub = 2131231279;

        public static int n_strikethrough = 2131231280;

        public static int n_translate = 2131231286;

        public static int n_underline = 2131231287;

        private drawable() {}
    }

    public static final class id {

        public static int backToBookView = 2131296386;

        public static int backToBookView1 = 2131296387;

        public static int backToBookView6 = 2131296388;

        public static int backToBookView7 = 2131296389;

        public static int bookPageView = 2131296397;

        public static int bookmarks = 2131296398;

        public static int btn_add_bookmark = 2131296427;

        public static int btn_back = 2131296433;

        public static int btn_catalog = 2131296435;

        public static int btn_comment = 2131296439;

        public static int btn_comment_space = 2131296440;

        public static int btn_display_setting = 2131296445;

        public static int btn_done = 2131296446;

        public static int btn_dummy = 2131296447;

        public static int btn_forum = 2131296451;

        public static int btn_more = 2131296457;

        public static int btn_next_page = 2131296459;

        public static int btn_page_mode_setting = 2131296462;

        public static int btn_prev_page = 2131296464;

        public static int btn_progress = 2131296466;

        public static int btn_read_listening = 2131296467;

        public static int btn_screenshot = 2131296471;

        public static int btn_set_color = 2131296473;

        public static int btn_show_note = 2131296475;

        public static int btn_text_search = 2131296481;

        public static int btn_theme1 = 2131296482;

        public static int btn_theme2 = 2131296483;

        public static int btn_theme3 = 2131296484;

        public static int btn_theme4 = 2131296485;

        public static int btn_theme5 = 2131296486;

        public static int btn_theme_setting = 2131296487;

        public static int button2 = 2131296494;

        public static int cancel = 2131296499;

        public static int close = 2131296531;

        public static int date = 2131296558;

        public static int delete = 2131296565;

        public static int divider = 2131296583;

        public static int divider2 = 2131296584;

        public static int dragLayer = 2131296592;

        public static int edit = 2131296602;

        public static int editText = 2131296605;

        public static int endHandle = 2131296613;

        public static int et_note = 2131296626;

        public static int fontSize = 2131296659;

        public static int icon = 2131296712;

        public static int imageView = 2131296727;

        public static int imageView2 = 2131296728;

        public static int margin = 2131296907;

        public static int metaData = 2131296937;

        public static int metadata_authors = 2131296938;

        public static int metadata_copyright_owner = 2131296939;

        public static int metadata_full_title = 2131296940;

        public static int metadata_isbn = 2131296941;

        public static int metadata_language = 2131296942;

        public static int metadata_modification_date = 2131296943;

        public static int metadata_package_id = 2131296944;

        public static int metadata_source = 2131296945;

        public static int metadata_subjects = 2131296946;

        public static int metadata_subtitle = 2131296947;

        public static int metadata_title = 2131296948;

        public static int moments = 2131296955;

        public static int note = 2131297006;

        public static int note_desc = 2131297007;

        public static int note_title = 2131297012;

        public static int notes = 2131297014;

        public static int pageList = 2131297027;

        public static int page_mode_text = 2131297028;

        public static int page_progress = 2131297029;

        public static int pause = 2131297039;

        public static int play = 2131297044;

        public static int progress_group = 2131297059;

        public static int publish = 2131297063;

        public static int qq = 2131297066;

        public static int qqspace = 2131297067;

        public static int read_mode1 = 2131297071;

        public static int read_mode2 = 2131297072;

        public static int read_mode3 = 2131297073;

        public static int read_mode4 = 2131297074;

        public static int render_parent = 2131297078;

        public static int scrollAuto = 2131297113;

        public static int scrollContinuous = 2131297114;

        public static int scrollDocument = 2131297115;

        public static int scrollSettings = 2131297118;

        public static int scrollView = 2131297119;

        public static int search_close = 2131297128;

        public static int search_next = 2131297135;

        public static int search_panel = 2131297136;

        public static int search_previous = 2131297138;

        public static int setting_group = 2131297166;

        public static int settings = 2131297167;

        public static int share = 2131297170;

        public static int spineItems = 2131297196;

        public static int spreadAuto = 2131297200;

        public static int spreadDouble = 2131297201;

        public static int spreadSettings = 2131297202;

        public static int spreadSingle = 2131297203;

        public static int startHandle = 2131297226;

        public static int stop = 2131297235;

        public static int tab1 = 2131297245;

        public static int tab2 = 2131297246;

        public static int tabhost = 2131297248;

        public static int tableOfContents = 2131297251;

        public static int textView = 2131297273;

        public static int textView1 = 2131297274;

        public static int textView2 = 2131297275;

        public static int title = 2131297296;

        public static int tl_3 = 2131297299;

        public static int toc = 2131297300;

        public static int tv_page = 2131297363;

        public static int tv_text = 2131297403;

        public static int view_doc_content = 2131297448;

        public static int vp_2 = 2131297459;

        public static int webview = 2131297461;

        public static int wechat = 2131297462;

        public static int weibo = 2131297463;

        public static int xueshuquan = 2131297474;

        private id() {}
    }

    public static final class layout {

        public static int book_data = 2131492919;

        public static int book_marks = 2131492920;

        public static int epub3_activity_image = 2131493022;

        public static int epub3_activity_toc_bookmark = 2131493023;

        public static int epub3_activity_web_view = 2131493024;

        public static int epub3_bottom_toolbar = 2131493025;

        public static int epub3_bottom_toolbar_g = 2131493026;

        public static int epub3_bottom_toolbar_s = 2131493027;

        public static int epub3_catalog_view = 2131493028;

        public static int epub3_cataloglist_row = 2131493029;

        public static int epub3_more_panel = 2131493030;

        public static int epub3_note_edit = 2131493031;

        public static int epub3_note_view = 2131493032;

        public static int epub3_notelist_row = 2131493033;

        public static int epub3_page_mode_panel = 2131493034;

        public static int epub3_search_popup = 2131493035;

        public static int epub3_selection_drag_layer = 2131493036;

        public static int epub3_show_annotation = 2131493037;

        public static int epub3_top_toolbar = 2131493038;

        public static int epub3_tts_view = 2131493039;

        public static int epub3_view_doc_content_nav_new = 2131493040;

        public static int epub3_viewer_settings = 2131493041;

        public static int epub3_write_annotation = 2131493042;

        public static int meta_data = 2131493116;

        public static int spine_items = 2131493185;

        public static int table_of_contents = 2131493189;

        private layout() {}
    }

    public static final class string {

        public static int add_bookmark = 2131820571;

        public static int annotation = 2131820609;

        public static int auto = 2131820612;

        public static int color = 2131820643;

        public static int container_list_title = 2131820649;

        public static int continuous = 2131820650;

        public static int delete_bookmark = 2131820651;

        public static int done = 2131820654;

        public static int double_ = 2131820656;

        public static int fontSize = 2131820672;

        public static int generic_cancel = 2131820674;

        public static int generic_ok = 2131820675;

        public static int list_of_figures = 2131820715;

        public static int list_of_illustrations = 2131820716;

        public static int list_of_landmarks = 2131820717;

        public static int list_of_tables = 2131820718;

        public static int margin = 2131820736;

        public static int metadata = 2131820759;

        public static int metadata_authors = 2131820760;

        public static int metadata_copyright_owner = 2131820761;

        public static int metadata_full_title = 2131820762;

        public static int metadata_isbn = 2131820763;

        public static int metadata_language = 2131820764;

        public static int metadata_modification_date = 2131820765;

        public static int metadata_package_id = 2131820766;

        public static int metadata_source = 2131820767;

        public static int metadata_subjects = 2131820768;

        public static int metadata_subtitle = 2131820769;

        public static int metadata_title = 2131820770;

        public static int note = 2131820844;

        public static int notes = 2131820845;

        public static int page_list = 2131820847;

        public static int scrollMode = 2131820863;

        public static int settings = 2131820882;

        public static int single = 2131820888;

        public static int spine_items = 2131820892;

        public static int syntheticSpread = 2131821093;

        public static int table_of_contents = 2131821094;

        public static int text_add_bookmark = 2131821102;

        public static int text_back = 2131821105;

        public static int text_bookmark = 2131821106;

        public static int text_catalog = 2131821117;

        public static int text_change = 2131821118;

        public static int text_comments = 2131821152;

        public static int text_copy = 2131821154;

        public static int text_copy_annot_text = 2131821156;

        public static int text_copy_text = 2131821157;

        public static int text_copytext_prompt = 2131821158;

        public static int text_delete = 2131821162;

        public static int text_delete_prompt = 2131821164;

        public static int text_dictionary = 2131821180;

        public static int text_display_setting = 2131821182;

        public static int text_edit = 2131821199;

        public static int text_edit_note = 2131821200;

        public static int text_explain = 2131821204;

        public static int text_font_size = 2131821234;

        public static int text_forum = 2131821253;

        public static int text_highlight = 2131821258;

        public static int text_info = 2131821272;

        public static int text_moments = 2131821291;

        public static int text_more = 2131821292;

        public static int text_next_page = 2131821295;

        public static int text_not_found = 2131821305;

        public static int text_prev_page = 2131821316;

        public static int text_progress = 2131821318;

        public static int text_publish = 2131821321;

        public static int text_publish_hint = 2131821322;

        public static int text_publish_hint1 = 2131821323;

        public static int text_publish_private = 2131821324;

        public static int text_publish_private_prompt = 2131821325;

        public static int text_publish_private_prompt_title = 2131821326;

        public static int text_publish_public = 2131821327;

        public static int text_qq = 2131821328;

        public static int text_qqspace = 2131821329;

        public static int text_question = 2131821330;

        public static int text_read_mode = 2131821332;

        public static int text_read_mode0 = 2131821333;

        public static int text_read_mode1 = 2131821334;

        public static int text_read_mode2 = 2131821335;

        public static int text_read_mode3 = 2131821336;

        public static int text_read_mode4 = 2131821337;

        public static int text_save = 2131821347;

        public static int text_screenshot = 2131821348;

        public static int text_search = 2131821354;

        public static int text_search_in_fulltext = 2131821355;

        public static int text_search_input_prompt = 2131821356;

        public static int text_share = 2131821367;

        public static int text_show_note = 2131821369;

        public static int text_theme = 2131821386;

        public static int text_theme1_name = 2131821387;

        public static int text_theme2_name = 2131821388;

        public static int text_theme3_name = 2131821389;

        public static int text_theme4_name = 2131821390;

        public static int text_tts_pause = 2131821404;

        public static int text_tts_play = 2131821405;

        public static int text_tts_settings = 2131821406;

        public static int text_tts_stop = 2131821407;

        public static int text_underline = 2131821410;

        public static int text_wechat = 2131821415;

        public static int text_weibo = 2131821416;

        public static int text_write_annotation = 2131821417;

        public static int text_xueshuquan = 2131821418;

        public static int title = 2131821419;

        public static int title_activity_image = 2131821420;

        public static int tts_finish = 2131821426;

        public static int tts_from_cur_page = 2131821427;

        public static int tts_from_head = 2131821428;

        public static int tts_from_latest = 2131821429;

        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme = 2131886094;

        public static int AppTheme = 2131886095;

        public static int Transparent = 2131887050;

        private style() {}
    }
}
