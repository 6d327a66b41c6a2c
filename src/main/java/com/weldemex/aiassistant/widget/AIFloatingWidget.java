/*
 * Displays a floating avatar with an unread badge next to a prompt bubble, and turns taps into
 * launches of the assistant. init inflates the layout, applies the XML attributes and wires the
 * avatar, close and button clicks. The setters only store fields, and createConfig reads those
 * fields at tap time, so setters affect only later taps. Delayed hiding works by posting two held
 * Runnables on this view's message queue; the setDelayHide methods cancel and repost them. The
 * lifecycle callbacks refresh the badge from AIUnreadMessageCache and cancel pending Runnables
 * when the host is destroyed.
 */
package com.weldemex.aiassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.aiassistant.AIAssistantConfig;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.aiassistant.AIConst;
import com.weldemex.aiassistant.AIFloatWidgetButtonListener;
import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.aiassistant.util.AIUnreadMessageCache;

/**
 * 学习页上的悬浮助教：头像（带未读数）加一个提示气泡。点头像打开对话页；气泡按钮交给
 * AIFloatWidgetButtonListener，没有监听时把按钮文字作为问题发出。头像与气泡在设定的延时后收起
 * （头像缩进屏幕边缘一半），点一下又展开。随宿主生命周期刷新未读数、清理延时任务。
 */
public class AIFloatingWidget extends RelativeLayout implements DefaultLifecycleObserver {
    private static final String FLOAT_TYPE_QUESTION = "question";

    private View mPrompt;
    private View mAvatar;
    private ImageView mFace;
    private TextView mMessageNum;
    private TextView mTitle;
    private TextView mContent;
    private TextView mButton;

    /**
     * Used for both the prompt and the avatar delay; the delayHide constructor or the delay_hide
     * attribute replaces the 3000 ms default.
     */
    private long mDelayHide = 3000;
    private String mDomainId;
    private MetaData mMetaData;
    private String mFloatType;
    private boolean mShowAccessible;
    private boolean mGeneratedStudyPlan;
    /**
     * Records the host's last setShowPrompt choice, so showAvatar brings the bubble back only if
     * the host wanted it shown.
     */
    private boolean mShowPrompt;
    private boolean mShowPromptWithAvatar;
    /**
     * Checked when setDelayHide schedules and again when the avatar Runnable runs;
     * setDelayHidePrompt called directly does not check it.
     */
    private boolean mStillShow;
    private boolean mAvatarMoveable;
    private AIAssistantConfig mConfig;
    private AIFloatWidgetButtonListener mButtonListener;

    /**
     * Both Runnables are kept as fields so removeCallbacks can match the exact instance that was
     * posted; a fresh lambda on each call would never be removed.
     */
    private final Runnable mHidePrompt = () -> mPrompt.setVisibility(GONE);
    private final Runnable mHideAvatar = this::tuckAvatar;

    public AIFloatingWidget(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * @param delayHide 收起提示气泡与头像前等待的毫秒数
     */
    public AIFloatingWidget(Context context, long delayHide) {
        super(context);
        mDelayHide = delayHide;
        // attrs is null here, so no delay_hide attribute can override the value passed in.
        init(context, null);
    }

    public AIFloatingWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AIFloatingWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ai_floating_widget_layout, this, true);
        mPrompt = findViewById(R.id.cl_prompt);
        mAvatar = findViewById(R.id.fl_avatar);
        mFace = findViewById(R.id.iv_face);
        mMessageNum = findViewById(R.id.tv_message_num);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mButton = findViewById(R.id.tv_send_message_button);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AIFloatingWidget);
            try {
                // TypedArray.getInt takes an int default, hence the cast of the current delay.
                mDelayHide = array.getInt(R.styleable.AIFloatingWidget_delay_hide, (int) mDelayHide);
                int icon = array.getResourceId(R.styleable.AIFloatingWidget_iconSrc, 0);
                if (icon != 0) {
                    setIcon(icon);
                }
                // Without a messageNum attribute the count is 0, which hides the badge.
                setMessageNum(array.getInt(R.styleable.AIFloatingWidget_messageNum, 0));
                String sayHi = array.getString(R.styleable.AIFloatingWidget_say_hi);
                if (!StringUtils.isEmpty(sayHi)) {
                    mTitle.setText(sayHi);
                }
            } finally {
                array.recycle();
            }
        }
        mAvatar.setOnClickListener(v -> {
            // A non-zero X translation means the avatar is tucked, so the first tap only slides it
            // back; a tap on the visible avatar clears the badge and opens the chat.
            if (mAvatar.getTranslationX() != 0) {
                showAvatar();
            } else {
                setMessageNum(0);
                AIAssistantSDK.launch(createConfig(null));
            }
        });
        // Closing hides the bubble but does not cancel pending hide Runnables.
        findViewById(R.id.iv_close).setOnClickListener(v -> mPrompt.setVisibility(GONE));
        mButton.setOnClickListener(v -> {
            // A registered listener takes over the button entirely; otherwise the chat opens with
            // the button's text queued as the first message.
            if (mButtonListener != null) {
                mButtonListener.onButtonClick();
            } else {
                AIAssistantSDK.launch(createConfig(mButton.getText().toString()));
            }
        });
    }

    /**
     * 题目场景（floatType "question"）下宿主给过的配置保持题目上下文；其余按当前课程参数新建（没有会话域的，
     * 如首页，打开有未读消息的默认会话），question 不为空时作为进入后自动发送的文字。
     */
    private AIAssistantConfig createConfig(@Nullable String question) {
        // The saved host config is reused only for an avatar tap (question null) in the "question"
        // float type; a button tap passes its text, even an empty one, so it always builds a fresh
        // config.
        if (question == null && mConfig != null && StringUtils.equals(FLOAT_TYPE_QUESTION, mFloatType)) {
            return mConfig;
        }
        AIAssistantConfig.Builder builder = new AIAssistantConfig.Builder()
                .domainId(StringUtils.isEmpty(mDomainId) ? AIUnreadMessageCache.getDefaultDomainId() : mDomainId)
                .metaData(mMetaData)
                .isShowAccessible(mShowAccessible)
                .isGeneratedStudyPlan(mGeneratedStudyPlan);
        // An empty button text builds a config without any message to send first.
        if (!StringUtils.isEmpty(question)) {
            builder.preMessageType(AIConst.PRE_MESSAGE_TYPE.TEXT).preSendMessage(question);
        }
        return builder.build();
    }

    public void setIcon(int resId) {
        mFace.setImageResource(resId);
    }

    public void setMessageNum(int num) {
        // For example, 150 displays "99+" and 0 hides the badge.
        mMessageNum.setText(num > 99 ? "99+" : String.valueOf(num));
        mMessageNum.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    public void setShowPrompt(boolean showPrompt) {
        mShowPrompt = showPrompt;
        mPrompt.setVisibility(showPrompt ? VISIBLE : GONE);
    }

    /**
     * showButton 为 false 或按钮文字为空时不显示按钮。
     */
    public void setPrompt(String title, String content, String buttonText, boolean showButton) {
        mTitle.setText(title);
        mContent.setText(content);
        mButton.setText(buttonText);
        // For example, ("Hi", "...", "", true) hides the button, because the button is shown only
        // when the flag is true and the text is non-empty.
        mButton.setVisibility(showButton && !StringUtils.isEmpty(buttonText) ? VISIBLE : GONE);
    }

    public void setDelayHidePrompt() {
        // Cancelling before posting restarts the countdown: two calls one second apart with a 3000
        // ms delay hide the bubble 3000 ms after the second call.
        removeCallbacks(mHidePrompt);
        postDelayed(mHidePrompt, mDelayHide);
    }

    public void setDelayHideAvatar(long delay) {
        removeCallbacks(mHideAvatar);
        postDelayed(mHideAvatar, delay);
    }

    /**
     * 宿主暂停时：除非 setStillShow(true)，延时收起气泡与头像。
     */
    public void setDelayHide() {
        if (mStillShow) {
            return;
        }
        setDelayHidePrompt();
        // The avatar uses the same delay as the prompt, so both hide together unless
        // setDelayHideAvatar is called separately.
        setDelayHideAvatar(mDelayHide);
    }

    public void setStillShow(boolean stillShow) {
        mStillShow = stillShow;
    }

    /**
     * 为 true 时气泡随头像一起收起与展开。
     */
    public void setShowPromptWithAvatar(boolean showPromptWithAvatar) {
        mShowPromptWithAvatar = showPromptWithAvatar;
    }

    /**
     * 为 true 时头像可以上下拖动。
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setAvatarMoveable(boolean moveable) {
        mAvatarMoveable = moveable;
        // Passing false also clears the touch listener, so the avatar goes back to plain click
        // handling.
        mAvatar.setOnTouchListener(moveable ? new OnTouchListener() {
            private float mDownRawY;
            private float mStartTranslationY;
            private boolean mDragged;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!mAvatarMoveable) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y is used because the widget itself moves during the drag,
                        // and view-relative coordinates would shift under the finger.
                        mDownRawY = event.getRawY();
                        // This reads and later sets the translation of the whole widget, not only
                        // of the avatar, so the bubble moves with it.
                        mStartTranslationY = getTranslationY();
                        mDragged = false;
                        // Returning false on down lets the avatar's normal handling see the press,
                        // so a tap without a drag still triggers its click listener.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - mDownRawY;
                        // The drag starts only after a quarter of the avatar's height; a 200 px
                        // avatar needs more than 50 px of vertical movement.
                        if (Math.abs(dy) > view.getHeight() / 4f) {
                            mDragged = true;
                        }
                        if (mDragged) {
                            setTranslationY(mStartTranslationY + dy);
                        }
                        // Once dragging, returning true keeps the move and up events from the
                        // avatar's own handling, so the release does not count as a click.
                        return mDragged;
                    default:
                        return mDragged;
                }
            }
        } : null);
    }

    public void setFloatType(String floatType) {
        mFloatType = floatType;
    }

    public void setMetadata(MetaData metaData) {
        mMetaData = metaData;
    }

    public void setDomainId(String domainId) {
        mDomainId = domainId;
    }

    public void setShowAccessible(boolean showAccessible) {
        mShowAccessible = showAccessible;
    }

    public void isGeneratedStudyPlan(boolean generatedStudyPlan) {
        mGeneratedStudyPlan = generatedStudyPlan;
    }

    public void setAIAssistantConfig(AIAssistantConfig config) {
        mConfig = config;
    }

    public void setAIFloatWidgetButtonListener(AIFloatWidgetButtonListener listener) {
        mButtonListener = listener;
    }

    private void tuckAvatar() {
        if (mStillShow) {
            return;
        }
        // The avatar shifts right by half its width, so a 120 px avatar moves 60 px and half of it
        // is left showing.
        mAvatar.setTranslationX(mAvatar.getWidth() / 2f);
        if (mShowPromptWithAvatar) {
            mPrompt.setVisibility(GONE);
        }
    }

    private void showAvatar() {
        mAvatar.setTranslationX(0);
        if (mShowPromptWithAvatar && mShowPrompt) {
            mPrompt.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Refreshes the badge each time a registered host resumes, picking up counts that changed
        // while it was away.
        setMessageNum(AIUnreadMessageCache.getTotalUnread());
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        removeCallbacks(mHidePrompt);
        removeCallbacks(mHideAvatar);
        // The widget unregisters itself from the destroyed owner after cancelling pending hides,
        // so no Runnable touches the views after destruction.
        owner.getLifecycle().removeObserver(this);
    }
}
