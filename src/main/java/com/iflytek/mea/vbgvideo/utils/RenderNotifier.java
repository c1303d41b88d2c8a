/*
 * Posts a notification saying a render has finished; tapping it opens MainActivity with an "index"
 * extra of 3 and dismisses the notification. Each call first creates the channel on Android 8 and
 * later, then posts under a fixed id, so a new call replaces an earlier notification instead of
 * adding another.
 */
package com.iflytek.mea.vbgvideo.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.wsagvideo.R;

/**
 * 作品合成完成的通知
 */
public class RenderNotifier {
    public static final int NOTIFICATION_ID = 10086;
    private static final String CHANNEL_ID = "render";
    /**
     * Application context, so instances hold no activity.
     */
    private final Context context;

    private RenderNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RenderNotifier getInstance(Context context) {
        // A new object on each call; nothing is cached.
        return new RenderNotifier(context);
    }

    public void notifyRenderComplete() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id adds no second channel, so this runs on every
            // call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.mainntilte), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", 3);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.mainntilte))
                .setContentText(context.getString(R.string.render_complete))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
