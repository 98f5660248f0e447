package com.brinofen.atc.common;

import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the platform's HiArgUtils: reads required component arguments.
 */
public class HiArgUtils {

	public static String getStringNotNull(HiATLParam args, String name) throws HiException {
		String value = args.get(name);
		if (StringUtils.isEmpty(value))
			throw new HiException("argument " + name + " is null");
		return value;
	}
}
