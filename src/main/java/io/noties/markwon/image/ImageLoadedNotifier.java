package io.noties.markwon.image;

/**
 * Interface definition to be used to notify the UI that an image is loaded
 */
public interface ImageLoadedNotifier {
    /**
     * Called when imageItem has loaded; forceNotUpdate is passed through as given.
     */
    void doNotifyUI(ImageItem imageItem, boolean forceNotUpdate);
}
