package com.brinofen.util;

/**
 * Stand-in for the platform's HiStringManager; nothing of it is called beyond getManager.
 */
public class HiStringManager {

	private static final HiStringManager MANAGER = new HiStringManager();

	public static HiStringManager getManager() {
		return MANAGER;
	}
}
