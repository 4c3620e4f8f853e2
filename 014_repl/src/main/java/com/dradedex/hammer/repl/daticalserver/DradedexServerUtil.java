/*
 * Reads a database's current UTC offset and subtracts it from dates. getDatabaseUTCOffSet picks a
 * vendor query by DatabaseDef subtype, runs it on the JDBC connection wrapped by the Liquibase
 * database, and parses the result into {hours, minutes}. adjustDateExecuted then takes that pair.
 */
package com.dradedex.hammer.repl.daticalserver;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.SqlServerDbDef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;

public class DradedexServerUtil {

	public static int[] getDatabaseUTCOffSet(DatabaseDef databaseDef, Database database) throws SQLException {
		String sql = "";
		String offset = "";

		if (databaseDef instanceof OracleDbDef) {
			sql = "select to_char(systimestamp, 'TZH:TZM') FROM DUAL";
		} else if (databaseDef instanceof PostgresqlDbDef) {
			sql = "SELECT EXTRACT(TIMEZONE FROM now())/3600.0";
		} else if (databaseDef instanceof SqlServerDbDef) {
			sql = "SELECT DATEPART(TZ, SYSDATETIMEoffset())";
		} else if (databaseDef instanceof Db2DbDef) {
			sql = "select CURRENT TIMEZONE from sysibm.sysdummy1";
		}

		// The connection belongs to the Liquibase database and is not closed here;
		// try-with-resources closes only the statement and the result set.
		final Connection auditDbConnection = ((JdbcConnection) database.getConnection()).getWrappedConnection();
		try (PreparedStatement pstmt = auditDbConnection.prepareStatement(sql);
				ResultSet resultSet = pstmt.executeQuery()) {
			resultSet.next();
			offset = resultSet.getString(1);
		}

		return getTimeFromOffset(offset, databaseDef);
	}

	/**
	 * Subtracts the offset from the date: with {5, 30}, 12:00 becomes 06:30, and with {-5, 30},
	 * 12:00 becomes 17:30.
	 */
	public static Timestamp adjustDateExecuted(Date date, int[] offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (offset[0] != 0) {
			if (offset[0] < 0) {
				calendar.add(Calendar.HOUR_OF_DAY, Math.abs(offset[0]));
			} else {
				calendar.add(Calendar.HOUR_OF_DAY, -offset[0]);
			}
		}
		if (offset[1] != 0) {
			// The minutes are stored without a sign, so the sign of the hours decides whether they
			// are added or subtracted.
			if (offset[0] < 0) {
				calendar.add(Calendar.MINUTE, offset[1]);
			} else {
				calendar.add(Calendar.MINUTE, -offset[1]);
			}
		}

		Timestamp timestamp = new Timestamp(calendar.getTime().getTime());

		return timestamp;
	}

	/**
	 * Dispatches on the same four subtypes as the query; any other type leaves the result at {0,
	 * 0}.
	 */
	private static int[] getTimeFromOffset(String offset, DatabaseDef databaseDef) {
		int[] time = new int[2];

		if (databaseDef instanceof OracleDbDef) {
			time = getOracleTimeOffset(offset, time);
		} else if (databaseDef instanceof PostgresqlDbDef) {
			time = gePostgresTimeOffset(offset, time);
		} else if (databaseDef instanceof SqlServerDbDef) {
			time = getSqlServerOffset(offset, time);
		} else if (databaseDef instanceof Db2DbDef) {
			time = getDB2Offset(offset, time);
		}

		return time;
	}

	private static int[] getOracleTimeOffset(String offset, int[] time) {
		// Oracle returns text such as "-05:30", which gives {-5, 30}, because only the hour part
		// carries the sign.
		String[] hours = offset.split(":");

		if (!"00".equalsIgnoreCase(hours[0])) {
			time[0] = Integer.parseInt(hours[0]);
		}
		if (!"00".equalsIgnoreCase(hours[1])) {
			time[1] = Integer.parseInt(hours[1]);
		}
		return time;
	}

	private static int[] gePostgresTimeOffset(String offset, int[] time) {

		// The query yields fractional hours. The cast truncates toward zero and the fraction is
		// taken as an absolute value, so -5.5 gives {-5, 30}.
		if (!"0".equalsIgnoreCase(offset)) {
			double d = Double.parseDouble(offset);

			time[0] = (int) d;

			if ((int) d != d) {
				// fractional hours converted to minutes
				time[1] = (int) Math.round(Math.abs(d - (int) d) * 60);
			}
		}
		return time;
	}

	private static int[] getSqlServerOffset(String offset, int[] time) {

		if (!"0".equalsIgnoreCase(offset)) {
			// The value is in minutes; for example, 330 gives {5, 30}. With a negative value, such
			// as -330, the remainder is negative and is stored as an absolute value, giving {-5, 30}.
			int reminder = (int) Double.parseDouble(offset) % 60;
			time[0] = (int) Double.parseDouble(offset) / 60;
			if (reminder != 0) {
				time[1] = Math.abs(reminder);
			}
		}
		return time;
	}

	/**
	 * Expects the offset as a numeric hhmmss value, for example 53000 for +5:30 or -53000 for
	 * -5:30.
	 */
	private static int[] getDB2Offset(String offset, int[] time) {
		// For -53000, value / 10000 gives -5 and (value / 100) % 100 gives -30, which is stored as
		// 30, so the result is {-5, 30}.
		int value = (int) Double.parseDouble(offset);
		time[0] = value / 10000;
		time[1] = Math.abs(value / 100 % 100);
		return time;
	}
	
}
