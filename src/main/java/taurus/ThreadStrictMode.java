/*
 * Builds a StrictMode thread policy through an SDK-chosen provider and installs it with
 * StrictMode.setThreadPolicy, which affects only the calling thread. Every provider inherits
 * ThreadPolicyBase, so on all levels the builder enables detectAll and adds drop-box logging.
 */
package taurus;

import android.os.Build;
import android.os.StrictMode;

public final class ThreadStrictMode {

    private ThreadStrictMode() {
    }

    public static void setThreadPolicy(ThreadPolicy p) {
        StrictMode.setThreadPolicy(p.policy);
    }

    public static final class ThreadPolicy {
        private final StrictMode.ThreadPolicy policy;

        private ThreadPolicy(StrictMode.ThreadPolicy policy) {
            this.policy = policy;
        }

        public static final class ThreadPolicyBuilder {
            private final ThreadPolicyProvider provider;

            /**
             * ThreadPolicyApi26 and ThreadPolicyApi23 add nothing to ThreadPolicyBase, so each
             * branch builds the same policy.
             */
            public ThreadPolicyBuilder() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    provider = new ThreadPolicyApi26();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    provider = new ThreadPolicyApi23();
                } else {
                    provider = new ThreadPolicyBase();
                }
            }

            public ThreadPolicy build() {
                return provider.buildPolicy();
            }

            public ThreadPolicyBuilder detectAll() {
                provider.detectAll();
                return this;
            }
        }

        interface ThreadPolicyProvider {
            ThreadPolicy buildPolicy();

            void detectAll();
        }

        static class ThreadPolicyBase implements ThreadPolicyProvider {
            final StrictMode.ThreadPolicy.Builder provider = new StrictMode.ThreadPolicy.Builder();

            static {
                // Runs once, when ThreadPolicyBase or a subclass is first initialised, before the
                // first provider is created.
                new StrictModeInitializer().init();
            }

            @Override
            public ThreadPolicy buildPolicy() {
                // Added at build time whatever detections were chosen; calling build again adds it
                // again to the same builder.
                provider.penaltyDropBox();
                return new ThreadPolicy(provider.build());
            }

            @Override
            public void detectAll() {
                provider.detectAll();
            }
        }

        static class ThreadPolicyApi23 extends ThreadPolicyBase {

        }

        static class ThreadPolicyApi26 extends ThreadPolicyApi23 {

        }
    }
}
