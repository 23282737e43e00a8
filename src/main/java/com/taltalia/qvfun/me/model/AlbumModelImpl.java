/*
 * Lists the regular files of the two player folders on an io thread and emits them as one list
 * sorted by time. Nothing is read until subscription, and each subscription scans both folders
 * again.
 */
package com.taltalia.qvfun.me.model;

import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.publico.util.TimeDescComparator;
import com.taltalia.qvplayer.video.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The album: the snapshots (album folder) and recordings (video folder) the players write.
 */
public class AlbumModelImpl implements AlbumContract.Model {

    @Override
    public Observable<List<MediaFile>> loadItems() {
        return Observable.fromCallable(new Callable<List<MediaFile>>() {
            @Override
            public List<MediaFile> call() {
                List<MediaFile> items = new ArrayList<>();
                for (String dir : new String[]{VideoPlayer.ALBUM_PATH, VideoPlayer.VIDEO_PATH}) {
                    // A folder path that is null, or a listing that returns null (missing folder,
                    // not a directory, read error), skips that folder, so an empty album emits an
                    // empty list rather than an error.
                    File[] files = dir == null ? null : new File(dir).listFiles();
                    if (files == null) continue;
                    for (File file : files) {
                        // Subfolders are not entered; only files directly inside each folder
                        // count.
                        if (file.isFile()) items.add(new MediaFile(file));
                    }
                }
                // Sorting runs once both folders are read, so snapshots and recordings interleave
                // by time instead of forming two blocks.
                Collections.sort(items, new TimeDescComparator());
                return items;
            }
        }).subscribeOn(Schedulers.io());
    }
}
