// Replacement for ActiveAndroid's Delete: new Delete().from(C.class).execute() removes every saved C.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

public class Delete {
	private Class<? extends Model> type;

	public Delete from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	public void execute() {
		Tables.open(type).delete(Tables.name(type), null, null);
	}
}
