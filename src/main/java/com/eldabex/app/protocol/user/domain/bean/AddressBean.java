/*
 * Room entity for a route address: only id, detail, name, server destination city, latitude and
 * longitude map to columns, while phone, name, type, POI data and the rest are @Ignore and held
 * only in memory. Hint strings in addressName mark an unset start, via or end point, which
 * isEmptyAddress detects. parseAddress and parseAddressByXiayong split one combined string into
 * addressName and sAddressDetail, and formatAddress joins them back as name(detail). Equality and
 * hashing use the address name alone.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.eldabex.app.lib.poi.SYSubPoiItem;
import com.dortefen.huoyun.enumtype.AddressType;
import com.eldabex.app.protocol.user.domain.bean.map.LatLngPoints;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dortefen.android.lib.commons.StringUtils;


/**
 * This table literal matches EldaBexUserTableNames.ADDRESS.
 */
@Entity(tableName = "ADDRESS")
public class AddressBean extends BaseBean {

    @Ignore
    private static final long serialVersionUID = 123355685445L;

    @Ignore
    public static final String START_ROUTE_HINT = "请选择始发地";
    public static final String PATH_ROUTE_HINT = "请选择途经地";
    @Ignore
    public static final String END_ROUTE_HINT = "请选择目的地";

    @Ignore
    private CityBean cityBean;

    /**
     * Used by Room; it fills every string field with "" and zeroes the coordinates so getters that
     * read fields directly return non-null values, but id stays null.
     */
    public AddressBean() {
        this.addressName = "";
        this.phone = "";
        this.name = "";
        this.sAddressDetail = "";
        this.lat = 0.00;
        this.lng = 0.00;
        this.typeCode = "";
        this.addrGetType = "";
        this.poiId = "";
    }


    /**
     * Only fields with initializers get "" here; typeCode, addrGetType and poiId stay null, and
     * lat and lng are stored without the validity check that setLat and setLng apply.
     */
    @Ignore
    public AddressBean(Long id, String sAddressDetail, String addressName, String destinationCityInServer, double lat, double lng) {
        this.id = id;
        this.sAddressDetail = sAddressDetail;
        this.addressName = addressName;
        this.destinationCityInServer = destinationCityInServer;
        this.lat = lat;
        this.lng = lng;
    }

    @Ignore
    public AddressBean(String addressName, String phone, String name) {
        this.addressName = addressName;
        this.phone = phone;
        this.name = name;
    }

    /**
     * true yields START_ROUTE_HINT and false END_ROUTE_HINT, so isEmptyAddress returns true for
     * either result until a real name is set.
     */
    @Ignore
    public AddressBean(boolean start) {
        this.addressName = start ? START_ROUTE_HINT : END_ROUTE_HINT;
        this.phone = "";
        this.name = "";
        this.sAddressDetail = "";
        this.lat = 0.00;
        this.lng = 0.00;
        this.typeCode = "";
        this.addrGetType = "";
        this.poiId = "";
    }

    /**
     * Copies the display, coordinate and type-code fields; id, destinationCityInServer, type,
     * isCurrent, cityBean and subPoiItems keep their defaults. A null source leaves typeCode,
     * addrGetType and poiId null. Detail is read through getsAddressDetail, which also writes ""
     * into the source when its detail is null or empty.
     */
    @Ignore
    public AddressBean(AddressBean address) {
        if (address != null) {
            this.name = address.getName();
            this.phone = address.getPhone();
            this.addressName = address.getAddressName();
            this.sAddressDetail = address.getsAddressDetail();
            this.lat = address.getLat();
            this.lng = address.getLng();
            this.destination_city = address.getDestination_city();
            this.mAddressDetaillias = address.getmAddressDetaillias();
            this.destinationName = address.getDestinationName();
            this.typeCode = address.typeCode;
            this.addrGetType = address.addrGetType;
            this.poiId = address.poiId;
        }
    }

    /**
     * Phone and contact name are not stored, so a bean loaded through Room has them as the
     * no-argument constructor's "" values.
     */
    @Ignore
    protected String phone = "";
    @Ignore
    protected String name = "";
    @ColumnInfo(name = "ADDRESS_DETAIL")
    protected String sAddressDetail = "";
    @ColumnInfo(name = "ADDRESS_NAME")
    protected String addressName = "";
    @Ignore
    protected String destination_city = "";
    @ColumnInfo(name = "DESTINATION_CITY_IN_SERVER")
    protected String destinationCityInServer = "";
    @Ignore
    @AddressType.IAddressType
    private int type = 0;
    @Ignore
    private String mAddressDetaillias = "";
    @Ignore
    private boolean isCurrent;
    @Ignore
    protected String poiId;
    @Ignore
    private List<SYSubPoiItem> subPoiItems;

    @ColumnInfo(name = "LAT")
    protected double lat;

    @ColumnInfo(name = "_id")
    @PrimaryKey
    protected Long id;

    @ColumnInfo(name = "LNG")
    protected double lng;

    @Ignore
    protected String typeCode;


    @Ignore
    protected String addrGetType;
    @Ignore
    private String destinationName;

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Replaces a null or empty field with "" in place before returning, so this getter writes to
     * the bean; getSAddressDetail further down returns the raw field, which can be null.
     */
    public String getsAddressDetail() {
        if (StringUtils.isEmptyOrNull(sAddressDetail)) {
            sAddressDetail = "";
        }
        return sAddressDetail;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getName() {
        return this.name;
    }

    public String getDestinationCityInServer() {
        return destinationCityInServer;
    }

    public void setDestinationCityInServer(String destinationCityInServer) {
        this.destinationCityInServer = destinationCityInServer;
    }

    /**
     * Stores "" for null or empty input; setSAddressDetail below stores its input as given.
     */
    public void setsAddressDetail(String sAddressDetail) {
        this.sAddressDetail = StringUtils.isEmptyOrNull(sAddressDetail) ? "" : sAddressDetail;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getDestination_city() {
        return StringUtils.isEmptyOrNull(destination_city) ? "" : destination_city;
    }

    public void setDestination_city(String destination_city) {
        this.destination_city = destination_city;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never returns null, which lets equals and hashCode call methods on the result without a null
     * check.
     */
    public String getAddressName() {
        return this.addressName == null ? "" : this.addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName == null ? "" : addressName;
    }

    @AddressType.IAddressType
    public int getType() {
        return type;
    }

    public void setType(@AddressType.IAddressType int type) {
        this.type = type;
    }

    /**
     * Two beans are equal when their names match, even with different coordinates or details; a
     * null name counts as "", so a null-named bean equals one named "".
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AddressBean) {
            return ((AddressBean) obj).getAddressName().equals(this.getAddressName());
        }
        return false;
    }

    /**
     * Matches equals because both read getAddressName; an unset name hashes to 31 + 0 = 31.
     */
    @Override
    public int hashCode() {
        return 31 + this.getAddressName().hashCode();
    }

    public boolean isEmptyAddress() {
        // Reads the field directly, so null, "" and each of the three hint strings all count as
        // empty.
        if (START_ROUTE_HINT.equals(this.addressName) ||
                PATH_ROUTE_HINT.equals(this.addressName) ||
                END_ROUTE_HINT.equals(this.addressName) || TextUtils.isEmpty(this.addressName)) {
            return true;
        }
        return false;
    }

    /**
     * markAfter is a regular expression passed to String.split, and the first piece becomes the
     * detail while the second becomes the name: "Road 1,Gate 2" with "," gives detail "Road 1" and
     * name "Gate 2". A single piece fills both fields. A null argument, or input made only of
     * separators ("," splits to an empty array), throws, and the catch resets both fields to "".
     */
    public void parseAddress(String address, String markAfter) {
        try {
            String[] split = address.split(markAfter);
            this.setsAddressDetail((split[0]));
            int addIndex = split.length >= 2 ? 1 : 0;
            this.addressName = split[addIndex];
        } catch (Exception e) {
            this.addressName = "";
            this.sAddressDetail = "";
        }
    }

    /**
     * Writes name(detail) when both are present, the bare detail without parentheses when only it
     * is set, the bare name when only it is set, and "" when neither is; name "Mall" with detail
     * "Gate 2" gives "Mall(Gate 2)". Hint strings are not filtered out. A null detail is also set
     * to "" on the bean.
     */
    public String formatAddress() {
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isEmptyOrNull(this.sAddressDetail)) {
            this.sAddressDetail = "";
        }
        boolean pass = false;
        if (!TextUtils.isEmpty(this.addressName)) {
            builder.append(this.addressName);
            pass = true;
        }
        if (!TextUtils.isEmpty(this.sAddressDetail)) {
            if (pass) {
                builder.append("(");
            }
            builder.append(this.sAddressDetail);
            if (pass) {
                builder.append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Uses mAddressDetaillias, not sAddressDetail, and adds the parentheses even when there is no
     * name, so an empty name with alias "Z" gives "(Z)".
     */
    public String getAddressNameByAssemly() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(this.addressName)) {
            builder.append(this.addressName);
        }
        if (!TextUtils.isEmpty(this.mAddressDetaillias)) {
            builder.append("(")
                    .append(this.mAddressDetaillias)
                    .append(")");
        }
        return builder.toString();
    }

    /**
     * Reverses the name(detail) form and accepts ASCII or full-width brackets. The pattern takes
     * unbracketed text from the start, then optionally one bracketed run ending at a close
     * bracket, then requires an open bracket; everything before that last open bracket becomes
     * addressName. For "Mall(East)(Gate 2)" the match is "Mall(East)(", giving name "Mall(East)"
     * and, once the final close bracket is removed, detail "Gate 2". Text with no matching open
     * bracket becomes the whole name with an empty detail.
     */
    public void parseAddressByXiayong(String recipientAddr) {
        if (TextUtils.isEmpty(recipientAddr)) {
            this.addressName = "";
            this.sAddressDetail = "";
        } else {
            String reg = "^[^(（)）]*([\\(（].*[\\)）])?[\\(（]";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(recipientAddr);
            if (m.find()) {
                String find = m.group();
                this.addressName = find.substring(0, find.length() - 1);
                // Only a trailing close bracket is stripped; "Park(Gate 3" still yields detail
                // "Gate 3".
                if (recipientAddr.endsWith(")") || recipientAddr.endsWith("）")) {
                    this.setsAddressDetail(recipientAddr.substring(find.length(), recipientAddr.length() - 1));
                } else {
                    this.setsAddressDetail(recipientAddr.substring(find.length()));
                }
            } else {
                this.addressName = recipientAddr;
                this.sAddressDetail = "";
            }
        }
    }

    public String getmAddressDetaillias() {
        return mAddressDetaillias;
    }

    public void setmAddressDetaillias(String mAddressDetaillias) {
        this.mAddressDetaillias = StringUtils.isEmptyOrNull(mAddressDetaillias) ? "" : mAddressDetaillias;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    /**
     * True only when phone consists of one or more ASCII digits and nothing else; "+12" or "12-34"
     * fail, as do null and "".
     */
    public boolean isValidPhone() {
        if (TextUtils.isEmpty(phone))
            return false;

        String regex = "^\\d+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phone);
        return m.find();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSAddressDetail() {
        return sAddressDetail;
    }

    public void setSAddressDetail(String sAddressDetail) {
        this.sAddressDetail = sAddressDetail;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Keeps the previous latitude, with no error, when LatLngPoints.isValidity rejects the value;
     * otherwise it stores LatLngPoints.formatDouble's result rather than the raw double.
     */
    public void setLat(double lat) {
        if (LatLngPoints.isValidity(lat)) {
            this.lat = LatLngPoints.formatDouble(BigDecimal.valueOf(lat));
        }
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        if (LatLngPoints.isValidity(lng)) {
            this.lng = LatLngPoints.formatDouble(BigDecimal.valueOf(lng));
        }
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public List<SYSubPoiItem> getSubPoiItems() {
        return subPoiItems;
    }

    public void setSubPoiItems(List<SYSubPoiItem> subPoiItems) {
        this.subPoiItems = subPoiItems;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getAddrGetType() {
        return addrGetType;
    }

    public void setAddrGetType(String addrGetType) {
        this.addrGetType = addrGetType;
    }
}
