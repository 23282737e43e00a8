/*
 * Lays out every cell of a GridAdapter side by side, one page per view width, and changes page by
 * offsetting the layout rather than by scrolling. The cells are built once in setAdapter and kept
 * in cells; onMeasure and onLayout size and place them from the adapter's column count and from
 * getSpanCount(0), which is used for every page. dispatchTouchEvent sees each gesture before the
 * children do. A held finger fires the longPress runnable, which maps the point to a cell and
 * calls onItemTouched. A lift without a long press goes to onSwipe, which either reports a PTZ
 * direction or turns the page.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's cells a page at a time, each page a grid of getSpanCount cells in
 * getColumnCount columns. A horizontal swipe turns the page; with PTZ enabled a swipe is reported
 * as a direction instead (0 up, 1 left, 2 down, 3 right); a long press on a cell is the remove
 * gesture.
 */
public class PagedDragDropGrid extends ViewGroup {
    private GridAdapter adapter;
    /**
     * Holds the cells of all pages in page order; a cell's index is page × span + row × columns +
     * column.
     */
    private final List<View> cells = new ArrayList<>();
    private int currentPage;
    private boolean ptzEnabled;
    private TouchDirectionListener touchDirectionListener;
    private OnPageChangedListener onPageChangedListener;
    private float downX;
    private float downY;
    /**
     * Set by the longPress runnable, so the lift that ends a long press is not also taken as a
     * swipe.
     */
    private boolean longPressed;
    private final int touchSlop;
    /**
     * Posted on each down and removed on a move past touchSlop, on lift and on cancel, so it runs
     * only when the finger stays put for the long-press timeout.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            onLongPress(downX, downY);
        }
    };

    public interface TouchDirectionListener {
        void onDirection(int direction);
    }

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Takes the adapter's cells; they stay for the grid's life, whatever its layout. */
    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cells.clear();
        int columns = Math.max(1, adapter.getColumnCount());
        // The cell count is pages × the span of page 0. Each cell is requested by row and column
        // of one sequence across all pages: with 2 columns, index 5 is row 2, column 1, whatever
        // page it is on.
        int count = adapter.getPageCount() * adapter.getSpanCount(0);
        for (int index = 0; index < count; index++) {
            View cell = adapter.getView(index / columns, index % columns);
            cells.add(cell);
            addView(cell);
        }
        refreshLayout();
    }

    /** Lays the cells out again in the adapter's pages and columns. */
    public void refreshLayout() {
        if (adapter == null) {
            return;
        }
        // Clamps the page into range after the page count may have shrunk. With zero pages the min
        // gives -1 and the max brings it back to 0.
        currentPage = Math.max(0, Math.min(currentPage, adapter.getPageCount() - 1));
        requestLayout();
    }

    public void setCurrentPage(int page) {
        if (adapter == null || page < 0 || page >= adapter.getPageCount()) {
            return;
        }
        currentPage = page;
        requestLayout();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The cell of the window at this index, or null. */
    public View getPageView(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    public void setPTZEnabled(boolean enabled) {
        ptzEnabled = enabled;
    }

    /** Ends any gesture in progress on the page and puts the page back in place. */
    public void setPageState(int page, boolean dragging) {
        // Acts only when dragging is false: the pending long press is dropped, and a layout pass
        // puts every cell back at its page position.
        if (!dragging) {
            removeCallbacks(longPress);
            requestLayout();
        }
    }

    public void setTouchDirectionListener(TouchDirectionListener listener) {
        touchDirectionListener = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    /**
     * Rows per page, rounded up: span 4 in 2 columns gives 2 and span 5 gives 3. The result is
     * never below 1, which keeps the divisions in onMeasure and onLayout from dividing by zero.
     */
    private int rows() {
        int columns = Math.max(1, adapter.getColumnCount());
        return Math.max(1, (adapter.getSpanCount(0) + columns - 1) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, adapter.getColumnCount());
        // Each cell gets an equal, exact share of the space; integer division drops leftover
        // pixels at the right and bottom edges.
        int cellWidth = width / columns;
        int cellHeight = height / rows();
        for (View cell : cells) {
            cell.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        int width = r - l;
        int columns = Math.max(1, adapter.getColumnCount());
        int span = Math.max(1, adapter.getSpanCount(0));
        int cellWidth = width / columns;
        int cellHeight = (b - t) / rows();
        for (int index = 0; index < cells.size(); index++) {
            int page = index / span;
            int inPage = index % span;
            // Pages other than the current one sit whole widths to the left or right, outside the
            // view. Example: width 1000, 2 columns, span 4, current page 1. Cell 5 is on page 1 in
            // slot 1, so its left is 500; cell 0 is on page 0, so its left is -1000.
            int left = (page - currentPage) * width + (inPage % columns) * cellWidth;
            int top = (inPage / columns) * cellHeight;
            cells.get(index).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (!longPressed) {
                    onSwipe(event.getX() - downX, event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                break;
        }
        // Children still get the event as usual, but true is returned for every event, so this
        // grid keeps receiving the whole gesture whatever the children do.
        super.dispatchTouchEvent(event);
        return true;
    }

    private void onSwipe(float dx, float dy) {
        // A lift counts as a swipe only if the larger axis moved at least three touch slops;
        // smaller movements are ignored.
        if (adapter == null || Math.max(Math.abs(dx), Math.abs(dy)) < touchSlop * 3) {
            return;
        }
        if (ptzEnabled) {
            if (touchDirectionListener != null) {
                // The larger axis decides the direction: dx -10, dy -80 is up, so 0; dx 90, dy 30
                // is right, so 3.
                int direction = Math.abs(dy) > Math.abs(dx) ? (dy < 0 ? 0 : 2) : (dx < 0 ? 1 : 3);
                touchDirectionListener.onDirection(direction);
            }
            return;
        }
        // Without PTZ, only a mostly horizontal swipe turns the page. A finger moving left (dx <
        // 0) shows the next page and one moving right shows the previous page; nothing happens
        // past the first or last page.
        if (Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        int page = currentPage + (dx < 0 ? 1 : -1);
        if (page < 0 || page >= adapter.getPageCount()) {
            return;
        }
        setCurrentPage(page);
        if (onPageChangedListener != null) {
            // Both callbacks run, in this order, only when a swipe turns the page; a direct call
            // to setCurrentPage notifies no one.
            onPageChangedListener.onPageSelected(this, page);
            onPageChangedListener.onPageChanged(page);
        }
    }

    private void onLongPress(float x, float y) {
        if (adapter == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int columns = Math.max(1, adapter.getColumnCount());
        // Maps the press to a slot of the current page; min keeps a point on the right or bottom
        // edge in the last column or row. Example: width 1000, 2 columns, x 700 gives column 1.
        // With page 1, span 4 and row 1, the index is 4 + 2 + 1 = 7, reported as row 3, column 1,
        // the same numbering setAdapter used.
        int column = Math.min(columns - 1, (int) (x * columns / getWidth()));
        int row = Math.min(rows() - 1, (int) (y * rows() / getHeight()));
        int index = currentPage * adapter.getSpanCount(0) + row * columns + column;
        // A slot past the last cell of a short last page is ignored.
        if (index < cells.size()) {
            adapter.onItemTouched(index / columns, index % columns);
        }
    }
}
