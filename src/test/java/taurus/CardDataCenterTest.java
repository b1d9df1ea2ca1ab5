/*
 * Robolectric tests that drive the card store end to end: cards are created or changed on the
 * in-process CardServer, or pushed through SyncService, and are then read back through
 * CardApiHolder's loadCard until they reach an expected state. load wraps the asynchronous
 * loadCard callback in a polling loop, and createOnServer builds a create request for app1's vote
 * widget. publishFormatScript serves a zipped format.js for a mini app from LocalServer, registers
 * it as that app's plugin and switches formatting on, so it has to run before cards of that app
 * arrive. The last tests check that one mixed push inserts a card only once, and that a mini app
 * with no package does not stop another app's card from being formatted.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taurus.Await.await;


import android.os.Looper;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.server.CardServer;
import com.alibaba.taurus.server.LocalServer;
import com.alibaba.taurus.server.MiniAppServer;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CardDataCenterTest {

    /** The stored card once it passes the check, else null. */
    private static InteractiveCardObject load(long id, Predicate<InteractiveCardObject> check) throws InterruptedException {
        // Carries a card from the loadCard callback into a later call of the polling supplier;
        // getAndSet(null) clears it, so a card that failed the check is not looked at again.
        AtomicReference<InteractiveCardObject> got = new AtomicReference<>();
        return await(() -> {
            InteractiveCardObject c = got.getAndSet(null);
            // A card that exists but fails the check, for example one still without lastAction, is
            // dropped and another load is started, so a caller can wait for a later version rather
            // than accept any stored copy.
            if (c != null && check.test(c)) {
                return c;
            }
            // Each attempt issues a fresh asynchronous load, and its answer is only seen by a
            // later call of the supplier, never by the call that started it.
            CardApiHolder.get().loadCard(id, new DataCallback<InteractiveCardObject>() {
                @Override
                public void onSuccess(InteractiveCardObject data) {
                    got.set(data);
                }
            });
            // Returning null tells await the card is not ready yet.
            return null;
        });
    }

    private static JSONObject createOnServer(String data) {
        // These are the fields the server's create call is given; the returned object carries the
        // new card's cardInstanceId, which the tests read.
        JSONObject req = new JSONObject();
        req.put("miniAppId", "app1");
        req.put("widgetName", "vote");
        req.put("cardData", data);
        return CardServer.getInstance().create(req);
    }

    /** Publishes a plugin package of the mini app whose vote widget formats with the script, and turns formatting on. */
    private static void publishFormatScript(String miniAppId, String script) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream before toByteArray is read below, so the
        // archive is complete when it is served.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entry path puts the script under the vote widget's asset folder, matching the
            // widgetName the cards use.
            out.putNextEntry(new ZipEntry("dx_assets/vote/format.js"));
            out.write(script.getBytes("UTF-8"));
        }
        LocalServer server = LocalServer.getInstance();
        // The route is keyed by mini app id, so each app published in a test gets its own package
        // URL; fmtA and fmtB do not overwrite each other.
        server.route("/pkg/" + miniAppId + ".zip", r -> new LocalServer.Response(200, zip.toByteArray(), "application/zip"));
        // The plugin record points the mini app at the package URL served just above, at version
        // 1.0.0.1.
        MiniAppServer.getInstance().writePlugin(miniAppId, "1.0.0.1", server.getBaseUrl() + "/pkg/" + miniAppId + ".zip");
        ServiceLocator.get(ConfigService.class).put("app_config", "card_format_enable", "true");
    }

    @Test
    public void syncedCardIsStoredAndItsUpdateApplied() throws Exception {
        // A card created on the server reaches the client only through sync, so load waits until
        // it is stored locally.
        long id = createOnServer("{\"title\":\"Lunch?\"}").getLongValue("cardInstanceId");
        InteractiveCardObject card = load(id, c -> true);
        assertNotNull(card);
        assertEquals("app1", card.miniAppId);

        // The interaction changes cardData on the server; the check below waits for the synced
        // copy containing lastAction instead of accepting the first stored copy.
        CardServer.getInstance().interact(id, "yes", null);
        InteractiveCardObject changed = load(id, c -> c.cardData.contains("lastAction"));
        assertNotNull(changed);
        assertEquals("yes", JSON.parseObject(changed.cardData).getString("lastAction"));
        // The local version must equal the server's version after the interaction, which shows the
        // update was applied and not merely a stale copy kept.
        assertEquals(CardServer.getInstance().get(id).getLongValue("version"), changed.version);
    }

    @Test
    public void pushWithoutCardsIsAcknowledged() {
        // An empty card list still yields exactly one acknowledgement, and that acknowledgement
        // must report success.
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, CardServer.SYNC_CREATE, Collections.emptyList());
        assertEquals(1, acks.size());
        assertTrue(acks.get(0).isSuccess());
    }

    @Test
    public void tooLongPullsTheCardsMissedFromTheServer() throws Exception {
        // cardData {} is enough here, because only the card's presence is checked.
        long id = createOnServer("{}").getLongValue("cardInstanceId");
        assertNotNull(load(id, c -> true));
        // The local store is emptied, and the wait below confirms the count reaches 0 before
        // tooLong2 runs, so the later load can only succeed through the pull.
        CardApiHolder.get().deleteAllCards(false);
        AtomicReference<Integer> count = new AtomicReference<>();
        // This uses the same polling shape as load: the supplier keeps requesting a count and only
        // returns once a callback has delivered 0.
        assertEquals(Integer.valueOf(0), await(() -> {
            Integer n = count.getAndSet(null);
            if (n != null && n == 0) {
                return n;
            }
            CardApiHolder.get().getCardCount(new DataCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    count.set(data);
                }
            });
            return null;
        }));

        // tooLong2 hands back its acks at once, and their success flag is polled rather than read
        // a single time.
        List<SyncAck> acks = SyncService.getInstance().tooLong2();
        assertEquals(Boolean.TRUE, await(() -> acks.get(0).isSuccess()));
        assertNotNull(load(id, c -> true));
    }

    @Test
    public void cardOfAMiniAppIsStoredWithWhatItsWidgetsFormatScriptMade() throws Exception {
        // The script turns cardData {q: Lunch} into data.title "Lunch?", which the assertions read
        // back from formatData.
        publishFormatScript("fmt", "function format(d) { return { data: { title: d.data.q + '?' } }; }");
        JSONObject req = new JSONObject();
        req.put("miniAppId", "fmt");
        req.put("widgetName", "vote");
        req.put("cardData", "{\"q\":\"Lunch\"}");
        long id = CardServer.getInstance().create(req).getLongValue("cardInstanceId");

        InteractiveCardObject card = load(id, c -> true);
        assertNotNull(card);
        // formatStatus 1 is the value these tests treat as formatted, and the later tests wait on
        // it as well.
        assertEquals(1, card.formatStatus);
        assertEquals("Lunch?", JSON.parseObject(card.formatData).getJSONObject("data").getString("title"));
    }

    @Test
    public void cardsOfTwoMiniAppsPushedTogetherAreInsertedOnce() throws Exception {
        publishFormatScript("fmtA", "function format(d) { return { data: { title: d.data.q + '?' } }; }");
        publishFormatScript("fmtB", "function format(d) { return { data: { title: d.data.q + '?' } }; }");
        // Counts only the insert notifications that include card 9001; a second insert of the same
        // card would raise the count to 2.
        AtomicInteger inserts = new AtomicInteger();
        CardApiHolder.get().addListener(new DataListener<InteractiveCardObject>() {
            @Override
            public void onInserted(Collection<InteractiveCardObject> cards) {
                if (cards.stream().anyMatch(c -> c.cardInstanceId == 9001)) {
                    inserts.incrementAndGet();
                }
            }

            @Override
            public void onUpdated(Collection<InteractiveCardObject> cards) {
            }

            @Override
            public void onVersionUpdated(Collection<InteractiveCardObject> cards) {
            }

            @Override
            public void onDeleted() {
            }
        });

        // Explicit ids and version 1 let the tests load the pushed cards by id without creating
        // them on the server.
        JSONObject a = new JSONObject().fluentPut("cardInstanceId", 9001).fluentPut("version", 1)
                .fluentPut("miniAppId", "fmtA").fluentPut("widgetName", "vote").fluentPut("cardData", "{\"q\":\"Lunch\"}");
        JSONObject b = new JSONObject().fluentPut("cardInstanceId", 9002).fluentPut("version", 1)
                .fluentPut("miniAppId", "fmtB").fluentPut("widgetName", "vote").fluentPut("cardData", "{\"q\":\"Tea\"}");
        // one push, two mini apps to format
        SyncService.getInstance().push(SyncType.SYNC_A, CardServer.SYNC_CREATE, Arrays.asList(a.toJSONString(), b.toJSONString()));
        // Both cards are waited on until they are formatted, so both mini apps' packages have run
        // before the inserts are counted.
        assertNotNull(load(9001, c -> c.formatStatus == 1));
        assertEquals("Tea?", JSON.parseObject(load(9002, c -> c.formatStatus == 1).formatData).getJSONObject("data").getString("title"));
        // The sleep and the main-looper idle let any late insert notification run, so a duplicate
        // insert would be counted before the assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("times the pushed cards were inserted", 1, inserts.get());
    }

    @Test
    public void aMiniAppWhosePackageFailsToLoadHoldsNoOtherCardsBack() throws Exception {
        // Only fmtC gets a package, and the noPackage card is pushed in the same batch.
        publishFormatScript("fmtC", "function format(d) { return { data: { title: d.data.q + '!' } }; }");
        JSONObject a = new JSONObject().fluentPut("cardInstanceId", 9101).fluentPut("version", 1)
                .fluentPut("miniAppId", "fmtC").fluentPut("widgetName", "vote").fluentPut("cardData", "{\"q\":\"Go\"}");
        // no package was ever published for this one
        JSONObject b = new JSONObject().fluentPut("cardInstanceId", 9102).fluentPut("version", 1)
                .fluentPut("miniAppId", "noPackage").fluentPut("widgetName", "vote").fluentPut("cardData", "{}");
        SyncService.getInstance().push(SyncType.SYNC_A, CardServer.SYNC_CREATE, Arrays.asList(a.toJSONString(), b.toJSONString()));
        // Card 9101 still gets its "Go!" title, so the other app's failed package did not hold
        // back the batch.
        assertEquals("Go!", JSON.parseObject(load(9101, c -> c.formatStatus == 1).formatData).getJSONObject("data").getString("title"));
    }
}
