/*
 * Shows the album's files in a grid and drives an AlbumPresenter through three filters and an edit
 * mode. Each resume asks the presenter to reload; it hands files back through showItems and marks
 * the end of a reload with hideLoading. hideLoading rebuilds the date filter from the shown files'
 * names and passes the chosen filters to the presenter's filterItems. Selected paths are held in
 * this screen, while the display mode is a field of the presenter; the grid adapter reads both for
 * every row it binds.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.bean.MediaRecord;
import com.taltalia.qvfun.me.contract.AlbumContract;
import com.taltalia.qvfun.me.model.DisplayMode;
import com.taltalia.qvfun.me.presenter.AlbumPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.velvelix.mvpart.mvp.Presenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The album: the snapshots and recordings on the phone, filtered by device, type and date. A tap
 * opens an item full screen; in select mode taps pick items to delete or save to the phone.
 */
public class PhotoAlbumActivity extends TitlebarBaseActivity implements AlbumContract.View {
    /**
     * The files now in the grid; replaced whole on each showItems, and the source of both grid
     * positions and the pager's list.
     */
    private final List<MediaFile> shown = new ArrayList<>();
    /**
     * Holds paths rather than positions, so a selection survives filtering and reordering;
     * showItems drops any path no longer shown.
     */
    private final Set<String> selected = new HashSet<>();
    /**
     * Index 0 is a placeholder "all" device, so a spinner position maps straight to an entry here.
     */
    private final List<Device> devices = new ArrayList<>();
    /**
     * Backing list of dateAdapter: index 0 is the "all" label and the rest is rebuilt in
     * hideLoading.
     */
    private final List<String> dates = new ArrayList<>();
    private Spinner deviceSpinner;
    private Spinner typeSpinner;
    private Spinner dateSpinner;
    private ArrayAdapter<String> dateAdapter;
    private TextView selectButton;
    private TextView emptyView;
    private View editBar;
    private AlbumAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    public Presenter createPresenter() {
        return new AlbumPresenter(this, this);
    }

    private AlbumPresenter presenter() {
        return (AlbumPresenter) getPresenter();
    }

    @Override
    public void initView() {
        initTitlebar(getString(R.string.key_me_album), true);
        selectButton = new TextView(this);
        selectButton.setText(R.string.key_me_select);
        selectButton.setGravity(android.view.Gravity.CENTER);
        selectButton.setPadding(24, 0, 24, 0);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either direction goes through setDisplayMode, which also clears the selection.
                setDisplayMode(presenter().displayMode == DisplayMode.Edit ? DisplayMode.Normal : DisplayMode.Edit);
            }
        });
        setRightView(selectButton);

        emptyView = findViewById(R.id.tv_empty);
        editBar = findViewById(R.id.ll_edit_bar);
        GridView grid = findViewById(R.id.gv_album);
        adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter().displayMode == DisplayMode.Edit) {
                    String path = shown.get(position).getPath();
                    // remove returns false when the path was not selected, so this one line
                    // toggles it.
                    if (!selected.remove(path)) selected.add(path);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(PhotoAlbumActivity.this, ImagePagerActivity.class);
                    // The copy is a Serializable ArrayList of Serializable MediaFiles, a snapshot
                    // the pager receives, and position indexes into it.
                    intent.putExtra("griditem", new ArrayList<>(shown));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is copied into a list, so its order is the HashSet's and not the grid's.
                presenter().confirmDelete(new ArrayList<>(selected));
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter().saveToAlbum(new ArrayList<>(selected));
            }
        });

        // The first entry of each filter is its "all" label.
        Device all = new Device();
        all.setName(getString(R.string.key_general_all_device));
        devices.add(all);
        // The cached devices are read once here, so devices added later are missing from the
        // filter until the screen is built again.
        devices.addAll(DeviceCache.devices);
        List<String> deviceNames = new ArrayList<>();
        for (Device device : devices) {
            deviceNames.add(device.getName());
        }
        deviceSpinner = filter(R.id.sp_device, new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, deviceNames));
        typeSpinner = filter(R.id.sp_type, new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{
                getString(R.string.key_me_filter_all_types), getString(R.string.key_me_filter_picture),
                getString(R.string.key_me_filter_video)}));
        dates.add(getString(R.string.key_general_all_date));
        dateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dates);
        dateSpinner = filter(R.id.sp_date, dateAdapter);
    }

    /**
     * Every filter runs applyFilter on any selection, including setSelection calls from
     * hideLoading that change the position.
     */
    private Spinner filter(int id, ArrayAdapter<String> options) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(options);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    private void applyFilter() {
        // The device is picked by position, so position 0 passes the placeholder that has only a
        // name; type and date pass their labels as shown, the "all" entries included.
        presenter().filterItems(devices.get(deviceSpinner.getSelectedItemPosition()),
                (String) typeSpinner.getSelectedItem(), (String) dateSpinner.getSelectedItem());
    }

    private void setDisplayMode(DisplayMode mode) {
        presenter().displayMode = mode;
        // The selection is cleared both on entering and on leaving edit mode.
        selected.clear();
        selectButton.setText(mode == DisplayMode.Edit ? R.string.cancel : R.string.key_me_select);
        editBar.setVisibility(mode == DisplayMode.Edit ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter().reloadData();
    }

    @Override
    public void showItems(List<MediaFile> items, DisplayMode displayMode) {
        shown.clear();
        shown.addAll(items);
        Set<String> paths = new HashSet<>();
        for (MediaFile item : items) {
            paths.add(item.getPath());
        }
        // Keeps only selections still on screen; for example, selected {a, b} with shown [b, c]
        // leaves {b}.
        selected.retainAll(paths);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * A reload has shown every file: the dates to filter by are theirs, and the chosen filters
     * apply again.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        // Keeps the first-seen order of dates and drops duplicates; names that parseRecord cannot
        // read (null) add no date.
        Set<String> found = new LinkedHashSet<>();
        for (MediaFile item : shown) {
            MediaRecord record = presenter().parseRecord(new File(item.getPath()).getName());
            if (record != null) found.add(record.date);
        }
        // The chosen label is read before the list changes; if that date is gone, indexOf gives -1
        // and Math.max selects 0, the "all" entry.
        String date = (String) dateSpinner.getSelectedItem();
        // Index 0, the "all" label, is kept.
        dates.subList(1, dates.size()).clear();
        dates.addAll(found);
        dateAdapter.notifyDataSetChanged();
        dateSpinner.setSelection(Math.max(0, dates.indexOf(date)));
        applyFilter();
    }

    private class AlbumAdapter extends BaseAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, so every field below is set again on each bind.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_album, parent, false);
            }
            MediaFile item = shown.get(position);
            ImageView thumb = view.findViewById(R.id.iv_thumb);
            if (ViewPagerAdapter.isVideo(item.getPath())) {
                thumb.setImageResource(R.drawable.photo_album_video);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, 1/16 of the pixels; a 1920x1080
                // picture becomes 480x270.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(item.getPath(), options));
            }
            ((TextView) view.findViewById(R.id.tv_label)).setText(format.format(new Date(item.getTime())));
            CheckBox check = view.findViewById(R.id.cb_select);
            // Visibility is set on every bind, because a recycled row may come from the other
            // mode.
            check.setVisibility(presenter().displayMode == DisplayMode.Edit ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(item.getPath()));
            return view;
        }
    }
}
