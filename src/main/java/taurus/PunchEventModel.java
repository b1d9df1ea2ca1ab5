package taurus;

/**
 * A punch event that needs a photo: when and where, whose, and the event context the confirmation carries.
 */
public class PunchEventModel {
    public long timestamp;
    public String userName;
    public String address;
    public boolean needBeauty;
    public String outerId;
    public String bizCode;
    public String corpId;
    public String bizContext;
    public String ppContext;
}
