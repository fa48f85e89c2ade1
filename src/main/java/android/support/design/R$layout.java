package android.support.design;

/**
 * Resource ID constants for layouts. Each value packs the package into the top byte, the resource
 * type into the next byte and the entry index into the low 16 bits. For example, 2131427328 is
 * 0x7F0B0000: type 0x0B, entry 0. Every field here shares the 0x7F0B prefix, so a value outside
 * 0x7F0B0000 to 0x7F0BFFFF is not a layout ID of this table.
 */
public final class R$layout {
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
