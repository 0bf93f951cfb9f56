package views.text.time;

/** When a text shows: from start to before end, in microseconds. */
public class TextTimeRange {
  public static final TextTimeRange WHOLE = new TextTimeRange(0, Long.MAX_VALUE);

  public final long start;
  public final long end;

  public TextTimeRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public boolean contains(long time) { return time >= start && time < end; }
}
