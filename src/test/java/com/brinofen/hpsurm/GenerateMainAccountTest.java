/*
 * Tests the AC_NO that GenerateMainAccount writes from MERC.AC_PROV and MERC.AC_TYP, the ACM20098
 * refusal when either is missing, and the check digit routine called on its own.
 */
package com.brinofen.hpsurm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinofen.message.HiETF;

import org.junit.Test;

public class GenerateMainAccountTest {

	private static String acNo() throws Exception {
		HiETF body = ComponentRunner.run(GenerateMainAccount::execute, "INP_DAT=MERC", "MERC.AC_PROV=31", "MERC.AC_TYP=1");
		assertEquals("CMM00000", body.getGrandChildValue("GWA.MSG_CD"));
		return body.getChildValue("AC_NO");
	}

	@Test
	public void accountNumbersFollowTheSequence() throws Exception {
		String first = acNo();
		String second = acNo();
		assertEquals(16, first.length());
		assertEquals("10031", first.substring(0, 5));
		assertEquals("10031", second.substring(0, 5));
		// After the shared five-character prefix, the second number is one greater than the first,
		// so back-to-back runs get consecutive numbers.
		assertEquals(Long.parseLong(first.substring(5)) + 1, Long.parseLong(second.substring(5)));
	}

	@Test
	public void missingCodesAreReported() throws Exception {
		HiETF body = ComponentRunner.run(GenerateMainAccount::execute, "INP_DAT=MERC", "MERC.AC_TYP=1");
		assertEquals("ACM20098", body.getGrandChildValue("GWA.MSG_CD"));
		body = ComponentRunner.run(GenerateMainAccount::execute, "INP_DAT=MERC", "MERC.AC_PROV=31");
		assertEquals("ACM20098", body.getGrandChildValue("GWA.MSG_CD"));
		assertNull(body.getChildValue("AC_NO"));
	}

	@Test
	public void checkFlagSumsPlainAndDoubledDigits() {
		// Digits are taken from the right with the rightmost doubled: 2*2=4 plus the plain 1 is 5,
		// and 10-5 gives 5.
		assertEquals("5", GenerateMainAccount.generateCheckFlag("12"));
		// plain 1+1+8, doubled 8*2=16 -> 7, 7*2=14 -> 5, 3*2=6: 28, so 10-8
		assertEquals("2", GenerateMainAccount.generateCheckFlag("1003100000000788"));
	}
}
