// Stand-in for the support library's RecyclerView: a scrolling list that creates and binds one holder per item (no recycling), in rows or columns set by its layout manager.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private FrameLayout scroller;
    private LinearLayout content;

    public RecyclerView(Context context) { super(context); }
    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) adapter.owner = this;
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void scrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) return;
        View line = holders.get(position).itemView;
        while (line.getParent() != content) line = (View) line.getParent();
        // Puts the item's row or column at the scroll origin, whereas the library's
        // LinearLayoutManager scrolls only as far as needed to show the item.
        scroller.scrollTo(line.getLeft(), line.getTop());
    }

    public int getChildAdapterPosition(View view) {
        for (ViewHolder holder : holders) if (holder.itemView == view) return holder.position;
        return -1;
    }

    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null) return;
        int orientation = layoutManager == null ? LinearLayout.VERTICAL : layoutManager.orientation;
        int spans = layoutManager == null ? 1 : layoutManager.spans;
        boolean vertical = orientation == LinearLayout.VERTICAL;
        scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(orientation);
        scroller.addView(content);
        addView(scroller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout line = content;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (spans > 1 && i % spans == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                line.setWeightSum(spans);
                content.addView(line, vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                        vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
            }
            // Every holder is created with view type 0, while the library passes
            // getItemViewType(position), which this stub's Adapter lacks.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            bind(holder, i);
            line.addView(holder.itemView, itemParams(holder.itemView, vertical, spans));
        }
    }

    private LinearLayout.LayoutParams itemParams(View item, boolean vertical, int spans) {
        ViewGroup.LayoutParams given = item.getLayoutParams();
        LinearLayout.LayoutParams lp = given instanceof MarginLayoutParams ? new LinearLayout.LayoutParams((MarginLayoutParams) given)
                : given != null ? new LinearLayout.LayoutParams(given)
                : new LinearLayout.LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                        vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
        if (spans > 1) {
            if (vertical) lp.width = 0; else lp.height = 0;
            lp.weight = 1;
        }
        // Offsets are read once per build and added to margins, while the library asks decorations
        // again on each layout and leaves layout params unchanged.
        for (ItemDecoration decoration : decorations) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, item, this);
            lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                    lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
        }
        return lp;
    }

    private void bind(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayout.VERTICAL;
        int spans = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public abstract static class Adapter {
        private RecyclerView owner;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(ViewHolder holder, int position);
        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            // New holders and a new scroller replace the old ones, so the scroll position resets,
            // while the library rebinds existing views and keeps the scroll position.
            if (owner != null) owner.rebuild();
        }

        public void notifyItemChanged(int position) {
            if (owner != null && position >= 0 && position < owner.holders.size()) owner.bind(owner.holders.get(position), position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) { this.itemView = itemView; }

        public int getAdapterPosition() { return position; }
    }
}
