package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Logs events on the device and keeps the last names in memory; nothing is sent. */
public final class Analytics {
    /** Names of the last events, oldest first. */
    public static final List<String> recent = new ArrayList<>();

    public abstract static class Event {}

    public static class MoveCancelledEvent extends Event {}
    public static class TutorialShownEvent extends Event {}
    public static class ImportChosenEvent extends Event {}
    public static class RecordChosenEvent extends Event {}
    public static class InsertChoiceCancelledEvent extends Event {}
    public static class InsertChoiceShownEvent extends Event {}
    public static class TextPlaybackToggledEvent extends Event {}

    private Analytics() {}

    public static synchronized void report(Event event) {
        String name = event.getClass().getSimpleName();
        Log.i("Analytics", name);
        recent.add(name);
        if (recent.size() > 50) recent.remove(0);
    }
}
