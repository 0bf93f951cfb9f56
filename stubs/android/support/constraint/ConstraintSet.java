// Stand-in for the support library's ConstraintSet: copies a ConstraintLayout's dimension ratios (clone), changes them by view id, and sets them back (applyTo).
package android.support.constraint;

import java.util.HashMap;
import java.util.Map;

public class ConstraintSet {
    private final Map<Integer, String> ratios = new HashMap<>();

    public void clone(ConstraintLayout layout) {
        ratios.clear();
        ratios.putAll(layout.ratios);
    }

    public void applyTo(ConstraintLayout layout) {
        layout.ratios.putAll(ratios);
        layout.requestLayout();
    }

    public void setDimensionRatio(int viewId, String ratio) { ratios.put(viewId, ratio); }
}
