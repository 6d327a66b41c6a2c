/*
 * Contract of the testpaper intro screen. The presenter loads the lesson and the test status. The
 * view shows loading, the intro, the test button, errors, and an error dialog.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

public interface TestpaperIntroContract {

    interface View extends IBaseView {

        void showLoading();

        void hideLoading();

        void setLessonItem(LessonItemBean lessonItem);

        void showTestButton(TestpaperInfo testpaperInfo, int testId);

        void renderTestpaperIntro(TestpaperInfo testpaperInfo);

        void showError();

        void startTest();

        /**
         * Only the confirm button gets a listener; the cancel button is given just its text.
         */
        void showErrorDialog(String message, String confirmMsg, String cancelMsg, ESAlertDialog.DialogButtonClickListener confirmListener);
    }

    interface Presenter extends IBasePresenter {

        void getLesson(TestpaperInfo testpaperInfo);

        void getTestStatus(int taskId);
    }
}
