/*
 * Builds the letter tiles for one solution and lets the game hide and re-show them by grid
 * position or by letter. The constructor rewrites the caller's list in place, so the caller's list
 * and this adapter share the same Suggest objects. Hiding only blanks a tile's text and keeps its
 * position, so positions recorded elsewhere still point at the right tile.
 */
package com.jaltenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The letter tiles: the solution's letters and random letters up to TILES, shuffled; refills the
 * list it is handed.
 */
public class SuggestAdapter extends BaseAdapter {
    /**
     * A solution of TILES letters or more gets no random fill, and the grid then has exactly as
     * many tiles as the solution has letters.
     */
    static final int TILES = 14;
    private final Context context;
    private final List<Suggest> list;

    public SuggestAdapter(Context context, String solution, List<Suggest> list) {
        this.context = context;
        this.list = list;
        List<Character> letters = new ArrayList<Character>();
        for (char letter : solution.toCharArray()) {
            letters.add(letter);
        }
        Random random = new Random();
        // "ROME" has 4 letters, so 10 random letters are added; these may repeat letters of the
        // solution.
        while (letters.size() < TILES) {
            // nextInt(26) gives 0 to 25, so each fill letter is an uppercase letter from A to Z.
            letters.add((char) ('A' + random.nextInt(26)));
        }
        Collections.shuffle(letters, random);
        // Clearing and refilling keeps the caller's list object, so references to it held
        // elsewhere see the new tiles.
        list.clear();
        for (char letter : letters) {
            list.add(new Suggest(letter));
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Suggest getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suggest, parent, false);
        }
        Suggest s = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvSuggest)).setText(s.hidden ? "" : String.valueOf(s.letter));
        return convertView;
    }

    /**
     * Hides the tile at a grid position, the value a Solution keeps as its tag.
     */
    public void hidden(int position) {
        list.get(position).hidden = true;
        notifyDataSetChanged();
    }

    public void show(int position) {
        list.get(position).hidden = false;
        notifyDataSetChanged();
    }

    /**
     * Hides one visible tile holding the letter.
     */
    public void hidden(char letter) {
        // Only the first visible tile with the letter, in list order, is hidden; if none matches,
        // nothing changes.
        for (Suggest s : list) {
            if (!s.hidden && s.letter == letter) {
                s.hidden = true;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
