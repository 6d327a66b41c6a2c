/*
 * Holds every setting of one playback and is filled only through the nested Builder, which sets
 * fields one by one and hands back the object; the class itself exposes getters only. Nothing here
 * checks how the fields combine, for example that resNo or localUri is present, so the code
 * reading it must cope with nulls and zeros.
 */
package com.weldemex.cloud.player.entity;

import android.graphics.drawable.Drawable;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.player.listener.PlayerEventListener;

/**
 * What ResourcePlayer plays and how: a resource number with its token (asked from the resource
 * service at debugHost), or a local URI; the definition, start position, user, watermark and
 * fingerprint, and the listener of player events.
 */
public class PlayerParam {

    /**
     * Every field keeps its Java default (null or 0) until the matching builder setter runs.
     */
    private String resNo;
    private String token;
    private String SSL;
    private String debugHost;
    private String localUri;
    private String userId;
    private String userName;
    private ResourceDefinition definition;
    /**
     * 0 when setInitPos is never called.
     */
    private int initPos;
    private String watermarkUrl;
    private Drawable watermarkDrawable;
    private int watermarkWidth;
    private int watermarkHeight;
    private WatermarkLocation location;
    private String fingerprintName;
    /**
     * Set together with fingerprintName by setFingerprint, so both change in one call.
     */
    private int fingerprintShowUpTime;
    private PlayerEventListener playerEventListener;

    public String getResNo() {
        return resNo;
    }

    public String getToken() {
        return token;
    }

    public String getSSL() {
        return SSL;
    }

    public String getDebugHost() {
        return debugHost;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public ResourceDefinition getDefinition() {
        return definition;
    }

    public int getInitPos() {
        return initPos;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public Drawable getWatermarkDrawable() {
        return watermarkDrawable;
    }

    public int getWatermarkWidth() {
        return watermarkWidth;
    }

    public int getWatermarkHeight() {
        return watermarkHeight;
    }

    public WatermarkLocation getLocation() {
        return location;
    }

    public String getFingerprintName() {
        return fingerprintName;
    }

    /** Milliseconds the fingerprint stays visible each time it shows. */
    public int getFingerprintShowUpTime() {
        return fingerprintShowUpTime;
    }

    public PlayerEventListener getPlayerEventListener() {
        return playerEventListener;
    }

    public static class Builder {

        /**
         * The builder writes straight into this single instance rather than copying at build time.
         */
        private final PlayerParam mParam = new PlayerParam();

        public Builder setResNo(String resNo) {
            mParam.resNo = resNo;
            return this;
        }

        public Builder setToken(String token) {
            mParam.token = token;
            return this;
        }

        public Builder setSSL(String SSL) {
            mParam.SSL = SSL;
            return this;
        }

        /** The resource service's host. */
        public Builder setDebugHost(String debugHost) {
            mParam.debugHost = debugHost;
            return this;
        }

        /**
         * Stored as given, with no check against resNo, so both may be set at once.
         */
        public Builder setLocalUri(String localUri) {
            mParam.localUri = localUri;
            return this;
        }

        public Builder setUserId(String userId) {
            mParam.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            mParam.userName = userName;
            return this;
        }

        public Builder setDefinition(ResourceDefinition definition) {
            mParam.definition = definition;
            return this;
        }

        /** Start position: seconds for media, the page for documents. */
        public Builder setInitPos(int initPos) {
            mParam.initPos = initPos;
            return this;
        }

        public Builder setWatermarkUrl(String watermarkUrl) {
            mParam.watermarkUrl = watermarkUrl;
            return this;
        }

        public Builder setLocation(WatermarkLocation location) {
            mParam.location = location;
            return this;
        }

        /**
         * Without a call here the fingerprint has a null name and a show-up time of 0.
         */
        public Builder setFingerprint(String name, int showUpTime) {
            mParam.fingerprintName = name;
            mParam.fingerprintShowUpTime = showUpTime;
            return this;
        }

        /**
         * Holds one listener only: each call replaces the one set before rather than adding to it.
         */
        public Builder addPlayerEventListener(PlayerEventListener listener) {
            mParam.playerEventListener = listener;
            return this;
        }

        /**
         * Returns the same object every time, so a setter called after build changes the
         * PlayerParam already handed out, and two builds share one instance.
         */
        public PlayerParam build() {
            return mParam;
        }
    }
}
