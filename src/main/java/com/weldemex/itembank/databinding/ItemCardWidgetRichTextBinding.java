/*
 * Binds the views of the item_card_widget_rich_text layout to typed final fields. The layout has a
 * ConstraintLayout root holding a question stem, an essay edit field, six attachment widgets, an
 * image list, two self-review panels and four included sub-layouts, which are exposed as nested
 * bindings. inflate builds the view tree from that layout and hands its root to bind, or a caller
 * can pass an already built tree to bind. bind looks up every required child by id in a fixed
 * order and constructs the binding only when all of them are found. Otherwise it throws, naming
 * the first id that was absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.view.SelfReviewWithAssessment;
import com.weldemex.itembank.components.response.view.SelfReviewWithExercise;
import com.weldemex.itembank.components.response.widget.AttachmentWidget;
import com.weldemex.itembank.view.IBShadowLayout;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class ItemCardWidgetRichTextBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as ConstraintLayout because bind casts
   * whatever view it is given to that class, so a layout with any other root class fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * attachment_view1 through attachment_view6 are six separate required children, and bind fails
   * if any one of them is absent.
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

  @NonNull
  public final BLEditText etEssayContent;

  /**
   * Holds the binding of an included layout rather than a view. Its own fields reach the children
   * inside that layout, and it is built from the view found under id include_answer_analysis.
   */
  @NonNull
  public final ItemCardWidgetIncludeTextAnswerAndAnalysisBinding includeAnswerAnalysis;

  @NonNull
  public final IncludeFavoriteTitleBinding includeFavoriteTitle;

  @NonNull
  public final BLLinearLayout llAnalysisAttachments;

  /**
   * Despite the ll prefix, this is a nested binding, built the same way as includeAnswerAnalysis
   * from the view with id ll_item_material_question_analysis.
   */
  @NonNull
  public final ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis;

  @NonNull
  public final LinearLayout llOneQuestionSubmit;

  /**
   * Also a nested binding, built from the view with id ll_previous_next_panel, not a plain layout.
   */
  @NonNull
  public final ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel;

  @NonNull
  public final SelfReviewWithAssessment llSelfReviewWithAssessment;

  @NonNull
  public final SelfReviewWithExercise llSelfReviewWithExercise;

  @NonNull
  public final LinearLayout llStemAttachments;

  @NonNull
  public final BLTextView questionStem;

  @NonNull
  public final RelativeLayout rlOptionType;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final IBShadowLayout slLayout;

  @NonNull
  public final ScrollView svInside;

  @NonNull
  public final BLTextView tvOptionType;

  @NonNull
  public final BLTextView tvSubmit;

  @NonNull
  public final BLView vOptions;

  /**
   * Private, so instances come only from bind, which null-checks every argument first; the
   * constructor itself only stores the references.
   */
  private ItemCardWidgetRichTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentWidget attachmentView1, @NonNull AttachmentWidget attachmentView2,
      @NonNull AttachmentWidget attachmentView3, @NonNull AttachmentWidget attachmentView4,
      @NonNull AttachmentWidget attachmentView5, @NonNull AttachmentWidget attachmentView6,
      @NonNull CheckBox cbFavorite, @NonNull BLEditText etEssayContent,
      @NonNull ItemCardWidgetIncludeTextAnswerAndAnalysisBinding includeAnswerAnalysis,
      @NonNull IncludeFavoriteTitleBinding includeFavoriteTitle,
      @NonNull BLLinearLayout llAnalysisAttachments,
      @NonNull ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis,
      @NonNull LinearLayout llOneQuestionSubmit,
      @NonNull ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel,
      @NonNull SelfReviewWithAssessment llSelfReviewWithAssessment,
      @NonNull SelfReviewWithExercise llSelfReviewWithExercise,
      @NonNull LinearLayout llStemAttachments, @NonNull BLTextView questionStem,
      @NonNull RelativeLayout rlOptionType, @NonNull RecyclerView rvImages,
      @NonNull IBShadowLayout slLayout, @NonNull ScrollView svInside,
      @NonNull BLTextView tvOptionType, @NonNull BLTextView tvSubmit, @NonNull BLView vOptions) {
    this.rootView = rootView;
    this.attachmentView1 = attachmentView1;
    this.attachmentView2 = attachmentView2;
    this.attachmentView3 = attachmentView3;
    this.attachmentView4 = attachmentView4;
    this.attachmentView5 = attachmentView5;
    this.attachmentView6 = attachmentView6;
    this.cbFavorite = cbFavorite;
    this.etEssayContent = etEssayContent;
    this.includeAnswerAnalysis = includeAnswerAnalysis;
    this.includeFavoriteTitle = includeFavoriteTitle;
    this.llAnalysisAttachments = llAnalysisAttachments;
    this.llItemMaterialQuestionAnalysis = llItemMaterialQuestionAnalysis;
    this.llOneQuestionSubmit = llOneQuestionSubmit;
    this.llPreviousNextPanel = llPreviousNextPanel;
    this.llSelfReviewWithAssessment = llSelfReviewWithAssessment;
    this.llSelfReviewWithExercise = llSelfReviewWithExercise;
    this.llStemAttachments = llStemAttachments;
    this.questionStem = questionStem;
    this.rlOptionType = rlOptionType;
    this.rvImages = rvImages;
    this.slLayout = slLayout;
    this.svInside = svInside;
    this.tvOptionType = tvOptionType;
    this.tvSubmit = tvSubmit;
    this.vOptions = vOptions;
  }

  /**
   * Returns the view that was handed to bind. After inflate, that is the newly inflated layout
   * root, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it to a hierarchy.
   */
  @NonNull
  public static ItemCardWidgetRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardWidgetRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false, so the call returns the layout root itself, which is the view bind must receive
    // and cast, rather than the parent.
    View root = inflater.inflate(R.layout.item_card_widget_rich_text, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child surfaces here as bind's NullPointerException, and that happens after the
    // root has already been added to parent if attachToParent was true.
    return bind(root);
  }

  /**
   * Works on an existing tree as well as a freshly inflated one; each lookup searches the
   * descendants of rootView for the id. Because lookups run in a fixed order and stop at the first
   * failure, only one id is ever reported. For example, if both cb_favorite and tv_submit are
   * absent, the message names cb_favorite.
   */
  @NonNull
  public static ItemCardWidgetRichTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.attachment_view1;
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

      id = R.id.et_essay_content;
      // et_essay_content is only located here; bind attaches no text watcher, hint or input
      // settings to it.
      BLEditText etEssayContent = ViewBindings.findChildViewById(rootView, id);
      if (etEssayContent == null) {
        break missingId;
      }

      // For an included layout, the lookup finds the include's root as a plain View, which is then
      // handed to that layout's own binding class.
      id = R.id.include_answer_analysis;
      View includeAnswerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (includeAnswerAnalysis == null) {
        break missingId;
      }
      // The nested bind runs at once, before any later id in this layout is looked up, so if it
      // throws, the failure comes from that call rather than from this method's message.
      ItemCardWidgetIncludeTextAnswerAndAnalysisBinding binding_includeAnswerAnalysis = ItemCardWidgetIncludeTextAnswerAndAnalysisBinding.bind(includeAnswerAnalysis);

      id = R.id.include_favorite_title;
      View includeFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeFavoriteTitle == null) {
        break missingId;
      }
      IncludeFavoriteTitleBinding binding_includeFavoriteTitle = IncludeFavoriteTitleBinding.bind(includeFavoriteTitle);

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
      ItemCardMaterialQuestionAnalysisBinding binding_llItemMaterialQuestionAnalysis = ItemCardMaterialQuestionAnalysisBinding.bind(llItemMaterialQuestionAnalysis);

      id = R.id.ll_one_question_submit;
      LinearLayout llOneQuestionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llOneQuestionSubmit == null) {
        break missingId;
      }

      id = R.id.ll_previous_next_panel;
      View llPreviousNextPanel = ViewBindings.findChildViewById(rootView, id);
      if (llPreviousNextPanel == null) {
        break missingId;
      }
      ItemCardLayoutQuestionPreviousNextBinding binding_llPreviousNextPanel = ItemCardLayoutQuestionPreviousNextBinding.bind(llPreviousNextPanel);

      id = R.id.ll_self_review_with_assessment;
      SelfReviewWithAssessment llSelfReviewWithAssessment = ViewBindings.findChildViewById(rootView, id);
      if (llSelfReviewWithAssessment == null) {
        break missingId;
      }

      id = R.id.ll_self_review_with_exercise;
      SelfReviewWithExercise llSelfReviewWithExercise = ViewBindings.findChildViewById(rootView, id);
      if (llSelfReviewWithExercise == null) {
        break missingId;
      }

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

      id = R.id.rl_option_type;
      RelativeLayout rlOptionType = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionType == null) {
        break missingId;
      }

      // rv_images is looked up like any other child; bind sets no adapter or layout manager on it.
      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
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

      id = R.id.tv_option_type;
      BLTextView tvOptionType = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionType == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      BLTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.v_options;
      BLView vOptions = ViewBindings.findChildViewById(rootView, id);
      if (vOptions == null) {
        break missingId;
      }

      // The cast is the only type check on rootView. A root that is not a ConstraintLayout fails
      // here with a ClassCastException even when every child was found.
      return new ItemCardWidgetRichTextBinding((ConstraintLayout) rootView, attachmentView1,
          attachmentView2, attachmentView3, attachmentView4, attachmentView5, attachmentView6,
          cbFavorite, etEssayContent, binding_includeAnswerAnalysis, binding_includeFavoriteTitle,
          llAnalysisAttachments, binding_llItemMaterialQuestionAnalysis, llOneQuestionSubmit,
          binding_llPreviousNextPanel, llSelfReviewWithAssessment, llSelfReviewWithExercise,
          llStemAttachments, questionStem, rlOptionType, rvImages, slLayout, svInside, tvOptionType,
          tvSubmit, vOptions);
    }
    // getResourceName gives the full "package:type/entry" form. For example, a missing tv_submit
    // yields "com.weldemex.itembank:id/tv_submit".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
