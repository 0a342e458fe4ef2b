package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Notice that this login was pushed offline by another login of the same user.
 */
public final class KickOut {

	public static final class KickOutMsg extends ContentMessage {

		public static Builder<KickOutMsg> newBuilder() {
			return new Builder<KickOutMsg>(new KickOutMsg());
		}

		public static KickOutMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return parse(new KickOutMsg(), data);
		}
	}
}
