/*
 * Named, ordered collection of download requests. addTask appends non-null requests and silently
 * drops null ones. getTasks returns the internal list itself, so callers see later additions and
 * can change it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DownloadTaskGroup implements DownloadGroup {
    private List<DownloadRequest> tasks = new ArrayList<DownloadRequest>();

    private String name;

    @Override
    public DownloadGroup setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DownloadGroup addTask(DownloadRequest request) {
        if (request != null) {
            tasks.add(request);
        }
        return this;
    }

    @Override
    public Collection<DownloadRequest> getTasks() {
        return tasks;
    }
}
