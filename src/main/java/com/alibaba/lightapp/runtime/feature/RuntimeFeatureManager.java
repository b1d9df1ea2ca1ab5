/*
 * Answers boolean feature switches and pre-registers a fixed catalogue of switch keys.
 * isFeatureOpen forwards a key and a default to acj.a().a and turns any Throwable into that
 * default, so a lookup never throws out of this class. preload walks twenty hard-coded key groups
 * in a fixed order and hands each one to preloadFeatureKeys, which pairs every key with the module
 * name dt_feature_switch and passes both arrays to akh.a().a. The singleton keeps no mutable state
 * of its own, and nothing in this class requires preload to run before isFeatureOpen.
 */
package com.alibaba.lightapp.runtime.feature;

import taurus.acj;
import taurus.akh;

public class RuntimeFeatureManager {
    /**
     * Module label copied once per key by preloadFeatureKeys. The lookup in isFeatureOpen does not
     * use it.
     */
    private static final String MODULE_FEATURE_SWITCH = "dt_feature_switch";
    /**
     * Created eagerly during class initialization and never reassigned in this class, so
     * getInstance hands every caller the same object without locking.
     */
    private static RuntimeFeatureManager sInstance = new RuntimeFeatureManager();

    public static RuntimeFeatureManager getInstance() {
        return sInstance;
    }

    /**
     * Passes true as the default, so a lookup that throws counts the feature as on.
     * RuntimeGrayReleaseManager also calls the two-argument form with true.
     */
    public boolean isFeatureOpen(String key) {
        return isFeatureOpen(key, true);
    }

    public boolean isFeatureOpen(String key, boolean defaultValue) {
        try {
            // Only the key and the default are forwarded, with no module name, unlike the preload
            // path, which pairs each key with dt_feature_switch.
            return acj.a().a(key, defaultValue);
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also absorbs Errors raised during the
            // lookup (for example NoClassDefFoundError): the trace is printed and the caller's
            // default is returned instead of propagating.
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Groups are sent one at a time in the listed order, each as its own akh.a().a call. A key
     * that appears in two groups, such as hybrid_enable_h5_threadpool_provider or
     * hybrid_enable_singletask_activity, is therefore sent twice.
     */
    public void preload() {
        preloadFeatureKeys(preloadVersion4511());
        preloadFeatureKeys(preloadVersion4515());
        preloadFeatureKeys(preloadVersion4518());
        preloadFeatureKeys(preloadVersion4521());
        preloadFeatureKeys(preloadVersion463());
        preloadFeatureKeys(preloadVersion465());
        preloadFeatureKeys(preloadVersion468());
        preloadFeatureKeys(preloadVersion4610());
        preloadFeatureKeys(preloadVersion4613());
        preloadFeatureKeys(preloadVersion4617());
        preloadFeatureKeys(preloadVersion4618());
        preloadFeatureKeys(preloadVersion4622());
        preloadFeatureKeys(preloadVersion4622X());
        preloadFeatureKeys(preloadVersion4628X());
        preloadFeatureKeys(preloadVersion4630X());
        preloadFeatureKeys(preloadVersion4633X());
        preloadFeatureKeys(preloadVersion4635X());
        preloadFeatureKeys(preloadVersionAriver());
        preloadFeatureKeys(preloadVersion4639X());
        preloadFeatureKeys(preloadVersion470X());
    }

    /**
     * 预加载一组 feature key，每个 key 都归属于 feature 开关模块。
     */
    private void preloadFeatureKeys(String[] keys) {
        // preload is the only caller, and every group it passes is a non-empty literal, so this
        // early return is not taken today. It keeps a null or empty group from reaching akh.a().a
        // at all.
        if (keys == null || keys.length <= 0) {
            return;
        }
        // modules is index-aligned with keys, so modules[i] belongs to keys[i] and both arrays
        // have the same length. For example, the 12 keys from preloadVersion4511 produce 12 copies
        // of dt_feature_switch.
        String[] modules = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            modules[i] = MODULE_FEATURE_SWITCH;
        }
        // keys is passed exactly as received, so the array built by a preloadVersion method goes
        // straight to akh.a().a alongside the matching modules array.
        akh.a().a(modules, keys);
    }

    //@formatter:off

    private String[] preloadVersion4511() {
        // Twelve keys, all with the f_lightapp_ prefix. Like every group below, this method builds
        // a new array on each call, and the trailing comma inside the initializer adds no element.
        return new String[]{
                "f_lightapp_new_other_app_share",
                "f_lightapp_mini_share_im_new_api",
                "f_lightapp_nav_show_mini_info",
                "f_lightapp_mini_info_page_share_btn",
                "f_lightapp_mini_new_api_file_4511",
                "f_lightapp_new_api_video_4511",
                "f_lightapp_e_app_sticky_enable",
                "f_lightapp_enable_migrate_prebuilt_hpm",
                "f_lightapp_uc_core_appllo_url_enable",
                "f_lightapp_enable_init_weex_launch_lightapp",
                "f_lightapp_enable_init_wml",
                "f_lightapp_miniapp_info_icon_load",
        };
    }

    /**
     * Sixteen more f_lightapp_ keys. From the next group on, keys use other prefixes, mostly
     * hybrid_.
     */
    private String[] preloadVersion4515() {
        return new String[]{
                "f_lightapp_disable_uc_core_degrade",
                "f_lightapp_app_error_enable_new_interface",
                "f_lightapp_app_enable_fetch_error_view",
                "f_lightapp_enable_inject_detector_js",
                "f_lightapp_new_api_keyboard_4511x",
                "f_lightapp_weex_env_dingtalk",
                "f_lightapp_disable_weex_error_reporter",
                "f_lightapp_use_uc_provider_inject_js",
                "f_lightapp_enable_anroid_p_use_uc_core",
                "f_lightapp_disable_weex_register_keyboard_event",
                "f_lightapp_overrideurl_loading_icbu_login",
                "f_lightapp_enable_delay_auto_scan",
                "f_lightapp_enable_multi_progress_degrade_from_m",
                "f_lightapp_enable_multi_progress_degrade_all",
                "f_lightapp_mini_enable_finish_exit_activity",
                "f_lightapp_weex_enable_set_user_track",
        };
    }

    /**
     * Ten hybrid_ keys. hybrid_e_app_new_api_record is a different string from
     * hybrid_e_app_new_api_record_reco in preloadVersion468, so both are preloaded.
     */
    private String[] preloadVersion4518() {
        return new String[]{
                "hybrid_share_get_top_activity",
                "hybrid_the_one_new_instance_active",
                "hybrid_new_anim_full_active",
                "hybrid_disable_update_miniapp_biztype",
                "hybrid_the_one_package_prepare_active",
                "hybrid_set_option_menu_function_not_show_system_menu",
                "hybrid_debug_instruction_active",
                "hybrid_wpk_config",
                "hybrid_enable_statistics_when_gray",
                "hybrid_e_app_new_api_record",
        };
    }

    /**
     * Seventeen keys. hybrid_enable_h5_threadpool_provider is listed here and again in
     * preloadVersion463, so it reaches akh.a().a in two separate calls.
     */
    private String[] preloadVersion4521() {
        return new String[]{
                "hybrid_enable_check_alive_status",
                "hybrid_enable_replace_corpid_holder",
                "hybrid_enable_rocket_lwp_degraded",
                "hybrid_nuva_bridge_check_permission_hint",
                "hybrid_e_app_record_show_permission_hint",
                "hybrid_enable_click_close_keep_alive_v2",
                "hybrid_dd_web_only_https",
                "hybrid_enable_set_uc_cache_page",
                "hybrid_dd_confirm_not_cancelable",
                "hybrid_enable_handle_url_before_open_web_page",
                "hybrid_new_dispatch_event_fix_share",
                "hybrid_web_referer_change",
                "hybrid_e_app_new_api_audio",
                "hybrid_e_app_new_api_open_app",
                "hybrid_enable_mini_anim",
                "hybrid_enable_h5_threadpool_provider",
                "hybrid_enable_miniapp_alert_system_may_error",
        };
    }

    /**
     * Two keys; the second repeats an entry already listed in preloadVersion4521.
     */
    private String[] preloadVersion463() {
        return new String[]{
                "hybrid_disable_update_all_eapp_open_type",
                "hybrid_enable_h5_threadpool_provider",
        };
    }

    /**
     * Four hybrid_ keys. hybrid_global_package_prepare_notify is distinct from
     * hybrid_local_package_prepare_notify in preloadVersion4610.
     */
    private String[] preloadVersion465() {
        return new String[]{
                "hybrid_global_package_prepare_notify",
                "hybrid_nuvajspibridge_main_handler",
                "hybrid_weex_page_package_loading",
                "hybrid_enable_show_feedback",
        };
    }

    /**
     * The largest group, with 25 keys. hybrid_enable_singletask_activity is listed again in
     * preloadVersion4617, and hybrid_enable_gray_uc_core is a separate string from the _v2 and _v3
     * keys in later groups.
     */
    private String[] preloadVersion468() {
        return new String[]{
                "hybrid_e_app_oa_enable_v2",
                "hybrid_e_app_new_api_record_reco",
                "hybrid_global_package_handler_enable",
                "hybrid_global_package_launch_hot_update",
                "hybrid_global_package_rpc_info_update",
                "hybrid_e_app_webview_urlchange_back",
                "hybrid_page_detach_exit_enable",
                "hybrid_enable_get_navbardelegate",
                "hybrid_mini_app_nav_back_btn_fix",
                "hybrid_confirm_dialog_show_third_btn",
                "hybrid_disable_runtime_cache",
                "hybrid_enable_close_embeded_view_render",
                "hybrid_enable_inject_js_all_by_uc",
                "hybrid_mini_app_first_focus_disable",
                "hybrid_mini_app_dd_combined_enable",
                "hybrid_e_app_new_api_open_data",
                "hybrid_e_app_new_component_camera",
                "hybrid_e_app_new_component_map",
                "hybrid_enable_gray_uc_core",
                "hybrid_start_mini_loading_by_dingtalk_context",
                "hybrid_enable_singletask_activity",
                "hybrid_show_loading_tips_and_announce",
                "hybrid_webview_backbutton_bugfix",
                "hybrid_weex_check_tb_ffmpeg",
                "hybrid_enable_page_restart",
        };
    }

    /**
     * Ten hybrid_ keys, sent as the eighth call in preload.
     */
    private String[] preloadVersion4610() {
        return new String[]{
                "hybrid_white_list_new",
                "hybrid_local_package_prepare_notify",
                "hybrid_enable_report_dingtalk_bridge_api",
                "hybrid_h5_input_file_choose_video",
                "hybrid_enable_refresh_oa_by_event",
                "hybrid_h5_only_lightapp_multiple_task",
                "hybrid_embed_webview_override_url_loading",
                "hybrid_enable_main_task_keepalive_false",
                "hybrid_enable_h5_chosen_new",
                "hybrid_use_new_dispatch_method",
        };
    }

    /**
     * Eight keys. hybrid_disable_runtime_cache_v2 is separate from hybrid_disable_runtime_cache in
     * preloadVersion468, so both strings are preloaded.
     */
    private String[] preloadVersion4613() {
        return new String[]{
                "hybrid_disable_runtime_cache_v2",
                "hybrid_miniapp_oa_check_ucready",
                "hybrid_weex_miniapp_statistics",
                "hybrid_use_new_hpm_config",
                "hybrid_weex_force_vertical_screen",
                "hybrid_new_launch_path_status_update_enable",
                "hybrid_e_app_new_api_security",
                "hybrid_refresh_oa_oatab_visible",
        };
    }

    /**
     * Seven keys; hybrid_enable_singletask_activity repeats the entry from preloadVersion468.
     */
    private String[] preloadVersion4617() {
        return new String[]{
                "hybrid_fix_webview_exit",
                "hybrid_jsapi_new_action_sheet",
                "hybrid_enable_mini_package_rpc_custom_timeout",
                "hybrid_sessions_lock_for_js_api_call",
                "hybrid_enable_singletask_activity",
                "hybrid_refresh_oa_oatab_removeallviews",
                "hybrid_refresh_oa_oatab_forcerebuild",
        };
    }

    /**
     * Twenty keys. feature_e_app_weex_im_invoke_get_auth_code uses a feature_ prefix instead of
     * hybrid_, yet it is still paired with dt_feature_switch like every other key.
     */
    private String[] preloadVersion4618() {
        return new String[]{
                "hybrid_enable_set_maplocation_null",
                "hybrid_enable_show_eapp_retrieve_tips",
                "hybrid_weex_add_dd_module",
                "hybrid_oafragment_refresh_by_error",
                "hybrid_enable_verify_policy_so_length",
                "hybrid_enable_optimize_rocket_corpid",
                "hybrid_e_app_snapshot",
                "hybrid_e_app_snapshot_app_connection",
                "hybrid_e_app_snapshot_app_ding",
                "hybrid_e_app_snapshot_app_work_tab",
                "hybrid_enable_page_keep_alive",
                "hybrid_enable_merge_app_config",
                "feature_e_app_weex_im_invoke_get_auth_code",
                "hybrid_enable_eapp_package_push_recompense",
                "hybrid_enable_micro_eapp_package_push_recompense",
                "hybrid_enable_limit_request_jsapi_invoke",
                "hybrid_enable_hot_update_download_status_check",
                "hybrid_enable_modify_eapp_rpc_thread_timeout",
                "hybrid_enable_handle_tango_weex_fallback",
                "hybrid_disable_exception_oa_run_fail",
        };
    }

    /**
     * Eighteen hybrid_ keys, including hybrid_enable_gray_uc_core_v2.
     */
    private String[] preloadVersion4622() {
        return new String[]{
                "hybrid_enable_embed_web_view_mini_app_id_query",
                "hybrid_enable_handle_plugin_life_cycle_change",
                "hybrid_enable_ignore_init_fail_callback_for_page_destroyed",
                "hybrid_disable_package_status_check",
                "hybrid_enable_show_sticky_after_parse_scheme",
                "hybrid_enable_handle_task_when_activity_finish",
                "hybrid_e_app_upload_file_content_type",
                "hybrid_enable_invisible_close_view",
                "hybrid_enable_new_method_for_jsapi_domain_whitelist",
                "hybrid_enable_degrade_download_page",
                "hybrid_enable_handle_null_inputstream",
                "hybrid_enable_the_one_container_handle_navigation",
                "hybrid_enable_use_webview_url_for_jsapi_config",
                "hybrid_enable_weex_find_page_from_session",
                "hybrid_enable_gray_uc_core_v2",
                "hybrid_enable_jsapi_time_picker_cancel_callback",
                "hybrid_enable_tango_scheme_transfer_to_the_one",
                "hybrid_enable_class_group_page_keep_alive_0603",
        };
    }

    /**
     * Six keys, including hybrid_enable_gray_uc_core_v3.
     */
    private String[] preloadVersion4622X() {
        return new String[]{
                "hybrid_enable_e_app_share_alias",
                "hybrid_enable_gray_uc_core_v3",
                "hybrid_pick_conversation_new_corp_id",
                "hybrid_enable_session_tab_bar",
                "hybrid_disable_eapp_oa_loadurl_by_hw",
                "hybrid_enable_new_jsapi_toast",
        };
    }

    /**
     * Six hybrid_ keys.
     */
    private String[] preloadVersion4628X() {
        return new String[]{
                "hybrid_enable_e_app_title_bar_more_drop_down_menu_show_shadow",
                "hybrid_enable_weex_request_utdid",
                "hybrid_enable_compat_tango_immersive_status_bar",
                "hybrid_enable_dynamic_tango_app_id_mapping",
                "hybrid_enable_handle_default_weex_fallback",
                "hybrid_mini_app_snapshot_default",
        };
    }

    /**
     * Seven keys with mixed prefixes: two hybrid_, four e_app_snapshot_ and one mini_app_. These
     * _v2 snapshot keys are different strings from the hybrid_e_app_snapshot_ keys in
     * preloadVersion4618.
     */
    private String[] preloadVersion4630X() {
        return new String[]{
                "hybrid_webview_longclick_pic_menu_1",
                "hybrid_plugin_audio_1",
                "e_app_snapshot_app_ding_v2",
                "e_app_snapshot_app_connection_v2",
                "e_app_snapshot_app_work_tab_v2",
                "e_app_snapshot_app_app_center_v2",
                "mini_app_snapshot_default_v2",
        };
    }

    /**
     * Two keys; the second carries no hybrid_ prefix.
     */
    private String[] preloadVersion4633X() {
        return new String[]{
                "hybrid_enable_windmill_allow_host_dingtalk",
                "ignore_too_fast_launch_mini_app",
        };
    }

    /**
     * Five keys, all starting with hybrid_enable_.
     */
    private String[] preloadVersion4635X() {
        return new String[]{
                "hybrid_enable_new_jsapi_internal",
                "hybrid_enable_new_jsapi_screenshot",
                "hybrid_enable_page_remove_when_weex_downgrade",
                "hybrid_enable_snapshot_dom_save_trace",
                "hybrid_enable_update_keep_alive_instance_context",
        };
    }

    /**
     * Ten enable_ariver_ keys, sent between preloadVersion4635X and preloadVersion4639X. The
     * missing trailing comma makes no difference to the array.
     */
    private String[] preloadVersionAriver() {
        return new String[]{
                "enable_ariver_container",
                "enable_ariver_1212_default_group",
                "enable_ariver_1212_one_percent",
                "enable_ariver_1212_five_percent",
                "enable_ariver_1212_ten_percent",
                "enable_ariver_1212_twenty_percent",
                "enable_ariver_1212_fifty_percent",
                "enable_ariver_1212_hundred_percent",
                "enable_ariver_1212_framework_init",
                "enable_ariver_worker_pre_load"
        };
    }

    /**
     * Eight keys mixing hybrid_, enable_ and unprefixed names.
     */
    private String[] preloadVersion4639X() {
        return new String[]{
                "hybrid_enable_ordered_thread_jsapi_dispath",
                "enable_dynamic_tango_sub_package",
                "enable_dynamic_sub_package_keep_alive",
                "hybrid_enable_web_view_rimet_input_delegate",
                "hybrid_enable_dd_weex_exception_handle",
                "hybrid_enable_oa_support_org_mini_app",
                "check_sw_controller_status",
                "hybrid_enable_ykt_open_mini_app",
        };
    }

    /**
     * Thirteen keys, the last group preload sends. The strings mix 470X and 470x casing, and each
     * is passed exactly as written.
     */
    private String[] preloadVersion470X() {
        return new String[]{
                "hybrid_enable_common_weex_fallback",
                "hybrid_enable_470X_mini_widget_snapshot",
                "hybrid_enable_double_check_package",
                "hybrid_enable_vconsole_session_move",
                "hybrid_enable_470X_mini_app_thread_snapshot",
                "hybrid_enable_470x_dd_web_2_weex_component",
                "hybird_enable_page_conversation_hook",
                "hybrid_enable_470X_weex_bridge_new_dispatch",
                "hybrid_enable_470X_mini_widget_update_snapshot",
                "hybrid_enable_470X_gray_instruction_active",
                "hybrid_enable_470X_preset_mini_widget_voting",
                "hybrid_enable_470X_preset_mini_widget_rich_text",
                "hybrid_enable_470X_mini_widget_size_alarm",
        };
    }
    //@formatter:on
}
