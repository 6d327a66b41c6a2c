package com.weldemex.itembank.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service for attachment audio. Attachments play in their own player view, so the
 * service offers no binding.
 */
public class AttachmentAudioPlayerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
