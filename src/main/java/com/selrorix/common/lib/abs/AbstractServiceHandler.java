package com.selrorix.common.lib.abs;

import com.selrorix.common.lib.intf.handler.IServiceHandler;

/**
 * Base of the service handlers that modules hand to their services.
 */
public abstract class AbstractServiceHandler implements IServiceHandler {
}
