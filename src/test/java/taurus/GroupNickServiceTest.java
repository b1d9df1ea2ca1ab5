/*
 * Robolectric tests of BaseGroupNickService, which lists and updates members' nicknames in a
 * group. Members are added through ImEngine's group service. Calls report back through Result, a
 * Callback that keeps the value, the error code or a success flag in volatile fields, and await
 * polls until either a value or an error is set. The tests cover merging a rename made on the
 * server with cached nicks, remembering that the server had no nick for a member, and the error
 * codes for a null conversation id and for updating a non-member.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.GroupNickObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupNickServiceTest {

    /**
     * The fields are volatile because the callbacks may run on a thread other than the one polling
     * them.
     */
    static class Result<T> implements Callback<T> {
        volatile T value;
        volatile String error;
        volatile boolean succeeded;

        @Override
        public void onSuccess(T result) {
            value = result;
            succeeded = true;
        }

        @Override
        public void onException(String code, String reason) {
            // Only the error code is kept, since the tests compare codes such as "param invalid"
            // or "404".
            error = code;
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    private static List<GroupNickObject> await(Result<List<GroupNickObject>> r) throws Exception {
        // Returns r once either field is set, so a failed call ends the wait too, and value is
        // then null.
        Await.await(() -> r.value != null || r.error != null ? r : null);
        return r.value;
    }

    private static String nicks(List<GroupNickObject> list) {
        List<String> out = new ArrayList<>();
        for (GroupNickObject n : list) {
            // Formats each entry as openId=nick, giving strings such as [2=Bob, 1=Annie] that
            // compare order as well as content.
            out.add(n.openId + "=" + n.groupNick);
        }
        return out.toString();
    }

    @Test
    public void listMergesServerNicksWithCachedOnes() throws Exception {
        BaseGroupNickService service = ServiceLocator.getService(BaseGroupNickService.class);
        String domain = AuthService.getInstance().getDomain();
        ImEngine.Companion.getInstance().getGroupService().AddMember("g1", new AIMUserId("1", domain), "Ann");
        ImEngine.Companion.getInstance().getGroupService().AddMember("g1", new AIMUserId("2", domain), "Bob");

        // a rename goes to the server and, through its member-change push, into the local store
        GroupNickObject rename = new GroupNickObject();
        rename.conversationId = "g1";
        rename.openId = 1;
        rename.groupNick = "Annie";
        Result<Void> updated = new Result<>();
        service.updateGroupNick(rename, updated);
        // Waits for the update to finish before listing, so the list sees Annie rather than Ann.
        Await.await(() -> updated.succeeded ? updated : null);

        Result<List<GroupNickObject>> listed = new Result<>();
        service.listGroupNicks("g1", Arrays.asList(1L, 2L), listed);
        // The order of the result is asserted too: member 2 comes before the renamed member 1.
        assertEquals("[2=Bob, 1=Annie]", nicks(await(listed)));
    }

    @Test
    public void unknownMemberIsRememberedAndNotAskedAgain() throws Exception {
        BaseGroupNickService service = ServiceLocator.getService(BaseGroupNickService.class);
        Result<List<GroupNickObject>> first = new Result<>();
        service.listGroupNicks("g2", Arrays.asList(9L), first);
        assertTrue(await(first).isEmpty());

        // now a member, but the service remembered the server had none
        ImEngine.Companion.getInstance().getGroupService()
                .AddMember("g2", new AIMUserId("9", AuthService.getInstance().getDomain()), "Zed");
        Result<List<GroupNickObject>> second = new Result<>();
        service.listGroupNicks("g2", Arrays.asList(9L), second);
        // value is read without waiting: the second listing answers from the remembered empty
        // result, so value is already set when the call returns.
        assertTrue(second.value.isEmpty());

        // what is remembered for g2 and member 9 says nothing of group "g" and member 29
        ImEngine.Companion.getInstance().getGroupService()
                .AddMember("g", new AIMUserId("29", AuthService.getInstance().getDomain()), "Tom");
        Result<List<GroupNickObject>> other = new Result<>();
        // These ids are chosen so that g and 29 written side by side equal g2 and 9 written side
        // by side; the listing must still return Tom for member 29.
        service.listGroupNicks("g", Arrays.asList(29L), other);
        assertEquals("[29=Tom]", nicks(await(other)));
    }

    @Test
    public void missingArgumentsAndFailedUpdateReportErrors() throws Exception {
        BaseGroupNickService service = ServiceLocator.getService(BaseGroupNickService.class);
        Result<List<GroupNickObject>> bad = new Result<>();
        // A null conversation id fails with the code "param invalid".
        service.listGroupNicks(null, Arrays.asList(1L), bad);
        assertEquals("param invalid", bad.error);

        GroupNickObject stranger = new GroupNickObject();
        stranger.conversationId = "g3";
        stranger.openId = 5;
        stranger.groupNick = "X";
        Result<Void> updated = new Result<>();
        service.updateGroupNick(stranger, updated);
        // Member 5 was never added to g3, so the update fails with code 404; await returns as soon
        // as the error code is set.
        assertEquals("404", Await.await(() -> updated.error));
    }
}
