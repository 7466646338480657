/*
 * Scope factories: the context version adds a job only when the context has none under
 * ScopeHelper.Key, the plain version pairs a scope job with the default dispatcher, and
 * coroutineScope runs a block in a child scope of the caller's context and returns its result.
 */
package coroutine

import internals.ContextScope
import internals.ScopeCoroutine
import intrinsics.startUndispatchedOrReturn
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 创建协程作用域
 */
fun CoroutineScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context[ScopeHelper.Key] != null) context else context + createJob())

/**
 * 创建默认作用域
 */
fun CoroutineScope(): CoroutineScope =
    ContextScope(createScopeJob() + Dispatchers.dispatcher())

/**
 * 创建一个新的作用域，然后在这个作用域中执行定义的函数。
 * @param block suspend CoroutineScope.() -> R 这是一个在创建的作用域中执行的挂起函数。它有自己的接收者 CoroutineScope，允许你在其中定义和启动新的协程。
 */
suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopeCoroutine(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }
}
