/*
 * A Handler that holds its listener weakly and forwards only messages whose what is 50.
 * scheduleRefresh removes everything queued on this handler, then posts a single such message 31
 * seconds later.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class RefreshHandler<T extends RefreshHandler.Listener> extends Handler {

    public interface Listener  {

        void onMessage(Message msg);

    }

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public WeakReference<T> target;

    public RefreshHandler(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the listener has been collected, the message is dropped. Anything thrown by onMessage
        // is printed rather than propagated to the looper.
        Listener target = this.target.get();

        if (null != target &&
                msg.what == 50) {
            try {
                target.onMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void scheduleRefresh() {
        try {
            removeMessages(50);
            removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEmptyMessageDelayed(50, 31000);
    }

}
