/*
 * Builds an account number AC_NO from the input's account type, the province code left-padded to
 * four digits and an 11-digit zero-padded value from database sequence CMMMAINACNO, then writes it
 * to the output node. A missing field, an empty query result or a malformed number adds ACM20098
 * and stops, and success adds CMM00000; every path returns 0. generateCheckFlag derives one check
 * digit from the assembled number, and execute requires that digit to be numeric.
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
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class GenerateMainAccount {

	public static int execute(HiATLParam argsMap, HiMessageContext ctx) throws HiException {

		HiMessage msg = ctx.getCurrentMsg();
		Logger log = HiLog.getLogger(msg);

		HiETF mercInfo = HiBaseUtils.getInputData(argsMap, ctx);
		
		String areaCd = mercInfo.getChildValue("AC_PROV");
		String acTyp = mercInfo.getChildValue("AC_TYP");
		// Only null is rejected here, so empty strings pass on.
		if (areaCd == null || acTyp == null) {
			HiATCUtils.addMsg(ctx, "ACM20098", new String[]{"PROV_CD IS ERROR!"});
			return 0;
		}
		
		String sqlMainAcNo = "SELECT CMMMAINACNO.NEXTVAL FROM DUAL";

		HiDataBaseUtil dbUtil = ctx.getDataBaseUtil();
		
		if(log.isInfoEnabled()){
			log.info("Execute SQL:[" + sqlMainAcNo + "]");
		}
		
		List mainAcNoList = dbUtil.execQuery(sqlMainAcNo);
		if(mainAcNoList.size() == 0) {
			HiATCUtils.addMsg(ctx, "ACM20098", new String[]{"PROV_CD IS ERROR!"});
			return 0;
		}
		
		Map mainAcNoMap = (Map) mainAcNoList.get(0);
		
		int len = ((String)mainAcNoMap.get("NEXTVAL")).length();
		String manAc = "00000000000";

		// The sequence value is left-padded to 11 digits, e.g. "12345" becomes "00000012345"; a
		// value longer than 11 digits makes substring throw.
		manAc = manAc.substring(0, 11-len) + mainAcNoMap.get("NEXTVAL");
		
		if(StringUtils.isBlank(manAc) || manAc.length() != 11 || !StringUtils.isNumeric(manAc)) {
			HiATCUtils.addMsg(ctx, "ACM20098", new String[]{"PROV_CD IS ERROR!"});
			return 0;
		}

		// Codes of one to three characters are zero-padded, e.g. "21" becomes "0021"; other
		// lengths keep the untrimmed input.
		if (areaCd.trim().length() == 4) {
			areaCd = areaCd.trim();
		} else if (areaCd.trim().length() == 3) {
			areaCd = "0" + areaCd.trim();
		} else if (areaCd.trim().length() == 2) {
			areaCd = "00" + areaCd.trim();
		} else if (areaCd.trim().length() == 1) {
			areaCd = "000" + areaCd.trim();
		}

		// With a one-character type, the number is 1 + 4 + 11 = 16 characters long.
		String mainAcNo = acTyp + areaCd + manAc;

		//计算校验位
		String chkFlg = generateCheckFlag(mainAcNo);
		
		if(!StringUtils.isNumeric(chkFlg)) {
			HiATCUtils.addMsg(ctx, "ACM20098", new String[]{"PROV_CD IS ERROR!"});
			return 0;
		}
		
		HiETF mercID = HiBaseUtils.getOutputData(ctx);
		
		mercID.setChildValue("AC_NO", mainAcNo);
		
		HiATCUtils.addMsg(ctx, "CMM00000", new String[]{});
		return 0;

	}
	
	/**
	 * The check digit is computed from digit sums; for "1234" the sum is 1 + 8 + 3 + 4 = 16, the
	 * last digit is 6, and the result is "4".
	 */
	public static String generateCheckFlag(String mainAc) {
		
		int arrySize = mainAc.length();
		
		ArrayList<String> strNum = new ArrayList<String>();
		ArrayList<String> strSubMainAcNum = new ArrayList<String>();
		
		for( int i=0; i<arrySize; i++ ) {
			strSubMainAcNum.add(mainAc.substring(i,i+1));
		}
		
		// Every second digit from the right is doubled, and the doubled values are stored in
		// right-to-left order.
		for (int i=arrySize-1; i>=0; i-=2) {
			String subStrNum = String.valueOf(NumberUtils.toInt(strSubMainAcNum.get(i))*2);
			strNum.add(subStrNum);	
		}
		
		int intMainAcNum = 0;
		
		// The digit at each even index is paired with the doubled entry i/2, so index 0 goes with
		// the doubled last digit.
		for (int i=0; i<arrySize; i+=2) {
			intMainAcNum += NumberUtils.toInt(mainAc.substring(i,i+1));
			
			// A two-digit doubled value adds both its digits, e.g. 14 adds 1 + 4 = 5.
			if (strNum.get(i/2).length() == 2) {
				intMainAcNum = (intMainAcNum + 
						NumberUtils.toInt(strNum.get(i/2).substring(0,1)) +
						NumberUtils.toInt(strNum.get(i/2).substring(1,2)));
			} else {
				intMainAcNum += NumberUtils.toInt(strNum.get(i/2));
			}
		}
		
		int checkSum = NumberUtils.toInt(String.valueOf(intMainAcNum).substring(String.valueOf(intMainAcNum).length()-1,String.valueOf(intMainAcNum).length()));
		
		// The result is 10 minus the last digit of the sum, or 0 when that digit is 0, so it is
		// always one digit.
		return checkSum == 0 ? String.valueOf(checkSum):String.valueOf(10 - checkSum);
		
	}
}
