// Replacement for ActiveAndroid's Model: save() stores the object's @Column fields as one row of its @Table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {
	/** The row id; null until the object is saved or when it was not read from the table. */
	private Long id;

	public void save() {
		SQLiteDatabase database = Tables.open(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : Tables.columns(getClass())) {
				Object value = field.get(this);
				String column = Tables.columnName(field);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Boolean) {
					values.put(column, (Boolean) value ? 1 : 0);
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(column, ((Number) value).longValue());
				} else if (value instanceof Float || value instanceof Double) {
					values.put(column, ((Number) value).doubleValue());
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		String table = Tables.name(getClass());
		if (id == null) {
			id = database.insert(table, null, values);
		} else {
			database.update(table, values, Tables.ID + " = ?", new String[] { String.valueOf(id) });
		}
	}

	/** Used when a row is read back into an object. */
	void setId(long id) {
		this.id = id;
	}
}
