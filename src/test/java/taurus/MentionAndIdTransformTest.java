package taurus;

import static org.junit.Assert.assertEquals;

import com.alibaba.taurus.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MentionAndIdTransformTest {

    @Test
    public void mentionsBecomeTrimmedNamesWithRanges() {
        Map<Long, String> users = new HashMap<>();
        users.put(12L, "  Bob\n");
        users.put(34L, "Eve");
        List<MentionRange> ranges = new ArrayList<>();
        String text = MentionTextUtil.INSTANCE.replaceMentions("hi @12 and @34 \uFFFC!", users, ranges);
        assertEquals("hi @Bob\u0007and @Eve\u0007!", text);
        assertEquals(3, ranges.get(0).start);
        assertEquals(8, ranges.get(0).end);
        assertEquals("hi @Bob !", MentionTextUtil.INSTANCE.replaceMentions("hi @12 !", users));
    }

    @Test
    public void atNamesDoNotRewriteALongerUidStartingWithAShorterOne() {
        Map<Long, String> users = new LinkedHashMap<>();
        users.put(12L, "Bob");
        users.put(123L, "Eve");
        assertEquals("hi @Bob and @Eve", AtTextUtil.replaceAtNames("hi @12 and @123", users));
    }

    @Test
    public void overlongNameIsDroppedAndEmptyTextGivesEmpty() {
        Map<Long, String> users = Collections.singletonMap(1L, new String(new char[65]).replace('\0', 'x'));
        assertEquals("a b", MentionTextUtil.INSTANCE.replaceMentions("a @1 b", users));
        assertEquals("", MentionTextUtil.INSTANCE.replaceMentions(null, users));
    }

    @Test
    public void departmentChainRewritesEachListWithCodes() throws Exception {
        Map<String, String> org = new HashMap<>();
        org.put("organizationCode", "C-1");
        GatewayServer.getInstance().write("/rpc/client/listOrganizationCodesByIds", Collections.singletonList(org));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("1"));
        ArrayList<String> disabled = new ArrayList<>();
        ArrayList<String> required = new ArrayList<>(Arrays.asList("2", "3"));
        final List<String> done = new ArrayList<>();
        IdTransformHelper.Companion.resolveDepartments(picked, disabled, required,
                new IdTransformHelper.DepartmentSelectionCallback() {
                    @Override
                    public void success(ArrayList<String> p, ArrayList<String> d, ArrayList<String> r) {
                        done.add(p + "|" + d + "|" + r);
                    }
                });
        Await.await(() -> done.isEmpty() ? null : done);
        assertEquals("[C-1]|[]|[C-1]", done.get(0));
    }

    @Test
    public void failedLookupEmptiesTheListButTheChainGoesOn() throws Exception {
        GatewayServer.getInstance().writeError("/rpc/client/listOrganizationCodesByIds", "500", "down");
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("1"));
        final List<String> done = new ArrayList<>();
        IdTransformHelper.Companion.resolveDepartments(picked, new ArrayList<String>(), new ArrayList<String>(),
                new IdTransformHelper.DepartmentSelectionCallback() {
                    @Override
                    public void success(ArrayList<String> p, ArrayList<String> d, ArrayList<String> r) {
                        done.add(p + "|" + d + "|" + r);
                    }
                });
        Await.await(() -> done.isEmpty() ? null : done);
        assertEquals("[]|[]|[]", done.get(0));
    }
}
