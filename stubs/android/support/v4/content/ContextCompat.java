// Stand-in for the support library's ContextCompat: getColor(context, id) reads a colour through Context.getColor.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    public static int getColor(Context context, int colorId) { return context.getColor(colorId); }
}
