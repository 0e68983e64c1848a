/*
 * Two roles a domain can take, read from an int code, each with a translation key.
 */
package com.alvevo.aldebaran;

import java.util.Locale;

public enum Side {
    VICTIM, AGGRESSOR;

    /**
     * Only 1 maps to AGGRESSOR; every other value, including 0, gives VICTIM.
     */
    public static Side of(int i) {
        return i == 1 ? AGGRESSOR : VICTIM;
    }

    public String key() {
        return "reauthaldebaran.side." + name().toLowerCase(Locale.ROOT);
    }
}
