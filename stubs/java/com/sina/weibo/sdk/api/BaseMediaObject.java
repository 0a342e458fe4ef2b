// Stand-in for the Weibo SDK's base of shareable objects.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
