package com.taltalia.qvplayer.video;

/**
 * The player's shared settings: where snapshots, recordings and device thumbnails are saved.
 */
public class VideoPlayer {

    public static String ALBUM_PATH;
    public static String VIDEO_PATH;
    public static String THUMBNAIL_PATH;

    public static void setAlbumPath(String albumPath) {
        ALBUM_PATH = albumPath;
    }

    public static void setVideoPath(String videoPath) {
        VIDEO_PATH = videoPath;
    }

    public static void setThumbnailPath(String thumbnailPath) {
        THUMBNAIL_PATH = thumbnailPath;
    }
}
