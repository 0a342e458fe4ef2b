package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Pull {
    public static final class Msg extends GeneratedMessage implements MsgOrBuilder {

        public static Parser<Msg> PARSER = new AbstractParser<Msg>() {
            public Msg parsePartialFrom(final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Msg(input, extensionRegistry);
            }
        };

        public static final int CONTENT_FIELD_NUMBER = 3;
        public static final int FROMAPPCODE_FIELD_NUMBER = 2;
        public static final int FROMUID_FIELD_NUMBER = 1;
        public static final int ISCLICK_FIELD_NUMBER = 9;
        public static final int ISREAD_FIELD_NUMBER = 8;
        public static final int MSGID_FIELD_NUMBER = 5;
        public static final int SENSITIVEWORDS_FIELD_NUMBER = 10;
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        public static final int TOAPPCODE_FIELD_NUMBER = 7;
        public static final int TOUID_FIELD_NUMBER = 6;

        private static final Msg defaultInstance = new Msg(true);

        static {
            Msg.defaultInstance.initFields();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Pull.internal_static_pull_Msg_descriptor;
        }

        public static Msg getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Msg getDefaultInstanceForType() {
            return defaultInstance;
        }

        private static final long serialVersionUID = 0L;

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final Msg prototype) {
            return Builder.create().mergeFrom(prototype);
        }

        public static Msg parseDelimitedFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseDelimitedFrom(input);
        }

        public static Msg parseDelimitedFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Msg parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(data);
        }

        public static Msg parseFrom(final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Msg parseFrom(final CodedInputStream input)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(input);
        }

        public static Msg parseFrom(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Msg parseFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(input);
        }

        public static Msg parseFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Msg parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(data);
        }

        public static Msg parseFrom(final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Msg.PARSER.parseFrom(data, extensionRegistry);
        }

        private int bitField0_;
        private Object content_;
        private int fromAppCode_;

        private long fromUid_;

        private int isClick_;

        private int isRead_;
        private long msgId_;
        private Object sensitiveWords_;

        private long timestamp_;
        private int toAppCode_;

        private long toUid_;

        private final UnknownFieldSet unknownFields;

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private Msg(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            super();
            initFields();
            final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                int tag = 0;
                try {
                    try {
                        tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                continue;
                            }
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                continue;
                            case 8:
                                this.bitField0_ |= 0x1;
                                this.fromUid_ = input.readInt64();
                                continue;
                            case 16:
                                this.bitField0_ |= 0x2;
                                this.fromAppCode_ = input.readInt32();
                                continue;
                            case 26: {
                                final ByteString bs = input.readBytes();
                                this.bitField0_ |= 0x4;
                                this.content_ = bs;
                                continue;
                            }
                            case 32:
                                this.bitField0_ |= 0x8;
                                this.timestamp_ = input.readInt64();
                                continue;
                            case 40:
                                this.bitField0_ |= 0x10;
                                this.msgId_ = input.readInt64();
                                continue;
                            case 48:
                                this.bitField0_ |= 0x20;
                                this.toUid_ = input.readInt64();
                                continue;
                            case 56:
                                this.bitField0_ |= 0x40;
                                this.toAppCode_ = input.readInt32();
                                continue;
                            case 64:
                                this.bitField0_ |= 0x80;
                                this.isRead_ = input.readInt32();
                                continue;
                            case 72:
                                this.bitField0_ |= 0x100;
                                this.isClick_ = input.readInt32();
                                continue;
                            case 82: {
                                final ByteString bs = input.readBytes();
                                this.bitField0_ |= 0x200;
                                this.sensitiveWords_ = bs;
                                continue;
                            }
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable e3) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw e3;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        private Msg(final GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private Msg(final boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private void initFields() {
            this.fromUid_ = 0L;
            this.fromAppCode_ = 0;
            this.content_ = "";
            this.timestamp_ = 0L;
            this.msgId_ = 0L;
            this.toUid_ = 0L;
            this.toAppCode_ = 0;
            this.isRead_ = 0;
            this.isClick_ = 0;
            this.sensitiveWords_ = "";
        }

        public String getContent() {
            final Object ref = this.content_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.content_ = s;
            }
            return s;
        }

        public ByteString getContentBytes() {
            final Object ref = this.content_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.content_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public int getFromAppCode() {
            return this.fromAppCode_;
        }

        public long getFromUid() {
            return this.fromUid_;
        }

        public int getIsClick() {
            return this.isClick_;
        }

        public int getIsRead() {
            return this.isRead_;
        }

        public long getMsgId() {
            return this.msgId_;
        }

        @Override
        public Parser<Msg> getParserForType() {
            return Msg.PARSER;
        }

        public String getSensitiveWords() {
            final Object ref = this.sensitiveWords_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.sensitiveWords_ = s;
            }
            return s;
        }

        public ByteString getSensitiveWordsBytes() {
            final Object ref = this.sensitiveWords_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sensitiveWords_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeInt64Size(1, this.fromUid_);
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeInt32Size(2, this.fromAppCode_);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size2 += CodedOutputStream.computeBytesSize(3, this.getContentBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size2 += CodedOutputStream.computeInt64Size(4, this.timestamp_);
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size2 += CodedOutputStream.computeInt64Size(5, this.msgId_);
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                size2 += CodedOutputStream.computeInt64Size(6, this.toUid_);
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                size2 += CodedOutputStream.computeInt32Size(7, this.toAppCode_);
            }
            if ((this.bitField0_ & 0x80) == 0x80) {
                size2 += CodedOutputStream.computeInt32Size(8, this.isRead_);
            }
            if ((this.bitField0_ & 0x100) == 0x100) {
                size2 += CodedOutputStream.computeInt32Size(9, this.isClick_);
            }
            if ((this.bitField0_ & 0x200) == 0x200) {
                size2 += CodedOutputStream.computeBytesSize(10, this.getSensitiveWordsBytes());
            }
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        public long getTimestamp() {
            return this.timestamp_;
        }

        public int getToAppCode() {
            return this.toAppCode_;
        }

        public long getToUid() {
            return this.toUid_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasContent() {
            return (this.bitField0_ & 0x4) == 0x4;
        }

        public boolean hasFromAppCode() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        public boolean hasFromUid() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        public boolean hasIsClick() {
            return (this.bitField0_ & 0x100) == 0x100;
        }

        public boolean hasIsRead() {
            return (this.bitField0_ & 0x80) == 0x80;
        }

        public boolean hasMsgId() {
            return (this.bitField0_ & 0x10) == 0x10;
        }

        public boolean hasSensitiveWords() {
            return (this.bitField0_ & 0x200) == 0x200;
        }

        public boolean hasTimestamp() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        public boolean hasToAppCode() {
            return (this.bitField0_ & 0x40) == 0x40;
        }

        public boolean hasToUid() {
            return (this.bitField0_ & 0x20) == 0x20;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Pull.internal_static_pull_Msg_fieldAccessorTable.ensureFieldAccessorsInitialized(Msg.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            return isInitialized == 1 || (isInitialized != 0 && ((this.memoizedIsInitialized = 1) != 0));
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeInt64(1, this.fromUid_);
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeInt32(2, this.fromAppCode_);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.writeBytes(3, this.getContentBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeInt64(4, this.timestamp_);
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                output.writeInt64(5, this.msgId_);
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                output.writeInt64(6, this.toUid_);
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                output.writeInt32(7, this.toAppCode_);
            }
            if ((this.bitField0_ & 0x80) == 0x80) {
                output.writeInt32(8, this.isRead_);
            }
            if ((this.bitField0_ & 0x100) == 0x100) {
                output.writeInt32(9, this.isClick_);
            }
            if ((this.bitField0_ & 0x200) == 0x200) {
                output.writeBytes(10, this.getSensitiveWordsBytes());
            }
            this.getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements MsgOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {
                return Pull.internal_static_pull_Msg_descriptor;
            }
            private static Builder create() {
                return new Builder();
            }
            private int bitField0_;
            private Object content_;

            private int fromAppCode_;

            private long fromUid_;

            private int isClick_;
            private int isRead_;

            private long msgId_;
            private Object sensitiveWords_;
            private long timestamp_;
            private int toAppCode_;

            private long toUid_;
            private Builder() {
                super();
                this.content_ = "";
                this.sensitiveWords_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.content_ = "";
                this.sensitiveWords_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Msg.alwaysUseFieldBuilders) {
                }
            }

            public Msg build() {
                final Msg result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Msg buildPartial() {
                final Msg result = new Msg(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.fromUid_ = this.fromUid_;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.fromAppCode_ = this.fromAppCode_;
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x4;
                }
                result.content_ = this.content_;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x8;
                }
                result.timestamp_ = this.timestamp_;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x10;
                }
                result.msgId_ = this.msgId_;
                if ((from_bitField0_ & 0x20) == 0x20) {
                    to_bitField0_ |= 0x20;
                }
                result.toUid_ = this.toUid_;
                if ((from_bitField0_ & 0x40) == 0x40) {
                    to_bitField0_ |= 0x40;
                }
                result.toAppCode_ = this.toAppCode_;
                if ((from_bitField0_ & 0x80) == 0x80) {
                    to_bitField0_ |= 0x80;
                }
                result.isRead_ = this.isRead_;
                if ((from_bitField0_ & 0x100) == 0x100) {
                    to_bitField0_ |= 0x100;
                }
                result.isClick_ = this.isClick_;
                if ((from_bitField0_ & 0x200) == 0x200) {
                    to_bitField0_ |= 0x200;
                }
                result.sensitiveWords_ = this.sensitiveWords_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.fromUid_ = 0L;
                this.bitField0_ &= 0xFFFFFFFE;
                this.fromAppCode_ = 0;
                this.bitField0_ &= 0xFFFFFFFD;
                this.content_ = "";
                this.bitField0_ &= 0xFFFFFFFB;
                this.timestamp_ = 0L;
                this.bitField0_ &= 0xFFFFFFF7;
                this.msgId_ = 0L;
                this.bitField0_ &= 0xFFFFFFEF;
                this.toUid_ = 0L;
                this.bitField0_ &= 0xFFFFFFDF;
                this.toAppCode_ = 0;
                this.bitField0_ &= 0xFFFFFFBF;
                this.isRead_ = 0;
                this.bitField0_ &= 0xFFFFFF7F;
                this.isClick_ = 0;
                this.bitField0_ &= 0xFFFFFEFF;
                this.sensitiveWords_ = "";
                this.bitField0_ &= 0xFFFFFDFF;
                return this;
            }

            public Builder clearContent() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.content_ = Msg.getDefaultInstance().getContent();
                this.onChanged();
                return this;
            }

            public Builder clearFromAppCode() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.fromAppCode_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearFromUid() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.fromUid_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearIsClick() {
                this.bitField0_ &= 0xFFFFFEFF;
                this.isClick_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearIsRead() {
                this.bitField0_ &= 0xFFFFFF7F;
                this.isRead_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearMsgId() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.msgId_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearSensitiveWords() {
                this.bitField0_ &= 0xFFFFFDFF;
                this.sensitiveWords_ = Msg.getDefaultInstance().getSensitiveWords();
                this.onChanged();
                return this;
            }

            public Builder clearTimestamp() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.timestamp_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearToAppCode() {
                this.bitField0_ &= 0xFFFFFFBF;
                this.toAppCode_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearToUid() {
                this.bitField0_ &= 0xFFFFFFDF;
                this.toUid_ = 0L;
                this.onChanged();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            @Override
            public String getContent() {
                final Object ref = this.content_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.content_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getContentBytes() {
                final Object ref = this.content_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.content_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            @Override
            public Msg getDefaultInstanceForType() {
                return Msg.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Pull.internal_static_pull_Msg_descriptor;
            }

            @Override
            public int getFromAppCode() {
                return this.fromAppCode_;
            }

            @Override
            public long getFromUid() {
                return this.fromUid_;
            }

            @Override
            public int getIsClick() {
                return this.isClick_;
            }

            @Override
            public int getIsRead() {
                return this.isRead_;
            }

            @Override
            public long getMsgId() {
                return this.msgId_;
            }

            @Override
            public String getSensitiveWords() {
                final Object ref = this.sensitiveWords_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.sensitiveWords_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getSensitiveWordsBytes() {
                final Object ref = this.sensitiveWords_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.sensitiveWords_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            @Override
            public long getTimestamp() {
                return this.timestamp_;
            }

            @Override
            public int getToAppCode() {
                return this.toAppCode_;
            }

            @Override
            public long getToUid() {
                return this.toUid_;
            }

            @Override
            public boolean hasContent() {
                return (this.bitField0_ & 0x4) == 0x4;
            }

            @Override
            public boolean hasFromAppCode() {
                return (this.bitField0_ & 0x2) == 0x2;
            }

            @Override
            public boolean hasFromUid() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            @Override
            public boolean hasIsClick() {
                return (this.bitField0_ & 0x100) == 0x100;
            }

            @Override
            public boolean hasIsRead() {
                return (this.bitField0_ & 0x80) == 0x80;
            }

            @Override
            public boolean hasMsgId() {
                return (this.bitField0_ & 0x10) == 0x10;
            }

            @Override
            public boolean hasSensitiveWords() {
                return (this.bitField0_ & 0x200) == 0x200;
            }

            @Override
            public boolean hasTimestamp() {
                return (this.bitField0_ & 0x8) == 0x8;
            }

            @Override
            public boolean hasToAppCode() {
                return (this.bitField0_ & 0x40) == 0x40;
            }

            @Override
            public boolean hasToUid() {
                return (this.bitField0_ & 0x20) == 0x20;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Pull.internal_static_pull_Msg_fieldAccessorTable.ensureFieldAccessorsInitialized(Msg.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(final Msg other) {
                if (other == Msg.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFromUid()) {
                    this.setFromUid(other.getFromUid());
                }
                if (other.hasFromAppCode()) {
                    this.setFromAppCode(other.getFromAppCode());
                }
                if (other.hasContent()) {
                    this.bitField0_ |= 0x4;
                    this.content_ = other.content_;
                    this.onChanged();
                }
                if (other.hasTimestamp()) {
                    this.setTimestamp(other.getTimestamp());
                }
                if (other.hasMsgId()) {
                    this.setMsgId(other.getMsgId());
                }
                if (other.hasToUid()) {
                    this.setToUid(other.getToUid());
                }
                if (other.hasToAppCode()) {
                    this.setToAppCode(other.getToAppCode());
                }
                if (other.hasIsRead()) {
                    this.setIsRead(other.getIsRead());
                }
                if (other.hasIsClick()) {
                    this.setIsClick(other.getIsClick());
                }
                if (other.hasSensitiveWords()) {
                    this.bitField0_ |= 0x200;
                    this.sensitiveWords_ = other.sensitiveWords_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Msg parsedMessage = null;
                try {
                    parsedMessage = Msg.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Msg) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof Msg) {
                    return this.mergeFrom((Msg) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder setContent(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.content_ = value;
                this.onChanged();
                return this;
            }

            public Builder setContentBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x4;
                this.content_ = value;
                this.onChanged();
                return this;
            }

            public Builder setFromAppCode(final int value) {
                this.bitField0_ |= 0x2;
                this.fromAppCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder setFromUid(final long value) {
                this.bitField0_ |= 0x1;
                this.fromUid_ = value;
                this.onChanged();
                return this;
            }

            public Builder setIsClick(final int value) {
                this.bitField0_ |= 0x100;
                this.isClick_ = value;
                this.onChanged();
                return this;
            }

            public Builder setIsRead(final int value) {
                this.bitField0_ |= 0x80;
                this.isRead_ = value;
                this.onChanged();
                return this;
            }

            public Builder setMsgId(final long value) {
                this.bitField0_ |= 0x10;
                this.msgId_ = value;
                this.onChanged();
                return this;
            }

            public Builder setSensitiveWords(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x200;
                this.sensitiveWords_ = value;
                this.onChanged();
                return this;
            }

            public Builder setSensitiveWordsBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x200;
                this.sensitiveWords_ = value;
                this.onChanged();
                return this;
            }

            public Builder setTimestamp(final long value) {
                this.bitField0_ |= 0x8;
                this.timestamp_ = value;
                this.onChanged();
                return this;
            }

            public Builder setToAppCode(final int value) {
                this.bitField0_ |= 0x40;
                this.toAppCode_ = value;
                this.onChanged();
                return this;
            }

            public Builder setToUid(final long value) {
                this.bitField0_ |= 0x20;
                this.toUid_ = value;
                this.onChanged();
                return this;
            }
        }
    }

    public interface MsgOrBuilder extends MessageOrBuilder {
        String getContent();
        ByteString getContentBytes();
        int getFromAppCode();
        long getFromUid();
        int getIsClick();
        int getIsRead();
        long getMsgId();
        String getSensitiveWords();
        ByteString getSensitiveWordsBytes();
        long getTimestamp();
        int getToAppCode();
        long getToUid();
        boolean hasContent();
        boolean hasFromAppCode();
        boolean hasFromUid();
        boolean hasIsClick();
        boolean hasIsRead();
        boolean hasMsgId();
        boolean hasSensitiveWords();
        boolean hasTimestamp();
        boolean hasToAppCode();
        boolean hasToUid();
    }

    public static final class PullReq extends GeneratedMessage implements PullReqOrBuilder {

        public static Parser<PullReq> PARSER = new AbstractParser<PullReq>() {
            public PullReq parsePartialFrom(final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PullReq(input, extensionRegistry);
            }
        };

        public static final int LIMIT_FIELD_NUMBER = 2;
        public static final int OFFSET_FIELD_NUMBER = 1;
        public static final int PULLMSGTYPE_FIELD_NUMBER = 3;
        public static final int TOUID_FIELD_NUMBER = 4;
        public static final int TOUPPER_FIELD_NUMBER = 5;

        private static final PullReq defaultInstance = new PullReq(true);

        static {
            PullReq.defaultInstance.initFields();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Pull.internal_static_pull_PullReq_descriptor;
        }

        public static PullReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public PullReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        private static final long serialVersionUID = 0L;

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final PullReq prototype) {
            return Builder.create().mergeFrom(prototype);
        }

        public static PullReq parseDelimitedFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseDelimitedFrom(input);
        }

        public static PullReq parseDelimitedFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PullReq parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(data);
        }

        public static PullReq parseFrom(final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(data, extensionRegistry);
        }

        public static PullReq parseFrom(final CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(input);
        }

        public static PullReq parseFrom(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(input, extensionRegistry);
        }

        public static PullReq parseFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(input);
        }

        public static PullReq parseFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(input, extensionRegistry);
        }

        public static PullReq parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(data);
        }

        public static PullReq parseFrom(final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullReq.PARSER.parseFrom(data, extensionRegistry);
        }

        private int bitField0_;
        private int limit_;
        private long offset_;
        private int pullMsgType_;
        private long toUid_;

        private int toUpper_;
        private final UnknownFieldSet unknownFields;

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private PullReq(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            super();
            initFields();
            final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                int tag = 0;
                try {
                    try {
                        tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                continue;
                            }
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                continue;
                            case 8:
                                this.bitField0_ |= 0x1;
                                this.offset_ = input.readInt64();
                                continue;
                            case 16:
                                this.bitField0_ |= 0x2;
                                this.limit_ = input.readInt32();
                                continue;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.pullMsgType_ = input.readInt32();
                                continue;
                            case 32:
                                this.bitField0_ |= 0x8;
                                this.toUid_ = input.readInt64();
                                continue;
                            case 40:
                                this.bitField0_ |= 0x10;
                                this.toUpper_ = input.readInt32();
                                continue;
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable e3) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw e3;
                }
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        private PullReq(final GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private PullReq(final boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private void initFields() {
            this.offset_ = 0L;
            this.limit_ = 10;
            this.pullMsgType_ = 0;
            this.toUid_ = 0L;
            this.toUpper_ = 0;
        }

        public int getLimit() {
            return this.limit_;
        }

        public long getOffset() {
            return this.offset_;
        }

        @Override
        public Parser<PullReq> getParserForType() {
            return PullReq.PARSER;
        }

        public int getPullMsgType() {
            return this.pullMsgType_;
        }

        @Override
        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeInt64Size(1, this.offset_);
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeInt32Size(2, this.limit_);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size2 += CodedOutputStream.computeInt32Size(3, this.pullMsgType_);
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size2 += CodedOutputStream.computeInt64Size(4, this.toUid_);
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size2 += CodedOutputStream.computeInt32Size(5, this.toUpper_);
            }
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        public long getToUid() {
            return this.toUid_;
        }

        public int getToUpper() {
            return this.toUpper_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasLimit() {
            return (this.bitField0_ & 0x2) == 0x2;
        }

        public boolean hasOffset() {
            return (this.bitField0_ & 0x1) == 0x1;
        }

        public boolean hasPullMsgType() {
            return (this.bitField0_ & 0x4) == 0x4;
        }

        public boolean hasToUid() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        public boolean hasToUpper() {
            return (this.bitField0_ & 0x10) == 0x10;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Pull.internal_static_pull_PullReq_fieldAccessorTable.ensureFieldAccessorsInitialized(PullReq.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            return isInitialized == 1 || (isInitialized != 0 && ((this.memoizedIsInitialized = 1) != 0));
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeInt64(1, this.offset_);
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeInt32(2, this.limit_);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.writeInt32(3, this.pullMsgType_);
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeInt64(4, this.toUid_);
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                output.writeInt32(5, this.toUpper_);
            }
            this.getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PullReqOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {
                return Pull.internal_static_pull_PullReq_descriptor;
            }
            private static Builder create() {
                return new Builder();
            }

            private int bitField0_;

            private int limit_;
            private long offset_;
            private int pullMsgType_;
            private long toUid_;
            private int toUpper_;
            private Builder() {
                super();
                this.limit_ = 10;
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.limit_ = 10;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (PullReq.alwaysUseFieldBuilders) {
                }
            }

            public PullReq build() {
                final PullReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public PullReq buildPartial() {
                final PullReq result = new PullReq(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.offset_ = this.offset_;
                if ((from_bitField0_ & 0x2) == 0x2) {
                    to_bitField0_ |= 0x2;
                }
                result.limit_ = this.limit_;
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x4;
                }
                result.pullMsgType_ = this.pullMsgType_;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x8;
                }
                result.toUid_ = this.toUid_;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x10;
                }
                result.toUpper_ = this.toUpper_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.offset_ = 0L;
                this.bitField0_ &= 0xFFFFFFFE;
                this.limit_ = 10;
                this.bitField0_ &= 0xFFFFFFFD;
                this.pullMsgType_ = 0;
                this.bitField0_ &= 0xFFFFFFFB;
                this.toUid_ = 0L;
                this.bitField0_ &= 0xFFFFFFF7;
                this.toUpper_ = 0;
                this.bitField0_ &= 0xFFFFFFEF;
                return this;
            }

            public Builder clearLimit() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.limit_ = 10;
                this.onChanged();
                return this;
            }

            public Builder clearOffset() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.offset_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearPullMsgType() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.pullMsgType_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearToUid() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.toUid_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearToUpper() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.toUpper_ = 0;
                this.onChanged();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            @Override
            public PullReq getDefaultInstanceForType() {
                return PullReq.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Pull.internal_static_pull_PullReq_descriptor;
            }

            @Override
            public int getLimit() {
                return this.limit_;
            }

            @Override
            public long getOffset() {
                return this.offset_;
            }

            @Override
            public int getPullMsgType() {
                return this.pullMsgType_;
            }

            @Override
            public long getToUid() {
                return this.toUid_;
            }

            @Override
            public int getToUpper() {
                return this.toUpper_;
            }

            @Override
            public boolean hasLimit() {
                return (this.bitField0_ & 0x2) == 0x2;
            }

            @Override
            public boolean hasOffset() {
                return (this.bitField0_ & 0x1) == 0x1;
            }

            @Override
            public boolean hasPullMsgType() {
                return (this.bitField0_ & 0x4) == 0x4;
            }

            @Override
            public boolean hasToUid() {
                return (this.bitField0_ & 0x8) == 0x8;
            }

            @Override
            public boolean hasToUpper() {
                return (this.bitField0_ & 0x10) == 0x10;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Pull.internal_static_pull_PullReq_fieldAccessorTable.ensureFieldAccessorsInitialized(PullReq.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(final PullReq other) {
                if (other == PullReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasOffset()) {
                    this.setOffset(other.getOffset());
                }
                if (other.hasLimit()) {
                    this.setLimit(other.getLimit());
                }
                if (other.hasPullMsgType()) {
                    this.setPullMsgType(other.getPullMsgType());
                }
                if (other.hasToUid()) {
                    this.setToUid(other.getToUid());
                }
                if (other.hasToUpper()) {
                    this.setToUpper(other.getToUpper());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                PullReq parsedMessage = null;
                try {
                    parsedMessage = PullReq.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PullReq) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof PullReq) {
                    return this.mergeFrom((PullReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder setLimit(final int value) {
                this.bitField0_ |= 0x2;
                this.limit_ = value;
                this.onChanged();
                return this;
            }

            public Builder setOffset(final long value) {
                this.bitField0_ |= 0x1;
                this.offset_ = value;
                this.onChanged();
                return this;
            }

            public Builder setPullMsgType(final int value) {
                this.bitField0_ |= 0x4;
                this.pullMsgType_ = value;
                this.onChanged();
                return this;
            }

            public Builder setToUid(final long value) {
                this.bitField0_ |= 0x8;
                this.toUid_ = value;
                this.onChanged();
                return this;
            }

            public Builder setToUpper(final int value) {
                this.bitField0_ |= 0x10;
                this.toUpper_ = value;
                this.onChanged();
                return this;
            }
        }
    }

    public interface PullReqOrBuilder extends MessageOrBuilder {
        int getLimit();
        long getOffset();
        int getPullMsgType();
        long getToUid();
        int getToUpper();
        boolean hasLimit();
        boolean hasOffset();
        boolean hasPullMsgType();
        boolean hasToUid();
        boolean hasToUpper();
    }

    public static final class PullResp extends GeneratedMessage implements PullRespOrBuilder {
        public static Parser<PullResp> PARSER = new AbstractParser<PullResp>() {
            public PullResp parsePartialFrom(final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PullResp(input, extensionRegistry);
            }
        };

        public static final int LOGID_FIELD_NUMBER = 5;
        public static final int MSGLIST_FIELD_NUMBER = 2;
        public static final int NEXTOFFSET_FIELD_NUMBER = 1;

        public static final int PULLMSGTYPE_FIELD_NUMBER = 3;
        public static final int SERVERTIMESTAMP_FIELD_NUMBER = 4;

        private static final PullResp defaultInstance = new PullResp(true);

        static {
            PullResp.defaultInstance.initFields();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Pull.internal_static_pull_PullResp_descriptor;
        }

        public static PullResp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public PullResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        private static final long serialVersionUID = 0L;

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final PullResp prototype) {
            return Builder.create().mergeFrom(prototype);
        }

        public static PullResp parseDelimitedFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseDelimitedFrom(input);
        }

        public static PullResp parseDelimitedFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static PullResp parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(data);
        }

        public static PullResp parseFrom(final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static PullResp parseFrom(final CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(input);
        }

        public static PullResp parseFrom(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(input, extensionRegistry);
        }

        public static PullResp parseFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(input);
        }

        public static PullResp parseFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(input, extensionRegistry);
        }

        public static PullResp parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(data);
        }

        public static PullResp parseFrom(final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PullResp.PARSER.parseFrom(data, extensionRegistry);
        }

        private int bitField0_;
        private Object logId_;
        private List<Msg> msgList_;

        private long nextOffset_;
        private int pullMsgType_;
        private long serverTimestamp_;  //系统的时间戳
        private final UnknownFieldSet unknownFields;

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        private PullResp(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            super();
            initFields();
            int mutable_bitField0_ = 0;
            final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                int tag = 0;
                try {
                    try {
                        tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                continue;
                            }
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                continue;
                            case 8:
                                this.bitField0_ |= 0x1;
                                this.nextOffset_ = input.readInt64();
                                continue;
                            case 18:
                                if ((mutable_bitField0_ & 0x2) != 0x2) {
                                    this.msgList_ = new ArrayList<Msg>();
                                    mutable_bitField0_ |= 0x2;
                                }
                                this.msgList_.add(input.readMessage(Msg.PARSER, extensionRegistry));
                                continue;
                            case 24:
                                this.bitField0_ |= 0x2;
                                this.pullMsgType_ = input.readInt32();
                                continue;
                            case 32:
                                this.bitField0_ |= 0x4;
                                this.serverTimestamp_ = input.readInt64();
                                continue;
                            case 42: {
                                final ByteString bs = input.readBytes();
                                this.bitField0_ |= 0x8;
                                this.logId_ = bs;
                                continue;
                            }
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable e3) {
                    if ((mutable_bitField0_ & 0x2) == 0x2) {
                        this.msgList_ = Collections.unmodifiableList(this.msgList_);
                    }
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw e3;
                }
            }
            if ((mutable_bitField0_ & 0x2) == 0x2) {
                this.msgList_ = Collections.unmodifiableList(this.msgList_);
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }

        private PullResp(final GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private PullResp(final boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private void initFields() {
            this.nextOffset_ = 0L;
            this.msgList_ = Collections.emptyList();
            this.pullMsgType_ = 0;
            this.serverTimestamp_ = 0L;
            this.logId_ = "";
        }

        public String getLogId() {
            final Object ref = this.logId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.logId_ = s;
            }
            return s;
        }

        public ByteString getLogIdBytes() {
            final Object ref = this.logId_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.logId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Msg getMsgList(final int index) {
            return this.msgList_.get(index);
        }

        public int getMsgListCount() {
            return this.msgList_.size();
        }

        public List<Msg> getMsgListList() {
            return this.msgList_;
        }

        public MsgOrBuilder getMsgListOrBuilder(final int index) {
            return this.msgList_.get(index);
        }

        public List<? extends MsgOrBuilder> getMsgListOrBuilderList() {
            return this.msgList_;
        }

        public long getNextOffset() {
            return this.nextOffset_;
        }

        @Override
        public Parser<PullResp> getParserForType() {
            return PullResp.PARSER;
        }

        public int getPullMsgType() {
            return this.pullMsgType_;
        }

        @Override
        public int getSerializedSize() {
            final int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size2 += CodedOutputStream.computeInt64Size(1, this.nextOffset_);
            }
            for (int i = 0; i < this.msgList_.size(); ++i) {
                size2 += CodedOutputStream.computeMessageSize(2, this.msgList_.get(i));
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size2 += CodedOutputStream.computeInt32Size(3, this.pullMsgType_);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size2 += CodedOutputStream.computeInt64Size(4, this.serverTimestamp_);
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size2 += CodedOutputStream.computeBytesSize(5, this.getLogIdBytes());
            }
            size2 += this.getUnknownFields().getSerializedSize();
            return this.memoizedSerializedSize = size2;
        }

        public long getServerTimestamp() {
            return this.serverTimestamp_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        public boolean hasLogId() {
            return (this.bitField0_ & 0x8) == 0x8;
        }

        public boolean hasNextOffset() {
            return (this.bitField0_ & 0x1) == 0x1;
        }
        public boolean hasPullMsgType() {
            return (this.bitField0_ & 0x2) == 0x2;
        }
        public boolean hasServerTimestamp() {
            return (this.bitField0_ & 0x4) == 0x4;
        }
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Pull.internal_static_pull_PullResp_fieldAccessorTable.ensureFieldAccessorsInitialized(PullResp.class, Builder.class);
        }
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 0x1) == 0x1) {
                output.writeInt64(1, this.nextOffset_);
            }
            for (int i = 0; i < this.msgList_.size(); ++i) {
                output.writeMessage(2, this.msgList_.get(i));
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                output.writeInt32(3, this.pullMsgType_);
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                output.writeInt64(4, this.serverTimestamp_);
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                output.writeBytes(5, this.getLogIdBytes());
            }
            this.getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements PullRespOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {
                return Pull.internal_static_pull_PullResp_descriptor;
            }

            private static Builder create() {
                return new Builder();
            }
            private int bitField0_;
            private Object logId_;

            private RepeatedFieldBuilder<Msg, Msg.Builder, MsgOrBuilder> msgListBuilder_;
            private List<Msg> msgList_;
            private long nextOffset_;
            private int pullMsgType_;
            private long serverTimestamp_;

            private Builder() {
                super();
                this.msgList_ = Collections.emptyList();
                this.logId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.msgList_ = Collections.emptyList();
                this.logId_ = "";
                this.maybeForceBuilderInitialization();
            }

            // Copies the shared list before the first local change
            private void ensureMsgListIsMutable() {
                if ((this.bitField0_ & 0x2) != 0x2) {
                    this.msgList_ = new ArrayList<Msg>(this.msgList_);
                    this.bitField0_ |= 0x2;
                }
            }

            private RepeatedFieldBuilder<Msg, Msg.Builder, MsgOrBuilder> getMsgListFieldBuilder() {
                if (this.msgListBuilder_ == null) {
                    this.msgListBuilder_ = new RepeatedFieldBuilder<Msg, Msg.Builder, MsgOrBuilder>(this.msgList_,
                            (this.bitField0_ & 0x2) == 0x2, this.getParentForChildren(), this.isClean());
                    this.msgList_ = null;
                }
                return this.msgListBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (PullResp.alwaysUseFieldBuilders) {
                    this.getMsgListFieldBuilder();
                }
            }

            public Builder addAllMsgList(final Iterable<? extends Msg> values) {
                if (this.msgListBuilder_ == null) {
                    this.ensureMsgListIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.msgList_);
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addMsgList(final int index, final Msg.Builder builderForValue) {
                if (this.msgListBuilder_ == null) {
                    this.ensureMsgListIsMutable();
                    this.msgList_.add(index, builderForValue.build());
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addMsgList(final int index, final Msg value) {
                if (this.msgListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureMsgListIsMutable();
                    this.msgList_.add(index, value);
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addMsgList(final Msg.Builder builderForValue) {
                if (this.msgListBuilder_ == null) {
                    this.ensureMsgListIsMutable();
                    this.msgList_.add(builderForValue.build());
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addMsgList(final Msg value) {
                if (this.msgListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureMsgListIsMutable();
                    this.msgList_.add(value);
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.addMessage(value);
                }
                return this;
            }

            public Msg.Builder addMsgListBuilder() {
                return this.getMsgListFieldBuilder().addBuilder(Msg.getDefaultInstance());
            }

            public Msg.Builder addMsgListBuilder(final int index) {
                return this.getMsgListFieldBuilder().addBuilder(index, Msg.getDefaultInstance());
            }

            public PullResp build() {
                final PullResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public PullResp buildPartial() {
                final PullResp result = new PullResp(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 0x1) {
                    to_bitField0_ |= 0x1;
                }
                result.nextOffset_ = this.nextOffset_;
                if (this.msgListBuilder_ == null) {
                    if ((this.bitField0_ & 0x2) == 0x2) {
                        this.msgList_ = Collections.unmodifiableList(this.msgList_);
                        this.bitField0_ &= 0xFFFFFFFD;
                    }
                    result.msgList_ = this.msgList_;
                }
                else {
                    result.msgList_ = this.msgListBuilder_.build();
                }
                if ((from_bitField0_ & 0x4) == 0x4) {
                    to_bitField0_ |= 0x2;
                }
                result.pullMsgType_ = this.pullMsgType_;
                if ((from_bitField0_ & 0x8) == 0x8) {
                    to_bitField0_ |= 0x4;
                }
                result.serverTimestamp_ = this.serverTimestamp_;
                if ((from_bitField0_ & 0x10) == 0x10) {
                    to_bitField0_ |= 0x8;
                }
                result.logId_ = this.logId_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.nextOffset_ = 0L;
                this.bitField0_ &= 0xFFFFFFFE;
                if (this.msgListBuilder_ == null) {
                    this.msgList_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFD;
                }
                else {
                    this.msgListBuilder_.clear();
                }
                this.pullMsgType_ = 0;
                this.bitField0_ &= 0xFFFFFFFB;
                this.serverTimestamp_ = 0L;
                this.bitField0_ &= 0xFFFFFFF7;
                this.logId_ = "";
                this.bitField0_ &= 0xFFFFFFEF;
                return this;
            }

            public Builder clearLogId() {
                this.bitField0_ &= 0xFFFFFFEF;
                this.logId_ = PullResp.getDefaultInstance().getLogId();
                this.onChanged();
                return this;
            }

            public Builder clearMsgList() {
                if (this.msgListBuilder_ == null) {
                    this.msgList_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFD;
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.clear();
                }
                return this;
            }

            public Builder clearNextOffset() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.nextOffset_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearPullMsgType() {
                this.bitField0_ &= 0xFFFFFFFB;
                this.pullMsgType_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearServerTimestamp() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.serverTimestamp_ = 0L;
                this.onChanged();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            @Override
            public PullResp getDefaultInstanceForType() {
                return PullResp.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Pull.internal_static_pull_PullResp_descriptor;
            }

            @Override
            public String getLogId() {
                final Object ref = this.logId_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.logId_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getLogIdBytes() {
                final Object ref = this.logId_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.logId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            @Override
            public Msg getMsgList(final int index) {
                if (this.msgListBuilder_ == null) {
                    return this.msgList_.get(index);
                }
                return this.msgListBuilder_.getMessage(index);
            }

            public Msg.Builder getMsgListBuilder(final int index) {
                return this.getMsgListFieldBuilder().getBuilder(index);
            }

            public List<Msg.Builder> getMsgListBuilderList() {
                return this.getMsgListFieldBuilder().getBuilderList();
            }

            @Override
            public int getMsgListCount() {
                if (this.msgListBuilder_ == null) {
                    return this.msgList_.size();
                }
                return this.msgListBuilder_.getCount();
            }

            @Override
            public List<Msg> getMsgListList() {
                if (this.msgListBuilder_ == null) {
                    return Collections.unmodifiableList(this.msgList_);
                }
                return this.msgListBuilder_.getMessageList();
            }

            @Override
            public MsgOrBuilder getMsgListOrBuilder(final int index) {
                if (this.msgListBuilder_ == null) {
                    return this.msgList_.get(index);
                }
                return this.msgListBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends MsgOrBuilder> getMsgListOrBuilderList() {
                if (this.msgListBuilder_ != null) {
                    return this.msgListBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList((List<? extends MsgOrBuilder>) this.msgList_);
            }

            @Override
            public long getNextOffset() {
                return this.nextOffset_;
            }

            @Override
            public int getPullMsgType() {
                return this.pullMsgType_;
            }
            @Override
            public long getServerTimestamp() {
                return this.serverTimestamp_;
            }
            @Override
            public boolean hasLogId() {
                return (this.bitField0_ & 0x10) == 0x10;
            }
            @Override
            public boolean hasNextOffset() {
                return (this.bitField0_ & 0x1) == 0x1;
            }
            @Override
            public boolean hasPullMsgType() {
                return (this.bitField0_ & 0x4) == 0x4;
            }
            @Override
            public boolean hasServerTimestamp() {
                return (this.bitField0_ & 0x8) == 0x8;
            }
            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Pull.internal_static_pull_PullResp_fieldAccessorTable.ensureFieldAccessorsInitialized(PullResp.class, Builder.class);
            }
            @Override
            public final boolean isInitialized() {
                return true;
            }
            public Builder mergeFrom(final PullResp other) {
                if (other == PullResp.getDefaultInstance()) {
                    return this;
                }
                if (other.hasNextOffset()) {
                    this.setNextOffset(other.getNextOffset());
                }
                if (this.msgListBuilder_ == null) {
                    if (!other.msgList_.isEmpty()) {
                        if (this.msgList_.isEmpty()) {
                            this.msgList_ = other.msgList_;
                            this.bitField0_ &= 0xFFFFFFFD;
                        }
                        else {
                            this.ensureMsgListIsMutable();
                            this.msgList_.addAll(other.msgList_);
                        }
                        this.onChanged();
                    }
                }
                else if (!other.msgList_.isEmpty()) {
                    if (this.msgListBuilder_.isEmpty()) {
                        this.msgListBuilder_.dispose();
                        this.msgListBuilder_ = null;
                        this.msgList_ = other.msgList_;
                        this.bitField0_ &= 0xFFFFFFFD;
                        this.msgListBuilder_ = (PullResp.alwaysUseFieldBuilders ? this.getMsgListFieldBuilder() : null);
                    }
                    else {
                        this.msgListBuilder_.addAllMessages(other.msgList_);
                    }
                }
                if (other.hasPullMsgType()) {
                    this.setPullMsgType(other.getPullMsgType());
                }
                if (other.hasServerTimestamp()) {
                    this.setServerTimestamp(other.getServerTimestamp());
                }
                if (other.hasLogId()) {
                    this.bitField0_ |= 0x10;
                    this.logId_ = other.logId_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                PullResp parsedMessage = null;
                try {
                    parsedMessage = PullResp.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PullResp) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof PullResp) {
                    return this.mergeFrom((PullResp) other);
                }
                super.mergeFrom(other);
                return this;
            }
            public Builder removeMsgList(final int index) {
                if (this.msgListBuilder_ == null) {
                    this.ensureMsgListIsMutable();
                    this.msgList_.remove(index);
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.remove(index);
                }
                return this;
            }

            public Builder setLogId(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.logId_ = value;
                this.onChanged();
                return this;
            }

            public Builder setLogIdBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x10;
                this.logId_ = value;
                this.onChanged();
                return this;
            }

            public Builder setMsgList(final int index, final Msg.Builder builderForValue) {
                if (this.msgListBuilder_ == null) {
                    this.ensureMsgListIsMutable();
                    this.msgList_.set(index, builderForValue.build());
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder setMsgList(final int index, final Msg value) {
                if (this.msgListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureMsgListIsMutable();
                    this.msgList_.set(index, value);
                    this.onChanged();
                }
                else {
                    this.msgListBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setNextOffset(final long value) {
                this.bitField0_ |= 0x1;
                this.nextOffset_ = value;
                this.onChanged();
                return this;
            }

            public Builder setPullMsgType(final int value) {
                this.bitField0_ |= 0x4;
                this.pullMsgType_ = value;
                this.onChanged();
                return this;
            }

            public Builder setServerTimestamp(final long value) {
                this.bitField0_ |= 0x8;
                this.serverTimestamp_ = value;
                this.onChanged();
                return this;
            }
        }
    }

    public interface PullRespOrBuilder extends MessageOrBuilder {
        String getLogId();
        ByteString getLogIdBytes();
        Msg getMsgList(int index);
        int getMsgListCount();
        List<Msg> getMsgListList();
        MsgOrBuilder getMsgListOrBuilder(int index);
        List<? extends MsgOrBuilder> getMsgListOrBuilderList();
        long getNextOffset();
        int getPullMsgType();
        long getServerTimestamp();
        boolean hasLogId();
        boolean hasNextOffset();
        boolean hasPullMsgType();
        boolean hasServerTimestamp();
    }

    private static Descriptors.Descriptor internal_static_pull_Msg_descriptor;

    private static GeneratedMessage.FieldAccessorTable internal_static_pull_Msg_fieldAccessorTable;

    private static Descriptors.Descriptor internal_static_pull_PullReq_descriptor;

    private static GeneratedMessage.FieldAccessorTable internal_static_pull_PullReq_fieldAccessorTable;

    private static Descriptors.Descriptor internal_static_pull_PullResp_descriptor;

    private static GeneratedMessage.FieldAccessorTable internal_static_pull_PullResp_fieldAccessorTable;

    private static Descriptors.FileDescriptor descriptor;

    static {
        final String[] descriptorData = { "\n\npull.proto\u0012\u0004pull\"m\n\u0007PullReq\u0012\u0011\n\u0006offset\u0018\u0001 \u0001(\u0003:\u00010\u0012\u0011\n\u0005limit\u0018\u0002 \u0001(\u0005:\u000210\u0012\u0016\n\u000bpullMsgType\u0018\u0003 \u0001(\u0005:\u00010\u0012\u0010\n\u0005toUid\u0018\u0004 \u0001(\u0003:\u00010\u0012\u0012\n\u0007toUpper\u0018\u0005 \u0001(\u0005:\u00010\"z\n\bPullResp\u0012\u0012\n\nnextOffset\u0018\u0001 \u0001(\u0003\u0012\u001a\n\u0007msgList\u0018\u0002 \u0003(\u000b2\t.pull.Msg\u0012\u0016\n\u000bpullMsgType\u0018\u0003 \u0001(\u0005:\u00010\u0012\u0017\n\u000fserverTimestamp\u0018\u0004 \u0001(\u0003\u0012\r\n\u0005logId\u0018\u0005 \u0001(\t\"\u00b9\u0001\n\u0003Msg\u0012\u000f\n\u0007fromUid\u0018\u0001 \u0001(\u0003\u0012\u0013\n\u000bfromAppCode\u0018\u0002 \u0001(\u0005\u0012\u000f\n\u0007content\u0018\u0003 \u0001(\t\u0012\u0011\n\ttimestamp\u0018\u0004 \u0001(\u0003\u0012\r\n\u0005msgId\u0018\u0005 \u0001(\u0003\u0012\r\n\u0005toUid\u0018\u0006 \u0001(\u0003\u0012\u0011\n\ttoAppCode\u0018\u0007 \u0001(\u0005\u0012\u000e\n\u0006isRead\u0018\b \u0001(\u0005\u0012\u000f\n\u0007isClick\u0018\t \u0001(\u0005\u0012\u0016\n\u000esensitiveWords\u0018\n \u0001(\tB/\n'com.daojia.platform.msgchannel.protobufB\u0004Pull" };

        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                Pull.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        Pull.internal_static_pull_PullReq_descriptor = getDescriptor().getMessageTypes().get(0);
        Pull.internal_static_pull_PullReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Pull.internal_static_pull_PullReq_descriptor, new String[] { "Offset", "Limit", "PullMsgType", "ToUid", "ToUpper" });
        Pull.internal_static_pull_PullResp_descriptor = getDescriptor().getMessageTypes().get(1);
        Pull.internal_static_pull_PullResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Pull.internal_static_pull_PullResp_descriptor, new String[] { "NextOffset", "MsgList", "PullMsgType", "ServerTimestamp", "LogId" });
        Pull.internal_static_pull_Msg_descriptor = getDescriptor().getMessageTypes().get(2);
        Pull.internal_static_pull_Msg_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Pull.internal_static_pull_Msg_descriptor, new String[] { "FromUid", "FromAppCode", "Content", "Timestamp", "MsgId", "ToUid", "ToAppCode", "IsRead", "IsClick", "SensitiveWords" });
    }

    private Pull() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return Pull.descriptor;
    }

    public static void registerAllExtensions(final ExtensionRegistry registry) {
    }
}
