/*
 * Process-wide static cache of saved answers keyed by question id, with a flag for whether saving
 * is supported and a timestamp mark. markPrevSaveTs records the current time, and a later
 * clearBeforeSaveTs drops every entry whose getTs() is older than that mark. clear empties the map
 * and resets the mark to 0.
 */
package com.weldemex.itembank.utils;

import com.weldemex.itembank.bean.SavedAnswerEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SavedAnswerCache {

    private static final Map<String, SavedAnswerEntity> savedAnswerMaps = new HashMap<>();
    private static boolean isSupport;
    private static long prevSaveTs;

    public static void clearBeforeSaveTs() {
        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // map.
        Iterator<Map.Entry<String, SavedAnswerEntity>> iter = savedAnswerMaps.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, SavedAnswerEntity> entry = iter.next();
            SavedAnswerEntity entity = entry.getValue();
            if (entity.getTs() < prevSaveTs) {
                iter.remove();
            }
        }
    }

    public static boolean isExist(String id) {
        return savedAnswerMaps.containsKey(id);
    }

    public static void putAnswer(SavedAnswerEntity entity) {
        savedAnswerMaps.put(entity.getQuestionId(), entity);
    }

    public static SavedAnswerEntity getAnswer(String id) {
        // A missing id yields a fresh empty entity that is not stored, so isExist stays false for
        // that id.
        SavedAnswerEntity entity = savedAnswerMaps.get(id);
        if (entity == null) {
            entity = new SavedAnswerEntity();
        }
        return entity;
    }

    public static void setSupport(boolean supportBreakPointSave) {
        isSupport = supportBreakPointSave;
    }

    public static boolean isSupport() {
        return isSupport;
    }

    public static void markPrevSaveTs() {
        prevSaveTs = System.currentTimeMillis();
    }

    public static void clear() {
        prevSaveTs = 0L;
        savedAnswerMaps.clear();
    }

}
