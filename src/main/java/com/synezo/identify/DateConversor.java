/*
 * Packs the current date into a yyyymmdd int and checks that such an int has eight digits before
 * returning it as a string.
 */
package com.synezo.identify;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateConversor {

	public String fromIntToString(int date) throws IntDateFormatException {
		String wholeDate =Integer.toString(date);
		if (wholeDate.length() !=8)
			throw new IntDateFormatException();
		String year = wholeDate.substring(0, 4);
		String month = wholeDate.substring(4, 6);
		String day = wholeDate.substring(6, 8);
		return year+month+day;
	}
	
	public int getCurrentIntDate() {
		Calendar cal = new GregorianCalendar();
		
		int day  = cal.get(Calendar.DAY_OF_MONTH);
		int month= cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		year*=10000;
		// Calendar months start at zero, so the increment gives 1 to 12; for March it gives 3,
		// which adds 300.
		month=(++month)%13;
		month*=100;
		
		return year+month+day;
	}
	
}
