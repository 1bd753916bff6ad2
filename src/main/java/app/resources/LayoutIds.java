/*
 * Holds int identifiers for layout resources, in the same two forms as the drawable table. Inline
 * hex values are compile-time constants copied into callers, while blank finals are assigned in
 * the static block when the class is initialized. Values rise in declaration order, and the abc_
 * fields fill 0x7f0b0000 through 0x7f0b001b without a gap.
 */
package app.resources;

public final class LayoutIds
{
	/**
	 * First value of the run, 0x7f0b0000, assigned in the static block; as a blank final it cannot
	 * be used as a switch case label.
	 */
	public static final int abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = 0x7f0b0001;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar = 0x7f0b0004;
	public static final int abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view = 0x7f0b0006;
	public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
	public static final int abc_alert_dialog_material = 0x7f0b0009;
	public static final int abc_alert_dialog_title_material = 0x7f0b000a;
	public static final int abc_cascading_menu_item_layout;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_header_item_layout;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = 0x7f0b0014;
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view;
	public static final int abc_select_dialog_material = 0x7f0b001a;
	public static final int abc_tooltip;
	/**
	 * Jumps from 0x7f0b001b to 0x7f0b0027, and the notification fields below jump again to
	 * 0x7f0b0073, so the ranges are not contiguous.
	 */
	public static final int custom_dialog = 0x7f0b0027;
	public static final int notification_action = 0x7f0b0073;
	public static final int notification_action_tombstone = 0x7f0b0074;
	public static final int notification_template_custom_big = 0x7f0b0075;
	public static final int notification_template_icon_group = 0x7f0b0076;
	public static final int notification_template_part_chronometer = 0x7f0b0077;
	public static final int notification_template_part_time = 0x7f0b0078;
	public static final int select_dialog_item_material = 0x7f0b0081;
	public static final int select_dialog_multichoice_material = 0x7f0b0082;
	public static final int select_dialog_singlechoice_material = 0x7f0b0083;
	/**
	 * Declared last and given the largest value, 0x7f0b0086, three past
	 * select_dialog_singlechoice_material.
	 */
	public static final int support_simple_spinner_dropdown_item;

	/**
	 * Assigns each of the twenty blank finals exactly once when the class initializes; leaving one
	 * out or assigning it twice fails to compile.
	 */
	static
	{
		abc_action_bar_title_item = 0x7f0b0000;
		abc_action_menu_item_layout = 0x7f0b0002;
		abc_action_menu_layout = 0x7f0b0003;
		abc_action_mode_close_item_material = 0x7f0b0005;
		abc_cascading_menu_item_layout = 0x7f0b000b;
		abc_dialog_title_material = 0x7f0b000c;
		abc_expanded_menu_layout = 0x7f0b000d;
		abc_list_menu_item_checkbox = 0x7f0b000e;
		abc_list_menu_item_icon = 0x7f0b000f;
		abc_list_menu_item_layout = 0x7f0b0010;
		abc_list_menu_item_radio = 0x7f0b0011;
		abc_popup_menu_header_item_layout = 0x7f0b0012;
		abc_popup_menu_item_layout = 0x7f0b0013;
		abc_screen_simple = 0x7f0b0015;
		abc_screen_simple_overlay_action_mode = 0x7f0b0016;
		abc_screen_toolbar = 0x7f0b0017;
		abc_search_dropdown_item_icons_2line = 0x7f0b0018;
		abc_search_view = 0x7f0b0019;
		abc_tooltip = 0x7f0b001b;
		support_simple_spinner_dropdown_item = 0x7f0b0086;
	}
}
