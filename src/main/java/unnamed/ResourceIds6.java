/*
 * Holds fixed integer resource ids as constants in a nested class. Because they are static final
 * primitives, they are inlined into any code that reads them, so changed values need callers
 * recompiled.
 */
package unnamed;

public final class ResourceIds6 {
    public static final class ConfigResourceIds {
        public static final int app_name = 2131429949;
        public static final int gateway_host_daily = 2131434198;
        public static final int gateway_host_online = 2131434199;
        public static final int login_host_daily = 2131435297;
        public static final int login_host_online = 2131435298;
        public static final int response_code_error_default = 2131435501;
        public static final int response_code_error_server = 2131435502;
        public static final int response_tip_error_default = 2131435503;
        public static final int response_tip_error_server = 2131435504;
    }

}
