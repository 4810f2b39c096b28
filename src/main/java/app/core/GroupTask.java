/*
 * Groups ChildTask downloads under one key so they can be started, paused, cancelled and steered
 * on network changes together, and relays each child's events to registered GroupListeners.
 * Children call the dispatch methods on their parent. Most events pass straight to the listeners,
 * but finish and cancel are forwarded only once every other child has succeeded or been cancelled;
 * after that the group is removed from AppContext.getGroupTasks() by its key. The child list and
 * its lock are created lazily by the first addChild, and the listener list is guarded by
 * synchronizing on itself.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GroupTask implements DownloadTask, TaskParent, DownloadGroupTask {

    private Logger log = Logs.getLogger(getClass());
    /**
     * Null until the first addChild; readers treat null as zero children.
     */
    private List<ChildTask> children;
    private String groupKey;
    private Object tag;

    /**
     * Created together with children, this lock guards get, add and remove on the list; start,
     * cancel, pause and the dispatch checks iterate the list without taking it.
     */
    private Lock childrenLock;
    private AppEnums.TaskStatus statistics;

    /**
     * Both fields are created together, so a non-null children list always has its lock.
     */
    private void ensureInitialized() {
        if (this.children == null) {
            this.children = new Vector<ChildTask>();
            this.childrenLock = new ReentrantLock();
        }
    }

    @Override
    public Downloadable getChild(int index) {
        // The size is read before the lock is taken, so a removal in between can make get throw;
        // that exception is caught and turned into null, as is any out-of-range index.
        int size = getChildCount();
        if (index < 0 || index >= size) return null;
        if (children != null) {
            try {
                this.childrenLock.lock();
                Downloadable child = this.children.get(index);
                return child;
            } catch (Exception e) {
                return null;
            } finally {
                this.childrenLock.unlock();
            }
        }
        return null;
    }

    @Override
    public void addChild(Downloadable task) {
        if (task == null) {
            return;
        }

        // Only an identical reference is rejected; the null case above returns silently instead of
        // throwing.
        if (task == this) {
            throw new IllegalArgumentException("The Task that will be added can't be itself!");
        }
        // The cast requires a ChildTask; any other Downloadable fails here with a
        // ClassCastException before anything is changed.
        TaskParent parent = ((ChildTask) task).getParent();

        // Detaching from the old parent first keeps a child in at most one group; re-adding a
        // child that already belongs to this group moves it to the end of the list.
        if (parent != null) {
            parent.removeChild(task);
        }
        ensureInitialized();
        try {
            this.childrenLock.lock();
            ChildTask childTask = (ChildTask) task;
            // Appending and setting the parent under the lock keeps the two steps together for
            // other lock holders; a failure is logged, not rethrown.
            this.children.add(childTask);
            childTask.setParent(this);
        } catch (Exception e) {
            this.log.error(LogTag.nibaogang, "[addChildren()]", e);
        } finally {
            this.childrenLock.unlock();
        }
    }

    @Override
    public void removeChild(Downloadable task) {
        // Does nothing for null or before any child has been added; Vector.remove matches by
        // equals.
        if (task == null) return;
        if (children == null) return;
        try {
            this.childrenLock.lock();
            children.remove(task);
        } catch (Exception e) {
        } finally {
            childrenLock.unlock();
        }
    }

    public int getChildCount() {
        if (this.children == null) {
            return 0;
        }
        return this.children.size();
    }

    /**
     * Creates an empty group; the children list and its lock stay null until the first addChild.
     */
    public GroupTask() {

    }

    @Override
    public void start() {
        // Returning early when there are no children also avoids iterating a null list; the loop
        // does not take childrenLock.
        if (getChildCount() <= 0) return;
        //启动所有子Task
        for (ChildTask childTask : this.children) {
            childTask.start();
        }
    }

    @Override
    public void cancel() {
        //取消所有子Task
        if (getChildCount() <= 0) return;
        for (ChildTask childTask : this.children)
            childTask.cancel();
    }

    @Override
    public void pause() {
        //暂停所有子Task
        if (getChildCount() <= 0) return;
        for (ChildTask childTask : this.children)
            childTask.pause2();
    }

    /**
     * Returns true at the first child that reports it is downloading, so later children are not
     * queried.
     */
    public boolean isDownloading() {
        //判断是否有子Task正在下载
        int j = getChildCount();
        // Uses getChild, which locks for each element, so the count read up front can go stale
        // while looping.
        for (int i = 0; i < j; i++) {
            Downloadable child = getChild(i);
            if (child.isDownloading()) {
                this.log.debug("[isDownloading()] [position:{}] [child:{}]", i, child);
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean isStarted() {
        // Always false for a group, whatever state its children are in.
        return false;
    }

    @Override
    public boolean isOverdue() {
        return false;
    }

    /**
     * 开始下载的回调
     */
    public boolean dispatchStart(Downloadable downloadable) {
        if (downloadable instanceof DownloadTask) {
            // Each dispatch method copies the listeners into an array while holding their lock and
            // calls them one by one, catching and logging each listener's exception so one failing
            // listener does not stop the rest; events from a Downloadable that is not a
            // DownloadTask are dropped.
            synchronized (this.listeners) {
                DownloadTask downloadTask = (DownloadTask) downloadable;
                GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                int i1 = listenerArray.length;
                for (int i2 = 0; i2 < i1; i2++) {
                    GroupListener listener = listenerArray[i2];
                    try {
                        listener.onStart(downloadTask);
                    } catch (Exception e) {
                        this.log.error(LogTag.zhangbo, e);
                    }
                }
            }
        }
        return false;
    }


    /**
     * 下载进度更新的回调
     */
    public boolean dispatchProgress(Downloadable downloadable, long transferredLength, long length) {
        if ((downloadable instanceof DownloadTask)) {

            synchronized (this.listeners) {
                if (!this.listeners.isEmpty()) {
                    GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                    int j = listenerArray.length;
                    for (int k = 0; k < j; k++) {
                        GroupListener listener = listenerArray[k];
                        try {
                            // The listener receives the total length before the transferred
                            // length, the reverse of this method's parameter order.
                            listener.onProgress((DownloadTask) downloadable, length, transferredLength);
                        } catch (Exception e) {
                            this.log.error(LogTag.zhangbo, e);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 下载取消的回调
     */
    public boolean dispatchCancel(Downloadable downloadable) {
        this.log.debug("[new_download] [group_task] [dispatchCancel] [groupKey:{}]", getGroupKey());
        // The calling child is skipped so its own state does not count, and the non-short-circuit
        // & still asks every other child. With children A, B and C, a cancel from C while only A
        // reports cancelled leaves the flag false, and nothing is reported.
        boolean allChildrenCanceled = true;
        // Iterates children without the lock and without a null check, so it requires that at
        // least one addChild has run.
        Iterator<ChildTask> it = children.iterator();
        while (it.hasNext()) {
            ChildTask task = it.next();
            if (task == downloadable)
                continue;
            allChildrenCanceled = allChildrenCanceled & task.isCanceled();
        }
        this.log.debug("[new_download] [group_task] [dispatchCancel] [groupKey:{} allChildrenCanceled:{}]", getGroupKey(), allChildrenCanceled);
        if (allChildrenCanceled) {
            if ((downloadable instanceof DownloadTask)) {
                synchronized (this.listeners) {
                    if (!this.listeners.isEmpty()) {
                        Object downloadTask = (DownloadTask) downloadable;
                        GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                        int j = listenerArray.length;
                        for (int k = 0; k < j; k++) {
                            GroupListener listener = listenerArray[k];
                            try {
                                listener.onCancel((DownloadTask) downloadTask);
                            } catch (Exception e) {
                                this.log.error(LogTag.zhangbo, e);
                            }
                        }
                    }
                }
            }
            // The group is removed from the global map whenever all other children are cancelled,
            // even if the caller is not a DownloadTask and no listener was told.
            AppContext.getGroupTasks().remove(getGroupKey());
        }
        // Always returns false, unlike dispatchFinish.
        return false;
    }


    /**
     * Forwarded to every listener for any single child, without looking at the other children.
     */
    public boolean dispatchWait(Downloadable downloadable) {
        if (downloadable instanceof DownloadTask) {

            synchronized (this.listeners) {
                if (!this.listeners.isEmpty()) {
                    DownloadTask downloadTask = (DownloadTask) downloadable;
                    GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                    int i = listenerArray.length;
                    for (int j = 0; j < i; j++) {
                        GroupListener listener = listenerArray[j];
                        try {
                            listener.onWait(downloadTask);
                        } catch (Exception e) {
                            this.log.error(LogTag.zhangbo, e);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike most dispatchers, resume and start call the listeners without first checking whether
     * the list is empty; an empty snapshot simply calls nobody.
     */
    public boolean dispatchResume(Downloadable downloadable) {
        if ((downloadable instanceof DownloadTask))
            synchronized (this.listeners) {
                DownloadTask downloadTask = (DownloadTask) downloadable;
                GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                int i = listenerArray.length;
                for (int j = 0; j < i; j++) {
                    GroupListener listener = listenerArray[j];
                    try {
                        listener.onResume(downloadTask);
                    } catch (Exception e) {
                        this.log.error(LogTag.zhangbo, "[onResume]", e);
                    }
                }
            }
        return false;
    }

    /**
     * 下载完成的回调
     */
    public boolean dispatchFinish(Downloadable downloadable) {
        this.log.debug("[new_download] [group_task] [dispatchFinish] [groupKey:{}]", getGroupKey());
        boolean allChildrenFinished = true;
        // Same rule as dispatchCancel, but using isSuccess; a group with a single child passes at
        // once, since that child is the one skipped.
        for (ChildTask task : children) {
            if (task == downloadable) {
                continue;
            }
            allChildrenFinished = allChildrenFinished & task.isSuccess();
        }
        this.log.debug("[new_download] [group_task] [dispatchFinish] [groupKey:{}] [allChildrenFinished:{}]", getGroupKey(), allChildrenFinished);
        if (allChildrenFinished) {
            if ((downloadable instanceof DownloadTask)) {
                synchronized (this.listeners) {
                    if (!this.listeners.isEmpty()) {
                        DownloadTask downloadTask = (DownloadTask) downloadable;
                        GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                        int j = listenerArray.length;
                        for (int i = 0; i < j; i++) {
                            GroupListener listener = listenerArray[i];
                            try {
                                listener.onFinish(downloadTask);
                            } catch (Exception e) {
                                this.log.error(LogTag.zhangbo, e);
                            }
                        }
                    }
                }
            }
            AppContext.getGroupTasks().remove(getGroupKey());
        }
        // Returns true only when every other child reported success, after the listeners were told
        // and the group was dropped from the map.
        return allChildrenFinished;
    }

    /**
     * 下载失败的回调
     */
    public boolean dispatchError(Downloadable downloadable, DownloadException exception) {
        // An error from one child is reported immediately and does not remove the group from the
        // map.
        if ((downloadable instanceof DownloadTask)) {
            synchronized (this.listeners) {
                DownloadTask downloadTask = (DownloadTask) downloadable;
                GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                int i = listenerArray.length;
                for (int j = 0; j < i; j++) {
                    GroupListener listener = listenerArray[j];
                    try {
                        listener.onError(downloadTask, exception);
                    } catch (Exception e) {
                        this.log.error(LogTag.zhangbo, e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Passes a failed finish straight to onFinishError without checking the other children, and
     * leaves the group registered.
     */
    public boolean dispatchFinishError(Downloadable downloadable, DownloadException exception) {
        this.log.debug("[new_download] [group_task] [dispatchFinish] [groupKey:{}]", getGroupKey());
        if ((downloadable instanceof DownloadTask))
            synchronized (this.listeners) {
                if (!this.listeners.isEmpty()) {
                    DownloadTask downloadTask = (DownloadTask) downloadable;
                    GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                    int i = listenerArray.length;
                    for (int j = 0; j < i; j++) {
                        GroupListener listener = listenerArray[j];
                        try {
                            listener.onFinishError(downloadTask, exception);
                        } catch (Exception e) {
                            this.log.error(LogTag.zhangbo, e);
                        }
                    }
                }
            }
        return false;
    }

    /**
     * Progress-only and speed events are forwarded unchanged, in the same argument order in which
     * they arrive.
     */
    public void dispatchProgressOnly(Downloadable downloadable, long progress, long total) {
        if ((downloadable instanceof DownloadTask)) {
            synchronized (this.listeners) {
                if (!this.listeners.isEmpty()) {
                    DownloadTask downloadTask = (DownloadTask) downloadable;
                    GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                    int j = listenerArray.length;
                    for (int k = 0; k < j; k++) {
                        GroupListener listener = listenerArray[k];
                        try {
                            listener.onProgressOnly((DownloadTask) downloadTask, progress, total);
                        } catch (Exception e) {
                            this.log.error(LogTag.zhangbo, e);
                        }
                    }
                }
            }
        }
    }

    public void dispatchSpeed(Downloadable downloadable, long speed) {
        if ((downloadable instanceof DownloadTask)) {
            synchronized (this.listeners) {
                if (!this.listeners.isEmpty()) {
                    DownloadTask downloadTask = (DownloadTask) downloadable;
                    GroupListener[] listenerArray = (GroupListener[]) this.listeners.toArray(new GroupListener[this.listeners.size()]);
                    int j = listenerArray.length;
                    for (int k = 0; k < j; k++) {
                        GroupListener listener = listenerArray[k];
                        try {
                            listener.onSpeed((DownloadTask) downloadTask, speed);
                        } catch (Exception e) {
                            this.log.error(LogTag.zhangbo, e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getGroupKey() {
        return this.groupKey;
    }

    @Override
    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public String getKey() {
        // The key and the group key are one value, so findTaskByKey and the global group map use
        // the same string.
        return getGroupKey();
    }

    @Override
    public void setKey(String key) {
        setGroupKey(key);
    }

    @Override
    public boolean isRealTask() {
        // Reports true even though the work is done by its children.
        return true;
    }

    /**
     * A group carries no resource type of its own and reports null.
     */
    @Override
    public AppEnums.ResourceType getDownloadType() {
        return null;
    }

    @Override
    public boolean addListener(DownloadListener3 listener) {
        // Only GroupListener instances are accepted; any other listener returns false without
        // being added.
        return listener instanceof GroupListener && addListener((GroupListener) listener);
    }

    @Override
    public void setDownloadListener(DownloadListener2 listener) {
        // Unlike addListener, this casts directly, so a listener that is not a GroupListener
        // throws ClassCastException.
        addListener((GroupListener) listener);
    }


    /**
     * 切换网络时，所应该执行的操作
     */
    @Override
    public int onNetworkChanged(int networkType, int netStatus) {
        // The group itself always returns 4; it only acts on what each child answers.
        int solve = 4;
        if (this.children == null) return solve;
        Iterator<ChildTask> it = this.children.iterator();
        while (it.hasNext()) {
            ChildTask task = it.next();
            try {
                // The child's answer selects the action: 1 start, 2 pause, 3 cancel; 4 (nothing to
                // do) and other values leave the child untouched. A failure in one child is logged and the
                // loop moves on.
                switch (task.onNetworkChanged(networkType, netStatus)) {
                    case 1:
                        log.warn("[new_download] [download_net_change] [group] change start<===========net");
                        task.start();
                        break;
                    case 2:
                        log.warn("[new_download] [download_net_change] [group] change pause<===========net");
                        task.pause2();
                        break;
                    case 3:
                        log.warn("[new_download] [download_net_change] [group] change cancel<===========net");
                        task.cancel();
                        break;
                    case 4:
                        log.warn("[new_download] [download_net_change] [group] change none<===========net");
                        break;
                }
            } catch (Exception e) {
                log.error(LogTag.nibaogang, e);
            }
        }
        return solve;
    }

    /**
     * Guarded by synchronizing on itself in the dispatch methods and in addListener.
     */
    private final ArrayList<GroupListener> listeners = new ArrayList();

    @Override
    public boolean addListener(GroupListener listener) {
        if (listener == null) {
            return false;
        }
        // The duplicate check uses equals and runs before the lock is taken; null and duplicates
        // return false.
        if (this.listeners.contains(listener)) {
            return false;
        }

        synchronized (this.listeners) {
            return this.listeners.add(listener);
        }
    }

    @Override
    public boolean clearListener() {
        // Clears the list without taking its lock and always returns false.
        if (this.listeners != null) {
            this.listeners.clear();
        }
        return false;
    }

    @Override
    public AppEnums.TaskStatus getStatistics() {
        return this.statistics;
    }

    @Override
    public DownloadTask findTaskByKey(String groupKey) {
        // Matches only this group itself: null, empty or any other key returns null, and children
        // are not searched.
        if (StringUtils.isEmpty(groupKey)) return null;
        if (groupKey.equals(getGroupKey())) {
            return this;
        }
        return null;
    }

    @Override
    public DownloadTask findTask(Object tag) {
        // Compares the argument with the group's tag using equals; a null argument returns null,
        // and children are not searched.
        if (tag == null) return null;
        if (tag.equals(getTag())) {
            return this;
        }
        return null;
    }

}
