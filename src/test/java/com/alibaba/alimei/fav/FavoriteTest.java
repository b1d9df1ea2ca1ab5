/*
 * Tests the favorites API for one logged-in account. Locally it checks add, update, read, search
 * and delete. Against the server it checks pushing local items, syncing and loading more pages, a
 * server-side delete reaching the local list, and paged server search. SdkAccess.get turns each
 * callback call into a value. The server-driven calls only post events, so the test runs the
 * started service to execute the queued work before awaiting each end event.
 */
package com.alibaba.alimei.fav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.cspace.CSpaceSDK;
import com.alibaba.alimei.fav.model.FavoriteLoadMoreResult;
import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSearchResult;
import com.alibaba.alimei.fav.model.FavoriteSyncResult;
import com.alibaba.alimei.fav.openapi.IFavoriteApi;
import com.alibaba.alimei.framework.AlimeiService;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.restfulapi.v2.request.FavoriteRequestItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    private static List<FavoriteModel> list(IFavoriteApi api) {
        return SdkAccess.get(api::getFavoriteList);
    }

    @Test
    public void localCreateReadUpdateDeleteAndSearch() {
        String name = SdkAccess.newMailbox("pw");
        SdkAccess.login(name, "pw");
        IFavoriteApi api = CSpaceSDK.getFavoriteAPI(name);

        // The callback gives the stored model, whose local id is used below for update, get and
        // delete.
        FavoriteModel added = SdkAccess.get(r -> api.addFavorite("link", "http://a", "Budget", "for 2026", r));
        SdkAccess.get(r -> api.addFavorite("text", "lunch at noon", "Note", "", r));
        FavoriteModel changed = SdkAccess.get(r -> api.updateFavorite(added.getId(), "link", "http://b", "Budget v2", "", r));
        assertEquals("Budget v2", changed.getTitle());
        assertEquals("http://b", SdkAccess.<FavoriteModel>get(r -> api.getFavorite(added.getId(), r)).getContent());

        // The lowercase keyword "budget" matches the title "Budget v2"; a null type list leaves
        // the search unfiltered by type.
        FavoriteSearchResult hits = SdkAccess.get(r -> api.searchFavoriteFromLocal("budget", null, r));
        assertEquals(1, hits.getModels().size());
        // An empty keyword with the type list ["text"] filters by type alone, leaving only the
        // note.
        hits = SdkAccess.get(r -> api.searchFavoriteFromLocal("", Collections.singletonList("text"), r));
        assertEquals("Note", hits.getModels().get(0).getTitle());

        assertTrue(SdkAccess.<Boolean>get(r -> api.deleteFavorite(added.getId(), r)));
        assertEquals(1, list(api).size());
        assertEquals(2, (int) SdkAccess.<Integer>get(api::deleteAllFavorite));
        assertTrue(list(api).isEmpty());
    }

    @Test
    public void pushSyncAndLoadMoreWithTheServer() throws Exception {
        String name = SdkAccess.newMailbox("pw");
        SdkAccess.login(name, "pw");
        IFavoriteApi api = CSpaceSDK.getFavoriteAPI(name);
        // Keeps the service controller so queued server work can be run on demand with
        // runStartedServices.
        ServiceController<AlimeiService> service = SdkAccess.service();
        SdkAccess.Events events = new SdkAccess.Events("favorite_update", "favorite_sync", "favorite_loadmore");
        String spaceId = SdkAccess.get(api::getFavoriteSpaceId);
        assertNotNull(spaceId);

        SdkAccess.get(r -> api.addFavorite("link", "http://mine", "Mine", "my link", r));
        // save2Server only queues the push; running the started services executes it, and status 1
        // is the successful end.
        api.save2Server(spaceId);
        SdkAccess.runStartedServices(service);
        assertEquals(1, events.awaitEnd("favorite_update").status);
        FavoriteModel pushed = list(api).get(0);
        assertNotNull(pushed.getServerId());
        assertEquals("Mine", pushed.getTitle());
        assertEquals("my link", pushed.getSummary());

        // 24 server items plus the pushed one make 25 on the server.
        for (int i = 0; i < 24; i++) {
            MailSpaceServer.get().addFavorite(name, "text", "server " + i, "Server " + i, "");
        }
        api.syncFavorite(spaceId);
        SdkAccess.runStartedServices(service);
        EventMessage sync = events.awaitEnd("favorite_sync");
        assertTrue(((FavoriteSyncResult) sync.data).isHasMore());
        // The first sync brings in 21 of the 25 and reports more; loadMore below fetches the
        // remaining 4, giving 25 with nothing left.
        assertEquals(21, list(api).size());

        api.loadMore(spaceId, null);
        SdkAccess.runStartedServices(service);
        FavoriteLoadMoreResult more = (FavoriteLoadMoreResult) events.awaitEnd("favorite_loadmore").data;
        assertFalse(more.isHasMore());
        assertEquals(25, list(api).size());
        // The local summary must survive both the sync and the load-more merge.
        assertEquals("my link", SdkAccess.<FavoriteModel>get(r -> api.getFavorite(pushed.getId(), r)).getSummary());

        FavoriteRequestItem delete = new FavoriteRequestItem();
        delete.setId(pushed.getServerId());
        // A request item with action 5 removes the pushed favorite on the server; the next sync
        // must drop it locally, going from 25 to 24.
        delete.setAction(5);
        MailSpaceServer.get().updateFavorites(name, spaceId, Collections.singletonList(delete));
        api.syncFavorite(spaceId);
        SdkAccess.runStartedServices(service);
        assertEquals(1, events.awaitEnd("favorite_sync").status);
        assertEquals(24, list(api).size());

        // Asks for a page of 5 from offset 0; more matches must remain beyond that page.
        FavoriteSearchResult found = SdkAccess.get(r -> api.searchFavoriteFromServer(spaceId, "server 1", null, 0, 5, r));
        assertEquals(5, found.getModels().size());
        assertTrue(found.isHasMore());
    }
}
