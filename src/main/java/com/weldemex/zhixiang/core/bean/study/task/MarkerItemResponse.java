/*
 * Pairs a marker item id with the ItemResponse recorded for that item, both set and read through
 * plain accessors.
 */
package com.weldemex.zhixiang.core.bean.study.task;

import com.weldemex.itembank.bean.ItemResponse;

import java.io.Serializable;

public class MarkerItemResponse implements Serializable {
    private String markerItemId;
    private ItemResponse item_response;

    public String getMarkerItemId() {
        return markerItemId;
    }

    public void setMarkerItemId(String markerItemId) {
        this.markerItemId = markerItemId;
    }

    public ItemResponse getItemResponse() {
        return item_response;
    }

    public void setItemResponse(ItemResponse itemResponse) {
        this.item_response = itemResponse;
    }
}
