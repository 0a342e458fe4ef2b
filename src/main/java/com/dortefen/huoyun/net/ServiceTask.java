/*
 * Callback type through which ApiRequest hands back each finished, uncancelled ServiceResponse.
 */
package com.dortefen.huoyun.net;

import com.dortefen.huoyun.model.ServiceResponse;

public class ServiceTask {

    public interface ServiceTaskListener {
        void ComTaskResult(ServiceResponse aComTaskResponse);
    }
}
