/*
 * Key names for stored location data, kept in the storage file named by the SPConfig annotation.
 */
package com.eldabex.app.lib.location.storage;

import com.eldabex.app.lib.storage.SPConfig;

@SPConfig(fileName = "sy_location")
public class SYLocationStorageKeys {

    public static final String LOCATION_RESULT = "location_result";

}
