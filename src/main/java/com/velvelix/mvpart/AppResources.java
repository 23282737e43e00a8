/*
 * Holds named int constants in one nested class, StringRes. Because each is a static final int set
 * from a literal, the compiler copies its value into any code that uses it. Changing a value here
 * therefore takes effect only where that code is recompiled.
 */
package com.velvelix.mvpart;

public final class AppResources {

    /**
     * Entries are listed in alphabetical order of their names, and the values rise with that
     * order. Nothing here checks that the values are unique.
     */
    public static final class StringRes {
        public static final int abc_action_bar_home_description = 2131623972;
        public static final int abc_action_bar_up_description = 2131623973;
        public static final int abc_action_menu_overflow_description = 2131623974;
        public static final int abc_action_mode_done = 2131623975;
        public static final int abc_activity_chooser_view_see_all = 2131623976;
        public static final int abc_activitychooserview_choose_application = 2131623977;
        public static final int abc_capital_off = 2131623978;
        public static final int abc_capital_on = 2131623979;
        public static final int abc_font_family_body_1_material = 2131623980;
        public static final int abc_font_family_body_2_material = 2131623981;
        public static final int abc_font_family_button_material = 2131623982;
        public static final int abc_font_family_caption_material = 2131623983;
        public static final int abc_font_family_display_1_material = 2131623984;
        public static final int abc_font_family_display_2_material = 2131623985;
        public static final int abc_font_family_display_3_material = 2131623986;
        public static final int abc_font_family_display_4_material = 2131623987;
        public static final int abc_font_family_headline_material = 2131623988;
        public static final int abc_font_family_menu_material = 2131623989;
        public static final int abc_font_family_subhead_material = 2131623990;
        public static final int abc_font_family_title_material = 2131623991;
        public static final int abc_search_hint = 2131623992;
        public static final int abc_searchview_description_clear = 2131623993;
        public static final int abc_searchview_description_query = 2131623994;
        public static final int abc_searchview_description_search = 2131623995;
        public static final int abc_searchview_description_submit = 2131623996;
        public static final int abc_searchview_description_voice = 2131623997;
        public static final int abc_shareactionprovider_share_with = 2131623998;
        public static final int abc_shareactionprovider_share_with_application = 2131623999;
        public static final int abc_toolbar_collapse_description = 2131624000;
        /**
         * app_name starts a new run after a gap of three (2131624000 to 2131624003), so the values
         * are not consecutive across the class and cannot be worked out from position.
         */
        public static final int app_name = 2131624003;
        public static final int appbar_scrolling_view_behavior = 2131624004;
        public static final int bottom_sheet_behavior = 2131624005;
        public static final int character_counter_pattern = 2131624007;
        /**
         * load_end jumps from 2131624007 to 2131624350, so code must refer to each constant by
         * name rather than compute one from another.
         */
        public static final int load_end = 2131624350;
        public static final int load_failed = 2131624351;
        public static final int loading = 2131624352;
        public static final int md_back_label = 2131624353;
        public static final int md_cancel_label = 2131624354;
        public static final int md_choose_label = 2131624355;
        public static final int md_custom_label = 2131624356;
        public static final int md_done_label = 2131624357;
        public static final int md_error_label = 2131624358;
        public static final int md_presets_label = 2131624359;
        public static final int md_storage_perm_error = 2131624360;
        public static final int new_folder = 2131624364;
        public static final int password_toggle_content_description = 2131624368;
        public static final int path_password_eye = 2131624369;
        public static final int path_password_eye_mask_strike_through = 2131624370;
        public static final int path_password_eye_mask_visible = 2131624371;
        public static final int path_password_strike_through = 2131624372;
        /**
         * The permission_ entries are consecutive, running from 2131624373 to 2131624381 in name
         * order.
         */
        public static final int permission_cancel = 2131624373;
        public static final int permission_intent_setting = 2131624374;
        public static final int permission_message_permission_failed = 2131624375;
        public static final int permission_message_permission_rationale = 2131624376;
        public static final int permission_request_failure = 2131624377;
        public static final int permission_resume = 2131624378;
        public static final int permission_setting = 2131624379;
        public static final int permission_title_permission_failed = 2131624380;
        public static final int permission_title_permission_rationale = 2131624381;
        /**
         * The last two entries keep the ascending order, ending at 2131624396.
         */
        public static final int search_menu_title = 2131624395;
        public static final int status_bar_notification_info_overflow = 2131624396;
    }
}
