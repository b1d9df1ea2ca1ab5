package com.alibaba.alimei.framework.task;

/**
 * auto try task execution policy
 */
public class AutoTryTaskPolicy {

    /**
     * enum of executing task through the specific network <br>
     * {@link AutoTryNetwork#Wifi} : only on the wifi network <br>
     * {@link AutoTryNetwork#All} : on any network which is available <br>
     * {@link AutoTryTaskPolicy#getAutoTryNetworkByName(String)} <br>
     */
    public enum AutoTryNetwork {
        /**
         * The constant names are the stored strings. Renaming one makes earlier stored values
         * parse to the default.
         */
        All, Wifi
    }

    /**
     * handle the failed task <br>
     * {@link AutoTryFailure#Remain} : remain task to execute next time <br>
     * {@link AutoTryFailure#Delete} : delete task <br>
     * {@link AutoTryTaskPolicy#getAutoTryFailureByName(String)} <br>
     */
    public enum AutoTryFailure {
        Delete, Remain
    }

    /**
     * interface for delegating failed task
     */
    public interface AutoTryFailureHandler {
        void onAutoTryFailure(AutoTryTask task);
    }

    /**
     * parse network value from the specific string, defaults to {@link AutoTryNetwork#Wifi}
     *
     * @param name the specific string
     * @return the parsed network value <br>
     * optional {@link AutoTryNetwork#All} {@link AutoTryNetwork#Wifi}
     */
    public static AutoTryNetwork getAutoTryNetworkByName(String name) {
        // Matching is exact and case-sensitive. Null or unknown input such as "wifi" gives Wifi.
        for (AutoTryNetwork network : AutoTryNetwork.values()) {
            if (network.name().equals(name)) {
                return network;
            }
        }
        return AutoTryNetwork.Wifi;
    }

    /**
     * get names of network specification of executing task
     *
     * @param network the specification of executing task
     * @return names of network <br>
     * optional {@link AutoTryNetwork#All} {@link AutoTryNetwork#Wifi}
     */
    public static String getAutoTryNetwork(AutoTryNetwork network) {
        // Null maps to "Wifi", the same default the parser uses, so the value round-trips.
        if (network == null) {
            return AutoTryNetwork.Wifi.name();
        }
        return network.name();
    }

    /**
     * parse failure value from the specific string, defaults to {@link AutoTryFailure#Delete}
     *
     * @param name the specific string
     * @return the parsed failure value <br>
     * optional {@link AutoTryFailure#Delete} {@link AutoTryFailure#Remain}
     */
    public static AutoTryFailure getAutoTryFailureByName(String name) {
        // Matching is exact and case-sensitive. Null or unknown input such as "remain" gives
        // Delete.
        for (AutoTryFailure failure : AutoTryFailure.values()) {
            if (failure.name().equals(name)) {
                return failure;
            }
        }
        return AutoTryFailure.Delete;
    }

    /**
     * get names of failure value of executing task
     *
     * @param failure the failure value of executing task
     * @return names of failure value <br>
     * optional {@link AutoTryFailure#Delete} {@link AutoTryFailure#Remain}
     */
    public static String getAutoTryFailureName(AutoTryFailure failure) {
        // Null maps to "Delete", matching the parser default.
        if (failure == null) {
            return AutoTryFailure.Delete.name();
        }
        return failure.name();
    }
}
