/*
 * Drives a chat list of user and assistant messages, turning streamed server events into in-place
 * updates of rows that are already shown. Incoming events go through addReceivedMessage, which
 * searches the list from the newest row backwards for a row to update. It then calls
 * notifyItemChanged with that row's own message as payload, so the partial convert re-renders only
 * the markdown text and the rating panel. Deltas or completions that match no row are appended
 * through addData, which also scrolls to the end. The two renderers for assistant text are built
 * lazily and reused across rows, while user text builds a fresh renderer on each bind. stopAnswer
 * and updateChatException close the newest unfinished assistant reply by marking it completed and
 * appending text.
 */
package com.weldemex.aiassistant.adpter;

import android.os.Build;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LineHeightSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.BaseUpFetchModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.util.KLatexNormalizer;
import com.weldemex.aiassistant.util.MarkwonUtil;
import com.weldemex.aiassistant.widget.AIRatePanel;
import com.weldemex.aiassistant.widget.BottomMarginSpan;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

import java.util.List;
import java.util.regex.Pattern;

import org.commonmark.node.Heading;
import org.commonmark.node.Node;

public class AIMessageAdapter extends BaseMultiItemQuickAdapter<AIMessage, BaseViewHolder>
        implements LoadMoreModule, UpFetchModule {
    private static final String TAG = "AIMessageAdapter";

    /**
     * View type keys, each mapped to a layout in the constructor; BaseMultiItemQuickAdapter picks
     * the layout by the item type a message reports, so these values must match it.
     */
    private static final int RECIVERD_LOADING_ITEM_TYPE = 0;
    private static final int RECIVERD_TEXT_ITEM_TYPE = 1;
    private static final int RECIVERD_CANVAS_ITEM_TYPE = 2;
    private static final int RECIVERD_ALIGN_ITEM_TYPE = 3;
    private static final int SEND_TEXT_ITEM_TYPE = 4;

    /**
     * An item's event string acts as its state: a reply row moves from message.loading to
     * chat.started, then receives delta content, and ends as message.completed.
     */
    private static final String CONTENT_TYPE_TEXT = "text";
    private static final String MESSAGE_COMPLETED = "message.completed";
    private static final String MESSAGE_DELTA = "message.delta";
    private static final String MESSAGE_LOADING = "message.loading";
    private static final String CHAT_STARTED = "chat.started";
    private static final String CHAT_FAILED = "chat.failed";
    private static final String ROLE_ASSISTANT = "assistant";

    /**
     * Cached renderers, created on first use; the normal style is built with whichever TextView is
     * bound first and then reused for every other row.
     */
    private Markwon markwonStudyPlan;
    private Markwon markwonNormalStyle;

    public AIMessageAdapter() {
        addItemType(RECIVERD_LOADING_ITEM_TYPE, R.layout.item_loading_message);
        addItemType(RECIVERD_TEXT_ITEM_TYPE, R.layout.item_received_text_message);
        addItemType(RECIVERD_CANVAS_ITEM_TYPE, R.layout.item_received_answer_card_message);
        addItemType(RECIVERD_ALIGN_ITEM_TYPE, R.layout.item_received_push_card_message);
        addItemType(SEND_TEXT_ITEM_TYPE, R.layout.item_send_message);
    }

    /**
     * Delegates to addData, so a sent message also triggers the scroll to the bottom.
     */
    public void addSendMessage(AIMessage aiMessage) {
        addData(aiMessage);
    }

    @Override
    public void addData(@NonNull AIMessage aiMessage) {
        super.addData(aiMessage);
        // The cast means the list must use a LinearLayoutManager; any other manager fails here
        // after the item has already been added.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Stacking from the end keeps a short chat anchored to the bottom; with 5 rows the scroll
        // targets position 4, bringing the new last row into view.
        layoutManager.setStackFromEnd(true);
        int position = getData().size() - 1;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void addReceivedMessage(AIMessage aiMessage) {
        if (StringUtils.equals(aiMessage.getEvent(), MESSAGE_LOADING)) {
            addData(aiMessage);
        } else if (StringUtils.equals(aiMessage.getEvent(), CHAT_STARTED)) {
            // Gives the newest loading placeholder the server's message id and chat id and flips
            // it to chat.started; later deltas find it by matching their chatId against this id.
            // If no placeholder exists the event is dropped, and the call without payload causes a
            // full rebind.
            for (int i = getData().size() - 1; i >= 0; i--) {
                AIMessage item = getData().get(i);
                if (StringUtils.equals(item.getEvent(), MESSAGE_LOADING)) {
                    item.setId(aiMessage.getId());
                    item.setChatId(aiMessage.getChatId());
                    item.setEvent(CHAT_STARTED);
                    notifyItemChanged(i);
                    break;
                }
            }
        } else if (StringUtils.equals(aiMessage.getEvent(), MESSAGE_DELTA)) {
            // Each row, newest first, matches either as a started row whose id equals the delta's
            // chatId or as any row with the same id, and the first match wins. Example: rows
            // [user, started id=A] and a delta with chatId A merges into the last row.
            for (int i = getData().size() - 1; i >= 0; i--) {
                AIMessage item = getData().get(i);
                if (StringUtils.equals(item.getEvent(), CHAT_STARTED)
                        && StringUtils.equals(item.getId(), aiMessage.getChatId())) {
                    item.copyFromDeltaMessage(aiMessage);
                    Log.i(TAG, "MESSAGE_DELTA - CHAT_CREATED:");
                    notifyItemChanged(i, item);
                    return;
                } else if (StringUtils.equals(item.getId(), aiMessage.getId())) {
                    item.copyFromDeltaMessage(aiMessage);
                    Log.i(TAG, "MESSAGE_DELTA : getId == getId");
                    notifyItemChanged(i, item);
                    return;
                }
            }
            // No row matched, so the delta becomes a new row of its own.
            addData(aiMessage);
        } else if (StringUtils.equals(aiMessage.getEvent(), MESSAGE_COMPLETED)) {
            // Same matching as for deltas, but the row merges the final message through
            // copyFromCompletedMessage.
            for (int i = getData().size() - 1; i >= 0; i--) {
                AIMessage item = getData().get(i);
                if (StringUtils.equals(item.getEvent(), CHAT_STARTED)
                        && StringUtils.equals(item.getId(), aiMessage.getChatId())) {
                    item.copyFromCompletedMessage(aiMessage);
                    notifyItemChanged(i, item);
                    return;
                } else if (StringUtils.equals(item.getId(), aiMessage.getId())) {
                    item.copyFromCompletedMessage(aiMessage);
                    Log.i(TAG, "MESSAGE_DELTA : getId == getId");
                    notifyItemChanged(i, item);
                    return;
                }
            }
            addData(aiMessage);
        } else if (StringUtils.equals(aiMessage.getEvent(), CHAT_FAILED)) {
            // A failure matches either the started row for its chat or a delta row with both the
            // same id and the same chatId; an unmatched failure adds nothing.
            for (int i = getData().size() - 1; i >= 0; i--) {
                AIMessage item = getData().get(i);
                if (StringUtils.equals(item.getEvent(), CHAT_STARTED)
                        && StringUtils.equals(item.getId(), aiMessage.getChatId())) {
                    // Replaces the incoming message's content with the failure notice before it is
                    // merged as a delta, so the incoming object itself is changed too.
                    aiMessage.setContent("\n\n服务器生成消息失败");
                    item.copyFromDeltaMessage(aiMessage);
                    notifyItemChanged(i, item);
                    break;
                } else if (StringUtils.equals(item.getEvent(), MESSAGE_DELTA)
                        && StringUtils.equals(item.getId(), aiMessage.getId())
                        && StringUtils.equals(item.getChatId(), aiMessage.getChatId())) {
                    aiMessage.setContent("\n\n服务器生成消息失败");
                    item.copyFromDeltaMessage(aiMessage);
                    notifyItemChanged(i, item);
                    break;
                }
            }
        }
    }

    /**
     * Finds the newest assistant row still loading, started or streaming, defaults its content
     * type to text when empty, marks it completed and appends the stop notice. Only that one row
     * changes, and being completed makes it show the rating panel and use the study-plan renderer.
     */
    public void stopAnswer() {
        for (int i = getData().size() - 1; i >= 0; i--) {
            AIMessage item = getData().get(i);
            if (StringUtils.equals(item.getRole(), ROLE_ASSISTANT)
                    && (StringUtils.equals(item.getEvent(), MESSAGE_LOADING)
                    || StringUtils.equals(item.getEvent(), CHAT_STARTED)
                    || StringUtils.equals(item.getEvent(), MESSAGE_DELTA))) {
                if (StringUtils.isEmpty(item.getContentType())) {
                    item.setContentType(CONTENT_TYPE_TEXT);
                }
                item.setEvent(MESSAGE_COMPLETED);
                item.setContent(item.getTextContent() + "\n\n**已停止回答**");
                notifyItemChanged(i, item);
                break;
            }
        }
    }

    /**
     * Works like stopAnswer but only on rows with the given client id, and appends the caller's
     * msg instead of a fixed notice; exceptions are caught and logged rather than thrown.
     */
    public void updateChatException(String clientId, String msg) {
        try {
            for (int i = getData().size() - 1; i >= 0; i--) {
                AIMessage item = getData().get(i);
                if (StringUtils.equals(item.getClientId(), clientId)
                        && StringUtils.equals(item.getRole(), ROLE_ASSISTANT)
                        && (StringUtils.equals(item.getEvent(), MESSAGE_LOADING)
                        || StringUtils.equals(item.getEvent(), CHAT_STARTED)
                        || StringUtils.equals(item.getEvent(), MESSAGE_DELTA))) {
                    if (StringUtils.isEmpty(item.getContentType())) {
                        item.setContentType(CONTENT_TYPE_TEXT);
                    }
                    item.setEvent(MESSAGE_COMPLETED);
                    item.setContent(item.getTextContent() + msg);
                    notifyItemChanged(i, item);
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Payload bind: with no payloads it falls back to a full bind, and only received text rows
     * react to payloads. Every payload this adapter sends is the list item itself, so reading the
     * event from item or from the payload gives the same state.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AIMessage item, @NonNull List<?> payloads) {
        if (payloads.isEmpty()) {//payloads 为空就刷新全部
            convert(baseViewHolder, item);
        } else {//刷新单个 view
            if (baseViewHolder.getItemViewType() == RECIVERD_TEXT_ITEM_TYPE) {
                for (Object payload : payloads) {
                    if (payload instanceof AIMessage) {
                        AIMessage newAIMessage = (AIMessage) payload;
                        renderReceiveMarkdown(baseViewHolder.getView(R.id.tv_content),
                                newAIMessage.getTextContent(),
                                StringUtils.equals(MESSAGE_COMPLETED, item.getEvent()));

                        // The rating panel appears once the reply is completed, or when the
                        // message is flagged as coming from a list; a streaming reply hides it.
                        if (StringUtils.equals(newAIMessage.getEvent(), MESSAGE_COMPLETED)
                                || newAIMessage.isFromList()) {
                            baseViewHolder.setVisible(R.id.ll_function_panel, true);
                            renderFunctionPanel(baseViewHolder.getView(R.id.ai_rate_penal), newAIMessage);
                        } else {
                            baseViewHolder.setGone(R.id.ll_function_panel, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Full bind, chosen by view type; each row kind reads only the fields its layout shows.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AIMessage item) {
        if (baseViewHolder.getItemViewType() == RECIVERD_TEXT_ITEM_TYPE) {
            renderReceiveMarkdown(baseViewHolder.getView(R.id.tv_content),
                    item.getTextContent(),
                    StringUtils.equals(MESSAGE_COMPLETED, item.getEvent()));

            if (StringUtils.equals(item.getEvent(), MESSAGE_COMPLETED)
                    || item.isFromList()) {
                baseViewHolder.setVisible(R.id.ll_function_panel, true);
                renderFunctionPanel(baseViewHolder.getView(R.id.ai_rate_penal), item);
            } else {
                baseViewHolder.setGone(R.id.ll_function_panel, true);
            }
        } else if (baseViewHolder.getItemViewType() == RECIVERD_CANVAS_ITEM_TYPE) {
            baseViewHolder.setText(R.id.tv_card_title, item.getCardContent().getTitle());
            baseViewHolder.setText(R.id.tv_card_content, item.getCardContent().getDescription());
        } else if (baseViewHolder.getItemViewType() == RECIVERD_ALIGN_ITEM_TYPE) {
            baseViewHolder.setText(R.id.tv_card_title, item.getCardContent().getTitle());
            baseViewHolder.setText(R.id.tv_card_content, item.getCardContent().getDescription());
            AppCompatImageView ivImage = baseViewHolder.getView(R.id.iv_image);
            // An empty image URL hides the image view, which also keeps a recycled holder's
            // earlier image out of sight.
            if (StringUtils.isEmpty(item.getCardContent().getImage())) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(item.getCardContent().getImage()).into(ivImage);
            }

        } else if (baseViewHolder.getItemViewType() == SEND_TEXT_ITEM_TYPE) {
            renderUserMarkdown(baseViewHolder.getView(R.id.tv_content), item.getTextContent());
        } else if (baseViewHolder.getItemViewType() == RECIVERD_LOADING_ITEM_TYPE) {
            baseViewHolder.getView(R.id.iv_audio_animation).setPadding(-120, -120, -120, -120);
        }

    }

    /**
     * Maps the rating string to a panel state: "good" gives 1, "bad" gives 2, and anything else
     * gives 0. Null is first turned into an empty string, because a switch on a null String throws
     * NullPointerException.
     */
    private void renderFunctionPanel(AIRatePanel panel, AIMessage item) {
        String rating = StringUtils.isEmpty(item.getRating()) ? "" : item.getRating();
        switch (rating) {
            case "good":
                panel.setRate(1);
                break;
            case "bad":
                panel.setRate(2);
                break;
            default:
                panel.setRate(0);
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Returns a new load-more module bound to this adapter.
        return new BaseLoadMoreModule(this);
    }

    @NonNull
    @Override
    public BaseUpFetchModule addUpFetchModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Returns a new up-fetch module bound to this adapter.
        return new BaseUpFetchModule(this);
    }

    /**
     * Null content clears the view. A new renderer is built on every call, adding size,
     * line-height and bottom-margin spans only to level-3 headings on Android Q and later;
     * LineHeightSpan.Standard needs API 29, and returning null adds no spans for other headings.
     */
    private void renderUserMarkdown(TextView tvContent, String content) {
        if (null == content) {
            tvContent.setText("");
            return;
        }
        final Markwon markwon = io.noties.markwon.Markwon.builder(getContext())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
                        builder.appendFactory(Heading.class, new SpanFactory() {
                            @Override
                            public Object getSpans(@NonNull MarkwonConfiguration markwonConfiguration, @NonNull RenderProps renderProps) {
                                int level = CoreProps.HEADING_LEVEL.get(renderProps);
                                if (level == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    return new Object[]{
                                            new AbsoluteSizeSpan(ConvertUtils.dp2px(16)),
                                            new LineHeightSpan.Standard(10),
                                            new BottomMarginSpan(-38),
                                    };
                                }
                                return null;
                            }
                        });
                    }
                }).build();
        markwon.setMarkdown(tvContent, content);
    }

    /**
     * Completed replies, or text with the task-link marker phrase or a course/task path, use the
     * study-plan style as they are. Streaming text uses the normal style: its LaTeX is normalized
     * first, then it is parsed and rendered in separate steps.
     */
    private void renderReceiveMarkdown(TextView tvContent, String content, boolean isCompleted) {
        if (null == content) {
            tvContent.setText("");
            return;
        }
        if (isCompleted
                || content.contains("链接直达任务")
                || isCourseLessonLink(content)) {
            if (null == markwonStudyPlan) {
                markwonStudyPlan = MarkwonUtil.createStudyPlanStyle(getContext());
            }
            markwonStudyPlan.setMarkdown(tvContent, content);
        } else {
            if (null == markwonNormalStyle) {
                markwonNormalStyle = MarkwonUtil.createNormalStyle(getContext(), tvContent);
            }
            String processedContent = KLatexNormalizer.INSTANCE.normalizeLatex(content);
            Node node = markwonNormalStyle.parse(processedContent);

            Spanned spanned = markwonNormalStyle.render(node);
            markwonNormalStyle.setParsedMarkdown(tvContent, spanned);
        }

    }

    /**
     * Compiles the pattern on each call and uses find, so a match anywhere counts;
     * "…/course/7/task/9" returns true and "course/x/task/9" returns false.
     */
    private boolean isCourseLessonLink(String content) {
        Pattern pattern = Pattern.compile("course/\\d+/task/\\d+");
        return pattern.matcher(content).find();
    }
}
