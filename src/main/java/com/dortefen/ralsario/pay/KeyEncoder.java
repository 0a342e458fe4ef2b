/*
 * Package-private helper that writes key bytes as single-line Base64 text.
 */
package com.dortefen.ralsario.pay;

import android.util.Base64;

class KeyEncoder {

    static String encode(byte[] key) {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
