package com.elrifen.nexus.engine.event;

/**
 * The layer-1 bypass part of a common indication: details hold "bypass=true|false;nat=N".
 */
public class L1BypassIndication {
    private final String details;
    private boolean bypassed;
    private int natType;

    public L1BypassIndication(String details) {
        this.details = details;
    }

    public void parse() {
        bypassed = "true".equalsIgnoreCase(IndicationDetails.value(details, "bypass"));
        String nat = IndicationDetails.value(details, "nat");
        try {
            natType = nat == null ? 0 : Integer.parseInt(nat.trim());
        } catch (NumberFormatException e) {
            natType = 0;
        }
    }

    public boolean isBypassed() {
        return bypassed;
    }

    public int getNatType() {
        return natType;
    }
}
