/*
 * Encodes and decodes the reply envelope the server sends: field 1 is the result code, field 2 the
 * server time, and field 3 the command's payload as raw bytes. The caller decodes that payload
 * with the command's own message type.
 */
package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Body of every packet from the server: result code, server time and the command's own message.
 */
public final class BaseMessage {

	public static final class ServerMessage extends LiteMessage {
		private int code;
		private long timestamp;
		/**
		 * Starts empty so getPbContent and toString still work when field 3 was absent.
		 */
		private ByteString pbContent = ByteString.EMPTY;

		public int getCode() {
			return code;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public ByteString getPbContent() {
			return pbContent;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		/**
		 * A null array makes parse throw InvalidProtocolBufferException; an empty one yields all
		 * defaults, including code 0.
		 */
		public static ServerMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return parse(new ServerMessage(), data == null ? null : ByteString.copyFrom(data));
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			// All three fields are written even when zero or empty.
			out.writeInt32(1, code);
			out.writeInt64(2, timestamp);
			out.writeBytes(3, pbContent);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			case 1:
				code = in.readInt32();
				return true;
			case 2:
				timestamp = in.readInt64();
				return true;
			case 3:
				pbContent = in.readBytes();
				return true;
			// Returning false makes LiteMessage.parse skip the unknown field.
			default:
				return false;
			}
		}

		@Override
		public String toString() {
			return "ServerMessage{code=" + code + ", timestamp=" + timestamp + ", pbContent=" + pbContent.size() + " bytes}";
		}

		public static final class Builder {
			private final ServerMessage message = new ServerMessage();

			public Builder setCode(int code) {
				message.code = code;
				return this;
			}

			public Builder setTimestamp(long timestamp) {
				message.timestamp = timestamp;
				return this;
			}

			public Builder setPbContent(ByteString pbContent) {
				message.pbContent = pbContent;
				return this;
			}

			/**
			 * Returns the builder's own instance, so setters called later change a message already
			 * built.
			 */
			public ServerMessage build() {
				return message;
			}
		}
	}
}
