/*
 * Shows the end-of-game screen from the title, level, score, high score and coin count passed in
 * the launching intent, and offers four ways on. Continue spends coins to resume play, StartAgain
 * wipes saved progress and may show an interstitial ad first, GetCoins plays a rewarded video that
 * adds coins, and BuyCoins opens the shop. Coins, level, points and the no_ads flag are shared
 * with the other screens through the "MyPref" preferences. The static continueCount carries the
 * number of paid continues across instances, and a Timer cycles the Continue button background
 * until the activity is destroyed.
 */
package com.telletor.equimath;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameOverActivity extends AppCompatActivity implements RewardedVideoAdListener{
    MediaPlayer mPlayer;
    String title;
    int level, points, highestScore, coins;
    /**
     * Static, so it keeps its value across the finish-and-restart cycle between this screen and
     * game play; it rises by one per paid continue and drops to zero only in resetDataForGameOver.
     */
    static int  continueCount ;
    private InterstitialAd mInterstitialAd;
    int onClickCount = 0;
    /**
     * Copy of the no_ads preference, which NoAdsActivity sets to 1 after a completed purchase;
     * only 0 lets StartAgain show an interstitial.
     */
    int no_ads = 0;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Starting value only; onCreate recomputes it from continueCount before it is shown or used.
     */
    int coinsRequiredToContinue = 50;
    /**
     * Phase of the three-step background cycle in animateContinueButton, always 0, 1 or 2;
     * starting at 1 makes the first tick pick the violet background.
     */
    int continueBackColorToggle = 1;
    /**
     * Kept as a field so onDestroy can cancel it; the running task holds a reference to this
     * activity until then.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_over);

        playGameOverSound();
        // Missing extras fall back to 0, and a missing title gives null, which shows as empty
        // text.
        title = getIntent().getStringExtra("title");
        level= getIntent().getIntExtra("level",0);
        points= getIntent().getIntExtra("points", 0);
        highestScore = getIntent().getIntExtra("highestScore",0);
        coins = getIntent().getIntExtra("coins",0);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvLevel = findViewById(R.id.tvLevel);
        // The level number is shown one higher than the value passed in, so a passed level of 0
        // appears as 1.
        tvLevel.setText(String.valueOf(level+1));
        TextView tvScore = findViewById(R.id.tvScore);
        tvScore.setText("Score: "+String.valueOf(points));
        TextView tvHighestScore = findViewById(R.id.tvHighestScore);
        tvHighestScore.setText("H/Score: "+String.valueOf(highestScore));
        TextView tvCoins = findViewById(R.id.tvCoins);
        tvCoins.setText("Coins: "+String.valueOf(coins));
        //calculate coinsRequiredToContinue
        coinsRequiredToContinue = 50 + continueCount *100;
        // The cost of a continue, computed just above, grows by 100 for each continue already used
        // this run: 50 for the first, 150 for the second, 250 after two.
        TextView tvCoinsRequiredToContinue = findViewById(R.id.tvCoinsRequiredToContinue);
        tvCoinsRequiredToContinue.setText(String.valueOf(coinsRequiredToContinue));

        SharedPreferences sharedPref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        no_ads = sharedPref.getInt("no_ads", 0);

        showRandomTip();

        animateContinueButton();

        // Interstitials
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Requested at creation so the ad has time to load before the player taps Start Again; if
        // it is not ready by then, StartAgain skips it.
        loadInterstitialAd();
        //Rewarded Video Ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load so the loaded callback reaches
        // onRewardedVideoAdLoaded and updates the watch-ad icon.
        mRewardedVideoAd.setRewardedVideoAdListener( this);
        loadRewardedVideoAd();

    }

    /**
     * Plays the game-over sound once; any exception while creating or starting the player is
     * printed and the screen carries on silently.
     */
    private void playGameOverSound(){
        mPlayer = MediaPlayer.create(getApplicationContext(),R.raw.game_over);
        try{
            // If the new player is somehow already playing, it is stopped, released and replaced
            // with a fresh one before start.
            if(mPlayer.isPlaying()) { mPlayer.stop(); mPlayer.release(); mPlayer = MediaPlayer.create(getApplicationContext(),R.raw.game_over); }
            mPlayer.start();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resumes the current run for coinsRequiredToContinue coins, or redirects to
     * NotEnoughCoinsActivity with the amount needed when the balance is short.
     */
    public void Continue(View v){
        if(coins < coinsRequiredToContinue){
            // The screen finishes before the next one starts, so it is not left on the back stack,
            // and back presses here are ignored anyway.
            finish();
            Intent intent = new Intent(getBaseContext(), NotEnoughCoinsActivity.class);
            intent.putExtra("coinRequiredFor", "Continue");
            intent.putExtra("coinsRequired", coinsRequiredToContinue);
            intent.putExtra("coinsErrorCode", 9999);
            startActivity(intent);
        }
        else{
            // For example, 180 coins with a cost of 150 leaves 30, which is written to preferences
            // so GamePlayActivity reads the reduced balance.
            coins = coins - coinsRequiredToContinue;
            //save coins in preferences
            SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("coins",coins);
            editor.apply();

            // Counting the continue makes the next game over on this run charge 100 coins more.
            continueCount++;
            finish();
            startActivity(new Intent(getBaseContext(), GamePlayActivity.class));
        }
    }


    /**
     * Cycles the Continue panel through three backgrounds, one change every 700 ms and starting at
     * once, until onDestroy cancels the timer.
     */
    private void animateContinueButton(){
        final LinearLayout llContinue = findViewById(R.id.ll_continue);
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the background change is posted to
                // the UI thread, where view changes must happen.
                GameOverActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Phase 0 sets the plain background, phase 1 sets violet, and any other
                        // phase sets deep green; each branch moves to the next phase in the order
                        // 0, 1, 2, 0.
                        if(continueBackColorToggle == 0){
                            llContinue.setBackgroundResource(R.drawable.button_bg_rounded_corners);
                            continueBackColorToggle = 1;
                        }else if (continueBackColorToggle == 1){
                            llContinue.setBackgroundResource(R.drawable.button_bg_rounded_corners_violet);
                            continueBackColorToggle = 2;
                        }else{
                            llContinue.setBackgroundResource(R.drawable.bg_rounded_corners_deep_green_with_out_border);
                            continueBackColorToggle = 0;
                        }
                    }
                });
            }
        }, 0, 700);
    }

    /**
     * Starts a fresh run: progress is reset first, then the game opens either right away or after
     * an interstitial ad is closed.
     */
    public void StartAgain(View v){
        resetDataForGameOver();
        // The ad is shown only when it has finished loading and ads have not been bought; in every
        // other case the game starts at once through the else branch.
        if (mInterstitialAd.isLoaded() && no_ads == 0) {
            if(no_ads == 0){
                mInterstitialAd.show();
            }
            // With an ad on screen, navigation waits for the ad to close, so the new game does not
            // begin behind it.
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getBaseContext(), GamePlayActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            startActivity(new Intent(getBaseContext(), GamePlayActivity.class));
            finish();
        }

    }

    /**
     * Clears per-run state: the two GamePlayActivity counters go back to 1, the continue count to
     * 0, and the saved level and points to 0. Coins and the high score are not changed.
     */
    private void resetDataForGameOver(){
        GamePlayActivity.exchangeQuestionCount = 1;
        GamePlayActivity.doItForMeCount = 1;
        continueCount = 0;
        // reset level & points in preferences
        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("level",0);
        editor.putInt("points", 0);
        editor.apply();

    }

    private void showRandomTip(){
        Random random = new Random();
        // nextInt(5) gives 0 to 4, so whichTip falls in 1 to 5 and each of the five numbered cases
        // is equally likely.
        int whichTip = random.nextInt(5) + 1;
        ImageView ivTip = findViewById(R.id.ivTip);
        TextView tvTip = findViewById(R.id.tvTip);
        switch (whichTip){
            case 1:
                ivTip.setBackgroundResource(R.drawable.hint);
                tvTip.setText("'Hint' to get hints for solving puzzles");
                break;
            case 2:
                ivTip.setBackgroundResource(R.drawable.add_time);
                tvTip.setText("'Add Time' to get more time to solve the puzzle");
                break;
            case 3:
                ivTip.setBackgroundResource(R.drawable.exchange_question);
                tvTip.setText("'Flip Puzzle' to change the puzzle");
                break;
            case 4:
                ivTip.setBackgroundResource(R.drawable.do_it);
                tvTip.setText("'Do It' to let the system solve the puzzle for you");
                break;
            case 5:
                ivTip.setBackgroundResource(R.drawable.pause);
                tvTip.setText("'Pause Time' to pause the Timer");
                break;
            default:
                ivTip.setBackgroundResource(R.drawable.hint);
                tvTip.setText("'Hint' to get hints to solve the puzzles");
                break;
        }
    }


    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadRewardedVideoAd() {
        // A new request is made after each close or completion, so GetCoins usually finds a ready
        // video.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        ImageView ivAdLoadStatus = findViewById(R.id.ivAdLoadStatus);
        ivAdLoadStatus.setBackgroundResource(R.drawable.watch_ad);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after the player closes the video, since a shown rewarded ad cannot be shown
        // again.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        //increase coins in preferences
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The balance is read fresh from preferences rather than taken from the intent value, and
        // the result is also kept in the field, so a later Continue checks against the new total.
        coins = pref.getInt("coins", 0);
        coins = coins + 10;
        editor.putInt("coins", coins);
        editor.apply();

        // The level, score and high-score texts are blanked and only the reward message and total
        // coins remain visible.
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("WoW!");
        TextView tvMessage1 = findViewById(R.id.tvMessage1);
        tvMessage1.setText("You have collected " + 10 + " coins more");
        TextView tvCoins = findViewById(R.id.tvCoins);
        tvCoins.setText("Total Coins: " + coins);
        TextView tvMessage2 = findViewById(R.id.tvMessage2);
        tvMessage2.setText("");
        TextView tvLevel = findViewById(R.id.tvLevel);
        tvLevel.setText("");
        TextView tvScore = findViewById(R.id.tvScore);
        tvScore.setText("");
        TextView tvHighestScore = findViewById(R.id.tvHighestScore);
        tvHighestScore.setText("");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored, so the player must leave through one of the screen's buttons.
        return;
    }

    public void GetCoins(View view) {

        // When no video is ready yet, the tap only starts a load, and the player has to tap again
        // after onRewardedVideoAdLoaded fires.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
        }
    }

    public void BuyCoins(View v){
        // This screen is finished before the shop opens, so leaving the shop does not return here.
        finish();
        Intent intent = new Intent(this, BuyCoinsActivity.class);
        startActivity(intent);
    }

    /**
     * Reports whether an active network is connected or connecting; a missing service, no active
     * network or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isNetwork = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
        }
        return isNetwork;
    }

    public void share(View v){
        // Opens the system chooser with a plain-text message containing the game name, its store
        // link and an invitation to play.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Equi Math\n\nhttps://play.google.com/store/apps/details?id=com.telletor.equimath" +
                "\n\nLet's have fun with Math. Play this amazing Math Game\n";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Equi Math");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from posting background changes to a destroyed
        // screen; the player and rewarded ad are then released.
        timer.cancel();
        if(mPlayer != null)
            mPlayer.release();
        mRewardedVideoAd.destroy(this);
    }
}
