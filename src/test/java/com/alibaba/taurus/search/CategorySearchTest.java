/*
 * Tests the category search screen end to end. Documents are written into the search server under
 * an index name ("groupConversation", "employee" or "organization"), and the screen is opened
 * through SearchService.startSearch. A keyword is then submitted through the editor action and the
 * rows are read back from the list adapter. Each test runs after setUp, which prepares the gateway
 * and signs a user in. The tests depend on the screen's layout: the content view's first child
 * holds the input at index 0 and the list at index 1.
 */
package com.alibaba.taurus.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.server.GatewayServer;
import com.alibaba.taurus.server.SearchServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taurus.Await;
import taurus.LoginManager;
import taurus.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {

    @Before
    public void setUp() {
        // Called only to bring the gateway singleton into existence before any search runs; the
        // returned instance is not used.
        GatewayServer.getInstance();
        // Signs in user 42 of tenant t1 so every search runs as a logged-in user.
        LoginManager.getInstance().login("42", "t1");
    }

    @Test
    public void groupSearchListsTheMatchingGroupTitles() throws Exception {
        SearchServer.getInstance().write("groupConversation", doc("title", "Rowing club"));
        SearchServer.getInstance().write("groupConversation", doc("title", "Chess club"));

        // "row" matches "Rowing club" but not "Chess club", and the match ignores the capitalised
        // first letter. Exactly one row is expected, so the helper waits for one.
        List<String> rows = search(SearchCategoryType.Group, "row", 1);

        assertEquals(Collections.singletonList("Rowing club"), rows);
    }

    @Test
    public void allContactsByDefaultListsStaffGroupsAndOrganizations() throws Exception {
        SearchServer.getInstance().write("employee", doc("name", "Heron Smith"));
        SearchServer.getInstance().write("groupConversation", doc("title", "Heron watchers"));
        SearchServer.getInstance().write("organization", doc("name", "Heron office"));
        SearchServer.getInstance().write("organization", doc("name", "Crane office"));

        // With a null category the screen searches every contact kind. Three documents contain
        // "heron", one in each index, while "Crane office" must stay out.
        List<String> rows = search(null, "heron", 3);

        // Sorted because the test fixes no order between rows from different categories.
        Collections.sort(rows);
        assertEquals(List.of("Heron Smith", "Heron office", "Heron watchers"), rows);
    }

    @Test
    public void wordsPassedToTheServiceAreSearchedAtOnce() throws Exception {
        SearchServer.getInstance().write("groupConversation", doc("title", "Kayak club"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The keyword is passed only through the service here and nothing is typed. A row
        // therefore proves the screen searches that keyword as soon as it opens.
        ServiceLocator.get(SearchService.class).startSearch(from, "kayak", SearchCategoryType.Group, 0);
        // The intent captured from the calling activity carries the service's extras into the
        // search screen.
        CategorySearchActivity screen = Robolectric.buildActivity(CategorySearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Waits until at least one row has arrived, because results are filled in asynchronously.
        Await.await(() -> list.getAdapter().getCount() >= 1 ? true : null);
        assertEquals("Kayak club", list.getAdapter().getItem(0));
    }

    /** Opens the search screen through the service, submits the keyword, and waits for that many rows. */
    private List<String> search(SearchCategoryType category, String keyword, int count) throws Exception {
        // A plain activity acts as the caller so that shadowOf can capture the intent startSearch
        // fires.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.get(SearchService.class).startSearch(from, "x", category, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if startSearch started no activity.
        assertNotNull(intent);
        CategorySearchActivity screen = Robolectric.buildActivity(CategorySearchActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) root.getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Replaces the initial "x" with the real keyword before submitting.
        input.setText(keyword);
        // IME_ACTION_SEARCH fires the same submit path as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for at least count rows. Any further rows present when the adapter is read are
        // returned as well.
        Await.await(() -> list.getAdapter().getCount() >= count ? true : null);
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to String, so the list holds the displayed titles and
            // names as plain strings.
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Builds a one-field JSON document, enough for the search server to index a title or a name.
     */
    private static JSONObject doc(String field, String value) {
        JSONObject doc = new JSONObject();
        doc.put(field, value);
        return doc;
    }
}
