/*
 * Declares no members, so implementing it adds only this type.
 */
package com.dortefen.android.lib.network;

public interface NetworkMarker {
}
