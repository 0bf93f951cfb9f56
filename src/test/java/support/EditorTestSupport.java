/*
 * Builds the starting states that editor tests share. It sets up and idles the main activity,
 * looks up its editor fragment by tag, and creates media files in the app's files directory for
 * the import path to read. A video is an empty file paired with shadow metadata keyed by its path,
 * while a picture is a real PNG. startWithClips chains these steps and idles again so the import
 * finishes before a test looks at the timeline.
 */
package support;

import static android.media.MediaMetadataRetriever.*;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pritetia.mobile.movaviclips.activities.main.ActivityMain_;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/** Shared starts for editor tests: the main screen, its editor, media files to import. */
public final class EditorTestSupport {
    public static ActivityMain_ startMain() {
        // setup() takes the activity from creation to resumed, and the idle then runs any work it
        // posted to the main looper.
        ActivityMain_ activity = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static TimelineFragment editor(Activity main) {
        // Returns null if no fragment carries the EDITOR tag.
        return (TimelineFragment) main.getFragmentManager().findFragmentByTag("EDITOR");
    }

    /** An empty file the media retriever describes as a video. */
    public static File video(String name, long durationMs, int width, int height) throws IOException {
        File file = file(name);
        new FileOutputStream(file).close();
        // Metadata is keyed by file path and given as strings, so the retriever reports these
        // values even though the file has no bytes.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_VIDEO_HEIGHT, "" + height);
        return file;
    }

    public static File picture(String name, int width, int height) throws IOException {
        File file = file(name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the requested size is written as PNG, so the file decodes to
            // exactly those dimensions.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The main screen with a 4 s 1920x1080 clip.mp4 and a 640x480 photo.png on the timeline. */
    public static TimelineFragment startWithClips() throws IOException {
        TimelineFragment editor = editor(startMain());
        // The video comes first and the picture second, so in tests clip 0 is the video and clip 1
        // is the picture.
        editor.addFiles(Arrays.asList(video("clip.mp4", 4000, 1920, 1080), picture("photo.png", 640, 480)));
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }
}
