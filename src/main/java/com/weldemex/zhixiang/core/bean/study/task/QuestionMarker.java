/*
 * Models a timed question point in a video (id, second, media id) that holds a list of marker
 * items, each pairing a question Item with its ItemReport and a flag for items already shown.
 * Reports come in through setQuestionItemReport, which copies the report onto the matching item
 * and marks it shown. The list builders and the isQuestion* checks then read those reports and
 * flags. The static seek check and isPlayQuestionMarkerByMediaPosition both rely on
 * isQuestionResponse, so the player can block seeking or stop at a marker until its items are
 * answered with no wrong results.
 */
package com.weldemex.zhixiang.core.bean.study.task;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.itembank.bean.QuestionReport;
import com.weldemex.itembank.bean.QuestionReportStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionMarker implements Serializable {
    /**
     * Seeking is allowed for a null or empty list, when every marker has a report for each item,
     * or when each marker passes isQuestionResponse; a single failing marker blocks seeking.
     */
    public static boolean getIsVideoSeekEnableByQuestionMarker(List<QuestionMarker> questionMarkers) {
        if (null == questionMarkers || questionMarkers.size() == 0) {
            return true;
        }
        // 所有弹题都已有作答报告时，可以拖动
        if (isFinishQuestionMarkerIsFirst(questionMarkers)) {
            return true;
        }
        for (QuestionMarker questionMarker : questionMarkers) {
            if (!questionMarker.isQuestionResponse()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every marker has a report id for each of its non-null items; a null or empty list
     * also counts as finished.
     */
    private static boolean isFinishQuestionMarkerIsFirst(List<QuestionMarker> questionMarkers) {
        if (null == questionMarkers || questionMarkers.size() == 0) {
            return true;
        }

        for (QuestionMarker questionMarker : questionMarkers) {
            if (!questionMarker.isQuestionResponseHasItemReport()) {
                return false;
            }
        }

        return true;
    }

    private String id;
    private String second;
    private String mediaId;

    /**
     * Ids arrive as strings; null gives 0 and non-numeric text throws NumberFormatException from
     * Integer.parseInt.
     */
    public int getId() {
        if (id != null) {
            return Integer.parseInt(id);
        }
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Whole second at which the marker fires, compared with the player position in
     * isPlayQuestionMarkerByMediaPosition; null gives 0.
     */
    public int getSecond() {
        if (second != null) {
            return Integer.parseInt(second);
        }
        return 0;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    private List<MarkerItem> markerItems;

    public List<MarkerItem> getMarkerItems() {
        return markerItems;
    }

    public void setMarkerItems(List<MarkerItem> markerItems) {
        this.markerItems = markerItems;
    }


    /**
     * One question inside a marker; isMarkerShowFirst is set by setQuestionItemReport once a
     * report has been applied, and the exclude lists then skip the item.
     */
    public static class MarkerItem implements Serializable {
        private String id;
        private Item item;
        private ItemReport item_report;
        private MarkerItemResponse markerItemResponse;
        private boolean isMarkerShowFirst;

        public int getId() {
            if (id != null) {
                return Integer.parseInt(id);
            }
            return 0;
        }

        public void setId(String id) {
            this.id = id;
        }


        /**
         * Copies the stored report onto the item only when that report carries an item id, so an
         * unanswered item keeps whatever report it already had.
         */
        public Item getItem() {
            if (item != null && getItemReport().getItemId() != null) {
                item.setItemReport(getItemReport());
            }
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public ItemReport getItemReport() {
            return item_report;
        }

        public void setItemReport(ItemReport item_report) {
            this.item_report = item_report;
        }

        /**
         * Builds a fresh response on every call from the marker id and the item's current
         * response, replacing the cached field.
         */
        public MarkerItemResponse getMarkerItemResponse() {
            markerItemResponse = new MarkerItemResponse();
            markerItemResponse.setMarkerItemId(id);
            markerItemResponse.setItemResponse(getItem().getItemResponse());
            return markerItemResponse;
        }

        public boolean isMarkerShowFirst() {
            return isMarkerShowFirst;
        }

        public void setMarkerShowFirst(boolean markerShowFirst) {
            isMarkerShowFirst = markerShowFirst;
        }
    }

    /**
     * Flags each item as a marker question and attaches its report before collecting it; the
     * returned items are the same objects the markers hold.
     */
    public List<Item> getItemsByExerciseMode() {
        List<Item> items = new ArrayList<>();
        for (MarkerItem markerItem : getMarkerItems()) {
            Item item = markerItem.getItem();
            item.setQuestionMarkerMode(true);
            item.setItemReport(markerItem.getItemReport());
            items.add(markerItem.getItem());
        }
        return items;
    }

    /**
     * Same as getItemsByExerciseMode, but leaves out items flagged as already shown.
     */
    public List<Item> getItemsByExerciseModeExcludeIsMarkShowIsFirst() {
        List<Item> items = new ArrayList<>();
        for (MarkerItem markerItem : getMarkerItems()) {
            if (markerItem.isMarkerShowFirst()) {
                continue;
            }
            Item item = markerItem.getItem();
            item.setQuestionMarkerMode(true);
            item.setItemReport(markerItem.getItemReport());
            items.add(markerItem.getItem());
        }
        return items;
    }

    /**
     * Keeps only unshown items that are unanswered (no report item id) or have a wrong question
     * report, and hides their result so they can be answered again.
     */
    public List<Item> getItemsByExcludeIsResponseItem() {
        List<Item> items = new ArrayList<>();
        for (Item item : getItemsByExerciseModeExcludeIsMarkShowIsFirst()) {
            if (item.getItemReport().getItemId() == null || getItemQuestionReportHasWrong(item)) {
                item.setShowResult(false);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Matches by item id; if several items match, the last one wins, and with no match an empty
     * response is returned.
     */
    public MarkerItemResponse getResponseItemByItem(Item item) {
        MarkerItemResponse markerItemResponse = new MarkerItemResponse();
        for (MarkerItem markerItem : getMarkerItems()) {
            if (StringUtils.equals(markerItem.getItem().getId(), item.getId())) {
                markerItemResponse = markerItem.getMarkerItemResponse();
            }
        }
        return markerItemResponse;
    }

    /**
     * Walks the items in order and stops at the first case that decides: a shown item returns
     * true, and an item with no report id or with a wrong question report returns false. For
     * example, [answered correctly, unanswered] gives false, while [shown, unanswered] gives true
     * because the shown item comes first.
     */
    public boolean isQuestionResponse() {
        for (MarkerItem markerItem : getMarkerItems()) {
            if (markerItem.getItem() != null && markerItem.isMarkerShowFirst()) {
                return true;
            }
            if (markerItem.getItem() != null && markerItem.getItemReport().getItemId() == null) {
                return false;
            }
            if (getItemQuestionReportHasWrong(markerItem.getItem())) {
                return false;
            }
        }
        return true;
    }

    public boolean isQuestionResponseHasItemReport() {
        for (MarkerItem markerItem : getMarkerItems()) {
            if (markerItem.getItem() != null && markerItem.getItemReport().getItemId() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any question report in the item's report has status wrong; a null item, report or
     * report list counts as not wrong.
     */
    private boolean getItemQuestionReportHasWrong(Item item) {
        if (item != null && item.getItemReport() != null && item.getItemReport().getQuestionReports() != null) {
            for (QuestionReport questionReport : item.getItemReport().getQuestionReports()) {
                if (questionReport.getStatus() == QuestionReportStatus.wrong) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the new report to every item whose id matches, on both the item and the marker, and
     * flags it shown so later checks treat it as handled.
     */
    public void setQuestionItemReport(ItemReport itemReport) {
        for (MarkerItem markerItem : getMarkerItems()) {
            if (markerItem.getItem() != null && StringUtils.equals(itemReport.getItemId(), markerItem.getItem().getId())) {
                markerItem.getItem().setItemReport(itemReport);
                markerItem.setItemReport(itemReport);
                markerItem.setMarkerShowFirst(true);
            }
        }
    }

    public boolean isPlayQuestionMarkerByMediaPosition(int mediaPosition) {
        // A marker that already passes isQuestionResponse is not played again.
        if (isQuestionResponse()) {
            return false;
        }
        // mediaPosition is in milliseconds and the division is on ints, so the fraction is
        // dropped: 2999 ms gives 2, and a marker at second 2 then plays.
        int second = Math.round(mediaPosition / 1000);
        return getSecond() <= second;
    }
}
