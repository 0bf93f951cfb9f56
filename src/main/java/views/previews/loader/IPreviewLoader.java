package views.previews.loader;

import android.graphics.Bitmap;

/** Gives a frame of the timeline at a time in microseconds, or null when none is at hand. */
public interface IPreviewLoader {
    Bitmap getPreview(long time, int size);
}
