/*
 * Answers switch lookups from two fixed, comma-joined key lists built into the class: rollback
 * keys answer false, gray keys answer true, and any other key answers null so callers can tell
 * that no static value exists and decide elsewhere. The two lookups are independent, so a key
 * found in both lists would get false from one and true from the other.
 */
package com.alibaba.lightapp.runtime.module.config;

import android.text.TextUtils;

/**
 * 离线开关
 */
public class StaticSwitchManager {

    /**
     * Keys whose rollback switch is fixed to false, separated by commas without spaces.
     */
    private static final String RETURN_FALSE_RUNTIME_ROLLBACK_KEYS = "rollback_4711x_android_enable_package_reload,ra_4723x_oa_preset_online,ra_4724x_config_interval,ra_5127x_tabbar_gone_keyboard_android,ra_5135x_xxhigh_title_text_android";
    /**
     * Keys whose gray switch is fixed to true, in the same comma-separated form.
     */
    private static final String RETURN_TRUE_RUNTIME_GRAY_KEYS = "add_start_params_language_common,enable_android_ariver_all_access,gray_5112x_the_one_use_new_error_android,ga_5119x_weex_fold_device_restart_android,ga_4731x_ariver_resource_load_error_page,ga_5121_preload_general_jsapi_android,gray_4711x_android_enable_reg_preload_package,gray_4725x_android_nuva_inject_use_uc,ga_5116x_experiment_tp_android,gray_5110x_fix_the_one_permission_android,ga_517x_bind_motu_on_render_process_android,ga_5113x_enable_perf_data_android,ga_4717x_ariver_api_pending,ga_508x_enable_mem_permission_android,gray_4725x_android_pause_timers,ga_5015x_check_in_android,ga_5112x_enable_ariver_parallel_android,ga_5112x_enable_loading_time_limit_android,ga_5113x_nuva_0803_android,gray_4716x_android_check_session_app_id,ga_4721x_more_click_use_action_sheet,ga_4731x_enable_mini_app_container_debug,ga_5121x_upload_image_camera_looper_android,ga_5121x_tab_bar_font_size_android,gray_5112x_rv_titlebar_dark_config_android,ga_5121x_combine_title_status_android,ga_5016x_app_scheme_report,gray_508x_enable_uc_black_detect,gray_4726x_uc_layer_render,gray_4716x_android_enable_new_title_bar,ga_506x_enable_ariver_map,ga_506x_enable_ariver_ble,ga_5115x_new_jsapi_domain_list_android,ga_4730x_miniapp_ariver_big_font,ga_4723x_ariver_process_protocol,ga_515x_new_uc_err_page_android,enable_android_ariver_all_access_v2,ga_508x_dt_i18n_parser_seven_lang_android,ga_5112x_enable_mini_biz_preload_android,ga_5115x_h5_url_darkmode_android,url_safe_checkv2_enable_android,ga_5121x_preload_js_ready_android,ga_5119x_video_player_type_android,ga_5119x_video_kit_preload_android,ga_508x_remove_title_line_android,ga_511x_result_keep_callbak,ga_5129x_init_uc_player_with_uc3_apollo_android,ga_518x_enable_screenshot_jsapi_android,ga_511x_dx_new_image_android,ga_508x_miniapp_permission_new_group_android,ga_506x_ariver_shell_sync_permission,ga_509x_take_picture_opt,ga_4720x_webview_use_current_url,ga_606x_fix_eapp_lifecycle_android,ga_5119x_video_kit_sdk_update_android,ga_4731x_enable_h5_ret_json_string,gray_4712x_android_uc_core_v2_ariver_v5,ga_5111x_enable_opt_reg_preload_android,ga_4731x_enable_weex_dx_widget,ga_517x_get_image_info_new_android,ga_4731x_enable_appx_debugs,ga_517x_clear_mini_app_log_out_android,ga_5117x_debug_permission_android,ga_4724x_reg_update_check_ariver,ga_4725x_dark_mode_change_kill_all,ga_5015x_internal_jsapi_check_android,ga_4723x_enable_weex_jsapi_stat,ga_5115x_opt_miniapp_single_log_android,5127x_the_one_page_darkmode_android,ga_600x_undo_all_marks_android,ga_4731x_ariver_error_page_with_error_code";


    public static Boolean getRollbackSwitchValue(String key) {
        // contains matches any substring of the joined text, not whole entries, so a fragment of a
        // listed key, or text spanning a comma, also matches; for example "ra_4723x_oa_preset" is
        // part of "ra_4723x_oa_preset_online" and returns false here.
        if (!TextUtils.isEmpty(key) && RETURN_FALSE_RUNTIME_ROLLBACK_KEYS.contains(key)){
            return false;
        }
        // Null, not false, signals that the key is not listed; empty or null keys land here too.
        return null;
    }

    public static Boolean getGraySwitchValue(String key) {
        if (!TextUtils.isEmpty(key) && RETURN_TRUE_RUNTIME_GRAY_KEYS.contains(key)){
            // Uses the same substring match as the rollback lookup; null means not listed.
            return true;
        }
        return null;
    }
}
