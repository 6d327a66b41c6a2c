/*
 * Service contract for a task's material list and for one material's download address as a String;
 * MaterialServiceImpl implements it over MaterialAPI.
 */
package com.weldemex.zhixiang.core.module.study.tasks.download.service;

import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;

import java.util.List;

import rx.Observable;

public interface IMaterialService {

    Observable<List<MaterialLessonBean>> getMaterials(int courseId, int taskId, String token);

    /**
     * 资料的下载地址
     */
    Observable<String> getMaterialDownloadUrl(int courseId, int taskId, int materialId, String token);
}
