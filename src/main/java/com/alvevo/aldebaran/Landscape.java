package com.alvevo.aldebaran;

import java.util.Locale;

public enum Landscape {
    /**
     * Stored by ordinal (see of), so new values go at the end and none are reordered.
     */
    MEADOW, DUNES, TUNDRA, HIGHLANDS, WASTE;

    public static Landscape of(int i) {
        // A stored ordinal out of range maps to MEADOW, as a missing key (read as 0) does.
        return i >= 0 && i < values().length ? values()[i] : MEADOW;
    }

    public String key() {
        // Example: TUNDRA gives "reauthaldebaran.landscape.tundra"; ROOT keeps it independent of
        // the default locale.
        return "reauthaldebaran.landscape." + name().toLowerCase(Locale.ROOT);
    }
}
