package com.weldemex.tenantsdk.bean;

/**
 * How often one event type may be recorded: at most max rows of that type within interval.
 */
public class TenantFrequencyLimit {
    private String type;
    private long interval;
    private int max;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
