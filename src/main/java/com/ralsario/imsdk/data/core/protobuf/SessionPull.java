/*
 * Defines four protocol buffer message types and the descriptor state they share. SessionReq
 * carries an offset and a limit that defaults to 10. SessionResp carries a list of Session entries
 * plus an offsetId that defaults to -1, a timestamp and a logId, and each Session nests a list of
 * ImMsg entries. Each type is immutable once built; its nested Builder holds field copies and
 * presence bits, and buildPartial copies them into a new message. Bytes come in through each
 * type's static PARSER, whose private constructor reads wire tags one at a time, and go out
 * through writeTo, which first caches getSerializedSize. The static block at the end builds the
 * file descriptor and the reflection tables that every getDescriptor and
 * internalGetFieldAccessorTable method reads.
 */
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

/**
 * Holds the four message types, their read-only interfaces and the descriptor fields they all
 * read; the private constructor keeps it from being instantiated.
 */
public final class SessionPull {
	private SessionPull() {
	}

	/**
	 * Adds nothing to the given registry, so parsing with or without it gives the same result.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Immutable message with eight optional fields. Only fields whose presence bit is set are
	 * written back out, so a field explicitly set to 0 or "" still goes on the wire while an unset
	 * one does not.
	 */
	public static final class ImMsg extends GeneratedMessage implements
			ImMsgOrBuilder {

		/**
		 * Used only by Builder.buildPartial, which then writes the field values and presence bits
		 * straight into the new object; the builder's unknown fields are carried over here.
		 */
		private ImMsg(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only for the shared default instance; reference fields stay null until the static
		 * block below runs initFields.
		 */
		private ImMsg(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Shared empty instance. Builder.mergeFrom compares against it by identity and returns at
		 * once, so merging the default is a no-op.
		 */
		private static final ImMsg defaultInstance = new ImMsg(true);
		private static final long serialVersionUID = 0L;
		/**
		 * Fields whose tags the parser did not recognise, kept so that writeTo can emit them again
		 * and a round trip loses nothing.
		 */
		private final UnknownFieldSet unknownFields;
		/**
		 * Presence bits in field-number order: 1 fromUid, 2 fromAppCode, 4 timestamp, 8 content,
		 * 16 msgId, 32 readTag, 64 clickTag, 128 sensitiveWords.
		 */
		private int bitField0_;
		private long fromUid_;
		private int fromAppCode_;
		private long timestamp_;
		/**
		 * Holds either a String or a ByteString. The getters swap in whichever form was last
		 * requested, so the message switches form internally while its encoded bytes stay the
		 * same.
		 */
		private Object content_;
		private long msgId_;
		private int readTag_;
		private int clickTag_;
		private Object sensitiveWords_;

		public static ImMsg getDefaultInstance() {
			return defaultInstance;
		}

		public ImMsg getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads fields until tag 0, which marks the end of input, or until an end-group tag. A tag
		 * is the field number shifted left by three ORed with the wire type, so case 8 is field 1
		 * as a varint (1 << 3 | 0) and case 34 is field 4 as a length-delimited value (4 << 3 |
		 * 2). If a field number repeats, the later value overwrites the earlier one.
		 */
		private ImMsg(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			// Defaults must be in place before the loop, because fields absent from the input are
			// never assigned inside it.
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						this.bitField0_ |= 1;
						this.fromUid_ = input.readInt64();
						break;
					case 16:
						this.bitField0_ |= 2;
						this.fromAppCode_ = input.readInt32();
						break;
					case 24:
						this.bitField0_ |= 4;
						this.timestamp_ = input.readInt64();
						break;
					case 34: {
						// Raw bytes are stored without checking UTF-8; decoding waits until
						// getContent is called.
						ByteString bs = input.readBytes();
						this.bitField0_ |= 8;
						this.content_ = bs;
						break;
					}
					case 40:
						this.bitField0_ |= 16;
						this.msgId_ = input.readInt64();
						break;
					case 48:
						this.bitField0_ |= 32;
						this.readTag_ = input.readInt32();
						break;
					case 56:
						this.bitField0_ |= 64;
						this.clickTag_ = input.readInt32();
						break;
					case 66: {
						ByteString bs = input.readBytes();
						this.bitField0_ |= 128;
						this.sensitiveWords_ = bs;
						break;
					}
					// parseUnknownField stores any other field in unknownFields and returns false
					// only for an end-group tag, which ends this message.
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaching this partly filled message lets Builder.mergeFrom keep every field
				// read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Other I/O errors are rewrapped so callers see a single exception type that still
				// carries the partial message.
				throw new InvalidProtocolBufferException(e.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure alike, so even the partial message handed out
				// with an exception has its unknown fields built.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return SessionPull.internal_static_sessionpull_ImMsg_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SessionPull.internal_static_sessionpull_ImMsg_fieldAccessorTable
					.ensureFieldAccessorsInitialized(ImMsg.class,
							Builder.class);
		}

		/**
		 * Every parseFrom and parseDelimitedFrom overload below delegates here. parsePartialFrom
		 * builds the message through the stream constructor, and the parser's parseFrom forms then
		 * check isInitialized.
		 */
		public static Parser<ImMsg> PARSER = new AbstractParser<ImMsg>() {
			public SessionPull.ImMsg parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SessionPull.ImMsg(
						input, extensionRegistry);
			}
		};

		public Parser<ImMsg> getParserForType() {
			return PARSER;
		}

		/**
		 * Field numbers as used in wire tags. For example, MSGID_FIELD_NUMBER 5 with varint wire
		 * type 0 gives tag 40, the case the parser reads for msgId.
		 */
		public static final int FROMUID_FIELD_NUMBER = 1;
		public static final int FROMAPPCODE_FIELD_NUMBER = 2;
		public static final int TIMESTAMP_FIELD_NUMBER = 3;
		public static final int CONTENT_FIELD_NUMBER = 4;
		public static final int MSGID_FIELD_NUMBER = 5;
		public static final int READTAG_FIELD_NUMBER = 6;
		public static final int CLICKTAG_FIELD_NUMBER = 7;
		public static final int SENSITIVEWORDS_FIELD_NUMBER = 8;

		public boolean hasFromUid() {
			// Tests the presence bit, not the value: fromUid sent explicitly as 0 reports true and
			// an absent fromUid reports false, yet getFromUid returns 0 in both cases.
			return (this.bitField0_ & 0x1) == 1;
		}

		public long getFromUid() {
			return this.fromUid_;
		}

		public boolean hasFromAppCode() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public int getFromAppCode() {
			return this.fromAppCode_;
		}

		public boolean hasTimestamp() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public long getTimestamp() {
			return this.timestamp_;
		}

		public boolean hasContent() {
			return (this.bitField0_ & 0x8) == 8;
		}

		/**
		 * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
		 * Invalid bytes stay as a ByteString, so getContentBytes still returns the exact original
		 * bytes, at the cost of decoding again on every call.
		 */
		public String getContent() {
			Object ref = this.content_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.content_ = s;
			}
			return s;
		}

		/**
		 * Encodes a String value once and keeps the ByteString, which getSerializedSize and
		 * writeTo then reuse.
		 */
		public ByteString getContentBytes() {
			Object ref = this.content_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.content_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		public boolean hasMsgId() {
			return (this.bitField0_ & 0x10) == 16;
		}

		public long getMsgId() {
			return this.msgId_;
		}

		public boolean hasReadTag() {
			return (this.bitField0_ & 0x20) == 32;
		}

		public int getReadTag() {
			return this.readTag_;
		}

		public boolean hasClickTag() {
			return (this.bitField0_ & 0x40) == 64;
		}

		public int getClickTag() {
			return this.clickTag_;
		}

		public boolean hasSensitiveWords() {
			// Presence bit 128 for field 8; the value below uses the same lazy String or
			// ByteString handling as content.
			return (this.bitField0_ & 0x80) == 128;
		}

		public String getSensitiveWords() {
			Object ref = this.sensitiveWords_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.sensitiveWords_ = s;
			}
			return s;
		}

		public ByteString getSensitiveWordsBytes() {
			Object ref = this.sensitiveWords_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.sensitiveWords_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * Defaults for an absent field: zero for numbers and the empty string for text. The stream
		 * constructor calls this, and so does the static block for the default instance.
		 */
		private void initFields() {
			this.fromUid_ = 0L;
			this.fromAppCode_ = 0;
			this.timestamp_ = 0L;
			this.content_ = "";
			this.msgId_ = 0L;
			this.readTag_ = 0;
			this.clickTag_ = 0;
			this.sensitiveWords_ = "";
		}

		/**
		 * -1 means not yet checked. Nothing in this class stores 0, so the check settles on 1 and
		 * isInitialized returns true.
		 */
		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;

			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			// Called first so the size is computed and cached before any bytes go out; the field
			// writes follow in field-number order, with unknown fields last.
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeInt64(1, this.fromUid_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeInt32(2, this.fromAppCode_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeInt64(3, this.timestamp_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				// getContentBytes encodes a String value here if getSerializedSize has not already
				// done so, and the cached bytes are written.
				output.writeBytes(4, getContentBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeInt64(5, this.msgId_);
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeInt32(6, this.readTag_);
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeInt32(7, this.clickTag_);
			}
			if ((this.bitField0_ & 0x80) == 128) {
				output.writeBytes(8, getSensitiveWordsBytes());
			}
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 means not computed yet. Switching content_ or sensitiveWords_ between String and
		 * ByteString does not change the encoded bytes, so a cached size stays valid.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the tag size plus the value size for each present field. Example: fromUid 5 alone
		 * costs 1 tag byte and 1 varint byte, 2 in all; a negative int64 always takes a 10-byte
		 * varint.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt64Size(1,
						this.fromUid_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2,
						this.fromAppCode_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeInt64Size(3,
						this.timestamp_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4,
						getContentBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeInt64Size(5, this.msgId_);
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeInt32Size(6,
						this.readTag_);
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeInt32Size(7,
						this.clickTag_);
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream.computeBytesSize(8,
						getSensitiveWordsBytes());
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Java serialization goes through the base class, which replaces the object with a form
		 * holding its encoded bytes.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * All parse overloads go through PARSER and report malformed input as
		 * InvalidProtocolBufferException; the stream constructor's catch blocks wrap I/O failures
		 * into the same type.
		 */
		public static ImMsg parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ImMsg parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ImMsg parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ImMsg parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ImMsg parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static ImMsg parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first and parses only that many bytes, so several messages
		 * can sit back to back in one stream. It returns null if the stream ends before a prefix.
		 */
		public static ImMsg parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static ImMsg parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static ImMsg parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static ImMsg parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * The new builder starts from field defaults with no presence bits set.
		 */
		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies only the fields present in the prototype, plus its unknown fields, into a fresh
		 * builder.
		 */
		public static Builder newBuilder(
				SessionPull.ImMsg prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Used when this message is edited as a nested builder inside a parent. onChanged then
		 * tells the parent that this child has changed.
		 */
		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			// The noInit constructor left content_ and sensitiveWords_ null, so without this call
			// getContent on the default instance would fail on a null reference.
			defaultInstance.initFields();
		}

		/**
		 * Mutable counterpart of ImMsg whose presence bits use the same layout as the message.
		 * buildPartial copies values into a new ImMsg, so later builder changes do not reach
		 * messages already built.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				SessionPull.ImMsgOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return SessionPull.internal_static_sessionpull_ImMsg_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return SessionPull.internal_static_sessionpull_ImMsg_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								SessionPull.ImMsg.class,
								SessionPull.ImMsg.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (SessionPull.ImMsg.alwaysUseFieldBuilders)
					;
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets each field to its default and clears its presence bit. -2 is ~1, -3 is ~2,
			 * and so on up to -129, which is ~128. super.clear drops the unknown fields.
			 */
			public Builder clear() {
				super.clear();
				this.fromUid_ = 0L;
				this.bitField0_ &= -2;
				this.fromAppCode_ = 0;
				this.bitField0_ &= -3;
				this.timestamp_ = 0L;
				this.bitField0_ &= -5;
				this.content_ = "";
				this.bitField0_ &= -9;
				this.msgId_ = 0L;
				this.bitField0_ &= -17;
				this.readTag_ = 0;
				this.bitField0_ &= -33;
				this.clickTag_ = 0;
				this.bitField0_ &= -65;
				this.sensitiveWords_ = "";
				this.bitField0_ &= -129;
				return this;
			}

			/**
			 * Copies by building a partial message and merging it into a fresh builder. Because
			 * the merge follows presence bits, the clone has the same fields set.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return SessionPull.ImMsg.getDescriptor();
			}

			public SessionPull.ImMsg getDefaultInstanceForType() {
				return SessionPull.ImMsg
						.getDefaultInstance();
			}

			public SessionPull.ImMsg build() {
				// Message isInitialized on ImMsg returns true, so build gives the same result as
				// buildPartial.
				SessionPull.ImMsg result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value, present or not, and rebuilds the presence bits one at a time.
			 * For ImMsg the builder and message layouts match, so builder bits 0x09 (fromUid and
			 * content) become message bits 0x09. onBuilt marks the builder clean so that a parent
			 * is notified again on the next change.
			 */
			public SessionPull.ImMsg buildPartial() {
				SessionPull.ImMsg result = new SessionPull.ImMsg(this);

				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.fromUid_ = this.fromUid_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.fromAppCode_ = this.fromAppCode_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.timestamp_ = this.timestamp_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.content_ = this.content_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.msgId_ = this.msgId_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 32;
				}
				result.readTag_ = this.readTag_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 64;
				}
				result.clickTag_ = this.clickTag_;
				if ((from_bitField0_ & 0x80) == 128) {
					to_bitField0_ |= 128;
				}
				result.sensitiveWords_ = this.sensitiveWords_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Takes the typed path for an ImMsg; any other message type goes through the base
			 * class's descriptor-driven merge.
			 */
			public Builder mergeFrom(Message other) {
				if ((other instanceof SessionPull.ImMsg))
					return mergeFrom((SessionPull.ImMsg) other);
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Overwrites a field only where the other message has its presence bit set, so absent
			 * fields keep the current value. Merging fromUid 7 into a builder holding 3 gives 7,
			 * while merging a message without fromUid keeps 3.
			 */
			public Builder mergeFrom(
					SessionPull.ImMsg other) {
				if (other == SessionPull.ImMsg.getDefaultInstance())
					return this;
				if (other.hasFromUid()) {
					setFromUid(other.getFromUid());
				}
				if (other.hasFromAppCode()) {
					setFromAppCode(other.getFromAppCode());
				}
				if (other.hasTimestamp()) {
					setTimestamp(other.getTimestamp());
				}
				if (other.hasContent()) {
					// content_ is copied in its current String or ByteString form, so no UTF-8
					// conversion happens during a merge.
					this.bitField0_ |= 8;
					this.content_ = other.content_;
					onChanged();
				}
				if (other.hasMsgId()) {
					setMsgId(other.getMsgId());
				}
				if (other.hasReadTag()) {
					setReadTag(other.getReadTag());
				}
				if (other.hasClickTag()) {
					setClickTag(other.getClickTag());
				}
				if (other.hasSensitiveWords()) {
					this.bitField0_ |= 0x80;
					this.sensitiveWords_ = other.sensitiveWords_;
					onChanged();
				}
				// Unknown fields are merged with the ones already held, not replaced.
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Always true, so build never rejects an ImMsg.
			 */
			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Parses a whole message and merges it in. On a parse error the partial message is
			 * taken from the exception and merged in the finally block before the exception
			 * propagates, so fields read before the failure remain in this builder.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				SessionPull.ImMsg parsedMessage = null;
				try {
					parsedMessage = SessionPull.ImMsg.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SessionPull.ImMsg) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Same bit layout as ImMsg.bitField0_; buildPartial copies it bit for bit.
			 */
			private int bitField0_;
			private long fromUid_;

			public boolean hasFromUid() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public long getFromUid() {
				return this.fromUid_;
			}

			/**
			 * onChanged lets a parent builder know that this nested value changed.
			 */
			public Builder setFromUid(long value) {
				this.bitField0_ |= 1;
				this.fromUid_ = value;
				onChanged();
				return this;
			}

			public Builder clearFromUid() {
				this.bitField0_ &= -2;
				this.fromUid_ = 0L;
				onChanged();
				return this;
			}

			private int fromAppCode_;

			public boolean hasFromAppCode() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public int getFromAppCode() {
				return this.fromAppCode_;
			}

			public Builder setFromAppCode(int value) {
				this.bitField0_ |= 2;
				this.fromAppCode_ = value;
				onChanged();
				return this;
			}

			public Builder clearFromAppCode() {
				this.bitField0_ &= -3;
				this.fromAppCode_ = 0;
				onChanged();
				return this;
			}

			private long timestamp_;

			public boolean hasTimestamp() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public long getTimestamp() {
				return this.timestamp_;
			}

			public Builder setTimestamp(long value) {
				this.bitField0_ |= 4;
				this.timestamp_ = value;
				onChanged();
				return this;
			}

			public Builder clearTimestamp() {
				this.bitField0_ &= -5;
				this.timestamp_ = 0L;
				onChanged();
				return this;
			}

			/**
			 * Starts as the empty string to match the message default, and like the message field
			 * holds a String or a ByteString.
			 */
			private Object content_ = "";

			public boolean hasContent() {
				return (this.bitField0_ & 0x8) == 8;
			}

			/**
			 * Same conversion as ImMsg.getContent; valid UTF-8 bytes are swapped for the decoded
			 * String in this builder.
			 */
			public String getContent() {
				Object ref = this.content_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						this.content_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getContentBytes() {
				Object ref = this.content_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.content_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected before anything changes. An empty string is accepted and still sets
			 * bit 8, so it is written as an empty field 4.
			 */
			public Builder setContent(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.content_ = value;
				onChanged();
				return this;
			}

			public Builder clearContent() {
				this.bitField0_ &= -9;
				// The default instance's content is the empty string set by initFields, so this
				// resets to "".
				this.content_ = SessionPull.ImMsg.getDefaultInstance()
						.getContent();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes without checking UTF-8. getContent later decodes them, replacing
			 * malformed sequences, and keeps the bytes if they are not valid.
			 */
			public Builder setContentBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.content_ = value;
				onChanged();
				return this;
			}

			private long msgId_;

			public boolean hasMsgId() {
				return (this.bitField0_ & 0x10) == 16;
			}

			public long getMsgId() {
				return this.msgId_;
			}

			public Builder setMsgId(long value) {
				this.bitField0_ |= 16;
				this.msgId_ = value;
				onChanged();
				return this;
			}

			public Builder clearMsgId() {
				this.bitField0_ &= -17;
				this.msgId_ = 0L;
				onChanged();
				return this;
			}

			private int readTag_;

			public boolean hasReadTag() {
				return (this.bitField0_ & 0x20) == 32;
			}

			public int getReadTag() {
				return this.readTag_;
			}

			public Builder setReadTag(int value) {
				this.bitField0_ |= 32;
				this.readTag_ = value;
				onChanged();
				return this;
			}

			public Builder clearReadTag() {
				this.bitField0_ &= -33;
				this.readTag_ = 0;
				onChanged();
				return this;
			}

			private int clickTag_;

			public boolean hasClickTag() {
				return (this.bitField0_ & 0x40) == 64;
			}

			public int getClickTag() {
				return this.clickTag_;
			}

			public Builder setClickTag(int value) {
				this.bitField0_ |= 64;
				this.clickTag_ = value;
				onChanged();
				return this;
			}

			public Builder clearClickTag() {
				this.bitField0_ &= -65;
				this.clickTag_ = 0;
				onChanged();
				return this;
			}

			private Object sensitiveWords_ = "";

			public boolean hasSensitiveWords() {
				return (this.bitField0_ & 0x80) == 128;
			}

			public String getSensitiveWords() {
				Object ref = this.sensitiveWords_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						this.sensitiveWords_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getSensitiveWordsBytes() {
				Object ref = this.sensitiveWords_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.sensitiveWords_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Same rules as setContent, for field 8 with presence bit 128.
			 */
			public Builder setSensitiveWords(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 128;
				this.sensitiveWords_ = value;
				onChanged();
				return this;
			}

			public Builder clearSensitiveWords() {
				this.bitField0_ &= -129;
				// Resets to the empty string held by the default instance.
				this.sensitiveWords_ = SessionPull.ImMsg.getDefaultInstance()
						.getSensitiveWords();
				onChanged();
				return this;
			}

			/**
			 * Same as setContentBytes, for field 8 and bit 128.
			 */
			public Builder setSensitiveWordsBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 128;
				this.sensitiveWords_ = value;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read side shared by ImMsg and ImMsg.Builder, so methods such as Session.getMsgListOrBuilder
	 * can return either one.
	 */
	public static abstract interface ImMsgOrBuilder extends
			MessageOrBuilder {
		public abstract boolean hasFromUid();

		public abstract long getFromUid();

		public abstract boolean hasFromAppCode();

		public abstract int getFromAppCode();

		public abstract boolean hasTimestamp();

		public abstract long getTimestamp();

		public abstract boolean hasContent();

		public abstract String getContent();

		public abstract ByteString getContentBytes();

		public abstract boolean hasMsgId();

		public abstract long getMsgId();

		public abstract boolean hasReadTag();

		public abstract int getReadTag();

		public abstract boolean hasClickTag();

		public abstract int getClickTag();

		public abstract boolean hasSensitiveWords();

		public abstract String getSensitiveWords();

		public abstract ByteString getSensitiveWordsBytes();
	}

	/**
	 * Message with five optional scalars and a repeated list of ImMsg. Presence bits cover only
	 * the scalars: 1 fromUid, 2 fromAppCode, 4 timestamp, 8 unreadNum, 16 launchId. The list has
	 * no bit; an empty list writes nothing.
	 */
	public static final class Session extends GeneratedMessage
			implements
			SessionPull.SessionOrBuilder {

		private Session(
				GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private Session(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final Session defaultInstance = new Session(
				true);
		private static final long serialVersionUID = 0L;
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		private long fromUid_;
		private int fromAppCode_;
		private long timestamp_;
		private int unreadNum_;
		/**
		 * Never null once initFields has run: either the shared empty list or an unmodifiable list
		 * made when parsing or building ends.
		 */
		private List<SessionPull.ImMsg> msgList_;
		private long launchId_;

		public static Session getDefaultInstance() {
			return defaultInstance;
		}

		public Session getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads like ImMsg's constructor. Field 5 arrives once per element as a length-delimited
		 * nested ImMsg (tag 42 = 5 << 3 | 2), and each occurrence appends rather than overwrites.
		 */
		private Session(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			// Local flag, separate from the presence bits, marking that msgList_ now points at a
			// fresh ArrayList instead of the shared empty list from initFields. It reuses bit 16,
			// which bitField0_ gives to launchId, but the two ints are never combined.
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						this.bitField0_ |= 1;
						this.fromUid_ = input.readInt64();
						break;
					case 16:
						this.bitField0_ |= 2;
						this.fromAppCode_ = input.readInt32();
						break;
					case 24:
						this.bitField0_ |= 4;
						this.timestamp_ = input.readInt64();
						break;
					case 32:
						this.bitField0_ |= 8;
						this.unreadNum_ = input.readInt32();
						break;
					case 42:
						// the repeated field gets a mutable list on its first element
						if ((mutable_bitField0_ & 0x10) != 16) {
							this.msgList_ = new ArrayList<SessionPull.ImMsg>();
							mutable_bitField0_ |= 16;
						}
						// readMessage reads the length prefix and parses that many bytes with
						// ImMsg.PARSER, passing the same extension registry down.
						this.msgList_.add(input.readMessage(
								SessionPull.ImMsg.PARSER, extensionRegistry));
						break;
					case 48:
						// launchId is field 6 but takes presence bit 16, because the repeated
						// field 5 has no presence bit in the message.
						this.bitField0_ |= 16;
						this.launchId_ = input.readInt64();
						break;
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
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
				// Wraps the list only if parsing created it, so a message without field 5 keeps
				// the shared empty list. The wrap runs even on failure, so a partial message
				// handed out with an exception is read-only too.
				if ((mutable_bitField0_ & 0x10) == 16) {
					this.msgList_ = Collections.unmodifiableList(this.msgList_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return SessionPull.internal_static_sessionpull_Session_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SessionPull.internal_static_sessionpull_Session_fieldAccessorTable
					.ensureFieldAccessorsInitialized(Session.class,
							Builder.class);
		}

		public static Parser<Session> PARSER = new AbstractParser<Session>() {
			public SessionPull.Session parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SessionPull.Session(input,
						extensionRegistry);
			}
		};

		public Parser<Session> getParserForType() {
			return PARSER;
		}

		public static final int FROMUID_FIELD_NUMBER = 1;
		public static final int FROMAPPCODE_FIELD_NUMBER = 2;
		public static final int TIMESTAMP_FIELD_NUMBER = 3;
		public static final int UNREADNUM_FIELD_NUMBER = 4;
		public static final int MSGLIST_FIELD_NUMBER = 5;
		public static final int LAUNCHID_FIELD_NUMBER = 6;

		public boolean hasFromUid() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public long getFromUid() {
			return this.fromUid_;
		}

		public boolean hasFromAppCode() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public int getFromAppCode() {
			return this.fromAppCode_;
		}

		public boolean hasTimestamp() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public long getTimestamp() {
			return this.timestamp_;
		}

		public boolean hasUnreadNum() {
			return (this.bitField0_ & 0x8) == 8;
		}

		public int getUnreadNum() {
			return this.unreadNum_;
		}

		public List<SessionPull.ImMsg> getMsgListList() {
			// Returns the stored list itself rather than a copy.
			return this.msgList_;
		}

		public List<? extends SessionPull.ImMsgOrBuilder> getMsgListOrBuilderList() {
			return this.msgList_;
		}

		public int getMsgListCount() {
			return this.msgList_.size();
		}

		public SessionPull.ImMsg getMsgList(int index) {
			// Throws IndexOutOfBoundsException for an index outside 0 to getMsgListCount() - 1.
			return this.msgList_.get(index);
		}

		public SessionPull.ImMsgOrBuilder getMsgListOrBuilder(
				int index) {
			return this.msgList_.get(index);
		}

		public boolean hasLaunchId() {
			// Bit 16 in the message; the builder uses bit 32 for the same field.
			return (this.bitField0_ & 0x10) == 16;
		}

		public long getLaunchId() {
			return this.launchId_;
		}

		/**
		 * The empty list default means getMsgListCount returns 0 and writeTo writes nothing for
		 * field 5 when no elements were read.
		 */
		private void initFields() {
			this.fromUid_ = 0L;
			this.fromAppCode_ = 0;
			this.timestamp_ = 0L;
			this.unreadNum_ = 0;
			this.msgList_ = Collections.emptyList();
			this.launchId_ = 0L;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0) {
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			// Caches the size first; each writeMessage below writes a length prefix using the
			// element's own cached size.
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeInt64(1, this.fromUid_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeInt32(2, this.fromAppCode_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeInt64(3, this.timestamp_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeInt32(4, this.unreadNum_);
			}
			// Each element is written as a separate field-5 entry in list order, between unreadNum
			// and launchId, which keeps field-number order.
			for (int i = 0; i < this.msgList_.size(); i++) {
				output.writeMessage(5, this.msgList_.get(i));
			}

			if ((this.bitField0_ & 0x10) == 16) {
				output.writeInt64(6, this.launchId_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Each list element costs its tag, a varint length and its own size. Example: an ImMsg
		 * whose own size is 10 adds 1 + 1 + 10 = 12 bytes.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt64Size(1,
						this.fromUid_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2,
						this.fromAppCode_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeInt64Size(3,
						this.timestamp_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeInt32Size(4,
						this.unreadNum_);
			}
			for (int i = 0; i < this.msgList_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(5,
						this.msgList_.get(i));
			}

			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeInt64Size(6,
						this.launchId_);
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static Session parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Session parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Session parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Session parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Session parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static Session parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Session parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static Session parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static Session parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static Session parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(
				SessionPull.Session prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			// The noInit constructor left msgList_ null, so without this call getMsgListCount on
			// the default instance would fail on a null reference.
			defaultInstance.initFields();
		}

		/**
		 * Builder bits differ from the message: 1, 2, 4 and 8 are the scalars as before, 16 marks
		 * msgList_ as this builder's own mutable ArrayList, and 32 is launchId's presence. The
		 * list lives either in msgList_ or, once a nested builder is requested, in
		 * msgListBuilder_, and each list method checks which one is active.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				SessionPull.SessionOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return SessionPull.internal_static_sessionpull_Session_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return SessionPull.internal_static_sessionpull_Session_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								SessionPull.Session.class,
								SessionPull.Session.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				// When the base class flag alwaysUseFieldBuilders is set, the list goes into
				// field-builder mode as soon as the builder exists.
				if (SessionPull.Session.alwaysUseFieldBuilders) {
					getMsgListFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * In list mode the list is reset to the shared empty list and ownership bit 16 is
			 * dropped; in field-builder mode the nested builder is emptied instead. launchId's bit
			 * 32 is cleared with -33, which is ~32.
			 */
			public Builder clear() {
				super.clear();
				this.fromUid_ = 0L;
				this.bitField0_ &= -2;
				this.fromAppCode_ = 0;
				this.bitField0_ &= -3;
				this.timestamp_ = 0L;
				this.bitField0_ &= -5;
				this.unreadNum_ = 0;
				this.bitField0_ &= -9;
				if (this.msgListBuilder_ == null) {
					this.msgList_ = Collections.emptyList();
					this.bitField0_ &= -17;
				} else {
					this.msgListBuilder_.clear();
				}
				this.launchId_ = 0L;
				this.bitField0_ &= -33;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return SessionPull.Session.getDescriptor();
			}

			public SessionPull.Session getDefaultInstanceForType() {
				return SessionPull.Session
						.getDefaultInstance();
			}

			public SessionPull.Session build() {
				SessionPull.Session result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Builder bit 32 for launchId becomes message bit 16, while bits 1 to 8 keep their
			 * places; the builder's ownership bit 16 is not carried over. Example: builder bits 47
			 * (1 + 2 + 4 + 8 + 32) give message bits 31 (1 + 2 + 4 + 8 + 16).
			 */
			public SessionPull.Session buildPartial() {
				SessionPull.Session result = new SessionPull.Session(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.fromUid_ = this.fromUid_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.fromAppCode_ = this.fromAppCode_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.timestamp_ = this.timestamp_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.unreadNum_ = this.unreadNum_;
				// The owned list is frozen and bit 16 dropped, so the new message and the builder
				// share one unmodifiable list. The builder's next edit copies it through
				// ensureMsgListIsMutable, which leaves the built message untouched.
				if (this.msgListBuilder_ == null) {
					if ((this.bitField0_ & 0x10) == 16) {
						this.msgList_ = Collections
								.unmodifiableList(this.msgList_);
						this.bitField0_ &= -17;
					}
					result.msgList_ = this.msgList_;
				} else {
					// In field-builder mode the nested builder produces the list, building any
					// child builders it holds.
					result.msgList_ = this.msgListBuilder_.build();
				}
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 16;
				}
				result.launchId_ = this.launchId_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof SessionPull.Session))
					return mergeFrom((SessionPull.Session) other);
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Scalars present in the other message overwrite this builder's values. List elements
			 * are appended after the existing ones, not replaced.
			 */
			public Builder mergeFrom(
					SessionPull.Session other) {
				if (other == SessionPull.Session.getDefaultInstance())
					return this;
				if (other.hasFromUid()) {
					setFromUid(other.getFromUid());
				}
				if (other.hasFromAppCode()) {
					setFromAppCode(other.getFromAppCode());
				}
				if (other.hasTimestamp()) {
					setTimestamp(other.getTimestamp());
				}
				if (other.hasUnreadNum()) {
					setUnreadNum(other.getUnreadNum());
				}
				// When this list is empty, the other message's list is adopted as is and bit 16
				// cleared, so nothing is copied until this builder edits it. Example: an empty
				// builder merges a Session holding 3 messages and shares that list; a later
				// addMsgList copies the 3 into a new ArrayList and then adds a fourth.
				if (this.msgListBuilder_ == null) {
					if (!other.msgList_.isEmpty()) {
						if (this.msgList_.isEmpty()) {
							this.msgList_ = other.msgList_;
							this.bitField0_ &= -17;
						} else {
							ensureMsgListIsMutable();
							this.msgList_
									.addAll(other.msgList_);
						}
						onChanged();
					}

				} else if (!other.msgList_.isEmpty()) {
					// An empty field builder is disposed and the other list adopted the same way.
					// A fresh field builder wraps it again only if alwaysUseFieldBuilders is set.
					if (this.msgListBuilder_.isEmpty()) {
						this.msgListBuilder_.dispose();
						this.msgListBuilder_ = null;
						this.msgList_ = other.msgList_;
						this.bitField0_ &= -17;

						this.msgListBuilder_ = (Session.alwaysUseFieldBuilders ? getMsgListFieldBuilder()
								: null);
					} else {
						this.msgListBuilder_.addAllMessages(other.msgList_);
					}
				}

				if (other.hasLaunchId()) {
					setLaunchId(other.getLaunchId());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Same partial-merge handling on parse errors as ImMsg.Builder.mergeFrom for streams.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				SessionPull.Session parsedMessage = null;
				try {
					parsedMessage = SessionPull.Session.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SessionPull.Session) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;
			private long fromUid_;

			public boolean hasFromUid() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public long getFromUid() {
				return this.fromUid_;
			}

			public Builder setFromUid(long value) {
				this.bitField0_ |= 1;
				this.fromUid_ = value;
				onChanged();
				return this;
			}

			public Builder clearFromUid() {
				this.bitField0_ &= -2;
				this.fromUid_ = 0L;
				onChanged();
				return this;
			}

			private int fromAppCode_;

			public boolean hasFromAppCode() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public int getFromAppCode() {
				return this.fromAppCode_;
			}

			public Builder setFromAppCode(int value) {
				this.bitField0_ |= 2;
				this.fromAppCode_ = value;
				onChanged();
				return this;
			}

			public Builder clearFromAppCode() {
				this.bitField0_ &= -3;
				this.fromAppCode_ = 0;
				onChanged();
				return this;
			}

			private long timestamp_;

			public boolean hasTimestamp() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public long getTimestamp() {
				return this.timestamp_;
			}

			public Builder setTimestamp(long value) {
				this.bitField0_ |= 4;
				this.timestamp_ = value;
				onChanged();
				return this;
			}

			public Builder clearTimestamp() {
				this.bitField0_ &= -5;
				this.timestamp_ = 0L;
				onChanged();
				return this;
			}

			private int unreadNum_;

			public boolean hasUnreadNum() {
				return (this.bitField0_ & 0x8) == 8;
			}

			public int getUnreadNum() {
				return this.unreadNum_;
			}

			public Builder setUnreadNum(int value) {
				// unreadNum keeps presence bit 8 in both builder and message.
				this.bitField0_ |= 8;
				this.unreadNum_ = value;
				onChanged();
				return this;
			}

			public Builder clearUnreadNum() {
				this.bitField0_ &= -9;
				this.unreadNum_ = 0;
				onChanged();
				return this;
			}

			/**
			 * Starts as the shared empty list and becomes null while msgListBuilder_ is active.
			 */
			private List<SessionPull.ImMsg> msgList_ = Collections
					.emptyList();
			/**
			 * Null until getMsgListFieldBuilder creates it; from then on it holds the elements.
			 */
			private RepeatedFieldBuilder<SessionPull.ImMsg, SessionPull.ImMsg.Builder, SessionPull.ImMsgOrBuilder> msgListBuilder_;

			/**
			 * Copies the current list into a new ArrayList the first time this builder edits it
			 * after sharing or freezing, then sets bit 16 so later edits reuse that copy.
			 */
			private void ensureMsgListIsMutable() {
				if ((this.bitField0_ & 0x10) != 16) {
					this.msgList_ = new ArrayList<SessionPull.ImMsg>(this.msgList_);
					this.bitField0_ |= 16;
				}
			}

			public List<SessionPull.ImMsg> getMsgListList() {
				// In list mode returns a read-only wrapper of the current list rather than a copy.
				if (this.msgListBuilder_ == null) {
					return Collections
							.unmodifiableList(this.msgList_);
				}
				return this.msgListBuilder_.getMessageList();
			}

			public int getMsgListCount() {
				if (this.msgListBuilder_ == null) {
					return this.msgList_.size();
				}
				return this.msgListBuilder_.getCount();
			}

			public SessionPull.ImMsg getMsgList(int index) {
				if (this.msgListBuilder_ == null) {
					return this.msgList_.get(index);
				}
				return this.msgListBuilder_.getMessage(index);
			}

			/**
			 * In list mode a null value throws NullPointerException before the list is touched; an
			 * index outside the list throws from ArrayList.set.
			 */
			public Builder setMsgList(int index,
					SessionPull.ImMsg value) {
				if (this.msgListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureMsgListIsMutable();
					this.msgList_.set(index, value);
					onChanged();
				} else {
					this.msgListBuilder_.setMessage(index, value);
				}
				return this;
			}

			/**
			 * builderForValue is built at once, so later changes to it do not reach this list.
			 */
			public Builder setMsgList(
					int index, SessionPull.ImMsg.Builder builderForValue) {
				if (this.msgListBuilder_ == null) {
					ensureMsgListIsMutable();
					this.msgList_.set(index, builderForValue
							.build());
					onChanged();
				} else {
					this.msgListBuilder_.setMessage(index, builderForValue
							.build());
				}

				return this;
			}

			/**
			 * Appends at the end; the list is first made this builder's own if it was shared.
			 */
			public Builder addMsgList(SessionPull.ImMsg value) {
				if (this.msgListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureMsgListIsMutable();
					this.msgList_.add(value);
					onChanged();
				} else {
					this.msgListBuilder_.addMessage(value);
				}

				return this;
			}

			/**
			 * Inserts at index and shifts later elements up; an index greater than the current
			 * size throws IndexOutOfBoundsException.
			 */
			public Builder addMsgList(int index,
					SessionPull.ImMsg value) {
				if (this.msgListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureMsgListIsMutable();
					this.msgList_.add(index, value);
					onChanged();
				} else {
					this.msgListBuilder_.addMessage(index, value);
				}

				return this;
			}

			public Builder addMsgList(
					SessionPull.ImMsg.Builder builderForValue) {
				if (this.msgListBuilder_ == null) {
					ensureMsgListIsMutable();
					this.msgList_.add(builderForValue.build());
					onChanged();
				} else {
					this.msgListBuilder_.addMessage(builderForValue.build());
				}

				return this;
			}

			public Builder addMsgList(int index,
					SessionPull.ImMsg.Builder builderForValue) {
				if (this.msgListBuilder_ == null) {
					ensureMsgListIsMutable();
					this.msgList_.add(index, builderForValue
							.build());
					onChanged();
				} else {
					this.msgListBuilder_.addMessage(
							index, builderForValue.build());
				}

				return this;
			}

			/**
			 * Makes the list owned, then adds each value in iteration order.
			 */
			public Builder addAllMsgList(
					Iterable<? extends SessionPull.ImMsg> values) {
				if (this.msgListBuilder_ == null) {
					ensureMsgListIsMutable();
					AbstractMessageLite.Builder.addAll(values,
							this.msgList_);
					onChanged();
				} else {
					this.msgListBuilder_.addAllMessages(values);
				}
				return this;
			}

			/**
			 * In list mode this switches back to the shared empty list instead of emptying the
			 * owned ArrayList.
			 */
			public Builder clearMsgList() {
				if (this.msgListBuilder_ == null) {
					this.msgList_ = Collections.emptyList();
					this.bitField0_ &= -17;
					onChanged();
				} else {
					this.msgListBuilder_.clear();
				}
				return this;
			}

			/**
			 * Shifts later elements down by one; an index outside the list throws
			 * IndexOutOfBoundsException.
			 */
			public Builder removeMsgList(int index) {
				if (this.msgListBuilder_ == null) {
					ensureMsgListIsMutable();
					this.msgList_.remove(index);
					onChanged();
				} else {
					this.msgListBuilder_.remove(index);
				}

				return this;
			}

			/**
			 * Switches this builder into field-builder mode, which it never leaves, so the element
			 * can be edited in place; the edits show up through getMsgList and at buildPartial.
			 */
			public SessionPull.ImMsg.Builder getMsgListBuilder(
					int index) {
				return getMsgListFieldBuilder()
						.getBuilder(index);
			}

			public SessionPull.ImMsgOrBuilder getMsgListOrBuilder(
					int index) {
				if (this.msgListBuilder_ == null) {
					return this.msgList_.get(index);
				}
				return this.msgListBuilder_.getMessageOrBuilder(index);
			}

			public List<? extends SessionPull.ImMsgOrBuilder> getMsgListOrBuilderList() {
				if (this.msgListBuilder_ != null) {
					return this.msgListBuilder_
							.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList(this.msgList_);
			}

			/**
			 * Appends a child builder that starts from ImMsg's default instance and returns it for
			 * editing; this also switches to field-builder mode.
			 */
			public SessionPull.ImMsg.Builder addMsgListBuilder() {
				return getMsgListFieldBuilder()
						.addBuilder(SessionPull.ImMsg
								.getDefaultInstance());
			}

			public SessionPull.ImMsg.Builder addMsgListBuilder(int index) {
				return getMsgListFieldBuilder()
						.addBuilder(index,
								SessionPull.ImMsg
										.getDefaultInstance());
			}

			public List<SessionPull.ImMsg.Builder> getMsgListBuilderList() {
				return getMsgListFieldBuilder().getBuilderList();
			}

			/**
			 * Hands the current list to a new RepeatedFieldBuilder, passing bit 16 to say whether
			 * the list is already this builder's own copy, then nulls msgList_ so every later
			 * access goes through the field builder. getParentForChildren and isClean link it into
			 * change notification.
			 */
			private RepeatedFieldBuilder<SessionPull.ImMsg, SessionPull.ImMsg.Builder, SessionPull.ImMsgOrBuilder> getMsgListFieldBuilder() {
				if (this.msgListBuilder_ == null) {
					this.msgListBuilder_ = new RepeatedFieldBuilder<SessionPull.ImMsg, SessionPull.ImMsg.Builder, SessionPull.ImMsgOrBuilder>(
							this.msgList_, (this.bitField0_ & 0x10) == 16,
							getParentForChildren(), isClean());

					this.msgList_ = null;
				}
				return this.msgListBuilder_;
			}

			private long launchId_;

			public boolean hasLaunchId() {
				// Bit 32 here, not 16 as in Session, because builder bit 16 tracks list ownership.
				return (this.bitField0_ & 0x20) == 32;
			}

			public long getLaunchId() {
				return this.launchId_;
			}

			public Builder setLaunchId(long value) {
				this.bitField0_ |= 32;
				this.launchId_ = value;
				onChanged();
				return this;
			}

			public Builder clearLaunchId() {
				this.bitField0_ &= -33;
				this.launchId_ = 0L;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read side shared by Session and Session.Builder, returned by
	 * SessionResp.getSessionListOrBuilder.
	 */
	public static abstract interface SessionOrBuilder extends
			MessageOrBuilder {
		public abstract boolean hasFromUid();

		public abstract long getFromUid();

		public abstract boolean hasFromAppCode();

		public abstract int getFromAppCode();

		public abstract boolean hasTimestamp();

		public abstract long getTimestamp();

		public abstract boolean hasUnreadNum();

		public abstract int getUnreadNum();

		public abstract List<SessionPull.ImMsg> getMsgListList();

		public abstract SessionPull.ImMsg getMsgList(int index);

		public abstract int getMsgListCount();

		public abstract List<? extends SessionPull.ImMsgOrBuilder> getMsgListOrBuilderList();

		public abstract SessionPull.ImMsgOrBuilder getMsgListOrBuilder(
				int index);

		public abstract boolean hasLaunchId();

		public abstract long getLaunchId();
	}

	/**
	 * Message holding a repeated list of Session plus offsetId, timestamp and logId. The list has
	 * no presence bit, so the message's bits are 1 offsetId, 2 timestamp, 4 logId; getOffsetId
	 * returns -1 when the field is absent.
	 */
	public static final class SessionResp extends GeneratedMessage
			implements
			SessionPull.SessionRespOrBuilder {

		private SessionResp(
				GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private SessionResp(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final SessionResp defaultInstance = new SessionResp(
				true);
		private static final long serialVersionUID = 0L;
		private final UnknownFieldSet unknownFields;
		/**
		 * Never null once initFields has run: either the shared empty list or an unmodifiable
		 * list.
		 */
		private List<SessionPull.Session> sessionList_;
		private int bitField0_;
		private long offsetId_;
		private long timestamp_;
		private Object logId_;

		public static SessionResp getDefaultInstance() {
			return defaultInstance;
		}

		public SessionResp getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Field 1 (tag 10 = 1 << 3 | 2) may repeat; each occurrence is a nested Session parsed
		 * with Session.PARSER and appended. The scalar fields keep the last value read.
		 */
		private SessionResp(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			// Bit 1 of this local flag marks that sessionList_ now points at a fresh ArrayList; it
			// is unrelated to offsetId's presence bit 1.
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					case 10:
						// the repeated field gets a mutable list on its first element
						if ((mutable_bitField0_ & 0x1) != 1) {
							this.sessionList_ = new ArrayList<SessionPull.Session>();
							mutable_bitField0_ |= 1;
						}
						// Each nested Session in turn parses its own ImMsg list, so a failure deep
						// inside surfaces here as an InvalidProtocolBufferException.
						this.sessionList_.add(input.readMessage(
								SessionPull.Session.PARSER, extensionRegistry));
						break;
					case 16:
						this.bitField0_ |= 1;
						this.offsetId_ = input.readInt64();
						break;
					case 24:
						this.bitField0_ |= 2;
						this.timestamp_ = input.readInt64();
						break;
					case 34: {
						// logId is stored as raw bytes, as content is in ImMsg, and decoded only
						// when getLogId is called.
						ByteString bs = input.readBytes();
						this.bitField0_ |= 4;
						this.logId_ = bs;
						break;
					}
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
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
				// Freezes the list only if parsing created it, on success and on failure alike.
				if ((mutable_bitField0_ & 0x1) == 1) {
					this.sessionList_ = Collections
							.unmodifiableList(this.sessionList_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return SessionPull.internal_static_sessionpull_SessionResp_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SessionPull.internal_static_sessionpull_SessionResp_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							SessionResp.class,
							Builder.class);
		}

		public static Parser<SessionResp> PARSER = new AbstractParser<SessionResp>() {

			public SessionPull.SessionResp parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SessionPull.SessionResp(
						input, extensionRegistry);
			}
		};

		public Parser<SessionResp> getParserForType() {
			return PARSER;
		}

		public static final int SESSIONLIST_FIELD_NUMBER = 1;
		public static final int OFFSETID_FIELD_NUMBER = 2;
		public static final int TIMESTAMP_FIELD_NUMBER = 3;
		public static final int LOGID_FIELD_NUMBER = 4;

		public List<SessionPull.Session> getSessionListList() {
			// Returns the stored list itself rather than a copy.
			return this.sessionList_;
		}

		public List<? extends SessionPull.SessionOrBuilder> getSessionListOrBuilderList() {
			return this.sessionList_;
		}

		public int getSessionListCount() {
			return this.sessionList_.size();
		}

		public SessionPull.Session getSessionList(int index) {
			return this.sessionList_.get(index);
		}

		public SessionPull.SessionOrBuilder getSessionListOrBuilder(
				int index) {
			return this.sessionList_.get(index);
		}

		public boolean hasOffsetId() {
			// Presence bit 1 for offsetId; the builder uses bit 2 for the same field.
			return (this.bitField0_ & 0x1) == 1;
		}

		public long getOffsetId() {
			return this.offsetId_;
		}

		public boolean hasTimestamp() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public long getTimestamp() {
			return this.timestamp_;
		}

		public boolean hasLogId() {
			return (this.bitField0_ & 0x4) == 4;
		}

		/**
		 * Same lazy UTF-8 handling as ImMsg.getContent.
		 */
		public String getLogId() {
			Object ref = this.logId_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.logId_ = s;
			}
			return s;
		}

		public ByteString getLogIdBytes() {
			Object ref = this.logId_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.logId_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		/**
		 * offsetId defaults to -1, not 0, so reading an absent offsetId gives -1 while hasOffsetId
		 * reports false.
		 */
		private void initFields() {
			this.sessionList_ = Collections.emptyList();
			this.offsetId_ = -1L;
			this.timestamp_ = 0L;
			this.logId_ = "";
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0) {
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			// The list comes first because it is field 1; each element is written as its own
			// field-1 entry.
			for (int i = 0; i < this.sessionList_.size(); i++) {
				output.writeMessage(1, this.sessionList_.get(i));
			}

			if ((this.bitField0_ & 0x1) == 1) {
				output.writeInt64(2, this.offsetId_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeInt64(3, this.timestamp_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(4, getLogIdBytes());
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: two Sessions of sizes 20 and 30 plus offsetId 5 cost (1 + 1 + 20) + (1 + 1 +
		 * 30) + (1 + 1) = 56 bytes.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			for (int i = 0; i < this.sessionList_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(1,
						this.sessionList_.get(i));
			}

			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt64Size(2,
						this.offsetId_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt64Size(3,
						this.timestamp_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(4,
						getLogIdBytes());
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static SessionResp parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SessionResp parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SessionResp parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SessionResp parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SessionResp parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static SessionResp parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SessionResp parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static SessionResp parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static SessionResp parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static SessionResp parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(
				SessionPull.SessionResp prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			// Sets sessionList_ to the empty list and offsetId_ to -1 on the default instance.
			defaultInstance.initFields();
		}

		/**
		 * Builder bits are one place higher than the message's: 1 marks sessionList_ as this
		 * builder's own mutable copy, 2 is offsetId, 4 timestamp and 8 logId. The list lives in
		 * sessionList_ or, once a nested builder is requested, in sessionListBuilder_.
		 */
		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				SessionPull.SessionRespOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return SessionPull.internal_static_sessionpull_SessionResp_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return SessionPull.internal_static_sessionpull_SessionResp_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								SessionPull.SessionResp.class,
								SessionPull.SessionResp.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (SessionPull.SessionResp.alwaysUseFieldBuilders) {
					getSessionListFieldBuilder();
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * offsetId goes back to -1, matching initFields, not 0; the shifted bit layout means
			 * -3 clears offsetId and -9 clears logId.
			 */
			public Builder clear() {
				super.clear();
				if (this.sessionListBuilder_ == null) {
					this.sessionList_ = Collections.emptyList();
					this.bitField0_ &= -2;
				} else {
					this.sessionListBuilder_.clear();
				}
				this.offsetId_ = -1L;
				this.bitField0_ &= -3;
				this.timestamp_ = 0L;
				this.bitField0_ &= -5;
				this.logId_ = "";
				this.bitField0_ &= -9;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return SessionPull.SessionResp.getDescriptor();
			}

			public SessionPull.SessionResp getDefaultInstanceForType() {
				return SessionPull.SessionResp
						.getDefaultInstance();
			}

			public SessionPull.SessionResp build() {
				SessionPull.SessionResp result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * The bits are read into from_bitField0_ before the list step may clear bit 1; each
			 * scalar bit is then shifted down one place, so builder bits 2, 4 and 8 become message
			 * bits 1, 2 and 4. Example: builder bits 14 give message bits 7.
			 */
			public SessionPull.SessionResp buildPartial() {
				SessionPull.SessionResp result = new SessionPull.SessionResp(
						this);
				int from_bitField0_ = this.bitField0_;
				if (this.sessionListBuilder_ == null) {
					// Freezes the owned list and drops bit 1, so the message and builder share it
					// until the builder's next edit makes a copy.
					if ((this.bitField0_ & 0x1) == 1) {
						this.sessionList_ = Collections
								.unmodifiableList(this.sessionList_);
						this.bitField0_ &= -2;
					}
					result.sessionList_ = this.sessionList_;
				} else {
					result.sessionList_ = this.sessionListBuilder_
							.build();
				}
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 1;
				}
				result.offsetId_ = this.offsetId_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 2;
				}
				result.timestamp_ = this.timestamp_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 4;
				}
				result.logId_ = this.logId_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof SessionPull.SessionResp))
					return mergeFrom((SessionPull.SessionResp) other);
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Scalars present in the other message overwrite; Session entries are appended after
			 * the existing ones.
			 */
			public Builder mergeFrom(
					SessionPull.SessionResp other) {
				if (other == SessionPull.SessionResp
						.getDefaultInstance())
					return this;
				if (this.sessionListBuilder_ == null) {
					// When this list is empty, the other message's list is adopted without copying
					// and bit 1 is cleared, so a later edit copies it first.
					if (!other.sessionList_.isEmpty()) {
						if (this.sessionList_.isEmpty()) {
							this.sessionList_ = other.sessionList_;
							this.bitField0_ &= -2;
						} else {
							ensureSessionListIsMutable();
							this.sessionList_
									.addAll(other.sessionList_);
						}
						onChanged();
					}

				} else if (!other.sessionList_.isEmpty()) {
					// An empty field builder is disposed and the other list adopted; a new field
					// builder wraps it only if alwaysUseFieldBuilders is set.
					if (this.sessionListBuilder_.isEmpty()) {
						this.sessionListBuilder_.dispose();
						this.sessionListBuilder_ = null;
						this.sessionList_ = other.sessionList_;
						this.bitField0_ &= -2;

						this.sessionListBuilder_ = (SessionResp.alwaysUseFieldBuilders ? getSessionListFieldBuilder()
								: null);
					} else {
						this.sessionListBuilder_
								.addAllMessages(other.sessionList_);
					}
				}

				if (other.hasOffsetId()) {
					setOffsetId(other.getOffsetId());
				}
				if (other.hasTimestamp()) {
					setTimestamp(other.getTimestamp());
				}
				if (other.hasLogId()) {
					// logId uses builder bit 8; its String or ByteString form is copied unchanged.
					this.bitField0_ |= 8;
					this.logId_ = other.logId_;
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Same partial-merge handling on parse errors as the other builders' stream mergeFrom.
			 */
			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				SessionPull.SessionResp parsedMessage = null;
				try {
					parsedMessage = SessionPull.SessionResp.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SessionPull.SessionResp) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Bit layout: 1 list ownership, 2 offsetId, 4 timestamp, 8 logId.
			 */
			private int bitField0_;
			private List<SessionPull.Session> sessionList_ = Collections
					.emptyList();
			private RepeatedFieldBuilder<SessionPull.Session, Session.Builder, SessionPull.SessionOrBuilder> sessionListBuilder_;

			/**
			 * Copies the list into a new ArrayList on the first edit after sharing or freezing,
			 * then sets bit 1.
			 */
			private void ensureSessionListIsMutable() {
				if ((this.bitField0_ & 0x1) != 1) {
					this.sessionList_ = new ArrayList<Session>(this.sessionList_);
					this.bitField0_ |= 1;
				}
			}

			public List<SessionPull.Session> getSessionListList() {
				if (this.sessionListBuilder_ == null) {
					return Collections
							.unmodifiableList(this.sessionList_);
				}
				return this.sessionListBuilder_.getMessageList();
			}

			public int getSessionListCount() {
				if (this.sessionListBuilder_ == null) {
					return this.sessionList_.size();
				}
				return this.sessionListBuilder_.getCount();
			}

			public SessionPull.Session getSessionList(int index) {
				if (this.sessionListBuilder_ == null) {
					return this.sessionList_.get(index);
				}
				return this.sessionListBuilder_.getMessage(index);
			}

			/**
			 * In list mode a null value throws NullPointerException before the list changes.
			 */
			public Builder setSessionList(int index,
					SessionPull.Session value) {
				if (this.sessionListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureSessionListIsMutable();
					this.sessionList_.set(index, value);
					onChanged();
				} else {
					this.sessionListBuilder_.setMessage(index, value);
				}
				return this;
			}

			/**
			 * builderForValue is built at once, so later edits to it are not seen here.
			 */
			public Builder setSessionList(
					int index, SessionPull.Session.Builder builderForValue) {
				if (this.sessionListBuilder_ == null) {
					ensureSessionListIsMutable();
					this.sessionList_.set(index, builderForValue
							.build());
					onChanged();
				} else {
					this.sessionListBuilder_.setMessage(index, builderForValue
							.build());
				}

				return this;
			}

			public Builder addSessionList(
					SessionPull.Session value) {
				if (this.sessionListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureSessionListIsMutable();
					this.sessionList_.add(value);
					onChanged();
				} else {
					this.sessionListBuilder_.addMessage(value);
				}

				return this;
			}

			public Builder addSessionList(int index,
					SessionPull.Session value) {
				if (this.sessionListBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureSessionListIsMutable();
					this.sessionList_.add(index, value);
					onChanged();
				} else {
					this.sessionListBuilder_.addMessage(index, value);
				}

				return this;
			}

			public Builder addSessionList(
					SessionPull.Session.Builder builderForValue) {
				if (this.sessionListBuilder_ == null) {
					ensureSessionListIsMutable();
					this.sessionList_.add(builderForValue.build());
					onChanged();
				} else {
					this.sessionListBuilder_.addMessage(builderForValue.build());
				}

				return this;
			}

			public Builder addSessionList(int index,
					SessionPull.Session.Builder builderForValue) {
				if (this.sessionListBuilder_ == null) {
					ensureSessionListIsMutable();
					this.sessionList_.add(index, builderForValue
							.build());
					onChanged();
				} else {
					this.sessionListBuilder_.addMessage(
							index, builderForValue.build());
				}

				return this;
			}

			/**
			 * Makes the list owned, then adds each value in iteration order.
			 */
			public Builder addAllSessionList(
					Iterable<? extends SessionPull.Session> values) {
				if (this.sessionListBuilder_ == null) {
					ensureSessionListIsMutable();
					AbstractMessageLite.Builder.addAll(values,
							this.sessionList_);
					onChanged();
				} else {
					this.sessionListBuilder_.addAllMessages(values);
				}
				return this;
			}

			/**
			 * In list mode this switches back to the shared empty list rather than emptying the
			 * owned copy.
			 */
			public Builder clearSessionList() {
				if (this.sessionListBuilder_ == null) {
					this.sessionList_ = Collections.emptyList();
					this.bitField0_ &= -2;
					onChanged();
				} else {
					this.sessionListBuilder_.clear();
				}
				return this;
			}

			public Builder removeSessionList(int index) {
				if (this.sessionListBuilder_ == null) {
					ensureSessionListIsMutable();
					this.sessionList_.remove(index);
					onChanged();
				} else {
					this.sessionListBuilder_.remove(index);
				}

				return this;
			}

			/**
			 * Switches to field-builder mode for good, so a Session can be edited in place inside
			 * this builder.
			 */
			public SessionPull.Session.Builder getSessionListBuilder(
					int index) {
				return getSessionListFieldBuilder()
						.getBuilder(index);
			}

			public SessionPull.SessionOrBuilder getSessionListOrBuilder(
					int index) {
				if (this.sessionListBuilder_ == null) {
					return this.sessionList_.get(index);
				}
				return this.sessionListBuilder_.getMessageOrBuilder(index);
			}

			public List<? extends SessionPull.SessionOrBuilder> getSessionListOrBuilderList() {
				if (this.sessionListBuilder_ != null) {
					return this.sessionListBuilder_
							.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList(this.sessionList_);
			}

			/**
			 * Appends a child builder starting from Session's default instance and returns it;
			 * this also switches to field-builder mode.
			 */
			public SessionPull.Session.Builder addSessionListBuilder() {
				return getSessionListFieldBuilder()
						.addBuilder(SessionPull.Session
								.getDefaultInstance());
			}

			public SessionPull.Session.Builder addSessionListBuilder(int index) {
				return getSessionListFieldBuilder()
						.addBuilder(index,
								SessionPull.Session
										.getDefaultInstance());
			}

			public List<SessionPull.Session.Builder> getSessionListBuilderList() {
				return getSessionListFieldBuilder().getBuilderList();
			}

			/**
			 * Hands the current list and its ownership flag (bit 1) to a new RepeatedFieldBuilder,
			 * then nulls sessionList_ so later access goes through the field builder.
			 */
			private RepeatedFieldBuilder<SessionPull.Session, SessionPull.Session.Builder, SessionPull.SessionOrBuilder> getSessionListFieldBuilder() {
				if (this.sessionListBuilder_ == null) {
					this.sessionListBuilder_ = new RepeatedFieldBuilder<SessionPull.Session, SessionPull.Session.Builder, SessionPull.SessionOrBuilder>(
							this.sessionList_, (this.bitField0_ & 0x1) == 1,
							getParentForChildren(), isClean());

					this.sessionList_ = null;
				}
				return this.sessionListBuilder_;
			}

			/**
			 * Starts at -1 to match the message default, so a fresh builder's getOffsetId returns
			 * -1.
			 */
			private long offsetId_ = -1L;

			public boolean hasOffsetId() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public long getOffsetId() {
				return this.offsetId_;
			}

			public Builder setOffsetId(long value) {
				// Builder bit 2 here becomes message bit 1 in buildPartial.
				this.bitField0_ |= 2;
				this.offsetId_ = value;
				onChanged();
				return this;
			}

			public Builder clearOffsetId() {
				this.bitField0_ &= -3;
				// Resets to -1, the same default initFields uses.
				this.offsetId_ = -1L;
				onChanged();
				return this;
			}

			private long timestamp_;

			public boolean hasTimestamp() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public long getTimestamp() {
				return this.timestamp_;
			}

			public Builder setTimestamp(long value) {
				this.bitField0_ |= 4;
				this.timestamp_ = value;
				onChanged();
				return this;
			}

			public Builder clearTimestamp() {
				this.bitField0_ &= -5;
				this.timestamp_ = 0L;
				onChanged();
				return this;
			}

			private Object logId_ = "";

			public boolean hasLogId() {
				return (this.bitField0_ & 0x8) == 8;
			}

			public String getLogId() {
				Object ref = this.logId_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						this.logId_ = s;
					}
					return s;
				}
				return (String) ref;
			}

			public ByteString getLogIdBytes() {
				Object ref = this.logId_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.logId_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Null is rejected; an empty string still sets bit 8 and is written as an empty field
			 * 4.
			 */
			public Builder setLogId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.logId_ = value;
				onChanged();
				return this;
			}

			public Builder clearLogId() {
				this.bitField0_ &= -9;
				// Resets to the empty string held by the default instance.
				this.logId_ = SessionPull.SessionResp.getDefaultInstance()
						.getLogId();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes without checking UTF-8; getLogId decodes them later.
			 */
			public Builder setLogIdBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.logId_ = value;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read side shared by SessionResp and SessionResp.Builder.
	 */
	public static abstract interface SessionRespOrBuilder extends
			MessageOrBuilder {
		public abstract List<SessionPull.Session> getSessionListList();

		public abstract SessionPull.Session getSessionList(
				int index);

		public abstract int getSessionListCount();

		public abstract List<? extends SessionPull.SessionOrBuilder> getSessionListOrBuilderList();

		public abstract SessionPull.SessionOrBuilder getSessionListOrBuilder(
				int index);

		public abstract boolean hasOffsetId();

		public abstract long getOffsetId();

		public abstract boolean hasTimestamp();

		public abstract long getTimestamp();

		public abstract boolean hasLogId();

		public abstract String getLogId();

		public abstract ByteString getLogIdBytes();
	}

	/**
	 * Message with an int64 offset and an int32 limit whose presence bits, 1 and 2, use the same
	 * layout in builder and message.
	 */
	public static final class SessionReq extends GeneratedMessage implements
			SessionPull.SessionReqOrBuilder {

		private SessionReq(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private SessionReq(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final SessionReq defaultInstance = new SessionReq(
				true);
		private static final long serialVersionUID = 0L;
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		private long offset_;
		private int limit_;

		public static SessionReq getDefaultInstance() {
			return defaultInstance;
		}

		public SessionReq getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Tag 8 is field 1 (offset) and tag 16 is field 2 (limit), both varints; any other tag
		 * goes to unknownFields.
		 */
		private SessionReq(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						this.bitField0_ |= 1;
						this.offset_ = input.readInt64();
						break;
					case 16:
						this.bitField0_ |= 2;
						this.limit_ = input.readInt32();
						break;
					default:
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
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

		public static final Descriptors.Descriptor getDescriptor() {
			return SessionPull.internal_static_sessionpull_SessionReq_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SessionPull.internal_static_sessionpull_SessionReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(SessionReq.class,
							Builder.class);
		}

		public static Parser<SessionReq> PARSER = new AbstractParser<SessionReq>() {
			public SessionPull.SessionReq parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SessionPull.SessionReq(input,
						extensionRegistry);
			}
		};

		public Parser<SessionReq> getParserForType() {
			return PARSER;
		}

		public static final int OFFSET_FIELD_NUMBER = 1;
		public static final int LIMIT_FIELD_NUMBER = 2;

		public boolean hasOffset() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public long getOffset() {
			return this.offset_;
		}

		public boolean hasLimit() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public int getLimit() {
			return this.limit_;
		}

		/**
		 * limit reads as 10 when absent. writeTo sends limit only when its bit is set, so an unset
		 * limit leaves the value to the reader's own initFields.
		 */
		private void initFields() {
			this.offset_ = 0L;
			this.limit_ = 10;
		}

		private byte memoizedIsInitialized = -1;

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0) {
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Presence, not value, decides what is written: an offset set explicitly to 0 still costs
		 * 2 bytes (tag 8, value 0).
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeInt64(1, this.offset_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeInt32(2, this.limit_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: offset 100 and limit 20 cost (1 + 1) + (1 + 1) = 4 bytes.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt64Size(1, this.offset_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2, this.limit_);
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static SessionReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SessionReq parseFrom(ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SessionReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SessionReq parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SessionReq parseFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static SessionReq parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SessionReq parseDelimitedFrom(InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static SessionReq parseDelimitedFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static SessionReq parseFrom(CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static SessionReq parseFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(
				SessionPull.SessionReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(
				GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			// Sets limit_ to 10 on the default instance, which the noInit constructor left at 0.
			defaultInstance.initFields();
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				SessionPull.SessionReqOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return SessionPull.internal_static_sessionpull_SessionReq_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return SessionPull.internal_static_sessionpull_SessionReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								SessionPull.SessionReq.class,
								SessionPull.SessionReq.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (SessionPull.SessionReq.alwaysUseFieldBuilders)
					;
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * limit goes back to 10, not 0, while its presence bit is cleared with -3, which is
			 * ~2.
			 */
			public Builder clear() {
				super.clear();
				this.offset_ = 0L;
				this.bitField0_ &= -2;
				this.limit_ = 10;
				this.bitField0_ &= -3;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return SessionPull.SessionReq.getDescriptor();
			}

			public SessionPull.SessionReq getDefaultInstanceForType() {
				return SessionPull.SessionReq
						.getDefaultInstance();
			}

			public SessionPull.SessionReq build() {
				SessionPull.SessionReq result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Bits map to themselves here: builder bits 3 give message bits 3.
			 */
			public SessionPull.SessionReq buildPartial() {
				SessionPull.SessionReq result = new SessionPull.SessionReq(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.offset_ = this.offset_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.limit_ = this.limit_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof SessionPull.SessionReq))
					return mergeFrom((SessionPull.SessionReq) other);
				super.mergeFrom(other);
				return this;
			}

			/**
			 * A present limit is copied even when it equals the default 10, and it sets bit 2.
			 */
			public Builder mergeFrom(
					SessionPull.SessionReq other) {
				if (other == SessionPull.SessionReq.getDefaultInstance())
					return this;
				if (other.hasOffset()) {
					setOffset(other.getOffset());
				}
				if (other.hasLimit()) {
					setLimit(other.getLimit());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			public Builder mergeFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				SessionPull.SessionReq parsedMessage = null;
				try {
					parsedMessage = SessionPull.SessionReq.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SessionPull.SessionReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;
			private long offset_;

			public boolean hasOffset() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public long getOffset() {
				return this.offset_;
			}

			public Builder setOffset(long value) {
				this.bitField0_ |= 1;
				this.offset_ = value;
				onChanged();
				return this;
			}

			public Builder clearOffset() {
				this.bitField0_ &= -2;
				this.offset_ = 0L;
				onChanged();
				return this;
			}

			/**
			 * Starts at 10 to match the message default, so a fresh builder's getLimit returns 10
			 * with hasLimit false.
			 */
			private int limit_ = 10;

			public boolean hasLimit() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public int getLimit() {
				return this.limit_;
			}

			public Builder setLimit(int value) {
				this.bitField0_ |= 2;
				this.limit_ = value;
				onChanged();
				return this;
			}

			public Builder clearLimit() {
				this.bitField0_ &= -3;
				// Resets to 10, the same default initFields uses.
				this.limit_ = 10;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read side shared by SessionReq and SessionReq.Builder.
	 */
	public static abstract interface SessionReqOrBuilder extends
			MessageOrBuilder {
		public abstract boolean hasOffset();

		public abstract long getOffset();

		public abstract boolean hasLimit();

		public abstract int getLimit();
	}

	/**
	 * Assigned once by the static block below; each message's getDescriptor and
	 * internalGetFieldAccessorTable methods read these fields.
	 */
	private static final Descriptors.Descriptor internal_static_sessionpull_SessionReq_descriptor;
	/**
	 * ensureFieldAccessorsInitialized fills this table's reflective accessors the first time a
	 * message or builder uses reflection.
	 */
	private static GeneratedMessage.FieldAccessorTable internal_static_sessionpull_SessionReq_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_sessionpull_SessionResp_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_sessionpull_SessionResp_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_sessionpull_Session_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_sessionpull_Session_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_sessionpull_ImMsg_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_sessionpull_ImMsg_fieldAccessorTable;
	/**
	 * Assigned through the InternalDescriptorAssigner callback while the static block runs.
	 */
	private static Descriptors.FileDescriptor descriptor;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		// Serialized descriptor of the four message types, read by internalBuildGeneratedFileFrom.
		// Its field numbers and defaults must agree with the switch cases and initFields values in
		// this class.
		String[] descriptorData = { "\n\021sessionpull.proto\022\013sessionpull\"2\n\nSessionReq\022\021\n\006offset\030\001 \001(\003:\0010\022\021\n\005limit\030\002 \001(\005:\00210\"p\n\013SessionResp\022)\n\013sessionList\030\001 \003(\013"
				+ "2\024.sessionpull.Session\022\024\n\boffsetId\030\002 \001(\003:\002-1\022\021\n\ttimestamp\030\003 \001(\003\022\r\n\005logId\030\004 \001(\t\"\214"
				+ "\001\n\007Session\022\017\n\007fromUid\030\001 \001(\003\022\023\n\013fromAppCode"
				+ "\030\002 \001(\005\022\021\n\ttimestamp\030\003 \001(\003\022\021\n\tunreadNum\030\004"
				+ " \001(\005\022#\n\007msgList\030\005 \003(\0132\022.sessionpull.ImMsg"
				+ "\022\020\n\blaunchId\030\006 \001(\003\"\233\001\n\005ImMsg\022\017\n\007fromUid\030\001"
				+ " \001(\003\022\023\n\013fromAppCode\030\002 \001(\005\022\021\n\ttimestamp\030\003"
				+ " \001(\003\022\017\n\007content\030\004 \001(\t\022\r\n\005msgId\030\005 \001(\003\022\017\n\007r"
				+ "eadTag\030\006 \001(\005\022\020\n\bclickTag\030\007 \001(\005\022\026\n\016sensiti"
				+ "veWords\030\010 \001(\tB6\n\'com.ralsario.platform.msgc"
				+ "hannel.protobufB\013SessionPull" };

		// Stores the built root in descriptor; returning null means no extension registry has to
		// be filled.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				SessionPull.descriptor = root;
				return null;
			}
		};
		// The empty array means this descriptor depends on no other files.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[0], assigner);

		// Message types are fetched by position, 0 to 3, in the order SessionReq, SessionResp,
		// Session, ImMsg; if that order changes without these indexes, descriptors end up paired
		// with the wrong classes.
		internal_static_sessionpull_SessionReq_descriptor = getDescriptor()
				.getMessageTypes().get(0);
		// Each name is a field's camel-case name used to find methods by reflection, for example
		// getOffset, hasOffset and setOffset for Offset; the array order follows the field order
		// in the descriptor.
		internal_static_sessionpull_SessionReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				internal_static_sessionpull_SessionReq_descriptor,
				new String[] { "Offset", "Limit" });
		internal_static_sessionpull_SessionResp_descriptor = getDescriptor()
				.getMessageTypes().get(1);
		// SessionList is repeated, so reflection looks for list-style methods such as
		// getSessionListList and getSessionListCount in place of a has method.
		internal_static_sessionpull_SessionResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				internal_static_sessionpull_SessionResp_descriptor,
				new String[] { "SessionList", "OffsetId", "Timestamp",
						"LogId" });
		internal_static_sessionpull_Session_descriptor = getDescriptor()
				.getMessageTypes().get(2);
		// MsgList is repeated and sits at position 5 of 6, matching field number 5.
		internal_static_sessionpull_Session_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				internal_static_sessionpull_Session_descriptor, new String[] {
						"FromUid", "FromAppCode", "Timestamp", "UnreadNum",
						"MsgList", "LaunchId" });
		internal_static_sessionpull_ImMsg_descriptor = getDescriptor()
				.getMessageTypes().get(3);
		// Eight names for fields 1 to 8 in field-number order.
		internal_static_sessionpull_ImMsg_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				internal_static_sessionpull_ImMsg_descriptor, new String[] {
						"FromUid", "FromAppCode", "Timestamp", "Content",
						"MsgId", "ReadTag", "ClickTag", "SensitiveWords" });
	}
}
