package com.selrorix.plugin.module;

/**
 * A module loaded from a plug-in package; this app builds its modules in, so none is handed out.
 */
public interface IModule {
}
