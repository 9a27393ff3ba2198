package com.jaltenor;

import android.content.Context;

import java.util.ArrayList;

/**
 * The continue dialog's grid: the solved word, one letter a cell.
 */
public class SolutionAdapter2 extends SolutionAdapter {

    public SolutionAdapter2(Context context, String solution) {
        super(context, solution, new ArrayList<Solution>());
        for (int i = 0; i < solution.length(); i++) {
            // Each add fills the next empty slot, so the letters land in word order; -1 because no
            // tile backs them.
            add(solution.charAt(i), -1);
        }
    }
}
