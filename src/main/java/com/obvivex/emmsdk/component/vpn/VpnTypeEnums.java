package com.obvivex.emmsdk.component.vpn;

/** The VPN types the server names, with the code the Knox VPN profile takes. */
public enum VpnTypeEnums {
    PPTP(0, "PPTP"),
    L2TP(1, "L2TP"),
    IPSEC(2, "IPSEC"),
    SSL(3, "SSL");

    private final int code;
    private final String label;

    VpnTypeEnums(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** The code of the type with this label (case ignored); 0 (PPTP) for an unknown label. */
    public static int getCodeByLabel(String label) {
        for (VpnTypeEnums type : values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type.code;
            }
        }
        return PPTP.code;
    }
}
