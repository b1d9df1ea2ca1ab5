package com.alibaba.taurus.launch.monitor;

/**
 * One step of the launch trace: its name, start (uptime ms, later made relative to process start)
 * and duration. Sorted by start.
 */
public class TraceModel implements Comparable<TraceModel> {
    public String name;
    public long ts;
    public long dur;

    public TraceModel(String name, long ts, long dur) {
        this.name = name;
        this.ts = ts;
        this.dur = dur;
    }

    @Override
    public int compareTo(TraceModel o) {
        return Long.compare(ts, o.ts);
    }
}
