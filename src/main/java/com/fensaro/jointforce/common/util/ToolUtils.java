/*
 * Provides string checks and a password-strength score. checkStrength ORs together the bit that
 * CharMode gives each character's class, and bitTotal counts the set bits. The score is 0 to 4: 0
 * for input that is invalid or 5 characters or fewer, otherwise the number of classes used.
 */
package com.fensaro.jointforce.common.util;

/***
 * 密码安全性工具类
 *
 */
public class ToolUtils {
	
	/**
	 * 判断字符串是否有效
	 * @param inputString 输入的待验证的字符串
	 * @return 有效为true，无效为false
	 */
	public static boolean isEffective(String inputString){
		// False for null, whitespace-only, or "null" in any case after trimming; for example "
		// NULL " gives false.
		boolean result = false;
		if (null != inputString 
				&& !"".equals(inputString.trim())) {
			if (!"null".equalsIgnoreCase(inputString.trim())) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 判断字符串是否为NULL
	 * @param inputString 输入的待验证的字符串
	 * @return NULL为true
	 */
	public static boolean isNull(String inputString){
		boolean result = false;
		if (null == inputString) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断字符串是否为"null"
	 * @param inputString 输入的待验证的字符串
	 * @return NULL字符串为true
	 */
	public static boolean isNullString(String inputString){
		boolean result = false;
		// The input must not be null, since trim() is called on it directly.
		if ("null".equalsIgnoreCase(inputString.trim())) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断字符串是否为空
	 * @param inputString 输入的待验证的字符串
	 * @return 空为true
	 */
	public static boolean isEmpty(String inputString){
		boolean result = false;
		// True for whitespace-only text; the input must not be null.
		if ("".equals(inputString.trim())) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断字符C的类型
	 * @param c 输入的待验证字符
	 * @return 字符类型对应的位值
	 */
	 public static Integer CharMode(char c){
        // Digits (48–57) get 1, A–Z (65–90) get 2, a–z (97–122) get 4, and everything else,
        // including non-ASCII letters, keeps 8. Because each class has its own bit, ORing over a
        // string records which classes appear.
        int ascall = c;
        // 其他字符
		Integer cm = 8;
        // 数字
        if (ascall >= 48 && ascall <= 57)
            cm = 1; 
         // 大写字母
         if (ascall >= 65 && ascall <= 90)
        	 cm = 2; 
         // 小写
         if (ascall >= 97 && ascall <= 122)
             cm = 4; 
         return cm;
     }
	 
	 /**
	  * 
	  * @param num
	  * @return 密码等级
	  */
	 public static Integer bitTotal(int num){
        Integer modes = 0;
        // Only the four low bits are counted, one for each CharMode class; for example num 5
        // (binary 0101) gives 2.
        for (int i = 0; i < 4; i++){
            if ((num & 1) == 1) 
            	modes++;
            num >>>= 1;
        }
        return modes;
	 }
	 
     public static Integer checkStrength(String sPW){
    	 
         // 密码如果少于6位数，则不进行考虑
         if (isEffective(sPW)) {
        	 // The length is measured on the untrimmed string, so a 6-character value with spaces
        	 // still passes.
        	 if (sPW.length() <= 5)
                 return 0;
		}else {
			return 0;
		}
         Integer Modes = 0;
         for (int i = 0; i < sPW.length(); i++)
         {
             // 测试每一个字符的类别并统计一共有多少种模式.
             Modes |= CharMode(sPW.charAt(i));
         }
         // Example: "ffqqqdA_33@@@" ORs 4, 2, 8 and 1 into 15, and bitTotal(15) is 4.
         return bitTotal(Modes);
     }
     
     public static void main(String[] args) {
		// Prints 4 (see the example above).
		System.out.println(ToolUtils.checkStrength("ffqqqdA_33@@@"));
	 }
 
}
