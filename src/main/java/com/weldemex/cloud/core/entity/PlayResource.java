package com.weldemex.cloud.core.entity;

import java.util.List;

/**
 * What the resource service answers for a resource number: its type, the player API version and
 * the arguments the player needs (playlist, web view page, subtitles, ...).
 */
public class PlayResource {

    private ResourceType type;

    private int version;

    private Args args;

    public ResourceType getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public Args getArgs() {
        return args;
    }

    public static class Args {

        /** URL of the playlist list (video: JSON of M3U8Item per definition) or of the audio. */
        private String playlist;

        /** "video" or "audio": which playlist this is, for switching between them. */
        private String playlistType;

        /** The other playlist of the resource (the audio of a video), if any. */
        private String switchPlaylist;

        private String webViewUrl;

        private List<String> images;

        private List<Subtitle> subtitles;

        /** Seconds of the head (opening) clip played before the resource. */
        private int headLength;

        /** Seconds of the resource itself. */
        private int length;

        private boolean preview;

        public String getPlaylist() {
            return playlist;
        }

        public String getPlaylistType() {
            return playlistType;
        }

        public String getSwitchPlaylist() {
            return switchPlaylist;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }

        public List<String> getImages() {
            return images;
        }

        public List<Subtitle> getSubtitles() {
            return subtitles;
        }

        public int getHeadLength() {
            return headLength;
        }

        public int getLength() {
            return length;
        }

        public boolean isPreview() {
            return preview;
        }
    }

    public static class Subtitle {

        private String name;

        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
