package com.brinofen.message;

/**
 * Stand-in for the platform's HiMessage: a message with its ETF body.
 */
public class HiMessage {

	private final HiETF body = new HiETF("ROOT", null);

	public HiETF getETFBody() {
		return body;
	}
}
