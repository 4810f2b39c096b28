/*
 * Lazily created singleton that listens for battery-changed broadcasts while registered, turns
 * each one into a percentage plus a "power"/"charge" source, and forwards it as a callback event
 * through LockScreenManager. on() and off() set whether the script wants events and register or
 * unregister accordingly. pause() and resume() change registration only while the script has
 * enabled it, so events come back after a pause only if they were switched on. The registered flag
 * makes repeated register or unregister calls no-ops.
 */
package com.selrorix.dynamic.event.handler.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppLogger;
import app.core.BatteryChangeEvent;
import app.core.BatteryControl;
import app.core.ErrorSource;
import app.core.LockScreenManager;
import app.core.LogManager;

public class BatteryChangeReceiver extends BroadcastReceiver implements BatteryControl
{
    private AppLogger log = LogManager.getLogger(BatteryChangeReceiver.class);
    private int batteryLevel;
    private String powerSource;

    /**
     * True only while this receiver is registered with the context; it guards against registering
     * or unregistering twice.
     */
    private AtomicBoolean registered = new AtomicBoolean();
    private boolean enabledByScript = false;//默认情况下关闭事件监听，需要脚本显式开启

    private BatteryChangeReceiver() {
    }

    private static BatteryControl instance;

    public static BatteryControl getInstance() {
        if (instance == null) {
            instance = new BatteryChangeReceiver();
        }
        return instance;
    }

    private Context getContext() {
        return LockScreenManager.getContext();
    }

    public synchronized void register() {
        if (!registered.get()) {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(this, batteryFilter);
            registered.set(true);
            log.info("regist");
        }
    }

    public synchronized void unregister() {
        try {
            if (registered.get()) {
                getContext().unregisterReceiver(this);
                registered.set(false);
                log.info("unregist");
            }
        } catch (Exception e) {
            log.error(ErrorSource.liujianghui, e);
        }
    }

    @Override
    public synchronized void on() {
        register();
        enabledByScript = true;
        log.info("enableForScript enabledByScript {}", enabledByScript);
    }

    @Override
    public synchronized void off() {
        unregister();
        enabledByScript = false;
        log.info("disableForScript enabledByScript {}", enabledByScript);
    }

    @Override
    public synchronized void pause() {
        log.info("pause enabledByScript {}", enabledByScript);
        // enabledByScript is left unchanged here, which is what lets resume() re-register after a
        // pause.
        if (enabledByScript) {
            unregister();
        }
    }

    @Override
    public synchronized void resume() {
        log.info("resume enabledByScript {}", enabledByScript);
        if (enabledByScript) {
            register();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            powerSource = "power";
            // Integer percentage: level 45 with scale 50 gives 45 * 100 / 50 = 90. A missing scale
            // extra defaults to 100, so the level is then used as is.
            batteryLevel = level * 100 / scale;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Only the CHARGING status reports "charge"; full, discharging or unknown status all
            // report "power".
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                powerSource = "charge";
            }
            reportBatteryState();
        }
    }

    /**
     * Sends the last stored reading. Before the first broadcast, the level is 0 and the source is
     * null.
     */
    public void reportBatteryState() {
        log.debug("receive battery power:{} action:{}", batteryLevel, powerSource);
        BatteryChangeEvent batteryEvent = new BatteryChangeEvent(powerSource, batteryLevel);
        LockScreenManager.getInstance().sendCallback(batteryEvent.toActionMap());
    }
}
