/*
 * Simulates a back-key press with Instrumentation. When called on the main looper, the injection
 * is posted to TaskScheduler2 instead of running inline, because sendKeyDownUpSync waits for the
 * event to be handled.
 */
package app.core;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;

public class BackKeyHelper {
    public static void pressBack() {
        if(Looper.myLooper() == Looper.getMainLooper()){
            TaskScheduler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sendBackKey();
                }
            });
        }else{
            sendBackKey();
        }
    }

    private static void sendBackKey() {
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
