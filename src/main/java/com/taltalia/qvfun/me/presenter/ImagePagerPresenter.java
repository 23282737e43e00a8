/*
 * Builds the pager's adapter from a list the screen hands in and passes it to the view. Saving
 * shows a confirmation dialog and, on confirm, starts an export of the given paths. setItems has
 * to run before the view has any pages to show.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.content.Context;

import com.deli.delicamera.R;
import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.contract.ImagePagerContract;
import com.taltalia.qvfun.me.save.FileExportTask;
import com.taltalia.qvfun.publico.util.DialogHelper;
import com.velvelix.mvpart.base.Presenter;

import java.util.List;

/**
 * The full-screen pager's presenter: its pages, and saving one to the phone as the album does.
 */
public class ImagePagerPresenter implements Presenter {
    private final Context context;
    private final ImagePagerContract.View view;

    public ImagePagerPresenter(Context context, ImagePagerContract.View view) {
        this.context = context;
        this.view = view;
    }

    public void setItems(List<MediaFile> items) {
        // A new adapter is made on each call, and it keeps the given list itself rather than a
        // copy, so later changes to that list appear once the adapter is notified.
        view.setPagerAdapter(new ViewPagerAdapter(context, items));
    }

    /** Export starts after the user confirms. */
    public void saveToAlbum(final List<String> paths) {
        DialogHelper helper = new DialogHelper(context);
        helper.setListener(new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The cast requires the presenter to have been built with an Activity as its
                // context; any other Context makes confirming throw ClassCastException.
                new FileExportTask((Activity) context, paths).start();
            }
        });
        helper.showMessageDialog(context.getString(R.string.key_album_save_to_phone));
    }
}
