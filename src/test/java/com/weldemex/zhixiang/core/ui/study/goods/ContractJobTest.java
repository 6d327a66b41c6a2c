/*
 * Runs one end-to-end e-contract flow against a local Backend that is seeded from contract.json,
 * with the student logged in before the test and the backend stopped after it. The test goes from
 * the Study tab's last task into the course page and answers the contract dialog. It then fills
 * the sign page, draws a stroke on the signature pad and submits. Last, it checks the stored
 * userContracts record and the My contracts list, detail and download. Each screen is built by
 * hand with Robolectric from the intent the previous page started: next() picks that intent, and
 * giveBack() feeds a finished screen's result to its caller, so the call order mirrors the real
 * navigation.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.app.webview.WebViewDataActivity;
import com.weldemex.zhixiang.core.ui.plugin.SignatureActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.user.mine.UserContractActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * E-contract: the joined course asks the signed-in student to sign its contract; the sign page's
 * fields and hand-drawn signature are sent, and Mine's My contracts lists it, shows it and
 * downloads its PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobTest {

    /**
     * A fresh backend for each test, created in setUp and stopped in tearDown, so the store
     * changes one run makes never reach the next.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // The order is needed: the backend must exist before the app is pointed at it, and the
        // login must go to that same backend.
        mBackend = Backend.start(new File(Backend.seedDir(), "contract.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        // Stopping here, even after a failed test, keeps the next test's Backend.start from
        // sharing this instance's state.
        mBackend.stop();
    }

    @Test
    public void studentSignsTheCourseContractAndFindsItInMyContracts() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.findViewById(R.id.nav_tab_study).performClick();
        // Idling lets the tab switch finish before the fragment is looked up by tag; otherwise
        // requireView could find no fragment.
        StartHost.idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        // The last-learnt row appears only after the study data loads, so the click waits for it.
        StartHost.waitUntil(() -> StartHost.shownView(study, R.id.ll_last_learn_task) != null, "the last task learnt");
        StartHost.shownView(study, R.id.ll_last_learn_task).performClick();
        // The intent the row started is turned into a real course activity; setup() runs it
        // through to resumed so it begins loading.
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, StartHost.nextStarted(main)).setup().get();

        // the course page, loaded at its start and again for the login, asks once
        StartHost.waitUntil(() -> contractDialogs(course) > 0, "the contract dialog");
        // Waiting for the catalogue as well as the dialog means both loads have run before
        // counting, so the next assertion catches a second dialog.
        StartHost.waitUntil(() -> StartHost.shows(course.getWindow().getDecorView(), "第一课 你好 Java"), "the catalogue");
        assertEquals(1, contractDialogs(course));
        // The tag "contract_dialog" is the same one contractDialogs counts.
        DialogFragment dialog = (DialogFragment) course.getSupportFragmentManager().findFragmentByTag("contract_dialog");
        assertTrue(StartHost.shows(dialog.requireView(), "请先签署《Java 入门学习协议》"));
        dialog.requireView().findViewById(R.id.tv_confirm).performClick();
        Intent signIntent = next(course, ContractSignActivity.class);
        ContractSignActivity sign = Robolectric.buildActivity(ContractSignActivity.class, signIntent).setup().get();
        // Either the phone row shows or a toast appears, so a failed load ends the wait early
        // instead of timing out.
        StartHost.waitUntil(() -> sign.getBinding().llPhone.getVisibility() == View.VISIBLE || StartHost.toastText() != null,
                "the contract's fields");
        // The toast text is the assertion's message, so if the prefilled phone is wrong the
        // failure shows what the server answered.
        assertEquals(StartHost.toastText(), "13800000001", sign.getBinding().etPhone.getText().toString());
        assertEquals(View.VISIBLE, sign.getBinding().rlHandWrite.getVisibility());
        sign.getBinding().etName.setText("张三");
        sign.getBinding().etId.setText("11010519491231002X");
        // Name and ID alone must not enable submitting; a signature is still required.
        assertTrue(!sign.getBinding().tvSubmit.isEnabled());

        // the hand-written signature: a stroke drawn on the pad
        View signPage = sign.getWindow().getDecorView();
        assertTrue(StartHost.shows(signPage, "身份证号") && StartHost.shows(signPage, "手写签名"));
        StartHost.shownView(signPage, R.id.ll_hand_write).performClick();
        Intent padIntent = next(sign, SignatureActivity.class);
        // visible() attaches and lays out the pad, so it has a size before it is touched.
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, padIntent).setup().visible().get();
        View signature = pad.findViewById(R.id.signature_pad);
        // One stroke that shares a single downTime: it goes down at (10,10), then makes five moves
        // 20 ms apart, each adding (15,8), so i=5 reaches (85,50) at +100 ms, and it comes up at
        // (85,50) at +120 ms.
        long down = SystemClock.uptimeMillis();
        signature.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            signature.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        signature.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 85, 50, 0));
        // Submitting on the pad finishes it with the drawn signature as its result.
        StartHost.shownView(pad.getWindow().getDecorView(), R.id.tv_submit).performClick();
        // Only once the result is handed back does the sign page show the image and enable its own
        // submit.
        giveBack(pad, sign, padIntent);
        assertEquals(View.VISIBLE, sign.getBinding().ivBase64Signature.getVisibility());
        assertTrue(sign.getBinding().tvSubmit.isEnabled());

        StartHost.shownView(signPage, R.id.tv_submit).performClick();
        // The sign page finishes itself when the server accepts the contract.
        StartHost.waitUntil(sign::isFinishing, "the contract signed");
        assertEquals(sign.getString(R.string.signed_successfully), StartHost.toastText());
        // The stored record for userId "1" must carry exactly what was typed.
        JsonObject signed = mBackend.store().first("userContracts", c -> "1".equals(Store.string(c, "userId")));
        assertEquals("张三", Store.string(signed, "truename"));
        assertEquals("11010519491231002X", Store.string(signed, "IDNumber"));
        // A length over 100 shows that a real drawn signature was sent, not an empty value.
        assertTrue(Store.string(signed, "handSignature").length() > 100);
        // Returning the sign result to the course page must clear its contract dialog, which the
        // next line checks by count.
        giveBack(sign, course, signIntent);
        assertEquals(0, contractDialogs(course));

        // Mine → My contracts: listed, its detail and its PDF
        main.findViewById(R.id.nav_tab_mine).performClick();
        // Idle so that MineFragment is added before it is looked up by tag.
        StartHost.idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment").requireView();
        StartHost.shownView(mine, R.id.llMyContract).performClick();
        UserContractActivity contracts = Robolectric.buildActivity(UserContractActivity.class, next(main, UserContractActivity.class)).setup().get();
        View list = contracts.getWindow().getDecorView();
        StartHost.waitUntil(() -> StartHost.shows(list, "Java 入门学习协议"), "my contracts");
        assertTrue(StartHost.shows(list, "关联课程：Java 入门"));
        list.findViewById(R.id.tv_check_detail).performClick();
        Intent detail = next(contracts, WebViewDataActivity.class);
        // The detail page's extras hold the contract body, which must already contain the signer's
        // name and ID number.
        assertTrue(detail.getExtras().toString().contains("甲方：张三，身份证号：11010519491231002X"));
        list.findViewById(R.id.tv_download).performClick();
        // The toast names the file as "<course title>_<contract title>.pdf".
        StartHost.waitUntil(() -> StartHost.toastText() != null && StartHost.toastText().contains("Java 入门_Java 入门学习协议.pdf"),
                "the PDF downloaded");
    }

    /** The activity of this class started next (others the pages started before are passed over). */
    private static Intent next(Activity activity, Class<? extends Activity> screen) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the shadow's queue, so intents for
        // other screens are consumed and skipped until one names this class; if none comes, the
        // wait fails with the screen's simple name.
        StartHost.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()), screen.getSimpleName());
        return started[0];
    }

    /**
     * Counts the fragments tagged "contract_dialog": 0 means no dialog is open, and more than 1
     * means the dialog was added twice.
     */
    private static int contractDialogs(FragmentActivity activity) {
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if ("contract_dialog".equals(fragment.getTag())) {
                shown++;
            }
        }
        return shown;
    }

    /** The finished screen's result handed to the one that started it. */
    private static void giveBack(Activity finished, Activity caller, Intent started) {
        ShadowActivity result = shadowOf(finished);
        // A result is only meaningful once the screen has finished, so this is asserted before it
        // is read.
        assertTrue(finished.isFinishing());
        // The original start intent is passed so that onActivityResult matches the request the
        // caller made.
        shadowOf(caller).receiveResult(started, result.getResultCode(), result.getResultIntent());
        // Idle so the caller's reaction to the result has run before the test asserts on it.
        StartHost.idle();
    }
}
