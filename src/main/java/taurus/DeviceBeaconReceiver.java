/*
 * Holds a device's identity and its listener in public final fields that are filled once through
 * Builder, so a receiver can't change after build.
 */
package taurus;

/**
 * A door-guard device to listen for (by device id, service id and MAC address) and the listener
 * of its sightings.
 */
public final class DeviceBeaconReceiver {
    public final long deviceId;
    public final int serviceId;
    public final String macAddress;
    public final BeaconRangeListener listener;

    private DeviceBeaconReceiver(Builder b) {
        deviceId = b.deviceId;
        serviceId = b.serviceId;
        macAddress = b.macAddress;
        listener = b.listener;
    }

    /**
     * Setters return the builder for chaining; any setter left uncalled keeps its default, 0 for
     * the ids and null for the address and listener.
     */
    public static final class Builder {
        private long deviceId;
        private int serviceId;
        private String macAddress;
        private BeaconRangeListener listener;

        public Builder setDeviceId(long deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setListener(BeaconRangeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Copies the builder's current values, so changing the builder afterwards doesn't affect
         * receivers already built.
         */
        public DeviceBeaconReceiver build() {
            return new DeviceBeaconReceiver(this);
        }
    }
}
