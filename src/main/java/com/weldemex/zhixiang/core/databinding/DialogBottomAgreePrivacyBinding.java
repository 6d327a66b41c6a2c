/*
 * Gives typed access to the two text views of the agree-privacy dialog layout, so callers avoid
 * repeated id lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * finds each required child and builds the binding only when every one is present. bind can also
 * wrap a root that was inflated elsewhere, and the result never changes after construction.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_bottom_agree_privacy.
 */
public final class DialogBottomAgreePrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * The constructor is private, so bind is the only caller, and it calls this only after every
   * lookup has returned a view.
   */
  private DialogBottomAgreePrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAgree, @NonNull TextView tvPrivacyPolicy) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomAgreePrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomAgreePrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params from
    // it without attaching. Attaching is done in the next step. A null parent together with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_bottom_agree_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomAgreePrivacyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared failure exit. id always holds the id of the lookup that
    // just ran, so a break reports the first view that is missing, for example the resource name
    // of R.id.tv_agree.
    missingId: {
      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      return new DialogBottomAgreePrivacyBinding((LinearLayout) rootView, tvAgree, tvPrivacyPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
