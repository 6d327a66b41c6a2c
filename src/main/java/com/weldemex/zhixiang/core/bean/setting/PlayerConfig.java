/*
 * Carries the player's mode and speed multiple, and can cross process or Intent boundaries as a
 * Parcelable. writeToParcel writes mode and then multiple, and the Parcel constructor reads them
 * back in that same order. Any new field must therefore be added at the same position in both.
 */
package com.weldemex.zhixiang.core.bean.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The local player choices, kept in MMKV: play mode (1 single, 2 circle) and speed.
 */
public class PlayerConfig implements Parcelable {
    private int mode;
    private float multiple = 1.0f;

    public PlayerConfig(int mode, float multiple) {
        this.mode = mode;
        this.multiple = multiple;
    }

    protected PlayerConfig(Parcel in) {
        mode = in.readInt();
        multiple = in.readFloat();
    }

    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            return new PlayerConfig(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            return new PlayerConfig[size];
        }
    };

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeFloat(multiple);
    }
}
