/*
 * Forwards both calls unchanged to a CommonDaoImpl, adding no logic of its own.
 */
package com.weldemex.zhixiang.core.module.common.service;

import com.weldemex.zhixiang.core.module.common.dao.CommonDaoImpl;
import com.weldemex.zhixiang.core.module.common.dao.ICommonDao;

import java.io.File;
import java.util.HashMap;

import okhttp3.ResponseBody;
import rx.Observable;

public class CommonServiceImpl implements ICommonService {
    /**
     * Each service instance creates its own DAO; the DAO keeps no fields, so separate instances
     * behave the same.
     */
    private final ICommonDao mCommonDao = new CommonDaoImpl();

    @Override
    public Observable<ResponseBody> requestUrl(String url) {
        return mCommonDao.requestUrl(url);
    }

    @Override
    public Observable<HashMap<String, String>> uploadImage(File file, String token) {
        return mCommonDao.uploadImage(file, token);
    }
}
