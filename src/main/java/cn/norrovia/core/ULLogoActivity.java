package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Logo页,进入引导页
 */
public class ULLogoActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ULSplashActivity.class));
        finish();
    }
}
