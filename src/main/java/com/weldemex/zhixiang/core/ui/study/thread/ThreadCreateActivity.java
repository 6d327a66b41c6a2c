/*
 * Lets the user write a question or topic with a title, content and up to six images, and returns
 * the created thread to the caller. initIntentData reads the target and type extras, and initView
 * sets the toolbar and submit button. On Android S and newer it also builds the image grid, whose
 * first item is an add tile. Picked images go through the result launcher to uploadImageFiles,
 * which compresses and uploads them and then appends attachments holding the returned URLs.
 * createThread sends the text plus those URLs, and on success createSuccess hands back a redirect
 * body and closes the screen; isPosting and the submit button's enabled state prevent double
 * submission.
 */
package com.weldemex.zhixiang.core.ui.study.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.message.im.RedirectBody;
import com.weldemex.zhixiang.core.databinding.ActivityThreadCreateLayoutBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.common.service.CommonServiceImpl;
import com.weldemex.zhixiang.core.module.common.service.ICommonService;
import com.weldemex.zhixiang.core.module.study.thread.service.IThreadService;
import com.weldemex.zhixiang.core.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.ThreadImageAdapter;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.ThreadImageAttachment;
import com.weldemex.zhixiang.core.ui.widget.ImageViewerActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.ActivityUIUtils;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class ThreadCreateActivity extends BaseActivity<ActivityThreadCreateLayoutBinding, IBasePresenter> {
    /**
     * Keys for the intent extras that initIntentData reads.
     */
    public static final String LESSON_ID = "lessonId";
    public static final String TYPE = "type";
    public static final String TARGET_TYPE = "targetType";
    public static final String THREAD_TYPE = "threadType";
    public static final String TARGET_ID = "targetId";

    /**
     * Falls back to 0 when the caller passes no target id.
     */
    private int mTargetId;
    private String mCreateType;
    private String mTargetType;
    private String mThreadType;
    /**
     * Filled from the create response in createThread and read by initRedirectBody, so it must be
     * set before createSuccess runs.
     */
    private String mThreadId;

    /**
     * Guards against a second submit while a request is in flight; it is cleared on failed
     * validation or in onFinish.
     */
    private boolean isPosting;

    private final IThreadService mThreadService = new ThreadServiceImpl();
    private final ICommonService mCommonService = new CommonServiceImpl();

    private ThreadImageAdapter mThreadImageAdapter;
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the picker returns data, its list of chosen paths becomes a File array and is
        // uploaded; a result without data, such as a cancelled pick, does nothing.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        if (data != null) {
                            ArrayList<String> selectResult = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                            File[] files = new File[selectResult.size()];
                            for (int i = 0; i < selectResult.size(); i++) {
                                files[i] = new File(selectResult.get(i));
                            }
                            uploadImageFiles(files);
                        }
                    }
                });
    }

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        // The default is 0 when the extra is absent.
        mTargetId = intent.getIntExtra(TARGET_ID, 0);
        mCreateType = intent.getStringExtra(TYPE);
        mTargetType = intent.getStringExtra(TARGET_TYPE);
        mThreadType = intent.getStringExtra(THREAD_TYPE);

        // A missing or empty type becomes "question", which picks the toolbar label and the
        // redirect type.
        if (TextUtils.isEmpty(mCreateType)) {
            mCreateType = "question";
        }
    }

    @Override
    protected void initView() {
        // Only "question" shows the ask label; any other type, such as "discussion", shows the
        // post-topic label.
        initToolBar(
                StringUtils.equals("question", mCreateType) ? getResources().getString(R.string.label_ask_questions) : getResources().getString(R.string.label_post_topic),
                true);
        getBinding().tvSubmit.setOnClickListener(v -> {
            createThread();
        });

        // The adapter is created only on S and newer; elsewhere it stays null, so getImages
        // returns an empty array and no images are attached.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.S)) {
            getBinding().rvImages.setItemViewCacheSize(0);
            initImageRecyclerview();
        } else {
            getBinding().rvImages.setItemViewCacheSize(8);
        }
    }

    private void initImageRecyclerview() {
        mThreadImageAdapter = new ThreadImageAdapter(getContext());
        // Four-column grid of attachments, with the add tile first.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        getBinding().rvImages.setLayoutManager(layoutManager);
        // Only clicks on these three child views reach the listener below: the add tile, an image,
        // and its delete button.
        mThreadImageAdapter.addChildClickViewIds(R.id.iv_thread_take_photo, R.id.iv_thread_image, R.id.iv_thread_image_delete);
        mThreadImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_thread_take_photo) {
                // A storage-permission notice is laid over the screen while the request runs; both
                // callbacks hide it again.
                final WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(getContext()));
                ActivityUIUtils.attachAndFill(binding.getRoot());

                PermissionUtils.permissionGroup("STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissionsGranted) {
                                binding.getRoot().setVisibility(View.GONE);
                                // The count includes the add tile at index 0, so 7 items means six
                                // images are already attached.
                                int count = mThreadImageAdapter.getData().size();
                                if (count == 7) {
                                    ToastUtils.showShort("最多只能添加 6 张图片");
                                } else {
                                    //这里设置可以拍照，最多可以选择的图片张数
                                    // 自定义相册
                                    Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                                    // 是否显示拍摄图片
                                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                                    // 最大可选择图片数量
                                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 7 - count);
                                    // 选择模式
                                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                                    launcher.launch(intent);
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                binding.getRoot().setVisibility(View.GONE);
                                // On denial, a dialog explains the permission; confirming opens
                                // the app's permission settings.
                                ESAlertDialog.newInstance("提示", getString(R.string.permission_write_external_storage),
                                                getResources().getString(R.string.go_setting), getResources().getString(R.string.cancel))
                                        .setMessageGravity(Gravity.START)
                                        .setCancelListener(fragment -> fragment.dismiss())
                                        .setConfirmListener(fragment -> {
                                            fragment.dismiss();
                                            ActivityUIUtils.launchPermissionSetting();
                                        })
                                        .show(getSupportFragmentManager(), "dialog");
                            }
                        })
                        .request();
            } else if (view.getId() == R.id.iv_thread_image) {
                // Shows the uploaded URLs of the attached images, which exclude the add tile,
                // starting at the tapped position.
                ArrayList<String> urlData = new ArrayList<>(Arrays.asList(getImages()));
                ImageViewerActivity.launch(urlData, position);
            } else if (view.getId() == R.id.iv_thread_image_delete) {
                removeImageFile(mThreadImageAdapter.getItem(position));
            }
        });
        // The add tile must stay at index 0, because getImages and the count check above both
        // assume it is first.
        mThreadImageAdapter.addData(new ThreadImageAttachment());
        getBinding().rvImages.setAdapter(mThreadImageAdapter);

    }

    /**
     * Collects server URLs from every item after index 0. For example, four items give a
     * three-element array holding the URLs of items 1 to 3.
     */
    private String[] getImages() {
        // The image list is only set up on newer Android versions
        if (mThreadImageAdapter == null) {
            return new String[0];
        }
        String[] urls = new String[mThreadImageAdapter.getData().size() - 1];
        for (int i = 1; i < mThreadImageAdapter.getData().size(); i++) {
            urls[i - 1] = mThreadImageAdapter.getData().get(i).getUrl();
        }
        return urls;
    }

    /**
     * Compression runs on the io scheduler, and the results come back on the main thread. There,
     * concat subscribes to the uploads one after another, so responses arrive in file order.
     */
    private void uploadImageFiles(File... imageFile) {
        final List<Observable<HashMap<String, String>>> observables = new ArrayList<>();
        // The index is held in a one-element array so the inner callback can advance it; each
        // response takes the next original file path.
        final int[] fileIndex = {0};
        Observable.just(Arrays.asList(imageFile)).observeOn(Schedulers.io())
                .map(fileList -> {
                    try {
                        // Luban compresses the whole list in one blocking call.
                        return Luban.with(mContext).load(fileList).get();
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                        // A compression failure shows the message and passes an empty list
                        // downstream instead of failing the stream.
                        return new ArrayList<File>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<File>>() {
                    @Override
                    public void onNext(List<File> files) {
                        for (File file : files) {
                            // Each upload is only prepared here; nothing is sent until concat
                            // subscribes below.
                            observables.add(mCommonService.uploadImage(file, ApiTokenUtils.getToken()));
                        }
                        Observable.concat(observables)
                                .subscribe(new BaseSubscriber<HashMap<String, String>>() {
                                    @Override
                                    public void onNext(HashMap<String, String> stringStringHashMap) {
                                        // Pairs the local path with the response's "message"
                                        // value, which getImages later sends as the image URL.
                                        ThreadImageAttachment attachment = new ThreadImageAttachment(imageFile[fileIndex[0]++].getAbsolutePath(), stringStringHashMap.get("message"));
                                        mThreadImageAdapter.addData(attachment);
                                    }
                                });
                    }
                });
    }

    private void removeImageFile(ThreadImageAttachment threadImageAttachment) {
        // Removing the item also drops its URL from the next getImages call.
        mThreadImageAdapter.remove(threadImageAttachment);
    }

    /**
     * Being synchronized, together with isPosting, stops overlapping submissions; the button is
     * disabled before validation and re-enabled if the title or content is empty.
     */
    private synchronized void createThread() {
        if (isPosting) {
            return;
        }
        isPosting = true;
        getBinding().tvSubmit.setEnabled(false);
        String title = getBinding().etTitle.getText().toString();
        String content = getBinding().etContent.getText().toString();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            isPosting = false;
            getBinding().tvSubmit.setEnabled(true);
            ToastUtils.showShort(R.string.label_qa_title_or_content_not_empty);
            return;
        }

        // Sends the session token, target id, text, create type, thread type and the uploaded
        // image URLs.
        mThreadService.createQA(WeldemexApp.app.token, mTargetId, title, content,
                        mCreateType, mThreadType, getImages())
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shows when the subscription starts and is dismissed
                        // in onFinish.
                        showLoadingDialog("");
                    }

                    @Override
                    public void onNext(JsonObject bean) {
                        if (bean != null) {
                            // Prefers the "threadId" field and falls back to "id" when it is
                            // absent.
                            mThreadId = bean.get("threadId") != null ? bean.get("threadId").getAsString() : bean.get("id").getAsString();
                            createSuccess();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        // Only the button is re-enabled here; isPosting is cleared in onFinish.
                        getBinding().tvSubmit.setEnabled(true);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clearing isPosting here allows another submission after success or
                        // failure.
                        isPosting = false;
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Shows a toast, sets the OK result with the redirect intent, posts a MessageEvent with code
     * 56 on the default EventBus, and closes the screen.
     */
    private void createSuccess() {
        ToastUtils.showShort(R.string.label_th_create_success);
        // The result must be set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, initRedirectBody());
        EventBus.getDefault().post(new MessageEvent<>(56));
        finish();
    }

    /**
     * Builds the redirect from the current title and content fields. A "discussion" create type is
     * sent as "topic"; other types pass through unchanged.
     */
    private Intent initRedirectBody() {
        Intent intent = new Intent();
        RedirectBody body = RedirectBody.createByPostContent(getBinding().etTitle.getText().toString(), getBinding().etContent.getText().toString(),
                mTargetType, StringUtils.equals("discussion", mCreateType) ? "topic" : mCreateType, mTargetId, mThreadId);
        // The body is serialized to a JSON string under the "body" extra.
        intent.putExtra("body", GsonUtils.parseString(body));
        return intent;
    }
}
