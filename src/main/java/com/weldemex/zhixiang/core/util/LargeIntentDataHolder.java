/*
 * A static, synchronized key-value store for passing objects between screens that are too large
 * for an Intent.
 */
package com.weldemex.zhixiang.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 在界面之间传递放不进 Intent 的大对象：打开下一个界面前 put，下一个界面 get；回到首页时 clear
 */
public class LargeIntentDataHolder {
    private static final Map<String, Object> DATA = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        // A second put with the same key replaces the earlier value.
        DATA.put(key, value);
    }

    public static synchronized Object get(String key) {
        // Reading does not remove the entry; a missing key gives null, and the value stays held
        // until clear.
        return DATA.get(key);
    }

    public static synchronized void clear() {
        DATA.clear();
    }
}
