/*
 * Builder-style contract: setName and addTask return the group itself so calls can be chained.
 */
package app.core;

import java.util.Collection;

/**
 * A named set of download requests, run as one group task.
 */
public interface DownloadGroup {

    DownloadGroup setName(String name);

    String getName();

    DownloadGroup addTask(DownloadRequest request);

    Collection<DownloadRequest> getTasks();
}
