package com.jaltenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The answer slots, one per letter of the solution; refills the list it is handed.
 */
public class SolutionAdapter extends BaseAdapter {
    private final Context context;
    private final String solution;
    private final List<Solution> list;

    public SolutionAdapter(Context context, String solution, List<Solution> list) {
        this.context = context;
        this.solution = solution;
        this.list = list;
        // The caller's list is cleared and refilled, so the caller keeps reading the same slot
        // objects this adapter changes.
        list.clear();
        for (int i = 0; i < solution.length(); i++) {
            // Every slot starts empty, with tag -1 for no tile.
            list.add(new Solution('\0', -1));
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Solution getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_solution, parent, false);
        }
        char letter = list.get(position).solution;
        ((TextView) convertView.findViewById(R.id.tvSolution)).setText(letter == '\0' ? "" : String.valueOf(letter));
        return convertView;
    }

    /**
     * Puts the letter of tile tag into the first empty slot.
     */
    public void add(char letter, int tag) {
        // Does nothing when every slot is already full.
        for (Solution s : list) {
            if (s.solution == '\0') {
                s.solution = letter;
                s.tag = tag;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Only the letter is cleared; tag and revealed stay, so a caller reads getTag before remove to
     * know which tile to show again.
     */
    public void remove(int position) {
        list.get(position).solution = '\0';
        notifyDataSetChanged();
    }

    public boolean isFull() {
        for (Solution s : list) {
            if (s.solution == '\0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Relies on one slot per solution letter, as the constructor sets; an empty slot never matches
     * a letter of the word.
     */
    public boolean isMatch() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).solution != solution.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isRevealed(int position) {
        return list.get(position).revealed;
    }

    /**
     * Fills the first empty slot with its right letter and returns that letter.
     */
    public char autoInsert() {
        // Returns '\0' when no slot is empty.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).solution == '\0') {
                reveal(i);
                return solution.charAt(i);
            }
        }
        return '\0';
    }

    /**
     * On a full board, puts the right letter into the first slot holding a wrong one; the result
     * holds the tile of the letter taken out and the letter put in.
     */
    public Solution autoReplace() {
        // An empty slot also differs from the solution, so this works on a non-full board too.
        // E.g. ROME with X from tile 7 in slot 1 returns tag 7 and letter 'O'.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).solution != solution.charAt(i)) {
                Solution replaced = new Solution(solution.charAt(i), list.get(i).tag);
                reveal(i);
                return replaced;
            }
        }
        // Null when every slot already holds its right letter.
        return null;
    }

    private void reveal(int position) {
        Solution s = list.get(position);
        s.solution = solution.charAt(position);
        s.revealed = true;
        notifyDataSetChanged();
    }
}
