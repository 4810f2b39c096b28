/*
 * Outcome contract shared by the handlers: plain success, success with values, a status flag with
 * extra values, and failure.
 */
package app.core;

public interface ResultCallback {

    void onSuccess();

    void onStatus(int flag,Object... data);

	void onSuccessData(Object... data);

    void onFailure();

	
}
