/*
 * Shows the file names of one cloud-space folder, read once in onCreate from the local dentry data
 * source for the default mail account. The space id, folder id and title come from intent extras,
 * which SpaceInterfaceImpl.openFolder fills. With no account or no entries, a single text view
 * with the empty-folder message replaces the list.
 */
package com.alibaba.alimei.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.lightapp.runtime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud-space folder: the names of the current account's files in it, titled with the folder's
 * name.
 */
public class SpaceFolderActivity extends Activity {
    /**
     * Extra keys shared with SpaceInterfaceImpl.openFolder, which must use the same names when it
     * starts this activity.
     */
    static final String EXTRA_SPACE_ID = "space_id";
    static final String EXTRA_FOLDER_ID = "folder_id";
    static final String EXTRA_FOLDER_NAME = "folder_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_FOLDER_NAME);
        // Only a non-empty name replaces the activity's default title.
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        String folder = getIntent().getStringExtra(EXTRA_FOLDER_ID);
        String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
        List<String> names = new ArrayList<>();
        // Without a logged-in default account the query is skipped, and the empty-folder view is
        // shown.
        if (account != null) {
            for (DentryModel file : DatasourceCenter.getDentryDatasouce().queryFolder(account,
                    getIntent().getStringExtra(EXTRA_SPACE_ID), folder == null ? "" : folder)) {
                names.add(file.getName());
            }
        }
        if (names.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.cspace_folder_empty);
            setContentView(empty);
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
