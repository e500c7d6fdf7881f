/*
 * Applies the RC4 stream cipher with a fixed key string. createState runs the key schedule into a
 * 256-entry permutation, and applyState XORs each input byte with the keystream drawn from it. A
 * fresh state is built on every transform call and XOR undoes itself, so transforming the output
 * again restores the original bytes.
 */
package unnamed;

public class Rc4Cipher {

    /**
     * Works in place: the returned array is the input array itself, so callers that still need the
     * original bytes must copy them first.
     */
    public static byte[] transform(byte[] input) {
        return transformWithKey(input, "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK");
    }

    private static byte[] transformWithKey(byte[] input, String key) {
        if (input == null || key == null) {
            return null;
        }
        Rc4State state = createState(key);
        if (state != null) {
            return applyState(input, state);
        }
        return null;
    }

    /**
     * Key schedule: starts from the identity permutation, then for each i swaps sbox[i] with
     * sbox[j]. Here j accumulates key characters, cycling over the key length, modulo 256. Any
     * exception during this mixing returns null.
     */
    private static Rc4State createState(String key) {
        int temp;
        if (key == null) {
            return null;
        }
        Rc4State state = new Rc4State();
        for (int i = 0; i < 256; i++) {
            state.sbox[i] = i;
        }
        state.iIndex = 0;
        state.jIndex = 0;
        int keyIndex = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            try {
                j = (j + key.charAt(keyIndex) + state.sbox[i]) % 256;
                temp = state.sbox[i];
                state.sbox[i] = state.sbox[j];
                state.sbox[j] = temp;
                keyIndex++;
                keyIndex = keyIndex % key.length();
            } catch (Exception ignore) {
                return null;
            }
        }
        return state;
    }

    /**
     * For each byte, this steps i, advances j by sbox[i] and swaps the two entries. It then XORs
     * the byte with sbox[(sbox[i]+sbox[j]) % 256]. The final indices are written back to state,
     * though transform drops the state afterwards.
     */
    private static byte[] applyState(byte[] input, Rc4State state) {
        if (input == null || state == null) {
            return null;
        }
        int kIndex;
        int iIndex = state.iIndex;
        int jIndex = state.jIndex;
        for (int i = 0; i < input.length; i++) {
            iIndex++;
            iIndex = iIndex % 256;
            jIndex = (jIndex + state.sbox[iIndex]) % 256;
            int temp = state.sbox[iIndex];
            state.sbox[iIndex] = state.sbox[jIndex];
            state.sbox[jIndex] = temp;
            kIndex = (state.sbox[iIndex] + state.sbox[jIndex]) % 256;
            byte b = input[i];
            input[i] = (byte) (state.sbox[kIndex] ^ b);
        }
        state.iIndex = iIndex;
        state.jIndex = jIndex;
        return input;
    }

    /**
     * Carries the permutation and the two stream indices from key scheduling into encryption.
     */
    static class Rc4State {
        int iIndex;
        int jIndex;
        int[] sbox = new int[256];

        private Rc4State() {
        }
    }
}
