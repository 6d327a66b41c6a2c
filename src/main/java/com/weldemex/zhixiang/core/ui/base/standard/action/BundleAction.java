/*
 * Typed getters over the single bundle an implementer returns. getBundle is called again on each
 * read, so the values always come from its current bundle.
 */
package com.weldemex.zhixiang.core.ui.base.standard.action;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads the extras of an activity's intent or a fragment's arguments. Each method gives the
 * default (0, false or null) when there is no bundle.
 */
public interface BundleAction {

    @Nullable
    Bundle getBundle();

    /**
     * A missing key also gives 0, not only a missing bundle.
     */
    default int getInt(String name) {
        return getInt(name, 0);
    }

    default int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getInt(name, defaultValue);
    }

    default boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    default boolean getBoolean(String name, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
    }

    /**
     * There is no default for strings: a missing key or bundle gives null.
     */
    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    default ArrayList<String> getStringArrayList(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(name);
    }

    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        // The unchecked cast lets the caller choose S; if the stored value has another type, for
        // example an Integer read into a String, ClassCastException is thrown at the caller's
        // assignment.
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }
}
