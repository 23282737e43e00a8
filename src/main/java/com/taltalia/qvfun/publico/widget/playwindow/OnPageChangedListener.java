package com.taltalia.qvfun.publico.widget.playwindow;

/**
 * Told when a PagedDragDropGrid shows another page.
 */
public interface OnPageChangedListener {
    void onPageSelected(PagedDragDropGrid dragDropGrid, int page);

    void onPageChanged(int page);
}
