package com.telletor.equimath;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
    }

    public void Play(View v) {
        finish();
        startActivity(new Intent(getBaseContext(), GamePlayActivity.class));
    }

    public void BuyCoins(View v) {
        finish();
        startActivity(new Intent(getBaseContext(), BuyCoinsActivity.class));
    }

    public void NoAds(View v) {
        finish();
        startActivity(new Intent(getBaseContext(), NoAdsActivity.class));
    }
}
