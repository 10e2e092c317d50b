// Replacement for ActiveAndroid's Select: new Select().from(C.class).execute() reads back the saved objects, oldest first.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads every row of the model's table back, in Id order; ActiveAndroid's From also offers where,
 * orderBy and limit, which are absent here.
 */
public class Select {

	public <T extends Model> From<T> from(Class<T> type) {
		return new From<T>(type);
	}

	public static class From<T extends Model> {
		private final Class<T> type;

		From(Class<T> type) {
			this.type = type;
		}

		public List<T> execute() {
			List<T> result = new ArrayList<T>();
			List<Field> columns = Tables.columns(type);
			Cursor cursor = Tables.open(type).query(Tables.name(type), null, null, null,
					null, null, Tables.ID + " ASC");
			try {
				while (cursor.moveToNext()) {
					T item = type.getConstructor().newInstance();
					for (Field field : columns) {
						Tables.read(cursor, field, item);
					}
					result.add(item);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			} finally {
				cursor.close();
			}
			return result;
		}
	}
}
