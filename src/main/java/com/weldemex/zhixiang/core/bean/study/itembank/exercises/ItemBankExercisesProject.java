/*
 * Data of an item bank exercise, read through getters that turn raw server values into typed
 * answers. price becomes a double, hidePrice and status become flags, and contractSigned is
 * exposed inverted. isClosed() also depends on the server version through CompatibleUtils, and
 * setClose() marks the bank closed locally.
 */
package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Access;
import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;

/**
 * An item bank exercise (题库练习) as sold and studied: price, the user's access and membership,
 * its contract and its AI agent.
 */
public class ItemBankExercisesProject implements Serializable {
    private int id;
    private String title;
    private Cover cover;
    private String status;
    private int studentNum;
    private double rating;
    private String price;
    private Price price2;
    private Price originPrice2;
    private String hidePrice;
    private boolean isMember;
    private Access access;
    private Contract contract;
    private boolean contractSigned;
    private boolean agentActive;
    private String domainId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Cover getCover() {
        return cover;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public double getRating() {
        return rating;
    }

    /**
     * A null or empty price gives 0; any other text goes to Double.parseDouble, so "12.5" gives
     * 12.5 and non-numeric text throws NumberFormatException.
     */
    public double getPrice() {
        return StringUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    public Price getPrice2() {
        return price2;
    }

    public Price getOriginPrice2() {
        return originPrice2;
    }

    /**
     * Only the exact string "1" hides the price; null, "0" or any other value shows it.
     */
    public boolean isHidePrice() {
        return StringUtils.equals(hidePrice, "1");
    }

    public boolean isMember() {
        return isMember;
    }

    public Access getAccess() {
        return access;
    }

    public Contract getContract() {
        return contract;
    }

    /**
     * Inverse of contractSigned, so a value absent from the data reads as not signed.
     */
    public boolean isContractNotSigned() {
        return !contractSigned;
    }

    /**
     * Whether the bank's AI agent is on; domainId names it.
     */
    public boolean isAgentActive() {
        return agentActive;
    }

    public String getDomainId() {
        return domainId;
    }

    /**
     * Closed only on servers from v33 on.
     */
    public boolean isClosed() {
        // Before server version 33 a "closed" status is ignored and the bank counts as open.
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        return StringUtils.equals("closed", status);
    }

    /**
     * Writes the same string that isClosed() checks, so the change takes effect only where the
     * version check passes.
     */
    public void setClose() {
        status = "closed";
    }
}
