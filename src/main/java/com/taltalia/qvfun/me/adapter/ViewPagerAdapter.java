/*
 * Builds one pager page per MediaFile on demand: instantiateItem decodes a picture or creates a
 * VideoView, tags the page with its path and attaches it. Created videos are kept in a list so
 * that setCurrentIndex can start the one whose tag matches the current item and pause the rest.
 * destroyItem stops a video and drops it from that list. getItemPosition returns POSITION_NONE, so
 * each notifyDataSetChanged rebuilds every page from the shared list.
 */
package com.taltalia.qvfun.me.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.taltalia.qvfun.me.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-screen page per album file, over the pager screen's own list (so a deleted item
 * disappears): a picture, or a video that plays while its page is the current one.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<MediaFile> items;
    /**
     * VideoViews now attached to the pager; setCurrentIndex can start or pause only these.
     */
    private final List<VideoView> videos = new ArrayList<>();
    /**
     * Stays -1 until setCurrentIndex is called, so no video starts on creation before then.
     */
    private int currentIndex = -1;

    public ViewPagerAdapter(Context context, List<MediaFile> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Matches on the extension only and is case-sensitive, so "clip.MP4" is treated as a picture;
     * the album grid uses the same test for its thumbnails.
     */
    public static boolean isVideo(String path) {
        return path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".dav");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = items.get(position).getPath();
        View page;
        if (isVideo(path)) {
            VideoView video = new VideoView(context);
            video.setVideoPath(path);
            // A video built after setCurrentIndex has already chosen its position would otherwise
            // stay still, since that loop only reaches videos that existed at the time.
            if (position == currentIndex) video.start();
            videos.add(video);
            page = video;
        } else {
            ImageView image = new ImageView(context);
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            page = image;
        }
        // setCurrentIndex finds the current video by comparing this tag with the item's path.
        page.setTag(path);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof VideoView) {
            ((VideoView) object).stopPlayback();
            videos.remove(object);
        }
        container.removeView((View) object);
    }

    /** Pages are made again after a change of the list. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** The page shown: its video plays, the others' stop. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        // An index outside the list gives null, which no tag equals, so every video pauses; for
        // example index 3 with 3 items.
        String current = index >= 0 && index < items.size() ? items.get(index).getPath() : null;
        for (VideoView video : videos) {
            if (video.getTag().equals(current)) {
                video.start();
            } else {
                video.pause();
            }
        }
    }
}
