/*
 * Collects the settings for one request through setters. Only the enabled flag can be read back.
 * Parameters accumulate in a map that is created on first use.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class RequestOptions {
    private String subDomain;
    private String xmlns;
    private String method;
    private String service;
    private long timeout;
    /**
     * Both flags start false.
     */
    private boolean enabled = false;
    private boolean simple = false;
    /**
     * Stays null until putParam is first called, so a request without parameters has no map at
     * all.
     */
    private Map<String, String> params = null;

    public void setMethod(String method) {
        this.method = method;
    }


    public void setService(String paramString) {
        this.service = paramString;
    }

    public void setSubDomain(String paramString) {
        this.subDomain = paramString;
    }

    public void setXmlns(String paramString) {
        this.xmlns = paramString;
    }


    public void setSimple(boolean paramBoolean) {
        this.simple = paramBoolean;
    }

    public void putParam(String paramString1, String paramString2) {
        if (this.params == null)
            this.params = new HashMap();
        // A repeated key replaces the earlier value, and HashMap accepts null keys and values
        // here.
        this.params.put(paramString1, paramString2);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

}
