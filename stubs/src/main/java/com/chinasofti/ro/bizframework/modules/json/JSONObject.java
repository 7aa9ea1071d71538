/* Stand-in for outside code: the framework's JSON object, handing on to json-lib; nested objects and arrays come back wrapped. */
package com.chinasofti.ro.bizframework.modules.json;

import java.io.Serializable;

public class JSONObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private final net.sf.json.JSONObject json;

	JSONObject(net.sf.json.JSONObject json) {
		this.json = json;
	}

	public static JSONObject fromObject(Object source) {
		return new JSONObject(net.sf.json.JSONObject.fromObject(source));
	}

	static Object wrap(Object value) {
		if (value instanceof net.sf.json.JSONObject)
			return new JSONObject((net.sf.json.JSONObject) value);
		if (value instanceof net.sf.json.JSONArray)
			return new JSONArray((net.sf.json.JSONArray) value);
		return value;
	}

	public Object get(String key) {
		return wrap(json.get(key));
	}

	public String getString(String key) {
		return json.getString(key);
	}

	public String optString(String key) {
		return json.optString(key);
	}

	public long getLong(String key) {
		return json.getLong(key);
	}

	public int getInt(String key) {
		return json.getInt(key);
	}

	public JSONArray getJSONArray(String key) {
		return new JSONArray(json.getJSONArray(key));
	}

	public JSONObject getJSONObject(String key) {
		return new JSONObject(json.getJSONObject(key));
	}

	public boolean containsKey(String key) {
		return json.containsKey(key);
	}

	public boolean isEmpty() {
		return json.isEmpty();
	}

	public boolean isNullObject() {
		return json.isNullObject();
	}

	public String toString() {
		return json.toString();
	}
}
