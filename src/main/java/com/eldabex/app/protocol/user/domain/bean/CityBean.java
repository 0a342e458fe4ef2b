/*
 * Room entity for table CITY that also carries the chosen address and an inter-city list. Each
 * @ColumnInfo field is a column; mAddress, type and the constants are @Ignore and are not stored.
 * The from overloads convert the other package's CityBean, alone, in a list or in a map.
 * setmInterCityListFromString parses JSON into setInterCityList, which stores the raw array text
 * and a JSON list of group letters. The address getters and setters pass through to mAddress and
 * fall back to "", 0.0 or no effect when it is null.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.eldabex.app.protocol.user.domain.bean.map.LatLngPoints;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "CITY")
public class CityBean extends BaseBean implements Cloneable {
    @Ignore
    private static final long serialVersionUID = 12588666544788l;
    @Ignore
    public static final int ITEM_CONTENT = 0;
    @Ignore
    public static final int ITEM_HEADER = 1;

    /**
     * The key is a nullable Long in column _id, so a new bean has a null id until one is set.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;
    @ColumnInfo(name = "CITY_NAME")
    private String mCityName = "";
    @ColumnInfo(name = "CITY_ID")
    private Long mCityId;
    @ColumnInfo(name = "STATE")
    private String mState = "";

    @ColumnInfo(name = "OPEN_CAR_NUM")
    private int mOpenCarNum;
    @ColumnInfo(name = "OPEN_PRICE")
    private int mIsPrice = 0;

    /**
     * It has no initializer and the no-arg constructor doesn't set it, so it stays null until it
     * is set.
     */
    @ColumnInfo(name = "CITY_INDEX")
    private String firstLetter;

    @ColumnInfo(name = "CITY_CODE")
    private String mCityCode = "";

    @ColumnInfo(name = "CITY_PINYIN")
    private String mCityPinYin = "";

    /**
     * Holds the raw JSON array text given to setInterCityList, including groups that yield no
     * letter.
     */
    @ColumnInfo(name = "INTER_CITY_LIST_STRING")
    private String mInterCityListString = "";

    /**
     * Holds a JSON array string built by setInterCityList. For example, groups A and B that both
     * have cities give ["A","B"].
     */
    @ColumnInfo(name = "INTER_CITY_LIST_LETTER")
    private String mInterCityFirstLetterList;

    @ColumnInfo(name = "VISIT")
    private long visit = 0;

    /**
     * 选择城市后，是否要显示返回按钮
     */
    @ColumnInfo(name = "IS_BACK_BTN_SHOULD_SHOW")
    private String mIsBackBtnShouldShow = "0";

    @ColumnInfo(name = "CHOOSEN_PRICE_IMG_URL")
    private String mChoosenPriceImgUrl = "";

    @ColumnInfo(name = "UNCHOOSEN_PRICE_IMG_URL")
    private String mUnChoosenPriceImgUrl = "";

    @ColumnInfo(name = "PRICE_DETAIL_STR")
    private String mPriceDetailStr = "";


    @ColumnInfo(name = "LOGIN_BANNER_URL")
    private String mLoginBannerUrl = "";

    @JSONField(serialize = false)
    @Ignore
    private AddressBean mAddress;

    @ColumnInfo(name = "DEFAULT_ORDER_TIME")
    private int mDefaultOrderTime;

    @ColumnInfo(name = "SHOW_MOVE")
    private int showMove;

    @ColumnInfo(name = "MEMBER_SALES_IMAGE_URL")
    private String mMemberSalesImageUrl;
    @ColumnInfo(name = "MEMBER_SALES_URL")
    private String mMemberSalesUrl;

    @Ignore
    public int type;

    public CityBean() {
        // Repeats the field defaults, except that mCityId becomes 0L instead of null, and creates
        // an empty AddressBean so the address accessors have something to work on.
        mCityName = "";
        mCityId = 0L;
        mState = "";
        mOpenCarNum = 0;
        mIsPrice = 0;
        mAddress = new AddressBean();
        mInterCityListString = "";
        mDefaultOrderTime = 0;
        showMove = 0;
    }

    @Ignore
    /**
     * The same city as the app's city bean (the list, the chosen and the located city); null stays
     * null.
     */
    public static CityBean from(com.dortefen.huoyun.bean.CityBean city) {
        if (city == null) {
            return null;
        }
        // Starts from the no-arg defaults. The price image URLs, price detail, login banner URL,
        // member-sales URLs and the address are not copied, so the result has "", null or a fresh
        // empty AddressBean for them.
        CityBean c = new CityBean();
        c.setId(city.getId());
        c.setMCityName(city.getMCityName());
        c.setMCityId(city.getMCityId());
        c.setMState(city.getMState());
        c.setMOpenCarNum(city.getMOpenCarNum());
        c.setMIsPrice(city.getMIsPrice());
        c.setFirstLetter(city.getFirstLetter());
        c.setMCityCode(city.getMCityCode());
        c.setMCityPinYin(city.getMCityPinYin());
        c.setMInterCityListString(city.getMInterCityListString());
        c.setMInterCityFirstLetterList(city.getMInterCityFirstLetterList());
        c.setVisit(city.getVisit());
        c.setMIsBackBtnShouldShow(city.getMIsBackBtnShouldShow());
        c.setMDefaultOrderTime(city.getMDefaultOrderTime());
        c.setShowMove(city.getShowMove());
        c.setType(city.type);
        return c;
    }

    /**
     * A null list gives null and an empty list gives an empty list. Each element goes through
     * from(city) in order, so a null element becomes a null entry.
     */
    public static List<CityBean> from(List<com.dortefen.huoyun.bean.CityBean> cities) {
        if (cities == null) {
            return null;
        }
        List<CityBean> list = new java.util.ArrayList<>();
        for (com.dortefen.huoyun.bean.CityBean city : cities) {
            list.add(from(city));
        }
        return list;
    }

    public static java.util.Map<String, List<CityBean>> from(java.util.Map<String, List<com.dortefen.huoyun.bean.CityBean>> cities) {
        if (cities == null) {
            return null;
        }
        // LinkedHashMap keeps the source map's key iteration order. Each value is converted by the
        // list overload, so a null value stays null.
        java.util.Map<String, List<CityBean>> map = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, List<com.dortefen.huoyun.bean.CityBean>> e : cities.entrySet()) {
            map.put(e.getKey(), from(e.getValue()));
        }
        return map;
    }

    /**
     * On null, only the field initializers apply, so mCityId and mAddress stay null. Otherwise a
     * subset is copied: id, firstLetter, code, pinyin, the letter list, visit and the URL fields
     * are left at their defaults.
     */
    public CityBean(CityBean city) {
        if (city == null) {
            return;
        }
        mCityName = city.getMCityName();
        mCityId = city.getMCityId();
        mState = city.getMState();
        mOpenCarNum = city.getMOpenCarNum();
        mIsPrice = city.getMIsPrice();
        mIsBackBtnShouldShow = city.getMIsBackBtnShouldShow();
        mDefaultOrderTime = city.getMDefaultOrderTime();
        showMove = city.getShowMove();
        if (city.getAddressBean() != null) {
            // Only the reference is assigned, so both beans share one AddressBean and a change
            // made through either one shows in both.
            mAddress = city.getAddressBean();
        }
        mInterCityListString = city.getMInterCityListString();
    }

    @Ignore
    public CityBean(Long id, String CityName, Long CityId, String State, int CarNumber,
                    int IsPrice, String firstLetter,
                    String mCityCode, String mCityPinYin, String mInterCityListString,
                    String mInterCityFirstLetterList, long visit, String mIsBackBtnShouldShow,
                    String mChoosenPriceImgUrl, String mUnChoosenPriceImgUrl, String mPriceDetailStr,
                    String mLoginBannerUrl, int mDefaultOrderTime, int showMove, String mMemberSalesImageUrl,
                    String mMemberSalesUrl) {
        // Sets every persisted column. mAddress has no initializer and stays null, so the address
        // getters return ""/0.0 and the address setters do nothing.
        this.id = id;
        this.mCityName = CityName;
        this.mCityId = CityId;
        this.mState = State;
        mOpenCarNum = CarNumber;
        this.mIsPrice = IsPrice;
        this.firstLetter = firstLetter;
        this.mCityCode = mCityCode;
        this.mCityPinYin = mCityPinYin;
        this.mInterCityListString = mInterCityListString;
        this.mInterCityFirstLetterList = mInterCityFirstLetterList;
        this.visit = visit;
        this.mIsBackBtnShouldShow = mIsBackBtnShouldShow;
        this.mChoosenPriceImgUrl = mChoosenPriceImgUrl;
        this.mUnChoosenPriceImgUrl = mUnChoosenPriceImgUrl;
        this.mPriceDetailStr = mPriceDetailStr;
        this.mLoginBannerUrl = mLoginBannerUrl;
        this.mDefaultOrderTime = mDefaultOrderTime;
        this.showMove = showMove;
        this.mMemberSalesImageUrl = mMemberSalesImageUrl;
        this.mMemberSalesUrl = mMemberSalesUrl;

    }

    public CityBean(JSONObject json) {
    }

    @Ignore
    public CityBean(Long CityId, String CityName, String State, int CarNumber,
                    String addressDetail, String addressName, LatLngPoints latlon, String phone,
                    String name,
                    int IsPrice, String cityListString, String mLoginBannerUrl) {
        mCityId = CityId;
        mCityName = CityName;
        mState = State;
        mOpenCarNum = CarNumber;
        // latlon must be non-null because its fields are read directly. The address id is set to
        // the city id.
        mAddress = new AddressBean(addressName, phone, name);
        mAddress.setsAddressDetail(addressDetail);
        mAddress.setLat(latlon.latitude);
        mAddress.setLng(latlon.longitude);
        mAddress.setId(CityId);

        mIsPrice = IsPrice;
        this.mLoginBannerUrl = mLoginBannerUrl;
        setmInterCityListFromString(cityListString);
    }

    /**
     * 根据json串来组装数据
     *
     * @param array
     */
    public void setInterCityList(JSONArray array) {
        // Null or empty input returns early and leaves both list fields at their previous values
        // rather than clearing them.
        if (array == null || array.length() <= 0) {
            return;
        }

        // The raw text is stored before any filtering, so groups skipped below still appear in it.
        mInterCityListString = array.toString();
        List<String> interCityFirstLetterList = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            // optJSONObject gives null for entries that aren't objects, and such entries are
            // skipped.
            JSONObject temp = array.optJSONObject(i);
            String firstLetter;
            if (temp == null) {
                continue;
            }
            // optString gives "" when "index" is missing, so a group with cities but no index adds
            // "".
            firstLetter = temp.optString("index");

            JSONArray citys = temp.optJSONArray("cityGroup");
            // For example, [{"index":"A","cityGroup":[{}]},{"index":"B","cityGroup":[]}] adds only
            // "A", while mInterCityListString keeps both groups.
            if (citys == null || citys.length() <= 0) {
                continue;
            }
            interCityFirstLetterList.add(firstLetter);
        }

        mInterCityFirstLetterList = JSON.toJSONString(interCityFirstLetterList);
    }

    /**
     * This overloads, and does not override, Object.equals, so collections and any code typed as
     * Object compare by identity. Here only mCityName is compared, so two beans with different ids
     * but the same name are equal.
     */
    public boolean equals(CityBean city) {
        if (city == this) {
            return true;
        } else if (city == null) {
            return false;
        } else {
            return mCityName.equals(city.mCityName);
        }
    }

    public void setLat(double d) {
        // Like the other address setters, this does nothing when mAddress is null, for example
        // after the copy or full constructor.
        if (mAddress != null) {
            mAddress.setLat(d);
        }
    }

    public void setLng(double d) {
        if (mAddress != null) {
            mAddress.setLng(d);
        }
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * setAddress/getAddress use the address detail field, while
     * setAddressDetails/getAddressDetails use the address name field.
     */
    public void setAddress(String string) {
        if (mAddress != null) {
            mAddress.setsAddressDetail(string);
        }
    }

    // 设置地标建筑名称
    public void setAddressDetails(String string) {
        if (mAddress != null) {
            mAddress.setAddressName(string);
        }
    }

    // 返回地标建筑名称
    public String getAddressDetails() {
        if (mAddress != null) {
            return mAddress.getAddressName();
        }
        return "";
    }

    public String getAddress() {
        if (mAddress != null) {
            return mAddress.getsAddressDetail();
        }
        return "";
    }

    /**
     * Returns 0.0 when there is no address, which cannot be told apart from a real coordinate of
     * 0.0.
     */
    public double getLat() {
        if (mAddress != null) {
            return mAddress.getLat();
        } else {
            return 0.0;
        }
    }

    public double getLng() {
        if (mAddress != null) {
            return mAddress.getLng();
        } else {
            return 0.0;
        }
    }

    public String getAddressPhone() {
        if (mAddress != null) {
            return mAddress.getPhone();
        } else {
            return "";
        }
    }

    public String getAddressName() {
        if (mAddress != null) {
            return mAddress.getName();
        } else {
            return "";
        }
    }

    /**
     * Turns the open-car count into a View visibility: 0 gives GONE, and any other value,
     * negatives included, gives VISIBLE.
     */
    public int CarNumLayoutVisiblity() {
        if (mOpenCarNum == 0) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * True exactly when mOpenCarNum is not 0.
     */
    public boolean showCarNumLayout() {
        return CarNumLayoutVisiblity() == View.VISIBLE;
    }

    public void setmInterCityListFromString(String str) {
        // Null or empty input clears mInterCityListString to "" but leaves
        // mInterCityFirstLetterList unchanged. Invalid JSON is only printed, and both fields keep
        // their old values.
        if (TextUtils.isEmpty(str)) {
            mInterCityListString = "";
        } else {
            try {
                setInterCityList(new JSONArray(str));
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

    public void setMCityName(String CityName) {
        this.mCityName = CityName;
    }

    public Long getMCityId() {
        return mCityId;
    }

    public void setMCityId(Long CityId) {
        this.mCityId = CityId;
    }

    public String getMState() {
        return mState;
    }

    public void setMState(String State) {
        this.mState = State;
    }

    public int getMOpenCarNum() {
        return mOpenCarNum;
    }

    public void setMOpenCarNum(int CarNumber) {
        this.mOpenCarNum = CarNumber;
    }

    public int getMIsPrice() {
        return mIsPrice;
    }

    public void setMIsPrice(int IsPrice) {
        this.mIsPrice = IsPrice;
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
     * Stores the raw text without recomputing the letter list, so callers such as from set both
     * fields themselves.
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

    public AddressBean getAddressBean() {
        return mAddress;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.mAddress = addressBean;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object clone() {
        CityBean clazz = null;
        try {
            // Object.clone is shallow, so the clone shares mAddress with the original. Because
            // this class implements Cloneable, the catch does not run and the result is not null.
            clazz = (CityBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clazz;
    }
}
