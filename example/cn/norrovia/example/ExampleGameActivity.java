package cn.norrovia.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.reflecter.NorroViaListener;
import cn.norrovia.reflecter.NorroViaReflecter;

/**
 * The game's side (config main_activity): starts the SDK, forwards its lifecycle and keys, prints each message.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView title = new TextView(this);
        title.setText("Example game");
        root.addView(title);
        setContentView(root);
        NorroViaReflecter.getInstance().onCreate(this, new NorroViaListener() {
            @Override
            public void onResponse(String response) {
                System.out.println("game <- " + response);
            }
        });
        NorroViaManager.initView(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NorroViaReflecter.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaReflecter.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaReflecter.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaReflecter.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NorroViaReflecter.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorroViaReflecter.getInstance().onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        NorroViaManager.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
