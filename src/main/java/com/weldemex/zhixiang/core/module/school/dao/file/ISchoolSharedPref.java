/*
 * Contract for school state kept on the device: the current school and site, the visited-school
 * history, the API token, a cached discover-page response, splash markers and the IM switch. Its
 * methods return values directly, unlike the Observable-based network contracts.
 */
package com.weldemex.zhixiang.core.module.school.dao.file;

import android.content.Context;
import com.weldemex.zhixiang.core.bean.school.SchoolHistory;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;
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

    boolean isSplashExist(String version);

    boolean getEnableIMValue();

    void setEnableIMValue(boolean value);
}
