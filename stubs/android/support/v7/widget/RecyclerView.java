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
    private final List<x> holders = new ArrayList<>();
    private LayoutManager layoutManager;
    private a adapter;
    private FrameLayout scroller;
    private LinearLayout content;

    public RecyclerView(Context context) { super(context); }
    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        if (adapter != null) adapter.owner = this;
        rebuild();
    }

    public void a(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void a(int position) {
        if (position < 0 || position >= holders.size()) return;
        View line = holders.get(position).itemView;
        while (line.getParent() != content) line = (View) line.getParent();
        scroller.scrollTo(line.getLeft(), line.getTop());
    }

    public int getChildAdapterPosition(View view) {
        for (x holder : holders) if (holder.itemView == view) return holder.position;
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
        for (int i = 0; i < adapter.d(); i++) {
            if (spans > 1 && i % spans == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                line.setWeightSum(spans);
                content.addView(line, vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                        vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
            }
            x holder = adapter.a(this, 0);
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
        for (ItemDecoration decoration : decorations) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, item, this);
            lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                    lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
        }
        return lp;
    }

    private void bind(x holder, int position) {
        holder.position = position;
        adapter.a(holder, position);
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayout.VERTICAL;
        int spans = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public abstract static class a {
        private RecyclerView owner;

        public abstract x a(ViewGroup parent, int viewType);
        public abstract void a(x holder, int position);
        public abstract int d();

        public void f() {
            if (owner != null) owner.rebuild();
        }

        public void c(int position) {
            if (owner != null && position >= 0 && position < owner.holders.size()) owner.bind(owner.holders.get(position), position);
        }
    }

    public abstract static class x {
        public final View itemView;
        private int position = -1;

        public x(View itemView) { this.itemView = itemView; }

        public int e() { return position; }
    }
}
