/*
 * A full-size placeholder that covers content with an image, a message and either an action button
 * or a proceed text link, for empty, not-logged-in and empty-course states. Each set method only
 * fills in the widgets; the matching show method fills them and then makes the view visible.
 * showContentView hides the view again so the real content shows through.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.HomeTabEnmu;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.ui.user.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class StatusView extends FrameLayout {
    LinearLayout llContent;
    ImageView ivContent;
    TextView tvContent;
    AppCompatButton btnAction;
    TextView tvProceed;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and hidden however the view is
     * created.
     */
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Gives the view a fixed id and full-screen size and inflates its layout into itself. It
        // starts hidden until a show method is called.
        setId(R.id.statusView);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(getContext(), R.layout.view_status, this);
        llContent = findViewById(R.id.llContent);
        ivContent = findViewById(R.id.ivContent);
        tvContent = findViewById(R.id.tvContent);
        btnAction = findViewById(R.id.btnAction);
        tvProceed = findViewById(R.id.tv_proceed);
        showView(false);
    }

    public void setImageContent(int drawableResId) {
        ivContent.setImageResource(drawableResId);
    }

    public void setTextContent(String text) {
        tvContent.setText(text);
    }

    /**
     * The button and the proceed link are not both shown by this method: the link is hidden
     * whenever a button is set.
     */
    public void setBtnAction(String text, View.OnClickListener listener) {
        tvProceed.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(text);
        btnAction.setOnClickListener(listener);
    }

    /**
     * 设置一般空视图的界面内容，无需自定义时使用
     */
    public void setNormalEmptyView() {
        // Neither the button nor the link is shown, only the generic empty image and text.
        btnAction.setVisibility(View.GONE);
        tvProceed.setVisibility(View.GONE);
        setImageContent(R.drawable.icon_no_adapter_data);
        setTextContent(getResources().getString(R.string.label_view_empty));
    }

    /**
     * 设置登录引导的统一界面内容，登录引导视图需要此方式实现
     */
    public void setNoLoginView() {
        setImageContent(R.drawable.icon_no_adapter_data);
        tvProceed.setVisibility(View.GONE);
        setTextContent(getResources().getString(R.string.view_after_log_in));
        // The click casts the view's context to an Activity, so this view must be created with an
        // Activity context for the login button to work.
        setBtnAction(getContext().getString(R.string.log_in), v -> LoginActivity.launch((Activity) getContext(), null));
    }

    /**
     * 设置自定义文字内容及点击事件，并显示视图
     */
    public void setCustomContent(String contentText, View.OnClickListener listener) {
        // Unlike the other set methods, this one shows the view immediately. Its click goes to the
        // proceed link, not the button.
        setTextContent(contentText);
        btnAction.setVisibility(View.GONE);
        tvProceed.setVisibility(View.VISIBLE);
        tvProceed.setOnClickListener(listener);
        showView(true);
    }

    /**
     * 设置空课程视图的界面内容
     */
    public void setEmptyCourseView() {
        setImageContent(R.drawable.icon_no_adapter_data);
        tvProceed.setVisibility(View.GONE);
        setTextContent(getContext().getString(R.string.no_data));
        setBtnAction(getContext().getString(R.string.goto_join), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the discover tab's name with event code 50 to listeners on the default
                // EventBus.
                EventBus.getDefault().post(new MessageEvent<>(HomeTabEnmu.discover.name(), 50));
            }
        });
    }

    /**
     * 显示或者隐藏空视图
     *
     * @param isShow 是否显示
     */
    public void showView(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the hidden view takes no space in its parent.
        setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示普通数据空视图
     */
    public void showNormalEmptyView() {
        setNormalEmptyView();
        showView(true);
    }

    /**
     * 显示登录引导视图
     */
    public void showNoLoginView() {
        setNoLoginView();
        showView(true);
    }

    /**
     * 显示空课程数据视图
     */
    public void showEmptyCourseView() {
        setEmptyCourseView();
        showView(true);
    }

    /**
     * 隐藏空视图，显示内容视图
     */
    public void showContentView() {
        showView(false);
    }
}
