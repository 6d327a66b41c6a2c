package com.weldemex.zhixiang.core.ui.cloud.player.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放控制栏的显示开关（rate、screen、definition、seek、show_pip、show_head_status_bar）。
 * An option that was never added reads as false, or as the default the caller gives.
 */
public class ControllerOptions {

    private final Map<String, Boolean> mOptions;

    private ControllerOptions(Map<String, Boolean> options) {
        mOptions = options;
    }

    /**
     * The control view's options before a fragment sets its own: only the screen switch shows.
     */
    public static ControllerOptions getDefault() {
        return new Builder().addOption("screen", true).build();
    }

    public boolean getOption(String name) {
        return getOption(name, false);
    }

    public boolean getOption(String name, boolean defaultValue) {
        Boolean value = mOptions.get(name);
        return value == null ? defaultValue : value;
    }

    public static class Builder {

        private final Map<String, Boolean> mOptions = new HashMap<>();

        /**
         * A later call for the same name replaces the earlier value.
         */
        public Builder addOption(String name, boolean value) {
            mOptions.put(name, value);
            return this;
        }

        public ControllerOptions build() {
            return new ControllerOptions(new HashMap<>(mOptions));
        }
    }
}
