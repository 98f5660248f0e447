/*
 * Holds string constants for URM result codes: URM00000 means success and the URM2xxxx codes mean
 * errors. Because the class extends HiATCMessageCode, that class's members can also be reached
 * through this class name. Callers pass these codes, with an argument array, to HiATCUtils.addMsg,
 * as CalculateSTLDate does.
 */
package com.brinofen.hpsurm;

import com.brinofen.atc.HiATCMessageCode;

public class HiURMMessageCode extends HiATCMessageCode
{
    /**
     * CalculateSTLDate reports this with an empty argument array on each of its non-error exits.
     */
    public static final String URM_SUCC = "URM00000";
    
	/**
	 * The declaration order does not follow numeric order, and all values here are distinct.
	 */
	public static final String IDNO_RUL_INVALID = "URM20002";//证件类型交易校验规则失败！
	public static final String USER_STS_INVALID = "URM20006";//用户的转入类型是错误
    public static final String USER_NOT_EXIST = "URM20012"; //用户不存在！
    public static final String USER_NAME_ERR = "URM20014"; //用户名相同，请做维护处理！
	public static final String MERC_FEE_NOT_CREATE = "URM20042"; //请先增加商户业务费率配置，再建立商户！
	public static final String MERC_FEE_MAN_ERR = "URM20044"; //该类型的商户最多不能超过99个！
	public static final String TOT_AMT_OR_CNT_ERR = "URM20033"; //审批金额或笔数不一致！
	public static final String TOT_AMT_ERR = "URM20035"; //累计信用额度应大于现在消费额度！
	public static final String ID_TYPE_CANT_UPD_REAL = "URM20034"; //非实名证件类型不允许升级！
	public static final String AGR_NOT_EXIST = "URM20063"; //协议不存在！
	public static final String MERC_NOT_EXIST = "URM20085"; //商户不存在！
	public static final String TIME_FEE_AMT_ERR = "URM20101"; //时段控制，不能同时输入类型和限额！
	
    /**
     * CalculateSTLDate reports this code and PARAM_IS_ERR with a text argument naming the input
     * field at fault.
     */
    public static final String PARAM_IS_NULL = "URM20200";//输入参数为空。
    public static final String AMT_ERR = "URM20201"; //非调账户（操作码为出账/调账）时，调账金额应为负！
    public static final String PARAM_IS_ERR = "URM20202";//输入参数异常。
    public static final String UPDATE_FAILE = "URM20203";//更新主表失败。
    public static final String INSERT_FAILE = "URM20204";//插入主表失败。
    public static final String FEE_CAL_ERR = "URM20205";//费用计算错误。
    
    public static final String INP_FEE_CAL_BAS_ERR = "URM20206";//费用计算基础数据错误。
    public static final String INP_CAL_MTH_ERR = "URM20207";//费用计算模式数据错误。
    public static final String INP_FEE_LVL_FLG_ERR = "URM20208";//费用计算区间数据错误。
    public static final String MERC_INF_NOT_UPD = "URM20171";//商户信息不允许修改。
    
}
