/*
 * Starts coroutines in a LifecycleOwner's lifecycleScope, so they are cancelled when that
 * lifecycle is destroyed. The WithDefaults variant fills in omitted arguments from a bit mask and
 * then delegates.
 */
package app.helper;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * 使用协程专用helper生成器（自动使用LifecycleScope）
 */
public abstract class LifecycleScopeKt {
    /**
     * 生命周期协程作用域，用于专门开启协程
     *
     * @param context 协程上下文，未指定时使用 kotlin.coroutines.EmptyCoroutineContext.INSTANCE
     * @param start   协程启动策略，未指定时为 DEFAULT
     * @param block   协程内容
     * @param i       标记哪些参数使用默认值
     * @return 启动的协程任务
     */
    public static Job launchInLifecycleWithDefaults(androidx.lifecycle.LifecycleOwner $this$launchInLifecycleWithDefaults, kotlin.coroutines.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2 block, int i, Object obj) {
        // Bit 1 selects the default context and bit 2 the default start. For example, i = 3
        // replaces both, and i = 0 keeps the caller's values. obj is ignored.
        if ((i & 1) != 0) {
            context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return launchInLifecycle($this$launchInLifecycleWithDefaults, context, start, block);
    }

    public static Job launchInLifecycle(androidx.lifecycle.LifecycleOwner $this$launchInLifecycle, kotlin.coroutines.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2 block) {
        return kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope($this$launchInLifecycle), context, start, block);
    }
}
