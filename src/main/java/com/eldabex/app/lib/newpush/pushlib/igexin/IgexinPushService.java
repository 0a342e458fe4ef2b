/*
 * Exposes the igexin SDK's PushService unchanged under this app's own package.
 */
package com.eldabex.app.lib.newpush.pushlib.igexin;

import com.igexin.sdk.PushService;

public class IgexinPushService extends PushService {
}
