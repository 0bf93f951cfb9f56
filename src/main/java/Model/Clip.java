/*
 * Holds one clip as plain public fields that callers read and change in place. copy duplicates
 * every setting under a new id; snapshot keeps the id so that undo restores the same identity. The
 * play length comes from the used source length and the speed.
 */
package Model;

/**
 * One clip of the timeline: a source file, the part of it that plays and its settings. Times are
 * in microseconds; speed is in percent (100 plays at normal speed).
 */
public class Clip {
    /**
     * One counter shared by every Clip. Each new instance, copies included, takes the next number.
     */
    private static long nextId = 1;

    public long id = nextId++;
    public String path;
    public boolean picture;
    public int width;
    public int height;
    public long sourceDuration;
    public long offset;
    /**
     * Length of source used from offset onward. It starts at the whole source with offset 0.
     */
    public long duration;
    public long speed = 100;
    public int rotation;
    /**
     * Crop edges are fractions of the frame. The defaults of 0 to 1 on both axes keep the full
     * frame.
     */
    public float cropLeft = 0f, cropTop = 0f, cropRight = 1f, cropBottom = 1f;
    public float brightness = 0f, contrast = 1f, saturation = 1f;
    public String filter = "none";
    public String transition = "none";
    public int volume = 100;

    public Clip(String path, boolean picture, int width, int height, long sourceDuration) {
        this.path = path;
        this.picture = picture;
        this.width = width;
        this.height = height;
        this.sourceDuration = sourceDuration;
        this.duration = sourceDuration;
    }

    public Clip copy() {
        Clip clip = new Clip(path, picture, width, height, sourceDuration);
        clip.offset = offset;
        clip.duration = duration;
        clip.speed = speed;
        clip.rotation = rotation;
        clip.cropLeft = cropLeft;
        clip.cropTop = cropTop;
        clip.cropRight = cropRight;
        clip.cropBottom = cropBottom;
        clip.brightness = brightness;
        clip.contrast = contrast;
        clip.saturation = saturation;
        clip.filter = filter;
        clip.transition = transition;
        clip.volume = volume;
        return clip;
    }

    /**
     * Same settings and same id as this clip. The model's undo stack uses it so that restored
     * clips keep their ids.
     */
    Clip snapshot() {
        Clip clip = copy();
        clip.id = id;
        return clip;
    }

    /**
     * Source length scaled by speed. For example, 3,000,000 µs at speed 50 plays 6,000,000 µs.
     */
    public long getPlayDuration() {
        return duration * 100 / speed;
    }

    public boolean isCropped() {
        return cropLeft != 0f || cropTop != 0f || cropRight != 1f || cropBottom != 1f;
    }

    public void resetCrop() {
        cropLeft = 0f;
        cropTop = 0f;
        cropRight = 1f;
        cropBottom = 1f;
    }
}
