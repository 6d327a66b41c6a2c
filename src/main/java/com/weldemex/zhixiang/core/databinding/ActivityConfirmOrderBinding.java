/*
 * Gives typed access to the views of the confirm-order layout. Inflation goes through inflate,
 * which expands the layout resource, attaches it to a parent if asked, and passes the new root to
 * bind. bind looks up each required child by id and wraps the two included item-bank layouts in
 * their own bindings. Only after every lookup succeeds does it call the private constructor, which
 * stores each reference in a final field. A layout missing any of these ids produces an exception
 * instead of a partly filled binding.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.LabelView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Every field is final and set once in the constructor, so an instance describes one inflated view
 * tree; inflating the layout again needs a new binding.
 */
public final class ActivityConfirmOrderBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, which is what ViewBinding requires; it is the same
     * view object that was passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout availableLayout;

    @NonNull
    public final TextView cardNum;

    @NonNull
    public final AppCompatCheckBox cbProtocol;

    @NonNull
    public final FrameLayout flImgContainer;

    @NonNull
    public final View fromLine;

    /**
     * Holds a nested binding, not a view: bind wraps the root found under include_item_bank1, and
     * the included layout's own children are reached through this object.
     */
    @NonNull
    public final ItemItemBankInOrderBinding includeItemBank1;

    /**
     * A second nested binding of the same type, built from the root found under include_item_bank2
     * and kept separate from includeItemBank1.
     */
    @NonNull
    public final ItemItemBankInOrderBinding includeItemBank2;

    @NonNull
    public final ImageView ivAlipay;

    @NonNull
    public final ESNewIconView ivCoupon;

    @NonNull
    public final RoundedImageView ivCourseImage;

    @NonNull
    public final ESNewIconView ivRightArrow;

    @NonNull
    public final AppCompatImageView ivVipIcon;

    @NonNull
    public final ImageView ivWxPay;

    @NonNull
    public final LinearLayout llProtocol;

    @NonNull
    public final LabelView lvDiscount;

    @NonNull
    public final LinearLayout rgPayWay;

    @NonNull
    public final LinearLayout rgPayWay1;

    @NonNull
    public final RelativeLayout rlCoupon;

    @NonNull
    public final RelativeLayout rlCourseOrClassPanel;

    @NonNull
    public final RelativeLayout rlInfoCollect;

    @NonNull
    public final RelativeLayout rlItemBankBind;

    @NonNull
    public final RelativeLayout rlVipPanel;

    @NonNull
    public final TextView tvAvailableBalance;

    @NonNull
    public final TextView tvAvailableMoneyTitle;

    @NonNull
    public final TextView tvBelongText;

    @NonNull
    public final TextView tvCouponValue;

    @NonNull
    public final TextView tvCourseTitle;

    @NonNull
    public final TextView tvFormTitle;

    @NonNull
    public final TextView tvFromCourse;

    @NonNull
    public final TextView tvItemBankNum;

    @NonNull
    public final TextView tvItemBankText;

    @NonNull
    public final TextView tvLive;

    @NonNull
    public final TextView tvPay;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvProtocol;

    @NonNull
    public final TextView tvTotalPrice;

    @NonNull
    public final TextView tvVipName;

    @NonNull
    public final TextView tvVipPrice;

    /**
     * Private, so instances come only from bind. Parameters are in the same order as the fields,
     * and bind passes them by position. Many neighbours share a type (for example, the run of
     * TextViews), so a swapped argument still compiles and leaves two fields pointing at each
     * other's views. Adding a view means changing the signature, the assignments and the call in
     * bind together, in the same order.
     */
    private ActivityConfirmOrderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout availableLayout, @NonNull TextView cardNum,
            @NonNull AppCompatCheckBox cbProtocol, @NonNull FrameLayout flImgContainer,
            @NonNull View fromLine, @NonNull ItemItemBankInOrderBinding includeItemBank1,
            @NonNull ItemItemBankInOrderBinding includeItemBank2, @NonNull ImageView ivAlipay,
            @NonNull ESNewIconView ivCoupon, @NonNull RoundedImageView ivCourseImage,
            @NonNull ESNewIconView ivRightArrow, @NonNull AppCompatImageView ivVipIcon,
            @NonNull ImageView ivWxPay, @NonNull LinearLayout llProtocol,
            @NonNull LabelView lvDiscount, @NonNull LinearLayout rgPayWay,
            @NonNull LinearLayout rgPayWay1, @NonNull RelativeLayout rlCoupon,
            @NonNull RelativeLayout rlCourseOrClassPanel, @NonNull RelativeLayout rlInfoCollect,
            @NonNull RelativeLayout rlItemBankBind, @NonNull RelativeLayout rlVipPanel,
            @NonNull TextView tvAvailableBalance, @NonNull TextView tvAvailableMoneyTitle,
            @NonNull TextView tvBelongText, @NonNull TextView tvCouponValue,
            @NonNull TextView tvCourseTitle, @NonNull TextView tvFormTitle,
            @NonNull TextView tvFromCourse, @NonNull TextView tvItemBankNum,
            @NonNull TextView tvItemBankText, @NonNull TextView tvLive, @NonNull TextView tvPay,
            @NonNull TextView tvPrice, @NonNull TextView tvProtocol,
            @NonNull TextView tvTotalPrice, @NonNull TextView tvVipName,
            @NonNull TextView tvVipPrice) {
        this.rootView = rootView;
        this.availableLayout = availableLayout;
        this.cardNum = cardNum;
        this.cbProtocol = cbProtocol;
        this.flImgContainer = flImgContainer;
        this.fromLine = fromLine;
        this.includeItemBank1 = includeItemBank1;
        this.includeItemBank2 = includeItemBank2;
        this.ivAlipay = ivAlipay;
        this.ivCoupon = ivCoupon;
        this.ivCourseImage = ivCourseImage;
        this.ivRightArrow = ivRightArrow;
        this.ivVipIcon = ivVipIcon;
        this.ivWxPay = ivWxPay;
        this.llProtocol = llProtocol;
        this.lvDiscount = lvDiscount;
        this.rgPayWay = rgPayWay;
        this.rgPayWay1 = rgPayWay1;
        this.rlCoupon = rlCoupon;
        this.rlCourseOrClassPanel = rlCourseOrClassPanel;
        this.rlInfoCollect = rlInfoCollect;
        this.rlItemBankBind = rlItemBankBind;
        this.rlVipPanel = rlVipPanel;
        this.tvAvailableBalance = tvAvailableBalance;
        this.tvAvailableMoneyTitle = tvAvailableMoneyTitle;
        this.tvBelongText = tvBelongText;
        this.tvCouponValue = tvCouponValue;
        this.tvCourseTitle = tvCourseTitle;
        this.tvFormTitle = tvFormTitle;
        this.tvFromCourse = tvFromCourse;
        this.tvItemBankNum = tvItemBankNum;
        this.tvItemBankText = tvItemBankText;
        this.tvLive = tvLive;
        this.tvPay = tvPay;
        this.tvPrice = tvPrice;
        this.tvProtocol = tvProtocol;
        this.tvTotalPrice = tvTotalPrice;
        this.tvVipName = tvVipName;
        this.tvVipPrice = tvVipPrice;
    }

    /**
     * Narrows the View return type of ViewBinding to LinearLayout, matching the cast that bind
     * applies to the root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the layout_ attributes on the XML root are not resolved against a
     * container. The caller attaches the returned root itself, for example through setContentView.
     */
    @NonNull
    public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given. With true, LayoutInflater
        // returns the parent rather than the new root, and bind would then search the wrong tree.
        // Passing parent still lets the root's layout params be generated for that container.
        View root = inflater.inflate(R.layout.activity_confirm_order, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, because addView is
        // called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of activity_confirm_order or a LinearLayout containing views with
     * the same ids. Children are searched beneath it by id, and the result of each lookup is
     * checked before the next one starts.
     */
    @NonNull
    public static ActivityConfirmOrderBinding bind(@NonNull View rootView) {
        // The first required view that is missing breaks out with its id for the error message.
        int id;
        // Labeled block: each failed lookup breaks out to the error path, and the full success
        // path returns from inside, so code after the block runs only for a missing view. Because
        // id is reassigned before every lookup, it still holds the failing id after the break.
        missingId: {
            // The ids are checked in this fixed order, so when several views are missing the error
            // names the earliest. For example, if both card_num and tv_pay are absent, the message
            // names card_num.
            id = R.id.available_layout;
            // The generic lookup result is cast to the declared type at this assignment. A view
            // that has the right id but an incompatible class throws ClassCastException here, not
            // the missing-view exception.
            LinearLayout availableLayout = ViewBindings.findChildViewById(rootView, id);
            if (availableLayout == null) {
                break missingId;
            }

            id = R.id.card_num;
            TextView cardNum = ViewBindings.findChildViewById(rootView, id);
            if (cardNum == null) {
                break missingId;
            }

            id = R.id.cbProtocol;
            AppCompatCheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
            if (cbProtocol == null) {
                break missingId;
            }

            id = R.id.flImgContainer;
            FrameLayout flImgContainer = ViewBindings.findChildViewById(rootView, id);
            if (flImgContainer == null) {
                break missingId;
            }

            id = R.id.from_line;
            View fromLine = ViewBindings.findChildViewById(rootView, id);
            if (fromLine == null) {
                break missingId;
            }

            id = R.id.include_item_bank1;
            View includeItemBank1 = ViewBindings.findChildViewById(rootView, id);
            if (includeItemBank1 == null) {
                break missingId;
            }
            // The nested binding is created as soon as the include is found, before the remaining
            // lookups. If a later view is missing, this binding is simply discarded along with the
            // others.
            ItemItemBankInOrderBinding binding_includeItemBank1 = ItemItemBankInOrderBinding.bind(includeItemBank1);

            id = R.id.include_item_bank2;
            View includeItemBank2 = ViewBindings.findChildViewById(rootView, id);
            if (includeItemBank2 == null) {
                break missingId;
            }
            ItemItemBankInOrderBinding binding_includeItemBank2 = ItemItemBankInOrderBinding.bind(includeItemBank2);

            id = R.id.iv_alipay;
            ImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
            if (ivAlipay == null) {
                break missingId;
            }

            id = R.id.iv_coupon;
            ESNewIconView ivCoupon = ViewBindings.findChildViewById(rootView, id);
            if (ivCoupon == null) {
                break missingId;
            }

            id = R.id.iv_course_image;
            RoundedImageView ivCourseImage = ViewBindings.findChildViewById(rootView, id);
            if (ivCourseImage == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow;
            ESNewIconView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.iv_vip_icon;
            AppCompatImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVipIcon == null) {
                break missingId;
            }

            id = R.id.iv_wx_pay;
            ImageView ivWxPay = ViewBindings.findChildViewById(rootView, id);
            if (ivWxPay == null) {
                break missingId;
            }

            id = R.id.llProtocol;
            LinearLayout llProtocol = ViewBindings.findChildViewById(rootView, id);
            if (llProtocol == null) {
                break missingId;
            }

            id = R.id.lvDiscount;
            LabelView lvDiscount = ViewBindings.findChildViewById(rootView, id);
            if (lvDiscount == null) {
                break missingId;
            }

            id = R.id.rg_pay_way;
            LinearLayout rgPayWay = ViewBindings.findChildViewById(rootView, id);
            if (rgPayWay == null) {
                break missingId;
            }

            id = R.id.rg_pay_way1;
            LinearLayout rgPayWay1 = ViewBindings.findChildViewById(rootView, id);
            if (rgPayWay1 == null) {
                break missingId;
            }

            id = R.id.rl_coupon;
            RelativeLayout rlCoupon = ViewBindings.findChildViewById(rootView, id);
            if (rlCoupon == null) {
                break missingId;
            }

            id = R.id.rl_course_or_class_panel;
            RelativeLayout rlCourseOrClassPanel = ViewBindings.findChildViewById(rootView, id);
            if (rlCourseOrClassPanel == null) {
                break missingId;
            }

            id = R.id.rlInfoCollect;
            RelativeLayout rlInfoCollect = ViewBindings.findChildViewById(rootView, id);
            if (rlInfoCollect == null) {
                break missingId;
            }

            id = R.id.rl_item_bank_bind;
            RelativeLayout rlItemBankBind = ViewBindings.findChildViewById(rootView, id);
            if (rlItemBankBind == null) {
                break missingId;
            }

            id = R.id.rl_vip_panel;
            RelativeLayout rlVipPanel = ViewBindings.findChildViewById(rootView, id);
            if (rlVipPanel == null) {
                break missingId;
            }

            id = R.id.tv_available_balance;
            TextView tvAvailableBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableBalance == null) {
                break missingId;
            }

            id = R.id.tv_available_money_title;
            TextView tvAvailableMoneyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableMoneyTitle == null) {
                break missingId;
            }

            id = R.id.tv_belong_text;
            TextView tvBelongText = ViewBindings.findChildViewById(rootView, id);
            if (tvBelongText == null) {
                break missingId;
            }

            id = R.id.tv_coupon_value;
            TextView tvCouponValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponValue == null) {
                break missingId;
            }

            id = R.id.tv_course_title;
            TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCourseTitle == null) {
                break missingId;
            }

            id = R.id.tvFormTitle;
            TextView tvFormTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFormTitle == null) {
                break missingId;
            }

            id = R.id.tv_from_course;
            TextView tvFromCourse = ViewBindings.findChildViewById(rootView, id);
            if (tvFromCourse == null) {
                break missingId;
            }

            id = R.id.tv_item_bank_num;
            TextView tvItemBankNum = ViewBindings.findChildViewById(rootView, id);
            if (tvItemBankNum == null) {
                break missingId;
            }

            id = R.id.tv_item_bank_text;
            TextView tvItemBankText = ViewBindings.findChildViewById(rootView, id);
            if (tvItemBankText == null) {
                break missingId;
            }

            id = R.id.tvLive;
            TextView tvLive = ViewBindings.findChildViewById(rootView, id);
            if (tvLive == null) {
                break missingId;
            }

            id = R.id.tv_pay;
            TextView tvPay = ViewBindings.findChildViewById(rootView, id);
            if (tvPay == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvProtocol;
            TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocol == null) {
                break missingId;
            }

            id = R.id.tv_total_price;
            TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPrice == null) {
                break missingId;
            }

            id = R.id.tv_vip_name;
            TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
            if (tvVipName == null) {
                break missingId;
            }

            id = R.id.tv_vip_price;
            TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvVipPrice == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view. The cast requires the root to
            // be a LinearLayout, and the argument order must match the constructor's parameter
            // order exactly.
            return new ActivityConfirmOrderBinding((LinearLayout) rootView, availableLayout,
                    cardNum, cbProtocol, flImgContainer, fromLine, binding_includeItemBank1,
                    binding_includeItemBank2, ivAlipay, ivCoupon, ivCourseImage, ivRightArrow,
                    ivVipIcon, ivWxPay, llProtocol, lvDiscount, rgPayWay, rgPayWay1, rlCoupon,
                    rlCourseOrClassPanel, rlInfoCollect, rlItemBankBind, rlVipPanel,
                    tvAvailableBalance, tvAvailableMoneyTitle, tvBelongText, tvCouponValue,
                    tvCourseTitle, tvFormTitle, tvFromCourse, tvItemBankNum, tvItemBankText, tvLive,
                    tvPay, tvPrice, tvProtocol, tvTotalPrice, tvVipName, tvVipPrice);
        }
        // Turns the numeric id back into its resource name in package:type/entry form, so a
        // missing card_num view yields a message ending in id/card_num.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, which keeps the @NonNull return contract. A layout
        // variant lacking one of these ids therefore fails at bind time rather than at a later
        // field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
