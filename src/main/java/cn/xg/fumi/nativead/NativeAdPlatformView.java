/*
 * Shows a single feed ad from an ad SDK inside a Flutter platform view. The constructor builds a
 * transparent, full-width FrameLayout, opens a method channel whose name ends in the view id, and
 * then loads the ad into that container. The SDK's listener callbacks are forwarded to Dart as
 * onClick, onClose, onShow and onError. Closing the ad, an error, or an exception thrown while
 * starting the load empties the container.
 */
package cn.xg.fumi.nativead;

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

import pro.dxys.ad.AdSdkFeed;
import pro.dxys.ad.listener.OnAdSdkFeedListener;

public class NativeAdPlatformView implements PlatformView {

    /**
     * The view handed to Flutter, and the parent the SDK renders the ad into.
     */
    private final FrameLayout container;
    private final MethodChannel channel;
    final Map<String, Object> params;
    final Activity activity;

    public NativeAdPlatformView(Activity activity, BinaryMessenger messenger, int id, Map<String, Object> params) {
        this.params = params;
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(0);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The id suffix gives each view instance its own channel, so the Dart side must listen on
        // the same name with the same id.
        channel = new MethodChannel(messenger, "cn.xg.advert/NativeAdView_" + id);
        // This runs last because the listener callbacks use both channel and container, so both
        // must already be set.
        loadAd();
    }

    public void loadAd() {
        // The params map must hold Integer values under "width" and "height", or the unboxing cast
        // throws. This happens before the try block, so such a failure is not caught here.
        int width = (int) params.get("width");
        int height = (int) params.get("height");

        try {
            // Only width is passed on to the SDK. The 0 argument is forwarded unchanged.
            AdSdkFeed.showOne(activity, container, width, 0, new OnAdSdkFeedListener() {
                @Override
                public void onAdClick() {
                    channel.invokeMethod("onClick", null);
                }

                @Override
                public void onAdClose() {
                    channel.invokeMethod("onClose", null);
                    // Dart is told first, then the ad views are dropped so the container collapses
                    // under WRAP_CONTENT.
                    container.removeAllViews();
                }

                @Override
                public void onAdShow() {
                    // Reports the rendered height of the first child so Dart can size the platform
                    // view. For example, a 300px-tall ad view sends 300. With no child, 1 is sent
                    // instead.
                    if (container.getChildCount() > 0) {
                        channel.invokeMethod("onShow", container.getChildAt(0).getHeight());
                    } else {
                        channel.invokeMethod("onShow", 1);
                    }
                }

                @Override
                public void onRender() {

                }

                @Override
                public void onError(String msg) {
                    Logger.log("nativeonError:" + msg);
                    channel.invokeMethod("onError", null);
                    container.removeAllViews();
                }
            });
        } catch (Exception e) {
            // A synchronous failure from showOne is logged and reported, but no channel message is
            // sent, so Dart gets no onError call in this path.
            Logger.log("nativeonError:" + e);
            EventReporter.report("native", "onError");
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
