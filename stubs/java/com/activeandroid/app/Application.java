// Replacement for ActiveAndroid's Application: opens the app's SQLite database that Model, Select and Delete use.
package com.activeandroid.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Application extends android.app.Application {
	private static final String DATABASE_NAME = "activeandroid.db";

	/** Kept here because Model.save() and the queries take no Context. */
	private static SQLiteDatabase database;

	@Override
	public void onCreate() {
		super.onCreate();
		// One database per process: one left open by an earlier Application (as in tests) is closed.
		if (database != null) {
			database.close();
		}
		database = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}
}
