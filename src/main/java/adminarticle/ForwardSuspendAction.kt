package adminarticle

import com.dranolio.diary.data.ApiEnvelope

// Helper to convert a lambda suspend block to a reference-friendly action call
// 辅助类，将 lambda 挂起块转为可引用的动作调用
internal class ForwardSuspendAction(private val inner: suspend () -> Any?) {
    /**
     * Lets a suspend lambda be passed on as a function reference.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() = inner() as ApiEnvelope<Any?>
}
