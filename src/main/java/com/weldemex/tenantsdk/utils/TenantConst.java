/*
 * Shared limits: a row cap, an upload interval and per-type frequency limits read by
 * TenantUtils.getRemainByType.
 */
package com.weldemex.tenantsdk.utils;

import com.weldemex.tenantsdk.bean.TenantFrequencyLimit;

import java.util.ArrayList;
import java.util.List;

public class TenantConst {
    public static final int TABLE_MAX = 1000;
    public static final int UPLOAD_INTERVAL = 10;

    /**
     * Starts empty, so getRemainByType returns Integer.MAX_VALUE for every type until entries are
     * added.
     */
    public static List<TenantFrequencyLimit> FREQUENCY_LIMIT = new ArrayList<>();

}
