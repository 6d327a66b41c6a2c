/*
 * Describes one node of a chapter tree for chapter exercises, shown in a multi-type list. Numeric
 * fields are kept as strings and parsed on read. The latest answer record, when present, takes
 * priority for progress numbers. The fold, expand, selection and last-child flags are only stored
 * here, for the list code to read and write. The node's depth doubles as its list item type.
 */
package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.weldemex.itembank.bean.AnswerRecordBean;

import java.io.Serializable;

/**
 * Implements MultiItemEntity so a multi-type adapter can pick a layout per row from getItemType.
 */
public class ChapterCategory implements Serializable,MultiItemEntity {

    private String id;

    private String bank_id;

    private String question_num;

    private String weight;

    private String parent_id;

    private String name;

    private String depth;

    private AnswerRecordBean latestAnswerRecord;

    private String item_id;

    private boolean hasChildren;

    private boolean folded;

    private boolean isExpand;

    private boolean isSelected;

    private boolean isLastChild;

    /**
     * Each int getter here parses its stored string on every call. A null value gives 0, and
     * non-numeric text throws NumberFormatException.
     */
    public int getId() {
        return id != null ? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDepth() {
        return depth != null ? Integer.parseInt(depth) : 0;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public int getWeight() {
        return weight != null ? Integer.parseInt(weight) : 0;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBankId() {
        return bank_id != null ? Integer.parseInt(bank_id) : 0;
    }

    public void setBankId(String bankId) {
        this.bank_id = bankId;
    }

    public int getParentId() {
        return parent_id != null ? Integer.parseInt(parent_id) : 0;
    }

    public void setParentId(String parentId) {
        this.parent_id = parentId;
    }


    /**
     * Reads the question_num field, which setQuestionCount fills.
     */
    public int getQuestionCount() {
        return question_num != null ? Integer.parseInt(question_num) : 0;
    }

    public void setQuestionCount(String questionCount) {
        this.question_num = questionCount;
    }

    public AnswerRecordBean getLatestAnswerRecord() {
        return latestAnswerRecord;
    }

    public void setLatestAnswerRecord(AnswerRecordBean latestAnswerRecord) {
        this.latestAnswerRecord = latestAnswerRecord;
    }


    /**
     * With no answer record yet, the chapter counts as having 0 questions done.
     */
    public int getLatestAnswerRecordDoneQuestionNum() {
        if (getLatestAnswerRecord() != null) {
            return getLatestAnswerRecord().getDoneQuestionNum();
        }
        return 0;
    }

    /**
     * Prefers the count stored in the answer record and falls back to the chapter's own question
     * count. So a chapter with question_num "20" and no record reports 20.
     */
    public int getLatestAnswerRecordQuestionNum() {
        if (getLatestAnswerRecord() != null) {
            return getLatestAnswerRecord().getQuestionCount();
        }
        return getQuestionCount();
    }

    public String getItemId() {
        return item_id;
    }

    public void setItemId(String itemId) {
        this.item_id = itemId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isFolded() {
        return folded;
    }

    /**
     * Writes the folded flag that isFolded reads.
     */
    public void setFold(boolean fold) {
        this.folded = fold;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLastChild() {
        return isLastChild;
    }

    public void setLastChild(boolean lastChild) {
        isLastChild = lastChild;
    }

    /**
     * Uses the tree depth as the view type, so every depth level maps to its own layout. A depth
     * of "2" gives item type 2, and a null depth gives 0.
     */
    @Override
    public int getItemType() {
        return getDepth();
    }
}
