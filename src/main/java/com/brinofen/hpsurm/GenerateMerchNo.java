/*
 * Builds a merchant ID MERC_ID from MERC_TYP, the city code and trade class each left-padded with
 * zeros to four characters, and a four-digit sequence from HiBaseUtils.GetSeqNo keyed by MERC_TYP
 * and the prefix built so far. The result is written to the output node. Validation failures add a
 * CMM message and stop, and success adds CMM00000.
 */
package com.brinofen.hpsurm;

import com.brinofen.atc.common.HiATCUtils;
import com.brinofen.basetools.HiBaseUtils;
import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.hilog4j.HiLog;
import com.brinofen.hilog4j.Logger;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessageContext;

import org.apache.commons.lang.StringUtils;
import org.jfree.util.Log;

public class GenerateMerchNo {

	public static int execute(HiATLParam argsMap, HiMessageContext ctx) throws HiException {
		
		HiETF mercInfo = HiBaseUtils.getInputData(argsMap, ctx);
		
		String provCode = mercInfo.getChildValue("MERC_CITY");
		String trdCode = mercInfo.getChildValue("MERC_TRD_CLS");
		String merchNo = mercInfo.getChildValue("MERC_TYP");
		
		//行业类型
		if(StringUtils.isBlank(trdCode)){
			HiATCUtils.addMsg(ctx, "CMM20037", new String[]{"MERC_TRD_CLS"});
			return -1;
		}
		
		//行政区域代码
		if (StringUtils.isBlank(provCode)) {
			HiATCUtils.addMsg(ctx, "CMM20037", new String[]{"PROV_CD"});
			return 0;
		}
		
		if (!StringUtils.isBlank(provCode)) {
			// Codes longer than four characters are rejected with CMM20037.
			if (provCode.trim().length() == 4) {
				merchNo = merchNo + provCode.trim();
			} else if (provCode.trim().length() == 3) {
				merchNo = merchNo + "0" + provCode.trim();
			} else if (provCode.trim().length() == 2) {
				merchNo = merchNo + "00" + provCode.trim();
			} else if (provCode.trim().length() == 1) {
				merchNo = merchNo + "000" + provCode.trim();
			} else {
				HiATCUtils.addMsg(ctx, "CMM20037", new String[]{"PROV_CD"});
				return 0;
			}
		}
		
		if (trdCode.trim().length() == 4) {
			merchNo = merchNo + trdCode.trim();
		} else if (trdCode.trim().length() == 3) {
			merchNo = merchNo + "0" + trdCode.trim();
		} else if (trdCode.trim().length() == 2) {
			merchNo = merchNo + "00" + trdCode.trim();
		} else if (trdCode.trim().length() == 1) {
			merchNo = merchNo + "000" + trdCode.trim();
		} else {
			HiATCUtils.addMsg(ctx, "CMM20037", new String[]{"MERC_TRD_CLS"});
			return 0;
		}
		
		//自增序列
		String brNo = mercInfo.getChildValue("MERC_TYP");
		Log.info("CALL GetSeqNo");
		Logger log = HiLog.getLogger(ctx.getCurrentMsg());
		HiDataBaseUtil dbUtil = ctx.getDataBaseUtil();
		
		// The sequence is requested with merchNo before the sequence is added, so each type, city
		// and trade-class prefix gets its own counter.
		String seqNo = HiBaseUtils.GetSeqNo(brNo, merchNo, log, dbUtil);
		if(seqNo == null){
			HiATCUtils.addMsg(ctx, "CMM20024", new String[0]);
			return 0;
		}
		if(seqNo.length() > 4) {
			HiATCUtils.addMsg(ctx, "CMM20044", new String[]{});
			return 0;
		}
		String tmpSeq = "0000";
		int intLen = seqNo.length();
		// A sequence longer than four digits is rejected above; a shorter one is padded, e.g. "7"
		// becomes "0007", giving for example "1" + "0123" + "0012" + "0007".
		seqNo = tmpSeq.substring(0, 4-intLen) + seqNo;
		
		merchNo += seqNo;
		
		HiETF mercID = HiBaseUtils.getOutputData(ctx);
		
		mercID.setChildValue("MERC_ID", merchNo);
		
		HiATCUtils.addMsg(ctx, "CMM00000", new String[]{});
		return 0;
		
	}
}
