/*
 * Reads the AppConfig passed in by the splash screen and the saved coin and level counts, then
 * offers Start and Continue buttons that both open MainActivity with that config and close this
 * screen.
 */
package com.jaltenor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

public class StartActivity extends AppCompatActivity {

    int CurrentCoins, CurrentLevel;
    AppConfig CurrentConfig;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // SETUP APPCONFIG
        CurrentConfig = (AppConfig) getIntent().getSerializableExtra("config");
        // ENDAPPCONFIG

        // GET PREFERENCES
        prefs = getApplicationContext().getSharedPreferences(
                "com.jaltenor", MODE_PRIVATE);

        // A stored zero and a missing key both read as 0, so the fields keep their default 0
        // either way; only non-zero values are copied.
        if(prefs.getInt("coins",0) != 0) {
            CurrentCoins = prefs.getInt("coins", 0);
        }

        if(prefs.getInt("current",0) != 0) {
            CurrentLevel= prefs.getInt("current", 0);
        }
        // ENDPREFERENCES

        Button StartButton = (Button) findViewById(R.id.Start);
        Button ContinueButton = (Button) findViewById(R.id.Continue);

        // Start and Continue behave the same here, and neither uses CurrentCoins or CurrentLevel.
        StartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PassToActivity(CurrentConfig);
            }
        }
        );

        ContinueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PassToActivity(CurrentConfig);
            }
        }
        );
    }

    public void PassToActivity(AppConfig CurrentConfig){
        Intent startActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Forwards the config under the same "config" key it arrived with.
        startActivityIntent.putExtra("config", CurrentConfig);
        startActivity(startActivityIntent);
        finish();
    }

}
