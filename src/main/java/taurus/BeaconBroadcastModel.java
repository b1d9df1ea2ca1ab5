package taurus;

/**
 * A beacon the phone advertises to an attendance machine: the user's check, or a clock sync.
 */
public class BeaconBroadcastModel {
    private String uuid;
    public long atmUserId;
    public int major;
    public int minor;
    public int deviceId;
    public int protocolType;
    public int expireSeconds;
    public int serviceId;
    public int dutyType;
    public int checkTimeSeconds;
    public boolean syncTimestamp;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
