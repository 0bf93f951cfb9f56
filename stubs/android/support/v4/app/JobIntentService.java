// Stand-in for the support library's JobIntentService (ACRA's sender extends it): a started Service that runs each work intent on a background thread, then stops itself.
package android.support.v4.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobIntentService extends Service {
    public static void enqueueWork(Context context, Class<?> service, int jobId, Intent work) {
        context.startService(new Intent(work).setClass(context, service));
    }

    protected abstract void onHandleWork(Intent intent);

    @Override public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            onHandleWork(intent);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override public IBinder onBind(Intent intent) { return null; }
}
