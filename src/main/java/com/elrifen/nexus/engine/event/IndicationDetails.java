package com.elrifen.nexus.engine.event;

/** Reads "key=value" pairs, separated by ';', from the details of a common indication. */
final class IndicationDetails {
    private IndicationDetails() {
    }

    static String value(String details, String key) {
        if (details == null) {
            return null;
        }
        for (String pair : details.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
