package com.jaltenor;

/**
 * One letter tile of the suggestion grid.
 */
public class Suggest {
    char letter;
    /**
     * Set once the tile's letter sits in a slot; the grid then shows the tile blank.
     */
    boolean hidden;

    public Suggest(char letter) {
        this.letter = letter;
    }
}
