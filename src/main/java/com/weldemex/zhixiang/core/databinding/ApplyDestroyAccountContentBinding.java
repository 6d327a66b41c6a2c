/*
 * Binds the account-deletion content layout. inflate builds the tree and passes its root to bind.
 * bind resolves eight child views in field order and returns a binding only if all exist and the
 * root is a LinearLayout. The first missing id is reported by resource name in a
 * NullPointerException. The binding holds both step containers at once; showing one or the other
 * is left to the caller.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed handles to the views of R.layout.apply_destroy_account_content, with a LinearLayout root:
 * step 1 (agreement, next) and step 2 (reason, apply).
 */
public final class ApplyDestroyAccountContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAccountDestroy;

  /**
   * This field is declared as AppCompatCheckBox, so a plain CheckBox under this id fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox cbAccountDestroyAgreement;

  /**
   * This is an EditText, so the caller can read typed text from it. The binding does not tie this
   * field to any choice in rgAccountDestroyReason.
   */
  @NonNull
  public final EditText etOtherDestroyReason;

  /**
   * llStep1Content and llStep2Content are both required. A layout variant that drops one step
   * container makes bind throw, even if that step is never shown.
   */
  @NonNull
  public final LinearLayout llStep1Content;

  @NonNull
  public final LinearLayout llStep2Content;

  /**
   * This field is declared as TextView, so a Button under this id would still pass, since Button
   * extends TextView.
   */
  @NonNull
  public final TextView nextStep;

  @NonNull
  public final RadioGroup rgAccountDestroyReason;

  @NonNull
  public final TextView tvAccountDestroyAgreement;

  /**
   * Only bind calls this constructor, after every lookup is non-null, so no field is ever null.
   */
  private ApplyDestroyAccountContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAccountDestroy, @NonNull AppCompatCheckBox cbAccountDestroyAgreement,
      @NonNull EditText etOtherDestroyReason, @NonNull LinearLayout llStep1Content,
      @NonNull LinearLayout llStep2Content, @NonNull TextView nextStep,
      @NonNull RadioGroup rgAccountDestroyReason, @NonNull TextView tvAccountDestroyAgreement) {
    this.rootView = rootView;
    this.btnApplyAccountDestroy = btnApplyAccountDestroy;
    this.cbAccountDestroyAgreement = cbAccountDestroyAgreement;
    this.etOtherDestroyReason = etOtherDestroyReason;
    this.llStep1Content = llStep1Content;
    this.llStep2Content = llStep2Content;
    this.nextStep = nextStep;
    this.rgAccountDestroyReason = rgAccountDestroyReason;
    this.tvAccountDestroyAgreement = tvAccountDestroyAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyDestroyAccountContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyDestroyAccountContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.apply_destroy_account_content, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyDestroyAccountContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so if both next_step and ll_step1_content are absent, the
      // message names ll_step1_content, which is checked earlier.
      id = R.id.btn_apply_account_destroy;
      TextView btnApplyAccountDestroy = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAccountDestroy == null) {
        break missingId;
      }

      id = R.id.cb_account_destroy_agreement;
      AppCompatCheckBox cbAccountDestroyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAccountDestroyAgreement == null) {
        break missingId;
      }

      id = R.id.et_other_destroy_reason;
      EditText etOtherDestroyReason = ViewBindings.findChildViewById(rootView, id);
      if (etOtherDestroyReason == null) {
        break missingId;
      }

      id = R.id.ll_step1_content;
      LinearLayout llStep1Content = ViewBindings.findChildViewById(rootView, id);
      if (llStep1Content == null) {
        break missingId;
      }

      id = R.id.ll_step2_content;
      LinearLayout llStep2Content = ViewBindings.findChildViewById(rootView, id);
      if (llStep2Content == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.rg_account_destroy_reason;
      RadioGroup rgAccountDestroyReason = ViewBindings.findChildViewById(rootView, id);
      if (rgAccountDestroyReason == null) {
        break missingId;
      }

      id = R.id.tv_account_destroy_agreement;
      TextView tvAccountDestroyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDestroyAgreement == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout. It runs only
      // after all eight children were found.
      return new ApplyDestroyAccountContentBinding((LinearLayout) rootView, btnApplyAccountDestroy,
          cbAccountDestroyAgreement, etOtherDestroyReason, llStep1Content, llStep2Content, nextStep,
          rgAccountDestroyReason, tvAccountDestroyAgreement);
    }
    // This is reached only through break, so id names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
