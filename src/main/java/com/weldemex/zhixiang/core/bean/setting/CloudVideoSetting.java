/*
 * Pairs two nested groups of cloud video settings: the watermark (on flag, image and corner) and
 * the fingerprint (on flag and interval). Callers read each group through its getter, which
 * returns null when that group was never set.
 */
package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/cloudVideo: the watermark image over cloud videos and the user fingerprint shown every
 * videoFingerprintTime seconds (0 = off).
 */
public class CloudVideoSetting {
    private WatermarkSetting watermarkSetting;
    private FingerPrintSetting fingerPrintSetting;

    public WatermarkSetting getWatermarkSetting() {
        return watermarkSetting;
    }

    public FingerPrintSetting getFingerPrintSetting() {
        return fingerPrintSetting;
    }

    public static class WatermarkSetting {
        /**
         * An int flag rather than a boolean, like FingerPrintSetting.videoFingerprint.
         */
        private int videoWatermark;
        private String videoWatermarkImage;
        /**
         * topleft, topright, bottomleft or bottomright.
         */
        private String videoWatermarkPosition;

        public int getVideoWatermark() {
            return videoWatermark;
        }

        public String getVideoWatermarkImage() {
            return videoWatermarkImage;
        }

        public String getVideoWatermarkPosition() {
            return videoWatermarkPosition;
        }
    }

    public static class FingerPrintSetting {
        private int videoFingerprint;
        /**
         * Read as a double, so a fractional interval such as 2.5 seconds is kept rather than
         * truncated.
         */
        private double videoFingerprintTime;

        public int getVideoFingerprint() {
            return videoFingerprint;
        }

        public double getVideoFingerprintTime() {
            return videoFingerprintTime;
        }
    }
}
