package com.brinofen.hiexpression;

import com.brinofen.exception.HiException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in for the platform's HiExpBasicFunctions: date arithmetic.
 */
public class HiExpBasicFunctions {

	/**
	 * The date args[0] (yyyyMMdd) moved by args[1] ("+" or "-") args[3] units of args[2] ("d" days,
	 * "m" months, a month end clamped), as yyyyMMdd. The first parameter is not read.
	 */
	public static String CALCDATE(Object ctx, String[] args) throws HiException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Calendar date = Calendar.getInstance();
		try {
			date.setTime(format.parse(args[0]));
		} catch (ParseException e) {
			throw new HiException("CALCDATE: not a date: " + args[0], e);
		}
		int amount = Integer.parseInt(args[3]);
		date.add("m".equals(args[2]) ? Calendar.MONTH : Calendar.DAY_OF_MONTH, "-".equals(args[1]) ? -amount : amount);
		return format.format(date.getTime());
	}
}
