/*
 * Local store of thread search keywords: add, remove one, clear all and read the list.
 */
package com.weldemex.zhixiang.core.module.study.thread.dao.file;

import java.util.List;

public interface IThreadSharedPref {

    void createSearchHistory(String content);

    void deleteSearchHistory(String content);

    void deleteSearchHistories();

    List<String> getSearchHistoryList();
}
