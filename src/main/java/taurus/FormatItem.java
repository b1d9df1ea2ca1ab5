package taurus;

import com.alibaba.fastjson.JSONObject;

/** The formatted data of one card and whether formatting worked (1) or not. */
public class FormatItem extends FormatResult {
    public long cardInstanceId;
    public JSONObject formatData;
    public int formatStatus;
}
