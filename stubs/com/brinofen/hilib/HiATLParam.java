package com.brinofen.hilib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's HiATLParam: a component's arguments, names to String values.
 */
public class HiATLParam {

	private final Map<String, String> values = new HashMap<String, String>();

	public void put(String name, String value) {
		values.put(name, value);
	}

	public String get(String name) {
		return values.get(name);
	}
}
