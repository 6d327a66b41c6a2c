/*
 * Lets the user pick between Simplified Chinese and English. The visible checkmark is the
 * selection itself: setItemClick moves it, and enables the save button only when the pick differs
 * from the locale in effect when the screen opened. Saving passes the locale string to the
 * presenter and relaunches the default page in a cleared task.
 */
package com.weldemex.zhixiang.core.ui.setting.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityLanguageBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.core.CoreEngine;
import com.weldemex.zhixiang.core.util.i18n.I18NHelper;

import java.util.Locale;

public class LanguageActivity extends BaseActivity<ActivityLanguageBinding, LanguagePresenter>
    implements LanguageContract.View {

  /**
   * Locale in effect when the screen was built; each tap is compared against it to decide whether
   * saving would change anything.
   */
  private Locale mOriginalLocale;

  public static void launch(final Context context) {
    Intent intent = new Intent(context, LanguageActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected LanguagePresenter createPresenter() {
    return new LanguagePresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter.subscribe();
  }

  @Override
  protected void initView() {
    super.initView();
    initToolBar(
        StringUtils.getString(R.string.lang_title),
        true,
        ColorUtils.getColor(R.color.primary_font_color));

    mOriginalLocale = I18NHelper.getCurrentAppLocale();
    Button btnSaveLang = getBinding().getRoot().findViewById(R.id.btn_save_lang);
    // Marks the current language. Because it equals mOriginalLocale, the save button starts
    // disabled.
    setItemClick(btnSaveLang, mOriginalLocale);
    btnSaveLang.setOnClickListener(v -> {
      // Locale.toString gives "zh_CN" or "en". The relaunch flags clear the whole back stack, so
      // screens opened earlier are not kept on the stack in the old language.
      mPresenter.saveLang(getSelectedLocale().toString());
      CoreEngine.create(this).runNormalPlugin("DefaultPageActivity", this,
          intent -> intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    });

    getBinding().rlLangZhCN.setOnClickListener(v -> setItemClick(btnSaveLang, Locale.SIMPLIFIED_CHINESE));
    getBinding().rlLangEn.setOnClickListener(v -> setItemClick(btnSaveLang, Locale.ENGLISH));
  }

  @Override
  public void setAppCurrentLocale(Locale locale) {
    // Only an exact match with zh_CN shows the Chinese mark; any other locale, such as zh_TW,
    // shows the English mark.
    if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
      getBinding().ivLangZhCN.setVisibility(View.VISIBLE);
      getBinding().ivLangEn.setVisibility(View.INVISIBLE);
    } else {
      getBinding().ivLangZhCN.setVisibility(View.INVISIBLE);
      getBinding().ivLangEn.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected int getCustomToolbarViewId() {
    return R.layout.toolbar_language;
  }

  /**
   * Reads the choice back from the checkmark's visibility instead of a stored field, so it always
   * matches what the user sees.
   */
  private Locale getSelectedLocale() {
    if (getBinding().ivLangZhCN.getVisibility() == View.VISIBLE) {
      return Locale.SIMPLIFIED_CHINESE;
    } else {
      return Locale.ENGLISH;
    }
  }

  private void setItemClick(Button btnSaveLang, Locale clickItemLocale) {
    setAppCurrentLocale(clickItemLocale);
    // Same as the original locale means no change, so save is disabled and grayed; otherwise it is
    // enabled with the main color.
    if (mOriginalLocale.equals(clickItemLocale)) {
      btnSaveLang.setEnabled(false);
      btnSaveLang.setBackgroundColor(getResources().getColor(R.color.disabled_color));
    } else {
      btnSaveLang.setEnabled(true);
      btnSaveLang.setBackgroundColor(getResources().getColor(R.color.main_color));
    }
  }
}
