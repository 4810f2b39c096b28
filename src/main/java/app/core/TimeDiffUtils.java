/*
 * Converts a time span in milliseconds into whole days, hours or minutes. getTimeDiffLevel picks a
 * unit code: 1 for day, 2 for hour, 3 for minute, 0 under a minute, and -1 when start is 0.
 * getTimeDiffInUnit then divides by that unit.
 */
package app.core;

/**
 * 计算两个时间之间的差
 * 最少单位：分钟，最大单位：天
 */

public class TimeDiffUtils {

    public static int getTimeDiffInUnit(int unit,long startTime,long endTime){
        if(unit == 0){
            return 0;
        }else {
            //毫秒
            long useTime = endTime - startTime;

            // Division truncates toward zero, so 90 minutes with unit 2 gives 1, and a negative
            // span gives zero or a negative count.
            switch (unit){
                //天
                case 1:
                    return (int)(useTime/(1000 * 60  * 60 * 24));
                //小时
                case 2:
                    return (int)(useTime/(1000 * 60  * 60));
                //分钟
                case 3:
                    return (int)(useTime/(1000 * 60));
                default:
                    return 0;
            }
        }
    }

    public static int getTimeDiffLevel(long startTime,long endTime){

        int unit = 0;

        if(startTime == 0){
            unit = -1;
        }else {
            //毫秒
            long useTime = endTime - startTime;

            // A span of exactly one day, hour or minute matches no comparison and falls through to
            // 0; for example, 3,600,000 ms is neither above nor below one hour.
            if(useTime > (1000 * 60  * 60 * 24)){
                //大于1天
                unit = 1;
            }else if(useTime > (1000 * 60  * 60) && useTime < (1000 * 60  * 60 * 24)){
                //大于1小时小于1天
                unit = 2;
            }else if(useTime > (1000 * 60) && useTime < (1000 * 60  * 60)){
                //大于1分钟小于一小时
                unit = 3;
            }else {
                //小于1分钟
                unit = 0;
            }
        }

        return unit;

    }
}
