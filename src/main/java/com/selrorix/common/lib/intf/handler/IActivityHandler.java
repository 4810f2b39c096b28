package com.selrorix.common.lib.intf.handler;

/**
 * A part of a module that this app does not include; only the module's no-op proxy names it.
 */
public interface IActivityHandler {
}
