package com.brinofen;

import com.brinofen.database.HiDataBaseUtil;
import com.brinofen.hilib.HiATLParam;
import com.brinofen.message.HiMessage;
import com.brinofen.message.HiMessageContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The runner: does the platform's part of calling a component. Arguments: the component's class
 * name in com.brinofen.hpsurm, then NAME=VALUE words; a NAME with a dot is a message field, any
 * other NAME a component argument. The database is the system property hpsurm.db.url.
 */
public class HiRunner {

	public static final String DB_URL = System.getProperty("hpsurm.db.url",
			"jdbc:mariadb://localhost:3306/test?user=root&sessionVariables=sql_mode=ORACLE");

	public static void main(String[] words) throws Exception {
		HiATLParam args = new HiATLParam();
		HiMessageContext ctx = message(connect(), args, Arrays.copyOfRange(words, 1, words.length));
		Object ret = Class.forName("com.brinofen.hpsurm." + words[0])
				.getMethod("execute", HiATLParam.class, HiMessageContext.class).invoke(null, args, ctx);
		System.out.println(ret);
		System.out.println(ctx.getCurrentMsg().getETFBody().getXmlString());
	}

	/** Opens the database and runs the schema. */
	public static HiDataBaseUtil connect() throws Exception {
		Connection conn = DriverManager.getConnection(DB_URL);
		try (Scanner schema = new Scanner(HiRunner.class.getResourceAsStream("/schema.sql"), "UTF-8");
				Statement stmt = conn.createStatement()) {
			schema.useDelimiter(";");
			while (schema.hasNext()) {
				String sql = schema.next().trim();
				if (!sql.isEmpty())
					stmt.execute(sql);
			}
		}
		return new HiDataBaseUtil(conn);
	}

	/** A new message with the fields of the words, their other names put into args. */
	public static HiMessageContext message(HiDataBaseUtil db, HiATLParam args, String... words) {
		HiMessage msg = new HiMessage();
		for (String word : words) {
			String name = word.substring(0, word.indexOf('='));
			String value = word.substring(name.length() + 1);
			if (name.contains("."))
				msg.getETFBody().setGrandChildValue(name, value);
			else
				args.put(name, value);
		}
		return new HiMessageContext(msg, db);
	}
}
