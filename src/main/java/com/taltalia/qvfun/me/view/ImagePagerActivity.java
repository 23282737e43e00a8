/*
 * Shows a swipeable full-screen pager of media files passed in the launching Intent, with the
 * title showing the 1-based page number. The save button passes the current file's path to the
 * presenter for export. The delete button asks for confirmation, removes the current item from the
 * list and from disk, and closes the screen once the list is empty. onPageSelected keeps
 * currentPath, currentIndex and the adapter's current index in step with the visible page.
 */
package com.taltalia.qvfun.me.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.me.bean.MediaFile;
import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.taltalia.qvfun.me.contract.ImagePagerContract;
import com.taltalia.qvfun.me.presenter.ImagePagerPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends TitlebarBaseActivity implements ImagePagerContract.View {

    @BindView(R.id.viewPager)
    MultiTouchViewPager viewPager;

    private List<MediaFile> items;

    /**
     * Path of the file on the visible page; this is what the save button exports.
     */
    private String currentPath;
    private ImageView saveButton;
    private ImageView deleteButton;
    /**
     * Index into items for the visible page; delete removes this entry.
     */
    private int currentIndex = 0;

    public ViewPagerAdapter pagerAdapter;

    @Override
    public ImagePagerPresenter createPresenter() {
        return new ImagePagerPresenter(this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setLeftButton("", R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Inflated without a parent; setRightView places it in the title bar.
        View rightView = LayoutInflater.from(this).inflate(R.layout.preview_title_right_view,null);
        setRightView(rightView);

        // The share and settings icon slots of the title layout are reused as the save and delete
        // buttons.
        saveButton = rightView.findViewById(R.id.iv_share);
        saveButton.setBackgroundResource(R.drawable.selector_save);

        deleteButton = rightView.findViewById(R.id.iv_setting);
        deleteButton.setBackgroundResource(R.drawable.photo_album_delete_white_normal);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports only the page currently shown.
                List<String> filesToSave = new ArrayList<>();
                filesToSave.add(currentPath);
                ((ImagePagerPresenter) getPresenter()).saveToAlbum(filesToSave);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    @Override
    public void addListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is 1-based, so position 0 shows "1".
                setTitleText((position + 1) + "");
                currentPath = items.get(position).getPath();
                currentIndex = position;
                // Tells the adapter which page is now visible.
                pagerAdapter.setCurrentIndex(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The launcher must supply a List<MediaFile> under "griditem" and may pass a "position"
        // within it; the position defaults to 0.
        items = (List<MediaFile>) intent.getSerializableExtra("griditem");
        int index = intent.getIntExtra("position", 0);
        currentPath = items.get(index).getPath();

        // The title is set here only for the first page; any other starting page gets its title
        // from onPageSelected when setCurrentItem moves the pager there.
        if (index == 0) {
            setTitleText((index + 1) + "");
        }

        ((ImagePagerPresenter) getPresenter()).setItems(items);

        viewPager.setCurrentItem(index);
    }

    @Override
    public void setPagerAdapter(ViewPagerAdapter adapter) {
        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    public void confirmDelete() {
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.resure_delete))
                .setPositiveButton(context.getString(R.string.key_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is read again from currentIndex so that the file deleted is the
                        // one whose entry is removed from the list.
                        currentPath = items.get(currentIndex).getPath();
                        items.remove(currentIndex);

                        File fileToDelete = new File(currentPath);
                        fileToDelete.delete();

                        // Deleting the last remaining image closes the viewer.
                        if (items.size() == 0) {
                            finish();
                        } else {
                            // Refreshes the pager after the removal, then points currentPath at
                            // whichever page the pager now shows.
                            pagerAdapter.notifyDataSetChanged();
                            currentPath = items.get(viewPager.getCurrentItem()).getPath();
                        }
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
}
