/*
 * Tests the VIP pages against a Backend seeded from vip.json, with the student logged in before
 * each test. openVipPage restarts the main page, opens Mine, taps its VIP card and builds
 * whichever VIP activity the card started. From there the tests check the market's levels, courses
 * and classrooms, and the order that a chosen term creates in the store. Payment is settled with
 * Payments.markPaid, and the membership must then show on the market and on Mine's card. Other
 * tests cover renewal and upgrade labels for an existing member, and the older VIP centre and term
 * page when systeminfo's version is set to 20.0.0.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Payments;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.user.mine.order.MyOrderActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMainActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPMarketActivity;
import com.weldemex.zhixiang.core.ui.vip.more.VipMoreRightsActivity;
import com.weldemex.zhixiang.core.ui.vip.term.SelectVIPTermActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.Date;

/**
 * The VIP market (seed vip.json: two levels, a course and a classroom of 黄金会员) from Mine's VIP
 * card: the levels, the first level's courses and classrooms, and its purchase to the order page,
 * paid by the gateway: the membership shown on the card;
 * on a school before v21 the VIP centre and its term page.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    private Backend mBackend;
    /**
     * Reassigned by each openVipPage call, so later steps use the main page that opened the
     * current VIP screen.
     */
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "vip.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void mineVipCardShowsTheLevelsTheirCoursesAndBuysToAnUnpaidOrder() throws Exception {
        // the school shows how many learn in a course and in a classroom, not how many viewed them
        mBackend.store().section("settings").getAsJsonObject("course").addProperty("showHitNumEnabled", "0");
        // The course section sets the flag as the string "0" and the classroom section as boolean
        // false; both must turn off view counts in favour of learner counts.
        mBackend.store().section("settings").getAsJsonObject("classroom").addProperty("showHitNumEnabled", false);
        mBackend.store().get("courses", 3).addProperty("studentNum", 4);
        // Course 3 and classroom 2 get learner counts of 4 and 6, which the market must show as
        // "4人在学" and "6人在学".
        mBackend.store().get("classrooms", 2).addProperty("studentNum", 6);
        // The settings were edited after setUp, so the app is pointed at the backend and logged in
        // again before the market opens.
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        VIPMarketActivity market = openVipPage(VIPMarketActivity.class);
        View page = market.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(page, "会员课程(1)") && StartHost.shows(page, "算法会员课")
                && StartHost.shows(page, "会员班级(1)") && StartHost.shows(page, "会员提高班"), "the level's courses and classrooms");
        assertTrue(StartHost.shows(page, "4人在学") && StartHost.shows(page, "6人在学"));
        assertTrue(StartHost.shows(page, "黄金会员") && StartHost.shows(page, "钻石会员"));
        TextView join = market.findViewById(R.id.tv_join_vip);
        // The default term is 12 months. Tapping the item that holds "1个月" changes the label to
        // one month.
        assertEquals("开通 12个月", join.getText().toString());
        ((View) StartHost.findText(page, "1个月").getParent()).performClick();
        assertEquals("开通 1个月", join.getText().toString());

        join.performClick();
        Intent order = StartHost.waitForNext(market, "the order page");
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        StartHost.waitUntil(() -> "黄金会员".equals(((TextView) confirm.findViewById(R.id.tv_vip_name)).getText().toString()),
                "the level on the order page");
        // One month of the first level is priced at 30.00.
        assertEquals("30.00 元", ((TextView) confirm.findViewById(R.id.tv_vip_price)).getText().toString());

        confirm.findViewById(R.id.iv_alipay).performClick();
        confirm.findViewById(R.id.tv_pay).performClick();
        StartHost.waitUntil(() -> mBackend.store().first("orders", o -> "vip".equals(Store.string(o, "targetType"))) != null,
                "the VIP order");
        JsonObject stored = mBackend.store().first("orders", o -> "vip".equals(Store.string(o, "targetType")));
        // targetId "1" is the first level, the one that was bought.
        assertEquals("1", Store.string(stored, "targetId"));
        assertEquals("new", Store.string(stored, "buyType"));
        // Amount and state are joined into one string so a single comparison checks both: "30.00
        // created".
        assertEquals("30.00 created", Store.string(stored, "payAmount") + " " + Store.string(stored, "state"));

        // the gateway confirms the payment: a member of the level for the month bought; paying the
        // order again from My orders answers it paid, and the market reloads the user (its card),
        // as the user of the next login carries it to Mine's VIP card
        mMain.findViewById(R.id.llMineOrder).performClick();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, StartHost.waitForNext(mMain, "My orders")).setup().get();
        StartHost.waitUntil(() -> StartHost.findText(orders.getWindow().getDecorView(), "黄金会员") != null, "the VIP order");
        // The text's grandparent is the order row that holds its state button.
        View row = (View) StartHost.findText(orders.getWindow().getDecorView(), "黄金会员").getParent().getParent();
        // Tapping the order state reopens the unpaid order for payment.
        row.findViewById(R.id.tv_order_state).performClick();
        ConfirmOrderActivity repay = Robolectric.buildActivity(ConfirmOrderActivity.class, StartHost.waitForNext(orders, "its page")).setup().get();
        TextView repayName = repay.findViewById(R.id.tv_vip_name);
        StartHost.waitUntil(() -> repayName.getText().toString().startsWith("黄金会员"), "the VIP order's page");
        // The order is marked paid before paying again, so the repeat pay sees it already paid.
        Payments.markPaid(mBackend.store(), Store.string(stored, "sn"));
        repay.findViewById(R.id.iv_alipay).performClick();
        repay.findViewById(R.id.tv_pay).performClick();
        // The market activity is still alive, and its user card must turn visible once the user is
        // reloaded.
        View userState = market.findViewById(R.id.tv_vip_user_state);
        StartHost.waitUntil(() -> userState.getVisibility() == View.VISIBLE, "the market's user card refreshed");
        JsonObject member = mBackend.store().first("vipMembers", m -> "1".equals(Store.string(m, "userId")));
        assertEquals("1", Store.string(member, "levelId"));
        OffsetDateTime deadline = OffsetDateTime.parse(Store.string(member, "deadline"));
        // The deadline is one month after today, with today taken in the deadline's own offset so
        // the dates are compared in the same zone.
        assertEquals(LocalDate.now(deadline.getOffset()).plusMonths(1), deadline.toLocalDate());
        // A new login carries the updated user; switching tabs then makes Mine show it.
        StartHost.logIn(mBackend, "student", "kxstudy123");
        mMain.findViewById(R.id.nav_tab_study).performClick();
        mMain.findViewById(R.id.nav_tab_mine).performClick();
        TextView vipInfo = mMain.findViewById(R.id.tv_vip_info);
        StartHost.waitUntil(() -> "黄金会员".contentEquals(vipInfo.getText()), "the member's VIP card");
        // The expected text is the deadline as yyyy-MM-dd in the device's default zone, followed
        // by " 到期".
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Date.from(deadline.toInstant())) + " 到期",
                ((TextView) mMain.findViewById(R.id.tv_vip_deadline)).getText().toString());
    }

    @Test
    public void aMemberRenewsTheOwnLevelAndUpgradesToAHigherOne() {
        // A level-1 membership for user 1 with a far-off deadline, so the market treats the first
        // level as the student's own.
        JsonObject member = new JsonObject();
        member.addProperty("userId", 1);
        member.addProperty("levelId", 1);
        member.addProperty("deadline", "2099-12-31T23:59:59+08:00");
        mBackend.store().insert("vipMembers", member);
        VIPMarketActivity market = openVipPage(VIPMarketActivity.class);
        TextView join = market.findViewById(R.id.tv_join_vip);
        // For the member's own level the button offers to renew for the default 12 months.
        StartHost.waitUntil(() -> "续费 12个月".equals(join.getText().toString()), "the own level to renew");

        ((ViewPager) market.findViewById(R.id.vp_vip_cards)).setCurrentItem(1);
        StartHost.idle();
        assertEquals(market.getString(R.string.vip_join_upgrade_specific), join.getText().toString());
        join.performClick();
        Intent order = StartHost.waitForNext(market, "the upgrade order page");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        StartHost.waitUntil(() -> "钻石会员".equals(((TextView) confirm.findViewById(R.id.tv_vip_name)).getText().toString()),
                "the higher level on the order page");
        confirm.findViewById(R.id.iv_alipay).performClick();
        confirm.findViewById(R.id.tv_pay).performClick();
        // The upgrade creates an order with buyType "upgrade".
        StartHost.waitUntil(() -> mBackend.store().first("orders", o -> "upgrade".equals(Store.string(o, "buyType"))) != null,
                "the upgrade order");
        // That order's targetId is "2", the higher level that was chosen.
        assertEquals("2", Store.string(mBackend.store().first("orders", o -> "vip".equals(Store.string(o, "targetType"))), "targetId"));
    }

    @Test
    public void belowV21TheVipCentreOrdersAChosenTermLeftUnpaid() throws Exception {
        // The version is set below 21, so the VIP card must open VIPMainActivity instead of the
        // market.
        mBackend.store().section("systeminfo").addProperty("version", "20.0.0");
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        VIPMainActivity vip = openVipPage(VIPMainActivity.class);
        View page = vip.getWindow().getDecorView();
        RecyclerView rights = vip.findViewById(R.id.rv_course_and_classroom);
        // The rights list must have more than one item before "查看更多" and the scroll to position 1
        // can work.
        StartHost.waitUntil(() -> rights.getAdapter() != null && rights.getAdapter().getItemCount() > 1, "the level's rights");
        StartHost.findText(page, "查看更多").performClick();
        assertEquals(VipMoreRightsActivity.class.getName(), StartHost.nextStarted(vip).getComponent().getClassName());
        rights.scrollToPosition(1);
        StartHost.waitUntil(() -> StartHost.shows(page, "算法会员课"), "the level's courses");

        StartHost.findText(page, "开通会员").performClick();
        SelectVIPTermActivity terms = Robolectric.buildActivity(SelectVIPTermActivity.class,
                StartHost.waitForNext(vip, "the terms")).setup().get();
        // Idle so the term items are laid out; the size check then shows the month item is on
        // screen with a real size.
        StartHost.idle();
        View month = (View) StartHost.findText(terms.getWindow().getDecorView(), "1个月").getParent();
        assertTrue(month.getWidth() > 0 && month.getHeight() > 0);
        month.performClick();
        terms.findViewById(R.id.tv_confirm).performClick();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                StartHost.waitForNext(terms, "the order page")).setup().get();
        TextView level = confirm.findViewById(R.id.tv_vip_name);
        // The order page appends the chosen term, ending with " 1 个月".
        StartHost.waitUntil(() -> level.getText().toString().endsWith(" 1 个月"), "the term on the order page");
        assertEquals("30.00 元", ((TextView) confirm.findViewById(R.id.tv_vip_price)).getText().toString());
        confirm.findViewById(R.id.iv_alipay).performClick();
        confirm.findViewById(R.id.tv_pay).performClick();
        StartHost.waitUntil(() -> mBackend.store().first("orders", o -> "vip".equals(Store.string(o, "targetType"))) != null,
                "the VIP order");
        JsonObject stored = mBackend.store().first("orders", o -> "vip".equals(Store.string(o, "targetType")));
        // Term, unit, amount and state are joined into one string so a single comparison checks
        // them: "1 month 30.00 created".
        assertEquals("1 month 30.00 created", Store.string(stored, "num") + " " + Store.string(stored, "unit") + " "
                + Store.string(stored, "payAmount") + " " + Store.string(stored, "state"));
    }

    /** Mine tab → the VIP card → the market (before v21 the VIP centre). */
    private <T extends Activity> T openVipPage(Class<T> kind) {
        // The main page is restarted on every call so it loads the current settings, and it is
        // stored in mMain for later steps.
        DefaultPageActivity main = mMain = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        View card = main.findViewById(R.id.rl_vip_info_panel);
        // The VIP card must be visible before it is tapped.
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent next = StartHost.waitForNext(main, "the VIP page");
        // The class the card opened must be the one the caller expects: the market, or the VIP
        // centre below v21.
        assertEquals(kind.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(kind, next).setup().get();
    }
}
