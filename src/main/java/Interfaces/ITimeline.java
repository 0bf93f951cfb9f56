package Interfaces;

/**
 * A timeline of clips. Splits are the clip boundaries in microseconds, without 0 and the end.
 */
public interface ITimeline extends IBaseModel {
    long[] getSplits();
}
