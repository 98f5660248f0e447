package com.brinofen.hilog4j;

/**
 * Stand-in for the platform's Logger: hands on to java.util.logging.
 */
public class Logger {

	private final java.util.logging.Logger logger;

	Logger(java.util.logging.Logger logger) {
		this.logger = logger;
	}

	public boolean isInfoEnabled() {
		return logger.isLoggable(java.util.logging.Level.INFO);
	}

	public void info(Object message) {
		logger.info(String.valueOf(message));
	}
}
