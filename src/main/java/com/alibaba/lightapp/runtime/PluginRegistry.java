/*
 * Maps the module names that page scripts call, such as "device.audio", to the Plugin classes that
 * serve them, to optional ready-made Plugin instances, and to per-class arrays of method names.
 * Construction runs init, which fills the class map from a fixed list. A few entries are loaded by
 * class name, one class is picked by a feature flag, and, when a switch is on, entries from
 * PluginExtensionManager's static maps are merged in or replace the list. Callers then resolve
 * modules through lookupClass and lookupInstance. getMappings builds and caches a JSON description
 * of every module's annotated methods, and isPluginMethodDisable looks a method name up in the
 * per-class arrays.
 */
package com.alibaba.lightapp.runtime;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.AuthorizeCookie;
import com.alibaba.lightapp.runtime.plugin.alipay.VerifyIdentity;
import com.alibaba.lightapp.runtime.plugin.biz.ATMBle;
import com.alibaba.lightapp.runtime.plugin.biz.Alipay;
import com.alibaba.lightapp.runtime.plugin.biz.Auth;
import com.alibaba.lightapp.runtime.plugin.biz.Calendar;
import com.alibaba.lightapp.runtime.plugin.biz.CalendarSetting;
import com.alibaba.lightapp.runtime.plugin.biz.ClipboardData;
import com.alibaba.lightapp.runtime.plugin.biz.Data;
import com.alibaba.lightapp.runtime.plugin.biz.FaceBox;
import com.alibaba.lightapp.runtime.plugin.biz.Intent;
import com.alibaba.lightapp.runtime.plugin.biz.InternalChat;
import com.alibaba.lightapp.runtime.plugin.biz.InternalRedPacket;
import com.alibaba.lightapp.runtime.plugin.biz.Iot;
import com.alibaba.lightapp.runtime.plugin.biz.Live;
import com.alibaba.lightapp.runtime.plugin.biz.MicroApp;
import com.alibaba.lightapp.runtime.plugin.biz.Mybank;
import com.alibaba.lightapp.runtime.plugin.biz.Notify;
import com.alibaba.lightapp.runtime.plugin.biz.OA;
import com.alibaba.lightapp.runtime.plugin.biz.Pbp;
import com.alibaba.lightapp.runtime.plugin.biz.Preload;
import com.alibaba.lightapp.runtime.plugin.biz.Realm;
import com.alibaba.lightapp.runtime.plugin.biz.RedEnvelop;
import com.alibaba.lightapp.runtime.plugin.biz.ShortCutUtil;
import com.alibaba.lightapp.runtime.plugin.biz.Store;
import com.alibaba.lightapp.runtime.plugin.biz.UIC;
import com.alibaba.lightapp.runtime.plugin.biz.Verify;
import com.alibaba.lightapp.runtime.plugin.biz.Zoloz;
import com.alibaba.lightapp.runtime.plugin.channel.ChannelPermission;
import com.alibaba.lightapp.runtime.plugin.channel.Open;
import com.alibaba.lightapp.runtime.plugin.device.Accelerometer;
import com.alibaba.lightapp.runtime.plugin.device.Audio;
import com.alibaba.lightapp.runtime.plugin.device.Base;
import com.alibaba.lightapp.runtime.plugin.device.Connection;
import com.alibaba.lightapp.runtime.plugin.device.Geolocation;
import com.alibaba.lightapp.runtime.plugin.device.Launcher;
import com.alibaba.lightapp.runtime.plugin.device.Network;
import com.alibaba.lightapp.runtime.plugin.device.Nfc;
import com.alibaba.lightapp.runtime.plugin.device.Notification;
import com.alibaba.lightapp.runtime.plugin.device.OldAudio;
import com.alibaba.lightapp.runtime.plugin.device.Screen;
import com.alibaba.lightapp.runtime.plugin.device.Screenshot;
import com.alibaba.lightapp.runtime.plugin.exclusive.Sdk;
import com.alibaba.lightapp.runtime.plugin.internal.AI;
import com.alibaba.lightapp.runtime.plugin.internal.Alpha;
import com.alibaba.lightapp.runtime.plugin.internal.Attend;
import com.alibaba.lightapp.runtime.plugin.internal.BackgroundAudio;
import com.alibaba.lightapp.runtime.plugin.internal.Beacon;
import com.alibaba.lightapp.runtime.plugin.internal.Bizcard;
import com.alibaba.lightapp.runtime.plugin.internal.BleBridgeExtension;
import com.alibaba.lightapp.runtime.plugin.internal.BleBusiness;
import com.alibaba.lightapp.runtime.plugin.internal.BleEngine;
import com.alibaba.lightapp.runtime.plugin.internal.CSpace;
import com.alibaba.lightapp.runtime.plugin.internal.Certify;
import com.alibaba.lightapp.runtime.plugin.internal.Channel;
import com.alibaba.lightapp.runtime.plugin.internal.Circle;
import com.alibaba.lightapp.runtime.plugin.internal.Coap;
import com.alibaba.lightapp.runtime.plugin.internal.Conference;
import com.alibaba.lightapp.runtime.plugin.internal.Contact;
import com.alibaba.lightapp.runtime.plugin.internal.CreateOrg;
import com.alibaba.lightapp.runtime.plugin.internal.CustomerService;
import com.alibaba.lightapp.runtime.plugin.internal.Diagnostic;
import com.alibaba.lightapp.runtime.plugin.internal.Ding;
import com.alibaba.lightapp.runtime.plugin.internal.DingCard;
import com.alibaba.lightapp.runtime.plugin.internal.Focus;
import com.alibaba.lightapp.runtime.plugin.internal.GroupApp;
import com.alibaba.lightapp.runtime.plugin.internal.GroupBill;
import com.alibaba.lightapp.runtime.plugin.internal.Guide;
import com.alibaba.lightapp.runtime.plugin.internal.Health;
import com.alibaba.lightapp.runtime.plugin.internal.Host;
import com.alibaba.lightapp.runtime.plugin.internal.IMShortcut;
import com.alibaba.lightapp.runtime.plugin.internal.InteractiveCard;
import com.alibaba.lightapp.runtime.plugin.internal.LogApi;
import com.alibaba.lightapp.runtime.plugin.internal.Lwp;
import com.alibaba.lightapp.runtime.plugin.internal.MiniApp;
import com.alibaba.lightapp.runtime.plugin.internal.MiniMapping;
import com.alibaba.lightapp.runtime.plugin.internal.PageLink;
import com.alibaba.lightapp.runtime.plugin.internal.Performance;
import com.alibaba.lightapp.runtime.plugin.internal.Permission;
import com.alibaba.lightapp.runtime.plugin.internal.PhoneContact;
import com.alibaba.lightapp.runtime.plugin.internal.Request;
import com.alibaba.lightapp.runtime.plugin.internal.RequestMoney;
import com.alibaba.lightapp.runtime.plugin.internal.RuntimeCache;
import com.alibaba.lightapp.runtime.plugin.internal.Schema;
import com.alibaba.lightapp.runtime.plugin.internal.Search;
import com.alibaba.lightapp.runtime.plugin.internal.Security;
import com.alibaba.lightapp.runtime.plugin.internal.ShortCut;
import com.alibaba.lightapp.runtime.plugin.internal.Sqlite;
import com.alibaba.lightapp.runtime.plugin.internal.StudyRoom;
import com.alibaba.lightapp.runtime.plugin.internal.Task;
import com.alibaba.lightapp.runtime.plugin.internal.TeleConf;
import com.alibaba.lightapp.runtime.plugin.internal.TeleVideo;
import com.alibaba.lightapp.runtime.plugin.internal.UserApi;
import com.alibaba.lightapp.runtime.plugin.internal.Util;
import com.alibaba.lightapp.runtime.plugin.internal.WxSdk;
import com.alibaba.lightapp.runtime.plugin.internal.facerecognition2.FaceRecognitionSelector;
import com.alibaba.lightapp.runtime.plugin.media.OralEvaluation;
import com.alibaba.lightapp.runtime.plugin.media.VoiceRecorder;
import com.alibaba.lightapp.runtime.plugin.monitor.RuntimeMonitor;
import com.alibaba.lightapp.runtime.plugin.net.VPN;
import com.alibaba.lightapp.runtime.plugin.retail.Chat;
import com.alibaba.lightapp.runtime.plugin.retail.Telephone;
import com.alibaba.lightapp.runtime.plugin.runtime.RuntimeInfo;
import com.alibaba.lightapp.runtime.plugin.service.GooglePlayServicePlugin;
import com.alibaba.lightapp.runtime.plugin.ui.AppLink;
import com.alibaba.lightapp.runtime.plugin.ui.Drawer;
import com.alibaba.lightapp.runtime.plugin.ui.Input;
import com.alibaba.lightapp.runtime.plugin.ui.InputPanel;
import com.alibaba.lightapp.runtime.plugin.ui.Nav;
import com.alibaba.lightapp.runtime.plugin.ui.PullToRefresh;
import com.alibaba.lightapp.runtime.plugin.ui.Tab;
import com.alibaba.lightapp.runtime.plugin.ui.WebViewBounce;
import com.alibaba.lightapp.runtime.plugin.util.DomainStorage;
import com.alibaba.lightapp.runtime.plugin.util.Hpm;
import com.alibaba.lightapp.runtime.plugin.util.LocalStorage;
import com.alibaba.lightapp.runtime.plugin.util.UploadFile;
import com.alibaba.lightapp.runtime.plugin.util.ZipFiles;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the method-name map is a concurrent map; the other two maps and the JSON cache are plain
 * objects with no locking, so registering from several threads at once needs outside
 * synchronization.
 */
public class PluginRegistry {

    /**
     * Module name to plugin class. Keys are unique, so a later registration under the same name
     * silently replaces the earlier class; init relies on this so the extension step can override
     * built-in modules.
     */
    private Map<String, Class<? extends Plugin>> mPluginClassMap = new HashMap<>();
    /**
     * Keyed by fully qualified class name, not by module name, and looked up the same way by
     * isPluginMethodDisable. Being a ConcurrentHashMap, it throws NullPointerException on a null
     * key or value, which is why callers check for null before putting.
     */
    private Map<String, String[]> mPluginAvailableMethodMap = new ConcurrentHashMap<String, String[]>();
    /**
     * Holds only instances given through register(Plugin, String); a module registered by class
     * alone has no entry here, so lookupInstance returns null for it.
     */
    private Map<String, Plugin> mPluginInstanceMap = new HashMap<>();
    /**
     * Filled on the first getMappings call that finds it empty. Later register or unregister calls
     * do not update or clear it, so once it has content it keeps describing the modules present at
     * that first build.
     */
    private JSONObject mCachedModuleMap = new JSONObject();

    /**
     * Package-private, so instances come from inside this package; the feature flag and switch
     * checked in init are read once, here, and not re-read later.
     */
    PluginRegistry() {
        init();
    }

    /**
     * Returns null when no class is registered under the name, including after unregister.
     */
    public Class<? extends Plugin> lookupClass(String name) {
        return mPluginClassMap.get(name);
    }

    /**
     * Returns null unless an instance was registered for this exact module name.
     */
    public Plugin lookupInstance(String name) {
        return mPluginInstanceMap.get(name);
    }

    /**
     * Builds, on demand, a JSON object from each module name to an array of the names of its
     * methods carrying PluginAction. getDeclaredMethods lists only methods declared on the class
     * itself, so annotated methods inherited from a superclass are left out, while annotated
     * non-public methods are included. For example, a class declaring three methods, two of them
     * annotated, yields a two-element array under its module name. The array order follows the
     * reflection result, which Java does not define.
     */
    public JSONObject getMappings() {
        // An empty cache triggers a rebuild, so with an empty class map, or if every module fails,
        // the loop runs again on each call.
        if (mCachedModuleMap.length() == 0) {
            for (String module : mPluginClassMap.keySet()) {
                try {
                    Class<? extends Plugin> clz = mPluginClassMap.get(module);
                    JSONArray list = new JSONArray();
                    // Reflection here can raise an Error, for example when a type in a method
                    // signature cannot be loaded. Catching Throwable means only that module is
                    // left out of the result while the rest are still listed.
                    Method[] declaredMethods = clz.getDeclaredMethods();
                    for (Method method : declaredMethods) {
                        if (method.isAnnotationPresent(PluginAction.class)) {
                            list.put(method.getName());
                        }
                    }
                    // The returned object is the cache itself, not a copy, so a caller who changes
                    // it changes what every later call gets.
                    mCachedModuleMap.put(module, list);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return mCachedModuleMap;
    }

    /**
     * Order matters: each register call overwrites any earlier entry with the same name, and the
     * extension block at the end runs last so it can clear or override everything registered above
     * it.
     */
    private void init() {

        // init plugin class map

        // Device API
        register(Accelerometer.class, "device.accelerometer");
        register(Base.class, "device.base");
        register(Launcher.class, "device.launcher");
        register(Connection.class, "device.connection");
        register(Geolocation.class, "device.geolocation");
        register(Network.class, "device.network");
        register(Notification.class, "device.notification");
        // Both branches bind the same module name, so exactly one of the two audio classes serves
        // "device.audio", chosen once at construction by the flag check.
        if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_plugin_audio_1", true)) {
            register(Audio.class, "device.audio");
        } else {
            register(OldAudio.class, "device.audio");
        }
        register(Nfc.class, "device.nfc");
        register(Screenshot.class, "device.screenshot");
        register(Screen.class, "device.screen");

        // UI API
        register(Input.class, "ui.input");
        register(PullToRefresh.class, "ui.pullToRefresh");
        register(Nav.class, "ui.nav");
        register(Drawer.class, "ui.drawer");
        register(Tab.class, "ui.tab");
        register(AppLink.class, "ui.appLink");
        register(WebViewBounce.class, "ui.webViewBounce");

        // Kept in one list with the UI and biz entries; the grouping comments only sort them for
        // reading and have no effect on lookup.
        register(LocalStorage.class, "util.localStorage");
        register(DomainStorage.class, "util.domainStorage");
        register(ZipFiles.class, "util.zipFiles");
        register(UploadFile.class, "util.uploadFile");
        register(com.alibaba.lightapp.runtime.plugin.RuntimePermission.class, "runtime.permission");
        register(AuthorizeCookie.class, "runtime.authorizeCookie");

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
        // From here on, the entries pass class literals, which must resolve when this class is
        // loaded rather than at call time.
        register(ClipboardData.class, "biz.clipboardData");
        register(Intent.class, "biz.intent");
        register(Alipay.class, "biz.alipay");
        register(UIC.class, "biz.uic");
        register(RedEnvelop.class, "biz.redenvelop");
        // Classes that share a simple name across packages are written fully qualified and given
        // distinct module names, so each one keeps its own entry.
        register(com.alibaba.lightapp.runtime.plugin.internal.RedEnvelop.class, "internal.redenvelop");
        register(MicroApp.class, "biz.microApp");
        register(Mybank.class, "biz.mybank");
        register(Notify.class, "biz.notify");
        register(Verify.class, "biz.verify");
        register(Auth.class, "biz.auth");
        register(Calendar.class, "biz.calendar");
        register(Alpha.class, "internal.alpha");
        register(FaceBox.class, "biz.faceBox");
        register(Live.class, "biz.live");
        register(com.alibaba.lightapp.runtime.plugin.internal.Live.class, "internal.live");
        register(Store.class, "biz.store");
        register(Preload.class, "biz.preload");
        register(Hpm.class, "util.hpm");
        register(ATMBle.class, "biz.ATMBle");
        register(ShortCut.class, "internal.shortcut");
        register(Lwp.class, "internal.lwp");
        register(com.alibaba.lightapp.runtime.plugin.internal.MicroApp.class, "internal.microapp");
        register(UserApi.class, "internal.user");
        register(Request.class, "internal.request");
        register(PhoneContact.class, "internal.phoneContact");
        register(Util.class, "internal.util");
        register(LogApi.class, "internal.log");
        register(com.alibaba.lightapp.runtime.plugin.internal.Hpm.class, "internal.hpm");
        register(PageLink.class, "internal.pageLink");
        register(com.alibaba.lightapp.runtime.plugin.internal.Notify.class, "internal.notify");
        register(Guide.class, "internal.guide");
        register(CustomerService.class, "internal.customerService");
        register(Performance.class, "internal.performance");
        register(Contact.class, "internal.contact");
        register(CreateOrg.class, "internal.createOrg");
        register(Host.class, "internal.host");
        register(Schema.class, "internal.schema");
        register(Beacon.class, "internal.beacon");
        register(Attend.class, "internal.attend");
        register(Certify.class, "internal.certify");
        register(Channel.class, "internal.channel");
        register(RuntimeMonitor.class, "runtime.monitor");
        register(RuntimeInfo.class, "runtime.info");
        register(Data.class, "biz.data");
        register(InternalChat.class, "internal.chat");
        register(Health.class, "internal.health");
        register(com.alibaba.lightapp.runtime.plugin.internal.ATMBle.class, "internal.ATMBle");
        register(Ding.class, "internal.ding");
        register(DingCard.class, "internal.dingCard");
        register(MiniMapping.class, "internal.miniMapping");
        register(FaceRecognitionSelector.class, "internal.facialRecognition");
        register(Search.class, "internal.search");
        register(CSpace.class, "internal.cspace");
        register(InternalRedPacket.class, "internal.redpacket");
        register(com.alibaba.lightapp.runtime.plugin.internal.Auth.class, "internal.auth");
        register(Security.class, "internal.security");
        register(RuntimeCache.class, "internal.cache");
        register(Permission.class, "internal.permission");
        register(Circle.class, "internal.circle");
        register(Bizcard.class, "internal.bizcard");
        register(com.alibaba.lightapp.runtime.plugin.internal.ClipboardData.class, "internal.clipboardData");
        register(Sqlite.class, "internal.sqlite");
        register(IMShortcut.class, "internal.imshortcut");
        register(GooglePlayServicePlugin.class, "internal.googlePlayService");
        register(ChannelPermission.class, "channel.permission");
        register(Open.class, "channel.open");
        register(OA.class, "biz.oa");
        register(com.alibaba.lightapp.runtime.plugin.service.Request.class, "service.request");
        register(Zoloz.class, "biz.zoloz");
        register(VPN.class, "net.vpn");
        register(Chat.class, "retail.chat");
        register(Telephone.class, "retail.telephone");
        register(VerifyIdentity.class, "alipay.verifyidentity");
        register(RequestMoney.class, "internal.requestmoney");
        register(Task.class, "internal.task");
        register(com.alibaba.lightapp.runtime.plugin.internal.Calendar.class, "internal.calendar");
        register(CalendarSetting.class, "biz.dtcalendar");
        register(InputPanel.class, "internal.inputPanel");
        register(BleEngine.class, "internal.bleengine");
        register(BleBusiness.class, "internal.blebusiness");
        register(TeleVideo.class, "internal.teleVideo");
        register(Conference.class, "internal.conference");
        register(TeleConf.class, "biz.conference");
        register(Iot.class, "biz.iot");
        register(Coap.class, "internal.coap");
        register(MiniApp.class, "internal.miniapp");
        register(InteractiveCard.class, "internal.interactiveCard");
        register(Diagnostic.class, "internal.diagnostic");
        register(WxSdk.class, "internal.wxsdk");
        register(Focus.class, "internal.focus");
        register(Realm.class, "biz.realm");
        register(com.alibaba.lightapp.runtime.plugin.internal.Realm.class, "internal.realm");
        register(Sdk.class, "exclusive.sdk");
        register(ShortCutUtil.class, "biz.shortCut");
        register(GroupApp.class, "internal.groupapp");
        register(GroupBill.class, "internal.groupbill");
        register(Pbp.class, "biz.pbp");
        register(AI.class, "internal.ai");
        register(VoiceRecorder.class, "media.voiceRecorder");
        register(StudyRoom.class, "internal.studyroom");
        register(BackgroundAudio.class, "internal.backgroundAudio");
        register(OralEvaluation.class, "media.oralEvaluation");
        register(BleBridgeExtension.class,"internal.bleBridgeExtension");

        // The extension step runs only while this switch is on; with it off, the class map holds
        // exactly the built-in list above.
        if (SwitchManager.isFeatureOpen("ra_6012x_jsapi_ext_android")) {
            try {
                // In clear-inside mode every built-in class entry and method array is dropped, so
                // afterwards only modules supplied by PluginExtensionManager can be resolved. The
                // instance map is untouched, but nothing has been put in it yet during
                // construction.
                if (PluginExtensionManager.isClearInsideMode()) {
                    mPluginClassMap.clear();
                    mPluginAvailableMethodMap.clear();
                    RuntimeTrace.trace("JsApi", "", "PluginRegistry", "clear all inside plugins");
                }

                // Both null and empty maps are skipped. putAll replaces any built-in module that
                // has the same name, so an extension entry wins over the list above.
                if (PluginExtensionManager.sPluginClassMap != null && PluginExtensionManager.sPluginClassMap.size() > 0) {
                    mPluginClassMap.putAll(PluginExtensionManager.sPluginClassMap);
                    RuntimeTrace.trace("JsApi", "", "PluginRegistry", "add plugin by PluginExtensionManager size:" + PluginExtensionManager.sPluginClassMap.size());
                }
                // Copies the extension's per-class method arrays, keyed the same way as
                // mPluginAvailableMethodMap. A null key or value in the source map would make this
                // ConcurrentHashMap throw, which the catch below absorbs.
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
     * Replaces any class already bound to the name but leaves mPluginInstanceMap alone, so an
     * instance registered earlier under the same name is still returned by lookupInstance.
     */
    public void register(Class<? extends Plugin> pluginClass, String name) {
        mPluginClassMap.put(name, pluginClass);
    }

    /**
     * The cast is unchecked, so the loaded class is stored without verifying that it extends
     * Plugin; a mismatch only shows up when the class is later used as a plugin.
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
     * Besides registering the class, records which method names apply to it, keyed by the fully
     * qualified class name. That is the same string isPluginMethodDisable expects as its
     * pluginClass argument.
     */
    private void register(String pluginClass, String moduleName, String[] availableMethodNames) {
        try {
            Class<?> clz = Class.forName(pluginClass);
            register((Class<? extends Plugin>) clz, moduleName);
            // The null check is needed because ConcurrentHashMap does not accept null values;
            // without an array the class is still registered, with no method entry.
            if (availableMethodNames != null) {
                mPluginAvailableMethodMap.put(pluginClass, availableMethodNames);
            }
            // Logged through RuntimeTrace on success as well as on failure, with "null" shown when
            // no array was given.
            RuntimeTrace.trace("JsApi", "", "PluginRegistry", "register with availableMethodNames:" + pluginClass + " " + moduleName + " " + (availableMethodNames != null ? Arrays.toString(availableMethodNames) : "null"));
        } catch (Exception e) {
            RuntimeTrace.trace("JsApi", "", "PluginRegistry", "register with availableMethodNames error:" + pluginClass + " " + moduleName + " " + (availableMethodNames != null ? Arrays.toString(availableMethodNames) : "null err:" + e.getMessage()));
        }

    }

    /**
     * A null instance is ignored silently. Otherwise the instance and its runtime class are both
     * bound to the module name, so lookupInstance and lookupClass agree for this name.
     */
    public void register(Plugin pluginInstance, String moduleName) {
        if (pluginInstance != null) {
            mPluginInstanceMap.put(moduleName, pluginInstance);
            register(pluginInstance.getClass(), moduleName);
        }
    }

    /**
     * Null or empty names are ignored. Only the instance and class entries are removed; the method
     * arrays and any JSON already cached by getMappings keep their data for this module.
     */
    public void unregister(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            mPluginInstanceMap.remove(moduleName);
            mPluginClassMap.remove(moduleName);
        }
    }

    /**
     * Returns true only when the array stored for pluginClass contains an entry equal to
     * methodName. Empty arguments, a class with no entry and an empty array all give false. For
     * example, with ["open", "close"] stored under a class name, asking for "close" gives true and
     * asking for "send" gives false.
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
                    // The comparison is case-sensitive and exact, and methodName is known to be
                    // non-null here, so null entries in the array simply never match.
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
