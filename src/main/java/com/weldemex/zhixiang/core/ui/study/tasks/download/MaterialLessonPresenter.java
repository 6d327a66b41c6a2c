/*
 * Loads a task's material list and then fetches one material's url and routes it to the view. The
 * list from the last successful getMaterialList is kept in mMaterials, and
 * getMaterialUrlAndDownload reads it to pick the route. The list must therefore be loaded before a
 * url is requested; an id with no matching entry is treated as a file and goes to setMaterialUrl.
 * Both requests are registered in the base presenter's mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.download;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.zhixiang.core.module.study.tasks.download.service.IMaterialService;
import com.weldemex.zhixiang.core.module.study.tasks.download.service.MaterialServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MaterialLessonPresenter extends BaseRecyclePresenter<MaterialLessonContract.View> implements MaterialLessonContract.Presenter {

    private final IMaterialService mMaterialService = new MaterialServiceImpl();
    /**
     * Replaced, not merged, by each successful list load; it starts empty, so isLink answers false
     * before any load.
     */
    private List<MaterialLessonBean> mMaterials = new ArrayList<>();

    public MaterialLessonPresenter(MaterialLessonContract.View view) {
        super(view);
    }

    @Override
    public void getMaterialList(int courseId, int taskId) {
        mMaterialService.getMaterials(courseId, taskId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<MaterialLessonBean>>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(List<MaterialLessonBean> materials) {
                        mMaterials = materials;
                        getView().setMaterialList(materials);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On failure the base handling runs first, and the view's loading dialog
                        // is then closed explicitly.
                        super.onError(error);
                        getView().dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMaterialUrlAndDownload(int courseId, int taskId, int materialId) {
        mMaterialService.getMaterialDownloadUrl(courseId, taskId, materialId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<String>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(String url) {
                        if (isLink(materialId)) {
                            getView().downloadByWebView(url);
                        } else {
                            getView().setMaterialUrl(url);
                        }
                    }
                });
    }

    /**
     * Linear search by materialId: the first match decides by comparing its type with TYPE.LINK.
     * An id absent from the list counts as not a link.
     */
    private boolean isLink(int materialId) {
        for (MaterialLessonBean material : mMaterials) {
            if (material.materialId == materialId) {
                return StringUtils.equals(MaterialLessonBean.TYPE.LINK, material.type);
            }
        }
        return false;
    }
}
