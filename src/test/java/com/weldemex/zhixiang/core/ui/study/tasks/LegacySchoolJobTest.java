/*
 * Runs two student journeys against a backend seeded from school-v5.json, whose server version
 * makes the app use its older calls. The first journey signs in through the login page, then posts
 * a question and a reply on the discussion task. It goes on to hand in the exercise and to sign
 * out in the settings. The second logs in directly, joins a classroom, opens its group chat and
 * one question's page, leaves it, and then taps a follow notice pushed over IM. Navigation reuses
 * the static helpers of CourseTasksJobTest, OlderTasksJobTest and MessageJobTest.
 */
package com.weldemex.zhixiang.core.ui.study.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.message.MessageJobTest;
import com.weldemex.zhixiang.core.ui.message.imChat.ClassroomChatActivity;
import com.weldemex.zhixiang.core.ui.message.imNotice.FriendNoticeActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.thread.DiscussDetailActivity;
import com.weldemex.zhixiang.core.ui.study.thread.ThreadCreateActivity;
import com.weldemex.zhixiang.core.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

/**
 * A school below server v6 (seed school-v5.json: tasks.json on server v5 with IM on), which the app
 * serves through the older calls: signing in on the login page (the password XXTEA-encrypted), the
 * IM client registered, the discussion task's question and reply, the exercise handed in and
 * graded, and signing out in the settings; a classroom joined, its group chat, a question's page and
 * leaving it; the friend notices.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySchoolJobTest {

    /**
     * Used to fill in the question form, to find its thread in the store and to find its row in
     * the list.
     */
    private static final String TITLE = "for 和 while 怎么选？";

    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "school-v5.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentSignsInAsksAndRepliesHandsInAnExerciseAndSignsOut() {
        // A tall screen, so the lists lay out all their rows.
        RuntimeEnvironment.setQualifiers("+h2400dp");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        // Done while signed out; the intent this tap fires builds the login page.
        main.findViewById(R.id.tv_username).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartHost.nextStarted(main)).setup().get();
        tapLogin(login, "wrong-password");
        // String.valueOf turns a missing toast into "null", so startsWith never runs on null.
        StartHost.waitUntil(() -> String.valueOf(StartHost.toastText()).startsWith("用户名或密码错误"), "the refusal");
        assertFalse(UserHelper.isLogin());
        tapLogin(login, "kxstudy123");
        StartHost.waitUntil(login::isFinishing, "the login page to close");
        String token = WeldemexApp.app.token;
        // The token the app holds must map to userId 1 in the backend's tokens.
        assertEquals("1", Store.string(mBackend.store().get("tokens", token), "userId"));
        StartHost.waitUntil(() -> mBackend.store().first("imClients", c -> "1".equals(Store.string(c, "userId"))) != null,
                "the IM client registered");

        // the discussion task: a question asked, listed, and a reply on its page
        CourseProjectActivity course = OlderTasksJobTest.start(CourseTasksJobTest.tapJoinedCourse(main), CourseProjectActivity.class);
        CourseTasksJobTest.tapTask(course, "第十五课 课堂讨论");
        TaskCourseQAActivity qa = OlderTasksJobTest.start(course, TaskCourseQAActivity.class);
        qa.findViewById(R.id.tv_edit_topic).performClick();
        // The topic button opens a popup; the shadow application's latest popup window holds the
        // question entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_question).performClick();
        Intent create = StartHost.nextStarted(qa);
        ThreadCreateActivity form = Robolectric.buildActivity(ThreadCreateActivity.class, create).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText(TITLE);
        ((EditText) form.findViewById(R.id.et_content)).setText("循环次数已知时用哪个？");
        form.findViewById(R.id.tv_submit).performClick();
        StartHost.waitUntil(form::isFinishing, "the question to be posted");
        JsonObject thread = mBackend.store().first("threads", t -> TITLE.equals(Store.string(t, "title")));
        assertEquals("1", Store.string(thread, "targetId"));
        // The form was built separately, so its result code and intent are handed back to the Q&A
        // page by hand before its list is checked.
        shadowOf(qa).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        View list = qa.findViewById(R.id.rv);
        StartHost.waitUntil(() -> StartHost.shows(list, TITLE), "the question in the list");
        rowOf(StartHost.findText(list, TITLE)).performClick();
        DiscussDetailActivity detail = OlderTasksJobTest.start(qa, DiscussDetailActivity.class);
        detail.<EditText>findViewById(R.id.et_reply).setText("次数已知用 for。");
        detail.findViewById(R.id.tv_send).performClick();
        View replies = detail.findViewById(R.id.rv_replies);
        StartHost.waitUntil(() -> StartHost.shows(replies, "次数已知用 for。"), "the reply listed");
        // Exactly one post is stored for the thread, so the reply was sent once.
        assertEquals(1, mBackend.store().find("threadPosts", p -> Store.string(thread, "id").equals(Store.string(p, "threadId"))).size());

        // the exercise: answered, handed in and graded
        View page = OlderTasksJobTest.handInExercise(course, "B. main");
        StartHost.waitUntil(() -> StartHost.shows(page, "你的答案：B\n正确答案：B\n正确"), "the graded exercise");
        JsonObject graded = mBackend.store().first("answerRecords", r -> "58".equals(Store.string(r, "taskId")));
        assertEquals(10.0, graded.getAsJsonObject("report").get("score").getAsDouble(), 0.001);

        // signing out in the settings revokes the token at the school
        main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        SettingActivity setting = OlderTasksJobTest.start(main, SettingActivity.class);
        setting.getBinding().settingLogoutBtn.performClick();
        StartHost.waitUntil(setting::isFinishing, "the settings page to close after signing out");
        assertFalse(UserHelper.isLogin());
        // The token is gone from the backend, so signing out revoked it at the server too.
        assertNull(mBackend.store().get("tokens", token));
    }

    /**
     * A classroom (Discover's card): joined free on its goods page, whose 咨询 opens the classroom's
     * group chat; a question of its 问答 tab with its head; left from its menu. Then a
     * follow notice pushed over IM, tapped: the friend notices.
     */
    @Test
    public void studentJoinsChatsAsksInAndLeavesAClassroomAndSeesAFollowNotice() throws Exception {
        RuntimeEnvironment.setQualifiers("+h2400dp");
        DefaultPageActivity main = StartHost.startToMainPage().get();
        // Logged in directly, without the login page the first test goes through.
        StartHost.logIn(mBackend, "student", "kxstudy123");
        ClassroomActivity card = openClassroom(main);
        StartHost.waitUntil(() -> card.findViewById(R.id.tv_join).isShown(), "the join button");
        card.findViewById(R.id.tv_join).performClick();
        GoodsActivity goods = OlderTasksJobTest.start(card, GoodsActivity.class);
        TextView join = goods.findViewById(R.id.tv_join);
        // contentEquals compares the button's CharSequence text without converting it.
        StartHost.waitUntil(() -> "免费加入".contentEquals(join.getText()), "the free join");
        join.performClick();
        StartHost.waitUntil(() -> "进入班级学习".contentEquals(join.getText()), "the joined state");
        goods.findViewById(R.id.consult_layout).performClick();
        ClassroomChatActivity chat = OlderTasksJobTest.start(goods, ClassroomChatActivity.class);
        StartHost.waitUntil(() -> chat.findViewById(com.weldemex.kuozhi.imserver.R.id.message_input_view) != null, "the group chat");
        // The chat fragment in fl_container must be given the conversation classroom-1.
        assertEquals("classroom-1", chat.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireArguments().getString("convNo"));

        // the classroom page opened again, now a member's: a question's page with its head
        chat.finish();
        goods.finish();
        card.finish();
        ClassroomActivity classroom = openClassroom(main);
        StartHost.waitUntil(() -> classroom.findViewById(R.id.iv_more).isShown(), "the member's menu");
        ((TabLayout) classroom.findViewById(R.id.tab_layout)).getTabAt(1).select();
        StartHost.waitUntil(() -> classroom.findViewById(R.id.lv_discuss) != null
                && StartHost.shows(classroom.findViewById(R.id.lv_discuss), "班级作业什么时候截止？"), "the classroom's questions");
        rowOf(StartHost.findText(classroom.findViewById(R.id.lv_discuss), "班级作业什么时候截止？")).performClick();
        View head = OlderTasksJobTest.start(classroom, DiscussDetailActivity.class).getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(head, "第一周的作业截止时间是？"), "the question's head");
        assertTrue(StartHost.shows(head, "编程基础班"));

        // leaving from the menu: a reason chosen (the older call carries none), the membership removed
        classroom.findViewById(R.id.iv_more).performClick();
        // Idling lets the bottom menu dialog attach under its tag before it is looked up.
        StartHost.idle();
        StartHost.shownView(((DialogFragment) classroom.getSupportFragmentManager().findFragmentByTag("BottomMenuDialogFragment"))
                .requireView(), R.id.tv_exit).performClick();
        StartHost.idle();
        View reason = ((DialogFragment) classroom.getSupportFragmentManager().findFragmentByTag("ExitReasonDialogFragment")).requireView();
        StartHost.shownView(reason, R.id.rb_exit_reason1).performClick();
        StartHost.shownView(reason, R.id.tv_submit).performClick();
        StartHost.waitUntil(classroom::isFinishing, "the classroom page to close");
        // No classroom membership for userId 1 remains in the store.
        assertNull(mBackend.store().first("members", m -> "classroom".equals(Store.string(m, "targetType"))
                && "1".equals(Store.string(m, "userId"))));
        // Any memberExits record will do; the first one must carry targetId 1.
        assertEquals("1", Store.string(mBackend.store().first("memberExits", e -> true), "targetId"));

        // a follow notice pushed over IM, tapped: the friend notices
        StartHost.waitUntil(() -> MessageJobTest.push(mBackend.store(), "user", MessageJobTest.notice("user.follow", "新的关注", "李老师关注了你")),
                "the follow notice delivered");
        // The notification titled with the follow notice is awaited and tapped, which must open
        // the friend notices page.
        View friends = MessageJobTest.tap(MessageJobTest.waitForNotification("新的关注"), FriendNoticeActivity.class).getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(friends, "李老师关注了你"), "the friend notices");
    }

    /** Discover's classroom card with its views (below v17 it opens the classroom page). */
    private static ClassroomActivity openClassroom(DefaultPageActivity main) {
        View discover = main.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        StartHost.waitUntil(() -> StartHost.findText(discover, "编程基础班") != null, "the classroom card");
        // The card must also show its view count before it is tapped.
        assertTrue(StartHost.shows(discover, "12人浏览"));
        rowOf(StartHost.findText(discover, "编程基础班")).performClick();
        return OlderTasksJobTest.start(main, ClassroomActivity.class);
    }

    /** Types the student's account and the password, agrees to the privacy line and taps login. */
    private static void tapLogin(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.et_account_name)).setText("student");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        // shownView looks up the login button among the views on screen.
        StartHost.shownView(login.getWindow().getDecorView(), R.id.tv_account_login).performClick();
        // The login button ignores taps for 2.5 s after one; the user waits that long.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2500));
    }

    /**
     * Climbs to the direct child of the nearest RecyclerView ancestor; without one, the cast fails
     * once the walk passes the top of the view tree.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
