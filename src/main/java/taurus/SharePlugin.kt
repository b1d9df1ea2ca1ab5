/*
 * Shows an H5 share action sheet over the current web view and carries out the chosen action.
 * share attaches the sheet fragment to a FragmentActivity and wires in a ShareActionListener
 * holding the web view, the context and the sheet itself. The listener copies, shares, opens or
 * reloads the page URL, then dismisses the sheet. build() returns this same instance as the
 * runtime plugin.
 */
package taurus

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5SharePlugin
import com.alibaba.lightapp.runtime.webview.RimetWebView
import com.alibaba.taurus.im.base.model.share.LinkModel
import com.alibaba.taurus.web.kit.widget.share.H5ShareActionSheetFragment

class SharePlugin : H5SharePlugin(), ModuleManifest.Builder<Any> {
    override fun build(): Any = asPlugin()

    override fun share(context: Context, webView: RimetWebView) {
        // A context that is not a FragmentActivity gets no sheet, so the call does nothing.
        if (context is FragmentActivity) {
            val fragment = H5ShareActionSheetFragment.newInstance().apply {
                // Inside apply, this is the new fragment, which lets the listener dismiss the
                // sheet it belongs to.
                setOnActionSelectedListener(ShareActionListener(webView, context, this))
            }

            // Added under a tag with no container view. commit schedules the transaction rather
            // than running it at once.
            context.supportFragmentManager.beginTransaction()
                .add(fragment, "shareFragment")
                .show(fragment)
                .commit()
        }
    }

    fun asPlugin(): H5SharePlugin = this

    internal class ShareActionListener(private val webView: RimetWebView,
                                       private val context: Context,
                                       private val fragment: H5ShareActionSheetFragment) : H5ShareActionSheetFragment.OnActionSelectedListener {
        override fun onActionSelected(action: String) {
            // Actions are matched as exact upper-case strings. An unknown action does nothing but
            // still closes the sheet.
            when (action) {
                "COPY"    -> {
                    val clipboard = context.getSystemService("clipboard") as ClipboardManager
                    // Copies the page URL as plain text labelled url, then confirms with a toast.
                    val clip = ClipData.newPlainText("url", webView.url)
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.show(AppContext.getApplication(), AppContext.getApplication().getString(WebR.string.web_link_copy))
                }
                "SHARE"   -> {
                    val link = LinkModel().apply { url = webView.url }
                    // The cast to Activity holds because a listener is created only for a
                    // FragmentActivity. The result arrives later through the callback, possibly
                    // after the sheet is dismissed below, so the toasts use the application
                    // context.
                    ServiceLocator.getService(ShareService::class.java)!!.share(context as Activity, link, object : ShareCallback<Boolean, ShareError> {
                        override fun onError(error: ShareError) {
                            ToastUtil.show(AppContext.getApplication(), AppContext.getApplication().getString(WebR.string.taurus_web_share_fail))
                        }

                        override fun onSuccess(result: Boolean?) {
                            // Only a true result counts as success; false or null shows the
                            // failure message.
                            ToastUtil.show(AppContext.getApplication(), if (result == true)
                                AppContext.getApplication().getString(WebR.string.taurus_web_share_success)
                            else
                                AppContext.getApplication().getString(WebR.string.taurus_web_share_fail))
                        }
                    })
                }
                "BROWSER" -> {
                    try {
                        // Opens the URL in an outside handler as a new task. A parse failure or a
                        // missing handler is logged instead of propagating.
                        val uri = Uri.parse(webView.url)
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Log2.error("TaurusH5SharePlugin", "browser", "error: $e")
                    }
                }
                "REFRESH" -> webView.reload()
                else      -> {
                }
            }
            // Runs after every branch, including SHARE, whose outcome is reported later.
            fragment.dismiss()
        }
    }
}
