package com.eldabex.app.protocol.user.domain.event;

import org.json.JSONObject;

/**
 * Carries a JSON object handed over from a web page.
 */
public class JsonObjectEvent extends BaseEvent {

  private final JSONObject jsonObject;

  public JsonObjectEvent(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  public JSONObject getJsonObject() {
    return jsonObject;
  }
}
