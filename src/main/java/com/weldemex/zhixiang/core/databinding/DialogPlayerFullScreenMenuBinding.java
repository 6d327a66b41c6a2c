/*
 * Binds the full-screen player menu dialog layout's two check boxes and one text view to final
 * fields. The inflate overloads build the view tree and hand the root to bind. bind looks up each
 * id in order and constructs the binding only when all three are present. Otherwise it throws,
 * naming the id that was missing.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_player_full_screen_menu.
 */
public final class DialogPlayerFullScreenMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is cast to CheckBox, so the view with cbAudioMode must be a CheckBox or a
   * subclass.
   */
  @NonNull
  public final CheckBox cbAudioMode;

  @NonNull
  public final CheckBox cbContinuousPlay;

  @NonNull
  public final TextView tvPictureInPicture;

  /**
   * Private, so every instance comes from bind after all three lookups have succeeded.
   */
  private DialogPlayerFullScreenMenuBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAudioMode, @NonNull CheckBox cbContinuousPlay,
      @NonNull TextView tvPictureInPicture) {
    this.rootView = rootView;
    this.cbAudioMode = cbAudioMode;
    this.cbContinuousPlay = cbContinuousPlay;
    this.tvPictureInPicture = tvPictureInPicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayerFullScreenMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayerFullScreenMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_player_full_screen_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayerFullScreenMenuBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is cbAudioMode, cbContinuousPlay, tvPictureInPicture. id tracks the lookup
    // in progress, so a break names exactly the failed id.
    missingId: {
      id = R.id.cbAudioMode;
      CheckBox cbAudioMode = ViewBindings.findChildViewById(rootView, id);
      if (cbAudioMode == null) {
        break missingId;
      }

      id = R.id.cbContinuousPlay;
      CheckBox cbContinuousPlay = ViewBindings.findChildViewById(rootView, id);
      if (cbContinuousPlay == null) {
        break missingId;
      }

      id = R.id.tvPictureInPicture;
      TextView tvPictureInPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureInPicture == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException instead of the
      // missing-view error.
      return new DialogPlayerFullScreenMenuBinding((LinearLayout) rootView, cbAudioMode,
          cbContinuousPlay, tvPictureInPicture);
    }
    // The resource name comes in package:id/entry form, for example an entry of cbContinuousPlay
    // when that check box is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
