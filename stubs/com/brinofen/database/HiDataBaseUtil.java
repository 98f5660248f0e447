package com.brinofen.database;

import com.brinofen.exception.HiException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's HiDataBaseUtil: runs SQL on one JDBC connection.
 */
public class HiDataBaseUtil {

	private final Connection conn;

	public HiDataBaseUtil(Connection conn) {
		this.conn = conn;
	}

	/**
	 * A Map per row: each column's value as a String under the part of its label after the last
	 * dot, so CMMMAINACNO.NEXTVAL is read as NEXTVAL.
	 */
	public List<Map<String, String>> execQuery(String sql, String... binds) throws HiException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try (PreparedStatement stmt = prepare(sql, binds); ResultSet rs = stmt.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String label = meta.getColumnLabel(i);
					row.put(label.substring(label.lastIndexOf('.') + 1), rs.getString(i));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			throw new HiException("SQL failed: " + sql, e);
		}
		return rows;
	}

	/** The row count, or -1 when the database refuses the statement. */
	public int execUpdateBind(String sql, String[] binds) {
		try (PreparedStatement stmt = prepare(sql, binds)) {
			return stmt.executeUpdate();
		} catch (SQLException e) {
			return -1;
		}
	}

	private PreparedStatement prepare(String sql, String[] binds) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(sql);
		for (int i = 0; i < binds.length; i++)
			stmt.setString(i + 1, binds[i]);
		return stmt;
	}
}
