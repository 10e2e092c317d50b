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

	/** The @Column fields of the class (int or String). */
	public static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				fields.add(field);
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
			sql.append(", ").append(columnName(field)).append(field.getType() == int.class ? " INTEGER" : " TEXT");
		}
		sql.append(")");
		SQLiteDatabase database = Application.getDatabase();
		database.execSQL(sql.toString());
		return database;
	}

	/** Reads the cursor's current row into the field. */
	public static void read(Cursor cursor, Field field, Object target) throws IllegalAccessException {
		int index = cursor.getColumnIndexOrThrow(columnName(field));
		if (field.getType() == int.class) {
			field.setInt(target, cursor.getInt(index));
		} else {
			field.set(target, cursor.getString(index));
		}
	}
}
