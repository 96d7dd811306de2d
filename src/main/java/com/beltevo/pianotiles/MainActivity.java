/*
 * Shows the home screen song list and sends the user through privacy, consent and promo dialogs
 * before building it. onCreate writes two privacy keys to the default preferences, starts a
 * consent information request whose success callback may call loadConsentForm, and initializes
 * Mayload. It then shows the remote popup depending on MayApps flags. The list setup runs through
 * requireAdsConsent and runDeferred, so nothing is laid out until the stored "ads_consent" flag is
 * true. The list comes from loadSongs(), and each tap opens MayGame with the chosen SongItem
 * through the ad network named by MayApps.adsGames. The back key shows an exit dialog instead of
 * leaving.
 */
package com.beltevo.pianotiles;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import b.b.b.d.b_2;
import b.b.b.d.c_2;
import b.b.b.d.d_2;
import b.b.b.d.e;
import b.b.b.d.f;

import com.beltevo.pianotiles.ads.Mayload;
import com.beltevo.pianotiles.model.SongItem;
import com.beltevo.pianotiles.support.DialogHelper;
import com.beltevo.pianotiles.support.ItemAdapter;
import com.beltevo.pianotiles.support.TitleFormatter;
import com.beltevo.soysonggame.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import game.piano.res.SongResources;
import game.piano.res.binding.ActivityMainBinding;
import game.piano.res.binding.DialogConsentBinding;
import game.piano.res.binding.HolderItemBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseAdActivity {

    /**
     * Assigned only inside the deferred setup in onCreate, so this field and the two below stay
     * null until consent has been given and that block has run.
     */
    protected RelativeLayout fbView;
    RelativeLayout homePianoView;
    protected RelativeLayout adView;

    private ActivityMainBinding binding;
    /**
     * Holds the same binder that is added to the adapter; the click handler reads the tapped
     * SongItem back from its item list by position.
     */
    private ItemAdapter.ItemBinder<SongItem, HolderItemBinding> songBinder;
    private ItemAdapter adapter;

    /**
     * Set from the callback in loadConsentForm each time a new instance is delivered.
     */
    private b_2 consentForm;
    /**
     * Created in onCreate before the request starts; loadConsentForm reads it, so it must not run
     * before onCreate assigns it.
     */
    private c_2 consentInformation;

    /**
     * Builds a translucent, cancelable dialog with three buttons: ok opens this app's store page,
     * cancel closes the dialog, and later ends the process.
     */
    private void showExitDialog() {
        Dialog exitDialog = new Dialog(MainActivity.this, R.style.Theme_AppCompat_Translucent);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_exit, null);
        exitDialog.setContentView(dialogView);
        exitDialog.setCancelable(true);

        Button cancelButton = dialogView.findViewById(R.id.lytcancel);
        Button okButton = dialogView.findViewById(R.id.lytok);
        Button laterButton = dialogView.findViewById(R.id.lytlater);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme needs a store app to handle it; when none does, startActivity
                // throws ActivityNotFoundException and the catch opens the web page instead. The
                // dialog is dismissed only on that web fallback, not after a successful market
                // launch.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    exitDialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process with status 1 rather than only closing this activity.
                System.exit(1);
                MainActivity.this.finish();
            }
        });

        exitDialog.show();
    }

    /**
     * Runs action immediately, on the calling thread, when "ads_consent" is already stored as
     * true. Otherwise it shows the consent dialog and runs action only on accept. Accept stores
     * true first, so later launches skip the dialog.
     */
    private void requireAdsConsent(Runnable action) {
        if (!MayApps.getBoolPref("ads_consent", false)) {
            DialogHelper<DialogConsentBinding> dialog = DialogHelper.createWithCallback(this, R.style.AppTheme, R.layout.dialog_consent, false, new DialogHelper.DialogCallback<DialogConsentBinding>() {
                @Override
                public void onDialogCreated(DialogInterface dialog, DialogConsentBinding b) {
                    b.acceptButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MayApps.putBoolPref("ads_consent", true);
                            action.run();
                            dialog.dismiss();
                        }
                    });
                    b.declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Calls the superclass back handling directly, which skips this
                            // class's onBackPressed override and therefore does not show the exit
                            // dialog.
                            MainActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        } else {
            action.run();
        }
    }

    /**
     * Used when the remote config sets moveUser to "yes". The dialog cannot be cancelled and its
     * close icon is hidden, so the install text is the only way to dismiss it.
     */
    public void showPromoPopup() {
        final Dialog popupDialog = new Dialog(MainActivity.this, R.style.Theme_AppCompat_Translucent);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_popup, null);
        popupDialog.setContentView(dialogView);
        popupDialog.setCancelable(false);

        ImageView icon = dialogView.findViewById(R.id.ic_icon);
        // Picasso fetches the icon from the configured URL and shows the launcher icon while the
        // image loads.
        RequestCreator imageLoader = Picasso.get().load(MayApps.ppIconPopup);
        imageLoader.placeholder(R.mipmap.ic_launcher);
        imageLoader.into(icon);

        TextView title = dialogView.findViewById(R.id.txttitle);
        title.setText(MayApps.ppTitlePopup);

        TextView description = dialogView.findViewById(R.id.textdesc);
        description.setText(MayApps.ppMessagePopup);

        ImageView close = dialogView.findViewById(R.id.imageView_close);
        close.setVisibility(View.GONE);

        TextView installText = dialogView.findViewById(R.id.text_innstal);
        installText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store page of the configured package, falling back to the https page
                // when no activity handles the market scheme. The dialog is dismissed on both
                // paths because the dismiss follows the try/catch.
                intent.setData(Uri.parse("market://details?id=" + MayApps.movePack));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MayApps.movePack)));
                }
                popupDialog.dismiss();
            }
        });

        popupDialog.show();
    }

    /**
     * Turns every public field of SongResources into a SongItem, except fields whose names start
     * with "consumer_onesignal". getFields() promises no order, so the list numbering follows
     * whatever order the runtime returns.
     */
    public List<SongItem> loadSongs() {
        List<SongItem> songs = new ArrayList<>();
        Field[] fields = SongResources.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                if (!fields[i].getName().startsWith("consumer_onesignal")) {
                    // A field named happy_birthday becomes "happy birthday" here, and
                    // TitleFormatter then formats that text into the displayed title.
                    String name = fields[i].getName().replace("_", " ");
                    Log.e("data_error", name);
                    System.out.println(fields[i].getName());
                    final int index = i;
                    // Anonymous SongItem subclass whose instance initializer fills the fields;
                    // every song starts at speed 5.
                    songs.add(new SongItem() {{
                        // The id is the field's int value, read by reflection. If the read throws
                        // IllegalAccessException, the stack trace is printed and that field is
                        // left out of the list.
                        id = fields[index].getInt(fields[index]);
                        title = TitleFormatter.format(name);
                        speed = 5;
                    }});
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        System.out.println(songs);
        return songs;
    }

    /**
     * Passes two callbacks to f.b. The first stores the delivered b_2 in consentForm and, only
     * when consentInformation.c() returns 2, calls its a with a listener that re-enters this
     * method. Each close therefore requests a new instance, which is shown again while c() still
     * returns 2. The second callback ignores its error.
     */
    public void loadConsentForm()  {
        f.b(this, new f.b_2() {
                    @Override
                    public void a(b_2 consentForm) {
                        MainActivity.this.consentForm = consentForm;
                        if (consentInformation.c() == 2) {
                            consentForm.a(MainActivity.this, new b_2.a_2() {
                                @Override
                                public void a(e formError) {
                                    // Consent form was closed, whether fully or through some sort of error
                                    // Load new instance
                                    loadConsentForm();
                                }
                            });
                        }
                    }
                }, new f.a_2() {
                    @Override
                    public void b(e consentFormError) {
                    }
                });
    }
    /**
     * Same content as showPromoPopup, but the dialog is cancelable and the close icon stays
     * visible and dismisses it. onCreate shows it when MayApps.stDisplay is "yes" and the app is
     * not blocked.
     */
    public void showPopupDialog() {
        final Dialog popupDialog = new Dialog(MainActivity.this, R.style.Theme_AppCompat_Translucent);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_popup, null);
        popupDialog.setContentView(dialogView);
        popupDialog.setCancelable(true);

        ImageView icon = dialogView.findViewById(R.id.ic_icon);
        RequestCreator imageLoader = Picasso.get().load(MayApps.ppIconPopup);
        imageLoader.placeholder(R.mipmap.ic_launcher);
        imageLoader.into(icon);

        TextView title = dialogView.findViewById(R.id.txttitle);
        title.setText(MayApps.ppTitlePopup);

        TextView description = dialogView.findViewById(R.id.textdesc);
        description.setText(MayApps.ppMessagePopup);

        ImageView close = dialogView.findViewById(R.id.imageView_close);

        TextView installText = dialogView.findViewById(R.id.text_innstal);
        installText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + MayApps.movePack));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MayApps.movePack)));
                }
                popupDialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.show();
    }


    /**
     * Always shows the exit dialog. Within this class, the decline button in requireAdsConsent is
     * the only route to the superclass back behaviour.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These two keys go into the default preferences, where the ads SDK reads them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so readers in this process see both keys immediately.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("gad_rdp", 1);
        editor.putString("IABUSPrivacy_String", "1---");
        editor.apply();

        // Request parameters are built from the d_2.a_2 builder with only a() called.
        d_2 requestParameters = new d_2.a_2()
                .a();
        // consentInformation is assigned before b is called, so the success callback below and
        // loadConsentForm read a non-null field.
        consentInformation = f.a(this);
        consentInformation.b(this, requestParameters,
                new c_2.b_2() {
                    @Override
                    public void a() {
                        // The consent form is loaded only when consentInformation.a() returns
                        // true; the failure callback does nothing.
                        if (consentInformation.a()) {
                            loadConsentForm();
                        }
                    }
                },
                new c_2.a_2() {
                    @Override
                    public void a(e consentFormError) {
                    }
                });
        Mayload.init(this);
        // These MayApps values are filled by network tasks started in MayApps.onCreate. If those
        // tasks have not set stDisplay yet, the check sees its initial value and no popup shows.
        // When blocked is true, stDisplay is forced to "no".
        if(MayApps.blocked){
            MayApps.stDisplay = "no";
        } else {
            if (MayApps.stDisplay.equals("yes")) {
                showPopupDialog();
            }
        }
        // The layout, list and banners are all created inside this action, so before consent the
        // activity shows only the consent dialog.
        requireAdsConsent(new Runnable() {
            @Override
            public void run() {
                runDeferred(savedInstanceState, new DeferredRunnable() {
                    @Override
                    public void run() {
                        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main);
                        adView = findViewById(R.id.adView);
                        fbView = findViewById(R.id.fbView);
                        homePianoView = findViewById(R.id.homepiano);

                        // A remote moveUser of "yes" hides the home piano view and shows the promo
                        // popup, which cannot be cancelled.
                        if (MayApps.moveUser.equals("yes")) {
                            homePianoView.setVisibility(View.GONE);
                            showPromoPopup();
                        }

                        // The binder owns the song list from loadSongs(). onItemClicked reacts
                        // only to card_view2, which is registered as clickable below.
                        ItemAdapter.ItemBinder<SongItem, HolderItemBinding> binder = new ItemAdapter.ItemBinder<SongItem, HolderItemBinding>(R.layout.holder_item, loadSongs()) {
                            @Override
                            protected void onItemClicked(View v, HolderItemBinding b, final SongItem d, final int position) {
                                if (v.getId() == R.id.card_view2) {
                                    Intent i = new Intent(MainActivity.this, MayGame.class);
                                    // songBinder is this same binder, assigned before the
                                    // adapter is attached, so it is set by the time any tap
                                    // arrives.
                                    i.putExtra("music", songBinder.getItems().get(position));

                                    // The tap launches MayGame through one of two Mayload paths.
                                    // Any other adsGames value, including its initial value before
                                    // the config has loaded, makes the tap do nothing.
                                    if (MayApps.adsGames.equals("ad")){
                                        Mayload.openWithAdMob(MainActivity.this, i);
                                    }
                                    else if (MayApps.adsGames.equals("fb")){
                                        Mayload.openWithFacebook(MainActivity.this, i);
                                    }
                                }
                            }

                            @Override
                            protected void bindItem(HolderItemBinding b, SongItem d, final int position) {
                                // Reads the keys that MayGame writes at game over. Song id 7, for
                                // example, uses "best7" and "stars7", so a rebound row shows the
                                // latest result.
                                d.bestScore = MayApps.getIntPref("best" + d.id, 0);
                                d.stars = MayApps.getIntPref("stars" + d.id, 0);
                                b.songTitleText.setText(d.title);
                                // Rows are numbered from 1, so position 0 shows "1".
                                b.numberText.setText(String.valueOf(position + 1));
                                b.bestScoreText.setText(String.format("Best Score: %s", d.bestScore));
                                // All three stars are reset to the outline first because holders
                                // are recycled. With stars = 2, the first two are then filled and
                                // the third stays an outline.
                                b.starOne.setImageResource(R.drawable.ic_star_border);
                                b.starTwo.setImageResource(R.drawable.ic_star_border);
                                b.starThree.setImageResource(R.drawable.ic_star_border);
                                if (d.stars >= 1) b.starOne.setImageResource(R.drawable.ic_star_fill);
                                if (d.stars >= 2) b.starTwo.setImageResource(R.drawable.ic_star_fill);
                                if (d.stars >= 3) b.starThree.setImageResource(R.drawable.ic_star_fill);
                            }
                        };
                        // Registers card_view2 for clicks, which is the view id that onItemClicked
                        // checks for.
                        binder.addClickableView(R.id.card_view2);
                        songBinder = binder;

                        adapter = new ItemAdapter();
                        adapter.addBinder(songBinder);
                        binding.songList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        binding.songList.setHasFixedSize(true);
                        binding.songList.setAdapter(adapter);

                        // The banners are created into containers from the freshly bound layout
                        // and stored in inherited fields.
                        bannerContainer = createAdMobBanner(binding.adContainer);
                        fbBannerContainer = createFacebookBanner(binding.fbAdContainer);
                        super.run();
                    }
                });

            }
        });

    }
}
