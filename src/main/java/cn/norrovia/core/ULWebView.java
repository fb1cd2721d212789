/*
 * Shows a web page in a full-screen overlay added on top of the game activity, with a close
 * button. When the game runs landscape, the overlay can be rotated to portrait. ulWebView builds
 * the view tree on the main thread and keeps its root in the static parent field. removeWebView
 * later detaches that root, and a non-null parent blocks a second overlay. An instance of this
 * class is installed as the WebViewClient so app store links open through an external intent
 * instead of in the page. Downloads started from the page go to a download task when external
 * storage is mounted.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonValue;

public class ULWebView extends WebViewClient {
    private static String isPortrait = "";
    private static final String TAG = "ULWebView";
    /**
     * Read once when the class is first loaded, so it holds whatever game activity the manager
     * returned at that moment.
     */
    private static Activity sActivity = NorroViaManager.getGameActivity();

    public static void ulWebView(final JsonValue data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only one overlay at a time: parent is set below and cleared by removeWebView,
                // and both run on the main thread, so this check and the assignment are not
                // interleaved.
                if (parent != null) {
                    ULLog.e(TAG, "ulWebView----Warning:已有webView展示中");
                    return;
                }
                // The cop value "1", which is also the default, enables the portrait rotation
                // applied further down when the device is landscape.
                isPortrait = ULCop.getCopString(ULCop.WEB_VIEW_PORTRAIT, "1");
                Display display = sActivity.getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                int screenHeight;
                int screenWidth;
                // getRealSize includes the area under system navigation bars, so on API 19+ the
                // overlay measures the whole display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 可能有虚拟按键的情况
                    display.getRealSize(outPoint);
                } else {
                    // 不可能有虚拟按键
                    display.getSize(outPoint);
                }
                screenHeight = outPoint.y;
                screenWidth = outPoint.x;
                parent = new FrameLayout(sActivity);
                // A fully transparent root, so the root itself draws nothing over the game.
                parent.setBackgroundColor(Color.argb(0, 0, 0, 0));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                final FrameLayout contentView = new FrameLayout(sActivity);
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                contentView.setLayoutParams(contentParams);
                final WebView webView = new WebView(sActivity);
                FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(webParams);
                // A listener for eventShowWebView can supply its own settings; the defaults are
                // applied only when the dispatch returns false.
                boolean hasCustomSetting = ULEventDispatcher.getInstance().dispatchEventWith("eventShowWebView", null);
                if (!hasCustomSetting)
                    setWebViewSetting(webView);
                webView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        ULLog.i(TAG, "" + keyCode);
                        // Back goes one page back in history, acting on key-up only, while the
                        // down event is still consumed. With no history, back is consumed as well,
                        // so it never reaches the game activity while the page is open.
                        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                webView.goBack();
                            }
                            return true;
                        }
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        // Without mounted external storage a centered toast is shown and the
                        // download is dropped.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast t = Toast.makeText(sActivity, "需要SD卡。", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            return;
                        }
                        ULDownloaderTask task = new ULDownloaderTask(sActivity);
                        task.execute(url);
                    }
                });
                // A fresh client instance handles link interception; the overlay state is all
                // static, so the instance carries none.
                webView.setWebViewClient(new ULWebView());
                // An absent url key yields an empty string, which is still passed to loadUrl.
                String url = ULTool.GetJsonVal(data.asObject(), "url", "");
                webView.loadUrl(url);


                TextView imgClose = new TextView(sActivity);
                int iconsize;
                // The close button size comes from screen height: 5/8 of it in landscape, 1/2 in
                // portrait. The button is a tenth of that value and its text a thirtieth. For
                // example, height 1080 in landscape gives 675, a 67 px square button and 22.5 px
                // text.
                if (ULTool.isLandscape(sActivity)) {
                    iconsize = (screenHeight * 5) / 8;
                } else {
                    iconsize = (screenHeight) / 2;
                }
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(iconsize / 10, iconsize / 10);
                // END gravity places the button at the top end corner, since FrameLayout's
                // vertical default is top.
                closeParams.gravity = Gravity.END;
                imgClose.setLayoutParams(closeParams);
                imgClose.setText("关闭");
                imgClose.setTextColor(Color.WHITE);
                imgClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconsize / 30f);
                imgClose.setGravity(Gravity.CENTER);
                imgClose.setBackgroundResource(CPResourceUtil.getDrawableId(sActivity, "webview_back"));
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // runOnUiThread runs its action at once when already on the UI thread, so
                        // the overlay is detached before the WebView is destroyed.
                        removeWebView();
                        webView.destroy();
                    }
                });

                contentView.addView(webView);
                contentView.addView(imgClose);
                parent.addView(contentView);
                // The box is sized height by width and turned against the display rotation, then
                // shifted so its centre matches the screen centre. For example, a 2400x1080 screen
                // gives a 1080x2400 box with x = (2400-1080)/2 = 660 and y = (1080-2400)/2 = -660.
                // Since rotation pivots on the view centre, the box then covers the screen.
                if (ULTool.isLandscape(sActivity) && isPortrait.equals("1")) {
                    //横屏时旋转为竖向显示
                    FrameLayout.LayoutParams rotatedParams = new FrameLayout.LayoutParams(screenHeight, screenWidth);
                    contentView.setLayoutParams(rotatedParams);
                    int rotation = sActivity.getWindowManager().getDefaultDisplay().getRotation();
                    // ROTATION_90 is countered with 270 degrees and ROTATION_270 with 90; any
                    // other rotation leaves the box unrotated but still resized and shifted.
                    if (rotation == Surface.ROTATION_90) {
                        contentView.setRotation(270);

                    }
                    if (rotation == Surface.ROTATION_270) {
                        contentView.setRotation(90);
                    }
                    contentView.setY((screenHeight - screenWidth) / 2);
                    contentView.setX((screenWidth - screenHeight) / 2);
                }
                // Adding to the activity content places the overlay above the existing game views
                // with match-parent params.
                sActivity.addContentView(parent, params);
            }
        });

    }

    /**
     * Runs on the UI thread; a null parent means no overlay is shown or it was already removed, so
     * the call does nothing.
     */
    private static void removeWebView() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (parent != null) {
                    parent.removeAllViews();
                    parent.removeAllViewsInLayout();
                    ViewGroup parentGroup = (ViewGroup) parent.getParent();
                    // Detaching from the activity's content and nulling parent lets ulWebView open
                    // a new overlay afterwards.
                    parentGroup.removeView(parent);
                    parent = null;
                }
            }
        });

    }

    /**
     * Default settings: JavaScript and DOM storage on, password saving off, scrollbars hidden, and
     * zoom allowed. Wide viewport and overview mode start pages zoomed out to fit the view width.
     */
    private static void setWebViewSetting(WebView webview) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSavePassword(false);

        //去除滚动条
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        webview.getSettings().setSupportZoom(true);   //支持缩放.
        webview.getSettings().setUseWideViewPort(true);

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
    }

    private static FrameLayout parent;

    public ULWebView() {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Delegates to the default WebViewClient handling of certificate errors.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        // On API 21+ the URL is read from the request; the other branch uses the request's string
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request.getUrl().toString();
        } else {
            url = request.toString();
        }

        // Store detail and hiapplink URLs are opened with ACTION_VIEW through the game activity
        // and reported as handled even when no app accepts them, so the WebView never loads them.
        // All other URLs return false and load in the WebView.
        if (url.contains("market://details") || url.contains("hiapplink://")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                NorroViaManager.getGameActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ULLog.e(TAG, "shouldOverrideUrlLoading: no app for " + url);
            }
            return true;
        }
        return false;
    }

    //页面加载完成后执行
    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
