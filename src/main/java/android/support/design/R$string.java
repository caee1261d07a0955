/*
 * Maps string resource names to int identifiers, grouped by name prefix with ascending values.
 * Callers pass a field's value to resource lookup to obtain the string itself. Like the layout
 * table, the class has no behaviour and no mutable state.
 */
package android.support.design;

/**
 * Every field is a compile-time constant, so its value is inlined into each reading class. A
 * change here reaches those classes only when they are recompiled.
 */
public final class R$string {
  /**
   * The abc_ entries are consecutive, running from 2131689477 through 2131689507 for
   * abc_toolbar_collapse_description, which is 31 identifiers.
   */
  public static final int abc_action_bar_home_description = 2131689477;
  public static final int abc_action_bar_home_description_format = 2131689478;
  public static final int abc_action_bar_home_subtitle_description_format = 2131689479;
  public static final int abc_action_bar_up_description = 2131689480;
  public static final int abc_action_menu_overflow_description = 2131689481;
  public static final int abc_action_mode_done = 2131689482;
  public static final int abc_activity_chooser_view_see_all = 2131689483;
  public static final int abc_activitychooserview_choose_application = 2131689484;
  public static final int abc_capital_off = 2131689485;
  public static final int abc_capital_on = 2131689486;
  public static final int abc_font_family_body_1_material = 2131689487;
  public static final int abc_font_family_body_2_material = 2131689488;
  public static final int abc_font_family_button_material = 2131689489;
  public static final int abc_font_family_caption_material = 2131689490;
  public static final int abc_font_family_display_1_material = 2131689491;
  public static final int abc_font_family_display_2_material = 2131689492;
  public static final int abc_font_family_display_3_material = 2131689493;
  public static final int abc_font_family_display_4_material = 2131689494;
  public static final int abc_font_family_headline_material = 2131689495;
  public static final int abc_font_family_menu_material = 2131689496;
  public static final int abc_font_family_subhead_material = 2131689497;
  public static final int abc_font_family_title_material = 2131689498;
  public static final int abc_search_hint = 2131689499;
  public static final int abc_searchview_description_clear = 2131689500;
  public static final int abc_searchview_description_query = 2131689501;
  public static final int abc_searchview_description_search = 2131689502;
  public static final int abc_searchview_description_submit = 2131689503;
  public static final int abc_searchview_description_voice = 2131689504;
  public static final int abc_shareactionprovider_share_with = 2131689505;
  public static final int abc_shareactionprovider_share_with_application = 2131689506;
  public static final int abc_toolbar_collapse_description = 2131689507;
  /**
   * From here the values are sparse. For example, appbar_scrolling_view_behavior is 2131689536 and
   * bottom_sheet_behavior is 2131689552, 16 apart, so neighbouring fields cannot be derived from
   * one another.
   */
  public static final int appbar_scrolling_view_behavior = 2131689536;
  public static final int bottom_sheet_behavior = 2131689552;
  public static final int character_counter_pattern = 2131689579;
  public static final int password_toggle_content_description = 2131689807;
  /**
   * The four path_ entries are consecutive, from 2131689810 to 2131689813. They sit three above
   * password_toggle_content_description at 2131689807.
   */
  public static final int path_password_eye = 2131689810;
  public static final int path_password_eye_mask_strike_through = 2131689811;
  public static final int path_password_eye_mask_visible = 2131689812;
  public static final int path_password_strike_through = 2131689813;
  public static final int search_menu_title = 2131689863;
  /**
   * This last entry, 2131690063, is the largest value in the class.
   */
  public static final int status_bar_notification_info_overflow = 2131690063;
}
