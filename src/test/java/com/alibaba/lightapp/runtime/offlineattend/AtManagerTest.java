/*
 * Checks the offline attendance plan store across sync pushes, logouts and user switches. getData
 * turns the manager's callback into a CompletableFuture and waits up to five seconds. A failure
 * becomes an AssertionError, and a null model is a valid "no plan" answer. Plans arrive as sync
 * pushes of type 20002, are acknowledged, and must be served again from their files once onLogOut
 * has emptied the in-memory copy. They are never served to another corp or another user.
 */
package com.alibaba.lightapp.runtime.offlineattend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.lightapp.runtime.offlineattend.core.AtManager;
import com.alibaba.lightapp.runtime.offlineattend.model.AtCheckModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import taurus.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class AtManagerTest {

    /**
     * One plan for corp "corp1" with verification code 7 and one check item holding one Wi-Fi
     * entry; the second test reuses it by swapping the corp id.
     */
    private static final String PLAN = "{\"corpId\":\"corp1\",\"verificationCode\":7,"
            + "\"checkItemList\":[{\"uniqueKey\":\"k1\",\"wifiList\":[{\"ssid\":\"office\",\"macAddress\":\"aa:bb\"}]}]}";

    private static AtCheckModel getData(String corpId) throws Exception {
        CompletableFuture<AtCheckModel> got = new CompletableFuture<>();
        AtManager.getInstance().getData(corpId, new Callback<AtCheckModel>() {
            @Override
            public void onSuccess(AtCheckModel model) {
                got.complete(model);
            }

            @Override
            public void onException(String code, String reason) {
                got.completeExceptionally(new AssertionError(code + reason));
            }

            @Override
            public void onProgress(AtCheckModel model, int progress) {
            }
        });
        // get rethrows the callback's AssertionError wrapped in an ExecutionException, and times
        // out after five seconds when no callback arrives.
        return got.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void pushedPlanIsAckedAndServedToItsUserAfterARestart() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        // One pushed plan must give exactly one successful ack.
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, 20002, Collections.singletonList(PLAN));
        assertEquals(1, acks.size());
        assertTrue(acks.get(0).isSuccess());

        AtCheckModel plan = getData("corp1");
        assertNotNull(plan);
        // The expected value is boxed as a Long because the model field is compared as an object.
        assertEquals(Long.valueOf(7), plan.verificationCode);
        assertEquals("aa:bb", plan.checkItemList.get(0).wifiList.get(0).macAddress);

        // memory is cleared at logout; the plan comes back from its file
        AtManager.getInstance().onLogOut();
        assertEquals("office", getData("corp1").checkItemList.get(0).wifiList.get(0).ssid);

        // another user and another corp see nothing
        assertNull(getData("corp2"));
        // Switching to user 1002 must hide the plan that user 1001 received for the same corp.
        LoginManager.getInstance().login("1002", "t");
        assertNull(getData("corp1"));
    }

    @Test
    public void aLaterPlanKeepsTheEarlierCorpsPlanAcrossLogouts() throws Exception {
        LoginManager.getInstance().login("1001", "t");
        // The corp3 plan is read once so it is in memory before logout clears it.
        SyncService.getInstance().push(SyncType.SYNC_A, 20002, Collections.singletonList(PLAN.replace("corp1", "corp3")));
        assertNotNull(getData("corp3"));
        AtManager.getInstance().onLogOut();

        // a plan of another corp arrives while memory is empty
        SyncService.getInstance().push(SyncType.SYNC_A, 20002, Collections.singletonList(PLAN.replace("corp1", "corp4")));
        // The corp4 plan arrived while memory was empty, and the assertions below check that
        // storing it kept corp3's file.
        assertNotNull(getData("corp4"));
        AtManager.getInstance().onLogOut();

        // both come back from their files
        assertNotNull("corp3's plan was not reloaded", getData("corp3"));
        assertNotNull(getData("corp4"));
    }
}
