package com.jaltenor;

/**
 * One answer slot: the letter it holds ('\0' when empty) and the position in the suggestion grid
 * of the tile that letter came from.
 */
public class Solution {
    /**
     * SolutionAdapter changes these fields in place; revealed marks a slot filled by a bought
     * letter, and tag -1 means no tile backs the letter.
     */
    char solution;
    int tag;
    boolean revealed;

    public Solution(char solution, int tag) {
        this.solution = solution;
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public char getSolution() {
        return solution;
    }
}
