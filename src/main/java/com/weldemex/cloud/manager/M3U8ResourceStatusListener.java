/*
 * Adapts the okdownload callbacks that the download proxy fires for one resource task into
 * ResourceListener calls, saving progress through M3U8FileService on the way. A segment count read
 * from the BlockInfo decides whether blockEnd records one stored segment or ends the task, and
 * taskEnd only passes failures on.
 */
package com.weldemex.cloud.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.manager.core.listener.ResourceListener;

import java.util.List;
import java.util.Map;

/**
 * Turns the segment downloads of one resource into ResourceListener events. The proxy reports
 * every stored segment through blockEnd (index = segment index, the BlockInfo's content length =
 * segment count) and the end of the resource with index = segment count. Each stored segment
 * moves the resource's saved offset to index + 1.
 */
public class M3U8ResourceStatusListener extends DownloadListener4WithSpeed {

    private final ResourceListener mResourceListener;

    private final ResourceTask mResourceTask;

    private final M3U8FileService mM3U8FileService;

    public M3U8ResourceStatusListener(ResourceListener resourceListener, ResourceTask task) {
        mResourceListener = resourceListener;
        mResourceTask = task;
        // Each listener has its own service to read and update the saved row.
        mM3U8FileService = new M3U8FileServiceImpl();
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
        // With 10 segments, index 10 is the end signal: taskEnd is reported and the saved offset
        // is left as it is.
        if (blockIndex >= info.getContentLength()) {
            mResourceListener.taskEnd(mResourceTask);
            return;
        }
        // Index 3 stored means four segments are done, so the offset becomes 4.
        int offset = blockIndex + 1;
        M3U8Resource resource = mM3U8FileService.getM3U8Resource(mResourceTask.getNo());
        // Progress only moves forward, so a segment reported again after a resume cannot lower it;
        // with no saved row nothing is written, yet progress is still reported below.
        if (resource != null && resource.getDownloadOffset() < offset) {
            resource.setDownloadOffset(offset);
            mM3U8FileService.update(resource);
        }
        mResourceListener.progress(mResourceTask, offset, blockSpeed.speed());
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        // a stored segment is reported through blockEnd by the proxy's loop
        if (cause != EndCause.COMPLETED) {
            // COMPLETED is not reported here because the end of the resource comes through
            // blockEnd; the okdownload task, not the ResourceTask, goes to onError.
            mResourceListener.onError(task, cause, realCause);
        }
    }

    /**
     * Only block ends and the task end matter, so these callbacks do nothing.
     */
    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
    }
}
