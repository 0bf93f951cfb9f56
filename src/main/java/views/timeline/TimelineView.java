/*
 * Rebuilds all children whenever the adapter reports a change. setAdapter moves the observer from
 * the old adapter to the new one, then reloads at once. Each child has width 0 and a weight equal
 * to its item's play duration, so widths share the strip in proportion: clips of 2000 and 1000
 * take two thirds and one third.
 */
package views.timeline;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import views.adapter.TimelineAdapter;

/** The clip strip: one item per clip from the adapter, as wide as the clip is long. */
public class TimelineView extends LinearLayout {
    private TimelineAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TimelineAdapter adapter) {
        // Unregistering stops the old adapter's changes from reloading this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    private void reload() {
        removeAllViews();
        // The null check in the loop condition leaves the strip empty when the adapter is null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getItem(i).getPlayDuration()));
        }
    }
}
