package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.AddressBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class AddressBeanDao extends EntityDao<AddressBean> {

    public static final String TABLENAME = "ADDRESS_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SAddressDetail = new Property(1, String.class, "sAddressDetail", false, "S_ADDRESS_DETAIL");
        public final static Property AddressName = new Property(2, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property CityId = new Property(3, String.class, "cityId", false, "DESTINATION_CITY_IN_SERVER");
        public final static Property Lat = new Property(4, double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(5, double.class, "lng", false, "LNG");
    }

    public AddressBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.SAddressDetail, Properties.AddressName, Properties.CityId, Properties.Lat, Properties.Lng});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Object[] values(AddressBean e) {
        return new Object[]{e.getId(), e.getSAddressDetail(), e.getAddressName(), e.getDestinationCityInServer(), e.getLat(), e.getLng()};
    }

    @Override
    protected AddressBean create(Object[] v) {
        return new AddressBean((Long) v[0], (String) v[1], (String) v[2], (String) v[3], (Double) v[4], (Double) v[5]);
    }

    @Override
    protected void setId(AddressBean entity, Long id) {
        entity.setId(id);
    }
}
