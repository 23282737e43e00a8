/*
 * Supplies views and sizes to a paged grid of live-video windows, where each page holds spanCount
 * cells laid out in columnCount columns. Cells are numbered row * columnCount + column; numbers
 * past the end of the item list still get a cell, but it has no video. Selection is kept in
 * selectedIndex, and the listener is told before it changes. A tap selects a cell, and a quick
 * second touch on the selected cell fires onPlay. Each PreviewItem owns one GL surface view, which
 * moves into whichever cell view was built most recently.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.deli.delicamera.R;
import com.taltalia.qvfun.preview.model.PreviewItem;
import com.taltalia.qvfun.publico.entity.PacketHeader;
import com.taltalia.qvfun.publico.util.ScreenUtil;
import com.taltalia.qvfun.publico.widget.playwindow.GridAdapter;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.ArrayList;

public class PreviewGridAdapter implements GridAdapter {
	/**
	 * Cells per page; columnCount is its truncated square root and pageCount is its ceiling share
	 * of the items.
	 */
	private int spanCount = 1;
	private int columnCount = 1;
	private int pageCount = 1;

	private ArrayList<PreviewItem> items = new ArrayList<>();

	/**
	 * Size of one cell; screenHeight and screenWidth hold the size of the whole grid.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int screenHeight;
	private int screenWidth;
	private int selectedIndex = 0;

	private OnItemActionListener listener;
	private Context context;
	/**
	 * Shared by every cell, so the double-tap timing counts touch events from any cell, not only
	 * from the one being touched.
	 */
	private long lastClickTime = 0;
	private int clickCount = 0;


	public PreviewGridAdapter(Context context,int spanCount, ArrayList<PreviewItem> items) {
		this.context = context;
		this.spanCount = spanCount;
		// The root is truncated: 4 gives 2 columns and 9 gives 3, while 6 also gives 2.
		columnCount = (int) Math.sqrt(spanCount);
		// Ceiling division, for example 5 items with spanCount 4 give 4 / 4 = 1 plus 1, which is 2
		// pages. An empty list gives 0 pages. spanCount must be positive, because it is used as a
		// divisor.
		if (items.size() % spanCount == 0){
			pageCount = items.size() / spanCount;
		} else {
			pageCount = items.size() / spanCount + 1;
		}
		this.items = items;
		boolean motion = false;
		// With an empty list, motion stays false and the non-motion grid height is used.
		if (this.items.size() > 0) {
			PacketHeader packetHeader = this.items.get(0).getDevice().getPacketHeader();
			// only the first item decides the screen height mode
			if (packetHeader != null && packetHeader.isMotionDetected()){
				motion = true;
			}
		}
		// Dividing the full width and height by columnCount lets the columns fill the grid in both
		// directions.
		itemWidth = ScreenUtil.getScreenWidth(context) / columnCount;
		itemHeight = ScreenUtil.getGridHeight(context, motion ? 1 : 0) / columnCount;
		screenHeight = ScreenUtil.getGridHeight(context, motion ? 1 : 0);
		screenWidth = ScreenUtil.getScreenWidth(context);
		initLayout();
	}

	private void initLayout() {

	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public int getSpanCount(int pageIndex) {
		return this.spanCount;
	}

	@Override
	public boolean hasHeader() {
		return false;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getItemTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getItemWidth(int index) {
		if (screenWidth == 0){
			screenWidth = ScreenUtil.getScreenWidth(context);
		}
		return screenWidth;
	}

	@Override
	public int getItemHeight(int index) {
		return screenHeight;
	}

	@Override
	public Object getItem(final int row, final int column) {
		// Returns the flat cell number, for example row 1, column 0 with 2 columns gives 2.
		return row * columnCount + column;
	}

	@Override
	public void onPageScrolled(int row, int column) {}

	@Override
	public void onPageSelected(int row, int column) {}

	/**
	 * Stores the size only; cell sizes are recomputed only when setSpanCount is called, so call
	 * this first.
	 */
	public void setScreenSize(int screenHeight, int screenWidth) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
	}

	@Override
	public View getView(final int y, final int x) {
		// A new view is inflated on every call; nothing is reused.
		View view = LayoutInflater.from(context).inflate(R.layout.preview_item_play, null);
		final ImageView ivPlay = view.findViewById(R.id.iv_item_play);
		ImageView ivAdd = view.findViewById(R.id.iv_item_add);
		ImageView ivRefresh = view.findViewById(R.id.iv_item_refresh);
		ProgressBar mProgressBar = view.findViewById(R.id.progressbar);
		final int pos = y * columnCount + x;
		final PreviewItem item = pos < items.size() ? items.get(pos) : null;
		if (pos == selectedIndex) {
			view.setBackgroundResource(R.drawable.preview_shape_item_bg);
		} else {
			view.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
		}
		view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
		// Cells with an item show the spinner over the video and hide every button.
		if (pos < items.size() && item != null) {
			mProgressBar.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);
			ivAdd.setVisibility(View.GONE);
			ivRefresh.setVisibility(View.GONE);
			MyGLSurfaceView mPlayView = item.getSurfaceView();
			// A view may have only one parent, so the surface is detached from its previous cell
			// first. Adding it at index 0 draws it beneath the overlay widgets. Both casts require
			// the layout root to be a FrameLayout.
			ViewParent parent = mPlayView.getParent();
			if (parent != null) {
				((FrameLayout) parent).removeView(mPlayView);
			}
			((FrameLayout) view).addView(mPlayView, 0);
			mPlayView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		}
		// Each button click, like the touch handler below, first selects its cell if needed; with
		// no listener set, clicks do nothing.
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (pos != selectedIndex){
						selectItem(pos);
					}
					listener.onClose(pos);
					listener.onRedraw(pos);
				}
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (pos != selectedIndex){
						selectItem(pos);
					}
					listener.onAdd(pos);
				}
			}
		});
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (pos != selectedIndex){
						selectItem(pos);
					}
					listener.onRefresh(pos);
					listener.onRedraw(pos);
				}
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				long currentTime = System.currentTimeMillis();
				// Counts every MotionEvent delivered here, so down, move and up each add one.
				clickCount += 1;
				if (listener != null) {
					if (pos != selectedIndex){
						selectItem(pos);
					} else {
						// double tap on the selected item
						if ((currentTime - lastClickTime) < 300 && clickCount >= 2 ) {
							clickCount = 0;
							listener.onPlay(pos);
						}
					}
					listener.onRedraw(pos);
				}
				lastClickTime = currentTime;
				// Returning false leaves the event unconsumed, so click listeners and parents
				// still receive it.
				return false;
			}
		});



		return view;
	}

	/**
	 * Recomputes columns, pages and cell sizes from the stored screen size, without notifying the
	 * grid.
	 */
	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
		this.columnCount = (int) Math.sqrt(spanCount);
		if (items.size() % spanCount == 0) {
			pageCount = items.size() / spanCount;
		} else {
			pageCount = items.size() / spanCount + 1;
		}
		itemWidth = screenWidth / columnCount;
		itemHeight = screenHeight / columnCount;
	}

	/**
	 * onItemChange receives the old index before selectedIndex is updated, and a listener must be
	 * set. Selecting the index that is already selected does nothing.
	 */
	public void selectItem(int newIndex) {
		int oldIndex = selectedIndex;
		if (oldIndex != newIndex) {
			listener.onItemChange(oldIndex, newIndex);
			selectedIndex = newIndex;
		}
	}

	@Override
	public void onItemTouched(int row, int column) {
		int index = row * columnCount + column;
		listener.onItemSelected(index);
		Log.e("$$$$$$$$$$","" + index);
	}

	/**
	 * Every pos and index passed to these callbacks is the flat cell number row * columnCount +
	 * column.
	 */
	public interface OnItemActionListener {
		void onPlay(int pos);

		void onItemChange(int oldIndex, int newIndex);

		void onClose(int pos);

		void onRefresh(int pos);

		void onAdd(int pos);

		void onItemSelected(int pos);

		void onRedraw(int pos);
	}
}
