/*
 * An OkHttp Dns that resolves a host through InetAddress.getAllByName and times the lookup. While
 * LogLimiter's daily count is below 1000, it reports lookups over 1000 ms as timeouts and lookups
 * over 10 ms as normal timings, through Logger and LogReporter, and each report increments the
 * count.
 */
package com.dortefen.aoplog.dns;

import com.dortefen.aoplog.LogAspect;
import com.dortefen.aoplog.LogLimiter;
import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.utils.LogReporter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class TimedDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long startMills = System.currentTimeMillis();
        List<InetAddress> result;
        if (hostname == null) throw new UnknownHostException("hostname == null");
        // An UnknownHostException here propagates before any timing or logging.
        result = Arrays.asList(InetAddress.getAllByName(hostname));

        long endMills = System.currentTimeMillis();
        int maxLogCount = LogLimiter.getInstance().getMaxLogCount();

        // The cap is 1000 reports per day; at or beyond it, even lastLogTime is not updated.
        if (maxLogCount < 1000) {
            long time = (endMills - startMills);
            LogAspect.setLastLogTime(time);
            if (time > 1000) {
                Logger.debug("fornia","lookup dns记录一条 超时!!!!:"+hostname+" DNS解析耗时："+time * 1.0f / 1000+"s /n");
                LogReporter.getInstance().logPerformance("monitor_dns_resolve_timeout", String.valueOf(hostname), "", "", "", "", "", "");
                LogLimiter.getInstance().increaseCount();
            } else if(time > 10){
                Logger.debug("fornia","lookup dns记录一条 正常!!!!:"+hostname+" DNS解析耗时："+time * 1.0f / 1000+"s /n");
                LogReporter.getInstance().logPerformance("monitor_dns_resolve_time", String.valueOf(hostname), "", formatSeconds(time), "", "", "", "");
                LogLimiter.getInstance().increaseCount();
            }
        }
        return result;
    }

    public String formatSeconds(long mis){
        // The millisecond value is shown as seconds to two decimals, for example 1234 gives
        // "1.23", and anything under 10 ms gives "0".
        if(mis >= 10){
            return String.format("%.2f",(mis*1.0f)/1000);
        }
        return "0";
    }
}
