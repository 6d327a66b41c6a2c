/*
 * Builds a screen for writing a course question or discussion, whose kind comes from the
 * subclass's getType(), and sends it through the thread service. On Android S and later an image
 * grid is set up with a take-photo slot as its first item. Picking images launches a multi-image
 * selector through the launcher registered in onCreate; the chosen files are compressed on an IO
 * thread, uploaded one after another, and each result is appended to the grid as an image item.
 * Publishing checks title and content and sends the uploaded image URLs, or on older versions an
 * empty image array with the token. On success it clears the form, posts an event and goes back.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.StudyTargetType;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.FragmentPublishThreadBinding;
import com.weldemex.zhixiang.core.databinding.WidgetStoragePermissionNotificationBinding;
import com.weldemex.zhixiang.core.module.common.service.CommonServiceImpl;
import com.weldemex.zhixiang.core.module.common.service.ICommonService;
import com.weldemex.zhixiang.core.module.study.thread.service.IThreadService;
import com.weldemex.zhixiang.core.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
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

/**
 * 根据传入的type 创建提问||创建讨论
 */
public abstract class AbstractPublishThreadFragment extends BaseFragment<FragmentPublishThreadBinding, IBasePresenter> {

    private final IThreadService mThreadService = new ThreadServiceImpl();
    private final ICommonService mCommonService = new CommonServiceImpl();
    /**
     * Target id read from the "targetId" argument and sent with either create call.
     */
    private int mTargetId;
    /**
     * Created only by initImageRecyclerview on Android S and later, so it stays null on older
     * versions; the uses below are reached only through that path or behind the same version
     * check.
     */
    private ThreadImageAdapter mThreadImageAdapter;
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment is started; the take-photo click launches it later.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Override
    protected void initArgumentsData() {
        mTargetId = getInt("targetId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // When the result carries no Intent, nothing is uploaded.
                        Intent data = result.getData();
                        if (data != null) {
                            // The selector returns the picked image paths under "select_result";
                            // they become File objects in selection order, so uploadImageFiles can
                            // later pair each upload response with its file by index.
                            ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                            File[] images = new File[imageList.size()];
                            for (int i = 0; i < imageList.size(); i++) {
                                images[i] = new File(imageList.get(i));
                            }
                            uploadImageFiles(images);
                        }
                    }
                });
    }

    @Override
    protected void initView(View view) {

        // Returning true consumes every touch on the root, so taps on empty areas do not fall
        // through to views underneath this fragment.
        getBinding().getRoot().setOnTouchListener((v, event) -> true);

        // Only the exact type "question" gets the ask-question title; any other value shows the
        // post-topic title.
        if (StringUtils.equals(getType(), "question")) {
            getBinding().tvTitle.setText(R.string.label_ask_questions);
        } else {
            getBinding().tvTitle.setText(R.string.label_post_topic);
        }

        // The keyboard is hidden first, then the form is cleared after 50 ms and the fragment
        // leaves after 100 ms, so clearing runs before the back navigation.
        getBinding().ivBack.setOnClickListener(v -> {
            if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                KeyboardUtils.hideSoftInput(getBinding().etContent);
            }
            postDelayed(this::clearCurrentData, 50);
            postDelayed(this::onBackPressed, 100);
        });

        getBinding().tvPublish.setOnClickListener(v -> publishThread());

        // The image grid exists only on Android S and later; older versions keep an empty list
        // with a larger view cache and publish without images.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.S)) {
            getBinding().rvImages.setItemViewCacheSize(0);
            initImageRecyclerview();
        } else {
            getBinding().rvImages.setItemViewCacheSize(8);
        }
    }

    /**
     * 初始化图片列表：拍照选图、预览和删除
     */
    private void initImageRecyclerview() {
        mThreadImageAdapter = new ThreadImageAdapter(getContext());
        // Four columns, so the take-photo slot plus six images fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        getBinding().rvImages.setLayoutManager(layoutManager);
        // Only clicks on these three child views reach the listener below, which dispatches on the
        // clicked view's id.
        mThreadImageAdapter.addChildClickViewIds(R.id.iv_thread_take_photo, R.id.iv_thread_image, R.id.iv_thread_image_delete);
        mThreadImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_thread_take_photo) {
                    // A storage-permission notice is attached over the activity while the request
                    // runs, and it is hidden again on both grant and denial.
                    WidgetStoragePermissionNotificationBinding binding = WidgetStoragePermissionNotificationBinding.inflate(LayoutInflater.from(getActivity()));
                    ActivityUIUtils.attachAndFill(binding.getRoot());
                    PermissionUtils.permissionGroup("STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            binding.getRoot().setVisibility(View.GONE);
                            // The count includes the take-photo slot, so 7 items means six images
                            // and no more may be added; with 3 items (the slot plus two images)
                            // the selector allows 7 - 3 = 4 more.
                            int childCount = mThreadImageAdapter.getData().size();
                            if (childCount == 7) {
                                ToastUtils.showShort("最多只能添加 6 张图片");
                                return;
                            }
                            Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                            // 是否显示拍摄图片
                            intent.putExtra("show_camera", true);
                            // 最大可选择图片数量
                            intent.putExtra("max_select_count", 7 - childCount);
                            // 选择模式
                            intent.putExtra("select_count_mode", 1);
                            launcher.launch(intent);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            binding.getRoot().setVisibility(View.GONE);
                            ESAlertDialog.newInstance("提示", getString(R.string.permission_write_external_storage),
                                            getResources().getString(R.string.go_setting),
                                            getResources().getString(R.string.cancel))
                                    .setMessageGravity(Gravity.START)
                                    .setCancelListener(dialog -> dialog.dismiss())
                                    .setConfirmListener(dialog -> {
                                        dialog.dismiss();
                                        ActivityUIUtils.launchPermissionSetting();
                                    }).show(getActivity().getSupportFragmentManager(), "dialog");
                        }
                    }).request();
                    return;
                }

                if (view.getId() == R.id.iv_thread_image) {
                    // getImages skips the take-photo slot and passes the uploaded URLs to the
                    // viewer.
                    ImageViewerActivity.launch(new ArrayList<>(Arrays.asList(getImages())), position);
                    return;
                }

                if (view.getId() == R.id.iv_thread_image_delete) {
                    removeImageFile(mThreadImageAdapter.getItem(position));
                }

            }
        });
        // The take-photo slot is added first so it sits at position 0, which getImages relies on
        // when it skips the first item.
        mThreadImageAdapter.addData(new ThreadImageAttachment());
        getBinding().rvImages.setAdapter(mThreadImageAdapter);
    }

    /**
     * Collects the uploaded URLs of every item after position 0. For example, with the slot plus
     * two images it returns a two-element array.
     */
    private String[] getImages() {
        String[] images = new String[mThreadImageAdapter.getData().size() - 1];
        for (int i = 1; i < mThreadImageAdapter.getData().size(); i++) {
            images[i - 1] = mThreadImageAdapter.getData().get(i).getUrl();
        }
        return images;
    }

    /**
     * 发布讨论
     */
    private void publishThread() {
        // Title and content are trimmed, so input made only of spaces counts as empty and is
        // rejected with a toast before any request.
        String title = getBinding().etTitle.getText().toString().trim();
        String content = getBinding().etContent.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast(R.string.label_qa_title_not_empty);
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.lable_content_not_empty);
            return;
        }
        Observable<JsonObject> createQA;
        // On S and later, the uploaded image URLs go through createCourseQA; older versions call
        // createQA with the API token, the course target type and no images.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.S)) {
            createQA = mThreadService.createCourseQA(mTargetId, getType(), title, content, getImages());
        } else {
            createQA = mThreadService.createQA(ApiTokenUtils.getToken(), mTargetId, title, content, getType(), StudyTargetType.course.toString(), new String[]{});
        }
        // The loading dialog is shown in onStart before the request runs; both onNext and onError
        // dismiss it.
        createQA.subscribe(new BaseSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onNext(JsonObject jsonElements) {
                dismissLoadingDialog();
                if (jsonElements != null) {
                    String threadId;
                    // The created thread's id is read from "threadId" when present, otherwise from
                    // "id"; a null body skips publishSuccess and leaves the screen open.
                    if (jsonElements.get("threadId") != null) {
                        threadId = jsonElements.get("threadId").getAsString();
                    } else {
                        threadId = jsonElements.get("id").getAsString();
                    }
                    publishSuccess(threadId);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 上传完图片 进行回显
     */
    private void uploadImageFiles(File... imageFile) {
        // Local to this call, so each batch of picked images builds its own list of upload
        // requests.
        List<Observable<HashMap<String, String>>> observables = new ArrayList<>();
        // A one-element array lets the anonymous subscriber below advance the index; it counts the
        // upload responses received so far.
        int[] fileIndex = {0};
        // Luban compression runs on an IO thread. A failure shows the exception message and emits
        // null, which onNext ignores, so nothing is uploaded for that batch.
        Observable.just(Arrays.asList(imageFile))
                .observeOn(Schedulers.io())
                .map(files -> {
                    List<File> compressFiles;
                    try {
                        compressFiles = Luban.with(mContext).load(files).get();
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                        return null;
                    }
                    return compressFiles;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<File>>() {
                    @Override
                    public void onNext(List<File> files) {
                        if (files == null) {
                            return;
                        }
                        for (File file : files) {
                            // Each compressed file becomes one upload request that carries the
                            // current API token.
                            observables.add(mCommonService.uploadImage(file, ApiTokenUtils.getToken()));
                        }
                        // concat subscribes to the uploads one after another, so responses arrive
                        // in request order. The n-th response is paired with the n-th originally
                        // selected file for the local preview path, and the server's "message"
                        // value becomes the item's URL.
                        Observable.concat(observables).subscribe(new BaseSubscriber<HashMap<String, String>>() {
                            @Override
                            public void onNext(HashMap<String, String> pair) {
                                ThreadImageAttachment imageAttachment = new ThreadImageAttachment(imageFile[fileIndex[0]++].getAbsolutePath(), pair.get("message"));
                                mThreadImageAdapter.addData(imageAttachment);
                            }
                        });
                    }
                });
    }

    /**
     * 清楚之前的数据
     */
    private void clearCurrentData() {
        // The grid is reset only where it exists; after clearing, the take-photo slot is added
        // back so it is again at position 0.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.S)) {
            mThreadImageAdapter.getData().clear();
            mThreadImageAdapter.notifyDataSetChanged();
            mThreadImageAdapter.addData(new ThreadImageAttachment());
        }
        getBinding().etTitle.setText("");
        getBinding().etContent.setText("");
    }

    private void removeImageFile(ThreadImageAttachment threadImageAttachment) {
        mThreadImageAdapter.remove(threadImageAttachment);
    }

    private void publishSuccess(String threadId) {
        // The form is cleared before an EventBus event carrying the type and 56 is posted, and
        // only then does the screen navigate back.
        ToastUtils.showShort(R.string.label_th_create_success);
        clearCurrentData();
        EventBus.getDefault().post(new MessageEvent<>(getType(), 56));
        onBackPressed();
    }

    /**
     * 分别在对应的子类去实现
     * 提问 or 讨论
     */
    protected abstract String getType();
}
