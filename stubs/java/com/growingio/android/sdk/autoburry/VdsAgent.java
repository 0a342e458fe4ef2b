// Stand-in for GrowingIO's auto-tracking VdsAgent (the same hooks under the SDK's other package).
package com.growingio.android.sdk.autoburry;

public class VdsAgent extends com.growingio.android.sdk.agent.VdsAgent {

    private VdsAgent() {
    }
}
