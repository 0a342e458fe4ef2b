/*
 * Encodes the login request as token in field 1, vid in field 2 and timestamp in field 3;
 * sendUserLogin sends its toByteArray output as the packet body.
 */
package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Login request: the token (JSON with imei, userType and token), the client version and time.
 */
public final class ProtocolLogin {

	public static final class PBLoginReq extends LiteMessage {
		private String token;
		private String vid;
		private long timestamp;

		public String getToken() {
			return token == null ? "" : token;
		}

		public String getVid() {
			return vid == null ? "" : vid;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static PBLoginReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new PBLoginReq(), data);
		}

		@Override
		void writeFields(CodedOutputStream out) throws IOException {
			// A null token or vid is left off the wire and reads back as "" from its getter after
			// parsing; the timestamp is written even when zero.
			writeString(out, 1, token);
			writeString(out, 2, vid);
			out.writeInt64(3, timestamp);
		}

		@Override
		boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
			switch (fieldNumber) {
			case 1: token = in.readString(); return true;
			case 2: vid = in.readString(); return true;
			case 3: timestamp = in.readInt64(); return true;
			default: return false;
			}
		}

		public static final class Builder {
			private final PBLoginReq message = new PBLoginReq();

			public Builder setToken(String token) {
				message.token = token;
				return this;
			}

			public Builder setVid(String vid) {
				message.vid = vid;
				return this;
			}

			public Builder setTimestamp(long timestamp) {
				message.timestamp = timestamp;
				return this;
			}

			/**
			 * Returns the builder's own instance, so setters called later change the same request.
			 */
			public PBLoginReq build() {
				return message;
			}
		}
	}
}
