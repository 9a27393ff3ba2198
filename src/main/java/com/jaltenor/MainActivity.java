/*
 * Runs the guessing game, one level per Country entry loaded through GuessCountryService. onCreate
 * reads the AppConfig extra and restores coins and the level index from preferences, then run()
 * rebuilds the layout for the current level: its picture, the answer grid gv2 backed by
 * SolutionAdapter and the letter grid gv3 backed by SuggestAdapter. Taps move letters between the
 * grids and each change goes through onCheck, which on a match pays coins, advances and saves
 * current, and opens a dialog whose Continue button calls run() again. Reveal and hint dialogs
 * spend coins through subCoin, and the ads follow the AppConfig flags.
 */
package com.jaltenor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener  {
    /**
     * Read from the "config" intent extra in onCreate; every ad and AppygenActivity check reads
     * its flags.
     */
    AppConfig CurrentConfig ;
    protected int level;
    SolutionAdapter adtSolution;
    String countrys;
    SuggestAdapter adtSuggest;
    EditText answer;
    Button btnCheck;
    Context context;
    String solution;
    /**
     * Index into listCountry of the level being played; persisted under "current" and advanced in
     * onCheck.
     */
    int current=0;
    int questNum=0;
    ImageView fb;
    ImageView bReval;
    InterstitialAd mInterstitialAd;
    GridView gv2;
    GridView gv3;
    GuessCountryService service;
    ArrayList<Country> listCountry;
    ImageView img;
    TextView tvLevel;
    TextView tvCoin;
    TextView tip;
    SharedPreferences prefs;
    /**
     * Coin balance, starting at 200 unless a nonzero "coins" value is stored; saved after every
     * spend or reward.
     */
    int coinV=200;
    /**
     * Levels solved since the interstitial was last shown.
     */
    int counter;
    long subjectid;
    private AdView adView;
    RelativeLayout rlBanner;
    /**
     * Cost of revealing one letter; COIN_TIP is the cost of showing the hint.
     */
    int COIN_REVEAL= 8;
    int COIN_TIP= 20;
    /**
     * Holds the most recently created dialog; click handlers dismiss it through this field, so
     * each show*Dialog method overwrites it.
     */
    Dialog dialog;
    String tipInfo;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentConfig=(AppConfig)getIntent().getSerializableExtra("config");
        counter=0;
        // Launch counter kept in "APP_PREFS", apart from the game state in "com.jaltenor"; the
        // tenth launch stores 10.
        SharedPreferences settings = getSharedPreferences("APP_PREFS", MODE_PRIVATE);
        int cntr = settings.getInt("numRun", 0) + 1;
        settings.edit().putInt("numRun", cntr).commit();
        prefs=getApplicationContext().getSharedPreferences("com.jaltenor", MODE_PRIVATE);
        // A stored 0 reads the same as no value, so coinV and current then keep their defaults of
        // 200 and 0.
        if(prefs.getInt("coins", 0)!=0)
            coinV=prefs.getInt("coins", 0);
        if(prefs.getInt("current", 0)!=0)
            current=prefs.getInt("current", 0);
        run();
        // Checked after run(), so the level is built first; with hasVirality, launches 10, 20, 30
        // and so on start AppygenActivity on top.
        if (cntr % 10 == 0 && CurrentConfig.hasVirality)
        {
            Intent startActivityIntent = new Intent(getApplicationContext(),AppygenActivity.class);
            startActivity(startActivityIntent);
        }
    }
    /**
     * Builds the screen for listCountry.get(current); called from onCreate and again through
     * nextWord() for each level, so it re-inflates the layout and rebinds every view field and
     * listener.
     */
    public void run(){

		setContentView(R.layout.app_bar_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		img= (ImageView) findViewById(R.id.questionImg);
		tvLevel= (TextView) findViewById(R.id.tvLevel);
		tvCoin= (TextView) findViewById(R.id.tvCoin);
        tip=(TextView)findViewById(R.id.tip);
        context = this;
        service = new GuessCountryService(context);
        // The database is reread on every level; once the last level is solved, current equals
        // the list size and play starts again from the first level.
        listCountry = service.getAllCountry();
        if (current >= listCountry.size()) current = 0;
		tvLevel.setText("Level "+(current+1));
		tvCoin.setText((coinV)+ " Coins");
        // Uppercased once here; both adapters and the continue dialog receive this form.
        solution = listCountry.get(current).getCountry();
        solution = solution.toUpperCase();
        tipInfo=listCountry.get(current).getCapital();
        AssetManager mngr = getAssets();
            try {
                // Pictures are read from assets as countrys/<getImage()>.png; if that fails, the
                // exception is only logged and no bitmap is set.
                InputStream is=mngr.open("countrys/" + listCountry.get(current).getImage()+".png");
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                img.setImageBitmap(bitmap);
                is.close();

            }
            catch (IOException e) {
                e.printStackTrace();
            }
        
        Log.d("SOLUTION",solution);

        gv2 = (GridView) findViewById(R.id.gv2);
        gv3 = (GridView) findViewById(R.id.gv3);

        gv2.setOnItemClickListener(this);
        gv3.setOnItemClickListener(this);

        bReval = (ImageView) findViewById(R.id.ivReveal);
        ImageView ivRemove=(ImageView) findViewById(R.id.ivRemove);
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        bReval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reveal dialog only while the answer grid still has an empty cell.
                if (!adtSolution.isFull()) {
                    showRevealDialog();
                }
            }
        });

        // Both adapters get listSolution and listSuggest, which are created once with the activity
        // and reused on every level.
        adtSolution = new SolutionAdapter(this, solution, listSolution);
        adtSuggest = new SuggestAdapter(this, solution, listSuggest);

        if (adtSolution != null) gv2.setAdapter(adtSolution);
        if (adtSuggest != null) gv3.setAdapter(adtSuggest);

        rlBanner = (RelativeLayout)findViewById(R.id.banner);
        if(CurrentConfig.hasAdmobBanner) {
            // run() is called again for each level, so the banner it replaces is destroyed first.
            if (adView != null) adView.destroy();
            adView=new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(CurrentConfig.AdmobBanner);
            rlBanner.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
        // A new interstitial is built on each run(); its listener asks for another ad after each
        // close or load failure.
        if(CurrentConfig.hasAdmobInterstitial) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(CurrentConfig.AdmobInterstitial);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
                @Override
                public void onAdFailedToLoad(int errorcode) {
                    requestNewInterstitial();
                }
            });
        }
        requestNewInterstitial();
    }


    private void requestNewInterstitial() {
        // no interstitial is created when the config disables it
        if (mInterstitialAd == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }



    List<Solution> listSolution = new ArrayList<Solution>();
    List<Suggest> listSuggest = new ArrayList<Suggest>();

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // parent.getId() tells the answer grid gv2 from the letter grid gv3.
        switch (parent.getId()) {
            case R.id.gv2:
                TextView textView = (TextView) v.findViewById(R.id.tvSolution);
                if (textView != null) {
                    // This local shadows the solution field and holds the tapped cell's letter;
                    // empty text means a blank cell.
                    String solution = textView.getText().toString();
                    // Revealed letters are locked; any other filled cell passes its tag to
                    // adtSuggest.show() and is removed from the answer.
                    if (!solution.isEmpty() && !adtSolution.isRevealed(position)) {
                        int tag = adtSolution.getItem(position).getTag();
                        adtSuggest.show(tag);
                        adtSolution.remove(position);
                    }
                }
                break;
            case R.id.gv3:
                // The first character is added to the answer together with this gv3 position, and
                // that tile is hidden.
                String suggest = ((TextView) v.findViewById(R.id.tvSuggest)).getText().toString();
                if (!adtSolution.isFull() && !suggest.isEmpty()) {
                    adtSolution.add(suggest.charAt(0), position);
                    adtSuggest.hidden(position);
                }
                // Runs on every tap here, so tapping a letter while the answer is full and wrong
                // shows the "Incorrect Answer!" toast again.
                onCheck();
                break;
        }
    }

    /**
     * Confirms a reveal costing COIN_REVEAL; the coins are taken before any letter changes.
     */
    private void showRevealDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reveal);
        dialog.findViewById(R.id.bReveal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (subCoin(COIN_REVEAL)) {
                    // With a full answer, autoReplace() swaps a letter: its tag goes to
                    // adtSuggest.show() and its getSolution() value is hidden; otherwise the
                    // result of autoInsert() is hidden.
                    if (adtSolution.isFull()) {
                        Solution s = adtSolution.autoReplace();
                        adtSuggest.show(s.getTag());
                        adtSuggest.hidden(s.getSolution());
                    } else {
                        adtSuggest.hidden(adtSolution.autoInsert());
                    }
                    // Rechecks because the revealed letter may complete the word.
                    onCheck();
                } else {
                    // For example, 5 coins against a cost of 8: nothing is charged and this
                    // message appears.
                    PopIt("", "You don't have enough coins.");
                }
            }
        });
        dialog.findViewById(R.id.bCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Same pattern as the reveal dialog with its own layout, whose confirm button also has the id
     * bReveal; it charges COIN_TIP and shows tipInfo upper-cased in the tip view.
     */
    private void showTipDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip);
        dialog.findViewById(R.id.bReveal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (subCoin(COIN_TIP)) {
                    tip.setText("HINT : "+tipInfo.toUpperCase());
                    tip.setVisibility(View.VISIBLE);
                } else {
                    PopIt("", "You don't have enough coins.");
                }
            }
        });
        dialog.findViewById(R.id.bCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Solved, it rewards, advances and saves; full but wrong, it shows a toast; otherwise it does
     * nothing.
     */
    private void onCheck(){

        String res;
        if (adtSolution.isMatch()) {
            counter++;
            // The ad is shown only when counter is exactly 2 and the ad has loaded, and only then
            // does counter reset to 0.
            if(counter == 2  && CurrentConfig.hasAdmobInterstitial) {
                if (mInterstitialAd.isLoaded()) {
                    counter=0;
                    mInterstitialAd.show();
                }
            }
            // Chosen before current++: with 10 levels, solving index 9 opens the finish dialog,
            // while index 4 opens the continue dialog labelled 6.
            if (current == listCountry.size() - 1) {
                showFinishSubjectDialog();
            } else {
                showContinueDialog();
            }
            current++;
            // Solving pays 4 coins, so 200 becomes 204; both values are committed so the next
            // onCreate resumes at the new level.
            coinV=coinV+4;
            SharedPreferences.Editor editor=prefs.edit();
            editor.putInt("current", current);
            editor.putInt("coins", coinV);
            editor.commit();
            return;

        } else if (adtSolution.isFull() && !adtSolution.isMatch())
            res = "Incorrect Answer!";
        else return;

        Toast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

    /**
     * Spends only when the balance covers the cost, returning false and changing nothing
     * otherwise; coinV 15 fails against COIN_TIP 20 but drops to 7 for COIN_REVEAL 8. The new
     * balance is shown and saved with current.
     */
    private  boolean subCoin(int coin){
        if(coinV<coin)
            return false;
        coinV=coinV-coin;
        tvCoin.setText(coinV + " Coins");
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("coins", coinV);
        editor.putInt("current", current);
        editor.commit();
        return true;
    }
    /**
     * Continue's entry point: run() reads the already advanced current and builds that level.
     */
    public void nextWord(){
       run();
    }
    /**
     * Takes a bitmap of gv2's root view through its drawing cache and writes it as a JPEG at
     * quality 90 to test.jpg in the external storage root, replacing any earlier file; errors are
     * only logged.
     */
    public void captureScreen() {
        View v = gv2.getRootView();
        v.setDrawingCacheEnabled(true);
        Bitmap b=Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");

        try {
            OutputStream fout = new FileOutputStream(imageFile);
            b .compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Translucent dialog over black at alpha 180 of 255; its Continue button dismisses it and
     * loads the next level through nextWord().
     */
    private void showContinueDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_continue);

        TextView btnCon= (TextView) dialog.findViewById(R.id.btnContinue);
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                nextWord();
            }
        });

        GridView gv = (GridView) dialog.findViewById(R.id.gvContinue);
        TextView txt= (TextView) dialog.findViewById(R.id.textView5);
        // current is incremented only after this dialog opens, so current+2 is the number of the
        // next level.
        txt.setText((current+2)+"");
        // SolutionAdapter2 fills the dialog's grid from the solved word.
        SolutionAdapter2 adt = new SolutionAdapter2(this,solution);
        gv.setAdapter(adt);
        dialog.show();
    }

    /**
     * Shown after the last level with the same dimmed look; its button only dismisses, so no level
     * is built until run() is called again.
     */
    private void showFinishSubjectDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(180);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.sumary_activity);

        TextView btnCon= (TextView) dialog.findViewById(R.id.btnCon);
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Alert used for the not-enough-coins message; its OK handler dismisses the dialog field.
     */
    public void PopIt(String title , String message ){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Does nothing unless interstitials are enabled and one has finished loading.
     */
    public void displayInterstitial() {
        if(CurrentConfig.hasAdmobInterstitial) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving; on yes the interstitial is tried first, then the default back
        // action runs.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        displayInterstitial();
                        MainActivity.super.onBackPressed();
                    }
                }).create().show();
    }

/**
 * Pause, resume and destroy are forwarded to the banner when one exists.
 */
@Override
public void onResume() {
    super.onResume();
    if (adView != null)
        adView.resume();
}
    @Override
    public void onPause() {
        if (adView != null)
         adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

}
