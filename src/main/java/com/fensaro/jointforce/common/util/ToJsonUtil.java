/*
 * Turns a list of maps or beans into a JSON array string, each row either an object or an array of
 * its values, optionally narrowed to the listed columns; a null list gives "[]".
 */
package com.fensaro.jointforce.common.util;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 列表数据转JSON
 */
public class ToJsonUtil {

	/**
	 * @param data 行数据（Map或JavaBean）
	 * @param asObject 每行为对象，否则为值数组
	 * @param columns 逗号分隔的字段及顺序，null取全部字段
	 * @return JSON数组
	 */
	public static String toJson4List(List data, boolean asObject, String columns) {
		JSONArray rows = new JSONArray();
		if (data == null)
			return rows.toString();
		for (Object item : data) {
			JSONObject all = JSONObject.fromObject(item);
			JSONObject row = all;
			if (columns != null) {
				row = new JSONObject();
				// Column names are trimmed, so "name, id" selects name and id.
				for (String column : columns.split(",")) {
					row.put(column.trim(), all.get(column.trim()));
				}
			}
			rows.add(asObject ? row : JSONArray.fromObject(row.values()));
		}
		return rows.toString();
	}
}
