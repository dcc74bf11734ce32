package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message. A call carries handlerName, data and, when the caller wants an answer,
 * callbackId; an answer carries responseId (the call's callbackId) and responseData.
 */
public class WJBridgeMessage {

	private static final String CALLBACK_ID = "callbackId";
	private static final String RESPONSE_ID = "responseId";
	private static final String RESPONSE_DATA = "responseData";
	private static final String DATA = "data";
	private static final String HANDLER_NAME = "handlerName";

	private String callbackId;
	private String responseId;
	private String responseData;
	private String data;
	private String handlerName;

	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	/**
	 * The message as a JSON object; unset fields are left out.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(CALLBACK_ID, callbackId);
			json.put(RESPONSE_ID, responseId);
			json.put(RESPONSE_DATA, responseData);
			json.put(DATA, data);
			json.put(HANDLER_NAME, handlerName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Reads the page's queue, a JSON array of message objects. A field that is absent or null
	 * stays null; an object or array value is kept as its JSON text.
	 */
	public static List<WJBridgeMessage> toList(String jsonArray) {
		List<WJBridgeMessage> list = new ArrayList<WJBridgeMessage>();
		try {
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				WJBridgeMessage m = new WJBridgeMessage();
				m.setCallbackId(getString(json, CALLBACK_ID));
				m.setResponseId(getString(json, RESPONSE_ID));
				m.setResponseData(getString(json, RESPONSE_DATA));
				m.setData(getString(json, DATA));
				m.setHandlerName(getString(json, HANDLER_NAME));
				list.add(m);
			}
		} catch (JSONException e) {
			L.e("bad message queue: %s", new Object[]{jsonArray}, e);
		}
		return list;
	}

	private static String getString(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getString(key);
	}
}
