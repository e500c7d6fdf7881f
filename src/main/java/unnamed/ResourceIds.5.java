package unnamed;

/**
 * Final, so it cannot be subclassed. Its only member is the nested Color2 holder, whose fields are
 * read through the class name.
 */
public final class ResourceIds {
    /**
     * Holds only int identifiers, and no two fields in this class share a value. Any of them
     * except the two blank finals can be case labels in one switch. A new field that repeats a
     * value would break such a switch at compile time and make a lookup by value ambiguous.
     */
    public static final class Color2 {
        /**
         * Declared without an initializer, so this is a blank final set in the static block below,
         * not a compile-time constant. Callers read it at run time instead of getting the value
         * copied into their own class files, and it cannot be a switch case label.
         */
        public static final int color_989b9d;
        /**
         * Same rule as the field above: it must be assigned exactly once in the static block, and
         * the compiler rejects the class if that assignment is removed or repeated.
         */
        public static final int color_3296FA;

        /**
         * Every field from here to the static block has a literal initializer, making it a
         * compile-time constant that javac copies into each class that reads it. A changed value
         * here has no effect on callers that are already compiled until they are recompiled too.
         */
        public static final int taurusColor4D1F1F1F = 2131821558;
        public static final int taurusColor661F1F1F = 2131821559;
        public static final int taurusColorA61F1F1F = 2131821560;
        public static final int taurusColorADDEFF = 2131821561;
        /**
         * The numbering is not contiguous: the previous field holds 2131821561 and this one
         * 2131821573. No id may be derived by adding an offset to another. Similar jumps occur
         * from 2131821580 to 2131821586 and from 2131821586 to 2131821598.
         */
        public static final int taurusColorF54A3B = 2131821573;
        public static final int taurusColorF55545 = 2131821574;
        public static final int taurusColorF5F5F5 = 2131821575;
        public static final int taurusColorFF7C00 = 2131821576;
        public static final int taurusColorFF9F00 = 2131821577;
        public static final int taurusColorFFCC0C = 2131821578;
        public static final int taurusColorFFCDC2 = 2131821579;
        public static final int taurusColorFFFFFF = 2131821580;
        public static final int taurusColorHalfTransparent = 2131821586;
        public static final int taurusColorTransparent = 2131821598;
        public static final int taurusTextColorHighlight = 2131821602;
        public static final int taurusTextColorHint = 2131821603;
        public static final int taurusTextColorPrimary = 2131821605;
        public static final int taurusTextColorSecondary = 2131821606;
        public static final int textColorHighlight = 2131821610;
        public static final int textColorHint = 2131821611;
        public static final int textColorPrimary = 2131821612;
        public static final int textColorPrimaryInverse = 2131821613;
        public static final int textColorSecondary = 2131821614;
        public static final int text_color_conf_green = 2131821618;
        public static final int text_color_dark = 2131821619;
        public static final int text_color_ding_dark = 2131821622;
        public static final int text_color_f2f_num = 2131821623;
        public static final int text_color_link_content = 2131821628;
        public static final int text_color_tab = 2131821631;
        public static final int text_color_white_alpha_40 = 2131821634;
        public static final int text_color_white_alpha_60 = 2131821635;
        public static final int text_color_white_alpha_80 = 2131821636;
        public static final int text_color_white_aphla = 2131821637;
        public static final int text_enterprise_color = 2131821638;
        public static final int text_select_bg_dark = 2131821639;

        public static final int third_msg_action_divider = 2131821640;
        public static final int title_color = 2131821641;
        public static final int tooltip_background_dark = 2131821647;
        public static final int tooltip_background_light = 2131821648;

        public static final int tp_edit_area = 2131821649;
        public static final int tp_edit_font_black = 2131821650;
        public static final int tp_edit_font_blue = 2131821651;
        public static final int tp_edit_font_gray = 2131821652;
        public static final int tp_edit_font_green = 2131821653;
        public static final int tp_edit_font_pink = 2131821654;
        public static final int tp_edit_font_red = 2131821655;
        public static final int tp_edit_font_white = 2131821656;
        public static final int tp_share_edit_tip_color = 2131821657;
        public static final int trans_write = 2131821658;
        public static final int translate_fail_icon_color = 2131821659;
        public static final int translate_fail_text_color = 2131821660;
        public static final int translate_switch_line = 2131821661;
        public static final int translate_switch_text_color = 2131821662;
        /**
         * transparent (2131821663), taurusColorTransparent (2131821598) and
         * uidic_global_color_transparent (2131821910) are separate ids. Comparing ids cannot tell
         * whether two of them resolve to the same color.
         */
        public static final int transparent = 2131821663;
        public static final int transparent_gray = 2131821664;

        public static final int ui_common_action_icon_color = 2131821665;
        public static final int ui_common_action_icon_disable_color = 2131821666;
        public static final int ui_common_action_icon_press_color = 2131821667;
        public static final int ui_common_alert_bg_color = 2131821668;
        public static final int ui_common_alert_bg_color_alpha_12 = 2131821669;
        public static final int ui_common_alert_bg_color_alpha_28 = 2131821670;
        public static final int ui_common_alert_bg_color_dark_overlay_10 = 2131821671;
        public static final int ui_common_alert_button_bg_color = 2131821672;
        public static final int ui_common_alert_button_disabled_bg_color = 2131821673;
        public static final int ui_common_alert_button_disabled_text_color = 2131821674;
        public static final int ui_common_alert_button_pressed_bg_color = 2131821675;
        public static final int ui_common_alert_button_pressed_text_color = 2131821676;
        public static final int ui_common_alert_button_text_color = 2131821677;
        /**
         * Declaration order does not follow numeric order. This field and the next belong to a
         * second run, 2131822048 to 2131822071, while their neighbours come from the run that ends
         * at 2131821929. Code must not assume that adjacent fields hold adjacent values.
         */
        public static final int ui_common_alert_button_text_fg = 2131822049;
        public static final int ui_common_alert_icon_bg = 2131822050;
        public static final int ui_common_alert_icon_bg_color = 2131821678;
        public static final int ui_common_alert_icon_disabled_bg_color = 2131821679;
        public static final int ui_common_alert_icon_pressed_bg_color = 2131821680;
        public static final int ui_common_alert_low_text_color = 2131821681;
        public static final int ui_common_alert_text_color = 2131821682;
        public static final int ui_common_alert_text_disabled_color = 2131821683;
        public static final int ui_common_alert_text_pressed_color = 2131821684;
        public static final int ui_common_bg_color = 2131821685;
        public static final int ui_common_bg_z1_color = 2131821686;
        public static final int ui_common_black1_color = 2131821687;
        public static final int ui_common_black2_color = 2131821688;
        public static final int ui_common_black3_color = 2131821689;
        public static final int ui_common_blue1_color = 2131821690;
        public static final int ui_common_blue2_color = 2131821691;
        public static final int ui_common_blue3_color = 2131821692;
        public static final int ui_common_button_border_color = 2131821693;
        public static final int ui_common_button_white_border_color = 2131821694;
        public static final int ui_common_cell_bg_color = 2131821695;
        public static final int ui_common_cell_pressed_bg_color = 2131821696;
        public static final int ui_common_cell_ripple_bg_color = 2131821697;
        public static final int ui_common_content_bg_color = 2131821698;
        public static final int ui_common_content_bg_color_alpha_40 = 2131821699;
        public static final int ui_common_content_bg_color_dark_overlay_20 = 2131821700;
        public static final int ui_common_content_fg_color = 2131821701;
        public static final int ui_common_content_fg_color_alpha_12 = 2131821702;
        public static final int ui_common_content_fg_color_alpha_24 = 2131821703;
        public static final int ui_common_content_fg_color_alpha_28 = 2131821704;
        public static final int ui_common_content_fg_color_alpha_4 = 2131821705;
        public static final int ui_common_content_fg_color_alpha_40 = 2131821706;
        public static final int ui_common_content_fg_color_alpha_56 = 2131821707;
        public static final int ui_common_content_fg_color_alpha_64 = 2131821708;
        public static final int ui_common_content_fg_color_alpha_72 = 2131821709;
        public static final int ui_common_content_fg_color_alpha_8 = 2131821710;
        public static final int ui_common_content_fg_color_alpha_88 = 2131821711;
        public static final int ui_common_dark_overlay_20 = 2131821712;
        public static final int ui_common_fg_color = 2131821713;
        public static final int ui_common_fg_press_color = 2131821714;
        public static final int ui_common_fg_z1_color = 2131821715;
        public static final int ui_common_form_bg_color = 2131821716;
        public static final int ui_common_form_disabled_bg_color = 2131821717;
        public static final int ui_common_form_pressed_bg_color = 2131821718;
        public static final int ui_common_gray1_color = 2131821719;
        public static final int ui_common_gray2_color = 2131821720;
        public static final int ui_common_gray3_color = 2131821721;
        public static final int ui_common_gray4_color = 2131821722;
        public static final int ui_common_gray5_color = 2131821723;
        public static final int ui_common_gray6_color = 2131821724;
        public static final int ui_common_green1_color = 2131821725;
        public static final int ui_common_green2_color = 2131821726;
        public static final int ui_common_green3_color = 2131821727;
        public static final int ui_common_green_icon_bg_color = 2131821728;
        public static final int ui_common_green_icon_disabled_bg_color = 2131821729;
        public static final int ui_common_green_icon_pressed_bg_color = 2131821730;
        public static final int ui_common_input_bg_color = 2131821731;
        public static final int ui_common_inverse_content_fg_color = 2131821732;
        public static final int ui_common_inverse_content_fg_color_alpha_12 = 2131821733;
        public static final int ui_common_inverse_content_fg_color_alpha_28 = 2131821734;
        public static final int ui_common_inverse_content_fg_color_alpha_40 = 2131821735;
        public static final int ui_common_inverse_content_fg_color_alpha_56 = 2131821736;
        public static final int ui_common_inverse_content_fg_color_alpha_72 = 2131821737;
        public static final int ui_common_level1_base_color = 2131821738;
        public static final int ui_common_level1_button_bg_color = 2131821739;
        public static final int ui_common_level1_button_disabled_bg_color = 2131821740;
        public static final int ui_common_level1_button_disabled_text_color = 2131821741;
        public static final int ui_common_level1_button_pressed_bg_color = 2131821742;
        public static final int ui_common_level1_button_pressed_text_color = 2131821743;
        public static final int ui_common_level1_button_text_color = 2131821744;
        public static final int ui_common_level1_contrary_color = 2131821745;
        public static final int ui_common_level1_icon_bg_color = 2131821746;
        public static final int ui_common_level1_icon_disabled_bg_color = 2131821747;
        public static final int ui_common_level1_icon_pressed_bg_color = 2131821748;
        public static final int ui_common_level1_line_bg_color = 2131821749;
        public static final int ui_common_level1_plus_icon_bg_color = 2131821750;
        public static final int ui_common_level1_special_text_color = 2131821751;
        public static final int ui_common_level1_text_color = 2131821752;
        public static final int ui_common_level1_white_special_text_color = 2131821753;
        public static final int ui_common_level1_white_text_color = 2131821754;
        public static final int ui_common_level2_base_color = 2131821755;
        public static final int ui_common_level2_button_bg_color = 2131821756;
        public static final int ui_common_level2_button_disabled_bg_color = 2131821757;
        public static final int ui_common_level2_button_disabled_text_color = 2131821758;
        public static final int ui_common_level2_button_pressed_bg_color = 2131821759;
        public static final int ui_common_level2_button_pressed_text_color = 2131821760;
        public static final int ui_common_level2_button_text_color = 2131821761;
        public static final int ui_common_level2_contrary_color = 2131821762;
        public static final int ui_common_level2_icon_bg_color = 2131821763;
        public static final int ui_common_level2_line_bg_color = 2131821764;
        public static final int ui_common_level2_text_color = 2131821765;
        public static final int ui_common_level2_white_text_color = 2131821766;
        public static final int ui_common_level3_base_color = 2131821767;
        public static final int ui_common_level3_button_bg_color = 2131821768;
        public static final int ui_common_level3_button_disabled_bg_color = 2131821769;
        public static final int ui_common_level3_button_disabled_text_color = 2131821770;
        public static final int ui_common_level3_button_pressed_bg_color = 2131821771;
        public static final int ui_common_level3_button_pressed_text_color = 2131821772;
        public static final int ui_common_level3_button_text_color = 2131821773;
        /**
         * Another member of the 2131822048 to 2131822071 run, placed among values near 2131821773.
         */
        public static final int ui_common_level3_button_text_fg = 2131822058;
        public static final int ui_common_level3_contrary_color = 2131821774;
        public static final int ui_common_level3_text_color = 2131821775;
        public static final int ui_common_level3_white_text_color = 2131821776;
        public static final int ui_common_level4_base_color = 2131821777;
        public static final int ui_common_level4_button_bg_color = 2131821778;
        public static final int ui_common_level4_button_disabled_bg_color = 2131821779;
        public static final int ui_common_level4_button_disabled_stroke_color = 2131821780;
        public static final int ui_common_level4_button_disabled_text_color = 2131821781;
        public static final int ui_common_level4_button_pressed_bg_color = 2131821782;
        public static final int ui_common_level4_button_pressed_stroke_color = 2131821783;
        public static final int ui_common_level4_button_pressed_text_color = 2131821784;
        public static final int ui_common_level4_button_stroke_color = 2131821785;
        public static final int ui_common_level4_button_text_color = 2131821786;
        public static final int ui_common_level4_contrary_color = 2131821787;
        public static final int ui_common_level4_text_color = 2131821788;
        public static final int ui_common_level5_base_color = 2131821789;
        public static final int ui_common_level5_contrary_color = 2131821790;
        public static final int ui_common_level6_base_color = 2131821791;
        public static final int ui_common_level6_contrary_color = 2131821792;
        public static final int ui_common_level7_base_color = 2131821793;
        public static final int ui_common_level7_contrary_color = 2131821794;
        public static final int ui_common_level8_base_color = 2131821795;
        public static final int ui_common_line_hard_color = 2131821796;
        public static final int ui_common_line_light_color = 2131821797;
        public static final int ui_common_link_bg_color = 2131821798;
        public static final int ui_common_link_bg_color_alpha_12 = 2131821799;
        public static final int ui_common_link_bg_color_alpha_28 = 2131821800;
        public static final int ui_common_link_color = 2131821801;
        public static final int ui_common_link_press_color = 2131821802;
        public static final int ui_common_link_text_color = 2131821803;
        public static final int ui_common_link_text_disabled_color = 2131821804;
        public static final int ui_common_link_text_pressed_color = 2131821805;
        public static final int ui_common_orange1_color = 2131821806;
        public static final int ui_common_orange2_color = 2131821807;
        public static final int ui_common_orange3_color = 2131821808;
        public static final int ui_common_orange_icon_bg_color = 2131821809;
        public static final int ui_common_orange_icon_disabled_bg_color = 2131821810;
        public static final int ui_common_orange_icon_pressed_bg_color = 2131821811;
        public static final int ui_common_page_bg_color = 2131821812;
        public static final int ui_common_purple1_color = 2131821813;
        public static final int ui_common_red1_color = 2131821814;
        public static final int ui_common_red2_color = 2131821815;
        public static final int ui_common_red3_color = 2131821816;
        public static final int ui_common_safe_bg_color = 2131821817;
        public static final int ui_common_safe_bg_color_alpha_12 = 2131821818;
        public static final int ui_common_safe_bg_color_alpha_28 = 2131821819;
        public static final int ui_common_search_bg_color = 2131821820;
        public static final int ui_common_search_pressed_bg_color = 2131821821;
        public static final int ui_common_tab_bar_active_fg_color = 2131821822;
        public static final int ui_common_tab_bar_inactive_fg_color = 2131821823;
        public static final int ui_common_tab_bar_level2_inactive_bg_color = 2131821824;
        public static final int ui_common_tab_icon_color = 2131821825;
        public static final int ui_common_text_color = 2131821826;
        public static final int ui_common_text_content_text_color = 2131821827;
        public static final int ui_common_text_disabled_color = 2131821828;
        public static final int ui_common_text_edit_adjustable_hint_text_color = 2131821829;
        public static final int ui_common_text_edit_fixed_hint_text_color = 2131821830;
        public static final int ui_common_theme_bg_color = 2131821831;
        public static final int ui_common_theme_bg_color_alpha_12 = 2131821832;
        public static final int ui_common_theme_bg_color_alpha_20 = 2131821833;
        public static final int ui_common_theme_bg_color_alpha_24 = 2131821834;
        public static final int ui_common_theme_bg_color_alpha_28 = 2131821835;
        public static final int ui_common_theme_bg_color_alpha_40 = 2131821836;
        public static final int ui_common_theme_bg_color_dark_overlay_10 = 2131821837;
        public static final int ui_common_theme_bg_disabled_color = 2131821838;
        public static final int ui_common_theme_bg_pressed_color = 2131821839;
        public static final int ui_common_theme_icon_bg_color = 2131821840;
        public static final int ui_common_theme_icon_disabled_bg_color = 2131821841;
        public static final int ui_common_theme_icon_pressed_bg_color = 2131821842;
        public static final int ui_common_theme_text_color = 2131821843;
        public static final int ui_common_theme_text_disabled_color = 2131821844;
        public static final int ui_common_theme_text_pressed_color = 2131821845;
        public static final int ui_common_transparent_cell_bg_color = 2131821846;
        public static final int ui_common_transparent_cell_pressed_bg_color = 2131821847;
        public static final int ui_common_transparent_cell_ripple_bg_color = 2131821848;
        public static final int ui_common_uninput_text_color = 2131821849;
        public static final int ui_common_util_alert_bg_color = 2131821850;
        public static final int ui_common_util_image_button_delete_color = 2131821851;
        public static final int ui_common_warming_bg_color = 2131821852;
        public static final int ui_common_warming_bg_color_alpha_12 = 2131821853;
        public static final int ui_common_warming_bg_color_alpha_28 = 2131821854;
        public static final int ui_common_warming_text_color = 2131821855;
        public static final int ui_common_warming_text_disabled_color = 2131821856;
        public static final int ui_common_warming_text_pressed_color = 2131821857;
        public static final int ui_common_white1_color = 2131821858;
        public static final int ui_common_white2_color = 2131821859;
        public static final int ui_common_white3_color = 2131821860;
        public static final int ui_common_white_icon_bg_color = 2131821861;
        public static final int ui_common_white_icon_disabled_bg_color = 2131821862;
        public static final int ui_common_white_icon_pressed_bg_color = 2131821863;
        public static final int ui_common_white_text_disabled_color = 2131821864;
        public static final int ui_common_white_uninput_text_color = 2131821865;
        public static final int ui_common_window_bg_color = 2131821866;
        public static final int ui_common_yellow1_color = 2131821867;
        public static final int uidic_global_background_color = 2131821868;
        public static final int uidic_global_color_10_1 = 2131821869;
        public static final int uidic_global_color_10_2 = 2131821870;
        public static final int uidic_global_color_10_3 = 2131821871;
        public static final int uidic_global_color_6_1 = 2131821872;
        public static final int uidic_global_color_6_2 = 2131821873;
        public static final int uidic_global_color_6_3 = 2131821874;
        public static final int uidic_global_color_6_5 = 2131821875;
        public static final int uidic_global_color_6_6 = 2131821876;
        public static final int uidic_global_color_6_7 = 2131821877;
        public static final int uidic_global_color_6_9 = 2131821878;
        public static final int uidic_global_color_7_5 = 2131821879;
        public static final int uidic_global_color_7_6 = 2131821880;
        public static final int uidic_global_color_7_8 = 2131821881;
        public static final int uidic_global_color_8_2 = 2131821882;
        public static final int uidic_global_color_8_3 = 2131821883;
        public static final int uidic_global_color_8_5 = 2131821884;
        public static final int uidic_global_color_8_7 = 2131821885;
        public static final int uidic_global_color_9_1 = 2131821886;
        public static final int uidic_global_color_9_7 = 2131821887;
        public static final int uidic_global_color_c1 = 2131821888;
        public static final int uidic_global_color_c11_1 = 2131821889;
        public static final int uidic_global_color_c11_10 = 2131821890;
        public static final int uidic_global_color_c11_11 = 2131821891;
        public static final int uidic_global_color_c11_14 = 2131821892;
        public static final int uidic_global_color_c11_16 = 2131821893;
        public static final int uidic_global_color_c11_17 = 2131821894;
        public static final int uidic_global_color_c11_2 = 2131821895;
        public static final int uidic_global_color_c11_25 = 2131821896;
        public static final int uidic_global_color_c11_3 = 2131821897;
        public static final int uidic_global_color_c11_4 = 2131821898;
        public static final int uidic_global_color_c11_5 = 2131821899;
        public static final int uidic_global_color_c11_6 = 2131821900;
        public static final int uidic_global_color_c11_7 = 2131821901;
        public static final int uidic_global_color_c11_8 = 2131821902;
        public static final int uidic_global_color_c11_9 = 2131821903;
        public static final int uidic_global_color_c2 = 2131821904;
        public static final int uidic_global_color_c3 = 2131821905;
        public static final int uidic_global_color_c4 = 2131821906;
        public static final int uidic_global_color_c5 = 2131821907;
        public static final int uidic_global_color_c6_5_unable = 2131821908;
        public static final int uidic_global_color_cmyk = 2131821909;
        public static final int uidic_global_color_transparent = 2131821910;
        public static final int uik_A_orange = 2131821911;
        public static final int uik_choice_divider = 2131821912;
        public static final int uik_dialog_bg = 2131821913;
        public static final int uik_text_color = 2131821914;
        public static final int unread_tv_color = 2131821915;
        public static final int update_content = 2131821916;
        public static final int update_progress_bg = 2131821917;
        public static final int update_progress_fg = 2131821918;
        public static final int user_bottom_bg = 2131821919;
        public static final int user_new_text_color = 2131821920;
        public static final int wave_color = 2131821921;
        public static final int waveform_selected_left = 2131821922;
        public static final int waveform_selected_right = 2131821923;
        public static final int waveform_unselected_left = 2131821924;
        public static final int waveform_unselected_right = 2131821925;
        /**
         * white and text_color_white (2131821633) are likewise distinct ids, so neither may stand
         * in for the other where an id is compared.
         */
        public static final int white = 2131821926;
        public static final int white_alpha_30 = 2131821927;
        public static final int windowBackground = 2131821928;
        /**
         * Top of the first run. The next value used in this class is 2131822048, so nothing
         * between 2131821930 and 2131822047 appears in any field here.
         */
        public static final int window_background = 2131821929;
        /**
         * The fields from here to the static block fill gaps in the first run. For example,
         * 2131821615 to 2131821617 sit between textColorSecondary (2131821614) and
         * text_color_conf_green (2131821618), and none repeats an earlier value.
         */
        public static final int text_color_green = 2131821625;
        public static final int text_color_blue = 2131821616;
        public static final int text_color_red = 2131821630;
        public static final int text_color_link_tip = 2131821629;
        /**
         * Back in the 2131822048 to 2131822071 run. With the other _fg, _bg and selector names
         * below, it fills that run from one end to the other without reusing a value.
         */
        public static final int ui_common_alert_text_fg = 2131822051;
        public static final int topic_emotion_pagerstrip_text_fg = 2131822048;

        public static final int ui_common_level1_icon_bg = 2131822053;
        public static final int ui_common_level2_icon_bg = 2131822056;
        public static final int text_color_white = 2131821633;
        public static final int text_color_dark_gray = 2131821620;
        public static final int text_color_bread_gray = 2131821617;
        public static final int ui_common_level1_button_text_fg = 2131822052;
        public static final int text_color_black = 2131821615;
        public static final int ui_common_level2_button_text_fg = 2131822055;
        public static final int ui_common_tab_bar_fg = 2131822062;
        public static final int ui_common_level3_text_color_fg = 2131822059;
        public static final int text_color_gray = 2131821624;
        public static final int text_color_hint = 2131821626;
        public static final int text_color_deep_blue = 2131821621;
        public static final int ui_common_level1_text_color_fg = 2131822054;
        public static final int ui_common_level2_text_color_fg = 2131822057;
        public static final int text_color_light_gray = 2131821627;
        public static final int ui_common_level4_button_text_fg = 2131822060;
        public static final int ui_common_theme_text_fg = 2131822067;
        public static final int text_color_tips = 2131821632;
        public static final int ui_common_theme_icon_bg = 2131822063;
        public static final int ui_common_theme_no_pressed_icon_bg = 2131822065;
        /**
         * Highest value in the class, 2131822071.
         */
        public static final int white_webview_title_selector = 2131822071;
        public static final int ui_common_theme_icon_bg_v2 = 2131822064;
        public static final int ui_common_warming_text_fg = 2131822068;
        public static final int ui_common_white_icon_bg = 2131822069;
        public static final int ui_common_white_no_pressed_icon_bg = 2131822070;
        public static final int ui_common_theme_no_pressed_icon_bg_v2 = 2131822066;
        public static final int ui_common_link_text_fg = 2131822061;

        static {
            // The two blank finals get their only values here, when Color2 is initialized. Reading
            // either field triggers that initialization; reading a literal constant never does,
            // because the read is folded into the caller.
            color_3296FA = 2131820913;
            // Lower than every literal value in the class (2131820926 against the lowest literal,
            // 2131821558), so it lies outside both numeric runs used below.
            color_989b9d = 2131820926;
        }
    }
}
