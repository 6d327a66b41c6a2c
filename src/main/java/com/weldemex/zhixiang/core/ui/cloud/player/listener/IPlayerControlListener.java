package com.weldemex.zhixiang.core.ui.cloud.player.listener;

import com.weldemex.cloud.core.entity.ResourceDefinition;

/**
 * What the user asks of the player through CloudPlayerControllerView.
 */
public interface IPlayerControlListener {

    void onControlSeek(int position);

    /**
     * A seek past the natural progress while drop-forward is on; position is the natural progress.
     */
    void onControlSeekToDropForward(int position);

    /**
     * @param orientation Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
     */
    void onControlChangeScreen(int orientation);

    void onControlChangePlaySource(ResourceDefinition definition);

    void onControlChangePage(boolean isPrev);

    void onControlChangeOverlay(boolean isShow);

    void onControlPictureInPicture(boolean isOpen);

    void onControlPlayerProgressChanging(int position);

    void onControlChangeRate(float rate);

    void onControlPlayStatusChange(boolean isPlay);
}
