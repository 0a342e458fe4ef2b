/*
 * Maps city records to the CITY_BEAN table through EntityDao, using 21 columns whose ordinals also
 * index values() and create(). Reads use EntityDao.readEntity, and writes use bindValues. Every
 * entity handed to attachEntity also gets this DAO's session.
 */
package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.CityBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CityBeanDao extends EntityDao<CityBean> {

    public static final String TABLENAME = "CITY_BEAN";

    /**
     * Several constant names are lower case and do not follow the column names: name is stored as
     * M_CITY_NAME, pinyinSort as FIRST_LETTER and pinyin as M_CITY_PIN_YIN. Queries must use these
     * constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "M_CITY_NAME");
        /**
         * A Long, so an empty column is read back as null.
         */
        public final static Property cityId = new Property(2, Long.class, "cityId", false, "M_CITY_ID");
        public final static Property State = new Property(3, String.class, "state", false, "M_STATE");
        /**
         * int columns are read with getInt and no null check, then boxed to Integer for create().
         */
        public final static Property OpenCarNum = new Property(4, int.class, "openCarNum", false, "M_OPEN_CAR_NUM");
        public final static Property IsPrice = new Property(5, int.class, "isPrice", false, "M_IS_PRICE");
        public final static Property pinyinSort = new Property(6, String.class, "pinyinSort", false, "FIRST_LETTER");
        public final static Property CityCode = new Property(7, String.class, "cityCode", false, "M_CITY_CODE");
        public final static Property pinyin = new Property(8, String.class, "pinyin", false, "M_CITY_PIN_YIN");
        public final static Property InterCityListString = new Property(9, String.class, "interCityListString", false, "M_INTER_CITY_LIST_STRING");
        public final static Property InterCityFirstLetterList = new Property(10, String.class, "interCityFirstLetterList", false, "M_INTER_CITY_FIRST_LETTER_LIST");
        /**
         * The only long column in the document. It is stored as INTEGER and read with getLong
         * without a null check, which is why create() casts index 11 to Long.
         */
        public final static Property visit = new Property(11, long.class, "visit", false, "VISIT");
        public final static Property IsBackBtnShouldShow = new Property(12, String.class, "isBackBtnShouldShow", false, "M_IS_BACK_BTN_SHOULD_SHOW");
        public final static Property ChoosenPriceImgUrl = new Property(13, String.class, "choosenPriceImgUrl", false, "M_CHOOSEN_PRICE_IMG_URL");
        public final static Property UnChoosenPriceImgUrl = new Property(14, String.class, "unChoosenPriceImgUrl", false, "M_UN_CHOOSEN_PRICE_IMG_URL");
        public final static Property PriceDetailStr = new Property(15, String.class, "priceDetailStr", false, "M_PRICE_DETAIL_STR");
        public final static Property LoginBannerUrl = new Property(16, String.class, "loginBannerUrl", false, "M_LOGIN_BANNER_URL");
        public final static Property DefaultOrderTime = new Property(17, int.class, "defaultOrderTime", false, "M_DEFAULT_ORDER_TIME");
        public final static Property ShowMove = new Property(18, int.class, "showMove", false, "SHOW_MOVE");
        public final static Property MemberSalesImageUrl = new Property(19, String.class, "memberSalesImageUrl", false, "M_MEMBER_SALES_IMAGE_URL");
        public final static Property MemberSalesUrl = new Property(20, String.class, "memberSalesUrl", false, "M_MEMBER_SALES_URL");
    }

    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The array order sets the column order and must match the ordinals, for example "_id"
        // INTEGER PRIMARY KEY,"M_CITY_NAME" TEXT,"M_CITY_ID" INTEGER.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.name, Properties.cityId, Properties.State, Properties.OpenCarNum, Properties.IsPrice, Properties.pinyinSort, Properties.CityCode, Properties.pinyin, Properties.InterCityListString, Properties.InterCityFirstLetterList, Properties.visit, Properties.IsBackBtnShouldShow, Properties.ChoosenPriceImgUrl, Properties.UnChoosenPriceImgUrl, Properties.PriceDetailStr, Properties.LoginBannerUrl, Properties.DefaultOrderTime, Properties.ShowMove, Properties.MemberSalesImageUrl, Properties.MemberSalesUrl});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Object[] values(CityBean e) {
        // The getters follow the ordinal order. For example, getFirstLetter sits at index 6 and so
        // fills FIRST_LETTER, the column behind the pinyinSort constant.
        return new Object[]{e.getId(), e.getMCityName(), e.getMCityId(), e.getMState(), e.getMOpenCarNum(), e.getMIsPrice(), e.getFirstLetter(), e.getMCityCode(), e.getMCityPinYin(), e.getMInterCityListString(), e.getMInterCityFirstLetterList(), e.getVisit(), e.getMIsBackBtnShouldShow(), e.getMChoosenPriceImgUrl(), e.getMUnChoosenPriceImgUrl(), e.getMPriceDetailStr(), e.getMLoginBannerUrl(), e.getMDefaultOrderTime(), e.getShowMove(), e.getMMemberSalesImageUrl(), e.getMMemberSalesUrl()};
    }

    @Override
    protected CityBean create(Object[] v) {
        // Index 11 holds the boxed long from the visit column, and indexes 4, 5, 17 and 18 hold
        // the Integers from the int columns.
        return new CityBean((Long) v[0], (String) v[1], (Long) v[2], (String) v[3], (Integer) v[4], (Integer) v[5], (String) v[6], (String) v[7], (String) v[8], (String) v[9], (String) v[10], (Long) v[11], (String) v[12], (String) v[13], (String) v[14], (String) v[15], (String) v[16], (Integer) v[17], (Integer) v[18], (String) v[19], (String) v[20]);
    }

    @Override
    protected void setId(CityBean entity, Long id) {
        entity.setId(id);
    }

    @Override
    protected final void attachEntity(CityBean entity) {
        super.attachEntity(entity);
        // Runs after the base step and passes this DAO's session to the entity.
        entity.__setDaoSession(daoSession);
    }
}
