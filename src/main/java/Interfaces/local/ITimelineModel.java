package Interfaces.local;

import Interfaces.IBaseModel;
import Interfaces.ITimeline;
import Model.Clip;
import Model.Effects.GlobalVideoEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Pair;

import com.pritetia.mobile.PlayerInt.IStream;
import com.pritetia.mobile.Utils.AspectRatio;

import java.io.File;
import java.util.List;

/**
 * The editor's project: clips in play order, global effects, the video size and the watermark.
 * Times are in microseconds. Every change that goes through edit(), split, delete, copy, move,
 * setAspectRatio, setGlobalEffects or addFiles can be undone, and is reported to the listener.
 */
public interface ITimelineModel extends ITimeline, IBaseModel {
    interface Listener {
        void onModelChanged();
    }

    interface ClipEdit {
        void apply(Clip clip);
    }

    Context getContext();

    void setListener(Listener listener);

    void addFiles(List<File> files, long position);

    int getClipCount();

    Clip getClip(int index);

    int getClipIndexAt(long position);

    long getClipStart(int index);

    void split(long position);

    void delete(int index);

    void copy(int index);

    void move(int[] order);

    void edit(int index, boolean applyAll, ClipEdit edit);

    boolean canUndo();

    void undo();

    void reset();

    Pair<Integer, Integer> getVideoSize();

    AspectRatio getAspectRatio();

    void setAspectRatio(AspectRatio aspectRatio);

    List<GlobalVideoEffect<?>> getGlobalVideoEffects();

    void setGlobalEffects(List<GlobalVideoEffect<?>> effects);

    IStream getStreamVideo(int index);

    IStream getStreamAudio(int index);

    void enableWatermark(Bitmap image, Point position);

    void disableWatermark();

    Bitmap getWatermarkImage();

    Point getWatermarkPosition();
}
