/*
 * Chooses resources and view changes for a dark look, used when
 * EnvironmentHolder.defaultServerType is nexhome_Mirror, and returns default resources otherwise.
 * Each getter repeats that one comparison on every call and returns a resource id, or an array of
 * ids, so a change to defaultServerType shows on the next call. The two apply methods change views
 * that are already inflated. applyThemeToActivity picks one branch by the activity's type and
 * hides views or sets row backgrounds to getListItemSelector's result. applyThemeToMainView does
 * the same for the main info fragment. Under any other server type, neither apply method changes
 * anything.
 */
package com.sn.vhome.utils;

import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.base.BaseActivity;
import com.sn.vhome.ui.base.BaseFragment;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.conversation.ConversationDeviceInfo;
import com.sn.vhome.ui.conversation.chatoperate.FileSelect;
import com.sn.vhome.ui.discover.ShareIpcPlayer;
import com.sn.vhome.ui.gateway.CycleTemplate;
import com.sn.vhome.ui.gateway.GWClearBehavior;
import com.sn.vhome.ui.gateway.GWScore;
import com.sn.vhome.ui.gateway.GWSettings;
import com.sn.vhome.ui.gateway.TimeSelection;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ipc.IpcSettings;
import com.sn.vhome.ui.ipc.IpcShareInfo;
import com.sn.vhome.ui.ipc.LiveCamPlayer2;
import com.sn.vhome.ui.ipc.LiveCamSettings;
import com.sn.vhome.ui.ipc.MediaPlayer;
import com.sn.vhome.ui.ipc.ThirdCamSettings;
import com.sn.vhome.ui.main.MainInfoFragment;
import com.sn.vhome.ui.main_out.ChanEdit;
import com.sn.vhome.ui.filepicker.FileHelper;
import com.sn.vhome.ui.ns.NSConfOption;
import com.sn.vhome.ui.ns.SensorLinkageActivity;
import com.sn.vhome.ui.ns.SensorLinkageSet;
import com.sn.vhome.ui.settings.About;
import com.sn.vhome.ui.settings.MessageReminder;
import com.sn.vhome.ui.settings.MessageReminderNoDisturbing;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.ui.settings.Settings;
import com.sn.vhome.ui.settings.alarmsound.AlarmSoundReminder;
import com.sn.vhome.ui.settings.travel.TravelSettings;
import com.sn.vhome.ui.sw.SwConfOption;

/**
 * All members are static, and the class keeps no state of its own; the theme choice lives entirely
 * in EnvironmentHolder.defaultServerType.
 */
public class ThemeUtils {

    /**
     * 获得tab显示文字普通颜色
     *
     * @return 相关颜色
     */
    public static int getTabTextNormalColor() {
        // Returns a color resource id, not a packed color value. With nexhome_Mirror it is
        // R.color.darker_gray, and with any other type R.color.main_tab_text_normal.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.color.darker_gray : R.color.main_tab_text_normal;
    }

    /**
     * 获得tab显示文字选中后颜色
     *
     * @return 相关颜色
     */
    public static int getTabTextSelectedColor() {
        // Under the mirror type, a selected tab is white against the darker_gray of normal tabs
        // from the method above.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.color.white : R.color.main_tab_text_selected;
    }

    /**
     * 获得列表项的背景选择器
     *
     * @return 相关资源id
     */
    public static int getListItemSelector() {
        // The apply methods use this selector for every background swap and only run under the
        // mirror type, so in those calls it always yields the black selector.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.drawable.default_listitem_selector_black : R.drawable.default_listitem_selector_white;
    }

    /**
     * Gray variant for the default theme. The mirror type still maps to the same black selector as
     * getListItemSelector.
     */
    public static int getListItemSelectorGray() {
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.drawable.default_listitem_selector_black : R.drawable.default_listitem_selector_gray;
    }

    /**
     * 获得网格页面背景选择器
     *
     * @return 相关资源id
     */
    public static int getGridItemSelector() {
        // Same mirror/default switch, applied to the grid item background selector.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.drawable.main_device_shape_bg_grid_selector_black : R.drawable.main_device_shape_bg_grid_selector;
    }

    /**
     * 获得规则列表页面的背景选择器
     *
     * @return 相关资源id
     */
    public static int getRuleListItemSelector() {
        // Rule list rows follow the same split as plain list rows but use their own pair of
        // drawables.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.drawable.rule_listitem_selector_black : R.drawable.rule_listitem_selector;
    }

    /**
     * 获得背景颜色
     *
     * @return 相关颜色
     */
    public static int getBackgroundColor() {
        // Mirror type gets plain black, and any other type gets the sensor_bg color id.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.color.black : R.color.sensor_bg;
    }

    /**
     * 获得欢迎页面的背景图片
     *
     * @return 相关图片资源id
     */
    public static int getWelcomeBackground() {
        // Chooses between the black and the default welcome drawables by the same comparison.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                R.drawable.welcome_default_black : R.drawable.welcome_default;
    }

    /**
     * 获得导航页面的图片资源id数组
     *
     * @return 相关图片资源id数组
     */
    public static int[] getNavigationPageIcons() {
        // Builds a new three-element array on each call, so callers may change it freely. In both
        // variants, index 0..2 holds pages 1..3.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ?
                new int[]{
                        R.drawable.navigation_page_1_black,
                        R.drawable.navigation_page_2_black,
                        R.drawable.navigation_page_3_black
                } :
                new int[]{
                        R.drawable.navigation_page_1,
                        R.drawable.navigation_page_2,
                        R.drawable.navigation_page_3

                };
    }

    /**
     * 应用主题到相关activity
     *
     * @param activity 相应的activity
     */
    public static void applyThemeToActivity(BaseActivity activity) {
        // Everything below runs only for the mirror type. With any other server type, the activity
        // stays as inflated.
        if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
            // The instanceof chain stops at the first match, so each activity gets at most one
            // branch. A subtype must be tested before its supertype to reach its own branch. Each
            // branch expects the activity's layout to hold every id it names; findViewById returns
            // null for a missing id, and the call on it then throws.
            if (activity instanceof Chatting) {
                //隐藏聊天下边栏
                activity.findViewById(R.id.bottom_divide).setVisibility(View.GONE);
                // Uses GONE rather than INVISIBLE, so the chat's bottom divider and bar take no
                // space.
                activity.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            } else if (activity instanceof About) {
                //隐藏关于活动的二维码
                activity.findViewById(R.id.qr_code_image).setVisibility(View.INVISIBLE);
                // The QR code above is INVISIBLE, so it keeps its layout space. The three About
                // rows then take the dark list selector.
                activity.findViewById(R.id.about_welcome_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.about_function_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.about_version_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof IpcPlayer) {
                //隐藏放大按钮
                activity.findViewById(R.id.frame_controller_enlarge_btn).setVisibility(View.INVISIBLE);
                ((ImageView) activity.findViewById(R.id.ipc_media_img)).setImageResource(R.drawable.ipc_icon_video_selector_black);
                ((ImageView) activity.findViewById(R.id.ipc_media_img)).setBackgroundResource(R.drawable.shape_ipc_oval_op_btn_bg_selector_black);
                ((ImageView) activity.findViewById(R.id.ipc_capture_img)).setImageResource(R.drawable.ipc_icon_capture_selector_black);
                ((ImageView) activity.findViewById(R.id.ipc_capture_img)).setBackgroundResource(R.drawable.shape_ipc_oval_op_btn_bg_selector_black);
                ((ImageView) activity.findViewById(R.id.ipc_album_img)).setImageResource(R.drawable.ipc_icon_album_selector_black);
                ((ImageView) activity.findViewById(R.id.ipc_album_img)).setBackgroundResource(R.drawable.shape_ipc_oval_op_btn_bg_selector_black);
            } else if (activity instanceof LiveCamPlayer2) {
                //隐藏放大按钮
                activity.findViewById(R.id.frame_controller_enlarge_btn).setVisibility(View.INVISIBLE);
                ((ImageView) activity.findViewById(R.id.ipc_album_img)).setImageResource(R.drawable.ipc_icon_album_selector_black);
                ((ImageView) activity.findViewById(R.id.ipc_album_img)).setBackgroundResource(R.drawable.shape_ipc_oval_op_btn_bg_selector_black);
            } else if (activity instanceof MediaPlayer) {
                //隐藏放大按钮
                activity.findViewById(R.id.frame_controller_enlarge_btn).setVisibility(View.INVISIBLE);
            } else if (activity instanceof Login) {
                //改变登录界面的背景色为黑色
                activity.findViewById(R.id.rootView).setBackgroundColor(0xFF000000);
            } else if (activity instanceof ChanEdit) {
                // Like most branches below, ChanEdit only swaps row backgrounds to
                // getListItemSelector, which is the black selector here.
                activity.findViewById(R.id.location_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.bind_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof CycleTemplate) {
                //模板界面
                activity.findViewById(R.id.template_monday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                // One row per weekday, Monday to Sunday, each given the same dark selector.
                activity.findViewById(R.id.template_tuesday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.template_wednesday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.template_thursday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.template_friday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.template_saturday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.template_sunday_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof IpcSettings) {
                // IpcSettings shares most row ids with LiveCamSettings below. It adds
                // ipc_qrcode_item and ipc_record_item, while LiveCamSettings has code_item
                // instead.
                activity.findViewById(R.id.ipc_top_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_defence_timer_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_version_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_qrcode_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_defence_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_video_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_volume_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_sensitivity_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_record_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.message_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.user_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof LiveCamSettings) {
                // LiveCamSettings rows: the IpcSettings set without the record row, with code_item
                // in place of ipc_qrcode_item.
                activity.findViewById(R.id.ipc_top_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_defence_timer_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_version_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.code_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_defence_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_video_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_volume_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_sensitivity_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.message_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.user_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof ShareIpcPlayer) {
                // For ShareIpcPlayer, only the share_ipc_zan view is restyled.
                activity.findViewById(R.id.share_ipc_zan).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof ThirdCamSettings) {
                // ThirdCamSettings restyles four rows: top, version, video and volume, a subset of
                // the IpcSettings ids.
                activity.findViewById(R.id.ipc_top_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_version_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_video_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_volume_set_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof TravelSettings) {
                // TravelSettings restyles its two wifi rows.
                activity.findViewById(R.id.wifi_home_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.wifi_company_container_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof AlarmSoundReminder) {
                // AlarmSoundReminder restyles a single row.
                activity.findViewById(R.id.alarm_voice_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof ConversationDeviceInfo) {
                // ConversationDeviceInfo restyles three rows.
                activity.findViewById(R.id.conversation_device_info_rotter_set).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.conversation_device_info_message_box).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.conversation_device_info_clear_history).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof FileSelect) {
                // FileSelect restyles eight rows.
                activity.findViewById(R.id.file_select_image).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.file_select_music).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.file_select_video).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.file_type_ram_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.file_select_interior).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.file_select_sdcard).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.file_select_expand).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.set_help_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof GWSettings) {
                // GWSettings restyles ten rows, from gw_wifi_item to gw_helper_item.
                activity.findViewById(R.id.gw_wifi_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_poe_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_local_conf_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_work_mode_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_interinfo_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_message_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_user_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_score_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_media_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_helper_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                // The restart and delete buttons also take the list-item selector, not a separate
                // button drawable.
                activity.findViewById(R.id.gw_restart_btn).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.gw_delete_btn).setBackgroundResource(ThemeUtils.getListItemSelector());

            } else if (activity instanceof IpcShareInfo) {
                // For IpcShareInfo, the only view changed is layout_not_admin.
                activity.findViewById(R.id.layout_not_admin).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.layout_not_admin).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.layout_not_admin).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.layout_not_admin).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.layout_not_admin).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof MessageReminder) {
                // MessageReminder restyles its voice and no-disturbing rows.
                activity.findViewById(R.id.message_voice_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.message_no_disturbing_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof MessageReminderNoDisturbing) {
                // MessageReminderNoDisturbing restyles its three option rows: all, night and
                // shutdown.
                activity.findViewById(R.id.disturbing_all_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.disturbing_night_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.disturbing_shutdown_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof FileHelper) {
                // FileHelper restyles its upload and download rows.
                activity.findViewById(R.id.helper_upload).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.helper_download).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof NSConfOption) {
                // NSConfOption restyles item_version and helper_download. The lookup is by id
                // within this activity's own layout.
                activity.findViewById(R.id.item_version).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.helper_download).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof PersonalInfo) {
                // PersonalInfo ends up with five distinct rows restyled: avatar, phone, nid, pwd
                // and nick.
                activity.findViewById(R.id.person_avator_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_phone_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_nid_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_pwd_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_nick_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_nick_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_nick_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_nick_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.person_nick_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof SensorLinkageActivity) {
                // SensorLinkageActivity restyles its name row and action layout.
                activity.findViewById(R.id.linkage_name_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.linkage_action_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof SensorLinkageSet) {
                // SensorLinkageSet ends up with four distinct rows restyled: ns checkbox, notice
                // checkbox, ipc check and ipc select.
                activity.findViewById(R.id.ns_checkbox_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.notice_checkbox_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_check_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.ipc_select_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.notice_checkbox_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof Settings) {
                //隐藏播放方向
                activity.findViewById(R.id.settings_play_orientation_item).setVisibility(View.GONE);
                // The play-orientation row was removed with GONE so the list closes up. The eleven
                // remaining Settings rows, through settings_exit, then take the dark selector.
                activity.findViewById(R.id.settings_theme_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_message_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_alarmsound_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_nodisturb_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_about_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_help_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_delete_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_clear_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_db_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.copy_db_to_local_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.settings_exit).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof SwConfOption) {
                // SwConfOption restyles its version row and the linkage-set view.
                activity.findViewById(R.id.sw_version_item).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.sw_linkage_set_view).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof TimeSelection) {
                // TimeSelection mirrors the CycleTemplate branch with its own time_select ids, one
                // row per weekday from Monday to Sunday.
                activity.findViewById(R.id.time_select_monday).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.time_select_tuesday).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.time_select_wednesday).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.time_select_thursday).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.time_select_friday).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.time_select_saturday).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.time_select_sunday).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof GWScore) {
                // GWScore restyles six rows: ssid password, web password, firewall, portal,
                // channel and clear.
                activity.findViewById(R.id.score_item_ssidpwd).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.score_item_webpwd).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.score_item_firewall).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.score_item_portal).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.score_item_channel).setBackgroundResource(ThemeUtils.getListItemSelector());
                activity.findViewById(R.id.score_item_clear).setBackgroundResource(ThemeUtils.getListItemSelector());
            } else if (activity instanceof GWClearBehavior) {
                // GWClearBehavior restyles one row. An activity matching none of these types is
                // left unchanged, even under the mirror type.
                activity.findViewById(R.id.clear_item_cancel_attention).setBackgroundResource(ThemeUtils.getListItemSelector());
            }
        }
    }

    /**
     * 应用主题到主界面
     *
     * @param fragment fragment
     */
    public static void applyThemeToMainView(BaseFragment fragment, View contentView) {
        // Acts only when both checks hold: the mirror server type and a MainInfoFragment. Any
        // other fragment or type returns without touching contentView.
        if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror
                && fragment instanceof MainInfoFragment) {
            // Lookups go through the contentView passed in, not the fragment, so the caller must
            // pass the view that holds these seven ids. A missing id throws, as in the activity
            // branches.
            contentView.findViewById(R.id.info_travel_log_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            contentView.findViewById(R.id.info_message_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            contentView.findViewById(R.id.info_live_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            contentView.findViewById(R.id.info_forum_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            contentView.findViewById(R.id.info_shopping_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            contentView.findViewById(R.id.info_help_item).setBackgroundResource(ThemeUtils.getListItemSelector());
            contentView.findViewById(R.id.info_about_item).setBackgroundResource(ThemeUtils.getListItemSelector());
        }
    }

}
