/*
 * Lays out one view per adapter item in a single LinearLayout inside a scroll view, rebuilds that
 * row on each setAdapter call, and then scrolls to its right end.
 */
package sid.soepic.mythemer.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrollable row of an adapter's views: Explorer's breadcrumb bar.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView takes only one direct child, so the items go into this row, which
        // is horizontal by LinearLayout's default.
        row = new LinearLayout(context);
        addView(row);
    }

    /** Shows one view per item of the adapter, scrolled to the last one. */
    public void setAdapter(ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
        // The scroll is posted so it runs after the new children are laid out; scrolling at once
        // would use the row's old width.
        post(() -> fullScroll(FOCUS_RIGHT));
    }
}
