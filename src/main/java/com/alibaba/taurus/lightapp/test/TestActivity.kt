/*
 * Debug screen for light app widgets. On create it fills a URL field, shows the plugin cache time
 * kept in shared preferences and lets the user edit it. It then renders a test widget from remote
 * config into a container. onNavigateToCommon opens the typed URL in the common web view. Every
 * view lookup goes through findCachedView, which needs setContentView to have run first.
 */
package com.alibaba.taurus.lightapp.test

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.lightapp.LightAppManager
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref

import taurus.LightAppR
import taurus.RemoteConfig
import taurus.WidgetInfo

class TestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LightAppR.layout.activity_taurus_lightapp_test)
        val edit: EditText = findCachedView(LightAppR.id.input) as EditText
        edit.setText("http://test.example/ua.html")

        // A saved debug value wins. Until one is saved, LightAppManager.pluginCacheTime is shown.
        var time = NXResourceSharedPref.getLong("debug_lightapp_plugin_cache_time",  LightAppManager.pluginCacheTime)
        val edit2: EditText = findCachedView(LightAppR.id.card_update_time) as EditText
        edit2.setText(time.toString())

        val update = findCachedView(LightAppR.id.time_update_btn) as Button
        update.setOnClickListener { _ ->
            try {
                // Empty or non-numeric text makes toLong throw, which leads to the failure toast
                // and nothing is saved. Text such as "300" is saved under the same key that is
                // read above.
                val time2 = edit2.text.toString().toLong()
                NXResourceSharedPref.setLong("debug_lightapp_plugin_cache_time", time2)
                ToastUtil.show(this, "更新成功")
            } catch (e: Exception) {
                ToastUtil.show(this, "更新失败")
            }
        }

        loadWidget()
    }

    fun onNavigateToCommon(view: View) {
        val bundle = Bundle()
        val edit: EditText = findCachedView(LightAppR.id.input) as EditText
        bundle.putString("url", edit.text.toString())
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this, bundle)
    }

    private fun loadWidget() {
        val widgetInfo = RemoteConfig.getValue(this, "widget_info_test")
        val cardData = RemoteConfig.getValue(this, "card_data_test")
        val params = Bundle()
        params.putString("renderMode", "dx")
        // The widget is asked for dx render mode. It receives the widget info parsed as WidgetInfo
        // and the card data parsed as a generic JSON object.
        val widget = LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniWidgetInstance(this, params)
        widget.update(JSON.parseObject(widgetInfo, WidgetInfo::class.java), JSON.parseObject(cardData))
        val widgetView = widget.view
        if (widgetView != null) {
            try {
                val parent = widgetView.parent
                // addView throws for a view that already has a parent, so the widget view is
                // detached first. Any exception in this block is swallowed, and the card is then
                // not shown.
                if (parent != null) {
                    val realparent = widgetView.parent as ViewGroup
                    realparent.removeView(widgetView)
                }
                val container = findCachedView(LightAppR.id.card_container) as LinearLayout
                container.addView(widgetView, ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            } catch (e: Exception) {

            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is cached as well but fails this check, so an id with no view is looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
