/*
 * Application subclass that holds process-wide remote configuration in public static fields and
 * wraps the default shared preferences. onCreate sets prefs and packageName, then, only when a
 * network is up, starts two background tasks. One downloads a JSON list and copies the entry
 * matching this package into the config fields. The other reads a status that sets blocked.
 * Activities read these fields directly and get no completion signal, so until the tasks finish
 * they see the initial values. The preference helpers catch any exception and fall back to the
 * given default.
 */
package com.beltevo.pianotiles;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MayApps extends Application {

    public static String moveUser = "";
    public static String mcArtist = "";
    public static String mcKey = "";
    public static String startAppId = "";

    /**
     * Both fields are filled only from the matching config entry; adsGames chooses between the
     * "ad" and "fb" paths in MainActivity.
     */
    public static int myAdsShow = 0;
    public static String adsGames = "";

    public static String adBanner = "";
    public static String adInter = "";
    public static String fbBanner = "";
    public static String fbInter = "";

    /**
     * movePack is the package the promo popups open in the store, and stDisplay decides whether
     * MainActivity shows its popup.
     */
    public static String movePack = "";
    public static String stDisplay = "";
    public static String ppIconPopup = "";
    public static String ppTitlePopup = "";
    public static String ppMessagePopup = "";
    public static String checkStatus = "";

    /**
     * Set only by CheckBlockStatusTask. When true, MainActivity suppresses the popup.
     */
    public static boolean blocked = false;
    public static int counter;

    /**
     * Null until onCreate runs; the helpers below catch the resulting exception and return the
     * default.
     */
    private static SharedPreferences prefs;
    /**
     * Compared with each entry's package_name to pick the config that applies to this app.
     */
    static String packageName;

    /**
     * Any exception returns defValue, including a missing prefs object and a value stored under
     * key with a non-boolean type.
     */
    public static boolean getBoolPref(String key, boolean defValue) {
        try{
            return prefs.getBoolean(key, defValue);
        }catch (Exception e){
            e.printStackTrace();
            return  defValue;
        }
    }

    public static int getIntPref(String key, int defValue) {
        try{
            return prefs.getInt(key, defValue);
        }catch (Exception e){
            e.printStackTrace();
            return defValue;
        }
    }



    /**
     * apply() writes asynchronously; a failure is only logged, and the value is then lost.
     */
    public static void putIntPref(String key, int value) {
        try{
            prefs.edit().putInt(key, value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void putBoolPref(String key, boolean value){
        try{
            prefs.edit().putBoolean(key, value).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * getActiveNetworkInfo() returns null when no network is active; a connecting network also
     * counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        packageName = getApplicationContext().getPackageName();
        // Checked only once per process start, so launching offline leaves every config field at
        // its initial value until the process restarts.
        if (isNetworkAvailable()) {
                AsyncTask<Void, Void, Void> loadAds = new LoadAdConfigTask();
                AsyncTask<Void, Void, Void> checkBlock = new CheckBlockStatusTask();


                // AsyncTask.execute uses a single serial background executor, so the block check
                // starts only after the config download finishes.
                loadAds.execute();
                checkBlock.execute();
        }
    }

    /**
     * Downloads the config JSON and copies the fields of the entry whose package_name matches this
     * app.
     */
    private class LoadAdConfigTask extends AsyncTask<Void, Void, Void> {
        String response = "";
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String urlString = "https://piano-config.example/negamepiano.json";
                URL url = new URL(urlString);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                // readLine() drops line breaks, so the lines are joined without them before
                // parsing.
                while (line != null) {
                    line = reader.readLine();
                    response = response + line;
                }
                reader.close();
                urlConnection.disconnect();
                // A missing key throws JSONException and stops the loop. Fields already assigned
                // keep their new values: if "mc_key" is absent, moveUser through ppMessagePopup
                // are set, while mcKey and everything after stay unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Only the entry matching this app's package is applied
                    for (int index = 0; index < jsonArray.length(); ++index){
                        // The loop does not stop at the first match, so if several entries match,
                        // the last one wins.
                        if (MayApps.packageName.equals(jsonArray.getJSONObject(index).getString("package_name"))){
                            MayApps.moveUser = jsonArray.getJSONObject(index).getString("move_user");
                            MayApps.movePack = jsonArray.getJSONObject(index).getString("move_pack");
                            MayApps.stDisplay = jsonArray.getJSONObject(index).getString("st_display");
                            MayApps.ppTitlePopup = jsonArray.getJSONObject(index).getString("pp_titlepopup");
                            MayApps.ppIconPopup = jsonArray.getJSONObject(index).getString("pp_iconpopup");
                            MayApps.ppMessagePopup = jsonArray.getJSONObject(index).getString("pp_messagepopup");
                            MayApps.mcKey = jsonArray.getJSONObject(index).getString("mc_key");
                            MayApps.mcArtist = jsonArray.getJSONObject(index).getString("mc_artist");
                            MayApps.startAppId = jsonArray.getJSONObject(index).getString("starstapp");

                            MayApps.myAdsShow = jsonArray.getJSONObject(index).getInt("myads_show");
                            MayApps.adsGames = jsonArray.getJSONObject(index).getString("ads_games");

                            // Only the two ids for the selected network are read, so the other
                            // network's keys need not be present.
                            if (MayApps.adsGames.equals("ad")){
                                MayApps.adBanner = jsonArray.getJSONObject(index).getString("ad_banner");
                                MayApps.adInter = jsonArray.getJSONObject(index).getString("ad_inter");
                            }
                            else if (MayApps.adsGames.equals("fb")){
                                MayApps.fbBanner = jsonArray.getJSONObject(index).getString("fb_banner");
                                MayApps.fbInter = jsonArray.getJSONObject(index).getString("fb_inter");
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches a status object and sets blocked from its "check" value.
     */
    private static class CheckBlockStatusTask extends AsyncTask<Void, Void, Void>{

        String response = "";
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String urlString = "https://piano-config.example/negamepiano.php";
                URL url = new URL(urlString);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while (line != null) {
                    line = reader.readLine();
                    response = response + line;
                }
                reader.close();
                urlConnection.disconnect();
                // Logs the whole raw response under the error level.
                Log.e("Data : ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    MayApps.checkStatus = data.getString("check");


                    // Only the exact string "block" sets blocked; any other value clears it. A
                    // missing "data" or "check" key leaves blocked unchanged.
                    if (MayApps.checkStatus.equals("block")){
                        MayApps.blocked = true;
                    }
                    else{
                        MayApps.blocked = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
