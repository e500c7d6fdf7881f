package com.obvivex.emmsdk.component.traffic;

/** Events of the traffic record (stored by code): registration, start-up, shutdown, a new day. */
public enum TrafficEventEnums {
    REGISTER(1),
    STARTUP(2),
    SHUTDOWN(3),
    DAY_CHANGE(4);

    private final int code;

    TrafficEventEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
