/*
 * Shows a splash ad from an ad SDK inside a Flutter platform view. The constructor creates a
 * transparent, full-width FrameLayout, opens a per-id method channel, and then builds and shows
 * the splash ad in that container. Listener events are forwarded to Dart: loading and showing both
 * send onShow, a click sends onClick, and completion sends onSkip and clears the container. An
 * exception during setup is logged and reported, and the container is emptied without notifying
 * Dart.
 */
package cn.xg.fumi.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.xg.fumi.EventReporter;
import cn.xg.fumi.log.Logger;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import pro.dxys.ad.AdSdkSplash;
import pro.dxys.ad.listener.OnAdSdkSplashListener;

public class SplashAdPlatformView implements PlatformView {

    private final FrameLayout container;
    private final MethodChannel channel;
    final Map<String, Object> params;
    final Activity activity;

    public SplashAdPlatformView(Activity activity, BinaryMessenger messenger, int id, Map<String, Object> params) {
        this.params = params;
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(0);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The name must match the Dart side and includes the view id, so each instance has its own
        // channel.
        channel = new MethodChannel(messenger, "cn.xg.advert/SplashAdView_" + id);
        // This is called only after channel and container exist, because the listener uses both.
        loadAd();
    }

    public void loadAd() {
        try {
            AdSdkSplash splash = new AdSdkSplash(activity, container, new OnAdSdkSplashListener() {
                @Override
                public void onAdLoaded() {
                    Logger.log("splashonAdLoaded");
                    // Both onAdLoaded and onAdShow send onShow, so Dart may receive it twice for
                    // one ad.
                    channel.invokeMethod("onShow", null);
                }

                @Override
                public void onComplete(Boolean aBoolean, String s) {
                    Logger.log("splashonComplete:" + s);
                    // Every completion is reported to Dart as onSkip. The Boolean and the message
                    // are not inspected; the message is only logged.
                    channel.invokeMethod("onSkip", null);
                    container.removeAllViews();
                }

                @Override
                public void onAdShow() {
                    Logger.log("splashonAdShow");
                    channel.invokeMethod("onShow", null);
                }

                @Override
                public void onAdClick() {
                    Logger.log("splashonAdClick");
                    channel.invokeMethod("onClick", null);
                }
            });
            // The listener is attached through the constructor, so callbacks can only arrive after
            // this call starts the ad.
            splash.show();
        } catch (Exception e) {
            Logger.log("splashonError:" + e);
            EventReporter.report("splash", "onError");
            container.removeAllViews();
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {

    }
}
