/*
 * Wraps a ListView in a FrameLayout and shows each group's header two ways. One copy sits inline,
 * inside a vertical LinearLayout above the group's first row. Another is a single view laid over
 * the top of the frame. The scroll listener and the data observer both call updateSticky with the
 * adapter position of the first visible row, and updateSticky switches the overlay to that row's
 * group header. stickyId remembers the group shown, so the header view is rebound only when the
 * group changes.
 */
package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of a StickyHeaderAdapter's rows, each group under its header, with the header of the
 * top row's group pinned over the top of the list.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView list;
    private StickyHeaderAdapter headers;
    private View sticky;
    /**
     * Long.MIN_VALUE means no header is bound yet, which forces the next updateSticky to call
     * getHeaderView.
     */
    private long stickyId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // first includes the list's own header views, which are subtracted to get the
                // adapter position.
                updateSticky(first - list.getHeaderViewsCount());
            }
        });
    }

    /** The list itself, for footers and the empty view. */
    public ListView getListView() {
        return list;
    }

    public <A extends ListAdapter & StickyHeaderAdapter> void setAdapter(final A adapter) {
        headers = adapter;
        list.setAdapter(new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                        // Reset so the overlay is rebound even when the top group's id is
                        // unchanged, since its content may have changed.
                        stickyId = Long.MIN_VALUE;
                        updateSticky(list.getFirstVisiblePosition() - list.getHeaderViewsCount());
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.setTag(new View[2]);
                }
                // The tag holds the header and row views last placed in this LinearLayout, so both
                // go back to the adapter as convertView when the list recycles it.
                View[] parts = (View[]) row.getTag();   // header, row
                parts[1] = adapter.getView(position, parts[1], row);
                // A row starts a group when its header id differs from the row above it: ids A, A,
                // B put a header above rows 0 and 2 only.
                boolean first = position == 0 || headers.getHeaderId(position) != headers.getHeaderId(position - 1);
                if (first) {
                    parts[0] = headers.getHeaderView(position, parts[0], row);
                }
                row.removeAllViews();
                if (parts[0] != null) {
                    row.addView(parts[0]);
                    // A header view kept from an earlier use is still added but hidden, so it
                    // stays in the tag for reuse.
                    parts[0].setVisibility(first ? VISIBLE : GONE);
                }
                row.addView(parts[1]);
                return row;
            }
        });
    }

    private void updateSticky(int position) {
        // headers is tested first, so list.getAdapter() is read only once an adapter is set. An
        // out-of-range position, such as a list header at the top, hides the overlay.
        if (headers == null || position < 0 || position >= list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount()) {
            if (sticky != null) {
                sticky.setVisibility(GONE);
            }
            return;
        }
        long id = headers.getHeaderId(position);
        if (id != stickyId) {
            // The current overlay is offered as convertView. Only a different returned view
            // replaces it; that view is added last, so it draws above the list.
            View view = headers.getHeaderView(position, sticky, this);
            if (view != sticky) {
                removeView(sticky);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                sticky = view;
            }
            stickyId = id;
        }
        sticky.setVisibility(VISIBLE);
    }
}
