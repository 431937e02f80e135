/*
 * Holds integer string-resource IDs for the scan plugin in one nested holder class. Scan reads
 * scan_qr_error for its denial toast and rationale_ask_again for the permission prompt, and the
 * other IDs sit alongside them. Every value is a fixed number, so each must agree with the
 * resource table the app is built with, or lookups point at other strings or at none.
 */
package com.lt.plugin.scan;

/**
 * 该插件使用的字符串资源ID
 */
public final class ScanResources {
    /**
     * Nested so that call sites read as ScanResources.StringResources.name; it holds only
     * constants and a static initializer.
     */
    public static final class StringResources{
        /**
         * Blank final assigned in the static block below, so it is not a compile-time constant:
         * callers read it from this class at run time instead of having the number copied into
         * their own bytecode.
         */
        public static final int scan_qr_error;
        /**
         * Also set in the static block, so it is read at run time in the same way as
         * scan_qr_error.
         */
        public static final int rationale_ask_again;

        /**
         * A literal initializer makes the field a compile-time constant that javac copies into
         * every caller, so a new number here takes effect only once those callers are recompiled.
         */
        public static final int rationale_ask = 2131755218;

        public static final int plugin_m_n = 2131755205;
        public static final int plugin_m_n2 = 2131755206;
        public static final int plugin_not_packaged = 2131755209;
        public static final int plugin_not_packaged2 = 2131755210;
        public static final int plugin_not_pkg = 2131755211;

        public static final int plugin_not_pur = 2131755212;
        public static final int plugin_request_perm_setting = 2131755213;
        public static final int title_settings_dialog = 2131755794;
        public static final int plugin_go_setting = 2131755204;

        public static final int plugin_cancel = 2131755203;
        public static final int plugin_no_perm = 2131755207;
        public static final int plugin_no_perm_file = 2131755208;
        public static final int search_menu_title = 2131755773;
        public static final int status_bar_notification_info_overflow = 2131755792;
        /**
         * These entries share names with app and support-library strings, but they are plain
         * copied numbers and stay correct only while the build assigns those same IDs.
         */
        public static final int app_name = 2131755068;
        public static final int abc_action_bar_home_description = 2131755008;
        public static final int abc_action_bar_up_description = 2131755009;
        public static final int abc_action_menu_overflow_description = 2131755010;
        public static final int abc_action_mode_done = 2131755011;
        public static final int abc_activity_chooser_view_see_all = 2131755012;
        public static final int abc_activitychooserview_choose_application = 2131755013;
        public static final int abc_capital_off = 2131755014;
        public static final int abc_capital_on = 2131755015;
        public static final int abc_font_family_body_1_material = 2131755016;
        public static final int abc_font_family_body_2_material = 2131755017;
        public static final int abc_font_family_button_material = 2131755018;
        public static final int abc_font_family_caption_material = 2131755019;
        public static final int abc_font_family_display_1_material = 2131755020;
        public static final int abc_font_family_display_2_material = 2131755021;
        public static final int abc_font_family_display_3_material = 2131755022;
        public static final int abc_font_family_display_4_material = 2131755023;
        public static final int abc_font_family_headline_material = 2131755024;
        public static final int abc_font_family_menu_material = 2131755025;
        public static final int abc_font_family_subhead_material = 2131755026;
        public static final int abc_font_family_title_material = 2131755027;
        public static final int abc_menu_alt_shortcut_label = 2131755028;
        public static final int abc_menu_ctrl_shortcut_label = 2131755029;
        public static final int abc_menu_delete_shortcut_label = 2131755030;
        public static final int abc_menu_enter_shortcut_label = 2131755031;
        public static final int abc_menu_function_shortcut_label = 2131755032;
        public static final int abc_menu_meta_shortcut_label = 2131755033;
        public static final int abc_menu_shift_shortcut_label = 2131755034;
        public static final int abc_menu_space_shortcut_label = 2131755035;
        public static final int abc_menu_sym_shortcut_label = 2131755036;
        public static final int abc_prepend_shortcut_label = 2131755037;
        public static final int abc_search_hint = 2131755038;
        public static final int abc_searchview_description_clear = 2131755039;
        public static final int abc_searchview_description_query = 2131755040;
        public static final int abc_searchview_description_search = 2131755041;
        public static final int abc_searchview_description_submit = 2131755042;
        public static final int abc_searchview_description_voice = 2131755043;
        public static final int abc_shareactionprovider_share_with = 2131755044;
        public static final int abc_shareactionprovider_share_with_application = 2131755045;
        public static final int abc_toolbar_collapse_description = 2131755046;
        public static final int scankit_confirm = 2131755764;
        public static final int scankit_light = 2131755765;
        public static final int scankit_light_off = 2131755766;
        public static final int scankit_no_code_tip = 2131755767;
        public static final int scankit_scan_tip = 2131755768;
        public static final int scankit_talkback_back = 2131755769;
        public static final int scankit_talkback_photo = 2131755770;
        public static final int scankit_title = 2131755771;

        static {
            // Runs once, when StringResources is initialised on first access to a non-constant
            // member such as scan_qr_error; both blank finals must be assigned exactly once here
            // or the class does not compile.
            rationale_ask_again = 2131755219;
            scan_qr_error = 2131755763;
        }

    }
}
