/*
 * Holds int resource id constants for string resources, grouped in one nested StringIds class. The
 * values are used as lookup keys at runtime, and DingSecretManager passes two of them to resource
 * readers: one as a boolean switch and one as an error message.
 */
package unnamed;

public final class AppResources4 {


    public static final class StringIds {

        public static final int abc_action_bar_home_description = 0x7f0b0000;
        public static final int abc_action_bar_up_description = 0x7f0b0001;
        public static final int abc_action_menu_overflow_description = 0x7f0b0002;
        public static final int abc_action_mode_done = 0x7f0b0003;
        public static final int abc_activity_chooser_view_see_all = 0x7f0b0004;
        public static final int abc_activitychooserview_choose_application = 0x7f0b0005;
        public static final int abc_capital_off = 0x7f0b0006;
        public static final int abc_capital_on = 0x7f0b0007;
        public static final int abc_font_family_body_1_material = 0x7f0b1937;
        public static final int abc_font_family_body_2_material = 0x7f0b1938;
        public static final int abc_font_family_button_material = 0x7f0b1939;
        public static final int abc_font_family_caption_material = 0x7f0b193a;
        public static final int abc_font_family_display_1_material = 0x7f0b193b;
        public static final int abc_font_family_display_2_material = 0x7f0b193c;
        public static final int abc_font_family_display_3_material = 0x7f0b193d;
        public static final int abc_font_family_display_4_material = 0x7f0b193e;
        public static final int abc_font_family_headline_material = 0x7f0b193f;
        public static final int abc_font_family_menu_material = 0x7f0b1940;
        public static final int abc_font_family_subhead_material = 0x7f0b1941;
        public static final int abc_font_family_title_material = 0x7f0b1942;
        public static final int abc_search_hint = 0x7f0b0012;
        public static final int abc_searchview_description_clear = 0x7f0b0013;
        public static final int abc_searchview_description_query = 0x7f0b0014;
        public static final int abc_searchview_description_search = 0x7f0b0015;
        public static final int abc_searchview_description_submit = 0x7f0b0016;
        public static final int abc_searchview_description_voice = 0x7f0b0017;
        public static final int abc_shareactionprovider_share_with = 0x7f0b0018;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0b0019;
        public static final int abc_toolbar_collapse_description = 0x7f0b001a;
        /**
         * DingSecretManager reads this through ResourceUtil.getBooleanOrDefault, with a default of
         * false, before nearly every operation, so this one resource switches the whole cipher
         * feature on or off.
         */
        public static final int ding_secret_enable = 0x7f0b1a16;
        /**
         * Loaded with getString in DingSecretManager.getErrorMessage to build the message shown
         * for error code -510.
         */
        public static final int module_encryptutil_device_is_destroy = 0x7f0b1f66;
        public static final int search_menu_title = 0x7f0b002f;
        public static final int status_bar_notification_info_overflow = 0x7f0b0030;

    }

}
