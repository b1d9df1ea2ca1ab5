package com.alibaba.taurus.web.kit.widget.share;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import taurus.R;

/**
 * The share sheet of a web page: copy link, share, open in browser, refresh. The listener hears
 * the action picked ("COPY", "SHARE", "BROWSER", "REFRESH").
 */
public class H5ShareActionSheetFragment extends DialogFragment {

    /** Hears the action the user picked. */
    public interface OnActionSelectedListener {
        void onActionSelected(String action);
    }

    private OnActionSelectedListener listener;

    public static H5ShareActionSheetFragment newInstance() {
        return new H5ShareActionSheetFragment();
    }

    public void setOnActionSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h5_share_action_sheet, container, false);
        bind(view, R.id.share_action_copy, "COPY");
        bind(view, R.id.share_action_share, "SHARE");
        bind(view, R.id.share_action_browser, "BROWSER");
        bind(view, R.id.share_action_refresh, "REFRESH");
        return view;
    }

    private void bind(View root, int id, String action) {
        root.findViewById(id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionSelected(action);
            }
        });
    }
}
