/*
 * Builds one analytics event row for the Room table tenant. The four-argument constructor fills
 * the envelope shared by every event: project tag, millisecond timestamp, a 16-character random
 * id, a user-agent string, a shortened device id, the current network kind and the tenant and user
 * fields. One of the set methods is then called to choose type and event. Most of them also build
 * a fresh TenantProps, and its Gson JSON is cached in properties. The no-argument constructor
 * leaves every field unset, with pid 0.
 */
package com.weldemex.tenantsdk.bean;

import android.os.Build;
import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.Utils;
import com.weldemex.tenantsdk.TenantConfig;
import com.weldemex.tenantsdk.utils.TenantUtils;

import java.util.List;

@Entity(tableName = "tenant")
public class TenantError {
    /**
     * Row key assigned by Room on insert; the DAO reads upload batches in pid order above a
     * cursor.
     */
    @PrimaryKey(autoGenerate = true)
    public int pid;

    public String project;// Weldemex System
    public String event;//	事件名称
    public String id; //	随机字符串ID
    public String time;//	时间戳，精确到毫秒
    public String ua;//	User Agent
    public String sdk;//	移动端SDK版本或后端SDK版本
    public String deviceId; //	设备idfa/imei(设备唯一id)
    public TenantProps props; //	事件属性
    @ColumnInfo(name = "userId")
    public String userId; //	用户id
    public String userName; //	用户名

    @ColumnInfo(name = "tenantId")
    public String tenantId;
    public String tenantDomain;
    public String type;//大分类：Error/Network/Click/Response/Stats/LessonOfflineDownload
    public String network;//WIFI、2G、3G、4G、5G
    /**
     * Transient, so Gson skips it when the event object itself is serialised; only
     * setServerResponseError fills it.
     */
    public transient String errorInfo;
    /**
     * Cached JSON of props, rebuilt by each set method that creates props; setDAU and setLogin
     * leave it as it was.
     */
    public transient String properties;//事件属性
    public TenantError() {
    }

    public TenantError(String tenantId, String tenantDomain, String userId, String  userName) {
        project = "weldemex";
        time = System.currentTimeMillis() + "";
        id = TenantUtils.generateRandomString(16);
        // Example: app version 2.3 on a phone whose model is X at API 33 gives prefix/2.3 (Phone;
        // X; Android/33). A null model becomes the text null followed by a space.
        ua = String.format("ZhiXiang/%s (%s; %s; Android/%s)", AppUtils.getAppVersionName(),
                DeviceUtils.isTablet()?"Pad":"Phone", Build.MODEL == null ? "null " : Build.MODEL, Build.VERSION.SDK_INT);
        sdk = "Android 1.0.0";
        deviceId = TenantUtils.getDeviceId();
        // Any network type not listed here, such as no connection, is stored as UNKNOWN.
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_2G: network = "2G";break;
            case NETWORK_3G: network = "3G";break;
            case NETWORK_4G: network = "4G";break;
            case NETWORK_5G: network = "5G";break;
            case NETWORK_WIFI: network = "WIFI";break;
            default: network = "UNKNOWN";
        }
        this.tenantId = tenantId;
        this.tenantDomain = tenantDomain;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Client-side failure: records URL, method, a caller-given category and message, plus the
     * first DNS server of the active network, or an empty string when there is none.
     */
    public void setClientRequestError(String url, String method, String propsType, String message) {
        type = "Error";
        event = "HttpClientError";
        props = new TenantProps();
        props.setUrl(url);
        props.setMethod(method);
        props.setType(propsType);
        props.setMessage(message);
        String[] dnsServers = TenantUtils.getDnsServers(Utils.getApp());
        props.setDns(dnsServers.length > 0 ? dnsServers[0] : "");
        properties = GsonUtils.toJson(props);
    }

    /**
     * Unlike the client case, the error body goes into props as an object and is also kept as its
     * own JSON in errorInfo.
     */
    public void setServerResponseError(String url, String method, String status, Object errorBody) {
        type = "Error";
        event = "HttpServerError";
        props = new TenantProps();
        props.setUrl(url);
        props.setMethod(method);
        props.setStatus(status);
        String[] dnsServers = TenantUtils.getDnsServers(Utils.getApp());
        props.setDns(dnsServers.length > 0 ? dnsServers[0] : "");
        props.setError(errorBody);
        properties = GsonUtils.toJson(props);
        errorInfo = GsonUtils.toJson(errorBody);
    }

    /**
     * Same event name as setServerResponseError, but it stores a truncated raw body and its size
     * instead of an error object.
     */
    public void setServerResponseNoError(String url, String method, String status, String body) {
        type = "Error";
        event = "HttpServerError";
        props = new TenantProps();
        props.setUrl(url);
        props.setMethod(method);
        props.setStatus(status);
        String[] dnsServers = TenantUtils.getDnsServers(Utils.getApp());
        props.setDns(dnsServers.length > 0 ? dnsServers[0] : "");
        // Only the first 1000 characters are kept, while size records the full length: a
        // 2500-character body stores 1000 characters and size 2500.
        String response = body.substring(0, Math.min(body.length(), 1000));
        props.setResponse(response);
        props.setSize(body.length() + "");
        properties = GsonUtils.toJson(props);
    }

    public void setNetwork(boolean isConnected) {
        type = "Network";
        event = isConnected ? "Connect" : "Disconnect";
        props = new TenantProps();
        // DNS is looked up only on connect, so a Disconnect event carries no DNS value.
        if (isConnected) {
            String[] dnsServers = TenantUtils.getDnsServers(Utils.getApp());
            props.setDns(dnsServers.length > 0 ? dnsServers[0] : "");
        }
        properties = GsonUtils.toJson(props);
    }

    public void setSearchEvent(String keyword) {
        type = "Click";
        event = "SearchSchool";
        props = new TenantProps();
        if (RegexUtils.isURL(keyword)) {
            props.setSsl(keyword.toLowerCase().contains("https"));
            props.setType("url");
        } else {
            props.setType("name");
        }
        props.setValue(keyword);
        properties = GsonUtils.toJson(props);
    }

    public void setSearchResultEvent(List<String> names) {
        type = "Response";
        event = "SearchSchoolResult";
        props = new TenantProps();
        props.setSchools(names);
        properties = GsonUtils.toJson(props);
    }

    public void setEnterSchoolEvent(String id, String url, String name) {
        type = "Click";
        event = "EnterSchool";
        props = new TenantProps();
        props.setId(id);
        props.setUrl(url);
        props.setName(name);
        properties = GsonUtils.toJson(props);
    }

    /**
     * Stats events carry no props: props stays null and properties keeps whatever an earlier set
     * call left.
     */
    public void setDAU() {
        type = "Stats";
        event = "OpenAppDaily";
    }

    public void setLogin() {
        type = "Stats";
        event = "Login";
    }

    public void setOfflineDownload(TenantConfig config) {
        Log.d("setOfflineDownload", config.toString());
        type = "LessonOfflineDownload";
        event = config.event;
        props = new TenantProps();
        // Each listed event name adds course and lesson plus its own extras. Any other name leaves
        // props empty, but it is still serialised.
        switch (event) {
            case "Start":
                props.setCourse(config.course);
                props.setLesson(config.lesson);
                props.setDiskFree(config.diskFree);
                break;
            case "Progress":
                props.setCourse(config.course);
                props.setLesson(config.lesson);
                props.setType(config.propsType);
                props.setMessage(config.message);
                break;
            case "Finish":
                props.setCourse(config.course);
                props.setLesson(config.lesson);
                props.setSize(config.size);
                break;
            case "Pause":
            case "Resume":
            case "Queue":
            case "Delete":
                props.setCourse(config.course);
                props.setLesson(config.lesson);
                break;
            case "Error":
                props.setUrl(config.requestUrl);
                props.setCourse(config.course);
                props.setLesson(config.lesson);
                props.setMessage(config.message);
                break;
        }
        properties = GsonUtils.toJson(props);
    }
}
