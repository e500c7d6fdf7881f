package com.alibaba.android.dingtalk.userbase.extras;

/**
 * Enumerations put into the bundles of contact pages; a value travels under its class's name.
 */
public class EnumExtras {

    /** What the card recognizer reads (ContactInterface.navToRecognizeCard). */
    public enum RecognizeCardType {
        NameCard
    }
}
