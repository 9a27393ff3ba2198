/*
 * Serializable settings object that MainActivity reads from the "config" intent extra and uses
 * through its package-private fields. The has* flags switch the banner, the interstitial and the
 * every-tenth-launch AppygenActivity on or off, and AdmobBanner and AdmobInterstitial hold the ad
 * unit ids used when those flags are on.
 */
package com.jaltenor;

import java.io.Serializable;

public class AppConfig implements Serializable {
    boolean hasAdmob , hasAdmobBanner , hasAdmobInterstitial , hasVirality ;
    String AdmobBanner
            ,AdmobInterstitial
            , email
            , main_name
            , main_url;
    String[] page_names ;
    String[] page_urls ;



    /**
     * Keeps the arrays by reference, so later edits the caller makes to them show through here.
     */
    public void setContent(String main_name , String main_url , String[] page_names , String[] page_urls, String email ){
        this.page_names = page_names;
        this.page_urls = page_urls;
        this.main_name = main_name;
        this.main_url = main_url;
        this.email = email;

    }

    public void setHasAdmob(boolean hasAdmob) {
        this.hasAdmob = hasAdmob;
    }

    public void setHasAdmobBanner(boolean hasAdmobBanner) {
        this.hasAdmobBanner = hasAdmobBanner;
    }

    public void setAdmobBanner(String admobBanner) {AdmobBanner = admobBanner;}

    public void setHasAdmobInterstitial(boolean hasAdmobInterstitial) {
        this.hasAdmobInterstitial = hasAdmobInterstitial;
    }

    public void setAdmobInterstitial(String admobInterstitial) {AdmobInterstitial = admobInterstitial;}

    public void setHasVirality(boolean hasVirality) {
        this.hasVirality = hasVirality;
    }


}
