/*
 * Holds one city's configuration: name, ids, state, flags, image and banner URLs, an inter-city
 * list kept as JSON text, and an AddressBean with coordinates. It is a greenDAO entity:
 * __setDaoSession sets daoSession and myDao, and until then delete, refresh, update and an
 * unresolved getMAddress throw DaoException. Instances come from a default, copy, full-column,
 * field-list or JSONObject constructor; the JSON one converts coordinates with CoordinateConverter
 * and derives the first-letter index through setInterCityList. Address accessors forward to
 * mAddress and return "" or 0 when it is null.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.dao.CityBeanDao;
import com.dortefen.huoyun.dao.DaoSession;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.utils.CoordinateConverter;
import com.dortefen.huoyun.utils.JsonHelper;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityBean extends BaseBean implements Cloneable {

    private static final long serialVersionUID = 12588666544788L;

    private Long id;

    private String mCityName = "";

    private Long mCityId;

    private String mState = "";

    private int mOpenCarNum;

    private int mIsPrice = 0;

    private String mCityCode = "";

    private String mCityPinYin = "";

    /**
     * JSON array text of the "index" letters whose "cityGroup" is non-empty; only setInterCityList
     * and its setter write it.
     */
    private String mInterCityFirstLetterList;

    private String firstLetter;

    /**
     * Raw JSON text of the inter-city array; "" when no list has been given.
     */
    private String mInterCityListString = "";

    private long visit = 0;

    private String mIsBackBtnShouldShow = "0";

    private String mChoosenPriceImgUrl = "";

    private String mUnChoosenPriceImgUrl = "";

    private String mPriceDetailStr = "";

    private String mLoginBannerUrl = "";

    private int mDefaultOrderTime;

    /**
     * fastjson leaves mAddress out when it serializes, so the address does not appear in JSON
     * output.
     */
    @JSONField(serialize = false)
    private AddressBean mAddress;

    private int showMove;

    private String mMemberSalesUrl;

    private String mMemberSalesImageUrl;

    /**
     * The mCityId value that mAddress was last loaded or set for; getMAddress goes back to the DAO
     * whenever this differs from mCityId.
     */
    private transient Long mAddress__resolvedKey;

    private transient DaoSession daoSession;

    private transient CityBeanDao myDao;

    public static final int ErrorImage = R.drawable.default_login_banner;

    /**
     * Creates an empty AddressBean so that the address getters return its values instead of the
     * null fallbacks.
     */
    public CityBean() {
        mCityName = "";
        mCityId = 0l;
        mState = "";
        mOpenCarNum = 0;
        mIsPrice = 0;
        mAddress = new AddressBean();
        mInterCityListString = "";
        mDefaultOrderTime = 0;
        showMove = 0;
    }

    /**
     * Copies only name, id, state, flags, default order time, showMove, address and the inter-city
     * text; the other fields keep their declared defaults. The AddressBean is shared, not copied.
     * When the source has no direct address, getMAddress loads it through the source's DAO session
     * and throws DaoException if there is none. A null argument leaves every field at its declared
     * default, with mAddress null.
     */
    public CityBean(CityBean cityBean) {
        if (cityBean != null) {
            this.mCityName = cityBean.getMCityName();
            this.mCityId = cityBean.getMCityId();
            this.mState = cityBean.getMState();
            this.mOpenCarNum = cityBean.getMOpenCarNum();
            this.mIsPrice = cityBean.getMIsPrice();
            this.mIsBackBtnShouldShow = cityBean.getMIsBackBtnShouldShow();
            this.mDefaultOrderTime = cityBean.getMDefaultOrderTime();
            this.showMove = cityBean.getShowMove();
            if (cityBean.getAddressBean() != null) {
                this.mAddress = cityBean.getAddressBean();
            } else {
                this.mAddress = cityBean.getMAddress();
            }
            this.mInterCityListString = cityBean.getMInterCityListString();
        }
    }

    /**
     * Sets every stored column directly. mAddress stays null, so the address getters return "" or
     * 0 until an address is attached. memberSalesImgUrl comes before memberSalesUrl among the
     * parameters.
     */
    public CityBean(Long id, String ctyName, Long ctyId, String state, int carNum, int iprice, String firstLetter,
            String cityCode, String cityPinYin, String mInterCityListString, String mInterCityFirstLetterList,
            long visit, String isBackBtnShouldShow, String choosenPriceImgUrl, String unChoosenPriceImgUrl,
            String priceDetailStr, String loginBannerUrlStr, int defaultOrderTime, int showMove,
            String memberSalesImgUrl, String memberSalesUrl) {
        this.id = id;
        this.mCityName = ctyName;
        this.mCityId = ctyId;
        this.mState = state;
        this.mOpenCarNum = carNum;
        this.mIsPrice = iprice;
        this.firstLetter = firstLetter;
		this.mCityCode = cityCode;
        this.mCityPinYin = cityPinYin;
        this.mInterCityListString = mInterCityListString;
        this.mInterCityFirstLetterList = mInterCityFirstLetterList;
        this.visit = visit;
        this.mIsBackBtnShouldShow = isBackBtnShouldShow;
        this.mChoosenPriceImgUrl = choosenPriceImgUrl;
        this.mUnChoosenPriceImgUrl = unChoosenPriceImgUrl;
        this.mPriceDetailStr = priceDetailStr;
        this.mLoginBannerUrl = loginBannerUrlStr;
        this.mDefaultOrderTime = defaultOrderTime;
        this.showMove = showMove;
        this.mMemberSalesUrl = memberSalesUrl;
        this.mMemberSalesImageUrl = memberSalesImgUrl;
    }

    /**
     * Builds the address from addressName, phones and priceStr, sets its detail to cityMark, its
     * coordinates from points and its id to the city id. points must not be null. The inter-city
     * text is parsed through setmInterCityListFromString, so the first-letter list is derived as
     * well.
     */
    public CityBean(Long cityid, String name, String state, int carnum, String cityMark, String addressName,
            LatLngPoints points, String phones, String priceStr, int isPrice, String inter_city_map,
            String loginBannerUrlStr) {
        this.mCityId = cityid;
        this.mCityName = name;
        this.mState = state;
        this.mOpenCarNum = carnum;
        this.mAddress = new AddressBean(addressName, phones, priceStr);
        this.mAddress.setsAddressDetail(cityMark);
        this.mAddress.setLat(points.latitude);
        this.mAddress.setLng(points.longitude);
        this.mAddress.setId(cityid);
        this.mIsPrice = isPrice;
        this.mLoginBannerUrl = loginBannerUrlStr;
        setmInterCityListFromString(inter_city_map);
    }

    public CityBean(JSONObject root) {
        if (root != null) {
            // If both "name" and "order_realcityname" are present, the second assignment wins.
            if (root.has("name")) {
                this.mCityName = JsonHelper.optString(root, "name", "");
            }
            if (root.has("order_realcityname")) {
                this.mCityName = JsonHelper.optString(root, "order_realcityname", "");
            }
            this.mCityId = JsonHelper.optLong(root, "cityid", 0L);
            this.mState = JsonHelper.optString(root, "state", "");
            // mOpenCarNum comes from "city_isShowAround", and CarNumLayoutVisiblity reads that
            // value.
            this.mOpenCarNum = JsonHelper.optInt(root, "city_isShowAround", 0);
            this.mIsPrice = JsonHelper.optInt(root, "openprice", 0);
            if (root.has("citycode")) {
                this.mCityCode = JsonHelper.optString(root, "citycode", "");
            }
            if (root.has("citypinyin")) {
                this.mCityPinYin = JsonHelper.optString(root, "citypinyin", "");
            }
            if (root.has("isBackBtnShouldShow")) {
                this.mIsBackBtnShouldShow = JsonHelper.optString(root, "isBackBtnShouldShow", "0");
            }
            if (root.has("choosenPriceImgUrl")) {
                this.mChoosenPriceImgUrl = JsonHelper.optString(root, "choosenPriceImgUrl", "");
            }
            if (root.has("unChoosenPriceImgUrl")) {
                this.mUnChoosenPriceImgUrl = JsonHelper.optString(root, "unChoosenPriceImgUrl", "");
            }
            if (root.has("priceDetailStr")) {
                this.mPriceDetailStr = JsonHelper.optString(root, "priceDetailStr", "");
            }
            if (root.has("loginBannerUrlStr")) {
                this.mLoginBannerUrl = JsonHelper.optString(root, "loginBannerUrlStr", "");
            }
            if (root.has("defaultTime")) {
                this.mDefaultOrderTime = JsonHelper.optInt(root, "defaultTime", 0);
            }
            if (root.has("showMove")) {
                this.showMove = JsonHelper.optInt(root, "showMove", 0);
            }
            if (root.has("memberSalesImageUrl")) {
                this.mMemberSalesImageUrl = JsonHelper.optString(root, "memberSalesImageUrl", "");
            }
            if (root.has("memberSalesUrl")) {
                this.mMemberSalesUrl = JsonHelper.optString(root, "memberSalesUrl", "");
            }
            mAddress = new AddressBean();
            // Coordinates are converted only when both strings are non-empty. A parse or
            // conversion failure is logged and leaves the new AddressBean's coordinates at their
            // defaults. The returned array is read as [lat, lng].
            String lat = root.optString("city_lat");
            String lng = root.optString("city_lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                try {
                    double[] xy = CoordinateConverter.convertCoordinateReverse(Double.parseDouble(lat),
                            Double.parseDouble(lng));
                    mAddress.setLat(xy[0]);
                    mAddress.setLng(xy[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The address id matches the city id, which is the key getMAddress uses to compare and
            // load.
            mAddress.setId(mCityId);
            JSONArray mArrayInterCityMaps = JsonHelper.optJSONArray(root, "inter_city_map", (JSONArray) null);
            setInterCityList(mArrayInterCityMaps);
            // Passes "city_mark", or "-.-" when the key is absent, to AddressBean.parseAddress
            // together with the separator argument "[|]".
            mAddress.parseAddress(JsonHelper.optString(root, "city_mark", "-.-"), "[|]");
            // Marks the city as ITEM_CONTENT.
            type = 0;
        }
    }

    /**
     * Expects objects with "index" and "cityGroup". Example:
     * [{"index":"A","cityGroup":[…]},{"index":"B","cityGroup":[]}] stores the whole array as text
     * and ["A"] as the letter list. Entries that are not objects are skipped. A null or empty
     * array changes neither field.
     */
    public void setInterCityList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            mInterCityListString = jsonArray.toString();
            ArrayList<String> firstLetters = new ArrayList<String>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    String letter = item.optString("index");
                    JSONArray citys = item.optJSONArray("cityGroup");
                    if (citys != null && citys.length() > 0) {
                        firstLetters.add(letter);
                    }
                }
            }
            mInterCityFirstLetterList = JSON.toJSONString(firstLetters);
        }
    }

    /**
     * Two cities count as equal when their names match, whatever their ids. This overloads rather
     * than overrides Object.equals, so collections, which call equals(Object), never reach it.
     */
    public boolean equals(CityBean cityBean) {
        if (cityBean == this) {
            return true;
        }
        if (cityBean == null) {
            return false;
        }
        if (mCityName.equals(cityBean.mCityName)) {
            return true;
        }
        return false;
    }

    public void setLat(double lat) {
        if (mAddress != null) {
            mAddress.setLat(lat);
        }
    }

    public void setLng(double lng) {
        if (mAddress != null) {
            mAddress.setLng(lng);
        }
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setAddress(String address) {
        if (mAddress != null) {
            mAddress.setsAddressDetail(address);
        }
    }

    public void setAddressDetails(String address) {
        if (mAddress != null) {
            mAddress.setAddressName(address);
        }
    }

    public String getAddressDetails() {
        return mAddress != null ? mAddress.getAddressName() : "";
    }

    public String getAddress() {
        return mAddress != null ? mAddress.getsAddressDetail() : "";
    }

    public double getLat() {
        return mAddress != null ? mAddress.getLat() : 0;
    }

    public double getLng() {
        return mAddress != null ? mAddress.getLng() : 0;
    }

    public String getAddressPhone() {
        return mAddress != null ? mAddress.getPhone() : "";
    }

    public String getAddressName() {
        return mAddress != null ? mAddress.getName() : "";
    }

    /**
     * Returns View.GONE only when mOpenCarNum is 0; any other value, negatives included, gives
     * View.VISIBLE.
     */
    public int CarNumLayoutVisiblity() {
        return mOpenCarNum == 0 ? View.GONE : View.VISIBLE;
    }

    public boolean showCarNumLayout() {
        return CarNumLayoutVisiblity() == View.VISIBLE;
    }

    /**
     * Empty input clears the list text but keeps the old first-letter list. Malformed JSON is
     * logged and both fields stay as they were.
     */
    public void setmInterCityListFromString(String mInterCityListString) {
        if (TextUtils.isEmpty(mInterCityListString)) {
            this.mInterCityListString = "";
        } else {
            try {
                setInterCityList(new JSONArray(mInterCityListString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMInterCityFirstLetterList(String mInterCityFirstLetterList) {
        this.mInterCityFirstLetterList = mInterCityFirstLetterList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMCityName() {
        return mCityName;
    }

    public void setMCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public Long getMCityId() {
        return mCityId;
    }

    public void setMCityId(Long mCityId) {
        this.mCityId = mCityId;
    }

    public String getMState() {
        return mState;
    }

    public void setMState(String mState) {
        this.mState = mState;
    }

    public int getMOpenCarNum() {
        return mOpenCarNum;
    }

    public void setMOpenCarNum(int mOpenCarNum) {
        this.mOpenCarNum = mOpenCarNum;
    }

    public int getMIsPrice() {
        return mIsPrice;
    }

    public void setMIsPrice(int mIsPrice) {
        this.mIsPrice = mIsPrice;
    }

    public String getMCityCode() {
        return mCityCode;
    }

    public void setMCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    public String getMCityPinYin() {
        return mCityPinYin;
    }

    public void setMCityPinYin(String mCityPinYin) {
        this.mCityPinYin = mCityPinYin;
    }

    public String getMInterCityListString() {
        return mInterCityListString;
    }

    /**
     * Stores the text as given without recomputing mInterCityFirstLetterList, so the two can drift
     * apart.
     */
    public void setMInterCityListString(String mInterCityListString) {
        this.mInterCityListString = mInterCityListString;
    }

    public long getVisit() {
        return visit;
    }

    public void setVisit(long visit) {
        this.visit = visit;
    }

    /**
     * Returns the field directly with no DAO lookup, unlike getMAddress.
     */
    public AddressBean getAddressBean() {
        return mAddress;
    }

    public void setAddressBean(AddressBean mAddress) {
        this.mAddress = mAddress;
    }

    /**
     * Lazy load keyed by mCityId. Because mAddress__resolvedKey starts null, the first call always
     * queries the DAO, even on a constructed bean. The loaded value, possibly null when no row
     * matches, replaces any AddressBean set earlier. Only the assignment is synchronized; the load
     * itself is not.
     */
    public AddressBean getMAddress() {
        Long __key = this.mCityId;
        if (mAddress__resolvedKey == null || !mAddress__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressBean mAddressNew = daoSession.getAddressBeanDao().load(__key);
            synchronized (this) {
                mAddress = mAddressNew;
                mAddress__resolvedKey = __key;
            }
        }
        return mAddress;
    }

    /**
     * Also sets mCityId to the address id, so passing null clears the city id. Marking the key as
     * resolved stops the next getMAddress from reloading.
     */
    public void setMAddress(AddressBean mAddress) {
        synchronized (this) {
            this.mAddress = mAddress;
            mCityId = mAddress == null ? null : mAddress.getId();
            mAddress__resolvedKey = mCityId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCityBeanDao() : null;
    }

    public String getMIsBackBtnShouldShow() {
        return mIsBackBtnShouldShow;
    }

    public void setMIsBackBtnShouldShow(String mIsBackBtnShouldShow) {
        this.mIsBackBtnShouldShow = mIsBackBtnShouldShow;
    }

    public String getMPriceDetailStr() {
        return mPriceDetailStr;
    }

    public void setMPriceDetailStr(String mPriceDetailStr) {
        this.mPriceDetailStr = mPriceDetailStr;
    }

    public String getMChoosenPriceImgUrl() {
        return mChoosenPriceImgUrl;
    }

    public void setMChoosenPriceImgUrl(String mChoosenPriceImgUrl) {
        this.mChoosenPriceImgUrl = mChoosenPriceImgUrl;
    }

    public String getMUnChoosenPriceImgUrl() {
        return mUnChoosenPriceImgUrl;
    }

    public void setMUnChoosenPriceImgUrl(String mUnChoosenPriceImgUrl) {
        this.mUnChoosenPriceImgUrl = mUnChoosenPriceImgUrl;
    }

    public String getMLoginBannerUrl() {
        return mLoginBannerUrl;
    }

    public void setMLoginBannerUrl(String mLoginBannerUrl) {
        this.mLoginBannerUrl = mLoginBannerUrl;
    }

    public String getMInterCityFirstLetterList() {
        return mInterCityFirstLetterList;
    }

    public int getMDefaultOrderTime() {
        return mDefaultOrderTime;
    }

    public void setMDefaultOrderTime(int mDefaultOrderTime) {
        this.mDefaultOrderTime = mDefaultOrderTime;
    }

    public int getShowMove() {
        return showMove;
    }

    public void setShowMove(int showMove) {
        this.showMove = showMove;
    }

    public String getMMemberSalesImageUrl() {
        return mMemberSalesImageUrl;
    }

    public void setMMemberSalesImageUrl(String mMemberSalesImageUrl) {
        this.mMemberSalesImageUrl = mMemberSalesImageUrl;
    }

    public String getMMemberSalesUrl() {
        return mMemberSalesUrl;
    }

    public void setMMemberSalesUrl(String mMemberSalesUrl) {
        this.mMemberSalesUrl = mMemberSalesUrl;
    }

    /**
     * Shallow copy: the clone shares mAddress and the DAO references with this bean. Returns null
     * if super.clone throws.
     */
    @Override
    public Object clone() {
        CityBean o = null;
        try {
            o = (CityBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Values for the public type field; the JSON constructor sets ITEM_CONTENT.
     */
    public static final int ITEM_CONTENT = 0;
    public static final int ITEM_HEADER = 1;
    public int type;


}
