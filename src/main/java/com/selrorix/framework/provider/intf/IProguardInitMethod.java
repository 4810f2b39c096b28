package com.selrorix.framework.provider.intf;

/**
 * Marker: classes created by name whose constructors must be kept.
 */
public interface IProguardInitMethod {
}
