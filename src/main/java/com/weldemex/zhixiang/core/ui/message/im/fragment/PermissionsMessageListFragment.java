/*
 * Adds per-target input options and a microphone permission flow to the IM message list screen.
 * During view setup it adds a mask view to the input bar. For "course" or "classroom" targets it
 * also turns the question and discuss buttons on or off from school settings; other targets keep
 * whatever the parent set. The controller listener sends photo, question and discuss actions to
 * the presenter. For voice input it shows an explanation banner while microphone permission is
 * requested, then either shows the speak button or asks the presenter for its permission dialog.
 */
package com.weldemex.zhixiang.core.ui.message.im.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.imserver.R;
import com.weldemex.kuozhi.imserver.listener.IMAudioRecordListener;
import com.weldemex.kuozhi.imserver.ui.MessageListFragment;
import com.weldemex.kuozhi.imserver.ui.listener.InputViewControllerListener;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PermissionsMessageListFragment extends MessageListFragment {
    /**
     * Used only in initView, to read the four show flags.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    protected ViewGroup mInputView;
    protected View mMaskView;
    private Disposable disposable;
    private String targetType;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mInputView = view.findViewById(R.id.message_input_view);

        // Added as the input view's last child, full width and 50 dp tall after conversion to
        // pixels for the screen density.
        mMaskView = new View(getContext());
        mInputView.addView(mMaskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dp2px(50)));

        // The fragment must be created with an arguments bundle, or this call fails. A missing key
        // gives null, which matches neither branch.
        targetType = getArguments().getString("targetType");
        if (StringUtils.equals("course", targetType)) {
            mMessageInputView.showQuestionView(mSchoolService.isShowCourseQuestion());
            mMessageInputView.showDiscussView(mSchoolService.isShowCourseThread());
        } else if (StringUtils.equals("classroom", targetType)) {
            mMessageInputView.showQuestionView(mSchoolService.isShowClassroomQuestion());
            mMessageInputView.showDiscussView(mSchoolService.isShowClassroomThread());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected InputViewControllerListener getMessageControllerListener() {
        return new InputViewControllerListener() {
            @Override
            public void onSelectPhoto() {
                // Both photo actions go through selectPhoto; only the mode string differs.
                mIMessageListPresenter.selectPhoto("select");
            }

            @Override
            public void onTakePhoto() {
                mIMessageListPresenter.selectPhoto("take");
            }

            @Override
            public void onInputViewFocus(boolean focus) {
                if (focus) {
                    // The scroll is posted to run at least 50 ms later rather than at once. Losing
                    // focus schedules nothing.
                    mMessageListView.postDelayed(mListViewScrollToBottomRunnable, 50);
                }
            }

            @Override
            public void postQuestion() {
                mIMessageListPresenter.postQuestion();
            }

            @Override
            public void postDiscuss() {
                mIMessageListPresenter.postDiscuss();
            }

            @Override
            public boolean isIMEnable() {
                // Returns false while no presenter is set, so an early call cannot throw.
                return mIMessageListPresenter != null && mIMessageListPresenter.isIMEnable();
            }

            @Override
            public void showAudioRecordLayout(IMAudioRecordListener imAudioRecordListener) {
                // Inflated with no parent, using the top activity's inflater, so it has to be
                // attached by hand on the next line.
                WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(ActivityUtils.getTopActivity()));
                binding.tvTitle.setText("语音权限使用说明。");
                binding.tvContent.setText("为了帮您实现语音功能。");

                // The banner stays visible while the permission request is open. Each callback
                // then hides it with GONE instead of removing it.
                ActivityUIUtils.attachAndFill(binding.getRoot());
                // Asks for the permission group named by this constant. The outcome arrives
                // through exactly one of the two callbacks below.
                PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        binding.getRoot().setVisibility(View.GONE);
                        // Granted: the input bar switches to its speak button.
                        imAudioRecordListener.showSpeakButton();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        binding.getRoot().setVisibility(View.GONE);
                        // Denied, now or forever: the presenter shows its request-permission
                        // dialog instead of the speak button.
                        mIMessageListPresenter.showRequestAudioPermissionDialog();
                    }
                }).request();
            }
        };
    }
}
