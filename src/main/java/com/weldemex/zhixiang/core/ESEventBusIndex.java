/*
 * Builds, once at class load, a table that lets EventBus find subscriber methods without scanning
 * classes: each entry ties a subscriber class to the names, event types and delivery options of
 * its handler methods. The static block fills the map through putIndex, and getSubscriberInfo only
 * reads it, so the map does not change after initialisation. Every handler takes MessageEvent
 * except one, which takes ErrorBookFilterChooseEvent. Handler names are plain strings, so each
 * must stay in step with a method of that name and parameter type in its class.
 */
package com.weldemex.zhixiang.core;

import com.weldemex.zhixiang.core.bean.event.ErrorBookFilterChooseEvent;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus asks each SubscriberInfoIndex it holds for a class's info; this one answers from the
 * static map filled below.
 */
public class ESEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. A plain HashMap is enough because all writes happen in the static
     * initialiser, and class initialisation finishes before any thread can call getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry passes the subscriber class, true for SimpleSubscriberInfo's
        // shouldCheckSuperclass flag (the same in every entry), and the handler methods. The
        // two-argument SubscriberMethodInfo form takes the EventBus defaults: ThreadMode.POSTING,
        // priority 0 and not sticky. The handler therefore runs on whatever thread posted the
        // event.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.testpaper.SelectQuestionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
        }));

        // Five-argument form: ThreadMode.MAIN, priority 0, sticky true. Because it is sticky, the
        // handler also receives the most recent sticky MessageEvent as soon as the activity
        // registers, not only events posted later.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // POSTING with sticky true: a live event is delivered on the posting thread, and the
        // sticky event replayed at registration is delivered on the thread that called register.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.message.imList.FriendListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The three-argument form sets only the thread mode. Priority stays 0 and sticky stays
        // false, so events posted before registration are not replayed.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        // One class may list several handlers for the same event type. Each MessageEvent reaches
        // both of these: one runs on the main thread and onCredentialExpired runs on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.base.standard.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCredentialExpired", MessageEvent.class),
        }));

        // Three-argument form, so unlike the other onReceiveStickyMessage entries this one is not
        // flagged sticky and sees only events posted while it is registered.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.thread.DiscussDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWQuestionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPictureMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.message.im.NewsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Both handlers run on the main thread and both have priority 0, so priority does not
        // place either one ahead of the other.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.user.mine.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateUserProfile", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBackStudyVisible", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.download.v1.DownloadSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStatus", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.download.v2.CourseCacheManagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLiveCloudUpdatePlayerMessage", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLiveCloudReplayMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        // The only entry whose event type is not MessageEvent: this fragment is indexed for
        // ErrorBookFilterChooseEvent only.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.errorbook.detail.fragment.CourseFilterChooseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", ErrorBookFilterChooseEvent.class, ThreadMode.MAIN),
        }));

        // Options are mixed within one class: onReceiveMessage is sticky on the posting thread,
        // while onFinishTask and onBackStudy are non-sticky on the main thread.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.course.v2.catalogue.CourseCatalogueFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBackStudy", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveAnswerMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.assessment.TestMainAssessmentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.message.NewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTabChanged", MessageEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Compared with the CourseTasksGammaFragment entry below, onFinishTask is sticky here as
        // well, so a stored sticky MessageEvent reaches both handlers when the fragment registers.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.testpaper.QuestionTypeBaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshTestPaperMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.message.imChat.CourseChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClearMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.testpaper.EssayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPictureMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.base.standard.BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.user.login.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Two-argument form again: the handler runs on the posting thread, which may not be the
        // main thread, so any view work it does needs its own switch to the main thread.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.download.v1.DownloadManagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getReceiveDeleteVideoCacheMessage", MessageEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.testpaper.TestpaperActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onChangerAnswerMessage", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.tasks.video.LessonVideoPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.task.catalog.CourseTasksGammaFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBackStudy", MessageEvent.class, ThreadMode.MAIN),
        }));

        // Three handlers in one class, one sticky and two not. Adding a fourth means adding a
        // matching method with a MessageEvent parameter to the activity as well as a line here.
        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBackStudyVisible", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveSpeedRate", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.weldemex.zhixiang.core.ui.message.imChat.ClassroomChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClearChatHistory", MessageEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces the value for a repeated key, so a second entry for the same class
     * would drop the first instead of merging their methods.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not listed above, which tells EventBus this index has nothing
        // for it. EventBus then tries its other indexes or finds the handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
