package com.brinofen.hpsurm;

import com.brinofen.HiRunner;
import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.exception.HiException;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiETF;
import com.brinofen.message.HiMessageContext;

/**
 * Runs a component on a new message against the runner's database, as the runner does.
 */
final class ComponentRunner {

	interface Component {
		int execute(HiATLParam args, HiMessageContext ctx) throws HiException;
	}

	/**
	 * One database for every test in the JVM, so counters and rows carry over from one test to the
	 * next.
	 */
	private static HiDataBaseUtil db;

	/**
	 * The first call connects and runs the schema; later calls reuse that connection.
	 */
	static HiDataBaseUtil db() throws Exception {
		if (db == null)
			db = HiRunner.connect();
		return db;
	}

	/** The message body after the run, with the value returned as RET. */
	static HiETF run(Component component, String... words) throws Exception {
		HiATLParam args = new HiATLParam();
		HiMessageContext ctx = HiRunner.message(db(), args, words);
		int ret = component.execute(args, ctx);
		// RET is written after the run so tests can check the return value next to the message
		// codes.
		ctx.getCurOutputArea().setChildValue("RET", String.valueOf(ret));
		return ctx.getCurOutputArea();
	}
}
