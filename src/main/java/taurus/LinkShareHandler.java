/*
 * Sends a link message through IMMessageShareService, taking the title and content either from the
 * constructor or from the share Intent's extras. handle fills in the missing fields, then parseUrl
 * splits a URL off the end of the content, and then shareLink builds a LinkModel from url, title
 * and content. These fields are instance state written by handle and parseUrl, so a reused handler
 * keeps the values from its previous call.
 */
package taurus;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.taurus.im.base.model.share.LinkModel;

public class LinkShareHandler implements ShareHandler {

    private String content;
    private String title;
    private String url;

    public LinkShareHandler() {

    }

    /**
     * 用于手动构造分享链接消息
     */
    public LinkShareHandler(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void handle(Intent i, Activity activity) {
        // 当title和content主动构建时，不再取intent中的值
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            // The title falls back from EXTRA_SUBJECT to EXTRA_TITLE and finally to the whole
            // text, so a plain text share still gets a title.
            title = i.getStringExtra(Intent.EXTRA_SUBJECT);
            if (TextUtils.isEmpty(title)) {
                title = i.getStringExtra(Intent.EXTRA_TITLE);
            }
            content = i.getStringExtra(Intent.EXTRA_TEXT);

            // This runs before parseUrl, so a title copied from content still contains the URL
            // that parseUrl later strips from content.
            if (TextUtils.isEmpty(title)) {
                title = content;
            }
        }
        // 解析url地址
        parseUrl();
        // 发送分享链接消息
        shareLink(activity);
    }

    private void shareLink(Activity activity) {
        IMMessageShareService service = ServiceLocator.get(IMMessageShareService.class);
        // 生成model
        LinkModel model = new LinkModel();
        model.url = url;
        model.title = title;
        model.content = content;
        ShareUtils.prepareModel(model, activity);
        // 发送消息
        LinkShareMessage shareMsg = new LinkShareMessage(model);
        if (service != null) {
            service.share(shareMsg, new ShareCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String errorCode, String errInfo) {
                    ShareLog.e("LinkShareHandler", "\u5206\u4eab\u5931\u8d25\uff1a" + errorCode + ", " + errInfo);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ShareLog.e("LinkShareHandler", "\u5206\u4eab\u5931\u8d25\uff0cIMMessageShareService\u4e0d\u5b58\u5728");
        }
    }

    private void parseUrl() {
        try {
            int index = content.lastIndexOf("http://");
            if (index == -1) {
                index = content.lastIndexOf("https://");
            }
            if (index == -1) {
                ShareLog.i("LinkShareHandler", "\u6ca1\u6709http\u6216\u8005https,content:" + content);
                // Without a URL, url stays null (or keeps an earlier value) and the content is
                // sent unchanged.
                return;
            }
            url = content.substring(index);
            content = content.substring(0, index);
        } catch (Exception e) {
            // A null content, from an Intent without EXTRA_TEXT, throws in lastIndexOf and lands
            // here; the link message is still sent afterwards without a URL.
            ShareLog.w("LinkShareHandler", "\u62c6\u89e3url\u5931\u8d25");
        }
    }
}
