/*
 * Lists the installed launchers in a dialog and makes the tapped one the default. onCreateView
 * inflates the list, fills the adapter from LauncherHelper and marks the current default. A tap
 * stores the choice, dismisses the dialog and calls the callback if one was set with setCallback.
 * onResume reloads the list.
 */
package com.obvivex.emmsdk.component.ui.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import taurus.LauncherHelper;
import taurus.LauncherListAdapter;
import taurus.LauncherManager;
import taurus.Logger2;
import taurus.R;

public final class SelectLauncherDialog extends DialogFragment {
	private ListView listView = null;
	LauncherListAdapter adapter = null;
	private Activity activity = null;
	/**
	 * Optional. When it is null, a selection is still saved but no one is notified.
	 */
	LauncherManager.LauncherSelectCallback callback = null;

	public final void setCallback(LauncherManager.LauncherSelectCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// 1 = Window.FEATURE_NO_TITLE
		getDialog().requestWindowFeature(1);
		View rootView = inflater.inflate(R.layout.obvivex_launcher_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		// The adapter must exist before loadLauncherList, which writes into it.
		adapter = new LauncherListAdapter(activity);
		listView.setAdapter(adapter);
		loadLauncherList();
		// The current default is highlighted only when a non-empty class name comes back.
		String defaultClass = LauncherHelper.getDefaultLauncher(activity);
		if (!TextUtils.isEmpty(defaultClass)) {
			adapter.setSelected(defaultClass);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				try {
					// If reading the row or setting the default throws, the error is logged and
					// swallowed. The dialog then stays open and the callback is not called.
					LauncherListAdapter.ShowAttr attr = adapter.getShowAttr(position);
					LauncherHelper.setDefaultLauncher(attr.className);
					dismiss();
					if (callback != null) {
						callback.onLauncherSelected();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger2.warn("SelectLauncherDialog", "exception:" + e);
					// The click-exit instrumentation runs on both the error path and the normal
					// path.
					NBSActionInstrumentation.onItemClickExit();
					return;
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		return rootView;
	}

	/**
	 * Replaces the adapter's launcher set and notifies the list so the rows redraw.
	 */
	private void loadLauncherList() {
		adapter.setLaunchers(LauncherHelper.getLauncherList(activity));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onCreateView, so on first show the list loads twice. Later
		// resumes refresh it.
		loadLauncherList();
	}
}
