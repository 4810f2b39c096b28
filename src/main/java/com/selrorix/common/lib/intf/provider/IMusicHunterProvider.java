/*
 * Declares audio controls in two groups. A recording starts with a callback and can then be
 * stopped, checked and sent, while a result URL can be played, paused and stopped.
 */
package com.selrorix.common.lib.intf.provider;

import com.selrorix.framework.provider.intf.IModuleProvider;

import app.core.MusicRecordCallback;

public interface IMusicHunterProvider extends IModuleProvider {
    public void startRecord(MusicRecordCallback callback);

    public void stopRecord();

    public boolean isRecording();

    public void playResult(String url);

    public void pauseResult();

    public void stopResult();

    public String getMp3Url(String musicdatas);

    public void sendRecord();
}
