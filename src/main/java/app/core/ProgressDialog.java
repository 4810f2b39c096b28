/*
 * Keeps a Toast on screen for a chosen duration: it calls show() again every millisecond until a
 * CountDownTimer finishes, then cancels the toast. The ready flag is the shared state. showFor
 * clears it and starts the loop, keepShowing runs while it is false, and the timer's onFinish sets
 * it back through reset.
 */
package app.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 显示一个Toast 提示，不同于官方，当前类显示提示信息的时长是可设置的，在设置的时长内会一直重复显示。
 * 展示期间再次调用show()或showFor()都是无效的。当下的展示不会中断，直到展示时长到了，会重置，之后才能再展示。
 * 调用isReady() 方法可以知道该对象是否准备好。
 */
public class ProgressDialog {

    private  final TextView messageView;
    private Toast toast;
    private boolean ready = true;

    public ProgressDialog(String message) {
        // The toast sits centered, pushed down by a quarter of the screen height: a 1920 px tall
        // screen gives 480.
        int height = ScreenUtil.getScreenHeight(AppContext.getContext()) / 4;

        LayoutInflater layoutInflater =
                (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.toast_center_horizontal, null);
        v.setAlpha(0.95f);

        messageView = (TextView) v.findViewById(R.id.toast_msg);
        messageView.setText(message);

        toast = new Toast(AppContext.getContext());
        toast.setGravity(Gravity.CENTER, 0, height);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
    }

    public void showFor(int millisecond) {
        ToastTimer timer = new ToastTimer(millisecond, 1000);
        // While a showing is still running, the timer built above is discarded and the call has no
        // effect.
        if(ready) {
            timer.start();
            // ready must be false before keepShowing runs, because keepShowing returns at once
            // while ready is true.
            ready = false;
            keepShowing();
        }
    }

    public void show () {
        showFor(2000);
    }


    /**
     * 返回True，表示完成了一次展示。否则还在展示
     */
    public boolean isReady() {
        return ready;
    }

    private void reset () {
        if(toast != null) {
            toast.cancel();
        }
        ready = true;
    }

    private void  keepShowing () {
        if(ready) return;

        toast.show();
        // new Handler() binds to the calling thread's Looper, so showFor must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keepShowing();
            }
        }, 1L);
    }

    /**
     * Only onFinish matters; onTick is empty, so the 1000 ms tick interval drives nothing.
     * Example: show() lasts 2000 ms before reset.
     */
    class ToastTimer extends CountDownTimer {
        public ToastTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            reset();
        }
    }

}
