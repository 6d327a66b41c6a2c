/*
 * Implements IMaterialService by calling MaterialAPI with the given token and composing results
 * through RxUtils.switch2Main. The download address is reduced from the JSON reply to its url
 * string before it reaches the caller.
 */
package com.weldemex.zhixiang.core.module.study.tasks.download.service;

import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.zhixiang.core.module.study.tasks.download.dao.api.MaterialAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class MaterialServiceImpl implements IMaterialService {

    private static MaterialAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(MaterialAPI.class);
    }

    @Override
    public Observable<List<MaterialLessonBean>> getMaterials(int courseId, int taskId, String token) {
        return api(token).getMaterials(courseId, taskId).compose(RxUtils.<List<MaterialLessonBean>>switch2Main());
    }

    @Override
    public Observable<String> getMaterialDownloadUrl(int courseId, int taskId, int materialId, String token) {
        // When the reply has no url member, get returns null and the map step throws, so the
        // Observable ends with onError instead of emitting. A JSON null value also makes
        // getAsString throw.
        return api(token).getMaterialDownloadUrl(courseId, taskId, materialId)
                .map(json -> json.get("url").getAsString())
                .compose(RxUtils.<String>switch2Main());
    }
}
