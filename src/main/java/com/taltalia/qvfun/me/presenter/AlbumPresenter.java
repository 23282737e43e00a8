/*
 * Presents the album screen: it loads media files from the model into an in-memory list, filters
 * that list by device, type and date read from each file name, and deletes or exports selected
 * paths after a confirmation dialog. reloadData fills items, and filterItems only reads that list,
 * so filtering works on the last successful load. Deletion reloads afterwards so the view matches
 * what is left on disk. parseRecord turns a file name into the device id, category and day that
 * filterItems compares with the user's choices.
 */
package com.taltalia.qvfun.me.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.deli.delicamera.R;
import com.velvelix.mvpart.base.BasePresenter;
import com.taltalia.qvfun.me.model.DisplayMode;
import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.bean.MediaRecord;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.me.model.AlbumModelImpl;
import com.taltalia.qvfun.me.save.FileExportTask;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.DialogHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumPresenter extends BasePresenter<AlbumContract.Model, AlbumContract.View> implements AlbumContract.Presenter {

    private Context context;
    /**
     * Full list from the last successful load; filterItems reads it but never changes it.
     */
    private List<MediaFile> items = new ArrayList<>();
    /**
     * Reused for each filter result: cleared and refilled on every filterItems call, then handed
     * to the view.
     */
    private List<MediaFile> filteredItems = new ArrayList<>();

    private DialogHelper storageHelper;

    /**
     * Starts with the all-devices label as its first entry.
     */
    private List<String> deviceNames = new ArrayList<>();
    /**
     * Passed unchanged to every showItems call; starts as Normal.
     */
    public DisplayMode displayMode;

    private List<MediaRecord> recordInfos = new ArrayList<>();

    public AlbumPresenter(Context context, AlbumContract.View view) {
        super(new AlbumModelImpl(), view);
        this.context = context;
        this.displayMode = DisplayMode.Normal;
        storageHelper = new DialogHelper(this.context);
        deviceNames.add(context.getString(R.string.key_general_all_device));
    }

    public void reloadData() {
        getModel().loadItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MediaFile>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MediaFile> value) {
                        // Replaces the list rather than appending, so repeated reloads don't
                        // duplicate entries; the view is only touched while still attached.
                        items.clear();
                        items.addAll(value);

                        if (isViewAttached()) {
                            getView().showItems(items, displayMode);
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the previously loaded items stay in place; only the loading
                        // indicator is hidden.
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void confirmDelete(final List<String> paths) {
        if (paths == null || paths.isEmpty()) return;

        new AlertDialog.Builder(context).setTitle(context.getString(R.string.resure_delete))
                .setPositiveButton(context.getString(R.string.key_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files that File.delete could not remove stay on disk and show up again
                        // after the reload below.
                        if (paths != null && !paths.isEmpty()) {
                            for (String path : paths) {
                                File fileToDelete = new File(path);
                                fileToDelete.delete();
                            }
                        }

                        // Reloads from the model so the list on screen matches what is left on
                        // disk.
                        reloadData();

                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    public void saveToAlbum(final List<String> paths) {
        if (paths == null || paths.isEmpty()) return;

        // Each call replaces the listener, so confirming exports the paths from the most recent
        // call only.
        storageHelper.setListener(new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Requires the context given to the constructor to be an Activity; any other
                // Context makes this cast throw ClassCastException.
                FileExportTask saver = new FileExportTask((Activity) context, paths);
                saver.start();
            }
        });

        storageHelper.showMessageDialog(context.getString(R.string.key_album_save_to_phone));
    }

    public void filterItems(Device device, String type, String date) {
        filteredItems.clear();

        for (int i = 0; i < items.size(); i++) {
            MediaFile item = items.get(i);
            File file = new File(item.getPath());

            // Parsed before the all-filters check, so a 13-character first field that is not
            // numeric makes Long.parseLong throw out of this method even when no filter is set.
            MediaRecord rec = parseRecord(file.getName());

            // When every filter is on its "all" label, each item is kept, including ones whose
            // names don't parse.
            if (device.getName().equals(context.getString(R.string.key_general_all_device)) &&
                    type.equals(context.getString(R.string.key_me_filter_all_types)) &&
                    date.equals(context.getString(R.string.key_general_all_date))) {
                filteredItems.add(item);
                continue;
            }

            // Once any real filter is chosen, files whose names don't fit the expected pattern are
            // dropped.
            if (rec == null) {
                continue;
            }

            // Each criterion passes either on its "all" label or on an exact match: device id
            // against the cid value, type against the video or picture label, date against the
            // yyyy-MM-dd day.
            if ((device.getName().equals(context.getString(R.string.key_general_all_device)) || device.getId().equals(rec.deviceId)) &&
                    (type.equals(context.getString(R.string.key_me_filter_all_types)) || type.equals(rec.category)) &&
                    (date.equals(context.getString(R.string.key_general_all_date)) || date.equals(rec.date))) {
                filteredItems.add(item);
            }
        }

        getView().showItems(filteredItems, displayMode);

    }

    // Names are expected as <13-digit millis>_cid<deviceId>_stream..._<rest>
    public MediaRecord parseRecord(String name) {
        // The limit of 4 keeps later underscores inside the last field. For example
        // "1234567890123_cid42_stream1_nameCam_A.jpg" splits into "1234567890123", "cid42",
        // "stream1" and "nameCam_A.jpg", giving deviceId "42" and extra "Cam_A".
        String[] parts = name.split("_", 4);

        if (parts.length < 4) {
            return null;
        }

        // The first field must be exactly 13 characters, read as epoch milliseconds; the fourth
        // must hold at least its 4-character prefix and a 4-character extension.
        if (parts[0].length() != 13 || !parts[1].startsWith("cid") || !parts[2].startsWith("stream") || parts[3].length() < 8) {
            return null;
        }

        // replace removes every "cid" occurrence in the field, not only the prefix.
        String deviceId = parts[1].replace("cid", "");
        // Drops the first 4 and last 4 characters of the fourth field ("name" and the extension);
        // the field keeps any "_" of the device name.
        String extra = parts[3].substring(4, parts[3].length() - 4);

        MediaRecord rec = new MediaRecord();
        rec.deviceId = deviceId;
        rec.path = name;
        rec.extra = extra;

        // The extension check is case-sensitive, so anything else, including ".MP4", counts as a
        // picture.
        if (name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".dav")) {
            rec.category = context.getString(R.string.key_me_filter_video);
        } else {
            rec.category = context.getString(R.string.key_me_filter_picture);
        }

        // Formats in the device's default time zone, so the same file can fall on a different day
        // on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        rec.date = sdf.format(new Date(Long.parseLong(parts[0])));

        return rec;
    }

}
