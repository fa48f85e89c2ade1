package android.support.design;

public final class R {
    /**
     * Resource ID constants for layouts. Each value packs the package into the top byte, the resource
     * type into the next byte and the entry index into the low 16 bits. For example, 2131427328 is
     * 0x7F0B0000: type 0x0B, entry 0. Every field here shares the 0x7F0B prefix, so a value outside
     * 0x7F0B0000 to 0x7F0BFFFF is not a layout ID of this table.
     */
    public static final class layout {
        /**
         * These are compile-time constants, so classes that read them copy the number into their own
         * bytecode. A changed value reaches those classes only when they are recompiled, and a stale
         * copy points at a different layout.
         */
        public static final int abc_action_bar_title_item=2131427328;
        public static final int abc_action_bar_up_container=2131427329;
        public static final int abc_action_bar_view_list_nav_layout=2131427330;
        public static final int abc_action_menu_item_layout=2131427331;
        public static final int abc_action_menu_layout=2131427332;
        public static final int abc_action_mode_bar=2131427333;
        public static final int abc_action_mode_close_item_material=2131427334;
        public static final int abc_activity_chooser_view=2131427335;
        public static final int abc_activity_chooser_view_list_item=2131427336;
        public static final int abc_alert_dialog_button_bar_material=2131427337;
        public static final int abc_alert_dialog_material=2131427338;
        public static final int abc_alert_dialog_title_material=2131427339;
        public static final int abc_dialog_title_material=2131427340;
        public static final int abc_expanded_menu_layout=2131427341;
        public static final int abc_list_menu_item_checkbox=2131427342;
        public static final int abc_list_menu_item_icon=2131427343;
        public static final int abc_list_menu_item_layout=2131427344;
        public static final int abc_list_menu_item_radio=2131427345;
        public static final int abc_popup_menu_header_item_layout=2131427346;
        public static final int abc_popup_menu_item_layout=2131427347;
        public static final int abc_screen_content_include=2131427348;
        public static final int abc_screen_simple=2131427349;
        public static final int abc_screen_simple_overlay_action_mode=2131427350;
        public static final int abc_screen_toolbar=2131427351;
        public static final int abc_search_dropdown_item_icons_2line=2131427352;
        public static final int abc_search_view=2131427353;
        public static final int abc_select_dialog_material=2131427354;
        /**
         * Entry indices jump from 26 to 52 here, so IDs are not consecutive. Never derive one layout
         * ID from another by adding or subtracting.
         */
        public static final int design_bottom_navigation_item=2131427380;
        public static final int design_bottom_sheet_dialog=2131427381;
        public static final int design_layout_snackbar=2131427382;
        public static final int design_layout_snackbar_include=2131427383;
        public static final int design_layout_tab_icon=2131427384;
        public static final int design_layout_tab_text=2131427385;
        public static final int design_menu_item_action_area=2131427386;
        public static final int design_navigation_item=2131427387;
        public static final int design_navigation_item_header=2131427388;
        public static final int design_navigation_item_separator=2131427389;
        public static final int design_navigation_item_subheader=2131427390;
        public static final int design_navigation_menu=2131427391;
        public static final int design_navigation_menu_item=2131427392;
        public static final int design_text_input_password_icon=2131427393;
        /**
         * Another jump, from entry 65 to entry 84. Order within the table follows the names, not any
         * grouping by feature.
         */
        public static final int notification_action=2131427412;
        public static final int notification_action_tombstone=2131427413;
        public static final int notification_media_action=2131427414;
        public static final int notification_media_cancel_action=2131427415;
        public static final int notification_template_big_media=2131427416;
        public static final int notification_template_big_media_custom=2131427417;
        public static final int notification_template_big_media_narrow=2131427418;
        public static final int notification_template_big_media_narrow_custom=2131427419;
        public static final int notification_template_custom_big=2131427420;
        public static final int notification_template_icon_group=2131427421;
        public static final int notification_template_lines_media=2131427422;
        public static final int notification_template_media=2131427423;
        public static final int notification_template_media_custom=2131427424;
        public static final int notification_template_part_chronometer=2131427425;
        public static final int notification_template_part_time=2131427426;
        public static final int select_dialog_item_material=2131427429;
        public static final int select_dialog_multichoice_material=2131427430;
        public static final int select_dialog_singlechoice_material=2131427431;
        public static final int support_simple_spinner_dropdown_item=2131427434;
        public static final int tooltip=2131427436;
    }

    /**
     * String resource IDs, using the same packing as layouts. For example, 2131623955 is 0x7F0E0013:
     * type 0x0E, entry 0x13 (19). Every field here shares the 0x7F0E prefix.
     */
    public static final class string {
        /**
         * These are compile-time constants inlined into callers. If a value falls out of step with the
         * resource table it indexes, Resources.getString returns the wrong text or throws
         * Resources.NotFoundException.
         */
        public static final int abc_action_bar_home_description=2131623955;
        public static final int abc_action_bar_home_description_format=2131623956;
        public static final int abc_action_bar_home_subtitle_description_format=2131623957;
        public static final int abc_action_bar_up_description=2131623958;
        public static final int abc_action_menu_overflow_description=2131623959;
        public static final int abc_action_mode_done=2131623960;
        public static final int abc_activity_chooser_view_see_all=2131623961;
        public static final int abc_activitychooserview_choose_application=2131623962;
        public static final int abc_capital_off=2131623963;
        public static final int abc_capital_on=2131623964;
        public static final int abc_font_family_body_1_material=2131623965;
        public static final int abc_font_family_body_2_material=2131623966;
        public static final int abc_font_family_button_material=2131623967;
        public static final int abc_font_family_caption_material=2131623968;
        public static final int abc_font_family_display_1_material=2131623969;
        public static final int abc_font_family_display_2_material=2131623970;
        public static final int abc_font_family_display_3_material=2131623971;
        public static final int abc_font_family_display_4_material=2131623972;
        public static final int abc_font_family_headline_material=2131623973;
        public static final int abc_font_family_menu_material=2131623974;
        public static final int abc_font_family_subhead_material=2131623975;
        public static final int abc_font_family_title_material=2131623976;
        public static final int abc_search_hint=2131623977;
        public static final int abc_searchview_description_clear=2131623978;
        public static final int abc_searchview_description_query=2131623979;
        public static final int abc_searchview_description_search=2131623980;
        public static final int abc_searchview_description_submit=2131623981;
        public static final int abc_searchview_description_voice=2131623982;
        public static final int abc_shareactionprovider_share_with=2131623983;
        public static final int abc_shareactionprovider_share_with_application=2131623984;
        public static final int abc_toolbar_collapse_description=2131623985;
        /**
         * Indices skip from 2131623985 to 2131623990 and jump further below, so IDs cannot be computed
         * from their neighbours.
         */
        public static final int appbar_scrolling_view_behavior=2131623990;
        public static final int bottom_sheet_behavior=2131623991;
        public static final int character_counter_pattern=2131623994;
        public static final int password_toggle_content_description=2131624053;
        public static final int path_password_eye=2131624055;
        public static final int path_password_eye_mask_strike_through=2131624056;
        public static final int path_password_eye_mask_visible=2131624057;
        public static final int path_password_strike_through=2131624058;
        public static final int search_menu_title=2131624077;
        public static final int status_bar_notification_info_overflow=2131624090;
    }
}
