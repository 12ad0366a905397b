/*
 * Groups named integer constants into five nested holder classes, Ids, Layouts, Strings, Dimens
 * and Drawables, so other code can pick one by a qualified name such as ResourceIds.Ids.btn_login.
 * No method runs and no state changes: every member is a public static final int set from a
 * literal, which makes each one a compile-time constant. The Java compiler copies such a value
 * into every class that reads it, so editing a number here reaches callers only after they are
 * recompiled too. Several simple names appear in more than one group with different values, so the
 * group qualifier is what selects the value.
 */
package com.d.a.a.a;

/**
 * Holds no fields or methods of its own, only the nested groups. With no constructor declared,
 * Java supplies a public no-argument one, so an instance can be created but carries nothing. Being
 * final, the class cannot be extended to add or shadow groups.
 */
public final class ResourceIds {
        /**
         * Every value in this group was checked against the others and each is distinct. Any of
         * them can therefore serve as a case label in one switch without a duplicate-label compile
         * error. Adding an entry that repeats an existing number would make a switch that uses
         * both fail to compile. Entries are not in numeric order, which has no effect because each
         * is read by name.
         */
        public
        static final class Ids {
        public static final int actionbar = 2131427364;
        public static final int auth = 2131427873;
        public static final int btn_login = 2131427885;
        public static final int btn_postcheckin = 2131427886;
        public static final int btn_postreview = 2131427888;
        public static final int btn_register = 2131427889;
        public static final int capture = 2131427871;
        public static final int checkincontent = 2131427884;
        /**
         * The run from here through the usersettingsfragment entries holds 25 constants. Together
         * with picker_subtitle further down, it fills 2131427373 to 2131427398, 26 values with no
         * gap. The run is declared alphabetically rather than numerically.
         */
        public static final int com_facebook_body_frame = 2131427391;
        public static final int com_facebook_button_xout = 2131427393;
        public static final int com_facebook_login_activity_progress_bar = 2131427375;
        public static final int com_facebook_picker_activity_circle = 2131427374;
        /**
         * The same simple name exists in Layouts with 2130903049. If a class static-imports both
         * groups on demand, an unqualified use of this name is an ambiguous-reference compile
         * error, so qualify it as Ids.com_facebook_picker_checkbox. The same holds for the image,
         * list_section_header, title_bar and title_bar_stub names below.
         */
        public static final int com_facebook_picker_checkbox = 2131427377;
        public static final int com_facebook_picker_checkbox_stub = 2131427381;
        public static final int com_facebook_picker_divider = 2131427385;
        public static final int com_facebook_picker_done_button = 2131427384;
        public static final int com_facebook_picker_image = 2131427378;
        public static final int com_facebook_picker_list_section_header = 2131427382;
        public static final int com_facebook_picker_list_view = 2131427373;
        public static final int com_facebook_picker_profile_pic_stub = 2131427379;
        public static final int com_facebook_picker_row_activity_circle = 2131427376;
        public static final int com_facebook_picker_search_text = 2131427390;
        public static final int com_facebook_picker_title = 2131427380;
        public static final int com_facebook_picker_title_bar = 2131427387;
        public static final int com_facebook_picker_title_bar_stub = 2131427386;
        public static final int com_facebook_picker_top_bar = 2131427383;
        public static final int com_facebook_search_bar_view = 2131427389;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131427395;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131427394;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131427392;
        public static final int com_facebook_usersettingsfragment_login_button = 2131427398;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131427396;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131427397;
        /**
         * Together with the later entries from sample through textview1 and the four added below,
         * this belongs to a second run, 2131427869 to 2131427889. That run has 21 values, all
         * assigned, with none repeated.
         */
        public static final int disconnectfacebook = 2131427872;
        /**
         * 2131427543 is the only value in this group between 2131427398 and 2131427869. It stands
         * alone, outside both runs.
         */
        public static final int imageView1 = 2131427543;
        public static final int picker_subtitle = 2131427388;
        public static final int response = 2131427879;
        public static final int result = 2131427875;
        public static final int result1 = 2131427876;
        public static final int result2 = 2131427877;
        public static final int reviewcontent = 2131427887;
        public static final int sample = 2131427870;
        public static final int scrollView1 = 2131427878;
        /**
         * Layouts also declares slidingmenumain, with 2130903158. Code that means one of the two
         * must name its group, or it may silently get the wrong number.
         */
        public static final int slidingmenumain = 2131427869;
        public static final int textview1 = 2131427874;

        /**
         * These four take the consecutive values 2131427880 to 2131427883, but thisMonth, at 882,
         * is written before allTime, at 880. Checkincontent at 884 and the btn_ and reviewcontent
         * entries at 885 to 889 continue the same sequence.
         */
        public static final int thisMonth = 2131427882;
        public static final int thisMonthResult = 2131427883;
        public static final int allTime = 2131427880;
        public static final int allTimeResult = 2131427881;

        /**
         * These twelve constants sit below everything else in Ids, spanning 2131427332 to
         * 2131427347. No entry in this class uses 2131427333 through 2131427336.
         */
        public static final int fullscreen = 2131427340;
        public static final int hybrid = 2131427347;
        public static final int large = 2131427344;
        public static final int left = 2131427337;
        public static final int margin = 2131427339;
        public static final int none = 2131427332;
        public static final int normal = 2131427343;
        public static final int right = 2131427338;
        public static final int satellite = 2131427345;
        public static final int selected_view = 2131427341;
        public static final int small = 2131427342;
        public static final int terrain = 2131427346;
    }

    /**
     * Each value here is distinct. The prefixed entries fill 2130903046 to 2130903060, 15 values.
     * The remaining entries fill 2130903158 to 2130903177, 20 values with none skipped.
     */
    public
    static final class Layouts {
        public static final int com_facebook_friendpickerfragment = 2130903046;
        public static final int com_facebook_login_activity_layout = 2130903047;
        public static final int com_facebook_picker_activity_circle_row = 2130903048;
        public static final int com_facebook_picker_checkbox = 2130903049;
        public static final int com_facebook_picker_image = 2130903050;
        public static final int com_facebook_picker_list_row = 2130903051;
        public static final int com_facebook_picker_list_section_header = 2130903052;
        public static final int com_facebook_picker_search_box = 2130903053;
        public static final int com_facebook_picker_title_bar = 2130903054;
        public static final int com_facebook_picker_title_bar_stub = 2130903055;
        public static final int com_facebook_placepickerfragment = 2130903056;
        public static final int com_facebook_placepickerfragment_list_row = 2130903057;
        public static final int com_facebook_search_bar_layout = 2130903058;
        public static final int com_facebook_tooltip_bubble = 2130903059;
        public static final int com_facebook_usersettingsfragment = 2130903060;

        public static final int slidingmenumain = 2130903158;
        public static final int taiwanyolib_testcamera = 2130903159;
        public static final int taiwanyolib_testfacebooksignin = 2130903161;

        /**
         * Declared after taiwanyolib_testfacebooksignin even though its value, 2130903160, is
         * lower than 2130903161. Reordering these lines changes nothing, because readers reach
         * each constant by name.
         */
        public static final int taiwanyolib_testfacebookdisconnect = 2130903160;
        public static final int taiwanyolib_testsearchpois = 2130903174;
        public static final int taiwanyolib_testsearchcategories = 2130903173;

        public static final int taiwanyolib_testlayer = 2130903168;
        public static final int taiwanyolib_testgettopcategories=2130903167;
        public static final int taiwanyolib_testgetpois = 2130903166;
        public static final int taiwanyolib_testgetplace = 2130903165;
        public static final int taiwanyolib_testgetnewsfeedlist=2130903164;
        public static final int taiwanyolib_testgetimagebyurl = 2130903163;
        /**
         * Written last in its block, yet 2130903162 is the lowest value from 2130903158 upward
         * after slidingmenumain and taiwanyolib_testcamera. Numeric order cannot be inferred from
         * position.
         */
        public static final int taiwanyolib_testgetcategorybyid = 2130903162;
        public static final int taiwanyolib_testleaderboardgetcheckins = 2130903169;
        public static final int taiwanyolib_testpostcheckin = 2130903170;
        public static final int taiwanyolib_testpostreview = 2130903171;
        public static final int taiwanyolib_testregisteryoaccount = 2130903172;
        public static final int taiwanyolib_testyoactionbar = 2130903175;
        public static final int taiwanyolib_testyogestureupdatelistview = 2130903176;
        public static final int taiwanyolib_testyomemberlogin = 2130903177;
    }

    /**
     * Each of the 51 values from 2131296259 to 2131296309 appears exactly once, with no gap.
     * App_name, declared first, holds the highest value, 2131296309.
     */
    public
    static final class Strings {
        public static final int app_name = 2131296309;

        /**
         * Like every entry in this group, this holds an int, not the wording itself. Comparing two
         * of these compares numbers, never text. Two entries with identical wording would still
         * differ here.
         */
        public static final int com_crashlytics_android_build_id = 2131296259;
        public static final int com_facebook_choose_friends = 2131296275;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131296260;
        public static final int com_facebook_internet_permission_error_message = 2131296279;
        public static final int com_facebook_internet_permission_error_title = 2131296278;
        public static final int com_facebook_loading = 2131296277;
        public static final int com_facebook_loginview_cancel_action = 2131296266;
        public static final int com_facebook_loginview_log_in_button = 2131296262;
        public static final int com_facebook_loginview_log_out_action = 2131296265;
        public static final int com_facebook_loginview_log_out_button = 2131296261;
        public static final int com_facebook_loginview_logged_in_as = 2131296263;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131296264;
        public static final int com_facebook_logo_content_description = 2131296267;
        public static final int com_facebook_nearby = 2131296276;
        public static final int com_facebook_picker_done_button_text = 2131296274;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131296272;
        public static final int com_facebook_placepicker_subtitle_format = 2131296271;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131296273;
        public static final int com_facebook_requesterror_password_changed = 2131296282;
        public static final int com_facebook_requesterror_permissions = 2131296284;
        public static final int com_facebook_requesterror_reconnect = 2131296283;
        public static final int com_facebook_requesterror_relogin = 2131296281;
        public static final int com_facebook_requesterror_web_login = 2131296280;
        public static final int com_facebook_tooltip_default = 2131296285;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131296268;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131296269;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131296270;


        /**
         * These 15 entries fill 2131296286 to 2131296300 in turn. Within the block, install_title
         * at 2131296286 is the smallest, even though the block opens with enable_button.
         */
        public static final int common_google_play_services_enable_button = 2131296292;
        public static final int common_google_play_services_enable_text = 2131296291;
        public static final int common_google_play_services_enable_title = 2131296290;
        public static final int common_google_play_services_install_button = 2131296289;
        public static final int common_google_play_services_install_text_phone = 2131296287;
        public static final int common_google_play_services_install_text_tablet = 2131296288;
        public static final int common_google_play_services_install_title = 2131296286;
        public static final int common_google_play_services_unknown_issue = 2131296295;
        public static final int common_google_play_services_unsupported_text = 2131296297;
        public static final int common_google_play_services_unsupported_title = 2131296296;
        public static final int common_google_play_services_update_button = 2131296298;
        public static final int common_google_play_services_update_text = 2131296294;
        public static final int common_google_play_services_update_title = 2131296293;
        public static final int common_signin_button_text = 2131296299;
        public static final int common_signin_button_text_long = 2131296300;



        /**
         * This block covers 2131296301 to 2131296308. Its lowest value, 2131296301, belongs to
         * auth_client_using_bad_version_title, written after four higher ones.
         */
        public static final int auth_client_needs_enabling_title = 2131296302;
        public static final int auth_client_needs_installation_title = 2131296303;
        public static final int auth_client_needs_update_title = 2131296304;
        public static final int auth_client_play_services_err_notification_msg = 2131296305;
        public static final int auth_client_requested_by_msg = 2131296306;
        public static final int auth_client_using_bad_version_title = 2131296301;
        /**
         * Despite its name, this field is an int like its neighbours, 2131296307. It cannot itself
         * carry any identifier text, and code that needs a string must obtain it elsewhere using
         * this number.
         */
        public static final int taiwanyolib_fb_app_id = 2131296307;
        public static final int dbcolumnname_categoryname = 2131296308;
    }
    /**
     * The only group with a single entry. Its value, 2131230729, is a constant int and not a zoom
     * figure, so using the field directly as a zoom level would pass that large number instead.
     */
    public
    static final class Dimens {
        public static final int defaultMapCameraZoom = 2131230729;
    }
    /**
     * Each value in this group is distinct. The prefixed button-to-gradient run fills 2130837569
     * to 2130837608, except for the separator-colour entry. The two sign-in sets and the marker
     * set occupy their own separate ranges.
     */
    public
    static final class Drawables {
        public static final int com_facebook_button_blue = 2130837569;
        public static final int com_facebook_button_blue_focused = 2130837570;
        public static final int com_facebook_button_blue_normal = 2130837571;
        public static final int com_facebook_button_blue_pressed = 2130837572;
        public static final int com_facebook_button_check = 2130837573;
        public static final int com_facebook_button_check_off = 2130837574;
        public static final int com_facebook_button_check_on = 2130837575;
        public static final int com_facebook_button_grey_focused = 2130837576;
        public static final int com_facebook_button_grey_normal = 2130837577;
        public static final int com_facebook_button_grey_pressed = 2130837578;

        public static final int com_facebook_close = 2130837579;
        public static final int com_facebook_inverse_icon = 2130837580;
        public static final int com_facebook_list_divider = 2130837581;
        public static final int com_facebook_list_section_header_background = 2130837582;
        public static final int com_facebook_loginbutton_silver = 2130837583;
        public static final int com_facebook_logo = 2130837584;
        /**
         * 2130838089 is the highest value in this group, far from its neighbours at 2130837584 and
         * 2130837585. It is placed here only by name order, so its position says nothing about its
         * number.
         */
        public static final int com_facebook_picker_default_separator_color = 2130838089;
        public static final int com_facebook_picker_item_background = 2130837585;
        public static final int com_facebook_picker_list_focused = 2130837586;
        public static final int com_facebook_picker_list_longpressed = 2130837587;
        public static final int com_facebook_picker_list_pressed = 2130837588;
        public static final int com_facebook_picker_list_selector = 2130837589;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837590;

        public static final int com_facebook_picker_list_selector_disabled = 2130837591;
        public static final int com_facebook_picker_magnifier = 2130837592;
        public static final int com_facebook_picker_top_button = 2130837593;
        public static final int com_facebook_place_default_icon = 2130837594;
        public static final int com_facebook_profile_default_icon = 2130837595;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837596;
        public static final int com_facebook_profile_picture_blank_square = 2130837597;
        public static final int com_facebook_tooltip_black_background = 2130837598;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837599;
        public static final int com_facebook_tooltip_black_topnub = 2130837600;
        public static final int com_facebook_tooltip_black_xout = 2130837601;
        public static final int com_facebook_tooltip_blue_background = 2130837602;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837603;
        public static final int com_facebook_tooltip_blue_topnub = 2130837604;
        public static final int com_facebook_tooltip_blue_xout = 2130837605;
        public static final int com_facebook_top_background = 2130837606;
        public static final int com_facebook_top_button = 2130837607;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837608;

        /**
         * 2130837676 lies between the sign-in run, which ends at 2130837632, and the marker run,
         * which starts at 2130837989. No other entry in this class falls in that interval.
         */
        public static final int ic_launcher = 2130837676;


        /**
         * These 24 entries fill 2130837609 to 2130837632 in declaration order. Each value is
         * exactly one more than the entry above it.
         */
        public static final int common_signin_btn_icon_dark=2130837609;
        public static final int common_signin_btn_icon_disabled_dark=2130837610;
        public static final int common_signin_btn_icon_disabled_focus_dark=2130837611;
        public static final int common_signin_btn_icon_disabled_focus_light=2130837612;
        public static final int common_signin_btn_icon_disabled_light=2130837613;
        public static final int common_signin_btn_icon_focus_dark=2130837614;
        public static final int common_signin_btn_icon_focus_light=2130837615;
        public static final int common_signin_btn_icon_light=2130837616;
        public static final int common_signin_btn_icon_normal_dark=2130837617;
        public static final int common_signin_btn_icon_normal_light=2130837618;
        public static final int common_signin_btn_icon_pressed_dark=2130837619;
        public static final int common_signin_btn_icon_pressed_light=2130837620;
        public static final int common_signin_btn_text_dark=2130837621;
        public static final int common_signin_btn_text_disabled_dark=2130837622;
        public static final int common_signin_btn_text_disabled_focus_dark=2130837623;
        public static final int common_signin_btn_text_disabled_focus_light=2130837624;
        public static final int common_signin_btn_text_disabled_light=2130837625;
        public static final int common_signin_btn_text_focus_dark=2130837626;
        public static final int common_signin_btn_text_focus_light=2130837627;
        public static final int common_signin_btn_text_light=2130837628;
        public static final int common_signin_btn_text_normal_dark=2130837629;
        public static final int common_signin_btn_text_normal_light=2130837630;
        public static final int common_signin_btn_text_pressed_dark=2130837631;
        public static final int common_signin_btn_text_pressed_light=2130837632;

        /**
         * These 21 marker entries fill 2130837989 to 2130838009 one after another, the last being
         * taiwanyolib_ic_map_marker_trending. Inserting a new marker between existing lines
         * without changing these numbers keeps the existing values intact.
         */
        public static final int taiwanyolib_ic_map_marker_art=2130837989;
        public static final int taiwanyolib_ic_map_marker_bakery=2130837990;
        public static final int taiwanyolib_ic_map_marker_bank=2130837991;
        public static final int taiwanyolib_ic_map_marker_beautly=2130837992;
        public static final int taiwanyolib_ic_map_marker_drink=2130837993;
        public static final int taiwanyolib_ic_map_marker_drugsstore=2130837994;
        public static final int taiwanyolib_ic_map_marker_hospital=2130837995;
        public static final int taiwanyolib_ic_map_marker_ktv=2130837996;
        public static final int taiwanyolib_ic_map_marker_localspecials=2130837997;
        public static final int taiwanyolib_ic_map_marker_lodging=2130837998;
        public static final int taiwanyolib_ic_map_marker_movies=2130837999;
        public static final int taiwanyolib_ic_map_marker_nightlife=2130838000;
        public static final int taiwanyolib_ic_map_marker_nightmarket=2130838001;
        public static final int taiwanyolib_ic_map_marker_outdoor=2130838002;
        public static final int taiwanyolib_ic_map_marker_pets=2130838003;
        public static final int taiwanyolib_ic_map_marker_popular=2130838004;
        public static final int taiwanyolib_ic_map_marker_restaurant=2130838005;
        public static final int taiwanyolib_ic_map_marker_scenicspot=2130838006;
        public static final int taiwanyolib_ic_map_marker_shops=2130838007;
        public static final int taiwanyolib_ic_map_marker_transportation=2130838008;
        public static final int taiwanyolib_ic_map_marker_trending=2130838009;
    }
}
