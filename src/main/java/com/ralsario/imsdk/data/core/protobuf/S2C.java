package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Message the server pushes to a client (push payload as JSON text).
 */
public final class S2C {

	public static final class S2CMsg extends ContentMessage {

		public static Builder<S2CMsg> newBuilder() {
			return new Builder<S2CMsg>(new S2CMsg());
		}

		public static S2CMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new S2CMsg(), data);
		}
	}
}
