// Stand-in for the support library's ConstraintSet: copies a ConstraintLayout's dimension ratios (a), changes them by view id, and sets them back (b).
package android.support.constraint;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {
    private final Map<Integer, String> ratios = new HashMap<>();

    public void a(ConstraintLayout layout) {
        ratios.clear();
        ratios.putAll(layout.ratios);
    }

    public void b(ConstraintLayout layout) {
        layout.ratios.putAll(ratios);
        layout.requestLayout();
    }

    public void a(int viewId, String ratio) { ratios.put(viewId, ratio); }
    public void setDimensionRatio(int viewId, String ratio) { ratios.put(viewId, ratio); }
}
