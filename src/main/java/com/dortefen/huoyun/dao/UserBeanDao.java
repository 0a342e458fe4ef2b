package com.dortefen.huoyun.dao;

import com.dortefen.huoyun.bean.UserBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps user records to the USER_BEAN table through EntityDao. All columns except the Long id are
 * text, and the Properties ordinals, values() and create() must keep one order.
 */
public class UserBeanDao extends EntityDao<UserBean> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Every column except the key is TEXT and is read back as null when empty.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Mid = new Property(4, String.class, "mid", false, "MID");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property HeadImgUrl = new Property(6, String.class, "headImgUrl", false, "HEAD_IMG_URL");
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Produces "_id" INTEGER PRIMARY KEY followed by six TEXT columns, in the array's order.
        createTable(db, ifNotExists, TABLENAME, new Property[]{Properties.Id, Properties.Uid, Properties.Mobile, Properties.Token, Properties.Mid, Properties.Nickname, Properties.HeadImgUrl});
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Object[] values(UserBean e) {
        // Each element i goes to parameter i + 1. A null field stores NULL.
        return new Object[]{e.getId(), e.getUid(), e.getMobile(), e.getToken(), e.getMid(), e.getNickname(), e.getHeadImgUrl()};
    }

    @Override
    protected UserBean create(Object[] v) {
        // The argument order must match values(), because User's constructor passes the same seven
        // values in this order too.
        return new UserBean((Long) v[0], (String) v[1], (String) v[2], (String) v[3], (String) v[4], (String) v[5], (String) v[6]);
    }

    @Override
    protected void setId(UserBean entity, Long id) {
        entity.setId(id);
    }
}
