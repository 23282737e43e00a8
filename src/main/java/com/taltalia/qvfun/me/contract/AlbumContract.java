/*
 * Ties the album screen to its file source: the model emits the file list, and the view receives a
 * list together with the display mode and is told when loading has ended.
 */
package com.taltalia.qvfun.me.contract;

import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.model.DisplayMode;

import java.util.List;

import io.reactivex.Observable;

public interface AlbumContract {

    interface Model {
        /** The album's files, newest first. */
        Observable<List<MediaFile>> loadItems();
    }

    interface View {
        void showItems(List<MediaFile> items, DisplayMode displayMode);

        void hideLoading();
    }

    interface Presenter extends com.velvelix.mvpart.base.Presenter {
    }
}
