/*
 * Checks the STL_DT settlement date that CalculateSTLDate writes for each settlement period code,
 * and the code it leaves in GWA.MSG_CD. The helpers put INP_DAT=MERC in front of the given fields,
 * so the component reads its input from the MERC node of a new message.
 */
package com.brinofen.hpsurm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinofen.message.HiETF;

import org.junit.Test;

public class CalculateSTLDateTest {

	/**
	 * INP_DAT has no dot, so the runner makes it a component argument; the dotted words after it
	 * become message fields such as MERC.STL_PERD.
	 */
	private static HiETF run(String... fields) throws Exception {
		String[] words = new String[fields.length + 1];
		words[0] = "INP_DAT=MERC";
		System.arraycopy(fields, 0, words, 1, fields.length);
		return ComponentRunner.run(CalculateSTLDate::execute, words);
	}

	private static String stlDt(String... fields) throws Exception {
		return run(fields).getChildValue("STL_DT");
	}

	@Test
	public void monthPeriodSettlesTheDayBeforeTheNextMonth() throws Exception {
		HiETF body = run("GWA.AC_DT=20240315", "MERC.STL_PERD=3");
		assertEquals("20240331", body.getChildValue("STL_DT"));
		assertEquals("URM00000", body.getGrandChildValue("GWA.MSG_CD"));
	}

	@Test
	public void periodZeroSettlesStlDayMinusOneDaysAfterTheBase() throws Exception {
		// Period 0 moves STL_DAY minus one days: 20240330 plus 2 is 20240401, while a missing
		// STL_DAY, 0 and 1 all keep the base date.
		assertEquals("20240401", stlDt("GWA.AC_DT=20240330", "MERC.STL_PERD=0", "MERC.STL_DAY=3"));
		assertEquals("20240330", stlDt("GWA.AC_DT=20240330", "MERC.STL_PERD=0"));
		assertEquals("20240330", stlDt("GWA.AC_DT=20240330", "MERC.STL_PERD=0", "MERC.STL_DAY=0"));
		assertEquals("20240330", stlDt("GWA.AC_DT=20240330", "MERC.STL_PERD=0", "MERC.STL_DAY=1"));
	}

	@Test
	public void batchRunCountsFromTheNextAccountingDate() throws Exception {
		// BAT_FLG=Y counts from NEXT_AC_DT: 20240331 plus one day is 20240401, where AC_DT
		// 20240315 would give 20240316.
		assertEquals("20240401", stlDt("GWA.AC_DT=20240315", "GWA.NEXT_AC_DT=20240331", "MERC.BAT_FLG=Y",
				"MERC.STL_PERD=0", "MERC.STL_DAY=2"));
	}

	@Test
	public void flaggedDaysGiveTheNextFlaggedDay() throws Exception {
		// Character i stands for day i+1, so indexes 4 and 19 flag the 5th and the 20th; the
		// shorter 00001 below acts the same for these dates.
		String days5And20 = "0000100000000000000100000000000";
		assertEquals("20240320", stlDt("GWA.AC_DT=20240310", "MERC.STL_PERD=7", "MERC.STL_DAT_FLG=" + days5And20));
		// no flag left this month: the first flagged day of the next month
		assertEquals("20240405", stlDt("GWA.AC_DT=20240325", "MERC.STL_PERD=7", "MERC.STL_DAT_FLG=" + days5And20));
		assertEquals("20240405", stlDt("GWA.AC_DT=20240325", "MERC.STL_PERD=7", "MERC.STL_DAT_FLG=00001"));
		// a flagged day past the month's end gives the month's last day
		assertEquals("20240229", stlDt("GWA.AC_DT=20240215", "MERC.STL_PERD=7",
				"MERC.STL_DAT_FLG=0000000000000000000000000000001"));
		// a flagged day past next month's end gives that month's last day
		assertEquals("20240229", stlDt("GWA.AC_DT=20240131", "MERC.STL_PERD=7",
				"MERC.STL_DAT_FLG=0000000000000000000000000000010"));
		// From 20240131 the next month ends on the 29th, so a flagged 30th becomes 20240229 with a
		// 30- or 31-character string.
		assertEquals("20240229", stlDt("GWA.AC_DT=20240131", "MERC.STL_PERD=7",
				"MERC.STL_DAT_FLG=000000000000000000000000000001"));
		// no day flagged
		assertEquals("99991231", stlDt("GWA.AC_DT=20240215", "MERC.STL_PERD=7",
				"MERC.STL_DAT_FLG=0000000000000000000000000000000"));
		assertEquals("99991231", stlDt("GWA.AC_DT=20240215", "MERC.STL_PERD=7", "MERC.STL_DAT_FLG=00"));
	}

	@Test
	public void periodNineSettlesNothing() throws Exception {
		HiETF body = run("GWA.AC_DT=20240315", "MERC.STL_PERD=9");
		assertEquals("URM00000", body.getGrandChildValue("GWA.MSG_CD"));
		assertNull(body.getChildValue("STL_DT"));
	}

	@Test
	public void missingOrWrongInputIsReported() throws Exception {
		// INP_DAT is left out here, which gives URM20200 like a blank period or period 7 without
		// STL_DAT_FLG; period 10 gives URM20202.
		assertEquals("URM20200", ComponentRunner.run(CalculateSTLDate::execute, "GWA.AC_DT=20240315", "MERC.STL_PERD=3")
				.getGrandChildValue("GWA.MSG_CD"));
		assertEquals("URM20200", run("GWA.AC_DT=20240315", "MERC.STL_PERD= ").getGrandChildValue("GWA.MSG_CD"));
		assertEquals("URM20200", run("GWA.AC_DT=20240315", "MERC.STL_PERD=7").getGrandChildValue("GWA.MSG_CD"));
		assertEquals("URM20202", run("GWA.AC_DT=20240315", "MERC.STL_PERD=10").getGrandChildValue("GWA.MSG_CD"));
	}
}
