/*
 * Asks the server whether a purchase action on a target requires user information, and when a form
 * is required it builds and shows that form. The Builder fixes the activity, action, target type
 * and target id; callers then set listeners and call checkUserInfoCollect. Passing true shows the
 * form here and reports true once it is submitted or skipped. Passing false only hands the event
 * to the event listener, so the caller decides when to call showDialogWithTitle. Both listeners
 * are optional.
 */
package com.weldemex.zhixiang.core.ui.user.infocollect.helper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.user.FillUserInfo;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectFormRes;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.widget.FieldDateLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldSelectLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldTextLinearlayout;
import com.weldemex.zhixiang.core.ui.widget.FieldVarcharLinearlayout;
import com.weldemex.zhixiang.core.util.common.NormalCallback;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买前后的信息采集：向网校查询该商品在该动作（buy_before / buy_after）时是否采集用户信息，需要时弹出表单。
 * 提交（或允许跳过时跳过）后结果回调 true；不弹窗时把采集事件交给调用方（确认订单页再弹）。
 */
public class UserInfoCollectHelper {

    /**
     * Used as the context for dialogs and field views, and checked for finishing before a form is
     * shown.
     */
    private final FragmentActivity mActivity;
    private final UserInfoCollectEventRes.Action mAction;
    private final StudyTargetType mTargetType;
    private final int mTargetId;
    private final IUserService mUserService = new UserServiceImpl();
    private NormalCallback<Boolean> mResultListener;
    private NormalCallback<UserInfoCollectEventRes> mEventResultListener;

    /**
     * Only the Builder can create a helper.
     */
    private UserInfoCollectHelper(Builder builder) {
        mActivity = builder.activity;
        mAction = builder.action;
        mTargetType = builder.targetType;
        mTargetId = builder.targetId;
    }

    public UserInfoCollectHelper setResultListener(NormalCallback<Boolean> resultListener) {
        mResultListener = resultListener;
        return this;
    }

    public UserInfoCollectHelper setUserInfoCollectEventResultListener(NormalCallback<UserInfoCollectEventRes> eventResultListener) {
        mEventResultListener = eventResultListener;
        return this;
    }

    /**
     * @param showDialog true: a form the school asks for is shown here and the result reported;
     *                   false: the event is only handed to the event listener
     */
    public void checkUserInfoCollect(boolean showDialog) {
        mUserService.getUserInfoCollectEvent(mAction, mTargetType, String.valueOf(mTargetId))
                .subscribe(new BaseSubscriber<UserInfoCollectEventRes>(true) {
                    @Override
                    public void onNext(UserInfoCollectEventRes event) {
                        // With showDialog false the event goes to the event listener whether or
                        // not collection is required, and the result listener is not called.
                        if (!showDialog) {
                            if (mEventResultListener != null) {
                                mEventResultListener.success(event);
                            }
                        } else if (event.isCollectUserInfo()) {
                            showDialogWithTitle(event);
                        } else {
                            // No form is needed, so the action passes at once.
                            pass();
                        }
                    }
                });
    }

    /**
     * Loads the event's form and shows it under the event's title.
     */
    public void showDialogWithTitle(UserInfoCollectEventRes event) {
        // The form is fetched by the event id.
        mUserService.getUserInfoCollectForm(String.valueOf(event.getId()))
                .subscribe(new BaseSubscriber<UserInfoCollectFormRes>(true) {
                    @Override
                    public void onNext(UserInfoCollectFormRes form) {
                        // If the activity is finishing or the form has no items, nothing is shown
                        // and no result is reported.
                        if (!mActivity.isFinishing() && form.getItems() != null) {
                            showForm(event, form.getItems());
                        }
                    }
                });
    }

    private void showForm(UserInfoCollectEventRes event, List<FillUserInfo.UserField> fields) {
        LinearLayout formView = new LinearLayout(mActivity);
        formView.setOrientation(LinearLayout.VERTICAL);
        int padding = ConvertUtils.dp2px(8);
        formView.setPadding(0, padding, 0, padding);
        // The change callback does nothing; submission reads getValue from these same field
        // objects, so values must reach them through the field views.
        NormalCallback<FillUserInfo.UserField> changed = field -> {
        };
        for (FillUserInfo.UserField field : fields) {
            View fieldView;
            // Field type picks the view: text, select and date have their own views, and any other
            // type gets the varchar view with a format error message.
            if (StringUtils.equals("text", field.getType())) {
                FieldTextLinearlayout view = new FieldTextLinearlayout(mActivity);
                view.initValue(field, changed);
                fieldView = view;
            } else if (StringUtils.equals("select", field.getType())) {
                FieldSelectLinearlayout view = new FieldSelectLinearlayout(mActivity);
                view.initValue(field, changed);
                fieldView = view;
            } else if (StringUtils.equals("date", field.getType())) {
                FieldDateLinearlayout view = new FieldDateLinearlayout(mActivity);
                view.initValue(field, changed);
                fieldView = view;
            } else {
                FieldVarcharLinearlayout view = new FieldVarcharLinearlayout(mActivity);
                view.initValue(field, "格式不正确", changed);
                fieldView = view;
            }
            formView.addView(fieldView);
        }
        ScrollView scrollView = new ScrollView(mActivity);
        scrollView.addView(formView);

        // The dialog cannot be cancelled by back or outside taps, so it closes only through a
        // button.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(event.getFormTitle())
                .setView(scrollView)
                .setCancelable(false)
                .setPositiveButton("提交", null)
                .setNegativeButton(event.isAllowSkip() ? "跳过" : "取消", (d, which) -> {
                    if (event.isAllowSkip()) {
                        pass();
                    }
                })
                .create();
        // The submit button keeps the dialog open until every field is filled and the form is
        // stored.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Map<String, Object> data = new HashMap<>();
            for (FillUserInfo.UserField field : fields) {
                // The first empty field stops submission with a toast naming it; no request is
                // sent.
                if (StringUtils.isEmpty(field.getValue())) {
                    ToastUtils.showShort("请填写" + field.getFieldName());
                    return;
                }
                // Values are sent keyed by each field's key.
                data.put(field.getKey(), field.getValue());
            }
            mUserService.submitUserInfoCollectForm(String.valueOf(event.getId()), data)
                    .subscribe(new BaseSubscriber<UserInfoCollectFormRes>(true) {
                        @Override
                        public void onNext(UserInfoCollectFormRes result) {
                            // The dialog closes only after a successful submit; on failure it
                            // stays open for another try.
                            dialog.dismiss();
                            pass();
                        }
                    });
        }));
        dialog.show();
    }

    /**
     * Only true is ever reported; cancelling without skip, or a failed request, leaves the result
     * listener uncalled.
     */
    private void pass() {
        if (mResultListener != null) {
            mResultListener.success(true);
        }
    }

    public static class Builder {
        private final FragmentActivity activity;
        private UserInfoCollectEventRes.Action action;
        private StudyTargetType targetType;
        /**
         * Defaults to 0 when setTargetId is not called.
         */
        private int targetId;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setAction(UserInfoCollectEventRes.Action action) {
            this.action = action;
            return this;
        }

        public Builder setTargetType(StudyTargetType targetType) {
            this.targetType = targetType;
            return this;
        }

        public Builder setTargetId(int targetId) {
            this.targetId = targetId;
            return this;
        }

        public UserInfoCollectHelper build() {
            return new UserInfoCollectHelper(this);
        }
    }
}
