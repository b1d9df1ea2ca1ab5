/*
 * Wraps a ViewPagerContainer of tab pages in a runtime fragment and forwards host events to it.
 * newInstance stores the TabConfiguration in the arguments, and preLoad reads it to build the
 * container once. onCreateView hands that same container back each time, taking it off its old
 * parent first. Activity, key, back and event calls are passed to the container. Callbacks from
 * the container go out to the IFragmentCallback or to a FrameNavigationModel built from it. The
 * isPaused flag makes nav pause and resume act only when the state actually changes.
 */
package com.alibaba.lightapp.runtime.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.lightapp.runtime.Component;
import com.alibaba.lightapp.runtime.activity.IFragmentCallback;
import com.alibaba.lightapp.runtime.config.TabConfiguration;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;
import com.alibaba.lightapp.runtime.view.RuntimeWebViewLayout;
import com.alibaba.lightapp.runtime.view.viewpager.ViewPagerContainer;

import org.json.JSONObject;

import taurus.StringUtils;

public class ViewPagerFragment extends BaseRuntimeFragment implements RuntimeWebViewLayout.IWebViewCallback {
    private static final String TAG = ViewPagerFragment.class.getName();
    private static final String TAB_CONFIGURATION_KEY = "TAB_CONFIGURATION_KEY";

    private ViewPagerContainer mViewPagerContainer;
    /**
     * Wrapper around the host's NavigationModel; stays null until setFragmentCallback finds one,
     * and every use is null-guarded.
     */
    private FrameNavigationModel mFragmentNavigationModel;

    /**
     * Kept from preLoad so that onCreateView can rebuild the container later without being passed
     * a context.
     */
    private Context mContext;
    private IFragmentCallback mFragmentCallback;
    /**
     * Starts true, so the first handleNavResume runs its resume steps and a handleNavPause before
     * any resume does nothing.
     */
    private boolean isPaused = true;

    /**
     * The configuration travels in the arguments Bundle as a Serializable; preLoad depends on
     * this, because it reads getArguments() with no null check.
     */
    public static ViewPagerFragment newInstance(TabConfiguration configuration) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAB_CONFIGURATION_KEY, configuration);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void preLoad(Context context) {
        // Stored even when null; a null context leaves the container unbuilt, and onCreateView
        // will then return null.
        this.mContext = context;
        Bundle bundle = getArguments();
        TabConfiguration configuration = (TabConfiguration) bundle.getSerializable(TAB_CONFIGURATION_KEY);
        if (context != null) {
            initViewPagerContainer(context, configuration);
        }
    }

    /**
     * Builds the container only once; later calls keep the existing container and ignore the new
     * configuration, which config() must be used to apply.
     */
    private void initViewPagerContainer(Context context, TabConfiguration configuration) {
        if (mViewPagerContainer == null) {
            mViewPagerContainer = new ViewPagerContainer(context);
            mViewPagerContainer.setIWebViewListener(this);
            mViewPagerContainer.setTabConfiguration(configuration);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewPagerContainer != null) {
            // A reused container may still be attached to the view tree of an earlier
            // onCreateView, and a View can have only one parent.
            ViewGroup viewGroup = (ViewGroup) mViewPagerContainer.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mViewPagerContainer);
                // If removal did not detach it, the old container is paused and dropped, and
                // preLoad builds a fresh one from the stored context and arguments.
                if (mViewPagerContainer.getParent() != null) {
                    RuntimeTrace.trace("lightapp", ViewPagerFragment.TAG, StringUtils.join(new String[]{"cannot be removed from parent: "}));
                    mViewPagerContainer.onPause();
                    mViewPagerContainer = null;
                    preLoad(mContext);
                }
            }
        } else {
            preLoad(mContext);
        }
        return mViewPagerContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses navigation and the container together with the fragment; because of isPaused this
        // does nothing when the fragment is already paused.
        handleNavPause();
    }

    public void config(TabConfiguration configuration) {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.config(configuration);
        }
    }

    public void select(String url) {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.select(url);
        }
    }

    @Override
    public void setFragmentCallback(IFragmentCallback callback) {
        mFragmentCallback = callback;
        // The navigation model comes from the host's context through provideDelegateModel, and the
        // instanceof check guards the cast.
        if (mFragmentCallback != null && mFragmentCallback.getNuvaContext() != null) {
            Component.DelegateModel delegateModel = mFragmentCallback.getNuvaContext().provideDelegateModel(NavigationModel.class);
            if (delegateModel != null && delegateModel instanceof NavigationModel) {
                mFragmentNavigationModel = new FrameNavigationModel((NavigationModel) delegateModel);
            }
        }
    }

    @Override
    public String getTitle() {
        if (mViewPagerContainer != null) {
            return mViewPagerContainer.getTitle();
        }
        return null;
    }

    @Override
    public String getUrl() {
        if (mViewPagerContainer != null) {
            return mViewPagerContainer.getUrl();
        }
        return null;
    }

    @Override
    public void setNavId(String navId) {

    }

    @Override
    public String getNavId() {
        if (mViewPagerContainer != null) {
            return mViewPagerContainer.getGroupNavId();
        }
        return null;
    }

    @Override
    public ViewGroup getRootView() {
        return mViewPagerContainer;
    }

    @Override
    public ViewGroup getCurrentWebViewFrame() {
        // Unlike the other delegates, this one reads the container without a null check.
        return mViewPagerContainer.getCurrentView();
    }

    @Override
    public void handleActivityOnPause() {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.onPause();
        }
    }

    @Override
    public void handleActivityOnDestroy() {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.handleActivityDestroy();
        }
    }

    @Override
    public void handleActivityResult(int i, int i1, Intent intent) {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.handleActivityResult(i, i1, intent);
        }
    }

    @Override
    public boolean handleKeyDown(int i, KeyEvent keyEvent) {
        if (mViewPagerContainer != null) {
            return mViewPagerContainer.handleKeyDown(i, keyEvent);
        }
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        if (mViewPagerContainer != null) {
            // Back-key handling and a programmatic go-back both call the container's
            // handleBackPressed; only the boolean flag differs.
            return mViewPagerContainer.handleBackPressed(true);
        }
        return false;
    }

    @Override
    public boolean handleGoBack() {
        if (mViewPagerContainer != null) {
            return mViewPagerContainer.handleBackPressed(false);
        }
        return false;
    }

    @Override
    public boolean webviewCanGoBack() {
        if (mViewPagerContainer != null) {
            return mViewPagerContainer.webviewCanGoBack();
        }
        return false;
    }

    @Override
    public void handleNavPause() {
        // Acts only on a resumed-to-paused change, so repeated pause calls from onPause and from
        // the host reach the navigation model and container once.
        if (!isPaused) {
            isPaused = true;
            if (mFragmentNavigationModel != null) {
                mFragmentNavigationModel.handleNavPause();
            }

            if (mViewPagerContainer != null) {
                mViewPagerContainer.onPause();
            }
        }
    }

    @Override
    public void handleNavResume() {
        if (isPaused) {
            isPaused = false;
            if (mFragmentNavigationModel != null) {
                mFragmentNavigationModel.handleNavResume();
            }

            if (mViewPagerContainer != null) {
                // The action bar is refreshed from the container's current URL before the
                // container resumes.
                if (mFragmentCallback != null) {
                    mFragmentCallback.updateActionBarByUrl(getUrl());
                }

                mViewPagerContainer.onResume();
            }
        }
    }

    @Override
    public void handleRightClickForShare(Bundle bundle) {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.handleRightClickForShare(bundle);
        }
    }

    @Override
    public void dispatchEvent(String s, JSONObject jsonObject) {
        if (mViewPagerContainer != null) {
            mViewPagerContainer.dispatchEvent(s, jsonObject);
        }
    }

    @Override
    public void changeUrl(String url, String title) {
        if (mFragmentCallback != null) {
            // The title argument is not used; the host sets the action bar from the URL alone.
            mFragmentCallback.updateActionBarByUrl(url);
        }
    }

    @Override
    public void changeTitle(String s, String s1) {
        if (mFragmentNavigationModel != null) {
            // The second argument is used as the title, and the first one is not used.
            mFragmentNavigationModel.setActionBarTitle(s1, false, false, true);
        }
    }

    @Override
    public void onPageStatusChanged(String pageId, String tabBar, int status, JSONObject dataToPost) {
        if (mFragmentCallback != null) {
            // Relays tab page status from the container straight to the host without change.
            mFragmentCallback.onTabPageStatusChanged(pageId, tabBar, status, dataToPost);
        }
    }

    @Override
    public void setMenuShow(String url, boolean show) {
        if (mFragmentCallback != null) {
            mFragmentCallback.setMenuShow(show);
        }
    }

    @Override
    public Component.DelegateModel provideDelegateModel(String s, Class<? extends Component.DelegateModel> clazz) {
        // Only a NavigationModel request is answered, and it gets the wrapper built in
        // setFragmentCallback; it is null if no callback supplied one.
        if (NavigationModel.class.equals(clazz)) {
            return mFragmentNavigationModel;
        }
        return null;
    }
}
