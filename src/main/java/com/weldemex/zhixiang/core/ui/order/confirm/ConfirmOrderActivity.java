/*
 * Shows an order's price, coupon and payment choices, and sends the user's payment to a presenter.
 * Static launch methods pack a target type and id, a purpose (create a new order or pay an
 * existing one) and an activity type into the Intent. initIntentData reads those extras into
 * fields, and createPresenter reads the fields to pick a presenter, so it depends on
 * initIntentData having run first. After loadData, the presenter calls back showPriceInfo,
 * showPaymentInfo, showOrderInfo and showItemBank, and mOrderInfo holds the latest order data. The
 * selected payment method is kept only as the selected state of the views in the two payment
 * groups, and onConfirmAndPay reads that state to choose Alipay, WeChat or a coin payment with a
 * password.
 */
package com.weldemex.zhixiang.core.ui.order.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.setting.PaymentSetting;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.databinding.ActivityConfirmOrderBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.webview.AgentWebActivity;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.order.alipay.AlipayActivity;
import com.weldemex.zhixiang.core.ui.order.dialog.coupons.CouponsDialog;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.course.CourseProjectActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.ItemBankBindListDialog;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;
import com.weldemex.zhixiang.core.ui.user.infocollect.helper.UserInfoCollectHelper;
import com.weldemex.zhixiang.core.ui.user.pay.PayPasswordActivity;
import com.weldemex.zhixiang.core.ui.vip.helper.VIPUtils;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.UserTermDialog;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.H5RouterHelper;
import com.weldemex.zhixiang.core.util.InputUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the coupon dialog's callback target (setPriceView) and as the
 * click listener for the three payment-method views handled in onClick.
 */
public class ConfirmOrderActivity extends BaseActivity<ActivityConfirmOrderBinding, ConfirmOrderContract.Presenter>
        implements View.OnClickListener, ConfirmOrderContract.View, CouponsDialog.ModifyView {
    /**
     * Intent extra keys shared by the launch methods and initIntentData. COURSE, VIP, CLASSROOM
     * and ITEM_BANK_EXERCISE also serve as activity-type values that createPresenter switches on.
     */
    private static final String COURSE = "course";
    private static final String ACTIVITY_PURPOSE = "activity_purpose";
    private static final String SELL_MODE = "SellMode";
    private static final String VIP_LEVEL = "vip_level";
    private static final String VIP_ORDER_NUM = "vip_order_num";
    private static final String VIP_ORDER_UNIT = "vip_order_unit";
    private static final String ORDER_SN = "order_sn";
    private static final String PRICE = "price";
    private static final String VIP = "vip";
    private static final String ACTIVITY_TYPE_GOODS_SPECS = "goods_specs";
    private static final String USER_INFO_COLLECT_EVENT = "userInfoCollectEvent";
    private static final String ACTIVITY_TYPE = "activity_type";
    private static final String BUY_TYPE = "buy_type";
    private static final String CLASSROOM = "classroom";
    private static final String ITEM_BANK_EXERCISE = "item_bank_exercise";
    private static final String TARGET_ID = "target_id";
    private static final String TARGET_TYPE = "target_type";

    /**
     * Purpose value for building a new order from a target. initIntentData also falls back to it
     * when the Intent carries no purpose extra.
     */
    private static final int CREATE = 0;

    /**
     * Purpose value for paying an order that already exists, identified by mOrderSn. Only
     * launchExistOrder sets it.
     */
    private static final int PAID = 1;

    // 1 => 全额抵扣
    private static final int FULL_COIN_PAYABLE = 1;

    private String mTargetType;
    private int mTargetId;
    private int mPurpose;
    private int mNum;
    private String mUnit;
    /**
     * Index of the chosen coupon in mOrderInfo.availableCoupons, or -1 when none is chosen. It is
     * passed to createOrderAndPay.
     */
    private int mCouponPosition = -1;
    /**
     * Replaced on each showPriceInfo call. Click handlers, the password dialog and the pay
     * callbacks dereference it, so they assume price info has already arrived.
     */
    private OrderInfo mOrderInfo;
    private String mOrderSn;
    /**
     * Built lazily, once, in showPasswordDialog. etPassword, tvPasswordError and the two buttons
     * below come from its layout, so they stay null until the first coin payment attempt.
     */
    private Dialog mPasswordDialog;
    private EditText etPassword;
    private TextView tvPasswordError;
    private TextView tvPaymentConfirm;
    private TextView tvPaymentCancel;
    private int mCourseId;
    private VipLevel mVipLevel;
    private VipLevel.SellMode mSellMode;
    private int mClassroomId;
    /**
     * Order amount for the PAID flow only. It is handed to the presenter in createPresenter.
     */
    private double mPrice;
    private OrderInfo.Coupon mSelectedCoupon;
    private LoadDialog mProcessDialog;
    private CouponsDialog mCouponsDialog;
    private String mActivityType;
    /**
     * Coin payment button, inflated on the first showPaymentInfo call. Its null state is how that
     * method detects its first pass.
     */
    TextView tvVirtualCoin;
    /**
     * Set by the info-collection dialog's result listener and read by canPostOrder.
     */
    private boolean isPassUserInfoCollectCheck;

    private UserInfoCollectEventRes mUserInfoCollectEvent;
    private ISchoolService mSiteService = new SchoolServiceImpl();
    /**
     * Course title from showOrderInfo. showPriceInfo compares the order title against it.
     */
    private String mTitle = "";
    /**
     * Only the sell-mode VIP launcher sets it. It is forwarded to the VIP presenter and to
     * createOrderAndPay.
     */
    private String mBuyType;

    /**
     * The classroom id goes in twice: "Classroom_id" feeds mClassroomId for the classroom
     * presenter, and TARGET_ID feeds mTargetId.
     */
    public static void launchClassroomOrder(Context mContext, int classroomId) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra("Classroom_id", classroomId);
        intent.putExtra(TARGET_TYPE, "classroom");
        intent.putExtra(TARGET_ID, classroomId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, CLASSROOM);
        mContext.startActivity(intent);
    }

    /**
     * createPresenter passes the "courseId" extra, read into mCourseId, to the course presenter.
     */
    public static void launchCourseOrder(Context mContext, int courseSetId, int courseId) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra("course_set_id", courseSetId);
        intent.putExtra("courseId", courseId);
        intent.putExtra(TARGET_TYPE, COURSE);
        intent.putExtra(TARGET_ID, courseId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, COURSE);
        mContext.startActivity(intent);
    }

    /**
     * Only the target id and type are sent; the item-bank presenter receives both.
     */
    public static void launchItemBankExerciseOrder(Context mContext, int itemBankExerciseId) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, ITEM_BANK_EXERCISE);
        intent.putExtra(TARGET_ID, itemBankExerciseId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, ITEM_BANK_EXERCISE);
        mContext.startActivity(intent);
    }

    /**
     * "goods_specs" matches no named case in createPresenter, so it reaches the default branch and
     * the goods-specs presenter. The serialized info-collection event drives the form row and the
     * canPostOrder gate.
     */
    public static void launchGoodsSpecsOrder(Context mContext, int targetId, UserInfoCollectEventRes userInfoCollectEvent) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, "goodsSpecs");
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, ACTIVITY_TYPE_GOODS_SPECS);
        intent.putExtra(USER_INFO_COLLECT_EVENT, userInfoCollectEvent);
        mContext.startActivity(intent);
    }

    /**
     * No purpose extra is set, so the purpose falls back to CREATE. Order count is then 0 and unit
     * and sell mode are null when the VIP presenter is built.
     */
    public static void launchVIPUpgradeOrder(Context mContext, VipLevel vipLevel) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, VIP);
        intent.putExtra(TARGET_ID, vipLevel.getId());
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(ACTIVITY_TYPE, VIP);
        mContext.startActivity(intent);
    }

    public static void launchVIPOrder(Context mContext, VipLevel vipLevel, int orderNum, String unit) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, VIP);
        intent.putExtra(TARGET_ID, vipLevel.getId());
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(VIP_ORDER_NUM, orderNum);
        intent.putExtra(VIP_ORDER_UNIT, unit);
        intent.putExtra(ACTIVITY_TYPE, VIP);
        mContext.startActivity(intent);
    }

    /**
     * No TARGET_ID is set here, so mTargetId stays 0. The VIP presenter takes its id from the
     * serialized VipLevel instead.
     */
    public static void launchVIPOrder(Context mContext, VipLevel vipLevel, VipLevel.SellMode sellMode, String buyType) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, VIP);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(SELL_MODE, sellMode);
        intent.putExtra(ACTIVITY_TYPE, VIP);
        intent.putExtra(BUY_TYPE, buyType);
        mContext.startActivity(intent);
    }

    /**
     * No activity type is sent, so mActivityType is null. The PAID branch of createPresenter never
     * reads it.
     */
    public static void launchExistOrder(Context mContext, String targetType, int targetId, String orderSn, double price) {
        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, targetType);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(ORDER_SN, orderSn);
        intent.putExtra(PRICE, price);
        intent.putExtra(ACTIVITY_PURPOSE, PAID);
        mContext.startActivity(intent);
    }

    /**
     * Missing extras leave ints at 0, mPrice at 0.0 and strings and serialized objects at null;
     * only the purpose falls back to CREATE.
     */
    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mCourseId = intent.getIntExtra("courseId", 0);
        mClassroomId = intent.getIntExtra("Classroom_id", 0);
        mTargetId = intent.getIntExtra(TARGET_ID, 0);
        mTargetType = intent.getStringExtra(TARGET_TYPE);
        mOrderSn = intent.getStringExtra(ORDER_SN);
        mPrice = intent.getDoubleExtra(PRICE, 0);
        mPurpose = intent.getIntExtra(ACTIVITY_PURPOSE, CREATE);
        mActivityType = intent.getStringExtra(ACTIVITY_TYPE);
        mBuyType = intent.getStringExtra(BUY_TYPE);
        mUserInfoCollectEvent = (UserInfoCollectEventRes) IntentUtilsEx.getSerializableExtra(intent, USER_INFO_COLLECT_EVENT);
        mVipLevel = (VipLevel) IntentUtilsEx.getSerializableExtra(intent, VIP_LEVEL);
        mSellMode = (VipLevel.SellMode) IntentUtilsEx.getSerializableExtra(intent, SELL_MODE);
        mNum = intent.getIntExtra(VIP_ORDER_NUM, 0);
        mUnit = intent.getStringExtra(VIP_ORDER_UNIT);
    }

    /**
     * For CREATE the switch needs a non-null mActivityType, because switching on a null String
     * throws NullPointerException. Null is returned when the purpose is neither CREATE nor PAID.
     */
    @Override
    protected ConfirmOrderContract.Presenter createPresenter() {
        if (mPurpose == CREATE) {
            switch (mActivityType) {
                case COURSE:
                    return new ConfirmCourseOrderPresenter(this, mCourseId);
                case VIP:
                    // The VIP icon is loaded here because mVipLevel is already known from the
                    // Intent, and this branch needs it to be non-null.
                    GlideApp.with(this)
                            .load(mVipLevel.getIcon())
                            .circleCrop()
                            .apply(Constants.IMAGE_VIP_OPTION)
                            .into(getBinding().ivVipIcon);
                    return new ConfirmVIPOrderPresenter(this, mVipLevel.getId(), mNum, mUnit, mSellMode, mBuyType);
                case CLASSROOM:
                    return new ConfirmClassOrderPresenter(this, mClassroomId);
                case ITEM_BANK_EXERCISE:
                    return new ConfirmItemBankExerciseOrderPresenter(this, mTargetId, mTargetType);
                default:
                    return new ConfirmGoodsSpecsOrderPresenter(this, mTargetId, mTargetType);
            }
        } else if (mPurpose == PAID) {
            // Every existing-order payment uses the course presenter with the generic target id,
            // type and price, whatever the target type is.
            return new ConfirmCourseOrderPresenter(this, mTargetId, mTargetType, mPrice);
        }
        return null;
    }

    /**
     * Binds the info-collection, coupon and pay clicks to method references. The payment-method
     * views get their listener later, in showPaymentInfo.
     */
    @Override
    protected void initView() {
        initToolBar(getString(R.string.confirm_order));
        setUserInfoCollectView(mUserInfoCollectEvent);
        getBinding().rlInfoCollect.setOnClickListener(this::onRlInfoCollectClick);
        getBinding().rlCoupon.setOnClickListener(this::onShowCouponClick);
        getBinding().tvPay.setOnClickListener(this::onConfirmAndPay);

        initProtocol();
    }

    /**
     * Below the version that CompatibleUtils checks against 27, the agreement row is hidden. That
     * also lets onConfirmAndPay skip the checkbox requirement.
     */
    private void initProtocol() {
        if (!CompatibleUtils.isSupportVersion(27)) {
            getBinding().llProtocol.setVisibility(View.GONE);
            return;
        }
        getBinding().llProtocol.setVisibility(View.VISIBLE);
        String statementLabel = getString(R.string.buy_service_statement);
        String protocolLabel = getString(R.string.buy_service_protocol);
        ClickableSpan statementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                AgentWebActivity.toActivity(getContext(), H5RouterHelper.getESStatementUrl(), statementLabel);
            }
        };
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.status_warning));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                AgentWebActivity.toActivity(getContext(), H5RouterHelper.getUserBuyProtocolUrl(), protocolLabel);
            }
        };

        // The sentence is the service prefix plus the protocol label in 《》. Only when the package
        // name equals the listed value are the "and" word and the statement label added.
        StringBuilder builder = new StringBuilder(getString(R.string.check_order_service));
        if (CompatibleUtils.isSupportVersion(27)) {
            builder.append("《").append(protocolLabel).append("》");
        }
        if (StringUtils.equals(AppUtils.getAppPackageName(), "com.weldemex.kuozhi")) {
            builder.append(getString(R.string.label_and));
            builder.append("《").append(statementLabel).append("》");
        }
        String s = builder.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);

        // Spans are placed at the first occurrence of each label. indexOf returns -1 for a label
        // that was not appended, so the begin > 0 test skips it; a real match always follows the
        // prefix.
        int begin = s.indexOf(statementLabel);
        int end = begin + statementLabel.length();
        if (begin > 0) {
            spannableStringBuilder.setSpan(statementSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        begin = s.indexOf(protocolLabel);
        end = begin + protocolLabel.length();
        if (begin > 0) {
            spannableStringBuilder.setSpan(protocolSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what delivers touches to the ClickableSpans; a highlight colour of
        // 0 suppresses the tint on press.
        getBinding().tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().tvProtocol.setHighlightColor(0);
        getBinding().tvProtocol.setText(spannableStringBuilder);

        // The presenter decides whether the buy-protocol terms dialog opens on its own. mPresenter
        // must already exist when initView runs.
        if (mPresenter.isOpenUserTerms()) {
            UserTermDialog
                    .newInstance(H5RouterHelper.getUserBuyProtocolUrl())
                    .show(getSupportFragmentManager(), "dialog");

        }
    }

    /**
     * Starts the presenter's loading. Its results come back through the show* callbacks below.
     */
    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    /**
     * Stores the order and switches between the VIP panel and the course/classroom panel by the
     * order's target type. Both panels show the price with its unit.
     */
    @Override
    public void showPriceInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;

        if (StringUtils.equals(VIP, orderInfo.targetType)) {
            getBinding().rlVipPanel.setVisibility(View.VISIBLE);
            getBinding().rlCourseOrClassPanel.setVisibility(View.GONE);
            setVipTitle(mOrderInfo);
            getBinding().tvVipPrice.setText(mOrderInfo.getPriceWithUnit());
        } else {
            getBinding().rlVipPanel.setVisibility(View.GONE);
            getBinding().rlCourseOrClassPanel.setVisibility(View.VISIBLE);
        }
        getBinding().tvCourseTitle.setText(mOrderInfo.title);
        getBinding().tvPrice.setText(mOrderInfo.getPriceWithUnit());

        // Coupons are pre-applied only when creating an order. The first coupon is selected, index
        // 0 is recorded for the order request, and OrderInfo.check applies it to the totals.
        if (orderInfo.availableCoupons != null
                && orderInfo.availableCoupons.size() != 0
                && mPurpose == CREATE) {
            getBinding().rlCoupon.setVisibility(View.VISIBLE);
            mSelectedCoupon = orderInfo.availableCoupons.get(0);
            mCouponPosition = 0;
            mSelectedCoupon.isSelector = true;
            showCouponPrice(mSelectedCoupon);
            mOrderInfo.check(mSelectedCoupon);
        } else {
            getBinding().rlCoupon.setVisibility(View.GONE);
            mOrderInfo.check(null);

            getBinding().rlCoupon.setVisibility(View.VISIBLE);
            getBinding().tvCouponValue.setTextColor(this.getResources().getColor(R.color.grey_alpha));
            getBinding().tvCouponValue.setText(getString(R.string.no_coupons_available));
        }

        // The "from course" caption and its divider are hidden for classrooms, and also when the
        // order title already contains the course title received in showOrderInfo.
        if (StringUtils.equals("classroom", mActivityType) || orderInfo.title.contains(mTitle)) {
            getBinding().tvFromCourse.setVisibility(View.GONE);
            getBinding().tvBelongText.setVisibility(View.GONE);
            getBinding().fromLine.setVisibility(View.GONE);
        }

        // Paying an existing order hides both product panels and the coupon row, overriding the
        // visibility set above.
        if (1 == mPurpose) {
            getBinding().rlVipPanel.setVisibility(View.GONE);
            getBinding().rlCourseOrClassPanel.setVisibility(View.GONE);
            getBinding().rlCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * On the first pass, the site's saved payment setting decides which third-party icons appear;
     * with no setting, only Alipay is offered. Later passes skip the layout work and only refresh
     * selection and coin state.
     */
    @Override
    public void showPaymentInfo(OrderInfo orderInfo) {
        boolean firstPass = tvVirtualCoin == null;
        if (firstPass) {
            PaymentSetting setting = mSiteService.getPaymentSettingSp();
            if (setting == null || setting.isNull()) {
                getBinding().ivAlipay.setVisibility(View.VISIBLE);
                getBinding().ivWxPay.setVisibility(View.GONE);
            } else {
                getBinding().ivAlipay.setVisibility(setting.getAlipayEnabled() ? View.VISIBLE : View.GONE);
                getBinding().ivWxPay.setVisibility(setting.getWxpayEnabled() ? View.VISIBLE : View.GONE);
            }

            // When both third-party icons show, the coin button goes into the second row
            // rgPayWay1. Otherwise it joins the first row rgPayWay.
            if (getBinding().ivAlipay.getVisibility() == View.VISIBLE
                    && getBinding().ivWxPay.getVisibility() == View.VISIBLE) {
                getBinding().rgPayWay1.setVisibility(View.VISIBLE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_virtual_coin, getBinding().rgPayWay1, false);
                getBinding().rgPayWay1.addView(tvVirtualCoin);
            } else if (getBinding().ivAlipay.getVisibility() != View.VISIBLE
                    && getBinding().ivWxPay.getVisibility() != View.VISIBLE) {
                getBinding().rgPayWay1.setVisibility(View.GONE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_virtual_coin, getBinding().rgPayWay, false);
                getBinding().rgPayWay.addView(tvVirtualCoin);
            } else {
                getBinding().rgPayWay1.setVisibility(View.GONE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_virtual_coin, getBinding().rgPayWay, false);
                getBinding().rgPayWay.addView(tvVirtualCoin);
            }
            getBinding().ivWxPay.setOnClickListener(this);
            getBinding().ivAlipay.setOnClickListener(this);
            tvVirtualCoin.setOnClickListener(this);
        }

        // Clicking the first visible item in rgPayWay runs onClick, which selects it and sets up
        // the pay button and total. With both icons shown, that item is a third-party icon, since
        // the coin button sits in the other row.
        if (firstPass) {
            for (int i = 0; i < getBinding().rgPayWay.getChildCount(); i++) {
                View item = getBinding().rgPayWay.getChildAt(i);
                if (item.getVisibility() == View.VISIBLE) {
                    item.performClick();
                    break;
                }
            }
        } else {
            // On later passes, the item that was already selected in either group is clicked
            // again, so the button state and total are recomputed from the new orderInfo.
            for (int i = 0; i < getBinding().rgPayWay.getChildCount(); i++) {
                View item = getBinding().rgPayWay.getChildAt(i);
                if (item.isSelected()) {
                    item.performClick();
                    break;
                }
            }
            for (int i = 0; i < getBinding().rgPayWay1.getChildCount(); i++) {
                View item = getBinding().rgPayWay1.getChildAt(i);
                if (item.isSelected()) {
                    item.performClick();
                    break;
                }
            }
        }


        // Coin payment appears only when the order allows full coin payment. coinName must be
        // non-null: an empty name falls back to the default label, and the balance prints as "0"
        // when it is exactly 0, otherwise with two decimals (12.5 shows "12.50").
        if (FULL_COIN_PAYABLE == mOrderInfo.fullCoinPayable) {
            tvVirtualCoin.setVisibility(View.VISIBLE);
            getBinding().availableLayout.setVisibility(View.VISIBLE);
            tvVirtualCoin.setText(mOrderInfo.coinName.length() != 0 ? mOrderInfo.coinName : getString(R.string.virtual_coin_pay));
            getBinding().tvAvailableMoneyTitle.setText(String.format(getString(R.string.available_balance),
                    mOrderInfo.coinName.length() != 0 ? mOrderInfo.coinName : getString(R.string.virtual_coin)));
            if (mOrderInfo.account.cash == 0.0f) {
                getBinding().tvAvailableBalance.setText("0");
            } else {
                getBinding().tvAvailableBalance.setText(String.format("%.2f", mOrderInfo.account.cash));
            }
        } else {
            // Hides the coin button and its second row when full coin payment is not allowed.
            getBinding().rgPayWay1.setVisibility(View.GONE);
            tvVirtualCoin.setVisibility(View.GONE);
        }

    }

    /**
     * A null event leaves the info-collection row as the layout defines it. Otherwise the row
     * shows the form title only when collection is requested.
     */
    @Override
    public void setUserInfoCollectView(UserInfoCollectEventRes event) {
        if (event == null) {
            return;
        }
        if (event.isCollectUserInfo()) {
            getBinding().rlInfoCollect.setVisibility(View.VISIBLE);
            getBinding().tvFormTitle.setText(event.getFormTitle());
        } else {
            getBinding().rlInfoCollect.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null coupon shows text that the coupon formats against the current order; null shows
     * the "no coupon" label.
     */
    private void showCouponPrice(OrderInfo.Coupon coupon) {
        getBinding().tvCouponValue.setTextColor(this.getResources().getColor(R.color.secondary_color));
        if (coupon != null) {
            getBinding().tvCouponValue.setText(coupon.toString(mOrderInfo));
        } else {
            getBinding().tvCouponValue.setText(String.format(getString(R.string.no_coupon)));
        }
    }

    /**
     * The cover goes into the VIP icon or the course image according to the launch target type.
     * The title is kept for showPriceInfo's caption check.
     */
    @Override
    public void showOrderInfo(String courseSetCover, String title) {
        mTitle = title;
        if (StringUtils.equals(VIP, mTargetType)) {
            GlideApp.with(this).load(courseSetCover).apply(Constants.IMAGE_COURSE_OPTION).into(getBinding().ivVipIcon);
        } else {
            GlideApp.with(this).load(courseSetCover).apply(Constants.IMAGE_COURSE_OPTION).into(getBinding().ivCourseImage);
        }
        getBinding().tvFromCourse.setText(title);
    }

    /**
     * Posts a sticky event of type 17 with the order SN, so a subscriber that registers after this
     * call still receives it.
     */
    @Override
    public void updateOrderList(String orderSn) {
        MessageEvent<String> event = new MessageEvent<>(orderSn, 17);
        EventBus.getDefault().postSticky(event);
    }

    /**
     * For a new order, opens the purchased content screen chosen by target type; goodsId and
     * specsId must be numeric strings, or parseInt throws. The classroom path first finishes any
     * open ClassroomActivity so only the relaunched one remains. This screen finishes on every
     * path.
     */
    @Override
    public void onPayFinish() {
        if (mPasswordDialog != null) {
            mPasswordDialog.dismiss();
        }
        if (mPurpose == CREATE && StringUtils.equals("goodsSpecs", mOrderInfo.targetType)) {
            GoodsActivity.launch(ConfirmOrderActivity.this, Integer.parseInt(mOrderInfo.goodsId), Integer.parseInt(mOrderInfo.specsId), true);
        } else if (mPurpose == CREATE && StringUtils.equals(mOrderInfo.targetType, "classroom")) {
            ActivityUtils.finishActivity(ClassroomActivity.class);
            ClassroomActivity.launch(ConfirmOrderActivity.this, mOrderInfo.targetId);
        } else if (mPurpose == CREATE && StringUtils.equals(mOrderInfo.targetType, "course")) {
            CourseProjectActivity.launch(ConfirmOrderActivity.this, mOrderInfo.targetId, 0);
        } else if (mPurpose == CREATE && StringUtils.equals(mOrderInfo.targetType, ITEM_BANK_EXERCISE)) {
            ItemBankExerciseStudyActivity.launch(this, mOrderInfo.targetId);
        }

        finish();
    }

    @Override
    public void showWxPayNotSupportToast() {
        ToastUtils.showShort(getString(R.string.wxpay_not_support));
    }

    /**
     * Alipay opens the payment page with the form HTML without waiting for a result.
     */
    @Override
    public void onAlipay(String formHtml, String orderSn) {
        AlipayActivity.launch(this, formHtml, mOrderInfo.targetId, mOrderInfo.targetType, orderSn,
                "alipay", mOrderInfo.goodsId, mOrderInfo.specsId);
    }

    /**
     * WeChat is launched for a result, so its outcome comes back through onActivityResult. The
     * password dialog is closed if it exists.
     */
    @Override
    public void onWxPay(String formHtml, String orderSn) {
        AlipayActivity.launchForResult(this, formHtml, orderSn, "wechat",
                mOrderInfo.goodsId, mOrderInfo.specsId);
        if (mPasswordDialog != null) {
            mPasswordDialog.dismiss();
        }
    }

    public void onShowCouponClick(View view) {
        showCouponDialog();
    }

    /**
     * Does nothing without an event. Otherwise the helper shows the form and records whether it
     * passed, which unlocks canPostOrder.
     */
    public void onRlInfoCollectClick(View view) {
        if (mUserInfoCollectEvent == null) {
            return;
        }
        new UserInfoCollectHelper.Builder(this)
                .build()
                .setResultListener(isPass -> isPassUserInfoCollectCheck = isPass)
                .showDialogWithTitle(mUserInfoCollectEvent);
    }

    /**
     * Ordering is allowed when there is no event, when collection is off, when skipping is
     * permitted, or when the form has passed.
     */
    private boolean canPostOrder() {
        return mUserInfoCollectEvent == null || !mUserInfoCollectEvent.isCollectUserInfo() || mUserInfoCollectEvent.isAllowSkip() || isPassUserInfoCollectCheck;
    }

    /**
     * The checks run in order: agreement checkbox, then info collection, then payment method. The
     * first failing check shows a toast and stops.
     */
    public void onConfirmAndPay(View view) {
        if (getBinding().llProtocol.getVisibility() == View.VISIBLE && !getBinding().cbProtocol.isChecked()) {
            String content = getBinding().tvProtocol.getText().toString();
            // The notice adds each agreement label that appears in the displayed text, wrapped in
            // 《》. The protocol label is preceded by the "and" word.
            StringBuilder builder = new StringBuilder(getString(R.string.order_protocol_notice));
            if (content.contains(getString(R.string.buy_service_statement))) {
                builder.append("《").append(getString(R.string.buy_service_statement)).append("》");
            }
            if (content.contains(getString(R.string.buy_service_protocol))) {
                builder.append(getString(R.string.label_and));
                builder.append("《").append(getString(R.string.buy_service_protocol)).append("》");
            }
            builder.append(getString(R.string.order_protocol_notice2));
            showToast(builder.toString());
            return;
        }
        if (!canPostOrder()) {
            showToast(getString(R.string.label_order_apply_info_hint));
            return;
        }
        // New orders use the channel names "alipay" and "wechat", plus the coupon index and buy
        // type; -1 stands in as the coin amount. Existing orders are paid by order SN through the
        // gateway names "Alipay_LegacyWap" and "WechatPay_MWeb".
        if (getBinding().ivAlipay.isSelected()) {
            showLoading();
            if (mPurpose == CREATE) {
                mPresenter.createOrderAndPay("alipay", null, -1, mCouponPosition, mBuyType);
            } else if (mPurpose == PAID) {
                mPresenter.payOrderByRMB("Alipay_LegacyWap", mOrderSn);
            }
        } else if (getBinding().ivWxPay.isSelected()) {
            // The WeChat app must be installed before the loading dialog appears and the request
            // is sent.
            if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                ToastUtils.showShort(R.string.label_app_not_installed);
                return;
            }
            showLoading();
            if (mPurpose == CREATE) {
                mPresenter.createOrderAndPay("wechat", null, -1, mCouponPosition, mBuyType);
            } else if (mPurpose == PAID) {
                mPresenter.payOrderByRMB("WechatPay_MWeb", mOrderSn);
            }
        } else {
            // When neither third-party icon is selected, the coin path with a password is taken.
            // That includes the case where nothing is selected.
            showPasswordDialog();
        }
    }

    /**
     * Only the Alipay, WeChat and coin view ids are handled. The two third-party icons share the
     * same selection and RMB total handling.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_alipay) {
            selectPayment(v);
            clickThirdPartyPay();
        } else if (id == R.id.iv_wx_pay) {
            selectPayment(v);
            clickThirdPartyPay();
        } else if (id == R.id.tv_virtual_coin) {
            selectPayment(v);
            clickVirtual();
        }
    }

    /**
     * Clearing both rows before selecting v keeps exactly one payment view selected across the two
     * groups. onConfirmAndPay, setPriceView and showPaymentInfo all rely on that state.
     */
    private void selectPayment(View v) {
        for (int i = 0; i < getBinding().rgPayWay.getChildCount(); i++) {
            View item = getBinding().rgPayWay.getChildAt(i);
            item.setSelected(false);
        }
        for (int i = 0; i < getBinding().rgPayWay1.getChildCount(); i++) {
            View item = getBinding().rgPayWay1.getChildAt(i);
            item.setSelected(false);
        }
        v.setSelected(true);
    }

    /**
     * Enables the pay button and shows the RMB total of the current order, which includes any
     * coupon applied through check.
     */
    private void clickThirdPartyPay() {
        getBinding().tvPay.setEnabled(true);
        getBinding().tvPay.setText(R.string.go_pay);
        getBinding().tvPay.setBackgroundResource(R.drawable.round_green_bg);
        getBinding().tvTotalPrice.setText(mOrderInfo.getSumPriceByTypeWithUnit("RMB"));
    }

    /**
     * With full coin payment, a coin total above the cash balance disables the pay button. For
     * example, a total of 30 against a balance of 20 shows "insufficient balance". The coin total
     * is shown only when full coin payment is allowed.
     */
    private void clickVirtual() {
        if ((FULL_COIN_PAYABLE == mOrderInfo.fullCoinPayable)
                && (mOrderInfo.getSumPriceByType("Coin") > mOrderInfo.account.cash)) {
            getBinding().tvPay.setBackgroundResource(R.drawable.round_grey_bg);
            getBinding().tvPay.setText(R.string.insufficient_balance);
            getBinding().tvPay.setEnabled(false);
        } else {
            getBinding().tvPay.setBackgroundResource(R.drawable.round_green_bg);
            getBinding().tvPay.setText(R.string.go_pay);
            getBinding().tvPay.setEnabled(true);
        }

        if (FULL_COIN_PAYABLE == mOrderInfo.fullCoinPayable) {
            getBinding().tvTotalPrice.setText(mOrderInfo.getSumPriceByTypeWithUnit("Coin"));
        }
    }

    /**
     * A result code of 2 asks the user to confirm the payment. Confirming runs onPayFinish;
     * cancelling leaves this screen open so payment can be tried again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == resultCode) {
            ESAlertDialog.newInstance(null,
                    getString(R.string.confirm_payment_finish),
                    getString(R.string.pay_finished),
                    getString(R.string.pay_error_and_repay))
                    .setConfirmListener(dialog -> onPayFinish())
                    .setCancelListener(dialog -> dialog.dismiss())
                    .show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    /**
     * If the stored user's havePayPassword is -1, the user is offered the pay-password settings
     * screen instead of the dialog.
     */
    private void showPasswordDialog() {
        User user = ApiTokenUtils.getUserInfo();
        if (user != null && user.havePayPassword == -1) {
            ESAlertDialog.newInstance("",
                    getString(R.string.label_un_set_pay_password),
                    getResources().getString(R.string.go_setting),
                    getResources().getString(R.string.cancel))
                    .setConfirmListener(dialog -> {
                        PayPasswordActivity.launch(this);
                        dialog.dismiss();
                    }).setCancelListener(dialog -> dialog.dismiss())
                    .show(getSupportFragmentManager(), "pay");
            return;
        }
        if (mPasswordDialog == null) {
            mPasswordDialog = new Dialog(this, R.style.dialog_custom);
            mPasswordDialog.setContentView(R.layout.dialog_input_pay_pw);
            mPasswordDialog.setCanceledOnTouchOutside(true);

            Window window = mPasswordDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog spans the screen width minus 15dp on each side. For example, 1080px
                // wide with 15dp equal to 45px gives 990px.
                lp.width = this.getResources().getDisplayMetrics().widthPixels - ((int) ConvertUtils.dp2px(15f)) * 2;
                window.setAttributes(lp);
                window.setGravity(Gravity.CENTER);
            }

            etPassword = mPasswordDialog.findViewById(R.id.et_input_pw);
            tvPasswordError = mPasswordDialog.findViewById(R.id.tv_payment_error);
            tvPaymentConfirm = mPasswordDialog.findViewById(R.id.tv_confirm);
            tvPaymentCancel = mPasswordDialog.findViewById(R.id.tv_cancel);
            etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The confirm button is enabled only while the field holds text.
                    // afterTextChanged also hides a shown error once the user types again.
                    if (s.length() == 0) {
                        tvPaymentConfirm.setBackgroundResource(R.drawable.payment_confirm_disable_bg);
                        tvPaymentConfirm.setEnabled(false);
                    } else {
                        tvPaymentConfirm.setBackgroundResource(R.drawable.payment_confirm_enable_bg);
                        tvPaymentConfirm.setEnabled(true);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        tvPasswordError.setVisibility(View.GONE);
                    }
                }
            });

            tvPaymentConfirm.setOnClickListener(v -> {
                String password = etPassword.getText().toString().trim();
                // The order's own hasPayPassword flag must be 1, and the trimmed password must be
                // at least 5 characters, so "1234" is rejected before any request.
                if (1 != mOrderInfo.hasPayPassword) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.unset_pw_hint);
                    return;
                }
                if (password.length() < 5) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.pw_long_wrong_hint);
                    return;
                }

                if (mPurpose == CREATE) {
                    // A new order sends the coin total, clamped to 0 when it is not positive, plus
                    // the coupon index and buy type. An existing order sends the coin total as a
                    // string with its order SN.
                    mPresenter.createOrderAndPay("coin",
                            etPassword.getText().toString().trim(),
                            mOrderInfo.getSumPriceByType("Coin") > 0 ? mOrderInfo.getSumPriceByType("Coin") : 0,
                            mCouponPosition,
                            mBuyType);
                } else if (mPurpose == PAID) {
                    mPresenter.payOrderByCoin(mOrderSn, mOrderInfo.getSumPriceByType("Coin") + "",
                            etPassword.getText().toString().trim());
                }
            });

            tvPaymentCancel.setOnClickListener(v -> mPasswordDialog.dismiss());
        }

        // Clearing the field on every show fires onTextChanged with empty text, so the confirm
        // button starts out disabled.
        InputUtils.showKeyBoard(etPassword, this);
        mPasswordDialog.show();
        etPassword.setText("");
    }

    /**
     * Returns without action when there are no coupons. One dialog instance is reused and
     * refreshed with the current list and order each time.
     */
    private void showCouponDialog() {
        if (mOrderInfo.availableCoupons == null || mOrderInfo.availableCoupons.size() == 0) {
            return;
        }
        if (mCouponsDialog == null) {
            mCouponsDialog = new CouponsDialog();
        }
        mCouponsDialog.setData(mOrderInfo.availableCoupons, mOrderInfo);
        mCouponsDialog.show(getSupportFragmentManager(), "CouponsDialog");
    }

    /**
     * Uses the password dialog's error view, so it assumes showPasswordDialog has already built
     * the dialog.
     */
    @Override
    public void showPasswordError(String errorMsg) {
        tvPasswordError.setVisibility(View.VISIBLE);
        tvPasswordError.setText(errorMsg);
    }

    /**
     * One LoadDialog is created on first use and reused on every later call.
     */
    @Override
    public void showLoading() {
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * Called back by the coupon dialog. indexOf yields -1 when the coupon is not in the list, and
     * the request then carries -1. After check re-prices the order, the total is redrawn for
     * whichever method is selected, with the coin path when neither third-party icon is.
     */
    @Override
    public void setPriceView(OrderInfo.Coupon coupon) {
        mCouponPosition = mOrderInfo.availableCoupons.indexOf(coupon);
        showCouponPrice(coupon);
        mOrderInfo.check(coupon);
        if (!getBinding().ivWxPay.isSelected()
                && !getBinding().ivAlipay.isSelected()) {
            clickVirtual();
        } else {
            clickThirdPartyPay();
        }
    }

    /**
     * Also closes this screen's own LoadDialog, besides whatever the base class dismisses.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        hideLoading();
    }

    /**
     * Only the first two bound item banks fill the two included rows. With more than two, a "view
     * all" link shows the count (five banks gives "（5）") and opens the full list dialog.
     */
    @Override
    public void showItemBank(List<ItemBankBindInfo> list) {
        if (list == null || list.isEmpty()) {
            getBinding().rlItemBankBind.setVisibility(View.GONE);
        } else {
            getBinding().tvItemBankNum.setOnClickListener(view ->
                    ItemBankBindListDialog.newInstance(list).show(getSupportFragmentManager()));

            getBinding().rlItemBankBind.setVisibility(View.VISIBLE);

            if (list.size() > 2) {
                getBinding().ivRightArrow.setVisibility(View.VISIBLE);
                getBinding().tvItemBankNum.setVisibility(View.VISIBLE);
                getBinding().tvItemBankNum.setText(StringUtils.getString(R.string.view_all_item_banks) + "（" + list.size() + "）");
            } else {
                getBinding().ivRightArrow.setVisibility(View.GONE);
                getBinding().tvItemBankNum.setVisibility(View.GONE);
            }

            for (int i = 0; i < list.size(); i++) {
                ItemBankExercisesProject itemBankExercisesProject = list.get(i).getItemBankExercise();

                if (i == 0) {
                    getBinding().includeItemBank1.getRoot().setVisibility(View.VISIBLE);
                    getBinding().includeItemBank1.tvTitle.setText(itemBankExercisesProject.getTitle());

                    showPrice(
                            getBinding().includeItemBank1.tvPrice,
                            getBinding().includeItemBank1.tvOriginalPrice,
                            itemBankExercisesProject.getOriginPrice2()
                    );

                    // Each row opens its item bank exercise in "learn" mode from whatever activity
                    // is on top.
                    getBinding().includeItemBank1.getRoot().setOnClickListener(view -> ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(),
                            itemBankExercisesProject.getId(), "learn"));
                } else if (i == 1) {
                    getBinding().includeItemBank2.getRoot().setVisibility(View.VISIBLE);
                    getBinding().includeItemBank2.tvTitle.setText(itemBankExercisesProject.getTitle());

                    showPrice(
                            getBinding().includeItemBank2.tvPrice,
                            getBinding().includeItemBank2.tvOriginalPrice,
                            itemBankExercisesProject.getOriginPrice2()
                    );

                    getBinding().includeItemBank2.getRoot().setOnClickListener(view -> ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(),
                            itemBankExercisesProject.getId(), "learn"));
                }
            }
        }

    }

    /**
     * Both branches write the same sale label and colour. A price above zero also shows the
     * original price with a strike-through; otherwise the original price view is hidden.
     */
    public void showPrice(TextView tvSalePrice, TextView tvOriginal, Price price) {
        if (price.getPrice() > 0) {
            tvSalePrice.setText(R.string.free_course_project);
            tvSalePrice.setTextColor(ColorUtils.getColor(R.color.color_FF7E56));
            tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginal.setText(price.getPriceWithUnit());
            tvOriginal.setVisibility(View.VISIBLE);
        } else {
            tvSalePrice.setText(R.string.free_course_project);
            tvSalePrice.setTextColor(ColorUtils.getColor(R.color.color_FF7E56));
            tvOriginal.setVisibility(View.GONE);
        }
    }

    /**
     * When the version check for 21 passes, only the plain title is shown. Otherwise the title, an
     * "x" marker, the duration and the unit name are joined, and the duration is coloured red.
     */
    public void setVipTitle(OrderInfo orderInfo) {
        if (CompatibleUtils.isSupportVersion(21)) {
            getBinding().tvVipName.setText(orderInfo.title);
        } else {
            String title = orderInfo.title + " x\ufe0f ";
            String text = String.format("%s %s %s", title, orderInfo.duration, VIPUtils.getVIPUnitNameByType(orderInfo.unitType));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // The span starts one character past the marked title, skipping the separating space.
            // For example, "Gold" becomes an 8-character marked title, so a duration of 12 is
            // coloured over characters 9 to 11.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), title.length() + 1, title.length() + ("" + orderInfo.duration).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getBinding().tvVipName.setText(spannableStringBuilder);
        }
    }

    /**
     * 接受到消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {
        // A message of type 69 ticks the agreement checkbox, which satisfies the first check in
        // onConfirmAndPay.
        if (messageEvent.getType() == 69) {
            getBinding().cbProtocol.setChecked(true);
        }
    }

}
