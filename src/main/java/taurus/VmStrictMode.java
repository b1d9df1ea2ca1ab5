/*
 * Builds a process-wide StrictMode VM policy through a provider picked by SDK level. Each
 * requested detection is enabled where that level supports it and logged as unsupported otherwise.
 * Providers form an inheritance chain: the base enables leaked SQLite and closable detection, API
 * 16 and later add leaked registrations, and API 26 and later add content URIs without permission.
 * Non-SDK API detection is logged as unsupported at every level. Every built policy also sends
 * violations to the drop box.
 */
package taurus;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.util.Locale;

public final class VmStrictMode {

    private VmStrictMode() {
    }

    public static void setVmPolicy(VmPolicy p) {
        StrictMode.setVmPolicy(p.policy);
    }

    /**
     * Produces lines such as "VmPolicy:Non SDK api usage is not supported"; Locale.US keeps
     * formatting independent of the device locale.
     */
    private static void logUnsupported(String dest, String feature) {
        Log.d("OlympicThreadCompat", String.format(Locale.US, "%s:%s is not supported", dest, feature));
    }

    public static final class VmPolicy {
        private final StrictMode.VmPolicy policy;

        private VmPolicy(StrictMode.VmPolicy policy) {
            this.policy = policy;
        }

        public static final class VmPolicyBuilder {

            private final VmPolicyProvider provider;

            /**
             * The first matching level wins, so SDK 28 gets VmPolicyApi26 and SDK 21 gets
             * VmPolicyApi18; several classes in the chain add nothing of their own.
             */
            public VmPolicyBuilder() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    provider = new VmPolicyApi29();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    provider = new VmPolicyApi26();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    provider = new VmPolicyApi24();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    provider = new VmPolicyApi23();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    provider = new VmPolicyApi18();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    provider = new VmPolicyApi16();
                } else {
                    provider = new VmPolicyBase();
                }
            }

            /**
             * The enable calls only change the provider's builder, so they must come before build;
             * their order among themselves does not matter.
             */
            public VmPolicy build() {
                return new VmPolicy(provider.buildPolicy());
            }

            public VmPolicyBuilder enableClosable() {
                provider.detectLeakedClosable();
                return this;
            }

            public VmPolicyBuilder enableRegistration() {
                provider.detectLeakedRegistration();
                return this;
            }

            public VmPolicyBuilder enableSqlLite() {
                provider.detectLeakedSqlLite();
                return this;
            }

            public VmPolicyBuilder enableContentUri() {
                provider.detectContentUri();
                return this;
            }

            public VmPolicyBuilder enableNonSdk() {
                provider.detectNonSdkApi();
                return this;
            }

        }

        static class VmPolicyBase implements VmPolicyProvider {
            final StrictMode.VmPolicy.Builder provider = new StrictMode.VmPolicy.Builder();

            static {
                // Runs once, when VmPolicyBase or a subclass is first initialised.
                new StrictModeInitializer().init();
            }

            @Override
            public StrictMode.VmPolicy buildPolicy() {
                // Added at build time regardless of which detections were enabled.
                provider.penaltyDropBox();
                return provider.build();
            }

            @Override
            public void detectLeakedSqlLite() {
                provider.detectLeakedSqlLiteObjects();
            }

            @Override
            public void detectLeakedRegistration() {
                logUnsupported("VmPolicy", "Leaked registration objects");
            }

            @Override
            public void detectLeakedClosable() {
                provider.detectLeakedClosableObjects();
            }

            @Override
            public void detectContentUri() {
                logUnsupported("VmPolicy", "Content uri without permission");
            }

            @Override
            public void detectNonSdkApi() {
                logUnsupported("VmPolicy", "Non SDK api usage");
            }
        }

        static class VmPolicyApi16 extends VmPolicyBase {
            @Override
            public void detectLeakedRegistration() {
                // From API 16 onward, enables the real detection instead of the base's unsupported
                // log.
                provider.detectLeakedRegistrationObjects();
            }

        }

        static class VmPolicyApi18 extends VmPolicyApi16 {
        }

        static class VmPolicyApi23 extends VmPolicyApi18 {
        }

        static class VmPolicyApi24 extends VmPolicyApi23 {
        }

        static class VmPolicyApi26 extends VmPolicyApi24 {
            @Override
            public void detectContentUri() {
                // From API 26 onward, enables the real detection; lower levels keep the base's
                // unsupported log.
                provider.detectContentUriWithoutPermission();
            }
        }

        static class VmPolicyApi29 extends VmPolicyApi26 {
        }

        interface VmPolicyProvider {
            StrictMode.VmPolicy buildPolicy();

            void detectLeakedSqlLite();

            void detectLeakedRegistration();

            void detectLeakedClosable();

            void detectContentUri();

            void detectNonSdkApi();
        }
    }


}
