/*
 * Supplies one fixed salt string through a static getter.
 */
package com.dortefen.financial.borrow.utlis.encrypt;

public class SecuritySalt {
    private static final String SECRET = "YOUR_FINANCE_SIGN_SALT";

    public static String getSecret() {
        return SECRET;
    }
}
