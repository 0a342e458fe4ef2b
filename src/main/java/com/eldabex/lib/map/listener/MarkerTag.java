/*
 * Empty marker interface with no methods; it only tags the types that implement it.
 */
package com.eldabex.lib.map.listener;

public interface MarkerTag {

}
