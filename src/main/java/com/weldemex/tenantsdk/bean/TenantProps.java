/*
 * Carries one event's optional fields: values go in through setters and no getters read them back,
 * so they leave the object only through reflection-based serialization such as Gson.
 */
package com.weldemex.tenantsdk.bean;

import java.util.List;

/**
 * Event properties; Gson writes only the ones an event sets.
 */
public class TenantProps {
    private String url;
    private String method;
    private String type;
    private String message;
    private String dns;
    private String status;
    /**
     * Typed as Object, so its JSON form follows whatever runtime value the caller stores.
     */
    private Object error;
    private String response;
    private String size;
    /**
     * Boxed so an unset flag stays null, while the setter takes a primitive, so once set it is
     * never null.
     */
    private Boolean ssl;
    private String value;
    private List<String> schools;
    private String id;
    private String name;
    private String course;
    private String lesson;
    private String diskFree;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Stores the caller's list itself, so changes made to it before serialization are included.
     */
    public void setSchools(List<String> schools) {
        this.schools = schools;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setDiskFree(String diskFree) {
        this.diskFree = diskFree;
    }
}
