package com.ralsario.imsdk.data.core.converter;

import unnamed.MessageContent;

/**
 * Stores message content as its JSON text (MSG_CONTENT column) and reads it back.
 */
public class MessageContentConverter {

    public String toDatabaseValue(MessageContent content) {
        return content == null ? null : content.toJson();
    }

    public MessageContent toContent(String databaseValue) {
        return databaseValue == null ? null : MessageContent.fromJson(databaseValue);
    }
}
