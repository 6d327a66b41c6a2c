/*
 * Handles a link that opens the app. onCreate reads the intent URI's query parameters. On the
 * current school's domain it opens a course or goods screen; on any other domain it stores the
 * goods id and hands the link's school address to QRSchoolChangeHandler. A course link from a
 * logged-in user first asks the course service about membership, and the answer picks the study
 * screen or the purchase screen. A target screen is started directly when the home activity is in
 * the stack, and otherwise through a TaskStackBuilder. The activity finishes itself when there are
 * no parameters, after each same-domain branch and on any exception.
 */
package com.weldemex.zhixiang.core.ui.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.Member;
import com.weldemex.zhixiang.core.databinding.ActivitySchemeWakeUpBinding;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.searchschool.helper.QRSchoolChangeHandler;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 使用协议跳转的Activity
 */
public class SchemeWakeUpActivity extends BaseActivity<ActivitySchemeWakeUpBinding, IBasePresenter> {

    /**
     * Used only to ask whether the logged-in user is already a member of the linked course.
     */
    private final ICourseService mCourseService;

    private static final String EXTRA_GOODS_ID = "goods_id";
    private static final String EXTRA_SPECS_ID = "specs_id";

    public SchemeWakeUpActivity() {
        mCourseService = new CourseServiceImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar("", true);
        LogUtils.d(TAG, "onCreate: " + getIntent().getData().getScheme());
        try {
            Uri uri = getIntent().getData();
            //  获取 uri 中所有 key
            Set<String> params = uri.getQueryParameterNames();
            if (params == null || params.size() == 0) {
                ToastUtils.showShort("没有任何参数");
                finish();
                return;
            }
            //  组装为map
            Map<String, String> schemeMap = new HashMap<>();
            // getQueryParameter returns the first value for a name, so a repeated parameter keeps
            // only its first value.
            for (String key : params) {
                schemeMap.put(key, uri.getQueryParameter(key));
            }
            //  处理同一域名内跳转
            if (isHostMatch(uri.getHost())) {
                //  若跳转为课程，则进一步判断用户是否已经购买
                if (schemeMap.containsKey("courseId") && UserHelper.isLogin()) {
                    // The id sits in a one-element array because the anonymous subscriber can
                    // capture only effectively final locals. onNext later overwrites it with the
                    // goods id. A non-numeric value throws NumberFormatException, which the catch
                    // below turns into a toast and finish.
                    final int[] courseId = {Integer.parseInt(Objects.requireNonNull(schemeMap.get("courseId")))};
                    mCourseService.getMyCourseMember(courseId[0], WeldemexApp.app.token)
                            .subscribe(new BaseSubscriber<Member>() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The loading dialog covers the membership request and is
                                    // dismissed in onFinish.
                                    showLoadingDialog();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onNext(Member member) {
                                    //  已购买直接进入学习页面
                                    if (member.id != 0) {
                                        // A non-zero member id is treated as an existing
                                        // membership, so the user goes straight to studying.
                                        jumpStudyCourse(courseId[0]);
                                        finish();
                                        return;
                                    }
                                    //  未购买进入购买界面
                                    if (schemeMap.get("goodsId") == null) {
                                        // A non-member with no goodsId in the link gets no screen
                                        // at all; the activity just closes.
                                        finish();
                                        return;
                                    }
                                    // The array slot is reused for the goods id, and the goods
                                    // page opens with spec 0.
                                    courseId[0] = Integer.parseInt(Objects.requireNonNull(schemeMap.get("goodsId")));
                                    int specsId = 0;
                                    jumpGoods(courseId[0], specsId);
                                    finish();
                                }
                            });
                    // finish is left to onNext, so the activity stays up while the request runs.
                    return;
                }
                //  若跳转为商品详情
                if (schemeMap.containsKey("goodsId")) {
                    // A courseId link from a logged-out user falls through to here and is handled
                    // only by its goodsId, if it has one.
                    int goodsId = Integer.parseInt(Objects.requireNonNull(schemeMap.get("goodsId")));
                    int specsId = 0;
                    jumpGoods(goodsId, specsId);
                }
                // A same-domain link finishes whether or not a goods page was opened.
                finish();
                return;
            }
            // Cross-domain links must carry goodsId. Without it, requireNonNull throws, and the
            // catch shows the message and closes.
            int goodsId = Integer.parseInt(Objects.requireNonNull(schemeMap.get("goodsId")));
            //  若为跨域名跳转，则先切换学校域名，后进入商品购买界面
            String schoolHost = uri.getAuthority();
            String schemeSchoolHost = schemeMap.get("protocol");
            String host = uri.getPath();
            if (!StringUtils.isEmpty(host)) {
                schoolHost += uri.getPath() + '/';
            }
            if (!StringUtils.isEmpty(schemeSchoolHost)) {
                schoolHost = schemeSchoolHost + "://" + schoolHost;
            }
            // The goods id is written to MMKV under "jump_goods_id" so it outlives this activity
            // while the school changes.
            MMKV.defaultMMKV().encode("jump_goods_id", goodsId);
            new QRSchoolChangeHandler.Builder(this).build().jumpGoods(schoolHost);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            finish();
        }
    }

    private void switchSchool(String schemeSchoolHost, String schoolHost) {

    }

    /**
     * Opens the course study screen for an existing member.
     */
    private void jumpStudyCourse(int courseId) {
        // 通过判断DefaultPageActivity当前是否在栈中来确定是不是从外部跳转进来
        Intent intent = createStudyIntent(courseId);
        // 如果APP不在运行，直接进入详情就需要填充父栈信息
        if (isLaunched()) {
            startActivity(intent);
        } else {
            // TaskStackBuilder puts the target's declared parent activities under it, so Back
            // leads into the app instead of out of it.
            TaskStackBuilder.create(this)
                    .addParentStack(intent.getComponent())
                    .addNextIntent(intent)
                    .startActivities();
        }
    }

    /**
     * Same launch rule as jumpStudyCourse, but for the goods page.
     */
    private void jumpGoods(int goodsId, int specsId) {
        // 通过判断DefaultPageActivity当前是否在栈中来确定是不是从外部跳转进来
        Intent intent = createGoodsActivityIntent(goodsId, specsId);
        // 如果APP不在运行，直接进入详情就需要填充父栈信息
        if (isLaunched()) {
            startActivity(intent);
        } else {
            TaskStackBuilder.create(this)
                    .addParentStack(intent.getComponent())
                    .addNextIntent(intent)
                    .startActivities();
        }
    }

    /**
     * This is an exact, null-tolerant string match against the domain derived from the app's
     * current host. The caller passes uri.getHost(), which carries no port.
     */
    public boolean isHostMatch(String host) {
        return StringUtils.equals(WeldemexApp.app.domain, host);
    }

    private Intent createStudyIntent(int courseId) {
        Intent intent = new Intent(this, CourseStudyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set on the target screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    private Intent createGoodsActivityIntent(int goodsId, int specsId) {
        Intent intent = new Intent(this, GoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_SPECS_ID, specsId);
        // The goods page is always opened with first_join set to false.
        intent.putExtra("first_join", false);
        return intent;
    }

    /**
     * 判断主页是否已经打开
     */
    private boolean isLaunched() {
        // The home activity being in the stack is taken to mean the app was already running before
        // the link arrived.
        boolean launched = ActivityUtils.isActivityExistsInStack(DefaultPageActivity.class);
        LogUtils.d(TAG, "isLaunched: " + launched);
        return launched;
    }
}
