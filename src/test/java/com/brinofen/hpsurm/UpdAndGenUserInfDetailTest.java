/*
 * Tests UpdAndGenUserInfDetail, which inserts (OPR_FLG=1) or updates (OPR_FLG=0) a row of TBL_NAM
 * from the areas named by OLD_AREA and NEW_AREA and reports them as OLD_INF and NEW_INF. Each case
 * starts from MERC_INF rows reset before it, over one shared database connection.
 */
package com.brinofen.hpsurm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.message.HiETF;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class UpdAndGenUserInfDetailTest {

	/**
	 * QRY_CND holds its own '=' and quotes, which works since the runner splits each word at its
	 * first '='; the trailing space lets fields be appended.
	 */
	private static final String UPDATE_UT02 = "OPR_FLG=0 TBL_NAM=MERC_INF QRY_CND=MERC_ID='UT02' OLD_AREA=OLD NEW_AREA=NEW ";

	private HiDataBaseUtil db;

	@Before
	public void clean() throws Exception {
		db = ComponentRunner.db();
		// Clears rows starting UT and resets UT02 to period 3, day 5, account A1, whatever an
		// earlier test inserted or changed.
		db.execUpdateBind("DELETE FROM MERC_INF WHERE MERC_ID LIKE ?", new String[]{"UT%"});
		db.execUpdateBind("INSERT INTO MERC_INF (MERC_ID, STL_PERD, STL_DAY, AC_NO) VALUES (?, ?, ?, ?)",
				new String[]{"UT02", "3", "5", "A1"});
	}

	private static HiETF run(String words) throws Exception {
		// Words are split on single spaces, so no value here may contain a space.
		return ComponentRunner.run(UpdAndGenUserInfDetail::execute, words.split(" "));
	}

	/** Runs with the node added without a value, as a message may carry it. */
	private static HiETF run(String emptyNode, String words) throws Exception {
		return ComponentRunner.run((args, ctx) -> {
			// Runs after the runner built the message, so the node exists with a null value
			// instead of being absent.
			ctx.getCurrentMsg().getETFBody().setGrandChildValue(emptyNode, null);
			return UpdAndGenUserInfDetail.execute(args, ctx);
		}, words.split(" "));
	}

	private Map<String, String> row(String mercId) throws Exception {
		return db.execQuery("SELECT * FROM MERC_INF WHERE MERC_ID = ?", mercId).get(0);
	}

	@Test
	public void insertAddsTheRow() throws Exception {
		HiETF body = run("OPR_FLG=1 TBL_NAM=MERC_INF QRY_CND=- OLD_AREA=OLD NEW_AREA=NEW NEW.MERC_ID=UT01 NEW.STL_PERD=3");
		assertEquals("URM00000", body.getGrandChildValue("GWA.MSG_CD"));
		assertEquals("3", row("UT01").get("STL_PERD"));
		assertEquals(" ", body.getChildValue("OLD_INF"));
		assertEquals("<NEW><MERC_ID>UT01</MERC_ID><STL_PERD>3</STL_PERD></NEW>", body.getChildValue("NEW_INF"));
	}

	@Test
	public void updateChangesOnlyTheDifferingColumns() throws Exception {
		// STL_DAY is 1 in both areas, so it is not written and keeps the stored 5; AC_NO appears
		// only in OLD and is left alone.
		HiETF body = run(UPDATE_UT02 + "OLD.STL_PERD=3 OLD.STL_DAY=1 OLD.AC_NO=A1 NEW.STL_PERD=0 NEW.STL_DAY=1");
		assertEquals("URM00000", body.getGrandChildValue("GWA.MSG_CD"));
		Map<String, String> row = row("UT02");
		assertEquals("0", row.get("STL_PERD"));
		assertEquals("5", row.get("STL_DAY"));
		assertEquals("A1", row.get("AC_NO"));
		assertEquals("<STL_PERD>3</STL_PERD><STL_DAY>1</STL_DAY><AC_NO>A1</AC_NO>", body.getChildValue("OLD_INF"));
		assertEquals("<STL_PERD>0</STL_PERD><STL_DAY>1</STL_DAY>", body.getChildValue("NEW_INF"));
	}

	@Test
	public void nodesWithoutValueAreHandled() throws Exception {
		assertEquals("URM00000", run("OLD.STL_DAY", UPDATE_UT02 + "NEW.STL_DAY=7").getGrandChildValue("GWA.MSG_CD"));
		assertEquals("7", row("UT02").get("STL_DAY"));
		run("NEW.AC_NO", "OPR_FLG=1 TBL_NAM=MERC_INF QRY_CND=- OLD_AREA=OLD NEW_AREA=NEW NEW.MERC_ID=UT01");
		assertNull(row("UT01").get("AC_NO"));
	}

	@Test
	public void refusalsChangeNothing() throws Exception {
		HiETF body = run(UPDATE_UT02 + "OLD.STL_PERD=3 NEW.STL_PERD=3");
		assertEquals("URM20171", body.getGrandChildValue("GWA.MSG_CD"));
		assertEquals("URM20171", body.getChildValue("MSG_CD"));
		assertEquals("3", row("UT02").get("STL_PERD"));
		String insert = "OPR_FLG=1 TBL_NAM=MERC_INF QRY_CND=- OLD_AREA=OLD NEW_AREA=NEW NEW.MERC_ID=UT03 ";
		assertEquals("URM20204", run(insert + "NEW.BAD-NAME=1").getGrandChildValue("GWA.MSG_CD"));
		assertEquals("URM20204", run(insert + "NEW.NO_SUCH_COL=1").getGrandChildValue("GWA.MSG_CD"));
		assertEquals("URM20203", run(UPDATE_UT02.replace("UT02", "UT09") + "OLD.STL_PERD=3 NEW.STL_PERD=0")
				.getGrandChildValue("GWA.MSG_CD"));
	}
}
