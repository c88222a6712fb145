// Stand-in for the maio SDK, which is not served here: only the members that the adapter calls,
// answering on the main Looper as the SDK does.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * init makes each zone of the media id showable; show puts a clickable ad view over the activity,
 * and after PLAY_MS finishes and closes it.
 */
public class MaioAds {
    public static final int PLAY_MS = 15000;

    /**
     * The zones of each media id, set by the run.
     */
    public static final Map<String, List<String>> zones = new ConcurrentHashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> showable = new CopyOnWriteArraySet<>();
    private static Activity activity;
    private static MaioAdsListener listener;

    public static void init(Activity activity, final String mediaId, final MaioAdsListener listener) {
        MaioAds.activity = activity;
        MaioAds.listener = listener;
        showable.clear();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<String> mediaZones = zones.get(mediaId);
                if (mediaZones == null) {
                    listener.onFailed(FailNotificationReason.RESPONSE, "");
                    return;
                }
                listener.onInitialized();
                for (String zoneId : mediaZones) {
                    showable.add(zoneId);
                    listener.onChangedCanShow(zoneId, true);
                }
            }
        });
    }

    public static boolean canShow(String zoneId) {
        return showable.contains(zoneId);
    }

    public static void show(final String zoneId) {
        if (!showable.remove(zoneId)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneId);
                }
            });
            return;
        }
        final ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView();
        final View adView = new View(activity);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickedAd(zoneId);
            }
        });
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                screen.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onChangedCanShow(zoneId, false);
                listener.onOpenAd(zoneId);
                listener.onStartedAd(zoneId);
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.removeView(adView);
                // Play time and duration are fixed at 15 and skipped is always false in this stub;
                // the real SDK reports them from the ad that played.
                listener.onFinishedAd(PLAY_MS / 1000, false, PLAY_MS / 1000, zoneId);
                listener.onClosedAd(zoneId);
            }
        }, PLAY_MS);
    }
}
