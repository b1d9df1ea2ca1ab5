/*
 * Declares the contract a runtime screen's activity drives: the fragment can build its pages early
 * through preLoad. The activity then forwards its pause, destroy, activity result, key and back
 * events and navigation pause and resume to it. The fragment reports its title, url, nav id and
 * views, and whether it handled an event.
 */
package com.alibaba.lightapp.runtime.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.lightapp.runtime.activity.IFragmentCallback;

import org.json.JSONObject;

/**
 * A fragment of a runtime screen: it builds its pages ahead (preLoad) and takes the screen's
 * lifecycle, key and navigation calls.
 */
public abstract class BaseRuntimeFragment extends Fragment {

    public abstract void preLoad(Context context);

    public abstract void setFragmentCallback(IFragmentCallback callback);

    public abstract String getTitle();

    public abstract String getUrl();

    public abstract void setNavId(String navId);

    public abstract String getNavId();

    public abstract ViewGroup getRootView();

    public abstract ViewGroup getCurrentWebViewFrame();

    public abstract void handleActivityOnPause();

    public abstract void handleActivityOnDestroy();

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The boolean results of the key, back and go-back handlers report whether the fragment
     * handled the event.
     */
    public abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    public abstract boolean handleBackPressed();

    public abstract boolean handleGoBack();

    public abstract boolean webviewCanGoBack();

    public abstract void handleNavPause();

    public abstract void handleNavResume();

    public abstract void handleRightClickForShare(Bundle bundle);

    /**
     * The payload is an org.json object, not the fastjson type used by the template parsers.
     */
    public abstract void dispatchEvent(String event, JSONObject data);
}
