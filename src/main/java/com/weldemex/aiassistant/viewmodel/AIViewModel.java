/*
 * Keeps a static registry of live view models and fans each pushed message out to every one of
 * them through its own LiveData.
 */
package com.weldemex.aiassistant.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldemex.aiassistant.entity.AISocketMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 把未读数推送交给对话页。每个实例只收到它创建之后的推送，不会把旧的推送重放给新打开的页面。
 */
public class AIViewModel extends ViewModel {
    /**
     * The copy-on-write set lets dispatch iterate over a snapshot while instances are added or
     * cleared on other threads.
     */
    private static final Set<AIViewModel> sViewModels = new CopyOnWriteArraySet<>();

    private final MutableLiveData<AISocketMessage> mMessageLiveData = new MutableLiveData<>();

    public AIViewModel() {
        sViewModels.add(this);
    }

    public LiveData<AISocketMessage> getMessageLiveData() {
        return mMessageLiveData;
    }

    public static void dispatch(AISocketMessage socketMessage) {
        for (AIViewModel viewModel : sViewModels) {
            // postValue delivers on the main thread, and when two posts land before it runs,
            // observers receive only the later one.
            viewModel.mMessageLiveData.postValue(socketMessage);
        }
    }

    @Override
    protected void onCleared() {
        // Removing on clear stops dispatch from reaching a finished page.
        sViewModels.remove(this);
    }
}
