package com.alibaba.lightapp.runtime;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.biz.Calendar;
import com.alibaba.lightapp.runtime.plugin.biz.Intent;
import com.alibaba.lightapp.runtime.plugin.biz.InternalRedPacket;
import com.alibaba.lightapp.runtime.plugin.biz.Iot;
import com.alibaba.lightapp.runtime.plugin.device.Base;
import com.alibaba.lightapp.runtime.plugin.device.Geolocation;
import com.alibaba.lightapp.runtime.plugin.internal.RuntimeCache;
import com.alibaba.lightapp.runtime.plugin.internal.Schema;
import com.alibaba.lightapp.runtime.plugin.internal.Security;
import com.alibaba.lightapp.runtime.plugin.internal.facerecognition2.FaceRecognitionSelector;
import com.alibaba.lightapp.runtime.plugin.media.VoiceRecorder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginRegistry {

    /**
     * Module name to plugin class. Keys are the dotted names used in init, such as "device.audio".
     */
    private Map<String, Class<? extends Plugin>> mPluginClassMap = new HashMap<>();
    /**
     * Maps a plugin class name to the method names listed for it. Unlike the other maps it is a
     * ConcurrentHashMap, and it is filled by the three-argument register or by the extension
     * merge.
     */
    private Map<String, String[]> mPluginAvailableMethodMap = new ConcurrentHashMap<String, String[]>();
    /**
     * Holds instances that were handed in directly. Modules registered by class alone have no
     * entry here, so lookupInstance returns null for them.
     */
    private Map<String, Plugin> mPluginInstanceMap = new HashMap<>();
    /**
     * Filled lazily by getMappings. It stays empty until that method is first called.
     */
    private JSONObject mCachedModuleMap = new JSONObject();

    /**
     * Package-private. The registry is fully populated in the constructor, including any extension
     * merge, so lookups are valid as soon as it exists.
     */
    PluginRegistry() {
        init();
    }

    /**
     * Returns null for an unknown name, or for a module whose class failed to load.
     */
    public Class<? extends Plugin> lookupClass(String name) {
        return mPluginClassMap.get(name);
    }

    /**
     * Returns null unless an instance was registered for this name through register(Plugin,
     * String).
     */
    public Plugin lookupInstance(String name) {
        return mPluginInstanceMap.get(name);
    }

    /**
     * Builds the module-to-action-names JSON on the first call and returns the same cached object
     * afterwards. The cache is rebuilt only while it is empty. Later register or unregister calls
     * are not reflected once it holds any module. A module whose reflection throws is skipped and
     * logged, so one bad class does not drop the others.
     */
    public JSONObject getMappings() {
        if (mCachedModuleMap.length() == 0) {
            for (String module : mPluginClassMap.keySet()) {
                try {
                    Class<? extends Plugin> clz = mPluginClassMap.get(module);
                    JSONArray list = new JSONArray();
                    // getDeclaredMethods sees only methods declared on this class. Annotated
                    // actions inherited from a superclass are not listed.
                    Method[] declaredMethods = clz.getDeclaredMethods();
                    for (Method method : declaredMethods) {
                        if (method.isAnnotationPresent(PluginAction.class)) {
                            // Only methods carrying @PluginAction are exposed as action names.
                            // Overloads with the same name appear once per declaration.
                            list.put(method.getName());
                        }
                    }
                    mCachedModuleMap.put(module, list);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return mCachedModuleMap;
    }

    /**
     * Registers every built-in module under its name and then applies the extension merge. Where a
     * name is used twice, the last call wins.
     */
    private void init() {

        // init plugin class map

        // Device API
        register("com.alibaba.lightapp.runtime.plugin.device.Accelerometer", "device.accelerometer");
        register(Base.class, "device.base");
        register("com.alibaba.lightapp.runtime.plugin.device.Launcher", "device.launcher");
        register("com.alibaba.lightapp.runtime.plugin.device.Connection", "device.connection");
        register(Geolocation.class, "device.geolocation");
        register("com.alibaba.lightapp.runtime.plugin.device.Network", "device.network");
        register("com.alibaba.lightapp.runtime.plugin.device.Notification", "device.notification");
        // Both branches register under "device.audio". Only one audio implementation is ever
        // present, and the flag is read once, at construction.
        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_plugin_audio_1", true)) {
            register("com.alibaba.lightapp.runtime.plugin.device.Audio", "device.audio");
        } else {
            register("com.alibaba.lightapp.runtime.plugin.device.OldAudio", "device.audio");
        }
        register("com.alibaba.lightapp.runtime.plugin.device.Nfc", "device.nfc");
        register("com.alibaba.lightapp.runtime.plugin.device.Screenshot", "device.screenshot");
        register("com.alibaba.lightapp.runtime.plugin.device.Screen", "device.screen");

        // UI API
        register("com.alibaba.lightapp.runtime.plugin.ui.Input", "ui.input");
        register("com.alibaba.lightapp.runtime.plugin.ui.PullToRefresh", "ui.pullToRefresh");
        register("com.alibaba.lightapp.runtime.plugin.ui.Nav", "ui.nav");
        register("com.alibaba.lightapp.runtime.plugin.ui.Drawer", "ui.drawer");
        register("com.alibaba.lightapp.runtime.plugin.ui.Tab", "ui.tab");
        register("com.alibaba.lightapp.runtime.plugin.ui.AppLink", "ui.appLink");
        register("com.alibaba.lightapp.runtime.plugin.ui.WebViewBounce", "ui.webViewBounce");

        register("com.alibaba.lightapp.runtime.plugin.util.LocalStorage", "util.localStorage");
        register("com.alibaba.lightapp.runtime.plugin.util.DomainStorage", "util.domainStorage");
        register("com.alibaba.lightapp.runtime.plugin.util.ZipFiles", "util.zipFiles");
        register("com.alibaba.lightapp.runtime.plugin.util.UploadFile", "util.uploadFile");
        register("com.alibaba.lightapp.runtime.plugin.RuntimePermission", "runtime.permission");
        register("com.alibaba.lightapp.runtime.plugin.AuthorizeCookie", "runtime.authorizeCookie");

        // Biz API
        register("com.alibaba.lightapp.runtime.plugin.biz.Chat", "biz.chat");
        register("com.alibaba.lightapp.runtime.plugin.biz.Contact", "biz.contact");
        register("com.alibaba.lightapp.runtime.plugin.biz.CustomContact", "biz.customContact");
        register("com.alibaba.lightapp.runtime.plugin.biz.Ding", "biz.ding");
        register("com.alibaba.lightapp.runtime.plugin.biz.Schedule", "biz.schedule");
        register("com.alibaba.lightapp.runtime.plugin.biz.Navigation", "biz.navigation");
        register("com.alibaba.lightapp.runtime.plugin.biz.Telephone", "biz.telephone");
        register("com.alibaba.lightapp.runtime.plugin.biz.User", "biz.user");
        register("com.alibaba.lightapp.runtime.plugin.biz.Util", "biz.util");
        register("com.alibaba.lightapp.runtime.plugin.biz.Media", "biz.media");
        register("com.alibaba.lightapp.runtime.plugin.biz.Map", "biz.map");
        register("com.alibaba.lightapp.runtime.plugin.biz.CSpace", "biz.cspace");
        register("com.alibaba.lightapp.runtime.plugin.biz.Wiki", "biz.wiki");
        register("com.alibaba.lightapp.runtime.plugin.biz.Sports", "biz.sports");
        register("com.alibaba.lightapp.runtime.plugin.biz.ClipboardData", "biz.clipboardData");
        register(Intent.class, "biz.intent");
        register("com.alibaba.lightapp.runtime.plugin.biz.Alipay", "biz.alipay");
        register("com.alibaba.lightapp.runtime.plugin.biz.UIC", "biz.uic");
        register("com.alibaba.lightapp.runtime.plugin.biz.RedEnvelop", "biz.redenvelop");
        // Several classes share a simple name across packages. The fully qualified name picks the
        // internal.* variant, while the imported one serves the biz.* module.
        register("com.alibaba.lightapp.runtime.plugin.internal.RedEnvelop", "internal.redenvelop");
        register("com.alibaba.lightapp.runtime.plugin.biz.MicroApp", "biz.microApp");
        register("com.alibaba.lightapp.runtime.plugin.biz.Mybank", "biz.mybank");
        register("com.alibaba.lightapp.runtime.plugin.biz.Notify", "biz.notify");
        register("com.alibaba.lightapp.runtime.plugin.biz.Verify", "biz.verify");
        register("com.alibaba.lightapp.runtime.plugin.biz.Auth", "biz.auth");
        register(Calendar.class, "biz.calendar");
        register("com.alibaba.lightapp.runtime.plugin.internal.Alpha", "internal.alpha");
        register("com.alibaba.lightapp.runtime.plugin.biz.FaceBox", "biz.faceBox");
        register("com.alibaba.lightapp.runtime.plugin.biz.Live", "biz.live");
        register("com.alibaba.lightapp.runtime.plugin.internal.Live", "internal.live");
        register("com.alibaba.lightapp.runtime.plugin.biz.Store", "biz.store");
        register("com.alibaba.lightapp.runtime.plugin.biz.Preload", "biz.preload");
        register("com.alibaba.lightapp.runtime.plugin.util.Hpm", "util.hpm");
        register("com.alibaba.lightapp.runtime.plugin.biz.ATMBle", "biz.ATMBle");
        register("com.alibaba.lightapp.runtime.plugin.internal.ShortCut", "internal.shortcut");
        register("com.alibaba.lightapp.runtime.plugin.internal.Lwp", "internal.lwp");
        register("com.alibaba.lightapp.runtime.plugin.internal.MicroApp", "internal.microapp");
        register("com.alibaba.lightapp.runtime.plugin.internal.UserApi", "internal.user");
        register("com.alibaba.lightapp.runtime.plugin.internal.Request", "internal.request");
        register("com.alibaba.lightapp.runtime.plugin.internal.PhoneContact", "internal.phoneContact");
        register("com.alibaba.lightapp.runtime.plugin.internal.Util", "internal.util");
        register("com.alibaba.lightapp.runtime.plugin.internal.LogApi", "internal.log");
        register("com.alibaba.lightapp.runtime.plugin.internal.Hpm", "internal.hpm");
        register("com.alibaba.lightapp.runtime.plugin.internal.PageLink", "internal.pageLink");
        register("com.alibaba.lightapp.runtime.plugin.internal.Notify", "internal.notify");
        register("com.alibaba.lightapp.runtime.plugin.internal.Guide", "internal.guide");
        register("com.alibaba.lightapp.runtime.plugin.internal.CustomerService", "internal.customerService");
        register("com.alibaba.lightapp.runtime.plugin.internal.Performance", "internal.performance");
        register("com.alibaba.lightapp.runtime.plugin.internal.Contact", "internal.contact");
        register("com.alibaba.lightapp.runtime.plugin.internal.CreateOrg", "internal.createOrg");
        register("com.alibaba.lightapp.runtime.plugin.internal.Host", "internal.host");
        register(Schema.class, "internal.schema");
        register("com.alibaba.lightapp.runtime.plugin.internal.Beacon", "internal.beacon");
        register("com.alibaba.lightapp.runtime.plugin.internal.Attend", "internal.attend");
        register("com.alibaba.lightapp.runtime.plugin.internal.Certify", "internal.certify");
        register("com.alibaba.lightapp.runtime.plugin.internal.Channel", "internal.channel");
        register("com.alibaba.lightapp.runtime.plugin.monitor.RuntimeMonitor", "runtime.monitor");
        register("com.alibaba.lightapp.runtime.plugin.runtime.RuntimeInfo", "runtime.info");
        register("com.alibaba.lightapp.runtime.plugin.biz.Data", "biz.data");
        register("com.alibaba.lightapp.runtime.plugin.biz.InternalChat", "internal.chat");
        register("com.alibaba.lightapp.runtime.plugin.internal.Health", "internal.health");
        register("com.alibaba.lightapp.runtime.plugin.internal.ATMBle", "internal.ATMBle");
        register("com.alibaba.lightapp.runtime.plugin.internal.Ding", "internal.ding");
        register("com.alibaba.lightapp.runtime.plugin.internal.DingCard", "internal.dingCard");
        register("com.alibaba.lightapp.runtime.plugin.internal.MiniMapping", "internal.miniMapping");
        register(FaceRecognitionSelector.class, "internal.facialRecognition");
        register("com.alibaba.lightapp.runtime.plugin.internal.Search", "internal.search");
        register("com.alibaba.lightapp.runtime.plugin.internal.CSpace", "internal.cspace");
        register(InternalRedPacket.class, "internal.redpacket");
        register("com.alibaba.lightapp.runtime.plugin.internal.Auth", "internal.auth");
        register(Security.class, "internal.security");
        register(RuntimeCache.class, "internal.cache");
        register("com.alibaba.lightapp.runtime.plugin.internal.Permission", "internal.permission");
        register("com.alibaba.lightapp.runtime.plugin.internal.Circle", "internal.circle");
        register("com.alibaba.lightapp.runtime.plugin.internal.Bizcard", "internal.bizcard");
        register("com.alibaba.lightapp.runtime.plugin.internal.ClipboardData", "internal.clipboardData");
        register("com.alibaba.lightapp.runtime.plugin.internal.Sqlite", "internal.sqlite");
        register("com.alibaba.lightapp.runtime.plugin.internal.IMShortcut", "internal.imshortcut");
        register("com.alibaba.lightapp.runtime.plugin.service.GooglePlayServicePlugin", "internal.googlePlayService");
        register("com.alibaba.lightapp.runtime.plugin.channel.ChannelPermission", "channel.permission");
        register("com.alibaba.lightapp.runtime.plugin.channel.Open", "channel.open");
        register("com.alibaba.lightapp.runtime.plugin.biz.OA", "biz.oa");
        register("com.alibaba.lightapp.runtime.plugin.service.Request", "service.request");
        register("com.alibaba.lightapp.runtime.plugin.biz.Zoloz", "biz.zoloz");
        register("com.alibaba.lightapp.runtime.plugin.net.VPN", "net.vpn");
        register("com.alibaba.lightapp.runtime.plugin.retail.Chat", "retail.chat");
        register("com.alibaba.lightapp.runtime.plugin.retail.Telephone", "retail.telephone");
        register("com.alibaba.lightapp.runtime.plugin.alipay.VerifyIdentity", "alipay.verifyidentity");
        register("com.alibaba.lightapp.runtime.plugin.internal.RequestMoney", "internal.requestmoney");
        register("com.alibaba.lightapp.runtime.plugin.internal.Task", "internal.task");
        register("com.alibaba.lightapp.runtime.plugin.internal.Calendar", "internal.calendar");
        register("com.alibaba.lightapp.runtime.plugin.biz.CalendarSetting", "biz.dtcalendar");
        register("com.alibaba.lightapp.runtime.plugin.ui.InputPanel", "internal.inputPanel");
        register("com.alibaba.lightapp.runtime.plugin.internal.BleEngine", "internal.bleengine");
        register("com.alibaba.lightapp.runtime.plugin.internal.BleBusiness", "internal.blebusiness");
        register("com.alibaba.lightapp.runtime.plugin.internal.TeleVideo", "internal.teleVideo");
        register("com.alibaba.lightapp.runtime.plugin.internal.Conference", "internal.conference");
        register("com.alibaba.lightapp.runtime.plugin.internal.TeleConf", "biz.conference");
        register(Iot.class, "biz.iot");
        register("com.alibaba.lightapp.runtime.plugin.internal.Coap", "internal.coap");
        register("com.alibaba.lightapp.runtime.plugin.internal.MiniApp", "internal.miniapp");
        register("com.alibaba.lightapp.runtime.plugin.internal.InteractiveCard", "internal.interactiveCard");
        register("com.alibaba.lightapp.runtime.plugin.internal.Diagnostic", "internal.diagnostic");
        register("com.alibaba.lightapp.runtime.plugin.internal.WxSdk", "internal.wxsdk");
        register("com.alibaba.lightapp.runtime.plugin.internal.Focus", "internal.focus");
        register("com.alibaba.lightapp.runtime.plugin.biz.Realm", "biz.realm");
        register("com.alibaba.lightapp.runtime.plugin.internal.Realm", "internal.realm");
        register("com.alibaba.lightapp.runtime.plugin.exclusive.Sdk", "exclusive.sdk");
        register("com.alibaba.lightapp.runtime.plugin.biz.ShortCutUtil", "biz.shortCut");
        register("com.alibaba.lightapp.runtime.plugin.internal.GroupApp", "internal.groupapp");
        register("com.alibaba.lightapp.runtime.plugin.internal.GroupBill", "internal.groupbill");
        register("com.alibaba.lightapp.runtime.plugin.biz.Pbp", "biz.pbp");
        register("com.alibaba.lightapp.runtime.plugin.internal.AI", "internal.ai");
        register(VoiceRecorder.class, "media.voiceRecorder");
        register("com.alibaba.lightapp.runtime.plugin.internal.StudyRoom", "internal.studyroom");
        register("com.alibaba.lightapp.runtime.plugin.internal.BackgroundAudio", "internal.backgroundAudio");
        register("com.alibaba.lightapp.runtime.plugin.media.OralEvaluation", "media.oralEvaluation");
        register("com.alibaba.lightapp.runtime.plugin.internal.BleBridgeExtension","internal.bleBridgeExtension");

        // Extension plugins are merged only after every built-in is in place, so an extension
        // using an existing module name replaces the built-in class. When clear-inside mode is on,
        // the built-ins are removed first and only extension entries remain. The catch logs the
        // error and keeps whatever state the maps reached. If it fires after the clear, the
        // registry stays without built-ins.
        if (SwitchManager.isFeatureOpen("ra_6012x_jsapi_ext_android")) {
            try {
                if (PluginExtensionManager.isClearInsideMode()) {
                    mPluginClassMap.clear();
                    mPluginAvailableMethodMap.clear();
                    RuntimeTrace.trace("JsApi", "", "PluginRegistry", "clear all inside plugins");
                }

                // Null or empty extension maps are skipped, so without extensions the built-in set
                // is kept as is, unless clear-inside mode has already emptied it.
                if (PluginExtensionManager.sPluginClassMap != null && PluginExtensionManager.sPluginClassMap.size() > 0) {
                    mPluginClassMap.putAll(PluginExtensionManager.sPluginClassMap);
                    RuntimeTrace.trace("JsApi", "", "PluginRegistry", "add plugin by PluginExtensionManager size:" + PluginExtensionManager.sPluginClassMap.size());
                }
                if (PluginExtensionManager.sPluginAvailableMethodMap != null && PluginExtensionManager.sPluginAvailableMethodMap.size() > 0) {
                    mPluginAvailableMethodMap.putAll(PluginExtensionManager.sPluginAvailableMethodMap);
                    RuntimeTrace.trace("JsApi", "", "PluginRegistry", "add plugin availableMethod by PluginExtensionManager size:" + PluginExtensionManager.sPluginAvailableMethodMap.size());
                }
            } catch (Exception e) {
                RuntimeTrace.trace("JsApi", "", "PluginRegistry", "ext eror:"+e.getMessage());
            }
        }

    }

    /**
     * A later registration under the same module name replaces the earlier class, so the order of
     * calls in init decides which class wins.
     */
    public void register(Class<? extends Plugin> pluginClass, String name) {
        mPluginClassMap.put(name, pluginClass);
    }

    /**
     * Loads the class by name so the module is registered only if the class exists at runtime. A
     * ClassNotFoundException is printed and swallowed, leaving the module absent. The cast is
     * unchecked, so nothing here verifies the class extends Plugin.
     */
    private void register(String pluginClass, String moduleName) {
        try {
            Class<?> clz = Class.forName(pluginClass);
            register((Class<? extends Plugin>) clz, moduleName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides registering the class under moduleName, stores availableMethodNames keyed by the
     * class name string. That is the key isPluginMethodDisable looks up. A null array registers
     * the class without an entry. Any exception, including a missing class, is traced and not
     * rethrown, so the module stays unregistered.
     */
    private void register(String pluginClass, String moduleName, String[] availableMethodNames) {
        try {
            Class<?> clz = Class.forName(pluginClass);
            register((Class<? extends Plugin>) clz, moduleName);
            if (availableMethodNames != null) {
                mPluginAvailableMethodMap.put(pluginClass, availableMethodNames);
            }
            RuntimeTrace.trace("JsApi", "", "PluginRegistry", "register with availableMethodNames:" + pluginClass + " " + moduleName + " " + (availableMethodNames != null ? Arrays.toString(availableMethodNames) : "null"));
        } catch (Exception e) {
            RuntimeTrace.trace("JsApi", "", "PluginRegistry", "register with availableMethodNames error:" + pluginClass + " " + moduleName + " " + (availableMethodNames != null ? Arrays.toString(availableMethodNames) : "null err:" + e.getMessage()));
        }

    }

    /**
     * Stores the given instance and also its runtime class under the same module name, so both
     * lookupInstance and lookupClass resolve it. A null instance is ignored. Reusing a name
     * replaces the earlier instance and class.
     */
    public void register(Plugin pluginInstance, String moduleName) {
        if (pluginInstance != null) {
            mPluginInstanceMap.put(moduleName, pluginInstance);
            register(pluginInstance.getClass(), moduleName);
        }
    }

    /**
     * Removes both the instance and the class for the module. The available-method entry, keyed by
     * class name, and any cached getMappings output are left unchanged. Empty or null names are
     * ignored.
     */
    public void unregister(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            mPluginInstanceMap.remove(moduleName);
            mPluginClassMap.remove(moduleName);
        }
    }

    /**
     * Returns true only when methodName appears in the array stored under pluginClass. The key is
     * the class name, not the module name. Empty arguments, a class with no entry, or an empty
     * array all give false.
     */
    public boolean isPluginMethodDisable(String pluginClass, String methodName) {
        boolean result = false;

        if (TextUtils.isEmpty(pluginClass) || TextUtils.isEmpty(methodName)) {
            return result;
        }

        if (mPluginAvailableMethodMap != null) {
            String[] availableArray = mPluginAvailableMethodMap.get(pluginClass);
            if (availableArray != null && availableArray.length > 0) {
                for (String method : availableArray) {
                    if (methodName.equals(method)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
