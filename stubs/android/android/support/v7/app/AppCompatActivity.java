// Stand-in for com.android.support:appcompat-v7's AppCompatActivity, which no registry here serves:
// a framework Activity whose support toolbar becomes the framework's action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /**
     * Unlike appcompat, this sets the framework's action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
