/*
 * Tests the course goods page reached from Discover course cards, against a Backend started with
 * no seed file and a main page opened before each test. openCard climbs from a card's title to its
 * list row, taps it and builds the GoodsActivity that the tap started. Each test then checks what
 * the page shows and what the buttons do: join, buy, login, study, or the bound item banks. Server
 * effects are checked in the backend's store, with member() finding course memberships and the
 * orders table queried directly. One test swaps in a backend seeded from bound-banks.json and
 * restarts the app from its launcher.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.weldemex.zhixiang.core.ui.order.alipay.AlipayActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.study.ItemBankBindListActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;


/**
 * From a Discover course card to its goods page: a student joins the free course and its study
 * page opens; for the paid course the order is confirmed and created, and the payment gateway
 * leaves it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobTest {

    private Backend mBackend;
    /**
     * Set in setUp; the bound-banks test replaces it after restarting the app, and openCard always
     * reads the current one.
     */
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentJoinsTheFreeCourseFromItsCardAndItsStudyPageOpens() throws Exception {
        // The newcomer is not yet a member of the free course, so the button offers a join; the
        // join is later looked for as member(3, 1).
        StartHost.logIn(mBackend, "newcomer", "kxnew123");
        // a course set without a cover image: its goods page is shared all the same
        mBackend.store().get("courseSets", 1).add("cover", JsonNull.INSTANCE);
        GoodsActivity goods = openCard("Java 入门");
        View page = goods.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "第一课 你好 Java"), "the goods page's catalogue");
        goods.findViewById(R.id.iv_share).performClick();
        // Sharing must still open a chooser when the course set's cover is JSON null.
        Intent share = StartHost.nextStarted(goods);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(StartHost.shows(page, "Java 入门"));
        assertTrue(StartHost.shows(page, "免费"));
        // the reviews are further down: the student scrolls the page's list to its end
        RecyclerView detail = goods.findViewById(R.id.recyclerView);
        // The last adapter position is itemCount - 1, and the idle lets that row bind so the
        // review text is in the view tree.
        detail.scrollToPosition(detail.getAdapter().getItemCount() - 1);
        StartHost.idle();
        assertTrue(StartHost.shows(page, "讲得很清楚，适合入门。"));
        TextView join = goods.findViewById(R.id.tv_join);
        assertEquals("免费加入", join.getText().toString());

        join.performClick();
        // The server record is awaited first, then the button label, and only then is the started
        // intent read, so the study page is taken after the join completed.
        StartHost.waitUntil(() -> member(3, 1) != null, "the join to reach the server");
        StartHost.waitUntil(() -> "去学习".contentEquals(join.getText()), "the joined state");
        Intent study = StartHost.nextStarted(goods);
        assertNotNull(study);
        assertEquals(CourseProjectActivity.class.getName(), study.getComponent().getClassName());
        // The default of 0 makes a missing course_project_id extra fail this check.
        assertEquals(1, study.getIntExtra("course_project_id", 0));
        assertEquals("去学习", join.getText().toString());
        // The join makes the user a member with the student role.
        assertEquals("student", Store.string(member(3, 1), "role"));
    }

    @Test
    public void buyingThePaidCourseCreatesAnOrderThatTheGatewayLeavesUnpaid() throws Exception {
        StartHost.logIn(mBackend, "student", "kxstudy123");
        GoodsActivity goods = openCard("数据结构");
        View page = goods.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "第一课 数组"), "the goods page's catalogue");
        assertTrue(StartHost.shows(page, "99.00"));
        TextView join = goods.findViewById(R.id.tv_join);
        assertEquals("立即购买", join.getText().toString());

        join.performClick();
        // waitForNext returns the intent the buy tap started once it is there.
        Intent order = StartHost.waitForNext(goods, "the order page");
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        View orderPage = confirm.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(orderPage, "99.00 元"), "the order's price");
        assertEquals("数据结构", ((TextView) confirm.findViewById(R.id.tv_course_title)).getText().toString());
        // Alipay is selected by default on the order page.
        assertTrue(confirm.findViewById(R.id.iv_alipay).isSelected());

        confirm.findViewById(R.id.tv_pay).performClick();
        Intent pay = StartHost.waitForNext(confirm, "the payment page");
        assertEquals(AlipayActivity.class.getName(), pay.getComponent().getClassName());
        // The store is filtered by specsId "2". A size of exactly 1 shows that the single pay tap
        // created one order.
        List<JsonObject> orders = mBackend.store().find("orders", o -> "2".equals(Store.string(o, "specsId")));
        assertEquals(1, orders.size());
        assertEquals("1", Store.string(orders.get(0), "userId"));
        assertEquals("course", Store.string(orders.get(0), "targetType"));
        assertEquals("2", Store.string(orders.get(0), "targetId"));
        assertEquals("99.00", Store.string(orders.get(0), "payAmount"));
        assertEquals("created", Store.string(orders.get(0), "state"));
        // The payment page gets an HTML form that points at the backend gateway with the new
        // order's sn.
        assertTrue(pay.getStringExtra("form_html").contains("/pay/gateway?sn=" + Store.string(orders.get(0), "sn")));
        // The gateway took no payment: no membership, and the order page opens no study page.
        assertNull(member(1, 2));
        assertNull(StartHost.nextStarted(confirm));
    }

    @Test
    public void joiningNeedsSignInAndAMemberGoesStraightToStudy() throws Exception {
        // Not signed in: the join button opens the login page and nothing is joined.
        GoodsActivity guest = openCard("Java 入门");
        StartHost.waitUntil(() -> StartHost.shows(guest.getWindow().getDecorView(), "第一课 你好 Java"), "the goods page");
        // Counted before the guest's tap, so the line at the end of the test can show that no
        // member was added in either half.
        int members = mBackend.store().all("members").size();
        guest.findViewById(R.id.tv_join).performClick();
        // Without a login, the join button opens LoginActivity instead of joining.
        Intent login = StartHost.nextStarted(guest);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The student is a member of the free course already: the button studies, without a join.
        StartHost.logIn(mBackend, "student", "kxstudy123");
        GoodsActivity goods = openCard("Java 入门");
        TextView join = goods.findViewById(R.id.tv_join);
        StartHost.waitUntil(() -> "去学习".contentEquals(join.getText()), "the member's button");
        join.performClick();
        // Because the student is already a member, the tap opens the study page directly; the
        // member count staying the same shows that no join was sent.
        Intent study = StartHost.nextStarted(goods);
        assertEquals(CourseProjectActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(members, mBackend.store().all("members").size());
    }

    /**
     * On a v37 school (seed bound-banks.json) the course's goods page lists the item banks bound to
     * it, two and a link to all three, which opens the bound list; a row opens the bank.
     */
    @Test
    public void theGoodsPageShowsTheCoursesBoundItemBanks() throws Exception {
        // The backend from setUp is replaced by one seeded from bound-banks.json, and the app is
        // re-pointed at it before anything loads.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "bound-banks.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // the privacy dialog was agreed to on the first start
        mMain = StartHost.behindSafetyCheck(StartHost.tapLauncher().get()).get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
        GoodsActivity goods = openCard("Java 入门");
        View page = goods.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "Java 进阶题库"), "the bound item banks");
        // The parent of the first bank's include is the whole bank section, so the following
        // checks look only inside it and not at text elsewhere on the page.
        View section = (View) goods.findViewById(R.id.include_item_bank1).getParent();
        assertTrue(StartHost.shows(section, "题库"));
        assertTrue(StartHost.shows(section, "Java 题库"));
        assertTrue(StartHost.shows(section, "9.90 元"));
        // The link counts all three bound banks, while the section shows only some of them.
        StartHost.findText(section, "查看全部题库（3）").performClick();
        Intent intent = StartHost.waitForNext(goods, "the bound list");
        ItemBankBindListActivity list = Robolectric.buildActivity(ItemBankBindListActivity.class, intent).setup().get();
        View rows = list.findViewById(R.id.rv_item_bank_list);
        StartHost.waitUntil(() -> StartHost.shows(rows, "Java 面试题库"), "the third bank");
        // The tap goes to the row, the direct child of the RecyclerView, not to the title text
        // inside it.
        rowOf(StartHost.findText(rows, "Java 面试题库")).performClick();
        Intent bank = StartHost.waitForNext(list, "the bank's page");
        assertEquals(ItemBankExerciseActivity.class.getName(), bank.getComponent().getClassName());
        // The third bank opens with exercisesProjectId 3; the default of 0 would fail if the extra
        // were missing.
        assertEquals(3, bank.getIntExtra("exercisesProjectId", 0));
    }

    /** Taps the Discover tab's course card with this title and opens the page it starts. */
    private GoodsActivity openCard(String title) {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(discover, title), "the course card " + title);
        View card = StartHost.findText(discover, title);
        // Climbs from the title TextView to the item view directly under the RecyclerView, because
        // the card's click is on the row.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The card tap must start GoodsActivity, which is then built and set up from that intent.
        Intent intent = StartHost.nextStarted(mMain);
        assertEquals(GoodsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
    }

    /**
     * Same climb as in openCard: returns the ancestor of view whose parent is a RecyclerView.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Returns the first members record where targetType is "course" and both ids match once
     * converted to strings. For example, member(3, 1) finds user 3 in course 1. The tests use a
     * null result to mean there is no membership.
     */
    private JsonObject member(int userId, int courseId) {
        return mBackend.store().first("members", m -> "course".equals(Store.string(m, "targetType"))
                && String.valueOf(courseId).equals(Store.string(m, "targetId"))
                && String.valueOf(userId).equals(Store.string(m, "userId")));
    }
}
