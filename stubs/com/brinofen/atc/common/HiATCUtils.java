package com.brinofen.atc.common;

import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessageContext;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the platform's HiATCUtils: the GWA area and the outcome's message code.
 */
public class HiATCUtils {

	/** The body's GWA node, added when missing. */
	public static HiETF getGWA(HiMessageContext ctx) {
		HiETF body = ctx.getCurrentMsg().getETFBody();
		HiETF GWA = body.getChildNode("GWA");
		return GWA == null ? body.addNode("GWA") : GWA;
	}

	/** Sets GWA's MSG_CD to the code and GWA's MSG_INF to the arguments. */
	public static void addMsg(HiMessageContext ctx, String code, String... args) {
		HiETF GWA = getGWA(ctx);
		GWA.setChildValue("MSG_CD", code);
		GWA.setChildValue("MSG_INF", StringUtils.join(args, ","));
	}
}
