// Stand-in for the Weibo SDK's share-result callback (the app's activity only declares it).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
}
