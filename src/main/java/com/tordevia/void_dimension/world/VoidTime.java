/*
 * Names the time choices an owner can pick, each with a title and a day time in ticks. CYCLE
 * carries -1, which isFixed treats as "not fixed".
 */
package com.tordevia.void_dimension.world;

/** The owner-set time of day in a void. */
public enum VoidTime {
    NOON("Noon (12:00)", 6000),
    SUNSET("Sunset", 12000),
    MIDNIGHT("Midnight", 18000),
    SUNRISE("Sunrise", 23000),
    CYCLE("Day/night cycle", -1);

    private final String title;
    private final long dayTime;

    VoidTime(String title, long dayTime) {
        this.title = title;
        this.dayTime = dayTime;
    }

    public String title() {
        return title;
    }

    public boolean isFixed() {
        return dayTime >= 0;
    }

    /** The fixed time of day, only meaningful when {@link #isFixed()}. */
    public long dayTime() {
        return dayTime;
    }

    public VoidTime next() {
        // Wraps forward, so CYCLE.next() is NOON.
        return values()[(ordinal() + 1) % values().length];
    }

    public VoidTime previous() {
        // Adding the length keeps the index non-negative: NOON at 0 gives (0 + 5 - 1) % 5 = 4,
        // which is CYCLE.
        return values()[(ordinal() + values().length - 1) % values().length];
    }

    /**
     * Any unmatched name gives NOON, which VoidSettings.time relies on for missing entries.
     */
    public static VoidTime byName(String name) {
        for (VoidTime time : values()) {
            if (time.name().equals(name)) {
                return time;
            }
        }
        return NOON;
    }
}
