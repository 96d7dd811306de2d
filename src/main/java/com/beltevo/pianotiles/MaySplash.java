package com.beltevo.pianotiles;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltevo.soysonggame.R;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Entry screen. Once the config is fetched, it starts the StartApp SDK and shows the play button;
 * a tap opens MainActivity. finish() removes this screen from the back stack.
 */
public class MaySplash extends Activity
{
    ImageView playButton;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.may_splash);

        // MayApps queued its config fetch on AsyncTask's serial executor, so this task ends after
        // it. Only then does the SDK start with the fetched id and the play button show.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                StartAppSDK.init(MaySplash.this, MayApps.startAppId, true);
                playButton.setVisibility(View.VISIBLE);
            }
        }.execute();

        playButton = findViewById(R.id.img_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MaySplash.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
}
