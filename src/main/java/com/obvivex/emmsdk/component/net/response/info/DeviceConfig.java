package com.obvivex.emmsdk.component.net.response.info;

/**
 * The device configuration the EMM server pushes: APNs, VPNs, Wi-Fi networks, the password rules
 * and the Google Play update window. Each entry is built from its push by the matching processor.
 */
public class DeviceConfig {

    /** An access point: name, APN, operator (mcc, mnc, numeric), proxy and MMS settings, account. */
    public class APN {
        public String name;
        public String apn;
        public String mcc;
        public String mnc;
        public String numeric;
        public String type;
        public String server;
        public String proxy;
        public String port;
        public String mmsc;
        public String mmsproxy;
        public String mmsport;
        public String user;
        public String password;

        @Override
        public String toString() {
            return "APN{name=" + name + ", apn=" + apn + ", numeric=" + numeric + ", type=" + type + "}";
        }
    }

    /** A VPN: name, type label, server, account and key, L2TP secret (1 on) and IPSec key, level. */
    public class VPN {
        public String name;
        public String type;
        public String server;
        public String acount;
        public String key;
        public int L2TPSecretEnable;
        public String IPSecPreSharedKey;
        public int level;

        @Override
        public String toString() {
            return "VPN{name=" + name + ", type=" + type + ", server=" + server + "}";
        }
    }

    /**
     * A Wi-Fi network: SSID, security type and password, auto-join and hidden (1 for yes), the EAP
     * settings of an enterprise network, and whether the hotspot is allowed.
     */
    public class Wifi {
        public String SSID;
        public String type;
        public String pass;
        public int auto;
        public int hide;
        public String eap;
        public String phase2;
        public String ident;
        public String anonIdent;
        public String caCertId;
        public String clientCertId;
        public String allowWifiHotspot;
        public String macAddress;

        @Override
        public String toString() {
            return "Wifi{SSID=" + SSID + ", type=" + type + ", auto=" + auto + ", hide=" + hide + "}";
        }
    }

    /**
     * The password rules: complexity level, minimum length and character counts, failed attempts
     * before wipe, auto-lock minutes, validity days and history length.
     */
    public class Password {
        public int pwComplexity;
        public int minLen;
        public int minLetters;
        public int minLowerCase;
        public int minUpperCase;
        public int minNonLetter;
        public int minNumeric;
        public int minSymbols;
        public int failed;
        public int autoLock;
        public int valid;
        public int history;

        @Override
        public String toString() {
            return "Password{pwComplexity=" + pwComplexity + ", minLen=" + minLen + ", failed=" + failed
                    + ", autoLock=" + autoLock + ", valid=" + valid + ", history=" + history + "}";
        }
    }

    /** The window in which Google Play updates apps (minutes of the day) and the install delay. */
    public class GoogleUpdate {
        public String autoUpdateType;
        public String startMinutes;
        public String endMinutes;
        public String installDelayDays;
    }
}
