package com.elrifen.nexus.engine.event;

/**
 * The enforcement part of a common indication: details hold "enabled=true|false".
 */
public class DeviceEnforcementIndication {
    private final String details;
    private boolean enabled;

    public DeviceEnforcementIndication(String details) {
        this.details = details;
    }

    public void parse() {
        enabled = "true".equalsIgnoreCase(IndicationDetails.value(details, "enabled"));
    }

    public boolean isEnabled() {
        return enabled;
    }
}
