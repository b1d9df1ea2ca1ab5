// Stand-in for the face SDK's capture result: its status (1 face photo taken, 3 photo taken, 2 failed), the photo's url and the request's callback id.
package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

public class DetectResult implements Serializable {
    public int photoStatus;
    public String url;
    public String callbackId;
    /** The smile score of the face photo (0 when not scored). */
    public double smileFaceScore;
}
