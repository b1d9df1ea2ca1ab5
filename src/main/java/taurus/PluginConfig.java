/*
 * Thin wrapper that builds a MonitorController policy and applies it; apply hands the wrapped
 * policy to setPolicy, which stores it and starts the enabled plugins.
 */
package taurus;

public class PluginConfig {

    public static void apply(PluginPolicy pluginPolicy) {
        MonitorController.setPolicy(pluginPolicy.policy);
    }

    public static class PluginPolicy {
        private final MonitorController.MonitorPolicy policy;

        /**
         * A null policy is accepted here but makes apply throw IllegalArgumentException.
         */
        public PluginPolicy(MonitorController.MonitorPolicy policy) {
            this.policy = policy;
        }

        public static final class PluginPolicyBuilder {
            MonitorController.MonitorPolicy.MonitorPolicyBuilder builder = new MonitorController.MonitorPolicy.MonitorPolicyBuilder();

            public PluginPolicyBuilder enableAll() {
                builder.enableAll();
                return this;
            }

            public PluginPolicy build() {
                return new PluginPolicy(builder.build());
            }
        }


    }


}
