/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): a media
 * item to play.
 */
package com.weldemex.videoplayer.media;

import android.net.Uri;

public class MediaWrapper {

    private final Uri mUri;

    public MediaWrapper(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
