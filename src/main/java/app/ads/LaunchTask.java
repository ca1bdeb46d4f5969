package app.ads;

import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

/**
 * First of the home screen's delayed ad tasks: creates and loads the banner.
 */
public class LaunchTask implements Runnable {

    @Override
    public void run() {
        PuzzleApplication.createBannerAd();
    }
}
