package com.ralsario.imsdk.data.core.protobuf;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class DeleteRecord {

	private static final Descriptors.Descriptor internal_static_delete_DelReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_delete_DelReq_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_delete_DelResp_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_delete_DelResp_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = { "\n\fdelete.proto\u0012\u0006delete\"J\n\u0006DelReq\u0012\u000e\n\u0006itemId\u0018\u0001 \u0001(\u0003\u0012\u000f\n\u0007delType\u0018\u0002 \u0001(\u0005\u0012\u000f\n\u0007sendUid\u0018\u0003 \u0001(\u0003\u0012\u000e\n\u0006revUid\u0018\u0004 \u0001(\u0003\"Q\n\u0007DelResp\u0012\u000e\n\u0006itemId\u0018\u0001 \u0001(\u0003\u0012\u000e\n\u0006status\u0018\u0002 \u0001(\u0005\u0012\u0017\n\u000fserverTimestamp\u0018\u0003 \u0001(\u0003\u0012\r\n\u0005logId\u0018\u0004 \u0001(\tB7\n'com.daojia.platform.msgchannel.protobufB\fDeleteRecord" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor fileDescriptor) {
				descriptor = fileDescriptor;
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[0], assigner);
		internal_static_delete_DelReq_descriptor = getDescriptor()
				.getMessageTypes().get(0);
		internal_static_delete_DelReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				internal_static_delete_DelReq_descriptor, new String[] {
						"ItemId", "DelType", "SendUid", "RevUid" });
		internal_static_delete_DelResp_descriptor = getDescriptor()
				.getMessageTypes().get(1);
		internal_static_delete_DelResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				internal_static_delete_DelResp_descriptor, new String[] {
						"ItemId", "Status", "ServerTimestamp", "LogId" });
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	private DeleteRecord() {

	}

	public interface DelReqOrBuilder extends MessageOrBuilder {

		int getDelType();

		long getItemId();

		long getRevUid();

		long getSendUid();

		boolean hasDelType();

		boolean hasItemId();

		boolean hasRevUid();

		boolean hasSendUid();

	}

	public static final class DelReq extends GeneratedMessage implements
			DelReqOrBuilder {
		private DelReq(
				com.google.protobuf.GeneratedMessage.Builder<?> builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private DelReq(boolean dummy) {
			unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static Parser<DelReq> PARSER = new AbstractParser<DelReq>() {
			public DelReq parsePartialFrom(CodedInputStream stream,
					ExtensionRegistryLite lite)
					throws InvalidProtocolBufferException {
				return new DelReq(stream, lite);
			}
		};
		public static DelReq getDefaultInstance() {
			return defaultInstance;
		}

		private static final DelReq defaultInstance = new DelReq(true);
		private static final long serialVersionUID = 0L;

		static {
			defaultInstance.initFields();
		}

		public static Descriptors.Descriptor getDescriptor() {
			return internal_static_delete_DelReq_descriptor;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(DelReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static DelReq parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static DelReq parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, lite);
		}

		public static DelReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DelReq parseFrom(byte[] data, ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, lite);
		}

		public static DelReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DelReq parseFrom(ByteString data,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, lite);
		}

		public static DelReq parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static DelReq parseFrom(CodedInputStream input,
				ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, lite);
		}

		public static DelReq parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static DelReq parseFrom(InputStream input,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, lite);
		}

		private int bitField0_;
		public static final int ITEMID_FIELD_NUMBER = 1;
		private long itemId_;

		private int memoizedSerializedSize = -1;
		public static final int DELTYPE_FIELD_NUMBER = 2;
		private int delType_;
		private byte memoizedIsInitialized = -1;
		public static final int SENDUID_FIELD_NUMBER = 3;
		private long sendUid_;
		private final UnknownFieldSet unknownFields;

		public static final int REVUID_FIELD_NUMBER = 4;
		private long revUid_;

		private void initFields() {
			itemId_ = 0L;
			delType_ = 0;
			sendUid_ = 0L;
			revUid_ = 0L;
		}

		private DelReq(CodedInputStream input, ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			int tag;
			try {
				while (!done) {
					tag = input.readTag();
					switch (tag) {
					default:
						if (!parseUnknownField(input, unknownFields, lite, tag)) {
							done = true;
						}
						break;
					case 0:
						done = true;
						break;
					case 8:
						bitField0_ |= 1;
						itemId_ = input.readInt64();
						break;
					case 16:
						bitField0_ |= 2;
						delType_ = input.readInt32();
						break;
					case 24:
						bitField0_ |= 4;
						sendUid_ = input.readInt64();
						break;
					case 32:
						bitField0_ |= 8;
						revUid_ = input.readInt64();
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public DelReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		@Override
		public int getDelType() {
			return delType_;
		}

		@Override
		public long getItemId() {
			return itemId_;
		}

		@Override
		public Parser<DelReq> getParserForType() {
			return PARSER;
		}

		@Override
		public long getRevUid() {
			return revUid_;
		}

		@Override
		public long getSendUid() {
			return sendUid_;
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((bitField0_ & 1) == 1) {
				size += CodedOutputStream.computeInt64Size(1, itemId_);
			}
			if ((bitField0_ & 2) == 2) {
				size += CodedOutputStream.computeInt32Size(2, delType_);
			}
			if ((4 & bitField0_) == 4) {
				size += CodedOutputStream.computeInt64Size(3, sendUid_);
			}
			if ((bitField0_ & 8) == 8) {
				size += CodedOutputStream.computeInt64Size(4, revUid_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		@Override
		public boolean hasDelType() {
			return (bitField0_ & 2) == 2;
		}

		@Override
		public boolean hasItemId() {
			return (bitField0_ & 1) == 1;
		}

		@Override
		public boolean hasRevUid() {
			return (bitField0_ & 8) == 8;
		}

		@Override
		public boolean hasSendUid() {
			return (bitField0_ & 4) == 4;
		}

		@Override
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return internal_static_delete_DelReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(DelReq.class,
							Builder.class);
		}

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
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
		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((bitField0_ & 1) == 1) {
				output.writeInt64(1, itemId_);
			}
			if ((bitField0_ & 2) == 2) {
				output.writeInt32(2, delType_);
			}
			if ((bitField0_ & 4) == 4) {
				output.writeInt64(3, sendUid_);
			}
			if ((bitField0_ & 8) == 8) {
				output.writeInt64(4, revUid_);
			}
			getUnknownFields().writeTo(output);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				DelReqOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_delete_DelReq_descriptor;
			}

			private static Builder create() {
				return new Builder();
			}

			private int bitField0_;
			private long itemId_;
			private int delType_;
			private long sendUid_;
			private long revUid_;

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}
			
			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			public Builder clear() {
				super.clear();
				itemId_ = 0L;
				bitField0_ = (~0x00000001 & bitField0_);
				delType_ = 0;
				bitField0_ = (~0x00000002 & bitField0_);
				sendUid_ = 0L;
				bitField0_ = (~0x00000004 & bitField0_);
				revUid_ = 0L;
				bitField0_ = (~0x00000008 & bitField0_);
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}
			
			@Override
			public DelReq build() {
				DelReq result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public DelReq buildPartial() {
				DelReq result = new DelReq(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 1) == 1) {
					to_bitField0_ |= 1;
				}
				result.itemId_ = itemId_;
				if ((from_bitField0_ & 2) == 2) {
					to_bitField0_ = (to_bitField0_ | 0x00000002);
				}
				result.delType_ = delType_;
				if ((from_bitField0_ & 4) == 4) {
					to_bitField0_ = (to_bitField0_ | 0x00000004);
				}
				result.sendUid_ = sendUid_;
				if ((from_bitField0_ & 8) == 8) {
					to_bitField0_ = (to_bitField0_ | 0x00000008);
				}
				result.revUid_ = revUid_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public DelReq getDefaultInstanceForType() {
				return DelReq.getDefaultInstance();
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return DelReq.getDescriptor();
			}

			public int getDelType() {
				return delType_;
			}

			public long getItemId() {
				return itemId_;
			}

			@Override
			public long getRevUid() {
				return revUid_;
			}

			@Override
			public long getSendUid() {
				return sendUid_;
			}

			public boolean hasDelType() {
				return (bitField0_ & 2) == 2;
			}

			public boolean hasItemId() {
				return (bitField0_ & 1) == 1;
			}

			@Override
			public boolean hasRevUid() {
				return (bitField0_ & 8) == 8;
			}

			@Override
			public boolean hasSendUid() {
				return (bitField0_ & 4) == 4;
			}

			@Override
			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return DeleteRecord.internal_static_delete_DelReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								DelReq.class, Builder.class);
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(DelReq other) {
				if (other == DelReq
						.getDefaultInstance())
					return this;
				if (other.hasItemId()) {
					setItemId(other.getItemId());
				}
				if (other.hasDelType()) {
					setDelType(other.getDelType());
				}
				if (other.hasSendUid()) {
					setSendUid(other.getSendUid());
				}
				if (other.hasRevUid()) {
					setRevUid(other.getRevUid());
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public Builder mergeFrom(CodedInputStream stream,
					ExtensionRegistryLite lite)
					throws InvalidProtocolBufferException {
				DelReq req = null;
				try {
					req = PARSER.parsePartialFrom(stream, lite);
				} catch (InvalidProtocolBufferException e) {
					req = (DelReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (req != null) {
						mergeFrom(req);
					}
				}
				return this;
			}

			@Override
			public Builder mergeFrom(Message other) {
				if (other instanceof DelReq) {
					return mergeFrom((DelReq) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder setDelType(int value) {
				bitField0_ = (bitField0_ | 0x00000002);
				delType_ = value;
				onChanged();
				return this;
			}

			public Builder setItemId(long value) {
				bitField0_ = (bitField0_ | 0x00000001);
				itemId_ = value;
				onChanged();
				return this;
			}

			public Builder setRevUid(long value) {
				bitField0_ |= 8;
				revUid_ = value;
				onChanged();
				return this;
			}

			public Builder setSendUid(long value) {
				bitField0_ |= 4;
				sendUid_ = value;
				onChanged();
				return this;
			}

			public Builder clearDelType() {
				bitField0_ = (~0x00000002 & bitField0_);
				delType_ = 0;
				onChanged();
				return this;
			}

			public Builder clearItemId() {
				bitField0_ = (~0x00000001 & bitField0_);
				itemId_ = 0L;

				onChanged();
				return this;
			}

			public Builder clearRevUid() {
				bitField0_ = (~0x00000008 & bitField0_);
				revUid_ = 0L;
				onChanged();
				return this;
			}

			public Builder clearSendUid() {
				bitField0_ = (~0x00000004 & bitField0_);
				sendUid_ = 0L;
				onChanged();
				return this;
			}
			
		}

	}

	public interface DelRespOrBuilder extends MessageOrBuilder {

		long getItemId();

		String getLogId();

		ByteString getLogIdBytes();

		long getServerTimestamp();

		int getStatus();

		boolean hasItemId();

		boolean hasLogId();

		boolean hasServerTimestamp();

		boolean hasStatus();

	}

	public static final class DelResp extends GeneratedMessage
			implements DelRespOrBuilder {
		private DelResp(GeneratedMessage.Builder<?> builder) {
			super(builder);
			unknownFields = builder.getUnknownFields();
		}

		private DelResp(boolean dummy) {
			unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static Parser<DelResp> PARSER = new AbstractParser<DelResp>() {
			@Override
			public DelResp parsePartialFrom(CodedInputStream stream,
					ExtensionRegistryLite lite)
					throws InvalidProtocolBufferException {
				return new DelResp(stream, lite);
			}
		};
		public static DelResp getDefaultInstance() {
			return defaultInstance;
		}

		private static final DelResp defaultInstance = new DelResp(true);

		private static final long serialVersionUID = 0L;

		static {
			defaultInstance.initFields();
		}

		public static Descriptors.Descriptor getDescriptor() {
			return internal_static_delete_DelResp_descriptor;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(DelResp prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static DelResp parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static DelResp parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, lite);
		}

		public static DelResp parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DelResp parseFrom(byte[] data,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, lite);
		}

		public static DelResp parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static DelResp parseFrom(ByteString data,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, lite);
		}

		public static DelResp parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static DelResp parseFrom(CodedInputStream input,
				ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, lite);
		}

		public static DelResp parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static DelResp parseFrom(InputStream input,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, lite);
		}

		private int bitField0_;
		public static final int ITEMID_FIELD_NUMBER = 1;
		private long itemId_;

		private int memoizedSerializedSize = -1;
		public static final int LOGID_FIELD_NUMBER = 4;
		private byte memoizedIsInitialized = -1;
		public static final int SERVERTIMESTAMP_FIELD_NUMBER = 3;
		private Object logId_;
		private final UnknownFieldSet unknownFields;

		public static final int STATUS_FIELD_NUMBER = 2;
		private long serverTimestamp_;
		private int status_;

		private void initFields() {
			itemId_ = 0L;
			status_ = 0;
			serverTimestamp_ = 0L;
			logId_ = "";
		}

		private DelResp(CodedInputStream input,
				ExtensionRegistryLite lite)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			int tag;
			try {
				while (!done) {
					tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						bitField0_ |= 1;
						itemId_ = input.readInt64();
						break;
					case 16:
						bitField0_ |= 2;
						status_ = input.readInt32();
						break;
					case 24:
						bitField0_ |= 4;
						serverTimestamp_ = input.readInt64();
						break;
					case 34:
						com.google.protobuf.ByteString bytes = input
								.readBytes();
						this.bitField0_ |= 8;
						this.logId_ = bytes;
						break;
					default:
						if (!parseUnknownField(input, unknownFields, lite,
								tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		public DelResp getDefaultInstanceForType() {
			return defaultInstance;
		}

		@Override
		public long getItemId() {
			return itemId_;
		}

		public String getLogId() {
			Object ref = logId_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					logId_ = s;
				}
				return s;
			}
		}

		@Override
		public ByteString getLogIdBytes() {
			 Object ref = logId_;
	         if (ref instanceof String) {
	           com.google.protobuf.ByteString b = 
	               com.google.protobuf.ByteString.copyFromUtf8(
	                   (String) ref);
	           logId_ = b;
	           return b;
	         } else {
	           return (com.google.protobuf.ByteString) ref;
	         }
		}

		@Override
		public Parser<DelResp> getParserForType() {
			return PARSER;
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if ((1 & bitField0_) == 1) {
				size += CodedOutputStream.computeInt64Size(1, itemId_);
			}
			if ((2 & bitField0_) == 2) {
				size += CodedOutputStream.computeInt32Size(2, status_);
			}
			if ((4 & bitField0_) == 4) {
				size += CodedOutputStream.computeInt64Size(3,
						serverTimestamp_);
			}
			if ((bitField0_ & 8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, this
						.getLogIdBytes());
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		public long getServerTimestamp() {
			return serverTimestamp_;
		}

		@Override
		public int getStatus() {
			return status_;
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		public boolean hasItemId() {
			return (1 & bitField0_) == 1;
		}

		public boolean hasLogId() {
			return (bitField0_ & 8) == 8;
		}

		@Override
		public boolean hasServerTimestamp() {
			return (4 & bitField0_) == 4;
		}

		@Override
		public boolean hasStatus() {
			return (2 & bitField0_) == 2;
		}

		@Override
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return internal_static_delete_DelResp_fieldAccessorTable
					.ensureFieldAccessorsInitialized(DelResp.class,
							Builder.class);
		}

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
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
		public void writeTo(CodedOutputStream output)
				throws IOException {
			getSerializedSize();
			if ((1 & bitField0_) == 1) {
				output.writeInt64(1, itemId_);
			}
			if ((2 & bitField0_) == 2) {
				output.writeInt32(2, status_);
			}
			if ((4 & bitField0_) == 4) {
				output.writeInt64(3, serverTimestamp_);
			}
			if ((bitField0_ & 8) == 8) {
				output.writeBytes(4, getLogIdBytes());
			}
			getUnknownFields().writeTo(output);
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				DelRespOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return internal_static_delete_DelResp_descriptor;
			}

			private static Builder create() {
				return new Builder();
			}

			private int bitField0_;
			private long itemId_;
			private Object logId_ = "";
			private long serverTimestamp_;
			private int status_;

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}
			
			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			@Override
			public Builder clear() {
				super.clear();
				itemId_ = 0L;
				bitField0_ = (~0x00000001 & bitField0_);
				status_ = 0;
				bitField0_ = (~0x00000002 & bitField0_);
				serverTimestamp_ = 0L;
				bitField0_ = (~0x00000004 & bitField0_);
				logId_ = "";
				bitField0_ = (~0x00000008 & bitField0_);
				return this;
			}

			public Builder clearItemId() {
				bitField0_ = (~0x00000001 & bitField0_);
				itemId_ = 0L;
				onChanged();
				return this;
			}

			public Builder clearLogId() {
				bitField0_ = (~0x00000008 & bitField0_);
				logId_ = DelResp.getDefaultInstance().getLogId();
				onChanged();
				return this;
			}

			public Builder clearServerTimestamp() {
				bitField0_ = (~0x00000004 & bitField0_);
				serverTimestamp_ = 0L;
				onChanged();
				return this;
			}

			public Builder clearStatus() {
				bitField0_ = (~0x00000002 & bitField0_);
				status_ = 0;
				onChanged();
				return this;
			}
			
			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}
			
			@Override
			public DelResp build() {
				DelResp result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public DelResp buildPartial() {
				DelResp result = new DelResp(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x00000001) == 1) {
					to_bitField0_ = (to_bitField0_ | 0x00000001);
				}
				result.itemId_ = itemId_;
				if ((from_bitField0_ & 0x00000002) == 2) {
					to_bitField0_ = (to_bitField0_ | 0x00000002);
				}
				result.status_ = status_;
				if ((from_bitField0_ & 0x00000004) == 4) {
					to_bitField0_ = (to_bitField0_ | 0x00000004);
				}
				result.serverTimestamp_ = serverTimestamp_;
				if ((from_bitField0_ & 0x00000008) == 8) {
					to_bitField0_ = (to_bitField0_ | 0x00000008);
				}
				result.logId_ = logId_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public DelResp getDefaultInstanceForType() {
				return DelResp.getDefaultInstance();
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return DelResp.getDescriptor();
			}

			public long getItemId() {
				return itemId_;
			}

			public String getLogId() {
				Object ref = logId_;
				if (!(ref instanceof String)) {
					com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						logId_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getLogIdBytes() {
				Object ref = logId_;
				if (ref instanceof String) {
					com.google.protobuf.ByteString b = com.google.protobuf.ByteString
							.copyFromUtf8((String) ref);
					logId_ = b;
					return b;
				} else {
					return (com.google.protobuf.ByteString) ref;
				}
			}

			public long getServerTimestamp() {
				return serverTimestamp_;
			}

			public int getStatus() {
				return status_;
			}

			@Override
			public boolean hasItemId() {
				return (bitField0_ & 0x00000001) == 1;
			}

			public boolean hasLogId() {
				return (bitField0_ & 0x00000008) == 8;
			}

			@Override
			public boolean hasServerTimestamp() {
				return (bitField0_ & 0x00000004) == 4;
			}

			@Override
			public boolean hasStatus() {
				return (bitField0_ & 0x00000002) == 2;
			}

			@Override
			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return internal_static_delete_DelResp_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								DelResp.class, Builder.class);
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(DelResp other) {
				if (other == DelResp.getDefaultInstance())
					return this;
				if (other.hasItemId()) {
					setItemId(other.getItemId());
				}
				if (other.hasStatus()) {
					setStatus(other.getStatus());
				}
				if (other.hasServerTimestamp()) {
					setServerTimestamp(other.getServerTimestamp());
				}
				if (other.hasLogId()) {
					bitField0_ |= 8;
					logId_ = other.logId_;
					onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public Builder mergeFrom(CodedInputStream stream,
					ExtensionRegistryLite lite)
					throws InvalidProtocolBufferException {
				DelResp resp = null;
				try {
					resp = PARSER.parsePartialFrom(stream, lite);
				} catch (InvalidProtocolBufferException e) {
					resp = (DelResp) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (resp != null) {
						mergeFrom(resp);
					}
				}
				return this;
			}

			@Override
			public Builder mergeFrom(Message other) {
				if (other instanceof DelResp) {
					return mergeFrom((DelResp) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public Builder setItemId(long value) {
				bitField0_ = (bitField0_ | 0x00000001);
				itemId_ = value;
				onChanged();
				return this;
			}
			
			public Builder setLogId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ = bitField0_ | 0x00000008;
				logId_ = value;
				onChanged();
				return this;
			}

			public Builder setLogIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ = bitField0_ | 0x00000008;
				logId_ = value;
				onChanged();
				return this;
			}

			public Builder setServerTimestamp(long value) {
				bitField0_ |= 4;
				serverTimestamp_ = value;
				onChanged();
				return this;
			}

			public Builder setStatus(int value) {
				bitField0_ |= 2;
				status_ = value;
				onChanged();
				return this;
			}

		}

	}

}
