/*
 * Keeps the red point state in MagazineSettings and decides when the point should appear.
 * startRecordTime begins a round by setting the show flag and a start time of now plus a
 * configured delay. updateRecordTime, once per round, moves the start time to now plus the display
 * interval and sets the update flag. stopRecordTime, which a successful download calls, clears
 * both flags and zeroes the start time. isShouldShowRedPoint is true only while the flag is set,
 * the start time has passed and the network is available.
 */
package app.core;

public class MagazineRedPointManager {
    private Logger logger = Logs.getLogger(MagazineRedPointManager.class);

    private MagazineSettings settings = new MagazineSettings();

    private static MagazineRedPointManager instance;

    private long updateInterval = settings.getInformationViewButtonTime();

    private MagazineRedPointManager() {
    }

    /**
     * Lazy singleton; the second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static MagazineRedPointManager getInstance() {
        if (instance == null) {
            synchronized (MagazineRedPointManager.class) {
                if (instance == null) {
                    instance = new MagazineRedPointManager();
                }
            }
        }

        return instance;
    }

    private boolean isShowRedPoint() {
        return settings.isShowRedPoint();
    }


    private void setShowRedPoint(boolean isShowRedPoint) {
        settings.setShowRedPoint(isShowRedPoint);
    }

    public boolean isUpdateRedPoint() {
        return settings.isShowUpdateRedPoint();
    }


    public void setUpdateRedPoint(boolean isUpdateRedPoint) {
        logger.debug("[magazine_down_content] [setting] [setUpdateRedPoint] isUpdate:{}", isUpdateRedPoint);
        settings.setShowUpdateRedPoint(isUpdateRedPoint);
    }

    private void setStartTime(long startTime){
        settings.setStartShowRedPointTime(startTime);
    }

    private long getStartTime(){
        return settings.getStartShowRedPointTime();
    }

    public void setDisplayInterval(long interval){
        settings.setIntervalShowRedPointTime(interval);
    }

    private long getDisplayInterval(){
        return settings.getIntervalShowRedPointTime();
    }

    public void setLastRecordTime(long aboutLastTime){
        settings.setIntervalStartShowRedPointTimeAfter(aboutLastTime);
    }

    private long getDefaultInterval(){
        return settings.getIntervalStartShowRedPointTimeAfter();
    }

    public void startRecordTime(){
        // An active round keeps its stored start time, so repeated calls do not push the
        // appearance later.
        if (isShowRedPoint()){
            logger.debug("[magazine_down_content] [updateMagazineLockContent] [startRecordTime] [red] red point show is true, one round is start");
            return;
        }

        logger.debug("[magazine_down_content] [updateMagazineLockContent] [startRecordTime] red point show is false");

        setShowRedPoint(true);
        long startIntervalTime = getDefaultInterval();
        logger.debug("[magazine_down_content] [updateMagazineLockContent] [startRecordTime] startIntervalTime:{}", startIntervalTime);

        // Example: a configured delay of 3600000 ms at time T gives a start time of T + 3600000.
        long startTime = startIntervalTime + System.currentTimeMillis();
        logger.debug("[magazine_down_content] [updateMagazineLockContent] [startRecordTime] startTime:{}", startTime);
        setStartTime(startTime);

        Analytics.report(TrackEvent.mag_lock_regularly_update_start, null);

    }

    public void updateRecordTime()  {
        logger.debug("[magazine_down_content] [setting] [updateRecordTime]");
        boolean isShow = isShowRedPoint();
        boolean isUpdate = isUpdateRedPoint();
        logger.debug("[magazine_down_content] [setting] [updateRecordTime] isShowRedPoint:{}, isUpdateRedPoint:{}", isShow, isUpdate);
        // Runs only while a round is active and not yet updated; because it sets the update flag,
        // later calls do nothing until stopRecordTime clears it.
        if (isShow && !isUpdate){
            long intervalTime = getDisplayInterval();

            logger.debug("[magazine_down_content] [setting] [updateRecordTime] intervalTime:{}", intervalTime);
            long startTime = intervalTime + System.currentTimeMillis();
            logger.debug("[magazine_down_content] [setting] [updateRecordTime] startTime:{}", startTime);
            setStartTime(startTime);

            setUpdateRedPoint(true);

        }
    }

    public void stopRecordTime(){

        logger.info("[magazine_down_content] [downloadMagazineLockContent] [stopRecordTime] download on finish red point finish");

        // When no round is active, nothing is cleared and the stored flags and time stay as they
        // are.
        if (isShowRedPoint()){
            setShowRedPoint(false);
            setUpdateRedPoint(false);
            setStartTime(0);
        } else {
            logger.info("[magazine_down_content] [downloadMagazineLockContent] [stopRecordTime] download on finish red point finish but is show red is false");
        }
    }

    public boolean isShouldShowRedPoint(){
        long startShowTime = getStartTime();
        boolean isShowRedPoint = isShowRedPoint();
        long currentTime = System.currentTimeMillis();
        boolean isNetwork = AppContext.getAppInfo().isNetAvailable();

        logger.debug("[magazine_down_content] [updateMagazineLockContent] [isShouldShowRedPoint] [red] startShowTime:{}, " +
                "isShowRedPoint:{}, currentTime:{},isNetwork:{}", startShowTime, isShowRedPoint, currentTime, isNetwork);

        // A start time of 0, as stopRecordTime writes, never qualifies; a start time of T +
        // 3600000 qualifies only after that moment, and only with network.
        boolean isShould = isShowRedPoint && (startShowTime > 0) && (startShowTime < currentTime) && isNetwork;
        logger.debug("[magazine_down_content] [updateMagazineLockContent] [isShouldShowRedPoint] [red] isShouldShowRedPoint:{}", isShould);
        return isShould;
    }
}
