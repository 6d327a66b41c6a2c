/*
 * Reads the locale from I18NHelper when subscribed and passes the picked string to the app service
 * for storage. saveLang does not push the new locale back to the view; it only stores it.
 */
package com.weldemex.zhixiang.core.ui.setting.language;

import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.i18n.I18NHelper;

/**
 * 语言设置：打开时标出应用当前语言，保存时记下所选语言（Locale.toString()）
 */
public class LanguagePresenter extends BaseRecyclePresenter<LanguageContract.View> implements LanguageContract.Presenter {

    private final IAppService mAppService = new AppServiceImpl();

    /**
     * Package-private, so only classes in this package can create it.
     */
    LanguagePresenter(LanguageContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        mView.setAppCurrentLocale(I18NHelper.getCurrentAppLocale());
    }

    @Override
    public void saveLang(String locale) {
        // The string is handed on as given; no parsing or checking happens here.
        mAppService.saveLocaleLanguage(locale);
    }
}
