/*
 * Applies a change described by two message areas to a database table and writes the before and
 * after XML to the current output area. With OPR_FLG "0" it compares each old-area child with the
 * same-named new-area child and builds a parameterized UPDATE of only the differing columns,
 * ending with the caller's condition. Any other flag inserts every new-area child as a column.
 * Node names become SQL identifiers and are checked against a column-name pattern, while values
 * are bound as parameters. Every path returns 0, and the outcome is reported through message
 * codes.
 */
package com.brinofen.hpsurm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.brinofen.atc.common.HiATCUtils;
import com.brinofen.atc.common.HiArgUtils;
import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.hilog4j.HiLog;
import com.brinofen.hilog4j.Logger;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;
import com.brinofen.util.HiStringManager;

public class UpdAndGenUserInfDetail
{
	static HiStringManager sm = HiStringManager.getManager();

	/**
	 * A name must start with a letter or underscore, followed by letters, digits, _, $ or #;
	 * "USR_NAM" passes, while "1X" or "A B" fail. Node names checked here are spliced into SQL
	 * text.
	 */
	private static final Pattern COLUMN_NAME = Pattern.compile("^[A-Za-z_][A-Za-z0-9_$#]*$");

	private static boolean isColumnName(String name)
	{
		return name != null && COLUMN_NAME.matcher(name).matches();
	}

	public static int execute(HiATLParam argsMap, HiMessageContext ctx) throws HiException
	{
		HiMessage mess = ctx.getCurrentMsg();
		Logger log = HiLog.getLogger(mess);
		HiETF root = mess.getETFBody();
		HiETF GWA = HiATCUtils.getGWA(ctx);

		/*
		 * 取组件参数
		 */
		String OPR_FLG = HiArgUtils.getStringNotNull(argsMap, "OPR_FLG");
		String TBL_NAM = HiArgUtils.getStringNotNull(argsMap, "TBL_NAM");
		String QRY_CND = HiArgUtils.getStringNotNull(argsMap, "QRY_CND"); // 关联条件
		String OLD_AREA_NAM = HiArgUtils.getStringNotNull(argsMap, "OLD_AREA");
		String NEW_AREA_NAM = HiArgUtils.getStringNotNull(argsMap, "NEW_AREA");
		String DAT_FMT = argsMap.get("DAT_FMT");
		if (DAT_FMT == null)
		{
			DAT_FMT = root.getChildValue("DAT_FMT");
			if (DAT_FMT == null)
				DAT_FMT = " ";
		}
		HiETF OLD_AREA = root.getChildNode(OLD_AREA_NAM);
		HiETF NEW_AREA = root.getChildNode(NEW_AREA_NAM);
		
		//变量定义
		int SqlRet = 1;
        String OLD_INF = "";
        String NEW_INF = "";
        
        // 获取SQL执行器=============//
        HiDataBaseUtil dbUtil = ctx.getDataBaseUtil();
         /*
         * OPR_FLG=先对输入值进行判断 0-修改，执行SQL UPDATE语句；其他-添加，执行SQL INSERT语句
         */
		if ("0".equals(OPR_FLG)) // 执行SQL的UPDATE语句
		{
			// 准备UPDATE语句
			String UpdSql = "UPDATE " + TBL_NAM + " SET ";	// 执行的SQL
			// Equality with this copy means no SET item has been added yet; that decides comma
			// placement and the no-change exit below.
			String UpdSqlCpy = UpdSql;						// UpdSql的备份
			List<String> UpdArgs = new ArrayList<String>();	// UPDATE语句的绑定值
			HiETF OldCurNode = OLD_AREA.getFirstChild();	// 获取旧区第一个子节点
			while (OldCurNode != null)						// 判断旧区是否有子节点
			{
				// 循环取旧区节点
				String OldCurNodeNam = OldCurNode.getName();		// 获取旧区当前节点的节点名
				String OldCurNodeVal = OldCurNode.getValue();		// 获取旧区当前节点的值
				// @start将旧区所有节点包括子节点放入OLD_INF
				String OldCurNodeXml = OldCurNode.getXmlString();
				// Each old-area child's XML is collected, including children with no same-named
				// node in the new area.
				OLD_INF += OldCurNodeXml;
				// @start将旧区所有节点包括子节点放入OLD_INF结束
				HiETF NewCurNode = NEW_AREA.getChildNode(OldCurNodeNam);	// 获取新区与旧区子节点对应的子节点
				if (null == NewCurNode)									// 新区没有同名节点时跳过
				{
					OldCurNode = OldCurNode.getNext();
					continue;
				} else													// 当新区与旧区子节点节点名一样时
				{
					String NewCurNodeVal = NewCurNode.getValue(); 		// 获取新区当前节点的值
					// A null or empty new value becomes a space, so an old value of " " counts as
					// unchanged, and the column is set to a space rather than null.
					if (NewCurNodeVal == null || NewCurNodeVal.equals(""))
						NewCurNodeVal = " ";								// 当新区值为空时默认为空格
					// @start将新区所有节点包括子节点放入NEW_INF
					String NewCurNodeXml = NewCurNode.getXmlString();
					NEW_INF += NewCurNodeXml;
					// @start将新区所有节点包括子节点放入NEW_INF结束
					// 比较新旧区相同节点不同的数据
					if (!NewCurNodeVal.equals(OldCurNodeVal))
					{
						// Names are checked only for differing nodes, so an unchanged node with an
						// odd name does not stop the update.
						if (!isColumnName(OldCurNodeNam))
						{
							// URM20203=更新失败
							HiATCUtils.addMsg(ctx, HiURMMessageCode.UPDATE_FAILE);
							return 0;
						}
						String UpdNod = "";									// 整个UPDATE语句的替换或补充的节点
						// Example: changes to NAM then ADDR give "UPDATE T SET NAM=?,ADDR=?", and
						// UpdArgs holds the new values in that same order.
						if (UpdSql.equals(UpdSqlCpy))						// UpdSql与UpdSqlCpy相同
							UpdNod = OldCurNodeNam + "=?";
						else
						{
							log.info("end");
							UpdNod = ","+OldCurNodeNam + "=?";
							
						}
						UpdArgs.add(NewCurNodeVal);
						UpdSql = UpdSql + UpdNod;
					}
				}
				log.info("UpdSql =  " + UpdSql);
				OldCurNode = OldCurNode.getNext();	// 继续获取旧区下一个子节点
			}
			// With no differing node, URM20171 goes to both the output area and GWA, and no SQL
			// runs.
			if (UpdSql.equals(UpdSqlCpy))		// 当UpdSql没有变化时
			{
				ctx.getCurOutputArea().setChildValue("MSG_CD", "URM20171"); // 输入信息与原有信息中所有节点完全相同时
				GWA.setChildValue("MSG_CD", "URM20171");
				return 0;
			}
			UpdSql += " WHERE ";	// 获取将要执行的完整的UPDATE语句
			// QRY_CND is appended verbatim, so it must be a complete condition; only SET values
			// are bound.
			UpdSql += QRY_CND;
			if (log.isInfoEnabled()) {
				log.info("Execute SQL:[" + UpdSql + "]");
			}
			// 执行UpdSql语句
			SqlRet = dbUtil.execUpdateBind(UpdSql, UpdArgs.toArray(new String[UpdArgs.size()]));
			// A count of 0 also counts as failure, so a condition that matches no row reports
			// UPDATE_FAILE.
			if (SqlRet <= 0)		// SqlRet不大于0说明语句执行失败
			{
				// URM20203=更新失败
				HiATCUtils.addMsg(ctx, HiURMMessageCode.UPDATE_FAILE);
				return 0;
			}
		} else // 执行SQL的INSERT语句
		{
			// 准备INSERT语句
			String InsSql = "INSERT INTO " + TBL_NAM;
			String InsFLD = "";	// 初始化字段名
			String InsFLDVal = "";	// 初始化字段值
			List<String> InsArgs = new ArrayList<String>();	// INSERT语句的绑定值
			HiETF InsNewCurNode = NEW_AREA.getFirstChild();	// 获取新区第一个子节点

			while (InsNewCurNode != null)					// 新区是否有子节点
			{
				// 循环取新区节点
				String InsNewCurNodeNam = InsNewCurNode.getName();
				String InsNewCurNodeVal = InsNewCurNode.getValue();

				if (!isColumnName(InsNewCurNodeNam))
				{
					// URM20204=插入失败
					HiATCUtils.addMsg(ctx, HiURMMessageCode.INSERT_FAILE);
					return 0;
				}

				if (InsFLD.equals(""))
					InsFLD += InsNewCurNodeNam;
				else
					InsFLD += "," + InsNewCurNodeNam;

				if (InsFLDVal.equals(""))
					InsFLDVal += "?";
				else
					InsFLDVal += ",?";
				// A node without a value is bound as a database null.
				InsArgs.add(InsNewCurNodeVal);

				InsNewCurNode = InsNewCurNode.getNext();

			}
			// Example: children A and B give "INSERT INTO T(A,B) VALUES(?,?)", bound in node
			// order.
			InsSql += "(" + InsFLD + ")" + " VALUES(" + InsFLDVal + ")";
			if (log.isInfoEnabled()) {
				log.info("Execute SQL:[" + InsSql + "]");
			}

			SqlRet = dbUtil.execUpdateBind(InsSql, InsArgs.toArray(new String[InsArgs.size()]));
			if (SqlRet <= 0)
			{
				// URM20204=插入失败
				HiATCUtils.addMsg(ctx, HiURMMessageCode.INSERT_FAILE);
				return 0;
			}
			
			// An insert has no earlier record, so OLD_INF is a single space, and NEW_INF holds the
			// whole new area rather than only the matched children.
			OLD_INF =" ";
			
			// 新区报文体放入NEW_INF
			NEW_INF = NEW_AREA.getXmlString();
		} 
		// Reached only after the SQL has succeeded.
		ctx.getCurOutputArea().setChildValue("OLD_INF", OLD_INF);
		ctx.getCurOutputArea().setChildValue("NEW_INF", NEW_INF);
		//URM00000=执行成功
		HiATCUtils.addMsg(ctx, HiURMMessageCode.URM_SUCC);
		return 0;
	}
}
