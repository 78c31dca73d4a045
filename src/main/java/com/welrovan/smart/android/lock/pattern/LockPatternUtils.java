package com.welrovan.smart.android.lock.pattern;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Turns a pattern into the form it is stored in.
 */
public class LockPatternUtils {
    private LockPatternUtils() {
    }

    /** The SHA-1 of the pattern's dots (each as row * 3 + column, in order), in hex. */
    public static String patternToSha1(List<LockPatternView.Cell> pattern) {
        // Each dot becomes one byte from 0 to 8; row 1, column 2 is 5.
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            bytes[i] = (byte) (cell.row * 3 + cell.column);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                // Each byte becomes two lowercase hex digits, so SHA-1's 20 bytes give 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
