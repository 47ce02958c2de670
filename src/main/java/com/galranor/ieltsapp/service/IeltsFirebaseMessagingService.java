/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a notification body
 * into a system notification, unless the "push" setting in Paper is false. onMessageReceived
 * filters the message. sendNotification then builds a tap intent that opens MainActivity, builds
 * the notification, makes sure the channel exists on Android O and later, and posts it. The
 * builder and the channel read the same channel id resource, so the notification lands on the
 * channel created here.
 */
package com.galranor.ieltsapp.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galranor.ieltsapp.MainActivity;
import com.galranor.ieltsapp.R;

import io.paperdb.Paper;

public class IeltsFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";
    private static final int NOTIFICATION_ID = 4321;
    static final int ACTIVITY_REQUEST_CODE = 7890;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Push notifications are on unless the user turned them off
        boolean isPush = true;
        // A failed read keeps the default of true, so a storage error never silences
        // notifications.
        try {
            isPush = Paper.book().read("push", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Data-only messages have no notification part and are ignored, as are messages whose body
        // is null.
        if (isPush && remoteMessage.getNotification() != null) {

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String notificationBody = remoteMessage.getNotification().getBody();

            if (remoteMessage.getNotification().getBody() != null) {
                sendNotification(notificationBody);
            }
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        PendingIntent pendingIntent = createPendingIntent();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(messageBody, pendingIntent, defaultSoundUri);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        createNotificationChannel(notificationManager);

        // A fixed id means each new message replaces the one still shown instead of stacking.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android 12 and later reject a PendingIntent without an explicit mutability flag, so
        // FLAG_IMMUTABLE is added there. The fixed request code with FLAG_UPDATE_CURRENT reuses
        // one PendingIntent across messages.
        return PendingIntent.getActivity(this, ACTIVITY_REQUEST_CODE, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationCompat.Builder createNotificationBuilder(String messageBody, PendingIntent pendingIntent, Uri defaultSoundUri) {
        String channelId = getString(R.string.default_notification_channel_id);

        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notify_info)
                .setContentTitle(getString(R.string.fcm_message))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
    }

    private void createNotificationChannel(NotificationManager notificationManager) {
        // Channels exist only from Android O; on earlier versions the channel id set on the
        // builder has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    "IELTS messages channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifications for IELTS messages.");
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Only logs; the token is not stored or sent anywhere in this code.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token");
    }
}
