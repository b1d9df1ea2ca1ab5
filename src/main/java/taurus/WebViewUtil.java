/*
 * Holds helpers that reroute WebView and file-sharing paths. translateUrl renames a local file by
 * inserting _dfhk before its extension, gets the native mapped name for the new path and schedules
 * a rename back after 30 seconds. hookFileProvider replaces the support FileProvider's static
 * sCache with a PathStrategyCache pre-filled for this package's .fileProvider authority, and keeps
 * the strategy's root map in fileRoots. hookActivityTaskManager installs a HookHandler proxy in
 * place of the cached IActivityTaskManager.
 */
package taurus;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.nq.sandbox.common.PathStrategyCache;
import com.nq.sandbox.jni.HookHandler;
import com.nq.sandboxImpl.jni.H;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public final class WebViewUtil {
    /**
     * Filled by hookFileProvider with the mRoots map of this app's path strategy, and stays null
     * until that succeeds.
     */
    public static HashMap fileRoots;
    public static String fileProviderAuthority;

    static {
        try {
            // If the context is unavailable when the class loads, the exception is swallowed and
            // the authority stays null.
            WebViewUtil.fileProviderAuthority = H.getContext().getPackageName() + ".fileProvider";
        }
        catch (Exception ex) {}
    }

    public static String translateUrl(String s) {
        lfj.a("WebViewUtil", "==11=translate url:" + s);
        s = Uri.decode(s);
        lfj.a("WebViewUtil", "==22=translate url:" + s);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String path = s;
        if (s.contains("file://")) {
            path = s.split("file://")[1];
        }
        String substring = path + "_dfhk";
        // Splits at the last dot, so /d/a.tar.gz becomes /d/a.tar_dfhk.gz. When there is no dot,
        // the suffix is appended, so /d/a becomes /d/a_dfhk.
        final int lastIndex = path.lastIndexOf(".");
        if (lastIndex != -1) {
            final String substring2 = path.substring(0, lastIndex);
            lfj.a("WebViewUtil", "111==" + substring2);
            final String substring3 = path.substring(lastIndex);
            lfj.a("WebViewUtil", "222==" + substring3);
            substring = substring2 + "_dfhk" + substring3;
            lfj.a("WebViewUtil", "333==" + substring);
        }
        lfj.a("WebViewUtil", "===translate new url:" + path);
        final File file = new File(path);
        final File file2 = new File(substring);
        // If the rename fails, the decoded input is returned and no rename back is scheduled.
        if (!file.renameTo(file2)) {
            return s;
        }
        final String jniGetCoralFileName = H.JniGetCoralFileName(substring);
        // 30秒后恢复原文件名
        new Handler().postDelayed(new RenameTask(file2, file), 30000L);
        if (s.contains("file://")) {
            return "file://" + jniGetCoralFileName;
        }
        return jniGetCoralFileName;
    }
    /**
     * 代理FileProvider：替换其sCache缓存，并预先放入本应用authority对应的路径策略
     */
    public static void hookFileProvider(final Context context) {
        try {
            final Class forName = Class.forName("android.support.v4.content.FileProvider", true, context.getClassLoader());
            PathStrategyCache cache = null;
            if (forName != null) {
                cache = new PathStrategyCache();//获取一个缓存
                //反射替换
                Reflector.forClass(forName).setField("sCache", cache);
            }
            // Calls FileProvider's parsePathStrategy(Context, String) by reflection for this app's
            // authority. The result is then stored in the replacement cache under that authority.
            final Object value = Reflector.forClass(forName).callMethod("parsePathStrategy", context, WebViewUtil.fileProviderAuthority).get();
            cache.put(WebViewUtil.fileProviderAuthority, value);//放入缓存
            // mRoots is read from the strategy object and cast to HashMap. Any failure anywhere in
            // this method is only logged.
            WebViewUtil.fileRoots = (HashMap)Reflector.wrap(value).getField("mRoots").get();
        }
        catch (Exception ex) {
            lfj.c("WebViewUtil", "hookFileProvider exception:" + ex);
        }
    }
    /**
     *  获取ActivityTaskManager的IActivityTaskManager服务，并用代理替换其单例
     * **/
    public static void hookActivityTaskManager(final Context context) {
        try {
            lfj.a("WebViewUtil", "==hActivityTaskManager===");
            // Where android.app.ActivityTaskManager does not exist, this lookup throws and the
            // failure is only logged.
            final Object value = Reflector.forName("android.app.ActivityTaskManager").call("getService").get();
            //获取IActivityTaskManager.class
            final Class<?> forName = Class.forName("android.app.IActivityTaskManager");
            //创建IActivityTaskManager实例的代理类并将这个代理类设置到IActivityTaskManagerSingleton的mInstance属性中
            final Object proxyInstance = Proxy.newProxyInstance(context.getClass().getClassLoader(), new Class[]{forName}, new HookHandler(value));
            Reflector.wrap(Reflector.forName("android.app.ActivityTaskManager").getFieldValue("IActivityTaskManagerSingleton")).setField("mInstance", proxyInstance);
        }
        catch (Exception ex) {
            lfj.c("WebViewUtil", "==hActivityTaskManager exception===" + ex);
        }
    }
}
