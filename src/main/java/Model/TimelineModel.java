/*
 * Keeps the project as a mutable list of clips, an effect list and an optional chosen ratio. All
 * timing is derived from the clips' play durations: a clip's start is the sum of the play
 * durations before it, so starts, splits and the total are recomputed on every call. Each undoable
 * method first calls saveState, which pushes snapshots of the clips together with the effects and
 * the ratio. It then mutates the state and calls changed. The inner Stream serves the total length
 * and preview frames from the same clips.
 */
package Model;

import Interfaces.local.ITimelineModel;
import Model.Effects.GlobalVideoEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.pritetia.mobile.PlayerInt.IStream;
import com.pritetia.mobile.Utils.AspectRatio;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import views.previews.loader.IPreviewLoader;

/**
 * The editor's project. Clips play one after another; the video size is the chosen aspect ratio's
 * size, or the ratio nearest to the first clip's frame until the user picks one. Each undoable
 * change keeps the previous state on the undo stack. The first files added to an empty project
 * are not an undoable step.
 */
public class TimelineModel implements ITimelineModel {
    /**
     * 3,000,000 µs, so each picture plays for three seconds at normal speed.
     */
    public static final long PICTURE_DURATION = 3000000L;
    /**
     * The shortest piece, 100,000 µs, that split may leave on either side of the cut.
     */
    public static final long MIN_CLIP_DURATION = 100000L;

    private final Context context;
    private List<Clip> clips = new ArrayList<>();
    private List<GlobalVideoEffect<?>> effects = new ArrayList<>();
    private AspectRatio chosenRatio;
    /**
     * Each entry is {clip snapshots, effect list, chosen ratio or null}, in the order undo casts
     * them back.
     */
    private final Deque<Object[]> undoStack = new ArrayDeque<>();
    private Bitmap watermarkImage;
    private Point watermarkPosition;
    private Listener listener;
    /**
     * The single object returned by getStreamVideo and getStreamAudio for any index.
     */
    private final Stream stream = new Stream();

    public TimelineModel(Context context) {
        // The application context is kept so that the model holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override public Context getContext() {
        return context;
    }

    @Override public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override public void addFiles(List<File> files, long position) {
        List<Clip> added = new ArrayList<>();
        for (File file : files) {
            Clip clip = readClip(file);
            if (clip != null) {
                added.add(clip);
            }
        }
        // When no file could be read, nothing changes: there is no undo step and no listener call.
        if (added.isEmpty()) {
            return;
        }
        // Loading into an empty project pushes no state, so undo cannot return to an empty
        // timeline.
        if (!clips.isEmpty()) {
            saveState();
        }
        // Inserts before the first clip starting at or after position. For example, with play
        // lengths of 2 s and 3 s, position 2,000,000 gives index 1 and 2,500,000 gives index 2,
        // the end.
        int index = 0;
        while (index < clips.size() && getClipStart(index) < position) {
            index++;
        }
        clips.addAll(index, added);
        changed();
    }

    private Clip readClip(File file) {
        // Only an image type guessed from the file name takes the picture path. Anything else,
        // unknown types included, is tried as video.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type != null && type.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions and decodes no pixels; an unreadable image gives no
            // positive size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            return new Clip(file.getPath(), true, options.outWidth, options.outHeight, PICTURE_DURATION);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            // The metadata is in milliseconds, so "5000" becomes 5,000,000 µs. Missing or
            // non-numeric values parse to 0 and are rejected below.
            long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (duration <= 0 || width <= 0 || height <= 0) {
                return null;
            }
            // A 90 or 270 degree rotation tag swaps the stored size, so a 1920x1080 file tagged 90
            // is kept as 1080x1920.
            return rotation % 180 == 0 ? new Clip(file.getPath(), false, width, height, duration)
                    : new Clip(file.getPath(), false, height, width, duration);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Errors from release are swallowed, so they cannot replace the result already chosen.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override public int getClipCount() {
        return clips.size();
    }

    @Override public Clip getClip(int index) {
        return clips.get(index);
    }

    /**
     * Runs a sum of play lengths and returns the first clip whose end lies past position. Negative
     * positions give 0 and positions past the end give the last index. An empty project gives -1.
     */
    @Override public int getClipIndexAt(long position) {
        long end = 0;
        for (int i = 0; i < clips.size(); i++) {
            end += clips.get(i).getPlayDuration();
            if (position < end) {
                return i;
            }
        }
        return clips.size() - 1;
    }

    /**
     * Sums the play lengths of every clip before index, so index == size gives the total.
     */
    @Override public long getClipStart(int index) {
        long start = 0;
        for (int i = 0; i < index; i++) {
            start += clips.get(i).getPlayDuration();
        }
        return start;
    }

    @Override public long getDuration() {
        return getClipStart(clips.size());
    }

    /**
     * For play lengths of 2 s, 3 s and 1 s this gives [2,000,000, 5,000,000]. Fewer than two clips
     * give an empty array.
     */
    @Override public long[] getSplits() {
        long[] splits = new long[Math.max(0, clips.size() - 1)];
        for (int i = 0; i < splits.length; i++) {
            splits[i] = getClipStart(i + 1);
        }
        return splits;
    }

    @Override public boolean isReady() {
        return !clips.isEmpty();
    }

    @Override public void split(long position) {
        int index = getClipIndexAt(position);
        if (index < 0) {
            return;
        }
        Clip clip = clips.get(index);
        long local = position - getClipStart(index);
        // Both pieces must play at least MIN_CLIP_DURATION. Otherwise nothing happens and no undo
        // step is pushed.
        if (local < MIN_CLIP_DURATION || clip.getPlayDuration() - local < MIN_CLIP_DURATION) {
            return;
        }
        saveState();
        // Turns played time back into source time. At speed 200, a cut 500,000 µs into the clip
        // falls 1,000,000 µs into the source: the first part keeps 1,000,000 and the second starts
        // that far past the old offset.
        long sourceSplit = local * clip.speed / 100;
        Clip second = clip.copy();
        second.offset = clip.offset + sourceSplit;
        second.duration = clip.duration - sourceSplit;
        clip.duration = sourceSplit;
        // The cut point gets no transition. The second piece keeps the clip's old transition as
        // its own.
        clip.transition = "none";
        clips.add(index + 1, second);
        changed();
    }

    @Override public void delete(int index) {
        saveState();
        clips.remove(index);
        changed();
    }

    @Override public void copy(int index) {
        saveState();
        // The duplicate goes right after the original and, as a copy, gets a new id.
        clips.add(index + 1, clips.get(index).copy());
        changed();
    }

    /**
     * order lists old indices in their new order, so [2, 0, 1] puts the old third clip first. The
     * clip objects themselves are reused.
     */
    @Override public void move(int[] order) {
        saveState();
        List<Clip> moved = new ArrayList<>();
        for (int oldIndex : order) {
            moved.add(clips.get(oldIndex));
        }
        clips = moved;
        changed();
    }

    /**
     * One undo step covers the whole edit, whether it reaches one clip or every clip.
     */
    @Override public void edit(int index, boolean applyAll, ClipEdit edit) {
        saveState();
        for (int i = 0; i < clips.size(); i++) {
            if (applyAll || i == index) {
                edit.apply(clips.get(i));
            }
        }
        changed();
    }

    @Override public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    @SuppressWarnings("unchecked")
    @Override public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        Object[] state = undoStack.pop();
        clips = (List<Clip>) state[0];
        effects = (List<GlobalVideoEffect<?>>) state[1];
        chosenRatio = (AspectRatio) state[2];
        changed();
    }

    /**
     * Clears the undo stack too, so a reset cannot be undone.
     */
    @Override public void reset() {
        clips = new ArrayList<>();
        effects = new ArrayList<>();
        chosenRatio = null;
        undoStack.clear();
        changed();
    }

    @Override public Pair<Integer, Integer> getVideoSize() {
        AspectRatio ratio = getAspectRatio();
        return new Pair<>(ratio.getWidth(), ratio.getHeight());
    }

    /**
     * Without a chosen ratio, the first clip's size picks one, and an odd rotation count swaps the
     * sides. For example, 1280x720 with rotation 1 gives RATIO_9x16.
     */
    @Override public AspectRatio getAspectRatio() {
        if (chosenRatio != null) {
            return chosenRatio;
        }
        if (clips.isEmpty()) {
            return AspectRatio.RATIO_16x9;
        }
        Clip first = clips.get(0);
        return first.rotation % 2 == 0 ? AspectRatio.fromSize(first.width, first.height)
                : AspectRatio.fromSize(first.height, first.width);
    }

    @Override public void setAspectRatio(AspectRatio aspectRatio) {
        saveState();
        chosenRatio = aspectRatio;
        changed();
    }

    @Override public List<GlobalVideoEffect<?>> getGlobalVideoEffects() {
        // Returns a copy, so callers cannot change the model's list without going through
        // setGlobalEffects.
        return new ArrayList<>(effects);
    }

    @Override public void setGlobalEffects(List<GlobalVideoEffect<?>> newEffects) {
        saveState();
        effects = new ArrayList<>(newEffects);
        changed();
    }

    @Override public IStream getStreamVideo(int index) {
        return stream;
    }

    @Override public IStream getStreamAudio(int index) {
        return stream;
    }

    /**
     * Watermark changes stay out of the undo stack and do not call the listener.
     */
    @Override public void enableWatermark(Bitmap image, Point position) {
        watermarkImage = image;
        watermarkPosition = position;
    }

    @Override public void disableWatermark() {
        watermarkImage = null;
        watermarkPosition = null;
    }

    @Override public Bitmap getWatermarkImage() {
        return watermarkImage;
    }

    @Override public Point getWatermarkPosition() {
        return watermarkPosition;
    }

    /**
     * Snapshots are needed because split and edit change clip objects in place. The effect list is
     * copied only as a list.
     */
    private void saveState() {
        List<Clip> saved = new ArrayList<>();
        for (Clip clip : clips) {
            saved.add(clip.snapshot());
        }
        undoStack.push(new Object[]{saved, new ArrayList<>(effects), chosenRatio});
    }

    /**
     * The last clip never keeps a transition, because nothing follows it.
     */
    private void changed() {
        if (!clips.isEmpty()) {
            clips.get(clips.size() - 1).transition = "none";
        }
        if (listener != null) {
            listener.onModelChanged();
        }
    }

    private class Stream implements IStream, IPreviewLoader {
        @Override public long getDuration() {
            return TimelineModel.this.getDuration();
        }

        /**
         * Looks up the clip under time, then decodes a picture or grabs a video frame, and scales
         * it down to size pixels wide when wider.
         */
        @Override public Bitmap getPreview(long time, int size) {
            int index = getClipIndexAt(time);
            if (index < 0) {
                return null;
            }
            Clip clip = clips.get(index);
            Bitmap frame;
            if (clip.picture) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // For example, a 4000 px wide picture at size 200 asks for 1/20 sampling; the
                // decoder may round this down to a power of two.
                options.inSampleSize = Math.max(1, clip.width / Math.max(1, size));
                frame = BitmapFactory.decodeFile(clip.path, options);
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(clip.path);
                    // Source time in µs: offset plus played time scaled by speed. For example, an
                    // offset of 1,000,000, 500,000 µs into the clip and speed 200 give 2,000,000.
                    frame = retriever.getFrameAtTime(clip.offset + (time - getClipStart(index)) * clip.speed / 100);
                } catch (RuntimeException e) {
                    frame = null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Keeps the shape, so a 1920x1080 frame at size 200 becomes 200x112. The height never
            // drops below 1.
            return frame == null || frame.getWidth() <= size ? frame
                    : Bitmap.createScaledBitmap(frame, size, Math.max(1, frame.getHeight() * size / frame.getWidth()), true);
        }
    }
}
