package com.beltevo.pianotiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltevo.soysonggame.R;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Entry screen. It starts the StartApp SDK, and a tap opens MainActivity. finish() removes this
 * screen from the back stack.
 */
public class MaySplash extends Activity
{
    ImageView playButton;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.may_splash);

        StartAppSDK.init(this, MayApps.starsApp, true);

        playButton = (ImageView) findViewById(R.id.img_play);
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
