/*
 * Shows a screen telling the player they lack coins for a named action and how many are needed,
 * both read from the launching intent's extras. A rewarded video ad starts loading on creation and
 * loads again after it closes or completes. The get-coins button shows the ad when it is ready and
 * otherwise starts another load. The reward callback adds 10 to the stored coin count and shows
 * the new total. Other buttons open the buy-coins screen, share the game, or return to gameplay,
 * which first resets saved progress when the error code is 9999.
 */
package com.telletor.equimath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class NotEnoughCoinsActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Stays 0 when the extra is absent; only the value 9999 makes BackToGame reset progress.
     */
    private int coinsErrorCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_not_enough_coins);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so callers must always launch this screen with
        // extras. A missing "coinsRequired" reads as 0.
        String coinRequiredFor = intent.getExtras().getString("coinRequiredFor");
        int coinsRequired = intent.getExtras().getInt("coinsRequired");
        coinsErrorCode = intent.getExtras().getInt("coinsErrorCode", 0);

        ((TextView)findViewById(R.id.tvMessage)).setText("You do not have enough coins for '" + coinRequiredFor + "'");
        ((TextView)findViewById(R.id.tvCoinsRequired)).setText(coinsRequired + " coins are needed");

        // Reward Video Ad setup
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is registered before the first load so that the load callbacks reach this
        // activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    public void GetCoins(View view) {

        // When no ad is ready, a tap only retries the load, and the user must tap again once it
        // has loaded.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else {
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        SharedPreferences savedInfo = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        SharedPreferences.Editor savedInfoEditor = savedInfo.edit();
        int coinsRewarded = 10;
        // For example, a stored count of 25 becomes 35; a missing key counts as 0.
        int totalCoins = savedInfo.getInt("coins", 0) + coinsRewarded;
        savedInfoEditor.putInt("coins", totalCoins);
        savedInfoEditor.apply();

        ((TextView)findViewById(R.id.tvTitle)).setText("WoW!");
        ((TextView)findViewById(R.id.tvMessage)).setText("You have collected " + coinsRewarded + " coins more");
        ((TextView)findViewById(R.id.tvCoinsRequired)).setText("Total Coins: " + totalCoins);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading keeps a fresh ad ready for the next tap, since a shown ad is not shown again.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The icon changes to show that an ad can now be watched.
        findViewById(R.id.ivAdLoadStatus).setBackgroundResource(R.drawable.watch_ad);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    public void BuyCoins(View view) {
        // finish() removes this screen so that back navigation from the next one skips it.
        finish();
        startActivity(new Intent(this, BuyCoinsActivity.class));
    }

    public void BackToGame(View view) {
        if(coinsErrorCode == 9999) {
            resetDataForGameOver();
        }

        finish();
        startActivity(new Intent(NotEnoughCoinsActivity.this, GamePlayActivity.class));
    }

    private void resetDataForGameOver() {
        // These static counters are shared with the gameplay and game-over screens and outlive
        // their instances, so they are reset here.
        GamePlayActivity.exchangeQuestionCount = 1;
        GamePlayActivity.doItForMeCount = 1;

        GameOverActivity.continueCount = 0;

        SharedPreferences savedInfo = getSharedPreferences("MyPref",MODE_PRIVATE);
        SharedPreferences.Editor infoEditor = savedInfo.edit();
        infoEditor.putInt("level", 0);
        infoEditor.putInt("points", 0);
        infoEditor.apply();
    }

    public void share(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String body = "Equi Math" + "\n\nhttps://play.google.com/store/apps/details?id=com.telletor.equimath" ;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Equi Math");
        shareIntent.putExtra(Intent.EXTRA_TEXT,body + "\n\n" + "Let's have fun with Math. Play this amazing Math Game" +"\n");
        // The chooser lets the user pick which app receives the text.
        startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad object that was bound to this activity in onCreate.
        mRewardedVideoAd.destroy(this);
    }
}
