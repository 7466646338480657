/*
 * Suspends for a time using the interceptor's Delay, or DefaultDelay when the interceptor is not
 * one.
 */
package coroutine

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * 延时
 */
suspend fun delay(timeMillis: Long) {
    // 如果延迟时间小于或等于 0，函数会直接返回，不进行任何操作
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine { uCont ->
        if (timeMillis < Long.MAX_VALUE) {
            uCont.context
                .delay()
                .scheduleResumeAfterDelay(timeMillis, uCont)
        }
    }
}

/**
 * 获取调度器
 */
fun CoroutineContext.delay(): Delay =
    get(ContinuationInterceptor) as? Delay ?: DefaultDelay
