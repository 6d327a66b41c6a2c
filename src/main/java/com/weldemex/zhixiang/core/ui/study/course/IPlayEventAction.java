/*
 * Host-side callbacks for players: one takes a task for playNext, the other a play time checked
 * against question markers.
 */
package com.weldemex.zhixiang.core.ui.study.course;

import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;

public interface IPlayEventAction {

    void playNext(CourseTaskBean courseTaskBean);

    void mediaProgressUpdating(int playTime);
}
