/*
 * Computes whole years of age from a birthday, subtracting one when this year's birthday has not
 * come yet.
 */
package com.fensaro.jointforce.common.util;

import java.util.Date;

public class DateUtil {
	
	public static int getAge(Date birthday)
	{
		Date now = new Date();
		int age = now.getYear() - birthday.getYear();
		int m = now.getMonth() - birthday.getMonth();
		int d = now.getDate() - birthday.getDate();
		// Example: birthday month 5 day 20 and today month 5 day 10 gives m 0 and d -10, so one
		// year is taken off.
		if(m < 0 || (m == 0 && d < 0))
		{
			age--;
		}
		return age;
	}

}
