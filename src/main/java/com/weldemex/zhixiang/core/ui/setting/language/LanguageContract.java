/*
 * Pairs the language screen with its presenter: the view is told the app's current locale, and
 * saveLang stores the chosen locale as a string.
 */
package com.weldemex.zhixiang.core.ui.setting.language;

import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.Locale;

public interface LanguageContract {

    interface View extends IBaseView {

        void setAppCurrentLocale(Locale locale);
    }

    interface Presenter extends IBasePresenter {

        void saveLang(String locale);
    }
}
