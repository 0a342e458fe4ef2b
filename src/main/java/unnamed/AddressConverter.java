package unnamed;

import com.alibaba.fastjson.JSON;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;

/**
 * Copies an address (used when start and destination swap places, so neither shares a bean with
 * the other list). Null stays null.
 */
public class AddressConverter {

    public static AddressBean convert(AddressBean address) {
        if (address == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(address), AddressBean.class);
    }
}
