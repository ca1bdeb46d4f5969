/*
 * Holds app-wide static state that the activities share: ad objects, the sound pool, preferences,
 * the grid size and the current puzzle activity. onCreate copies a bundled SQLite asset into the
 * app's databases directory and records whether the screen is large. It also creates the
 * interstitial and rewarded ad objects unloaded, plus the main-thread handler and the preferences.
 * Game flow calls showGameOverAds, which sometimes shows a rate dialog and otherwise hands off to
 * showInterstitialDelayed. The banner is built once by createBannerAd and moved into layouts by
 * addBannerToLayout, gated through reenableBanner by bannerReenableCounter. Several helpers read
 * appContext, handler or HomeActivity.instance, so those must be set before the helpers run.
 */
package com.ixdetix.apps.puzzle.randome.games.app;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.rating.RateDialog;
import app.slide.puzzle.game.lib.core.util.TileUtils;
import b.c.b.a.a.d;
import b.c.b.a.a.e;
import b.c.b.a.a.f;
import b.c.b.a.a.i;
import b.c.b.a.a.t.b_2;
import b.c.b.a.a.t.c;
import b.c.b.a.f.a.bf;
import b.c.b.a.f.a.ye;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.activity.HomeActivity;
import com.ixdetix.apps.puzzle.randome.games.activity.PuzzleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PuzzleApplication extends Application implements c {

    public static f bannerAdView;

    public static int interstitialCounter = 0;
    /**
     * Counts showGameOverAds calls that had a non-null activity; it is never reset, so the
     * rate-dialog check below sees each count once per process.
     */
    public static int gameOverCount = 0;

    public static boolean interstitialShown = false;
    public static boolean adsLoaded = false;

    /**
     * Starts at 1, the lowest value reenableBanner accepts, so the banner can be added before any
     * ad opens; the range 1 to 16 is what reenableBanner checks.
     */
    public static int bannerReenableCounter = 1;
    public static int adLoadCount = 0;
    public static boolean adsInitialized = false;

    public static b_2 rewardedAd;
    public static boolean rewardGranted;

    public static i interstitialAd;

    public static boolean isLargeScreen;

    public static boolean soundEnabled;
    public static SoundPool soundPool;
    public static int buttonSoundId;

    public static boolean guideSolved;
    public static boolean wallpaperConfirmed;

    public static int gridSize;
    public static int previousPuzzleLevel;

    public static Context appContext;
    public static Handler handler;
    public static SharedPreferences preferences;
    /**
     * Set elsewhere; the reward callback a(ye) reaches the puzzle screen through this field and
     * does nothing while it is null.
     */
    public static PuzzleActivity puzzleActivity;
    public static PuzzleApplication instance;

    /**
     * Replaces the unloaded object made in onCreate with a new one bound to the given activity,
     * then sends the first request; calling it again discards the previous object and its
     * listener.
     */
    public static void loadInterstitialAd(Activity activity) {
        interstitialAd = new i(activity);
        interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.a.a(new d.a_2().a().a);

        interstitialAd.a(new b.c.b.a.a.b_2() {
            @Override
            public void d() {
                System.out.println("ADMOB FULL >> onAdLoaded");
            }

            @Override
            public void a(int i) {
                System.out.println("ADMOB FULL >> onAdFailedToLoad");
            }

            @Override
            public void e() {
                System.out.println("ADMOB FULL >> onAdOpened");
            }

            @Override
            public void a() {
                System.out.println("ADMOB FULL >> onAdClosed");
                // Request the next interstitial once this one is closed
                interstitialAd.a.a(new d.a_2().a().a);
            }

            @Override
            public void c() {
                System.out.println("ADMOB FULL >> onAdLeftApplication");
            }
        });
    }

    public static void noOp() {}

    @Override
    public void B() {}

    @Override
    public void j() {}

    public void onAdReady() {}

    /**
     * The pool is created lazily on the first sound, so a caller needs no setup beyond a context;
     * when the sound setting is off, nothing is created or played.
     */
    public static void playButtonSound(Context context) {
        if (TileUtils.isSoundEnabled(context)) {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (soundPool == null) {
                initSoundPool(context);
            }
            if (soundPool != null) {
                soundPool.play(buttonSoundId, streamVolume, streamVolume, 1, 0, 1f);
            }
        }
    }

    /**
     * A null activity returns at once and is not counted. A rate dialog that is actually shown
     * ends the call, so that game over gets no interstitial.
     */
    public static void showGameOverAds(Activity activity) {
        if (activity != null) {
            System.out.println("showAdsGameOver >>");
            gameOverCount++;
            if (gameOverCount != 9 || gameOverCount != 13) {
                // Only counts 4 and 6 pass: the count must be even, not 2, and below 8, so counts
                // 2 and 8 onward go straight to the interstitial.
                if (gameOverCount != 2 && gameOverCount % 2 == 0 && gameOverCount < 8) {
                    boolean rated = false;
                    RateDialog dialog = new RateDialog(activity, "❤ Rate Game ★★★★★", 0, 1, false);
                    dialog.setMessage("How was your experience with us ?\nPlease give us a review! ☺");
                    // Show the rate dialog only once enough launches and days have passed
                    if (!dialog.preferences.getBoolean("not_show_again", false)) {
                        // The first time this check runs, with no stored value, it stores the
                        // current time, so the day delay counts from that first game-over check
                        // and not from install.
                        long firstLaunch = dialog.preferences.getLong("first_launch", -1L);
                        if (firstLaunch == -1L) {
                            firstLaunch = System.currentTimeMillis();
                            dialog.preferences.edit().putLong("first_launch", firstLaunch).commit();
                        }
                        // Incremented on every visit to this point, i.e. only at game overs 4 and
                        // 6, so it counts prompts considered rather than app launches.
                        int launchCount = dialog.preferences.getInt("launch_counter", 0) + 1;
                        dialog.preferences.edit().putInt("launch_counter", launchCount).commit();
                        if (launchCount >= dialog.launchesUntilPrompt
                                && System.currentTimeMillis() >= firstLaunch + dialog.daysUntilPrompt * 24 * 60 * 60 * 1000) {
                            dialog.show();
                            rated = true;
                        }
                    }
                    if (rated) {
                        return;
                    }
                }
                showInterstitialDelayed(activity);
            }
        }
    }

    @Override
    public void u() {}

    @Override
    public void a(int i) {}

    @Override
    public void k() {}

    @Override
    public void a(ye reward) {
        // Exceptions from the puzzle screen are logged and swallowed so the reward callback itself
        // does not throw.
        try {
            if (puzzleActivity != null) {
                puzzleActivity.onTilesUpdated();
            }
        } catch (Exception e) {
            System.out.println("OOOO REWARD == " + e.toString());
        }
    }

    /**
     * Issues a fresh request for the rewarded ad with the same id and request that loadRewardedAd
     * uses.
     */
    @Override
    public void E() {
        ((bf) rewardedAd).a("YOUR_REWARDED_AD_UNIT_ID", new d.a_2().a());
    }

    @Override
    public void v() {}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static field so that static helpers such as createBannerAd can build views
        // without a caller's context.
        appContext = this.getApplicationContext();

        // Copy the bundled database from the assets on first run
        try {
            String dbPath = "/data/data/" + getPackageName() + "/databases";
            File dir = new File(dbPath);
            // The copy runs only when the databases directory itself is absent; if the directory
            // already exists, nothing is copied even when the database file is missing.
            if(!dir.exists()) {
                dir.mkdir();
                File dbFile = new File(dbPath + "/photopuzzle.db");
                if(!dbFile.exists()) {
                    dbFile.createNewFile();
                }
                InputStream dbStream = this.getResources().getAssets().open("photopuzzle.sqlite");
                FileOutputStream os = new FileOutputStream(dbFile.getAbsolutePath());
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns no more bytes; any exception skips
                // the rest and leaves whatever was written so far.
                while((read = dbStream.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
                dbStream.close();
                os.close();
            }
        }
        catch (Exception ex) {

        }

        isLargeScreen = false;

        Context context = this.getApplicationContext();
        if (context != null) {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            // The mask keeps only the size bits; LARGE (3) and XLARGE (4) both satisfy the check
            // below, while SMALL and NORMAL do not.
            screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
            // large and extra large screens
            isLargeScreen = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        System.out.println("INIT APP");

        // Set before the ad objects are created so that getInstance returns this application while
        // the rest of onCreate runs.
        instance = this;
        // The ads exist, not loaded, from the start; the home screen's last delayed task loads them.
        interstitialAd = new i(this);
        bf rewardedVideo = new bf();
        // This application, which implements c, is handed to the rewarded object; the overridden c
        // methods above are where its calls arrive.
        rewardedVideo.a(this);
        rewardedAd = rewardedVideo;
        // Created on the main thread, since Application.onCreate runs there, so Runnables posted
        // to it by setWallpaper's worker thread can show toasts.
        handler = new Handler();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        guideSolved = preferences.getBoolean("didGuideSolve", false);
    }

    public static void showRateDialog(Context context) {
        // Unlike the game-over path, this shows the dialog unconditionally, without the
        // not_show_again, launch count or day checks.
        RateDialog dialog = new RateDialog(context, "❤ Rate Game ★★★★★", 0, 1, false);
        dialog.message = "How was your experience with us ?\nPlease give us a review! ☺";
        dialog.show();
    }

    public static Bitmap cropBitmapToScreen(final Context context, final Bitmap bitmap, final int height) {
        int screenWidth;
        float scale = (float) height / bitmap.getHeight();
        // Width scales with the same factor as height, keeping the aspect ratio: a 500 by 750
        // bitmap with height 1500 has scale 2.0 and becomes 1000 pixels wide.
        int bitmapWidth = (int) (scale * bitmap.getWidth());
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // On a 720-pixel-wide screen, that 1000-pixel width gives an offset of 500 - 360 = 140.
        // The crop keeps x from 140 to 860, the screen's 720 pixels. A scaled width below the
        // screen width is kept whole.
        int offset = Math.max(0, (bitmapWidth / 2) - (screenWidth / 2));
        // Filtering is off, so scaling uses nearest-neighbour sampling.
        Bitmap scaledWallpaper = Bitmap.createScaledBitmap(bitmap, bitmapWidth, height, false);
        return Bitmap.createBitmap(scaledWallpaper, offset, 0, Math.min(screenWidth, bitmapWidth), height);
    }

    public static void addBannerToLayout(Activity activity, int layoutId) {
        System.out.println("CALL addBannerAdmob()");
        try {
            f adView = bannerAdView;
            if (adView != null) {
                // A view can have only one parent, so the banner is detached from its previous
                // layout before being added to this one.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                System.out.println("ADD BANNER ADMOB = " + adView.getHeight());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Places the banner centred at the bottom of the target RelativeLayout.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // layoutId must name a RelativeLayout. Otherwise the cast fails, the exception is
                // swallowed, and no banner appears.
                RelativeLayout relativelayout = (RelativeLayout) activity.findViewById(layoutId);
                relativelayout.addView(adView);
            }
        } catch (Exception e) {

        }
    }

    public static void initSoundPool(final Context context) {
        if (soundPool == null) {
            // Creates the pool only once; later calls keep the existing pool and buttonSoundId, so
            // the context passed the first time is the one used to load the sample.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            buttonSoundId = soundPool.load(context, R.raw.button, 1);
        }
    }

    public static void setWallpaper(final Drawable wallpaper, final Context context) {
        // The wallpaper work runs on a new thread, and results are reported through handler, so
        // onCreate must have run first.
        new Thread() {
            public void run() {
                try {
                    // A drawable that is not a BitmapDrawable throws here and ends in the failure
                    // toast, while a null drawable only logs, with no toast.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaper;
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                    if (bitmapDrawable != null) {
                        Bitmap wallpaperBitmap = bitmapDrawable.getBitmap();
                        int screenHeight;
                        int screenWidth;
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                        screenHeight = metrics.heightPixels;
                        screenWidth = metrics.widthPixels;

                        wallpaperManager.setWallpaperOffsetSteps(1, 1);
                        wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                        // The target height is the smaller of the two desired minimum dimensions,
                        // for example 720 when they are 720 and 1280; cropBitmapToScreen then
                        // trims the width to the screen.
                        Bitmap cropped = cropBitmapToScreen(context, wallpaperBitmap, Math.min(wallpaperManager.getDesiredMinimumWidth(), wallpaperManager.getDesiredMinimumHeight()));
                        wallpaperManager.setBitmap(cropped);

                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.toast_wallpaper_set), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        System.out.println("wallpaper could not be set.");
                    }
                } catch (Exception e) {
                    System.out.println("error setting wallpaper.");
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.toast_wallpaper_set_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    public static void initGridSize() {
        // Reads HomeActivity.instance, so this must run after that activity has set its instance.
        initSoundPool(HomeActivity.instance);
        gridSize = TileUtils.getDifficultyLevel(HomeActivity.instance);
        // Clamps the grid to at least 3: a stored difficulty of 2 becomes 3, while 5 stays 5.
        if (gridSize < 3) {
            gridSize = 3;
        }
    }

    public static void showInterstitialDelayed(Activity activity) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the UI thread; the interstitial is attempted 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                        // Only every other call shows the interstitial
                        interstitialCounter++;
                        // First call: counter 1, odd, so it goes on to show; second call: 2,
                        // returns; third: 3, shows again.
                        if (interstitialCounter % 2 == 0) {
                            return;
                        }
                        // interstitialAd exists from onCreate; it is loaded once loadInterstitialAd has run.
                        if (interstitialAd.a()) {
                            interstitialAd.a.c();
                        } else {
                            System.out.println("ADMOB >> interstitial wasn't loaded yet.");
                        }
            }
        }, 300);
    }

    public static void createBannerAd() {
        // Builds the banner from appContext, so this must run after onCreate; the view is then
        // reused across activities via addBannerToLayout.
        PuzzleApplication.bannerAdView = new f(appContext);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAdView.setAdSize(e.g);
        bannerAdView.setAdListener(new b.c.b.a.a.b_2() {
            @Override
            public void d() {
                System.out.println("ADMOB >> onAdLoaded");
            }

            @Override
            public void a(int errorCode) {
                // Code to be executed when an ad request fails.
                System.out.println("ADMOB >> onAdFailedToLoad, code == " + errorCode);
            }

            @Override
            public void e() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                try {
                    System.out.println("ADMOB >> onAdOpened");
                    // Each callback that logs onAdOpened raises the counter. The call that lifts
                    // it past 16 resets it to 0 and detaches the banner, and reenableBanner then
                    // declines to re-add it until another such callback raises the counter.
                    bannerReenableCounter++;
                    if (bannerReenableCounter > 16) {
                        bannerReenableCounter = 0;
                        ViewGroup parent = (ViewGroup) bannerAdView.getParent();
                        if (parent != null) {
                            parent.removeView(bannerAdView);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void a() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                System.out.println("ADMOB >> onAdClosed");
            }

            @Override
            public void c() {
                // Code to be executed when the user has left the app.
                System.out.println("ADMOB >> onAdLeftApplication");
            }
        });
        // Sends the banner's first request as soon as it is configured; nothing else in this class
        // requests a banner again.
        bannerAdView.a(new d.a_2().a());
    }

    public static void reenableBanner(Activity activity, int layoutId) {
        System.out.println("CALL reenableBanner");
        // Adds the banner only while the counter is between 1 and 16; at 0, after the reset in the
        // banner listener, the call does nothing.
        if (bannerReenableCounter > 0 && bannerReenableCounter <= 16) {
            System.out.println("OK ADD BANNER NOW");
            addBannerToLayout(activity, layoutId);
        }
    }

    /**
     * Same request as the E callback, for callers that want to start a rewarded load directly.
     */
    public static void loadRewardedAd() {
        ((bf) rewardedAd).a("YOUR_REWARDED_AD_UNIT_ID", new d.a_2().a());
    }

    /**
     * Returns the application stored in onCreate, or null if onCreate has not run yet.
     */
    public static synchronized PuzzleApplication getInstance()
    {
        return instance;
    }
}
