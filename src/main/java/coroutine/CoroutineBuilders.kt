/*
 * Coroutine builders: launchCoroutine starts a coroutine in the scope's combined context and
 * returns it as a handle, picking a lazy coroutine when the start mode is lazy. withContext runs a
 * block in a merged context and gives the caller its result, taking one of three paths by how the
 * new context differs from the caller's.
 */
package coroutine

import internals.ScopeCoroutine
import internals.restoreThreadContext
import internals.updateThreadContext
import intrinsics.startCoroutineCancellable
import intrinsics.startUndispatchedOrReturn
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 启动协程构建器
 * @param context CoroutineContext 定义协程的上下文。它通常包括调度器、异常处理器等。
 * @param start CoroutineStart 定义协程开始执行的方式。例如，CoroutineStart.DEFAULT 表示协程将立即启动。
 * @param block suspend CoroutineScope.() -> Unit 定义协程执行的代码块。它是一个挂起函数，CoroutineScope 为其提供了执行上下文。
 */
fun CoroutineScope.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): ScopeHelper {
    val newContext = newCoroutineContext(context)
    // A lazy start keeps the block in LazyCoroutine to run later; other modes start it now.
    val coroutine = if (start.isLazy)
        LazyCoroutine(newContext, block) else
        StandardCoroutine(newContext, active = true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * 用于在给定协程上下文中执行一个挂起函数并返回其结果
 * @param context 定义协程的执行上下文。它通常包括调度器
 * @param block 要执行的协程代码。通过扩展 CoroutineScope 上下文中的代码可以调用其他挂起函数，并利用该作用域提供的上下文信息。
 */
suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    return suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
        val oldContext = uCont.context
        // 计算新上下文
        val newContext = oldContext.newCoroutineContext(context)
        newContext.ensureActive()
        // Same context: the block runs at once in a scope coroutine on the caller's thread.
        if (newContext === oldContext) {
            val coroutine = ScopeCoroutine(newContext, uCont)
            return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
        }
        // Same interceptor: runs without dispatch, swapping thread-context values around the
        // start.
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = UndispatchedCoroutine(newContext, uCont)
            val undispatchedContext = coroutine.context
            // 在协程自身的上下文中执行，结束后恢复线程上下文
            val oldValue = updateThreadContext(undispatchedContext, null)
            try {
                return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(undispatchedContext, oldValue)
            }
        }
        // Other dispatcher: the block is dispatched, and getResult returns either the value or the
        // suspension marker.
        val coroutine = DispatchedCoroutine(newContext, uCont)
        block.startCoroutineCancellable(coroutine, coroutine)
        coroutine.getResult()
    }
}
