/*
 * Carries one recorded event as a set of final fields that are filled once through the nested
 * Builder and then read by TenantSDK.record, which picks a branch from type and event. Callers
 * chain the with* setters, each of which stores its argument and returns the same Builder, then
 * call build, which copies every builder field into a new instance. Fields that are never set keep
 * Java defaults, null for references and false for isConnected, and build can be called again on
 * the same Builder to make more instances with the same values.
 */
package com.weldemex.tenantsdk;

import java.util.List;

public class TenantConfig {
    public final String type;
    public final String event;
    public final boolean isConnected;
    public final String url;
    /**
     * Holds the caller's List reference, not a copy, so later changes to that list show through
     * this field; record passes it on unchanged for "Response" events.
     */
    public final List<String> schools;
    public final String schoolName;
    public final String requestUrl;
    public final String method;
    public final String propsType;
    public final String message;
    public final String httpStatus;
    /**
     * Typed as Object so any error body can be passed; most branches of analysis call toString on
     * it, so a null value there is caught and logged instead of recorded.
     */
    public final Object error;
    public final String response;
    /**
     * Paired with error: analysis chooses the kind of record from the runtime class of this
     * Throwable.
     */
    public final Throwable e;
    public final String course;
    public final String lesson;
    public final String diskFree;
    public final String size;

    /**
     * Private, so build is the only way to get an instance; each field is copied by reference, so
     * reassigning a builder field afterwards does not reach an instance already built.
     */
    private TenantConfig(Builder builder) {
        this.type = builder.type;
        this.event = builder.event;
        this.isConnected = builder.isConnected;
        this.url = builder.url;
        this.schools = builder.schools;
        this.schoolName = builder.schoolName;
        this.requestUrl = builder.requestUrl;
        this.method = builder.method;
        this.propsType = builder.propsType;
        this.message = builder.message;
        this.httpStatus = builder.httpStatus;
        this.error = builder.error;
        this.response = builder.response;
        this.e = builder.e;
        this.course = builder.course;
        this.lesson = builder.lesson;
        this.diskFree = builder.diskFree;
        this.size = builder.size;
    }

    /**
     * Every with* method returns this so calls can chain, and calling the same setter twice keeps
     * only the last value.
     */
    public static class Builder {
        private String type;
        private String event;
        private boolean isConnected;
        private String url;
        private List<String> schools;
        private String schoolName;
        private String requestUrl;
        private String method;
        private String propsType;
        private String message;
        private String httpStatus;
        private Object error;
        private String response;
        /**
         * Unlike the fields above, these five can also be assigned directly; build copies them the
         * same way as the rest.
         */
        public Throwable e;
        public String course ;
        public String lesson  ;
        public String diskFree;
        public String size;

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder withIsConnected(boolean isConnected) {
            this.isConnected = isConnected;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withSchools(List<String> schools) {
            this.schools = schools;
            return this;
        }

        public Builder withSchoolName(String schoolName) {
            this.schoolName = schoolName;
            return this;
        }

        public Builder withRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Builder withMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * The parameter name differs from the field, but it still sets propsType.
         */
        public Builder withPropsType(String propType) {
            this.propsType = propType;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withHttpStatus(String httpStatus) {
            this.httpStatus = httpStatus;
            return this;
        }

        public Builder withError(Object error) {
            this.error = error;
            return this;
        }

        public Builder withResponse(String response) {
            this.response = response;
            return this;
        }

        /**
         * Named after the Throwable type rather than its field e.
         */
        public Builder withThrowable(Throwable e) {
            this.e = e;
            return this;
        }

        public Builder withCourse(String course) {
            this.course = course;
            return this;
        }

        public Builder withLesson(String lesson) {
            this.lesson = lesson;
            return this;
        }

        public Builder withDiskFree(String diskFree) {
            this.diskFree = diskFree;
            return this;
        }

        public Builder withSize(String size) {
            this.size = size;
            return this;
        }

        /**
         * Each call returns a new instance holding the builder's current values.
         */
        public TenantConfig build() {
            return new TenantConfig(this);
        }
    }

    /**
     * String fields are wrapped in quotes and the rest are not, so an unset string prints as
     * type='null' while an unset list prints as schools=null.
     */
    @Override
    public String toString() {
        return "TenantConfig{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                ", isConnected=" + isConnected +
                ", url='" + url + '\'' +
                ", schools=" + schools +
                ", schoolName='" + schoolName + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", method='" + method + '\'' +
                ", propsType='" + propsType + '\'' +
                ", message='" + message + '\'' +
                ", httpStatus='" + httpStatus + '\'' +
                ", error=" + error +
                ", response='" + response + '\'' +
                ", e=" + e +
                ", course='" + course + '\'' +
                ", lesson='" + lesson + '\'' +
                ", diskFree='" + diskFree + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
