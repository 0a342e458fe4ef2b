/*
 * Posts the JSON body through NetWork.doNetWorkJson and treats any non-null return as success.
 */
package com.dortefen.financial.borrow.reporter;

import com.dortefen.financial.borrow.net.NetWork;

/**
 * 以JSON发送上报内容，服务端返回任意内容即视为成功
 */
class ReportSender {

    static boolean post(String url, String json) {
        return new NetWork().doNetWorkJson(url, null, json) != null;
    }
}
