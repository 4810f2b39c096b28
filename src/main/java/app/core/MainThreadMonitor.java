/*
 * Polls the main thread's stack every 30 ms and logs the full stack at error level when the same
 * stack is seen on two samples in a row. It logs only if the first frame under the app's package
 * prefixes is not one of the excluded renderer or utility frames.
 */
package app.core;

import android.os.Looper;

public class MainThreadMonitor extends Thread {

    private Logger log = Logs.getLogger(MainThreadMonitor.class);

    @Override
    public void run() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        String lastTrace = null;
        // Loops for the life of the process; an interrupt during sleep is only logged, and
        // sampling continues.
        while (true) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                log.error(LogTag.nibaogang, "", e);
            }
            StackTraceElement[] stackTrace = mainThread.getStackTrace();
            String className = stackTrace[0].getClassName();
            // A top frame in the message queue or surface classes is treated as idle. Such samples
            // are skipped without touching lastTrace, so identical stacks on either side of them
            // still count as repeated.
            if ("android.os.MessageQueue".equals(className) || "android.view.Surface".equals(className)) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("==========方法阻塞开始=========\r\n");
            boolean isPrintLog = false;
            boolean hasFilterFrame = false;
            for (StackTraceElement stackTraceElement : stackTrace) {
                builder.append(stackTraceElement.getClassName());
                builder.append(".");
                builder.append(stackTraceElement.getMethodName());
                builder.append("()[");
                builder.append(stackTraceElement.getLineNumber());
                builder.append("]\r\n");
                className = stackTraceElement.getClassName();
                if (hasFilterFrame == false && (className.startsWith("com.selrorix") || className.startsWith("com.fenrovel"))) {
                    hasFilterFrame = true;
                    if (className.startsWith("com.selrorix.render.lib.SelrorixSystemGlSurfac") || "com.selrorix.common.lib.util.Utility".equals(className)) {
                        break;
                    }
                    isPrintLog = true;
                }
            }
            builder.append("==========方法阻塞结束=========");
            String newTrace = builder.toString();
            if (newTrace.equals(lastTrace)) {
                if (isPrintLog) {
                    log.error(LogTag.nibaogang, builder.toString());
                }
            } else {
                lastTrace = newTrace;
            }
        }
    }
}
