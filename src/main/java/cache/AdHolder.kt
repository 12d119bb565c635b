/*
 * Holds one cached ad together with its placement, close-button size, weight and load time.
 * isExpired decides whether the ad can still be shown.
 */
package cache

/**
 * One loaded ad of a placement. An unused ad expires MAX_AGE after it loaded; a shown one has
 * timestamp 0 and is spent.
 */
class AdHolder {
    var placement = "" //广告位
    var ad: Any? = null //广告对象
    var closeSize = 0 //配置里的 size，决定关闭按钮的大小
    var weight = 0 //权重
    var timestamp = 0L //加载时间，展示后为 0

    fun isExpired(): Boolean {
        // Example: an ad loaded at time t and checked at t + 3,600,001 ms is expired. At exactly
        // one hour it is not expired yet.
        return timestamp == 0L || System.currentTimeMillis() - timestamp > MAX_AGE
    }

    companion object {
        // An hour, in milliseconds.
        const val MAX_AGE = 60 * 60 * 1000L
    }
}
