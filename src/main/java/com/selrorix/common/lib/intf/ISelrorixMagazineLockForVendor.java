package com.selrorix.common.lib.intf;

/**
 * The magazine lock a vendor lock screen hosts. This app creates none.
 */
public interface ISelrorixMagazineLockForVendor {
}
