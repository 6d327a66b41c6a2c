/*
 * Connects the layout item_card_widget_true_false to typed references for its required child
 * views. The inflate overloads build the view tree and pass it to bind. bind finds each child by
 * id, wraps four included layouts in their own binding classes, and only then calls the private
 * constructor. The caller therefore gets an object whose fields are all set or gets an exception,
 * never a partly filled object. Each field is final and assigned once, so an instance always
 * points at the same views for as long as it lives.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.widget.AttachmentWidget;
import com.weldemex.itembank.view.IBShadowLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/**
 * Holds the views of a single inflated tree. Two instances made from different roots share
 * nothing, so each list row or card needs its own binding.
 */
public final class ItemCardWidgetTrueFalseBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class; getRoot returns it
   * without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * attachmentView1 to attachmentView6 come from the ids attachment_view1 to attachment_view6.
   * bind looks them up in that order, and they are the first ids it checks.
   */
  @NonNull
  public final AttachmentWidget attachmentView1;

  @NonNull
  public final AttachmentWidget attachmentView2;

  @NonNull
  public final AttachmentWidget attachmentView3;

  @NonNull
  public final AttachmentWidget attachmentView4;

  @NonNull
  public final AttachmentWidget attachmentView5;

  @NonNull
  public final AttachmentWidget attachmentView6;

  @NonNull
  public final CheckBox cbFavorite;

  /**
   * This field holds a binding, not a View: bind passes the included root to that binding's own
   * bind, so the included children are reached through this object.
   */
  @NonNull
  public final ItemCardWidgetIncludeAnswerAndAnalysisBinding includeAnswerAnalysis;

  @NonNull
  public final IncludeFavoriteTitleBinding includeFavoriteTitle;

  @NonNull
  public final AppCompatImageView ivOptionRightSelectResult;

  @NonNull
  public final AppCompatImageView ivOptionRightSelectTag;

  @NonNull
  public final AppCompatImageView ivOptionWrongSelectResult;

  @NonNull
  public final AppCompatImageView ivOptionWrongSelectTag;

  @NonNull
  public final BLLinearLayout llAnalysisAttachments;

  /**
   * Despite its ll prefix, this field holds a nested binding built from the view with id
   * ll_item_material_question_analysis, not a LinearLayout.
   */
  @NonNull
  public final ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis;

  @NonNull
  public final LinearLayout llOneQuestionSubmit;

  @NonNull
  public final BLLinearLayout llOptions;

  /**
   * Also a nested binding, built from ll_previous_next_panel; use its getRoot for the included
   * view itself.
   */
  @NonNull
  public final ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel;

  @NonNull
  public final LinearLayout llStemAttachments;

  @NonNull
  public final BLTextView questionStem;

  @NonNull
  public final BLRelativeLayout rlOptionRight;

  @NonNull
  public final RelativeLayout rlOptionType;

  @NonNull
  public final BLRelativeLayout rlOptionWrong;

  @NonNull
  public final IBShadowLayout slLayout;

  @NonNull
  public final ScrollView svInside;

  @NonNull
  public final BLTextView tvOptionRight;

  @NonNull
  public final BLTextView tvOptionType;

  @NonNull
  public final BLTextView tvOptionWrong;

  @NonNull
  public final BLView vOptions;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private ItemCardWidgetTrueFalseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentWidget attachmentView1, @NonNull AttachmentWidget attachmentView2,
      @NonNull AttachmentWidget attachmentView3, @NonNull AttachmentWidget attachmentView4,
      @NonNull AttachmentWidget attachmentView5, @NonNull AttachmentWidget attachmentView6,
      @NonNull CheckBox cbFavorite, @NonNull ItemCardWidgetIncludeAnswerAndAnalysisBinding includeAnswerAnalysis,
      @NonNull IncludeFavoriteTitleBinding includeFavoriteTitle,
      @NonNull AppCompatImageView ivOptionRightSelectResult,
      @NonNull AppCompatImageView ivOptionRightSelectTag,
      @NonNull AppCompatImageView ivOptionWrongSelectResult,
      @NonNull AppCompatImageView ivOptionWrongSelectTag,
      @NonNull BLLinearLayout llAnalysisAttachments,
      @NonNull ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis,
      @NonNull LinearLayout llOneQuestionSubmit, @NonNull BLLinearLayout llOptions,
      @NonNull ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel,
      @NonNull LinearLayout llStemAttachments, @NonNull BLTextView questionStem,
      @NonNull BLRelativeLayout rlOptionRight, @NonNull RelativeLayout rlOptionType,
      @NonNull BLRelativeLayout rlOptionWrong, @NonNull IBShadowLayout slLayout,
      @NonNull ScrollView svInside, @NonNull BLTextView tvOptionRight,
      @NonNull BLTextView tvOptionType, @NonNull BLTextView tvOptionWrong,
      @NonNull BLView vOptions) {
    this.rootView = rootView;
    this.attachmentView1 = attachmentView1;
    this.attachmentView2 = attachmentView2;
    this.attachmentView3 = attachmentView3;
    this.attachmentView4 = attachmentView4;
    this.attachmentView5 = attachmentView5;
    this.attachmentView6 = attachmentView6;
    this.cbFavorite = cbFavorite;
    this.includeAnswerAnalysis = includeAnswerAnalysis;
    this.includeFavoriteTitle = includeFavoriteTitle;
    this.ivOptionRightSelectResult = ivOptionRightSelectResult;
    this.ivOptionRightSelectTag = ivOptionRightSelectTag;
    this.ivOptionWrongSelectResult = ivOptionWrongSelectResult;
    this.ivOptionWrongSelectTag = ivOptionWrongSelectTag;
    this.llAnalysisAttachments = llAnalysisAttachments;
    this.llItemMaterialQuestionAnalysis = llItemMaterialQuestionAnalysis;
    this.llOneQuestionSubmit = llOneQuestionSubmit;
    this.llOptions = llOptions;
    this.llPreviousNextPanel = llPreviousNextPanel;
    this.llStemAttachments = llStemAttachments;
    this.questionStem = questionStem;
    this.rlOptionRight = rlOptionRight;
    this.rlOptionType = rlOptionType;
    this.rlOptionWrong = rlOptionWrong;
    this.slLayout = slLayout;
    this.svInside = svInside;
    this.tvOptionRight = tvOptionRight;
    this.tvOptionType = tvOptionType;
    this.tvOptionWrong = tvOptionWrong;
    this.vOptions = vOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind or created by inflate, so adding it to a
    // parent twice fails like any other view.
    return rootView;
  }

  @NonNull
  public static ItemCardWidgetTrueFalseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no parent to build the root's layout parameters
    // from; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardWidgetTrueFalseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout parameters. Attaching
    // here by hand means the returned root is the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.item_card_widget_true_false, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // May throw NullPointerException from bind if the inflated layout lacks any required id.
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first one it cannot find, so only that id is
   * reported. For example, if cb_favorite is absent, the six attachment lookups succeed, id then
   * holds R.id.cb_favorite, the break skips the rest, and the message names cb_favorite.
   */
  @NonNull
  public static ItemCardWidgetTrueFalseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.attachment_view1;
      // findChildViewById searches the descendants of rootView, so a match on rootView's own id
      // does not count.
      AttachmentWidget attachmentView1 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView1 == null) {
        break missingId;
      }

      id = R.id.attachment_view2;
      AttachmentWidget attachmentView2 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView2 == null) {
        break missingId;
      }

      id = R.id.attachment_view3;
      AttachmentWidget attachmentView3 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView3 == null) {
        break missingId;
      }

      id = R.id.attachment_view4;
      AttachmentWidget attachmentView4 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView4 == null) {
        break missingId;
      }

      id = R.id.attachment_view5;
      AttachmentWidget attachmentView5 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView5 == null) {
        break missingId;
      }

      id = R.id.attachment_view6;
      AttachmentWidget attachmentView6 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView6 == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.include_answer_analysis;
      View includeAnswerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (includeAnswerAnalysis == null) {
        break missingId;
      }
      // The nested bind runs straight away, so a view missing inside the included layout throws
      // from that class, naming its own id, before any later lookup here.
      ItemCardWidgetIncludeAnswerAndAnalysisBinding binding_includeAnswerAnalysis = ItemCardWidgetIncludeAnswerAndAnalysisBinding.bind(includeAnswerAnalysis);

      id = R.id.include_favorite_title;
      View includeFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeFavoriteTitle == null) {
        break missingId;
      }
      IncludeFavoriteTitleBinding binding_includeFavoriteTitle = IncludeFavoriteTitleBinding.bind(includeFavoriteTitle);

      id = R.id.iv_option_right_select_result;
      AppCompatImageView ivOptionRightSelectResult = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionRightSelectResult == null) {
        break missingId;
      }

      id = R.id.iv_option_right_select_tag;
      AppCompatImageView ivOptionRightSelectTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionRightSelectTag == null) {
        break missingId;
      }

      id = R.id.iv_option_wrong_select_result;
      AppCompatImageView ivOptionWrongSelectResult = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionWrongSelectResult == null) {
        break missingId;
      }

      id = R.id.iv_option_wrong_select_tag;
      AppCompatImageView ivOptionWrongSelectTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionWrongSelectTag == null) {
        break missingId;
      }

      id = R.id.ll_analysis_attachments;
      BLLinearLayout llAnalysisAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llAnalysisAttachments == null) {
        break missingId;
      }

      id = R.id.ll_item_material_question_analysis;
      View llItemMaterialQuestionAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (llItemMaterialQuestionAnalysis == null) {
        break missingId;
      }
      // Same pattern as the other includes: the found View is only used to build its binding, and
      // the constructor receives the binding.
      ItemCardMaterialQuestionAnalysisBinding binding_llItemMaterialQuestionAnalysis = ItemCardMaterialQuestionAnalysisBinding.bind(llItemMaterialQuestionAnalysis);

      id = R.id.ll_one_question_submit;
      LinearLayout llOneQuestionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llOneQuestionSubmit == null) {
        break missingId;
      }

      id = R.id.ll_options;
      BLLinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.ll_previous_next_panel;
      View llPreviousNextPanel = ViewBindings.findChildViewById(rootView, id);
      if (llPreviousNextPanel == null) {
        break missingId;
      }
      ItemCardLayoutQuestionPreviousNextBinding binding_llPreviousNextPanel = ItemCardLayoutQuestionPreviousNextBinding.bind(llPreviousNextPanel);

      id = R.id.ll_stem_attachments;
      LinearLayout llStemAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llStemAttachments == null) {
        break missingId;
      }

      id = R.id.question_stem;
      BLTextView questionStem = ViewBindings.findChildViewById(rootView, id);
      if (questionStem == null) {
        break missingId;
      }

      id = R.id.rl_option_right;
      BLRelativeLayout rlOptionRight = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionRight == null) {
        break missingId;
      }

      id = R.id.rl_option_type;
      RelativeLayout rlOptionType = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionType == null) {
        break missingId;
      }

      id = R.id.rl_option_wrong;
      BLRelativeLayout rlOptionWrong = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionWrong == null) {
        break missingId;
      }

      id = R.id.sl_layout;
      IBShadowLayout slLayout = ViewBindings.findChildViewById(rootView, id);
      if (slLayout == null) {
        break missingId;
      }

      id = R.id.sv_inside;
      ScrollView svInside = ViewBindings.findChildViewById(rootView, id);
      if (svInside == null) {
        break missingId;
      }

      id = R.id.tv_option_right;
      BLTextView tvOptionRight = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionRight == null) {
        break missingId;
      }

      id = R.id.tv_option_type;
      BLTextView tvOptionType = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionType == null) {
        break missingId;
      }

      id = R.id.tv_option_wrong;
      BLTextView tvOptionWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionWrong == null) {
        break missingId;
      }

      id = R.id.v_options;
      BLView vOptions = ViewBindings.findChildViewById(rootView, id);
      if (vOptions == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // passed to bind is not a ConstraintLayout.
      return new ItemCardWidgetTrueFalseBinding((ConstraintLayout) rootView, attachmentView1,
          attachmentView2, attachmentView3, attachmentView4, attachmentView5, attachmentView6,
          cbFavorite, binding_includeAnswerAnalysis, binding_includeFavoriteTitle,
          ivOptionRightSelectResult, ivOptionRightSelectTag, ivOptionWrongSelectResult,
          ivOptionWrongSelectTag, llAnalysisAttachments, binding_llItemMaterialQuestionAnalysis,
          llOneQuestionSubmit, llOptions, binding_llPreviousNextPanel, llStemAttachments,
          questionStem, rlOptionRight, rlOptionType, rlOptionWrong, slLayout, svInside,
          tvOptionRight, tvOptionType, tvOptionWrong, vOptions);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName turns
    // the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
