// Replacement for ActiveAndroid's Model: save() stores the object's @Column fields as one row of its @Table.
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class Model {

	public void save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : Tables.columns(getClass())) {
				Object value = field.get(this);
				if (value instanceof Integer) {
					values.put(Tables.columnName(field), (Integer) value);
				} else {
					values.put(Tables.columnName(field), (String) value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Tables.open(getClass()).insert(Tables.name(getClass()), null, values);
	}
}
