/*
 * Hosts a ViewPagerFragment with two tabs in a FragmentActivity and checks page selection and how
 * titles and the action bar follow the tab in front. The fragment callback hands out a
 * NavigationModel bound to the host as the context component and records each URL passed to
 * updateActionBarByUrl. preLoad runs before the fragment is attached. select takes a URL that may
 * carry a query and picks the tab whose URL matches it without that query. Title changes reach the
 * host only while the fragment is resumed, and a change made while paused is shown on the next
 * resume.
 */
package com.alibaba.lightapp.runtime.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.alibaba.lightapp.runtime.Component;
import com.alibaba.lightapp.runtime.activity.IFragmentCallback;
import com.alibaba.lightapp.runtime.config.TabConfiguration;
import com.alibaba.lightapp.runtime.fragment.ViewPagerFragment;
import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

    @Test
    public void tabsShowTheirPagesAndTheBarFollowsTheTabInFront() {
        TabConfiguration tabs = new TabConfiguration();
        tabs.groupNavId = "g1";
        tabs.tabs.add(new TabConfiguration.Tab("Todo", "https://a.example.org/todo"));
        tabs.tabs.add(new TabConfiguration.Tab("Done", "https://a.example.org/done"));
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final NavigationModel bar = new NavigationModel(host);
        final List<String> barUrls = new ArrayList<>();
        ViewPagerFragment fragment = ViewPagerFragment.newInstance(tabs);
        fragment.setFragmentCallback(new IFragmentCallback() {
            @Override
            public Component getNuvaContext() {
                // The component returns the same NavigationModel whatever class is asked for.
                return clazz -> bar;
            }

            @Override
            public void updateActionBarByUrl(String url) {
                barUrls.add(url);
            }

            @Override
            public void onTabPageStatusChanged(String pageId, String tabBar, int status, JSONObject data) {
            }

            @Override
            public void setMenuShow(boolean show) {
            }
        });
        fragment.preLoad(host);
        // commitNow attaches the fragment at once, so its pages exist before the first getUrl.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("https://a.example.org/todo", fragment.getUrl());
        fragment.select("https://a.example.org/done?from=bar");
        assertEquals("https://a.example.org/done", fragment.getUrl());
        assertEquals("g1", fragment.getNavId());
        // The fragment does not consume the back press here.
        assertFalse(fragment.handleBackPressed());

        fragment.handleNavResume();
        // Resuming pushes the current tab's URL to the action bar.
        assertEquals("https://a.example.org/done", barUrls.get(barUrls.size() - 1));
        fragment.changeTitle(fragment.getUrl(), "Done items");
        assertEquals("Done items", host.getTitle().toString());
        fragment.handleNavPause();
        fragment.changeTitle(fragment.getUrl(), "Later");
        assertEquals("Done items", host.getTitle().toString());
        fragment.handleNavResume();
        assertEquals("Later", host.getTitle().toString());
    }
}
