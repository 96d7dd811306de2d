/*
 * Lists tracks found by a remote search and opens the chosen one in MaySong. onCreate shows a
 * banner chosen by MayApps.adsGames, attaches SongAdapter to the songs list, and starts a
 * SongLoadTask. That task searches the API for MayApps.mcArtist, builds Song objects from the
 * JSON, and refills songs on the main thread. A tap packs the song's link, title, artwork URL and
 * artist into an intent for MaySong with source "online", then passes it to Mayload's AdMob or
 * Facebook opener.
 */
package com.beltevo.pianotiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevo.pianotiles.adapter.SongAdapter;
import com.beltevo.pianotiles.ads.Mayload;
import com.beltevo.pianotiles.model.Song;
import com.beltevo.pianotiles.util.AdHelper;
import com.beltevo.soysonggame.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mayong extends Activity
{
    String songTitle;
    String duration;
    String songLink;
    String userName;
    String imageUrl;
    /**
     * This base address is read from R.string.api and used to build the search URL.
     */
    String apiBaseUrl;
    String clientId;
    String likesCount;
    /**
     * This is the same list instance given to songAdapter. It is only ever cleared and refilled,
     * never reassigned, so the adapter and the click handler both see the loaded tracks.
     */
    ArrayList<Song> songs;
    Song currentSong;
    RecyclerView songList;
    private ProgressDialog progressDialog;
    private ProgressBar loadingBar;
    SongAdapter songAdapter;
    public RelativeLayout adContainer;
    public RelativeLayout fbContainer;

    public Mayong()
    {
        new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.may_song);
        adContainer = findViewById(R.id.adView);
        fbContainer = findViewById(R.id.fbView);

        loadingBar = findViewById(R.id.progressBar);

        getResources().getString(R.string.stream);
        apiBaseUrl = getResources().getString(R.string.api);

        // The array has a single entry, so the random index is always 0 and clientId equals
        // MayApps.mcKey.
        String[] clientIds = { MayApps.mcKey };
        clientId = clientIds[(int) (Math.random() * clientIds.length)];

        // The banner depends on MayApps.adsGames. "ad" uses AdMob, "fb" uses Facebook, and any
        // other value shows no banner.
        if (MayApps.adsGames.equals("ad")) {
            AdHelper.showAdMobBanner(this, adContainer);
        }
        else if (MayApps.adsGames.equals("fb"))
        {
            AdHelper.showFacebookBanner(this, fbContainer);
        }

        Mayload.init(this);
        loadingBar.setVisibility(View.VISIBLE);

        songList = findViewById(R.id.recycler_view);
        songs = new ArrayList<>();
        songAdapter = new SongAdapter(getApplicationContext(), songs);
        // Tells RecyclerView that its own size does not depend on the adapter contents, which lets
        // it skip relayout when items change.
        songList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        songList.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),LinearLayoutManager.VERTICAL);
        songList.addItemDecoration(dividerItemDecoration);
        songList.setAdapter(songAdapter);

        songAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes songs, the list the adapter shows, so item is the tapped row's
                // track.
                Song item = songs.get(position);

                songLink = item.getSongLink();

                songTitle = item.getTitle();

                duration = item.getDuration();
                imageUrl = item.getArtworkUrl();
                userName = item.getUsername();

                Intent intent = new Intent(getApplicationContext(), MaySong.class);

                // These keys and the "online" source are what MaySong reads. "online" makes it
                // resolve the link through resolveStreamUrl instead of playing it directly.
                intent.putExtra("songlink", songLink);
                intent.putExtra("player_title", songTitle);
                intent.putExtra("imgurl", imageUrl);
                intent.putExtra("songartist", userName);
                intent.putExtra("source", "online");

                // The player opens only through one of the two ad helpers. With any other
                // adsGames value, a tap opens nothing.
                if (MayApps.adsGames.equals("ad"))
                {
                    Mayload.openWithAdMob(Mayong.this, intent);

                }
                else if (MayApps.adsGames.equals("fb"))
                {
                    Mayload.openWithFacebook(Mayong.this, intent);
                }

            }

        });

            // The load starts after the adapter is attached, so the notify in onPostExecute
            // reaches a bound RecyclerView.
            new SongLoadTask().execute();
    }

    /**
     * The tracks are loaded on a background thread, and put in the adapter's list in onPostExecute
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class SongLoadTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * These per-track values are overwritten on each loop pass. loadedSongs collects results
         * off the main thread and is copied into songs only in onPostExecute.
         */
        String responseJson = "";
        String songTitle;
        String artworkUrl;
        String progressiveUrl;
        String username;
        ArrayList<Song> loadedSongs = new ArrayList<>();

        /**
         * Runs on the main thread before the download starts, which is why it can show the loading
         * bar.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Mayong.this);
            loadingBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                // A fixed 3 s pause comes before the request is sent.
                Thread.sleep(3000);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            try
            {
                // At most 50 tracks come back per request. The search text is taken from
                // MayApps.mcArtist.
                URL url = new URL(apiBaseUrl + "/search/tracks?q=" + MayApps.mcArtist + "&client_id=" + clientId +
                        "&limit=50");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";

                while(line != null)
                {
                    line = reader.readLine();
                    responseJson += line;
                }
                reader.close();
                connection.disconnect();
                try {
                    JSONObject rootObject = new JSONObject(responseJson);
                    JSONArray array = rootObject.getJSONArray("collection");

                    // If any track lacks a key, getString or getJSONObject throws JSONException
                    // and the loop ends. Tracks parsed before that one stay in loadedSongs, while
                    // that track and all later ones are dropped.
                    for(int i = 0; i<array.length(); i++)
                    {
                        songTitle = array.getJSONObject(i).getString("title");
                        artworkUrl = array.getJSONObject(i).getString("artwork_url");
                        progressiveUrl = "";

                        JSONArray media = array.getJSONObject(i).getJSONObject("media").getJSONArray("transcodings");

                        // Of a track's transcodings, the last one whose url contains "progressive"
                        // is kept, or "" when there is none. That url is later resolved by MaySong.
                        for(int j = 0; j<media.length(); j++)
                        {
                            String transcodingUrl = media.getJSONObject(j).getString("url");
                            if (transcodingUrl.contains("progressive"))
                            {
                                progressiveUrl = transcodingUrl;
                                Log.d("Song Url", progressiveUrl);
                            }
                        }
                        // duration and likesCount here are the activity's fields, not the task's,
                        // and both are read as strings.
                        duration = array.getJSONObject(i).getString("duration");
                        likesCount = array.getJSONObject(i).getString("likes_count");
                        username = array.getJSONObject(i).getJSONObject("user").getString("username");

                        currentSong = new Song(songTitle,progressiveUrl,artworkUrl,username,duration, likesCount);
                        loadedSongs.add(currentSong);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // On a URL or network error loadedSongs stays empty, so onPostExecute clears the list
            // and shows nothing.
            return null;
        }
        /**
         * Runs on the main thread, which RecyclerView requires for changes to its data. It
         * replaces the contents of songs with the loaded tracks, notifies the adapter, and then
         * hides the loading bar.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            songs.clear();
            songs.addAll(loadedSongs);
            songAdapter.notifyDataSetChanged();
            loadingBar.setVisibility(View.GONE);
        }
    }

}
