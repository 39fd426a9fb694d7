package com.base.common.crypto;

/**
 * The app's decoder of its encrypted server addresses. Those addresses stay hidden: no key and no
 * decoding are held here, so nothing is decoded and the downloads that need one take their error
 * path.
 */
public class CryptUtil {
    /** Always null: there is no decoding. */
    public static String decrypt(String encrypted) {
        return null;
    }
}
