package modules.coloradjustment.contract;

/** The colour panel: brightness -1..1, contrast and saturation 0..2, where 0, 1, 1 leave a clip unchanged. */
public interface IColorAdjustmentView {
    void show(float brightness, float contrast, float saturation, boolean applyAll);
}
