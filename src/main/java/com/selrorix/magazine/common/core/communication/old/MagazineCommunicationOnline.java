/*
 * Implements the magazine communication and update callbacks by keeping in-memory values for the
 * force-unlock, auto-play and daily-update flags. It saves those values through MagazineSettings
 * on TaskScheduler2 tasks and shares them between processes with broadcast Intents. The inner
 * receiver routes each broadcast by the current process: the lock process applies setting actions
 * and stores the red-point reply, while the main process answers red-point queries and takes
 * red-point update requests. start and stop post manual-update and download work with this object
 * as the callback, and the callback methods forward the results to the single listener set through
 * setCallback.
 */
package com.selrorix.magazine.common.core.communication.old;

import android.content.Context;
import android.content.Intent;

import com.selrorix.framework.provider.abs.AbstractBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.core.LegacyMarker;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineCommunication;
import app.core.MagazineDownloadCallback;
import app.core.MagazineManagers;
import app.core.MagazineRedPointManager;
import app.core.MagazineSettings;
import app.core.ManualUpdateCallback;
import app.core.ManualUpdateManager;
import app.core.TaskScheduler2;
import app.core.UpdateCallback;

@Deprecated
public class MagazineCommunicationOnline implements MagazineCommunication, MagazineDownloadCallback,
    UpdateCallback
{
    private Logger logger = Logs.getLogger(this.getClass());
    private MagazineSettings settings;
    private ManualUpdateCallback listener;
    /**
     * Options are keyed by source. setOptions replaces any earlier entry for the same source, and
     * release empties the map.
     */
    private Map<String, LegacyMarker> callbacks = new HashMap<String, LegacyMarker>();
    /**
     * Null means this process has not yet received or set a value; for emergent, isActive then
     * falls back to the stored setting.
     */
    private Boolean autoPlay = null;
    private Boolean dayPlay = null;
    private Boolean emergent = null;
    private boolean shouldShowRedPoint = false;
    private long lastUpdateTime = 0L;

    /**
     * Once setEnabled or an "action_emergent" broadcast has set the in-memory value, it takes
     * precedence over the file. Until then, MagazineSettings is created on first use and read.
     */
    @Override
    public boolean isActive()
    {
        logger.debug("[magazine_communication_online] [isForce] isEmergent:{}", emergent);
        // check with memory variable
        if(emergent != null)
        {
            return emergent;
        }

        // check with file
        if(settings == null)
        {
            settings = new MagazineSettings();
        }
        return settings.isLockScreenForceUnlock();
    }

    /**
     * Broadcasts the new value first so the lock process can update its own copy, then sets the
     * local field at once and writes the file on a background task. A failed broadcast is only
     * logged; the local field and the file are still updated.
     */
    @Override
    public void setEnabled(final boolean enabled)
    {
        try
        {
            logger.debug("[magazine_communication_online] [setForce] [receiver] [send] force:{}", enabled);
            Intent intent = new Intent("action_emergent");
            intent.putExtra("extra_emergent", enabled);
            AppContext.getContext().sendBroadcast(intent);
        }
        catch(Exception e)
        {
            logger.error(LogTag.zhangyiming, e);
        }
        emergent = enabled;
        TaskScheduler2.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                // set on file
                if(settings == null)
                {
                    settings = new MagazineSettings();
                }
                settings.setLockScreenForceUnlock(enabled);
            }
        });
    }

    @Override
    public boolean isSupported(String source)
    {
        return MagazineManagers.getInstance().getMagazineDao().subscribeSource(source);
    }

    @Override
    public boolean isAvailable(String source)
    {
        return MagazineManagers.getInstance().getMagazineDao().unsubscribeSource(source);
    }

    @Override
    public void setCallback(ManualUpdateCallback listener)
    {
        this.logger.debug("[magazine_communication_online] " +
            "[manual] [update] setMagazineCommunicationListener listener:{}", listener);
        this.listener = listener;
    }

    @Override
    public void setOptions(String source, LegacyMarker options)
    {
        if(callbacks != null)
        {
            callbacks.put(source, options);
        }
    }

    @Override
    public void setLevel(int level)
    {
    }

    /**
     * Posts the magazine download to TaskScheduler2 and returns at once, passing this object to
     * the manager as the callback.
     */
    @Override
    public void stop()
    {
        TaskScheduler2.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                ManualUpdateManager instance = MagazineManagers.getInstance().getManualUpdate();
                logger.debug("[magazine_communication_online] [receiver] [manual] [download] downloadMagazineLockContent");
                instance.downloadMagazines(MagazineCommunicationOnline.this);
            }
        });
    }

    /**
     * Updates the red-point record time and then starts the manual update, both on the scheduler
     * thread. An exception there is only logged, and no callback is made from this method.
     */
    @Override
    public void start()
    {
        logger.debug("[magazine_communication_online] [manual] [update] [send]");
        TaskScheduler2.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ManualUpdateManager instance = MagazineManagers.getInstance().getManualUpdate();
                    MagazineRedPointManager.getInstance().updateRecordTime();
                    instance.manualUpdate(MagazineCommunicationOnline.this);
                }
                catch(Exception e)
                {
                    logger.error(LogTag.zhangyiming, e);
                }
            }
        });
    }

    @Override
    public void release()
    {
        if(callbacks != null)
        {
            callbacks.clear();
        }
    }

    /**
     * Each forwarding callback does nothing when no listener has been set, so results that arrive
     * before setCallback are dropped.
     */
    @Override
    public void onSuccess()
    {
        this.logger
            .debug("[magazine_communication_online] [manual] [update] onSuccess listener:{}", listener);
        if(listener != null)
        {
            this.logger.debug("[magazine_communication_online] [manual] [update] onSuccess");
            listener.onSuccess();
        }
    }

    @Override
    public void onFailure()
    {
        this.logger.debug("[magazine_communication_online] [manual] [update] onFailure listener:{}", listener);
        if(listener != null)
        {
            this.logger.debug("[magazine_communication_online] [manual] [update] onFailure");
            listener.onFailure();
        }
    }

    @Override
    public void onNetless()
    {
        this.logger.debug("[magazine_communication_online] [manual] [update] onNetless listener:{}", listener);
        if(listener != null)
        {
            this.logger.debug("[magazine_communication_online] [manual] [update] onNetless");
            listener.onNetless();
        }
    }

    @Override
    public void onEmpty()
    {
        this.logger.debug("[magazine_communication_online] [manual] [update] onEmpty listener:{}", listener);
        if(listener != null)
        {
            this.logger.debug("[magazine_communication_online] [manual] [update] onEmpty");
            listener.onEmpty();
        }
    }

    /**
     * Runs in the main process. A query is answered with a "_back" broadcast that carries the
     * red-point manager's current answer, and the lock process stores that reply. A set request
     * passes its flag to the manager, treating a missing extra as false. Any other action is
     * ignored.
     */
    private void handleRedPointAction(Intent intent, String action)
    {
        if("action_get_is_should_show_red_point".equals(action))
        {
            boolean isShouldShowRedPoint = MagazineRedPointManager.getInstance()
                .isShouldShowRedPoint();
            this.logger.debug("[magazine_communication_online] " +
                "[red] [main] [receiver] isShouldShowRedPoint:{}  main boolean:{}",
                isShouldShowRedPoint, shouldShowRedPoint);
            try
            {
                Intent getIsShouldShowRedPoint = new Intent(
                    "action_get_is_should_show_red_point_back");
                getIsShouldShowRedPoint.putExtra(
                    "extra_get_is_should_show_red_point_back", isShouldShowRedPoint);
                AppContext.getContext().sendBroadcast(getIsShouldShowRedPoint);
            }
            catch(Exception e)
            {
                this.logger.error(LogTag.zhangyiming, e);
            }
        }
        else if("action_set_should_update_show_red_point".equals(action))
        {
            boolean shouldUpdate = intent.getBooleanExtra(
                "extra_set_should_update_show_red_point", false);
            MagazineRedPointManager.getInstance().setUpdateRedPoint(shouldUpdate);
        }
    }

    /**
     * Runs in the lock process. Each setting updates its in-memory field at once and saves it on a
     * posted task. A missing extra defaults to true for the three flags and to false for the
     * red-point reply.
     */
    private void handleSettingAction(Intent intent, String action)
    {
        if("action_auto_play".equals(action))
        {
            autoPlay = intent.getBooleanExtra("extra_auto_play", true);
            this.logger.debug("[magazine_communication_online] [setAutoPlay] [receiver] [get] isAutoPlay:{}",
                autoPlay);
            // The task reads the field when it runs, not when it is posted, so if two broadcasts
            // arrive first, the later value is saved twice. The save happens only once settings
            // exists, and only isActive or setEnabled creates it; before that, only the field
            // changes.
            TaskScheduler2.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    logger.debug("[magazine_communication_online] [setAutoPlay] [receiver] [save] isAutoPlay:{}", autoPlay);
                    if(settings != null)
                    {
                        settings.setAutoPlay(autoPlay);
                    }
                }
            });
        }
        else if("action_day_play".equals(action))
        {
            dayPlay = intent.getBooleanExtra("extra_day_play", true);
            TaskScheduler2.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(settings != null)
                    {
                        settings.setDailyUpdate(dayPlay);
                    }
                }
            });
        }
        else if("action_emergent".equals(action))
        {
            this.logger
                .debug("[magazine_communication_online] [receiver] [force] isLock:{}", Boolean.valueOf(isLockProcess2()));
            // Keeps isActive in this process in step with a setEnabled call made in another
            // process.
            emergent = intent.getBooleanExtra("extra_emergent", true);
            this.logger.debug("[magazine_communication_online] " +
                "[receiver] [force] isLock:{} isEmergent:{}", Boolean.valueOf(isLockProcess2()),
                emergent);
            TaskScheduler2.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(settings != null)
                    {
                        settings.setLockScreenForceUnlock(emergent);
                    }
                }
            });
        }
        else if("action_get_is_should_show_red_point_back".equals(action))
        {
            // Stores the main process's reply to the query that handleRedPointAction answers.
            shouldShowRedPoint = intent.getBooleanExtra(
                "extra_get_is_should_show_red_point_back", false);
            this.logger.debug("[magazine_communication_online] [receiver] [red] " +
                "isLock:{}  isShouldShowRedPoint:{}",
                Boolean.valueOf(isLockProcess2()), Boolean.valueOf(shouldShowRedPoint));
        }
    }

    /**
     * The receiver uses these process-info checks to choose which handler runs.
     */
    private boolean isLockProcess2()
    {
        return AppContext.getProcessInfo().isLockProcess();
    }

    private boolean isMainProcess2()
    {
        return AppContext.getProcessInfo().isMainProcess();
    }

    /**
     * Passes the download size and error code to the listener unchanged.
     */
    @Override
    public void onDownloadReady(long downloadSize, int errorCode)
    {
        this.logger.debug("[magazine_communication_online] [manual] [update] onSuccess(.) listener:{}", listener);
        if(listener != null)
        {
            this.logger
                .debug("[magazine_communication_online] [manual] [update] length:{}", downloadSize);
            listener.onDownloadReady(downloadSize, errorCode);
        }
    }

    /**
     * Dispatches by the process it runs in: a process that is neither the lock nor the main
     * process ignores every action, and a null Intent is dropped. Handlers are reached through the
     * communication field, which must refer to the instance whose state should change.
     */
    public class ProcessCommunicationReceiver extends AbstractBroadcastReceiver
    {
        MagazineCommunicationOnline communication;

        @Override
        public void onHandleReceive(Context context, Intent intent)
        {
            if(intent == null)
            {
                return;
            }
            String action = intent.getAction();
            communication.logger.debug("[magazine_communication_online] doReceive action:{}", action);
            if(communication.isLockProcess2())
            {
                communication.handleSettingAction(intent, action);
            }
            else if(communication.isMainProcess2())
            {
                communication.handleRedPointAction(intent, action);
            }
        }
    }
}
