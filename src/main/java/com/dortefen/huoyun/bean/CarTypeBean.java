/*
 * Describes one vehicle type, with prices, size, an announcement window, tips and two related
 * lists, and doubles as a greenDAO entity. It is filled either by the all-fields constructor or by
 * the JSON constructor; the JSON constructor reads scalar keys, then calls addSkill,
 * addCarTypeSpec and setTipList, and for the carpool flag also joins a weight list into one
 * string. Tips are kept as raw JSON text in mTipString and parsed on demand by getTipList into the
 * cached mTipList. A DaoSession given through __setDaoSession backs delete, refresh, update and
 * the lazy loading of the two to-many lists, and each of these throws DaoException while no
 * session is attached.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.dao.CarTypeBeanDao;
import com.dortefen.huoyun.dao.CarTypeSpecBeanDao;
import com.dortefen.huoyun.dao.DaoSession;
import com.dortefen.huoyun.dao.ProfessionSkillBeanDao;
import com.dortefen.huoyun.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 车型entity
 */
public class CarTypeBean extends BaseBean {

    public static final int ErrorImage = R.drawable.defaultcar;
    /**
     * Compared with iTypeFlag; only a value equal to TYPE_POOL makes the JSON constructor read the
     * carpool fields.
     */
    public static int TYPE_CAR = 0;

    public static int TYPE_POOL = 1;

    private Long id;
    private String imgSrc;
    private Long mCarId;
    private String mCityId;
    private String mCityName;
    private String mCarName = "";
    private String mBasePrice = "";
    private String mBaseDistance = "";
    private String mUnitPrice = "";
    private String mWaitPrice = "";
    private String mSize = "";
    private String mVolume = "";
    private int mIsLowPriceCarry = 0;
    private String mEwyqDetail = "";
    private String mExtraWeight = "";
    private boolean mIsOpenAssign = false;
    private int isEnabled;
    private String content;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private int interval;
    /**
     * Filled from JSON by addSkill, or loaded lazily from the database by getMProSkillList when
     * still null.
     */
    private List<ProfessionSkillBean> mProSkillList;
    private List<CarTypeSpecBean> mCarTypeSpecList;
    /**
     * Cache built from mTipString by getTipList; nothing else in this class fills it.
     */
    private List<String> mTipList;

    /** Session used to resolve relations */
    private transient DaoSession daoSession;
    /** Dao for entity operations */
    private transient CarTypeBeanDao myDao;

    private int iTypeFlag = TYPE_CAR;
    private String mTipString;//tips
    private int cityPlanFlag;
    private String basePriceDesc = "";
    private String overWeightSurcharge = "";
    /**
     * Stays null unless the JSON flag selects TYPE_POOL, in which case it holds the weight_list
     * entries joined by commas.
     */
    private String weights = null;
    private String carPoolDesc = "";
    private String order_goods_type;//货物类型
    private String carry_reference;
    private String smallPicUrl;
    /**
     * mCityName and the three lists are not among the parameters, so an object built here keeps
     * mCityName null, and its lists stay null until they are set or loaded through the DAO.
     */
    public CarTypeBean(Long id, String imgSrc, Long mCarId, String mCityId,
            String mCarName, String mBasePrice,
            String mBaseDistance, String mUnitPrice, String mWaitPrice,
            String mSize, String mVolume, int mIsLowPriceCarry,
            String mEwyqDetail, String mExtraWeight, boolean mIsOpenAssign,
            int isEnabled, String content, String startDate, String endDate,
            String startTime, String endTime, int interval, String mTipString,
            int cityPlanFlag, int iTypeFlag, String basePriceDesc,
            String overWeightSurcharge, String weights, String carPoolDesc,
            String order_goods_type, String carry_reference, String smallPicUrl) {
        this.id = id;
        this.imgSrc = imgSrc;
        this.mCarId = mCarId;
        this.mCityId = mCityId;
        this.mCarName = mCarName;
        this.mBasePrice = mBasePrice;
        this.mBaseDistance = mBaseDistance;
        this.mUnitPrice = mUnitPrice;
        this.mWaitPrice = mWaitPrice;
        this.mSize = mSize;
        this.mVolume = mVolume;
        this.mIsLowPriceCarry = mIsLowPriceCarry;
        this.mEwyqDetail = mEwyqDetail;
        this.mExtraWeight = mExtraWeight;
        this.mIsOpenAssign = mIsOpenAssign;
        this.isEnabled = isEnabled;
        this.content = content;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
        this.mTipString = mTipString;
        this.cityPlanFlag = cityPlanFlag;
        this.iTypeFlag = iTypeFlag;
        this.basePriceDesc = basePriceDesc;
        this.overWeightSurcharge = overWeightSurcharge;
        this.weights = weights;
        this.carPoolDesc = carPoolDesc;
        this.order_goods_type = order_goods_type;
        this.carry_reference = carry_reference;
        this.smallPicUrl = smallPicUrl;
    }
    public CarTypeBean() {
    }

    public CarTypeBean(JSONObject jo) {
        // A null jo leaves every field at its declared default.
        if (jo != null) {
            if (jo.has("name")) {
                mCarName = JsonHelper.optString(jo, "name", "");
            }
            // Checked after "name", so when both keys are present "chexing" decides mCarName.
            if (jo.has("chexing")) {
                mCarName = JsonHelper.optString(jo, "chexing", "");
            }
            imgSrc = JsonHelper.optString(jo, "pic", "");
            // Uses 0 when "code" is absent.
            mCarId = JsonHelper.optLong(jo, "code", 0);
            mCityName =  JsonHelper.optString(jo, "cityname", "");

            mBasePrice = JsonHelper.optString(jo, "base_price", "");
            mBaseDistance = JsonHelper.optString(jo, "base_distance", "");
            mUnitPrice = JsonHelper.optString(jo, "unit_price_desc", "");
            mWaitPrice = JsonHelper.optString(jo, "wait_price", "");
            mExtraWeight = JsonHelper.optString(jo, "carryingCapacity", "");
            mCityId = JsonHelper.optString(jo, "cityid", "");
            mSize = JsonHelper.optString(jo, "lwh", "");
            mVolume = JsonHelper.optString(jo, "capacity", "");
            mIsLowPriceCarry = JsonHelper.optInt(jo, "carryType", 0);
            // Joins the "agreement" array into one "~"-separated string; getEwyqDetailsArr splits
            // it back apart.
            mEwyqDetail = getEwyqDetail(jo, "agreement");
            // A missing or zero assign_switch gives false, and any other integer gives true.
            mIsOpenAssign = jo.optInt("assign_switch") != 0;
            JSONObject announceJsonObject = jo.optJSONObject("announce");
            // Without an "announce" object, isEnabled and interval stay 0 and the date and time
            // strings stay null.
            if (announceJsonObject != null) {
                isEnabled = JsonHelper.optInt(announceJsonObject, "isEnabled", 0);
                startDate = JsonHelper.optString(announceJsonObject, "startDate", "");
                endDate = JsonHelper.optString(announceJsonObject, "endDate", "");
                startTime = JsonHelper.optString(announceJsonObject, "startTime", "");
                endTime = JsonHelper.optString(announceJsonObject, "endTime", "");
                content = JsonHelper.optString(announceJsonObject, "content", "");
                interval = JsonHelper.optInt(announceJsonObject, "interval", 0);
            }
            addSkill(jo);
            addCarTypeSpec(jo);
            setTipList(jo);
            cityPlanFlag = JsonHelper.optInt(jo, "cityPlanFlag", 0);
            // A missing flag defaults to TYPE_CAR, so the carpool block below is skipped.
            iTypeFlag = JsonHelper.optInt(jo, "flag", TYPE_CAR);
            if (iTypeFlag == TYPE_POOL) {
                basePriceDesc = JsonHelper.optString(jo, "base_price_dec");
                overWeightSurcharge = JsonHelper.optString(jo, "over_weight_surcharge");
                carPoolDesc = JsonHelper.optString(jo, "car_pool_desc");
                ArrayList<String> list = (ArrayList<String>) JsonHelper.optStringList(jo, "weight_list", new ArrayList<String>());
                // Entries are joined with commas and no trailing comma, so ["1","2","3"] gives
                // "1,2,3"; an empty list gives "".
                StringBuffer weightBuffer = new StringBuffer();
                if (list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        weightBuffer.append(list.get(i));
                        if (i < size - 1) {
                            weightBuffer.append(",");
                        }
                    }
                }
                weights = weightBuffer.toString();
            }
            order_goods_type = JsonHelper.optString(jo, "order_goods_type");
            carry_reference = JsonHelper.optString(jo, "carry_reference");
            smallPicUrl = JsonHelper.optString(jo, "smallPicUrl");
        }
    }

    private void addSkill(JSONObject jo) {
        // Even an empty "professionalList" array produces an empty, non-null list, so
        // getMProSkillList will not query the database for this object; a missing key leaves the
        // field null.
        JSONArray jsonArr = jo.optJSONArray("professionalList");
        if (jsonArr != null) {
            mProSkillList = new ArrayList<ProfessionSkillBean>();
            int length = jsonArr.length();
            for (int i = 0; i < length; i++) {
                ProfessionSkillBean skillBean = ProfessionSkillBean.parseJson(jsonArr.optJSONObject(i));
                // Entries for which parseJson returns null are dropped, so the list can be shorter
                // than the array.
                if (skillBean != null) {
                    mProSkillList.add(skillBean);
                }
            }
        }
    }

    private void addCarTypeSpec(JSONObject jo) {
        JSONArray carTypeSpecList = jo.optJSONArray("carTypeSpecList");
        // An empty array leaves the field null, unlike addSkill, so a later getMCarTypeSpecList
        // call goes to the database and throws DaoException if no session is attached.
        if (carTypeSpecList != null && carTypeSpecList.length() > 0) {
            mCarTypeSpecList = new ArrayList<CarTypeSpecBean>();
            int length = carTypeSpecList.length();
            for (int i = 0; i < length; i++) {
                CarTypeSpecBean specBean = CarTypeSpecBean.parseJson(carTypeSpecList.optJSONObject(i));
                if (specBean != null) {
                    mCarTypeSpecList.add(specBean);
                }
            }
        }
    }

    private void setTipList(JSONObject jo) {
        if (jo != null) {
            JSONArray tipsArr = jo.optJSONArray("tips");
            if (tipsArr != null && tipsArr.length() > 0) {
                // Only the raw array text is stored here; getTipList parses it later. An empty or
                // missing "tips" array leaves mTipString unchanged.
                mTipString = tipsArr.toString();
            }

        }
    }

    public List<String> getTipList() {
        // A cached non-empty list is returned first, so once a list has been built, a later
        // setTipString does not change what this returns.
        if (null != mTipList && mTipList.size() > 0) {
            return mTipList;
        } else {
            // The result can be null when mTipString is empty, is not a valid JSON array, or holds
            // an empty array while no list was cached.
            if (!TextUtils.isEmpty(mTipString)) {
                try {
                    JSONArray jsonArray = new JSONArray(mTipString);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mTipList = new ArrayList<String>();
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // optString turns non-string elements into their text form; for
                            // example, the number 5 becomes "5".
                            String tipString = jsonArray.optString(i);
                            mTipList.add(tipString);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is printed, and whatever mTipList held before is returned.
                    e.printStackTrace();
                }

            }
            return mTipList;
        }
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public int getmIsLowPriceCarry() {
        return mIsLowPriceCarry;
    }

    public boolean isLowPriceCarry() {
        return false;
    }

    public void setmIsLowPriceCarry(int mIsLowPriceCarry) {
        this.mIsLowPriceCarry = mIsLowPriceCarry;
    }

    public String getmEwyqDetail() {
        return mEwyqDetail;
    }

    public String[] getEwyqDetailsArr() {
        // An empty value gives a zero-length array. Because split drops trailing empty strings,
        // "a~b~" gives ["a","b"].
        return TextUtils.isEmpty(mEwyqDetail) ? new String[0] : mEwyqDetail.split("~");
    }

    public void setmEwyqDetail(String mEwyqDetail) {
        this.mEwyqDetail = mEwyqDetail;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public Long getmCarId() {
        return mCarId;
    }

    public void setmCarId(Long mCarId) {
        this.mCarId = mCarId;
    }

    public String getmCarName() {
        return mCarName;
    }

    public String getmCityId() {
        return mCityId;
    }

    public String getmCityName() {
        return mCityName;
    }

    public void setmCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public void setmCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public String getmBasePrice() {
        return mBasePrice;
    }

    public String getBaseDistance() {
        return mBaseDistance;
    }

    public String getmUnitPrice() {
        return mUnitPrice;
    }

    public String getmSize() {
        return mSize;
    }

    public String getmVolume() {
        return mVolume;
    }

    public void setmSize(String mSize) {
        this.mSize = mSize;
    }

    public void setmVolume(String mVolume) {
        this.mVolume = mVolume;
    }

    public String getmWaitPrice() {
        return mWaitPrice;
    }

    public void setmCarName(String name) {
        this.mCarName = name;
    }

    public void setmBasePrice(String price) {
        this.mBasePrice = price;
    }

    public void setmBaseDistance(String distance) {
        this.mBaseDistance = distance;
    }

    public void setmUnitPrice(String price) {
        this.mUnitPrice = price;
    }

    public void setmWaitPrice(String price) {
        this.mWaitPrice = price;
    }

    /**
     * Joins the non-empty string elements with "~", so ["a","b"] gives "a~b". Each element is cast
     * to String, so a non-string element throws ClassCastException.
     */
    private String getEwyqDetail(JSONObject json, String Key) {
        String str = "";
        JSONArray jsonArr = json.optJSONArray(Key);
        if (jsonArr != null && jsonArr.length() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < jsonArr.length(); i++) {
                String s = (String) jsonArr.opt(i);
                if (!TextUtils.isEmpty(s) && s != null) {
                    sb.append(s);
                    // The separator is decided by position, not by whether a later element is
                    // kept; ["a","b",""] gives "a~b~", and the trailing "~" disappears again when
                    // getEwyqDetailsArr splits the string.
                    if (i < jsonArr.length() - 1) {
                        sb.append("~");
                    }
                }
            }
            // Replaces the two-character sequence backslash-n with a real line break.
            str = sb.toString().replace("\\n", "\n");
        }
        return str;
    }

    public boolean isOpenAssign() {
        return mIsOpenAssign;
    }

    public void setIsOpenAssign(boolean mIsOpenAssign) {
        this.mIsOpenAssign = mIsOpenAssign;
    }

    public List<ProfessionSkillBean> getProSkillList() {
        return mProSkillList;
    }

    public void setProSkillList(ArrayList<ProfessionSkillBean> mProSkillList) {
        this.mProSkillList = mProSkillList;
    }

    public String getTipString() {
        return mTipString;
    }

    public void setTipString(String tipString) {
        this.mTipString = tipString;
    }

    public int getCityPlanFlag() {
        return cityPlanFlag;
    }

    public void setCityPlanFlag(int mCityPlanFlag) {
        this.cityPlanFlag = mCityPlanFlag;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getTypeFlag() {
        return iTypeFlag;
    }

    public void setTypeFlag(int iTypeFlag) {
        this.iTypeFlag = iTypeFlag;
    }

    public String getCarPoolDesc() {
        return carPoolDesc;
    }

    public void setCarPoolDesc(String carPoolDesc) {
        this.carPoolDesc = carPoolDesc;
    }

    public String getOverWeightSurcharge() {
        return overWeightSurcharge;
    }

    public void setOverWeightSurcharge(String overWeightSurcharge) {
        this.overWeightSurcharge = overWeightSurcharge;
    }

    public String getBasePriceDesc() {
        return basePriceDesc;
    }

    public void setBasePriceDesc(String basePriceDesc) {
        this.basePriceDesc = basePriceDesc;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads and writes the same field as getmCarId and setmCarId; the same holds for the other
     * capitalised accessor pairs below.
     */
    public Long getMCarId() {
        return this.mCarId;
    }

    public void setMCarId(Long mCarId) {
        this.mCarId = mCarId;
    }

    public String getMCityId() {
        return this.mCityId;
    }

    public void setMCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public String getMCarName() {
        return this.mCarName;
    }

    public void setMCarName(String mCarName) {
        this.mCarName = mCarName;
    }

    public String getMBasePrice() {
        return this.mBasePrice;
    }

    public void setMBasePrice(String mBasePrice) {
        this.mBasePrice = mBasePrice;
    }

    public String getMBaseDistance() {
        return this.mBaseDistance;
    }

    public void setMBaseDistance(String mBaseDistance) {
        this.mBaseDistance = mBaseDistance;
    }

    public String getMUnitPrice() {
        return this.mUnitPrice;
    }

    public void setMUnitPrice(String mUnitPrice) {
        this.mUnitPrice = mUnitPrice;
    }

    public String getMWaitPrice() {
        return this.mWaitPrice;
    }

    public void setMWaitPrice(String mWaitPrice) {
        this.mWaitPrice = mWaitPrice;
    }

    public String getMSize() {
        return this.mSize;
    }

    public void setMSize(String mSize) {
        this.mSize = mSize;
    }

    public String getMVolume() {
        return this.mVolume;
    }

    public void setMVolume(String mVolume) {
        this.mVolume = mVolume;
    }

    public int getMIsLowPriceCarry() {
        return this.mIsLowPriceCarry;
    }

    public void setMIsLowPriceCarry(int mIsLowPriceCarry) {
        this.mIsLowPriceCarry = mIsLowPriceCarry;
    }

    public String getMEwyqDetail() {
        return this.mEwyqDetail;
    }

    public void setMEwyqDetail(String mEwyqDetail) {
        this.mEwyqDetail = mEwyqDetail;
    }

    public boolean getMIsOpenAssign() {
        return this.mIsOpenAssign;
    }

    public void setMIsOpenAssign(boolean mIsOpenAssign) {
        this.mIsOpenAssign = mIsOpenAssign;
    }

    public String getMTipString() {
        return this.mTipString;
    }

    public void setMTipString(String mTipString) {
        this.mTipString = mTipString;
    }

    public int getITypeFlag() {
        return this.iTypeFlag;
    }

    public void setITypeFlag(int iTypeFlag) {
        this.iTypeFlag = iTypeFlag;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized void resetMProSkillList() {
        // Clearing the field makes the next getMProSkillList call reload the list from the
        // database by id.
        mProSkillList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an object built from JSON and never attached
        // throws here; the same holds for refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ProfessionSkillBean> getMProSkillList() {
        // A non-null list, including one parsed from JSON or set through the setter, is returned
        // as is, and no query runs.
        if (mProSkillList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProfessionSkillBeanDao targetDao = daoSession.getProfessionSkillBeanDao();
            // The query is keyed on id, the database key, not on mCarId.
            List<ProfessionSkillBean> mProSkillListNew = targetDao._queryCarTypeBean_MProSkillList(id);
            // Checking null again under the lock keeps a list that another thread stored while
            // this query ran, so every caller sees the same list object.
            synchronized (this) {
                if (mProSkillList == null) {
                    mProSkillList = mProSkillListNew;
                }
            }
        }
        return mProSkillList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and the DAO-backed methods then throw DaoException.
        myDao = daoSession != null ? daoSession.getCarTypeBeanDao() : null;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getOrder_goods_type() {
        return order_goods_type;
    }

    public void setOrder_goods_type(String order_goods_type) {
        this.order_goods_type = order_goods_type;
    }

    public String getCarry_reference() {
        return carry_reference;
    }

    public void setCarry_reference(String carry_reference) {
        this.carry_reference = carry_reference;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public List<CarTypeSpecBean> getmCarTypeSpecList() {
        // Returns the field directly without touching the DAO, so it gives null where
        // getMCarTypeSpecList would load from the database.
        return mCarTypeSpecList;
    }

    public void setmCarTypeSpecList(List<CarTypeSpecBean> carTypeSpecList) {
        this.mCarTypeSpecList = carTypeSpecList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CarTypeSpecBean> getMCarTypeSpecList() {
        // Works like getMProSkillList: it loads by id once, then returns the cached list until
        // resetMCarTypeSpecList clears it.
        if (mCarTypeSpecList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CarTypeSpecBeanDao targetDao = daoSession.getCarTypeSpecBeanDao();
            List<CarTypeSpecBean> mCarTypeSpecListNew = targetDao
                    ._queryCarTypeBean_MCarTypeSpecList(id);
            synchronized (this) {
                if (mCarTypeSpecList == null) {
                    mCarTypeSpecList = mCarTypeSpecListNew;
                }
            }
        }
        return mCarTypeSpecList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized void resetMCarTypeSpecList() {
        // Clearing the field makes the next getMCarTypeSpecList call query the database again.
        mCarTypeSpecList = null;
    }

    public String getMExtraWeight() {
        return mExtraWeight;
    }

    public void setMExtraWeight(String mExtraWeight) {
        this.mExtraWeight = mExtraWeight;
    }

}
