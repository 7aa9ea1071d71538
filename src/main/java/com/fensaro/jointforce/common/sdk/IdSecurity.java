/*
 * Obscures ids by appending a semicolon and a random whole number from 0 to 99 and then
 * Base64-encoding the result. Decoding reverses this and keeps only the part before the first
 * semicolon. Because of the random suffix, repeated encodings of one id usually differ, while
 * decoding ignores the suffix.
 */
package com.fensaro.jointforce.common.sdk;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;

/**
 * Id编码：在id后附加随机数并做Base64编码
 */
public class IdSecurity {

    /**
     * 加密
     *
     * @param id
     * @return
     */
    public static String encode(Long id) {
        if (id == null) {
            return null;
        }

        double r = Math.random() * 100;
        int sec = new Double(r).intValue();

        // For id 42 and random value 7, the text that gets encoded is 42;7.
        String data = id.toString() + ";" + sec;

        return StringUtil.encodeBase64(data);
    }

    /**
     * 加密
     *
     * @param id
     * @return
     */
    public static String encodeStr(String id) {
        if (StringUtil.isEmpty(id)) {
            return null;
        }

        double r = Math.random() * 100;
        int sec = new Double(r).intValue();

        String data = id + ";" + sec;

        return StringUtil.encodeBase64(data);
    }

    /**
     * 解密
     *
     * @param sec
     * @return
     */
    public static Long decode(String sec) {

        if (StringUtil.isEmpty(sec)) {
            return null;
        }

        String data = "";

        try {
            data = StringUtil.decodeBase64(sec);
        } catch (Exception e) {
            // 无法解码时返回null
            return null;
        }

        // Both halves must be present: 42;7 gives 42, while 42 or 42; leaves one element after
        // split, because trailing empty strings are dropped, and returns null.
        String[] ids = data.split(";");

        if (ids.length < 2) {
            return null;
        }

        try {
            return new Long(ids[0]);
        } catch (NumberFormatException e) {
            // 不是数字时返回null
            return null;
        }
    }

    /**
     * 解密
     *
     * @param sec
     * @return
     */
    public static String decodeStr(String sec) {

        if (StringUtil.isEmpty(sec)) {
            return null;
        }

        String data = "";

        try {
            data = StringUtil.decodeBase64(sec);
        } catch (Exception e) {
            // 无法解码时返回null
            return null;
        }

        String[] ids = data.split(";");

        if (ids.length < 2) {
            return null;
        }

        // A string id that itself contains a semicolon comes back only up to that semicolon.
        return new String(ids[0]);
    }

}
