/*
 * Module service whose only own code takes its task service handler from the app-wide handler
 * factory in AppContext instead of constructing one.
 */
package com.selrorix;

import com.selrorix.common.lib.abs.AbstractModuleService;
import com.selrorix.common.lib.intf.handler.IServiceHandler;

import app.core.AppContext;

public class TService extends AbstractModuleService {

    @Override
    protected IServiceHandler createServiceHandler() {
        return  AppContext.getHandlerFactory().createTaskServiceHandler();
    }


}
