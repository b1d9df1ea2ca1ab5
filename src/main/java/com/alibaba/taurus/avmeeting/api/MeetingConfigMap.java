package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The meeting's configuration, by key, as the server returns it with a created meeting.
 */
public class MeetingConfigMap extends HashMap<String, String> implements Serializable {
}
