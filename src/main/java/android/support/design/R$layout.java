/*
 * Holds layout resource identifiers as public static final int constants, one per layout name,
 * grouped by name prefix and numbered upward within each group. Code picks a layout by naming a
 * field here and passing its value on to whatever resolves resources. The class runs no code and
 * holds no mutable state.
 */
package android.support.design;

/**
 * Each field has a constant initializer, so the Java compiler copies its value into every class
 * that reads it. Editing a number here changes nothing in already compiled callers until they are
 * rebuilt as well.
 */
public final class R$layout {
  /**
   * Values in the abc_ group rise by exactly one per line, from 2131427328 here to 2131427354 for
   * abc_select_dialog_material, which gives 27 distinct identifiers.
   */
  public static final int abc_action_bar_title_item = 2131427328;
  public static final int abc_action_bar_up_container = 2131427329;
  public static final int abc_action_bar_view_list_nav_layout = 2131427330;
  public static final int abc_action_menu_item_layout = 2131427331;
  public static final int abc_action_menu_layout = 2131427332;
  public static final int abc_action_mode_bar = 2131427333;
  public static final int abc_action_mode_close_item_material = 2131427334;
  public static final int abc_activity_chooser_view = 2131427335;
  public static final int abc_activity_chooser_view_list_item = 2131427336;
  public static final int abc_alert_dialog_button_bar_material = 2131427337;
  public static final int abc_alert_dialog_material = 2131427338;
  public static final int abc_alert_dialog_title_material = 2131427339;
  public static final int abc_dialog_title_material = 2131427340;
  public static final int abc_expanded_menu_layout = 2131427341;
  public static final int abc_list_menu_item_checkbox = 2131427342;
  public static final int abc_list_menu_item_icon = 2131427343;
  public static final int abc_list_menu_item_layout = 2131427344;
  public static final int abc_list_menu_item_radio = 2131427345;
  public static final int abc_popup_menu_header_item_layout = 2131427346;
  public static final int abc_popup_menu_item_layout = 2131427347;
  public static final int abc_screen_content_include = 2131427348;
  public static final int abc_screen_simple = 2131427349;
  public static final int abc_screen_simple_overlay_action_mode = 2131427350;
  public static final int abc_screen_toolbar = 2131427351;
  public static final int abc_search_dropdown_item_icons_2line = 2131427352;
  public static final int abc_search_view = 2131427353;
  public static final int abc_select_dialog_material = 2131427354;
  /**
   * The numbering jumps here from 2131427354 to 2131427412, a gap of 58. Identifiers are therefore
   * not contiguous across groups, and adding an offset to one field does not reliably give another
   * field's value.
   */
  public static final int design_bottom_navigation_item = 2131427412;
  public static final int design_bottom_sheet_dialog = 2131427413;
  public static final int design_layout_snackbar = 2131427414;
  public static final int design_layout_snackbar_include = 2131427415;
  public static final int design_layout_tab_icon = 2131427416;
  public static final int design_layout_tab_text = 2131427417;
  public static final int design_menu_item_action_area = 2131427418;
  public static final int design_navigation_item = 2131427419;
  public static final int design_navigation_item_header = 2131427420;
  public static final int design_navigation_item_separator = 2131427421;
  public static final int design_navigation_item_subheader = 2131427422;
  public static final int design_navigation_menu = 2131427423;
  public static final int design_navigation_menu_item = 2131427424;
  public static final int design_text_input_password_icon = 2131427425;
  /**
   * Another jump, from 2131427425 for design_text_input_password_icon to 2131427461. The
   * notification_ entries then run consecutively up to 2131427475, which makes 15 of them.
   */
  public static final int notification_action = 2131427461;
  public static final int notification_action_tombstone = 2131427462;
  public static final int notification_media_action = 2131427463;
  public static final int notification_media_cancel_action = 2131427464;
  public static final int notification_template_big_media = 2131427465;
  public static final int notification_template_big_media_custom = 2131427466;
  public static final int notification_template_big_media_narrow = 2131427467;
  public static final int notification_template_big_media_narrow_custom = 2131427468;
  public static final int notification_template_custom_big = 2131427469;
  public static final int notification_template_icon_group = 2131427470;
  public static final int notification_template_lines_media = 2131427471;
  public static final int notification_template_media = 2131427472;
  public static final int notification_template_media_custom = 2131427473;
  public static final int notification_template_part_chronometer = 2131427474;
  public static final int notification_template_part_time = 2131427475;
  /**
   * The select dialog and spinner entries restart at 2131427486 and stay consecutive up to
   * 2131427489, the last and largest value in the class.
   */
  public static final int select_dialog_item_material = 2131427486;
  public static final int select_dialog_multichoice_material = 2131427487;
  public static final int select_dialog_singlechoice_material = 2131427488;
  public static final int support_simple_spinner_dropdown_item = 2131427489;
}
