/*
 * Holds the settings for one media stream: whether audio and video are present and enabled,
 * codecs, bandwidths, frame rate, one or more video layers, stream kind, audio-processing switches
 * and options, degradation preference and a layering flag. Callers fill a nested Builder through
 * chained setters, then call getConfig, which sorts the video layers by pixel area, derives the
 * total video bandwidth, replaces a null profile or stream type with defaults, logs the values and
 * hands them all to the private constructor. The built object stays mutable through its own
 * setters, and its codec setters normalize names, while the Builder stores codec strings as given.
 * Three small enums turn an integer index into a constant, with a fallback for out-of-range
 * values.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VloudStreamConfig {
  /**
   * Log tag used when getConfig logs the Builder's values.
   */
  private static final String TAG = "VloudStreamConfig";

  /**
   * Key names callers can pass to setAudioProcessConfig, setAudioProcessValueConfig or
   * addAudioProcessConfig; nothing in this class reads them itself.
   */
  public static final String AUDIO_HIGHPASS_FILTER = "highpass_filter";
  public static final String AUDIO_AEC_DUMPFILE = "aec_dump_file_enable";
  public static final String AUDIO_AEC_DUMPFILE_PATH = "aec_dump_file_path";
  public static final String AUDIO_TYPING_DETECTION = "typing_detection";
  public static final String AUDIO_AUTO_GAIN_CONTROL2_DB = "auto_gain_control2_db";
  public static final String AUDIO_AUTO_GAIN_CONTROL2 = "auto_gain_control2";
  public static final String AUDIO_AUTO_GAIN_CONTROL2_AD_INIT_GAIN_DB = "agc2_adaptive_digital_init_gain_db";
  public static final String AUDIO_STEREO_SWAPPING = "stereo_swapping";
  public static final String AUDIO_AUTO_GAIN_CONTROL = "auto_gain_control";
  public static final String AUDIO_EXTENDED_FILTER_AEC = "extended_filter_aec";
  public static final String AUDIO_DELAY_AGNOSTIC_AEC = "delay_agnostic_aec";
  public static final String AUDIO_ECHO_CANCELLATION = "echo_cancellation";
  public static final String AUDIO_NOISE_SUPPRESSION = "noise_suppression";
  public static final String AUDIO_EXPERIMENTAL_AGC = "experimental_agc";
  public static final String AUDIO_EXPERIMENTAL_NS = "experimental_ns";
  public static final String AUDIO_RESIDUAL_ECHO_DETECTOR = "residual_echo_detector";
  public static final String AUDIO_VOICE_DETECTION = "voice_detection";
  public static final String AUDIO_AUDIO_NETWORK_ADAPTOR = "audio_network_adaptor";

  public enum VloudDegradationPreference {
    DISABLED,
    MAINTAIN_FRAMERATE,
    MAINTAIN_RESOLUTION,
    BALANCED;

    /**
     * Indexes 0 to 3 map by ordinal, so 2 gives MAINTAIN_RESOLUTION; anything outside, such as -1
     * or 7, falls back to BALANCED, which differs from the Builder's default of
     * MAINTAIN_FRAMERATE.
     */
    static VloudDegradationPreference fromNativeIndex(int nativeIndex) {
      if (nativeIndex < DISABLED.ordinal() || nativeIndex > BALANCED.ordinal()) {
        return values()[BALANCED.ordinal()];
      }
      return values()[nativeIndex];
    }
  }

  public enum VideoStreamType {
    CAMERA,
    SCREEN,
    FILE;

    /**
     * Indexes 0, 1 and 2 map by ordinal; any other value, such as -1 or 5, yields CAMERA.
     */
    static VideoStreamType fromNativeIndex(int nativeIndex) {
      switch (nativeIndex) {
        case 0:
        case 1:
        case 2:
          return values()[nativeIndex];
        default:
          return values()[CAMERA.ordinal()];
      }
    }
  }

  public enum VideoProfile {
    SUB,
    BIG;

    /**
     * 0 yields SUB and 1 yields BIG; any other index also yields BIG.
     */
    static VideoProfile fromNativeIndex(int nativeIndex) {
      switch (nativeIndex) {
        case 0:
        case 1:
          return values()[nativeIndex];
        default:
          return values()[BIG.ordinal()];
      }
    }
  }

  /**
   * Set only through the constructor and has no setter, so a stream id cannot change after
   * getConfig.
   */
  private final String streamId;
  private boolean subjectHasVideo;
  private boolean subjectHasAudio;
  private boolean subjectVideoEnable;
  private boolean subjectAudioEnable;
  private String audioCodec;
  private String videoCodec;
  private int audioBandWidth;
  private int videoBandWidth;
  private int fps;
  /**
   * Fixed at build time as the number of layers then present; addVideoResolution later grows
   * videoInfos without changing this, so the two counts can differ.
   */
  private final int videoStreamCount;
  /**
   * Holds the layers in ascending pixel-area order as sorted by getConfig; layers added afterwards
   * are appended unsorted.
   */
  private ArrayList<VideoInfo> videoInfos;
  private VideoProfile videoProfile;
  private VideoStreamType videoStreamType;
  private boolean audioProcessing;
  private boolean audioNack;
  private boolean audioRedundancy;
  private String analysis;
  /**
   * Option values are kept as strings: Boolean entries become "true" or "false" and Integer
   * entries their decimal text.
   */
  private Map<String, String> audioProcessConfig;
  private VloudDegradationPreference degradationPreference;
  private int userVideoSvcEnable = -1;

  public static class VideoInfo implements Comparable<VideoInfo> {

    private int width;
    private int height;
    private int bitrate;

    public VideoInfo(int width, int height, int bitrate) {
      this.width = width;
      this.height = height;
      this.bitrate = bitrate;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    public int getBitrate() {
      return bitrate;
    }

    /**
     * Orders by pixel area, so 640x360 (230400) against 1280x720 (921600) is negative and the
     * smaller layer sorts first; 640x480 and 480x640 compare as equal.
     */
    @Override
    public int compareTo(VideoInfo other) {
      return width * height - other.width * other.height;
    }

  }

  /**
   * Collects settings with chained setters; create() is the only way to obtain one, and getConfig
   * turns it into a VloudStreamConfig.
   */
  public static class Builder {
    private String streamId;
    private boolean subjectHasVideo = true;
    private boolean subjectHasAudio = true;
    private boolean subjectVideoEnable = true;
    private boolean subjectAudioEnable = true;
    private String audioCodec = "";
    private String videoCodec = "";
    private int audioBandWidth;
    private int videoBandWidth;
    private int fps;
    /**
     * Single-resolution values from the deprecated setters; getConfig turns them into one extra
     * layer only when both are nonzero.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Accumulates layers in call order; duplicates are kept and nothing validates sizes or
     * bitrates.
     */
    private ArrayList<VideoInfo> videoInfos = new ArrayList<>();
    private VideoProfile videoProfile = VideoProfile.BIG;
    private VideoStreamType videoStreamType = VideoStreamType.CAMERA;
    private boolean audioProcessing = true;
    private boolean audioNack = false;
    private boolean audioRedundancy = false;
    private String analysis;
    private Map<String, String> audioProcessConfig = new HashMap<>();
    private VloudDegradationPreference degradationPreference =
        VloudDegradationPreference.MAINTAIN_FRAMERATE;
    private int userVideoSvcEnable = -1;

    /**
     * Private so that instances come only from create().
     */
    private Builder() {
    }

    public static Builder create() {
      return new Builder();
    }

    public Builder setSubjectHasVideo(boolean hasVideo) {
      subjectHasVideo = hasVideo;
      return this;
    }

    public Builder setSubjectHasAudio(boolean hasAudio) {
      subjectHasAudio = hasAudio;
      return this;
    }

    public Builder setSubjectAudioEnable(boolean enable) {
      subjectAudioEnable = enable;
      return this;
    }

    public Builder setSubjectVideoEnable(boolean enable) {
      subjectVideoEnable = enable;
      return this;
    }

    public Builder setAudioCodec(String codec) {
      audioCodec = codec;
      return this;
    }

    public Builder setVideoCodec(String codec) {
      videoCodec = codec;
      return this;
    }

    public Builder setAudioBandWidth(int bw) {
      audioBandWidth = bw;
      return this;
    }

    /**
     * This value reaches the config only when at least one layer lacks a bitrate; when every layer
     * has one, getConfig replaces it with their sum.
     */
    @Deprecated
    public Builder setVideoBandWidth(int bw) {
      videoBandWidth = bw;
      return this;
    }

    /**
     * Adds a layer with bitrate -1, which getConfig treats as missing, so the total falls back to
     * the value from setVideoBandWidth.
     */
    @Deprecated
    public Builder addVideoResolution(int width, int height) {
      addVideoInfo(width, height, -1);
      return this;
    }

    public Builder addVideoInfo(int width, int height, int bitrate) {
      videoInfos.add(new VideoInfo(width, height, bitrate));
      return this;
    }

    /**
     * Only takes effect together with setVideoHeight; if either stays 0, no layer is added for
     * them.
     */
    @Deprecated
    public Builder setVideoWidth(int width) {
      this.width = width;
      return this;
    }

    @Deprecated
    public Builder setVideoHeight(int height) {
      this.height = height;
      return this;
    }


    public Builder setFps(int fps) {
      this.fps = fps;
      return this;
    }

    public Builder setStreamId(String streamId) {
      this.streamId = streamId;
      return this;
    }

    /**
     * A null here is accepted and replaced with BIG in getConfig.
     */
    public Builder setVideoProfile(VideoProfile videoProfile) {
      this.videoProfile = videoProfile;
      return this;
    }

    /**
     * A null here is accepted and replaced with CAMERA in getConfig.
     */
    public Builder setVideoStreamType(VideoStreamType videoStreamType) {
      this.videoStreamType = videoStreamType;
      return this;
    }

    /**
     * 是否开启音频处理。
     */
    public Builder setAudioProcessing(boolean audioProcessing) {
      this.audioProcessing = audioProcessing;
      return this;
    }

    /**
     * 是否开启 audio nack。
     */
    public Builder setAudioNack(boolean audioNack) {
      this.audioNack = audioNack;
      return this;
    }

    /**
     * 是否开启 audio redundancy 特性。
     */
    public Builder setAudioRedundancy(boolean audioRedundancy) {
      this.audioRedundancy = audioRedundancy;
      return this;
    }

    public Builder setAnalysis(String analysis) {
      this.analysis = analysis;
      return this;
    }

    /**
     * Merges into the existing options rather than replacing them, so later keys overwrite earlier
     * ones; a null value in the map makes toString throw NullPointerException.
     */
    public Builder setAudioProcessConfig(Map<String, Boolean> config) {
      for (Map.Entry<String, Boolean> entry : config.entrySet()) {
        audioProcessConfig.put(entry.getKey(), entry.getValue().toString());
      }
      return this;
    }

    /**
     * Writes into the same map as the Boolean variant, so for a shared key whichever call runs
     * last wins.
     */
    public Builder setAudioProcessValueConfig(Map<String, Integer> config) {
      for (Map.Entry<String, Integer> entry : config.entrySet()) {
        audioProcessConfig.put(entry.getKey(), entry.getValue().toString());
      }
      return this;
    }

    /**
     * Stores the string exactly as given, unlike the map variants, which convert their values.
     */
    public Builder addAudioProcessConfig(String key, String value) {
      audioProcessConfig.put(key, value);
      return this;
    }

    /**
     * Unlike the profile and stream type, a null here is not replaced with a default in getConfig.
     */
    public Builder setVloudDegradationPreference(VloudDegradationPreference preference) {
      degradationPreference = preference;
      return this;
    }

    /**
     * 是否开启视频分层。
     */
    public Builder setUserVideoSvcEnable(int userVideoSvcEnable) {
      this.userVideoSvcEnable = userVideoSvcEnable;
      return this;
    }

    /**
     * Example: layers 1280x720 at 1500 and 320x180 at 300, with no legacy width or height, sort to
     * 320x180 first, and the bitrates sum to a videoBandWidth of 1800; if either layer had been
     * added with -1, the sum is discarded and the setVideoBandWidth value (default 0) is kept.
     */
    public VloudStreamConfig getConfig() {
      // The legacy layer joins the list before sorting, so it lands in area order among the
      // others.
      if (!(height == 0 || width == 0)) {
        videoInfos.add(new VideoInfo(width, height, -1));
      }
      // Sorting before the array copy keeps infos and the built config in ascending area order,
      // with infos[0] the smallest layer.
      Collections.sort(videoInfos);
      int videoStreamCount = videoInfos.size();
      boolean missingBitrate = false;
      int bitrate = 0;
      VideoInfo[] infos = new VideoInfo[videoStreamCount];
      videoInfos.toArray(infos);
      for (int i = 0; i < videoStreamCount; i++) {
        VideoInfo info = infos[i];
        if (info.getBitrate() == -1) {
          missingBitrate = true;
        }
        // Bitrates of -1 are also added here, but in that case missingBitrate is set and the sum
        // is never used.
        bitrate += info.getBitrate();
      }

      // 不是每个 videoInfo 都设置 bitrate 的情况下，直接选用该
      // videoBandWith 值。默认为 0
      // 如果都设置了 bitrate，则将各 bitrate 之和
      // 作为 videoBandWith，供底层使用
      videoBandWidth = missingBitrate ? videoBandWidth : bitrate;

      if (videoProfile == null) {
        videoProfile = VideoProfile.BIG;
      }

      if (videoStreamType == null) {
        videoStreamType = VideoStreamType.CAMERA;
      }

      // Logs after the adjustments above, so the line shows the derived bandwidth and the
      // defaulted profile and stream type.
      LogUtil.i(TAG, toString());
      // A null analysis becomes an empty string; the options map is passed by reference, so later
      // option calls on this Builder also change the built config.
      return new VloudStreamConfig(streamId, subjectHasVideo, subjectHasAudio,
          subjectVideoEnable, subjectAudioEnable, audioCodec, videoCodec, fps, audioBandWidth,
          videoBandWidth, infos, videoStreamCount, videoProfile, videoStreamType, audioProcessing,
          audioNack, audioRedundancy, analysis == null ? "" : analysis, audioProcessConfig,
          degradationPreference,
          userVideoSvcEnable);
    }

    /**
     * Shows each layer as [WxH] without bitrates and takes the count from the current list size.
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("streamId: ");
      builder.append(streamId);
      builder.append("; ");
      builder.append("subjectHasVideo: ");
      builder.append(subjectHasVideo);
      builder.append("; ");
      builder.append("subjectHasAudio: ");
      builder.append(subjectHasAudio);
      builder.append("; ");
      builder.append("subjectVideoEnable: ");
      builder.append(subjectVideoEnable);
      builder.append("; ");
      builder.append("subjectAudioEnable: ");
      builder.append(subjectAudioEnable);
      builder.append("; ");
      builder.append("audioCodec: ");
      builder.append(audioCodec);
      builder.append("; ");
      builder.append("videoCodec: ");
      builder.append(videoCodec);
      builder.append("; ");
      builder.append("audioBandWidth: ");
      builder.append(audioBandWidth);
      builder.append("; ");
      builder.append("videoBandWidth: ");
      builder.append(videoBandWidth);
      builder.append("; ");
      builder.append("fps: ");
      builder.append(fps);
      builder.append("; ");
      builder.append("resolutions: ");
      for (VideoInfo info : videoInfos) {
        builder.append("[");
        builder.append(info.getWidth());
        builder.append("x");
        builder.append(info.getHeight());
        builder.append("]");
      }
      builder.append("; ");
      builder.append("videoStreamCount: ");
      builder.append(videoInfos.size());
      builder.append("; ");
      builder.append("videoProfile: ");
      builder.append(videoProfile);
      builder.append("; ");
      builder.append("videoStreamType: ");
      builder.append(videoStreamType);
      builder.append("; ");
      builder.append("audioProcessing: ");
      builder.append(audioProcessing);
      builder.append("; ");
      builder.append("audioNack: ");
      builder.append(audioNack);
      builder.append("; ");
      builder.append("analysis: ");
      builder.append(analysis);
      builder.append("; ");
      builder.append("audioRedundancy: ");
      builder.append(audioRedundancy);
      builder.append("; ");
      builder.append("degradationPreference: ");
      builder.append(degradationPreference);
      builder.append("; ");
      builder.append("userVideoSvcEnable: ");
      builder.append(userVideoSvcEnable);
      builder.append("; ");
      return builder.toString();
    }
  }

  private VloudStreamConfig(String streamId, boolean subjectHasVideo,
      boolean subjectHasAudio, boolean subjectVideoEnable, boolean subjectAudioEnable,
      String audioCodec, String videoCodec, int fps, int audioBandWidth, int videoBandWidth,
      VideoInfo[] videoInfos, int videoStreamCount, VideoProfile videoProfile,
      VideoStreamType videoStreamType, boolean audioProcessing, boolean audioNack,
      boolean audioRedundancy, String analysis, Map<String, String> audioProcessConfig,
      VloudDegradationPreference degradationPreference, int userVideoSvcEnable) {
    this.streamId = streamId;
    this.subjectHasVideo = subjectHasVideo;
    this.subjectHasAudio = subjectHasAudio;
    this.subjectVideoEnable = subjectVideoEnable;
    this.subjectAudioEnable = subjectAudioEnable;
    this.audioCodec = audioCodec;
    this.videoCodec = videoCodec;
    this.audioBandWidth = audioBandWidth;
    this.videoBandWidth = videoBandWidth;
    this.fps = fps;
    this.videoStreamCount = videoStreamCount;
    this.videoProfile = videoProfile;
    this.videoStreamType = videoStreamType;
    this.audioProcessing = audioProcessing;
    this.audioNack = audioNack;
    this.audioRedundancy = audioRedundancy;
    this.analysis = analysis;
    // Copies the array into a new list, so adding layers to the config does not touch the
    // Builder's list.
    this.videoInfos = new ArrayList<>(Arrays.asList(videoInfos));
    // Keeps the Builder's map itself rather than a copy.
    this.audioProcessConfig = audioProcessConfig;
    this.degradationPreference = degradationPreference;
    this.userVideoSvcEnable = userVideoSvcEnable;
  }

  public void setSubjectHasVideo(boolean hasVideo) {
    subjectHasVideo = hasVideo;
  }

  public boolean getSubjectHasVideo() {
    return subjectHasVideo;
  }

  public void setSubjectHasAudio(boolean hasAudio) {
    subjectHasAudio = hasAudio;
  }


  public boolean getSubjectHasAudio() {
    return subjectHasAudio;
  }

  public void setSubjectVideoEnable(boolean enable) {
    subjectVideoEnable = enable;
  }

  public boolean getSubjectVideoEnable() {
    return subjectVideoEnable;
  }

  public void setSubjectAudioEnable(boolean enable) {
    subjectAudioEnable = enable;
  }

  public boolean getSubjectAudioEnable() {
    return subjectAudioEnable;
  }

  /**
   * Matching ignores case: "opus" becomes "OPUS", and ISAC and PCMU are likewise kept; AAC,
   * MPEG4-GENERIC and any unknown name such as "g722" become "MPEG4-GENERIC"; a null codec throws
   * NullPointerException at toUpperCase.
   */
  public void setAudioCodec(String codec) {
    String upperCodec = codec.toUpperCase();
    switch (upperCodec) {
      case "ISAC":
        audioCodec = "ISAC";
        break;
      case "PCMU":
        audioCodec = "PCMU";
        break;
      case "OPUS":
        audioCodec = "OPUS";
        break;
      case "AAC":
      case "MPEG4-GENERIC":
      default:
        audioCodec = "MPEG4-GENERIC";
        break;
    }
  }

  public String getAudioCodec() {
    return audioCodec;
  }

  /**
   * Matching ignores case: "vp8" becomes "VP8" and "vp9" becomes "VP9"; H264 and any other name,
   * such as "av1", become "H264"; null throws NullPointerException.
   */
  public void setVideoCodec(String codec) {
    String upperCodec = codec.toUpperCase();
    switch (upperCodec) {
      case "VP8":
        this.videoCodec = "VP8";
        break;
      case "VP9":
        this.videoCodec = "VP9";
        break;
      case "H264":
      default:
        this.videoCodec = "H264";
        break;
    }
  }

  public String getVideoCodec() {
    return videoCodec;
  }

  public void setAudioBandWidth(int bw) {
    audioBandWidth = bw;
  }

  public int getAudioBandWidth() {
    return audioBandWidth;
  }

  /**
   * Sets the value directly, bypassing the per-layer sum getConfig derives.
   */
  public void setVideoBandWidth(int bw) {
    videoBandWidth = bw;
  }

  public int getVideoBandWidth() {
    return videoBandWidth;
  }

  /**
   * Appends without re-sorting and without updating videoStreamCount.
   */
  public void addVideoResolution(VideoInfo info) {
    videoInfos.add(info);
  }

  /**
   * Returns the live list, so changes made by the caller alter this config.
   */
  public ArrayList<VideoInfo> getVideoInfos() {
    return videoInfos;
  }

  public void setFps(int fps) {
    this.fps = fps;
  }

  public String getStreamId() {
    return streamId;
  }

  public int getFps() {
    return fps;
  }

  public int getVideoStreamCount() {
    return videoStreamCount;
  }

  public void setVideoProfile(VideoProfile videoProfile) {
    this.videoProfile = videoProfile;
  }

  public VideoProfile getVideoProfile() {
    return videoProfile;
  }

  public void setVideoStreamType(VideoStreamType videoStreamType) {
    this.videoStreamType = videoStreamType;
  }

  public VideoStreamType getVideoStreamType() {
    return videoStreamType;
  }

  public void setAudioProcessing(boolean audioProcessing) {
    this.audioProcessing = audioProcessing;
  }

  public boolean getAudioProcessing() {
    return audioProcessing;
  }

  public void setAudioNack(boolean audioNack) {
    this.audioNack = audioNack;
  }

  public boolean getAudioNack() {
    return audioNack;
  }

  public void setAudioRedundancy(boolean audioRedundancy) {
    this.audioRedundancy = audioRedundancy;
  }

  public boolean getAudioRedundancy() {
    return audioRedundancy;
  }

  public String getAnalysis() {
    return analysis;
  }

  public void setAnalysis(String analysis) {
    this.analysis = analysis;
  }

  /**
   * Returns the shared map, whose values are strings.
   */
  private Map getAudioProcessConfig() {
    return audioProcessConfig;
  }

  public void setDegradationPreference(VloudDegradationPreference degradationPreference) {
    this.degradationPreference = degradationPreference;
  }

  public VloudDegradationPreference getDegradationPreference() {
    return degradationPreference;
  }

  /**
   * The Builder default of -1 carries through unless a caller sets another value.
   */
  public void setUserVideoSvcEnable(int userVideoSvcEnable) {
    this.userVideoSvcEnable = userVideoSvcEnable;
  }

  public int getUserVideoSvcEnable() {
    return userVideoSvcEnable;
  }
}
