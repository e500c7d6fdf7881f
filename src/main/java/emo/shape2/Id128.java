/*
 * Holds a 128-bit identifier built from 16 big-endian bytes as two longs. It orders them as signed
 * values, compares both halves for equality, caches its hash and prints as hyphenated hex grouped
 * 8-4-4-4-12.
 */
package emo.shape2;

import java.io.Serializable;

public final class Id128 implements Serializable, Comparable {

    private final long mostSigBits;

    private final long leastSigBits;

    private transient int cachedDigits;

    private transient int cachedVersion;

    private transient volatile long cachedLong;

    private transient int cachedIndex;

    private transient long cachedTimestamp;

    private transient int cachedHash;

    /**
     * When assertions are off, bytes past the sixteenth are ignored and a shorter array throws;
     * the & 0xFF mask stops a byte such as 0x80 from sign-extending.
     */
    public Id128(byte[] bytes) {
        this.cachedDigits = -1;
        this.cachedVersion = -1;
        this.cachedLong = -1L;
        this.cachedIndex = -1;
        this.cachedTimestamp = -1L;
        this.cachedHash = -1;
        assert (bytes.length == 16);
        long msb = 0L;
        for (int i = 0; i < 8; i++) {
            msb = msb << 8L | (bytes[i] & 0xFF);
        }

        long lsb = 0L;
        for (int i = 8; i < 16; i++) {
            lsb = lsb << 8L | (bytes[i] & 0xFF);
        }

        this.mostSigBits = msb;
        this.leastSigBits = lsb;
    }

    /**
     * Setting the bit just above the wanted digits keeps leading zeros: 0xAB with 4 digits becomes
     * 0x100AB, then "100ab", then "00ab".
     */
    private static String toHexDigits(long value, int digits) {
        long hi = 1L << digits * 4;
        return Long.toHexString(hi | hi - 1L & value).substring(1);
    }

    /**
     * Reads the top bits of the low half: 0 when the first bit is 0, 2 for the pattern 10, and
     * otherwise the top three bits, 6 or 7.
     */
    public int version() {
        if (this.cachedVersion < 0) {
            if (this.leastSigBits >>> 63L == 0L) {
                this.cachedVersion = 0;
            } else if (this.leastSigBits >>> 62L == 2L) {
                this.cachedVersion = 2;
            } else {
                this.cachedVersion = (int)(this.leastSigBits >>> 61L);
            }
        }
        return this.cachedVersion;
    }

    /**
     * Compares as signed longs, so a high half with its top bit set sorts before one starting
     * 0x7f.
     */
    public int compareWith(Id128 id) {
        return (this.mostSigBits < id.mostSigBits) ? -1
                : ((this.mostSigBits > id.mostSigBits) ? 1 : ((this.leastSigBits < id.leastSigBits) ? -1 : ((this.leastSigBits > id.leastSigBits) ? 1 : 0)));
    }

    @Override
    public int compareTo(Object other) {
        return compareWith((Id128)other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Id128) || ((Id128)other).version() != version()) {
            return false;
        }
        Id128 uuid = (Id128)other;
        return (this.mostSigBits == uuid.mostSigBits && this.leastSigBits == uuid.leastSigBits);
    }

    @Override
    public int hashCode() {
        if (this.cachedHash == -1) {
            this.cachedHash = (int)((this.mostSigBits >> 32L ^ this.mostSigBits) ^ (this.leastSigBits >> 32L ^ this.leastSigBits));
        }
        return this.cachedHash;
    }

    @Override
    public String toString() {
        return toHexDigits(this.mostSigBits >> 32L, 8) + "-" + toHexDigits(this.mostSigBits >> 16L, 4) + "-" + toHexDigits(this.mostSigBits, 4) + "-" +
                toHexDigits(this.leastSigBits >> 48L, 4) + "-" + toHexDigits(this.leastSigBits, 12);
    }
}
