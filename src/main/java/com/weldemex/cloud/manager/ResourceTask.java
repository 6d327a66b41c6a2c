/*
 * Immutable description of one download, made through its Builder; the download calls take it, and
 * M3U8ResourceStatusListener uses its number to find the saved row.
 */
package com.weldemex.cloud.manager;

import com.weldemex.cloud.core.entity.ResourceDefinition;

/**
 * One resource to download: its number, the token the resource service wants for it, the
 * definition to fetch and the SSL flag ("1" for https media).
 */
public class ResourceTask {

    private String no;

    private String token;

    private ResourceDefinition resourceDefinition;

    private String SSL;

    /**
     * Values are copied once and there are no setters, so later Builder changes do not reach a
     * built task.
     */
    private ResourceTask(Builder builder) {
        this.no = builder.no;
        this.token = builder.token;
        this.resourceDefinition = builder.definition;
        this.SSL = builder.SSL;
    }

    public String getNo() {
        return no;
    }

    public String getToken() {
        return token;
    }

    public ResourceDefinition getResourceDefinition() {
        return resourceDefinition;
    }

    public String getSSL() {
        return SSL;
    }

    public static class Builder {

        private String no;

        private String token;

        /**
         * HD unless setDefinition is called; passing null replaces it with null.
         */
        private ResourceDefinition definition = ResourceDefinition.HD;

        private String SSL;

        public Builder setNo(String no) {
            this.no = no;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setDefinition(ResourceDefinition definition) {
            this.definition = definition;
            return this;
        }

        public Builder setSSL(String SSL) {
            this.SSL = SSL;
            return this;
        }

        /**
         * No checks: number, token and SSL stay null when not set.
         */
        public ResourceTask build() {
            return new ResourceTask(this);
        }
    }
}
