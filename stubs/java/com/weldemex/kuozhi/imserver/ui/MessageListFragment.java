/*
 * Stand-in for the maker's IM SDK chat page com.weldemex.kuozhi.imserver (no file of it here). Shows
 * the stored messages of the conversation named by the "convNo" argument (to "targetId" /
 * "targetName"), appends the ones IMClient receives, and sends text, photos (gallery or camera) and
 * voice through IMClient. The input bar (id message_input_view) talks to the host through
 * getMessageControllerListener; "提问" / "讨论" call postQuestion / postDiscuss, which a host page
 * overrides to open its own screens.
 */
package com.weldemex.kuozhi.imserver.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.R;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.kuozhi.imserver.entity.message.Source;
import com.weldemex.kuozhi.imserver.listener.IMAudioRecordListener;
import com.weldemex.kuozhi.imserver.listener.IMMessageReceiver;
import com.weldemex.kuozhi.imserver.ui.listener.InputViewControllerListener;
import com.weldemex.kuozhi.imserver.ui.presenter.IMessageListPresenter;
import com.weldemex.kuozhi.imserver.ui.view.MessageInputView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements IMMessageReceiver {

    private static final int REQUEST_PHOTO = 1;

    private final List<MessageEntity> mMessages = new ArrayList<>();
    protected MessageInputView mMessageInputView;
    protected RecyclerView mMessageListView;
    protected IMessageListPresenter mIMessageListPresenter;
    protected final Runnable mListViewScrollToBottomRunnable = () -> {
        if (mMessageListView != null && mMessages.size() > 0) {
            mMessageListView.scrollToPosition(mMessages.size() - 1);
        }
    };

    private String mConvNo;
    private int mTargetId;
    private String mTargetName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(inflater.getContext());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        MessageInputView input = new MessageInputView(inflater.getContext());
        input.setId(R.id.message_input_view);
        root.addView(input);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void initView(View view) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mConvNo = args.getString("convNo");
        mTargetId = args.getInt("targetId");
        mTargetName = args.getString("targetName");
        mMessageInputView = view.findViewById(R.id.message_input_view);
        mMessageListView = (RecyclerView) ((ViewGroup) view).getChildAt(0);
        mMessageListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mMessageListView.setAdapter(new MessageAdapter());
        mIMessageListPresenter = new Presenter();
        mMessageInputView.setPresenter(mIMessageListPresenter);
        mMessageInputView.setControllerListener(getMessageControllerListener());
        if (mConvNo != null) {
            mMessages.addAll(IMClient.getClient().getMessageManager().getMessageList(mConvNo));
        }
        IMClient.getClient().addMessageReceiver(this);
        mMessageListView.post(mListViewScrollToBottomRunnable);
    }

    @Override
    public void onDestroyView() {
        IMClient.getClient().removeMessageReceiver(this);
        super.onDestroyView();
    }

    protected InputViewControllerListener getMessageControllerListener() {
        return new InputViewControllerListener() {
            @Override
            public void onSelectPhoto() {
                mIMessageListPresenter.selectPhoto("select");
            }

            @Override
            public void onTakePhoto() {
                mIMessageListPresenter.selectPhoto("take");
            }

            @Override
            public void onInputViewFocus(boolean focus) {
                if (focus) {
                    mMessageListView.post(mListViewScrollToBottomRunnable);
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
                return mIMessageListPresenter.isIMEnable();
            }

            @Override
            public void showAudioRecordLayout(IMAudioRecordListener listener) {
                mIMessageListPresenter.showRequestAudioPermissionDialog();
            }
        };
    }

    /** "提问" was tapped; the host page opens its question screen. */
    protected void postQuestion() {
    }

    /** "讨论" was tapped; the host page opens its discussion screen. */
    protected void postDiscuss() {
    }

    @Override
    public void onReceiver(MessageEntity message) {
        if (mConvNo != null && mConvNo.equals(message.getConvNo())) {
            addMessage(message);
        }
    }

    private void addMessage(MessageEntity message) {
        mMessages.add(message);
        if (mMessageListView != null) {
            mMessageListView.getAdapter().notifyItemInserted(mMessages.size() - 1);
            mMessageListView.post(mListViewScrollToBottomRunnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            mIMessageListPresenter.sendImage(data.getData().toString());
        }
    }

    private class Presenter implements IMessageListPresenter {

        @Override
        public void selectPhoto(String type) {
            Intent intent = "take".equals(type) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PHOTO);
            } else {
                Toast.makeText(getContext(), "没有可用的应用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void postQuestion() {
            MessageListFragment.this.postQuestion();
        }

        @Override
        public void postDiscuss() {
            MessageListFragment.this.postDiscuss();
        }

        @Override
        public boolean isIMEnable() {
            return IMClient.getClient().isConnected();
        }

        @Override
        public void showRequestAudioPermissionDialog() {
            mMessageInputView.showSpeakButton();
        }

        @Override
        public void sendText(String text) {
            send("text", text);
        }

        @Override
        public void sendImage(String uri) {
            send("image", uri);
        }

        @Override
        public void sendAudio(File file, int seconds) {
            send("audio", Uri.fromFile(file) + "#" + seconds);
        }

        private void send(String type, String body) {
            IMClient client = IMClient.getClient();
            MessageBody messageBody = new MessageBody(type, body,
                    new Source(client.getClientId(), "user", client.getClientName()), null);
            MessageEntity sent = client.sendMessage(mConvNo, mTargetId, mTargetName, messageBody);
            if (sent == null) {
                Toast.makeText(getContext(), "消息服务未连接，发送失败", Toast.LENGTH_SHORT).show();
            } else {
                addMessage(sent);
            }
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageEntity message = mMessages.get(position);
            MessageBody body = MessageBody.from(message);
            String text = "image".equals(body.getType()) ? "[图片]" : "audio".equals(body.getType()) ? "[语音]" : body.getBody();
            ((TextView) holder.itemView).setText(message.getFromName() + ": " + text);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
