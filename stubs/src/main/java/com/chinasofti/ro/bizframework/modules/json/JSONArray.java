/* Stand-in for outside code: the framework's JSON array, handing on to json-lib; elements come back wrapped. */
package com.chinasofti.ro.bizframework.modules.json;

import java.io.Serializable;
import java.util.Iterator;

public class JSONArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private final net.sf.json.JSONArray json;

	public JSONArray() {
		this(new net.sf.json.JSONArray());
	}

	JSONArray(net.sf.json.JSONArray json) {
		this.json = json;
	}

	public static JSONArray fromObject(Object source) {
		return new JSONArray(net.sf.json.JSONArray.fromObject(source));
	}

	public Object get(int index) {
		return JSONObject.wrap(json.get(index));
	}

	public JSONObject getJSONObject(int index) {
		return new JSONObject(json.getJSONObject(index));
	}

	public int size() {
		return json.size();
	}

	public boolean isEmpty() {
		return json.isEmpty();
	}

	public Iterator iterator() {
		final Iterator it = json.iterator();
		return new Iterator() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public Object next() {
				return JSONObject.wrap(it.next());
			}
		};
	}

	public String toString() {
		return json.toString();
	}
}
