package com.brinofen.basetools;

import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.hilog4j.Logger;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessageContext;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's HiBaseUtils: a component's input and output areas, and the
 * counters kept in HI_SEQ_NO.
 */
public class HiBaseUtils {

	/** The body node named by the INP_DAT argument, null when either is missing. */
	public static HiETF getInputData(HiATLParam args, HiMessageContext ctx) {
		String name = args.get("INP_DAT");
		return name == null ? null : ctx.getCurrentMsg().getETFBody().getChildNode(name);
	}

	public static HiETF getOutputData(HiMessageContext ctx) {
		return ctx.getCurOutputArea();
	}

	/** The next number of the counter kept per (brNo, key), 1 the first time; null when the database fails. */
	public static String GetSeqNo(String brNo, String key, Logger log, HiDataBaseUtil dbUtil) {
		String[] binds = {brNo, key};
		if (dbUtil.execUpdateBind("INSERT INTO HI_SEQ_NO (BR_NO, SEQ_KEY, SEQ_NO) VALUES (?, ?, 1)"
				+ " ON DUPLICATE KEY UPDATE SEQ_NO = SEQ_NO + 1", binds) <= 0)
			return null;
		try {
			List<Map<String, String>> rows = dbUtil.execQuery("SELECT SEQ_NO FROM HI_SEQ_NO WHERE BR_NO = ? AND SEQ_KEY = ?", binds);
			String seqNo = rows.get(0).get("SEQ_NO");
			log.info("GetSeqNo [" + brNo + "][" + key + "]=" + seqNo);
			return seqNo;
		} catch (HiException e) {
			log.info("GetSeqNo failed: " + e.getMessage());
			return null;
		}
	}
}
