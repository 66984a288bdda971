/*
 * Shows the level-complete screen and records the progress before the player chooses what to do.
 * It reads level, points, coins and high score from the "MyPref" preferences, adds a reward that
 * grows with the next level, saves level, points and coins back at once, and counts the score up
 * on screen. A rewarded video can add 10 more coins, and a Timer blinks the coins panel until
 * onDestroy. When the activity is recreated from saved state, the values already written are
 * reused instead of being added again.
 */
package com.telletor.equimath;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GoToNextLevelActivity extends AppCompatActivity implements RewardedVideoAdListener{
    int level, nextLevel, points, highestScore, coins;
    private RewardedVideoAd mRewardedVideoAd;
    String highestScoreStr;
    /**
     * Two-phase flag for blinkCoinsBack: 0 selects the plain background next, any other value
     * selects violet.
     */
    int coinsBackColorToggle = 1;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_go_to_next_level);

        //get values from preferences
        SharedPreferences sharedPref =  getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        level = sharedPref.getInt("level", 0);
        //made anew (as on a rotation): the next level, its points and coins are saved already
        if (savedInstanceState != null) level = level - 1;
        // A fresh start treats the stored level as the one just finished; a recreated activity has
        // already saved nextLevel, so it steps back by one first. For example, stored 3 gives
        // nextLevel 4 on a fresh start, and after recreation the stored 4 also gives nextLevel 4.
        nextLevel = level + 1;
        points = sharedPref.getInt("points", 0);
        // Points and coins are only added on a fresh start, since a recreated activity finds them
        // already saved; with nextLevel 4 the score gains 4 × 50 = 200.
        if (savedInstanceState == null) points = points + (nextLevel) * 50; //calculate points
        highestScore = sharedPref.getInt("highestScore", 0);
        // A high score of 0 is shown as "N/A".
        highestScoreStr = highestScore == 0 ? "N/A" : String.valueOf(highestScore);
        coins = sharedPref.getInt("coins", 0);
        // The coin reward is nextLevel × 2 + 5, so nextLevel 4 earns 13 coins.
        if (savedInstanceState == null) coins = coins + (nextLevel) * 2 + 5; //calculate coins

        TextView tvLevel = findViewById(R.id.tvLevel);
        // The level shown is nextLevel plus one, so nextLevel 4 appears as 5.
        tvLevel.setText(String.valueOf(nextLevel+1));
        TextView tvScore = findViewById(R.id.tvScore);
        tvScore.setText("Score: "+ String.valueOf(points));
        // The animation runs from 0 to the new total over one second and overwrites the score text
        // set just above.
        animateView(tvScore, points);
        TextView tvHighestScore = findViewById(R.id.tvHighestScore);
        tvHighestScore.setText("Highest Score: "+ highestScoreStr);
        TextView tvCoins = findViewById(R.id.tvCoins);
        tvCoins.setText("Coins: "+ String.valueOf(coins));

        //save level, points and coins in preferences
        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Saving here, before any button is pressed, keeps the new level and rewards whether the
        // player goes on or opens the shop, and is what the recreation check above relies on.
        editor.putInt("level",nextLevel);
        editor.putInt("points", points);
        editor.putInt("coins",coins);
        editor.apply();



        showRandomTip();

        //Rewarded Video Ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener( this);
        loadRewardedVideoAd();

        blinkCoinsBack();

    }

    private void showRandomTip(){
        Random random = new Random();
        // nextInt(5) plus one gives 1 to 5, one for each numbered tip case.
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
                tvTip.setText("'Hint' to get hints for solving puzzles");
                break;
        }
    }



    /**
     * Starts the next level; GamePlayActivity is left to read the level, points and coins saved in
     * onCreate.
     */
    public void GoToNextLevel(View v){
        finish();
        startActivity(new Intent(getBaseContext(), GamePlayActivity.class));
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Called when a video has loaded; it switches the status icon to the watch-ad image to
        // show GetCoins will play one.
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
        // Works on a local value read from preferences, which already includes this level's
        // reward, so the coins field keeps its earlier value.
        int coins = pref.getInt("coins", 0);
        coins = coins + 10;
        editor.putInt("coins", coins);
        editor.apply();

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
        // Back is ignored, so the player must leave through Go To Next Level or Buy Coins.
        return;
    }

    public void GetCoins(View view) {
        // When no video is ready yet, the tap only starts a load, and the player has to tap again
        // once it has loaded.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
        }
    }

    public void BuyCoins(View v){
        finish();
        Intent intent = new Intent(this, BuyCoinsActivity.class);
        startActivity(intent);
    }

    /**
     * Alternates the coins panel between two backgrounds every second, starting at once; the
     * change is posted to the UI thread because TimerTask runs on a background thread.
     */
    private void blinkCoinsBack(){
        final LinearLayout llCoinsBack = findViewById(R.id.llCoins);
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GoToNextLevelActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(coinsBackColorToggle == 0){
                            llCoinsBack.setBackgroundResource(R.drawable.button_bg_rounded_corners);
                            coinsBackColorToggle = 1;
                        }else {
                            llCoinsBack.setBackgroundResource(R.drawable.button_bg_rounded_corners_violet);
                            coinsBackColorToggle = 0;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    //the score counts up to the new points
    public void animateView(TextView tvScore, int points){
        // ValueAnimator interpolates the integer from 0 to points across 1000 ms; each update
        // writes the current value into the label, so a total of 200 passes through intermediate
        // values before settling on "Score: 200".
        ValueAnimator animator = ValueAnimator.ofInt(0, points);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvScore.setText("Score: " + animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching the destroyed screen; the rewarded ad is
        // released as well.
        timer.cancel();
        mRewardedVideoAd.destroy(this);
    }
}
