/*
 * Gson deserializer that turns a server message object into an AIMessage, decoding its content
 * according to contentType.
 */
package com.weldemex.aiassistant.util;

import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.entity.CardContent;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class MessageDeserializer implements JsonDeserializer<AIMessage> {
    @Override
    public AIMessage deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        AIMessage message = new AIMessage();

        // Set basic fields
        message.setId(jsonObject.get("id").getAsString());
        message.setThreadId(jsonObject.get("threadId").getAsString());
        message.setChatId(jsonObject.has("chatId") && !jsonObject.get("chatId").isJsonNull() ? jsonObject.get("chatId").getAsString() : null);
        message.setUserId(jsonObject.has("userId") && !jsonObject.get("userId").isJsonNull() ? jsonObject.get("userId").getAsString() : null);
        message.setRole(jsonObject.get("role").getAsString());
        message.setType(jsonObject.get("type").getAsString());
        message.setContentType(jsonObject.has("contentType") && !jsonObject.get("contentType").isJsonNull() ? jsonObject.get("contentType").getAsString() : null);
        message.setRating(jsonObject.has("rating") && !jsonObject.get("rating").isJsonNull() ? jsonObject.get("rating").getAsString() : null);

        // Handle content based on contentType
        String contentType = message.getContentType();
        if (jsonObject.has("content")) {
            JsonElement contentElement = jsonObject.get("content");
            // Only text and card content are set; any other contentType, or a null one, leaves
            // content unset even when the field is present.
            if ("text".equals(contentType)) {
                message.setContent(contentElement.getAsString());
            } else if ("card".equals(contentType)) {
                // Card content arrives as a JSON-encoded string, so it is parsed a second time and
                // then mapped to CardContent through the Gson context, which applies any
                // registered adapters.
                String escapedContent = contentElement.getAsString();

                JsonElement contentJsonElement = new JsonParser().parse(escapedContent);

                CardContent cardContent = jsonDeserializationContext.deserialize(contentJsonElement, CardContent.class);
                message.setContent(cardContent);
            }
        } else {
            // A message without a content field gets null content.
            message.setContent(null);
        }

        return message;
    }
}
