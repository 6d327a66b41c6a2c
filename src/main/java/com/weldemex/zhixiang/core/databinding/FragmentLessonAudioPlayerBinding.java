/*
 * Wraps the FrameLayout root of fragment_lesson_audio_player with an ImageView, a SeekBar and two
 * TextViews found beneath it. inflate builds the tree and passes it to bind, which looks the four
 * children up in a fixed order and throws on the first one absent, so each instance holds all four
 * views.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_lesson_audio_player.
 */
public final class FragmentLessonAudioPlayerBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots in its sibling bindings, this root is a FrameLayout; getRoot
   * returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAudioCover;

  @NonNull
  public final SeekBar sbAudioProgress;

  @NonNull
  public final TextView tvAudioPlay;

  @NonNull
  public final TextView tvAudioTime;

  private FragmentLessonAudioPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAudioCover, @NonNull SeekBar sbAudioProgress,
      @NonNull TextView tvAudioPlay, @NonNull TextView tvAudioTime) {
    this.rootView = rootView;
    this.ivAudioCover = ivAudioCover;
    this.sbAudioProgress = sbAudioProgress;
    this.tvAudioPlay = tvAudioPlay;
    this.tvAudioTime = tvAudioTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params for the root, so its layout_ attributes from the
    // XML do not apply until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the parent only lends layout params; attaching is done by addView
    // below. A true attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_lesson_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonAudioPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that on break it names the view not found. If the cover and
    // SeekBar exist but tv_audio_play does not, id stays R.id.tv_audio_play and tv_audio_time is
    // not searched.
    missingId: {
      id = R.id.iv_audio_cover;
      ImageView ivAudioCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioCover == null) {
        break missingId;
      }

      // The unchecked generic return means a view under this id that is not a SeekBar throws
      // ClassCastException on assignment.
      id = R.id.sb_audio_progress;
      SeekBar sbAudioProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbAudioProgress == null) {
        break missingId;
      }

      id = R.id.tv_audio_play;
      TextView tvAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPlay == null) {
        break missingId;
      }

      id = R.id.tv_audio_time;
      TextView tvAudioTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTime == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the layout's root to be a FrameLayout; any other root
      // class throws ClassCastException.
      return new FragmentLessonAudioPlayerBinding((FrameLayout) rootView, ivAudioCover,
          sbAudioProgress, tvAudioPlay, tvAudioTime);
    }
    // Resolves the failing id to its resource name only here, so the message reads as a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
