/*
 * Splits each gap across a row's columns so that every cell gets the same total side inset and
 * only rows after the first get a top gap.
 */
package views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even gaps between the cells of a grid, none at its outer edges. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spanCount;
  private final int spacing;

  public GridSpacingItemDecoration(int spanCount, int spacing) {
    this.spanCount = spanCount;
    this.spacing = spacing;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;
    // With 3 columns and spacing 12, left and right come out as 0 and 8, 4 and 4, and 8 and 0, so
    // each pair of neighbours adds up to 12.
    outRect.left = column * spacing / spanCount;
    outRect.right = spacing - (column + 1) * spacing / spanCount;
    outRect.top = position < spanCount ? 0 : spacing;
  }
}
