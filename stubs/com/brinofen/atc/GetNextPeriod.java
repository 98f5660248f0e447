package com.brinofen.atc;

import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessageContext;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for the platform's GetNextPeriod: the first and the last day of the period after the
 * one that holds CurTime.
 */
public class GetNextPeriod {

	/**
	 * Writes the days (yyyyMMdd) into the body nodes named by BegDate and EndDate. Period letters:
	 * W week (Monday to Sunday), T ten days (1-10, 11-20, 21 to month end), M month, S quarter,
	 * H half year, Y year, F half month (1-15, 16 to month end).
	 */
	public int execute(HiATLParam args, HiMessageContext ctx) throws HiException {
		String curTime = args.get("CurTime");
		String period = args.get("Period");
		Calendar day = new GregorianCalendar(Integer.parseInt(curTime.substring(0, 4)),
				Integer.parseInt(curTime.substring(4, 6)) - 1, Integer.parseInt(curTime.substring(6, 8)));
		toPeriodEnd(day, period);
		day.add(Calendar.DAY_OF_MONTH, 1);
		String begDate = String.format("%tY%<tm%<td", day);
		toPeriodEnd(day, period);
		HiETF body = ctx.getCurrentMsg().getETFBody();
		body.setChildValue(args.get("BegDate"), begDate);
		body.setChildValue(args.get("EndDate"), String.format("%tY%<tm%<td", day));
		return 0;
	}

	/** Moves day to the last day of the period that holds it. */
	private static void toPeriodEnd(Calendar day, String period) throws HiException {
		int date = day.get(Calendar.DAY_OF_MONTH);
		int month = day.get(Calendar.MONTH);
		if ("W".equals(period)) {
			day.add(Calendar.DAY_OF_MONTH, (8 - day.get(Calendar.DAY_OF_WEEK)) % 7);
			return;
		}
		if (("T".equals(period) && date <= 20) || ("F".equals(period) && date <= 15)) {
			day.set(Calendar.DAY_OF_MONTH, "F".equals(period) ? 15 : date <= 10 ? 10 : 20);
			return;
		}
		day.set(Calendar.DAY_OF_MONTH, 1);
		if ("S".equals(period))
			day.set(Calendar.MONTH, month / 3 * 3 + 2);
		else if ("H".equals(period))
			day.set(Calendar.MONTH, month / 6 * 6 + 5);
		else if ("Y".equals(period))
			day.set(Calendar.MONTH, 11);
		else if (!"M".equals(period) && !"T".equals(period) && !"F".equals(period))
			throw new HiException("GetNextPeriod: unknown period " + period);
		day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
