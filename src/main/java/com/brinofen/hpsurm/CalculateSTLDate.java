/*
 * Computes a merchant settlement date STL_DT from the input node's settlement period and writes it
 * to the output node. It adds a result message to the context, and every path returns 0, so the
 * outcome is carried only by that message. execute picks a base date and validates the period,
 * then takes one of three routes: a day offset for period 0, the day before the next period's
 * BEG_DT for the other periods, or a scan of a per-day flag string for period 7. Period bounds
 * come from GetNextPeriod, which is driven through entries put into the shared argsMap and read
 * back from BEG_DT/END_DT under the message body, so each value must be read before the next call
 * replaces it.
 */
package com.brinofen.hpsurm;

import com.brinofen.atc.GetNextPeriod;
import com.brinofen.atc.common.HiATCUtils;
import com.brinofen.basetools.HiBaseUtils;
import com.brinofen.exception.HiException;
import com.brinofen.hiexpression.HiExpBasicFunctions;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class CalculateSTLDate {
	
	public static int execute(HiATLParam argsMap, HiMessageContext ctx) throws HiException {
		HiMessage mess = ctx.getCurrentMsg();
		HiETF root = mess.getETFBody();
		
		HiETF GWA = HiATCUtils.getGWA(ctx);
		
		// A missing input node is reported as PARAM_IS_NULL, and no STL_DT is written.
		HiETF mercSTL = HiBaseUtils.getInputData(argsMap, ctx);
		if (mercSTL == null) {
			HiATCUtils.addMsg(ctx, HiURMMessageCode.PARAM_IS_NULL, new String[]{"INP_DAT IS NULL"});
			return 0;
		}
		
		String acDt = GWA.getChildValue("AC_DT");
		String stlPeriod = mercSTL.getChildValue("STL_PERD");
		String stlDay = mercSTL.getChildValue("STL_DAY");
		String stlDayBit = mercSTL.getChildValue("STL_DAT_FLG");
		String nextDay = GWA.getChildValue("NEXT_AC_DT");
		
		String batFlg = mercSTL.getChildValue("BAT_FLG");
		String baseAcDt = null;
		// Batch mode (BAT_FLG "Y") counts from NEXT_AC_DT, and every other value counts from
		// AC_DT; all later date arithmetic uses baseAcDt.
		if (StringUtils.equals(batFlg, "Y")) baseAcDt = nextDay;
		else baseAcDt = acDt;
		
		
		//商户结算周期
		if (StringUtils.isBlank(stlPeriod)) {
			HiATCUtils.addMsg(ctx, HiURMMessageCode.PARAM_IS_NULL, new String[]{"INP_DAT.STL_PERD IS NULL"});
			return 0;
		}
		
		//判断商户结算周期，如果是按月份结算，那么标志位必须传入
		if ((StringUtils.equals(stlPeriod, "7") && StringUtils.isBlank(stlDayBit)) || StringUtils.length(stlDayBit) > 31) {
			HiATCUtils.addMsg(ctx, HiURMMessageCode.PARAM_IS_NULL, new String[]{"INP_DAT.STL_DAT_FLG IS NULL"});
			return 0;
		}
		
		//结算周期为9，直接返回
		if (StringUtils.equals(stlPeriod, "9")) {
			HiATCUtils.addMsg(ctx, HiURMMessageCode.URM_SUCC, new String[]{});
			return 0;
		}
		
		String[] operArgs = new String[4];
		HiETF outMercSTL = HiBaseUtils.getOutputData(ctx);
		if (!StringUtils.equals(stlPeriod, "7")) {
			//转换结算周期
			int period = NumberUtils.toInt(stlPeriod);
			switch (period) {
			case 0:
				stlPeriod = "0"; break;
			case 1:
				stlPeriod = "W"; break;
			case 2:
				stlPeriod = "T"; break;
			case 3:
				stlPeriod = "M"; break;
			case 4:
				stlPeriod = "S"; break;
			case 5:
				stlPeriod = "H"; break;
			case 6:
				stlPeriod = "Y"; break;
			case 8:
				stlPeriod = "F"; break;
			default:
				HiATCUtils.addMsg(ctx, HiURMMessageCode.PARAM_IS_ERR, new String[]{"INP_DAT.STL_PERD IS ERROR"});
				return 0;
			}
			
			
			
			//周期结算类型为0,计算结算日期
			if (StringUtils.equals(stlPeriod, "0")){
				// With STL_DAY n above 1, the date is n-1 days after the base, so STL_DAY "3"
				// gives base + 2 days; blank, "0" or "1" settle on the base date itself.
				if (!StringUtils.isBlank(stlDay) && !StringUtils.equals(stlDay, "0") && !StringUtils.equals(stlDay, "1")) {
					operArgs[0] = baseAcDt;
					operArgs[1] = "+";
					operArgs[2] = "d";
					// A non-numeric STL_DAY becomes 0 here, giving an offset of "-1".
					operArgs[3] = String.valueOf(NumberUtils.toInt(stlDay)-1);
					
					String stlDate = HiExpBasicFunctions.CALCDATE(acDt, operArgs);
					outMercSTL.setChildValue("STL_DT", stlDate);
				} else {
					outMercSTL.setChildValue("STL_DT", baseAcDt);
				}
			} else {
				//取下一周期起始日期的前一天作为结算日期
				
				argsMap.put("CurTime", baseAcDt);
				argsMap.put("Period", stlPeriod);
				argsMap.put("BegDate", "BEG_DT");
				argsMap.put("EndDate", "END_DT");
				
				GetNextPeriod nextPeriod = new GetNextPeriod();
				nextPeriod.execute(argsMap, ctx);
				
				// BEG_DT must be read right after the call that filled it.
				String startDay = root.getGrandChildValue("BEG_DT");
				
				operArgs[0] = startDay;
				operArgs[1] = "-";
				operArgs[2] = "d";
				operArgs[3] = "1";
				
				String stlDate = HiExpBasicFunctions.CALCDATE(startDay, operArgs);
				outMercSTL.setChildValue("STL_DT", stlDate);
			}
		} else {
			//按月结算
			
			String stlDate = null;
			//下个月起始月份
			operArgs[0] = baseAcDt;
			operArgs[1] = "+";
			operArgs[2] = "m";
			operArgs[3] = "1";
			String nextMonth = HiExpBasicFunctions.CALCDATE(baseAcDt, operArgs).substring(0, 6);
			// Dates are handled as yyyyMMdd strings, so the first six characters are the year and
			// month, e.g. 20240315 gives 202403.
			String stlMonth = baseAcDt.substring(0, 6);

			//今天
			String thisDay = baseAcDt.substring(6);
			//本月末月的日期，需要计算时间段
			getThisMonthStartAndEndDay(baseAcDt, stlDayBit, operArgs, argsMap, ctx, root);
			// The day part of END_DT is taken as this month's last day, and it must be read before
			// the helper runs again.
			String thisMthEndDay = root.getGrandChildValue("END_DT").substring(6);
			//如果标志位字符串小于今天的日期，那么取下个月的第一个为1的位
			if (stlDayBit.length() < NumberUtils.toInt(thisDay)) {
				stlMonth = nextMonth;
				// A flag string with no '1' at all yields the sentinel 99991231, reported as
				// success.
				if (stlDayBit.indexOf("1") + 1 == 0) {
					outMercSTL.setChildValue("STL_DT", "99991231");
					HiATCUtils.addMsg(ctx, HiURMMessageCode.URM_SUCC, new String[]{});
					return 0;
				} else {
					// The helper is run again for the first of next month so that month's last day
					// is available for capping.
					getThisMonthStartAndEndDay(nextMonth + "01", stlDayBit, operArgs, argsMap, ctx, root);
					String nextMthEndDay = root.getGrandChildValue("END_DT").substring(6);
					// A flagged day past next month's last day is capped to that month's end.
					if (stlDayBit.indexOf("1") + 1 > NumberUtils.toInt(nextMthEndDay)) {
						stlDay = nextMthEndDay;
					} else if (stlDayBit.indexOf("1") + 1 <= 9) {
						// The first flagged day is zero-padded to two digits, e.g. index 3 gives
						// day 4 and "04"; a flag on day 31 in a 28-day month is capped to "28".
						stlDay = "0" + String.valueOf(stlDayBit.indexOf("1") + 1);
					} else {
						stlDay = String.valueOf(stlDayBit.indexOf("1") + 1);
					}
					stlDate = stlMonth + stlDay;
					outMercSTL.setChildValue("STL_DT", stlDate);
				}

				
			} else {
				//查看今天为几号
				//查看今天是几号，在标志位中的下一个为1的位置，将截取标志位中与今天几号同号的位置，开始截取下一个为1的位置
				String subStlDayBit = stlDayBit.substring(NumberUtils.toInt(thisDay) - 1);
				
				int nextStlFlgPosit = subStlDayBit.indexOf("1");
				
				if (nextStlFlgPosit < 0) {
					//取下个月的第一个为1的位
					stlMonth = nextMonth;
					if (stlDayBit.indexOf("1") + 1 == 0) {
						outMercSTL.setChildValue("STL_DT", "99991231");
						HiATCUtils.addMsg(ctx, HiURMMessageCode.URM_SUCC, new String[]{});
						return 0;
					} else {
						getThisMonthStartAndEndDay(nextMonth + "01", stlDayBit, operArgs, argsMap, ctx, root);
						String nextMthEndDay = root.getGrandChildValue("END_DT").substring(6);
						if (stlDayBit.indexOf("1") + 1 > NumberUtils.toInt(nextMthEndDay)) {
							stlDay = nextMthEndDay;
						} else if (stlDayBit.indexOf("1") + 1 <= 9) {
							stlDay = "0" + String.valueOf(stlDayBit.indexOf("1") + 1);
						} else {
							stlDay = String.valueOf(stlDayBit.indexOf("1") + 1);
						}
						stlDate = stlMonth + stlDay;
						outMercSTL.setChildValue("STL_DT", stlDate);
					}
				} else {
					// The day is today plus the offset of the next '1'; e.g. day 10 with that '1'
					// two places on gives 12, and any result past the month's last day is capped
					// to it.
					if (nextStlFlgPosit + NumberUtils.toInt(thisDay) > NumberUtils.toInt(thisMthEndDay)) {
						stlDay = thisMthEndDay;
					} else if (nextStlFlgPosit + NumberUtils.toInt(thisDay) <= 9) {
						stlDay = "0" + String.valueOf(nextStlFlgPosit + NumberUtils.toInt(thisDay));
					} else {
						stlDay = String.valueOf(nextStlFlgPosit + NumberUtils.toInt(thisDay));
					}
					stlDate = stlMonth + stlDay;
					outMercSTL.setChildValue("STL_DT", stlDate);
				}
			}
		}
		HiATCUtils.addMsg(ctx, HiURMMessageCode.URM_SUCC, new String[]{});
		return 0;

	}
	
	/**
	 * Shifts the given date back one month, then runs GetNextPeriod on that date with period M,
	 * leaving its results in BEG_DT/END_DT for the caller; it overwrites operArgs and the CurTime,
	 * Period, BegDate and EndDate entries of argsMap.
	 */
	public static void getThisMonthStartAndEndDay(String acDt, String stlDayBit, String[] operArgs, HiATLParam argsMap, HiMessageContext ctx, HiETF root) throws HiException {
		operArgs[0] = acDt;
		operArgs[1] = "-";
		operArgs[2] = "m";
		operArgs[3] = "1";
		
		String lastMonthDay = HiExpBasicFunctions.CALCDATE(acDt, operArgs);
		
		argsMap.put("CurTime", lastMonthDay);
		argsMap.put("Period", "M");
		argsMap.put("BegDate", "BEG_DT");
		argsMap.put("EndDate", "END_DT");
		
		GetNextPeriod nextPeriod = new GetNextPeriod();
		nextPeriod.execute(argsMap, ctx);
	}
}
