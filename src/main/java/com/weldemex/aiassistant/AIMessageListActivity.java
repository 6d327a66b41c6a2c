/*
 * Runs a chat screen with an AI assistant for one domain, taken from the config passed in the
 * launching intent. onCreate registers a result launcher for the study schedule screen, then loads
 * history, fetches a speech token to pick a speech engine, and observes a view model that carries
 * socket unread counts. Each send adds a user bubble and an empty assistant placeholder to the
 * adapter, then opens a server-sent-events stream whose listener turns event types into adapter
 * updates posted to the main looper. Older pages load by up-fetch, keyed on the id of the first
 * adapter item.
 */
package com.weldemex.aiassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnUpFetchListener;
import com.weldemex.aiassistant.adpter.AIMessageAdapter;
import com.weldemex.aiassistant.databinding.ActivityAiMessageListBinding;
import com.weldemex.aiassistant.entity.AIFeedback;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.entity.AISendMessage;
import com.weldemex.aiassistant.entity.AISocketMessage;
import com.weldemex.aiassistant.entity.AudioTokenData;
import com.weldemex.aiassistant.entity.WorkflowRequest;
import com.weldemex.aiassistant.http.APIRequest;
import com.weldemex.aiassistant.http.SSEClient;
import com.weldemex.aiassistant.http.SingleObserver;
import com.weldemex.aiassistant.speech.AsrUtil;
import com.weldemex.aiassistant.speech.BytedanceSpeechEngineAdapter;
import com.weldemex.aiassistant.speech.FunAsrEngineAdapter;
import com.weldemex.aiassistant.speech.SpeechEngineAdapter;
import com.weldemex.aiassistant.speech.SpeechEngineSDK;
import com.weldemex.aiassistant.util.AIMessageCache;
import com.weldemex.aiassistant.util.AIUnreadMessageCache;
import com.weldemex.aiassistant.util.AIUtil;
import com.weldemex.aiassistant.util.MessageDeserializer;
import com.weldemex.aiassistant.viewmodel.AIViewModel;
import com.weldemex.aiassistant.widget.AIRatePanel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import okhttp3.Response;
import okhttp3.sse.EventSource;

public class AIMessageListActivity extends AppCompatActivity {

    private static final String TAG = "AIMessageListActivity";
    /**
     * Delay in milliseconds (10 000) between a completed message of type feedback and showing the
     * feedback panel.
     */
    private static final int AI_FEEDBACK_DELAY = 10 * 1000;

    /**
     * Main-looper handler through which stream callbacks post adapter and view changes; onDestroy
     * clears its pending tasks, including a delayed feedback panel.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Single request object shared by rating, feedback, history, unread and speech token calls.
     */
    private final APIRequest mAPIRequest = new APIRequest();

    private ActivityAiMessageListBinding binding;
    private ActivityResultLauncher<Intent> launcher;
    private LinearLayoutManager mLayoutManager;
    private AIMessageAdapter mMessageAdapter;
    private AIAssistantConfig mConfig;
    private SpeechEngineAdapter mSpeechEngineAdapter;

    private AIViewModel mAIViewModel;
    private Observer<AISocketMessage> mObserver;

    /**
     * Uses the current top activity as the intent's context, so no caller context is needed; the
     * config goes in under "ai_config" and is read back with getSerializableExtra.
     */
    public static void launch(AIAssistantConfig config) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, AIMessageListActivity.class);
        intent.putExtra("ai_config", config);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Makes the window draw its own status bar background in the page colour, with dark icons via
     * the light status bar flag.
     */
    private void changeStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ColorUtils.getColor(R.color.color_F5F5F7));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAiMessageListBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        changeStatusBar();

        // Registered in onCreate because result launchers must be registered before the activity
        // starts; the study schedule screen opened from a card click returns its plan choices
        // here.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String startDate = intent.getStringExtra("startDate");
                            String endDate = intent.getStringExtra("endDate");
                            // A TreeSet iterates in ascending order, so copying it sorts the days:
                            // {5, 1, 3} becomes [1, 3, 5]; a null extra leaves the list empty.
                            TreeSet<Integer> weekDays = (TreeSet<Integer>) intent.getSerializableExtra("weekDays");
                            String dailyLearnDuration = intent.getStringExtra("dailyLearnDuration");

                            List<Integer> selectedDays = new ArrayList<>();
                            if (weekDays != null) {
                                selectedDays.addAll(weekDays);
                            }

                            // The plan message also carries a formatted study-time text built from
                            // the same four inputs, and goes through sendMessage like any typed
                            // message.
                            AISendMessage message = AIUtil.createGeneratedPlanMessage(startDate, endDate, dailyLearnDuration, selectedDays, AIUtil.formatStudyTime1(startDate, endDate, selectedDays, dailyLearnDuration),
                                    mConfig.getDomainId(), mConfig.getMetaData());
                            sendMessage(message);
                        }
                    }
                });

        // initIntentData must run first: initViews, initData and later handlers all read mConfig.
        initIntentData();
        initViews();
        initData();
        initSpeechEngine();
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        // Releases the streaming speech engine on every destroy, whichever engine the token chose.
        AsrUtil.releaseEngine();
        super.onDestroy();
        // Dropping pending handler tasks stops queued adapter posts and a delayed showFeedback
        // from touching views after destroy.
        mUIHandler.removeCallbacksAndMessages(null);
        clearViewModel();
    }

    @NonNull
    private AIEventSourceListener createEventSourceListener(String clientId) {
        return new AIEventSourceListener(clientId) {
            @Override
            public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
                Log.i(TAG, "Connection opened");
            }

            @Override
            public void onEvent(@NonNull EventSource eventSource, String id, @NonNull String type, @NonNull String data) {
                Log.i(TAG, "Received event: ID=" + id + ", Type=" + type + ", Data=" + data);
                // Dispatches on the event type string; any type not listed here is only logged.
                switch (type) {
                    case "chat.started":
                        // chat.started is parsed with the default Gson and its role forced to
                        // assistant before it reaches the adapter.
                        AIMessage chatMessage = GsonUtils.fromJson(data, AIMessage.class);
                        chatMessage.setRole("assistant");
                        chatMessage.setEvent(type);
                        mUIHandler.post(() -> mMessageAdapter.addReceivedMessage(chatMessage));
                        Log.i(TAG, "onEvent chat.created: " + chatMessage);
                        break;
                    case "message.completed":
                        // Completed messages need MessageDeserializer registered for AIMessage, so
                        // a dedicated Gson is built for each such event.
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(AIMessage.class, new MessageDeserializer())
                                .create();
                        AIMessage aiMessage = GsonUtils.fromJson(gson, data, AIMessage.class);
                        // A feedback-type completion only schedules the feedback panel 10 seconds
                        // later; an answer is cached and shown; other types are logged and
                        // dropped.
                        if (StringUtils.equals("feedback", aiMessage.getType())) {
                            mUIHandler.postDelayed(() -> showFeedback(aiMessage.getChatId()), AI_FEEDBACK_DELAY);
                        } else if (StringUtils.equals("answer", aiMessage.getType())) {
                            aiMessage.setEvent(type);
                            // Only completed answers enter AIMessageCache; deltas are shown but
                            // never cached.
                            AIMessageCache.add(mConfig.getDomainId(), aiMessage);
                            mUIHandler.post(() -> mMessageAdapter.addReceivedMessage(aiMessage));
                        }
                        Log.i(TAG, "onEvent message. completed: " + aiMessage);
                        break;
                    case "message.delta":
                        // Deltas go through the same addReceivedMessage call; the event field set
                        // here is what lets the adapter tell a delta from a started or completed
                        // message.
                        AIMessage message = GsonUtils.fromJson(data, AIMessage.class);
                        message.setEvent(type);
                        mUIHandler.post(() -> mMessageAdapter.addReceivedMessage(message));
                        Log.i(TAG, "onEvent message. delta: " + message);
                        break;
                    case "chat.completed":
                        Log.i(TAG, "onEvent message. done. ");
                        // The end of a chat returns the message box to text input mode.
                        mUIHandler.post(() -> binding.aiMessageBox.setTextInputMode());
                        break;
                    case "chat.failed":
                        AIMessage failedMessage = GsonUtils.fromJson(data, AIMessage.class);
                        failedMessage.setEvent(type);
                        mUIHandler.post(() -> mMessageAdapter.addReceivedMessage(failedMessage));
                        Log.i(TAG, "onEvent message. failed: " + failedMessage);
                        break;
                }
            }

            @Override
            public void onClosed(@NonNull EventSource eventSource) {
                Log.i(TAG, "Connection closed");
            }

            @Override
            public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
                // The offline check comes first, so a socket error while offline shows only the
                // offline note; a failure that is neither adds no note but still resets the input
                // mode.
                try {
                    if (!NetworkUtils.isConnected()) {
                        mUIHandler.post(() -> mMessageAdapter.updateChatException(mClientId, "\n\n**无法连接到网络**"));
                        Log.i(TAG, "-网络无法连接");
                    } else if (t instanceof SocketException) {
                        Log.i(TAG, "-断开连接");
                        mUIHandler.post(() -> mMessageAdapter.updateChatException(mClientId, "\n\n**网络连接已断开**"));
                    }
                    // Runs in every failure branch, so the box never stays in answering mode after
                    // the stream fails.
                    mUIHandler.post(() -> binding.aiMessageBox.setTextInputMode());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        };
    }

    private void initIntentData() {
        // Every later step reads this config, so the activity expects launch() to have put it in
        // the intent.
        mConfig = (AIAssistantConfig) getIntent().getSerializableExtra("ai_config");
    }

    private void initViews() {
        mMessageAdapter = new AIMessageAdapter();
        // Child ids must be registered for the child click listener below to receive clicks on
        // them.
        mMessageAdapter.addChildClickViewIds(R.id.iv_like, R.id.iv_dislike, R.id.iv_clipboard);
        mMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                AIMessage msg = ((AIMessageAdapter) adapter).getItem(position);
                // Item type 2 opens the schedule screen through the launcher, so its result
                // returns to the callback in onCreate; type 3 opens the card's URL; any exception
                // here is only logged.
                if (msg.getItemType() == 2) {
                    StudyScheduleActivity.launch(launcher, mConfig.getMetaData().getCourseId());
                } else if (msg.getItemType() == 3) {
                    AIUtil.openNews(msg.getCardContent().getData().getUrl());
                }
            } catch (Exception e) {
                Log.d("AIMessageListActivity", "click card :" + e.getMessage());
            }

        });
        mMessageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AIMessageAdapter messageAdapter = (AIMessageAdapter) adapter;
            AIMessage item = messageAdapter.getItem(position);
            if (view.getId() == R.id.iv_like) {
                // The like and dislike icons sit directly inside an AIRatePanel, so their parent
                // is cast to it.
                pressRating((AIRatePanel) view.getParent(), item, "good");
            } else if (view.getId() == R.id.iv_dislike) {
                pressRating((AIRatePanel) view.getParent(), item, "bad");
            } else if (view.getId() == R.id.iv_clipboard) {
                ClipboardUtils.copyText(item.getTextContent());
                ToastUtils.showShort("复制成功");
            }
        });
        // Up-fetch fires when the list reaches its top, loading older messages before the first
        // item.
        mMessageAdapter.getUpFetchModule().setUpFetchEnable(true);
        mMessageAdapter.getUpFetchModule().setOnUpFetchListener(new OnUpFetchListener() {
            @Override
            public void onUpFetch() {
                mMessageAdapter.getUpFetchModule().setUpFetching(true);
                // The first adapter item is the oldest loaded message, and its id is the cursor
                // for the next older page.
                String lastMessageId = mMessageAdapter.getData().get(0).getId();
                getNetMessageList(mConfig.getDomainId(), lastMessageId);
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        binding.rvMessageList.setLayoutManager(mLayoutManager);
        binding.rvMessageList.setAdapter(mMessageAdapter);
        binding.ivClose.setOnClickListener(v -> finish());
        // Any running answer is stopped before a new send; a voice input becomes an audio text
        // message carrying the maximum wave volume, otherwise a plain text message is built.
        binding.aiMessageBox.setListener((content, withSound, maxWaveVolume) -> {
            binding.aiMessageBox.stopAnswer();
            mMessageAdapter.stopAnswer();
            if (withSound) {
                AISendMessage audioMessage = AIUtil.createAudioTextMessage(content, mConfig.getDomainId(),
                        true, maxWaveVolume, mConfig.getMetaData());
                sendMessage(audioMessage);
            } else {
                AISendMessage textMessage = AIUtil.createTextMessage(content,
                        mConfig.getDomainId(), mConfig.getMetaData());
                sendMessage(textMessage);
            }
        });
        initAccessibleLayout();
    }

    /**
     * Each quick-action button stops any running answer and sends its own label text as the
     * message.
     */
    private void initAccessibleLayout() {
        binding.btnGeneratePlan.setOnClickListener(view -> {
            binding.aiMessageBox.stopAnswer();
            mMessageAdapter.stopAnswer();
            sendMessage(AIUtil.createTextMessage(binding.btnGeneratePlan.getText(), mConfig.getDomainId(), mConfig.getMetaData()));
        });
        binding.btnCheckPlan.setOnClickListener(view -> {
            binding.aiMessageBox.stopAnswer();
            mMessageAdapter.stopAnswer();
            sendMessage(AIUtil.createTextMessage(binding.btnCheckPlan.getText(), mConfig.getDomainId(), mConfig.getMetaData()));
        });

        binding.btnRegeneratePlan.setOnClickListener(view -> {
            binding.aiMessageBox.stopAnswer();
            mMessageAdapter.stopAnswer();
            sendMessage(AIUtil.createTextMessage(binding.btnRegeneratePlan.getText(), mConfig.getDomainId(), mConfig.getMetaData()));
        });
        // With a generated plan, check and regenerate show and generate hides; without one, only
        // generate shows; with quick actions off the whole row is hidden.
        if (mConfig.isShowAccessible()) {
            if (mConfig.isGeneratedStudyPlan()) {
                binding.btnGeneratePlan.setVisibility(View.GONE);
                binding.btnCheckPlan.setVisibility(View.VISIBLE);
                binding.btnRegeneratePlan.setVisibility(View.VISIBLE);
            } else {
                binding.btnGeneratePlan.setVisibility(View.VISIBLE);
                binding.btnCheckPlan.setVisibility(View.GONE);
                binding.btnRegeneratePlan.setVisibility(View.GONE);
            }
        } else {
            binding.llAccessibleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posting the user bubble before the placeholder keeps them in that order on the main thread;
     * each send gets a new SSEClient, registered with the message box as its current client.
     */
    private void sendMessage(AISendMessage sendMessage) {
        AIMessage userMessage = createUserSendMessage(sendMessage.getContent());
        AIMessageCache.add(mConfig.getDomainId(), userMessage);
        mUIHandler.post(() -> mMessageAdapter.addSendMessage(userMessage));
        AIMessage placeholderMessage = createPlaceholderMessage();
        placeholderMessage.setEvent("message.loading");
        mUIHandler.post(() -> mMessageAdapter.addReceivedMessage(placeholderMessage));
        SSEClient sseClient = new SSEClient();
        // The listener is keyed by the placeholder's client id, so stream errors land in this
        // placeholder's bubble.
        sseClient.send(sendMessage, createEventSourceListener(placeholderMessage.getClientId()));
        binding.aiMessageBox.setCurrentSSEClient(sseClient);
    }

    /**
     * Rates one message by its id; on a true result the panel shows 1 for good and 2 otherwise and
     * the message keeps the rating; a false result changes nothing, and errors are toasted.
     */
    private void pressRating(AIRatePanel aiRatePanel, AIMessage message, String feedback) {
        AIFeedback aiFeedback = new AIFeedback(message.getId(), feedback);
        mAPIRequest.feedback(aiFeedback).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                if (success) {
                    ToastUtils.showShort("操作成功");
                    aiRatePanel.setRate(StringUtils.equals("good", feedback) ? 1 : 2);
                    message.setRating(feedback);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    private void initData() {
        // Unread messages are pulled only when the cache counts any; the pulled list is ignored
        // and the domain's unread count cleared.
        if (AIUnreadMessageCache.getTotalUnread() > 0) {
            mAPIRequest.getPullUnread(mConfig.getDomainId()).subscribe(new SingleObserver<List<AIMessage>>() {
                @Override
                public void onNext(List<AIMessage> aiMessages) {
                    AIUnreadMessageCache.removeUnread(mConfig.getDomainId());
                }
            });
        }
        // History is filtered of items with a null content type, stacked from the end and scrolled
        // to the last item so the newest message is visible.
        mAPIRequest.getMessageListFromNet(mConfig.getDomainId()).subscribe(new SingleObserver<List<AIMessage>>() {
            @Override
            public void onNext(List<AIMessage> messageList) {
                AIUtil.filterContentTypeNull(messageList);
                mMessageAdapter.setList(messageList);
                mLayoutManager.setStackFromEnd(true);
                binding.rvMessageList.scrollToPosition(messageList.size() - 1);
                mMessageAdapter.getUpFetchModule().setUpFetching(false);
                // The pre-send message goes out only after history loads, so it appears below the
                // history.
                initPreSendMessage();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                super.onError(e);
                mMessageAdapter.getUpFetchModule().setUpFetching(false);
            }
        });
        // When the quick-action row shows, the list gets 56 dp top and 118 dp bottom margins; the
        // cast expects a RelativeLayout parent.
        if (mConfig.isShowAccessible()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.rvMessageList.getLayoutParams();
            lp.setMargins(0, ConvertUtils.dp2px(56), 0, ConvertUtils.dp2px(118));
            binding.rvMessageList.setLayoutParams(lp);
        }
    }

    /**
     * Needs both a pre-send text and a type; "text" sends plain text, "analysis" and "idea" send a
     * question analysis message, and any other type sends nothing.
     */
    private void initPreSendMessage() {
        if (StringUtils.isEmpty(mConfig.getPreSendMessage()) || StringUtils.isEmpty(mConfig.getPreMessageType())) {
            return;
        }
        if (StringUtils.equals(mConfig.getPreMessageType(), "text")) {
            AISendMessage sendMessage = AIUtil.createTextMessage(mConfig.getPreSendMessage(), mConfig.getDomainId(), mConfig.getMetaData());
            sendMessage(sendMessage);
        } else if (StringUtils.equals(mConfig.getPreMessageType(), "analysis")) {
            new WorkflowRequest().setQuestionAnalysis("teacher.question.analysis", mConfig.getDomainId(), mConfig.getPreSendMessage());
            // The question analysis message is built from the pre-send text, the configured
            // question, the domain and the metadata.
            AISendMessage sendMessage = AIUtil.createQuestionAnalysisMessage(mConfig.getPreSendMessage(), mConfig.getQuestion(), mConfig.getDomainId(), mConfig.getMetaData());
            sendMessage(sendMessage);
        } else if (StringUtils.equals(mConfig.getPreMessageType(), "idea")) {
            new WorkflowRequest().setQuestionAnalysis("teacher.question.idea", mConfig.getDomainId(), mConfig.getPreSendMessage());
            AISendMessage sendMessage = AIUtil.createQuestionAnalysisMessage(mConfig.getPreSendMessage(), mConfig.getQuestion(), mConfig.getDomainId(), mConfig.getMetaData());
            sendMessage(sendMessage);
        }
    }

    /**
     * 初始化语音引擎
     */
    private void initSpeechEngine() {
        // The token's engine string picks the speech engine: "fun" or "volcengine"; any other
        // value only shows a toast and leaves the message box without an engine adapter.
        mAPIRequest.getAsrToken().subscribe(new SingleObserver<AudioTokenData>() {
            @Override
            public void onNext(AudioTokenData audioTokenData) {
                if (StringUtils.equals(audioTokenData.getEngine(), "fun")) {
                    mSpeechEngineAdapter = new FunAsrEngineAdapter(AIMessageListActivity.this);
                    binding.aiMessageBox.setSpeechEngineAdapter(mSpeechEngineAdapter);
                } else if (StringUtils.equals(audioTokenData.getEngine(), "volcengine")) {
                    // The SDK is initialised, then recorder, engine, parameters and engine init
                    // follow in that order, with the message box passed to the final init step.
                    SpeechEngineSDK.init(AIMessageListActivity.this);
                    AsrUtil.createStreamRecorder();
                    AsrUtil.createSpeechEngine();
                    AsrUtil.configInitParams();
                    AsrUtil.initEngine(binding.aiMessageBox);
                    mSpeechEngineAdapter = new BytedanceSpeechEngineAdapter();
                    binding.aiMessageBox.setSpeechEngineAdapter(mSpeechEngineAdapter);
                } else {
                    ToastUtils.showShort("未适配语音引擎");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("语音引擎信息获取失败：" + e.getMessage());
            }
        });
    }

    private void initViewModel() {
        // Null checks let repeated calls reuse the same view model and observer.
        if (mAIViewModel == null) {
            mAIViewModel = new ViewModelProvider(this).get(AIViewModel.class);
        }
        if (mObserver == null) {
            mObserver = socketMessage -> {
                try {
                    // Only a positive total replaces the unread cache; for each counter matching
                    // this domain the unread messages are pulled, appended at the end as completed
                    // messages, and that domain's count cleared.
                    if (socketMessage.getTotal() > 0) {
                        AIUnreadMessageCache.replace(socketMessage);
                        for (AISocketMessage.SocketMessageData counter : socketMessage.getCounters()) {
                            if (StringUtils.equals(counter.getDomainId(), mConfig.getDomainId())) {
                                mAPIRequest.getPullUnread(mConfig.getDomainId()).subscribe(new SingleObserver<List<AIMessage>>() {
                                    @Override
                                    public void onNext(List<AIMessage> aiMessages) {
                                        for (AIMessage message : aiMessages) {
                                            message.setEvent("message.completed");
                                            mMessageAdapter.addData(message);
                                        }
                                        AIUnreadMessageCache.removeUnread(counter.getDomainId());
                                    }
                                });
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception while handling a socket message is logged and the update
                    // dropped.
                    Log.d("AIUnreadMessageCache", "getUnreadMessagesByDomainId: ");
                }
            };
        }

        // Observing with the activity as owner ties delivery to its lifecycle.
        mAIViewModel.getMessageLiveData().observe(this, mObserver);
    }

    /**
     * Removes this activity's observers and nulls both fields, so a later initViewModel would
     * build new ones.
     */
    private void clearViewModel() {
        if (mAIViewModel != null) {
            mAIViewModel.getMessageLiveData().removeObservers(this);
        }
        mAIViewModel = null;
        mObserver = null;
    }

    /**
     * Shows the panel and rewires its buttons on each call; each rating sends the chat id with
     * good, normal or bad without handling the result, then toasts and hides the panel.
     */
    private void showFeedback(String chatId) {
        binding.includeFeedback.getRoot().setVisibility(View.VISIBLE);
        binding.includeFeedback.ivClose.setOnClickListener(view -> binding.includeFeedback.getRoot().setVisibility(View.GONE));
        binding.includeFeedback.feedbackGood.setOnClickListener(view -> {
            AIFeedback feedback = new AIFeedback(chatId, "good");
            mAPIRequest.feedback(feedback).subscribe();
            ToastUtils.showShort(R.string.toast_feedback);
            binding.includeFeedback.getRoot().setVisibility(View.GONE);
        });
        binding.includeFeedback.feedbackNormal.setOnClickListener(view -> {
            AIFeedback feedback = new AIFeedback(chatId, "normal");
            mAPIRequest.feedback(feedback).subscribe();
            ToastUtils.showShort(R.string.toast_feedback);
            binding.includeFeedback.getRoot().setVisibility(View.GONE);
        });
        binding.includeFeedback.feedbackBad.setOnClickListener(view -> {
            AIFeedback feedback = new AIFeedback(chatId, "bad");
            mAPIRequest.feedback(feedback).subscribe();
            ToastUtils.showShort(R.string.toast_feedback);
            binding.includeFeedback.getRoot().setVisibility(View.GONE);
        });
    }

    private void getNetMessageList(String domainId, String lastMessageId) {
        // Requests the page of messages before lastMessageId, with null as the third argument.
        mAPIRequest.getMessageListDelta(domainId, lastMessageId, null).subscribe(new SingleObserver<List<AIMessage>>() {
            @Override
            public void onNext(List<AIMessage> messageList) {
                if (messageList != null) {
                    AIUtil.filterContentTypeNull(messageList);
                    // Older messages are inserted at position 0, above those already loaded; a
                    // null list inserts nothing.
                    mMessageAdapter.addData(0, messageList);
                }
                // Up-fetching is cleared on both success and error so the next scroll to the top
                // can fetch again.
                mMessageAdapter.getUpFetchModule().setUpFetching(false);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("消息加载失败:" + e.getMessage());
                mMessageAdapter.getUpFetchModule().setUpFetching(false);
            }
        });
    }

    /**
     * Builds the local user bubble; its content is the text of the outgoing request.
     */
    private AIMessage createUserSendMessage(String content) {
        AIMessage message = new AIMessage();
        message.setRole("user");
        message.setContent(content);
        return message;
    }

    /**
     * Builds the empty assistant bubble shown while the stream opens; its client id keys the
     * stream listener.
     */
    private AIMessage createPlaceholderMessage() {
        AIMessage message = new AIMessage();
        message.setContent("");
        message.setRole("assistant");
        message.setEvent("message.loading");
        return message;
    }
}
