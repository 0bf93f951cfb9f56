package views.speed;

/** The speeds the speed panel offers, in percent (100 plays at normal speed). */
public class SpeedData {
    private final long[] values = {25, 50, 100, 200, 400};

    public long[] getValues() {
        return values;
    }
}
