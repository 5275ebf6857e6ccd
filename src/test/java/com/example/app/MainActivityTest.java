package com.example.app;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The decor view's system UI visibility must equal exactly this set whenever the activity has
     * reapplied immersive mode.
     */
    private static final int FLAGS = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private ActivityController<MainActivity> controller;
    private View decor;

    @Before
    public void start() {
        PackageInfo webView = new PackageInfo(); // the host's part
        webView.packageName = "com.android.webview";
        webView.versionName = "120";
        // Set before setup() so the WebView package is already in place when onCreate runs.
        ShadowWebView.setCurrentWebViewPackage(webView);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        decor = controller.get().getWindow().getDecorView();
    }

    @Test
    public void startsBridgeServingTheWebAppFromAssets() throws Exception {
        assertEquals("https://localhost", shadowOf(controller.get().getBridge().getWebView()).getLastLoadedUrl());
        // The proxy's getUrl returns the site root and every other method returns an empty map;
        // any called method with another return type would throw ClassCastException.
        Object get = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        byte[] page = controller.get().getBridge().getLocalServer().shouldInterceptRequest((WebResourceRequest) get)
                .getData().readAllBytes();
        assertTrue(new String(page).contains("<p>App</p>"));
    }

    @Test
    public void locksLandscape() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, controller.get().getRequestedOrientation());
    }

    @Test
    public void hidesNavigationBarAgainWhenItShowsAndOnResume() {
        assertEquals(FLAGS, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // Clearing the flags and then dispatching the change mimics the navigation bar appearing,
        // so the activity's listener must put FLAGS back.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(FLAGS, decor.getSystemUiVisibility());
        // Cleared without a dispatch, so only the pause and resume cycle can restore the flags.
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        assertEquals(FLAGS, decor.getSystemUiVisibility());
    }

    @Test
    public void padsContentBelowStatusBarOnly() {
        // With insets of left 10, top 60, right 20 and bottom 40, only the top 60 should become
        // padding, and the returned insets must stay unconsumed.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 60, 20, 40)).build();
        assertFalse(decor.dispatchApplyWindowInsets(insets).isConsumed());
        assertEquals(60, decor.getPaddingTop());
        assertEquals(0, decor.getPaddingLeft() + decor.getPaddingRight() + decor.getPaddingBottom());
    }
}
