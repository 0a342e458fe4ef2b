/*
 * Empty class; AppConfig keeps one shared instance in a static field.
 */
package com.dortefen.android.lib.commons;

public class Sentinel {
}
