// Stand-in for the web container's page data: when the page was created, and the timings, counts and sizes its web view client records.
package com.alipay.mobile.h5container.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one page's load measurements as plain fields with getters and setters, plus a string-keyed
 * extras map, and no method reads one field to compute another. clear() zeroes or nulls most
 * per-load counters, sizes, timings and tokens, sets showErrorPage to false and empties the
 * extras, but keeps create, appId, appVersion, containerVisible, fromType, navUrl, pageToken,
 * pageUrl, referer and resPkgInfo. onPageStarted sets pageUrl and start, so calling clear() after
 * it drops that start time. resetPageToken fills pageToken with a random UUID. setCreate ignores
 * its kind argument, and reloadType and resPkgInfo have no setter here, so they read 0 and null.
 */
public class H5PageData {
    /** When the wallet service started (ms since the epoch); the first page's native appear time counts from it. */
    public static long walletServiceStart = System.currentTimeMillis();

    private long create = System.currentTimeMillis();
    private boolean showErrorPage;
    private final Map<String, Object> extras = new HashMap<>();
    private String appId;
    private String appVersion;
    private long appear;
    private long appearFromNative;
    private long complete;
    private long containerVisible;
    private int cssLoadNum;
    private long cssLoadSize;
    private int cssReqNum;
    private long cssSize;
    private int errorCode;
    private long firstByte;
    private long firstVisuallyRender;
    private String fromType;
    private int functionHasCallback;
    private String h5SessionToken;
    private String h5Token;
    private long htmlLoadSize;
    private long htmlSize;
    private String imageSizeLimit60Urls = "";
    private int imgLoadNum;
    private long imgLoadSize;
    private int imgReqNum;
    private long imgSize;
    private String isLocal;
    private int jsLoadNum;
    private long jsLoadSize;
    private int jsReqNum;
    private long jsSize;
    private String navUrl;
    private int netErrorJsNum;
    private int netErrorOtherNum;
    private int netJsReqNum;
    private long netJsSize;
    private long netJsTime;
    private int netOtherReqNum;
    private long netOtherSize;
    private long netOtherTime;
    private int num1000;
    private int num300;
    private int num302;
    private int num304;
    private int num400;
    private int num404;
    private int num500;
    private int otherLoadNum;
    private long otherLoadSize;
    private int otherReqNum;
    private long otherSize;
    private int pageIndex;
    private long pageLoadSize;
    private long pageNetLoad;
    private long pageSize;
    private String pageToken;
    private String pageUrl;
    private String referer;
    private int reloadType;
    private int requestLoadNum;
    private int requestNum;
    private String resPkgInfo;
    private int sizeLimit200;
    private String sizeLimit200Urls = "";
    private int sizeLimit60;
    private int sizeLoadLimit200;
    private int sizeLoadLimit60;
    private long srcClick;
    private long start;
    private int statusCode;
    private String token;
    private int ucCacheResNum;
    private int webViewIndex;

    /** When the page was created (ms since the epoch). */
    public long getCreate() {
        return create;
    }

    /** Stamps a creation time; the kind is the web core's own timing slot. */
    public void setCreate(long time, int kind) {
        create = time;
    }

    public boolean isShowErrorPage() {
        return showErrorPage;
    }

    public void setShowErrorPage(boolean showErrorPage) {
        this.showErrorPage = showErrorPage;
    }

    public void putStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void putBooleanExtra(String key, boolean value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void resetPageToken() {
        pageToken = java.util.UUID.randomUUID().toString();
    }

    /** A new load of the url begins now. */
    public void onPageStarted(String url) {
        pageUrl = url;
        start = System.currentTimeMillis();
    }

    /** Forgets the last load's timings, counts and sizes. */
    public void clear() {
        appear = 0;
        appearFromNative = 0;
        complete = 0;
        cssLoadNum = 0;
        cssLoadSize = 0;
        cssReqNum = 0;
        cssSize = 0;
        errorCode = 0;
        firstByte = 0;
        firstVisuallyRender = 0;
        functionHasCallback = 0;
        h5SessionToken = null;
        h5Token = null;
        htmlLoadSize = 0;
        htmlSize = 0;
        imageSizeLimit60Urls = "";
        imgLoadNum = 0;
        imgLoadSize = 0;
        imgReqNum = 0;
        imgSize = 0;
        isLocal = null;
        jsLoadNum = 0;
        jsLoadSize = 0;
        jsReqNum = 0;
        jsSize = 0;
        netErrorJsNum = 0;
        netErrorOtherNum = 0;
        netJsReqNum = 0;
        netJsSize = 0;
        netJsTime = 0;
        netOtherReqNum = 0;
        netOtherSize = 0;
        netOtherTime = 0;
        num1000 = 0;
        num300 = 0;
        num302 = 0;
        num304 = 0;
        num400 = 0;
        num404 = 0;
        num500 = 0;
        otherLoadNum = 0;
        otherLoadSize = 0;
        otherReqNum = 0;
        otherSize = 0;
        pageIndex = 0;
        pageLoadSize = 0;
        pageNetLoad = 0;
        pageSize = 0;
        reloadType = 0;
        requestLoadNum = 0;
        requestNum = 0;
        sizeLimit200 = 0;
        sizeLimit200Urls = "";
        sizeLimit60 = 0;
        sizeLoadLimit200 = 0;
        sizeLoadLimit60 = 0;
        srcClick = 0;
        start = 0;
        statusCode = 0;
        token = null;
        ucCacheResNum = 0;
        webViewIndex = 0;
        showErrorPage = false;
        extras.clear();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getAppear() {
        return appear;
    }

    public void setAppear(long appear) {
        this.appear = appear;
    }

    public long getAppearFromNative() {
        return appearFromNative;
    }

    public void setAppearFromNative(long appearFromNative) {
        this.appearFromNative = appearFromNative;
    }

    public long getComplete() {
        return complete;
    }

    public void setComplete(long complete) {
        this.complete = complete;
    }

    public long getContainerVisible() {
        return containerVisible;
    }

    public void setContainerVisible(long containerVisible) {
        this.containerVisible = containerVisible;
    }

    public int getCssLoadNum() {
        return cssLoadNum;
    }

    public void setCssLoadNum(int cssLoadNum) {
        this.cssLoadNum = cssLoadNum;
    }

    public long getCssLoadSize() {
        return cssLoadSize;
    }

    public void setCssLoadSize(long cssLoadSize) {
        this.cssLoadSize = cssLoadSize;
    }

    public int getCssReqNum() {
        return cssReqNum;
    }

    public void setCssReqNum(int cssReqNum) {
        this.cssReqNum = cssReqNum;
    }

    public long getCssSize() {
        return cssSize;
    }

    public void setCssSize(long cssSize) {
        this.cssSize = cssSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getFirstByte() {
        return firstByte;
    }

    public void setFirstByte(long firstByte) {
        this.firstByte = firstByte;
    }

    public void setFirstVisuallyRender(long firstVisuallyRender) {
        this.firstVisuallyRender = firstVisuallyRender;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setFunctionHasCallback(int functionHasCallback) {
        this.functionHasCallback = functionHasCallback;
    }

    public void setH5SessionToken(String h5SessionToken) {
        this.h5SessionToken = h5SessionToken;
    }

    public void setH5Token(String h5Token) {
        this.h5Token = h5Token;
    }

    public void setHtmlLoadSize(long htmlLoadSize) {
        this.htmlLoadSize = htmlLoadSize;
    }

    public long getHtmlSize() {
        return htmlSize;
    }

    public void setHtmlSize(long htmlSize) {
        this.htmlSize = htmlSize;
    }

    public String getImageSizeLimit60Urls() {
        return imageSizeLimit60Urls;
    }

    public void setImageSizeLimit60Urls(String imageSizeLimit60Urls) {
        this.imageSizeLimit60Urls = imageSizeLimit60Urls;
    }

    public int getImgLoadNum() {
        return imgLoadNum;
    }

    public void setImgLoadNum(int imgLoadNum) {
        this.imgLoadNum = imgLoadNum;
    }

    public long getImgLoadSize() {
        return imgLoadSize;
    }

    public void setImgLoadSize(long imgLoadSize) {
        this.imgLoadSize = imgLoadSize;
    }

    public int getImgReqNum() {
        return imgReqNum;
    }

    public void setImgReqNum(int imgReqNum) {
        this.imgReqNum = imgReqNum;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public int getJsLoadNum() {
        return jsLoadNum;
    }

    public void setJsLoadNum(int jsLoadNum) {
        this.jsLoadNum = jsLoadNum;
    }

    public long getJsLoadSize() {
        return jsLoadSize;
    }

    public void setJsLoadSize(long jsLoadSize) {
        this.jsLoadSize = jsLoadSize;
    }

    public int getJsReqNum() {
        return jsReqNum;
    }

    public void setJsReqNum(int jsReqNum) {
        this.jsReqNum = jsReqNum;
    }

    public long getJsSize() {
        return jsSize;
    }

    public void setJsSize(long jsSize) {
        this.jsSize = jsSize;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public int getNetErrorJsNum() {
        return netErrorJsNum;
    }

    public void setNetErrorJsNum(int netErrorJsNum) {
        this.netErrorJsNum = netErrorJsNum;
    }

    public int getNetErrorOtherNum() {
        return netErrorOtherNum;
    }

    public void setNetErrorOtherNum(int netErrorOtherNum) {
        this.netErrorOtherNum = netErrorOtherNum;
    }

    public int getNetJsReqNum() {
        return netJsReqNum;
    }

    public void setNetJsReqNum(int netJsReqNum) {
        this.netJsReqNum = netJsReqNum;
    }

    public long getNetJsSize() {
        return netJsSize;
    }

    public void setNetJsSize(long netJsSize) {
        this.netJsSize = netJsSize;
    }

    public long getNetJsTime() {
        return netJsTime;
    }

    public void setNetJsTime(long netJsTime) {
        this.netJsTime = netJsTime;
    }

    public int getNetOtherReqNum() {
        return netOtherReqNum;
    }

    public void setNetOtherReqNum(int netOtherReqNum) {
        this.netOtherReqNum = netOtherReqNum;
    }

    public long getNetOtherSize() {
        return netOtherSize;
    }

    public void setNetOtherSize(long netOtherSize) {
        this.netOtherSize = netOtherSize;
    }

    public long getNetOtherTime() {
        return netOtherTime;
    }

    public void setNetOtherTime(long netOtherTime) {
        this.netOtherTime = netOtherTime;
    }

    public int getNum1000() {
        return num1000;
    }

    public void setNum1000(int num1000) {
        this.num1000 = num1000;
    }

    public int getNum300() {
        return num300;
    }

    public void setNum300(int num300) {
        this.num300 = num300;
    }

    public int getNum302() {
        return num302;
    }

    public void setNum302(int num302) {
        this.num302 = num302;
    }

    public int getNum304() {
        return num304;
    }

    public void setNum304(int num304) {
        this.num304 = num304;
    }

    public int getNum400() {
        return num400;
    }

    public void setNum400(int num400) {
        this.num400 = num400;
    }

    public int getNum404() {
        return num404;
    }

    public void setNum404(int num404) {
        this.num404 = num404;
    }

    public int getNum500() {
        return num500;
    }

    public void setNum500(int num500) {
        this.num500 = num500;
    }

    public int getOtherLoadNum() {
        return otherLoadNum;
    }

    public void setOtherLoadNum(int otherLoadNum) {
        this.otherLoadNum = otherLoadNum;
    }

    public long getOtherLoadSize() {
        return otherLoadSize;
    }

    public void setOtherLoadSize(long otherLoadSize) {
        this.otherLoadSize = otherLoadSize;
    }

    public int getOtherReqNum() {
        return otherReqNum;
    }

    public void setOtherReqNum(int otherReqNum) {
        this.otherReqNum = otherReqNum;
    }

    public long getOtherSize() {
        return otherSize;
    }

    public void setOtherSize(long otherSize) {
        this.otherSize = otherSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getPageLoadSize() {
        return pageLoadSize;
    }

    public void setPageLoadSize(long pageLoadSize) {
        this.pageLoadSize = pageLoadSize;
    }

    public long getPageNetLoad() {
        return pageNetLoad;
    }

    public void setPageNetLoad(long pageNetLoad) {
        this.pageNetLoad = pageNetLoad;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public int getReloadType() {
        return reloadType;
    }

    public int getRequestLoadNum() {
        return requestLoadNum;
    }

    public void setRequestLoadNum(int requestLoadNum) {
        this.requestLoadNum = requestLoadNum;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public String getResPkgInfo() {
        return resPkgInfo;
    }

    public int getSizeLimit200() {
        return sizeLimit200;
    }

    public void setSizeLimit200(int sizeLimit200) {
        this.sizeLimit200 = sizeLimit200;
    }

    public String getSizeLimit200Urls() {
        return sizeLimit200Urls;
    }

    public void setSizeLimit200Urls(String sizeLimit200Urls) {
        this.sizeLimit200Urls = sizeLimit200Urls;
    }

    public int getSizeLimit60() {
        return sizeLimit60;
    }

    public void setSizeLimit60(int sizeLimit60) {
        this.sizeLimit60 = sizeLimit60;
    }

    public int getSizeLoadLimit200() {
        return sizeLoadLimit200;
    }

    public void setSizeLoadLimit200(int sizeLoadLimit200) {
        this.sizeLoadLimit200 = sizeLoadLimit200;
    }

    public int getSizeLoadLimit60() {
        return sizeLoadLimit60;
    }

    public void setSizeLoadLimit60(int sizeLoadLimit60) {
        this.sizeLoadLimit60 = sizeLoadLimit60;
    }

    public void setSrcClick(long srcClick) {
        this.srcClick = srcClick;
    }

    public long getStart() {
        return start;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUcCacheResNum() {
        return ucCacheResNum;
    }

    public void setUcCacheResNum(int ucCacheResNum) {
        this.ucCacheResNum = ucCacheResNum;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    public void setWebViewIndex(int webViewIndex) {
        this.webViewIndex = webViewIndex;
    }
}
