package com.selrorix.framework.provider.intf;

/**
 * Marker: classes whose names and members are looked up by name at run time.
 */
public interface IProguard {
}
