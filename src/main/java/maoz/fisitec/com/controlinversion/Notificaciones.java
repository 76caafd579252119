/*
 * Receives Firebase Cloud Messaging messages and, on each one, sends the user to the Login screen,
 * closing the open PrincipalAbono screen when there is one. The static PrincipalAbono.activity
 * field decides which path runs. A private helper builds a sound notification that opens
 * PrincipalAbono. On Android 8.0 and later it creates the notification channel first. Its ids come
 * from a shared static counter.
 */
package maoz.fisitec.com.controlinversion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;

public class Notificaciones extends FirebaseMessagingService {

    /**
     * Next notification id; static, so it is shared across the process and advanced by each
     * notification posted.
     */
    public static int NOTIFICACION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Value under the "moredata" data key, or null if the message has none; it is only logged.
        String id = remoteMessage.getData().get("moredata");
        Log.d("DEVTAG", "-" + id);

        // With no PrincipalAbono opened yet, Login is opened from this service in a new task.
        if (PrincipalAbono.activity == null) {
            startActivity(new Intent(this, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Login is started from the open activity's context, then that activity is finished so
        // Login takes its place.
        Intent bi = new Intent(PrincipalAbono.activity, Login.class);
        PrincipalAbono.activity.startActivity(bi);
        PrincipalAbono.activity.finish();

    }

    @Override
    public void onNewToken(String token) {

        // The new token is neither logged nor kept here.
        Log.d("DEVTAG", "Refreshed token");

    }

    private void generarNotifacion(String cuerpo, String Titulo, String Extra){

        Intent intent = new Intent(this, PrincipalAbono.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the pending intent usable once; tapping opens PrincipalAbono, and
        // CLEAR_TOP removes activities above an existing instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification.Builder notificacionBuilder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(Titulo)
                .setContentText(cuerpo + " " + Extra)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs a channel id to be shown, so the channel is created and
        // attached to the builder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = getString(R.string.normal_channel_id);
            String channelName = getString(R.string.normal_channel_name);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(true);
            // Milliseconds: wait 100, vibrate 200, pause 200, vibrate 50.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 200, 50});
            if(notificationManager != null){
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificacionBuilder.setChannelId(channelId);

        }

        // Resets the counter once it passes 1073741524, keeping the post-increment well below int
        // overflow; e.g. at 1073741525 the id used is 0 and the counter becomes 1.
        if(NOTIFICACION_ID > 1073741524){
            NOTIFICACION_ID = 0;
        }
        notificationManager.notify(NOTIFICACION_ID++, notificacionBuilder.build());

    }


}
