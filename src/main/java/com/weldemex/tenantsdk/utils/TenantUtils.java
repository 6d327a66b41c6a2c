/*
 * Helpers shared by the event code: random ids, a shortened device id, DNS lookup for the active
 * network, time formatting, JSON checks and per-type rate limiting against the stored events.
 */
package com.weldemex.tenantsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.tenantsdk.bean.TenantFrequencyLimit;
import com.weldemex.tenantsdk.db.TenantDataBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class TenantUtils {

    /**
     * Each of the length characters is drawn uniformly from 36 digits and lowercase letters;
     * length 0 gives an empty string.
     */
    public static String generateRandomString(int length) {
        String characters = "0123456789abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomChar = characters.charAt(randomIndex);
            stringBuilder.append(randomChar);
        }

        return stringBuilder.toString();
    }

    /**
     * Cuts the library's unique device id to at most 16 characters; shorter ids pass through
     * unchanged.
     */
    public static String getDeviceId() {
        String deviceId = DeviceUtils.getUniqueDeviceId();
        if (deviceId.length() > 16) deviceId = deviceId.substring(0, 16);
        return deviceId;
    }

    /**
     * Returns every DNS server of the active network in order, each passed through filterDNS. No
     * active network, no link properties or an empty server list yields an empty array, which
     * callers turn into an empty string.
     */
    public static String[] getDnsServers(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork != null) {
            LinkProperties linkProperties = cm.getLinkProperties(activeNetwork);

            if (linkProperties != null && !linkProperties.getDnsServers().isEmpty()) {
                String[] dnsServers = new String[linkProperties.getDnsServers().size()];
                for (int i=0; i<linkProperties.getDnsServers().size(); i++) {
                    dnsServers[i] = filterDNS(linkProperties.getDnsServers().get(i).toString());
                }
                return dnsServers;
            }
        }

        return new String[]{};
    }

    /**
     * InetAddress text has the form host/address, so the part after the slash is kept: /a.b.c.d
     * gives a.b.c.d. Text ending in a slash splits into one piece, the index lookup throws, and an
     * empty string is returned.
     */
    public static String filterDNS(String dns) {
        try {
            return dns.contains("/") ? dns.split("/")[1] : dns;
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the Asia/Shanghai zone, whatever the
     * device zone is.
     */
    public static String convertToBeijingTime(long mNextUploadTime) {
        Date date = new Date(mNextUploadTime);
        TimeZone beijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(beijingTimeZone);
        return dateFormat.format(date);
    }



    /**
     * Returns false only for a Gson syntax error; any text Gson can read as some JSON value counts
     * as valid.
     */
    public static boolean isValidJson(String jsonString) {
        try {
            Gson gson = new Gson();
            gson.fromJson(jsonString, Object.class);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Uses the first limit whose type matches. It counts stored rows of that type newer than now
     * minus interval seconds and returns the slots left, never below zero. Example: with max 5 and
     * interval 60, 3 rows in the last minute give 2, and 7 rows give 0. A type with no limit gets
     * Integer.MAX_VALUE.
     */
    public static int getRemainByType(String  type) {
        for (TenantFrequencyLimit limit : TenantConst.FREQUENCY_LIMIT) {
            if (!StringUtils.equals(type, limit.getType())) continue;
            String tm = System.currentTimeMillis() - limit.getInterval() * 1000L + "";
            int count = TenantDataBase.getInstance().getTenantDao().getCountByType(limit.getType(), tm);
            if (count >= limit.getMax()) return 0;
            return limit.getMax() - count;
        }
        return Integer.MAX_VALUE;
    }
}
