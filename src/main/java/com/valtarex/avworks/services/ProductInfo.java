/*
 * Holds the settings of one product record and, when it is built, checks its enabled flag against
 * a supplied hash. The constructor joins the product id with a marker chosen by the flag, hashes
 * that text through getDisplayableHashValue and compares the result without regard to case. On a
 * mismatch it logs an error and stores the product as disabled. Literal text passes through
 * decodeString before use.
 */
package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ProductInfo{
	private int productId;
    private String vendor;
    private String productName;
    private String internalName;
    private int nmmId;
    private boolean addAllowed;
    private boolean enabled;

    public ProductInfo(int productId, String vendor, String productName, String internalName, int nmmId, boolean addAllowed, boolean enabled, String hash) {
        this.productId = productId;
        this.vendor = vendor;
        this.productName = productName;
        this.internalName = internalName;
        this.nmmId = nmmId;
        this.addAllowed = addAllowed;
        try {
            // The expected value depends on both productId and the enabled flag, so a hash made
            // for one flag state does not match the other; a null hash throws here and goes to the
            // catch.
            if (!hash.equalsIgnoreCase(ProductInfo.getDisplayableHashValue((productId + (enabled ? decodeString("") : decodeString("")))))) {
                Trace.logError(decodeString(""), decodeString(""));
                enabled = false;
            }
            this.enabled = enabled;
        }
        catch (Exception e) {
            // Any exception, including ExceptionRequestFailed from hashing, keeps the flag as
            // passed in.
            this.enabled = enabled;
        }
    }

    public int getID() {
        return this.productId;
    }

    public String getVendor() {
        return this.vendor;
    }

    public String getName() {
        return this.productName;
    }

    public String getInternalName() {
        return this.internalName;
    }

    public int getNmmID() {
        return this.nmmId;
    }

    public void setAddAllowed(boolean addAllowed) {
        this.addAllowed = addAllowed;
    }

    /**
     * Unlike the constructor, this setter applies no hash check.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAddAllowed() {
        return this.addAllowed;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the digest of the string's bytes, in the platform default charset, as uppercase
     * hexadecimal with two characters per byte; null input throws ExceptionRequestFailed.
     */
    public static String getDisplayableHashValue(final String valueToHash) throws ExceptionRequestFailed {
        if (valueToHash == null) {
            throw new ExceptionRequestFailed();
        }
        try {
            final MessageDigest md = MessageDigest.getInstance(decodeString(""));
            md.update(valueToHash.getBytes());
            final byte[] hashValue = md.digest();
            // The output buffer is exactly twice the digest length and count fills it from left to
            // right.
            final byte[] sb = new byte[hashValue.length * 2];
            int count = 0;
            for (int i = 0; i < hashValue.length; ++i) {
                // hi is the upper four bits and lo the lower four; values 0 to 9 add 48 to give
                // '0' to '9', and values 10 to 15 add 55 to give 'A' to 'F'. For byte 0x3C, hi 3
                // becomes '3' and lo 12 becomes 67, 'C'.
                final int hi = (hashValue[i] & 0xFF & 0xF0) >> 4;
                final int lo = hashValue[i] & 0xF;
                sb[count++] = (byte)(hi + ((hi <= 9) ? 48 : 55));
                sb[count++] = (byte)(lo + ((lo <= 9) ? 48 : 55));
            }
            return new String(sb);
        }
        catch (NoSuchAlgorithmException e) {
            // A missing algorithm is logged with its message and reported to the caller as
            // ExceptionRequestFailed.
            Trace.logError(decodeString(""), decodeString("") + e.getMessage());
            throw new ExceptionRequestFailed();
        }
    }

    // Reverses the XOR masking applied to the string literals of this class.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            int mask;
            // The mask repeats every five characters, so index 7 uses the same mask as index 2,
            // which is 19; applying the same XOR a second time restores the input.
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars);
    }
}
