/*
 * Binds the fragment_exit_reason layout, a LinearLayout root with eleven child views: an EditText,
 * a nested LinearLayout, two option views, a RadioGroup, a RelativeLayout and five TextViews.
 * inflate builds the tree and calls bind, which looks up the eleven ids one by one and creates the
 * holder only after every one is found. The ids are checked in the fixed order of the fields, so
 * when several are absent the exception names the earliest one. None of the views can be null on a
 * returned instance.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_exit_reason.
 */
public final class FragmentExitReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etExitReason;

  /**
   * A LinearLayout child distinct from the root; getRoot returns the root, never this view.
   */
  @NonNull
  public final LinearLayout llOptionSelect;

  /**
   * Both option views are typed as plain View, so callers need a cast for anything beyond View
   * methods. Any view class under rb_exit_reason1 or rb_exit_reason2 passes the lookup.
   */
  @NonNull
  public final View rbExitReason1;

  @NonNull
  public final View rbExitReason2;

  /**
   * Found by its own id, separately from the two option views, so the binding does not assume
   * those views are its children.
   */
  @NonNull
  public final RadioGroup rgExitReason;

  @NonNull
  public final RelativeLayout rlExitReason;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvReason1;

  @NonNull
  public final TextView tvReason2;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvWordCount;

  private FragmentExitReasonBinding(@NonNull LinearLayout rootView, @NonNull EditText etExitReason, @NonNull LinearLayout llOptionSelect, @NonNull View rbExitReason1, @NonNull View rbExitReason2, @NonNull RadioGroup rgExitReason, @NonNull RelativeLayout rlExitReason, @NonNull TextView tvCancel, @NonNull TextView tvReason1, @NonNull TextView tvReason2, @NonNull TextView tvSubmit, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.etExitReason = etExitReason;
    this.llOptionSelect = llOptionSelect;
    this.rbExitReason1 = rbExitReason1;
    this.rbExitReason2 = rbExitReason2;
    this.rgExitReason = rgExitReason;
    this.rlExitReason = rlExitReason;
    this.tvCancel = tvCancel;
    this.tvReason1 = tvReason1;
    this.tvReason2 = tvReason2;
    this.tvSubmit = tvSubmit;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExitReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExitReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_exit_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExitReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With eleven checks in a row, the id reported depends on position. If tv_reason2 and
      // tv_word_count are both absent, the first eight succeed, the ninth breaks, and the message
      // names tv_reason2.
      id = R.id.et_exit_reason;
      EditText etExitReason = ViewBindings.findChildViewById(rootView, id);
      if (etExitReason == null) {
        break missingId;
      }

      id = R.id.ll_option_select;
      LinearLayout llOptionSelect = ViewBindings.findChildViewById(rootView, id);
      if (llOptionSelect == null) {
        break missingId;
      }

      id = R.id.rb_exit_reason1;
      View rbExitReason1 = ViewBindings.findChildViewById(rootView, id);
      if (rbExitReason1 == null) {
        break missingId;
      }

      id = R.id.rb_exit_reason2;
      View rbExitReason2 = ViewBindings.findChildViewById(rootView, id);
      if (rbExitReason2 == null) {
        break missingId;
      }

      id = R.id.rg_exit_reason;
      RadioGroup rgExitReason = ViewBindings.findChildViewById(rootView, id);
      if (rgExitReason == null) {
        break missingId;
      }

      id = R.id.rl_exit_reason;
      RelativeLayout rlExitReason = ViewBindings.findChildViewById(rootView, id);
      if (rlExitReason == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_reason1;
      TextView tvReason1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReason1 == null) {
        break missingId;
      }

      id = R.id.tv_reason2;
      TextView tvReason2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReason2 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Five of them are TextViews, so a swap
      // among those still compiles and quietly binds the wrong fields.
      return new FragmentExitReasonBinding((LinearLayout) rootView, etExitReason, llOptionSelect, rbExitReason1, rbExitReason2, rgExitReason, rlExitReason, tvCancel, tvReason1, tvReason2, tvSubmit, tvWordCount);
    }
    // id holds the resource of the check that broke out. getResourceName turns it into its full
    // name, so the exception identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
