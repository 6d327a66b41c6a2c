/*
 * Binds the views of the activity_signature layout: two image views, two containers, a
 * SignaturePad, an included toolbar and three text views. The inflate overloads inflate the layout
 * unattached, add it to the parent by hand when asked, and pass the root to bind. bind resolves
 * nine ids in a fixed order and converts the toolbar include into an IncludeToolbarViewBinding
 * before continuing. It returns a binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.github.gcacace.signaturepad.views.SignaturePad;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivSignRange;

  @NonNull
  public final AppCompatImageView ivSignatureWarning;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final BLRelativeLayout rlSignature;

  /**
   * A SignaturePad view from the gcacace signaturepad library; the binding only holds it, and any
   * drawing or clearing is done by callers.
   */
  @NonNull
  public final SignaturePad signaturePad;

  /**
   * A nested binding for the included toolbar, so its children are reached through this object
   * rather than by id.
   */
  @NonNull
  public final IncludeToolbarViewBinding toolbar;

  @NonNull
  public final BLTextView tvClear;

  @NonNull
  public final TextView tvSignatureText;

  @NonNull
  public final BLTextView tvSubmit;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivitySignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivSignRange, @NonNull AppCompatImageView ivSignatureWarning,
      @NonNull LinearLayout llSubmit, @NonNull BLRelativeLayout rlSignature,
      @NonNull SignaturePad signaturePad, @NonNull IncludeToolbarViewBinding toolbar,
      @NonNull BLTextView tvClear, @NonNull TextView tvSignatureText,
      @NonNull BLTextView tvSubmit) {
    this.rootView = rootView;
    this.ivSignRange = ivSignRange;
    this.ivSignatureWarning = ivSignatureWarning;
    this.llSubmit = llSubmit;
    this.rlSignature = rlSignature;
    this.signaturePad = signaturePad;
    this.toolbar = toolbar;
    this.tvClear = tvClear;
    this.tvSignatureText = tvSignatureText;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a parent passed here supplies layout parameters, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookup order decides what is reported. If signature_pad and tv_submit are both absent, only
    // signature_pad appears in the exception.
    missingId: {
      id = R.id.iv_sign_range;
      AppCompatImageView ivSignRange = ViewBindings.findChildViewById(rootView, id);
      if (ivSignRange == null) {
        break missingId;
      }

      id = R.id.iv_signature_warning;
      AppCompatImageView ivSignatureWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivSignatureWarning == null) {
        break missingId;
      }

      id = R.id.ll_submit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.rl_signature;
      BLRelativeLayout rlSignature = ViewBindings.findChildViewById(rootView, id);
      if (rlSignature == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      // The generic lookup casts the found view to SignaturePad; a view of another class under
      // that id throws ClassCastException instead of breaking out.
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include root is found as a plain View, then wrapped by IncludeToolbarViewBinding.bind
      // before the next lookup.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      IncludeToolbarViewBinding binding_toolbar = IncludeToolbarViewBinding.bind(toolbar);

      id = R.id.tv_clear;
      BLTextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_signature_text;
      TextView tvSignatureText = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureText == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      BLTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivitySignatureBinding((RelativeLayout) rootView, ivSignRange,
          ivSignatureWarning, llSubmit, rlSignature, signaturePad, binding_toolbar, tvClear,
          tvSignatureText, tvSubmit);
    }
    // id holds the first missing view; getResourceName gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
