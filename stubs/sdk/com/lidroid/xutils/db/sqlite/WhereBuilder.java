/* Stand-in for xUtils' com.lidroid.xutils.db.sqlite.WhereBuilder: a WHERE clause whose values stay SQL parameters. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Only b() is offered here, and values stay parameters; xUtils' WhereBuilder also has and/or and
 * writes values into the clause text.
 */
public class WhereBuilder {

	private final StringBuilder clause = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	/** columnName op ?, e.g. b("c_id", "=", "12"); a null value with "=" becomes IS NULL. */
	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder where = new WhereBuilder();
		where.clause.append('"').append(columnName).append('"');
		if (value == null && "=".equals(op)) {
			where.clause.append(" IS NULL");
		} else {
			where.clause.append(' ').append(op).append(" ?");
			where.args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
		}
		return where;
	}

	public String getClause() {
		return clause.toString();
	}

	public Object[] getArgs() {
		return args.toArray();
	}
}
