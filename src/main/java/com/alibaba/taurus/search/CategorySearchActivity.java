package com.alibaba.taurus.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.cpic.R;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.StaffListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import taurus.ResultCallback;
import taurus.SearchRequest;
import taurus.ServiceLocator;

/**
 * The search screen of "/taurussearch/category_search.html": searches the category of
 * "category_type" (all contacts by default) for the words the user submits, and lists the names
 * found.
 */
public class CategorySearchActivity extends Activity {
    public static final String EXTRA_CATEGORY_TYPE = "category_type";

    private SearchCategoryType category;
    private ArrayAdapter<String> adapter;
    /** The latest search; answers to older ones are dropped. */
    private SearchRequest current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable type = getIntent().getSerializableExtra(EXTRA_CATEGORY_TYPE);
        category = type instanceof SearchCategoryType ? (SearchCategoryType) type : SearchCategoryType.AllContact;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint(R.string.search_hint);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(v.getText().toString().trim());
            return true;
        });
        root.addView(input);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(list);
        setContentView(root);
    }

    /** Asks the search calls of the category; each answer adds its names to the list. */
    private void search(String keyword) {
        SearchRequest req = new SearchRequest(keyword);
        current = req;
        adapter.clear();
        SearchService service = ServiceLocator.get(SearchService.class);
        boolean all = category == SearchCategoryType.AllContact;
        if (all || category == SearchCategoryType.Staff) {
            service.searchStaff(req, new ResultCallback<StaffListModel>() {
                @Override
                public void onSuccess(StaffListModel data) {
                    List<String> names = new ArrayList<>();
                    if (data != null && data.list != null) {
                        for (StaffListModel.Staff staff : data.list) {
                            names.add(staff.name);
                        }
                    }
                    show(req, names);
                }
            });
        }
        if (all || category == SearchCategoryType.Group) {
            service.searchGroups(req, new ResultCallback<GroupListModel>() {
                @Override
                public void onSuccess(GroupListModel data) {
                    List<String> names = new ArrayList<>();
                    if (data != null && data.list != null) {
                        for (GroupListModel.Group group : data.list) {
                            names.add(group.title);
                        }
                    }
                    show(req, names);
                }
            });
        }
        if (all || category == SearchCategoryType.Organization) {
            service.searchOrganizations(req, new ResultCallback<OrganizationListModel>() {
                @Override
                public void onSuccess(OrganizationListModel data) {
                    List<String> names = new ArrayList<>();
                    if (data != null && data.list != null) {
                        for (OrganizationListModel.Organization org : data.list) {
                            names.add(org.name);
                        }
                    }
                    show(req, names);
                }
            });
        }
    }

    private void show(SearchRequest req, List<String> names) {
        if (req == current) {
            adapter.addAll(names);
        }
    }
}
