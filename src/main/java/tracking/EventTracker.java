/*
 * Defines empty event types for the feedback dialog's opening, closing and each contact channel.
 * track passes any event it is given straight to Analytics.report, and the class itself cannot be
 * instantiated.
 */
package tracking;

import analytics.Analytics;

/** The feedback dialog's events, logged like Analytics events. */
public final class EventTracker {
    public static class FeedbackOpenedEvent extends Analytics.Event {}
    public static class FeedbackClosedEvent extends Analytics.Event {}
    public static class FeedbackSmsEvent extends Analytics.Event {}
    public static class FeedbackEmailEvent extends Analytics.Event {}
    public static class FeedbackTelegramEvent extends Analytics.Event {}
    public static class FeedbackVkEvent extends Analytics.Event {}

    private EventTracker() {}

    public static void track(Analytics.Event event) {
        Analytics.report(event);
    }
}
