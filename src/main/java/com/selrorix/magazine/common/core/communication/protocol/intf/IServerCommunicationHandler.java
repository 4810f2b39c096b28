/*
 * One call per request, carrying the JSON payload and an integer version number.
 */
package com.selrorix.magazine.common.core.communication.protocol.intf;

import org.json.JSONObject;

/**
 * Lock-side handler that VirtualServer loads by class name and hands each request's data to.
 */
public interface IServerCommunicationHandler {

    void handleRequest(JSONObject data, int version);
}
