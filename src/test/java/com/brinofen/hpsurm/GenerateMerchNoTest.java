/*
 * Tests the 13-character MERC_ID that GenerateMerchNo builds from merchant type 8, a city and a
 * trade class, and its CMM20037 refusal.
 */
package com.brinofen.hpsurm;

import static org.junit.Assert.assertEquals;

import com.brinofen.message.HiETF;

import org.junit.Test;

public class GenerateMerchNoTest {

	private static HiETF run(String city, String trdCls) throws Exception {
		return ComponentRunner.run(GenerateMerchNo::execute, "INP_DAT=MERC", "MERC.MERC_TYP=8",
				"MERC.MERC_CITY=" + city, "MERC.MERC_TRD_CLS=" + trdCls);
	}

	@Test
	public void merchantNumbersCountOnPerPrefix() throws Exception {
		String first = run("310", "52").getChildValue("MERC_ID");
		String second = run("310", "52").getChildValue("MERC_ID");
		assertEquals(13, first.length());
		assertEquals("803100052", first.substring(0, 9));
		assertEquals("803100052", second.substring(0, 9));
		// The last four characters count up by one between runs with the same first nine.
		assertEquals(Integer.parseInt(first.substring(9)) + 1, Integer.parseInt(second.substring(9)));
	}

	@Test
	public void badCodesAreRefused() throws Exception {
		HiETF body = run("310", " ");
		assertEquals("-1", body.getChildValue("RET"));
		assertEquals("CMM20037", body.getGrandChildValue("GWA.MSG_CD"));
		body = run("12345", "52");
		// Both refusals set CMM20037, but the blank trade class returns -1 and city 12345 returns
		// 0, so RET alone does not show a refusal.
		assertEquals("0", body.getChildValue("RET"));
		assertEquals("CMM20037", body.getGrandChildValue("GWA.MSG_CD"));
	}
}
