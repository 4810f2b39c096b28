/*
 * Declares server access: an HTTP service, a zip channel codec, addresses per server type, a user
 * agent string, re-login, and queries made with a ProtocolCallback through toQuery or two
 * toBlockQuery forms.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.AddressConfig;
import app.core.Codec2;
import app.core.HttpService;
import app.core.ProtocolBase;
import app.core.ProtocolCallback;
import app.core.Request;

public interface IServerProvider extends IModuleProvider {

    HttpService getHttpService();

    @Deprecated
    boolean toQuery(final Request request);

    Codec2 getZipChannel();

    String[] getAddress(AddressConfig.ServerType name);

    public String getDimensionUserAgent();

    void relogin();

    public boolean toQuery(ProtocolBase protocol, ProtocolCallback callback);

    /**
     * The timeout form returns an Object, while the form without a timeout returns a boolean.
     */
    Object toBlockQuery(ProtocolBase protocol, ProtocolCallback callback, long timeout);

    public boolean toBlockQuery(ProtocolBase protocol, ProtocolCallback callback);
}
