/*
 * Reuses the answer-card grid, but colours each cell from the grading result instead of from
 * whether it was answered. getResultStatus reads the "status" entry of the question's result map.
 * It is public and static, so code outside the adapter can read the same status.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter;

import android.content.Context;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;

import java.util.List;
import java.util.Map;

/**
 * 解析模式的答题卡：格子按批阅结果着色，答对为绿，答错或部分正确为红，未作答或待批阅不着色。
 */
public class HWParseCardAdapter extends HWCardAdapter {

    public HWParseCardAdapter(Context context, List<HWQuestionBean> questionList, int layoutId) {
        super(context, questionList, layoutId);
    }

    @Override
    protected int getCellBackground(HWQuestionBean question) {
        String status = getResultStatus(question);
        if ("right".equals(status)) {
            return R.drawable.item_card_text_right;
        }
        // Partly right answers are coloured the same as wrong ones.
        if ("wrong".equals(status) || "partRight".equals(status)) {
            return R.drawable.item_card_text_wrong;
        }
        // noAnswer, a missing result or any other status gives 0, and the base adapter then shows
        // a plain cell with dark text.
        return 0;
    }

    /**
     * The graded status in the question's result: right, wrong, partRight or noAnswer; null while
     * the question has no result (not yet reviewed).
     */
    public static String getResultStatus(HWQuestionBean question) {
        Map<String, Object> result = question.getResult();
        if (result == null || result.get("status") == null) {
            return null;
        }
        // String.valueOf gives the text form of any non-null value, so a non-String status is
        // compared by that text.
        return String.valueOf(result.get("status"));
    }
}
