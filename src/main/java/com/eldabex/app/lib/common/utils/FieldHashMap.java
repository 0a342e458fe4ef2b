package com.eldabex.app.lib.common.utils;

import java.util.HashMap;

/**
 * Form fields of a request.
 */
public class FieldHashMap<K, V> extends HashMap<K, V> {
}
