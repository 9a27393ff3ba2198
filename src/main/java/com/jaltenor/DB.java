/*
 * Builds and reads an SQLite copy of the country table. createDB must load the SQL script before
 * the first openDB, because getReadableDatabase runs onCreate only when the database file does not
 * exist yet, and onCreate executes that script. openDB keeps the readable handle that
 * getCountryInfoById queries.
 */
package com.jaltenor;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's country database, built on first use from the script assets/countrys.sql.
 */
public class DB extends SQLiteOpenHelper {
    private final Context context;
    private String script;
    private SQLiteDatabase db;

    public DB(Context context) {
        super(context, "countrys.db", null, 1);
        this.context = context;
    }

    public void createDB() throws IOException {
        try (InputStream in = context.getAssets().open("countrys.sql")) {
            // The "\\A" delimiter makes the whole stream one token; an empty asset makes next()
            // throw NoSuchElementException.
            script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public void openDB() throws SQLException {
        db = getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements are cut at each semicolon; blank pieces, such as the one after the final
        // semicolon, are skipped.
        for (String statement : script.split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getCountryInfoById() {
        // Column order id, country, capital, image is the order Country's constructor takes.
        return db.rawQuery("SELECT id, country, capital, image FROM country ORDER BY id", null);
    }
}
