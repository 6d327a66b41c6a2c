/*
 * Two AI switches. The assistant flag lives only in a static field and resets to false with the
 * process. The personality flag is stored in the "ai_personality" MMKV instance under "is_open"
 * and defaults to false.
 */
package com.weldemex.itembank.utils;

import com.tencent.mmkv.MMKV;

public class AIHelper {

    private static boolean isAIAssistantEnabled = false;

    public static void setAIAssistantEnabled(boolean value) {
        isAIAssistantEnabled = value;
    }

    public static boolean isIsAIAssistantEnabled() {
        return isAIAssistantEnabled;
    }

    public static boolean isAIPersonalityOpen() {
        return MMKV.mmkvWithID("ai_personality").getBoolean("is_open", false);
    }

    public static void setAIPersonalityValue(boolean value) {
        MMKV.mmkvWithID("ai_personality").putBoolean("is_open", value);
    }

}
