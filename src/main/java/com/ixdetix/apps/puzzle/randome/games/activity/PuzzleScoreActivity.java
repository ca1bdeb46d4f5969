/*
 * Shows the best score for each of the three difficulty levels. onCreate builds a progress dialog
 * and calls loadScores, whose LoadScoresTask reads the three best records from ScoreDao on a
 * background thread into fields of the activity and then, on the UI thread, shows or hides each
 * level's text. Tapping a level opens PuzzleScoreDetailActivity with request code 302, and a
 * RESULT_OK reply for that code reloads all three scores.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.PuzzleBaseActivity;
import app.db.ScoreDao;
import app.model.ScoreRecord;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

public class PuzzleScoreActivity extends PuzzleBaseActivity {

    public Context context;
    public TextView easyScoreText, mediumScoreText, hardScoreText;
    public ProgressDialog progressDialog;
    public LoadScoresTask loadTask;
    public ScoreRecord easyScore, mediumScore, hardScore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_layout);
        this.context = this;
        easyScoreText = (TextView) findViewById(R.id.easy_highscore_textview);
        mediumScoreText = (TextView) findViewById(R.id.medium_highscore_textview);
        hardScoreText = (TextView) findViewById(R.id.hard_highscore_textview);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_high_score));
        loadScores();
    }

    public final void loadScores() {
        // A running load is cancelled before a new one starts, so its onPostExecute does not run
        // and only the newest task updates the views.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadScoresTask();
        loadTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply triggers a reload; PuzzleScoreDetailActivity sets that result
        // only after its reset deletes a level's scores.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 302:
                    loadScores();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling context here also stops a late onPostExecute from touching the views.
        if (context != null) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            easyScore = null;
            mediumScore = null;
            hardScore = null;
            context = null;
            super.onDestroy();
        }
    }

    @Override
    public void onResume() {
        System.out.println("RESUME SCORES");
        super.onResume();
        PuzzleApplication.reenableBanner(this, R.id.layout_ads_scores);
    }

    public void viewClickHandler(View v) {
        Intent activityIntent;
        switch (v.getId()) {
            case R.id.easy_level_layout:
                PuzzleApplication.playButtonSound(this);
                activityIntent = new Intent(context, PuzzleScoreDetailActivity.class);
                // Levels 3, 4 and 5 are the values PuzzleScoreDetailActivity maps to the easy,
                // medium and hard score keys.
                activityIntent.putExtra("extra_level", 3);
                startActivityForResult(activityIntent, 302);
                break;
            case R.id.medium_level_layout:
                PuzzleApplication.playButtonSound(this);
                activityIntent = new Intent(context, PuzzleScoreDetailActivity.class);
                activityIntent.putExtra("extra_level", 4);
                startActivityForResult(activityIntent, 302);
                break;
            case R.id.hard_level_layout:
                PuzzleApplication.playButtonSound(this);
                activityIntent = new Intent(context, PuzzleScoreDetailActivity.class);
                activityIntent.putExtra("extra_level", 5);
                startActivityForResult(activityIntent, 302);
                break;
        }
    }

    /**
     * Inner class so it can write the score fields and read context and the text views of the
     * activity directly.
     */
    public class LoadScoresTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible during the
            // query.
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean success = false;
            try {
                // Results are stored in the activity fields for onPostExecute; a null record means
                // that level has no score to show.
                easyScore = ScoreDao.getBestScore(context, "easy_level");
                mediumScore = ScoreDao.getBestScore(context, "medium_levelD");
                hardScore = ScoreDao.getBestScore(context, "hard_level");
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (context != null) {
                super.onPostExecute(success);
                progressDialog.dismiss();
                // Each level is handled on its own: a record shows as the high score label, a
                // space and its time, so a time of 42 reads as the label followed by 42, and a
                // null record hides that level's text.
                if (easyScore != null) {
                    easyScoreText.setVisibility(View.VISIBLE);
                    easyScoreText.setText(getString(R.string.high_score) + " " + easyScore.time);

                } else {
                    easyScoreText.setVisibility(View.GONE);
                }
                if (mediumScore != null) {
                    mediumScoreText.setVisibility(View.VISIBLE);
                    mediumScoreText.setText(getString(R.string.high_score) + " " + mediumScore.time);
                } else {
                    mediumScoreText.setVisibility(View.GONE);
                }
                if (hardScore != null) {
                    hardScoreText.setVisibility(View.VISIBLE);
                    hardScoreText.setText(getString(R.string.high_score) + " " + hardScore.time);
                } else {
                    hardScoreText.setVisibility(View.GONE);
                }
            }
        }
    }
}
