/*
 * Reads the stored car types for a city through CarHelper, creating a new helper on each call,
 * behind a lazily held single instance.
 */
package com.dortefen.huoyun.modules.cartype.repository.local;

import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.helper.CarHelper;

import java.util.List;

public class LocalCarTypeRepository {

    private LocalCarTypeRepository(){

    }

    private static class InstanceHolder{
        private static LocalCarTypeRepository INSTANCE = new LocalCarTypeRepository();
    }

    public static LocalCarTypeRepository getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public List<CarTypeBean> loadCarTypes(String cityId) {

        return CarHelper.newInstance().getCarsByCityIdFromLocal(cityId);

    }

}
