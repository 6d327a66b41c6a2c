package com.weldemex.zhixiang.core.bean.study.download;

/**
 * A row of the old data_cache table (type, key, value), read when migrating the old offline cache.
 */
public class Cache {
}
