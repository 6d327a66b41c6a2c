/*
 * Renders one discover-page coupon card and lets the user claim it or go use it. setData stores
 * the coupon bean and works out a scope type, from targetDetail or else from the targetType/target
 * fields. It also works out a display status from currentUserCoupon and unreceivedNum, and that
 * status picks the card background, the action button and the expiry text. The status is written
 * back into the bean and read by the button's click handler at tap time, so after a claim succeeds
 * or is rejected the card redraws in place by recomputing it. isItem selects the compact drawables
 * and hides the name and expiry lines.
 */
package com.weldemex.zhixiang.core.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;
import com.weldemex.zhixiang.core.ui.widget.ESCouponPriceView;
import com.weldemex.zhixiang.core.ui.widget.dialog.LoadDialog;
import com.weldemex.zhixiang.core.util.RouterHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.Map;

public class DiscoverCouponSubItemContentView extends RelativeLayout {

    /**
     * Each card holds its own service instance; it is only used to claim the coupon in
     * receiveCoupon.
     */
    private final IUserService mUserService = new UserServiceImpl();

    //可领取可去使用
    public static final int VIEW_STATUS_CAN_RECEIVE = 1;
    //没有可领取了 领取完成
    public static final int VIEW_STATUS_RECEIVE_COMPLETE = 2;
    //已使用
    public static final int VIEW_STATUS_USEED = 3;
    //未使用
    public static final int VIEW_STATUS_UN_USEED = 4;


    /**
     * Scope codes returned by parseLimitType; 0 means no rule matched. They drive both the scope
     * label in setLimitView and the destination in useCoupon.
     */
    public static final int LIMIT_TYPE_ALL = 1;
    public static final int LIMIT_TYPE_ALL_COURSE = 2;
    public static final int LIMIT_TYPE_ALL_CLASSROON = 3;
    public static final int LIMIT_TYPE_ALL_VIP = 4;
    public static final int LIMIT_TYPE_MULTY_COURSE = 5;
    public static final int LIMIT_TYPE_MULTY_CLASSROOM = 6;
    public static final int LIMIT_TYPE_MULTY_VIP = 7;
    public static final int LIMIT_TYPE_SINGLE = 8;

    /**
     * The bean is shared by reference: viewStatus, currentUserCoupon and unreceivedNum are written
     * back into it, so anyone holding the same bean sees those changes.
     */
    private DiscoverItemRes.Coupon.ItemsBean mItem;

    private ESCouponPriceView esCouponPriceView;
    private TextView tvName;
    private TextView tvExpiryDate;
    private TextView tvOperate;
    private TextView tvLimit;
    // 是否是首页Item
    private boolean isItem;
    /**
     * Created anew on every claim attempt and shown or dismissed by that request's subscriber.
     */
    private LoadDialog loadDialog;
    /**
     * Cached by setData so useCoupon can read it at click time without parsing the bean again.
     */
    private int limitType;

    public DiscoverCouponSubItemContentView(Context context) {
        this(context, null);
    }

    public DiscoverCouponSubItemContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverCouponSubItemContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child views are looked up only here, so setData must not be called before this view has
     * been inflated from a layout that contains these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        esCouponPriceView = findViewById(R.id.esCouponPriceView);
        tvName = findViewById(R.id.tvName);
        tvExpiryDate = findViewById(R.id.tvExpiryDate);
        tvOperate = findViewById(R.id.tvOperate);
        tvLimit = findViewById(R.id.tvLimit);
    }

    /**
     * Order matters: limitType must be set before setLimitView and before the click handler can
     * call useCoupon. changeViewForViewStatus runs before the visibility changes because it fills
     * the expiry text only when isItem is false.
     */
    public void setData(DiscoverItemRes.Coupon.ItemsBean item, boolean isItem) {
        mItem = item;
        this.isItem = isItem;
        limitType = parseLimitType();
        changeViewForViewStatus();
        if (isItem) {
            tvName.setVisibility(GONE);
            tvExpiryDate.setVisibility(GONE);
        } else {
            tvName.setVisibility(VISIBLE);
            tvExpiryDate.setVisibility(VISIBLE);
            tvName.setText(item.getName());
        }
        esCouponPriceView.setData(item);
        setLimitView();
        setEvent();
    }

    /**
     * In "day" mode, before receiving, this shows the number of valid days. After receiving, it
     * shows the user coupon's created time to its deadline; currentUserCoupon is non-null there because
     * statuses 3 and 4 require it. Any other mode, or status 0, leaves the previous text in place.
     */
    private void setExpiryDateView() {
        if (StringUtils.equals("day", mItem.deadlineMode)) {
            if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE || mItem.viewStatus == VIEW_STATUS_RECEIVE_COMPLETE) {
                tvExpiryDate.setText(StringUtils.getString(R.string.valid_within_after_receiving, String.valueOf(mItem.fixedDay)));
            } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED || mItem.viewStatus == VIEW_STATUS_USEED) {
                String startTime = TimeUtils.getStringTime(mItem.currentUserCoupon.createdTime, "yyyy.MM.dd");
                String endTime = TimeUtils.getStringTime(mItem.currentUserCoupon.deadline, "yyyy.MM.dd");
                tvExpiryDate.setText(String.format(getContext().getString(R.string.coupon_expiry_date), startTime, endTime));
            }
        } else if (StringUtils.equals("time", mItem.deadlineMode)) {
            String startTime = TimeUtils.getStringTime(mItem.createdTime, "yyyy.MM.dd");
            String endTime = TimeUtils.getStringTime(mItem.deadline, "yyyy.MM.dd");
            tvExpiryDate.setText(String.format(getContext().getString(R.string.coupon_expiry_date), startTime, endTime));
        }
    }

    /**
     * No user coupon yields CAN_RECEIVE when unreceivedNum is above 0, otherwise RECEIVE_COMPLETE;
     * for example, unreceivedNum 0 gives 2. With a user coupon, status "used" gives 3 and
     * "receive" gives 4; any other status falls through to 0, which later yields background 0 and
     * a hidden button.
     */
    private int parseViewStatus() {
        if (mItem.currentUserCoupon == null) {
            if (mItem.unreceivedNum > 0) {
                return VIEW_STATUS_CAN_RECEIVE;
            } else {
                return VIEW_STATUS_RECEIVE_COMPLETE;
            }
        } else {
            if (StringUtils.equals("used", mItem.currentUserCoupon.status)) {
                return VIEW_STATUS_USEED;
            } else if (StringUtils.equals("receive", mItem.currentUserCoupon.status)) {
                return VIEW_STATUS_UN_USEED;
            }
        }
        return 0;
    }

    /**
     * The checks run in order, so the first match wins: product "all" returns ALL whatever numType
     * is, and numType "single" is only reached when no product/numType pair matched first. For
     * example, product "course" with numType "single" returns SINGLE.
     */
    private int parseLimitType() {
        DiscoverItemRes.Coupon.ItemsBean.TargetDetail targetDetail = mItem.targetDetail;
        String targetType;

        if (targetDetail != null) {
            //有效范围
            if (StringUtils.equals("all", targetDetail.product)) {
                return LIMIT_TYPE_ALL;
            }
            if (StringUtils.equals("course", targetDetail.product) && StringUtils.equals("all", targetDetail.numType)) {
                return LIMIT_TYPE_ALL_COURSE;
            }
            if (StringUtils.equals("classroom", targetDetail.product) && StringUtils.equals("all", targetDetail.numType)) {
                return LIMIT_TYPE_ALL_CLASSROON;
            }
            if (StringUtils.equals("vip", targetDetail.product) && StringUtils.equals("all", targetDetail.numType)) {
                return LIMIT_TYPE_ALL_VIP;
            }
            if (StringUtils.equals("course", targetDetail.product) && StringUtils.equals("multi", targetDetail.numType)) {
                return LIMIT_TYPE_MULTY_COURSE;
            }
            if (StringUtils.equals("classroom", targetDetail.product) && StringUtils.equals("multi", targetDetail.numType)) {
                return LIMIT_TYPE_MULTY_CLASSROOM;
            }
            if (StringUtils.equals("vip", targetDetail.product) && StringUtils.equals("multi", targetDetail.numType)) {
                return LIMIT_TYPE_MULTY_VIP;
            }
            if (StringUtils.equals("single", targetDetail.numType)) {
                return LIMIT_TYPE_SINGLE;
            }

        } else {
            // Without targetDetail, a null target means the whole category, and any non-null
            // target means a single product. Because "all" is checked first, targetType "all" with
            // a target still returns ALL.
            targetType = mItem.targetType;
            if (StringUtils.equals("all", targetType)) {
                return LIMIT_TYPE_ALL;
            }
            if (StringUtils.equals("course", targetType) && mItem.target == null) {
                return LIMIT_TYPE_ALL_COURSE;
            }
            if (StringUtils.equals("classroom", targetType) && mItem.target == null) {
                return LIMIT_TYPE_ALL_CLASSROON;
            }
            if (StringUtils.equals("vip", targetType) && mItem.target == null) {
                return LIMIT_TYPE_ALL_VIP;
            }
            if (mItem.target != null) {
                return LIMIT_TYPE_SINGLE;
            }
        }

        return 0;
    }

    /**
     * Returns 0 for status 0; passing 0 to setBackgroundResource removes the card background.
     */
    private int getBackgroundResourceForViewStatus() {
        if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE) {
            if (isItem) {
                return R.drawable.ic_coupon_status_bg_uncollected;
            } else {
                return R.drawable.ic_coupon_status_bg_uncollected_big;
            }
        } else if (mItem.viewStatus == VIEW_STATUS_RECEIVE_COMPLETE) {
            if (isItem) {
                return R.drawable.ic_coupon_status_bg_none;
            } else {
                return R.drawable.ic_coupon_status_bg_none_big;
            }
        } else if (mItem.viewStatus == VIEW_STATUS_USEED) {
            if (isItem) {
                return R.drawable.ic_coupon_status_bg_used;
            } else {
                return R.drawable.ic_coupon_status_bg_used_big;
            }
        } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED) {
            if (isItem) {
                return R.drawable.ic_coupon_status_bg_collected;
            } else {
                return R.drawable.ic_coupon_status_bg_collected_big;
            }
        }

        return 0;
    }

    /**
     * Recomputing the status here, rather than in setData, lets the claim callbacks refresh the
     * card after they change currentUserCoupon or unreceivedNum.
     */
    private void changeViewForViewStatus() {
        mItem.viewStatus = parseViewStatus();

        //背景
        setBackgroundResource(getBackgroundResourceForViewStatus());

        // The layout params object is changed in place and set again so the new end margin takes
        // effect; the claim button uses 22dp and the use button 18dp.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvOperate.getLayoutParams();

        if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE) {
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setBackgroundResource(R.drawable.bg_receive_coupon_button);
            tvOperate.setTextColor(ColorUtils.getColor(R.color.white));
            tvOperate.setText(getResources().getString(R.string.get_coupon));
            layoutParams.setMarginEnd(ConvertUtils.dp2px(22));
            tvOperate.setLayoutParams(layoutParams);
        } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED) {
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setBackgroundResource(R.drawable.bg_use_coupon_button);
            tvOperate.setText(getResources().getString(R.string.coupon_to_use));
            tvOperate.setTextColor(ColorUtils.getColor(R.color.bg_FF900E));
            layoutParams.setMarginEnd(ConvertUtils.dp2px(18));
            tvOperate.setLayoutParams(layoutParams);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the rest of the card does
            // not shift when there is no action.
            tvOperate.setVisibility(View.INVISIBLE);
        }

        // The expiry line is GONE in item mode, so it is only filled when the full card is shown.
        if (!isItem) {
            setExpiryDateView();
        }
    }

    /**
     * The scope text comes first, then the available_range_prefix string. When limitType is 0, or
     * getSingleName returns "", only that second string is shown.
     */
    private void setLimitView() {
        StringBuilder stringBuilder = new StringBuilder();
        if (limitType == LIMIT_TYPE_ALL) {
            stringBuilder.append(getContext().getString(R.string.all_products));
        } else if (limitType == LIMIT_TYPE_ALL_COURSE) {
            stringBuilder.append(getContext().getString(R.string.all_courses));
        } else if (limitType == LIMIT_TYPE_ALL_CLASSROON) {
            stringBuilder.append(getContext().getString(R.string.all_classes));
        } else if (limitType == LIMIT_TYPE_ALL_VIP) {
            stringBuilder.append(getContext().getString(R.string.all_vip));
        } else if (limitType == LIMIT_TYPE_MULTY_COURSE) {
            stringBuilder.append(getContext().getString(R.string.some_products));
        } else if (limitType == LIMIT_TYPE_MULTY_CLASSROOM) {
            stringBuilder.append(getContext().getString(R.string.some_products));
        } else if (limitType == LIMIT_TYPE_MULTY_VIP) {
            stringBuilder.append(getContext().getString(R.string.some_vip));
        } else if (limitType == LIMIT_TYPE_SINGLE) {
            stringBuilder.append(getSingleName());
        }

        stringBuilder.append(getContext().getString(R.string.available_range_prefix));

        tvLimit.setText(stringBuilder.toString());
    }


    /**
     * The target map comes from the first entry of targetDetail.data when targetDetail is present,
     * and from target otherwise. The label is chosen by mItem.targetType, not by the map's
     * contents, and course and classroom share one string.
     */
    private String getSingleName() {
        Map<String, Object> map = mItem.targetDetail == null ? mItem.target : (Map<String, Object>) mItem.targetDetail.data.get(0);
        if (map != null) {
            if (StringUtils.equals("vip", mItem.targetType)) {
                return getContext().getString(R.string.designated_vip);
            } else if (StringUtils.equals("course", mItem.targetType)) {
                return getContext().getString(R.string.designated_products);
            } else if (StringUtils.equals("classroom", mItem.targetType)) {
                return getContext().getString(R.string.designated_products);
            }
        }

        return "";
    }

    /**
     * The listener looks at viewStatus when tapped rather than when bound, so one listener keeps
     * working after the card changes state; states 2, 3 and 0 do nothing.
     */
    private void setEvent() {
        tvOperate.setOnClickListener(v -> {
            if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE) {
                receiveCoupon();
            } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED) {
                useCoupon();
            }
        });
    }

    //领取优惠券
    private void receiveCoupon() {
        // The context is cast to Activity both here and when starting login, so this view must sit
        // in an Activity context.
        if (!UserHelper.isLogin()) {
            LoginActivity.startLogin((android.app.Activity) getContext());

            return;
        }
        loadDialog = LoadDialog.create(getContext());
        mUserService.collectCoupon(mItem.token)
                .subscribe(new BaseSubscriber<DiscoverItemRes.Coupon.ItemsBean>(true) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onNext(DiscoverItemRes.Coupon.ItemsBean itemsBean) {
                        // The response can arrive after the card has left the window, for example
                        // when a list item has been recycled or the screen closed; the check skips
                        // UI updates then.
                        if (!isAttachedToWindow()) {
                            return;
                        }

                        ToastUtils.showShort(getResources().getString(R.string.label_get_coupon_success));
                        // Storing the returned coupon makes parseViewStatus read its status field,
                        // so a "receive" status turns the button into the use action.
                        mItem.currentUserCoupon = itemsBean;
                        changeViewForViewStatus();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        if (!isAttachedToWindow()) {
                            return;
                        }

                        // Only this error code changes the card: unreceivedNum is forced to 0, so
                        // the status recomputes to RECEIVE_COMPLETE and the claim button is
                        // hidden. Other errors leave the card as it was.
                        if (error.code == 5004508) {
                            mItem.unreceivedNum = 0;
                            changeViewForViewStatus();
                        }
                    }
                });
    }

    //使用优惠券
    private void useCoupon() {
        if (limitType == LIMIT_TYPE_ALL) {
        } else if (limitType == LIMIT_TYPE_ALL_COURSE || limitType == LIMIT_TYPE_MULTY_COURSE) {
            RouterHelper.getInstance().toCourseListPage(getContext(), "", 0);
        } else if (limitType == LIMIT_TYPE_ALL_CLASSROON || limitType == LIMIT_TYPE_MULTY_CLASSROOM) {
            RouterHelper.getInstance().toClassRoomListPage("", 0);
        } else if (limitType == LIMIT_TYPE_ALL_VIP || limitType == LIMIT_TYPE_MULTY_VIP) {
            RouterHelper.getInstance().toVipPage(getContext(), 0);
        } else if (limitType == LIMIT_TYPE_SINGLE) {
            jumpSinglePage();
        }
    }

    /**
     * The target's "id" is read as a String and parsed to int; the targetType decides whether it
     * opens the VIP page, a course set or a classroom.
     */
    private void jumpSinglePage() {
        int vipId;
        int productId;
        Map<String, Object> map = mItem.targetDetail == null ? mItem.target : (Map<String, Object>) mItem.targetDetail.data.get(0);
        if (map != null) {
            if (StringUtils.equals("vip", mItem.targetType)) {
                vipId = map != null ? Integer.parseInt((String) map.get("id")) : 0;
                RouterHelper.getInstance().toVipPage(getContext(), vipId);
            } else if (StringUtils.equals("course", mItem.targetType)) {
                productId = Integer.parseInt((String) map.get("id"));
                CourseSetActivity.launch(getContext(), productId);
            } else if (StringUtils.equals("classroom", mItem.targetType)) {
                productId = Integer.parseInt((String) map.get("id"));
                ClassroomActivity.launch(getContext(), productId);
            }
        }
    }

}
