package android.support.design;

/**
 * String resource IDs, using the same packing as layouts. For example, 2131623955 is 0x7F0E0013:
 * type 0x0E, entry 0x13 (19). Every field here shares the 0x7F0E prefix.
 */
public final class R$string {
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
