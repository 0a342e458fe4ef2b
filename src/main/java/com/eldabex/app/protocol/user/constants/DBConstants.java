/*
 * Holds two database names as string constants: the current one and an earlier one.
 */
package com.eldabex.app.protocol.user.constants;

public class DBConstants {
    /**
     * 已加密的DB名
     */
    public static final String DB_NAME = "fastgo-user-db";

    /**
     * 老版本由于更改过路径，已加密的DB名
     */
    public static final String OLD_DB_NAME = "encrypted-user-db";
}
