/*
 * Runs a sliding-tile puzzle over a list of photo resource ids, with a TileView board timed by a
 * Chronometer. onCreate sets up the views, sounds and a difficulty broadcast receiver, then starts
 * a new game or rebuilds one from saved tiles. Touch and DPAD input become TileView moves. Each
 * counted touch move is stored under its move number so undo can load it back, and checkComplete
 * leads to onPuzzleSolved, which shows the whole image and records a score through ScoreDao. The
 * elapsedTime field is the shared clock state: pauseTimer captures it, and resumeTimer and the
 * game starters rebase the chronometer from it. After a solve, setControlsVisible swaps the
 * in-game bar for replay, share and next buttons, and the play/pause and undo buttons take on
 * wallpaper and rate roles.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.base.PuzzleBaseActivity;
import app.base.Tile;
import app.db.ScoreDao;
import app.model.ScoreRecord;
import app.resources.PuzzleImages;
import app.slide.puzzle.game.lib.core.util.CompletionListener;
import app.slide.puzzle.game.lib.core.util.PreparedListener;
import app.slide.puzzle.game.lib.core.util.TileUtils;
import b.c.b.a.f.a.bf;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;
import com.ixdetix.apps.puzzle.randome.games.view.CustomTitleTextview;

import java.util.ArrayList;

/**
 * Implements OnKeyListener so that DPAD keys sent to the focused tileView reach onKey.
 */
public class PuzzleActivity extends PuzzleBaseActivity implements View.OnKeyListener {

    public TextView            titleTextView;
    public TextView            movesTextView;
    public ImageView           completeImageView;
    public ImageView           hintImageView;
    public ImageView           undoImageView;
    public ImageView           playPauseImageView;
    public RelativeLayout      undoButtonLayout;

    public TileView            tileView;
    public Chronometer         chronometer;
    public Context             context;
    public Dialog              confirmationDialog;
    /**
     * True while the user has paused. Touch input is swallowed and resumeTimer leaves the clock
     * stopped.
     */
    public boolean             paused;
    /**
     * Mirrors the hint setting stored through TileUtils. It is re-read on every onResume and
     * flipped by the hint button.
     */
    public boolean             hintEnabled;
    /**
     * Starts each new game as the current hint setting and can only go from false to true during a
     * game. It is written into the score record as "true" or "false".
     */
    public boolean             hintTaken;
    /**
     * Counts the moves made by touch in the current game. It doubles as the key given to
     * tileView.saveState and loadState for undo.
     */
    public int                 moveCount;
    /**
     * Set by onPuzzleSolved and cleared by replay, next, hint and onActivityResult. While true,
     * the play/pause and undo handlers act as wallpaper and rate instead.
     */
    public boolean             solved;
    /**
     * Set when the share chooser is launched. While it is true, onActivityResult does not move to
     * the next photo. startNewGame and onCreate clear it.
     */
    public boolean             shareInProgress;
    /**
     * Sample ids returned by soundPool.load, played through playSound.
     */
    public int                 clickSoundId;
    public int                 applauseSoundId;

    public Toast               toast;
    /**
     * Elapsed play time in milliseconds, measured against SystemClock.elapsedRealtime like the
     * chronometer base.
     */
    public long                elapsedTime;

    public SoundPool           soundPool;
    public UpdateDifficultyReceiver updateReceiver;

    /**
     * Its only handling is to drop any queued messages with what 1. onDestroy clears it the same
     * way and then nulls it.
     */
    public Handler             messageHandler = new Handler() {
                                                    public void handleMessage(Message msg) {
                                                        messageHandler.removeMessages(1);
                                                    }
                                                };

    /**
     * Attached to the fade-in animation that onPuzzleSolved starts on completeImageView.
     */
    public Animation.AnimationListener         animationListener   = new Animation.AnimationListener() {

                                                                            public void onAnimationRepeat(Animation animation) {}
                                                                            public void onAnimationStart(Animation animation) {
                                                                                // When sound is on, it reuses or creates the shared
                                                                                // TileUtils media player and applause descriptor,
                                                                                // then loads the applause resource into the player.
                                                                                // Any exception is swallowed so the animation still
                                                                                // runs.
                                                                                if (TileUtils.isSoundEnabled(context)) { 
                                                                                    if (context != null) try {
                                                                                        if (TileUtils.mediaPlayer == null) TileUtils.mediaPlayer = new MediaPlayer(); 
                                                                                        if (TileUtils.applauseFd == null) TileUtils.applauseFd = context.getResources().openRawResourceFd(R.raw.applause);
                                                                                        if (TileUtils.applauseDescriptor == null){ 
                                                                                            TileUtils.applauseDescriptor = context.getResources().openRawResourceFd(R.raw.applause); 
                                                                                        }  
                                                                                        AssetFileDescriptor descriptor = TileUtils.applauseDescriptor;      
                                                                                        // The player is shared across solves. reset returns
                                                                                        // it to the idle state, which setDataSource
                                                                                        // requires.
                                                                                        TileUtils.mediaPlayer.reset();
                                                                                        // A raw resource is a slice of the package file, so
                                                                                        // the start offset and declared length pick out just
                                                                                        // the applause data.
                                                                                        TileUtils.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getDeclaredLength());
                                                                                        TileUtils.mediaPlayer.prepare();
                                                                                        TileUtils.mediaPlayer.setOnPreparedListener(new PreparedListener());
                                                                                        TileUtils.mediaPlayer.setOnCompletionListener(new CompletionListener(false));
                                                                                    } catch (Exception exception) {}
                                                                                } 
                                                                            }


                                                                            public void onAnimationEnd(Animation animation) {
                                                                                // Once the fade-in ends, only the completed image
                                                                                // stays in place, and the bar switches to the
                                                                                // after-solve buttons.
                                                                                tileView.setVisibility(View.GONE);
                                                                                setControlsVisible(false);
                                                                            }
                                                                };

    /**
     * Resource ids from PuzzleImages. photoPosition indexes into this list and is persisted
     * between sessions.
     */
    public ArrayList<Integer> photoIds;
    public int photoPosition;

    
    /**
     * Moves photoPosition on by one, wrapping to the start, shows the board again and stores the
     * new index. It does not start a game, so callers follow it with startNewGame.
     */
    public void loadNextPhoto() {
        System.out.println("CALL loadNextPhoto()");
        System.out.println(new StringBuilder("BEFOR mCurrentPosition == ").append(this.photoPosition).toString());

        // Wraps around: with 10 ids, position 9 goes to 0 and position 4 goes to 5.
        if (this.photoPosition == this.photoIds.size() - 1) {
                this.photoPosition = 0;
        } else {
            this.photoPosition += 1;
        }

        this.tileView.setVisibility(View.VISIBLE);
        this.completeImageView.setVisibility(View.GONE);

        System.out.println(new StringBuilder("AFTER mCurrentPosition == ").append(this.photoPosition).toString());

        // onCreate and onResume read the same file and key back.
        SharedPreferences preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("photo_position", this.photoPosition);
        // commit writes synchronously, so the new index is stored before the next game reads it.
        editor.commit();
    }
    
    /**
     * Freezes the clock at the solve and stores a ScoreRecord for the current difficulty, with a
     * toast and applause when the time beats the level's stored best.
     */
    public final void saveHighScore() {
        // Stopping and then rebasing makes the displayed text match elapsedTime exactly. For
        // example, with base 1000 and now 61000, elapsedTime is 60000 and the chronometer shows
        // 01:00.
        this.elapsedTime = (SystemClock.elapsedRealtime() - this.chronometer.getBase());
        this.chronometer.stop();
        this.chronometer.setBase(SystemClock.elapsedRealtime() - this.elapsedTime);
        this.chronometer.invalidate();
        int difficulty = TileUtils.getDifficultyLevel(context);
        String level;
        // Difficulty 3, 4 and 5 map to the level keys. Any other value falls back to "easy_level".
        if (3 == difficulty) { level = "easy_level";
        } else if (4 == difficulty) {  level = "medium_levelD";
        } else if (5 == difficulty) {  level = "hard_level";
        } else {  level = "easy_level"; }

        ScoreRecord record = new ScoreRecord();

        record.level = level;
        // time holds the chronometer's displayed text. seconds holds elapsedTime in milliseconds
        // as a string, despite its name.
        record.time = this.chronometer.getText().toString();
        record.seconds = String.valueOf(this.elapsedTime);
        record.moves = String.valueOf(this.moveCount);
        record.hintTaken = (this.hintTaken ? "true" : "false");

        // The best is read before this record is saved, so a level's first score is a new best.
        ScoreRecord best = ScoreDao.getBestScore(context, level);
        ScoreDao.saveScore(context, record);

        // Both sides are parsed as longs and compared strictly. For example, 45000 against a
        // stored 60000 is a new best, and an equal time is not. A parse exception is caught by
        // onPuzzleSolved's try block.
        if (best == null || Long.parseLong(record.seconds) < Long.parseLong(best.seconds)) {
            if (TileUtils.isSoundEnabled(this.context)) playSound(this.applauseSoundId);

            this.toast = Toast.makeText(this, "High Score", Toast.LENGTH_LONG);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
            this.toast.show();
        } 
    }

    
     @Override
     public void onBackPressed() {
      // adLoadCount rises on every back press, even if the user then cancels the dialog. On the
      // third press it passes 2 and is reset to 0, and bannerReenableCounter is set to 1.
      PuzzleApplication.adLoadCount++;

      if (PuzzleApplication.adLoadCount>2){
        PuzzleApplication.adLoadCount= 0;
        PuzzleApplication.bannerReenableCounter= 1;
      } 
      PuzzleApplication.showGameOverAds(PhotosGridActivity.instance);

      // After a solve, resetting the shared player stops any applause that is still playing.
      if (this.solved) { MediaPlayer mp = TileUtils.mediaPlayer; if (mp != null)  mp.reset(); } 
      
      // A game with moves that is not solved asks for confirmation first. The confirm handler
      // finishes the activity and dismisses the dialog itself. Otherwise the default back
      // behaviour runs.
      if (this.moveCount > 0 && !this.solved) {
        showConfirmationDialog(getString(R.string.confirmation), 
                               getString(R.string.difficulty_level_confirmation), 
                               getString(R.string.yes), 
                               getString(R.string.no), false, new View.OnClickListener() {
                                    public void onClick(View view) {
                                        PuzzleApplication.playButtonSound(  PuzzleActivity.this );
                                        PuzzleActivity.this.finish();
                                        PuzzleActivity.this.confirmationDialog.dismiss();
                                    }
                                });

        } else super.onBackPressed();
             
     }

     
    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_puzzle);
        this.context = this;
        this.shareInProgress = false;
        
        // Starts with the after-solve buttons showing. startNewGame, or the restore path, switches
        // to the game bar.
        setControlsVisible(false);

        CustomTitleTextview titleBottom = (CustomTitleTextview)this.findViewById(R.id.titleBottom);
        titleBottom.setText("Slide Puzzle - Beautiful  Girls");
      
        // The activity is locked to whichever orientation it started in.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        else  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 


        // Creates the shared PuzzleImages object only the first time it is needed.
        if (null == PuzzleImages.instance)  PuzzleImages.instance = new PuzzleImages(); 
    
        this.photoIds = PuzzleImages.instance.getImageIds();

        // With no photo ids, none of the views, sounds or the receiver are set up and no game
        // starts. Later code checks photoIds, or checks for a null receiver, for this case.
        if (this.photoIds != null) {
             this.movesTextView = (TextView) findViewById(R.id.moves_textview);
             this.undoImageView = (ImageView) this.findViewById(R.id.undo_imageview);
             this.playPauseImageView = (ImageView) this.findViewById(R.id.play_pause_imageview);
             this.undoButtonLayout = (RelativeLayout) this.findViewById(R.id.tabs_bar2_view2);

             this.updateReceiver = new UpdateDifficultyReceiver();
             IntentFilter filter = new IntentFilter();
             filter.addAction("com.intent.action.UPDATE_DIFFICULTY_LEVEL");
             // Registered only here and unregistered in onDestroy. Each broadcast with this action
             // restarts the game.
             this.registerReceiver(this.updateReceiver, filter);

             this.hintImageView = (ImageView) this.findViewById(R.id.tabs_bar5_checkbox);
             this.titleTextView = (TextView) this.findViewById(R.id.title_textview);
             this.tileView = (TileView) this.findViewById(R.id.tile_view);
             // The tile view takes focus so that DPAD key events reach onKey.
             this.tileView.requestFocus();
             this.tileView.setOnKeyListener(this);
             
             this.completeImageView = (ImageView) this.findViewById(R.id.complete_view);
             this.chronometer = (Chronometer) this.findViewById(R.id.timer_view);
             // The pool allows 4 streams at once.
             this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
             this.clickSoundId = this.soundPool.load(this, R.raw.click, 1);
             this.applauseSoundId = this.soundPool.load(this, R.raw.applause, 1);
             // The saved index is also re-read in onResume. It must be a valid index into
             // photoIds, or get() will throw.
             this.photoPosition =  context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getInt("photo_position", 0);
        
        // A fresh launch starts a new shuffled game. A recreated activity rebuilds the board from
        // the "tiles" array that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            startNewGame();
        } else {
                Tile[] savedTiles = null;
                // The array comes back as Parcelable[], so each element is cast to Tile one by
                // one. If the key is absent, savedTiles stays null, which is also what
                // startNewGame passes.
                Parcelable[] parcelables = savedInstanceState.getParcelableArray("tiles");
                if (parcelables != null) {
                    savedTiles = new Tile[parcelables.length];
                    for (int i = 0; i < savedTiles.length; i++) {
                        savedTiles[i] = (Tile) parcelables[i];
                    }
                }
                this.tileView.setPhotoId(this.photoIds.get(this.photoPosition).intValue());
                this.tileView.startGame(savedTiles, 1, this.chronometer);
                // elapsedTime is restored after the board is built. onResume's resumeTimer then
                // rebases the chronometer from it.
                this.elapsedTime = savedInstanceState.getLong("time", 0);
                setControlsVisible(true);
                updateMoveCount();
                updatePauseButton();
                updateUndoButton();
            }
      } 
        
      // The tip is shown only once. The flag is set and saved under "didGuideSolve" before the
      // dialog appears.
      if (!PuzzleApplication.guideSolved) {
                PuzzleApplication.guideSolved = true;
                SharedPreferences.Editor editor = PuzzleApplication.preferences.edit();
                editor.putBoolean("didGuideSolve", PuzzleApplication.guideSolved);
                editor.commit();

                final AlertDialog dialog = new AlertDialog.Builder(PuzzleActivity.this)
                         .setTitle("\uD83C\uDF1F TIP \uD83C\uDF1F")
                         .setMessage("\uD83D\uDE03 You can watch a video\nto SOLVE the puzzle automatically.\n\uD83D\uDC9C Just Click the Dark Orange BUTTON!")
                         .setCancelable(false)
                         .setPositiveButton("✨ Yes, I will ✨", null).create();
                  // Button text sizes are set in onShow because the dialog's buttons are only
                  // there once it is shown.
                  dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                               @Override
                               public void onShow(DialogInterface dialogInterface) {

                                         dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(18);
                                         dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(18);
                                }
                           });

               dialog.show();
           } 
         
         // Static reference to the live activity, cleared in onDestroy.
         PuzzleApplication.puzzleActivity = this;
    }

     @SuppressWarnings("static-access")
     @Override
     public void onResume() {
        System.out.println("RESUME SCORES");
        super.onResume();
        
        if (this.photoIds != null) {

           // Hint state, photo index and difficulty title are re-read on every resume so that
           // changes made while away take effect.
           this.hintEnabled = TileUtils.isHintEnabled(this.context);
           this.photoPosition = this.context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getInt("photo_position", 0);
            updateHintButton();
        
            int persistedSize = TileUtils.getDifficultyLevel(this.context);
            // Sets the title for difficulty 3, 4 or 5. Any other value leaves the current title.
            if (3 == persistedSize) { this.titleTextView.setText(R.string.easy_level_score);
            } else if (4 == persistedSize) { this.titleTextView.setText(R.string.medium_level_score);
            } else if (5 == persistedSize)  this.titleTextView.setText(R.string.hard_level_score);
            
            // This restarts the chronometer, unless the game is paused, from the saved elapsedTime.
            this.resumeTimer();        
            this.onScoreUpdated();
        }   
        
        PuzzleApplication.reenableBanner(this, R.id.layout_ads_game);
     }

   

    /**
     * Shows the blank tile and then runs the solved path directly, without calling checkComplete.
     */
    public void onTilesUpdated() {
        this.tileView.revealBlankTile();
        onPuzzleSolved();
    }

    /**
     * Dispatches every bottom-bar button by view id. The undo and play/pause cases branch on
     * solved because those buttons change role after a solve.
     */
    public void viewClickHandler(View view) {
        
        switch (view.getId()) {
        
            case R.id.tabs_bar_view999 :
                PuzzleApplication.playButtonSound(this);
                // b() is called only when a() returns true. Otherwise the not-ready toast is
                // shown.
                boolean ready = ((bf) PuzzleApplication.rewardedAd).a();
                if (ready) ((bf) PuzzleApplication.rewardedAd).b();
 
                if (!ready) Toast.makeText(this,  "😇 Rewarded Video is not ready. \nPlease try again later!", Toast.LENGTH_SHORT)
                                    .show();         
             
            break;
            
            case R.id.tabs_bar2_view2:
        
                PuzzleApplication.playButtonSound(this);
                if (!(this.solved)) {
                            
                    // Undo steps the count back and loads the board stored under it. For example,
                    // after 5 moves it restores the state saved at move 4. The undo layout is
                    // clickable only while moveCount is above 0, through updateUndoButton.
                    this.moveCount--;
                    this.tileView.restoreState(this.tileView.loadState(this.moveCount), 1, this.chronometer);
                    updateMoveCount();
                    updateUndoButton();
                }
                else {
                    
                    System.out.println("RATE GAMEOVER");                    
                    PuzzleApplication.showRateDialog(this);
            }
            break;
            
            case R.id.tabs_bar2_view1:
                    
                PuzzleApplication.playButtonSound(this);
                if (!(this.solved)) {

                    // Toggling pause captures the time through pauseTimer, or rebases and restarts
                    // the clock through resumeTimer.
                    this.paused  = !this.paused;
                    updatePauseButton();
                    if (this.paused)  pauseTimer(); 
                    else  resumeTimer(); 
                } else {
                            
                    System.out.println("WALLPAPER GAMEOVER");
                    // The wallpaper confirmation is shown only until the user has confirmed once.
                    // wallpaperConfirmed is set inside the confirm handler.
                    if (PuzzleApplication.wallpaperConfirmed) applyWallpaper(); 
                    else {
                            
                        showConfirmationDialog(getString(R.string.confirmation_wallpaper), 
                                                     getString(R.string.confirmation_wallpaper_content), 
                                                     getString(R.string.yes), 
                                                     getString(R.string.no), false, new View.OnClickListener() {
                            public void onClick(View view) {
                                        PuzzleApplication.playButtonSound(PuzzleActivity.this );
                                        PuzzleApplication.wallpaperConfirmed = true;
                                        applyWallpaper();
                                        PuzzleActivity.this.confirmationDialog.dismiss();
                                    }
                            });
                        }
                    }
            break;


            case R.id.tabs_bar_view2:
                    
                PuzzleApplication.playButtonSound(this);
                // A new game asks for confirmation only if moves have been made. Otherwise it
                // starts at once.
                if (moveCount > 0) showConfirmationDialog(  getString(R.string.confirmation), 
                                                                   getString(R.string.difficulty_level_confirmation), 
                                                                   getString(R.string.yes), 
                                                                   getString(R.string.no), false, 
                                                                   new View.OnClickListener() {

                public void onClick(View view) {
                                
                            startNewGame();
                            confirmationDialog.dismiss();
                        }
                });
                else startNewGame();
            break;


            case R.id.tabs_bar_view3:
                    
                PuzzleApplication.playButtonSound(this);
                // Restart follows the same rule: it confirms when moves exist, and otherwise
                // replays the same photo straight away.
                if (moveCount > 0) showConfirmationDialog(  getString(R.string.confirmation), 
                                                                   getString(R.string.difficulty_level_confirmation),
                                                                   getString(R.string.yes),
                                                                   getString(R.string.no), 
                                                                   false, 
                                                                   new View.OnClickListener() {
                        public void onClick(View view) {
                                restartGame();
                                confirmationDialog.dismiss();
                        }
                });
                else  restartGame(); 
            break;


            case R.id.tabs_bar_view4:
                
                PuzzleApplication.playButtonSound(this);
                Intent intent  = new Intent(this.context, SettingsActivity.class);
                intent.putExtra("game_running", true);

                // onActivityResult ignores the request code 301, so any returning activity can
                // advance past a solved game.
                startActivityForResult(intent, 301);
            break;


             case R.id.tabs_bar_view5:          
            
                PuzzleApplication.playButtonSound(this);
                // After a solve, toggling hints also brings the board back and starts a fresh
                // game, which takes the new hint setting.
                if (this.solved) {
                    this.solved = false;
                    this.tileView.setVisibility(View.VISIBLE);
                    this.completeImageView.setVisibility(View.GONE);
                    
                    this.hintEnabled = !this.hintEnabled;
                    TileUtils.setHintEnabled(this.context, Boolean.valueOf(this.hintEnabled));

                    updateHintButton();
                    this.tileView.refreshShowNumbers();
                    startNewGame();
                } 
                else {
                    
                    this.hintEnabled = !this.hintEnabled;
                    TileUtils.setHintEnabled(this.context, Boolean.valueOf(this.hintEnabled));
                    updateHintButton();
                    this.tileView.refreshShowNumbers();
                    // Turning hints on mid-game marks the game as hinted. Turning them off again
                    // does not clear the mark.
                    if (!this.hintTaken) this.hintTaken = TileUtils.isHintEnabled(this.context);
                }

            break;
           
            case R.id.button_play_next:
                    
                PuzzleApplication.playButtonSound(this);
                this.solved = false;
                setControlsVisible(true);
                // Moves on to the next photo and starts it. setControlsVisible(true) restores the
                // game bar first.
                loadNextPhoto();
                startNewGame();
                PuzzleApplication.showGameOverAds(this);
            break;

             case R.id.button_share:
                    
                 PuzzleApplication.playButtonSound(this);
                 this.shareInProgress = true;

            // The banner view is detached from its current parent before the chooser opens, then
            // placed again by reenableBanner.
            if (PuzzleApplication.bannerAdView != null) {
                    ViewGroup parent = (ViewGroup) PuzzleApplication.bannerAdView.getParent();
                    if (parent != null) { parent.removeView(PuzzleApplication.bannerAdView); }
                }
            
                String appTitle = "★ "+getResources().getString(R.string.app_name)+" ★";
                String gameTitle = "Beautiful Girls Sliding Puzzle Game for Android! ";
                String shareText = gameTitle +
                                    "\n"+appTitle+
                                    " \nhttps://play.google.com/store/apps/details?id=com.ixdetix.apps.puzzle.randome.games";
                
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, appTitle);
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(share, getString(R.string.share_via)));
                PuzzleApplication.reenableBanner(this, R.id.layout_ads_game);
            break;
            
            case R.id.button_replay:
            
                PuzzleApplication.playButtonSound(this);
                // Replays the same photo. photoPosition is not advanced here, unlike the next
                // button.
                this.solved = false;
                setControlsVisible(true);
                this.tileView.setVisibility(View.VISIBLE);
                this.completeImageView.setVisibility(View.GONE);
                startNewGame();
                PuzzleApplication.showGameOverAds(this);
            break;
        }
    }

    /**
     * Reads the music stream's current volume index and passes it as both channel volumes to
     * SoundPool, with priority 1, no loop and normal rate.
     */
    public final void playSound(int soundId) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    /**
     * Builds a two-button dialog from confirmation_dialog_view. The left button runs
     * okClickListener, and the right button only cancels unless hideRightbutton hides it.
     */
    @SuppressLint({ "NewApi", "ResourceType" })
    public final void showConfirmationDialog(String title, 
                                        String message, 
                                        String leftButtonText, 
                                        String rightButtonText, 
                                        boolean hideRightbutton, 
                                        final View.OnClickListener okClickListener) {

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = layoutInflater.inflate(R.layout.confirmation_dialog_view, null);

        TextView dialogTitle = (TextView) content.findViewById(R.id.title_textview);
        TextView dialogMessage = (TextView) content.findViewById(R.id.message_textview);
         
        Button confirmButton = (Button) content.findViewById(R.id.ok_button);
        Button cancelButton = (Button) content.findViewById(R.id.cancel_button);

        // Only one confirmation dialog exists at a time. Handlers that dismiss confirmationDialog
        // always close the current one.
        if (this.confirmationDialog != null) {
            this.confirmationDialog.dismiss();
            this.confirmationDialog = null;
        }

        // A translucent, untitled theme lets the inflated layout draw its own frame.
        this.confirmationDialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);

        this.confirmationDialog.setContentView(content);
        // Touching outside does not close the dialog, so only its buttons end it.
        this.confirmationDialog.setCanceledOnTouchOutside(false);

        dialogTitle.setText(title);
        dialogMessage.setText(message);
        confirmButton.setText(leftButtonText);

        if (hideRightbutton) cancelButton.setVisibility(View.GONE);
        else  cancelButton.setText(rightButtonText);
        // The confirm listener has to dismiss confirmationDialog itself. Only the cancel button
        // dismisses it here.
        confirmButton.setOnClickListener(okClickListener);

        cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PuzzleApplication.playButtonSound(PuzzleActivity.this);
                        PuzzleActivity.this.confirmationDialog.dismiss();
                    }
        });

        this.confirmationDialog.show();
    }

    /**
     * Switches the bottom bar: when active is true, the game buttons show and replay, share and
     * next are hidden, and when it is false the reverse holds.
     */
    @SuppressLint("WrongConstant")
    public void setControlsVisible(boolean active) {
        
        int finishedVisibility;
        int visibility;
        
        if (active) visibility = View.VISIBLE;
        else visibility = View.GONE;
        if (active) finishedVisibility = View.GONE;
        else finishedVisibility = View.VISIBLE;

        ImageView playPauseView = (ImageView) this.findViewById(R.id.play_pause_imageview);
        ImageView undoView = (ImageView) this.findViewById(R.id.undo_imageview);
        
        // When going inactive, the play/pause and undo icons switch to wallpaper and rate art.
        // Going active does not undo this here; updatePauseButton and updateUndoButton restore the
        // icons in startNewGame.
        if (!active) {
            playPauseView.setBackgroundResource(R.drawable.butt_wallpaper);
            undoView.setBackgroundResource(R.drawable.butt_rate);
        } 

        RelativeLayout view = (RelativeLayout) this.findViewById(R.id.tabs_bar_view2);
        view.setVisibility(visibility);

        view = (RelativeLayout) this.findViewById(R.id.tabs_bar_view3);
        view.setVisibility(visibility);

        view = (RelativeLayout) this.findViewById(R.id.tabs_bar_view4);
        view.setVisibility(visibility);

        view = (RelativeLayout) this.findViewById(R.id.tabs_bar_view5);
        view.setVisibility(visibility);

         view = (RelativeLayout) this.findViewById(R.id.tabs_bar_view999);
         view.setVisibility(visibility);
         this.updateRewardButton();

        RelativeLayout button = (RelativeLayout) this.findViewById(R.id.button_replay);
        button.setVisibility(finishedVisibility);

        button = (RelativeLayout) this.findViewById(R.id.button_share);
        button.setVisibility(finishedVisibility);
        button = (RelativeLayout) this.findViewById(R.id.button_play_next);
        button.setVisibility(finishedVisibility);
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void updateRewardButton( ) {
        
        // Reapplies the selector drawable to the button that runs the rewarded video each time the
        // bar is switched.
        RelativeLayout rewardButton= (RelativeLayout)this.findViewById(R.id.tabs_bar_view999);
        rewardButton.setBackground( ( ContextCompat.getDrawable(this,  R.drawable.icons_selector_speci)) ); 
    }
    
    
        /**
         * The three steps are in separate try blocks, so a failure showing the image or starting
         * the animation still lets the score be saved.
         */
        public void onPuzzleSolved() {
        this.solved = true;
        try {
            // After a solve the undo layout acts as the rate button, so it is made clickable even
            // when moveCount is 0.
            this.undoButtonLayout.setClickable(true);
            this.completeImageView.setImageBitmap(this.tileView.getCurrentImage());
            this.completeImageView.setVisibility(View.VISIBLE);
        } catch (Exception error) {
            error.printStackTrace();
        } 
        try {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim.setAnimationListener(this.animationListener);
            // The fade-in drives animationListener: applause is prepared at the start, and the
            // board is hidden and the bar switched at the end.
            this.completeImageView.startAnimation(anim);
        } catch (Exception error2) {
            error2.printStackTrace();
        } 
        try {
            this.saveHighScore();
        } catch (Exception error3) {
            error3.printStackTrace();
        } 
    }

    public final void pauseTimer() {
        // Once the board is solved, saveHighScore has already frozen elapsedTime, so it is left as
        // it is and only the clock is stopped.
        if (!tileView.isSolved ()) this.elapsedTime = (  SystemClock.elapsedRealtime() - this.chronometer.getBase() );
        this.chronometer.stop();
    }

    /**
     * This replays the same photo from getDefaultTiles. Unlike startNewGame, it keeps
     * hintTaken and does not touch the control bar.
     */
    public void restartGame() {
        
        this.moveCount = 0;
        updateMoveCount();
        this.paused = false;
        updatePauseButton();
        updateUndoButton();
        this.elapsedTime = 0;
        // With elapsedTime at 0, the base becomes now, so the display reads 00:00 before the clock
        // starts.
        this.chronometer.setBase(SystemClock.elapsedRealtime() - this.elapsedTime);
        this.tileView.setPhotoId(this.photoIds.get(this.photoPosition).intValue());
        // The board is reset to the layout returned by getDefaultTiles instead of a new shuffle.
        this.tileView.resumeGame(this.tileView.getDefaultTiles(), 1, this.chronometer);
        this.chronometer.start();
    }

        /**
         * Loads the current photo as a Drawable and hands it to PuzzleApplication.setWallpaper.
         * This also runs once permission request 200 is fully granted.
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        public final void setWallpaper() {
            System.out.println(new StringBuilder("mCurrentPosition == ").append(this.photoPosition).toString());

            Drawable image;
            try {
                
                // From API 21 the theme-aware overload is used. If loading throws,
                // Context.getDrawable is tried instead.
                if (Build.VERSION.SDK_INT >= 21)  image = this.getResources().getDrawable(    this.photoIds.get(this.photoPosition).intValue(),  this.getTheme()   );
                else image = this.getResources().getDrawable(this.photoIds.get(this.photoPosition).intValue());
                

            } catch (Exception e) {
                    image = this.getDrawable(this.photoIds.get(this.photoPosition).intValue());
            }
        PuzzleApplication.setWallpaper(image, this);
        
        }


    /**
     * Entry point used by the after-solve wallpaper button and its confirm handler.
     */
    public void applyWallpaper() {
            setWallpaper();
    }
    
    /**
     * Resets moves, pause state and time, updates the bar, and then builds a new board for the
     * current photo. The order matters: the chronometer base must be set before startGame receives
     * the chronometer and before start is called.
     */
    public void startNewGame() {

        this.shareInProgress = false;
        setControlsVisible(true);
        // A game begun with hints already on counts as hinted from the start.
        this.hintTaken = TileUtils.isHintEnabled(this.context);
        
        this.moveCount = 0;
        updateMoveCount();
        
        this.paused = false;
        updatePauseButton();
        updateUndoButton();
        
        this.elapsedTime = 0;
        this.chronometer.setBase(SystemClock.elapsedRealtime() - this.elapsedTime);
        this.tileView.setPhotoId(photoIds.get(this.photoPosition).intValue());
        // A null tile array asks TileView for a new layout. The restore path passes saved tiles
        // instead.
        this.tileView.startGame(null, 1, this.chronometer);
        this.chronometer.start();
    }

    /**
     * Maps difficulty 3, 4 and 5 to grid labels. Any other value gives "4x4".
     */
    public String getDifficultyLabel() {
        int persistedSize = TileUtils.getDifficultyLevel(this.context);
        if (3 == persistedSize) return "3x3";
        else if (4 == persistedSize) return "4x4"; 
        else if (5 == persistedSize) return "5x5"; 
        return "4x4";
    }

    /**
     * Empty hook, called at the end of onResume.
     */
    public void onScoreUpdated() {
    }

    public final void updateMoveCount() {
        // Shows moveCount in the moves label. Call it after every change to the count.
        this.movesTextView.setText(String.valueOf(this.moveCount));
    }

    public final void updatePauseButton() {
        if (this.paused) this.playPauseImageView.setBackgroundResource(R.drawable.butt_resume);
        else this.playPauseImageView.setBackgroundResource(R.drawable.butt_pause);
    }

    public final void updateHintButton() {
        // The icon reflects hintEnabled as it is, so call this after each toggle or reload.
        if (this.hintEnabled) this.hintImageView.setBackgroundResource(R.drawable.butt_hint_on);
        else this.hintImageView.setBackgroundResource(R.drawable.butt_hint_off);
    }

    @SuppressWarnings("static-access")
@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("onActivityResult");

        // When a solved game is left for another activity, such as settings, the next photo starts
        // on return. A pending share blocks this.
        if (!this.shareInProgress) {
            if (this.solved) {
                this.solved = false;
                loadNextPhoto();
                startNewGame();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // The receiver exists only when photoIds was non-null in onCreate, so it is unregistered
        // only if it was registered.
        if (this.updateReceiver != null) {
            this.unregisterReceiver(this.updateReceiver);
            this.updateReceiver = null;
        }
        if (this.confirmationDialog != null) {
            this.confirmationDialog.dismiss();
            this.confirmationDialog = null;
        }
        this.titleTextView = null;
        this.movesTextView = null;
        this.completeImageView = null;
        this.hintImageView = null;
        this.undoImageView = null;

        this.playPauseImageView = null;
        // Drops pending messages before releasing the handler, so none are delivered after
        // destruction.
        if (this.messageHandler != null) {
            this.messageHandler.removeMessages(1);
            this.messageHandler = null;
        }
        PuzzleApplication.puzzleActivity = null;
        super.onDestroy();
    }

    /**
     * Moves the blank with the DPAD. Unlike touch moves, key moves do not change moveCount or save
     * undo state.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean moved = true;
        if (this.tileView.isSolved())
            return false;
        // Only ACTION_DOWN counts, so a held or released key moves the blank only once.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        switch (keyCode) {
        // DPAD up, down, left and right map to moveBlank directions 0 to 3.
        case KeyEvent.KEYCODE_DPAD_UP:
            moved = this.tileView.moveBlank(0);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            moved = this.tileView.moveBlank(1);
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            moved = this.tileView.moveBlank(2);
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            moved = this.tileView.moveBlank(3);
            break;
        default:
            return false;
        }
        // The click plays only when the blank actually moved and sound is enabled.
        if ((moved) && (TileUtils.isSoundEnabled(this.context))) {
            playSound(this.clickSoundId);
        }

        // Completion is checked after every handled key press, including presses that did not move
        // the blank.
        if (this.tileView.checkComplete())  onPuzzleSolved(); 

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused game's time was already taken when it was paused.
        if (!this.paused) this.pauseTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,   int[] grantResults) {
        
        switch (requestCode) {
        
            // Sets the wallpaper once every requested permission is granted
            case 200:
                // An empty result means the request was interrupted. It is treated as not granted,
                // so nothing happens.
                if (permissions.length > 0 && grantResults.length > 0) {
                    boolean allGranted = true;
                    for (int grantResult : grantResults) {
                        if (PackageManager.PERMISSION_GRANTED != grantResult)
                            allGranted = false;
                    }
                    if (allGranted) this.setWallpaper();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tiles, the view's startMode and elapsedTime. onCreate reads "tiles" and "time"
        // back.
        outState.putParcelableArray("tiles", this.tileView.getTiles());
        outState.putInt("blank_first", this.tileView.startMode);
        outState.putLong("time", elapsedTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // While paused, every touch is consumed without moving tiles.
        if (this.paused) {
            return true;
        }
        if (this.tileView.isSolved()) {
            return false;
        }
        switch (event.getAction()) {

        // Dragging forwards each finger position to the tile view. The drag is settled on
        // ACTION_UP.
        case MotionEvent.ACTION_MOVE:
            this.tileView.dragTiles(event.getX(),
                    event.getY());
            return true;

        case MotionEvent.ACTION_DOWN:
            this.tileView.selectTile(event.getX(),
                    event.getY());
            return true;

        case MotionEvent.ACTION_UP:
            // endDrag returns true when the drag became a move. The count is raised and the new
            // board is saved under it, so undo can step back to it.
            if (this.tileView.endDrag()) {
                this.moveCount += 1;
                this.tileView.saveState(this.moveCount);
                updateMoveCount();
                updateUndoButton();
                if (TileUtils.isSoundEnabled(this.context)) {
                    playSound(this.clickSoundId);
                }
            }
            // Completion is checked on every finger lift, whether or not a move was made.
            if (this.tileView.checkComplete()) onPuzzleSolved(); 

            return true;
        }
        return false;
    }

    /**
     * Applies the tile view's style, then rebases the chronometer from elapsedTime. For example,
     * with elapsedTime at 30000, the base becomes now minus 30000, so the clock reads 00:30 and
     * counts on.
     */
    public void resumeTimer() {
        // The base is set from elapsedTime, so the clock continues from where pauseTimer left it.
        // A solved or paused board keeps its time stopped.
        this.tileView.applyStyle();
        this.chronometer.setBase(SystemClock.elapsedRealtime() - this.elapsedTime);
        if (!this.tileView.isSolved() && !this.paused) this.chronometer.start();
    }

    public final void updateUndoButton() {
        // Undo is enabled only after at least one counted move. The clickable flag also guards the
        // decrement in viewClickHandler.
        if (this.moveCount > 0) {
            this.undoImageView.setBackgroundResource(R.drawable.butt_undo);
            this.undoButtonLayout.setClickable(true);
        } else {
            this.undoImageView.setBackgroundResource(R.drawable.butt_undo_disabled);
            this.undoButtonLayout.setClickable(false);
        }
    }

    /**
     * Inner class, so it can call the activity's resumeTimer and startNewGame directly.
     */
    public class UpdateDifficultyReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // On a difficulty change, the timer is rebased and a fresh game starts at the new
            // size.
            if ("com.intent.action.UPDATE_DIFFICULTY_LEVEL".equals(intent.getAction())) {
                resumeTimer();
                startNewGame();
            }
        }
    }
}
