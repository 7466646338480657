/*
 * Foreground service that waits about a minute and then starts SyncService, unless an event stops
 * it first. onStartCommand resets the counter and starts a one-second tick on a main-thread
 * handler. EventBus events can stop the count or restart it from zero. Once the count passes 59,
 * the tick launches SyncService if it is not running and stops this service. onCreate registers
 * for events and posts the foreground notification; onDestroy undoes both and drops pending ticks.
 */
package com.meldenix.scanpro.ui.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;

import app.event.Event;
import com.blankj.utilcode.util.ServiceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoSyncTimeCountService extends Service {

    /**
     * Seconds counted since the last start or reset; it is read and written only on the main
     * thread.
     */
    private int timeCount;
    /**
     * Cleared by a stop event; the next tick then sees it false and shuts the service down instead
     * of counting on.
     */
    private boolean isCounting;
    private SimpleDateFormat dateFormat;
    // The count ticks on the main thread, where the events that stop or reset it arrive too.
    private final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        createForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so no count runs and no sync starts after the service is gone.
        handler.removeCallbacksAndMessages(null);
        stopForeground(true);

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case STOP_SYNC_TIME_COUNT:
                timeCount = 0;
                isCounting = false;
                LogUtils.d("TimeCount 收到 EventBus 被动停止");
                break;
            // Restarts the one-minute window: after a reset at second 45, the sync fires about 60
            // s after the reset, not 15 s later. It also resumes counting when a stop event
            // arrived but the next tick has not run yet.
            case RESET_TIME_COUNT:
                timeCount = 0;
                isCounting = true;
                LogUtils.d("TimeCount reset: "+ timeCount +" s");
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initCounter();
        startCounting();
        // START_STICKY lets the system recreate the service after it is killed; onStartCommand
        // then begins a fresh count.
        return START_STICKY;
    }


    private void initCounter(){
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        isCounting = true;
        timeCount = 0;
    }



    private void createForegroundNotification(){
        // The channel has to exist before the notification that names it is posted; the builder
        // below uses the same channel id.
        NotificationChannel notificationChannel = new NotificationChannel(
                "com.meldenix.cloud",
                "Channel Acme",
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableVibration(false);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        Notification notification =builder.setChannelId("com.meldenix.cloud")
                .setContentTitle(getString(R.string.sync_title))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // Called from onCreate, so the service is in the foreground before any counting begins.
        startForeground(2, notification);

    }


    private void startCounting(){
        LogUtils.d("开始计时", dateFormat.format(new Date(System.currentTimeMillis())),isCounting);
        // A new start replaces the running count instead of adding a second one.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first pass runs at once with count 0, and each pass adds one and waits 1000
                // ms. The 61st pass, about 60 s after start, therefore sees 60 and falls through
                // to the sync.
                if (timeCount<=59){
                        if (isCounting){
                            timeCount ++;
                            handler.postDelayed(this, 1000);
                        }else {
                            stopCounting();
                        }
                        return;
                }

                //时间到执行同步操作
                LogUtils.d("计时执行同步",dateFormat.format(new Date(System.currentTimeMillis())));
                // Skips the launch when SyncService is already running, so the timer never starts
                // a second one.
                if (!ServiceUtils.isServiceRunning(SyncService.class)){
                    Intent syncServiceIntent = new Intent(AutoSyncTimeCountService.this, SyncService.class);
                    startForegroundService(syncServiceIntent);
                }
                stopCounting();
            }

        });
    }


    private void stopCounting(){
        // The flag is cleared first, so a tick that is still queued stops rather than counting.
        isCounting = false;
        if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)){
            LogUtils.d("time count  stopped  by self");
            stopSelf();
            ServiceUtils.stopService(AutoSyncTimeCountService.class);
        }
    }
}
