/*
 * Tags passed as the first argument to Logger.error in this package, as TaskSignalQueue and
 * TimingNetworkServerTask do.
 */
package app.core;

public enum LogTag {
    nibaogang,
    caoyundeng,
    xuliang,
    zhangbo,
    bruce,
    caolusi,
    beibei,
    baien,
    liujianghui,
    liubo,
    liuxinyao,
    xushenglai,
    tuganglei,
    songwenjun,
    niyongliang,
    yangjun,
    zhangyiming,
    developer,
    liubiao,
    mafengyang,
    yanlei,
    yangjing,
    gaowei,
    zhengdehai,
    cuijunling,
    denghui,
    songwei,
    liujingyu,
    @Deprecated
    yaoyao,
    @Deprecated
    lixin,
    @Deprecated
    sunqiang,
    @Deprecated
    tianhao,
    @Deprecated
    liuliandong,
    @Deprecated
    lishanshan,

}
