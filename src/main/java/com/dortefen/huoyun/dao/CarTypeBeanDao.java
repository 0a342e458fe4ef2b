/*
 * Maps car type records to the CAR_TYPE_BEAN table using the shared EntityDao logic. Each
 * Properties ordinal is at once the column position, the index in values() and the index read in
 * create(), so all three lists must change together. Writes pass the entity through values() into
 * EntityDao.bindValues. Reads pass a cursor row through EntityDao.readEntity into create(). Every
 * entity handed to attachEntity also gets this DAO's session.
 */
package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.CarTypeBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CarTypeBeanDao extends EntityDao<CarTypeBean> {

    /**
     * Inserted in double quotes into the CREATE and DROP statements built by EntityDao.
     */
    public static final String TABLENAME = "CAR_TYPE_BEAN";

    /**
     * Each entry holds the ordinal, Java type, property name, primary-key flag and column name.
     * The Java type picks the SQL type in createTable and the cursor getter in readEntity, so
     * changing it changes both storage and reading. Column names do not always follow the property
     * names (carid is stored as M_CAR_ID), so queries should use these constants rather than names
     * built by hand.
     */
    public static class Properties {
        /**
         * The only primary key here; the column is declared INTEGER PRIMARY KEY, so after an
         * insert updateKeyAfterInsert writes the SQLite row id back as this value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImgSrc = new Property(1, String.class, "imgSrc", false, "IMG_SRC");
        /**
         * A Long is read with a null check, so an empty column comes back as null, unlike the int
         * columns below.
         */
        public final static Property Carid = new Property(2, Long.class, "carid", false, "M_CAR_ID");
        public final static Property CityId = new Property(3, String.class, "cityId", false, "M_CITY_ID");
        public final static Property CarName = new Property(4, String.class, "carName", false, "M_CAR_NAME");
        public final static Property BasePrice = new Property(5, String.class, "basePrice", false, "M_BASE_PRICE");
        public final static Property BaseDistance = new Property(6, String.class, "baseDistance", false, "M_BASE_DISTANCE");
        public final static Property UnitPrice = new Property(7, String.class, "unitPrice", false, "M_UNIT_PRICE");
        public final static Property WaitPrice = new Property(8, String.class, "waitPrice", false, "M_WAIT_PRICE");
        public final static Property Size = new Property(9, String.class, "size", false, "M_SIZE");
        public final static Property Volume = new Property(10, String.class, "volume", false, "M_VOLUME");
        /**
         * int columns are read with getInt and no null check, then boxed into the Integer that
         * create() casts at index 11.
         */
        public final static Property IsLowPriceCarry = new Property(11, int.class, "isLowPriceCarry", false, "M_IS_LOW_PRICE_CARRY");
        public final static Property EwyqDetail = new Property(12, String.class, "ewyqDetail", false, "M_EWYQ_DETAIL");
        public final static Property ExtraWeight = new Property(13, String.class, "extraWeight", false, "M_EXTRA_WEIGHT");
        /**
         * The only boolean column: it is created as INTEGER, bound as 1 or 0, and read back as
         * true for any non-zero value.
         */
        public final static Property IsOpenAssign = new Property(14, boolean.class, "isOpenAssign", false, "M_IS_OPEN_ASSIGN");
        public final static Property IsEnabled = new Property(15, int.class, "isEnabled", false, "IS_ENABLED");
        public final static Property Content = new Property(16, String.class, "content", false, "CONTENT");
        public final static Property StartDate = new Property(17, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(18, String.class, "endDate", false, "END_DATE");
        public final static Property StartTime = new Property(19, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(20, String.class, "endTime", false, "END_TIME");
        public final static Property Interval = new Property(21, int.class, "interval", false, "INTERVAL");
        public final static Property TipString = new Property(22, String.class, "tipString", false, "M_TIP_STRING");
        public final static Property CityPlanFlag = new Property(23, int.class, "cityPlanFlag", false, "CITY_PLAN_FLAG");
        public final static Property TypeFlag = new Property(24, int.class, "typeFlag", false, "I_TYPE_FLAG");
        public final static Property BasePriceDesc = new Property(25, String.class, "basePriceDesc", false, "BASE_PRICE_DESC");
        public final static Property OverWeightSurcharge = new Property(26, String.class, "overWeightSurcharge", false, "OVER_WEIGHT_SURCHARGE");
        public final static Property Weights = new Property(27, String.class, "weights", false, "WEIGHTS");
        public final static Property CarPoolDesc = new Property(28, String.class, "carPoolDesc", false, "CAR_POOL_DESC");
        public final static Property OrderGoodsType = new Property(29, String.class, "orderGoodsType", false, "ORDER_GOODS_TYPE");
        public final static Property CarryReference = new Property(30, String.class, "carryReference", false, "CARRY_REFERENCE");
        public final static Property SmallPicUrl = new Property(31, String.class, "smallPicUrl", false, "SMALL_PIC_URL");
    }

    public CarTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The array order becomes the column order, so it must follow the ordinals. With ifNotExists
     * true the statement begins CREATE TABLE IF NOT EXISTS "CAR_TYPE_BEAN" ("_id" INTEGER PRIMARY
     * KEY,"IMG_SRC" TEXT,"M_CAR_ID" INTEGER, and continues through all 32 columns.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.ImgSrc, Properties.Carid, Properties.CityId, Properties.CarName, Properties.BasePrice, Properties.BaseDistance, Properties.UnitPrice, Properties.WaitPrice, Properties.Size, Properties.Volume, Properties.IsLowPriceCarry, Properties.EwyqDetail, Properties.ExtraWeight, Properties.IsOpenAssign, Properties.IsEnabled, Properties.Content, Properties.StartDate, Properties.EndDate, Properties.StartTime, Properties.EndTime, Properties.Interval, Properties.TipString, Properties.CityPlanFlag, Properties.TypeFlag, Properties.BasePriceDesc, Properties.OverWeightSurcharge, Properties.Weights, Properties.CarPoolDesc, Properties.OrderGoodsType, Properties.CarryReference, Properties.SmallPicUrl});
    }

    /**
     * With ifExists false, SQLite reports an error if the table is not there.
     */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Element i is bound to statement parameter i + 1, so the getters must follow the ordinals. A
     * null element leaves its parameter cleared, which stores NULL. Element 0 is also what
     * EntityDao.getKey returns.
     */
    @Override
    protected Object[] values(CarTypeBean e) {
        return new Object[]{e.getId(), e.getImgSrc(), e.getMCarId(), e.getMCityId(), e.getMCarName(), e.getMBasePrice(), e.getMBaseDistance(), e.getMUnitPrice(), e.getMWaitPrice(), e.getMSize(), e.getMVolume(), e.getMIsLowPriceCarry(), e.getMEwyqDetail(), e.getMExtraWeight(), e.getMIsOpenAssign(), e.getIsEnabled(), e.getContent(), e.getStartDate(), e.getEndDate(), e.getStartTime(), e.getEndTime(), e.getInterval(), e.getMTipString(), e.getCityPlanFlag(), e.getITypeFlag(), e.getBasePriceDesc(), e.getOverWeightSurcharge(), e.getWeights(), e.getCarPoolDesc(), e.getOrder_goods_type(), e.getCarry_reference(), e.getSmallPicUrl()};
    }

    /**
     * Each cast must match the type readEntity puts in that slot: String for text columns, Long
     * for Long columns, Integer for int columns and Boolean for the boolean column.
     */
    @Override
    protected CarTypeBean create(Object[] v) {
        return new CarTypeBean((Long) v[0], (String) v[1], (Long) v[2], (String) v[3], (String) v[4], (String) v[5], (String) v[6], (String) v[7], (String) v[8], (String) v[9], (String) v[10], (Integer) v[11], (String) v[12], (String) v[13], (Boolean) v[14], (Integer) v[15], (String) v[16], (String) v[17], (String) v[18], (String) v[19], (String) v[20], (Integer) v[21], (String) v[22], (Integer) v[23], (Integer) v[24], (String) v[25], (String) v[26], (String) v[27], (String) v[28], (String) v[29], (String) v[30], (String) v[31]);
    }

    /**
     * Called by updateKeyAfterInsert with the row id of the row just inserted.
     */
    @Override
    protected void setId(CarTypeBean entity, Long id) {
        entity.setId(id);
    }

    @Override
    protected final void attachEntity(CarTypeBean entity) {
        super.attachEntity(entity);
        // Runs after the base step and gives the entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }
}
