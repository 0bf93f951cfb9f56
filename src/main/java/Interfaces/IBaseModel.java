package Interfaces;

/**
 * What every timeline-like model offers its screens: its length in microseconds and whether it can
 * be played.
 */
public interface IBaseModel {
    long getDuration();

    boolean isReady();
}
