package app.helper;

import coroutine.e0_2;
import coroutine.i1_2;

/**
 * 使用协程专用helper生成器（自动使用LifecycleScope）
 */
public abstract class LifecycleScopeKt {
    /**
     * 生命周期协程作用域，用于专门开启协程
     *
     * @param context 协程上下文，未指定时使用 o9.h_2.a
     * @param start   协程启动策略，未指定时为 DEFAULT
     * @param block   协程内容
     * @param i       标记哪些参数使用默认值
     * @return 启动的协程任务
     */
    public static i1_2 launchInLifecycleWithDefaults(androidx.lifecycle.n_2 $this$launchInLifecycleWithDefaults, o9.g_2 context, e0_2 start, w9.p_2 block, int i, Object obj) {
        // Bit 1 of i selects the default context and bit 2 the default start. For example, i = 3
        // uses both defaults. obj is never read.
        if ((i & 1) != 0) {
            context = o9.h_2.a;
        }
        if ((i & 2) != 0) {
            start = e0_2.DEFAULT;
        }
        return launchInLifecycle($this$launchInLifecycleWithDefaults, context, start, block);
    }

    public static i1_2 launchInLifecycle(androidx.lifecycle.n_2 $this$launchInLifecycle, o9.g_2 context, e0_2 start, w9.p_2 block) {
        return da.f_2.a(androidx.lifecycle.o_2.a($this$launchInLifecycle), context, start, block);
    }
}
