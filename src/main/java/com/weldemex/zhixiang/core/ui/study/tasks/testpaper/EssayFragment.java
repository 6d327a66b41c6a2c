package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.os.Bundle;
import android.widget.EditText;

import com.weldemex.zhixiang.core.bean.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Essay questions of a testpaper, answered by text; a picture for an answer goes into it as an
 * img tag.
 */
public class EssayFragment extends QuestionTypeBaseFragment {

    /**
     * Type PHOTO_CAMEAR: the picture uploaded for an essay, with the question id under
     * "question_key" and the picture's address under "image_url".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() != TestpaperActivity.PHOTO_CAMEAR || !(messageEvent.getMessageBody() instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) messageEvent.getMessageBody();
        EditText etAnswer = mAnswerInputs.get(bundle.getInt("question_key"));
        if (etAnswer != null) {
            // The text watcher sends the new answer on.
            etAnswer.append("<img src=\"" + bundle.getString("image_url") + "\"/>");
        }
    }
}
