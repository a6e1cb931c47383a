/*
 * Copies resource ids from the generated R class into five nested holders grouped by resource
 * type: layouts, view ids, strings, styles and animations. Each field reads the one R entry of the
 * same name and type, so a holder constant and its R field carry the same int. Every field names
 * an R entry directly, so deleting or renaming a resource breaks compilation here until the
 * matching field is edited. The ints are assigned by the Android resource build and can change
 * between builds, so they suit runtime lookups but should not be persisted.
 */
package com.student.studio.androidlib;

/**
 * Whether these fields are compile-time constants depends on R. If the generated R fields are
 * final, javac inlines them. If they are not final, which is how library modules generate them,
 * each field is set when its nested class initializes and cannot serve as a switch case label.
 */
public final class ResourceIds {
    /**
     * Layout ids, the kind passed to setContentView or LayoutInflater.inflate. top_bar,
     * menu_frame, menu_frame_two and content_frame also appear in ViewIds. Those are separate
     * R.layout and R.id entries with different ints, so pass the layout holder to inflate and the
     * view holder to findViewById.
     */
    public static final class LayoutIds {
        /**
         * R.layout.top_bar is a layout id; ViewIds.top_bar and ViewIds.topbar are two further,
         * distinct view ids.
         */
        public static final int top_bar = R.layout.top_bar;
        public static final int layout_item = R.layout.layout_item;
        public static final int activity_studio = R.layout.activity_studio;
        public static final int menu_frame_two = R.layout.menu_frame_two;
        public static final int list = R.layout.list;
        public static final int activity_ads_2_ = R.layout.activity_ads_2_;
        public static final int menu_frame = R.layout.menu_frame;
        public static final int activity_ads_1b_ = R.layout.activity_ads_1b_;
        public static final int content_frame = R.layout.content_frame;
        public static final int activity_ads_1_ = R.layout.activity_ads_1_;
        /**
         * item_app, item_apps, item_apps_gris, item_apps_gris_menu_right and item_apps_grid_more
         * are five separate layouts whose names differ only slightly, so match the exact name when
         * choosing one.
         */
        public static final int item_apps_grid_more = R.layout.item_apps_grid_more;
        public static final int activity_ads_1c_ = R.layout.activity_ads_1c_;
        public static final int item_app = R.layout.item_app;

        public static final int item_apps_gris = R.layout.item_apps_gris;
        /**
         * After one of these layouts is inflated, findViewById with a ViewIds constant returns
         * null unless that layout or one it includes declares that id.
         */
        public static final int dialog_exit_app = R.layout.dialog_exit_app;
        public static final int item_apps_gris_menu_right = R.layout.item_apps_gris_menu_right;
        public static final int popup_ads_inapp = R.layout.popup_ads_inapp;
        public static final int popup_rate = R.layout.popup_rate;
        public static final int item_apps = R.layout.item_apps;
        public static final int popup_about = R.layout.popup_about;
    }

    /**
     * View ids for findViewById and setId. An R.id entry is generated for every
     * android:id="@+id/..." in any merged layout. One is also generated for each enum or flag
     * value declared on a custom attribute, so not every constant here necessarily names a view in
     * some layout.
     */
    public static final class ViewIds {
        /**
         * topbar and the later top_bar are different ids; a view declared with one is not found by
         * a lookup with the other.
         */
        public static final int topbar = R.id.topbar;
        public static final int none = R.id.none;
        public static final int holo_dark = R.id.holo_dark;
        public static final int hybrid = R.id.hybrid;
        public static final int holo_light = R.id.holo_light;
        public static final int imageViewDownload = R.id.imageViewDownload;
        public static final int monochrome = R.id.monochrome;
        /**
         * Resource ids within a type need not be consecutive or follow name order, so never derive
         * one id from another by arithmetic; this holds for the spb_interpolator_* group and every
         * other group of similar names.
         */
        public static final int spb_interpolator_decelerate = R.id.spb_interpolator_decelerate;
        public static final int grid_item_des = R.id.grid_item_des;
        public static final int strict_sandbox = R.id.strict_sandbox;
        public static final int dialog_about_confim_oke = R.id.dialog_about_confim_oke;
        public static final int dialog_confim_moreapp = R.id.dialog_confim_moreapp;
        public static final int onMove = R.id.onMove;
        public static final int grid = R.id.grid;
        public static final int imageButtonFilterGame = R.id.imageButtonFilterGame;
        public static final int dialog_pop_inapp_confim_never = R.id.dialog_pop_inapp_confim_never;
        public static final int normal = R.id.normal;
        public static final int imageView_app_1 = R.id.imageView_app_1;
        public static final int menu_frame_two = R.id.menu_frame_two;
        public static final int spb_interpolator_acceleratedecelerate = R.id.spb_interpolator_acceleratedecelerate;
        public static final int selectionDetails = R.id.selectionDetails;
        public static final int grayscale = R.id.grayscale;
        public static final int item_5 = R.id.item_5;
        public static final int logo_textView = R.id.logo_textView;
        public static final int grid_item_image = R.id.grid_item_image;
        public static final int dialog_pop_inapp_confim_oke = R.id.dialog_pop_inapp_confim_oke;
        public static final int dialog_confim_back = R.id.dialog_confim_back;
        public static final int buyButton = R.id.buyButton;
        public static final int clickRemove = R.id.clickRemove;
        public static final int btn_dialog_rate_rate = R.id.btn_dialog_rate_rate;
        public static final int spb_interpolator_linear = R.id.spb_interpolator_linear;
        public static final int dialog_about_confim_more_app = R.id.dialog_about_confim_more_app;
        public static final int spb_interpolator_accelerate = R.id.spb_interpolator_accelerate;
        public static final int book_now = R.id.book_now;
        public static final int dialog_pop_inapp_confim_back = R.id.dialog_pop_inapp_confim_back;
        public static final int scrollView1 = R.id.scrollView1;
        public static final int dialog_confim_oke = R.id.dialog_confim_oke;
        public static final int tv_dialog_rate_smg = R.id.tv_dialog_rate_smg;
        public static final int menu_frame = R.id.menu_frame;
        /**
         * Like match_parent further down, this is an R.id value, not a LayoutParams size. It must
         * not be passed where a width or height is expected, because LayoutParams.MATCH_PARENT and
         * WRAP_CONTENT are the negative constants -1 and -2.
         */
        public static final int wrap_content = R.id.wrap_content;
        public static final int btn_dialog_rate_later = R.id.btn_dialog_rate_later;
        public static final int imageButtonFilterAll = R.id.imageButtonFilterAll;
        public static final int satellite = R.id.satellite;
        public static final int viewtop = R.id.viewtop;
        public static final int item_free_app_container = R.id.item_free_app_container;
        public static final int content_frame = R.id.content_frame;
        public static final int sandbox = R.id.sandbox;
        public static final int view1 = R.id.view1;
        public static final int layoutFilter = R.id.layoutFilter;
        public static final int item_7 = R.id.item_7;
        public static final int grid_item_label = R.id.grid_item_label;
        /**
         * This is the app's R.id.button1, a different int from the platform's
         * android.R.id.button1, which AlertDialog uses for its positive button.
         */
        public static final int button1 = R.id.button1;
        public static final int item_2 = R.id.item_2;
        public static final int item_3 = R.id.item_3;
        public static final int imageViewPopInappIconApp = R.id.imageViewPopInappIconApp;
        public static final int onLongPress = R.id.onLongPress;
        public static final int dialog_confirm_root = R.id.dialog_confirm_root;
        public static final int imageButtonFilterApp = R.id.imageButtonFilterApp;
        public static final int item_6 = R.id.item_6;
        public static final int ExitTitle = R.id.ExitTitle;
        public static final int terrain = R.id.terrain;
        public static final int imageView2 = R.id.imageView2;
        public static final int vvvv_dialog_buy_1 = R.id.vvvv_dialog_buy_1;
        public static final int textViewPopInappMessage = R.id.textViewPopInappMessage;
        public static final int btn_dialog_rate_no = R.id.btn_dialog_rate_no;
        public static final int imageView1 = R.id.imageView1;
        public static final int classic = R.id.classic;
        public static final int item_4 = R.id.item_4;
        public static final int textView_app_2 = R.id.textView_app_2;
        public static final int dialog_aout_confim_send_email = R.id.dialog_aout_confim_send_email;
        public static final int AboutTitle = R.id.AboutTitle;
        public static final int textView1 = R.id.textView1;
        public static final int textView_app_1 = R.id.textView_app_1;
        public static final int flingRemove = R.id.flingRemove;
        public static final int textViewAboutApp = R.id.textViewAboutApp;
        public static final int production = R.id.production;
        public static final int imageViewRate = R.id.imageViewRate;
        /**
         * item_1 through item_7 are spread out of numeric order, each its own R.id; to index them,
         * build an explicit array of these constants rather than offsetting from item_1.
         */
        public static final int item_1 = R.id.item_1;
        public static final int top_bar = R.id.top_bar;
        public static final int imageViewAboutIcon = R.id.imageViewAboutIcon;
        public static final int textViewMessage = R.id.textViewMessage;
        public static final int imageButtonFilterCamera = R.id.imageButtonFilterCamera;
        public static final int imageButtonFilterGift = R.id.imageButtonFilterGift;
        public static final int buy_now = R.id.buy_now;
        public static final int buy_with_google = R.id.buy_with_google;
        public static final int imageView_app_2 = R.id.imageView_app_2;
        /**
         * R.id entry, not the layout size MATCH_PARENT; see wrap_content above.
         */
        public static final int match_parent = R.id.match_parent;
        public static final int onDown = R.id.onDown;
    }

    /**
     * String ids for Context.getString or Resources.getText. The text is resolved for the current
     * locale and configuration at call time, so the same constant can yield different text after a
     * configuration change. A string that contains format specifiers needs the getString(id, args)
     * overload.
     */
    public static final class StringIds {
        public static final int btn_rate_5 = R.string.btn_rate_5;
        public static final int str_update = R.string.str_update;
        public static final int share_app_title = R.string.share_app_title;
        /**
         * The common_* names are read through this app's R.string like the rest. They compile only
         * while some merged resource source still defines each one, so removing that source breaks
         * this class.
         */
        public static final int common_android_wear_update_text = R.string.common_android_wear_update_text;
        public static final int common_google_play_services_unsupported_title = R.string.common_google_play_services_unsupported_title;
        public static final int app_name_lib = R.string.app_name_lib;
        public static final int btn_moreApp = R.string.btn_moreApp;
        public static final int common_google_play_services_notification_needs_installation_title = R.string.common_google_play_services_notification_needs_installation_title;
        /**
         * title_activity_ads_1_ and title_activity_ads_2_ are separate entries; Ads_1_Activity and
         * Ads_2_Activity are classes and are not linked to these strings by anything in this
         * holder.
         */
        public static final int title_activity_ads_1_ = R.string.title_activity_ads_1_;
        public static final int btn_get_it = R.string.btn_get_it;
        public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
        public static final int confirm_exit_app = R.string.confirm_exit_app;
        public static final int btn_late = R.string.btn_late;
        public static final int create_calendar_title = R.string.create_calendar_title;
        public static final int accept = R.string.accept;
        public static final int btn_back = R.string.btn_back;
        public static final int wallet_buy_button_place_holder = R.string.wallet_buy_button_place_holder;
        public static final int title_exitApp = R.string.title_exitApp;
        public static final int common_android_wear_update_title = R.string.common_android_wear_update_title;
        public static final int common_google_play_services_install_text_tablet = R.string.common_google_play_services_install_text_tablet;
        public static final int title_recomentApp = R.string.title_recomentApp;
        public static final int btn_exit = R.string.btn_exit;
        public static final int btn_update = R.string.btn_update;
        public static final int common_google_play_services_invalid_account_title = R.string.common_google_play_services_invalid_account_title;
        public static final int common_android_wear_notification_needs_update_text = R.string.common_android_wear_notification_needs_update_text;
        public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
        public static final int hello_world = R.string.hello_world;
        public static final int msg_download_freeapp = R.string.msg_download_freeapp;
        public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
        public static final int common_google_play_services_invalid_account_text = R.string.common_google_play_services_invalid_account_text;
        public static final int store_picture_message = R.string.store_picture_message;
        public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;
        public static final int spb_default_speed = R.string.spb_default_speed;
        public static final int title_vapp = R.string.title_vapp;
        public static final int common_google_play_services_install_text_phone = R.string.common_google_play_services_install_text_phone;
        public static final int menu_settings = R.string.menu_settings;
        public static final int app_name_lin = R.string.app_name_lin;
        public static final int common_google_play_services_notification_needs_update_title = R.string.common_google_play_services_notification_needs_update_title;
        public static final int title_rate_app = R.string.title_rate_app;
        public static final int common_google_play_services_needs_enabling_title = R.string.common_google_play_services_needs_enabling_title;
        public static final int common_signin_button_text = R.string.common_signin_button_text;
        public static final int create_calendar_message = R.string.create_calendar_message;
        public static final int btn_download = R.string.btn_download;
        public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
        public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
        public static final int action_settings = R.string.action_settings;
        public static final int btn_no_rate = R.string.btn_no_rate;
        /**
         * btn_no here and btn_no_rate above are distinct strings, as are btn_late and btn_update;
         * check the exact name before use.
         */
        public static final int btn_no = R.string.btn_no;
        public static final int title_freeApp = R.string.title_freeApp;
        public static final int msg_exit = R.string.msg_exit;
        public static final int decline = R.string.decline;
        public static final int common_google_play_services_error_notification_requested_by_msg = R.string.common_google_play_services_error_notification_requested_by_msg;
        public static final int common_google_play_services_network_error_text = R.string.common_google_play_services_network_error_text;
        public static final int store_picture_title = R.string.store_picture_title;
        public static final int btn_send_email = R.string.btn_send_email;
        public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
        public static final int common_google_play_services_network_error_title = R.string.common_google_play_services_network_error_title;
        public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
        public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
        public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
        public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
        public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
        public static final int share_app_message = R.string.share_app_message;
        public static final int common_open_on_phone = R.string.common_open_on_phone;
        public static final int title_activity_ads_2_ = R.string.title_activity_ads_2_;
    }

    /**
     * Style and theme ids, the kind taken by setTheme, ContextThemeWrapper, the Dialog(Context,
     * int) constructor, Window.setWindowAnimations and PopupWindow.setAnimationStyle. In R a dot
     * in a style name becomes an underscore, so Theme_SmoothProgressBarDefaults, Theme_IAPTheme
     * and ProgressBar_Horizontal may be written with dots in XML; search both spellings when
     * renaming.
     */
    public static final class StyleIds {
        public static final int GNowProgressBar = R.style.GNowProgressBar;
        public static final int SmoothProgressBar = R.style.SmoothProgressBar;
        public static final int AppBaseTheme = R.style.AppBaseTheme;
        /**
         * A style passed to setWindowAnimations or setAnimationStyle changes the transition only
         * if it sets window enter or exit animation attributes; otherwise the default window
         * animation is used.
         */
        public static final int AnimationPopupCenter = R.style.AnimationPopupCenter;
        public static final int Theme_SmoothProgressBarDefaults = R.style.Theme_SmoothProgressBarDefaults;
        public static final int WalletFragmentDefaultButtonTextAppearance = R.style.WalletFragmentDefaultButtonTextAppearance;
        public static final int GradientProgressBar = R.style.GradientProgressBar;
        public static final int PocketProgressBar = R.style.PocketProgressBar;
        public static final int WalletFragmentDefaultStyle = R.style.WalletFragmentDefaultStyle;
        public static final int AppTheme = R.style.AppTheme;
        public static final int GPlusProgressBar = R.style.GPlusProgressBar;
        public static final int Theme_IAPTheme = R.style.Theme_IAPTheme;
        public static final int ProgressBar_Horizontal = R.style.ProgressBar_Horizontal;
        public static final int DialogAnimation = R.style.DialogAnimation;
        public static final int WalletFragmentDefaultDetailsTextAppearance = R.style.WalletFragmentDefaultDetailsTextAppearance;
        public static final int AnimationPopupDropDown = R.style.AnimationPopupDropDown;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = R.style.WalletFragmentDefaultDetailsHeaderTextAppearance;
        public static final int DialogSlideAnim = R.style.DialogSlideAnim;
    }

    /**
     * Animation resource ids. AnimationUtils.loadAnimation builds a new Animation object on each
     * call, and Activity.overridePendingTransition takes an enter id and an exit id. A res/anim
     * file may instead hold an interpolator, read with AnimationUtils.loadInterpolator;
     * loadAnimation throws on a root tag that is not set, alpha, scale, rotate or translate.
     */
    public static final class AnimationIds {
        public static final int trans_ps_hide = R.anim.trans_ps_hide;
        public static final int cp_tabup_top = R.anim.cp_tabup_top;
        public static final int scale2 = R.anim.scale2;
        public static final int layout_random_fade = R.anim.layout_random_fade;
        public static final int trans_ps_show = R.anim.trans_ps_show;
        public static final int grow_from_topleft_to_bottomright = R.anim.grow_from_topleft_to_bottomright;
        public static final int scale_animmain = R.anim.scale_animmain;
        public static final int cp_tabup_bottom = R.anim.cp_tabup_bottom;
        public static final int cp_tabalphahide = R.anim.cp_tabalphahide;
        public static final int pocket_interpolator = R.anim.pocket_interpolator;
        public static final int scale_p = R.anim.scale_p;
        public static final int alphachangeeffect = R.anim.alphachangeeffect;
        public static final int scale_out_vocung = R.anim.scale_out_vocung;
        public static final int shrink_from_top = R.anim.shrink_from_top;
        public static final int shrink_from_bottom = R.anim.shrink_from_bottom;
        public static final int rail = R.anim.rail;
        public static final int fadein = R.anim.fadein;
        public static final int scale_press_fillafter = R.anim.scale_press_fillafter;
        public static final int slide_up_dialog = R.anim.slide_up_dialog;
        public static final int alpha40 = R.anim.alpha40;
        public static final int cp_anim_alphashow = R.anim.cp_anim_alphashow;
        public static final int alpha100to0 = R.anim.alpha100to0;
        public static final int cp_tabalscashow = R.anim.cp_tabalscashow;
        public static final int anim_listgame_translate = R.anim.anim_listgame_translate;
        public static final int grow_from_bottomleft_to_topright = R.anim.grow_from_bottomleft_to_topright;
        public static final int resuilt = R.anim.resuilt;
        public static final int alphadialog = R.anim.alphadialog;
        public static final int slide_out_down = R.anim.slide_out_down;
        /**
         * Enter and exit animations are separate files, such as trans_in_animation_left and
         * trans_out_animation_left. overridePendingTransition takes the enter id first and the
         * exit id second, so swapping them changes which screen each animation is applied to.
         */
        public static final int trans_in_animation_left = R.anim.trans_in_animation_left;
        public static final int anim_listgame_alpha = R.anim.anim_listgame_alpha;
        public static final int trans_out_animation_left = R.anim.trans_out_animation_left;
        public static final int scale_hide = R.anim.scale_hide;
        public static final int grow_from_bottomright_to_topleft = R.anim.grow_from_bottomright_to_topleft;
        public static final int trans_in_animation_right = R.anim.trans_in_animation_right;
        public static final int scale_out_vf = R.anim.scale_out_vf;
        public static final int alpha50off = R.anim.alpha50off;
        public static final int cp_anim_alphahide = R.anim.cp_anim_alphahide;
        public static final int scale1 = R.anim.scale1;
        public static final int retorehandrobo_toast_right2 = R.anim.retorehandrobo_toast_right2;
        public static final int alphashowon = R.anim.alphashowon;
        public static final int trans_out_animation_right = R.anim.trans_out_animation_right;
        public static final int dialog_hide = R.anim.dialog_hide;
        public static final int show_iconapp2 = R.anim.show_iconapp2;
        public static final int scale_in_vf = R.anim.scale_in_vf;
        public static final int fade = R.anim.fade;
        public static final int xoay3601 = R.anim.xoay3601;
        public static final int retore_in3 = R.anim.retore_in3;
        public static final int alpha0to100 = R.anim.alpha0to100;
        public static final int alpha50 = R.anim.alpha50;
        public static final int tabdown = R.anim.tabdown;
        public static final int xoay3602 = R.anim.xoay3602;
        public static final int imgloaderaim = R.anim.imgloaderaim;
        public static final int scale3 = R.anim.scale3;
        /**
         * trans2_* entries are distinct from the trans_* ones above, even where the rest of the
         * name matches.
         */
        public static final int trans2_in_animation_left = R.anim.trans2_in_animation_left;
        public static final int retore_in1 = R.anim.retore_in1;
        public static final int shrink_from_topright_to_bottomleft = R.anim.shrink_from_topright_to_bottomleft;
        public static final int onetimelight = R.anim.onetimelight;
        public static final int imgloaderaim2 = R.anim.imgloaderaim2;
        public static final int grow_from_top = R.anim.grow_from_top;
        public static final int trans2_out_animation_left = R.anim.trans2_out_animation_left;
        public static final int shrink_from_bottomright_to_topleft = R.anim.shrink_from_bottomright_to_topleft;
        public static final int loadsound = R.anim.loadsound;
        public static final int onetime360 = R.anim.onetime360;
        public static final int show_iconapp = R.anim.show_iconapp;
        public static final int shrink_from_bottomleft_to_topright = R.anim.shrink_from_bottomleft_to_topright;
        public static final int scale_press = R.anim.scale_press;
        public static final int cp_tabdown_bottom = R.anim.cp_tabdown_bottom;
        public static final int transcale_rate = R.anim.transcale_rate;
        public static final int transcale_up = R.anim.transcale_up;
        public static final int retorehandrobo_toast_left2 = R.anim.retorehandrobo_toast_left2;
        public static final int cp_tabalphashow = R.anim.cp_tabalphashow;
        public static final int cp_tabdown_top = R.anim.cp_tabdown_top;
        /**
         * fade, fadein, fade_in and fadeout are four distinct resources; fadein and fade_in differ
         * only by the underscore, so choosing the wrong one still compiles and loads the other
         * file.
         */
        public static final int fade_in = R.anim.fade_in;
        public static final int dialog_show = R.anim.dialog_show;
        public static final int trans2_in_animation_right = R.anim.trans2_in_animation_right;
        public static final int transcale_down = R.anim.transcale_down;
        public static final int pump_bottom = R.anim.pump_bottom;
        public static final int trans2_out_animation_right = R.anim.trans2_out_animation_right;
        public static final int grow_from_bottom = R.anim.grow_from_bottom;
        public static final int scale_logo_loader = R.anim.scale_logo_loader;
        public static final int pump_top = R.anim.pump_top;
        public static final int scale_in = R.anim.scale_in;
        public static final int scale4 = R.anim.scale4;
        public static final int cp_tabalscahide = R.anim.cp_tabalscahide;
        public static final int tabup = R.anim.tabup;
        public static final int transcale_left = R.anim.transcale_left;
        public static final int disappear = R.anim.disappear;
        public static final int scale_validate = R.anim.scale_validate;
        public static final int onetimetrans = R.anim.onetimetrans;
        public static final int transcale_right = R.anim.transcale_right;
        public static final int alpha90 = R.anim.alpha90;
        /**
         * anim_listgame_scale1, anim_listgame_alpha and anim_listgame_translate are independent
         * files. Combining them, for example in an AnimationSet, has to be done by the caller,
         * because this holder only forwards the R.anim ints.
         */
        public static final int anim_listgame_scale1 = R.anim.anim_listgame_scale1;
        public static final int fadeout = R.anim.fadeout;
        public static final int grow_from_topright_to_bottomleft = R.anim.grow_from_topright_to_bottomleft;
        public static final int retore_in2 = R.anim.retore_in2;
        /**
         * retore_tutorial, like retore_in1 to retore_in3 above, is a separate entry; these
         * numbered and suffixed names carry no ordering that code can rely on.
         */
        public static final int retore_tutorial = R.anim.retore_tutorial;
        public static final int shrink_from_topleft_to_bottomright = R.anim.shrink_from_topleft_to_bottomright;
    }
}
