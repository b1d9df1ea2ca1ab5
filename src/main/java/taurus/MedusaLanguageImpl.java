package taurus;

/**
 * The MedusaLanguage built by the registry's factory.
 */
public class MedusaLanguageImpl implements MedusaLanguage, PluginImpl {
}
