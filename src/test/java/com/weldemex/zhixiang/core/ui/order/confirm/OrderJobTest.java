/*
 * Drives one course purchase through the real screens against a backend started from the order
 * seed, then checks the backend's store rather than only the screens. Each test logs in and
 * reaches the goods page with openGoods. It then gets a ready order page from openOrder, and
 * order() and member() read the resulting order and course membership back from the store. The
 * first test pays through the gateway and hands the payment page's result back by hand. The second
 * pays with coins, so it sets the pay password in the settings between two order pages opened from
 * the same goods page.
 */
package com.weldemex.zhixiang.core.ui.order.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Payments;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.order.alipay.AlipayActivity;
import com.weldemex.zhixiang.core.ui.setting.SettingActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.user.pay.PayPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

/**
 * The order page of the paid course 数据结构 (seed order.json: the student's two coupons, 100 coins,
 * the purchase agreement and a pre-purchase form): coupons lower the price, the agreement and the
 * form come before paying, the gateway's payment stays unpaid until the gateway confirms it, and
 * coins need the pay password set in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    /**
     * Backend serving the seeded data; its store is read directly to check orders, coupons, coins
     * and memberships.
     */
    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend from order.json that tearDown stops, so changes made by
        // one test do not carry into the other.
        mBackend = Backend.start(new File(Backend.seedDir(), "order.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        // Kept because openGoods finds the Discover list in this page and the coin test opens the
        // settings from its Mine tab.
        mMain = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void couponFormAndAgreementThenTheGatewaysPaymentOpensTheCourse() {
        GoodsActivity goods = openGoods();
        ConfirmOrderActivity confirm = openOrder(goods);
        TextView total = confirm.findViewById(R.id.tv_total_price);
        // The order page applies a coupon by itself on opening: the list price 99.00 less 10.00
        // gives 89.00.
        assertEquals("-10.00 元", ((TextView) confirm.findViewById(R.id.tv_coupon_value)).getText().toString());
        assertEquals("89.00 元", total.getText().toString());
        assertEquals("报名信息", ((TextView) confirm.findViewById(R.id.tvFormTitle)).getText().toString());

        // The click goes to the row around the 8折 text rather than to the text itself.
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.rl_coupon).performClick();
        StartHost.idle();
        View coupons = ((DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("CouponsDialog")).requireView();
        ((View) StartHost.findText(coupons, "8折").getParent()).performClick();
        StartHost.idle();
        assertEquals("8折", ((TextView) confirm.findViewById(R.id.tv_coupon_value)).getText().toString());
        // 20% off 99.00 gives 99.00 × 0.8 = 79.20, so the new coupon replaces the 10.00 one
        // instead of adding to it.
        assertEquals("79.20 元", total.getText().toString());

        // The agreement must be accepted, then the form filled in, before an order is made.
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.iv_wx_pay).performClick();
        // With the box not ticked, the pay tap is refused with the agreement toast.
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.tv_pay).performClick();
        assertEquals("提交订单即表示同意和《购买服务协议》相关协议", StartHost.toastText());
        assertTrue(StartHost.shows(confirm.getWindow().getDecorView(), "查看服务《购买服务协议》"));
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.cbProtocol).performClick();
        // The agreement is now ticked but the form is still empty, so this tap is refused with the
        // form hint.
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.tv_pay).performClick();
        assertEquals(confirm.getString(R.string.label_order_apply_info_hint), StartHost.toastText());
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.rlInfoCollect).performClick();
        // The form dialog opens only after it loads, so the test waits for a showing AlertDialog.
        StartHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), "the form");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_value)).setText("张三");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes once the backend has stored the answer, and only then is the store
        // read.
        StartHost.waitUntil(() -> !form.isShowing(), "the form to be stored");
        assertEquals("张三", mBackend.store().first("informationCollectResults", r -> true)
                .getAsJsonObject("fields").get("truename").getAsString());

        // WeChat pay: the order is made at the coupon's price and the gateway takes no money.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is put into the shadow package manager before the pay
        // tap, so WeChat counts as installed for it.
        shadowOf(confirm.getPackageManager()).installPackage(weChat);
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.tv_pay).performClick();
        Intent pay = StartHost.waitForNext(confirm, "the payment page");
        // The pay flow goes through AlipayActivity, and its intent is kept to hand the result back
        // later.
        assertEquals(AlipayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = order();
        // The order carries the 79.20 coupon price and stays created, and the chosen coupon is
        // already used. There is no membership until payment is confirmed.
        assertEquals("79.20", Store.string(order, "payAmount"));
        assertEquals("created", Store.string(order, "state"));
        assertEquals("used", Store.string(mBackend.store().get("userCoupons", "2"), "status"));
        assertNull(member());

        // The gateway confirms the payment; back from WeChat the student says it is done.
        Payments.markPaid(mBackend.store(), Store.string(order, "sn"));
        // Delivers RESULT_PAY_RETURN for the payment intent, which makes the order page ask in an
        // ESAlertDialog whether payment is done.
        shadowOf(confirm).receiveResult(pay, AlipayActivity.RESULT_PAY_RETURN, null);
        StartHost.idle();
        DialogFragment done = (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        StartHost.findText(done.requireView(), confirm.getString(R.string.pay_finished)).performClick();
        Intent bought = StartHost.nextStarted(confirm);
        assertEquals(GoodsActivity.class.getName(), bought.getComponent().getClassName());
        assertNotNull(member());
        // A new goods page built from that intent shows the course as bought once its join button
        // reads 去学习.
        GoodsActivity page = Robolectric.buildActivity(GoodsActivity.class, bought).setup().get();
        TextView join = page.findViewById(R.id.tv_join);
        StartHost.waitUntil(() -> "去学习".contentEquals(join.getText()), "the bought course");
    }

    @Test
    public void coinsNeedThePayPasswordSetInSettingsAndAWrongOneIsRefused() {
        // The student filled the school's form in before, so it is not asked again.
        JsonObject filled = new JsonObject();
        // A stored result for eventId 1 and userId 1, the same user id that member() uses, makes
        // the order page hide the form row.
        filled.addProperty("eventId", "1");
        filled.addProperty("userId", 1);
        mBackend.store().insert("informationCollectResults", filled);
        GoodsActivity goods = openGoods();
        ConfirmOrderActivity confirm = openOrder(goods);
        assertEquals(View.GONE, confirm.findViewById(R.id.rlInfoCollect).getVisibility());
        assertEquals("100.00", ((TextView) confirm.findViewById(R.id.tv_available_balance)).getText().toString());
        // No pay password is set yet, so the dialog shows the unset-password hint instead of
        // paying.
        Dialog password = payWithCoins(confirm, "123456");
        TextView error = password.findViewById(R.id.tv_payment_error);
        assertEquals(confirm.getString(R.string.unset_pw_hint), error.getText().toString());

        // Mine → settings → pay password.
        mMain.findViewById(R.id.nav_tab_mine).performClick();
        StartHost.idle();
        mMain.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView()
                .findViewById(R.id.ll_setting_and_help).performClick();
        // Robolectric starts no activity by itself, so each started intent is taken with
        // nextStarted and built here.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, StartHost.nextStarted(mMain)).setup().get();
        setting.findViewById(R.id.rl_pay_password).performClick();
        Intent set = StartHost.nextStarted(setting);
        assertEquals(PayPasswordActivity.class.getName(), set.getComponent().getClassName());
        // The login password kxstudy123 is asked for, and 123456 typed twice becomes the pay
        // password.
        PayPasswordActivity payPassword = Robolectric.buildActivity(PayPasswordActivity.class, set).setup().get();
        ((EditText) payPassword.findViewById(R.id.et_login_password)).setText("kxstudy123");
        ((EditText) payPassword.findViewById(R.id.et_pay_password)).setText("123456");
        ((EditText) payPassword.findViewById(R.id.et_confirm_password)).setText("123456");
        payPassword.findViewById(R.id.tv_submit).performClick();
        StartHost.waitUntil(payPassword::isFinishing, "the pay password to be set");

        // A second order page from the same goods page; openOrder first lets 1 s pass so the join
        // tap is not dropped.
        ConfirmOrderActivity again = openOrder(goods);
        Dialog retry = payWithCoins(again, "654321");
        TextView refused = retry.findViewById(R.id.tv_payment_error);
        // The backend refuses the wrong password with a message starting 支付密码错误, and no order is
        // stored.
        StartHost.waitUntil(() -> refused.getText().toString().startsWith("支付密码错误"), "the wrong password refused");
        assertNull(order());

        ((EditText) retry.findViewById(R.id.et_input_pw)).setText("123456");
        retry.findViewById(R.id.tv_confirm).performClick();
        Intent bought = StartHost.waitForNext(again, "the bought course");
        assertEquals(GoodsActivity.class.getName(), bought.getComponent().getClassName());
        JsonObject order = order();
        assertEquals("paid", Store.string(order, "state"));
        // Coins pay right away, after the default 10.00 coupon: 99.00 − 10.00 = 89.00 coins, which
        // takes the balance from 100 to 11.
        assertEquals("89.00", Store.string(order, "coinAmount"));
        assertEquals(11.0, mBackend.store().first("coinAccounts", a -> true).get("cash").getAsDouble(), 0.001);
        assertNotNull(member());
    }

    /** Taps the coin button and pay, types the password into the dialog and confirms it. */
    private static Dialog payWithCoins(ConfirmOrderActivity confirm, String password) {
        // The coin choice is found by its 学币 label; choosing it shows the total in coins instead
        // of 元.
        TextView coin = (TextView) StartHost.findText(confirm.getWindow().getDecorView(), "学币");
        coin.performClick();
        assertEquals("89.00 学币", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.cbProtocol).performClick();
        StartHost.shownView(confirm.getWindow().getDecorView(), R.id.tv_pay).performClick();
        // The password dialog is taken as the latest dialog straight after the pay tap, so the tap
        // must already have shown it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_pw)).setText(password);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Idles so the backend's answer reaches the dialog, and the caller reads tv_payment_error
        // from the dialog returned.
        StartHost.idle();
        return dialog;
    }

    /** The Discover course card of 数据结构 → its goods page. */
    private GoodsActivity openGoods() {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        // The Discover list loads from the backend, so the card is waited for before it is
        // searched.
        StartHost.waitUntil(() -> StartHost.shows(discover, "数据结构"), "the course card");
        View card = StartHost.findText(discover, "数据结构");
        // Climbs from the title text up to the list item, the view whose parent is the
        // RecyclerView, and clicks that.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The page counts as loaded once its join button reads 立即购买.
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, StartHost.nextStarted(mMain)).setup().get();
        StartHost.waitUntil(() -> "立即购买".contentEquals(((TextView) goods.findViewById(R.id.tv_join)).getText()), "the goods page");
        return goods;
    }

    /** Buy on the goods page → the order page, with the agreement shown on opening and agreed to. */
    private ConfirmOrderActivity openOrder(GoodsActivity goods) {
        // The join button drops a tap within 800 ms of the one before (on the looper's clock).
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        goods.findViewById(R.id.tv_join).performClick();
        Intent intent = StartHost.waitForNext(goods, "the order page");
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // Waits for the list price 99.00 元, then accepts the terms dialog that the page shows on
        // opening under the tag "dialog".
        StartHost.waitUntil(() -> StartHost.shows(confirm.getWindow().getDecorView(), "99.00 元"), "the order's price");
        DialogFragment terms = (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("dialog");
        terms.requireView().findViewById(R.id.tv_agree).performClick();
        StartHost.idle();
        return confirm;
    }

    /** The order of the course's plan (the seed has other orders). */
    private JsonObject order() {
        // Picks the order by specsId "2"; null until an order for that plan is made.
        return mBackend.store().first("orders", o -> "2".equals(Store.string(o, "specsId")));
    }

    /**
     * Membership of user 1 in course 2, or null while it does not exist.
     */
    private JsonObject member() {
        return mBackend.store().first("members", m -> "course".equals(Store.string(m, "targetType"))
                && "2".equals(Store.string(m, "targetId")) && "1".equals(Store.string(m, "userId")));
    }
}
