/*
 * Checks the course set page against a backend seeded from courseset.json, reached by tapping a
 * card on the Discover tab after logging in as the student. Each test opens a card through
 * openCard, then reads the page's views, the intents it starts and the backend store. favourite()
 * looks up the student's favourite of course set 2 so the toggle can be checked on the server
 * side. The first test covers favouriting and joining a paid set, and the second covers sharing,
 * consulting, trial learning and choosing among plans.
 */
package com.weldemex.zhixiang.core.ui.study.courseset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.message.imChat.ImChatActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.dialog.courses.SelectProjectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * On a school before server version 17 a Discover course card opens the course set page: the
 * student sees its intro, favourites and unfavourites it, and buys the paid plan on the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSetJobTest {

    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "courseset.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentFavouritesAndBuysFromTheCourseSetPage() {
        // Setting course set 2's cover to JSON null before the page loads makes the share below
        // run with no cover image.
        mBackend.store().get("courseSets", 2).add("cover", JsonNull.INSTANCE);
        CourseSetActivity page = openCard("数据结构");
        View root = page.getWindow().getDecorView();
        TextView join = page.findViewById(R.id.tv_join);
        // The join button's text is awaited first as the sign that the course set detail has
        // loaded.
        StartHost.waitUntil(() -> "加入课程".contentEquals(join.getText()),
                "the course set page");
        StartHost.waitUntil(() -> StartHost.shows(root, "第一课 数组"), "the catalogue");
        assertTrue(StartHost.shows(root, "目录") && StartHost.shows(root, "收藏"));
        // a course set without a cover is shared all the same
        page.findViewById(R.id.iv_share).performClick();
        // The share click has to start a chooser even though the set has no cover.
        assertEquals(Intent.ACTION_CHOOSER, StartHost.nextStarted(page).getAction());

        // The same view toggles the favourite. The first click adds it and the second removes it,
        // and each is confirmed by both the toast and the store.
        page.findViewById(R.id.ll_favorite).performClick();
        StartHost.waitUntil(() -> page.getString(R.string.favorite_success).equals(StartHost.toastText())
                && favourite() != null, "the favourite to reach the server");
        page.findViewById(R.id.ll_favorite).performClick();
        StartHost.waitUntil(() -> page.getString(R.string.cancel_favorite).equals(StartHost.toastText())
                && favourite() == null, "the favourite to be removed");

        join.performClick();
        Intent order = StartHost.waitForNext(page, "the order page");
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Joining only opens the order page; nothing is paid, so the store holds no paid order.
        assertNull(mBackend.store().first("orders", o -> "paid".equals(Store.string(o, "state"))));
    }

    @Test
    public void studentTriesSharesConsultsAndChoosesAPlan() {
        CourseSetActivity page = openCard("算法入门");
        TextView trialTitle = page.findViewById(R.id.tv_latest_task_title);
        // The trial title comes from set 3's data, so the wait also shows that the page has
        // loaded.
        StartHost.waitUntil(() -> "试学 冒泡排序".contentEquals(trialTitle.getText()), "the trial lesson");

        page.findViewById(R.id.iv_share).performClick();
        Intent share = StartHost.nextStarted(page);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, so the text is read from its EXTRA_INTENT; the
        // text names the set and ends with the path for id 3.
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("算法入门") && text.endsWith("/course_set/3"));

        page.findViewById(R.id.consult_layout).performClick();
        Intent chat = StartHost.nextStarted(page);
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("teacher", chat.getStringExtra("from_name"));

        page.findViewById(R.id.tv_trial_learn).performClick();
        // Trial learning loads the lesson's fragment into the page's task container instead of
        // starting a new screen.
        StartHost.waitUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.task_container) != null,
                "the trial lesson's player");

        page.findViewById(R.id.tv_join).performClick();
        // Lets the plan dialog attach before it is looked up by its tag.
        StartHost.idle();
        SelectProjectDialog plans = (SelectProjectDialog) page.getSupportFragmentManager().findFragmentByTag("SelectProjectDialog");
        // Takes the second laid-out row of the plan list; choosing it starts an order for course
        // id 4.
        View plan = ((RecyclerView) plans.requireView().findViewById(R.id.rv_projects)).getChildAt(1);
        TextView planTitle = plan.findViewById(R.id.tv_specs_title);
        assertTrue(planTitle.getText().toString(), planTitle.getText().toString().startsWith("进阶班"));
        plan.performClick();
        Intent order = StartHost.waitForNext(page, "the order page of the chosen plan");
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(4, order.getIntExtra("courseId", 0));
    }

    /**
     * Returns the student's (user "1") favourite of course set 2, or null when there is none.
     */
    private JsonObject favourite() {
        return mBackend.store().first("favorites", f -> "course_set".equals(Store.string(f, "targetType"))
                && "2".equals(Store.string(f, "targetId")) && "1".equals(Store.string(f, "userId")));
    }

    /**
     * Waits until the title shows on the Discover tab and clicks the card that holds it. The page
     * is then built from the intent the main page started, after checking that the intent targets
     * CourseSetActivity.
     */
    private CourseSetActivity openCard(String title) {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(discover, title), "the course card " + title);
        View card = StartHost.findText(discover, title);
        // The title is a text view nested in the card, so the loop climbs until the parent is the
        // RecyclerView, which reaches the item view that carries the click.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent intent = StartHost.nextStarted(mMain);
        assertEquals(CourseSetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CourseSetActivity.class, intent).setup().get();
    }
}
