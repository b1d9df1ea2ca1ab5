/*
 * Adapts web view callbacks for one hosted page into page statistics, lifecycle events and
 * extension-point calls. shouldOverrideUrlLoading can block or rewrite navigation, and
 * onPageStarted resets per-page state. Each intercepted request is either answered by
 * ResourceLoadPoint (or by the shell path for full-embed pages) or recorded in requestMap, where
 * onResourceResponse and onResourceFinishLoad later turn it into status, size and duration
 * counters in mPageData. onPageFinished derives appear, complete and page-index values, and the
 * error callbacks converge on loadErrorPage. Events go out directly or through a posted Handler,
 * depending on the h5_asyncSendEvent config, and after onRelease drops the page references most
 * callbacks return early.
 */
package com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.viewwarp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.api.bridge.model.URLVisitListener;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventAttr;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.GlobalInfoRecorder;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.TheOneEmbedPageContext;
import com.alibaba.lightapp.runtime.ariver.engine.h5engine.webview.legacy.LegacyH5ScriptLoader;
import com.alibaba.lightapp.runtime.ariver.extensions.points.PermissionSyncCheckPoint;
import com.alibaba.lightapp.runtime.ariver.extensions.points.ShouldLoadUrlPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.context.LegacyResourceInfo;
import com.alibaba.lightapp.runtime.ariver.legacy.context.PageFinishedContext;
import com.alibaba.lightapp.runtime.ariver.legacy.context.ResourceResponseInfo;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.BeforeShouldLoadUrlPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.LoadErrorPagePoint;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.PageFinishedPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.PageLoadErrorPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.ReceivedErrorPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.ReceivedHeaderPoint;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.points.ResourceResponsePoint;
import com.alibaba.lightapp.runtime.ariver.manager.TheOneEngineStatusManager;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alibaba.lightapp.runtime.ariver.permission.TheOnePermissionParseListener;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniapp.provider.MiniAppApiManagerImpl;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5GetAllResponse;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PageLoader;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.io.PoolingByteArrayOutputStream;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.networksupervisor.H5NetworkSuScheduler;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5DevDebugProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5HttpErrorRouterProvider;
import com.alipay.mobile.nebula.provider.H5PreConnectProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.TestDataUtils;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.H5ResContentList;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.api.PageStatus;
import com.alipay.mobile.nebulacore.dev.provider.H5DebugConsolePool;
import com.alipay.mobile.nebulacore.dev.trace.H5PerformanceUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.plugin.H5UrlInterceptPlugin;
import com.alipay.mobile.nebulacore.util.H5ErrorMsgUtil;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NXH5WebViewClient implements APWebViewClient {
  /**
   * Time of the last SSL error report; the throttled path of onReceivedSslError compares against
   * it with DURATION_LOG, so at most one report goes out per 10 s window there.
   */
  private long                                     lastAbntime;
  private int                                      mLoadingStatusStart;
  private int                                      mLoadingStatusT0;

  /**
   * Milliseconds; onResourceFinishLoad reports a request as abnormal (main document) or as an
   * error resource only when it took at least this long from being recorded in
   * shouldInterceptRequest to finishing.
   */
  public static final int                          DURATION_ERROR     = 60000;

  /**
   * Path prefix for full-embed shell loads: handleShellResourceLoad turns a request path
   * "/js/a.js" into "web_assets/js/a.js" under the outer page's onlineHost.
   */
  public static final String                       ASSETS_DIR_NAME    = "web_assets";

  public static String                             TAG                = "Ariver :NXH5WebViewClient";
  /**
   * Throttle window in milliseconds for SSL error reporting in onReceivedSslError.
   */
  private static final int                         DURATION_LOG       = 10000;
  /**
   * Created lazily by getSingleThreadExecutor and shared by every client instance in the process.
   */
  private static Executor                          sOrderedExecutor;
  /**
   * Upper bound in milliseconds that handleShellResourceLoad blocks its calling thread while
   * waiting for permission parsing.
   */
  private static final int                         TIMEOUT            = 2000;
  /**
   * Static, so it holds the last five page-start URLs across all client instances; onPageStarted
   * logs its contents before adding the new URL, so the recorded history never includes the page
   * being started.
   */
  private static VisitHistoryQueue<String>         sVisitHistoryQueue = new VisitHistoryQueue<String>(5);
  /**
   * Only the first appear-from-native measurement of this client is taken from
   * H5PageData.walletServiceStart; after that, both onPreDraw and onPageFinished measure from the
   * page start, and whichever records first clears the flag.
   */
  private boolean                                  isFirstPage        = true;

  private URLVisitListener                         urlVisitListener;

  /**
   * Set by onEmptyScreen when the blank time reaches 3 and 6 seconds; onPageStarted clears both,
   * and the 9-second report requires both to be true.
   */
  private boolean                                  mUcLongRender3s    = false;
  private boolean                                  mUcLongRender6s    = false;
  private NXWebView                                nxWebView;
  private LegacyH5ScriptLoader                        h5ScriptLoader;
  /** whether use asyncSendEvent */
  private boolean                                  mEnableAsyncSendEvent = true;
  /**
   * Created lazily on the first async send and bound to the looper of that calling thread;
   * onPageStarted, onPageFinished and onLoadResource all post through it, so their events keep
   * posting order.
   */
  private Handler                                  mAsyncSendEventHandler;
  /**
   * Under the memory-leak gray switch, holds the DataNodes returned by
   * urlVisitListener.onVisitStart; onPageFinished finalizes them and sets the field to null, which
   * is why onPageStarted recreates the list when it finds null.
   */
  private List<DataNode>                           mVisitNodeList = new ArrayList<>();
  /** page start flag */
  private boolean                                  hasOnPageStarted = false;
  /** shouldInterceptRequest flag */
  private boolean                                  hasShouldInterceptRequest = false;
  /** error route flag */
  private boolean                                  hasErrorRouted = false;
  /**
   * When false, a page with a context gets fromType "subView" on page start, and the debug console
   * is never started.
   */
  private boolean                                  isNebulaActivity = true;

  /** the first req flag */
  private boolean                                  mFirstReq = true;
  /** whether resource from local package */
  private boolean                                  mIsLocal = true;
  /**
   * Ensures the thread-priority change in shouldInterceptRequest happens at most once per client,
   * on the first call that arrives off the main thread.
   */
  private boolean                                  mResetChromeFileThreadPriority = false;
  /**
   * Count of one, so after the first permission-parse callback counts it down, any later await
   * returns at once; it is never recreated.
   */
  private CountDownLatch mSyncLock = new CountDownLatch(1);

  /**
   * Cached result of PermissionSyncCheckPoint; once true it is never queried again, and it is also
   * forced to true after the bounded wait, even if parsing has not reported completion.
   */
  private boolean isPermissionParseFinished = false;
  
  /**
   * Bounded history list: add appends and then evicts from the head once the size exceeds
   * mKeepSize. With keepSize 5, adding a sixth URL drops the oldest and leaves five. Only add(E)
   * enforces the bound, and add is the only insertion the shown code uses.
   */
  static class VisitHistoryQueue<E> extends LinkedList<E> {

    private int mKeepSize = 5;

    VisitHistoryQueue(int keepSize) {
      mKeepSize = keepSize;
    }

    @Override
    public boolean add(E e) {
      boolean result = super.add(e);
      if (size() > mKeepSize) {
        removeFirst();
      }
      // Returns LinkedList's own add result (true), even when an eviction happened.
      return result;
    }
  }

  /** the h5Page of this webViewClient */
  private H5Page                                   mH5Page;

  /** the pageData of the webView operated by this webViewClient */
  private H5PageData                               mPageData;

  /** the availableData of the webView operated by this webViewClient */
  private H5AvailablePageData 					   mAvailablePageData;

  /** page content updated */
  private boolean                                  mPageUpdated;

  /** last page index of web view */
  private int                                      lastPageIndex;

  /** height of web page content */
  private int                                      mLastPageHeight;

  /** view id for BugMe */
  private String                                   mBugMeViewId;

  /** request map instance for webview */
  private Map<String, LegacyResourceInfo>                 requestMap;

  /** url for current page */
  private String                                   shareUrl;

  /**
   * Receives a copy of most navigation, page and error callbacks before this client handles them.
   */
  private H5WebDriverHelper                        mWebDriverHelper;

  
  /** urls whose fallback is logged */
  private JSONArray                                mFallbackLogArray;
  /**
   * The same object as mH5Page, viewed as an Ariver Page; the constructor casts it, so passing an
   * H5Page that is not a Page fails with ClassCastException. Serves as the node for all
   * extension-point lookups.
   */
  private Page mAriverPage;

  /**
   * @param h5Page
   * @param nxWebView
   * @param h5ScriptLoader
   * @param _urlVisitListener
   * @param isNebulaActivity
   *          called by nebula activity flag
   */
  public NXH5WebViewClient(H5Page h5Page, NXWebView nxWebView, LegacyH5ScriptLoader h5ScriptLoader,
                             final URLVisitListener _urlVisitListener, boolean isNebulaActivity) {
    // Captures the page, its page data and available-page data, stamps the page URL and a fresh
    // random token into the page data, and installs a pre-draw listener that records
    // first-appearance timings. mPageData is taken once here; onPageStarted clears and reuses the
    // same object rather than fetching a new one.
    this.isNebulaActivity = isNebulaActivity;
    this.h5ScriptLoader = h5ScriptLoader;
    this.urlVisitListener = _urlVisitListener;
    mAriverPage = (Page)h5Page;
    this.nxWebView = nxWebView;
    
    // TAG is static, so each construction resets the same shared string from its base name.
    TAG = "Ariver :NXH5WebViewClient" + this.hashCode();
    // Prerender pages get a "_preRender" suffix in the log tag.
    if (H5Utils.getBoolean(h5Page.getParams(), "isPrerender", false)) {
      TAG = TAG + "_preRender";
    }
    mH5Page = h5Page;
    mPageData = h5Page.getPageData();
    mAvailablePageData = h5Page.getAvailablePageData();
    mPageUpdated = false;
    // MIN_VALUE never matches a real history index, so the first onPageFinished with an index of 0
    // or more always marks the page as updated.
    lastPageIndex = Integer.MIN_VALUE;
    mLastPageHeight = 0;
    mBugMeViewId = H5BugmeIdGenerator.getBugmeViewId(mH5Page);
    // Seeding the page URL lets the first shouldInterceptRequest and onResourceFinishLoad calls
    // recognise the main document by string equality.
    mPageData.setPageUrl(mAriverPage.getPageURI());
    mPageData.setPageToken(UUID.randomUUID().toString());
    // Concurrent because shouldInterceptRequest writes entries from the request thread (the code
    // expects that thread to be off the main one), while onResourceResponse and
    // onResourceFinishLoad read and remove them from other callbacks.
    requestMap = new ConcurrentHashMap<String, LegacyResourceInfo>();

    // Returning true from onPreDraw never cancels a draw; the listener only samples timings and
    // stays registered for the life of the view.
    nxWebView.getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        if (mH5Page != null && null != mH5Page.getWebView()) {
          // Zero means unset; the first draw after construction records the container-visible
          // timestamp and triggers the appear link once.
          if (mPageData.getContainerVisible() == 0) {
            mPageData.setContainerVisible(System.currentTimeMillis());
            H5MainLinkMonitor.triggerAppearLink(mH5Page);
          }

          // Keeps sampling the content height only until both appear values have been recorded.
          if ((0 == mPageData.getAppear()) || (0 == mPageData.getAppearFromNative())) {
            int contentHeight = mH5Page.getWebView().getContentHeight();

            // Appear is recorded on the first draw whose content height differs from the previous
            // draw. Example: with start at 1000 ms, draws report heights 0, 0 and 1400 at 1200,
            // 1300 and 1500 ms. The first two match mLastPageHeight 0, and the third records
            // appear = 500.
            if ((mLastPageHeight != contentHeight) && (0 == mPageData.getAppear())) {
              mPageData.setAppear(System.currentTimeMillis() - mPageData.getStart());
              RVLogger.d(TAG, "onPreDraw page appear " + mPageData.getAppear());
            }

            if ((mLastPageHeight != contentHeight) && (0 == mPageData.getAppearFromNative())) {
              if (isFirstPage) {
                mPageData.setAppearFromNative(System.currentTimeMillis()
                                                  - H5PageData.walletServiceStart);
                isFirstPage = false;
              } else {
                mPageData.setAppearFromNative(System.currentTimeMillis()
                                                  - mPageData.getStart());
              }

              RVLogger.d(TAG, "onPreDraw page appear native " + mPageData.getAppearFromNative());
            }

            // Remembered for the next draw's comparison.
            mLastPageHeight = contentHeight;
          }
        }
        return true;
      }
    });
    // Obtained once here; every forwarded callback below assumes it is non-null.
    mWebDriverHelper = Nebula.getService().getWebDriverHelper();

    String enableAsyncSendEvent = H5Environment.getConfig("h5_asyncSendEvent");

    // Only the exact value "NO" disables async sending; any other value, including a missing
    // config, keeps it on.
    if ("NO".equals(enableAsyncSendEvent)) {
      mEnableAsyncSendEvent = false;
    }

    // URLs whose fallback outcome the request-logging task in shouldInterceptRequest reports.
    mFallbackLogArray = H5Utils.parseArray(H5Environment.getConfig("h5_fallback_log"));
  }

  @Override
  public String getPageUrl() {
    // Returns an empty string after onRelease has cleared the page.
    if (mAriverPage == null) {
      return "";
    }
    return mAriverPage.getPageURI();
  }

  public String getShareUrl() {
    // shareUrl is set by doUpdateVisitedHistory; until the first history update, the page data's
    // URL is returned.
    if (TextUtils.isEmpty(shareUrl)) {
      return mPageData.getPageUrl();
    }
    return shareUrl;
  }

  public String getRedirectUrl() {
    // The nav URL is recorded by shouldOverrideUrlLoading and cleared by onPageStarted once the
    // page URL has caught up with it.
    return mPageData == null ? "" : mPageData.getNavUrl();
  }

  /**
   * Decides whether the web view may load url: true means this client has taken over (blocked,
   * redirected or handed the URL elsewhere), and false lets the load continue. The checks run in a
   * fixed order, and the first that claims the URL returns true, so an earlier check hides the
   * later ones, including the h5PageShouldLoadUrl event and the ShouldLoadUrlPoint vote.
   */
  @Override
  public boolean shouldOverrideUrlLoading(APWebView view, final String url) {
    mWebDriverHelper.shouldOverrideUrlLoading(view, url);
    // When RuntimeUtil.interceptUrl takes the URL, its callback may later load the returned
    // content in this web view, with the original URL passed as the referer argument; an empty
    // result loads nothing.
    if(nxWebView != null && RuntimeUtil.interceptUrl(nxWebView.getActivity(), url, new RuntimeUtil.AlipayInterceptListener() {
      @Override
      public void onResult(String content) {
        if(!TextUtils.isEmpty(content)) {
          nxWebView.loadUrl(content, url, null);
        }
      }
    })) {
      return true;
    }
    
    RVLogger.debug(TAG, "gao shouldOverrideUrlLoading "+url);
    ((BeforeShouldLoadUrlPoint)ExtensionPoint.as(BeforeShouldLoadUrlPoint.class).node(mAriverPage).create()).beforeShouldOverrideUrlLoading(url);
    // A released page or an empty URL blocks the navigation outright.
    if (mH5Page == null || TextUtils.isEmpty(url)) {
      return true;
    }

    /** record nav url */
    mPageData.setNavUrl(url);

    JSONObject param = new JSONObject();
    param.put("url", url);
    
    // Scheme interception for tiny apps is tried before the deep-link check.
    if (Nebula.interceptSchemeForTiny(url, mH5Page)) {
      RVLogger.d(TAG, "interceptScheme  url " + url);
      return true;
    }
    
    //check android deep link
    if (Nebula.enableOpenScheme(url, url, mPageData.getFromType())) {
        RVLogger.d(TAG, "stripLandingURL&Deeplink url " + url + " bingo deeplink");
        return true;
    }
    boolean hasContent = mH5Page.hasContentBeforeRedirect();
    RVLogger.debug(TAG, "shouldOverrideUrlLoading hasContent "+hasContent);
    // Applies only when the page already shows content. If stripping changes the URL and the env
    // provider's scheme service accepts the stripped URL, the current page is exited and the load
    // is blocked; otherwise control falls through with the original URL.
    if(H5Utils.isStripLandingURLEnable(url, "locationNormal") && hasContent) {
      String newUrl = H5Utils.getStripLandingURL(url);
      if(!TextUtils.equals(url, newUrl)) {
        H5EnvProvider h5EnvProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
        if(h5EnvProvider != null) {
          boolean interceptScheme = h5EnvProvider.goToSchemeService(newUrl);
          Bundle bundle = mH5Page.getParams();
          H5Utils.landingMonitor(url, newUrl, true, "location", H5Utils.getString(bundle, "appId"), 
              H5Utils.getString(bundle, "publicId"), H5Utils.getString(bundle, "bizScenario"));
          if(interceptScheme) {
            /** deeplink url */
            RVLogger.d(TAG, "stripLandingURL&Deeplink url " + url + " bingo deeplink in landing");
            mH5Page.exitPage();
            return true;
          }
        }
      }
    }
    if (view instanceof H5WebView) {
  		try {
  			if (H5Utils.getBoolean(((H5WebView) view).getWebViewConfig(), "needVerifyUrl", true)) {
  			  param.put("needVerifyUrl", false);
  			}
  		} catch (Throwable e) {
  			RVLogger.e(TAG, "exception detail", e);
  		}
    }

    // The back-forward list may be null, in which case historySize is reported as 0.
    APWebBackForwardList list = view.copyBackForwardList();
    param.put("historySize", list == null ? 0 : list.getSize());
    Bundle startParams = mH5Page.getParams();
    if (startParams != null) {
      param.put("appId", H5Utils.getString(startParams, "appId"));
      String preSSOLogin = H5Utils.getString(startParams, "preSSOLogin");
      String preSSOLoginBindingPage = H5Utils.getString(startParams, "preSSOLoginBindingPage");
      String preSSOLoginUrl = H5Utils.getString(startParams, "preSSOLoginUrl");
      param.put("ps", preSSOLogin);
      param.put("psb", preSSOLoginBindingPage);
      param.put("psu", preSSOLoginUrl);
    }
    // The same param object goes to this event and to the extension point below; this method never
    // sets the "force", "url" and "Referer" keys read afterwards, so any rewrite comes from those
    // receivers.
    mH5Page.sendEvent(H5PageShouldLoadUrl, param);


    // Results are combined so that any false vote blocks the URL; a null or empty result list, or
    // no extension at all (the default value), means load.
    Boolean result = ((ShouldLoadUrlPoint)ExtensionPoint.as(ShouldLoadUrlPoint.class)
        .node(mAriverPage).defaultValue(true).resolve(new ResultResolver<Boolean>() {

      @Override
      public Boolean resolve(List<Boolean> resultList) {
        if (resultList != null && !resultList.isEmpty()) {
          for (Boolean b : resultList) {
            if (!b) {
              return false;
            }
          }
        }
        return true;
      }
    }).create()).shouldLoad(param, url);
    boolean bIntercept = false;
    if (result != null && !result) {
      bIntercept = true;
      RVLogger.d(TAG, " shouldOverrideUrlLoading is intercepted, url=" + url);
    }

    // A forced load always blocks the original navigation. It loads the URL held in param, which
    // is the original one unless a receiver replaced it, with the param's Referer and the page's
    // start params.
    if(JSONUtils.getBoolean(param, "force", false)) {
      RVLogger.d(TAG, "shouldOverrideUrlLoading is force load ,then load url=" + url);
      bIntercept = true;
      String newUrl = H5Utils.getString(param, "url");
      String referer = param.getString("Referer");
      nxWebView.loadUrl(newUrl, referer, startParams);
    }

    RVLogger.d(TAG, "shouldOverrideUrlLoading " + bIntercept);

    // Resetting these lets the first answered request of the new navigation decide whether the
    // page counts as served from a local package.
    if (!bIntercept) {
      mFirstReq = true;
      mIsLocal = true;

    }

    return bIntercept;
  }

  @Override
  public void onPageStarted(APWebView webView, String url, Bitmap favico) {
    // True only on the first onPageStarted this client receives; hasOnPageStarted also feeds the
    // diagnostics in onRelease.
    boolean isFirstLoad = !hasOnPageStarted;
    hasOnPageStarted = true;
    RVLogger.d(TAG, "onPageStarted " + url + " originalUrl " + webView.getOriginalUrl());
    // With the gray switch on, only the first start notifies the listener and keeps the returned
    // node for finalizing in onPageFinished; with it off, every start notifies and the return
    // value is ignored.
    if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5117x_opt_miniapp_memory_leak_android")) {
      if (urlVisitListener != null && isFirstLoad) {
        DataNode dataNode = urlVisitListener.onVisitStart(url);
        if (mVisitNodeList == null) {
          mVisitNodeList = new ArrayList<>();
        }
        mVisitNodeList.add(dataNode);
      }
    }else {
      /**
       * notify page start visit
       */
      if (urlVisitListener != null) {
        urlVisitListener.onVisitStart(url);
      }
    }
    // Landing-URL monitoring runs whenever the URL contains a strippable landing part, whether or
    // not the navigation check stripped it.
    String stripLandingURL = H5Utils.getStripLandingURL(url);
    if((!TextUtils.equals(url, stripLandingURL)) && (mH5Page != null) && (mH5Page.getParams() != null)) {
      H5Utils.landingMonitor(url, null, false, null, H5Utils.getString(mH5Page.getParams(), "appId"), H5Utils.getString(mH5Page.getParams(), "publicId"),
          H5Utils.getString(mH5Page.getParams(), "bizScenario"));
    }
    mWebDriverHelper.onPageStarted(webView, url, favico);
    Nebula.getH5BugMeManager().setWebViewDebugging(url, webView);

    /** reset h5Token */
    if (H5Environment.getContext() != null) {
      // H5PageLoader.h5Token is static and regenerated on every page start from an MD5 over the
      // current time combined with the user id; it is copied into the page data further down. This
      // is skipped when the environment has no context.
      H5PageLoader.h5Token = "H5" + H5SecurityUtil.getMD5( "" +(
          (System.currentTimeMillis() + H5Utils.getUid(H5Environment.getContext()))));
    }

    if(webView.getView() != null) {
      webView.getView().setVisibility(View.VISIBLE);
    }
    
    // Everything below needs the page, so a released client only does the view and monitoring work
    // above.
    if (mH5Page == null) {
      return;
    }

    // Embed flags are reset per page, so a new page does not inherit them from the previous one.
    mH5Page.setContainsEmbedView(false);
    mH5Page.setContainsEmbedSurfaceView(false);
    mH5Page.setPageId(com.alipay.mobile.nebulacore.Nebula.getPageId());

    /** show debug view */
    if (mH5Page.getContext() != null &&  isNebulaActivity && H5DevConfig.getBooleanConfig("h5_bug_me_show_icon", false)
        && Nebula.getH5BugMeManager().hasAccessToDebug(url)) {
      H5DebugConsolePool.getInstance().addOrGetConsole(mH5Page).startup();
      // Clearing the cache additionally needs both the keep and super-user debug configs.
      if (H5DevConfig.getBooleanConfig("h5_bug_me_debug_switch_keep", false)
          && H5DevConfig.getBooleanConfig("h5_bug_me_super_user", false)) {
        mH5Page.getWebView().clearCache(true);
      }
    }

    // Per-page render flags; onEmptyScreen relies on them starting false for every page.
    mUcLongRender3s = false;
    mUcLongRender6s = false;
    mPageUpdated = false;
    
    if (mAvailablePageData != null) {
      mAvailablePageData.clear();
      mAvailablePageData.setPageStartTime(System.currentTimeMillis());
		}

    /** if nav url is final, we don't use it any more */
    if (!TextUtils.isEmpty(mPageData.getNavUrl()) && mPageData.getNavUrl().equals(mPageData.getPageUrl())) {
      mPageData.setNavUrl(null);
    }
    // A start above zero means a previous page was started on this data. Its URL, net-load time
    // and status are folded into a referer string before the clear() call below. Example: previous
    // page P with net load 350 and status 200 gives "[P{350}->(200)]".
    if (mPageData.getStart() > 0) {
      mPageData.setReferer("[" + mPageData.getPageUrl() + "{" + mPageData.getPageNetLoad()
          + "}->(" + mPageData.getStatusCode() + ")]");
    }

    String fromType = "";
    /** whether page started event may be sent asynchronously */
    boolean enableDelay = false;

    // Delay is allowed when the container activity supplies a fromType, and always when the page
    // has no context; a non-container host with a context never delays.
    if (mH5Page.getContext() != null) {
      if (isNebulaActivity) {
        fromType = H5Utils.getString(mH5Page.getParams(), "fromType");
        if (!TextUtils.isEmpty(fromType)) {
          enableDelay = true;
        }
      }
    } else {
      enableDelay = true;
    }

    // The posted runnable rechecks mH5Page at run time, because onRelease may clear it before the
    // message runs. Unlike the direct branch, this path does not reset the page token.
    if (mEnableAsyncSendEvent && enableDelay) {
      if (mAsyncSendEventHandler == null) {
        mAsyncSendEventHandler = new Handler();
      }
      mAsyncSendEventHandler.post(new Runnable() {

        @Override
        public void run() {
            if (mH5Page == null) {
                return;
            }
            JSONObject param = new JSONObject();
            param.put("url", url);
            nxWebView.updatePageStatus(PageStatus.LOADING);
            RVLogger.d(TAG, "invoke point PageStartedPoint");
            PageStartedPoint pageStartedPoint = ExtensionPoint.as(PageStartedPoint.class).node(mAriverPage).create();
            if (pageStartedPoint != null) {
              pageStartedPoint.onStarted(url);
            }
            mH5Page.sendEvent(H5PageStarted, param);
        }
      });
    } else {
      JSONObject param = new JSONObject();
      param.put("url", url);
      nxWebView.updatePageStatus(PageStatus.LOADING);
      RVLogger.d(TAG, "invoke point PageStartedPoint");
      PageStartedPoint pageStartedPoint = ExtensionPoint.as(PageStartedPoint.class).node(mAriverPage).create();
      if (pageStartedPoint != null) {
        pageStartedPoint.onStarted(url);
      }
      mH5Page.sendEvent(H5PageStarted, param);
      
      if(mPageData != null) {
        mPageData.resetPageToken();
      }
    }

    // The sync variant is always sent immediately, so its listeners see the start before any
    // posted h5PageStarted.
    JSONObject syncParams = new JSONObject();
    syncParams.put("url", url);
    mH5Page.sendEvent(H5PageStartedSync, syncParams);

    // The bridge is reset for every new page before the page data is cleared.
    h5ScriptLoader.resetBridge();

    // reset the pageData when loadpage
    mPageData.clear();
    
    // Views that are not H5WebView are recorded with index 0.
    int webViewIndex = 0;
    if (webView instanceof H5WebView) {
      webViewIndex = ((H5WebView)webView).getWebViewIndex();
    }
    mPageData.setWebViewIndex(webViewIndex);

    mPageData.onPageStarted(url);
    mPageData.setFunctionHasCallback(0);

    H5MainLinkMonitor.triggerPageStartedLink(mH5Page);

    if (Nebula.getH5LogHandler() != null) {
      // Takes the later of the last touch time and the last tracked click time as the source-click
      // time.
      mPageData.setSrcClick(Math.max(H5Flag.lastTouchTime, H5Logger.getTrackLastClickTime()));
    }

    // figure out from type
    if (mH5Page.getContext() != null) {
      // The fromType captured earlier is consumed here: it is removed from the start params, so
      // the next page start in the same page finds none and is classified as "hrefChange", which
      // also restamps both create slots with one shared timestamp.
      if (isNebulaActivity) {
        if (!TextUtils.isEmpty(fromType)) {
          mPageData.setFromType(fromType);
          mH5Page.getParams().remove("fromType");
        } else {
          mPageData.setFromType("hrefChange");
          long now = System.currentTimeMillis();
          mPageData.setCreate(now, UC_CUSTOM_PARAM_BIRTH_TIME);
          mPageData.setCreate(now, UC_CUSTOM_PARAM_DNS_TIME);
        }
      } else {
        mPageData.setFromType("subView");
      }
    }

    if (Nebula.getH5LogHandler() != null) {
      mPageData.setToken(H5Logger.getToken());
    }
    mPageData.setH5Token(H5PageLoader.h5Token);
    mPageData.setH5SessionToken(H5PageLoader.h5SessionToken);

    GlobalInfoRecorder.Utils.addInfo("pageUrl", url);
    GlobalInfoRecorder.Utils.addInfo("h5PageStartTime", String.valueOf(System.currentTimeMillis()));

    APWebBackForwardList backForwardList = webView.copyBackForwardList();
    if (backForwardList != null) {
      GlobalInfoRecorder.Utils.addInfo("h5HistorySize", String.valueOf(backForwardList.getSize()));
    }
    
    // The queue is logged before the current URL is added, so the recorded history lists previous
    // pages only.
    if (sVisitHistoryQueue.size() > 0) {
      RVLogger.d(TAG, "sVisitHistoryQueue: " + sVisitHistoryQueue);
      GlobalInfoRecorder.Utils.addInfo("h5History", sVisitHistoryQueue.toString());
    }
    sVisitHistoryQueue.add(url);

    H5Trace.event("H5WebViewClient.onPageStarted", mBugMeViewId, "url", url);
  }

  /**
   * Event names sent through mH5Page.sendEvent; the two UC_CUSTOM_PARAM values are slot keys
   * passed to H5PageData.setCreate.
   */
  private static final String H5PageFinished = "h5PageFinished";
  private static final String H5PageStarted = "h5PageStarted";
  private static final String H5PageStartedSync = "h5PageStartedSync";
  private static final String H5PageShouldLoadUrl = "h5PageShouldLoadUrl";
  private static final int UC_CUSTOM_PARAM_BIRTH_TIME = -1;
  private static final int UC_CUSTOM_PARAM_DNS_TIME = 5;
  
  /**
   * Finalizes per-page data and fires the finish events. pageSize, the document size the web view
   * reports, seeds the page size only if resource accounting left it at zero, and it is always
   * stored as the HTML load size.
   */
  @Override
  public void onPageFinished(APWebView view, final String url, final long pageSize) {
    RVLogger.d(TAG, "onPageFinished " + url + " pageSize " + pageSize);
    // Loads of about:blank are not forwarded to the web-driver helper.
    if (!TextUtils.equals(url, "about:blank")) {
      mWebDriverHelper.onPageFinished(view, url);
    }
    
    if (mH5Page == null || view == null) {
      return;
    }

    // Only a finish for the main page URL reports the finished-load date, so finishes for any
    // other URL leave it unset.
    if (url != null && url.equals(mPageData.getPageUrl()) && mAvailablePageData != null) {
    	mAvailablePageData.reportDidFinishedLoadDate(System.currentTimeMillis());
    }
    
    // Fallback for when onPreDraw never recorded the appear values; whichever runs first wins,
    // because both only set a value that is still zero.
    if ((mH5Page != null) && (mPageData.getAppear() == 0)) {
      mPageData.setAppear(System.currentTimeMillis() - mPageData.getStart());
      RVLogger.debug(TAG, "page appear " + mPageData.getAppear());
    }

    if ((mH5Page != null) && (mPageData.getAppearFromNative() == 0)) {
      if (isFirstPage) {
        mPageData
            .setAppearFromNative(System.currentTimeMillis() - H5PageData.walletServiceStart);
        isFirstPage = false;
      } else {
        mPageData.setAppearFromNative(System.currentTimeMillis() - mPageData.getStart());
      }

      RVLogger.debug(TAG, "page appear native " + mPageData.getAppearFromNative());
    }

    JSONObject param = new JSONObject();
    param.put("url", url);
    String title = getPageTitle(view, url);
    param.put("title", title);
    APWebBackForwardList backForwardList = view.copyBackForwardList();
    String originalUrl = view.getOriginalUrl();
    int historySize = 0;
    int pageIndex = 0;
    if (backForwardList != null) {
      historySize = backForwardList.getSize();
      pageIndex = backForwardList.getCurrentIndex();
      // page reloaded, if first load or reload or redirect
      boolean urlAsOriginal = TextUtils.equals(originalUrl, url);
      // Example: the first finish at index 0, with lastPageIndex MIN_VALUE, sets pageUpdated and
      // lastPageIndex 0. A later reload that finishes at index 0 on the same URL as the current
      // history item also sets it, through the same-index check. The flag is not cleared here;
      // onPageStarted clears it and doUpdateVisitedHistory sets it.
      if (pageIndex >= 0 && lastPageIndex != pageIndex) {
        mPageUpdated = true;
      }
      if ((!mPageUpdated) && (lastPageIndex == pageIndex)) {
        // load the same index with the same url
        if (backForwardList.getCurrentItem().getUrl().equals(url)) {
          mPageUpdated = true;
        }
      }
      RVLogger.debug(TAG, "pageIndex " + pageIndex + " lastPageIndex " + lastPageIndex
          + " urlAsOriginal " + urlAsOriginal + " pageUpdated " + mPageUpdated);
      // lastPageIndex only advances for updated pages, so a finish not treated as an update keeps
      // the older index for the next comparison.
      if (mPageUpdated) {
        lastPageIndex = pageIndex;
      }
      mPageData.setPageIndex(pageIndex);
      param.put("pageIndex", pageIndex);
    }
    param.put("historySize", historySize);
    RVLogger.debug(TAG, "historySize " + historySize);
    param.put("pageUpdated", mPageUpdated);

    // mIsLocal was decided by the first resource answered in shouldInterceptRequest after the last
    // allowed navigation.
    if (mIsLocal) {
      mPageData.setIsLocal("YES");
    } else {
      mPageData.setIsLocal("NO");
    }

    /** get page complete time */
    if (mPageData.getComplete() == 0) {
      // Complete is recorded once per page, and later finishes keep the first value; resource
      // accounting uses complete == 0 to tell load-phase sizes from later ones.
      mPageData.setComplete(System.currentTimeMillis() - mPageData.getStart());
    }

    /*
     * data for testcases store data when DEBUG is true this data will be
     * overwrite when next onPageFinished()
     */
    if (Nebula.DEBUG) {
      // Debug-only test snapshot, overwritten on every finish.
      TestDataUtils.storeJSParams("pageLoad|pageComplete", mPageData.getComplete());
      TestDataUtils.storeJSParams("pageLoad|url", url);
      H5EnvProvider mH5EnvProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(
          H5EnvProvider.class.getName());
      String version = (mH5EnvProvider != null) ? mH5EnvProvider.getProductVersion() : "";
      JSONObject phone = new JSONObject();
      phone.put("alipayVersion", version);
      phone.put("brand", android.os.Build.BRAND);
      phone.put("fingerprint", android.os.Build.FINGERPRINT);
      phone.put("manufacturer", android.os.Build.MANUFACTURER);
      phone.put("model", android.os.Build.MODEL);
      phone.put("network", H5NetworkUtil.getInstance().getNetworkString());
      phone.put("sdkInt", android.os.Build.VERSION.SDK_INT);
      TestDataUtils.storeJSParams("phone", phone);

      if (!(view instanceof AndroidWebView)) {
        TestDataUtils.injectJSParams(view);
      }
    }

    /** get page size */
    if (mPageData.getPageSize() == 0) {
      // Resource finishes have normally already summed their sizes into pageSize; the reported
      // document size is only a fallback when none were counted.
      mPageData.setPageSize(pageSize);
    }
    mPageData.setHtmlLoadSize(pageSize);
    RVLogger.debug(TAG, "onPageFinished " + url + " originalUrl " + originalUrl + " pageSize "
        + pageSize + " pageIndex " + pageIndex);
    RVLogger.debug(TAG, "start=" + mPageData.getStart() + "^appear=" + mPageData.getAppear()
        + "^complete=" + mPageData.getComplete() + "^pageSize=" + mPageData.getPageSize()
        + "^create=" + mPageData.getCreate() + "^appear=" + mPageData.getAppear()
        + "^firstByte=" + mPageData.getFirstByte() + "^jsSize=" + mPageData.getJsSize()
        + "^cssSize=" + mPageData.getCssSize() + "^imgSize=" + mPageData.getImgSize()
        + "^htmlSize=" + mPageData.getHtmlSize() + "^otherSize=" + mPageData.getOtherSize()
        + "^requestNum=" + mPageData.getRequestNum() + "^num404=" + mPageData.getNum404()
        + "^num400=" + mPageData.getNum400() + "^num500=" + mPageData.getNum500() + "^num1000="
        + mPageData.getNum1000() + "^sizeLimit60=" + mPageData.getSizeLimit60());

    H5Trace.event("H5WebViewClient.onPageFinished", mBugMeViewId, "url", url);

    // Built now, so the posted runnable reports the values of this finish even if fields change
    // before it runs.
    final PageFinishedContext pageFinishedContext = new PageFinishedContext();
    pageFinishedContext.url = url;
    pageFinishedContext.title = title;
    pageFinishedContext.historySize = historySize;
    pageFinishedContext.pageIndex = pageIndex;
    pageFinishedContext.pageUpdated = mPageUpdated;
    pageFinishedContext.backBehavior = nxWebView.getBackBehavior();
  
    // Returning false removes the idle handler after one run, so the network supervisor executes
    // once when this looper next goes idle.
    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
      @Override
      public boolean queueIdle() {
        RVLogger.d(TAG, "h5netsupervisor exec onPageFinished");
        H5NetworkSuScheduler.getInstance().exec();
        return false;
      }
    });

    /** use handler for load page event */
    if (mEnableAsyncSendEvent) {
      if (mAsyncSendEventHandler == null) {
        mAsyncSendEventHandler = new Handler();
      }
      // Posted through the same handler as the start events, so h5PageFinished cannot overtake an
      // h5PageStarted posted earlier.
      mAsyncSendEventHandler.post(new Runnable() {

        @Override
        public void run() {
          if (mH5Page != null) {
            nxWebView.updatePageStatus(PageStatus.FINISHED);
            
            PageFinishedPoint pageFinishedPoint = ExtensionPoint.as(PageFinishedPoint.class).node(mAriverPage).create();
            pageFinishedPoint.onPageFinish(pageFinishedContext);
            
            mH5Page.sendEvent(H5PageFinished, param);
          }
        }
      });
    } else {
      nxWebView.updatePageStatus(PageStatus.FINISHED);
      
      PageFinishedPoint pageFinishedPoint = ExtensionPoint.as(PageFinishedPoint.class).node(mAriverPage).create();
      pageFinishedPoint.onPageFinish(pageFinishedContext);
      
      mH5Page.sendEvent(H5PageFinished, param);
    }


    // Sent immediately, so it may reach listeners before the posted h5PageFinished.
    mH5Page.sendEvent("h5PageFinishedSync", param);

    // Scripts are loaded only after the finish events have been sent or posted.
    h5ScriptLoader.loadScript();
    H5MainLinkMonitor.triggerPageFinishLink(mH5Page);

    /** debug */
    if (H5Utils.isDebuggable(H5Utils.getContext())) {
      sendPageFinishDebugEvent(url, pageSize);
    }
    
    if (nxWebView != null) {
      TheOneEngineStatusManager.getInstance().notifyUCCoreStatus(nxWebView.getView());
    }

    // With the gray switch on, the visit nodes collected in onPageStarted are finalized here and
    // the list is dropped; later finishes find null and skip the loop.
    if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5117x_opt_miniapp_memory_leak_android")) {
      if (mVisitNodeList != null) {
        for (DataNode dataNode: mVisitNodeList) {
          if (dataNode != null) {
            dataNode.onFinalized();
          }
        }
      }
      mVisitNodeList = null;
    }
  }

  /**
   * Forwards each http or https resource load as an h5PageLoadResource event carrying the appId
   * and the pre-SSO start params. Other schemes and a released page are ignored, and async sending
   * uses the same handler as the page events.
   */
  @Override
  public void onLoadResource(APWebView webView, final String url) {
    RVLogger.d(TAG, "onLoadResource " + url);
    if (mH5Page == null || TextUtils.isEmpty(url)) {
      return;
    }
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      return;
    }
    if (mEnableAsyncSendEvent) {
      if (mAsyncSendEventHandler == null) {
        mAsyncSendEventHandler = new Handler();
      }
      mAsyncSendEventHandler.post(new Runnable() {

        @Override
        public void run() {
          if (mH5Page == null) {
            return;
          }
          JSONObject param = new JSONObject();
          param.put("url", url);
          Bundle startParams = mH5Page.getParams();
          if (startParams != null) {
            param.put("appId", H5Utils.getString(startParams, "appId"));
            String preSSOLogin = H5Utils.getString(startParams, "preSSOLogin");
            String preSSOLoginBindingPage = H5Utils.getString(startParams, "preSSOLoginBindingPage");
            String preSSOLoginUrl = H5Utils.getString(startParams, "preSSOLoginUrl");
            param.put("ps", preSSOLogin);
            param.put("psb", preSSOLoginBindingPage);
            param.put("psu", preSSOLoginUrl);
          }
          mH5Page.sendEvent("h5PageLoadResource", param);
        }
      });
    } else {
      JSONObject param = new JSONObject();
      param.put("url", url);
      Bundle startParams = mH5Page.getParams();
      if (startParams != null) {
        param.put("appId", H5Utils.getString(startParams, "appId"));
        String preSSOLogin = H5Utils.getString(startParams, "preSSOLogin");
        String preSSOLoginBindingPage = H5Utils.getString(startParams, "preSSOLoginBindingPage");
        String preSSOLoginUrl = H5Utils.getString(startParams, "preSSOLoginUrl");
        param.put("ps", preSSOLogin);
        param.put("psb", preSSOLoginBindingPage);
        param.put("psu", preSSOLoginUrl);
      }
      mH5Page.sendEvent("h5PageLoadResource", param);
    }
  }

  /**
   * Records the web view error on the page data, tells the web side the resource was lost, counts
   * negative codes into num1000, then reports and loads the error page. Example: errorCode -2 for
   * a main document whose entry is still in requestMap sets errorCode -2, increments num1000, sets
   * statusCode -2 unless the view is third-party, and ends in loadErrorPage with scene
   * "aOnReceivedError".
   */
  @Override
  public void onReceivedError(final APWebView webView, final int errorCode, final String description,
                              final String failingUrl) {
    mWebDriverHelper.onReceivedError(webView, errorCode, description, failingUrl);
    mPageData.putStringExtra("webViewErrorCode", String.valueOf(errorCode));
    mPageData.putStringExtra("webViewErrorDesc", description);

    // set webView error code
    mPageData.setErrorCode(errorCode);

    String logString = "onReceivedError errorCode " + errorCode + " description " + description
        + " failingUrl " + failingUrl;
    RVLogger.d(TAG, logString);

    sendErrorResource(failingUrl, errorCode + "", description);

    // count 1000 num
    if (mPageData.getErrorCode() < 0) {
      mPageData.setNum1000(mPageData.getNum1000() + 1);
    }

    // direct return, if web page reloaded and onReceivedError called
    if (mPageData.getErrorCode() == -97) {
      return;
    }

    // An entry exists only for requests sent to the network and not yet finished; statusCode is
    // updated only for the main document and only for views that are not third-party.
    LegacyResourceInfo resInfo = requestMap.get(failingUrl);
    if ((resInfo != null) && (resInfo.mIsMainDoc)) {
      if (webView.getType() != WebViewType.THIRD_PARTY) {
        mPageData.setStatusCode(errorCode);
      }
    }
    
    reportErrorPage(failingUrl, "genericError");
    loadErrorPage(webView, failingUrl, errorCode, "aOnReceivedError", description);
  }

  /**
   * Only an HTTP error for the current page URL shows an error page; sub-resource errors are
   * ignored here and counted in onResourceResponse instead.
   */
  @Override
  public void onReceivedHttpError(APWebView view, int statusCode, String requestUrl) {
    RVLogger.d(TAG, "onReceivedHttpError statusCode : " + statusCode + " requestUrl : " + requestUrl);
    if (TextUtils.isEmpty(requestUrl)) {
      return;
    }

    if (mPageData == null) {
      return;
    }
    if (!TextUtils.equals(mPageData.getPageUrl(), requestUrl)) {
      RVLogger.d(TAG, "onReceivedHttpError : " + mPageData.getPageUrl());
      return;
    }
    loadErrorPage(view, requestUrl, statusCode, "aOnReceivedHttpError");
  }

  /**
   * Codes 101 to 399 pass through untouched. For any other code, an error page is scheduled on the
   * main thread after 20 ms, and the return value is true except for 403 and 404. Example: 500
   * schedules loadErrorPage and returns true; 404 schedules it too, but loadErrorPage stops at its
   * 403/404 check only after its intercept and router hooks have run.
   */
  @Override
  public boolean shouldInterceptResponse(final APWebView webview, final HashMap<String, String> respInfo) {
    final String statuscode = respInfo.get("httpcode");
    final String url = respInfo.get("url");
    final int httpcode = H5Utils.parseInt(statuscode);
    if (((httpcode > 100) && (httpcode < 400)) || webview == null) {
      return false;
    }
    H5Utils.runOnMain(new Runnable() {

      @Override
      public void run() {
        loadErrorPage(webview, url, httpcode, "aShouldInterceptResponse");
      }
    }, 20);

    if (httpcode == 403 || httpcode == 404) {
      RVLogger.d(TAG, "404 or 403,shouldInterceptResponse return false ");
    } else {
      return true;
    }
    return false;
  }

  @Override
  public void onWebViewEvent(APWebView webView, int event, Object arg) {
    RVLogger.d(TAG, "onWebViewEvent " + event + " " + arg);
    if(mH5Page == null) {
      RVLogger.d(TAG, "onWebViewEvent h5Page == null");
      return;
    }
    
    // Any failure in the handlers is caught and logged, so an event never propagates back into the
    // web view.
    try {
      // 9 and 16: empty screen, 19: black screen
      switch (event) {
        case 9:
        case 16: {
          // The event code is passed on because it selects the reported error code in reportBlank
          // and the tiny-app DSL rule.
          onEmptyScreen(webView, arg, event);
        }
        break;
        case 19: {
          onBlackScreen(webView, arg);
        }
        break;
        default:
          break;
      }
    } catch (Throwable ex) {
        RVLogger.e(TAG, ex);
    }
  }

  /**
   * Reports a black-screen event, with the raw argument converted to a string as the detail.
   */
  private void onBlackScreen(APWebView webView, Object arg) {
    RVLogger.d(TAG, "onWebViewEvent BLACK page " + webView.getUrl());
    
    String detail = String.valueOf(arg);
    JSONObject param = new JSONObject();
    param.put("detail", detail);
    mH5Page.sendEvent("h5PageBlack", param);
  }

  /**
   * Stamps the first-visual-render time on the page's current page data and notifies listeners;
   * after onRelease only the log line runs.
   */
  @Override
  public void onFirstVisuallyRender(APWebView view) {
    long currentTimeMillis = System.currentTimeMillis();
    RVLogger.d(TAG, "onFirstVisuallyRender " + currentTimeMillis);
    JSONObject param = new JSONObject();
    if (null != view) {
        param.put("url", view.getUrl());
    }
    // 记录首屏时间
    if (mH5Page != null) {
      mH5Page.getPageData().setFirstVisuallyRender(currentTimeMillis);
      mH5Page.sendEvent("h5PageRender", param);
    }
  }

  /**
   * Every history update, including about:blank, marks the page as updated for the next
   * onPageFinished and becomes the share URL.
   */
  @Override
  public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
    if (!TextUtils.equals(url, "about:blank")) {
      mWebDriverHelper.doUpdateVisitedHistory(view, url, isReload);
    }
    RVLogger.d(TAG, "doUpdateVisitedHistory " + url + " isReload " + isReload);
    mPageUpdated = true;
    this.shareUrl = url;
  }

  /**
   * These callbacks have empty bodies, so this client takes no action on them.
   */
  @Override
  public void onFormResubmission(APWebView view, Message dontResend, Message resend) {
  }

  @Override
  public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host,
                                        String realm) {
  }

  @Override
  public void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {
  }

  @Override
  public void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {
  }

  @Override
  public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {
  }

  /**
   * A registered H5ReceivedSslErrorHandler provider handles the error entirely. Otherwise the
   * primary error is recorded as the status and error code, and the client either shows a
   * confirmation dialog (gray switch) or cancels the request and loads an error page, reporting at
   * most once per DURATION_LOG window.
   */
  @Override
  public void onReceivedSslError(final APWebView mWebView, final APSslErrorHandler handler,
                                 SslError error) {
    mWebDriverHelper.onReceivedSslError(mWebView, handler, error);
    if (null != error) {
      H5LogUtil.logNebulaTech(H5LogData.seedId("h5_onReceivedSslError")
              .param1().add(error.getUrl(), null).param4().add(error.toString(), null));
    }
    final H5ReceivedSslErrorHandler h5ReceivedSslErrorHandler = (H5ReceivedSslErrorHandler) Nebula
        .getProviderManager().getProvider(H5ReceivedSslErrorHandler.class.getName());

    if (h5ReceivedSslErrorHandler != null) {
      h5ReceivedSslErrorHandler.onReceivedSslError(mWebView, handler, error);
    } else {
      if (error == null) {
        RVLogger.e(TAG, "SslError==null");
        return;
      }

      int errorCode = error.getPrimaryError();
      mPageData.setStatusCode(errorCode);
      mPageData.setErrorCode(errorCode);
      String url = null;

      // The URL is read from the error only on API 14 and above; otherwise, or when it is empty,
      // the page URL is used.
      if (Build.VERSION.SDK_INT >= 14) {
        url = error.getUrl();
      }
      if (TextUtils.isEmpty(url)) {
        url = mPageData.getPageUrl();
      }
      RVLogger.d(TAG, "onReceivedSslError " + error + ", url is " + url);

      if (mH5Page != null) {
        // ignore param check for invalid or local urls
        Uri uri = H5UrlHelper.parseUrl(url);
        // URLs without a scheme or host, and file URLs, return here before any dialog or error
        // page.
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())
            || TextUtils.equals("file", uri.getScheme())) {
          RVLogger.w(TAG, "ignore param check for " + url);
          return;
        }

        if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5125x_ssl_alert_android")) {
          // gray switch
          Context ctx = mH5Page.getContentView().getContext();
          // The dialog's buttons decide whether the handler proceeds or cancels.
          showSSLConfirmAlert(ctx, url, handler);
          return;
        } else {
          // within 10s of the last report
          if (System.currentTimeMillis() - lastAbntime < DURATION_LOG) {
            // Example: last report at 100000 ms and a new error at 105000 ms gives 5000 < 10000,
            // so the request is cancelled, loading stops and the error page loads without a new
            // report. At 112000 ms the report is sent, lastAbntime is updated and control falls to
            // the cancel below.
            handler.cancel();
            mWebView.stopLoading();

            loadErrorPage(mWebView, mWebView.getUrl(), errorCode, "aOnReceivedSslError");
            return;
          } else {
            lastAbntime = System.currentTimeMillis();
            reportErrorPage(url, "sslError");
          }
        }
      }
      // Reached after a report made outside the 10 s window.
      // It cancels the handler and loads the error page.
      handler.cancel();

      loadErrorPage(mWebView, mWebView.getUrl(), errorCode, "aOnReceivedSslError");
    }
  }

  /**
   * Builds an alert whose agree and cancel buttons call proceed or cancel on the handler; nothing
   * is shown when the context or handler is null.
   */
  private void showSSLConfirmAlert(Context ctx, final String url, final APSslErrorHandler handler) {
    if (ctx == null || handler == null) {
      RVLogger.d(TAG, "showSSLConfirmAlert param null");
      return;
    }

    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(ctx);
    builder.setTitle(ctx.getString(R.string.and_tip));
    builder.setMessage(ctx.getString(R.string.and_alert_ssl_error_tips_msg));
    builder.setPositiveButton(ctx.getString(R.string.and_action_agree),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            handler.proceed();
            RVLogger.d(TAG, "showSSLConfirmAlert proceed " + url);
          }
        });
    builder.setNegativeButton(ctx.getString(R.string.and_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
        RVLogger.d(TAG, "showSSLConfirmAlert cancel " + url);
      }
    });
    builder.show();
  }

  @Override
  public boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event) {
    // Returns false, so key events always reach the web view.
    return false;
  }

  @Override
  public void onScaleChanged(APWebView view, float oldScale, float newScale) {
    // Applies the new scale back to the view itself.
    if (view != null) {
      view.setScale(newScale);
    }
  }

  /**
   * Produces the bridge script injected into the page: the start params go in as JSON, minus the
   * bridge time params, and the app's plugin entry scripts from AppModel are spliced in before the
   * window.APVIEWID marker. Returns null when the page is released or has no start params.
   */
  @Override
  public String getJSBridge() {
    if (mH5Page == null || mH5Page.getParams() == null) {
      return null;
    }
    JSONObject params = H5Utils.toJSONObject(mH5Page.getParams());
    if (params == null || params.isEmpty()) {
      return null;
    }
    Nebula.removeBridgeTimeParam(params);
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("startupParams", params.toJSONString());
    String result = Nebula.loadJsBridge(map, 0, mH5Page != null ? mH5Page.getWebViewId() : -1);

    // 如果page中有AppInfoModel, 就能拿到渲染的H5Page， 注入plugin 代码
    StringBuilder sb = new StringBuilder();
    if (mH5Page instanceof Page) {
      App app = ((Page) mH5Page).getApp();
      AppModel appModel = app.getData(AppModel.class);

      if (appModel != null
          && appModel.getAppInfoModel() != null
          && appModel.getAppInfoModel().getPlugins() != null) {
        List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();

        // Each plugin adds a quoted entry and a tracking event. Example: plugins p1 and p2 yield
        // "'__plugins__/p1/index.js','__plugins__/p2/index.js'".
        for (PluginModel pluginModel : plugins) {
          if (sb.length() > 0) {
            sb.append(",");
          }
          sb.append("'__plugins__/" + pluginModel.getAppId() + "/index.js'");

          String renderId = ((Page) mH5Page).getRender() == null ? "" : ((Page) mH5Page).getRender().getRenderId();
          Event event = RVProxy.get(EventTracker.class).stub(app, "plugin_injectRender")
            .putAttr(EventAttr.Key_view_id, renderId)
            .putAttr(EventAttr.Key_plugin_id, pluginModel.getAppId());
          RVProxy.get(EventTracker.class).event(app, event);
        }
      }
    }

    // Every occurrence of window.APVIEWID is prefixed by the plugin array, which is written empty
    // when there are no plugins; nothing is injected if the marker is absent.
    result = result.replace("window.APVIEWID", ";window.__appxPlugins=[" + sb + "];window.APVIEWID");
    RVLogger.d(TAG, "begin set uc bridge " + result);
    return result;
  }

  /**
   * Passes the response headers unchanged to every ReceivedHeaderPoint extension.
   */
  @Override
  public void onReceivedResponseHeader(Map<String, List<String>> headers) {
    ((ReceivedHeaderPoint)ExtensionPoint.as(ReceivedHeaderPoint.class).node(mAriverPage).create()).onReceivedResponseHeader(headers);
  }

  @Override
  public boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int nonStandardType) {
    RVLogger.d(TAG, "shouldOverrideUrlLoading nonStandardType：" + url + " " + nonStandardType);

    if (mH5Page == null) {
      return false;
    }

    // Only nonStandardType 1 is considered, and only when the h5_shouldOverrideUrlLoading config
    // is not "no"; the URL is then intercepted if H5UrlInterceptPlugin claims it for the app.
    if (nonStandardType == 1) {
      Bundle startParams = mH5Page.getParams();
      String appId = H5Utils.getString(startParams, "appId");
      String configResult = H5Environment.getConfigWithProcessCache("h5_shouldOverrideUrlLoading");
      if (!"no".equalsIgnoreCase(configResult) &&
          H5UrlInterceptPlugin.interceptXiaoChengXu(url, appId, mH5Page, true)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Updates per-status counters for requests this client sent to the network. Example: 301
   * increments num300; 302 increments num302 and num300; 304 increments only num304; 404
   * increments num404 and num400; 503 increments num500. The requestMap entry is updated but not
   * removed; onResourceFinishLoad removes it.
   */
  @Override
  public void onResourceResponse(final APWebView webview, final HashMap<String, String> respInfo) {
    final String statuscode = respInfo.get("httpcode");
    final String url = respInfo.get("url");
    final int httpcode = H5Utils.parseInt(statuscode);
    RVLogger.d(TAG, "onResourceResponse statusCode " + httpcode + " url " + url);
    // UC loads content to cache when load page, and loads from cache when
    // page reload.
    if (H5ResContentList.getInstance().contains(url)) {
      // Each URL in the shared cache list counts once as a cache hit and is removed, so it is not
      // counted again.
      H5ResContentList.getInstance().remove(url);
      if (mPageData != null) {
        mPageData.setUcCacheResNum(mPageData.getUcCacheResNum() + 1);
      }
    }

    // Locally served resources never enter requestMap, so they get no status accounting here.
    if (!requestMap.containsKey(url)) {
      return;
    }
    LegacyResourceInfo resInfo = requestMap.get(url);
    if (mH5Page == null || resInfo == null) {
      return;
    }
    // send error resource event
    sendErrorResource(url, "" + httpcode, "");
    // report req end
    if (mAvailablePageData != null) {
    	mAvailablePageData.reportReqEnd();
    }
    resInfo.mMimeType = respInfo.get("mimetype");
    resInfo.mStatusCode = httpcode;

    ResourceResponseInfo resourceResponseInfo = new ResourceResponseInfo();
    resourceResponseInfo.mIsMainDoc = resInfo.mIsMainDoc;
    resourceResponseInfo.mMimeType = resInfo.mMimeType;
    resourceResponseInfo.mStatusCode = resInfo.mStatusCode;
    resourceResponseInfo.mUrl = resInfo.mUrl;
    ResourceResponsePoint responsePoint = ExtensionPoint.as(ResourceResponsePoint.class).node(mAriverPage).create();
    responsePoint.onResourceResponse(resourceResponseInfo);
    
    // For the main document, the HTTP status becomes the page error code, and the first-byte time
    // is measured from page start.
    if (resInfo.mIsMainDoc) {
      mPageData.setErrorCode(httpcode);
      mPageData.setFirstByte(System.currentTimeMillis() - mPageData.getStart());
    }

    if (httpcode == 302) {
      mPageData.setNum302(mPageData.getNum302() + 1);
    } else if (httpcode == 304) {
      mPageData.setNum304(mPageData.getNum304() + 1);
    }

    if ((httpcode >= 300) && (httpcode < 400) && (httpcode != 304)) {
      mPageData.setNum300(mPageData.getNum300() + 1);
    }

    if (httpcode == 404) {
      mPageData.setNum404(mPageData.getNum404() + 1);
    }

    if ((httpcode >= 400) && (httpcode < 500)) {
      mPageData.setNum400(mPageData.getNum400() + 1);
    }

    if (httpcode >= 500) {
      mPageData.setNum500(mPageData.getNum500() + 1);
    }

    // Failures of the main document raise both an error-page report and an abnormal event;
    // sub-resource failures only bump the network error counters.
    if (resInfo.mStatusCode >= 400) {

      if (resInfo.mIsMainDoc) {
        // resource is main doc
        reportErrorPage(resInfo.mUrl, "genericError");
        reportAbnormalPage(false, "aOnResourceResponse");
      } else if (H5Utils.isJavascript(resInfo.mUrl)) {
        mPageData.setNetErrorJsNum(mPageData.getNetErrorJsNum() + 1);
        mPageData.setNetJsReqNum(mPageData.getNetJsReqNum() + 1);
      } else {
        mPageData.setNetErrorOtherNum(mPageData.getNetErrorOtherNum() + 1);
        mPageData.setNetOtherReqNum(mPageData.getNetOtherReqNum() + 1);
      }

      // Every failed request, main document or not, is also reported as an error resource.
      reportErrorResource(resInfo);
    }
  }

  /**
   * Removes the requestMap entry for a finished network request and adds its size and duration to
   * the page data. Main-document handling (repair log, preconnect cleanup, splash exit) runs
   * before the lookup, so it applies even when the main document was served locally.
   */
  @Override
  public void onResourceFinishLoad(APWebView webview, String url, long size) {
    RVLogger.d(TAG, "onResourceFinishLoad " + url + " size " + size);
    
    if (TextUtils.isEmpty(url) || mPageData == null) {
      return;
    }
    
    // debug
    if (H5Utils.isDebuggable(H5Utils.getContext())) {
      sendResourceFinishDebugEvent(url, size);
    }
    
    boolean isHttpMainDoc = TextUtils.equals(mPageData.getPageUrl(), url);
    // While the error-page flag is set, a non-empty main-document finish clears it; 3 s later a
    // repair log records result 1 if the flag is still set, or 0 if the page recovered.
    if(isHttpMainDoc && mPageData.isShowErrorPage()) {
      if (size > 0) {
        mPageData.setShowErrorPage(false);
      }
      
      H5Utils.runOnMain(new Runnable() {
        @Override
        public void run() {
          if(mPageData == null || mH5Page == null) {
            return;
          }
          
          int errorType = mPageData.getReloadType();
          boolean isErrorPage = mPageData.isShowErrorPage();
          int resultcode = isErrorPage ? 1:0;
          //send webview page reload msg
          H5LogUtil.logNebulaTech(H5LogData.seedId("H5_PAGE_REPAIR")
              .param3().add("result", resultcode)
              .add("type", errorType)
              .param4().addUniteParam((H5PageData) mPageData));
        }
      }, 3000);
    }
    
    if (isHttpMainDoc) {
      // A main-document finish clears the preconnected requests held for this page.
      H5PreConnectProvider h5PreConnectProvider = (H5PreConnectProvider) H5Utils.getProvider(H5PreConnectProvider.class.getName());
      if (h5PreConnectProvider != null) {
        h5PreConnectProvider.clearPreRequest(mH5Page);
      }

      // force close a loading splash view when the main doc has returned
      if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("gray_5112x_the_one_use_new_error_android")) {
        SplashView splashView = null;
        if (mH5Page instanceof TheOneH5PageNode) {
          App app = ((TheOneH5PageNode)mH5Page).getApp();
          if (null != app && null != app.getAppContext())
            splashView = app.getAppContext().getSplashView();
        }
        // Only a splash that is still loading is closed.
        if (null != splashView && splashView.getStatus() == SplashView.Status.LOADING) {
          splashView.exit(null);
        }
      }
    }

    LegacyResourceInfo resourceInfo = requestMap.remove(url);

    // Only network requests recorded by shouldInterceptRequest continue past this point.
    if (resourceInfo == null) {
      return;
    }

    if (resourceInfo.mIsMainDoc) {
      mPageData.setHtmlSize(mPageData.getHtmlSize() + size);
      mPageData.setPageNetLoad(System.currentTimeMillis() - mPageData.getStart());
      RVLogger.debug(TAG, "url " + url + " pageNetLoad " + mPageData.getPageNetLoad());
    }

    // Marks the latest callback stage reached; initReqPageData sets stage 1.
    mPageData.setFunctionHasCallback(3);
    /** accumulate page load size */
    mPageData.setPageLoadSize(mPageData.getPageLoadSize() + size);
    mPageData.setPageSize(mPageData.getPageSize() + size);

    /* count resources of at least 200KB before the page completes */
    if ((0 == mPageData.getComplete()) && (size >= 200 * 1024)) {
      // Example: a 250000-byte script finishing before complete increments sizeLimit200 and
      // appends "url(244KB)" (250000/1024, truncated), joined to earlier entries with '|'. Images
      // are counted but not listed.
      mPageData.setSizeLimit200(mPageData.getSizeLimit200() + 1);
      /** used for pageLoad ux monitor */
      if (!H5Utils.isImage(url)) {
        if (TextUtils.isEmpty(mPageData.getSizeLimit200Urls())) {
          mPageData.setSizeLimit200Urls(mPageData.getSizeLimit200Urls() + url + '('
              + (int)(size / 1024) + "KB" + ')');
        } else {
          mPageData.setSizeLimit200Urls(mPageData.getSizeLimit200Urls() + '|' + url + '('
              + (int)(size / 1024) + "KB" + ')');
        }
      }
    }

    // Each type adds to its total size, and also to its load-phase size while complete is still
    // zero.
    if (H5Utils.isCss(url)) {
      if (0 == mPageData.getComplete()) {
        mPageData.setCssLoadSize(mPageData.getCssLoadSize() + size);
      }
      mPageData.setCssSize(mPageData.getCssSize() + size);
    } else if (H5Utils.isJavascript(url)) {
      if (0 == mPageData.getComplete()) {
        mPageData.setJsLoadSize(mPageData.getJsLoadSize() + size);
      }
      mPageData.setJsSize(mPageData.getJsSize() + size);
    } else if (H5Utils.isImage(url)) {
      if (0 == mPageData.getComplete()) {
        /** for pageLoad start monitor ,60kb */
        if (size >= 60 * 1024) {
          mPageData.setSizeLoadLimit60(mPageData.getSizeLoadLimit60() + 1);
        }
        if (size >= 200 * 1024) {
          mPageData.setSizeLoadLimit200(mPageData.getSizeLoadLimit200() + 1);
        }
        mPageData.setImgLoadSize(mPageData.getImgLoadSize() + size);
      }
      mPageData.setImgSize(mPageData.getImgSize() + size);
      /** record image urls of at least 60kb */
      if (size >= 60 * 1024) {
        mPageData.setSizeLimit60(mPageData.getSizeLimit60() + 1);
        if (TextUtils.isEmpty(mPageData.getImageSizeLimit60Urls())) {
          mPageData.setImageSizeLimit60Urls(mPageData.getImageSizeLimit60Urls() + url + '('
              + size / 1024 + "KB" + ')');
        } else {
          mPageData.setImageSizeLimit60Urls(mPageData.getImageSizeLimit60Urls() + '|' + url + '('
              + size / 1024 + "KB" + ')');
        }
      }
      RVLogger.debug(TAG, "pageData.sizeLimit200Urls" + mPageData.getSizeLimit200Urls() + " "
          + mPageData.getImageSizeLimit60Urls());

    } else {
      if (0 == mPageData.getComplete()) {
        mPageData.setOtherLoadSize(mPageData.getOtherLoadSize() + size);
      }
      mPageData.setOtherSize(mPageData.getOtherSize() + size);
    }

    // count prereq time
    long duration = System.currentTimeMillis() - resourceInfo.mStart;
    // The duration runs from when shouldInterceptRequest recorded the entry to this finish.
    if (H5Utils.isJavascript(url)) {
      mPageData.setNetJsReqNum(mPageData.getNetJsReqNum() + 1);
      mPageData.setNetJsSize(mPageData.getNetJsSize() + size);
      mPageData.setNetJsTime(mPageData.getNetJsTime() + duration);
    } else {
      mPageData.setNetOtherReqNum(mPageData.getNetOtherReqNum() + 1);
      mPageData.setNetOtherSize(mPageData.getNetOtherSize() + size);
      mPageData.setNetOtherTime(mPageData.getNetOtherTime() + duration);
    }
    // Requests under 60 s stop here; slower ones are reported as a long-render abnormal page for
    // the main document, or as error resources otherwise.
    if (duration < DURATION_ERROR) {
      // request < 60s
      return;
    }

    if (resourceInfo.mIsMainDoc) {
      // resource is main doc
      reportAbnormalPage(true, "aOnResourceFinishLoad");
    } else {
      reportErrorResource(resourceInfo);
    }
  }

  /**
   * Returns the live concurrent map rather than a copy, so callers see and can change the entries
   * this client tracks.
   */
  @Override
  public Map getRequestMap() {
    return requestMap;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(APWebView view,
                                                    APWebResourceRequest webResourceRequest) {
    // Both public overloads funnel into the private Uri-based version; a bare URL string is
    // treated as a GET.
    return shouldInterceptRequest(view, webResourceRequest.getUrl(), webResourceRequest.getMethod());
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
    return shouldInterceptRequest(view, H5UrlHelper.parseUrl(url), "GET");
  }

  /**
   * Notifies the web side of a lost resource through the bridge. The codes are compared as
   * strings, and 200, 302 and 304 are skipped; nothing is sent without a page or bridge.
   */
  private void sendErrorResource(String url, String errorCode, String description) {
    if (mH5Page == null || mH5Page.getBridge() == null || TextUtils.equals(errorCode, "200")
        || TextUtils.equals(errorCode, "302") || TextUtils.equals(errorCode, "304")) {
      return;
    }
    RVLogger.debug(TAG, "sendErrorResource:" + url + "  errorCode:" + errorCode + " description:" + description);
    JSONObject data = new JSONObject();
    data.put("url", url);
    data.put("error", errorCode);
    data.put("errorMessage", description);
    data.put("client", "android");
    JSONObject param = new JSONObject();
    param.put("data", data);
    mH5Page.getBridge().sendToWeb(H5Plugin.CommonEvents.H5_RESOURCE_LOST, param, null);
  }

  /**
   * Returns the response to serve, or null to let the web view fetch from the network. Resources
   * come from ResourceLoadPoint, or for full-embed pages from handleShellResourceLoad, and
   * unanswered requests are recorded in requestMap for later response and finish accounting.
   * Statistics and logging run on the shared single-thread executor, so this method does not wait
   * for them.
   */
  private WebResourceResponse shouldInterceptRequest(final APWebView view, final Uri uri, final String method) {
    // A URL already in requestMap is still pending from an earlier call, so a repeated call is
    // passed through without being recorded twice.
    if (uri == null
        || requestMap.containsKey(uri.toString())) {
      /** sometime multi-go this interface */
      return null;
    }

    // Process.setThreadPriority(int) changes only the calling thread, so just the first request
    // thread seen off the main looper is raised.
    if (!mResetChromeFileThreadPriority && Looper.getMainLooper() != Looper.myLooper()) {
      mResetChromeFileThreadPriority = true;
      try {
        /** raise the priority of the request thread */
        android.os.Process.setThreadPriority(-20);
      } catch (Throwable e) {
        RVLogger.e(TAG, "setThreadPriority", e);
      }
    }

    final String url = uri.toString();

    /** mimeType charSet statusCode */
    WebResourceResponse resourceResponse = null;
    try {
      // Lets onRelease detect a page that started but never issued an intercepted request.
      hasShouldInterceptRequest = true;
      RVLogger.d(TAG, "shouldInterceptRequest " + url + " method " + method);
      final boolean isMainDoc = TextUtils.equals(mPageData.getPageUrl(), url);
      // detect whether intercept
      ResourceLoadContext resourceLoadContext = new ResourceLoadContext();
      resourceLoadContext.uri = uri;
      resourceLoadContext.originUrl = url;
      // Synchronous fallback is never allowed here; async fallback is allowed only for third-party
      // views.
      resourceLoadContext.canUseFallback = false;
      resourceLoadContext.canAsyncFallback = view.getType() == WebViewType.THIRD_PARTY;
      resourceLoadContext.isMainDoc = isMainDoc;
      
      // map the webview type to the load context web type
      if (view.getType() == WebViewType.THIRD_PARTY) {
        resourceLoadContext.webType = ResourceLoadContext.WEBTYPE_THIRD_PARTY;
      } else if (view.getType() == WebViewType.SYSTEM_BUILD_IN) {
        resourceLoadContext.webType = ResourceLoadContext.WEBTYPE_SYSTEM_BUILD_IN;
      } else if (view.getType() == WebViewType.RN_VIEW) {
        resourceLoadContext.webType = ResourceLoadContext.WEBTYPE_RN_VIEW;
      } else {
        // Any type not matched above is treated as third-party.
        resourceLoadContext.webType = ResourceLoadContext.WEBTYPE_THIRD_PARTY;
      }
      
      Resource resource = ExtensionPoint
          .as(ResourceLoadPoint.class)
          .node(mAriverPage)
          .create()
          .load(resourceLoadContext);

      if (resource != null) {
        // set resource info
        if (mFirstReq) {
          // set mimetype from the first req
          mFirstReq = false;
          // mFirstReq is cleared by the first answered resource after a navigation, so later
          // answers do not change mIsLocal.
          mIsLocal = resource.isLocal();
        }
        
        resourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
      } else if (mAriverPage != null &&  mAriverPage.getEmbedType() == EmbedType.FULL) {
        resourceResponse = handleShellResourceLoad(resourceLoadContext, url);
      }

      if (resourceResponse != null) {
        if (Nebula.DEBUG) {
          copyReportMark(url, resourceResponse);
        }
      }

      boolean hasResponse = (resourceResponse != null);
      if (!hasResponse) {
        // force load from network ,then put the entry into request map
        LegacyResourceInfo resourceInfo = new LegacyResourceInfo(System.currentTimeMillis(), method);
        // A new main-document request clears the map first, dropping the previous page's pending
        // entries, so their late callbacks find nothing.
        if (url != null && isMainDoc) {
          requestMap.clear();
          resourceInfo.mIsMainDoc = true;
        }
        resourceInfo.mUrl = url;
        requestMap.put(url, resourceInfo);
      }
      final boolean statusResponse = hasResponse;
      // The executor runs tasks one at a time, in submission order, across all clients; its queue
      // holds 30 tasks, with H5ThreadPoolFactory.DiscardOldestPolicy on overflow. initReqPageData
      // therefore updates the request counters on the executor thread.
      NXH5WebViewClient.getSingleThreadExecutor().execute(new Runnable() {
        @Override
        public void run() {
          
          final Page ariverPage = mAriverPage;
          final App ariverApp = ariverPage == null ? null : ariverPage.getApp();
          // Skips logging once the page is released or has no app.
          if (mH5Page == null || ariverApp == null) {
            RVLogger.d(TAG, "page ==null not log");
            return;
          }
          
          GlobalInfoRecorder.Utils.addInfo("h5AppVersion", ariverApp.getAppVersion());

          // req start monitor
          initReqPageData(uri);

          // log request start
          reqStartLog(mPageData.getPageUrl(), url, method, isMainDoc);
          // show debug info for BugMe
          H5DevDebugProvider h5DevDebugProvider = (H5DevDebugProvider) H5ProviderManagerImpl
                  .getInstance().getProviderUseCache(
                          H5DevDebugProvider.class.getName(), true);

          // Only answered requests produce the BugMe network events here, flagged as coming from
          // the local package.
          if (statusResponse) {
            sendBugMeNetworkEvent(h5DevDebugProvider, url, method, true);
          }

          // URLs listed in h5_fallback_log are logged with goto_fallback "true" when no response
          // was supplied, and "false" otherwise.
          if (mFallbackLogArray != null && mFallbackLogArray.contains(url)) {
            H5LogUtil.logNebulaTech(H5LogData.seedId("h5_goto_fallback")
                    .param1().add(url, null).param4()
                    .add("goto_fallback", statusResponse ? "false" : "true"));
          }
        }
      });

    } catch (Throwable e) {
      RVLogger.e(TAG, e);
    }

    if (resourceResponse == null) {
      if (mH5Page == null &&
              uri.getHost() != null
              && uri.getHost().endsWith(".shell.example")
              && SwitchManager.isFeatureOpen("ra_5135x_nxwv_dns_android")) {
        /** page already released: answer requests of this host with an empty response */
        resourceResponse = new WebResourceResponse(null, null, null);
        return resourceResponse;
      }
    }
    return resourceResponse;
  }

  /**
   * Synchronized lazy creation yields one executor per process. Core and maximum size are both 1,
   * so the 10 s keep-alive does not retire the single core thread once it has started.
   */
  public static synchronized Executor getSingleThreadExecutor() {
    if (sOrderedExecutor == null) {
      sOrderedExecutor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
              new LinkedBlockingQueue<Runnable>(30),
              new H5ThreadPoolFactory.H5SingleThreadFactory("H5_InterceptRequest_SingleThreadExecutor"),
              new H5ThreadPoolFactory.DiscardOldestPolicy());
    }
    return sOrderedExecutor;
  }

  /**
   * Called when the page goes away. If the page started but no request was ever intercepted, all
   * thread stacks are dumped on the IO executor for diagnosis. Then the page, Ariver page, web
   * view and script loader references are dropped; mPageData and requestMap remain, and callbacks
   * that check mH5Page return early from then on.
   */
  public void onRelease() {
    if (hasOnPageStarted && !hasShouldInterceptRequest) {
      RVLogger.d(TAG, "hasOnPageStarted but no hasShouldInterceptRequest! Dump Thread Infos!");
      H5Utils.getExecutor("IO").execute(new Runnable() {
        @Override
        public void run() {
          List<String> traces = H5PerformanceUtils.getAllThreadsTraces();
          if (traces != null) {
            RVLogger.d(TAG, "All Threads Traces: ###" + traces.size());
            for (String str : traces) {
              RVLogger.d(TAG, str);
            }
          }
        }
      });
    }
    /** release references */
    h5ScriptLoader = null;
    mH5Page = null;
    mAriverPage = null;
    nxWebView = null;
    RVLogger.d(TAG, "h5netsupervisor exec onRelease");
    H5NetworkSuScheduler.getInstance().exec();
  }

  /**
   * Counts a request start by type, taking the type from the URI path, so query strings are not
   * passed to the type checks. isLoaded is true while complete is still zero, that is, before
   * onPageFinished records it, and such requests also count toward load-phase totals. Example:
   * path "/a/app.js" before the finish adds one to jsReqNum and jsLoadNum.
   */
  private void initReqPageData(Uri uri) {
		if (mAvailablePageData != null) {
			mAvailablePageData.reportReqStart();
		}
		
    // The CORS marker check uses the full URI string, not just the path.
    if (H5Utils.containNebulaAddcors(uri.toString())) {
        mPageData.putBooleanExtra("containCORSRes", true); 
     }
    String url = uri.getPath();
    mPageData.setRequestNum(mPageData.getRequestNum() + 1);
    mPageData.setFunctionHasCallback(1);

    boolean isLoaded = false;
    if (0 == mPageData.getComplete()) {
      isLoaded = true;
    }

    if (isLoaded) {
      mPageData.setRequestLoadNum(mPageData.getRequestLoadNum() + 1);
    }

    if (H5Utils.isCss(url)) {
      if (isLoaded) {
        mPageData.setCssLoadNum(mPageData.getCssLoadNum() + 1);
      }
      mPageData.setCssReqNum(mPageData.getCssReqNum() + 1);
    } else if (H5Utils.isJavascript(url)) {
      if (isLoaded) {
        mPageData.setJsLoadNum(mPageData.getJsLoadNum() + 1);
      }
      mPageData.setJsReqNum(mPageData.getJsReqNum() + 1);
    } else if (H5Utils.isImage(url)) {
      if (isLoaded) {
        mPageData.setImgLoadNum(mPageData.getImgLoadNum() + 1);
      }
      mPageData.setImgReqNum(mPageData.getImgReqNum() + 1);
    } else {
      if (isLoaded) {
        mPageData.setOtherLoadNum(mPageData.getOtherLoadNum() + 1);
      }
      mPageData.setOtherReqNum(mPageData.getOtherReqNum() + 1);
    }
  }

  /**
   * log request start
   */
  private void reqStartLog(String pageUrl, String url, String method, boolean isMainDoc) {
    // Logs a network-start record with length-limited page and target URLs, the current time and
    // the page data's unified params; exceptions are caught, so logging never breaks interception.
    try {
      H5LogUtil.logNebulaTech(H5LogData
          .seedId("H5_AL_NETWORK_START")
          .param3()
          .add("url", H5Utils.getMaxLogStr(pageUrl))
          .add("targetUrl", H5Utils.getMaxLogStr(url))
          .add("method", method)
          .add("isMainDoc", isMainDoc)
          // add request event timestmp
          .add("start", System.currentTimeMillis()).param4().addUniteParam((H5PageData) mPageData));
    } catch (Exception e) {
      RVLogger.e(TAG, "reqStartLog catch exception ", e);
    }
  }

  /**
   * Sends a network-start event and, for requests served locally, an immediate finish with status
   * 200 under the same request id, so the debug view sees a completed request.
   */
  private void sendBugMeNetworkEvent(H5DevDebugProvider h5DevDebugProvider, String url,
                                     String method, boolean requestFromCache) {
    if (h5DevDebugProvider == null || mH5Page == null) {
      return;
    }
    JSONObject param = new JSONObject();
    int requestId = H5BugmeIdGenerator.nextRequestId();
    param.put("reqId", requestId);
    param.put("reqUrl", url);
    param.put("method", method);
    param.put("fromLocalPkg", requestFromCache);
    mH5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_NETWORK_SRART, param);
    if (requestFromCache) {
      JSONObject param2 = (JSONObject) param.clone();
      param2.put("reqId", requestId);
      param2.put("statusCode", 200);
      mH5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_NETWORK_FINISH, param2);

    }
  }

  /**
   * 给response流打标记
   */
  private void copyReportMark(final String url, final WebResourceResponse resourceResponse) {
    // Runs only when an H5GetAllResponse provider exists and the "h5_stamper" config is on. The
    // whole response stream is read into memory; one copy goes to the provider and a second
    // replaces the response data, because reading consumed the original stream. The pooled buffer
    // is returned in finally.
    H5GetAllResponse h5GetAllResponse = (H5GetAllResponse) H5Utils
        .getProvider(H5GetAllResponse.class.getName());

    if (h5GetAllResponse != null) {
      if (!H5Utils.getConfigBoolean(H5Environment.getContext(), "h5_stamper")) {
        RVLogger.d(TAG, "h5GetAllResponse is null");
        return;
      }
      RVLogger.debug(TAG, "h5GetAllResponse is not null");

      byte[] buf = H5IOUtils.getBuf(1024);
      PoolingByteArrayOutputStream bos = null;
      try {
        // make sure to get the whole stream once
        bos = new PoolingByteArrayOutputStream();
        int n;
        while ((n = resourceResponse.getData().read(buf)) > -1) {
          bos.write(buf, 0, n);
        }
        bos.flush(); // done writing data and the data is captured in
        // outstream.

        // copy the stream to outstream and also set the outstream to response.
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ByteArrayInputStream stream2 = new ByteArrayInputStream(bos.toByteArray());
        RVLogger.debug(TAG, "call h5GetAllResponse.setData");
        h5GetAllResponse.setData(url, bis);
        RVLogger.debug(TAG, "response.setData(stream2)");
        resourceResponse.setData(stream2);
      } catch (Exception e) {
        RVLogger.debug(TAG, "copyReportMark exception : " + e);
      } finally {
        H5IOUtils.returnBuf(buf);
        H5IOUtils.closeQuietly(bos);
      }
    }
  }

  /**
   * Reports one failed or slow request with its method, MIME type, status, start time and elapsed
   * time since start; MIME type and status are filled only for requests that reached
   * onResourceResponse.
   */
  private void reportErrorResource(LegacyResourceInfo resInfo) {
    if (mH5Page == null) {
      return;
    }
    JSONObject param = new JSONObject();
    param.put("targetUrl", resInfo.mUrl);
    param.put("method", resInfo.mMethod);
    param.put("type", resInfo.mMimeType);
    param.put("status", resInfo.mStatusCode);
    param.put("start", resInfo.mStart);
    param.put("duration", System.currentTimeMillis() - resInfo.mStart);
    param.put("isMainDoc", resInfo.mIsMainDoc ? "YES" : "NO");
    
    mH5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_NETWORK_PERFORMANCE_ERROR, param);
  }

  /*
   * report error page info, type is "genericError" or "sslError"
   */
  private void reportErrorPage(String errorUrl, String type) {
    // Reads the error code from the page data, so callers set it first, as onReceivedError and
    // onReceivedSslError do. Besides the h5PageError event, it marks the web view status as ERROR
    // and notifies ReceivedErrorPoint; nxWebView is used whenever mH5Page is non-null, and
    // onRelease clears both together.
    if (mH5Page == null) {
      return;
    }
    RVLogger.d(TAG, "reportErrorPage errorCode " + mPageData.getErrorCode());
    JSONObject param = new JSONObject();
    param.put("errorCode", mPageData.getErrorCode());
    param.put("type", type);
    param.put("url", errorUrl);

    String networkType = H5Utils.getNetworkType(H5Environment.getContext());
    param.put("networkType", networkType);

    String deviceInfo = "noDeviceInfo";

    param.put("deviceInfo", deviceInfo);

    mH5Page.sendEvent("h5PageError", param);
    nxWebView.updatePageStatus(PageStatus.ERROR);

    ReceivedErrorPoint receivedErrorPoint = ExtensionPoint.as(ReceivedErrorPoint.class).node(mAriverPage).create();
    receivedErrorPoint.onReceivedError(param);
  }

  // 业务上所有的异常情况数据都记录
  private void reportAbnormalPage(boolean longRender, String pageFlag) {
    // Sends h5PageAbnormal with the scene, adding errorType "longRender" only for slow main
    // documents.
    if (mH5Page == null) {
      return;
    }
    JSONObject param = new JSONObject();
    if (longRender) {
      param.put("errorType", "longRender");
    }
    param.put("scene", pageFlag);
    mH5Page.sendEvent("h5PageAbnormal", param);
  }

  /**
   * h5 page load fail callback, load fail page directly
   * 
   * @param webView
   * @param url
   * @param errorCode
   * @param scene
   */
  private void loadErrorPage(APWebView webView, String url, int errorCode, String scene) {
    // Overload that passes an empty description.
    loadErrorPage(webView,url,errorCode,scene, "");
  }

  /**
   * Handlers get the chance to take over the failure in order: first the page's onInterceptError,
   * then the error router provider, which is tried at most once per client because hasErrorRouted
   * is never reset. 403 and 404 then stop without an error page. Otherwise an abnormal event is
   * sent, and the content is hidden for advertisements, the page is closed when transparent
   * without transAnimate, or an error page is shown.
   */
  private void loadErrorPage(APWebView webView, String url, int errorCode, String scene, String desc) {
    RVLogger.d(TAG, "loadErrorPage " + url + " statusCode " + errorCode + " scene " + scene +" desc " +desc);
    if (mH5Page == null) {
      return;
    }

    if (mH5Page.getParams() != null) {
      // The dsl_error flag is set before any early return, so even intercepted or routed errors
      // mark the start params.
      mH5Page.getParams().putBoolean("dsl_error", true);
    }

    if (mH5Page.onInterceptError(url, errorCode)) {
      return;
    }
    
    H5HttpErrorRouterProvider provider =
            (H5HttpErrorRouterProvider) H5Utils.getProvider(H5HttpErrorRouterProvider.class.getName());
    
    if (provider != null && !hasErrorRouted) {
      boolean routed = provider.enableRoute(webView, mH5Page, errorCode, url);
      if (routed) {
        hasErrorRouted = true;
        return;
      }
    }

    final int statusCode = errorCode;
    if(statusCode == 403 || statusCode == 404) {
      //sometime shouldInterceptResponse has call ,this time call onReceiveError
      RVLogger.d(TAG, "loadErrorPage 404 or 403, return ");
      return;
    }

    H5MainLinkMonitor.triggerPageFailLink(mH5Page);

    JSONObject param = new JSONObject();
    param.put("errorCode", String.valueOf(errorCode));
    param.put("scene", scene);
    param.put("url", url);
    param.put("desc", desc);
    mH5Page.sendEvent("h5PageAbnormal", param);

    // miniprogram advertisement
    String bizType = H5Utils.getString(mH5Page.getParams(), "bizType");
    RVLogger.d(TAG, "bizType:" + bizType);
    if (TextUtils.equals(bizType, "Advertisement")) {
      // hide content view
      mH5Page.getContentView().setVisibility(View.GONE);
      return;
    }

    // for a transparent page without transAnimate, close directly
    if (H5Utils.getBoolean(mH5Page.getParams(), "transparent", false) 
        && !H5Utils.getBoolean(mH5Page.getParams(), "transAnimate", false)) {
      RVLogger.d(TAG, "loadErrorPage in transparent case return directly");
      mH5Page.sendEvent("h5PageClose", null);
      return;
    }

    LoadErrorPagePoint loadErrorPagePoint = (LoadErrorPagePoint) ExtensionPoint.as(LoadErrorPagePoint.class)
        .node(mAriverPage).create();
    // LoadErrorPagePoint is notified for every error that reaches this point, whether the
    // extension error page or the built-in template is used afterwards.
    loadErrorPagePoint.onLoadErrorPage(url, errorCode);
    
    if (h5ScriptLoader != null) {
      h5ScriptLoader.resetBridge();
    }
    String titleStr = H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_loading_failed);
    String errorStr = H5ErrorMsgUtil.getErrorPageMsg(errorCode);
    String buttonText;
    String warnText;
    String backForwardStr;
    buttonText = H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_menu_refresh);
    warnText = H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_network_check);

    if (H5Utils.getBoolean(mH5Page.getParams(), "transAnimate", false)) {
      backForwardStr = H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_backward);
    } else {
      backForwardStr = H5Environment.getResources().getString(com.alipay.mobile.nebula.R.string.h5_close);
    }
    
    // load error page
    RVLogger.d(TAG, "load error page for: statusCode:" + statusCode + " errorResult:"
        + errorStr + " buttonText:" + buttonText);
    if (mH5Page.getPageData() != null) {
      // Setting showErrorPage lets onResourceFinishLoad detect a later recovery of the main
      // document.
      mH5Page.getPageData().setShowErrorPage(true);
    }
    PageLoadErrorPoint pageLoadErrorPoint = ExtensionPoint.as(PageLoadErrorPoint.class).node(mAriverPage).create();
    // An enabled extension error page replaces the built-in template entirely.
    if (pageLoadErrorPoint.isErrorPageEnabled()) {
      pageLoadErrorPoint.onPageLoadError(url, statusCode, errorStr, "");
    } else {
      String data = null;

      // use loadData with the built-in error page template
      if (NebulaUtil.isShowTransAnimate(mH5Page.getParams())) {
        data = H5ResourceManager.getRaw(com.alipay.mobile.nebula.R.raw.h5_trans_page_error);
      } else {
        data = H5ResourceManager.getRaw(com.alipay.mobile.nebula.R.raw.h5_page_error);
      }
      // Without the raw template nothing is loaded, although the error flag and events above have
      // already been set.
      if (null == data) {
        return;
      }
      // The template's placeholders are replaced with localized texts and the status code; "&&&&"
      // receives the error message followed by the code.
      data = data.replace("####", buttonText)
          .replace("****", warnText)
          .replaceAll("&&&&", errorStr + " " + statusCode)
          .replace("!!!!", titleStr)
          .replace("$$$$", statusCode + "").replace("^^^^", backForwardStr);
      if (!TextUtils.isEmpty(url)) {
        // %%%% sits in a quoted js string inside an html attribute: escape for js, then for html.
        data = data.replace("%%%%", TextUtils.htmlEncode(url.replace("\\", "\\\\").replace("'", "\\'")));
      } else {
        data = data.replace("%%%%", "");
      }
      data = data.replace("@@@@",  "showNetWorkCheckActivity");
      // Loads the error page with the failing URL as both base and history URL, so reload and back
      // navigation refer to the failed address.
      webView.loadDataWithBaseURL(url, data, "text/html", "utf-8", url);
      if (mH5Page != null) {
        // "reportData" with spmId H5_NONESPM_PAGE is sent only for template error pages.
        JSONObject param2 = new JSONObject();
        JSONObject param3 = new JSONObject();
        param3.put("spmId", "H5_NONESPM_PAGE");
        param2.put("spm", param3);
        mH5Page.sendEvent("reportData", param2);
      }
    }
  }

  /**
   * Returns null when the title is a substring of the URL or contains ".html" or ".htm". Example:
   * a URL ending in "/index.html" with title "index.html" gives null, while title "Home" is kept.
   * A null URL or title returns the title unchanged.
   */
  private String getPageTitle(APWebView view, String url) {
    String title = view.getTitle();
    if (null != url && null != title) {
      // drop titles that are part of the url or look like a file name
      boolean titlePartOfUrl = url.contains(title) || title.contains(".html") || title.contains(".htm");
      if (titlePartOfUrl) {
        title = null;
      } else {
        RVLogger.d(TAG, "!titlePartOfUrl");
      }
    }
    return title;
  }

  /**
   * debug
   * 
   * @param url
   * @param size
   */
  private void sendPageFinishDebugEvent(String url, long size) {
    // Debug-only h5Performance event with the URL and the reported size.
    if (mH5Page != null) {
      JSONObject param = new JSONObject();
      param.put("url", url);
      param.put("size", size);
      mH5Page.sendEvent("h5Performance.onPageFinished", param);
    }
  }

  /**
   * Handles blank-screen ticks. The argument is the blank time in seconds, and an unparsable value
   * becomes 0, matching no branch. At 3 s only a flag is set. At 6 s the page is marked dsl_error,
   * a snapshot is uploaded, the DSL is checked, and a blank is reported if the 3 s tick was seen.
   * At 9 s a report needs both earlier ticks. Reporting is skipped in the background, with the
   * screen off, or once H5Flag.hasShowLoading is set.
   */
  private void onEmptyScreen(APWebView webView, Object arg, int event) {
    RVLogger.d(TAG, "onWebViewEvent empty page " + webView.getUrl());

    int blankTime = 0;
    try {
      blankTime = Integer.parseInt(String.valueOf(arg));
    } catch (Exception e) {
        RVLogger.e(TAG, e);
    }
    RVLogger.d(TAG, "onWebViewEvent empty page blankTime is " + blankTime);
    if (blankTime == 3) {
      // when 3s,set ucLongRender3s true;
      mUcLongRender3s = true;
      if (Nebula.DEBUG) {
        TestDataUtils.storeJSParams("pageLoad|emptyScreen", 3);
      }
    }

    if (blankTime == 6) {
      mUcLongRender6s = true;
      if (Nebula.DEBUG) {
        TestDataUtils.storeJSParams("pageLoad|emptyScreen", 6);
      }

      if(mH5Page != null && mH5Page.getParams() != null) {
    	  mH5Page.getParams().putBoolean("dsl_error", true);
      }
      
      RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);

      // don't report when running in background or screen is off
      if ((environmentService != null && environmentService.isBackgroundRunning())
          || !NebulaUtil.isScreenOn()) {
        RVLogger.d(TAG, "activity isBackgroundRunning or screenOff");
        return;
      }

      // upload white screen snapshot
      NebulaUtil.whiteScreenSnapshotUpload(mH5Page);

      // for tiny apps on event 16, the DSL check can be switched off by config
      boolean shouldCheckDsl = true;
      // For tiny apps on event 16, setting h5_enableTinyBaseColorEmptyScreen to "no" skips the DSL
      // check, but not the blank report.
      if (event == 16 && H5Utils.getBoolean(
          mH5Page.getParams(), "isTinyApp", false)) {
        if ("no".equalsIgnoreCase(H5WalletWrapper.getConfigWithProcessCache("h5_enableTinyBaseColorEmptyScreen"))) {
          shouldCheckDsl = false;
        }
      }

      if (shouldCheckDsl) {
        checkDSLError(webView);
      }

      if (mUcLongRender3s && !H5Flag.hasShowLoading) {
        reportBlank(event, blankTime);
      }
    }

    if (blankTime == 9) {
      RVLogger.d(TAG, "onWebViewEvent empty page blankTime 3&6 " + mUcLongRender3s + "&"
          + mUcLongRender6s);
      if (Nebula.DEBUG) {
        TestDataUtils.storeJSParams("pageLoad|emptyScreen", 9);
      }
      RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
      // don't report when running in background or screen is off
      if ((environmentService != null && environmentService.isBackgroundRunning())
          || !NebulaUtil.isScreenOn()) {
        RVLogger.d(TAG, "activity isBackgroundRunning or screenOff");
        return;
      }
      if (mUcLongRender3s && mUcLongRender6s && !H5Flag.hasShowLoading) {
        reportBlank(event, blankTime);
      }
    }
  }

  /**
   * Event 9 selects -600005 as the reported errorCode, and any other event selects -600006.
   */
  private void reportBlank(int event, int blankTime) {
    RVLogger.d(TAG, "onWebViewEvent empty page blankTime is report monitor" + blankTime);
    JSONObject param = new JSONObject();
    param.put("errorType", "ucLongRender");
    param.put("errorCode", event == 9
        ? -600005
        : -600006);
    param.put("blankTime", blankTime);
    mH5Page.sendEvent("h5PageAbnormal", param);
  }

  /**
   * Runs only when the check is enabled globally, logging is enabled for this app, the feature
   * switch is open and a DSL script is available. The script's result is parsed as JSON, and an
   * isDSLError value equal to "true", ignoring case, sends an errorRender abnormal event.
   */
  private void checkDSLError(APWebView webView) {
    if (!NebulaUtil.isUcCheckDsl()) {
      return;
    }
    
    boolean logEnable = NebulaUtil.isLogBlankScreen(mH5Page.getPageData().getAppId());
    boolean shouldCheck = RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_511x_rv_dsl_check_android");
    
    // check if need do DSL check
    if (logEnable && shouldCheck && !TextUtils.isEmpty(NebulaUtil.dslJs)) {
      RVLogger.d(TAG, "try checkDSLError");
      webView.evaluateJavascript(NebulaUtil.dslJs, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
          RVLogger.d(TAG, "check dsl result : " + value);
          JSONObject param = H5Utils.parseObject(value);

          // A null or non-JSON result ends the check silently.
          if(param == null) {
            return;
          }

          try {
            if (param.containsKey("isDSLError")
                && "true".equalsIgnoreCase(String.valueOf(param.get("isDSLError")))) {
              JSONObject errorParam = new JSONObject();
              errorParam.put("errorType", "errorRender");
              errorParam.put("errorCode", -600002);
              if (mH5Page != null && mH5Page.getParams() != null) {
                RVLogger.d(TAG, "send page abnormal event : " + errorParam);
                mH5Page.sendEvent("h5PageAbnormal", errorParam);
              }
            }
          } catch (Exception e) {
            RVLogger.e(TAG, e);
          }
        }
      });
    }
  }

  /**
   * DEBUG api bugme
   */
  private void sendBugMeAppPkgInfo() {
    // Pushes the app package's id, name, version, nick and resource info to the debug provider
    // under this page's BugMe view id; it needs the debug and app providers plus a live page.
    H5DevDebugProvider h5DevDebugProvider = (H5DevDebugProvider) H5ProviderManagerImpl
        .getInstance().getProvider(H5DevDebugProvider.class.getName());
    if (h5DevDebugProvider == null) {
      return;
    }

    H5AppProvider h5AppProvider = (H5AppProvider) H5Utils
        .getProvider(H5AppProvider.class.getName());
    if (h5AppProvider == null || mH5Page == null || mPageData == null) {

      return;
    }

    String appName = h5AppProvider.getAppName(mPageData.getAppId(),
        mPageData.getAppVersion());
    String nick = H5Utils.getString(mH5Page.getParams(), "package_nick");
    JSONObject pkgInfo = new JSONObject();
    pkgInfo.put("appId", mPageData.getAppId());
    pkgInfo.put("name", appName);
    pkgInfo.put("version", mPageData.getAppVersion());
    pkgInfo.put("packageNick", nick);
    pkgInfo.put("resource", mPageData.getResPkgInfo());
    h5DevDebugProvider.setPkgInfo(mBugMeViewId, pkgInfo);
  }

  /**
   * debug
   * 
   * @param url
   * @param size
   */
  private void sendResourceFinishDebugEvent(String url, long size) {
    // Debug-only h5Performance event for each finished resource.
    if (mH5Page != null) {
      JSONObject param = new JSONObject();
      param.put("url", url);
      param.put("size", size);
      mH5Page.sendEvent("h5Performance.onResourceFinishLoad", param);
    }
  }
  
  /**
   * Serves a full-embed page's resource from the outer page's online host when the app has
   * permission for the requested host. Example: onlineHost H and request path "/js/a.js" set
   * context.originUrl to "H/web_assets/js/a.js" before loading through ResourceLoadPoint. A
   * missing outer page or onlineHost, a denied permission or any exception yields null, so the web
   * view goes to the network.
   */
  private WebResourceResponse handleShellResourceLoad(ResourceLoadContext context, String url) {
    H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    H5ProviderManager h5ProviderManager = h5Service.getProviderManager();
    
    WebResourceResponse resourceResponse = null;
    
    if (h5ProviderManager == null) {
      RVLogger.d(TAG, "handleShellResourceLoad : provider manager is null");
      return null;
    }

    H5ApiManager h5ApiManager = (H5ApiManager) h5ProviderManager.getProvider(H5ApiManager.class.getName());

    if (h5ApiManager == null) {
      RVLogger.d(TAG, "handleShellResourceLoad : api manager is null");
      return null;
    }

    if (TextUtils.isEmpty(url)) {
      RVLogger.d(TAG, "handleShellResourceLoad : url is null");
      return null;
    }

    // check url
    if (mAriverPage == null || mH5Page == null) {
      RVLogger.d(TAG, "handleShellResourceLoad : page is null");
      return null;
    }

    try {
      Uri uri = Uri.parse(url);
      String originHost = uri.getHost();
      String validDomain = MiniAppApiManagerImpl.WEB_ASSETS_DOMAIN;

      // Running modes other than release check permission against a different domain value.
      if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
        validDomain = "validDomain";
      }

      PermissionSyncCheckPoint point = ExtensionPoint.as(PermissionSyncCheckPoint.class).node(mAriverPage.getApp()).create();
      if (!isPermissionParseFinished) {
        isPermissionParseFinished = point.isPermissionParseFinished();
      }
      // With the gray switch on, the request thread blocks for up to TIMEOUT for the parse
      // callback. Afterwards the flag is set true whether the wait ended by callback or by
      // timeout, so at most one wait happens per client.
      if (!isPermissionParseFinished && RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_506x_ariver_shell_sync_permission")) {
        RVLogger.d(TAG, "permission parse not ready for now");
        point.setPermissionParseListener(new TheOnePermissionParseListener() {
          @Override
          public void onPermissionParseFinished() {
            mSyncLock.countDown();
          }
        });
        try {
          // wait at most 2 seconds for permission parse
          mSyncLock.await(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          RVLogger.e(TAG, "sync lock await error!");
        }
        isPermissionParseFinished = true;
      }

      if (h5ApiManager.hasPermission(mAriverPage.getApp().getAppId(), originHost, validDomain, mH5Page)) {
        String newHost = null;
        PageContext pageContext = mAriverPage.getPageContext();

        // Only embed page contexts provide an outer page; for any other context newHost stays null
        // and the method returns null below.
        if (pageContext instanceof TheOneEmbedPageContext) {
          Page parentNode = ((TheOneEmbedPageContext)pageContext).getOuterPage();

          if (parentNode == null) {
            RVLogger.d(TAG, "handleShellResourceLoad : can not find parent node");
            return null;
          }

          Bundle startParam = parentNode.getStartParams();

          if (startParam == null) {
            RVLogger.d(TAG, "handleShellResourceLoad : can not find parent node start params");
            return null;
          }

          String onlineHost = startParam.getString("onlineHost");
          newHost = TextUtils.isEmpty(onlineHost) ? null : onlineHost + "/";
        }

        if (TextUtils.isEmpty(newHost)) {
            RVLogger.d(TAG, "handleShellResourceLoad : can not find new host");
          return null;
        }

        String resourcePath = ASSETS_DIR_NAME + uri.getPath();

        // The passed context is mutated, so its uri still holds the original address while
        // originUrl holds the online one.
        context.originUrl = newHost + resourcePath;

        Resource resource = ExtensionPoint
            .as(ResourceLoadPoint.class)
            .node(mAriverPage)
            .create()
            .load(context);

        if (resource != null) {
          resourceResponse = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
        }
      } else {
        RVLogger.d(TAG, "handleShellResourceLoad : permission deny : " + originHost + " & " + validDomain);
      }
    } catch (Throwable e) {
      // Exceptions are logged without detail, and the method returns whatever response was built
      // so far, which is null unless the load succeeded.
      RVLogger.d(TAG, "handleShellResourceLoad : resource load fail");
    }
    return resourceResponse;
  }
}
