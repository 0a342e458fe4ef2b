package com.ralsario.imsdk.data.core.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A message whose field 1 is its text content (S2C push, kick-out notice, C2S request); messages with
 * more fields add them after it.
 */
public abstract class ContentMessage extends LiteMessage {
	String content;

	public String getContent() {
		return content == null ? "" : content;
	}

	@Override
	void writeFields(CodedOutputStream out) throws IOException {
		writeString(out, 1, content);
	}

	@Override
	boolean readField(CodedInputStream in, int fieldNumber) throws IOException {
		if (fieldNumber == 1) {
			content = in.readString();
			return true;
		}
		return false;
	}

	public static class Builder<T extends ContentMessage> {
		final T message;

		Builder(T message) {
			this.message = message;
		}

		public Builder<T> setContent(String content) {
			message.content = content;
			return this;
		}

		public T build() {
			return message;
		}
	}
}
