// Part of the ActiveAndroid replacement: maps a Model class to its table, creating the table on first use.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Tables {
	public static final String ID = "Id";

	private Tables() {
	}

	public static String name(Class<? extends Model> type) {
		return type.getAnnotation(Table.class).name();
	}

	/** The @Column fields of the class and of its superclasses below Model. */
	public static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	/** The opened database, with the class's table created if it is not there yet. */
	public static SQLiteDatabase open(Class<? extends Model> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
				.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", ").append(columnName(field)).append(" ").append(sqlType(field.getType()));
		}
		sql.append(")");
		SQLiteDatabase database = Application.getDatabase();
		database.execSQL(sql.toString());
		return database;
	}

	/** Gives a row read back from the table its id, so saving it again updates that row. */
	public static void setId(Model model, long id) {
		model.setId(id);
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	/** Reads the cursor's current row into the field, converting to the field's type. */
	public static void read(Cursor cursor, Field field, Object target) throws IllegalAccessException {
		int index = cursor.getColumnIndexOrThrow(columnName(field));
		if (cursor.isNull(index)) {
			if (!field.getType().isPrimitive()) {
				field.set(target, null);
			}
			return;
		}
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(target, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(target, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(target, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(target, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(target, cursor.getFloat(index));
		} else {
			field.set(target, cursor.getString(index));
		}
	}
}
