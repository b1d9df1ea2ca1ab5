package taurus;

/**
 * The type ExtensionRegistry.TitleSettingMenuFactory2 builds; registerAll registers no key for it.
 */
public interface TitleSettingMenu {
}
