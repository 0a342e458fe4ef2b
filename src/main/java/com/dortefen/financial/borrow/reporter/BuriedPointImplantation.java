/*
 * Hook that receives the collected tracking map; BuriedPointManager.send reports whatever map it
 * returns.
 */
package com.dortefen.financial.borrow.reporter;

import java.util.HashMap;

/**
 * 上报前往埋点数据里追加宿主的字段
 */
public interface BuriedPointImplantation {
    HashMap getImplantation(HashMap<String, Object> hashMap);
}
