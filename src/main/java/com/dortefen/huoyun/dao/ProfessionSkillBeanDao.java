/*
 * Maps profession skill rows to the PROFESSION_SKILL_BEAN table through EntityDao. It can list the
 * rows that share one CARID value. The Properties ordinals, values() and create() must keep the
 * same order.
 */
package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.ProfessionSkillBean;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ProfessionSkillBeanDao extends EntityDao<ProfessionSkillBean> {

    public static final String TABLENAME = "PROFESSION_SKILL_BEAN";

    /**
     * Seven columns in ordinal order. Detail and Color are stored as S_DETAIL and I_COLOR, so
     * queries should use these constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Serviceid = new Property(1, Long.class, "serviceid", false, "SERVICEID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Paytype = new Property(3, String.class, "paytype", false, "PAYTYPE");
        public final static Property Detail = new Property(4, String.class, "detail", false, "S_DETAIL");
        /**
         * An int, so it is read with getInt and no null check, then cast to Integer at index 5 of
         * create().
         */
        public final static Property Color = new Property(5, int.class, "color", false, "I_COLOR");
        public final static Property Carid = new Property(6, Long.class, "carid", false, "CARID");
    }

    public ProfessionSkillBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The array order becomes the column order, starting "_id" INTEGER PRIMARY KEY,"SERVICEID"
        // INTEGER,"NAME" TEXT.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.Serviceid, Properties.Name, Properties.Paytype, Properties.Detail, Properties.Color, Properties.Carid});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Object[] values(ProfessionSkillBean e) {
        // getPaytype comes before getSDetail, matching ordinals 3 and 4. Swapping them would store
        // each value in the other's column.
        return new Object[]{e.getId(), e.getServiceid(), e.getName(), e.getPaytype(), e.getSDetail(), e.getIColor(), e.getCarid()};
    }

    @Override
    protected ProfessionSkillBean create(Object[] v) {
        // Index 3 is the pay type and index 4 the detail, in the same order as values().
        return new ProfessionSkillBean((Long) v[0], (Long) v[1], (String) v[2], (String) v[3], (String) v[4], (Integer) v[5], (Long) v[6]);
    }

    @Override
    protected void setId(ProfessionSkillBean entity, Long id) {
        entity.setId(id);
    }

    /**
     * Returns every row whose CARID equals carid as a list, which is empty when nothing matches.
     */
    public List<ProfessionSkillBean> _queryCarTypeBean_MProSkillList(Long carid) {
        return queryBuilder().where(Properties.Carid.eq(carid)).list();
    }
}
