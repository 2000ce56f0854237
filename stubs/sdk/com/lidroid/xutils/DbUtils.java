/*
 * Stand-in for xUtils' com.lidroid.xutils.DbUtils: keeps beans in Android's SQLite. Each bean class gets
 * a table named by its xUtils @Table(name), else by its class name (dots as underscores); its columns
 * are the bean's fields (numbers and booleans as INTEGER/REAL, Strings as TEXT), and an int or long
 * field named id is the key, filled in on save. Every value travels as an SQL parameter.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final SQLiteOpenHelper helper;

	private DbUtils(Context context, String dbName) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static DbUtils create(Context context) {
		return create(context, "xUtils.db");
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils db = instances.get(dbName);
		if (db == null) {
			db = new DbUtils(context, dbName);
			instances.put(dbName, db);
		}
		return db;
	}

	/** Every row of the class's table, or null when the table has never been made. */
	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!tableExists(db, entityType)) {
				return null;
			}
			List<Field> fields = columns(entityType);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<T> result = new ArrayList<T>();
			Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName(entityType) + "\"", null);
			try {
				while (cursor.moveToNext()) {
					T entity = constructor.newInstance();
					for (Field field : fields) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0) {
							read(cursor, index, field, entity);
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			createTableIfNotExists(db, entity.getClass());
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field field : columns(entity.getClass())) {
				if (isId(field)) {
					idField = field;
					if (((Number) field.get(entity)).longValue() == 0) {
						continue;
					}
				}
				put(values, field.getName(), field.get(entity));
			}
			long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values);
			// The new row id is written back into a zero id here; in xUtils only saveBindingId
			// does that, and save leaves the bean's id as it was.
			if (idField != null && ((Number) idField.get(entity)).longValue() == 0) {
				if (idField.getType() == long.class || idField.getType() == Long.class) {
					idField.set(entity, rowId);
				} else {
					idField.set(entity, (int) rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Sets the named columns (all but the id when none are named) from the entity on the rows matching where. */
	public synchronized void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!tableExists(db, entity.getClass())) {
				return;
			}
			StringBuilder sql = new StringBuilder("UPDATE \"").append(tableName(entity.getClass())).append("\" SET ");
			List<Object> args = new ArrayList<Object>();
			for (Field field : columns(entity.getClass())) {
				boolean named = updateColumnNames.length == 0 ? !isId(field) : contains(updateColumnNames, field.getName());
				if (named) {
					if (!args.isEmpty()) {
						sql.append(", ");
					}
					sql.append('"').append(field.getName()).append("\" = ?");
					args.add(sqlValue(field.get(entity)));
				}
			}
			if (args.isEmpty()) {
				return;
			}
			if (where != null) {
				sql.append(" WHERE ").append(where.getClause());
				for (Object arg : where.getArgs()) {
					args.add(arg);
				}
			}
			db.execSQL(sql.toString(), args.toArray());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!tableExists(db, entityType)) {
				return;
			}
			db.execSQL("DELETE FROM \"" + tableName(entityType) + "\" WHERE " + where.getClause(), where.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!tableExists(db, entityType)) {
				return;
			}
			db.execSQL("DELETE FROM \"" + tableName(entityType) + "\"");
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String tableName(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		if (table != null && table.name().length() > 0) {
			return table.name();
		}
		return entityType.getName().replace('.', '_');
	}

	private static boolean tableExists(SQLiteDatabase db, Class<?> entityType) {
		Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { tableName(entityType) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private static void createTableIfNotExists(SQLiteDatabase db, Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
		boolean first = true;
		for (Field field : columns(entityType)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			// The column is always named after the field; xUtils would take the name from a
			// @Column annotation when one gives it.
			sql.append('"').append(field.getName()).append("\" ");
			if (isId(field)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (field.getType() == String.class) {
				sql.append("TEXT");
			} else if (field.getType() == float.class || field.getType() == double.class
					|| field.getType() == Float.class || field.getType() == Double.class) {
				sql.append("REAL");
			} else {
				sql.append("INTEGER");
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	/** The bean's stored fields: instance fields of a number, boolean or String type, up the class chain. */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Only the Java transient modifier keeps a field out here; xUtils also leaves out
				// fields marked with its own @Transient annotation.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || !storable(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Other types, such as java.util.Date or byte[], are never stored here, where xUtils stores
	 * them through its column converters.
	 */
	private static boolean storable(Class<?> type) {
		return type == String.class || type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == short.class || type == Short.class || type == byte.class
				|| type == Byte.class || type == boolean.class || type == Boolean.class || type == float.class
				|| type == Float.class || type == double.class || type == Double.class;
	}

	private static boolean isId(Field field) {
		return "id".equals(field.getName())
				&& (field.getType() == int.class || field.getType() == Integer.class
						|| field.getType() == long.class || field.getType() == Long.class);
	}

	private static boolean contains(String[] names, String name) {
		for (String n : names) {
			if (n.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Object sqlValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		return value;
	}

	private static void put(ContentValues values, String column, Object value) {
		value = sqlValue(value);
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else {
			values.put(column, ((Number) value).longValue());
		}
	}

	private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
			return;
		}
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			field.set(entity, (byte) cursor.getInt(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else {
			field.set(entity, cursor.getDouble(index));
		}
	}
}
