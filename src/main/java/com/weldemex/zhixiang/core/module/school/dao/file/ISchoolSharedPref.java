package com.weldemex.zhixiang.core.module.school.dao.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.core.bean.school.SchoolHistory;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface ISchoolSharedPref {

    SchoolInfo getCurrentSchool();

    void saveCurrentSiteInfo(SiteInfo siteInfo);

    List<SchoolHistory> getSchoolHistories();

    void saveSchoolHistory(SchoolHistory schoolHistory);

    void saveApiToken(Context context, String apiToken);

    void saveDiscoverDataToCache(String response);

    String getDiscoverDataToCache();

    void saveSplash(String version);

    boolean getEnableIMValue();

    void setEnableIMValue(boolean value);
}
