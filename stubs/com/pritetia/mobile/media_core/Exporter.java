// Stand-in for the media engine's exporter: instead of encoding a video it writes a plain text
// listing of what would be rendered (Movies/video_<time>.mp4.txt in the app's external files).
package com.pritetia.mobile.media_core;

import Interfaces.local.ITimelineModel;
import Model.Clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The whole listing is built in memory from the model and written on the calling thread, so a slow
 * disk blocks the caller; only the callback is posted to the main looper. Rotation is printed in
 * degrees, so a rotation of 3 appears as 270.
 */
public final class Exporter {
    public interface Callback {
        void onExported(File file);

        void onFailed();
    }

    /** Writes the listing and reports to the callback on the UI thread. */
    public static void export(Context context, ITimelineModel model, final Callback callback) {
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "video_" + System.currentTimeMillis() + ".mp4.txt");
        StringBuilder out = new StringBuilder();
        out.append("video ").append(model.getVideoSize().first).append('x')
                .append(model.getVideoSize().second).append(", duration ").append(model.getDuration()).append('\n');
        for (int i = 0; i < model.getClipCount(); i++) {
            Clip c = model.getClip(i);
            out.append("clip ").append(i + 1).append(": ").append(c.path).append(c.picture ? " (picture)" : "")
                    .append(", range ").append(c.offset).append('-').append(c.offset + c.duration)
                    .append(", speed ").append(c.speed).append("%, rotation ").append(c.rotation * 90)
                    .append(", crop ").append(c.cropLeft).append(',').append(c.cropTop).append(',')
                    .append(c.cropRight).append(',').append(c.cropBottom)
                    .append(", brightness ").append(c.brightness).append(", contrast ").append(c.contrast)
                    .append(", saturation ").append(c.saturation).append(", filter ").append(c.filter)
                    .append(", transition ").append(c.transition).append(", volume ").append(c.volume).append('\n');
        }
        for (Object effect : model.getGlobalVideoEffects()) out.append("effect: ").append(effect).append('\n');
        Bitmap mark = model.getWatermarkImage();
        Point at = model.getWatermarkPosition();
        if (mark != null && at != null) {
            out.append("watermark at ").append(at.x).append(',').append(at.y).append(" size ")
                    .append(mark.getWidth()).append('x').append(mark.getHeight()).append('\n');
        }
        boolean ok;
        try (Writer writer = new FileWriter(file)) {
            writer.write(out.toString());
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        final boolean done = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (done) callback.onExported(file); else callback.onFailed();
            }
        });
    }
}
