/*
 * Declares an app-owned subclass of the Igexin SDK's PushService that adds nothing.
 */
package com.ralsario.eldabex.pushlib.igexin;

import com.igexin.sdk.PushService;

public class IgexinPushService extends PushService {
}
