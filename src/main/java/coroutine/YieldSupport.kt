/*
 * Gives up the thread by redispatching the current continuation after a cancellation check.
 */
package coroutine

import internals.DispatchedContinuation
import internals.yieldUndispatched
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun yield(): Unit = suspendCoroutineUninterceptedOrReturn sc@ { uCont ->
    val context = uCont.context
    // 检查协程状态
    context.ensureActive()
    // Without a dispatched continuation there is nothing to redispatch, so it returns at once.
    val cont = uCont.intercepted() as? DispatchedContinuation<Unit> ?: return@sc Unit // fast path
    if (cont.dispatcher.isDispatchNeeded(context)) {
        cont.dispatchYield(context, Unit)
    } else {
        // When no dispatch is needed, a YieldContext detects an unconfined dispatcher; that case
        // returns Unit when yieldUndispatched is false, else suspends.
        val yieldContext = YieldContext()
        // 确认不需要dispatch，设置yieldContext并检查dispatch
        cont.dispatchYield(context + yieldContext, Unit)
        if (yieldContext.dispatcherWasUnconfined) {
            return@sc if (cont.yieldUndispatched()) COROUTINE_SUSPENDED else Unit
        }
    }
    COROUTINE_SUSPENDED
}
