/*
 * Binds the views of the item_card_widget_single_choice layout to typed final fields. The layout
 * has a ConstraintLayout root with a question stem, a ChoiceRadioGroup of response points, six
 * attachment widgets, a favorite checkbox and four included sub-layouts exposed as nested
 * bindings. inflate builds the tree from that layout and passes its root to bind, and bind can
 * also be called on an already built tree. bind checks every required child by id in a fixed order
 * and constructs the binding only when all are present. Otherwise it throws with the resource name
 * of the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.view.ChoiceRadioGroup;
import com.weldemex.itembank.components.response.widget.AttachmentWidget;
import com.weldemex.itembank.view.IBShadowLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class ItemCardWidgetSingleChoiceBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. Its ConstraintLayout type rests on the cast in bind, not on
   * any earlier check of the layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * attachment_view1 through attachment_view6 are each required, so bind rejects a layout that
   * provides fewer than six of these ids.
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
   * Nested binding of the included answer-and-analysis layout. Its type is
   * ItemCardWidgetIncludeAnswerAndAnalysisBinding, a different class from the one the rich-text
   * card binds under the same id.
   */
  @NonNull
  public final ItemCardWidgetIncludeAnswerAndAnalysisBinding includeAnswerAnalysis;

  @NonNull
  public final IncludeFavoriteTitleBinding includeFavoriteTitle;

  @NonNull
  public final BLLinearLayout llAnalysisAttachments;

  /**
   * A nested binding, not a LinearLayout, despite the ll prefix. It is built from the view with id
   * ll_item_material_question_analysis.
   */
  @NonNull
  public final ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis;

  @NonNull
  public final LinearLayout llOneQuestionSubmit;

  /**
   * Likewise a nested binding, built from the view with id ll_previous_next_panel.
   */
  @NonNull
  public final ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel;

  @NonNull
  public final LinearLayout llStemAttachments;

  @NonNull
  public final BLTextView questionStem;

  /**
   * The ChoiceRadioGroup with id response_points_group. bind only finds it and adds no options or
   * listeners, so filling it falls to the code that uses this binding.
   */
  @NonNull
  public final ChoiceRadioGroup responsePointsGroup;

  @NonNull
  public final RelativeLayout rlOptionType;

  @NonNull
  public final IBShadowLayout slLayout;

  @NonNull
  public final ScrollView svInside;

  @NonNull
  public final BLTextView tvOptionType;

  @NonNull
  public final BLView vOptions;

  /**
   * Only bind calls this, after checking each argument for null, so every public field of an
   * instance refers to a view or binding that was found.
   */
  private ItemCardWidgetSingleChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentWidget attachmentView1, @NonNull AttachmentWidget attachmentView2,
      @NonNull AttachmentWidget attachmentView3, @NonNull AttachmentWidget attachmentView4,
      @NonNull AttachmentWidget attachmentView5, @NonNull AttachmentWidget attachmentView6,
      @NonNull CheckBox cbFavorite,
      @NonNull ItemCardWidgetIncludeAnswerAndAnalysisBinding includeAnswerAnalysis,
      @NonNull IncludeFavoriteTitleBinding includeFavoriteTitle,
      @NonNull BLLinearLayout llAnalysisAttachments,
      @NonNull ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis,
      @NonNull LinearLayout llOneQuestionSubmit,
      @NonNull ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel,
      @NonNull LinearLayout llStemAttachments, @NonNull BLTextView questionStem,
      @NonNull ChoiceRadioGroup responsePointsGroup, @NonNull RelativeLayout rlOptionType,
      @NonNull IBShadowLayout slLayout, @NonNull ScrollView svInside,
      @NonNull BLTextView tvOptionType, @NonNull BLView vOptions) {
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
    this.llAnalysisAttachments = llAnalysisAttachments;
    this.llItemMaterialQuestionAnalysis = llItemMaterialQuestionAnalysis;
    this.llOneQuestionSubmit = llOneQuestionSubmit;
    this.llPreviousNextPanel = llPreviousNextPanel;
    this.llStemAttachments = llStemAttachments;
    this.questionStem = questionStem;
    this.responsePointsGroup = responsePointsGroup;
    this.rlOptionType = rlOptionType;
    this.slLayout = slLayout;
    this.svInside = svInside;
    this.tvOptionType = tvOptionType;
    this.vOptions = vOptions;
  }

  /**
   * Returns the root view given to bind. After inflate, that is the inflated layout root, even
   * when it was also added to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without layout params from a parent; the caller must add it to a
   * hierarchy.
   */
  @NonNull
  public static ItemCardWidgetSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardWidgetSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root, which bind casts to
    // ConstraintLayout. The parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_card_widget_single_choice, parent, false);
    // parent is dereferenced here, so attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, the exception from bind comes after the addView above, so
    // the view may already sit inside parent.
    return bind(root);
  }

  /**
   * Lookups search rootView's descendants by id in a fixed order and stop at the first absent
   * view. For example, with both attachment_view3 and v_options missing, only attachment_view3 is
   * reported, because it is checked earlier.
   */
  @NonNull
  public static ItemCardWidgetSingleChoiceBinding bind(@NonNull View rootView) {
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

      id = R.id.include_answer_analysis;
      View includeAnswerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (includeAnswerAnalysis == null) {
        break missingId;
      }
      // The included layout is handed to its own binding's bind right away, so its inner children
      // are checked in that call, before response_points_group and the later ids here are looked
      // up.
      ItemCardWidgetIncludeAnswerAndAnalysisBinding binding_includeAnswerAnalysis = ItemCardWidgetIncludeAnswerAndAnalysisBinding.bind(includeAnswerAnalysis);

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

      id = R.id.response_points_group;
      ChoiceRadioGroup responsePointsGroup = ViewBindings.findChildViewById(rootView, id);
      if (responsePointsGroup == null) {
        break missingId;
      }

      id = R.id.rl_option_type;
      RelativeLayout rlOptionType = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionType == null) {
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

      id = R.id.v_options;
      BLView vOptions = ViewBindings.findChildViewById(rootView, id);
      if (vOptions == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a root of another class fails with a
      // ClassCastException rather than with the missing-view message.
      return new ItemCardWidgetSingleChoiceBinding((ConstraintLayout) rootView, attachmentView1,
          attachmentView2, attachmentView3, attachmentView4, attachmentView5, attachmentView6,
          cbFavorite, binding_includeAnswerAnalysis, binding_includeFavoriteTitle,
          llAnalysisAttachments, binding_llItemMaterialQuestionAnalysis, llOneQuestionSubmit,
          binding_llPreviousNextPanel, llStemAttachments, questionStem, responsePointsGroup,
          rlOptionType, slLayout, svInside, tvOptionType, vOptions);
    }
    // The reported name has the "package:type/entry" form. For example, a missing
    // response_points_group gives "com.weldemex.itembank:id/response_points_group".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name, and no binding object is
    // produced on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
