package com.alibaba.android.dingtalk.search.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A search result page: it shows its layout and searches the keyword it is given.
 */
public abstract class AbsSearchFragment extends Fragment {
    protected View mFragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(getLayoutId(), container, false);
        return mFragmentView;
    }

    public abstract void search(String keyword);

    public abstract int getLayoutId();

    /** Shows the results again, such as after the data changed. */
    public abstract void refresh();
}
