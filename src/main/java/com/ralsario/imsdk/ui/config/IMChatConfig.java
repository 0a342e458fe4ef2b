/*
 * Carries chat-session settings. They are assembled through the nested Builder and passed between
 * Android components either as a Parcelable or through Java serialization. build() hands the
 * Builder to the private constructor, which copies all eight values. After that, only
 * setBusinessId changes a field. writeToParcel and the Parcel constructor write and read the same
 * eight values in one fixed order, and the two booleans are encoded as int 1 or 0.
 */
package com.ralsario.imsdk.ui.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IMChatConfig implements Parcelable, Serializable {
    private String launchId;
    private boolean typeFrom;
    private String complain;
    private boolean defaultMode;
    private String showVoiceChatRecord;
    private String showHelperVoiceBt;
    private String sid;
    /**
     * Stays 0 when neither the Builder nor setBusinessId supplies a value.
     */
    private long businessId = 0L;

    /**
     *
     * @return 转接来源，true接待过，false未接待过
     */
    public boolean isTypeFrom() {
        return typeFrom;
    }

    /**
     *
     * @return 发起会话ID
     */
    public String getLaunchId() {
        return launchId;
    }

    /**
     *
     * @return 只有在转接来源的情况下，此字段才生效
     */
    public String getComplain() {
        return complain;
    }

    /**
     *
     * @return true，默认模式；false，客服介入模式
     */
    public boolean isDefaultMode() {
        return defaultMode;
    }

    /**
     *
     * @return Y为可见，其他为不可见
     */
    public String getShowVoiceChatRecord() {
        return showVoiceChatRecord;
    }

    /**
     *
     * @return Y为可见，其他为不可见
     */
    public String getShowHelperVoiceBt() {
        return showHelperVoiceBt;
    }

    /**
     *
     * @return 如果从客服平台进入，需要有一个sid
     */
    public String getSid() {
        return sid;
    }

    /**
     *
     * @return 业务id
     */
    public long getBusinessId() {
        return businessId;
    }

    /**
     * This is the only mutator on a built config. writeToParcel writes the value current at the
     * time of the call, so set it before parcelling.
     */
    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    private IMChatConfig(Builder builder) {
        // A null builder leaves every field at its default: null strings, false booleans and a
        // businessId of 0.
        if (builder != null) {
            this.launchId = builder.launchId;
            this.typeFrom = builder.typeFrom;
            this.complain = builder.complain;
            this.defaultMode = builder.defaultMode;
            this.showVoiceChatRecord = builder.showVoiceChatRecord;
            this.showHelperVoiceBt = builder.showHelperVoiceBt;
            this.sid = builder.sid;
            this.businessId = builder.businessId;
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value. Any int other than 1 decodes as false.
     */
    public IMChatConfig(Parcel in) {
        this.launchId = in.readString();
        this.typeFrom = in.readInt() == 1;
        this.complain = in.readString();
        this.defaultMode = in.readInt() == 1;
        this.showVoiceChatRecord = in.readString();
        this.showHelperVoiceBt = in.readString();
        this.sid = in.readString();
        this.businessId = in.readLong();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Creator<IMChatConfig> CREATOR = new Creator<IMChatConfig>() {
        @Override
        public IMChatConfig createFromParcel(Parcel in) {
            return new IMChatConfig(in);
        }

        @Override
        public IMChatConfig[] newArray(int size) {
            return new IMChatConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes only strings, ints and a long, and no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.launchId);
        // true is written as 1 and false as 0, to match the == 1 test on the read side.
        dest.writeInt(this.typeFrom ? 1 : 0);
        dest.writeString(this.complain);
        dest.writeInt(this.defaultMode ? 1 : 0);
        dest.writeString(this.showVoiceChatRecord);
        dest.writeString(this.showHelperVoiceBt);
        dest.writeString(this.sid);
        dest.writeLong(this.businessId);
    }

    /**
     * Mutable holder with the same eight fields. Each setter returns this, so calls can be
     * chained. Every build() call snapshots the current values into a new config, so one builder
     * can produce several configs.
     */
    public static class Builder {
        private String launchId;
        private boolean typeFrom;
        private String complain;
        private boolean defaultMode;
        private String showVoiceChatRecord;
        private String showHelperVoiceBt;
        private String sid;
        private long businessId = 0L;

        /**
         * Sets the businessId that build() copies; left unset, it is 0.
         */
        public Builder setBusinessId2(long businessId) {
            this.businessId = businessId;
            return this;
        }


        public Builder setLaunchId(String launchId) {
            this.launchId = launchId;
            return this;
        }

        public Builder setTypeFrom(boolean typeFrom) {
            this.typeFrom = typeFrom;
            return this;
        }

        public IMChatConfig build() {
            return new IMChatConfig(this);
        }

        public Builder setComplain(String complain) {
            this.complain = complain;
            return this;
        }

        public Builder setDefaultMode(boolean defaultMode) {
            this.defaultMode = defaultMode;
            return this;
        }

        public Builder setShowVoiceChatRecord(String showVoiceChatRecord) {
            this.showVoiceChatRecord = showVoiceChatRecord;
            return this;
        }

        public Builder setShowHelperVoiceBt(String showHelperVoiceBt) {
            this.showHelperVoiceBt = showHelperVoiceBt;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }
    }
}
