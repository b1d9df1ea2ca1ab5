/*
 * Hosts one web page. newInstance stores the url in the fragment arguments, which Android restores
 * when it recreates the fragment. onCreateView builds a RuntimeWebViewLayout, sets up its WebView
 * and loads that url, and dispatchEvent passes native events on to the layout.
 */
package com.alibaba.lightapp.runtime.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.lightapp.runtime.view.RuntimeWebViewLayout;

import org.json.JSONObject;

/**
 * A web page as a fragment (a home tab): loads its "url" argument.
 */
public class RuntimeWebViewFragment extends Fragment {
    /**
     * Null until onCreateView runs; it is replaced each time the view is created again.
     */
    private RuntimeWebViewLayout layout;

    public static RuntimeWebViewFragment newInstance(String url) {
        RuntimeWebViewFragment f = new RuntimeWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new RuntimeWebViewLayout(inflater.getContext());
        layout.initWebView();
        // Missing arguments or a missing url leave the web view blank instead of failing.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            layout.getWebView().loadUrl(url);
        }
        return layout;
    }

    /** Fires a native event on the page. */
    public void dispatchEvent(String event, JSONObject data) {
        // An event sent before the view exists is dropped, not queued.
        if (layout != null) {
            layout.dispatchEvent(event, data);
        }
    }
}
