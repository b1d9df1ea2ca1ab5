package com.alibaba.taurus.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.function.Function;

import taurus.ResultCallback;
import taurus.SearchRequest;
import taurus.ServiceLocator;

/**
 * The search screen of "/taurussearch/category_search.html": searches the category of
 * "category_type" (all contacts by default) for the words passed as "keyword" and those the user
 * submits, and lists the names found.
 */
public class CategorySearchActivity extends Activity {
    public static final String EXTRA_CATEGORY_TYPE = "category_type";
    /** The words to search at once, as the caller passed them. */
    public static final String EXTRA_KEYWORD = "keyword";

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
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            input.setText(keyword);
            search(keyword.trim());
        }
    }

    /** Asks the search calls of the category; each answer adds its names to the list. */
    private void search(String keyword) {
        SearchRequest req = new SearchRequest(keyword);
        current = req;
        adapter.clear();
        SearchService service = ServiceLocator.get(SearchService.class);
        boolean all = category == SearchCategoryType.AllContact;
        if (all || category == SearchCategoryType.Staff) {
            service.searchStaff(req, show(req, (StaffListModel data) -> names(data.list, staff -> staff.name)));
        }
        if (all || category == SearchCategoryType.Group) {
            service.searchGroups(req, show(req, (GroupListModel data) -> names(data.list, group -> group.title)));
        }
        if (all || category == SearchCategoryType.Organization) {
            service.searchOrganizations(req, show(req, (OrganizationListModel data) -> names(data.list, org -> org.name)));
        }
    }

    /** A callback that adds the names of an answer to the list, while its search is the latest. */
    private <M> ResultCallback<M> show(final SearchRequest req, final Function<M, List<String>> names) {
        return new ResultCallback<M>() {
            @Override
            public void onSuccess(M data) {
                if (req == current && data != null) {
                    adapter.addAll(names.apply(data));
                }
            }
        };
    }

    private static <E> List<String> names(List<E> found, Function<E, String> name) {
        List<String> names = new ArrayList<>();
        for (E e : found == null ? new ArrayList<E>() : found) {
            names.add(name.apply(e));
        }
        return names;
    }
}
