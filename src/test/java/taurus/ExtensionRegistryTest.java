/*
 * Robolectric tests of how PluginRegistry resolves plugin lookups and how ExtensionRegistry reads
 * its settings. They check that the native open-service manager is a PluginImpl built from the
 * exclusive_nativeService_manager entry. They also check that one plugin type is cached while
 * another is built on every lookup, and that a type with no entry gives null. The last test checks
 * that a conditional slot entry whose condition function is missing does not match, and that
 * evaluating that condition throws.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager;
import com.alibaba.android.dingtalk.openapi.web.service.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionRegistryTest {

    @Test
    public void startHandsTheRegistryToTheLookup() {
        NativeOpenServiceManager manager = NativeOpenServiceManager.getInstance();
        assertTrue(manager instanceof PluginImpl);
        assertEquals("exclusive_nativeService_manager",
                ((RawConfigurable) manager).getRawConfig().getKey());
        // a @RegisterPlugin class is what its key's factory builds
        assertTrue(PluginRegistry.getInstance().getPlugin(TLog.class) instanceof TLogServiceImpl);
    }

    @Test
    public void cachedPluginIsBuiltOnceOthersPerLookup() {
        PluginRegistry registry = PluginRegistry.getInstance();
        // assertSame shows TaurusCaPlugin is cached, while assertNotSame shows ImChatMenuCopy is
        // built anew on each getPlugin call.
        assertSame(registry.getPlugin(TaurusCaPlugin.class), registry.getPlugin(TaurusCaPlugin.class));
        assertNotSame(registry.getPlugin(ImChatMenuCopy.class), registry.getPlugin(ImChatMenuCopy.class));
    }

    @Test
    public void movedProviderServesItsKeyAndUnknownTypeIsNull() {
        // web_service's factory came from one of the pieces; its setting routes elsewhere
        WebService web = PluginRegistry.getInstance().getPlugin(WebService.class);
        assertTrue(((EmptyAware) web).isEmpty());
        // A type with no registered key gives null instead of throwing.
        assertNull(PluginRegistry.getInstance().getPlugin(String.class));
    }

    @Test(expected = com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException.class)
    public void conditionalSlotEntryIsDroppedWhenNoFunction() throws Exception {
        // The registry is built directly rather than fetched through getInstance.
        ExtensionRegistry registry = new ExtensionRegistry();
        ContainerConfig menu = (ContainerConfig) registry.getSettings().get("im_chat_menu_container");
        ConditionalReference burn = (ConditionalReference)
                ((java.util.List<?>) menu.getSlots().get("im_chat_menu_slot_list")).get(0);
        // matches is false when isBurnChat has no function, and the evaluateCondition call that
        // follows then throws the exception the test expects.
        assertEquals(false, burn.matches(registry));
        registry.evaluateCondition("isBurnChat", new String[0]);
    }
}
