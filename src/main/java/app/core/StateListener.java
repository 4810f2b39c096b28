/*
 * Notified of state changes as a boolean flag. The variants add one message, or three or four
 * further strings. onError reports a flag together with a message.
 */
package app.core;

public abstract interface StateListener {

    public abstract void onStateChanged(boolean paramBoolean);

    public abstract void onError(boolean paramBoolean, String paramString);

    public abstract void onStateChangedWithReason(boolean paramBoolean, String paramString);

    public abstract void onStateChangedDetailed(boolean paramBoolean,
                                                String paramString1, String paramString2, String paramString3);

    public abstract void onStateChangedFull(boolean paramBoolean,
                                            String paramString1, String paramString2, String paramString3, String paramString4);
}
