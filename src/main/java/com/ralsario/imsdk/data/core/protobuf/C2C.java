/*
 * Four wire messages for one-to-one chat. Each has private fields with getters, a builder that
 * fills them, and a field-number switch that LiteMessage uses to read and write. The request
 * carries recipient, type, text and time; the reply gives the new message id, a user status and
 * any flagged words; the notify carries sender, text, id and type; the update pairs an id with new
 * text. Field numbers differ between messages: content is field 4 in the request, 3 in the notify
 * and 2 in the update.
 */
package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Chat between two users: the request a client sends, the server's answer to it, the notify the
 * other side receives, and the edit of a sent message's content.
 */
public final class C2C {

	public static final class C2CReq extends LiteMessage {
		private long toUid;
		private int toAppCode;
		private int type;
		/**
		 * Null until set or read. getContent then returns "", and writeString leaves the field off
		 * the wire.
		 */
		private String content;
		private long timestamp;

		public long getToUid() {
			return toUid;
		}

		public int getToAppCode() {
			return toAppCode;
		}

		public int getType() {
			return type;
		}

		public String getContent() {
			return content == null ? "" : content;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static C2CReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new C2CReq(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			// Number fields are written even when zero, and a negative int32 takes ten bytes as a
			// varint.
			out.writeInt64(1, toUid);
			out.writeInt32(2, toAppCode);
			out.writeInt32(3, type);
			writeString(out, 4, content);
			out.writeInt64(5, timestamp);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			// Each case must read with the same type writeFields wrote under that number, or the
			// bytes are misread.
			case 1: toUid = in.readInt64(); return true;
			case 2: toAppCode = in.readInt32(); return true;
			case 3: type = in.readInt32(); return true;
			case 4: content = in.readString(); return true;
			case 5: timestamp = in.readInt64(); return true;
			default: return false;
			}
		}

		public static final class Builder {
			private final C2CReq message = new C2CReq();

			public Builder setToUid(long toUid) {
				message.toUid = toUid;
				return this;
			}

			public Builder setToAppCode(int toAppCode) {
				message.toAppCode = toAppCode;
				return this;
			}

			public Builder setType(int type) {
				message.type = type;
				return this;
			}

			public Builder setContent(String content) {
				message.content = content;
				return this;
			}

			public Builder setTimestamp(long timestamp) {
				message.timestamp = timestamp;
				return this;
			}

			/**
			 * build hands back this builder's instance, so setting fields after build changes that
			 * same message.
			 */
			public C2CReq build() {
				return message;
			}
		}
	}

	public static final class C2CResp extends LiteMessage {
		private long msgId;
		private int userStatus;
		/**
		 * No builder setter fills this, so only a parsed reply can carry it.
		 */
		private String sensitiveWords;

		public long getMsgId() {
			return msgId;
		}

		public int getUserStatus() {
			return userStatus;
		}

		/**
		 * True only for non-null, non-empty text; getSensitiveWords returns "" otherwise.
		 */
		public boolean hasSensitiveWords() {
			return sensitiveWords != null && sensitiveWords.length() > 0;
		}

		public String getSensitiveWords() {
			return sensitiveWords == null ? "" : sensitiveWords;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static C2CResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new C2CResp(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, msgId);
			out.writeInt32(2, userStatus);
			// Skipped when null, so a reply built with this builder never writes field 3.
			writeString(out, 3, sensitiveWords);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			case 1: msgId = in.readInt64(); return true;
			case 2: userStatus = in.readInt32(); return true;
			case 3: sensitiveWords = in.readString(); return true;
			default: return false;
			}
		}

		public static final class Builder {
			private final C2CResp message = new C2CResp();

			public Builder setMsgId(long msgId) {
				message.msgId = msgId;
				return this;
			}

			public Builder setUserStatus(int userStatus) {
				message.userStatus = userStatus;
				return this;
			}

			public C2CResp build() {
				return message;
			}
		}
	}

	public static final class C2CNotify extends LiteMessage {
		private long fromUid;
		private int fromAppCode;
		private String content;
		private long msgId;
		private int type;

		public long getFromUid() {
			return fromUid;
		}

		public int getFromAppCode() {
			return fromAppCode;
		}

		/**
		 * Returns "" when the notify had no field 3.
		 */
		public String getContent() {
			return content == null ? "" : content;
		}

		public long getMsgId() {
			return msgId;
		}

		public int getType() {
			return type;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static C2CNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new C2CNotify(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, fromUid);
			out.writeInt32(2, fromAppCode);
			writeString(out, 3, content);
			// Readers match fields by number, not by position, so this write order need not match
			// the read switch.
			out.writeInt64(4, msgId);
			out.writeInt32(5, type);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			case 1: fromUid = in.readInt64(); return true;
			case 2: fromAppCode = in.readInt32(); return true;
			case 3: content = in.readString(); return true;
			case 4: msgId = in.readInt64(); return true;
			case 5: type = in.readInt32(); return true;
			default: return false;
			}
		}

		public static final class Builder {
			private final C2CNotify message = new C2CNotify();

			public Builder setFromUid(long fromUid) {
				message.fromUid = fromUid;
				return this;
			}

			public Builder setFromAppCode(int fromAppCode) {
				message.fromAppCode = fromAppCode;
				return this;
			}

			public Builder setContent(String content) {
				message.content = content;
				return this;
			}

			public Builder setMsgId(long msgId) {
				message.msgId = msgId;
				return this;
			}

			public Builder setType(int type) {
				message.type = type;
				return this;
			}

			public C2CNotify build() {
				return message;
			}
		}
	}

	public static final class C2CUpdateReq extends LiteMessage {
		private long msgId;
		private String content;

		public long getMsgId() {
			return msgId;
		}

		public String getContent() {
			return content == null ? "" : content;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		/**
		 * LiteMessage.parse throws on null data and skips field numbers this message does not
		 * know.
		 */
		public static C2CUpdateReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new C2CUpdateReq(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, msgId);
			// Skipped when null, so an update built without content carries only the id.
			writeString(out, 2, content);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			case 1: msgId = in.readInt64(); return true;
			case 2: content = in.readString(); return true;
			default: return false;
			}
		}

		public static final class Builder {
			private final C2CUpdateReq message = new C2CUpdateReq();

			public Builder setMsgId(long msgId) {
				message.msgId = msgId;
				return this;
			}

			public Builder setContent(String content) {
				message.content = content;
				return this;
			}

			public C2CUpdateReq build() {
				return message;
			}
		}
	}
}
