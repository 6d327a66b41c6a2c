package com.weldemex.zhixiang.core.ui.study.assessment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands data too large for an intent from one screen to the next.
 */
public class DataHolder {

    /**
     * Keeps only weak references: the data lives as long as the screen that saved it holds it, and
     * a reader gets null once it is gone. A hand-over is read once: reading removes it, so a later
     * screen doesn't take it for its own.
     */
    public static class WeakDataHolder {

        private static final WeakDataHolder INSTANCE = new WeakDataHolder();

        private final Map<String, WeakReference<Object>> mData = new HashMap<>();

        public static WeakDataHolder getInstance() {
            return INSTANCE;
        }

        public synchronized void saveData(String key, Object data) {
            mData.put(key, new WeakReference<>(data));
        }

        public synchronized Object getData(String key) {
            WeakReference<Object> reference = mData.remove(key);
            return reference == null ? null : reference.get();
        }
    }
}
