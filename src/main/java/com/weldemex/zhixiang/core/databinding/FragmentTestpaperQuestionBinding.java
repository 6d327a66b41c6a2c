/*
 * Wraps a layout whose root is a ScrollView and exposes the one LinearLayout found inside it under
 * ll_questions. Every inflate path goes through bind, so an instance exists only when that
 * LinearLayout is present. getRoot returns the ScrollView itself.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_testpaper_question.
 */
public final class FragmentTestpaperQuestionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The only child reference kept; anything else inside the scroll view is reached through this
   * container or through the root.
   */
  @NonNull
  public final LinearLayout llQuestions;

  private FragmentTestpaperQuestionBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llQuestions) {
    this.rootView = rootView;
    this.llQuestions = llQuestions;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestpaperQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestpaperQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_testpaper_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestpaperQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a missing ll_questions is the only way to reach the throw below.
      id = R.id.ll_questions;
      LinearLayout llQuestions = ViewBindings.findChildViewById(rootView, id);
      if (llQuestions == null) {
        break missingId;
      }

      // The root must be a ScrollView, otherwise this cast throws ClassCastException.
      return new FragmentTestpaperQuestionBinding((ScrollView) rootView, llQuestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
