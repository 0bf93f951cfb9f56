/*
 * Adapts a timeline model to a list of text views, one per clip, and keeps a single highlighted
 * index. Count and items are read straight from the model on each call, so callers must notify the
 * adapter after the model changes. setSelected notifies only when the highlight really moves. Each
 * row asks the optional preview loader for a 64 px frame at its clip's start.
 */
package views.adapter;

import Interfaces.local.ITimelineModel;
import Model.Clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritetia.mobile.Utils.TimeFormatter;

import views.previews.loader.IPreviewLoader;

/** One item per clip of the model: its number, length and preview; the selected one highlighted. */
public class TimelineAdapter extends BaseAdapter {
    private final Context context;
    private final ITimelineModel model;
    private final IPreviewLoader previewLoader;
    /**
     * -1 means no clip is highlighted.
     */
    private int selected = -1;

    public TimelineAdapter(Context context, ITimelineModel model, IPreviewLoader previewLoader) {
        this.context = context;
        this.model = model;
        this.previewLoader = previewLoader;
    }

    public ITimelineModel getModel() {
        return model;
    }

    public void setSelected(int index, boolean selected) {
        // Selecting moves the highlight to index; deselecting clears it only if index is the
        // highlighted one. With 2 highlighted, setSelected(2, false) gives -1 and setSelected(3,
        // false) keeps 2.
        int newSelected = selected ? index : this.selected == index ? -1 : this.selected;
        if (newSelected != this.selected) {
            this.selected = newSelected;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return model.getClipCount();
    }

    @Override
    public Clip getItem(int position) {
        return model.getClip(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; the label is the 1-based clip number and its
        // formatted play duration.
        TextView item = new TextView(context);
        item.setText((position + 1) + " " + TimeFormatter.formatTime(getItem(position).getPlayDuration()));
        item.setSelected(position == selected);
        item.setBackgroundColor(position == selected ? 0xFFFFC107 : 0xFF607D8B);
        // With no loader or no frame, the row stays text only.
        Bitmap preview = previewLoader == null ? null : previewLoader.getPreview(model.getClipStart(position), 64);
        if (preview != null) {
            item.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), preview), null, null, null);
        }
        return item;
    }
}
