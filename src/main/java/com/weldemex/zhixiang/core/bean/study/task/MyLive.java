package com.weldemex.zhixiang.core.bean.study.task;

import java.io.Serializable;

/**
 * One of the user's live lessons of today, shown in the study tab's today-live block. Its fields
 * come with that block's reader.
 */
public class MyLive implements Serializable {
}
