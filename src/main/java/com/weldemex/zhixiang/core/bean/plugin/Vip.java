package com.weldemex.zhixiang.core.bean.plugin;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The user's VIP membership: level id, name, seq (rank of the level, 0 = none) and deadline.
 */
public class Vip implements Serializable {
    public int id;
    public String name;
    public int seq;
    /**
     * Unix time in seconds or milliseconds, or an ISO-8601 time.
     */
    private String deadline;

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * The deadline in milliseconds; 0 when there is none or it can't be read.
     */
    public long getDeadlineWithMillisecond() {
        if (deadline == null || deadline.isEmpty()) {
            return 0;
        }
        if (deadline.matches("\\d+")) {
            long value = Long.parseLong(deadline);
            return deadline.length() <= 10 ? value * 1000 : value;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(deadline).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
