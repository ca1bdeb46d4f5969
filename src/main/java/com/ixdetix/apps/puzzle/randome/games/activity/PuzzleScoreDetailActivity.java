/*
 * onCreate turns the level extra into a title and a score key, then starts LoadScoreListTask,
 * which reads that level's records and the best index from ScoreDao off the UI thread and hands
 * both to a ScoreAdapter on the UI thread. The reset button deletes the level's records and
 * finishes with RESULT_OK, which tells the calling score screen to reload; the OK button finishes
 * with the RESULT_CANCELED set in onCreate. onDestroy cancels the task and clears references, and
 * a null context makes a late onPostExecute do nothing.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.base.PuzzleBaseActivity;
import app.adapters.ScoreAdapter;
import app.db.ScoreDao;
import app.model.ScoreRecord;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import java.util.ArrayList;

/**
 * Lists all scores for one level, highlighting the entry at bestIndex. The user can delete that
 * level's scores here.
 */
public class PuzzleScoreDetailActivity extends PuzzleBaseActivity {

    public Context context;
    public Button resetButton, okButton;
    public TextView titleText, emptyText;
    public ListView listView;
    public ProgressDialog progressDialog;
    public LoadScoreListTask loadTask;
    public ScoreAdapter adapter;
    public ArrayList<ScoreRecord> scores;
    public int bestIndex, level;
    public String levelKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_detail_layout);
        this.context = this;
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to level 3; if the intent itself is null, level stays 0, no
            // title branch matches and levelKey stays null for the task.
            level = intent.getIntExtra("extra_level", 3);
        }
        resetButton = (Button) findViewById(R.id.reset_button);
        okButton = (Button) findViewById(R.id.ok_button);
        emptyText = (TextView) findViewById(R.id.no_scorefound_textview);
        titleText = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list_view);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_scorelist));
        if (3 == level) {
            titleText.setText(R.string.easy_level_score);
            levelKey = "easy_level";
        } else if (4 == level) {
            titleText.setText(R.string.medium_level_score);
            levelKey = "medium_levelD";
        } else if (5 == level) {
            titleText.setText(R.string.hard_level_score);
            levelKey = "hard_level";
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The key is handed to the task here, so the task reads its own field rather than the
        // activity's levelKey.
        loadTask = new LoadScoreListTask(levelKey);
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        if (context != null) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            // Clearing the adapter's fields drops its hold on the list, the inflater and this
            // activity.
            if (adapter != null) {
                adapter.scores = null;
                adapter.inflater = null;
                adapter.context = null;
                adapter = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            resetButton = null;
            okButton = null;
            titleText = null;
            emptyText = null;
            context = null;
            super.onDestroy();
        }
    }

    public void showEmptyState() {
        resetButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void viewClickHandler(View v) {
        switch (v.getId()) {
            case R.id.reset_button:
                PuzzleApplication.playButtonSound(this);
                ScoreDao.deleteScores(context, levelKey);
                // RESULT_OK here is what makes PuzzleScoreActivity reload its best scores under
                // request code 302.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ok_button:
                PuzzleApplication.playButtonSound(this);
                finish();
                break;
        }
    }

    public class LoadScoreListTask extends AsyncTask<Void, Void, Boolean> {

        public String levelKey;

        public LoadScoreListTask(String levelKey) {
            this.levelKey = levelKey;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // An exception is ignored and leaves success false, with scores and bestIndex keeping
            // whatever values they held before.
            boolean success = false;
            try {
                // Both results go into activity fields, and onPostExecute reads them on the UI
                // thread.
                scores = ScoreDao.getScores(context, levelKey);
                bestIndex = ScoreDao.getBestIndex(scores);
                success = true;
            } catch (Exception e) {
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (context != null) {
                super.onPostExecute(success);
                progressDialog.dismiss();
                if (adapter == null) {
                    adapter = new ScoreAdapter(context);
                    listView.setAdapter(adapter);
                }
                // The best entry is marked by position, so bestIndex must index into the same list
                // assigned next.
                adapter.selectedPosition = bestIndex;
                adapter.scores = scores;
                adapter.notifyDataSetChanged();
                // Only a null list switches to the empty state; an empty list leaves the list and
                // both buttons visible.
                if (scores == null) {
                    showEmptyState();
                }
            }
        }
    }
}
