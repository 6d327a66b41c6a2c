/*
 * Lays out one exam item as a scrollable card and mediates between its parts. The material and
 * response components register with the card, the card pushes item data into them, and it forwards
 * their paging and question-index requests to the ItemCardListener it holds. Components must be
 * registered before createItemCardView builds the view tree, because any that are not registered
 * yet are skipped. setItemData then fills whichever components exist, and each call that reaches
 * the listener carries the card's stored item position.
 */
package com.weldemex.itembank.mediator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.components.Component;
import com.weldemex.itembank.components.material.MaterialComponent;
import com.weldemex.itembank.components.response.ResponseComponent;
import com.weldemex.itembank.listener.ItemCardListener;
import com.weldemex.itembank.utils.AIHelper;
import com.weldemex.itembank.view.AIPersonalityView;

public class ItemCard extends FrameLayout implements Mediator {

    private Context mContext;
    private Item mItem;
    private int mItemPosition;

    private ResponseComponent mResponseComponent;
    private MaterialComponent mMaterialComponent;

    private ItemCardListener mItemCardListener;
    private AIPersonalityView mAIPersonalityView;

    public ItemCard(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ItemCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Sets this card as the component's mediator and then stores the component under the name it
     * reports. Only "response" and "material" are accepted; any other name throws
     * IllegalStateException after setMediator has already run. Registering a second component with
     * the same name replaces the first.
     */
    public void registerComponent(Component component) {
        component.setMediator(this);
        switch (component.getName()) {
            case "response":
                mResponseComponent = ((ResponseComponent) component);
                break;
            case "material":
                mMaterialComponent = ((MaterialComponent) component);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + component.getName());
        }
    }

    @Override
    public void createItemCardView() {
        // Builds a scroll view around a vertical container and attaches it to this frame; each
        // call appends another scroll view, so the card should be built once.
        NestedScrollView scrollView = new NestedScrollView(mContext);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fill-viewport stretches the container to the full visible height when its content is
        // shorter, so the grey background covers the whole card.
        scrollView.setFillViewport(true);
        LinearLayout container = new LinearLayout(mContext);
        container.setBackgroundResource(R.color.item_card_F5F5F7);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        // The AI personality view goes first, above the material, only when the assistant is
        // disabled and personality is open; otherwise it is not created here at all.
        if (!AIHelper.isIsAIAssistantEnabled() && AIHelper.isAIPersonalityOpen()) {
            container.addView(createAIPersonalityView());
        }
        // Material is added before response so it sits on top; a component that was never
        // registered is null and is skipped by addToLayout.
        addToLayout(container, mMaterialComponent);
        addToLayout(container, mResponseComponent);
        scrollView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(scrollView);
    }

    /**
     * Re-applies the condition from createItemCardView to the AI personality view; if the view was
     * never created, nothing happens even when the condition now holds.
     */
    public void checkAIPersonaltyVisible() {
        if (mAIPersonalityView != null) {
            if (!AIHelper.isIsAIAssistantEnabled() && AIHelper.isAIPersonalityOpen()) {
                mAIPersonalityView.setVisibility(VISIBLE);
            } else {
                mAIPersonalityView.setVisibility(GONE);
            }
        }
    }

    private View createAIPersonalityView() {
        mAIPersonalityView = new AIPersonalityView(getContext());
        return mAIPersonalityView;
    }

    /**
     * Children take full width and their own height, so the scroll content grows with the material
     * and response content.
     */
    private void addToLayout(LinearLayout container, View child) {
        if (child != null) {
            container.addView(child, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setItemData(Item item, int position) {
        // The item must be non-null whenever either component is registered, since its questions
        // or material are read; the position is kept for the paging callbacks.
        mItem = item;
        mItemPosition = position;
        if (mResponseComponent != null) {
            mResponseComponent.setQuestions(item.getQuestions());
        }
        if (mMaterialComponent != null) {
            mMaterialComponent.setTvMaterial(item.getMaterial());
        }
    }


    public Item getItem() {
        return mItem;
    }

    @Override
    public int getItemPosition() {
        return mItemPosition;
    }


    public int getQuestionWidgetIndex() {
        // Falls back to 0, the same value the Mediator default returns.
        if (mResponseComponent == null) {
            return 0;
        }
        return mResponseComponent.getQuestionWidgetIndex();
    }

    @Override
    public boolean nextPage() {
        // Returns false when no listener is set; otherwise it returns the listener's answer for
        // this card's position.
        return mItemCardListener != null && mItemCardListener.onNextPage(getItemPosition());
    }

    @Override
    public boolean prevPage() {
        return mItemCardListener != null && mItemCardListener.onPrevPage(getItemPosition());
    }

    @Override
    public void setItemCardListener(ItemCardListener itemCardListener) {
        mItemCardListener = itemCardListener;
    }

    @Override
    public void setQuestionIndex(ItemQuestion item) {
        // The request is dropped when no listener is set.
        if (mItemCardListener != null) {
            mItemCardListener.setQuestionIndex(item);
        }
    }

    @Override
    public void redirectToQuestionPage(int questionIndex) {
        // Unlike the paging methods, this has no null check, so a response component must be
        // registered before this method or showItemQuestionAnalysis is called.
        mResponseComponent.redirectToQuestionPage(questionIndex);
    }

    @Override
    public void showItemQuestionAnalysis(ItemQuestion itemQuestion) {
        mResponseComponent.showItemQuestionAnalysis(itemQuestion);
    }

    @Override
    public View getItemCardView() {
        // The card is itself the view, so callers attach it directly once createItemCardView has
        // filled it.
        return this;
    }
}
