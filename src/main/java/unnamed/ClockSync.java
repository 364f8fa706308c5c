package unnamed;

/** Difference between Modulo's clock and this device's, set by each successful poll. */
public final class ClockSync {
    public static volatile long offsetMillis;
}
