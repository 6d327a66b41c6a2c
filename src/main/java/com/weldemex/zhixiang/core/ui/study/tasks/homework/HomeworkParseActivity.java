package com.weldemex.zhixiang.core.ui.study.tasks.homework;

import android.content.Intent;
import android.os.Bundle;

/**
 * Homework analysis: the answering screen in parse mode. It loads the saved result given as
 * "homeworkResultId" and shows each question read only with its answers and analysis; the answer
 * card colours the questions by their graded status and offers no submission.
 */
public class HomeworkParseActivity extends HomeworkActivity {

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mResultId = intent.getIntExtra("homeworkResultId", 0);
    }

    @Override
    protected boolean isParse() {
        return true;
    }

    @Override
    protected void loadFragment(Bundle bundle) {
        bundle.putBoolean("isParse", true);
        super.loadFragment(bundle);
    }
}
