package com.taltalia.qvfun.publico.widget.playwindow;

import android.view.View;

/**
 * What a PagedDragDropGrid asks of its content: pages of getSpanCount cells in getColumnCount
 * columns, the cell views by row and column, and the remove gesture.
 */
public interface GridAdapter {
    int getPageCount();

    int getSpanCount(int page);

    boolean hasHeader();

    int getColumnCount();

    int getItemTypeCount();

    boolean hasStableIds();

    int getItemWidth(int index);

    int getItemHeight(int index);

    Object getItem(int row, int column);

    void onPageScrolled(int row, int column);

    void onPageSelected(int row, int column);

    View getView(int row, int column);

    /** The remove gesture (a long press) on the cell at row, column. */
    void onItemTouched(int row, int column);
}
