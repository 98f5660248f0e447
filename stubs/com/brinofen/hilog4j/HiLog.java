package com.brinofen.hilog4j;

import com.brinofen.message.HiMessage;

/**
 * Stand-in for the platform's HiLog: one java.util.logging logger for every message.
 */
public class HiLog {

	private static final Logger LOGGER = new Logger(java.util.logging.Logger.getLogger("com.brinofen"));

	public static Logger getLogger(HiMessage msg) {
		return LOGGER;
	}
}
