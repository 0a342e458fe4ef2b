/*
 * Maps car type spec rows to the CAR_TYPE_SPEC_BEAN table through EntityDao. It can also list the
 * rows that share one CARID value. Property ordinals, values() indexes and create() indexes must
 * stay in the same order.
 */
package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.CarTypeSpecBean;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CarTypeSpecBeanDao extends EntityDao<CarTypeSpecBean> {

    public static final String TABLENAME = "CAR_TYPE_SPEC_BEAN";

    /**
     * Seven columns in ordinal order. Detail is stored as S_DETAIL and Color as I_COLOR, so
     * queries should use these constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceId = new Property(1, Long.class, "serviceId", false, "SERVICE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Detail = new Property(3, String.class, "detail", false, "S_DETAIL");
        public final static Property PayType = new Property(4, String.class, "payType", false, "PAY_TYPE");
        /**
         * Read with getInt and no null check, then cast to Integer at index 5 of create().
         */
        public final static Property Color = new Property(5, int.class, "color", false, "I_COLOR");
        public final static Property Carid = new Property(6, Long.class, "carid", false, "CARID");
    }

    public CarTypeSpecBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Column order follows the array, for example "_id" INTEGER PRIMARY KEY,"SERVICE_ID"
        // INTEGER,"NAME" TEXT, and so on.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.ServiceId, Properties.Name, Properties.Detail, Properties.PayType, Properties.Color, Properties.Carid});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Object[] values(CarTypeSpecBean e) {
        // Position i is bound to parameter i + 1. A null getter result stores NULL.
        return new Object[]{e.getId(), e.getService_id(), e.getName(), e.getSDetail(), e.getPay_type(), e.getIColor(), e.getCarid()};
    }

    @Override
    protected CarTypeSpecBean create(Object[] v) {
        // The casts follow the Properties types, with the int color arriving as an Integer.
        return new CarTypeSpecBean((Long) v[0], (Long) v[1], (String) v[2], (String) v[3], (String) v[4], (Integer) v[5], (Long) v[6]);
    }

    @Override
    protected void setId(CarTypeSpecBean entity, Long id) {
        entity.setId(id);
    }

    /**
     * Builds a query with the single condition CARID = carid and returns every matching row as a
     * list. The list is empty when nothing matches.
     */
    public List<CarTypeSpecBean> _queryCarTypeBean_MCarTypeSpecList(Long carid) {
        return queryBuilder().where(Properties.Carid.eq(carid)).list();
    }
}
