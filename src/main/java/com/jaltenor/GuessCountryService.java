/*
 * Loads every row of the cursor returned by db.getCountryInfoById() into a list of Country
 * objects, after createDB() and openDB() have run; a failure in either is rethrown as
 * Error("View.Database"). The first column becomes the id: null or empty gives 0, and a
 * non-numeric value drops that row. An empty cursor gives an empty list.
 */
package com.jaltenor;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.io.IOException;
import java.util.ArrayList;

public class GuessCountryService {

	Context context;

	public GuessCountryService(Context context) {
		this.context = context;
	}

	public ArrayList<Country> getAllCountry() {
		ArrayList<Country> listCountry = new ArrayList<Country>();
		DB db = new DB(context);

		try {
			db.createDB();
		} catch (IOException io) {
			throw new Error("View.Database");
		}

		try {
			db.openDB();
		} catch (SQLException sq) {
			throw new Error("View.Database");
		}

		Cursor c = db.getCountryInfoById();
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				Country country;
				try {
					long countryId = 0;
					if (c.getString(0) != null && c.getString(0).length() > 0) {
						countryId = Long.parseLong(c.getString(0));
					}

					country = new Country(countryId, c.getString(1),
							c.getString(2), c.getString(3));

					listCountry.add(country);

				} catch (NumberFormatException nfe) {
					nfe.getMessage();
				}

			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return listCountry;

	}
}
