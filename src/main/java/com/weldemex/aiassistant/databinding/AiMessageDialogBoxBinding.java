/*
 * Binds the views of R.layout.ai_message_dialog_box into ten public final fields, so callers reach
 * them without their own lookups. inflate adds the layout's views directly into the given parent
 * and then hands that parent to bind, so the parent itself becomes the root. bind looks up each id
 * under the root in a fixed order and throws at the first missing one. A binding object therefore
 * exists only when all ten views were found.
 */
package com.weldemex.aiassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.widget.AISpeakButton;

/**
 * Typed handles to the views of R.layout.ai_message_dialog_box, a merge layout: its views are
 * added to the parent passed to inflate, and that parent is the root.
 */
public final class AiMessageDialogBoxBinding implements ViewBinding {
  /**
   * The parent that received the merged views, not a view from the layout itself; getRoot returns
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatEditText etMessageText;

  @NonNull
  public final LottieAnimationView ivAudioAnimation;

  @NonNull
  public final AppCompatImageView ivKeyboard;

  @NonNull
  public final AppCompatImageView ivRadio;

  @NonNull
  public final AppCompatImageView ivSendText;

  @NonNull
  public final LinearLayout llConvertTextBox;

  @NonNull
  public final RelativeLayout rlFunctionPanel;

  @NonNull
  public final RelativeLayout rlInputBox;

  @NonNull
  public final AppCompatTextView tvPressHint;

  /**
   * Declared with the custom AISpeakButton type, so if the view with this id is of another class,
   * the assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AISpeakButton tvSpeakButton;

  /**
   * Private: instances come only from bind, which reaches this call only after every lookup
   * returned a view.
   */
  private AiMessageDialogBoxBinding(@NonNull View rootView,
      @NonNull AppCompatEditText etMessageText, @NonNull LottieAnimationView ivAudioAnimation,
      @NonNull AppCompatImageView ivKeyboard, @NonNull AppCompatImageView ivRadio,
      @NonNull AppCompatImageView ivSendText, @NonNull LinearLayout llConvertTextBox,
      @NonNull RelativeLayout rlFunctionPanel, @NonNull RelativeLayout rlInputBox,
      @NonNull AppCompatTextView tvPressHint, @NonNull AISpeakButton tvSpeakButton) {
    this.rootView = rootView;
    this.etMessageText = etMessageText;
    this.ivAudioAnimation = ivAudioAnimation;
    this.ivKeyboard = ivKeyboard;
    this.ivRadio = ivRadio;
    this.ivSendText = ivSendText;
    this.llConvertTextBox = llConvertTextBox;
    this.rlFunctionPanel = rlFunctionPanel;
    this.rlInputBox = rlInputBox;
    this.tvPressHint = tvPressHint;
    this.tvSpeakButton = tvSpeakButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because merged views have no root of their own, and for the same reason
   * there is no attachToParent flag.
   */
  @NonNull
  public static AiMessageDialogBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at run time, and a merge layout cannot be
    // inflated without a root to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, which a merge layout needs; the view
    // it returns is the parent itself and is not used.
    inflater.inflate(R.layout.ai_message_dialog_box, parent);
    return bind(parent);
  }

  /**
   * Inflates nothing; it works on any view that already holds these ids among its descendants,
   * such as the parent filled by inflate.
   */
  @NonNull
  public static AiMessageDialogBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, when the block is left, it names exactly the view
      // that failed; for example, if only iv_keyboard is absent, the first two lookups pass and
      // the error reports iv_keyboard.
      id = R.id.et_message_text;
      AppCompatEditText etMessageText = ViewBindings.findChildViewById(rootView, id);
      if (etMessageText == null) {
        break missingId;
      }

      id = R.id.iv_audio_animation;
      LottieAnimationView ivAudioAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioAnimation == null) {
        break missingId;
      }

      id = R.id.iv_keyboard;
      AppCompatImageView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_radio;
      AppCompatImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.iv_send_text;
      AppCompatImageView ivSendText = ViewBindings.findChildViewById(rootView, id);
      if (ivSendText == null) {
        break missingId;
      }

      id = R.id.ll_convert_text_box;
      LinearLayout llConvertTextBox = ViewBindings.findChildViewById(rootView, id);
      if (llConvertTextBox == null) {
        break missingId;
      }

      id = R.id.rl_function_panel;
      RelativeLayout rlFunctionPanel = ViewBindings.findChildViewById(rootView, id);
      if (rlFunctionPanel == null) {
        break missingId;
      }

      id = R.id.rl_input_box;
      RelativeLayout rlInputBox = ViewBindings.findChildViewById(rootView, id);
      if (rlInputBox == null) {
        break missingId;
      }

      id = R.id.tv_press_hint;
      AppCompatTextView tvPressHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPressHint == null) {
        break missingId;
      }

      id = R.id.tv_speak_button;
      AISpeakButton tvSpeakButton = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakButton == null) {
        break missingId;
      }

      return new AiMessageDialogBoxBinding(rootView, etMessageText, ivAudioAnimation, ivKeyboard,
          ivRadio, ivSendText, llConvertTextBox, rlFunctionPanel, rlInputBox, tvPressHint,
          tvSpeakButton);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
