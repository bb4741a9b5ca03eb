/*
 * createDataBase builds the SQLite file once from the asset script, and openDataBase then opens
 * that file read-write, so a create has to run before the first open. The script is split into
 * statements that all run in one transaction.
 */
package org.brivinia.android.quiz.geographyquiz.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Creates the quiz database from the schema and data in assets/quiz.sql, whose statements each
 * end a line with ";".
 */
public class DataBaseHelper {
	private static final String DB_NAME = "geographyquiz.db";
	private static final String DB_SCRIPT = "quiz.sql";
	private Context context;

	public DataBaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Creates the database on the first start; later starts keep the one that is there.
	 */
	public void createDataBase() throws IOException {
		// Only the file's existence is checked, so a changed quiz.sql is not applied to a database
		// that already exists.
		File path = context.getDatabasePath(DB_NAME);
		if (path.exists())
			return;
		String script;
		InputStream in = context.getAssets().open(DB_SCRIPT);
		try {
			// \A matches only at the start of the input, so next() returns the whole stream as one
			// token; an empty asset makes next() throw NoSuchElementException.
			script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
		// Makes sure the databases directory exists before the file is created in it.
		path.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.beginTransaction();
		try {
			// Splits only where ";" ends a line, so a ";" inside a line does not cut a statement.
			// A script that ends in "B;\n\n" leaves a chunk "\n", which the trim check skips.
			for (String statement : script.split(";\n")) {
				if (statement.trim().length() > 0)
					db.execSQL(statement);
			}
			// Reached only after every statement has run; an exception skips it, and
			// endTransaction then rolls all of them back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Closes the database even when a statement fails.
			db.close();
		}
	}

	/**
	 * Opens the file at the same path that createDataBase writes; before that has run, the file is
	 * missing and the open fails.
	 */
	public SQLiteDatabase openDataBase() {
		return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}
}
