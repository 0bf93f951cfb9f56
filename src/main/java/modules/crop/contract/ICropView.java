package modules.crop.contract;

/** The crop panel: shows a clip's crop rectangle as fractions of its frame (0, 0, 1, 1 = none). */
public interface ICropView {
    void show(float left, float top, float right, float bottom);
}
