/*
 * Result of a location request: a LocationBean on success, or an int code on failure.
 */
package unnamed;

import com.eldabex.app.protocol.user.domain.bean.map.LocationBean;

public interface LocationCallback {
    void locationSucc(LocationBean locationBean);

    void locationFail(int result);
}
