/*
 * Drives the classroom screens from Discover against a backend seeded from discover.json: setUp
 * starts it, points the app at it and starts the main page, and every test then reaches a
 * classroom through openClassroom. openClassroom scrolls Discover's block list until the 全部班级 menu
 * is on screen, opens the classroom list, taps the named classroom's row and builds the classroom
 * page from the intent that tap started. Tests check the page, its Q&A tab, joining through the
 * goods page and leaving through the member menu, reading the store afterwards to see what the
 * school kept. list and row find the RecyclerView and row around a text.
 */
package com.weldemex.zhixiang.core.ui.study.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.study.goods.CategoryClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.thread.classroom.ClassroomQAAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Discover's "全部班级" menu → the classroom list → the classroom page: its title and counts, its
 * courses and its Q&amp;A tab; a student who is not a member joins through the classroom's goods page
 * (a free one, 周末提高班, at once), a member leaves it from its menu, giving a reason. The Q&amp;A
 * tab lists the classroom's threads.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomJobTest {

    private Backend mBackend;
    /**
     * Started in setUp and shared by every test, so a test that logs in does so after the main
     * page is already up.
     */
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "discover.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentOpensAClassroomFromDiscoverAndSeesItsCoursesAndQA() {
        ClassroomActivity classroom = openClassroom("编程基础班");
        View page = classroom.getWindow().getDecorView();
        RecyclerView courses = classroom.findViewById(R.id.rv_courses);
        // The adapter is null until the courses arrive, so both the null check and the count of
        // two are part of the wait.
        StartHost.waitUntil(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2, "the classroom's courses");
        // the two plans: the free one of Java 入门 and the paid one of 数据结构
        assertTrue(StartHost.shows(courses, "0.00 元") && StartHost.shows(courses, "99.00 元"));
        assertTrue(StartHost.shows(page, "2 门课程 · 0 人学习"));
        assertTrue(StartHost.shows(page, "编程基础班"));
        View join = classroom.findViewById(R.id.tv_join);
        // The join button's top from getLocationOnScreen plus its height must not pass the decor
        // view's height, so the whole button is inside the window.
        int[] at = new int[2];
        join.getLocationOnScreen(at);
        // on the small screen too, below the header's list
        assertTrue(join.isShown() && at[1] + join.getHeight() <= page.getHeight());

        TabLayout tabs = classroom.findViewById(R.id.tab_layout);
        // Tab index 1 is the Q&A tab, whose fragment goes into fl_qa.
        tabs.getTabAt(1).select();
        StartHost.idle();
        assertEquals(View.VISIBLE, classroom.findViewById(R.id.fl_qa).getVisibility());
        assertTrue(classroom.getSupportFragmentManager().findFragmentById(R.id.fl_qa) != null);

        // The student is not a member here, so the join button opens the classroom's goods page
        // instead of joining.
        join.performClick();
        Intent goods = StartHost.nextStarted(classroom);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        // the school shows classroom reviews (settings/classroom), so its goods page has their tab
        View goodsPage = Robolectric.buildActivity(GoodsActivity.class, goods).setup().get().getWindow().getDecorView();
        TabLayout goodsTabs = goodsPage.findViewById(R.id.tabs);
        StartHost.waitUntil(() -> goodsTabs.getTabCount() > 0, "the classroom's goods tabs");
        assertEquals("评价", goodsTabs.getTabAt(goodsTabs.getTabCount() - 1).getText().toString());
    }

    @Test
    public void theQATabListsTheClassroomsThreads() {
        ClassroomActivity classroom = openClassroom("编程基础班");
        ((TabLayout) classroom.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // lv_discuss exists only once the Q&A fragment's view is built, so it is checked for null
        // before its adapter's data is counted.
        StartHost.waitUntil(() -> classroom.findViewById(R.id.lv_discuss) != null
                && ((ClassroomQAAdapter) ((RecyclerView) classroom.findViewById(R.id.lv_discuss)).getAdapter()).getData().size() == 3,
                "the classroom's threads");
        RecyclerView threads = classroom.findViewById(R.id.lv_discuss);
        ClassroomQAAdapter adapter = (ClassroomQAAdapter) threads.getAdapter();
        // one page (of 20) holds the three: the pinned one first, then the latest posted to; no more to load
        assertEquals("班级学习计划", adapter.getItem(0).getTitle());
        assertEquals("班级作业什么时候截止？", adapter.getItem(1).getTitle());
        // End means the three threads fit on the first page and no further page is asked for.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        // Measuring and laying the list out at 480 by 800 px makes it bind its rows, so the texts
        // below can be found in them.
        threads.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        threads.layout(0, 0, 480, 800);
        assertTrue(StartHost.shows(threads, "推荐几本数据结构的书") && StartHost.shows(threads, "问答") && StartHost.shows(threads, "话题"));
        // the pinned plan and the featured question say so
        assertTrue(StartHost.shows(threads, "置顶") && StartHost.shows(threads, "精华"));
    }

    @Test
    public void aStudentJoinsAFreeClassroomOnItsGoodsPage() throws Exception {
        StartHost.logIn(mBackend, "student", "kxstudy123");
        // 周末提高班 is classroom 31 in the store, as the member and student count checks below read
        // it.
        ClassroomActivity classroom = openClassroom("周末提高班");
        StartHost.waitUntil(() -> classroom.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE, "the join button");
        classroom.findViewById(R.id.tv_join).performClick();
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, StartHost.nextStarted(classroom)).setup().get();
        TextView join = goods.findViewById(R.id.tv_join);
        // The goods page sets the button's text once the goods load; 免费加入 marks the free path.
        StartHost.waitUntil(() -> "免费加入".contentEquals(join.getText()), "the free join");
        join.performClick();
        StartHost.waitUntil(() -> "进入班级学习".contentEquals(join.getText()), "the joined state");
        assertEquals(goods.getString(R.string.join_success), StartHost.toastText());
        // The new member row must be for classroom 31 and user 1, and it must record free_join as
        // its channel.
        JsonObject member = mBackend.store().first("members", m -> "classroom".equals(Store.string(m, "targetType"))
                && "31".equals(Store.string(m, "targetId")) && "1".equals(Store.string(m, "userId")));
        assertEquals("free_join", Store.string(member, "joinedChannel"));
        assertEquals("3", Store.string(mBackend.store().get("classrooms", 31), "studentNum"));
    }

    /** Discover's "全部班级" menu → the classroom list → the classroom's page. */
    private ClassroomActivity openClassroom(String title) {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        // Retried by waitUntil: while Discover's list is not built, list returns null and the pass
        // returns false; otherwise each position is scrolled to in turn, and the pass stops at the
        // first one that shows the menu text.
        StartHost.waitUntil(() -> {
            // The menu block is further down: scroll the block list to each block.
            RecyclerView blocks = list(discover);
            for (int i = 0; blocks != null && i < blocks.getAdapter().getItemCount(); i++) {
                blocks.scrollToPosition(i);
                StartHost.idle();
                if (StartHost.findText(discover, "全部班级") != null) {
                    return true;
                }
            }
            return false;
        }, "the Discover menu");
        View menu = StartHost.findText(discover, "全部班级");
        (menu.hasOnClickListeners() ? menu : row(menu)).performClick();
        Intent list = StartHost.nextStarted(mMain);
        assertEquals(CategoryClassroomActivity.class.getName(), list.getComponent().getClassName());
        CategoryClassroomActivity classrooms = Robolectric.buildActivity(CategoryClassroomActivity.class, list).setup().get();
        View listView = classrooms.getWindow().getDecorView();
        // The list loads its classrooms after the page is built, so the title is waited for before
        // its row is tapped.
        StartHost.waitUntil(() -> StartHost.shows(listView, title), "the classroom list");
        row(StartHost.findText(listView, title)).performClick();
        Intent intent = StartHost.nextStarted(classrooms);
        assertEquals(ClassroomActivity.class.getName(), intent.getComponent().getClassName());

        return Robolectric.buildActivity(ClassroomActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search in child order: returns the root if it is a RecyclerView, else the first
     * one found under its children, or null when there is none; a view that is not a ViewGroup has
     * no children to search.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aMemberLeavesTheClassroomGivingAReason() throws Exception {
        // The membership is put into the store before the page opens, making user 1 a student of
        // classroom 1, the one opened below, so the page loads in its member state.
        JsonObject member = new JsonObject();
        member.addProperty("targetType", "classroom");
        member.addProperty("targetId", 1);
        member.addProperty("userId", 1);
        member.addProperty("role", "student");
        mBackend.store().insert("members", member);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        ClassroomActivity classroom = openClassroom("编程基础班");
        // The more button appears only for a member, and then the join button is gone.
        StartHost.waitUntil(() -> classroom.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE, "the member's menu");
        assertEquals(View.GONE, classroom.findViewById(R.id.tv_join).getVisibility());

        classroom.findViewById(R.id.iv_more).performClick();
        StartHost.idle();
        DialogFragment menu = (DialogFragment) classroom.getSupportFragmentManager().findFragmentByTag("BottomMenuDialogFragment");
        StartHost.shownView(menu.requireView(), R.id.tv_exit).performClick();
        StartHost.idle();
        View reason = ((DialogFragment) classroom.getSupportFragmentManager().findFragmentByTag("ExitReasonDialogFragment")).requireView();
        View submit = StartHost.shownView(reason, R.id.tv_submit);
        // Submit stays disabled until a reason is picked.
        assertFalse(submit.isEnabled());
        StartHost.shownView(reason, R.id.rb_exit_reason1).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The page closes itself after the leave, so the toast and the store are read only once it
        // is finishing.
        StartHost.waitUntil(classroom::isFinishing, "the classroom page to close");
        assertEquals(classroom.getString(R.string.leave_classroom_success), StartHost.toastText());
        assertNull(mBackend.store().first("members", m -> "classroom".equals(Store.string(m, "targetType"))
                && "1".equals(Store.string(m, "userId"))));
        // Takes the first row of memberExits with no filter, so the store is expected to hold just
        // the row this leave wrote.
        assertEquals(classroom.getString(R.string.exit_reason1), Store.string(mBackend.store().first("memberExits", e -> true), "reason"));
    }

    /**
     * Walks up from a view to the child the RecyclerView holds directly; the view must sit inside
     * a RecyclerView.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
