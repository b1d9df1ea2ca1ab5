/*
 * Builds and exposes three lookup tables through ExtensionRegistryApi: which string key each
 * extension type uses, which plugin descriptor (factory plus options) each key has, and how named
 * settings are wired to one another. The constructor fills a fresh set of HashMaps by calling the
 * static registerAll, and the three getters hand out those same live maps. Settings refer to other
 * settings by strings made of "$" followed by a key that registerAll also puts into the settings
 * map, and some list items are wrapped with a named condition that must match. Every nested
 * factory answers get() by calling its typed create(), which constructs a new object on each call.
 */
package taurus;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.interfaces.DingInterface$$Impl;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface$$Impl;
import com.alibaba.android.dingtalk.doc.WEDocInterface;
import com.alibaba.android.dingtalk.doc.WEDocInterface$$Impl;
import com.alibaba.android.dingtalk.extension.service.DialogService;
import com.alibaba.android.dingtalk.extension.service.DialogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.LogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService$$Impl;
import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager;
import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager$$Impl;
import com.alibaba.android.dingtalk.extension.service.PermissionService;
import com.alibaba.android.dingtalk.extension.service.PermissionService$$Impl;
import com.alibaba.android.dingtalk.extension.service.ThreadService;
import com.alibaba.android.dingtalk.extension.service.ThreadService$$Impl;
import com.alibaba.android.dingtalk.extension.service.ToastService;
import com.alibaba.android.dingtalk.extension.service.ToastService$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer$$Impl;
import com.alibaba.android.dingtalk.openapi.web.service.WebService;
import com.alibaba.android.dingtalk.openapi.web.service.WebService$$Impl;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface$$Impl;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.IMInterface$$Impl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl$$Impl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusLogService;
import com.alibaba.android.taurus.extension.service.TaurusLogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService;
import com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenThreadService;
import com.alibaba.android.taurus.extension.service.TaurusOpenThreadService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService$$Impl;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface$$Impl;
import com.alibaba.dingtalk.im.impl.IMServiceImpl;
import com.alibaba.dingtalk.im.impl.IMServiceImpl$$Impl;
import com.alibaba.dingtalk.im.impl.IMServiceOpenWrapper;
import com.alibaba.dingtalk.im.impl.IMServiceOpenWrapper$$Impl;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface$$Impl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl$$Impl;
import com.alibaba.taurus.disk.core.ExternalDiskService;
import com.alibaba.taurus.disk.core.ExternalDiskService$$Impl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl$$Impl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl$$Impl;
import taurus.ConfigCenter.ConfigCenterImpl;
import taurus.CrashReporter.CrashReporterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns its own three maps; registerAll is static but writes only into the maps
 * passed to it, so two registries never share map objects, descriptors or factory objects. The
 * maps are plain HashMaps with no synchronisation, so any caller that writes to them while others
 * read needs its own locking.
 */
public class ExtensionRegistry implements ExtensionRegistryApi {
    /**
     * Keyed by Class objects, whose equals is identity, so a lookup succeeds only with the exact
     * class registered; a subclass or an implementing class of a registered type misses. Every
     * value stored here is also a key in factories, because registerAll always pairs the two puts
     * with the same string.
     */
    private Map<Class<?>, String> classNames = new HashMap<>();
    /**
     * Plugin key to descriptor, handed out by getPlugins. Each descriptor repeats its own map key
     * as its second constructor argument, so renaming a key means changing the map key, the
     * descriptor argument and every classNames value and settings reference that uses it.
     */
    private Map<String, PluginDescriptor> factories = new HashMap<>();
    /**
     * Setting key to setting, handed out by getSettings. Every value registerAll stores is a
     * ContainerConfig; keys are either descriptive names or the synthetic "__uuidN" form that
     * other settings point at with a leading "$".
     */
    private Map<String, SettingDescriptor> handlers = new HashMap<>();

    /**
     * Field initialisers run before this body, so all three maps exist when registerAll receives
     * them; a null map would make its first put throw NullPointerException. Constructing a
     * registry therefore allocates every descriptor and factory object afresh, and nothing is
     * shared with earlier instances.
     */
    public ExtensionRegistry() {
        registerAll(classNames, factories, handlers);
    }

    /**
     * Returns the live field, not a copy: a put or remove made by the caller changes what this
     * registry reports to everyone afterwards, and the map is keyed by exact Class identity.
     */
    @Override
    public Map<Class<?>, String> getClassNames() {
        return classNames;
    }

    /**
     * The field is called factories, but its values are PluginDescriptor objects that each wrap
     * one factory together with cache type and options; the same map object is returned on every
     * call.
     */
    @Override
    public Map<String, PluginDescriptor> getPlugins() {
        return factories;
    }

    /**
     * Values are ContainerConfig instances seen through the SettingDescriptor type; a caller
     * needing ContainerConfig members must cast, and changes made through the returned map affect
     * this registry.
     */
    @Override
    public Map<String, SettingDescriptor> getSettings() {
        return handlers;
    }

    // Maps each extension type to its key, each key to its plugin descriptor,
    // and each setting key to its container configuration.
    public static void registerAll (
            Map<Class<?>, String> classNames,
            Map<String, PluginDescriptor> factories,
            Map<String, SettingDescriptor> handlers) {
        // Each registration is a pair of puts: the type goes into classNames under a key, then the
        // same key goes into factories with a descriptor around a new factory object. Descriptor
        // arguments three to six are the cache type, an optional string array, a boolean and a
        // list of ParamSpec; most entries pass NO_CACHE, null, false and an empty list. A repeated
        // key would silently replace the earlier value, since HashMap keeps the last put.
        classNames.put(ImSessionMenuGlobalTag.class,
                "im_session_menu_global_tag");
        // Collections.emptyList returns the shared immutable empty list, so every descriptor
        // without parameters holds the same list object and any attempt to add to it throws
        // UnsupportedOperationException.
        factories.put("im_session_menu_global_tag",
                new PluginDescriptor(new ImSessionMenuGlobalTagFactory(), "im_session_menu_global_tag",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The type registered here is the concrete ExternalWebServiceImpl class rather than an
        // interface. The settings entry "web_service" later names this key as its target, while
        // WebService.class is registered under "web_service" itself.
        classNames.put(ExternalWebServiceImpl.class,
                "taurus_web_service_impl");
        // TaurusWebServiceImplFactory returns ExternalWebServiceImpl$$Impl typed as
        // ExternalWebServiceImpl, so the object handed out is a subclass instance of the
        // registered class.
        factories.put("taurus_web_service_impl",
                new PluginDescriptor(new TaurusWebServiceImplFactory(), "taurus_web_service_impl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Interface types from other modules map to "module_..." keys; each such factory builds
        // the $$Impl class imported at the top next to its interface.
        classNames.put(SearchInterface.class,
                "module_search");
        factories.put("module_search",
                new PluginDescriptor(new ModuleSearchFactory(), "module_search",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // This key is reached from the settings through __uuid94, which im_chat_photo_page uses as
        // its waterMark value.
        classNames.put(ImChatPhotoWaterMark.class,
                "im_chat_photo_water_mark");
        factories.put("im_chat_photo_water_mark",
                new PluginDescriptor(new ImChatPhotoWaterMarkFactory(), "im_chat_photo_water_mark",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuRecall.class,
                "im_chat_menu_recall");
        factories.put("im_chat_menu_recall",
                new PluginDescriptor(new ImChatMenuRecallFactory(), "im_chat_menu_recall",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached only through __uuid128, one of the eighteen references in the value list of
        // __uuid46.
        classNames.put(ImChatMenuVoiceTranslateMessageGb.class,
                "im_chat_menu_voice_translate_message_gb");
        factories.put("im_chat_menu_voice_translate_message_gb",
                new PluginDescriptor(new ImChatMenuVoiceTranslateMessageGbFactory(), "im_chat_menu_voice_translate_message_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Five synthetic settings name this key, __uuid107, 110, 113, 115 and 118, one in each of
        // the five long-click menu lists __uuid21 to __uuid25.
        classNames.put(ImSessionMenuRemove.class,
                "im_session_menu_remove");
        factories.put("im_session_menu_remove",
                new PluginDescriptor(new ImSessionMenuRemoveFactory(), "im_session_menu_remove",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reaches chat_messageProcessor_manager through __uuid64, the thirteenth of its twenty-one
        // processor references.
        classNames.put(ChatMessageSystemMsgProcessor.class,
                "chat_message_system_msg_processor");
        factories.put("chat_message_system_msg_processor",
                new PluginDescriptor(new ChatMessageSystemMsgProcessorFactory(), "chat_message_system_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid141, which sits near the end of the __uuid46 menu list.
        classNames.put(ImChatMenuExternal.class,
                "im_chat_menu_external");
        factories.put("im_chat_menu_external",
                new PluginDescriptor(new ImChatMenuExternalFactory(), "im_chat_menu_external",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid78, the second entry in im_conversationSettingFunc_slot of
        // im_conversationSetting_container.
        classNames.put(ImConversationSettingFileGroupPlugin.class,
                "im_conversationSetting_file_group_plugin");
        factories.put("im_conversationSetting_file_group_plugin",
                new PluginDescriptor(new ImConversationSettingFileGroupPluginFactory(), "im_conversationSetting_file_group_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserClassroom.class,
                "im_chat_photo_browser_classroom");
        factories.put("im_chat_photo_browser_classroom",
                new PluginDescriptor(new ImChatPhotoBrowserClassroomFactory(), "im_chat_photo_browser_classroom",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid167, the middle entry of the three-item traceImpl list in
        // traceImplContainer.
        classNames.put(HolmesTrace.class,
                "holmesTraceImpl");
        factories.put("holmesTraceImpl",
                new PluginDescriptor(new HolmesTraceFactory(), "holmesTraceImpl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The string "open_logService" is used twice: here as a plugin key whose factory builds
        // LogService$$Impl, and later as a settings key whose ContainerConfig names the separate
        // "taurusLogService" plugin. Code that looks up the plugin and code that follows the
        // setting therefore reach different classes.
        classNames.put(LogService.class,
                "open_logService");
        factories.put("open_logService",
                new PluginDescriptor(new OpenLogServiceFactory(), "open_logService",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named twice in the settings, by __uuid32 in im_chat_add_app_slot and by __uuid39 in
        // im_single_chat_add_app_slot; the two slots keep their own synthetic entries even though
        // both name this key.
        classNames.put(ImChatAddAppNameCard.class,
                "im_chat_add_app_name_card");
        factories.put("im_chat_add_app_name_card",
                new PluginDescriptor(new ImChatAddAppNameCardFactory(), "im_chat_add_app_name_card",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // This key and its two siblings use the spelling "botom", and __uuid47, __uuid48 and
        // __uuid49 repeat it exactly; keys are compared as exact strings, so any change must be
        // made in both places.
        classNames.put(ImChatBottomMenuCombineForward.class,
                "im_chat_botom_menu_combine_forward");
        factories.put("im_chat_botom_menu_combine_forward",
                new PluginDescriptor(new ImChatBottomMenuCombineForwardFactory(), "im_chat_botom_menu_combine_forward",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // DingInterface is one of the interface types mapped to a module_ key; ModuleDingFactory
        // builds DingInterface$$Impl for it on every get().
        classNames.put(DingInterface.class,
                "module_ding");
        factories.put("module_ding",
                new PluginDescriptor(new ModuleDingFactory(), "module_ding",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid134 inside the __uuid46 menu list.
        classNames.put(ImChatMenuMessageTodoGb.class,
                "im_chat_menu_message_todo_gb");
        factories.put("im_chat_menu_message_todo_gb",
                new PluginDescriptor(new ImChatMenuMessageTodoGbFactory(), "im_chat_menu_message_todo_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Passes true as the boolean descriptor argument, unlike the plain menu entries around it.
        classNames.put(ImJsonChatMenu.class,
                "im_json_chat_menu");
        factories.put("im_json_chat_menu",
                new PluginDescriptor(new ImJsonChatMenuFactory(), "im_json_chat_menu",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid151, the third item of the __uuid83 list used by the group chat
        // menu slot.
        classNames.put(ImConversationSettingMenuGroupMyNickPlugin.class,
                "im_conversationSetting_menu_groupMyNick_plugin");
        factories.put("im_conversationSetting_menu_groupMyNick_plugin",
                new PluginDescriptor(new ImConversationSettingMenuGroupMyNickPluginFactory(), "im_conversationSetting_menu_groupMyNick_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid93, the chat_systemTips_slot value of
        // chat_beginner_guide_container.
        classNames.put(ChatSystemTipsMessagePlugin.class,
                "chat_system_tips_message_plugin");
        factories.put("chat_system_tips_message_plugin",
                new PluginDescriptor(new ChatSystemTipsMessagePluginFactory(), "chat_system_tips_message_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Key, settings key and the setting's target are all the same string here;
        // configExtension's value list refers to it as "$stub_container_extension_interface", one
        // of two references in the settings that use a full key instead of a __uuid key.
        classNames.put(StubContainerExtensionInterface.class,
                "stub_container_extension_interface");
        factories.put("stub_container_extension_interface",
                new PluginDescriptor(new StubContainerExtensionInterfaceFactory(), "stub_container_extension_interface",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // ImChatMenuForward and ImChatMenuForwardGb are separate registrations with separate keys;
        // only the _gb variant is named by a synthetic setting, __uuid129.
        classNames.put(ImChatMenuForward.class,
                "im_chat_menu_forward");
        factories.put("im_chat_menu_forward",
                new PluginDescriptor(new ImChatMenuForwardFactory(), "im_chat_menu_forward",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use as open_logService: the plugin key builds DialogService$$Impl, while the
        // settings key of the same name points at "taurusOpenDialogService", built by a different
        // factory.
        classNames.put(DialogService.class,
                "open_dialogService");
        factories.put("open_dialogService",
                new PluginDescriptor(new OpenDialogServiceFactory(), "open_dialogService",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Marked CACHE, unlike most entries. The factory itself still constructs a new
        // TaurusCaPluginImpl on every get(), so whatever reuse CACHE implies is not done by the
        // factory.
        classNames.put(TaurusCaPlugin.class,
                "taurus_ca_plugin");
        factories.put("taurus_ca_plugin",
                new PluginDescriptor(new TaurusCaPluginFactory(), "taurus_ca_plugin",
                    PluginCacheType.CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid102, the tinyVideoPreview value of tiny_video_preview_container.
        classNames.put(ImVideoMsgSaveToPhonePlugin.class,
                "im_video_msg_save_to_phone_plugin");
        factories.put("im_video_msg_save_to_phone_plugin",
                new PluginDescriptor(new ImVideoMsgSaveToPhonePluginFactory(), "im_video_msg_save_to_phone_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Five settings, __uuid21 to __uuid25, all name this key, each with its own value list of
        // session menu references.
        classNames.put(ImSessionLongClickMenuList.class,
                "im_session_long_click_menu_list");
        factories.put("im_session_long_click_menu_list",
                new PluginDescriptor(new ImSessionLongClickMenuListFactory(), "im_session_long_click_menu_list",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Not the same entry as "im_chat_taurus_photo_browser_save" further down; the
        // low-frequency photo browser menu refers to that one through __uuid98, not to this key.
        classNames.put(ImChatPhotoBrowserSave.class,
                "im_chat_photo_browser_save");
        factories.put("im_chat_photo_browser_save",
                new PluginDescriptor(new ImChatPhotoBrowserSaveFactory(), "im_chat_photo_browser_save",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid121, first in the __uuid45 list, and by __uuid132 inside the __uuid46
        // list.
        classNames.put(ImChatMenuRecallGb.class,
                "im_chat_menu_recall_gb");
        factories.put("im_chat_menu_recall_gb",
                new PluginDescriptor(new ImChatMenuRecallGbFactory(), "im_chat_menu_recall_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reaches the processor list through __uuid61.
        classNames.put(ChatMessageSpaceFolderMsgProcessor.class,
                "chat_message_space_folder_msg_processor");
        factories.put("chat_message_space_folder_msg_processor",
                new PluginDescriptor(new ChatMessageSpaceFolderMsgProcessorFactory(), "chat_message_space_folder_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid131 inside the __uuid46 list.
        classNames.put(ImChatMenuReplyGb.class,
                "im_chat_menu_reply_gb");
        factories.put("im_chat_menu_reply_gb",
                new PluginDescriptor(new ImChatMenuReplyGbFactory(), "im_chat_menu_reply_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The key is a fully qualified class name string rather than a short identifier, and the
        // descriptor lists three ParamSpec entries named url, size and hash that share the same
        // remaining arguments. Arrays.asList gives a fixed-size list, so set works on it but add
        // or remove throws UnsupportedOperationException.
        classNames.put(DynamicSoDownloadInfo.class,
                "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo");
        factories.put("com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo",
                new PluginDescriptor(new DynamicSoDownloadInfoFactory(), "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoDownloadInfo",
                    PluginCacheType.NO_CACHE, null, true,
                        Arrays.asList(
                            new ParamSpec("url", "", false, 2),
                            new ParamSpec("size", "", false, 2),
                            new ParamSpec("hash", "", false, 2)
                )));
        // Named by __uuid47, first of the three bottomMenu references in
        // im_chat_bottom_menu_container.
        classNames.put(ImChatBottomMenuBatchForward.class,
                "im_chat_botom_menu_batch_forward");
        factories.put("im_chat_botom_menu_batch_forward",
                new PluginDescriptor(new ImChatBottomMenuBatchForwardFactory(), "im_chat_botom_menu_batch_forward",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // GlobalTagInterface's entry passes true as the boolean descriptor argument, while most
        // module_ entries pass false.
        classNames.put(GlobalTagInterface.class,
                "module_globaltag");
        factories.put("module_globaltag",
                new PluginDescriptor(new ModuleGlobaltagFactory(), "module_globaltag",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid15, the fourth of five header references in chat_sessionHome_page.
        classNames.put(ChatSessionCustomLoginHeader.class,
                "chat_session_customLoginHeader");
        factories.put("chat_session_customLoginHeader",
                new PluginDescriptor(new ChatSessionCustomLoginHeaderFactory(), "chat_session_customLoginHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImSessionMenuPin.class,
                "im_session_menu_pin");
        factories.put("im_session_menu_pin",
                new PluginDescriptor(new ImSessionMenuPinFactory(), "im_session_menu_pin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserComments.class,
                "im_chat_photo_browser_comments");
        factories.put("im_chat_photo_browser_comments",
                new PluginDescriptor(new ImChatPhotoBrowserCommentsFactory(), "im_chat_photo_browser_comments",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Distinct from "im_conversationSetting_menu_disband_plugin" registered later; the group
        // chat menu slot reaches this disband_group key through __uuid87 and __uuid155.
        classNames.put(ImConversationSettingMenuDisbandGroupPlugin.class,
                "im_conversationSetting_menu_disband_group_plugin");
        factories.put("im_conversationSetting_menu_disband_group_plugin",
                new PluginDescriptor(new ImConversationSettingMenuDisbandGroupPluginFactory(), "im_conversationSetting_menu_disband_group_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid145, first in the four-item list of __uuid82.
        classNames.put(ImConversationSettingMenuGroupNamePlugin.class,
                "im_conversationSetting_menu_groupName_plugin");
        factories.put("im_conversationSetting_menu_groupName_plugin",
                new PluginDescriptor(new ImConversationSettingMenuGroupNamePluginFactory(), "im_conversationSetting_menu_groupName_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid43, the subTitleSlot value of im_chat_subtitle_container.
        classNames.put(ImChatTitlePlugin.class,
                "im_chat_title_plugin");
        factories.put("im_chat_title_plugin",
                new PluginDescriptor(new ImChatTitlePluginFactory(), "im_chat_title_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid163, first in the value list of __uuid158.
        classNames.put(ImConversationSettingFileSinglePlugin.class,
                "im_conversationSetting_file_single_plugin");
        factories.put("im_conversationSetting_file_single_plugin",
                new PluginDescriptor(new ImConversationSettingFileSinglePluginFactory(), "im_conversationSetting_file_single_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserLike.class,
                "im_chat_photo_browser_like");
        factories.put("im_chat_photo_browser_like",
                new PluginDescriptor(new ImChatPhotoBrowserLikeFactory(), "im_chat_photo_browser_like",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid148, last in the four-item list of __uuid82.
        classNames.put(ImConversationSettingMenuGroupIdPlugin.class,
                "im_conversationSetting_menu_groupId_plugin");
        factories.put("im_conversationSetting_menu_groupId_plugin",
                new PluginDescriptor(new ImConversationSettingMenuGroupIdPluginFactory(), "im_conversationSetting_menu_groupId_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ContactInterface.class,
                "module_userContact");
        factories.put("module_userContact",
                new PluginDescriptor(new ModuleUserContactFactory(), "module_userContact",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid126 inside the __uuid46 list.
        classNames.put(ImChatMenuCopyGb.class,
                "im_chat_menu_copy_gb");
        factories.put("im_chat_menu_copy_gb",
                new PluginDescriptor(new ImChatMenuCopyGbFactory(), "im_chat_menu_copy_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Distinct from the "im_conversationSetting_menu_clear_plugin" and "..._clear_plugin_v2"
        // keys at the end of this method; __uuid153 and __uuid162 name this clear_chat key, not
        // those two.
        classNames.put(ImConversationSettingMenuClearChatPlugin.class,
                "im_conversationSetting_menu_clear_chat_plugin");
        factories.put("im_conversationSetting_menu_clear_chat_plugin",
                new PluginDescriptor(new ImConversationSettingMenuClearChatPluginFactory(), "im_conversationSetting_menu_clear_chat_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid10, which metaxServiceContainer stores as crashImpls: a single
        // reference string, whereas its logImpls value is a list.
        classNames.put(Xcrash.class,
                "xcrashImpl");
        factories.put("xcrashImpl",
                new PluginDescriptor(new XcrashFactory(), "xcrashImpl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Registered with the defaults and not named by any setting below; lookups reach it only
        // by type or key.
        classNames.put(ModuleDemoBundle.class,
                "module_demoBundle");
        factories.put("module_demoBundle",
                new PluginDescriptor(new ModuleDemoBundleFactory(), "module_demoBundle",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuForwardGb.class,
                "im_chat_menu_forward_gb");
        factories.put("im_chat_menu_forward_gb",
                new PluginDescriptor(new ImChatMenuForwardGbFactory(), "im_chat_menu_forward_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid11, the setting_items value of the "setting" entry.
        classNames.put(HomeSettingStubMenu.class,
                "home_setting_stub_menu");
        factories.put("home_setting_stub_menu",
                new PluginDescriptor(new HomeSettingStubMenuFactory(), "home_setting_stub_menu",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reaches the processor list through __uuid60.
        classNames.put(ChatMessageSpaceFileUpdateMsgProcessor.class,
                "chat_message_space_file_update_msg_processor");
        factories.put("chat_message_space_file_update_msg_processor",
                new PluginDescriptor(new ChatMessageSpaceFileUpdateMsgProcessorFactory(), "chat_message_space_file_update_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Here the key comes from an exclusiveSdk family; the class is ExtensionJSBridgeContainer
        // and its factory builds ExtensionJSBridgeContainer$$Impl.
        classNames.put(ExtensionJSBridgeContainer.class,
                "exclusiveSdk_jsBridge_manager");
        factories.put("exclusiveSdk_jsBridge_manager",
                new PluginDescriptor(new ExclusiveSdkJsBridgeManagerFactory(), "exclusiveSdk_jsBridge_manager",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // NameInterface's factory builds NameInterface$$Impl on each get(), no cache.
        classNames.put(NameInterface.class,
                "module_userName");
        factories.put("module_userName",
                new PluginDescriptor(new ModuleUserNameFactory(), "module_userName",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // WebService.class is registered under "web_service", and a settings entry with the same
        // key names "taurus_web_service_impl", the ExternalWebServiceImpl entry near the top, as
        // its target.
        classNames.put(WebService.class,
                "web_service");
        factories.put("web_service",
                new PluginDescriptor(new WebServiceFactory(), "web_service",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(AccountInterface.class,
                "module_userAccount");
        factories.put("module_userAccount",
                new PluginDescriptor(new ModuleUserAccountFactory(), "module_userAccount",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserToMyself.class,
                "im_chat_photo_browser_toMyself");
        factories.put("im_chat_photo_browser_toMyself",
                new PluginDescriptor(new ImChatPhotoBrowserToMyselfFactory(), "im_chat_photo_browser_toMyself",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid52, the first processor reference in
        // chat_messageProcessor_manager.
        classNames.put(ChatMessageAudioMsgProcessor.class,
                "chat_message_audio_msg_processor");
        factories.put("chat_message_audio_msg_processor",
                new PluginDescriptor(new ChatMessageAudioMsgProcessorFactory(), "chat_message_audio_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid157, second in the two-item list of __uuid88.
        classNames.put(ImConversationSettingMenuAddNewMemberPlugin.class,
                "im_conversationSetting_menu_add_new_member_plugin");
        factories.put("im_conversationSetting_menu_add_new_member_plugin",
                new PluginDescriptor(new ImConversationSettingMenuAddNewMemberPluginFactory(), "im_conversationSetting_menu_add_new_member_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE. __uuid50 names this key and chat_session_presenter uses it as
        // customTabListLoader, beside __uuid51 for the session list loader, which stays NO_CACHE.
        classNames.put(ChatSessionCustomTabListLoader.class,
                "chat_session_customTabListLoader");
        factories.put("chat_session_customTabListLoader",
                new PluginDescriptor(new ChatSessionCustomTabListLoaderFactory(), "chat_session_customTabListLoader",
                    PluginCacheType.CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // WebViewInterface uses the module_webview key; its factory builds WebViewInterface$$Impl.
        classNames.put(WebViewInterface.class,
                "module_webview");
        factories.put("module_webview",
                new PluginDescriptor(new ModuleWebviewFactory(), "module_webview",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid119, third of four items in the __uuid25 list.
        classNames.put(ImSessionMenuNavConversationSettings.class,
                "im_session_menu_nav_conversation_settings");
        factories.put("im_session_menu_nav_conversation_settings",
                new PluginDescriptor(new ImSessionMenuNavConversationSettingsFactory(), "im_session_menu_nav_conversation_settings",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Passes a one-element string array as the fourth argument where most entries pass null.
        // The same key is also a settings key with a null config, and bundle_extensions points at
        // it with "$com.alibaba.taurus.bundle.cpic.MainBundle".
        classNames.put(CpicMainBundle.class,
                "com.alibaba.taurus.bundle.cpic.MainBundle");
        factories.put("com.alibaba.taurus.bundle.cpic.MainBundle",
                new PluginDescriptor(new CpicMainBundleFactory(), "com.alibaba.taurus.bundle.cpic.MainBundle",
                    PluginCacheType.NO_CACHE, new String[] {"9f50mJOE"}, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid42, the topView value of im_chat_container.
        classNames.put(ChatGroupAnnouncementBannerPlugin.class,
                "chat_group_announcement_banner_plugin");
        factories.put("chat_group_announcement_banner_plugin",
                new PluginDescriptor(new ChatGroupAnnouncementBannerPluginFactory(), "chat_group_announcement_banner_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Short key "view" with true for the boolean argument; no setting refers to it.
        classNames.put(ViewExtension.class,
                "view");
        factories.put("view",
                new PluginDescriptor(new ViewExtensionFactory(), "view",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Target of the settings entry "exclusiveSdk_openJsService", while the plugin key
        // "exclusiveSdk_openJsService" itself belongs to ExtensionJsBridgeService and builds
        // ExtensionJsBridgeService$$Impl.
        classNames.put(ExclusiveJsBridgeService.class,
                "exclusive_jsBridgeService_impl");
        factories.put("exclusive_jsBridgeService_impl",
                new PluginDescriptor(new ExclusiveJsBridgeServiceFactory(), "exclusive_jsBridgeService_impl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserTangle.class,
                "im_chat_photo_browser_tangle");
        factories.put("im_chat_photo_browser_tangle",
                new PluginDescriptor(new ImChatPhotoBrowserTangleFactory(), "im_chat_photo_browser_tangle",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid33 and __uuid40, the last item of each add-app slot list.
        classNames.put(ImChatAddAppBurn.class,
                "im_chat_add_app_burn");
        factories.put("im_chat_add_app_burn",
                new PluginDescriptor(new ImChatAddAppBurnFactory(), "im_chat_add_app_burn",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid79 in im_conversationSettingFunc_slot and by __uuid164 in the __uuid158
        // value list.
        classNames.put(ImConversationSettingSearchPlugin.class,
                "im_conversationSetting_search_plugin");
        factories.put("im_conversationSetting_search_plugin",
                new PluginDescriptor(new ImConversationSettingSearchPluginFactory(), "im_conversationSetting_search_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Three IM entries are separate: "module_im" builds IMInterface$$Impl, "module_im_impl"
        // builds IMInterfaceImpl$$Impl and "im_service_impl" builds IMServiceImpl$$Impl.
        classNames.put(IMInterface.class,
                "module_im");
        factories.put("module_im",
                new PluginDescriptor(new ModuleImFactory(), "module_im",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid62 in the processor list.
        classNames.put(ChatMessageTextMsgProcessor.class,
                "chat_message_text_msg_processor");
        factories.put("chat_message_text_msg_processor",
                new PluginDescriptor(new ChatMessageTextMsgProcessorFactory(), "chat_message_text_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // __uuid45 and __uuid46 both name this key but carry different value lists, four
        // references and eighteen references respectively.
        classNames.put(ImChatMenuList.class,
                "im_chat_menu_list");
        factories.put("im_chat_menu_list",
                new PluginDescriptor(new ImChatMenuListFactory(), "im_chat_menu_list",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Target of the settings entry "open_logService"; its factory builds
        // TaurusLogService$$Impl.
        classNames.put(TaurusLogService.class,
                "taurusLogService");
        factories.put("taurusLogService",
                new PluginDescriptor(new TaurusLogServiceFactory(), "taurusLogService",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(TaurusOpenDialogService.class,
                "taurusOpenDialogService");
        factories.put("taurusOpenDialogService",
                new PluginDescriptor(new TaurusOpenDialogServiceFactory(), "taurusOpenDialogService",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Different key from "im_conversationSetting_menu_disband_group_plugin"; no setting names
        // this one.
        classNames.put(ImConversationSettingMenuDisbandPlugin.class,
                "im_conversationSetting_menu_disband_plugin");
        factories.put("im_conversationSetting_menu_disband_plugin",
                new PluginDescriptor(new ImConversationSettingMenuDisbandPluginFactory(), "im_conversationSetting_menu_disband_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid122, second in the __uuid45 list.
        classNames.put(ImChatMenuDelete.class,
                "im_chat_menu_delete");
        factories.put("im_chat_menu_delete",
                new PluginDescriptor(new ImChatMenuDeleteFactory(), "im_chat_menu_delete",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid17, the topStickHeader of chat_sessionHome_page.
        classNames.put(ChatSessionTopStickyHeader.class,
                "chat_session_topStickyHeader");
        factories.put("chat_session_topStickyHeader",
                new PluginDescriptor(new ChatSessionTopStickyHeaderFactory(), "chat_session_topStickyHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Target of the settings entry "open_toastService".
        classNames.put(TaurusOpenToastService.class,
                "taurusOpenToastService");
        factories.put("taurusOpenToastService",
                new PluginDescriptor(new TaurusOpenToastServiceFactory(), "taurusOpenToastService",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid165, the login_h5 value of account_login.
        classNames.put(H5LoginStubAction.class,
                "h5_login_stub_action");
        factories.put("h5_login_stub_action",
                new PluginDescriptor(new H5LoginStubActionFactory(), "h5_login_stub_action",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The plugin key carries an "_impl" suffix and a one-element string array; the settings
        // key "module_dingguardBundle" without the suffix names this plugin key as its target.
        classNames.put(ModuleDingguardBundle.class,
                "module_dingguardBundle_impl");
        factories.put("module_dingguardBundle_impl",
                new PluginDescriptor(new ModuleDingguardBundleFactory(), "module_dingguardBundle_impl",
                    PluginCacheType.NO_CACHE, new String[] {"dingguard"}, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid53, second in the processor list.
        classNames.put(ChatMessageFileMsgProcessor.class,
                "chat_message_file_msg_processor");
        factories.put("chat_message_file_msg_processor",
                new PluginDescriptor(new ChatMessageFileMsgProcessorFactory(), "chat_message_file_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid27 and __uuid34, the first item of each add-app slot list.
        classNames.put(ImChatAddAppAlbum.class,
                "im_chat_add_app_album");
        factories.put("im_chat_add_app_album",
                new PluginDescriptor(new ImChatAddAppAlbumFactory(), "im_chat_add_app_album",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid57 in the processor list.
        classNames.put(ChatMessageMergeForwardMsgProcessor.class,
                "chat_message_merge_forward_msg_processor");
        factories.put("chat_message_merge_forward_msg_processor",
                new PluginDescriptor(new ChatMessageMergeForwardMsgProcessorFactory(), "chat_message_merge_forward_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // WEDocInterface passes true for the boolean argument; ModuleDocFactory builds
        // WEDocInterface$$Impl.
        classNames.put(WEDocInterface.class,
                "module_doc");
        factories.put("module_doc",
                new PluginDescriptor(new ModuleDocFactory(), "module_doc",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid154, the single value of __uuid86.
        classNames.put(ImConversationSettingMenuQuitGroupPlugin.class,
                "im_conversationSetting_menu_quitGroup_plugin");
        factories.put("im_conversationSetting_menu_quitGroup_plugin",
                new PluginDescriptor(new ImConversationSettingMenuQuitGroupPluginFactory(), "im_conversationSetting_menu_quitGroup_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Fully qualified key again, with two ParamSpec entries named code and title.
        classNames.put(MedusaLanguage.class,
                "com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage");
        factories.put("com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage",
                new PluginDescriptor(new MedusaLanguageFactory(), "com.alibaba.dingtalk.dingtalkframework.widget.medusa.MedusaLanguage",
                    PluginCacheType.NO_CACHE, null, true,
                            Arrays.asList(
                                new ParamSpec("code", "", false, 2),
                                new ParamSpec("title", "", false, 2)
                )));
        // Named twice: __uuid149 in the __uuid83 list and __uuid159 in the __uuid90 list.
        classNames.put(ImConversationSettingMenuStickyPlugin.class,
                "im_conversationSetting_menu_sticky_plugin");
        factories.put("im_conversationSetting_menu_sticky_plugin",
                new PluginDescriptor(new ImConversationSettingMenuStickyPluginFactory(), "im_conversationSetting_menu_sticky_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid67 in the processor list.
        classNames.put(ChatMessageDingMsgProcessor.class,
                "chat_message_ding_msg_processor");
        factories.put("chat_message_ding_msg_processor",
                new PluginDescriptor(new ChatMessageDingMsgProcessorFactory(), "chat_message_ding_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserEdit.class,
                "im_chat_photo_browser_edit");
        factories.put("im_chat_photo_browser_edit",
                new PluginDescriptor(new ImChatPhotoBrowserEditFactory(), "im_chat_photo_browser_edit",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid65 in the processor list.
        classNames.put(ChatMessageLinkMsgProcessor.class,
                "chat_message_link_msg_processor");
        factories.put("chat_message_link_msg_processor",
                new PluginDescriptor(new ChatMessageLinkMsgProcessorFactory(), "chat_message_link_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid2, first in the value list of configExtension.
        classNames.put(DynamicExtensionpointConfig.class,
                "dynamic_extensionpoint_config");
        factories.put("dynamic_extensionpoint_config",
                new PluginDescriptor(new DynamicExtensionpointConfigFactory(), "dynamic_extensionpoint_config",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid12, first of the five headers in chat_sessionHome_page.
        classNames.put(ChatSessionCustomSearchHeader.class,
                "chat_session_customSearchHeader");
        factories.put("chat_session_customSearchHeader",
                new PluginDescriptor(new ChatSessionCustomSearchHeaderFactory(), "chat_session_customSearchHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid133 inside the __uuid46 list.
        classNames.put(ImChatMenuDeleteGb.class,
                "im_chat_menu_delete_gb");
        factories.put("im_chat_menu_delete_gb",
                new PluginDescriptor(new ImChatMenuDeleteGbFactory(), "im_chat_menu_delete_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use as open_logService: this plugin builds ToastService$$Impl, while the
        // setting of the same key points at "taurusOpenToastService".
        classNames.put(ToastService.class,
                "open_toastService");
        factories.put("open_toastService",
                new PluginDescriptor(new OpenToastServiceFactory(), "open_toastService",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Short key "json" with true for the boolean argument.
        classNames.put(JsonExtension.class,
                "json");
        factories.put("json",
                new PluginDescriptor(new JsonExtensionFactory(), "json",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuCopyLink.class,
                "im_chat_menu_copy_link");
        factories.put("im_chat_menu_copy_link",
                new PluginDescriptor(new ImChatMenuCopyLinkFactory(), "im_chat_menu_copy_link",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE; the settings key "im_service" names this plugin key as its target.
        classNames.put(IMServiceImpl.class,
                "im_service_impl");
        factories.put("im_service_impl",
                new PluginDescriptor(new ImServiceImplFactory(), "im_service_impl",
                    PluginCacheType.CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid58 in the processor list.
        classNames.put(ChatMessageReplyMsgProcessor.class,
                "chat_message_reply_msg_processor");
        factories.put("chat_message_reply_msg_processor",
                new PluginDescriptor(new ChatMessageReplyMsgProcessorFactory(), "chat_message_reply_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid158, which unlike most synthetic entries carries its own value list of
        // __uuid163 and __uuid164.
        classNames.put(ImSingleConversationSettingMenuFuncPlugin.class,
                "im_single_conversationSetting_menu_func_plugin");
        factories.put("im_single_conversationSetting_menu_func_plugin",
                new PluginDescriptor(new ImSingleConversationSettingMenuFuncPluginFactory(), "im_single_conversationSetting_menu_func_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // One ParamSpec named action whose third argument is true, where the fully qualified
        // entries pass false; actionView and dependentView use the same shape.
        classNames.put(ActionText.class,
                "actionText");
        factories.put("actionText",
                new PluginDescriptor(new ActionTextFactory(), "actionText",
                PluginCacheType.NO_CACHE, null, true, Arrays.asList(
                        new ParamSpec("action", "", true, 2)
                )));
        // Reached through __uuid55 in the processor list.
        classNames.put(ChatMessageGroupAnnouncementMsgProcessor.class,
                "chat_message_group_announcement_msg_processor");
        factories.put("chat_message_group_announcement_msg_processor",
                new PluginDescriptor(new ChatMessageGroupAnnouncementMsgProcessorFactory(), "chat_message_group_announcement_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid125, first in the __uuid46 list.
        classNames.put(ImChatMenuDingGb.class,
                "im_chat_menu_ding_gb");
        factories.put("im_chat_menu_ding_gb",
                new PluginDescriptor(new ImChatMenuDingGbFactory(), "im_chat_menu_ding_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid66 in the processor list.
        classNames.put(ChatMessageNamecardMsgProcessor.class,
                "chat_message_namecard_msg_processor");
        factories.put("chat_message_namecard_msg_processor",
                new PluginDescriptor(new ChatMessageNamecardMsgProcessorFactory(), "chat_message_namecard_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE and passes true; the factory still builds a new object per get().
        classNames.put(TaurusOauth2LoginExtensionPoint.class,
                "taurus_oauth2_login_extension_point");
        factories.put("taurus_oauth2_login_extension_point",
                new PluginDescriptor(new TaurusOauth2LoginExtensionPointFactory(), "taurus_oauth2_login_extension_point",
                    PluginCacheType.CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Short key "vpn" with all default options.
        classNames.put(VpnExtension.class,
                "vpn");
        factories.put("vpn",
                new PluginDescriptor(new VpnExtensionFactory(), "vpn",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid70 in the processor list.
        classNames.put(ChatMessageRobotMarkdownMsgProcessor.class,
                "chat_message_robot_markdown_msg_processor");
        factories.put("chat_message_robot_markdown_msg_processor",
                new PluginDescriptor(new ChatMessageRobotMarkdownMsgProcessorFactory(), "chat_message_robot_markdown_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE and passes true, like the OAuth2 and lock extension points.
        classNames.put(FaceVerifyPlugin.class,
                "face_verify_plugin");
        factories.put("face_verify_plugin",
                new PluginDescriptor(new FaceVerifyPluginFactory(), "face_verify_plugin",
                    PluginCacheType.CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserSpaceFileOperation.class,
                "im_chat_photo_browser_spaceFileOperation");
        factories.put("im_chat_photo_browser_spaceFileOperation",
                new PluginDescriptor(new ImChatPhotoBrowserSpaceFileOperationFactory(), "im_chat_photo_browser_spaceFileOperation",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid6, the openapi_get_api_registers value of openapi_manager.
        classNames.put(ExclusiveOpenapiRegister.class,
                "exclusive_openapi_register");
        factories.put("exclusive_openapi_register",
                new PluginDescriptor(new ExclusiveOpenapiRegisterFactory(), "exclusive_openapi_register",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // FeatureSwitchInterface uses defaults; ModuleFeatureSwitchFactory builds
        // FeatureSwitchInterface$$Impl.
        classNames.put(FeatureSwitchInterface.class,
                "module_featureSwitch");
        factories.put("module_featureSwitch",
                new PluginDescriptor(new ModuleFeatureSwitchFactory(), "module_featureSwitch",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid14, third of five headers in chat_sessionHome_page.
        classNames.put(ChatSessionCustomCommonHeader.class,
                "chat_session_customCommonHeader");
        factories.put("chat_session_customCommonHeader",
                new PluginDescriptor(new ChatSessionCustomCommonHeaderFactory(), "chat_session_customCommonHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid124, last in the __uuid45 list, and __uuid142, last in the __uuid46 list.
        classNames.put(ImChatMenuConvDebug.class,
                "im_chat_menu_conv_debug");
        factories.put("im_chat_menu_conv_debug",
                new PluginDescriptor(new ImChatMenuConvDebugFactory(), "im_chat_menu_conv_debug",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Thirteen synthetic settings, __uuid80 to __uuid92, name this key; each has its own
        // "value" config, sometimes one reference string and sometimes a list.
        classNames.put(ImConversationSettingMenuListPlugin.class,
                "im_conversationSetting_menu_list_plugin");
        factories.put("im_conversationSetting_menu_list_plugin",
                new PluginDescriptor(new ImConversationSettingMenuListPluginFactory(), "im_conversationSetting_menu_list_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The registered class here is the concrete IMInterfaceImpl, not the IMInterface of
        // "module_im".
        classNames.put(IMInterfaceImpl.class,
                "module_im_impl");
        factories.put("module_im_impl",
                new PluginDescriptor(new ModuleImImplFactory(), "module_im_impl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid44, the im_chat_msg_user_nick value of im_chat_user_msg_container.
        classNames.put(ImChatUserNameExtension.class,
                "im_chat_user_name_extension");
        factories.put("im_chat_user_name_extension",
                new PluginDescriptor(new ImChatUserNameExtensionFactory(), "im_chat_user_name_extension",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserExtractImgText.class,
                "im_chat_photo_browser_extract_img_text");
        factories.put("im_chat_photo_browser_extract_img_text",
                new PluginDescriptor(new ImChatPhotoBrowserExtractImgTextFactory(), "im_chat_photo_browser_extract_img_text",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid135 inside the __uuid46 list.
        classNames.put(ImChatMenuResendGb.class,
                "im_chat_menu_resend_gb");
        factories.put("im_chat_menu_resend_gb",
                new PluginDescriptor(new ImChatMenuResendGbFactory(), "im_chat_menu_resend_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE and passes true; a settings entry with the same key adds a getApplications
        // value pointing at the cpic MainBundle entry.
        classNames.put(BundleExtensions.class,
                "bundle_extensions");
        factories.put("bundle_extensions",
                new PluginDescriptor(new BundleExtensionsFactory(), "bundle_extensions",
                    PluginCacheType.CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Marked CACHE; the settings key "taurus_im_open_service" names it as target.
        classNames.put(IMOpenServiceImpl.class,
                "taurus_im_open_service_impl");
        factories.put("taurus_im_open_service_impl",
                new PluginDescriptor(new TaurusImOpenServiceImplFactory(), "taurus_im_open_service_impl",
                    PluginCacheType.CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE, whereas the related taurus_lock_action_group_extension_point below is
        // NO_CACHE; both pass true.
        classNames.put(TaurusLockExtensionPoint.class,
                "taurus_lock_extension_point");
        factories.put("taurus_lock_extension_point",
                new PluginDescriptor(new TaurusLockExtensionPointFactory(), "taurus_lock_extension_point",
                    PluginCacheType.CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid18, the bottomStickHeader of chat_sessionHome_page.
        classNames.put(ChatSessionBottomStickyHeader.class,
                "chat_session_bottomStickyHeader");
        factories.put("chat_session_bottomStickyHeader",
                new PluginDescriptor(new ChatSessionBottomStickyHeaderFactory(), "chat_session_bottomStickyHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(EpChatMsgMenuProxy.class,
                "ep_chat_msg_menu_proxy");
        factories.put("ep_chat_msg_menu_proxy",
                new PluginDescriptor(new EpChatMsgMenuProxyFactory(), "ep_chat_msg_menu_proxy",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Fully qualified key with a single ParamSpec named name.
        classNames.put(DynamicSoInfo.class,
                "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo");
        factories.put("com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo",
                new PluginDescriptor(new DynamicSoInfoFactory(), "com.alibaba.dingtalk.dingtalkframework.widget.dso.DynamicSoInfo",
                    PluginCacheType.NO_CACHE, null, true,
                            Arrays.asList(
                                    new ParamSpec("name", "", false, 2)
                )));
        classNames.put(DiskPreviewExtensionContainer.class,
                "disk_preview_extension_container");
        factories.put("disk_preview_extension_container",
                new PluginDescriptor(new DiskPreviewExtensionContainerFactory(), "disk_preview_extension_container",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuReply.class,
                "im_chat_menu_reply");
        factories.put("im_chat_menu_reply",
                new PluginDescriptor(new ImChatMenuReplyFactory(), "im_chat_menu_reply",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(UserEngineInterface.class,
                "module_userEngine");
        factories.put("module_userEngine",
                new PluginDescriptor(new ModuleUserEngineFactory(), "module_userEngine",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid71 in the processor list.
        classNames.put(ChatMessageRobotActioncardMsgProcessor.class,
                "chat_message_robot_actioncard_msg_processor");
        factories.put("chat_message_robot_actioncard_msg_processor",
                new PluginDescriptor(new ChatMessageRobotActioncardMsgProcessorFactory(), "chat_message_robot_actioncard_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // NO_CACHE with true, in contrast to the CACHE entry for taurus_lock_extension_point.
        classNames.put(TaurusLockActionGroupExtensionPoint.class,
                "taurus_lock_action_group_extension_point");
        factories.put("taurus_lock_action_group_extension_point",
                new PluginDescriptor(new TaurusLockActionGroupExtensionPointFactory(), "taurus_lock_action_group_extension_point",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid140 inside the __uuid46 list.
        classNames.put(ImChatMenuMessageToSchedule.class,
                "im_chat_menu_message_to_schedule");
        factories.put("im_chat_menu_message_to_schedule",
                new PluginDescriptor(new ImChatMenuMessageToScheduleFactory(), "im_chat_menu_message_to_schedule",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid19, the stickHeaderInHeaders value of chat_sessionHome_page.
        classNames.put(ChatSessionStickyHeaderInHeaders.class,
                "chat_session_stickyHeaderInHeaders");
        factories.put("chat_session_stickyHeaderInHeaders",
                new PluginDescriptor(new ChatSessionStickyHeaderInHeadersFactory(), "chat_session_stickyHeaderInHeaders",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid28 and __uuid35, second in each add-app list.
        classNames.put(ImChatAddAppCamera.class,
                "im_chat_add_app_camera");
        factories.put("im_chat_add_app_camera",
                new PluginDescriptor(new ImChatAddAppCameraFactory(), "im_chat_add_app_camera",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid130 inside the __uuid46 list.
        classNames.put(ImChatMenuSaveSpaceGb.class,
                "im_chat_menu_save_space_gb");
        factories.put("im_chat_menu_save_space_gb",
                new PluginDescriptor(new ImChatMenuSaveSpaceGbFactory(), "im_chat_menu_save_space_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The registered class is ExclusiveTaurusNativeServiceFactory and the object factory for
        // it is ExclusiveTaurusNativeServiceFactoryProvider, so "Factory" in the class name refers
        // to the extension type. __uuid4 names this key and exclusive_nativeService_manager uses
        // it as getServiceFactory.
        classNames.put(ExclusiveTaurusNativeServiceFactory.class,
                "exclusive_taurusNativeService_factory");
        factories.put("exclusive_taurusNativeService_factory",
                new PluginDescriptor(new ExclusiveTaurusNativeServiceFactoryProvider(), "exclusive_taurusNativeService_factory",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImVideoConfChatAppModelPlugin.class,
                "im_video_conf_chat_app_model_plugin");
        factories.put("im_video_conf_chat_app_model_plugin",
                new PluginDescriptor(new ImVideoConfChatAppModelPluginFactory(), "im_video_conf_chat_app_model_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid104, the chat_text_preSend_check_slot of im_chat_page_container.
        classNames.put(ChatTextMessagePreSendPlugin.class,
                "chat_text_message_preSend_plugin");
        factories.put("chat_text_message_preSend_plugin",
                new PluginDescriptor(new ChatTextMessagePreSendPluginFactory(), "chat_text_message_preSend_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid77, first in im_conversationSettingFunc_slot.
        classNames.put(ImConversationSettingAnnouncePlugin.class,
                "im_conversationSetting_announce_plugin");
        factories.put("im_conversationSetting_announce_plugin",
                new PluginDescriptor(new ImConversationSettingAnnouncePluginFactory(), "im_conversationSetting_announce_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuResend.class,
                "im_chat_menu_resend");
        factories.put("im_chat_menu_resend",
                new PluginDescriptor(new ImChatMenuResendFactory(), "im_chat_menu_resend",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImEducationChatAppModelPlugin.class,
                "im_education_chat_app_model_plugin");
        factories.put("im_education_chat_app_model_plugin",
                new PluginDescriptor(new ImEducationChatAppModelPluginFactory(), "im_education_chat_app_model_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid136 inside the __uuid46 list.
        classNames.put(ImChatMenuMoreGb.class,
                "im_chat_menu_more_gb");
        factories.put("im_chat_menu_more_gb",
                new PluginDescriptor(new ImChatMenuMoreGbFactory(), "im_chat_menu_more_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid54 in the processor list.
        classNames.put(ChatMessageGeoMsgProcessor.class,
                "chat_message_geo_msg_processor");
        factories.put("chat_message_geo_msg_processor",
                new PluginDescriptor(new ChatMessageGeoMsgProcessorFactory(), "chat_message_geo_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid166, first in the traceImpl list.
        classNames.put(UtTrace.class,
                "utTraceImpl");
        factories.put("utTraceImpl",
                new PluginDescriptor(new UtTraceFactory(), "utTraceImpl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid69 in the processor list.
        classNames.put(ChatMessageCallResultMsgProcessor.class,
                "chat_message_call_result_msg_processor");
        factories.put("chat_message_call_result_msg_processor",
                new PluginDescriptor(new ChatMessageCallResultMsgProcessorFactory(), "chat_message_call_result_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid56 in the processor list.
        classNames.put(ChatMessageImageMsgProcessor.class,
                "chat_message_image_msg_processor");
        factories.put("chat_message_image_msg_processor",
                new PluginDescriptor(new ChatMessageImageMsgProcessorFactory(), "chat_message_image_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserFavorite.class,
                "im_chat_photo_browser_favorite");
        factories.put("im_chat_photo_browser_favorite",
                new PluginDescriptor(new ImChatPhotoBrowserFavoriteFactory(), "im_chat_photo_browser_favorite",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid105, the chat_pic_preview_intercept_slot of
        // im_chat_page_container.
        classNames.put(ChatPicPreviewInterceptPlugin.class,
                "chat_pic_preview_intercept_plugin");
        factories.put("chat_pic_preview_intercept_plugin",
                new PluginDescriptor(new ChatPicPreviewInterceptPluginFactory(), "chat_pic_preview_intercept_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Two entries for the runtime bridge: this interface key and "module_lightapp_impl" for
        // the concrete class; neither is named by a setting.
        classNames.put(LightAppRuntimeReverseInterface.class,
                "module_lightapp");
        factories.put("module_lightapp",
                new PluginDescriptor(new ModuleLightappFactory(), "module_lightapp",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(AlipayAccountInterface.class,
                "module_alipayAccount");
        factories.put("module_alipayAccount",
                new PluginDescriptor(new ModuleAlipayAccountFactory(), "module_alipayAccount",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE. The settings key "exclusive_nativeService_manager" names this key and adds
        // getServiceFactory, while the plugin key "exclusive_nativeService_manager" itself builds
        // NativeOpenServiceManager$$Impl.
        classNames.put(ExclusiveNativeServiceMgr.class,
                "exclusive_nativeServiceMgr_impl");
        factories.put("exclusive_nativeServiceMgr_impl",
                new PluginDescriptor(new ExclusiveNativeServiceMgrFactory(), "exclusive_nativeServiceMgr_impl",
                    PluginCacheType.CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid13, second of five headers in chat_sessionHome_page.
        classNames.put(ChatSessionCustomMsgWindowHeader.class,
                "chat_session_customMsgWindowHeader");
        factories.put("chat_session_customMsgWindowHeader",
                new PluginDescriptor(new ChatSessionCustomMsgWindowHeaderFactory(), "chat_session_customMsgWindowHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Passes true and no parameters.
        classNames.put(ContactSimpleConfig.class,
                "contact_simple_config");
        factories.put("contact_simple_config",
                new PluginDescriptor(new ContactSimpleConfigFactory(), "contact_simple_config",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid72, last in the processor list.
        classNames.put(ChatMessageOaMsgProcessor.class,
                "chat_message_oa_msg_processor");
        factories.put("chat_message_oa_msg_processor",
                new PluginDescriptor(new ChatMessageOaMsgProcessorFactory(), "chat_message_oa_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid41, first in the im_chat_msg_unread list.
        classNames.put(ImChatUnreadClick.class,
                "im_chat_unread_click");
        factories.put("im_chat_unread_click",
                new PluginDescriptor(new ImChatUnreadClickFactory(), "im_chat_unread_click",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid150 in the __uuid83 list and by __uuid160 in the __uuid90 list.
        classNames.put(ImConversationSettingMenuMutePlugin.class,
                "im_conversationSetting_menu_mute_plugin");
        factories.put("im_conversationSetting_menu_mute_plugin",
                new PluginDescriptor(new ImConversationSettingMenuMutePluginFactory(), "im_conversationSetting_menu_mute_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid127 inside the __uuid46 list.
        classNames.put(ImChatMenuCopyLinkGb.class,
                "im_chat_menu_copy_link_gb");
        factories.put("im_chat_menu_copy_link_gb",
                new PluginDescriptor(new ImChatMenuCopyLinkGbFactory(), "im_chat_menu_copy_link_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid152 and __uuid161, the single values of __uuid84 and __uuid91.
        classNames.put(ImChatComplaintPlugin.class,
                "im_chat_complaint_plugin");
        factories.put("im_chat_complaint_plugin",
                new PluginDescriptor(new ImChatComplaintPluginFactory(), "im_chat_complaint_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use: this plugin builds PermissionService$$Impl, and the setting of the same
        // key names "taurusPermissionServiceImpl".
        classNames.put(PermissionService.class,
                "open_permissionService");
        factories.put("open_permissionService",
                new PluginDescriptor(new OpenPermissionServiceFactory(), "open_permissionService",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(LightAppRuntimeReverseInterfaceImpl.class,
                "module_lightapp_impl");
        factories.put("module_lightapp_impl",
                new PluginDescriptor(new ModuleLightappImplFactory(), "module_lightapp_impl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid5, the monitor value of monitor_manager.
        classNames.put(TaurusBundleMonitor.class,
                "taurus_bundle_monitor");
        factories.put("taurus_bundle_monitor",
                new PluginDescriptor(new TaurusBundleMonitorFactory(), "taurus_bundle_monitor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Another one-element string array in the fourth argument; the settings key
        // "module_dingsecretBundle" names this "_impl" key.
        classNames.put(ModuleDingsecretBundle.class,
                "module_dingsecretBundle_impl");
        factories.put("module_dingsecretBundle_impl",
                new PluginDescriptor(new ModuleDingsecretBundleFactory(), "module_dingsecretBundle_impl",
                    PluginCacheType.NO_CACHE, new String[] {"dingsecret"}, false, Collections.<ParamSpec>emptyList()));
        classNames.put(MainModuleInterface.class,
                "module_main");
        factories.put("module_main",
                new PluginDescriptor(new ModuleMainFactory(), "module_main",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The plugin key and a settings key share "taurus_map_plugin"; the setting's target is
        // "AMapPluginImpl", a separate registration built by AMapPluginFactory.
        classNames.put(TaurusMapPlugin.class,
                "taurus_map_plugin");
        factories.put("taurus_map_plugin",
                new PluginDescriptor(new TaurusMapPluginFactory(), "taurus_map_plugin",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Target of the settings entry "open_nativeApiService".
        classNames.put(OpenApiNativeServiceImpl.class,
                "openapi_native_service_impl");
        factories.put("openapi_native_service_impl",
                new PluginDescriptor(new OpenapiNativeServiceImplFactory(), "openapi_native_service_impl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatAddAppFile.class,
                "im_chat_add_app_file");
        factories.put("im_chat_add_app_file",
                new PluginDescriptor(new ImChatAddAppFileFactory(), "im_chat_add_app_file",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid59 in the processor list.
        classNames.put(ChatMessageSpaceFileMsgProcessor.class,
                "chat_message_space_file_msg_processor");
        factories.put("chat_message_space_file_msg_processor",
                new PluginDescriptor(new ChatMessageSpaceFileMsgProcessorFactory(), "chat_message_space_file_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid68 in the processor list.
        classNames.put(ChatMessageInteractivecardMsgProcessor.class,
                "chat_message_interactivecard_msg_processor");
        factories.put("chat_message_interactivecard_msg_processor",
                new PluginDescriptor(new ChatMessageInteractivecardMsgProcessorFactory(), "chat_message_interactivecard_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid30 and __uuid37, fourth in each add-app list.
        classNames.put(ImChatCloudDocFileActionSheet.class,
                "im_chat_cloud_doc_file_action_sheet");
        factories.put("im_chat_cloud_doc_file_action_sheet",
                new PluginDescriptor(new ImChatCloudDocFileActionSheetFactory(), "im_chat_cloud_doc_file_action_sheet",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserSaveToDingDrive.class,
                "im_chat_photo_browser_saveToDingDrive");
        factories.put("im_chat_photo_browser_saveToDingDrive",
                new PluginDescriptor(new ImChatPhotoBrowserSaveToDingDriveFactory(), "im_chat_photo_browser_saveToDingDrive",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid123 in the __uuid45 list and __uuid137 in the __uuid46 list.
        classNames.put(ImChatMenuDebugGb.class,
                "im_chat_menu_debug_gb");
        factories.put("im_chat_menu_debug_gb",
                new PluginDescriptor(new ImChatMenuDebugGbFactory(), "im_chat_menu_debug_gb",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Single ParamSpec named value, with true for the boolean argument.
        classNames.put(ModuleMedusa.class,
                "moduleMedusa");
        factories.put("moduleMedusa",
                new PluginDescriptor(new ModuleMedusaFactory(), "moduleMedusa",
                    PluginCacheType.NO_CACHE, null, true,
                            Arrays.asList(
                                    new ParamSpec("value", "", false, 2)
                )));
        // Reached through __uuid100, second in the im_chat_msg_unread list.
        classNames.put(ImCombinedMsgSenderProfilePlugin.class,
                "im_combined_msg_sender_profile_plugin");
        factories.put("im_combined_msg_sender_profile_plugin",
                new PluginDescriptor(new ImCombinedMsgSenderProfilePluginFactory(), "im_combined_msg_sender_profile_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use: this plugin builds ThreadService$$Impl through ThreadServiceFactory,
        // while the setting names "taurusOpenThreadService", built by OpenThreadServiceFactory.
        classNames.put(ThreadService.class,
                "open_threadService");
        factories.put("open_threadService",
                new PluginDescriptor(new ThreadServiceFactory(), "open_threadService",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid138 inside the __uuid46 list.
        classNames.put(ImChatMenuDebugCard.class,
                "im_chat_menu_debug_card");
        factories.put("im_chat_menu_debug_card",
                new PluginDescriptor(new ImChatMenuDebugCardFactory(), "im_chat_menu_debug_card",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The key keeps the capitalised form "AMapPluginImpl"; the taurus_map_plugin setting
        // refers to it by that exact spelling.
        classNames.put(AMapPlugin.class,
                "AMapPluginImpl");
        factories.put("AMapPluginImpl",
                new PluginDescriptor(new AMapPluginFactory(), "AMapPluginImpl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // A settings entry with the same key carries a two-item value list: __uuid2 and the stub
        // container extension key.
        classNames.put(ConfigExtension.class,
                "configExtension");
        factories.put("configExtension",
                new PluginDescriptor(new ConfigExtensionFactory(), "configExtension",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid16, last of the five headers in chat_sessionHome_page.
        classNames.put(ChatSessionCustomSessionTabHeader.class,
                "chat_session_customSessionTabHeader");
        factories.put("chat_session_customSessionTabHeader",
                new PluginDescriptor(new ChatSessionCustomSessionTabHeaderFactory(), "chat_session_customSessionTabHeader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid29 and __uuid36, third in each add-app list.
        classNames.put(ImChatAddAppFileActionSheet.class,
                "im_chat_add_app_file_action_sheet");
        factories.put("im_chat_add_app_file_action_sheet",
                new PluginDescriptor(new ImChatAddAppFileActionSheetFactory(), "im_chat_add_app_file_action_sheet",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid51, the sessionListLoader of chat_session_presenter.
        classNames.put(ChatSessionCustomSessionListLoader.class,
                "chat_session_customSessionListLoader");
        factories.put("chat_session_customSessionListLoader",
                new PluginDescriptor(new ChatSessionCustomSessionListLoaderFactory(), "chat_session_customSessionListLoader",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Passes true and no parameters.
        classNames.put(JsonHomeSettingMenu.class,
                "json_home_setting_menu");
        factories.put("json_home_setting_menu",
                new PluginDescriptor(new JsonHomeSettingMenuFactory(), "json_home_setting_menu",
                    PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Named by __uuid75 in chat_watermark_container and __uuid99 in
        // chat_merge_forward_detail_container.
        classNames.put(ChatMessageWatermarkPlugin.class,
                "chat_message_watermark_plugin");
        factories.put("chat_message_watermark_plugin",
                new PluginDescriptor(new ChatMessageWatermarkPluginFactory(), "chat_message_watermark_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid9, the get_native_auth_handler value of native_auth_container.
        classNames.put(NativeOpenApiAuthHandler.class,
                "native_open_api_auth_handler");
        factories.put("native_open_api_auth_handler",
                new PluginDescriptor(new NativeOpenApiAuthHandlerFactory(), "native_open_api_auth_handler",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid95, the pictureSave value of im_chat_photo_page.
        classNames.put(PhotoPreviewPicSavePlugin.class,
                "photo_preview_pic_save_plugin");
        factories.put("photo_preview_pic_save_plugin",
                new PluginDescriptor(new PhotoPreviewPicSavePluginFactory(), "photo_preview_pic_save_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatAppModelPlugin.class,
                "im_chat_app_model_plugin");
        factories.put("im_chat_app_model_plugin",
                new PluginDescriptor(new ImChatAppModelPluginFactory(), "im_chat_app_model_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserDelete.class,
                "im_chat_photo_browser_delete");
        factories.put("im_chat_photo_browser_delete",
                new PluginDescriptor(new ImChatPhotoBrowserDeleteFactory(), "im_chat_photo_browser_delete",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid146, second in the __uuid82 list.
        classNames.put(ImConversationSettingMenuGroupQrCodePlugin.class,
                "im_conversationSetting_menu_groupQrCode_plugin");
        factories.put("im_conversationSetting_menu_groupQrCode_plugin",
                new PluginDescriptor(new ImConversationSettingMenuGroupQrCodePluginFactory(), "im_conversationSetting_menu_groupQrCode_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid109, 112, 114 and 117, first in four of the five long-click lists;
        // __uuid21 has no stick-on-top item.
        classNames.put(ImSessionMenuStickOnTop.class,
                "im_session_menu_stick_on_top");
        factories.put("im_session_menu_stick_on_top",
                new PluginDescriptor(new ImSessionMenuStickOnTopFactory(), "im_session_menu_stick_on_top",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid108, 111, 116 and 120, one per long-click list except __uuid23.
        classNames.put(ImSessionMenuMove.class,
                "im_session_menu_move");
        factories.put("im_session_menu_move",
                new PluginDescriptor(new ImSessionMenuMoveFactory(), "im_session_menu_move",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid143, the single value of __uuid80.
        classNames.put(ImConversationSettingMenuOwnerManagePlugin.class,
                "im_conversationSetting_menu_ownerManage_plugin");
        factories.put("im_conversationSetting_menu_ownerManage_plugin",
                new PluginDescriptor(new ImConversationSettingMenuOwnerManagePluginFactory(), "im_conversationSetting_menu_ownerManage_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserCloudPrint.class,
                "im_chat_photo_browser_cloudPrint");
        factories.put("im_chat_photo_browser_cloudPrint",
                new PluginDescriptor(new ImChatPhotoBrowserCloudPrintFactory(), "im_chat_photo_browser_cloudPrint",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid103, the im_chat_navigator_slot of im_chat_page_container.
        classNames.put(ImChatNavigatorPlugin.class,
                "im_chat_navigator_plugin");
        factories.put("im_chat_navigator_plugin",
                new PluginDescriptor(new ImChatNavigatorPluginFactory(), "im_chat_navigator_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // TaurusOpenPermissionService is keyed "taurusPermissionServiceImpl" and built by
        // TaurusPermissionServiceImplFactory; the open_permissionService setting points here.
        classNames.put(TaurusOpenPermissionService.class,
                "taurusPermissionServiceImpl");
        factories.put("taurusPermissionServiceImpl",
                new PluginDescriptor(new TaurusPermissionServiceImplFactory(), "taurusPermissionServiceImpl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserToContact.class,
                "im_chat_photo_browser_toContact");
        factories.put("im_chat_photo_browser_toContact",
                new PluginDescriptor(new ImChatPhotoBrowserToContactFactory(), "im_chat_photo_browser_toContact",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserNavigate.class,
                "im_chat_photo_browser_navigate");
        factories.put("im_chat_photo_browser_navigate",
                new PluginDescriptor(new ImChatPhotoBrowserNavigateFactory(), "im_chat_photo_browser_navigate",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // The settings key "taurus_disk_service" names this key as its target.
        classNames.put(ExternalDiskService.class,
                "taurus_external_disk_service_impl");
        factories.put("taurus_external_disk_service_impl",
                new PluginDescriptor(new TaurusExternalDiskServiceImplFactory(), "taurus_external_disk_service_impl",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid26, the session_list_empty_view_slot of chat_sessionHome_page.
        classNames.put(ChatSessionListEmptyViewPlugin.class,
                "chat_session_list_empty_view_plugin");
        factories.put("chat_session_list_empty_view_plugin",
                new PluginDescriptor(new ChatSessionListEmptyViewPluginFactory(), "chat_session_list_empty_view_plugin",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid63 in the processor list.
        classNames.put(ChatMessageVideoMsgProcessor.class,
                "chat_message_video_msg_processor");
        factories.put("chat_message_video_msg_processor",
                new PluginDescriptor(new ChatMessageVideoMsgProcessorFactory(), "chat_message_video_msg_processor",
                    PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same shape as actionText: one ParamSpec named action with true as its third argument.
        classNames.put(ActionView.class,
                "actionView");
        factories.put("actionView",
                new PluginDescriptor(new ActionViewFactory(), "actionView",
                        PluginCacheType.NO_CACHE, null, true, Arrays.asList(
                            new ParamSpec("action", "", true, 2)
                        )));
        // IMServiceOpenWrapper gets its own key; ImServiceWrapperFactory builds
        // IMServiceOpenWrapper$$Impl.
        classNames.put(IMServiceOpenWrapper.class,
                "im_service_wrapper");
        factories.put("im_service_wrapper",
                new PluginDescriptor(new ImServiceWrapperFactory(), "im_service_wrapper",
                        PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid7, second in the openapi_get_openapi_bridges list.
        classNames.put(TaurusOpenApiJsBridge.class,
                "taurus_open_api_js_bridge");
        factories.put("taurus_open_api_js_bridge",
                new PluginDescriptor(new TaurusOpenApiJsBridgeFactory(), "taurus_open_api_js_bridge",
                        PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid168, last in the traceImpl list.
        classNames.put(HolmesTraceForUT.class,
                "holmesTraceForUTImpl");
        factories.put("holmesTraceForUTImpl",
                new PluginDescriptor(new HolmesTraceForUTFactory(), "holmesTraceForUTImpl",
                        PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid31 and __uuid38, fifth in each add-app list.
        classNames.put(ImChatAddAppExternal.class,
                "im_chat_add_app_external");
        factories.put("im_chat_add_app_external",
                new PluginDescriptor(new ImChatAddAppExternalFactory(), "im_chat_add_app_external",
                        PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE; reached through __uuid76, the builder slot of
        // chat_message_sender_container.
        classNames.put(ChatCustomFileMessageBuilder.class,
                "chat_custom_file_message_builder");
        factories.put("chat_custom_file_message_builder",
                new PluginDescriptor(new ChatCustomFileMessageBuilderFactory(), "chat_custom_file_message_builder",
                        PluginCacheType.CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid156, first in the __uuid88 list.
        classNames.put(ImConversationSettingMenuUserProfilePlugin.class,
                "im_conversationSetting_menu_user_profile_plugin");
        factories.put("im_conversationSetting_menu_user_profile_plugin",
                new PluginDescriptor(new ImConversationSettingMenuUserProfilePluginFactory(), "im_conversationSetting_menu_user_profile_plugin",
                        PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use: this plugin builds NativeApiService$$Impl, and the setting of the same
        // key names "openapi_native_service_impl".
        classNames.put(NativeApiService.class,
                "open_nativeApiService");
        factories.put("open_nativeApiService",
                new PluginDescriptor(new NativeApiServiceFactory(), "open_nativeApiService",
                        PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // The taurus photo save entry uses PhotoBrowserSaveFactory, not
        // ImChatPhotoBrowserSaveFactory; __uuid98 names this key in the low-frequency photo menu.
        classNames.put(ImChatTaurusPhotoBrowserSave.class,
                "im_chat_taurus_photo_browser_save");
        factories.put("im_chat_taurus_photo_browser_save",
                new PluginDescriptor(new PhotoBrowserSaveFactory(), "im_chat_taurus_photo_browser_save",
                        PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid106, first in the __uuid21 list.
        classNames.put(ImSessionMenuCleanBurnChatHistory.class,
                "im_session_menu_clean_burn_chat_history");
        factories.put("im_session_menu_clean_burn_chat_history",
                new PluginDescriptor(new CleanBurnHistoryFactory(), "im_session_menu_clean_burn_chat_history",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use: this plugin builds NativeOpenServiceManager$$Impl, and the setting of
        // the same key names "exclusive_nativeServiceMgr_impl".
        classNames.put(NativeOpenServiceManager.class,
                "exclusive_nativeService_manager");
        factories.put("exclusive_nativeService_manager",
                new PluginDescriptor(new NativeOpenServiceManagerProvider(), "exclusive_nativeService_manager",
                PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid1, first in the openapi_get_openapi_bridges list.
        classNames.put(DingtalkOpenapiNativeBridge.class,
                "dingtalk_openapi_native_bridge");
        factories.put("dingtalk_openapi_native_bridge",
                new PluginDescriptor(new NativeBridgeFactory(), "dingtalk_openapi_native_bridge",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Marked CACHE; reached through __uuid101, the im_session_vo_interceptor_slot of
        // im_session_item_holder_container.
        classNames.put(ImSessionVoInterceptorPlugin.class,
                "im_session_vo_interceptor_plugin");
        factories.put("im_session_vo_interceptor_plugin",
                new PluginDescriptor(new VoInterceptorPluginFactory(), "im_session_vo_interceptor_plugin",
                PluginCacheType.CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Same double use: ExtensionJsBridgeService$$Impl here, while the setting named
        // exclusiveSdk_openJsService points at "exclusive_jsBridgeService_impl".
        classNames.put(ExtensionJsBridgeService.class,
                "exclusiveSdk_openJsService");
        factories.put("exclusiveSdk_openJsService",
                        new PluginDescriptor(new ExtensionJsBridgeServiceProvider(), "exclusiveSdk_openJsService",
                        PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        // The "dso" key uses DynamicSoFactory, which builds DsoExtensionImpl; DynamicSoFactory2
        // further down builds a different class.
        classNames.put(DsoExtension.class,
                "dso");
        factories.put("dso",
                new PluginDescriptor(new DynamicSoFactory(), "dso",
                PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatPhotoBrowserEmail.class,
                "im_chat_photo_browser_email");
        factories.put("im_chat_photo_browser_email",
                new PluginDescriptor(new PhotoEmailFactory(), "im_chat_photo_browser_email",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Lifecycle container key with true; its provider builds
        // ExtensionLifecycleContainer$$Impl.
        classNames.put(ExtensionLifecycleContainer.class,
                "exclusiveSdk_lifecycle_manager");
        factories.put("exclusiveSdk_lifecycle_manager",
                new PluginDescriptor(new ExtensionLifecycleContainerProvider(), "exclusiveSdk_lifecycle_manager",
                PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(ImSessionMenuFoldFuncAccount.class,
                "im_session_menu_fold_func_account");
        factories.put("im_session_menu_fold_func_account",
                new PluginDescriptor(new FoldFuncAccountFactory(), "im_session_menu_fold_func_account",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid8, the openapi_get_manger_initializer value of openapi_manager.
        classNames.put(TaurusApiManagerInitializer.class,
                "taurus_api_manager_initializer");
        factories.put("taurus_api_manager_initializer",
                new PluginDescriptor(new ApiManagerInitializerFactory(), "taurus_api_manager_initializer",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid96, the single menus value of
        // im_chat_photo_browser_high_frequency.
        classNames.put(ImChatPhotoBrowserForward.class,
                "im_chat_photo_browser_forward");
        factories.put("im_chat_photo_browser_forward",
                new PluginDescriptor(new PhotoForwardFactory(), "im_chat_photo_browser_forward",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid97, first in the low-frequency menus list.
        classNames.put(ImChatPhotoBrowserQrScan.class,
                "im_chat_photo_browser_qrScan");
        factories.put("im_chat_photo_browser_qrScan",
                new PluginDescriptor(new QrScanPhotoFactory(), "im_chat_photo_browser_qrScan",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid74, second in the im_chat_title_menu_slot list.
        classNames.put(ChatTitleSettingMenu.class,
                "chat_title_setting_menu");
        factories.put("chat_title_setting_menu",
                new PluginDescriptor(new TitleSettingMenuFactory(), "chat_title_setting_menu",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid147, third in the __uuid82 list.
        classNames.put(ImConversationSettingMenuGroupTypePlugin.class,
                "im_conversationSetting_menu_groupType_plugin");
        factories.put("im_conversationSetting_menu_groupType_plugin",
                new PluginDescriptor(new GroupTypePluginFactory(), "im_conversationSetting_menu_groupType_plugin",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid0, first in the logImpls list of metaxServiceContainer.
        classNames.put(TLogMeeting.class,
                "tLogMeetingImpl");
        factories.put("tLogMeetingImpl",
                new PluginDescriptor(new MeetingLogFactory(), "tLogMeetingImpl",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Passes true; no setting names this key, while the stub login action is reached through
        // account_login.
        classNames.put(H5LoginJsonAction.class,
                "h5_login_json_action");
        factories.put("h5_login_json_action",
                new PluginDescriptor(new JsonActionFactory(), "h5_login_json_action",
                PluginCacheType.NO_CACHE, null, true, Collections.<ParamSpec>emptyList()));
        classNames.put(TaurusOpenThreadService.class,
                "taurusOpenThreadService");
        factories.put("taurusOpenThreadService",
                new PluginDescriptor(new OpenThreadServiceFactory(), "taurusOpenThreadService",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid20, the session_list_watermark_slot of chat_sessionHome_page.
        classNames.put(ChatSessionlistWatermarkPlugin.class,
                "chat_sessionlist_watermark_plugin");
        factories.put("chat_sessionlist_watermark_plugin",
                new PluginDescriptor(new WatermarkPluginFactory(), "chat_sessionlist_watermark_plugin",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid73, first in the title menu list.
        classNames.put(ChatTitleTelMenu.class,
                "chat_title_tel_menu");
        factories.put("chat_title_tel_menu",
                new PluginDescriptor(new TelMenuFactory(), "chat_title_tel_menu",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuMore.class,
                "im_chat_menu_more");
        factories.put("im_chat_menu_more",
                new PluginDescriptor(new MoreMenuFactory(), "im_chat_menu_more",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Reached through __uuid3, second in the logImpls list.
        classNames.put(TLog.class,
                "tLogImpl");
        factories.put("tLogImpl",
                new PluginDescriptor(new TraceFactory(), "tLogImpl",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Named by __uuid139 inside the __uuid46 list.
        classNames.put(ImChatMsgMenuShield.class,
                "im_chat_msg_menu_shield");
        factories.put("im_chat_msg_menu_shield",
                new PluginDescriptor(new ShieldMenuFactory(), "im_chat_msg_menu_shield",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(EpChatMenuProxy.class,
                "ep_chat_menu_proxy");
        factories.put("ep_chat_menu_proxy",
                new PluginDescriptor(new ProxyMenuFactory(), "ep_chat_menu_proxy",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImChatMenuCopy.class,
                "im_chat_menu_copy");
        factories.put("im_chat_menu_copy",
                new PluginDescriptor(new CopyMenuFactory(), "im_chat_menu_copy",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImConversationSettingMenuSearchPlugin.class,
                "im_conversationSetting_menu_search_plugin");
        factories.put("im_conversationSetting_menu_search_plugin",
                new PluginDescriptor(new SearchMenuPluginFactory(), "im_conversationSetting_menu_search_plugin",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // Two ParamSpec entries named dataSource and defaultLanguage.
        classNames.put(AppMedusa.class,
                "appMedusa");
        factories.put("appMedusa",
                new PluginDescriptor(new AppMedusaFactory(), "appMedusa",
                PluginCacheType.NO_CACHE, null, true,
                        Arrays.asList(
                            new ParamSpec("dataSource", "", false, 2),
                            new ParamSpec("defaultLanguage", "", false, 2))));
        // Named by __uuid144, the single value of __uuid81.
        classNames.put(ImConversationSettingMenuRobotPlugin.class,
                "im_conversationSetting_menu_robot_plugin");
        factories.put("im_conversationSetting_menu_robot_plugin",
                new PluginDescriptor(new RobotMenuPluginFactory(), "im_conversationSetting_menu_robot_plugin",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // One ParamSpec named depend with true as its third argument.
        classNames.put(DependentView.class,
                "dependentView");
        factories.put("dependentView",
                new PluginDescriptor(new DependentViewFactory(), "dependentView",
                PluginCacheType.NO_CACHE, null, true, Arrays.asList(
                        new ParamSpec("depend", "", true, 2)
        )));
        // Reached through __uuid49, last in the bottomMenu list.
        classNames.put(ImChatBottomMenuDelete.class,
                "im_chat_botom_menu_delete");
        factories.put("im_chat_botom_menu_delete",
                new PluginDescriptor(new BottomMenuDeleteFactory(), "im_chat_botom_menu_delete",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        classNames.put(ImConversationSettingMenuClearPluginV2.class,
                "im_conversationSetting_menu_clear_plugin_v2");
        factories.put("im_conversationSetting_menu_clear_plugin_v2",
                new PluginDescriptor(new ClearChatPluginV2Factory(), "im_conversationSetting_menu_clear_plugin_v2",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));
        // No setting names this key or the v2 key above it; the clear items in the settings use
        // "im_conversationSetting_menu_clear_chat_plugin".
        classNames.put(ImConversationSettingMenuClearPlugin.class,
                "im_conversationSetting_menu_clear_plugin");
        factories.put("im_conversationSetting_menu_clear_plugin",
                new PluginDescriptor(new ClearChatPluginFactory(), "im_conversationSetting_menu_clear_plugin",
                PluginCacheType.NO_CACHE, null, false, Collections.<ParamSpec>emptyList()));

        // Settings start here. A "$" string value is a reference to another settings key; for
        // every reference in this method, the text after "$" is a key that this method also puts
        // into handlers. The capacity given to each HashMap is only an initial sizing hint; the
        // map grows as needed, so a wrong count affects allocation, not contents.
        HashMap<String, Object> configs3 = new HashMap<>(1);
        configs3.put("setting_items", "$__uuid11");
        // Both the key and the target string are "setting", and that target is not a key in
        // factories, unlike the targets of the __uuid entries.
        handlers.put("setting", new ContainerConfig(
                "setting",
                "setting",
                configs3));
        // Synthetic entries pair a "__uuidN" key with a plugin key and a null config; lists
        // elsewhere refer to them as "$__uuidN". This one is in the __uuid46 list. Puts are not in
        // numeric order of the suffixes, and since each key is distinct the order has no effect.
        handlers.put("__uuid137", new ContainerConfig(
                "__uuid137",
                "im_chat_menu_debug_gb",
                null));
        handlers.put("__uuid138", new ContainerConfig(
                "__uuid138",
                "im_chat_menu_debug_card",
                null));
        handlers.put("__uuid135", new ContainerConfig(
                "__uuid135",
                "im_chat_menu_resend_gb",
                null));
        handlers.put("__uuid136", new ContainerConfig(
                "__uuid136",
                "im_chat_menu_more_gb",
                null));
        handlers.put("__uuid139", new ContainerConfig(
                "__uuid139",
                "im_chat_msg_menu_shield",
                null));
        // Named in the __uuid46 list, like its neighbours from __uuid125 to __uuid142.
        handlers.put("__uuid130", new ContainerConfig(
                "__uuid130",
                "im_chat_menu_save_space_gb",
                null));
        handlers.put("__uuid133", new ContainerConfig(
                "__uuid133",
                "im_chat_menu_delete_gb",
                null));
        handlers.put("__uuid134", new ContainerConfig(
                "__uuid134",
                "im_chat_menu_message_todo_gb",
                null));
        handlers.put("__uuid131", new ContainerConfig(
                "__uuid131",
                "im_chat_menu_reply_gb",
                null));
        handlers.put("__uuid132", new ContainerConfig(
                "__uuid132",
                "im_chat_menu_recall_gb",
                null));
        // Setting keyed by the same string as a plugin; its target, "taurusLogService", is another
        // plugin key, so following the setting leads to TaurusLogService$$Impl rather than the
        // LogService$$Impl of the plugin with this key.
        handlers.put("open_logService", new ContainerConfig(
                "open_logService",
                "taurusLogService",
                null));
        // Last item in the __uuid82 list.
        handlers.put("__uuid148", new ContainerConfig(
                "__uuid148",
                "im_conversationSetting_menu_groupId_plugin",
                null));
        // First item in the __uuid83 list; __uuid159 names the same plugin key for the __uuid90
        // list.
        handlers.put("__uuid149", new ContainerConfig(
                "__uuid149",
                "im_conversationSetting_menu_sticky_plugin",
                null));
        // The settings key differs from the plugin key it names,
        // "taurus_external_disk_service_impl".
        handlers.put("taurus_disk_service", new ContainerConfig(
                "taurus_disk_service",
                "taurus_external_disk_service_impl",
                null));
        handlers.put("__uuid146", new ContainerConfig(
                "__uuid146",
                "im_conversationSetting_menu_groupQrCode_plugin",
                null));
        handlers.put("__uuid147", new ContainerConfig(
                "__uuid147",
                "im_conversationSetting_menu_groupType_plugin",
                null));
        // Part of the __uuid46 list.
        handlers.put("__uuid140", new ContainerConfig(
                "__uuid140",
                "im_chat_menu_message_to_schedule",
                null));
        handlers.put("__uuid141", new ContainerConfig(
                "__uuid141",
                "im_chat_menu_external",
                null));
        // Target equals key; configExtension refers to this setting directly as
        // "$stub_container_extension_interface".
        handlers.put("stub_container_extension_interface", new ContainerConfig(
                "stub_container_extension_interface",
                "stub_container_extension_interface",
                null));
        // Target is "taurusOpenDialogService", not the DialogService plugin that shares this key.
        handlers.put("open_dialogService", new ContainerConfig(
                "open_dialogService",
                "taurusOpenDialogService",
                null));
        // Single value of __uuid81.
        handlers.put("__uuid144", new ContainerConfig(
                "__uuid144",
                "im_conversationSetting_menu_robot_plugin",
                null));
        handlers.put("__uuid145", new ContainerConfig(
                "__uuid145",
                "im_conversationSetting_menu_groupName_plugin",
                null));
        handlers.put("__uuid142", new ContainerConfig(
                "__uuid142",
                "im_chat_menu_conv_debug",
                null));
        // Single value of __uuid80.
        handlers.put("__uuid143", new ContainerConfig(
                "__uuid143",
                "im_conversationSetting_menu_ownerManage_plugin",
                null));
        // A list value keeps its insertion order, so the unread click reference stays ahead of the
        // combined sender profile reference; the map's own keys have no defined iteration order.
        HashMap<String, Object> configs4 = new HashMap<>(1);
        List<Object> list4_0 = new ArrayList<>();
        list4_0.add("$__uuid41");
        list4_0.add("$__uuid100");
        configs4.put("im_chat_msg_unread", list4_0);
        handlers.put("im_chat_msg_unread_container", new ContainerConfig(
                "im_chat_msg_unread_container",
                "im_chat_msg_unread_container",
                configs4));
        // __uuid107 to __uuid120 are fourteen settings spread across the five long-click lists;
        // several name the same plugin key, each with a key of its own.
        handlers.put("__uuid115", new ContainerConfig(
                "__uuid115",
                "im_session_menu_remove",
                null));
        handlers.put("__uuid116", new ContainerConfig(
                "__uuid116",
                "im_session_menu_move",
                null));
        handlers.put("__uuid113", new ContainerConfig(
                "__uuid113",
                "im_session_menu_remove",
                null));
        handlers.put("__uuid114", new ContainerConfig(
                "__uuid114",
                "im_session_menu_stick_on_top",
                null));
        handlers.put("__uuid119", new ContainerConfig(
                "__uuid119",
                "im_session_menu_nav_conversation_settings",
                null));
        handlers.put("__uuid117", new ContainerConfig(
                "__uuid117",
                "im_session_menu_stick_on_top",
                null));
        handlers.put("__uuid118", new ContainerConfig(
                "__uuid118",
                "im_session_menu_remove",
                null));
        handlers.put("__uuid111", new ContainerConfig(
                "__uuid111",
                "im_session_menu_move",
                null));
        handlers.put("__uuid112", new ContainerConfig(
                "__uuid112",
                "im_session_menu_stick_on_top",
                null));
        handlers.put("__uuid110", new ContainerConfig(
                "__uuid110",
                "im_session_menu_remove",
                null));
        // Single reference to __uuid93 under chat_systemTips_slot.
        HashMap<String, Object> configs5 = new HashMap<>(1);
        configs5.put("chat_systemTips_slot", "$__uuid93");
        handlers.put("chat_beginner_guide_container", new ContainerConfig(
                "chat_beginner_guide_container",
                "chat_beginner_guide_container",
                configs5));
        // __uuid121 to __uuid142 fill the two chat message menu lists: 121 to 124 go to __uuid45,
        // 125 to 142 go to __uuid46.
        handlers.put("__uuid126", new ContainerConfig(
                "__uuid126",
                "im_chat_menu_copy_gb",
                null));
        handlers.put("__uuid127", new ContainerConfig(
                "__uuid127",
                "im_chat_menu_copy_link_gb",
                null));
        handlers.put("__uuid124", new ContainerConfig(
                "__uuid124",
                "im_chat_menu_conv_debug",
                null));
        handlers.put("__uuid125", new ContainerConfig(
                "__uuid125",
                "im_chat_menu_ding_gb",
                null));
        handlers.put("__uuid128", new ContainerConfig(
                "__uuid128",
                "im_chat_menu_voice_translate_message_gb",
                null));
        handlers.put("__uuid129", new ContainerConfig(
                "__uuid129",
                "im_chat_menu_forward_gb",
                null));
        handlers.put("__uuid122", new ContainerConfig(
                "__uuid122",
                "im_chat_menu_delete",
                null));
        handlers.put("__uuid123", new ContainerConfig(
                "__uuid123",
                "im_chat_menu_debug_gb",
                null));
        // The only entry between __uuid120 and __uuid142 that names a session menu key; it is the
        // last item of __uuid25.
        handlers.put("__uuid120", new ContainerConfig(
                "__uuid120",
                "im_session_menu_move",
                null));
        handlers.put("__uuid121", new ContainerConfig(
                "__uuid121",
                "im_chat_menu_recall_gb",
                null));
        // Target "taurus_web_service_impl" is the ExternalWebServiceImpl plugin, not the
        // WebService plugin that shares this key.
        handlers.put("web_service", new ContainerConfig(
                "web_service",
                "taurus_web_service_impl",
                null));
        // Settings key "im_service" has no plugin of the same name; it names the CACHE plugin
        // "im_service_impl".
        handlers.put("im_service", new ContainerConfig(
                "im_service",
                "im_service_impl",
                null));
        // Target equals key; bundle_extensions points here with
        // "$com.alibaba.taurus.bundle.cpic.MainBundle".
        handlers.put("com.alibaba.taurus.bundle.cpic.MainBundle", new ContainerConfig(
                "com.alibaba.taurus.bundle.cpic.MainBundle",
                "com.alibaba.taurus.bundle.cpic.MainBundle",
                null));
        // Three trace references in order: __uuid166, __uuid167 and __uuid168.
        HashMap<String, Object> configs6 = new HashMap<>(1);
        List<Object> list6_0 = new ArrayList<>();
        list6_0.add("$__uuid166");
        list6_0.add("$__uuid167");
        list6_0.add("$__uuid168");
        configs6.put("traceImpl", list6_0);
        handlers.put("traceImplContainer", new ContainerConfig(
                "traceImplContainer",
                "traceImplContainer",
                configs6));
        // Single reference to __uuid9, the native open API auth handler.
        HashMap<String, Object> configs7 = new HashMap<>(1);
        configs7.put("get_native_auth_handler", "$__uuid9");
        handlers.put("native_auth_container", new ContainerConfig(
                "native_auth_container",
                "native_auth_container",
                configs7));
        // Three bottom menu references, __uuid47 to __uuid49, in batch forward, combine forward,
        // delete order.
        HashMap<String, Object> configs8 = new HashMap<>(1);
        List<Object> list8_0 = new ArrayList<>();
        list8_0.add("$__uuid47");
        list8_0.add("$__uuid48");
        list8_0.add("$__uuid49");
        configs8.put("bottomMenu", list8_0);
        handlers.put("im_chat_bottom_menu_container", new ContainerConfig(
                "im_chat_bottom_menu_container",
                "im_chat_bottom_menu_container",
                configs8));
        handlers.put("__uuid104", new ContainerConfig(
                "__uuid104",
                "chat_text_message_preSend_plugin",
                null));
        handlers.put("__uuid105", new ContainerConfig(
                "__uuid105",
                "chat_pic_preview_intercept_plugin",
                null));
        // Referenced as crashImpls by metaxServiceContainer.
        handlers.put("__uuid10", new ContainerConfig(
                "__uuid10",
                "xcrashImpl",
                null));
        handlers.put("__uuid102", new ContainerConfig(
                "__uuid102",
                "im_video_msg_save_to_phone_plugin",
                null));
        // Referenced as setting_items by the "setting" entry.
        handlers.put("__uuid11", new ContainerConfig(
                "__uuid11",
                "home_setting_stub_menu",
                null));
        handlers.put("__uuid103", new ContainerConfig(
                "__uuid103",
                "im_chat_navigator_plugin",
                null));
        // __uuid12 to __uuid16 form the headers list of chat_sessionHome_page in numeric order.
        handlers.put("__uuid12", new ContainerConfig(
                "__uuid12",
                "chat_session_customSearchHeader",
                null));
        handlers.put("__uuid108", new ContainerConfig(
                "__uuid108",
                "im_session_menu_move",
                null));
        handlers.put("__uuid13", new ContainerConfig(
                "__uuid13",
                "chat_session_customMsgWindowHeader",
                null));
        handlers.put("__uuid109", new ContainerConfig(
                "__uuid109",
                "im_session_menu_stick_on_top",
                null));
        handlers.put("__uuid14", new ContainerConfig(
                "__uuid14",
                "chat_session_customCommonHeader",
                null));
        handlers.put("__uuid106", new ContainerConfig(
                "__uuid106",
                "im_session_menu_clean_burn_chat_history",
                null));
        handlers.put("__uuid15", new ContainerConfig(
                "__uuid15",
                "chat_session_customLoginHeader",
                null));
        handlers.put("__uuid107", new ContainerConfig(
                "__uuid107",
                "im_session_menu_remove",
                null));
        handlers.put("__uuid100", new ContainerConfig(
                "__uuid100",
                "im_combined_msg_sender_profile_plugin",
                null));
        handlers.put("__uuid101", new ContainerConfig(
                "__uuid101",
                "im_session_vo_interceptor_plugin",
                null));
        // Target equals key, and "preview" is not a key in factories; no other setting in this
        // method refers to it.
        handlers.put("preview", new ContainerConfig(
                "preview",
                "preview",
                null));
        // Three single references, __uuid103 to __uuid105, each under its own slot name.
        HashMap<String, Object> configs9 = new HashMap<>(3);
        configs9.put("im_chat_navigator_slot", "$__uuid103");
        configs9.put("chat_text_preSend_check_slot", "$__uuid104");
        configs9.put("chat_pic_preview_intercept_slot", "$__uuid105");
        handlers.put("im_chat_page_container", new ContainerConfig(
                "im_chat_page_container",
                "im_chat_page_container",
                configs9));
        handlers.put("open_toastService", new ContainerConfig(
                "open_toastService",
                "taurusOpenToastService",
                null));
        HashMap<String, Object> configs10 = new HashMap<>(1);
        configs10.put("login_h5", "$__uuid165");
        // Single reference to __uuid165 under login_h5.
        handlers.put("account_login", new ContainerConfig(
                "account_login",
                "account_login",
                configs10));
        // Three slot lists of references: eight group chat menu items (__uuid80 to __uuid87),
        // three function items (__uuid77 to __uuid79) and five single chat menu items (__uuid88 to
        // __uuid92).
        HashMap<String, Object> configs11 = new HashMap<>(3);
        List<Object> list11_0 = new ArrayList<>();
        list11_0.add("$__uuid80");
        list11_0.add("$__uuid81");
        list11_0.add("$__uuid82");
        list11_0.add("$__uuid83");
        list11_0.add("$__uuid84");
        list11_0.add("$__uuid85");
        list11_0.add("$__uuid86");
        list11_0.add("$__uuid87");
        configs11.put("im_conversationSettingGroupChatMenu_slot", list11_0);
        List<Object> list11_1 = new ArrayList<>();
        list11_1.add("$__uuid77");
        list11_1.add("$__uuid78");
        list11_1.add("$__uuid79");
        configs11.put("im_conversationSettingFunc_slot", list11_1);
        List<Object> list11_2 = new ArrayList<>();
        list11_2.add("$__uuid88");
        list11_2.add("$__uuid89");
        list11_2.add("$__uuid90");
        list11_2.add("$__uuid91");
        list11_2.add("$__uuid92");
        configs11.put("im_conversationSettingSingleChatMenu_slot", list11_2);
        handlers.put("im_conversationSetting_container", new ContainerConfig(
                "im_conversationSetting_container",
                "im_conversationSetting_container",
                configs11));
        // The only settings config in this method whose values are plain booleans rather than
        // references; all five flags are set to false.
        HashMap<String, Object> configs12 = new HashMap<>(5);
        configs12.put("show_dynamic_emotion", false);
        configs12.put("show_quick_view", false);
        configs12.put("enable_quick_praise", false);
        configs12.put("show_full_screen_edit", false);
        configs12.put("show_emotion_store", false);
        handlers.put("im_chat_config", new ContainerConfig(
                "im_chat_config",
                "im_chat_config",
                configs12));
        // Twenty-one processor references, __uuid52 to __uuid72, in numeric order; each names one
        // chat_message_..._msg_processor plugin key.
        HashMap<String, Object> configs13 = new HashMap<>(1);
        List<Object> list13_0 = new ArrayList<>();
        list13_0.add("$__uuid52");
        list13_0.add("$__uuid53");
        list13_0.add("$__uuid54");
        list13_0.add("$__uuid55");
        list13_0.add("$__uuid56");
        list13_0.add("$__uuid57");
        list13_0.add("$__uuid58");
        list13_0.add("$__uuid59");
        list13_0.add("$__uuid60");
        list13_0.add("$__uuid61");
        list13_0.add("$__uuid62");
        list13_0.add("$__uuid63");
        list13_0.add("$__uuid64");
        list13_0.add("$__uuid65");
        list13_0.add("$__uuid66");
        list13_0.add("$__uuid67");
        list13_0.add("$__uuid68");
        list13_0.add("$__uuid69");
        list13_0.add("$__uuid70");
        list13_0.add("$__uuid71");
        list13_0.add("$__uuid72");
        configs13.put("messageProcessors", list13_0);
        handlers.put("chat_messageProcessor_manager", new ContainerConfig(
                "chat_messageProcessor_manager",
                "chat_messageProcessor_manager",
                configs13));
        // The first item is a ConditionalReference: the reference "$__uuid45" together with a
        // predicate. The second item is a plain reference string with no predicate attached.
        HashMap<String, Object> configs14 = new HashMap<>(1);
        List<Object> list14_0 = new ArrayList<>();
        // The predicate asks the ConditionContext to evaluate the condition named "isBurnChat"
        // with no arguments.
        list14_0.add(new ConditionalReference("$__uuid45", new ConditionPredicate() {
            @Override
            public boolean matches(ConditionContext context) {
                try {
                    // An empty, non-null array is passed, so the callee receives zero arguments
                    // rather than null.
                    return context.evaluateCondition("isBurnChat", new String[] {});
                } catch (Throwable e) {
                    // Any Throwable, including ConditionFunctionNotFoundException and Errors,
                    // becomes false, so a condition that cannot be evaluated counts as not
                    // matching.
                    return false;
                }
            }
        }));
        list14_0.add("$__uuid46");
        configs14.put("im_chat_menu_slot_list", list14_0);
        handlers.put("im_chat_menu_container", new ContainerConfig(
                "im_chat_menu_container",
                "im_chat_menu_container",
                configs14));
        handlers.put("__uuid38", new ContainerConfig(
                "__uuid38",
                "im_chat_add_app_external",
                null));
        handlers.put("__uuid39", new ContainerConfig(
                "__uuid39",
                "im_chat_add_app_name_card",
                null));
        // The reference uses a full key rather than a __uuid key; the target is the cpic
        // MainBundle setting.
        HashMap<String, Object> configs15 = new HashMap<>(1);
        configs15.put("getApplications", "$com.alibaba.taurus.bundle.cpic.MainBundle");
        handlers.put("bundle_extensions", new ContainerConfig(
                "bundle_extensions",
                "bundle_extensions",
                configs15));
        handlers.put("__uuid41", new ContainerConfig(
                "__uuid41",
                "im_chat_unread_click",
                null));
        handlers.put("__uuid42", new ContainerConfig(
                "__uuid42",
                "chat_group_announcement_banner_plugin",
                null));
        handlers.put("__uuid43", new ContainerConfig(
                "__uuid43",
                "im_chat_title_plugin",
                null));
        handlers.put("__uuid44", new ContainerConfig(
                "__uuid44",
                "im_chat_user_name_extension",
                null));
        // Four references for the first chat menu list: recall_gb, delete, debug_gb and
        // conv_debug, via __uuid121 to __uuid124.
        HashMap<String, Object> configs16 = new HashMap<>(1);
        List<Object> list16_0 = new ArrayList<>();
        list16_0.add("$__uuid121");
        list16_0.add("$__uuid122");
        list16_0.add("$__uuid123");
        list16_0.add("$__uuid124");
        configs16.put("value", list16_0);
        // Named by im_chat_menu_container under the isBurnChat condition.
        handlers.put("__uuid45", new ContainerConfig(
                "__uuid45",
                "im_chat_menu_list",
                configs16));
        // Eighteen references, __uuid125 to __uuid142, for the second chat menu list.
        HashMap<String, Object> configs17 = new HashMap<>(1);
        List<Object> list17_0 = new ArrayList<>();
        list17_0.add("$__uuid125");
        list17_0.add("$__uuid126");
        list17_0.add("$__uuid127");
        list17_0.add("$__uuid128");
        list17_0.add("$__uuid129");
        list17_0.add("$__uuid130");
        list17_0.add("$__uuid131");
        list17_0.add("$__uuid132");
        list17_0.add("$__uuid133");
        list17_0.add("$__uuid134");
        list17_0.add("$__uuid135");
        list17_0.add("$__uuid136");
        list17_0.add("$__uuid137");
        list17_0.add("$__uuid138");
        list17_0.add("$__uuid139");
        list17_0.add("$__uuid140");
        list17_0.add("$__uuid141");
        list17_0.add("$__uuid142");
        configs17.put("value", list17_0);
        // The unconditional second item of im_chat_menu_container.
        handlers.put("__uuid46", new ContainerConfig(
                "__uuid46",
                "im_chat_menu_list",
                configs17));
        handlers.put("__uuid47", new ContainerConfig(
                "__uuid47",
                "im_chat_botom_menu_batch_forward",
                null));
        handlers.put("__uuid48", new ContainerConfig(
                "__uuid48",
                "im_chat_botom_menu_combine_forward",
                null));
        handlers.put("__uuid40", new ContainerConfig(
                "__uuid40",
                "im_chat_add_app_burn",
                null));
        handlers.put("__uuid49", new ContainerConfig(
                "__uuid49",
                "im_chat_botom_menu_delete",
                null));
        // logImpls is a list of two references while crashImpls is one reference string; code
        // reading this config sees a List for one key and a String for the other.
        HashMap<String, Object> configs18 = new HashMap<>(2);
        List<Object> list18_0 = new ArrayList<>();
        list18_0.add("$__uuid0");
        list18_0.add("$__uuid3");
        configs18.put("logImpls", list18_0);
        configs18.put("crashImpls", "$__uuid10");
        handlers.put("metaxServiceContainer", new ContainerConfig(
                "metaxServiceContainer",
                "metaxServiceContainer",
                configs18));
        handlers.put("__uuid52", new ContainerConfig(
                "__uuid52",
                "chat_message_audio_msg_processor",
                null));
        HashMap<String, Object> configs19 = new HashMap<>(1);
        List<Object> list19_0 = new ArrayList<>();
        list19_0.add("$__uuid97");
        list19_0.add("$__uuid98");
        configs19.put("menus", list19_0);
        // The low-frequency menu gets a list of two references, while the high-frequency entry
        // below stores a single string.
        handlers.put("im_chat_photo_browser_low_frequency", new ContainerConfig(
                "im_chat_photo_browser_low_frequency",
                "im_chat_photo_browser_low_frequency",
                configs19));
        handlers.put("__uuid53", new ContainerConfig(
                "__uuid53",
                "chat_message_file_msg_processor",
                null));
        handlers.put("__uuid54", new ContainerConfig(
                "__uuid54",
                "chat_message_geo_msg_processor",
                null));
        // Single reference to __uuid42 under topView.
        HashMap<String, Object> configs20 = new HashMap<>(1);
        configs20.put("topView", "$__uuid42");
        handlers.put("im_chat_container", new ContainerConfig(
                "im_chat_container",
                "im_chat_container",
                configs20));
        handlers.put("__uuid55", new ContainerConfig(
                "__uuid55",
                "chat_message_group_announcement_msg_processor",
                null));
        handlers.put("__uuid56", new ContainerConfig(
                "__uuid56",
                "chat_message_image_msg_processor",
                null));
        handlers.put("__uuid57", new ContainerConfig(
                "__uuid57",
                "chat_message_merge_forward_msg_processor",
                null));
        handlers.put("__uuid58", new ContainerConfig(
                "__uuid58",
                "chat_message_reply_msg_processor",
                null));
        handlers.put("__uuid59", new ContainerConfig(
                "__uuid59",
                "chat_message_space_file_msg_processor",
                null));
        handlers.put("__uuid50", new ContainerConfig(
                "__uuid50",
                "chat_session_customTabListLoader",
                null));
        handlers.put("__uuid51", new ContainerConfig(
                "__uuid51",
                "chat_session_customSessionListLoader",
                null));
        // Single reference to __uuid43 under subTitleSlot.
        HashMap<String, Object> configs21 = new HashMap<>(1);
        configs21.put("subTitleSlot", "$__uuid43");
        handlers.put("im_chat_subtitle_container", new ContainerConfig(
                "im_chat_subtitle_container",
                "im_chat_subtitle_container",
                configs21));
        handlers.put("__uuid16", new ContainerConfig(
                "__uuid16",
                "chat_session_customSessionTabHeader",
                null));
        handlers.put("__uuid17", new ContainerConfig(
                "__uuid17",
                "chat_session_topStickyHeader",
                null));
        handlers.put("__uuid18", new ContainerConfig(
                "__uuid18",
                "chat_session_bottomStickyHeader",
                null));
        handlers.put("__uuid19", new ContainerConfig(
                "__uuid19",
                "chat_session_stickyHeaderInHeaders",
                null));
        handlers.put("__uuid20", new ContainerConfig(
                "__uuid20",
                "chat_sessionlist_watermark_plugin",
                null));
        // Value list for __uuid21, the entry gated by isBurnChat in chat_sessionHome_page: clean
        // burn history, remove, move.
        HashMap<String, Object> configs22 = new HashMap<>(1);
        List<Object> list22_0 = new ArrayList<>();
        list22_0.add("$__uuid106");
        list22_0.add("$__uuid107");
        list22_0.add("$__uuid108");
        configs22.put("value", list22_0);
        handlers.put("__uuid21", new ContainerConfig(
                "__uuid21",
                "im_session_long_click_menu_list",
                configs22));
        // Value list for __uuid22, gated by isAggregationChat: stick on top, remove, move.
        HashMap<String, Object> configs23 = new HashMap<>(1);
        List<Object> list23_0 = new ArrayList<>();
        list23_0.add("$__uuid109");
        list23_0.add("$__uuid110");
        list23_0.add("$__uuid111");
        configs23.put("value", list23_0);
        handlers.put("__uuid22", new ContainerConfig(
                "__uuid22",
                "im_session_long_click_menu_list",
                configs23));
        // Value list for __uuid23, gated by isSubConversation: stick on top and remove only.
        HashMap<String, Object> configs24 = new HashMap<>(1);
        List<Object> list24_0 = new ArrayList<>();
        list24_0.add("$__uuid112");
        list24_0.add("$__uuid113");
        configs24.put("value", list24_0);
        handlers.put("__uuid23", new ContainerConfig(
                "__uuid23",
                "im_session_long_click_menu_list",
                configs24));
        // Value list for __uuid24, gated by isSingleChat: stick on top, remove, move.
        HashMap<String, Object> configs25 = new HashMap<>(1);
        List<Object> list25_0 = new ArrayList<>();
        list25_0.add("$__uuid114");
        list25_0.add("$__uuid115");
        list25_0.add("$__uuid116");
        configs25.put("value", list25_0);
        handlers.put("__uuid24", new ContainerConfig(
                "__uuid24",
                "im_session_long_click_menu_list",
                configs25));
        // Two single references: __uuid94 as waterMark and __uuid95 as pictureSave.
        HashMap<String, Object> configs26 = new HashMap<>(2);
        configs26.put("waterMark", "$__uuid94");
        configs26.put("pictureSave", "$__uuid95");
        handlers.put("im_chat_photo_page", new ContainerConfig(
                "im_chat_photo_page",
                "im_chat_photo_page",
                configs26));
        // Value list for __uuid25, gated by isGroupChat: four items, including the nav
        // conversation settings item.
        HashMap<String, Object> configs27 = new HashMap<>(1);
        List<Object> list27_0 = new ArrayList<>();
        list27_0.add("$__uuid117");
        list27_0.add("$__uuid118");
        list27_0.add("$__uuid119");
        list27_0.add("$__uuid120");
        configs27.put("value", list27_0);
        handlers.put("__uuid25", new ContainerConfig(
                "__uuid25",
                "im_session_long_click_menu_list",
                configs27));
        handlers.put("__uuid26", new ContainerConfig(
                "__uuid26",
                "chat_session_list_empty_view_plugin",
                null));
        // Target is "taurusPermissionServiceImpl", not the PermissionService plugin of the same
        // key.
        handlers.put("open_permissionService", new ContainerConfig(
                "open_permissionService",
                "taurusPermissionServiceImpl",
                null));
        // Settings key without the "_impl" suffix; its target is the plugin key with the suffix.
        handlers.put("module_dingsecretBundle", new ContainerConfig(
                "module_dingsecretBundle",
                "module_dingsecretBundle_impl",
                null));
        handlers.put("__uuid27", new ContainerConfig(
                "__uuid27",
                "im_chat_add_app_album",
                null));
        // Target is the "AMapPluginImpl" plugin, not the TaurusMapPlugin registered under this
        // key.
        handlers.put("taurus_map_plugin", new ContainerConfig(
                "taurus_map_plugin",
                "AMapPluginImpl",
                null));
        handlers.put("__uuid28", new ContainerConfig(
                "__uuid28",
                "im_chat_add_app_camera",
                null));
        handlers.put("__uuid29", new ContainerConfig(
                "__uuid29",
                "im_chat_add_app_file_action_sheet",
                null));
        // menus here is one reference string, not a list; code reading it must accept both shapes
        // if it also reads the low-frequency entry.
        HashMap<String, Object> configs28 = new HashMap<>(1);
        configs28.put("menus", "$__uuid96");
        handlers.put("im_chat_photo_browser_high_frequency", new ContainerConfig(
                "im_chat_photo_browser_high_frequency",
                "im_chat_photo_browser_high_frequency",
                configs28));
        handlers.put("__uuid30", new ContainerConfig(
                "__uuid30",
                "im_chat_cloud_doc_file_action_sheet",
                null));
        handlers.put("__uuid31", new ContainerConfig(
                "__uuid31",
                "im_chat_add_app_external",
                null));
        handlers.put("__uuid32", new ContainerConfig(
                "__uuid32",
                "im_chat_add_app_name_card",
                null));
        handlers.put("__uuid33", new ContainerConfig(
                "__uuid33",
                "im_chat_add_app_burn",
                null));
        // Settings key names the CACHE plugin "taurus_im_open_service_impl".
        handlers.put("taurus_im_open_service", new ContainerConfig(
                "taurus_im_open_service",
                "taurus_im_open_service_impl",
                null));
        // Seven keys mixing single references, a header list and a list of conditional references;
        // long-click menus are chosen from five conditioned lists.
        HashMap<String, Object> configs29 = new HashMap<>(7);
        List<Object> list29_0 = new ArrayList<>();
        list29_0.add("$__uuid12");
        list29_0.add("$__uuid13");
        list29_0.add("$__uuid14");
        list29_0.add("$__uuid15");
        list29_0.add("$__uuid16");
        configs29.put("headers", list29_0);
        configs29.put("session_list_watermark_slot", "$__uuid20");
        configs29.put("topStickHeader", "$__uuid17");
        List<Object> list29_1 = new ArrayList<>();
        // Each of the five long-click items is wrapped in its own anonymous predicate naming one
        // condition; none is a plain string.
        list29_1.add(new ConditionalReference("$__uuid21", new ConditionPredicate() {
            @Override
            public boolean matches(ConditionContext context) {
                try {
                    // Evaluates "isBurnChat", the same condition used by im_chat_menu_container,
                    // through a separate anonymous class.
                    return context.evaluateCondition("isBurnChat", new String[] {});
                } catch (Throwable e) {
                    // A throwing evaluation yields false, so with a context that cannot resolve a
                    // name none of these five items matches.
                    return false;
                }
            }
        }));
        list29_1.add(new ConditionalReference("$__uuid22", new ConditionPredicate() {
            @Override
            public boolean matches(ConditionContext context) {
                try {
                    // Evaluates "isAggregationChat" for __uuid22.
                    return context.evaluateCondition("isAggregationChat", new String[] {});
                } catch (Throwable e) {
                    return false;
                }
            }
        }));
        list29_1.add(new ConditionalReference("$__uuid23", new ConditionPredicate() {
            @Override
            public boolean matches(ConditionContext context) {
                try {
                    // Evaluates "isSubConversation" for __uuid23.
                    return context.evaluateCondition("isSubConversation", new String[] {});
                } catch (Throwable e) {
                    return false;
                }
            }
        }));
        list29_1.add(new ConditionalReference("$__uuid24", new ConditionPredicate() {
            @Override
            public boolean matches(ConditionContext context) {
                try {
                    // Evaluates "isSingleChat" for __uuid24.
                    return context.evaluateCondition("isSingleChat", new String[] {});
                } catch (Throwable e) {
                    return false;
                }
            }
        }));
        list29_1.add(new ConditionalReference("$__uuid25", new ConditionPredicate() {
            @Override
            public boolean matches(ConditionContext context) {
                try {
                    // Evaluates "isGroupChat" for __uuid25.
                    return context.evaluateCondition("isGroupChat", new String[] {});
                } catch (Throwable e) {
                    return false;
                }
            }
        }));
        configs29.put("session_item_long_click_menus", list29_1);
        configs29.put("session_list_empty_view_slot", "$__uuid26");
        configs29.put("bottomStickHeader", "$__uuid18");
        configs29.put("stickHeaderInHeaders", "$__uuid19");
        handlers.put("chat_sessionHome_page", new ContainerConfig(
                "chat_sessionHome_page",
                "chat_sessionHome_page",
                configs29));
        handlers.put("__uuid34", new ContainerConfig(
                "__uuid34",
                "im_chat_add_app_album",
                null));
        handlers.put("__uuid35", new ContainerConfig(
                "__uuid35",
                "im_chat_add_app_camera",
                null));
        handlers.put("__uuid36", new ContainerConfig(
                "__uuid36",
                "im_chat_add_app_file_action_sheet",
                null));
        handlers.put("__uuid37", new ContainerConfig(
                "__uuid37",
                "im_chat_cloud_doc_file_action_sheet",
                null));
        handlers.put("open_threadService", new ContainerConfig(
                "open_threadService",
                "taurusOpenThreadService",
                null));
        // Two references: a __uuid key and the full key "stub_container_extension_interface".
        HashMap<String, Object> configs30 = new HashMap<>(1);
        List<Object> list30_0 = new ArrayList<>();
        list30_0.add("$__uuid2");
        list30_0.add("$stub_container_extension_interface");
        configs30.put("value", list30_0);
        handlers.put("configExtension", new ContainerConfig(
                "configExtension",
                "configExtension",
                configs30));
        // Single reference to __uuid101.
        HashMap<String, Object> configs31 = new HashMap<>(1);
        configs31.put("im_session_vo_interceptor_slot", "$__uuid101");
        handlers.put("im_session_item_holder_container", new ContainerConfig(
                "im_session_item_holder_container",
                "im_session_item_holder_container",
                configs31));
        // Settings key without the "_impl" suffix naming the dingguard plugin key.
        handlers.put("module_dingguardBundle", new ContainerConfig(
                "module_dingguardBundle",
                "module_dingguardBundle_impl",
                null));
        // __uuid80 to __uuid92 all target the conversation setting menu list plugin; their value
        // configs differ. This one holds the single reference __uuid153, the clear chat item.
        HashMap<String, Object> configs32 = new HashMap<>(1);
        configs32.put("value", "$__uuid153");
        handlers.put("__uuid85", new ContainerConfig(
                "__uuid85",
                "im_conversationSetting_menu_list_plugin",
                configs32));
        HashMap<String, Object> configs33 = new HashMap<>(1);
        configs33.put("value", "$__uuid154");
        handlers.put("__uuid86", new ContainerConfig(
                "__uuid86",
                "im_conversationSetting_menu_list_plugin",
                configs33));
        HashMap<String, Object> configs34 = new HashMap<>(1);
        configs34.put("value", "$__uuid155");
        handlers.put("__uuid87", new ContainerConfig(
                "__uuid87",
                "im_conversationSetting_menu_list_plugin",
                configs34));
        // Two references, user profile and add new member, for __uuid88.
        HashMap<String, Object> configs35 = new HashMap<>(1);
        List<Object> list35_0 = new ArrayList<>();
        list35_0.add("$__uuid156");
        list35_0.add("$__uuid157");
        configs35.put("value", list35_0);
        handlers.put("__uuid88", new ContainerConfig(
                "__uuid88",
                "im_conversationSetting_menu_list_plugin",
                configs35));
        // Single reference to __uuid158, itself a settings entry with its own value list, so this
        // chain is two levels deep.
        HashMap<String, Object> configs36 = new HashMap<>(1);
        configs36.put("value", "$__uuid158");
        handlers.put("__uuid89", new ContainerConfig(
                "__uuid89",
                "im_conversationSetting_menu_list_plugin",
                configs36));
        // Title menu list of two references: tel menu then setting menu.
        HashMap<String, Object> configs37 = new HashMap<>(1);
        List<Object> list37_0 = new ArrayList<>();
        list37_0.add("$__uuid73");
        list37_0.add("$__uuid74");
        configs37.put("im_chat_title_menu_slot", list37_0);
        handlers.put("im_chat_title_menu_container", new ContainerConfig(
                "im_chat_title_menu_container",
                "im_chat_title_menu_container",
                configs37));
        HashMap<String, Object> configs38 = new HashMap<>(1);
        configs38.put("chat_custom_file_message_builder_slot", "$__uuid76");
        handlers.put("chat_message_sender_container", new ContainerConfig(
                "chat_message_sender_container",
                "chat_message_sender_container",
                configs38));
        // Two single references and a two-item bridges list; the key
        // openapi_get_manger_initializer is matched as the exact string written here.
        HashMap<String, Object> configs39 = new HashMap<>(3);
        configs39.put("openapi_get_api_registers", "$__uuid6");
        configs39.put("openapi_get_manger_initializer", "$__uuid8");
        List<Object> list39_0 = new ArrayList<>();
        list39_0.add("$__uuid1");
        list39_0.add("$__uuid7");
        configs39.put("openapi_get_openapi_bridges", list39_0);
        handlers.put("openapi_manager", new ContainerConfig(
                "openapi_manager",
                "openapi_manager",
                configs39));
        HashMap<String, Object> configs40 = new HashMap<>(1);
        configs40.put("value", "$__uuid143");
        handlers.put("__uuid80", new ContainerConfig(
                "__uuid80",
                "im_conversationSetting_menu_list_plugin",
                configs40));
        HashMap<String, Object> configs41 = new HashMap<>(1);
        configs41.put("value", "$__uuid144");
        handlers.put("__uuid81", new ContainerConfig(
                "__uuid81",
                "im_conversationSetting_menu_list_plugin",
                configs41));
        // Four references for __uuid82: group name, QR code, group type, group id.
        HashMap<String, Object> configs42 = new HashMap<>(1);
        List<Object> list42_0 = new ArrayList<>();
        list42_0.add("$__uuid145");
        list42_0.add("$__uuid146");
        list42_0.add("$__uuid147");
        list42_0.add("$__uuid148");
        configs42.put("value", list42_0);
        handlers.put("__uuid82", new ContainerConfig(
                "__uuid82",
                "im_conversationSetting_menu_list_plugin",
                configs42));
        // Three references for __uuid83: sticky, mute, group nickname.
        HashMap<String, Object> configs43 = new HashMap<>(1);
        List<Object> list43_0 = new ArrayList<>();
        list43_0.add("$__uuid149");
        list43_0.add("$__uuid150");
        list43_0.add("$__uuid151");
        configs43.put("value", list43_0);
        handlers.put("__uuid83", new ContainerConfig(
                "__uuid83",
                "im_conversationSetting_menu_list_plugin",
                configs43));
        HashMap<String, Object> configs44 = new HashMap<>(1);
        configs44.put("value", "$__uuid152");
        handlers.put("__uuid84", new ContainerConfig(
                "__uuid84",
                "im_conversationSetting_menu_list_plugin",
                configs44));
        // Target is "openapi_native_service_impl", not the NativeApiService plugin sharing this
        // key.
        handlers.put("open_nativeApiService", new ContainerConfig(
                "open_nativeApiService",
                "openapi_native_service_impl",
                null));
        handlers.put("__uuid96", new ContainerConfig(
                "__uuid96",
                "im_chat_photo_browser_forward",
                null));
        handlers.put("__uuid97", new ContainerConfig(
                "__uuid97",
                "im_chat_photo_browser_qrScan",
                null));
        handlers.put("__uuid98", new ContainerConfig(
                "__uuid98",
                "im_chat_taurus_photo_browser_save",
                null));
        handlers.put("__uuid99", new ContainerConfig(
                "__uuid99",
                "chat_message_watermark_plugin",
                null));
        // The setting keyed exclusive_nativeService_manager targets
        // "exclusive_nativeServiceMgr_impl" and adds getServiceFactory pointing at __uuid4.
        HashMap<String, Object> configs45 = new HashMap<>(1);
        configs45.put("getServiceFactory", "$__uuid4");
        handlers.put("exclusive_nativeService_manager", new ContainerConfig(
                "exclusive_nativeService_manager",
                "exclusive_nativeServiceMgr_impl",
                configs45));
        // Two references for __uuid90: sticky and mute, the same plugin keys as __uuid149 and
        // __uuid150 but through separate settings.
        HashMap<String, Object> configs46 = new HashMap<>(1);
        List<Object> list46_0 = new ArrayList<>();
        list46_0.add("$__uuid159");
        list46_0.add("$__uuid160");
        configs46.put("value", list46_0);
        handlers.put("__uuid90", new ContainerConfig(
                "__uuid90",
                "im_conversationSetting_menu_list_plugin",
                configs46));
        HashMap<String, Object> configs47 = new HashMap<>(1);
        configs47.put("value", "$__uuid161");
        handlers.put("__uuid91", new ContainerConfig(
                "__uuid91",
                "im_conversationSetting_menu_list_plugin",
                configs47));
        // Target is "exclusive_jsBridgeService_impl", not the ExtensionJsBridgeService plugin of
        // the same key.
        handlers.put("exclusiveSdk_openJsService", new ContainerConfig(
                "exclusiveSdk_openJsService",
                "exclusive_jsBridgeService_impl",
                null));
        HashMap<String, Object> configs48 = new HashMap<>(1);
        configs48.put("value", "$__uuid162");
        handlers.put("__uuid92", new ContainerConfig(
                "__uuid92",
                "im_conversationSetting_menu_list_plugin",
                configs48));
        handlers.put("__uuid93", new ContainerConfig(
                "__uuid93",
                "chat_system_tips_message_plugin",
                null));
        handlers.put("__uuid94", new ContainerConfig(
                "__uuid94",
                "im_chat_photo_water_mark",
                null));
        handlers.put("__uuid95", new ContainerConfig(
                "__uuid95",
                "photo_preview_pic_save_plugin",
                null));
        // Single reference to __uuid5, the bundle monitor.
        HashMap<String, Object> configs49 = new HashMap<>(1);
        configs49.put("monitor", "$__uuid5");
        handlers.put("monitor_manager", new ContainerConfig(
                "monitor_manager",
                "monitor_manager",
                configs49));
        // __uuid0 to __uuid10 are the low-numbered synthetic entries used by the service-style
        // containers: logs, bridges, registers, monitor, service factory, auth handler and crash.
        handlers.put("__uuid2", new ContainerConfig(
                "__uuid2",
                "dynamic_extensionpoint_config",
                null));
        handlers.put("__uuid1", new ContainerConfig(
                "__uuid1",
                "dingtalk_openapi_native_bridge",
                null));
        handlers.put("__uuid0", new ContainerConfig(
                "__uuid0",
                "tLogMeetingImpl",
                null));
        handlers.put("__uuid6", new ContainerConfig(
                "__uuid6",
                "exclusive_openapi_register",
                null));
        handlers.put("__uuid5", new ContainerConfig(
                "__uuid5",
                "taurus_bundle_monitor",
                null));
        handlers.put("__uuid4", new ContainerConfig(
                "__uuid4",
                "exclusive_taurusNativeService_factory",
                null));
        handlers.put("__uuid3", new ContainerConfig(
                "__uuid3",
                "tLogImpl",
                null));
        // Single reference to __uuid102 under tinyVideoPreview.
        HashMap<String, Object> configs50 = new HashMap<>(1);
        configs50.put("tinyVideoPreview", "$__uuid102");
        handlers.put("tiny_video_preview_container", new ContainerConfig(
                "tiny_video_preview_container",
                "tiny_video_preview_container",
                configs50));
        handlers.put("__uuid9", new ContainerConfig(
                "__uuid9",
                "native_open_api_auth_handler",
                null));
        // Single reference to __uuid44 under im_chat_msg_user_nick.
        HashMap<String, Object> configs51 = new HashMap<>(1);
        configs51.put("im_chat_msg_user_nick", "$__uuid44");
        handlers.put("im_chat_user_msg_container", new ContainerConfig(
                "im_chat_user_msg_container",
                "im_chat_user_msg_container",
                configs51));
        handlers.put("__uuid8", new ContainerConfig(
                "__uuid8",
                "taurus_api_manager_initializer",
                null));
        handlers.put("__uuid7", new ContainerConfig(
                "__uuid7",
                "taurus_open_api_js_bridge",
                null));
        handlers.put("__uuid63", new ContainerConfig(
                "__uuid63",
                "chat_message_video_msg_processor",
                null));
        handlers.put("__uuid159", new ContainerConfig(
                "__uuid159",
                "im_conversationSetting_menu_sticky_plugin",
                null));
        handlers.put("__uuid64", new ContainerConfig(
                "__uuid64",
                "chat_message_system_msg_processor",
                null));
        handlers.put("__uuid65", new ContainerConfig(
                "__uuid65",
                "chat_message_link_msg_processor",
                null));
        handlers.put("__uuid157", new ContainerConfig(
                "__uuid157",
                "im_conversationSetting_menu_add_new_member_plugin",
                null));
        // Single reference to __uuid99, the chat message watermark plugin, which __uuid75 also
        // names for chat_watermark_container.
        HashMap<String, Object> configs52 = new HashMap<>(1);
        configs52.put("chat_merge_forward_detail_watermark_slot", "$__uuid99");
        handlers.put("chat_merge_forward_detail_container", new ContainerConfig(
                "chat_merge_forward_detail_container",
                "chat_merge_forward_detail_container",
                configs52));
        handlers.put("__uuid66", new ContainerConfig(
                "__uuid66",
                "chat_message_namecard_msg_processor",
                null));
        // One of the few synthetic entries with its own config: a two-item list of file single and
        // search.
        HashMap<String, Object> configs53 = new HashMap<>(1);
        List<Object> list53_0 = new ArrayList<>();
        list53_0.add("$__uuid163");
        list53_0.add("$__uuid164");
        configs53.put("value", list53_0);
        handlers.put("__uuid158", new ContainerConfig(
                "__uuid158",
                "im_single_conversationSetting_menu_func_plugin",
                configs53));
        handlers.put("__uuid67", new ContainerConfig(
                "__uuid67",
                "chat_message_ding_msg_processor",
                null));
        handlers.put("__uuid68", new ContainerConfig(
                "__uuid68",
                "chat_message_interactivecard_msg_processor",
                null));
        handlers.put("__uuid69", new ContainerConfig(
                "__uuid69",
                "chat_message_call_result_msg_processor",
                null));
        handlers.put("__uuid151", new ContainerConfig(
                "__uuid151",
                "im_conversationSetting_menu_groupMyNick_plugin",
                null));
        handlers.put("__uuid152", new ContainerConfig(
                "__uuid152",
                "im_chat_complaint_plugin",
                null));
        handlers.put("__uuid150", new ContainerConfig(
                "__uuid150",
                "im_conversationSetting_menu_mute_plugin",
                null));
        handlers.put("__uuid155", new ContainerConfig(
                "__uuid155",
                "im_conversationSetting_menu_disband_group_plugin",
                null));
        handlers.put("__uuid60", new ContainerConfig(
                "__uuid60",
                "chat_message_space_file_update_msg_processor",
                null));
        handlers.put("__uuid156", new ContainerConfig(
                "__uuid156",
                "im_conversationSetting_menu_user_profile_plugin",
                null));
        handlers.put("__uuid61", new ContainerConfig(
                "__uuid61",
                "chat_message_space_folder_msg_processor",
                null));
        handlers.put("__uuid153", new ContainerConfig(
                "__uuid153",
                "im_conversationSetting_menu_clear_chat_plugin",
                null));
        handlers.put("__uuid62", new ContainerConfig(
                "__uuid62",
                "chat_message_text_msg_processor",
                null));
        handlers.put("__uuid154", new ContainerConfig(
                "__uuid154",
                "im_conversationSetting_menu_quitGroup_plugin",
                null));

        // Two single references, the tab list loader __uuid50 (CACHE plugin) and the session list
        // loader __uuid51.
        HashMap<String, Object> configs54 = new HashMap<>(2);
        configs54.put("customTabListLoader", "$__uuid50");
        configs54.put("sessionListLoader", "$__uuid51");
        handlers.put("chat_session_presenter", new ContainerConfig(
                "chat_session_presenter",
                "chat_session_presenter",
                configs54));
        handlers.put("__uuid74", new ContainerConfig(
                "__uuid74",
                "chat_title_setting_menu",
                null));
        handlers.put("__uuid75", new ContainerConfig(
                "__uuid75",
                "chat_message_watermark_plugin",
                null));
        handlers.put("__uuid76", new ContainerConfig(
                "__uuid76",
                "chat_custom_file_message_builder",
                null));
        handlers.put("__uuid168", new ContainerConfig(
                "__uuid168",
                "holmesTraceForUTImpl",
                null));
        handlers.put("__uuid77", new ContainerConfig(
                "__uuid77",
                "im_conversationSetting_announce_plugin",
                null));
        handlers.put("__uuid78", new ContainerConfig(
                "__uuid78",
                "im_conversationSetting_file_group_plugin",
                null));
        handlers.put("__uuid79", new ContainerConfig(
                "__uuid79",
                "im_conversationSetting_search_plugin",
                null));
        // Two slot lists naming the same seven plugin keys in the same order, album, camera, file
        // action sheet, cloud doc, external, name card, burn, through separate settings __uuid34
        // to __uuid40 and __uuid27 to __uuid33.
        HashMap<String, Object> configs55 = new HashMap<>(2);
        List<Object> list55_0 = new ArrayList<>();
        list55_0.add("$__uuid34");
        list55_0.add("$__uuid35");
        list55_0.add("$__uuid36");
        list55_0.add("$__uuid37");
        list55_0.add("$__uuid38");
        list55_0.add("$__uuid39");
        list55_0.add("$__uuid40");
        configs55.put("im_single_chat_add_app_slot", list55_0);
        List<Object> list55_1 = new ArrayList<>();
        list55_1.add("$__uuid27");
        list55_1.add("$__uuid28");
        list55_1.add("$__uuid29");
        list55_1.add("$__uuid30");
        list55_1.add("$__uuid31");
        list55_1.add("$__uuid32");
        list55_1.add("$__uuid33");
        configs55.put("im_chat_add_app_slot", list55_1);
        handlers.put("im_chat_add_app_container", new ContainerConfig(
                "im_chat_add_app_container",
                "im_chat_add_app_container",
                configs55));
        // Single reference to __uuid75 under chat_watermark_slot.
        HashMap<String, Object> configs56 = new HashMap<>(1);
        configs56.put("chat_watermark_slot", "$__uuid75");
        handlers.put("chat_watermark_container", new ContainerConfig(
                "chat_watermark_container",
                "chat_watermark_container",
                configs56));
        // Single value of __uuid92; names the same clear chat plugin key as __uuid153.
        handlers.put("__uuid162", new ContainerConfig(
                "__uuid162",
                "im_conversationSetting_menu_clear_chat_plugin",
                null));
        handlers.put("__uuid163", new ContainerConfig(
                "__uuid163",
                "im_conversationSetting_file_single_plugin",
                null));
        handlers.put("__uuid160", new ContainerConfig(
                "__uuid160",
                "im_conversationSetting_menu_mute_plugin",
                null));
        handlers.put("__uuid161", new ContainerConfig(
                "__uuid161",
                "im_chat_complaint_plugin",
                null));
        handlers.put("__uuid70", new ContainerConfig(
                "__uuid70",
                "chat_message_robot_markdown_msg_processor",
                null));
        handlers.put("__uuid166", new ContainerConfig(
                "__uuid166",
                "utTraceImpl",
                null));
        handlers.put("__uuid71", new ContainerConfig(
                "__uuid71",
                "chat_message_robot_actioncard_msg_processor",
                null));
        handlers.put("__uuid167", new ContainerConfig(
                "__uuid167",
                "holmesTraceImpl",
                null));
        handlers.put("__uuid72", new ContainerConfig(
                "__uuid72",
                "chat_message_oa_msg_processor",
                null));
        handlers.put("__uuid164", new ContainerConfig(
                "__uuid164",
                "im_conversationSetting_search_plugin",
                null));
        handlers.put("__uuid73", new ContainerConfig(
                "__uuid73",
                "chat_title_tel_menu",
                null));
        // Single reference target for account_login's login_h5 slot.
        handlers.put("__uuid165", new ContainerConfig(
                "__uuid165",
                "h5_login_stub_action",
                null));
    }

    /**
     * Resolves no condition names at all: every call throws ConditionFunctionNotFoundException,
     * whatever name and arguments are passed. A predicate above that receives this registry as its
     * context therefore returns false, because it catches the exception.
     */
    @Override
    public boolean evaluateCondition(String name, String[] args) throws ConditionFunctionNotFoundException {
        throw new ConditionFunctionNotFoundException();
    }

    /**
     * Backs the "im_chat_menu_copy" key. get() forwards to create(), which constructs a new
     * ImChatMenuCopyImpl each time, so callers never share an object. CopyMenuFactory2 further
     * down builds the unrelated CopyMenuImpl.
     */
    public static class CopyMenuFactory implements ServiceFactory2 {
        /**
         * get() is declared to return Object as the ServiceFactory2 override; callers that hold
         * the concrete factory type can call create() and get the typed result without a cast.
         */
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuCopy create() {
            return new ImChatMenuCopyImpl();
        }
    }

    /**
     * Backs "im_conversationSetting_menu_clear_plugin" and builds
     * ImConversationSettingMenuClearPluginImpl; not the factory for the clear_chat key the
     * settings use.
     */
    public static class ClearChatPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuClearPlugin create() {
            return new ImConversationSettingMenuClearPluginImpl();
        }
    }

    /**
     * Backs the "_clear_plugin_v2" key with ImConversationSettingMenuClearPluginV2Impl, a new one
     * per get().
     */
    public static class ClearChatPluginV2Factory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuClearPluginV2 create() {
            return new ImConversationSettingMenuClearPluginV2Impl();
        }
    }

    /**
     * Backs "im_chat_botom_menu_delete", reached through __uuid49; builds
     * ImChatBottomMenuDeleteImpl per call.
     */
    public static class BottomMenuDeleteFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatBottomMenuDelete create() {
            return new ImChatBottomMenuDeleteImpl();
        }
    }

    /**
     * Backs "dependentView", whose descriptor lists the depend parameter; create() takes no
     * arguments, so the parameter is not passed through this factory.
     */
    public static class DependentViewFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DependentView create() {
            return new DependentViewImpl();
        }
    }

    /**
     * Backs the robot menu key reached through __uuid144; a new
     * ImConversationSettingMenuRobotPluginImpl per get().
     */
    public static class RobotMenuPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuRobotPlugin create() {
            return new ImConversationSettingMenuRobotPluginImpl();
        }
    }

    /**
     * Backs "appMedusa"; like DependentViewFactory, create() takes no arguments even though the
     * descriptor lists parameters.
     */
    public static class AppMedusaFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public AppMedusa create() {
            return new AppMedusaImpl();
        }
    }

    /**
     * Backs "im_conversationSetting_menu_search_plugin", a different key from
     * "im_conversationSetting_search_plugin" built by ImConversationSettingSearchPluginFactory.
     */
    public static class SearchMenuPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuSearchPlugin create() {
            return new ImConversationSettingMenuSearchPluginImpl();
        }
    }

    /**
     * Backs "ep_chat_menu_proxy"; EpChatMsgMenuProxyFactory serves the separate
     * "ep_chat_msg_menu_proxy" key.
     */
    public static class ProxyMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public EpChatMenuProxy create() {
            return new EpChatMenuProxyImpl();
        }
    }

    /**
     * Backs the shield menu reached through __uuid139.
     */
    public static class ShieldMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMsgMenuShield create() {
            return new ImChatMsgMenuShieldImpl();
        }
    }

    /**
     * Backs "tLogImpl", reached through __uuid3 in logImpls; builds TLogImpl, whereas
     * TraceFactory2 builds TraceServiceImpl.
     */
    public static class TraceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TLog create() {
            return new TLogImpl();
        }
    }

    /**
     * Backs "im_chat_menu_more"; the "_gb" variant has its own factory, ImChatMenuMoreGbFactory.
     */
    public static class MoreMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuMore create() {
            return new ImChatMenuMoreImpl();
        }
    }

    /**
     * Backs the tel menu reached through __uuid73.
     */
    public static class TelMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatTitleTelMenu create() {
            return new ChatTitleTelMenuImpl();
        }
    }

    /**
     * Backs the session list watermark reached through __uuid20.
     */
    public static class WatermarkPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionlistWatermarkPlugin create() {
            return new ChatSessionlistWatermarkPluginImpl();
        }
    }

    /**
     * Builds TaurusOpenThreadService$$Impl for "taurusOpenThreadService", the target of the
     * open_threadService setting; ThreadServiceFactory builds a different class.
     */
    public static class OpenThreadServiceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusOpenThreadService create() {
            return new TaurusOpenThreadService$$Impl();
        }
    }

    /**
     * Backs "h5_login_json_action" with H5LoginJsonActionImpl.
     */
    public static class JsonActionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public H5LoginJsonAction create() {
            return new H5LoginJsonActionImpl();
        }
    }

    /**
     * Backs "tLogMeetingImpl", reached through __uuid0.
     */
    public static class MeetingLogFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TLogMeeting create() {
            return new TLogMeetingImpl();
        }
    }

    /**
     * Backs the group type item reached through __uuid147.
     */
    public static class GroupTypePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuGroupTypePlugin create() {
            return new ImConversationSettingMenuGroupTypePluginImpl();
        }
    }

    /**
     * Backs the title setting menu reached through __uuid74.
     */
    public static class TitleSettingMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatTitleSettingMenu create() {
            return new ChatTitleSettingMenuImpl();
        }
    }

    /**
     * Backs the QR scan item reached through __uuid97.
     */
    public static class QrScanPhotoFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserQrScan create() {
            return new ImChatPhotoBrowserQrScanImpl();
        }
    }

    /**
     * Backs the forward item reached through __uuid96.
     */
    public static class PhotoForwardFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserForward create() {
            return new ImChatPhotoBrowserForwardImpl();
        }
    }

    /**
     * Backs "taurus_api_manager_initializer", reached through __uuid8 in openapi_manager.
     */
    public static class ApiManagerInitializerFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusApiManagerInitializer create() {
            return new TaurusApiManagerInitializerImpl();
        }
    }

    /**
     * Backs "im_session_menu_fold_func_account"; no setting names that key.
     */
    public static class FoldFuncAccountFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuFoldFuncAccount create() {
            return new ImSessionMenuFoldFuncAccountImpl();
        }
    }

    /**
     * Provider for the lifecycle container key; builds ExtensionLifecycleContainer$$Impl, the
     * generated class imported at the top.
     */
    public static class ExtensionLifecycleContainerProvider implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExtensionLifecycleContainer create() {
            return new ExtensionLifecycleContainer$$Impl();
        }
    }

    /**
     * Backs the photo browser email item with ImChatPhotoBrowserEmailImpl.
     */
    public static class PhotoEmailFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserEmail create() {
            return new ImChatPhotoBrowserEmailImpl();
        }
    }

    /**
     * Backs the "dso" key; declared type DsoExtension, concrete DsoExtensionImpl.
     */
    public static class DynamicSoFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DsoExtension create() {
            return new DsoExtensionImpl();
        }
    }

    /**
     * Provider for the plugin key "exclusiveSdk_openJsService"; builds
     * ExtensionJsBridgeService$$Impl.
     */
    public static class ExtensionJsBridgeServiceProvider implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExtensionJsBridgeService create() {
            return new ExtensionJsBridgeService$$Impl();
        }
    }

    /**
     * Backs the CACHE entry for the VO interceptor; still a new ImSessionVoInterceptorPluginImpl
     * per get().
     */
    public static class VoInterceptorPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionVoInterceptorPlugin create() {
            return new ImSessionVoInterceptorPluginImpl();
        }
    }

    /**
     * Backs "dingtalk_openapi_native_bridge", reached through __uuid1.
     */
    public static class NativeBridgeFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DingtalkOpenapiNativeBridge create() {
            return new DingtalkOpenapiNativeBridgeImpl();
        }
    }

    /**
     * Provider for the plugin key "exclusive_nativeService_manager"; builds
     * NativeOpenServiceManager$$Impl.
     */
    public static class NativeOpenServiceManagerProvider implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public NativeOpenServiceManager create() {
            return new NativeOpenServiceManager$$Impl();
        }
    }

    /**
     * Backs the clean burn history item reached through __uuid106.
     */
    public static class CleanBurnHistoryFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuCleanBurnChatHistory create() {
            return new ImSessionMenuCleanBurnChatHistoryImpl();
        }
    }

    /**
     * Backs "im_chat_taurus_photo_browser_save", reached through __uuid98; builds
     * ImChatTaurusPhotoBrowserSaveImpl.
     */
    public static class PhotoBrowserSaveFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatTaurusPhotoBrowserSave create() {
            return new ImChatTaurusPhotoBrowserSaveImpl();
        }
    }

    /**
     * Backs the plugin key "open_nativeApiService" with NativeApiService$$Impl.
     */
    public static class NativeApiServiceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public NativeApiService create() {
            return new NativeApiService$$Impl();
        }
    }

    /**
     * create() uses the diamond, so the compiler infers the type arguments of ActionViewImpl from
     * the declared ActionView return type.
     */
    public static class ActionViewFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ActionView create() {
            return new ActionViewImpl<>();
        }
    }

    /**
     * Same diamond form as ActionViewFactory, inferring ActionTextImpl's type arguments from
     * ActionText.
     */
    public static class ActionTextFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ActionText create() {
            return new ActionTextImpl<>();
        }
    }

    /**
     * Declared type is the concrete ExternalWebServiceImpl; the object is its $$Impl subclass.
     */
    public static class TaurusWebServiceImplFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExternalWebServiceImpl create() {
            return new ExternalWebServiceImpl$$Impl();
        }
    }

    /**
     * Backs "module_search" with SearchInterface$$Impl.
     */
    public static class ModuleSearchFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public SearchInterface create() {
            return new SearchInterface$$Impl();
        }
    }

    /**
     * Builds LogService$$Impl. The log service from TaurusLogServiceFactory is a different declared type, so
     * casting one factory's result to the other's type fails at run time.
     */
    public static class OpenLogServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); the Object result is a LogService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public LogService create() {
            return new LogService$$Impl();
        }
    }

    /**
     * Backs "module_ding" with DingInterface$$Impl.
     */
    public static class ModuleDingFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DingInterface create() {
            return new DingInterface$$Impl();
        }
    }

    /**
     * Builds DialogService$$Impl. TaurusOpenDialogServiceFactory builds the separate
     * TaurusOpenDialogService$$Impl, so the two are not substitutes for each other.
     */
    public static class OpenDialogServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); the Object result is a DialogService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public DialogService create() {
            return new DialogService$$Impl();
        }
    }

    /**
     * Backs "module_globaltag" with GlobalTagInterface$$Impl.
     */
    public static class ModuleGlobaltagFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public GlobalTagInterface create() {
            return new GlobalTagInterface$$Impl();
        }
    }

    /**
     * Backs "module_userContact" with ContactInterface$$Impl.
     */
    public static class ModuleUserContactFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ContactInterface create() {
            return new ContactInterface$$Impl();
        }
    }

    /**
     * Backs "exclusiveSdk_jsBridge_manager" with ExtensionJSBridgeContainer$$Impl.
     */
    public static class ExclusiveSdkJsBridgeManagerFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExtensionJSBridgeContainer create() {
            return new ExtensionJSBridgeContainer$$Impl();
        }
    }

    /**
     * Backs "module_userName" with NameInterface$$Impl.
     */
    public static class ModuleUserNameFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public NameInterface create() {
            return new NameInterface$$Impl();
        }
    }

    /**
     * Builds WebService$$Impl. TaurusWebServiceImplFactory builds ExternalWebServiceImpl$$Impl, a
     * different declared type from a different package.
     */
    public static class WebServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); the Object result is a WebService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public WebService create() {
            return new WebService$$Impl();
        }
    }

    /**
     * Backs "module_userAccount" with AccountInterface$$Impl.
     */
    public static class ModuleUserAccountFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public AccountInterface create() {
            return new AccountInterface$$Impl();
        }
    }

    /**
     * Backs "module_webview" with WebViewInterface$$Impl.
     */
    public static class ModuleWebviewFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public WebViewInterface create() {
            return new WebViewInterface$$Impl();
        }
    }

    /**
     * Declared type is IMInterface, not IMInterfaceImpl. ModuleImImplFactory and ImServiceImplFactory
     * build other classes, so pick the factory by the declared type callers expect.
     */
    public static class ModuleImFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); each call yields a new IMInterface$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public IMInterface create() {
            return new IMInterface$$Impl();
        }
    }

    /**
     * Declared type is TaurusLogService. A caller that wants a LogService must use
     * OpenLogServiceFactory.
     */
    public static class TaurusLogServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); each call yields a new TaurusLogService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public TaurusLogService create() {
            return new TaurusLogService$$Impl();
        }
    }

    /**
     * Declared type is TaurusOpenDialogService, which is distinct from the DialogService that
     * OpenDialogServiceFactory returns.
     */
    public static class TaurusOpenDialogServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); each call yields a new TaurusOpenDialogService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public TaurusOpenDialogService create() {
            return new TaurusOpenDialogService$$Impl();
        }
    }

    /**
     * Declared type is TaurusOpenToastService. A caller that wants a ToastService must use
     * OpenToastServiceFactory.
     */
    public static class TaurusOpenToastServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); each call yields a new TaurusOpenToastService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public TaurusOpenToastService create() {
            return new TaurusOpenToastService$$Impl();
        }
    }

    /**
     * Backs "module_doc" with WEDocInterface$$Impl.
     */
    public static class ModuleDocFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public WEDocInterface create() {
            return new WEDocInterface$$Impl();
        }
    }

    /**
     * One of two toast factories. This one builds ToastService$$Impl. TaurusOpenToastServiceFactory builds
     * TaurusOpenToastService$$Impl, and the two results have unrelated declared types.
     */
    public static class OpenToastServiceFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); each call yields a new ToastService$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public ToastService create() {
            return new ToastService$$Impl();
        }
    }

    /**
     * Backs the CACHE key "im_service_impl"; declared type is the concrete IMServiceImpl, object
     * is IMServiceImpl$$Impl.
     */
    public static class ImServiceImplFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public IMServiceImpl create() {
            return new IMServiceImpl$$Impl();
        }
    }

    /**
     * Backs "module_featureSwitch" with FeatureSwitchInterface$$Impl.
     */
    public static class ModuleFeatureSwitchFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public FeatureSwitchInterface create() {
            return new FeatureSwitchInterface$$Impl();
        }
    }

    /**
     * Not interchangeable with ModuleImFactory. This factory declares IMInterfaceImpl and builds
     * IMInterfaceImpl$$Impl, which is a different class from the IMInterface$$Impl that
     * ModuleImFactory builds. Moving a registration from one factory to the other changes which
     * class callers receive.
     */
    public static class ModuleImImplFactory implements ServiceFactory2 {
        /**
         * Forwards to create(); each call yields a new IMInterfaceImpl$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public IMInterfaceImpl create() {
            return new IMInterfaceImpl$$Impl();
        }
    }

    public static class TaurusImOpenServiceImplFactory implements ServiceFactory2 {

        /**
         * Forwards to the typed create(); registered under the CACHE key
         * "taurus_im_open_service_impl", but nothing here keeps the instance.
         */
        @Override
        public Object get() {
            return create();
        }

        /**
         * As with OpenapiNativeServiceImplFactory, the declared type is the concrete
         * IMOpenServiceImpl class and the object is its $$Impl subclass. A cast on get() to
         * IMOpenServiceImpl holds.
         */
        public IMOpenServiceImpl create() {
            // This is separate from ImServiceWrapperFactory. The two build unrelated classes,
            // and neither wraps the other in this file.
            return new IMOpenServiceImpl$$Impl();
        }
    }

    /**
     * Backs "module_userEngine" with UserEngineInterface$$Impl.
     */
    public static class ModuleUserEngineFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public UserEngineInterface create() {
            return new UserEngineInterface$$Impl();
        }
    }

    /**
     * There are two entries for this runtime bridge. This one returns
     * LightAppRuntimeReverseInterface$$Impl, while ModuleLightappImplFactory
     * returns LightAppRuntimeReverseInterfaceImpl$$Impl. Choosing one or the other picks a
     * different class, and they never share an instance.
     */
    public static class ModuleLightappFactory implements ServiceFactory2 {

        /**
         * Forwards to create(); each call yields a new LightAppRuntimeReverseInterface$$Impl.
         */
        @Override
        public Object get() {
            return create();
        }

        public LightAppRuntimeReverseInterface create() {
            return new LightAppRuntimeReverseInterface$$Impl();
        }
    }

    /**
     * Backs "module_alipayAccount" with AlipayAccountInterface$$Impl.
     */
    public static class ModuleAlipayAccountFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public AlipayAccountInterface create() {
            return new AlipayAccountInterface$$Impl();
        }
    }

    /**
     * Backs the plugin key "open_permissionService" with PermissionService$$Impl.
     */
    public static class OpenPermissionServiceFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PermissionService create() {
            return new PermissionService$$Impl();
        }
    }

    /**
     * Backs "module_lightapp_impl".
     */
    public static class ModuleLightappImplFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        /**
         * Here the declared type is the LightAppRuntimeReverseInterfaceImpl class, with a subclass
         * instance behind it. Compare ModuleLightappFactory, which declares the
         * interface and builds a different $$Impl class.
         */
        public LightAppRuntimeReverseInterfaceImpl create() {
            return new LightAppRuntimeReverseInterfaceImpl$$Impl();
        }
    }

    /**
     * Backs "module_main" with MainModuleInterface$$Impl.
     */
    public static class ModuleMainFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MainModuleInterface create() {
            return new MainModuleInterface$$Impl();
        }
    }

    /**
     * Backs "openapi_native_service_impl", the target of the open_nativeApiService setting; the
     * declared type is the concrete OpenApiNativeServiceImpl and the object is its $$Impl
     * subclass.
     */
    public static class OpenapiNativeServiceImplFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public OpenApiNativeServiceImpl create() {
            return new OpenApiNativeServiceImpl$$Impl();
        }
    }

    /**
     * Backs the plugin key "open_threadService" with ThreadService$$Impl; not used by the
     * open_threadService setting, which names taurusOpenThreadService.
     */
    public static class ThreadServiceFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ThreadService create() {
            return new ThreadService$$Impl();
        }
    }

    /**
     * Backs "taurusPermissionServiceImpl"; the declared type is TaurusOpenPermissionService, not a
     * class named after the key.
     */
    public static class TaurusPermissionServiceImplFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TaurusOpenPermissionService create() {
            return new TaurusOpenPermissionService$$Impl();
        }
    }

    /**
     * Backs "taurus_external_disk_service_impl", the target of taurus_disk_service.
     */
    public static class TaurusExternalDiskServiceImplFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ExternalDiskService create() {
            return new ExternalDiskService$$Impl();
        }
    }

    /**
     * Backs "im_service_wrapper" with IMServiceOpenWrapper$$Impl; not related in code to
     * TaurusImOpenServiceImplFactory.
     */
    public static class ImServiceWrapperFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public IMServiceOpenWrapper create() {
            return new IMServiceOpenWrapper$$Impl();
        }
    }

    /**
     * Backs "im_session_menu_global_tag" with ImSessionMenuGlobalTagImpl.
     */
    public static class ImSessionMenuGlobalTagFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuGlobalTag create() {
            return new ImSessionMenuGlobalTagImpl();
        }
    }

    /**
     * Backs the photo watermark reached through __uuid94.
     */
    public static class ImChatPhotoWaterMarkFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoWaterMark create() {
            return new ImChatPhotoWaterMarkImpl();
        }
    }

    /**
     * Backs "im_chat_menu_recall"; the "_gb" recall key has its own factory.
     */
    public static class ImChatMenuRecallFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuRecall create() {
            return new ImChatMenuRecallImpl();
        }
    }

    /**
     * Backs the voice translate item reached through __uuid128.
     */
    public static class ImChatMenuVoiceTranslateMessageGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuVoiceTranslateMessageGb create() {
            return new ImChatMenuVoiceTranslateMessageGbImpl();
        }
    }

    /**
     * Backs the remove item that five long-click settings name; each get() gives a separate
     * ImSessionMenuRemoveImpl.
     */
    public static class ImSessionMenuRemoveFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuRemove create() {
            return new ImSessionMenuRemoveImpl();
        }
    }

    /**
     * Backs the system message processor reached through __uuid64.
     */
    public static class ChatMessageSystemMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageSystemMsgProcessor create() {
            return new ChatMessageSystemMsgProcessorImpl();
        }
    }

    /**
     * Backs the external menu item reached through __uuid141.
     */
    public static class ImChatMenuExternalFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuExternal create() {
            return new ImChatMenuExternalImpl();
        }
    }

    /**
     * Backs the group file item reached through __uuid78.
     */
    public static class ImConversationSettingFileGroupPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingFileGroupPlugin create() {
            return new ImConversationSettingFileGroupPluginImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_classroom".
     */
    public static class ImChatPhotoBrowserClassroomFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserClassroom create() {
            return new ImChatPhotoBrowserClassroomImpl();
        }
    }

    /**
     * Backs "holmesTraceImpl", reached through __uuid167.
     */
    public static class HolmesTraceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public HolmesTrace create() {
            return new HolmesTraceImpl();
        }
    }

    /**
     * Backs the name card item reached through __uuid32 and __uuid39.
     */
    public static class ImChatAddAppNameCardFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppNameCard create() {
            return new ImChatAddAppNameCardImpl();
        }
    }

    /**
     * Backs the combine forward item reached through __uuid48.
     */
    public static class ImChatBottomMenuCombineForwardFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatBottomMenuCombineForward create() {
            return new ImChatBottomMenuCombineForwardImpl();
        }
    }

    public static class ImChatMenuMessageTodoGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuMessageTodoGb create() {
            return new ImChatMenuMessageTodoGbImpl();
        }
    }

    /**
     * Backs "im_json_chat_menu".
     */
    public static class ImJsonChatMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImJsonChatMenu create() {
            return new ImJsonChatMenuImpl();
        }
    }

    /**
     * Backs the group nickname item reached through __uuid151.
     */
    public static class ImConversationSettingMenuGroupMyNickPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuGroupMyNickPlugin create() {
            return new ImConversationSettingMenuGroupMyNickPluginImpl();
        }
    }

    /**
     * Backs the system tips plugin reached through __uuid93.
     */
    public static class ChatSystemTipsMessagePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSystemTipsMessagePlugin create() {
            return new ChatSystemTipsMessagePluginImpl();
        }
    }

    /**
     * Backs "stub_container_extension_interface", which configExtension names directly.
     */
    public static class StubContainerExtensionInterfaceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public StubContainerExtensionInterface create() {
            return new StubContainerExtensionInterfaceImpl();
        }
    }

    /**
     * Backs "im_chat_menu_forward".
     */
    public static class ImChatMenuForwardFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuForward create() {
            return new ImChatMenuForwardImpl();
        }
    }

    /**
     * Backs the CACHE key "taurus_ca_plugin"; a new TaurusCaPluginImpl per get().
     */
    public static class TaurusCaPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusCaPlugin create() {
            return new TaurusCaPluginImpl();
        }
    }

    /**
     * Backs the video save item reached through __uuid102.
     */
    public static class ImVideoMsgSaveToPhonePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImVideoMsgSaveToPhonePlugin create() {
            return new ImVideoMsgSaveToPhonePluginImpl();
        }
    }

    /**
     * Backs "im_session_long_click_menu_list", which __uuid21 to __uuid25 all name; each get()
     * gives a separate list object.
     */
    public static class ImSessionLongClickMenuListFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionLongClickMenuList create() {
            return new ImSessionLongClickMenuListImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_save", distinct from the taurus variant.
     */
    public static class ImChatPhotoBrowserSaveFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserSave create() {
            return new ImChatPhotoBrowserSaveImpl();
        }
    }

    /**
     * Backs the recall_gb item reached through __uuid121 and __uuid132.
     */
    public static class ImChatMenuRecallGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuRecallGb create() {
            return new ImChatMenuRecallGbImpl();
        }
    }

    /**
     * Backs the space folder processor reached through __uuid61.
     */
    public static class ChatMessageSpaceFolderMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageSpaceFolderMsgProcessor create() {
            return new ChatMessageSpaceFolderMsgProcessorImpl();
        }
    }

    /**
     * Backs the reply_gb item reached through __uuid131.
     */
    public static class ImChatMenuReplyGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuReplyGb create() {
            return new ImChatMenuReplyGbImpl();
        }
    }

    /**
     * Backs the fully qualified DynamicSoDownloadInfo key; create() takes no url, size or hash.
     */
    public static class DynamicSoDownloadInfoFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DynamicSoDownloadInfo create() {
            return new DynamicSoDownloadInfoImpl();
        }
    }

    /**
     * Backs the batch forward item reached through __uuid47.
     */
    public static class ImChatBottomMenuBatchForwardFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatBottomMenuBatchForward create() {
            return new ImChatBottomMenuBatchForwardImpl();
        }
    }

    /**
     * Backs the login header reached through __uuid15.
     */
    public static class ChatSessionCustomLoginHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomLoginHeader create() {
            return new ChatSessionCustomLoginHeaderImpl();
        }
    }

    /**
     * Backs "im_session_menu_pin"; the long-click lists use stick_on_top instead.
     */
    public static class ImSessionMenuPinFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuPin create() {
            return new ImSessionMenuPinImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_comments".
     */
    public static class ImChatPhotoBrowserCommentsFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserComments create() {
            return new ImChatPhotoBrowserCommentsImpl();
        }
    }

    /**
     * Backs the disband group item reached through __uuid155.
     */
    public static class ImConversationSettingMenuDisbandGroupPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuDisbandGroupPlugin create() {
            return new ImConversationSettingMenuDisbandGroupPluginImpl();
        }
    }

    /**
     * Backs the group name item reached through __uuid145.
     */
    public static class ImConversationSettingMenuGroupNamePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuGroupNamePlugin create() {
            return new ImConversationSettingMenuGroupNamePluginImpl();
        }
    }

    /**
     * Backs the title plugin reached through __uuid43.
     */
    public static class ImChatTitlePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatTitlePlugin create() {
            return new ImChatTitlePluginImpl();
        }
    }

    /**
     * Backs the single chat file item reached through __uuid163.
     */
    public static class ImConversationSettingFileSinglePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingFileSinglePlugin create() {
            return new ImConversationSettingFileSinglePluginImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_like".
     */
    public static class ImChatPhotoBrowserLikeFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserLike create() {
            return new ImChatPhotoBrowserLikeImpl();
        }
    }

    /**
     * Backs the group id item reached through __uuid148.
     */
    public static class ImConversationSettingMenuGroupIdPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuGroupIdPlugin create() {
            return new ImConversationSettingMenuGroupIdPluginImpl();
        }
    }

    /**
     * Backs the copy_gb item reached through __uuid126.
     */
    public static class ImChatMenuCopyGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuCopyGb create() {
            return new ImChatMenuCopyGbImpl();
        }
    }

    /**
     * Backs the clear chat item that __uuid153 and __uuid162 both name.
     */
    public static class ImConversationSettingMenuClearChatPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuClearChatPlugin create() {
            return new ImConversationSettingMenuClearChatPluginImpl();
        }
    }

    /**
     * Backs "xcrashImpl", reached through __uuid10 as crashImpls.
     */
    public static class XcrashFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public Xcrash create() {
            return new XcrashImpl();
        }
    }

    /**
     * Backs "module_demoBundle".
     */
    public static class ModuleDemoBundleFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ModuleDemoBundle create() {
            return new ModuleDemoBundleImpl();
        }
    }

    /**
     * Backs the forward_gb item reached through __uuid129.
     */
    public static class ImChatMenuForwardGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuForwardGb create() {
            return new ImChatMenuForwardGbImpl();
        }
    }

    /**
     * Backs the home setting stub reached through __uuid11.
     */
    public static class HomeSettingStubMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public HomeSettingStubMenu create() {
            return new HomeSettingStubMenuImpl();
        }
    }

    /**
     * Backs the space file update processor reached through __uuid60.
     */
    public static class ChatMessageSpaceFileUpdateMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageSpaceFileUpdateMsgProcessor create() {
            return new ChatMessageSpaceFileUpdateMsgProcessorImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_toMyself".
     */
    public static class ImChatPhotoBrowserToMyselfFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserToMyself create() {
            return new ImChatPhotoBrowserToMyselfImpl();
        }
    }

    /**
     * Backs the audio processor reached through __uuid52.
     */
    public static class ChatMessageAudioMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageAudioMsgProcessor create() {
            return new ChatMessageAudioMsgProcessorImpl();
        }
    }

    /**
     * Backs the add member item reached through __uuid157.
     */
    public static class ImConversationSettingMenuAddNewMemberPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuAddNewMemberPlugin create() {
            return new ImConversationSettingMenuAddNewMemberPluginImpl();
        }
    }

    /**
     * Backs the CACHE tab list loader reached through __uuid50.
     */
    public static class ChatSessionCustomTabListLoaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomTabListLoader create() {
            return new ChatSessionCustomTabListLoaderImpl();
        }
    }

    /**
     * Backs the nav settings item reached through __uuid119.
     */
    public static class ImSessionMenuNavConversationSettingsFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuNavConversationSettings create() {
            return new ImSessionMenuNavConversationSettingsImpl();
        }
    }

    /**
     * Backs the cpic MainBundle key, whose descriptor carries a one-element string array that
     * create() does not use.
     */
    public static class CpicMainBundleFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public CpicMainBundle create() {
            return new CpicMainBundleImpl();
        }
    }

    /**
     * Backs the announcement banner reached through __uuid42.
     */
    public static class ChatGroupAnnouncementBannerPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatGroupAnnouncementBannerPlugin create() {
            return new ChatGroupAnnouncementBannerPluginImpl();
        }
    }

    /**
     * Backs the short key "view".
     */
    public static class ViewExtensionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ViewExtension create() {
            return new ViewExtensionImpl();
        }
    }

    /**
     * Backs "exclusive_jsBridgeService_impl", target of the exclusiveSdk_openJsService setting.
     */
    public static class ExclusiveJsBridgeServiceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExclusiveJsBridgeService create() {
            return new ExclusiveJsBridgeServiceImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_tangle".
     */
    public static class ImChatPhotoBrowserTangleFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserTangle create() {
            return new ImChatPhotoBrowserTangleImpl();
        }
    }

    /**
     * Backs the burn item reached through __uuid33 and __uuid40.
     */
    public static class ImChatAddAppBurnFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppBurn create() {
            return new ImChatAddAppBurnImpl();
        }
    }

    /**
     * Backs the search item reached through __uuid79 and __uuid164.
     */
    public static class ImConversationSettingSearchPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingSearchPlugin create() {
            return new ImConversationSettingSearchPluginImpl();
        }
    }

    /**
     * Backs the text processor reached through __uuid62.
     */
    public static class ChatMessageTextMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageTextMsgProcessor create() {
            return new ChatMessageTextMsgProcessorImpl();
        }
    }

    /**
     * Backs "im_chat_menu_list", which __uuid45 and __uuid46 both name.
     */
    public static class ImChatMenuListFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuList create() {
            return new ImChatMenuListImpl();
        }
    }

    /**
     * Backs "im_conversationSetting_menu_disband_plugin".
     */
    public static class ImConversationSettingMenuDisbandPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuDisbandPlugin create() {
            return new ImConversationSettingMenuDisbandPluginImpl();
        }
    }

    /**
     * Backs the delete item reached through __uuid122.
     */
    public static class ImChatMenuDeleteFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuDelete create() {
            return new ImChatMenuDeleteImpl();
        }
    }

    /**
     * Backs the top sticky header reached through __uuid17.
     */
    public static class ChatSessionTopStickyHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionTopStickyHeader create() {
            return new ChatSessionTopStickyHeaderImpl();
        }
    }

    /**
     * Backs the H5 login stub reached through __uuid165.
     */
    public static class H5LoginStubActionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public H5LoginStubAction create() {
            return new H5LoginStubActionImpl();
        }
    }

    /**
     * Backs "module_dingguardBundle_impl".
     */
    public static class ModuleDingguardBundleFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ModuleDingguardBundle create() {
            return new ModuleDingguardBundleImpl();
        }
    }

    /**
     * Backs the file processor reached through __uuid53.
     */
    public static class ChatMessageFileMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageFileMsgProcessor create() {
            return new ChatMessageFileMsgProcessorImpl();
        }
    }

    /**
     * Backs the album item reached through __uuid27 and __uuid34.
     */
    public static class ImChatAddAppAlbumFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppAlbum create() {
            return new ImChatAddAppAlbumImpl();
        }
    }

    /**
     * Backs the merge forward processor reached through __uuid57.
     */
    public static class ChatMessageMergeForwardMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageMergeForwardMsgProcessor create() {
            return new ChatMessageMergeForwardMsgProcessorImpl();
        }
    }

    /**
     * Backs the quit group item reached through __uuid154.
     */
    public static class ImConversationSettingMenuQuitGroupPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuQuitGroupPlugin create() {
            return new ImConversationSettingMenuQuitGroupPluginImpl();
        }
    }

    /**
     * Backs the fully qualified MedusaLanguage key.
     */
    public static class MedusaLanguageFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public MedusaLanguage create() {
            return new MedusaLanguageImpl();
        }
    }

    /**
     * Backs the sticky item reached through __uuid149 and __uuid159.
     */
    public static class ImConversationSettingMenuStickyPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuStickyPlugin create() {
            return new ImConversationSettingMenuStickyPluginImpl();
        }
    }

    /**
     * Backs the ding processor reached through __uuid67.
     */
    public static class ChatMessageDingMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageDingMsgProcessor create() {
            return new ChatMessageDingMsgProcessorImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_edit".
     */
    public static class ImChatPhotoBrowserEditFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserEdit create() {
            return new ImChatPhotoBrowserEditImpl();
        }
    }

    /**
     * Backs the link processor reached through __uuid65.
     */
    public static class ChatMessageLinkMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageLinkMsgProcessor create() {
            return new ChatMessageLinkMsgProcessorImpl();
        }
    }

    /**
     * Backs the dynamic extension point config reached through __uuid2.
     */
    public static class DynamicExtensionpointConfigFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DynamicExtensionpointConfig create() {
            return new DynamicExtensionpointConfigImpl();
        }
    }

    /**
     * Backs the search header reached through __uuid12.
     */
    public static class ChatSessionCustomSearchHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomSearchHeader create() {
            return new ChatSessionCustomSearchHeaderImpl();
        }
    }

    /**
     * Backs the delete_gb item reached through __uuid133.
     */
    public static class ImChatMenuDeleteGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuDeleteGb create() {
            return new ImChatMenuDeleteGbImpl();
        }
    }

    /**
     * Backs the short key "json".
     */
    public static class JsonExtensionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public JsonExtension create() {
            return new JsonExtensionImpl();
        }
    }

    /**
     * Backs "im_chat_menu_copy_link"; the "_gb" variant has its own factory.
     */
    public static class ImChatMenuCopyLinkFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuCopyLink create() {
            return new ImChatMenuCopyLinkImpl();
        }
    }

    /**
     * Backs the reply processor reached through __uuid58.
     */
    public static class ChatMessageReplyMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageReplyMsgProcessor create() {
            return new ChatMessageReplyMsgProcessorImpl();
        }
    }

    /**
     * Backs the single chat function item reached through __uuid158.
     */
    public static class ImSingleConversationSettingMenuFuncPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSingleConversationSettingMenuFuncPlugin create() {
            return new ImSingleConversationSettingMenuFuncPluginImpl();
        }
    }

    /**
     * Backs the group announcement processor reached through __uuid55.
     */
    public static class ChatMessageGroupAnnouncementMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageGroupAnnouncementMsgProcessor create() {
            return new ChatMessageGroupAnnouncementMsgProcessorImpl();
        }
    }

    /**
     * Backs the ding_gb item reached through __uuid125.
     */
    public static class ImChatMenuDingGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuDingGb create() {
            return new ImChatMenuDingGbImpl();
        }
    }

    /**
     * Backs the namecard processor reached through __uuid66.
     */
    public static class ChatMessageNamecardMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageNamecardMsgProcessor create() {
            return new ChatMessageNamecardMsgProcessorImpl();
        }
    }

    /**
     * Backs the CACHE OAuth2 login extension point.
     */
    public static class TaurusOauth2LoginExtensionPointFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusOauth2LoginExtensionPoint create() {
            return new TaurusOauth2LoginExtensionPointImpl();
        }
    }

    /**
     * Backs the short key "vpn".
     */
    public static class VpnExtensionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public VpnExtension create() {
            return new VpnExtensionImpl();
        }
    }

    /**
     * Backs the robot markdown processor reached through __uuid70.
     */
    public static class ChatMessageRobotMarkdownMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageRobotMarkdownMsgProcessor create() {
            return new ChatMessageRobotMarkdownMsgProcessorImpl();
        }
    }

    /**
     * Backs the CACHE face verify key.
     */
    public static class FaceVerifyPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public FaceVerifyPlugin create() {
            return new FaceVerifyPluginImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_spaceFileOperation".
     */
    public static class ImChatPhotoBrowserSpaceFileOperationFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserSpaceFileOperation create() {
            return new ImChatPhotoBrowserSpaceFileOperationImpl();
        }
    }

    /**
     * Backs the openapi register reached through __uuid6.
     */
    public static class ExclusiveOpenapiRegisterFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExclusiveOpenapiRegister create() {
            return new ExclusiveOpenapiRegisterImpl();
        }
    }

    /**
     * Backs the common header reached through __uuid14.
     */
    public static class ChatSessionCustomCommonHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomCommonHeader create() {
            return new ChatSessionCustomCommonHeaderImpl();
        }
    }

    /**
     * Backs the conv debug item reached through __uuid124 and __uuid142.
     */
    public static class ImChatMenuConvDebugFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuConvDebug create() {
            return new ImChatMenuConvDebugImpl();
        }
    }

    /**
     * Backs the menu list plugin that thirteen settings, __uuid80 to __uuid92, name.
     */
    public static class ImConversationSettingMenuListPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuListPlugin create() {
            return new ImConversationSettingMenuListPluginImpl();
        }
    }

    /**
     * Backs the user name extension reached through __uuid44.
     */
    public static class ImChatUserNameExtensionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatUserNameExtension create() {
            return new ImChatUserNameExtensionImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_extract_img_text".
     */
    public static class ImChatPhotoBrowserExtractImgTextFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserExtractImgText create() {
            return new ImChatPhotoBrowserExtractImgTextImpl();
        }
    }

    /**
     * Backs the resend_gb item reached through __uuid135.
     */
    public static class ImChatMenuResendGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuResendGb create() {
            return new ImChatMenuResendGbImpl();
        }
    }

    /**
     * Backs the CACHE "bundle_extensions" key.
     */
    public static class BundleExtensionsFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public BundleExtensions create() {
            return new BundleExtensionsImpl();
        }
    }

    /**
     * Backs the CACHE lock extension point.
     */
    public static class TaurusLockExtensionPointFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusLockExtensionPoint create() {
            return new TaurusLockExtensionPointImpl();
        }
    }

    /**
     * Backs the bottom sticky header reached through __uuid18.
     */
    public static class ChatSessionBottomStickyHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionBottomStickyHeader create() {
            return new ChatSessionBottomStickyHeaderImpl();
        }
    }

    /**
     * Backs "ep_chat_msg_menu_proxy".
     */
    public static class EpChatMsgMenuProxyFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public EpChatMsgMenuProxy create() {
            return new EpChatMsgMenuProxyImpl();
        }
    }

    /**
     * Backs the fully qualified DynamicSoInfo key.
     */
    public static class DynamicSoInfoFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DynamicSoInfo create() {
            return new DynamicSoInfoImpl();
        }
    }

    /**
     * Backs "disk_preview_extension_container".
     */
    public static class DiskPreviewExtensionContainerFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public DiskPreviewExtensionContainer create() {
            return new DiskPreviewExtensionContainerImpl();
        }
    }

    /**
     * Backs "im_chat_menu_reply".
     */
    public static class ImChatMenuReplyFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuReply create() {
            return new ImChatMenuReplyImpl();
        }
    }

    /**
     * Backs the robot action card processor reached through __uuid71.
     */
    public static class ChatMessageRobotActioncardMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageRobotActioncardMsgProcessor create() {
            return new ChatMessageRobotActioncardMsgProcessorImpl();
        }
    }

    /**
     * Backs the NO_CACHE lock action group extension point.
     */
    public static class TaurusLockActionGroupExtensionPointFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusLockActionGroupExtensionPoint create() {
            return new TaurusLockActionGroupExtensionPointImpl();
        }
    }

    /**
     * Backs the schedule item reached through __uuid140.
     */
    public static class ImChatMenuMessageToScheduleFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuMessageToSchedule create() {
            return new ImChatMenuMessageToScheduleImpl();
        }
    }

    /**
     * Backs the sticky header in headers reached through __uuid19.
     */
    public static class ChatSessionStickyHeaderInHeadersFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionStickyHeaderInHeaders create() {
            return new ChatSessionStickyHeaderInHeadersImpl();
        }
    }

    /**
     * Backs the camera item reached through __uuid28 and __uuid35.
     */
    public static class ImChatAddAppCameraFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppCamera create() {
            return new ImChatAddAppCameraImpl();
        }
    }

    /**
     * Backs the save space item reached through __uuid130.
     */
    public static class ImChatMenuSaveSpaceGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuSaveSpaceGb create() {
            return new ImChatMenuSaveSpaceGbImpl();
        }
    }

    /**
     * Builds ExclusiveTaurusNativeServiceFactoryImpl, the object behind __uuid4 and
     * getServiceFactory.
     */
    public static class ExclusiveTaurusNativeServiceFactoryProvider implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExclusiveTaurusNativeServiceFactory create() {
            return new ExclusiveTaurusNativeServiceFactoryImpl();
        }
    }

    /**
     * Backs "im_video_conf_chat_app_model_plugin".
     */
    public static class ImVideoConfChatAppModelPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImVideoConfChatAppModelPlugin create() {
            return new ImVideoConfChatAppModelPluginImpl();
        }
    }

    /**
     * Backs the pre-send check reached through __uuid104.
     */
    public static class ChatTextMessagePreSendPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatTextMessagePreSendPlugin create() {
            return new ChatTextMessagePreSendPluginImpl();
        }
    }

    /**
     * Backs the announce item reached through __uuid77.
     */
    public static class ImConversationSettingAnnouncePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingAnnouncePlugin create() {
            return new ImConversationSettingAnnouncePluginImpl();
        }
    }

    /**
     * Backs "im_chat_menu_resend".
     */
    public static class ImChatMenuResendFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuResend create() {
            return new ImChatMenuResendImpl();
        }
    }

    /**
     * Backs "im_education_chat_app_model_plugin".
     */
    public static class ImEducationChatAppModelPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImEducationChatAppModelPlugin create() {
            return new ImEducationChatAppModelPluginImpl();
        }
    }

    /**
     * Backs the more_gb item reached through __uuid136.
     */
    public static class ImChatMenuMoreGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuMoreGb create() {
            return new ImChatMenuMoreGbImpl();
        }
    }

    /**
     * Backs the geo processor reached through __uuid54.
     */
    public static class ChatMessageGeoMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageGeoMsgProcessor create() {
            return new ChatMessageGeoMsgProcessorImpl();
        }
    }

    /**
     * Backs "utTraceImpl", reached through __uuid166.
     */
    public static class UtTraceFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public UtTrace create() {
            return new UtTraceImpl();
        }
    }

    /**
     * Backs the call result processor reached through __uuid69.
     */
    public static class ChatMessageCallResultMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageCallResultMsgProcessor create() {
            return new ChatMessageCallResultMsgProcessorImpl();
        }
    }

    /**
     * Backs the image processor reached through __uuid56.
     */
    public static class ChatMessageImageMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageImageMsgProcessor create() {
            return new ChatMessageImageMsgProcessorImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_favorite".
     */
    public static class ImChatPhotoBrowserFavoriteFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserFavorite create() {
            return new ImChatPhotoBrowserFavoriteImpl();
        }
    }

    /**
     * Backs the picture preview intercept reached through __uuid105.
     */
    public static class ChatPicPreviewInterceptPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatPicPreviewInterceptPlugin create() {
            return new ChatPicPreviewInterceptPluginImpl();
        }
    }

    /**
     * Backs the CACHE key "exclusive_nativeServiceMgr_impl".
     */
    public static class ExclusiveNativeServiceMgrFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ExclusiveNativeServiceMgr create() {
            return new ExclusiveNativeServiceMgrImpl();
        }
    }

    /**
     * Backs the message window header reached through __uuid13.
     */
    public static class ChatSessionCustomMsgWindowHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomMsgWindowHeader create() {
            return new ChatSessionCustomMsgWindowHeaderImpl();
        }
    }

    /**
     * Backs "contact_simple_config".
     */
    public static class ContactSimpleConfigFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ContactSimpleConfig create() {
            return new ContactSimpleConfigImpl();
        }
    }

    /**
     * Backs the OA processor reached through __uuid72.
     */
    public static class ChatMessageOaMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageOaMsgProcessor create() {
            return new ChatMessageOaMsgProcessorImpl();
        }
    }

    /**
     * Backs the unread click item reached through __uuid41.
     */
    public static class ImChatUnreadClickFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatUnreadClick create() {
            return new ImChatUnreadClickImpl();
        }
    }

    /**
     * Backs the mute item reached through __uuid150 and __uuid160.
     */
    public static class ImConversationSettingMenuMutePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuMutePlugin create() {
            return new ImConversationSettingMenuMutePluginImpl();
        }
    }

    /**
     * Backs the copy link gb item reached through __uuid127.
     */
    public static class ImChatMenuCopyLinkGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuCopyLinkGb create() {
            return new ImChatMenuCopyLinkGbImpl();
        }
    }

    /**
     * Backs the complaint item reached through __uuid152 and __uuid161.
     */
    public static class ImChatComplaintPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatComplaintPlugin create() {
            return new ImChatComplaintPluginImpl();
        }
    }

    /**
     * Backs the bundle monitor reached through __uuid5.
     */
    public static class TaurusBundleMonitorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusBundleMonitor create() {
            return new TaurusBundleMonitorImpl();
        }
    }

    /**
     * Backs "module_dingsecretBundle_impl".
     */
    public static class ModuleDingsecretBundleFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ModuleDingsecretBundle create() {
            return new ModuleDingsecretBundleImpl();
        }
    }

    /**
     * Backs "taurus_map_plugin"; the setting with that key goes to AMapPluginFactory's product
     * instead.
     */
    public static class TaurusMapPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusMapPlugin create() {
            return new TaurusMapPluginImpl();
        }
    }

    /**
     * Backs "im_chat_add_app_file"; the add-app slots use the file action sheet key.
     */
    public static class ImChatAddAppFileFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppFile create() {
            return new ImChatAddAppFileImpl();
        }
    }

    /**
     * Backs the space file processor reached through __uuid59.
     */
    public static class ChatMessageSpaceFileMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageSpaceFileMsgProcessor create() {
            return new ChatMessageSpaceFileMsgProcessorImpl();
        }
    }

    /**
     * Backs the interactive card processor reached through __uuid68.
     */
    public static class ChatMessageInteractivecardMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageInteractivecardMsgProcessor create() {
            return new ChatMessageInteractivecardMsgProcessorImpl();
        }
    }

    /**
     * Backs the cloud doc item reached through __uuid30 and __uuid37.
     */
    public static class ImChatCloudDocFileActionSheetFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatCloudDocFileActionSheet create() {
            return new ImChatCloudDocFileActionSheetImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_saveToDingDrive".
     */
    public static class ImChatPhotoBrowserSaveToDingDriveFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserSaveToDingDrive create() {
            return new ImChatPhotoBrowserSaveToDingDriveImpl();
        }
    }

    /**
     * Backs the debug_gb item reached through __uuid123 and __uuid137.
     */
    public static class ImChatMenuDebugGbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuDebugGb create() {
            return new ImChatMenuDebugGbImpl();
        }
    }

    /**
     * Backs "moduleMedusa".
     */
    public static class ModuleMedusaFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ModuleMedusa create() {
            return new ModuleMedusaImpl();
        }
    }

    /**
     * Backs the combined sender profile reached through __uuid100.
     */
    public static class ImCombinedMsgSenderProfilePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImCombinedMsgSenderProfilePlugin create() {
            return new ImCombinedMsgSenderProfilePluginImpl();
        }
    }

    /**
     * Backs the debug card item reached through __uuid138.
     */
    public static class ImChatMenuDebugCardFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatMenuDebugCard create() {
            return new ImChatMenuDebugCardImpl();
        }
    }

    /**
     * Backs "AMapPluginImpl", the target of the taurus_map_plugin setting.
     */
    public static class AMapPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public AMapPlugin create() {
            return new AMapPluginImpl();
        }
    }

    /**
     * Backs "configExtension".
     */
    public static class ConfigExtensionFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ConfigExtension create() {
            return new ConfigExtensionImpl();
        }
    }

    /**
     * Backs the session tab header reached through __uuid16.
     */
    public static class ChatSessionCustomSessionTabHeaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomSessionTabHeader create() {
            return new ChatSessionCustomSessionTabHeaderImpl();
        }
    }

    /**
     * Backs the file action sheet reached through __uuid29 and __uuid36.
     */
    public static class ImChatAddAppFileActionSheetFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppFileActionSheet create() {
            return new ImChatAddAppFileActionSheetImpl();
        }
    }

    /**
     * Backs the session list loader reached through __uuid51.
     */
    public static class ChatSessionCustomSessionListLoaderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionCustomSessionListLoader create() {
            return new ChatSessionCustomSessionListLoaderImpl();
        }
    }

    /**
     * Backs "json_home_setting_menu".
     */
    public static class JsonHomeSettingMenuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public JsonHomeSettingMenu create() {
            return new JsonHomeSettingMenuImpl();
        }
    }

    /**
     * Backs the message watermark reached through __uuid75 and __uuid99.
     */
    public static class ChatMessageWatermarkPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageWatermarkPlugin create() {
            return new ChatMessageWatermarkPluginImpl();
        }
    }

    /**
     * Backs the native auth handler reached through __uuid9.
     */
    public static class NativeOpenApiAuthHandlerFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public NativeOpenApiAuthHandler create() {
            return new NativeOpenApiAuthHandlerImpl();
        }
    }

    /**
     * Backs the picture save plugin reached through __uuid95.
     */
    public static class PhotoPreviewPicSavePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public PhotoPreviewPicSavePlugin create() {
            return new PhotoPreviewPicSavePluginImpl();
        }
    }

    /**
     * Backs "im_chat_app_model_plugin".
     */
    public static class ImChatAppModelPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAppModelPlugin create() {
            return new ImChatAppModelPluginImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_delete".
     */
    public static class ImChatPhotoBrowserDeleteFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserDelete create() {
            return new ImChatPhotoBrowserDeleteImpl();
        }
    }

    /**
     * Backs the QR code item reached through __uuid146.
     */
    public static class ImConversationSettingMenuGroupQrCodePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuGroupQrCodePlugin create() {
            return new ImConversationSettingMenuGroupQrCodePluginImpl();
        }
    }

    /**
     * Backs the stick-on-top item that four long-click settings name.
     */
    public static class ImSessionMenuStickOnTopFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuStickOnTop create() {
            return new ImSessionMenuStickOnTopImpl();
        }
    }

    /**
     * Backs the move item that four long-click settings name.
     */
    public static class ImSessionMenuMoveFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImSessionMenuMove create() {
            return new ImSessionMenuMoveImpl();
        }
    }

    /**
     * Backs the owner manage item reached through __uuid143.
     */
    public static class ImConversationSettingMenuOwnerManagePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuOwnerManagePlugin create() {
            return new ImConversationSettingMenuOwnerManagePluginImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_cloudPrint".
     */
    public static class ImChatPhotoBrowserCloudPrintFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserCloudPrint create() {
            return new ImChatPhotoBrowserCloudPrintImpl();
        }
    }

    /**
     * Backs the navigator reached through __uuid103.
     */
    public static class ImChatNavigatorPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatNavigatorPlugin create() {
            return new ImChatNavigatorPluginImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_toContact".
     */
    public static class ImChatPhotoBrowserToContactFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserToContact create() {
            return new ImChatPhotoBrowserToContactImpl();
        }
    }

    /**
     * Backs "im_chat_photo_browser_navigate".
     */
    public static class ImChatPhotoBrowserNavigateFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatPhotoBrowserNavigate create() {
            return new ImChatPhotoBrowserNavigateImpl();
        }
    }

    /**
     * Backs the empty view plugin reached through __uuid26.
     */
    public static class ChatSessionListEmptyViewPluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatSessionListEmptyViewPlugin create() {
            return new ChatSessionListEmptyViewPluginImpl();
        }
    }

    /**
     * Backs the video processor reached through __uuid63.
     */
    public static class ChatMessageVideoMsgProcessorFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatMessageVideoMsgProcessor create() {
            return new ChatMessageVideoMsgProcessorImpl();
        }
    }

    /**
     * Backs the open API JS bridge reached through __uuid7.
     */
    public static class TaurusOpenApiJsBridgeFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public TaurusOpenApiJsBridge create() {
            return new TaurusOpenApiJsBridgeImpl();
        }
    }

    /**
     * Backs "holmesTraceForUTImpl", reached through __uuid168.
     */
    public static class HolmesTraceForUTFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public HolmesTraceForUT create() {
            return new HolmesTraceForUTImpl();
        }
    }

    /**
     * Backs the external item reached through __uuid31 and __uuid38.
     */
    public static class ImChatAddAppExternalFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImChatAddAppExternal create() {
            return new ImChatAddAppExternalImpl();
        }
    }

    /**
     * Backs the CACHE custom file builder reached through __uuid76.
     */
    public static class ChatCustomFileMessageBuilderFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ChatCustomFileMessageBuilder create() {
            return new ChatCustomFileMessageBuilderImpl();
        }
    }

    /**
     * Backs the user profile item reached through __uuid156.
     */
    public static class ImConversationSettingMenuUserProfilePluginFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ImConversationSettingMenuUserProfilePlugin create() {
            return new ImConversationSettingMenuUserProfilePluginImpl();
        }
    }

    /**
     * Not a variant of ClearChatPluginFactory: it declares ClearChatPlugin and builds
     * ClearChatPluginImpl, whereas ClearChatPluginFactory builds
     * ImConversationSettingMenuClearPluginImpl.
     */
    public static class ClearChatPluginFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ClearChatPlugin create() {
            return new ClearChatPluginImpl();
        }
    }

    /**
     * Declares ClearChatPluginV2 and builds ClearChatPluginV2Impl, a different class from the one
     * ClearChatPluginV2Factory builds.
     */
    public static class ClearChatPluginV2Factory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ClearChatPluginV2 create() {
            return new ClearChatPluginV2Impl();
        }
    }

    /**
     * Declares BottomMenuDelete and builds BottomMenuDeleteImpl; BottomMenuDeleteFactory builds
     * ImChatBottomMenuDeleteImpl instead.
     */
    public static class BottomMenuDeleteFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public BottomMenuDelete create() {
            return new BottomMenuDeleteImpl();
        }
    }

    /**
     * Declares RobotMenuPlugin; RobotMenuPluginFactory builds
     * ImConversationSettingMenuRobotPluginImpl, so the two are not interchangeable.
     */
    public static class RobotMenuPluginFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public RobotMenuPlugin create() {
            return new RobotMenuPluginImpl();
        }
    }

    /**
     * Declares SearchMenuPlugin and builds SearchMenuPluginImpl, unrelated in code to
     * SearchMenuPluginFactory's product.
     */
    public static class SearchMenuPluginFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public SearchMenuPlugin create() {
            return new SearchMenuPluginImpl();
        }
    }

    /**
     * Declares CopyMenu and builds CopyMenuImpl, not the ImChatMenuCopyImpl of CopyMenuFactory.
     */
    public static class CopyMenuFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public CopyMenu create() {
            return new CopyMenuImpl();
        }
    }

    /**
     * Declares ProxyMenu and builds ProxyMenuImpl, not EpChatMenuProxyImpl.
     */
    public static class ProxyMenuFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ProxyMenu create() {
            return new ProxyMenuImpl();
        }
    }

    /**
     * Declares ShieldMenu and builds ShieldMenuImpl, not ImChatMsgMenuShieldImpl.
     */
    public static class ShieldMenuFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ShieldMenu create() {
            return new ShieldMenuImpl();
        }
    }

    /**
     * Declares TraceService and builds TraceServiceImpl; TraceFactory builds TLogImpl.
     */
    public static class TraceFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TraceService create() {
            return new TraceServiceImpl();
        }
    }

    /**
     * Declares MoreMenu and builds MoreMenuImpl, not ImChatMenuMoreImpl.
     */
    public static class MoreMenuFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MoreMenu create() {
            return new MoreMenuImpl();
        }
    }

    /**
     * Declares TelMenu and builds TelMenuImpl; TelMenuPluginFactory further down builds yet
     * another class, TelMenuPluginImpl.
     */
    public static class TelMenuFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TelMenu create() {
            return new TelMenuImpl();
        }
    }

    /**
     * Declares WatermarkPlugin and builds WatermarkPluginImpl, not the session list watermark
     * class.
     */
    public static class WatermarkPluginFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public WatermarkPlugin create() {
            return new WatermarkPluginImpl();
        }
    }

    /**
     * Declares JsonAction and builds JsonActionImpl, not H5LoginJsonActionImpl.
     */
    public static class JsonActionFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public JsonAction create() {
            return new JsonActionImpl();
        }
    }

    /**
     * Declares MeetingLog and builds MeetingLogImpl; MeetingLogFactory builds TLogMeetingImpl.
     */
    public static class MeetingLogFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MeetingLog create() {
            return new MeetingLogImpl();
        }
    }

    /**
     * Declares GroupTypePlugin and builds GroupTypePluginImpl.
     */
    public static class GroupTypePluginFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public GroupTypePlugin create() {
            return new GroupTypePluginImpl();
        }
    }

    /**
     * Declares TitleSettingMenu and builds TitleSettingMenuImpl.
     */
    public static class TitleSettingMenuFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TitleSettingMenu create() {
            return new TitleSettingMenuImpl();
        }
    }

    /**
     * Declares QrScanPhoto and builds QrScanPhotoImpl.
     */
    public static class QrScanPhotoFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public QrScanPhoto create() {
            return new QrScanPhotoImpl();
        }
    }

    /**
     * Declares PhotoForward and builds PhotoForwardImpl.
     */
    public static class PhotoForwardFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoForward create() {
            return new PhotoForwardImpl();
        }
    }

    /**
     * Declares ApiManagerInitializer and builds ApiManagerInitializerImpl, not
     * TaurusApiManagerInitializerImpl.
     */
    public static class ApiManagerInitializerFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ApiManagerInitializer create() {
            return new ApiManagerInitializerImpl();
        }
    }

    /**
     * Declares FoldFuncAccount and builds FoldFuncAccountImpl.
     */
    public static class FoldFuncAccountFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public FoldFuncAccount create() {
            return new FoldFuncAccountImpl();
        }
    }

    /**
     * Declares PhotoEmail and builds PhotoEmailImpl.
     */
    public static class PhotoEmailFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoEmail create() {
            return new PhotoEmailImpl();
        }
    }

    /**
     * Declares DynamicSo and builds DynamicSoImpl; DynamicSoFactory builds DsoExtensionImpl.
     */
    public static class DynamicSoFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public DynamicSo create() {
            return new DynamicSoImpl();
        }
    }

    /**
     * Declares VoInterceptorPlugin and builds VoInterceptorPluginImpl.
     */
    public static class VoInterceptorPluginFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public VoInterceptorPlugin create() {
            return new VoInterceptorPluginImpl();
        }
    }

    /**
     * Declares ConversationBanner and builds ConversationBannerImpl with a no-argument constructor
     * on each get().
     */
    public static class ConversationBannerFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ConversationBanner create() {
            return new ConversationBannerImpl();
        }
    }

    /**
     * Declares CleanBurnHistory and builds CleanBurnHistoryImpl.
     */
    public static class CleanBurnHistoryFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public CleanBurnHistory create() {
            return new CleanBurnHistoryImpl();
        }
    }

    /**
     * Declares PhotoBrowserSave and builds PhotoBrowserSaveImpl, not
     * ImChatTaurusPhotoBrowserSaveImpl.
     */
    public static class PhotoBrowserSaveFactory2 implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoBrowserSave create() {
            return new PhotoBrowserSaveImpl();
        }
    }

    /**
     * Like every factory here, get() returns whatever create() returns, and create() has no
     * parameters, so the object is built without any context or configuration.
     */
    public static class AlipayInitFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public AlipayInit create() {
            return new AlipayInitImpl();
        }
    }

    /**
     * First of several InputPanel factories; each builds its own Impl class on every get().
     */
    public static class InputPanelPhotoFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public InputPanelPhoto create() {
            return new InputPanelPhotoImpl();
        }
    }

    /**
     * First of several ChatSetting factories; each declared type is paired with the class of the
     * same name plus Impl.
     */
    public static class ChatSettingMuteFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingMute create() {
            return new ChatSettingMuteImpl();
        }
    }

    /**
     * Declares PerformanceMonitor and builds PerformanceMonitorImpl afresh per call.
     */
    public static class PerformanceMonitorFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PerformanceMonitor create() {
            return new PerformanceMonitorImpl();
        }
    }

    public static class NetworkInitFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public NetworkInit create() {
            return new NetworkInitImpl();
        }
    }

    public static class VoiceInputPanelFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public VoiceInputPanel create() {
            return new VoiceInputPanelImpl();
        }
    }

    /**
     * Declares ReadReceiptPlugin and builds ReadReceiptPluginImpl.
     */
    public static class ReadReceiptPluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ReadReceiptPlugin create() {
            return new ReadReceiptPluginImpl();
        }
    }

    /**
     * PhotoDing, PhotoDelete, PhotoEdit and the other Photo factories below each build their own
     * Impl class; none shares an instance with the ImChatPhotoBrowser factories above.
     */
    public static class PhotoDingFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoDing create() {
            return new PhotoDingImpl();
        }
    }

    public static class PhotoDeleteFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoDelete create() {
            return new PhotoDeleteImpl();
        }
    }

    /**
     * Declares TitleSearchMenu and builds TitleSearchMenuImpl.
     */
    public static class TitleSearchMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TitleSearchMenu create() {
            return new TitleSearchMenuImpl();
        }
    }

    public static class PhotoEditFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoEdit create() {
            return new PhotoEditImpl();
        }
    }

    /**
     * Declares GroupMemberPlugin and builds GroupMemberPluginImpl.
     */
    public static class GroupMemberPluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public GroupMemberPlugin create() {
            return new GroupMemberPluginImpl();
        }
    }

    /**
     * Declares HideConversation and builds HideConversationImpl.
     */
    public static class HideConversationFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public HideConversation create() {
            return new HideConversationImpl();
        }
    }

    /**
     * Declares TopConversation and builds TopConversationImpl.
     */
    public static class TopConversationFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TopConversation create() {
            return new TopConversationImpl();
        }
    }

    public static class GroupAppPluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public GroupAppPlugin create() {
            return new GroupAppPluginImpl();
        }
    }

    public static class PhotoShareFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoShare create() {
            return new PhotoShareImpl();
        }
    }

    /**
     * Declares MessageCardRender and builds MessageCardRenderImpl.
     */
    public static class MessageCardRenderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MessageCardRender create() {
            return new MessageCardRenderImpl();
        }
    }

    public static class BottomMenuFavoriteFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public BottomMenuFavorite create() {
            return new BottomMenuFavoriteImpl();
        }
    }

    /**
     * Declares PushInit and builds PushInitImpl.
     */
    public static class PushInitFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PushInit create() {
            return new PushInitImpl();
        }
    }

    public static class VideoCallMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public VideoCallMenu create() {
            return new VideoCallMenuImpl();
        }
    }

    public static class DocumentPreviewFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public DocumentPreview create() {
            return new DocumentPreviewImpl();
        }
    }

    public static class MentionPanelFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MentionPanel create() {
            return new MentionPanelImpl();
        }
    }

    public static class ChatSettingPinFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingPin create() {
            return new ChatSettingPinImpl();
        }
    }

    /**
     * Declares TranslatePlugin and builds TranslatePluginImpl.
     */
    public static class TranslatePluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TranslatePlugin create() {
            return new TranslatePluginImpl();
        }
    }

    /**
     * Declares SlotView and builds SlotViewImpl.
     */
    public static class SlotViewFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public SlotView create() {
            return new SlotViewImpl();
        }
    }

    public static class CloudDiskEntryFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public CloudDiskEntry create() {
            return new CloudDiskEntryImpl();
        }
    }

    public static class ChatSettingNicknameFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingNickname create() {
            return new ChatSettingNicknameImpl();
        }
    }

    public static class TitleInfoMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TitleInfoMenu create() {
            return new TitleInfoMenuImpl();
        }
    }

    /**
     * ConfigCenterImpl is the nested class taurus.ConfigCenter.ConfigCenterImpl, brought in by the
     * import at the top of the file.
     */
    public static class ConfigCenterFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ConfigCenter create() {
            return new ConfigCenterImpl();
        }
    }

    public static class ChatSettingBackgroundFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingBackground create() {
            return new ChatSettingBackgroundImpl();
        }
    }

    public static class PhotoRecognizeFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoRecognize create() {
            return new PhotoRecognizeImpl();
        }
    }

    public static class ChatSettingSearchFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingSearch create() {
            return new ChatSettingSearchImpl();
        }
    }

    public static class InputPanelLocationFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public InputPanelLocation create() {
            return new InputPanelLocationImpl();
        }
    }

    public static class EmotionPanelFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public EmotionPanel create() {
            return new EmotionPanelImpl();
        }
    }

    public static class ChatSettingFilesFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingFiles create() {
            return new ChatSettingFilesImpl();
        }
    }

    public static class EnvironmentProviderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public EnvironmentProvider create() {
            return new EnvironmentProviderImpl();
        }
    }

    /**
     * CrashReporterImpl is the nested class taurus.CrashReporter.CrashReporterImpl, imported at
     * the top; it is separate from the XcrashImpl behind "xcrashImpl".
     */
    public static class CrashReporterFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public CrashReporter create() {
            return new CrashReporterImpl();
        }
    }

    /**
     * Declares LogInit and builds LogInitImpl.
     */
    public static class LogInitFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public LogInit create() {
            return new LogInitImpl();
        }
    }

    public static class PhotoBrowserShareFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoBrowserShare create() {
            return new PhotoBrowserShareImpl();
        }
    }

    public static class ChatSettingReportFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingReport create() {
            return new ChatSettingReportImpl();
        }
    }

    /**
     * Declares TelMenuPlugin and builds TelMenuPluginImpl, a third class beside
     * ChatTitleTelMenuImpl and TelMenuImpl.
     */
    public static class TelMenuPluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TelMenuPlugin create() {
            return new TelMenuPluginImpl();
        }
    }

    public static class QuickReplyPanelFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public QuickReplyPanel create() {
            return new QuickReplyPanelImpl();
        }
    }

    public static class InputPanelContactFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public InputPanelContact create() {
            return new InputPanelContactImpl();
        }
    }

    public static class FilePreviewFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public FilePreview create() {
            return new FilePreviewImpl();
        }
    }

    public static class DingMessagePluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public DingMessagePlugin create() {
            return new DingMessagePluginImpl();
        }
    }

    public static class ConversationFooterFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ConversationFooter create() {
            return new ConversationFooterImpl();
        }
    }

    public static class BottomMenuForwardFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public BottomMenuForward create() {
            return new BottomMenuForwardImpl();
        }
    }

    public static class PhotoFavoriteFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public PhotoFavorite create() {
            return new PhotoFavoriteImpl();
        }
    }

    public static class InputPanelFileFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public InputPanelFile create() {
            return new InputPanelFileImpl();
        }
    }

    public static class AudioCallMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public AudioCallMenu create() {
            return new AudioCallMenuImpl();
        }
    }

    public static class MeetingRecordFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MeetingRecord create() {
            return new MeetingRecordImpl();
        }
    }

    public static class InputPanelCameraFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public InputPanelCamera create() {
            return new InputPanelCameraImpl();
        }
    }

    public static class ForwardMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ForwardMenu create() {
            return new ForwardMenuImpl();
        }
    }

    public static class RichTextRenderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public RichTextRender create() {
            return new RichTextRenderImpl();
        }
    }

    /**
     * Declares DeleteMenu and builds DeleteMenuImpl.
     */
    public static class DeleteMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public DeleteMenu create() {
            return new DeleteMenuImpl();
        }
    }

    public static class GroupNoticePluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public GroupNoticePlugin create() {
            return new GroupNoticePluginImpl();
        }
    }

    public static class FavoriteMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public FavoriteMenu create() {
            return new FavoriteMenuImpl();
        }
    }

    public static class LinkPreviewRenderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public LinkPreviewRender create() {
            return new LinkPreviewRenderImpl();
        }
    }

    public static class ApmInitFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ApmInit create() {
            return new ApmInitImpl();
        }
    }

    public static class ReplyMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ReplyMenu create() {
            return new ReplyMenuImpl();
        }
    }

    public static class ChatSettingClearFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ChatSettingClear create() {
            return new ChatSettingClearImpl();
        }
    }

    /**
     * Declares MessageEncryptPlugin and builds MessageEncryptPluginImpl.
     */
    public static class MessageEncryptPluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MessageEncryptPlugin create() {
            return new MessageEncryptPluginImpl();
        }
    }

    public static class RecallMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public RecallMenu create() {
            return new RecallMenuImpl();
        }
    }

    /**
     * Declares LoginProvider and builds LoginProviderImpl.
     */
    public static class LoginProviderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public LoginProvider create() {
            return new LoginProviderImpl();
        }
    }

    public static class InputPanelRedPacketFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public InputPanelRedPacket create() {
            return new InputPanelRedPacketImpl();
        }
    }

    public static class MultiSelectMenuFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public MultiSelectMenu create() {
            return new MultiSelectMenuImpl();
        }
    }

    public static class TaskCreatePluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public TaskCreatePlugin create() {
            return new TaskCreatePluginImpl();
        }
    }

    public static class ResourceLoaderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ResourceLoader create() {
            return new ResourceLoaderImpl();
        }
    }

    public static class ProxyActionFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public ProxyAction create() {
            return new ProxyActionImpl();
        }
    }

    public static class SecretChatPluginFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public SecretChatPlugin create() {
            return new SecretChatPluginImpl();
        }
    }

    /**
     * Declares AccountProvider and builds AccountProviderImpl, separate from the
     * AccountInterface$$Impl of "module_userAccount".
     */
    public static class AccountProviderFactory implements ServiceFactory2 {

        @Override
        public Object get() {
            return create();
        }

        public AccountProvider create() {
            return new AccountProviderImpl();
        }
    }

    /**
     * From here to the end, each factory pairs one declared return type with another class that
     * create() constructs; the pairing is fixed at compile time, and get() adds no caching or
     * checks.
     */
    public static class DxzFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dxz create() {
            return new dya();
        }
    }

    public static class GllFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gll create() {
            return new glm();
        }
    }

    public static class YwFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public yw create() {
            return new yx();
        }
    }

    public static class GovFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gov create() {
            return new gow();
        }
    }

    public static class DjrFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public djr create() {
            return new djs();
        }
    }

    public static class GknFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gkn create() {
            return new gko();
        }
    }

    public static class GreFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gre create() {
            return new grf();
        }
    }

    public static class EcpFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ecp create() {
            return new ecq();
        }
    }

    public static class ZmFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public zm create() {
            return new zn();
        }
    }

    public static class TrFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public tr create() {
            return new ts();
        }
    }

    public static class GqaFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gqa create() {
            return new gqb();
        }
    }

    public static class IhhFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ihh create() {
            return new ihi();
        }
    }

    public static class TjFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public tj create() {
            return new tk();
        }
    }

    public static class GpsFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gps create() {
            return new gpt();
        }
    }

    public static class GkzFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gkz create() {
            return new gla();
        }
    }

    public static class GphFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gph create() {
            return new gpi();
        }
    }

    /**
     * Unlike its neighbours, create() uses the diamond form, so the compiler infers the type
     * arguments of the constructed class from the declared return type.
     */
    public static class ActionTextFactory3 implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public euz create() {
            return new eva<>();
        }
    }

    public static class GnzFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnz create() {
            return new goa();
        }
    }

    public static class GpwFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gpw create() {
            return new gpx();
        }
    }

    public static class CsgFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public csg create() {
            return new csh();
        }
    }

    public static class EuxFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public eux create() {
            return new euy();
        }
    }

    public static class GkxFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gkx create() {
            return new gky();
        }
    }

    public static class GrnFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public grn create() {
            return new gro();
        }
    }

    public static class DylFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dyl create() {
            return new dym();
        }
    }

    public static class GpnFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gpn create() {
            return new gpo();
        }
    }

    public static class YuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public yu create() {
            return new yv();
        }
    }

    public static class GozFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public goz create() {
            return new gpa();
        }
    }

    public static class DjxFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public djx create() {
            return new djy();
        }
    }

    public static class EusFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public eus create() {
            return new eut();
        }
    }

    public static class GnrFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnr create() {
            return new gns();
        }
    }

    public static class GppFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gpp create() {
            return new gpq();
        }
    }

    public static class GjwFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gjw create() {
            return new gjx();
        }
    }

    public static class GpdFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gpd create() {
            return new gpe();
        }
    }

    public static class GdeFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gde create() {
            return new gdf();
        }
    }

    public static class FkfFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public fkf create() {
            return new fkg();
        }
    }

    public static class GruFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gru create() {
            return new grv();
        }
    }

    public static class CskFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public csk create() {
            return new csl();
        }
    }

    public static class DjpFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public djp create() {
            return new djq();
        }
    }

    public static class CqbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public cqb create() {
            return new cqc();
        }
    }

    public static class GqkFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gqk create() {
            return new gql();
        }
    }

    public static class GnbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnb create() {
            return new gnc();
        }
    }

    public static class GjyFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gjy create() {
            return new gjz();
        }
    }

    public static class ZuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public zu create() {
            return new zv();
        }
    }

    public static class DzfFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dzf create() {
            return new dzg();
        }
    }

    public static class EtmFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public etm create() {
            return new etn();
        }
    }

    public static class GobFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gob create() {
            return new goc();
        }
    }

    public static class FuuFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public fuu create() {
            return new fuv();
        }
    }

    public static class DilFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dil create() {
            return new dim();
        }
    }

    public static class GqyFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gqy create() {
            return new gqz();
        }
    }

    public static class GmpFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gmp create() {
            return new gmq();
        }
    }

    public static class GopFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gop create() {
            return new goq();
        }
    }

    public static class ZkFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public zk create() {
            return new zl();
        }
    }

    public static class GqeFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gqe create() {
            return new gqf();
        }
    }

    public static class IdnFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public idn create() {
            return new ido();
        }
    }

    public static class GldFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gld create() {
            return new gle();
        }
    }

    public static class QiFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public qi create() {
            return new qj();
        }
    }

    public static class FmcFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public fmc create() {
            return new fmd();
        }
    }

    public static class GmrFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gmr create() {
            return new gms();
        }
    }

    public static class GkrFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gkr create() {
            return new gks();
        }
    }

    public static class GnhFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnh create() {
            return new gni();
        }
    }

    public static class ZiFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public zi create() {
            return new zj();
        }
    }

    public static class GnxFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnx create() {
            return new gny();
        }
    }

    public static class GodFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public god create() {
            return new goe();
        }
    }

    public static class GnnFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnn create() {
            return new gno();
        }
    }

    public static class GmvFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gmv create() {
            return new gmw();
        }
    }

    public static class YqFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public yq create() {
            return new yr();
        }
    }

    public static class DinFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public din create() {
            return new dio();
        }
    }

    public static class GrhFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public grh create() {
            return new gri();
        }
    }

    public static class GmbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gmb create() {
            return new gmc();
        }
    }

    public static class EumFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public eum create() {
            return new eun();
        }
    }

    public static class GljFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public glj create() {
            return new glk();
        }
    }

    public static class GqgFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gqg create() {
            return new gqh();
        }
    }

    public static class GlhFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public glh create() {
            return new gli();
        }
    }

    public static class ZqFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public zq create() {
            return new zr();
        }
    }

    public static class DiaFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dia create() {
            return new dib();
        }
    }

    public static class GlpFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public glp create() {
            return new glq();
        }
    }

    public static class ToFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public to create() {
            return new tp();
        }
    }

    public static class CsmFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public csm create() {
            return new csn();
        }
    }

    public static class FlxFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public flx create() {
            return new fly();
        }
    }

    public static class GotFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public got create() {
            return new gou();
        }
    }

    public static class GnjFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnj create() {
            return new gnk();
        }
    }

    public static class HalFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public hal create() {
            return new ham();
        }
    }

    public static class GltFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public glt create() {
            return new glu();
        }
    }

    public static class GmdFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gmd create() {
            return new gme();
        }
    }

    public static class GkkFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gkk create() {
            return new gkl();
        }
    }

    public static class FomFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public fom create() {
            return new fon();
        }
    }

    public static class YmFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public ym create() {
            return new yn();
        }
    }

    public static class GnfFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gnf create() {
            return new gng();
        }
    }

    public static class GlbFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public glb create() {
            return new glc();
        }
    }

    public static class GqiFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gqi create() {
            return new gqj();
        }
    }

    public static class DipFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dip create() {
            return new diq();
        }
    }

    public static class GlxFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public glx create() {
            return new gly();
        }
    }

    public static class CsqFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public csq create() {
            return new csr();
        }
    }

    public static class GmlFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public gml create() {
            return new gmm();
        }
    }

    public static class DihFactory implements ServiceFactory2 {
        @Override
        public Object get() {
            return create();
        }

        public dih create() {
            return new dii();
        }
    }
}
