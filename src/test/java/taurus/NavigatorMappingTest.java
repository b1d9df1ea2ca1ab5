/*
 * Tests for the mapping from the server's navigator bean to the view data used by the home
 * navigator. Default items become fixed positions and extend items become expand positions, in
 * list order; each test builds beans with the item helper and passes them through the
 * NavigatorMappingKt functions, with the data from toNavigatorData feeding the others.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel;
import com.alibaba.taurus.home.server.bean.NavigatorBean;
import com.alibaba.taurus.home.server.bean.NavigatorItemBean;
import com.alibaba.taurus.home.viewmodel.NavigatorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigatorMappingTest {

    /**
     * Builds an item whose open schema has type url and the given address, with the display name
     * "name " followed by the id.
     */
    private static NavigatorItemBean item(String id, String url) {
        NavigatorItemBean bean = new NavigatorItemBean();
        bean.setId(id);
        bean.setItemName("name " + id);
        NavigatorItemBean.Schema schema = new NavigatorItemBean.Schema();
        schema.setUrl(url);
        NavigatorItemBean.OpenSchema open = new NavigatorItemBean.OpenSchema();
        open.setSchemaType("url");
        open.setSchema(schema);
        bean.setOpenSchema(open);
        return bean;
    }

    @Test
    public void serverNavigatorBecomesPositionedItemsWithTheirTargets() {
        NavigatorItemBean mail = item("mail", "https://example.org/mail");
        mail.setNeedVpn(1);
        // A protocol-relative icon is expected to gain the https scheme, while the blank icon of
        // docs maps to null.
        mail.setItemIcon("//cdn.example/mail.png");
        NavigatorItemBean docs = item("docs", "https://example.org/docs");
        // Turning off the move to extends navigation shows up in the combined item as no move to
        // expand, while the move to default stays allowed.
        docs.setEnableMoveToExtendsNavigation(false);
        docs.setItemIcon(" ");
        NavigatorItemBean more = item("more", "https://example.org/more");
        NavigatorBean bean = new NavigatorBean();
        bean.setDefaultNavigationItems(Arrays.asList(mail, docs));
        bean.setExtendNavigationItems(Collections.singletonList(more));

        NavigatorData data = NavigatorMappingKt.toNavigatorData(bean);
        List<NavigatorCombineItem> items = NavigatorMappingKt.toNavigatorCombineItemDataList(data);
        assertEquals(3, items.size());
        // Fixed items come first in the combined list: mail and docs at FIXED 0 and 1, then more
        // at EXPAND 0, its index counted again from zero within its own level.
        assertEquals(new NavigatorItemPosition(NavigatorItemPositionLevel.FIXED, 1), items.get(1).getPosition());
        assertEquals(new NavigatorItemPosition(NavigatorItemPositionLevel.EXPAND, 0), items.get(2).getPosition());
        assertEquals("https://cdn.example/mail.png", items.get(0).getItem().getIconUrl());
        assertNull(items.get(1).getItem().getIconUrl());
        assertTrue(items.get(1).getItem().getEnableMoveToDefaultNavigation());
        assertFalse(items.get(1).getItem().getEnableMoveToExpandNavigation());

        // A needVpn of 1 becomes true in the processor model, which carries the item's url as its
        // target.
        NavigatorProcessorModel target = NavigatorMappingKt.toNavigatorProcessorModel(data.getFixedData().get(0));
        assertEquals("https://example.org/mail", target.getUrl());
        assertTrue(target.getNeedVPN());
    }

    @Test
    public void reorderIsADifference() {
        NavigatorBean a = new NavigatorBean();
        a.setDefaultNavigationItems(Arrays.asList(item("x", "u1"), item("y", "u2")));
        NavigatorBean b = new NavigatorBean();
        b.setDefaultNavigationItems(Arrays.asList(item("y", "u2"), item("x", "u1")));
        NavigatorData da = NavigatorMappingKt.toNavigatorData(a);
        // Mapping the same bean twice gives no difference, while the same items in swapped order
        // count as one.
        assertFalse(NavigatorMappingKt.isItemOrderDiffWith(da, NavigatorMappingKt.toNavigatorData(a)));
        assertTrue(NavigatorMappingKt.isItemOrderDiffWith(da, NavigatorMappingKt.toNavigatorData(b)));
    }
}
