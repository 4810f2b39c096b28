/*
 * Holds download tasks by key in a concurrent map. Each put first tries to trim the map when it
 * holds more than 18 tasks. Trimming takes a snapshot of the tasks and checks each one. Overdue
 * real tasks are cancelled, and overdue non-real tasks are removed through AppContext's download
 * queue.
 */
package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadQueue {

    private Logger log = Logs.getLogger(getClass());

    /**
     * container for download task
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();


    public void put(String key, DownloadTask task){
          trimQueue();
          tasks.put(key, task);
    }

    public DownloadTask get(String key) {
        return tasks.get(key);
    }

    public DownloadTask remove2(String key) {
        log.verbose("[new_download] [queue] [remove key:{}]", key);
        // Returns null when the key is absent.
        return tasks.remove(key);
    }

    public boolean contains(String key) {
        return tasks.containsKey(key);
    }

    public Collection<DownloadTask> values() {
        // A live view of the map, so later puts and removes show through it.
        return tasks.values();
    }

    public int size() {
        return tasks.size();
    }

    /**
     * When the queue holds more than 18 tasks, cancels or removes the overdue ones.
     */
    private void trimQueue() {
        // The size is taken before the new task goes in, so 18 tasks plus a put leaves 19
        // untrimmed. Only the next put trims.
        final int size = size();
        log.debug("[new_download] [queue] [trim] [size:{}]", size);
        if (size > 18) {
            try {
                log.info("[new_download] [queue] [start trim]");
                DownloadTask[]  tasks = values().toArray(new DownloadTask[size]);

                for (int i=0; i < size; i++) {
                   DownloadTask item = tasks[i];
                   final boolean isRealTask = item.isRealTask();
                   final boolean isOverdue = item.isOverdue();
                   final String taksKey = item.getKey();

                   log.verbose("[new_download] [queue] [trim] [key:{}] [isOverdue:{}] [isRealTask:{}]",
                           taksKey, isOverdue, isRealTask
                   );

                   // Tasks that aren't overdue are left alone, so the map can stay above 18 after
                   // trimming.
                   if (isOverdue) {
                       if (isRealTask) {
                           item.cancel();
                       } else {
                           AppContext.getDownloadQueue().remove(taksKey);
                       }
                       log.verbose("[new_download] [queue] [trim] [<=========cancel key:{}]", taksKey);
                   }
                }

            } catch (Exception ex) {
                log.error(LogTag.zhangyiming, ex);
            }
        }
        log.info("[new_download] [queue] [trim] [final=====>size:{}]", size());
    }

}
