package com.alibaba.android.dingtalk.userbase.extras;

/**
 * Enum values handed between screens in start bundles, each under its enum class's name.
 */
public final class EnumExtras {

    private EnumExtras() {
    }

    /** What the card recognition screen reads: a business (name) card. */
    public enum RecognizeCardType {
        NameCard
    }
}
