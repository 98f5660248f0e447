package com.brinofen.exception;

/**
 * Stand-in for the platform's HiException: the checked exception that components declare.
 */
public class HiException extends Exception {

	public HiException(String message) {
		super(message);
	}

	public HiException(String message, Throwable cause) {
		super(message, cause);
	}
}
