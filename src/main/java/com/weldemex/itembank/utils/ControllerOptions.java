/*
 * Holds a fixed set of named on-off switches, built through Builder, and answers whether a given
 * switch is on.
 */
package com.weldemex.itembank.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Which controls a player control bar offers ("rate", "screen", ...). Controls not named are off.
 */
public class ControllerOptions {

    private final Map<String, Boolean> mOptions;

    private ControllerOptions(Map<String, Boolean> options) {
        mOptions = options;
    }

    public boolean isEnabled(String option) {
        // Names never added and names added with false both read false; a name added twice keeps
        // its last value.
        Boolean enabled = mOptions.get(option);
        return enabled != null && enabled;
    }

    public static class Builder {
        private final Map<String, Boolean> mOptions = new HashMap<>();

        public Builder addOption(String option, boolean enabled) {
            mOptions.put(option, enabled);
            return this;
        }

        public ControllerOptions build() {
            return new ControllerOptions(mOptions);
        }
    }
}
