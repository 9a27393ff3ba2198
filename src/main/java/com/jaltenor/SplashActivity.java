/*
 * Shows a full-screen fading logo and a spinning progress bar, then asks a REST service for an
 * encrypted app configuration keyed by package name and network country. On success the raw
 * response body is stored in secure preferences and decrypted. On failure the encrypted payload
 * held in dxt is decrypted instead. The decrypted text is then searched for ad unit and virality
 * fields, packed into an AppConfig and handed to StartActivity. If nothing can be decrypted, a
 * maintenance dialog is shown instead.
 */
package com.jaltenor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class SplashActivity extends AppCompatActivity {
    RestClient MyRestClient;
    /**
     * Encrypted configuration used by the failure path in hello, passed through Unsee exactly as a
     * server response would be.
     */
    String dxt = "7503be04062b8b0485b82c0e4f0b0e85d62e7f560e7fde7b98ec5f5f11e1959baa574c8c86aa388a0f3907d79b983e99a15e010ce988dea9bdf41939c09ccd8f124ed587b41f64339e34c72896f9b51a9c2e81d469f5a9f91b4b1d79685cece3d8ec8f09ffb458e1c8fe218d23b201182db270fcff5227c4eca5479384155f16ef38ef7d000d6cfcc89fc87f218324c7f2e9426cd795dfd43700e105bb4895598b13bebadeaf3db2e13e496eabfcf73aa0c3813ea4ba04a3219e00a94bf5ee090558df0007e0af557b297e07748b57839c2a345c19b52af09077024a09a594459ad48483e909cd0a5878bb4b95cf47841ccd20ed7b1dc4c0a734807d8c837766";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        ImageView logoimage=(ImageView)findViewById(R.id.logo);
        final ProgressBar progress =(ProgressBar)findViewById(R.id.progressBar);

        //Animation
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,R.anim.fadein);
        logoimage.startAnimation(myFadeInAnimation);

        // Get Country
        Context context = getApplicationContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Sent as the country argument of hello; an empty value is replaced by "unk" below so the
        // request never carries an empty country.
        String countryCodeValue = tm.getNetworkCountryIso();

        try {
            countryCodeValue.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            countryCodeValue = "unk";
        }

        if(countryCodeValue.isEmpty()) {
            countryCodeValue = "unk";
        }

        final String countryCode = countryCodeValue;
        //ENDGETCOUNTRY

        progress.setIndeterminate(true);
        progress.setVisibility(View.VISIBLE);

        // Run REST Client
        MyRestClient = new RestClient();
        hello(getApplicationContext().getPackageName(), countryCode);
    }

    //RestClient calls
    public void hello(String appid, String country) {

        // Asynchronous call: one of success or failure runs later, and each ends in PostHello or
        // LocalPostHello, which either starts StartActivity or shows the down dialog.
        MyRestClient.APICONTROL.hello(appid, country, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement s, Response response) {
                // The body is read as raw bytes instead of using the parsed JsonElement because
                // the payload is encrypted text; the cast assumes Retrofit delivered a
                // TypedByteArray body.
                byte[] myByteArray = ((TypedByteArray) response.getBody()).getBytes();
                String EncryptedResponse = new String(myByteArray);

                AddToPrefs(EncryptedResponse);
                PostHello(EncryptedResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network or HTTP errors land here, and the configuration then comes from the
                // built-in dxt payload through LocalPostHello.
                retrofitError.printStackTrace();
                Log.e("Fail","Fail");
                String strObj = GetPrefs();
                if (strObj == null || strObj.isEmpty()) {
                    LocalPostHello(dxt);
                } else {
                    LocalPostHello(dxt);
                }
            }
        });
    }

    public void PostHello(String data) {
        // Unsee returns null when decryption throws, which routes to the down dialog below.
        String strObj = Unsee(data);
        if(strObj != null && !strObj.isEmpty()) {
            String AdmobBanner = MyRestClient.FieldParser(strObj, "AdmobBanner");
            String AdmobInterstitial = MyRestClient.FieldParser(strObj, "AdmobInterstitial");
            String Virality = MyRestClient.FieldParser(strObj, "Virality");
            CreateAppConfig(AdmobBanner, AdmobInterstitial, Virality);

        } else {
            Log.e("ERROR","CANNOT UNSEE");
            Start_DownDialog();
        }

    }

    public void LocalPostHello(String data) {
        String strObj = Unsee(data);
        if(strObj != null && !strObj.isEmpty()){
            // Each call picks one of two ad unit pairs with equal chance: when the coin comes up
            // true, the AdmobBanner1 and AdmobInterstitial1 fields replace the defaults, while
            // Virality always comes from the same field.
            Random random = new Random();
            boolean reslt=random.nextBoolean();

            String AdmobBanner = MyRestClient.FieldParser(strObj, "AdmobBanner");
            String AdmobInterstitial = MyRestClient.FieldParser(strObj, "AdmobInterstitial");
            String Virality = MyRestClient.FieldParser(strObj, "Virality");

            if (reslt==true){
                AdmobBanner = MyRestClient.FieldParser(strObj, "AdmobBanner1");
                AdmobInterstitial = MyRestClient.FieldParser(strObj, "AdmobInterstitial1");
            }

            CreateAppConfig(AdmobBanner, AdmobInterstitial, Virality);
        } else {
            Log.e("ERROR","CANNOT UNSEE");
            Start_DownDialog();

        }

    }

    /**
     * A null or empty ad unit string clears its has-flag and leaves that id unset on the
     * AppConfig.
     */
    public void CreateAppConfig(String AdmobBanner, String AdmobInterstitial, String Virality) {
        AppConfig CurrentConfig = new AppConfig();

        if (AdmobBanner != null && !AdmobBanner.isEmpty()) {
            CurrentConfig.setHasAdmobBanner(true);
            CurrentConfig.setAdmobBanner(AdmobBanner);
        } else {
            CurrentConfig.setHasAdmobBanner(false);
        }

        if (AdmobInterstitial != null && !AdmobInterstitial.isEmpty()) {
            CurrentConfig.setHasAdmobInterstitial(true);
            CurrentConfig.setAdmobInterstitial(AdmobInterstitial);
        } else {
            CurrentConfig.setHasAdmobInterstitial(false);
        }

        // Virality "0", empty or null turns it off and "1" turns it on; any other value, for
        // example "2", calls no setter, leaving whatever AppConfig holds by default.
        if (Virality == null || Virality.isEmpty() || Virality.equalsIgnoreCase("0")) {
            CurrentConfig.setHasVirality(false);
        } else {
            if (Virality.equalsIgnoreCase("1")) {
                CurrentConfig.setHasVirality(true);
            }
        }

        PassToActivity(CurrentConfig);
    }

    public void PassToActivity(AppConfig CurrentConfig){
        Intent startActivityIntent = new Intent(getApplicationContext(), StartActivity.class);
        // StartActivity reads this back with getSerializableExtra under the same "config" key.
        startActivityIntent.putExtra("config", CurrentConfig);
        startActivity(startActivityIntent);
        finish();
    }

    public String Unsee(String data) {
        ApiCrypter crypter = new ApiCrypter();
        String result = null;

        try {
            // Decrypts to bytes, reads them as UTF-8, then URL-decodes and turns escaped "\/" into
            // "/"; an exception is printed and leaves result null, or holding the undecoded text
            // if only URL decoding failed.
            result = new String(crypter.decrypt(data), "UTF-8");
            result = URLDecoder.decode(result, "UTF-8").replace("\\/", "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void AddToPrefs(String data) {
        // AddToPrefs and GetPrefs open the same "preferences" store with the same key, so GetPrefs
        // reads what AddToPrefs wrote under "data".
        final SecurePreferences preferences = new SecurePreferences(getApplicationContext(), "preferences", "AOIFDc8795ZD5", true);
        preferences.put("data", data);
    }

    public String GetPrefs() {
        final SecurePreferences preferences = new SecurePreferences(getApplicationContext(), "preferences", "AOIFDc8795ZD5", true);
        return preferences.getString("data");
    }

    /**
     * Shown when a payload cannot be decrypted; tapping the button and cancelling the dialog both
     * finish the activity, so the app does not go on without a configuration.
     */
    public void Start_DownDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Oops, our server is down for maintenance. Please check back later, thank you!");

        alertDialogBuilder.setPositiveButton("Okay",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }
}
