package com.pelterel.kik.video;

public final class R {
    public static final class attr {
        public static final int vpiCirclePageIndicatorStyle = 0x7f010000;
        public static final int vpiLinePageIndicatorStyle = 0x7f010001;
        public static final int vpiTitlePageIndicatorStyle = 0x7f010002;
        public static final int vpiTabPageIndicatorStyle = 0x7f010003;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010004;
        public static final int centered = 0x7f010005;
        public static final int selectedColor = 0x7f010006;
        public static final int strokeWidth = 0x7f010007;
        public static final int unselectedColor = 0x7f010008;
        public static final int fillColor = 0x7f010009;
        public static final int pageColor = 0x7f01000a;
        public static final int radius = 0x7f01000b;
        public static final int snap = 0x7f01000c;
        public static final int strokeColor = 0x7f01000d;
        public static final int lineWidth = 0x7f01000e;
        public static final int gapWidth = 0x7f01000f;
        public static final int clipPadding = 0x7f010010;
        public static final int footerColor = 0x7f010011;
        public static final int footerLineHeight = 0x7f010012;
        public static final int footerIndicatorStyle = 0x7f010013;
        public static final int footerIndicatorHeight = 0x7f010014;
        public static final int footerIndicatorUnderlinePadding = 0x7f010015;
        public static final int footerPadding = 0x7f010016;
        public static final int selectedBold = 0x7f010017;
        public static final int titlePadding = 0x7f010018;
        public static final int topPadding = 0x7f010019;
        public static final int fades = 0x7f01001a;
        public static final int fadeDelay = 0x7f01001b;
        public static final int fadeLength = 0x7f01001c;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered = 0x7f060000;
        public static final int default_circle_indicator_snap = 0x7f060001;
        public static final int default_line_indicator_centered = 0x7f060002;
        public static final int default_title_indicator_selected_bold = 0x7f060003;
        public static final int default_underline_indicator_fades = 0x7f060004;
        public static final int isLarge = 0x7f060005;
        public static final int ga_debug = 0x7f060006;
        public static final int ga_auto_activity_tracking = 0x7f060007;
        public static final int ga_dryRun = 0x7f060008;
    }
    public static final class color {
        public static final int vpi__background_holo_dark = 0x7f050000;
        public static final int vpi__background_holo_light = 0x7f050001;
        public static final int vpi__bright_foreground_holo_dark = 0x7f050002;
        public static final int vpi__bright_foreground_holo_light = 0x7f050003;
        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f050004;
        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f050005;
        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f050006;
        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f050007;
        public static final int default_circle_indicator_fill_color = 0x7f050008;
        public static final int default_circle_indicator_page_color = 0x7f050009;
        public static final int default_circle_indicator_stroke_color = 0x7f05000a;
        public static final int default_line_indicator_selected_color = 0x7f05000b;
        public static final int default_line_indicator_unselected_color = 0x7f05000c;
        public static final int default_title_indicator_footer_color = 0x7f05000d;
        public static final int default_title_indicator_selected_color = 0x7f05000e;
        public static final int default_title_indicator_text_color = 0x7f05000f;
        public static final int default_underline_indicator_selected_color = 0x7f050010;
        public static final int video_for_kik_blue = 0x7f050011;
        public static final int video_for_kik_blue_dark = 0x7f050012;
        public static final int white = 0x7f050013;
        public static final int greeey = 0x7f050014;
        public static final int gradient_start = 0x7f050015;
        public static final int gradient_end = 0x7f050016;
        public static final int vpi__dark_theme = 0x7f050017;
        public static final int vpi__light_theme = 0x7f050018;
    }
    public static final class dimen {
        public static final int default_circle_indicator_radius = 0x7f080000;
        public static final int default_circle_indicator_stroke_width = 0x7f080001;
        public static final int default_line_indicator_line_width = 0x7f080002;
        public static final int default_line_indicator_gap_width = 0x7f080003;
        public static final int default_line_indicator_stroke_width = 0x7f080004;
        public static final int default_title_indicator_clip_padding = 0x7f080005;
        public static final int default_title_indicator_footer_line_height = 0x7f080006;
        public static final int default_title_indicator_footer_indicator_height = 0x7f080007;
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f080008;
        public static final int default_title_indicator_footer_padding = 0x7f080009;
        public static final int default_title_indicator_text_size = 0x7f08000a;
        public static final int default_title_indicator_title_padding = 0x7f08000b;
        public static final int default_title_indicator_top_padding = 0x7f08000c;
    }
    public static final class drawable {
        public static final int abtile = 0x7f020000;
        public static final int bg_camera_pattern = 0x7f020001;
        public static final int bg_striped_img = 0x7f020002;
        public static final int bgtile = 0x7f020003;
        public static final int blue_button = 0x7f020004;
        public static final int btn_shutter_video = 0x7f020005;
        public static final int btn_shutter_video_recording = 0x7f020006;
        public static final int btn_video_shutter_holo = 0x7f020007;
        public static final int btn_video_shutter_pressed_holo = 0x7f020008;
        public static final int btn_video_shutter_recording_holo = 0x7f020009;
        public static final int btn_video_shutter_recording_pressed_holo = 0x7f02000a;
        public static final int camera_toggle = 0x7f02000b;
        public static final int catalog = 0x7f02000c;
        public static final int catalog_land = 0x7f02000d;
        public static final int control_bg = 0x7f02000e;
        public static final int directory_icon = 0x7f02000f;
        public static final int directory_up = 0x7f020010;
        public static final int file_icon = 0x7f020011;
        public static final int film = 0x7f020012;
        public static final int film2 = 0x7f020013;
        public static final int film2_default = 0x7f020014;
        public static final int ic_action_search = 0x7f020015;
        public static final int ic_launcher = 0x7f020016;
        public static final int ic_launcher_web = 0x7f020017;
        public static final int ic_menu_share_holo_light = 0x7f020018;
        public static final int ic_rotate_camera_disabled_holo_dark = 0x7f020019;
        public static final int ic_rotate_camera_holo_dark = 0x7f02001a;
        public static final int ic_rotate_camera_pressed_holo_dark = 0x7f02001b;
        public static final int ic_videolist_delete = 0x7f02001c;
        public static final int ic_videolist_kik = 0x7f02001d;
        public static final int ic_videolist_playicon = 0x7f02001e;
        public static final int kik = 0x7f02001f;
        public static final int list_bg_light = 0x7f020020;
        public static final int listtitlegrad = 0x7f020021;
        public static final int logo_highres = 0x7f020022;
        public static final int play = 0x7f020023;
        public static final int play_down = 0x7f020024;
        public static final int play_icon = 0x7f020025;
        public static final int rec = 0x7f020026;
        public static final int rec_down = 0x7f020027;
        public static final int record_icon = 0x7f020028;
        public static final int stop = 0x7f020029;
        public static final int stop_down = 0x7f02002a;
        public static final int upgrade = 0x7f02002b;
        public static final int videocam = 0x7f02002c;
        public static final int videocam_land = 0x7f02002d;
        public static final int vpi__tab_indicator = 0x7f02002e;
        public static final int vpi__tab_selected_focused_holo = 0x7f02002f;
        public static final int vpi__tab_selected_holo = 0x7f020030;
        public static final int vpi__tab_selected_pressed_holo = 0x7f020031;
        public static final int vpi__tab_unselected_focused_holo = 0x7f020032;
        public static final int vpi__tab_unselected_holo = 0x7f020033;
        public static final int vpi__tab_unselected_pressed_holo = 0x7f020034;
        public static final int wallpaper_escape = 0x7f020035;
    }
    public static final class id {
        public static final int none = 0x7f0c0000;
        public static final int triangle = 0x7f0c0001;
        public static final int underline = 0x7f0c0002;
        public static final int titles = 0x7f0c0003;
        public static final int viewPager = 0x7f0c0004;
        public static final int adView = 0x7f0c0005;
        public static final int mainKikVideoIcon = 0x7f0c0006;
        public static final int sendVideoTitle = 0x7f0c0007;
        public static final int sendVideoFromCamera = 0x7f0c0008;
        public static final int sendVideoFromGallery = 0x7f0c0009;
        public static final int control_flip_camera = 0x7f0c000a;
        public static final int video_time = 0x7f0c000b;
        public static final int mybutton = 0x7f0c000c;
        public static final int imagewrap = 0x7f0c000d;
        public static final int filelist_icon = 0x7f0c000e;
        public static final int filelist_toprow = 0x7f0c000f;
        public static final int filelist_share = 0x7f0c0010;
        public static final int filelist_share2 = 0x7f0c0011;
        public static final int filelist_share3 = 0x7f0c0012;
        public static final int upgrade_btn = 0x7f0c0013;
        public static final int videoview = 0x7f0c0014;
        public static final int menu_settings = 0x7f0c0015;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f070000;
        public static final int default_title_indicator_footer_indicator_style = 0x7f070001;
        public static final int default_underline_indicator_fade_delay = 0x7f070002;
        public static final int default_underline_indicator_fade_length = 0x7f070003;
        public static final int ga_dispatchPeriod = 0x7f070004;
    }
    public static final class layout {
        public static final int activity_kik_video_main = 0x7f030000;
        public static final int activity_receive_kik_video = 0x7f030001;
        public static final int activity_send_kik_video = 0x7f030002;
        public static final int control_layer = 0x7f030003;
        public static final int filelist = 0x7f030004;
        public static final int filelist_item = 0x7f030005;
        public static final int upgrade = 0x7f030006;
        public static final int videocapture = 0x7f030007;
    }
    public static final class menu {
        public static final int activity_kik_video_main = 0x7f0b0000;
        public static final int activity_receive_kik_video = 0x7f0b0001;
    }
    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int activity_name = 0x7f0a0001;
        public static final int menu_settings = 0x7f0a0002;
        public static final int title_activity_kik_video_main = 0x7f0a0003;
        public static final int title_activity_receive_kik_video = 0x7f0a0004;
        public static final int record_button_cd = 0x7f0a0005;
        public static final int flip_camera_cd = 0x7f0a0006;
        public static final int settings_opensource = 0x7f0a0007;
        public static final int settings_opensource_summary = 0x7f0a0008;
        public static final int prefs_title = 0x7f0a0009;
        public static final int prefs_background_sectiontitle = 0x7f0a000a;
        public static final int prefs_video_length = 0x7f0a000b;
        public static final int prefs_video_length_desc = 0x7f0a000c;
        public static final int prefs_hq_video = 0x7f0a000d;
        public static final int prefs_hq_video_desc = 0x7f0a000e;
        public static final int prefs_disableads = 0x7f0a000f;
        public static final int prefs_disableads_desc = 0x7f0a0010;
        public static final int no_videos_to_show = 0x7f0a0011;
        public static final int ga_api_key = 0x7f0a0012;
        public static final int kik_a_video_to_a_friend = 0x7f0a0013;
        public static final int capture_video = 0x7f0a0015;
        public static final int video_from_gallery = 0x7f0a0014;
        public static final int main_logo_content_description = 0x7f0a0016;
        public static final int btnlabel_purchased = 0x7f0a0017;
        public static final int btnlabel_notpurchased = 0x7f0a0018;
        public static final int billing_not_supported_title = 0x7f0a0019;
        public static final int billing_not_supported_message = 0x7f0a001a;
        public static final int billing_item_unavailable = 0x7f0a001b;
        public static final int billing_item_unavailable_message = 0x7f0a001c;
        public static final int billing_unexpected_error = 0x7f0a001d;
        public static final int billing_unexpected_error_message = 0x7f0a001e;
        public static final int inapp_purchase_msg = 0x7f0a001f;
        public static final int inapp_cancel_msg = 0x7f0a0020;
        public static final int inapp_cancel_dialogmsg = 0x7f0a0021;
        public static final int inapp_error_msg = 0x7f0a0022;
        public static final int inapp_processing_payment = 0x7f0a0023;
        public static final int upgrade_preview_cd = 0x7f0a0024;
        public static final int written_by_chilis_apps = 0x7f0a0025;
        public static final int check_out_our_other_apps = 0x7f0a0026;
        public static final int settings_video_for_kik_version = 0x7f0a0027;
        public static final int settings_copyright = 0x7f0a0028;
        public static final int settings_enables_enhanced_video_settings = 0x7f0a0029;
        public static final int dialog_delete_video = 0x7f0a002a;
        public static final int dialog_delete_video_msg = 0x7f0a002b;
        public static final int videolist_video_icon = 0x7f0a002c;
    }
    public static final class style {
        public static final int AppTheme = 0x7f090004;
        public static final int NoTitleTheme = 0x7f090005;
        public static final int NoAbTheme = 0x7f090006;
        public static final int ActionBar = 0x7f090007;
        public static final int CustomTitleText = 0x7f090008;
        public static final int Theme_PageIndicatorDefaults = 0x7f090000;
        public static final int Widget = 0x7f090001;
        public static final int Widget_TabPageIndicator = 0x7f090002;
        public static final int TextAppearance_TabPageIndicator = 0x7f090003;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator = { 0x010100c4, 0x7f010005, 0x7f010007, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#strokeWidth}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_strokeWidth = 2;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#centered}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_centered = 1;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#snap}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_snap = 6;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#fillColor}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_fillColor = 3;
        /**  <p>
         *    This symbol is the offset where the {@link android.R.attr#orientation}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_android_orientation = 0;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#pageColor}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_pageColor = 4;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#radius}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_radius = 5;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#strokeColor}
         *    attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int[] LinePageIndicator = { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f01000e, 0x7f01000f };
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#centered}
         *    attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_centered = 0;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#selectedColor}
         *    attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_selectedColor = 1;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#strokeWidth}
         *    attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_strokeWidth = 2;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#lineWidth}
         *    attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_lineWidth = 4;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#gapWidth}
         *    attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_gapWidth = 5;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#unselectedColor}
         *    attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static final int LinePageIndicator_unselectedColor = 3;
        public static final int[] TitlePageIndicator = { 0x01010095, 0x01010098, 0x7f010006, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019 };
        /**  <p>
         *    This symbol is the offset where the {@link android.R.attr#textSize}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_android_textSize = 0;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#clipPadding}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_clipPadding = 3;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#titlePadding}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_titlePadding = 11;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#selectedBold}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_selectedBold = 10;
        /**  <p>
         *    This symbol is the offset where the {@link android.R.attr#textColor}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_android_textColor = 1;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#selectedColor}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_selectedColor = 2;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#footerLineHeight}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerLineHeight = 5;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#footerIndicatorStyle}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#topPadding}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_topPadding = 12;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#footerIndicatorHeight}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerIndicatorHeight = 7;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#footerIndicatorUnderlinePadding}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#footerPadding}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerPadding = 9;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#footerColor}
         *    attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int[] UnderlinePageIndicator = { 0x7f010006, 0x7f01001a, 0x7f01001b, 0x7f01001c };
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#fades}
         *    attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_fades = 1;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#fadeDelay}
         *    attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_fadeDelay = 2;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#fadeLength}
         *    attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_fadeLength = 3;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#selectedColor}
         *    attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static final int UnderlinePageIndicator_selectedColor = 0;
        public static final int[] ViewPagerIndicator = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#vpiCirclePageIndicatorStyle}
         *    attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#vpiLinePageIndicatorStyle}
         *    attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#vpiTitlePageIndicatorStyle}
         *    attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#vpiTabPageIndicatorStyle}
         *    attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        /**  <p>
         *    This symbol is the offset where the {@link com.pelterel.kik.video.R.attr#vpiUnderlinePageIndicatorStyle}
         *    attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
    }
    public static final class xml {
        public static final int amazonsettings = 0x7f040000;
        public static final int settings = 0x7f040001;
    }
}
