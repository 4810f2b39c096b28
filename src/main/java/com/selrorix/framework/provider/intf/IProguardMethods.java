package com.selrorix.framework.provider.intf;

/**
 * Marker: interfaces whose methods are called through proxies.
 */
public interface IProguardMethods {
}
