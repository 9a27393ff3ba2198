package com.jaltenor;

/**
 * One row of the country table: GuessCountryService builds it from columns 0 to 3.
 */
public class Country {
    private final long id;
    private final String country;
    private final String capital;
    private final String image;

    /**
     * All fields are final and have no setters, so a row stays as it was read from the cursor.
     */
    public Country(long id, String country, String capital, String image) {
        this.id = id;
        this.country = country;
        this.capital = capital;
        this.image = image;
    }

    public String getCountry() {
        return country;
    }

    public String getCapital() {
        return capital;
    }

    /**
     * File name under assets/countrys/, without ".png".
     */
    public String getImage() {
        return image;
    }
}
