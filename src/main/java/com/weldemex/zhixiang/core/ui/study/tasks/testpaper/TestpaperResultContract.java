/*
 * Contract of the testpaper result screen. The presenter loads the result and, on request, the
 * paper intro. It reports back through showEnableFaceIn whether face-in verification is on.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

public interface TestpaperResultContract {

    interface View extends IBaseView {

        void renderTestpaperResult(TestpaperResult testpaperResult);

        void showLoading();

        void hideLoading();

        void showError();

        void showEnableFaceIn(boolean enableFaceIn);
    }

    interface Presenter extends IBasePresenter {

        void getTestpaperIntro(int testId, int taskId);
    }
}
