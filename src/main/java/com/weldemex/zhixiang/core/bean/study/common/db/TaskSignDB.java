/*
 * A Room entity in the task_sign table keyed by userId, so the table holds at most one sign per
 * user.
 */
package com.weldemex.zhixiang.core.bean.study.common.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 用户最近一次学习上报得到的签名，下次上报时带上
 */
@Entity(tableName = "task_sign")
public class TaskSignDB {
    @PrimaryKey
    public int userId;
    public String sign;

    public TaskSignDB(int userId, String sign) {
        this.userId = userId;
        this.sign = sign;
    }
}
