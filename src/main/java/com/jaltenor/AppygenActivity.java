package com.jaltenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Virality screen that MainActivity opens on every 10th launch: invites the player to share the
 * game; Back returns to the game.
 */
public class AppygenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appygen);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                        + " market://details?id=" + getPackageName());
                // The chooser asks the user for a target every time rather than reusing a saved
                // default.
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
