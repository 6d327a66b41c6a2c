/*
 * Test-paper contract with the token last on every method: read a paper's info, start or redo it,
 * read a result, and submit answers with the time used. TestpaperServiceImpl implements it.
 */
package com.weldemex.zhixiang.core.module.study.tasks.testpaper.service;

import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperFull;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;

import java.util.Map;

import rx.Observable;

public interface ITestpaperService {

    Observable<TestpaperInfo> getTestpaperInfo(int testId, String targetType, int targetId, String token);

    Observable<TestpaperFull> getTestpaper(int testId, String doType, String targetType, int targetId, String token);

    Observable<TestpaperResult> getTestpaperResult(int resultId, String token);

    Observable<TestpaperResult> postTestpaper(String usedTime, String resultId, Map<String, Object> answers, String token);
}
