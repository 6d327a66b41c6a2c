/*
 * Tests chat and push over IM, starting from the main page: each test starts a backend on a seed
 * (message.json for the cases where the school has IM on), points the app at it, opens the main
 * page and normally signs in the seed student. The app's effects are checked in the backend
 * store's collections (imClients, imMessages, pushDevices, notifications), and MessageRoutes.push
 * and MessageRoutes.deliver put server-side notices and messages on the IM link. The helpers are
 * used in order: waitForIm before any push or delivery, push inside a wait, then
 * waitForNotification and tap to follow a system notification through the launcher and main page
 * to its target page. tearDown destroys the IM client and stops the backend after every test.
 */
package com.weldemex.zhixiang.core.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.weldemex.aiassistant.AIAssistantConfig;
import com.weldemex.aiassistant.AIMessageListActivity;
import com.weldemex.backend.Backend;
import com.weldemex.backend.MessageRoutes;
import com.weldemex.backend.Store;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.zhixiang.KuozhiActivity;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.receiver.MiPushMessageReceiver;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.message.im.BulletinActivity;
import com.weldemex.zhixiang.core.ui.message.imChat.ClassroomChatActivity;
import com.weldemex.zhixiang.core.ui.message.imChat.ImChatActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.message.im.NewsActivity;
import com.weldemex.zhixiang.core.ui.message.imNotice.FriendNoticeActivity;
import com.weldemex.zhixiang.core.ui.message.notification.course.CourseNotificationActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * IM and push from the main page: the school's IM setting connects the IM client to the school's
 * IM server, which then delivers chat messages and push notices.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    private Backend mBackend;
    /**
     * The controller is kept so that a test can pause and resume the main page.
     */
    private ActivityController<DefaultPageActivity> mMainPage;
    private DefaultPageActivity mMain;

    private void start(String seed) throws Exception {
        start(seed, true);
    }

    /** Starts to the main page on the seed (null: the default one), signed in as the seed student or not. */
    private void start(String seed, boolean logIn) throws Exception {
        // A seed name is resolved as a file under Backend.seedDir; null starts the backend on its
        // default data.
        mBackend = Backend.start(seed == null ? null : new File(Backend.seedDir(), seed).getPath(), 0);
        StartHost.pointAppAt(mBackend);
        mMainPage = StartHost.startToMainPage();
        mMain = mMainPage.get();
        if (logIn) {
            StartHost.logIn(mBackend, "student", "kxstudy123");
        }
    }

    @After
    public void tearDown() {
        // The IM client is reached through a static accessor, not held by the test, so it is
        // destroyed here before the next test starts.
        IMClient.getClient().destory();
        mBackend.stop();
    }

    @Test
    public void imConnectsOnLogInWhenTheSchoolHasItOn() throws Exception {
        start("message.json");
        waitForIm();
        // Every registration the backend recorded must come from user 1 with client id 1, both
        // from the log in and from the main page.
        List<JsonObject> clients = mBackend.store().all("imClients");
        assertFalse(clients.isEmpty());
        for (JsonObject client : clients) {
            assertEquals("1", Store.string(client, "userId"));
            assertEquals("1", Store.string(client, "clientId"));
        }
        // The client side agrees with the backend on the client id.
        assertEquals(1, IMClient.getClient().getClientId());
    }

    @Test
    public void aSchoolWithImOffDoesNotConnect() throws Exception {
        start(null);
        // The app takes IM as on until the school's setting is read; the main page then reconnects
        // on its next resume only where IM is on.
        StartHost.waitUntil(() -> !new SchoolServiceImpl().isIMEnabled(), "the school's IM setting");
        // The count is taken after the setting is known, so the resume below must add no
        // registration.
        int registered = mBackend.store().all("imClients").size();
        mMainPage.pause().resume();
        StartHost.idle();
        assertFalse(IMClient.getClient().isConnected());
        assertEquals(registered, mBackend.store().all("imClients").size());
    }

    @Test
    public void pushNoticesOverImAreStoredShownAndOpenTheirPages() throws Exception {
        start("message.json");
        Store store = mBackend.store();
        // A course notice: shown as a system notification and kept under the 课程通知 conversation.
        waitForIm();
        // The push is the wait's condition, and its true result marks the notice as delivered; it
        // is sent only after waitForIm has seen the client connected.
        StartHost.waitUntil(() -> push(store, "course", notice("course.join", "加入课程", "你已加入《Java 入门》")),
                "the course notice to be delivered");
        Notification course = waitForNotification("加入课程");
        assertEquals("你已加入《Java 入门》", course.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A Q&A answer is stored under 问答通知 without a system notification.
        StartHost.waitUntil(() -> push(store, "course", notice("question.answered", "问答", "老师回复了你的提问")),
                "the Q&A notice to be delivered");
        // The Q&A notice is stored under the conversation numbered thread.
        StartHost.waitUntil(() -> IMClient.getClient().getConvManager().getConvByConvNo("thread") != null,
                "the Q&A notice stored");
        // A school bulletin and a follow notice are shown and open their pages.
        StartHost.waitUntil(() -> push(store, "batch_notification",
                notice("batch_notification.publish", "放假通知", "元旦放假三天")), "the bulletin to be delivered");
        Notification bulletin = waitForNotification("放假通知");
        StartHost.waitUntil(() -> push(store, "user", notice("user.follow", "新的关注", "李老师关注了你")),
                "the follow notice to be delivered");
        Notification follow = waitForNotification("新的关注");
        // Exactly three system notifications exist, for course, bulletin and follow, because the
        // Q&A notice posts none.
        assertEquals(3, shadowOf(notificationManager()).getAllNotifications().size());

        // The message list shows both notice conversations.
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        discover.findViewById(R.id.fl_news).performClick();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, StartHost.nextStarted(mMain)).setup().get();
        View list = news.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(list, "课程通知") && StartHost.shows(list, "问答通知"),
                "the notice conversations");
        // each row shows what its last notice says
        assertTrue(StartHost.shows(list, "你已加入《Java 入门》") && StartHost.shows(list, "老师回复了你的提问"));
        // The Q&A one opens the Q&A notifications.
        ((View) StartHost.findText(list, "问答通知").getParent().getParent()).performClick();
        Intent threadIntent = StartHost.nextStarted(news);
        // The TYPE extra thread selects the Q&A notifications in the shared
        // CourseNotificationActivity.
        assertEquals("thread", threadIntent.getStringExtra(CourseNotificationActivity.TYPE));
        View threads = Robolectric.buildActivity(CourseNotificationActivity.class, threadIntent).setup().get()
                .getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(threads, "老师回复了你的提问查看"), "the stored Q&A notice");
        // The course notice must not appear in the Q&A list: the two types are kept apart.
        assertFalse(StartHost.shows(threads, "你已加入《Java 入门》查看"));

        // Tapping the course notice opens the app at the course notifications list.
        Activity page = tap(course, CourseNotificationActivity.class);
        View notices = page.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(notices, "你已加入《Java 入门》查看"), "the stored course notice");
        assertFalse(StartHost.shows(notices, "老师回复了你的提问查看"));
        // Tapping the bulletin opens the school's bulletins.
        View bulletins = tap(bulletin, BulletinActivity.class).getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(bulletins, "放假通知") && StartHost.shows(bulletins, "元旦放假三天"),
                "the bulletin page");
        // Tapping the follow notice opens the friend notices.
        View friends = tap(follow, FriendNoticeActivity.class).getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(friends, "李老师关注了你"), "the friend notices");
        // today's notice shows its time of day
        String followed = Store.string(store.first("notifications", n -> "user".equals(Store.string(n, "type"))), "createdTime");
        // For a value laid out as yyyy-MM-dd HH:mm:ss, characters 11 to 15 are HH:mm, which the
        // page must show for a notice from today.
        assertTrue(StartHost.shows(friends, followed.substring(11, 16)));
    }

    /**
     * Waits for the IM client's last connection: the log in registers it, the main page registers it
     * again once it has read the school's IM setting.
     */
    private void waitForIm() {
        // Two registrations are expected, one from the log in and one from the main page, and the
        // client must also report itself connected.
        StartHost.waitUntil(() -> mBackend.store().all("imClients").size() == 2 && IMClient.getClient().isConnected(),
                "the IM client to connect");
    }

    /**
     * Pushes a notice to user 1; the IOException is rethrown unchecked so the call can sit inside
     * a wait's lambda.
     */
    public static boolean push(Store store, String sourceType, JsonObject notice) {
        try {
            return MessageRoutes.push(store, 1, sourceType, notice);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonObject notice(String type, String title, String message) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("title", title);
        notice.addProperty("message", message);
        return notice;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification waitForNotification(String title) {
        // A one-element array lets the lambda hand its result out.
        Notification[] found = new Notification[1];
        StartHost.waitUntil(() -> {
            // The loop does not stop at a match, so the last notification with this title is the
            // one kept.
            for (Notification notification : shadowOf(notificationManager()).getAllNotifications()) {
                if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        }, "the notification " + title);
        return found[0];
    }

    /** Taps a notification: the app's launcher with the target, the main page, then the target page. */
    public static Activity tap(Notification notification, Class<? extends Activity> target) {
        // The notification's content intent is the intent it would start when tapped: the app's
        // launcher with the target.
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        KuozhiActivity splash = Robolectric.buildActivity(KuozhiActivity.class, launch).setup().get();
        // The launcher screen leads on to the main page once the safety check is passed, and the
        // main page then starts the target.
        DefaultPageActivity page = StartHost.behindSafetyCheck(splash).get();
        Intent next = StartHost.nextStarted(page);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(target, next).setup().get();
    }

    @Test
    public void logInBindsTheDeviceForPushLogOutUnbindsItAndATappedMiPushOpensTheAssistant() throws Exception {
        // The student is not signed in, so the sign-in goes through the login screen's UI.
        start("message.json", false);
        mMain.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        mMain.findViewById(R.id.tv_username).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartHost.nextStarted(mMain)).setup().get();
        ((EditText) login.findViewById(R.id.et_account_name)).setText("pushstudent");
        ((EditText) login.findViewById(R.id.et_password)).setText("kxpush123");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.tv_account_login).performClick();
        StartHost.waitUntil(() -> !mBackend.store().all("pushDevices").isEmpty(), "the device bound for push");
        JsonObject device = mBackend.store().all("pushDevices").get(0);
        // The device is bound to pushstudent's user id, 41 in the seed, under the push SDK's app
        // type.
        assertEquals("41", Store.string(device, "userId"));
        assertEquals("Xiaomi", Store.string(device, "appType"));

        // The push SDK hands the receiver a tapped message naming an AI domain.
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"domainId\":\"d1\"}");
        // The receiver is called directly with the message the push SDK would hand it after a tap.
        new MiPushMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        Intent assistant = StartHost.nextStarted(login);
        assertEquals(AIMessageListActivity.class.getName(), assistant.getComponent().getClassName());
        // The domainId in the message's JSON content reaches the assistant inside the ai_config
        // extra.
        assertEquals("d1", ((AIAssistantConfig) assistant.getSerializableExtra("ai_config")).getDomainId());

        // Logging out in the settings unbinds the device.
        View mine = mMain.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView();
        mine.findViewById(R.id.ll_setting_and_help).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, StartHost.nextStarted(mMain)).setup().get();
        setting.getBinding().settingLogoutBtn.performClick();
        // The settings page closes once the log out has finished, and only then is the store
        // checked.
        StartHost.waitUntil(setting::isFinishing, "the settings page to close after logging out");
        // The log out removed every push binding, including the one made at sign-in.
        assertTrue(mBackend.store().all("pushDevices").isEmpty());
    }

    @Test
    public void consultingTheTeacherFromAGoodsPageChatsOverIm() throws Exception {
        start("message.json");
        waitForIm();
        Activity chat = consult("Java 入门", ImChatActivity.class);
        View page = chat.getWindow().getDecorView();
        JsonObject sent = send(chat, "老师好，作业怎么交？");
        // A one-to-one conversation with the teacher, whose id 2 is the message's toId.
        assertEquals("user-1-2", Store.string(sent, "convNo"));
        assertEquals("2", Store.string(sent, "toId"));

        // The teacher, sender 2, replies into the same conversation through the IM server.
        assertTrue(MessageRoutes.deliver(mBackend.store(), 1, "message", "user-1-2", 2, "teacher", text("在作业页上传即可")));
        // The chat shows a received message with its sender's name in front of it.
        StartHost.waitUntil(() -> StartHost.shows(page, "teacher: 在作业页上传即可"), "the teacher's reply in the chat");
        assertEquals("teacher", IMClient.getClient().getConvManager().getConvByConvNo("user-1-2").getTargetName());
        // The conversation now holds two messages, the student's and the teacher's reply, and
        // takes the teacher's name from the reply.
        assertEquals(2, IMClient.getClient().getMessageManager().getMessageList("user-1-2").size());
    }

    @Test
    public void aClassroomMemberChatsInTheClassroomsGroup() throws Exception {
        start("message.json");
        waitForIm();
        // A member's consult on the classroom's goods page opens the classroom's group chat.
        Activity chat = consult("编程基础班", ClassroomChatActivity.class);
        View page = chat.getWindow().getDecorView();
        JsonObject sent = send(chat, "大家好，我是新同学");
        assertEquals("classroom-1", Store.string(sent, "convNo"));
        // A group message is addressed to the classroom: conversation classroom-1 and toId 1.
        assertEquals("1", Store.string(sent, "toId"));

        assertTrue(MessageRoutes.deliver(mBackend.store(), 1, "message", "classroom-1", 2, "teacher", text("欢迎加入")));
        StartHost.waitUntil(() -> StartHost.shows(page, "teacher: 欢迎加入"), "the group message in the chat");
        // The message list shows the group with the message unread.
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        discover.findViewById(R.id.fl_news).performClick();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, StartHost.nextStarted(mMain)).setup().get();
        View list = news.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(list, "编程基础班"), "the group in the message list");
        View row = (View) StartHost.findText(list, "编程基础班").getParent().getParent();
        // The group's row shows the unread count 1 together with the last message.
        assertTrue(StartHost.shows(row, "1") && StartHost.shows(row, "欢迎加入"));
    }

    /** Taps a Discover card, then the goods page's consult, and opens the chat it starts. */
    private Activity consult(String card, Class<? extends Activity> chatClass) {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        // The Discover blocks live in the RecyclerView that is the first child of
        // easyRecyclerView.
        RecyclerView blocks = (RecyclerView) ((ViewGroup) discover.findViewById(R.id.easyRecyclerView)).getChildAt(0);
        StartHost.waitUntil(() -> {
            // The blocks are scrolled one position at a time until the card shows, because
            // off-screen blocks have no views to search.
            for (int i = 0; i < blocks.getAdapter().getItemCount() && !StartHost.shows(discover, card); i++) {
                blocks.scrollToPosition(i);
                StartHost.idle();
            }
            return StartHost.shows(discover, card);
        }, "the card " + card);
        View item = StartHost.findText(discover, card);
        // The walk goes up until the view whose parent is the RecyclerView, the item view that
        // takes the click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, StartHost.nextStarted(mMain)).setup().get();
        // The page's buttons work once the goods have come.
        StartHost.waitUntil(() -> StartHost.shows(goods.getWindow().getDecorView(), card), "the goods page");
        // Consult starts the chat that fits the goods: a one-to-one chat for a course, the group
        // chat for a member's classroom.
        goods.findViewById(R.id.consult_layout).performClick();
        Intent chatIntent = StartHost.nextStarted(goods);
        assertEquals(chatClass.getName(), chatIntent.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(chatClass, chatIntent).setup().get();
        // The chat is ready once its input view exists.
        StartHost.waitUntil(() -> chat.findViewById(com.weldemex.kuozhi.imserver.R.id.message_input_view) != null, "the chat");
        return chat;
    }

    /** Types a text into the chat's input bar, taps 发送 and returns the message the IM server got. */
    private JsonObject send(Activity chat, String text) {
        // The input bar is the first child of the chat's input view, and its EditText is found
        // among that bar's children.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(com.weldemex.kuozhi.imserver.R.id.message_input_view)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) {
                ((EditText) bar.getChildAt(i)).setText(text);
            }
        }
        StartHost.findText(chat.getWindow().getDecorView(), "发送").performClick();
        // The first stored message is taken as the one just sent, so the test expects imMessages
        // to be empty before this send.
        StartHost.waitUntil(() -> !mBackend.store().all("imMessages").isEmpty(), "the message at the IM server");
        JsonObject sent = mBackend.store().all("imMessages").get(0);
        // The stored msg field holds the sent text, possibly with other content around it.
        assertTrue(Store.string(sent, "msg").contains(text));
        return sent;
    }

    /**
     * A text message payload of the kind MessageRoutes.deliver is given for replies.
     */
    private static JsonObject text(String body) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "text");
        message.addProperty("body", body);
        return message;
    }
}
