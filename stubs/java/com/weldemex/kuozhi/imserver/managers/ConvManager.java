/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): the signed-in
 * client's conversations, kept by number in a SharedPreferences file per client id.
 */
package com.weldemex.kuozhi.imserver.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConvManager {

    private static final Gson GSON = new Gson();

    private final SharedPreferences mPrefs;

    public ConvManager(Context context, int clientId) {
        mPrefs = context.getSharedPreferences("im_conv_" + clientId, Context.MODE_PRIVATE);
    }

    public ConvEntity getConvByConvNo(String convNo) {
        String json = convNo == null ? null : mPrefs.getString(convNo, null);
        return json == null ? null : GSON.fromJson(json, ConvEntity.class);
    }

    /** Stores a new conversation; one with the same number is replaced. */
    public ConvEntity createConv(ConvEntity conv) {
        mPrefs.edit().putString(conv.getConvNo(), GSON.toJson(conv)).apply();
        return conv;
    }

    public void updateConvByConvNo(ConvEntity conv) {
        createConv(conv);
    }

    /** All conversations, latest update first. */
    public List<ConvEntity> getConvList() {
        List<ConvEntity> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            list.add(GSON.fromJson(String.valueOf(entry.getValue()), ConvEntity.class));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getUpdatedTime(), a.getUpdatedTime()));
        return list;
    }
}
