/*
 * Adapts a call for a suspend function: a() converts the incoming call through d, takes the
 * coroutine continuation from the arguments and hands both to one of two Y_2 entry points, chosen
 * by e.
 */
package W2

import retrofit2.Call
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class q_2(
    requestFactory: O_2,
    callFactory: G2.d_2,
    responseConverter: l_2,
    @JvmField val d: f,
    @JvmField val e: Boolean,
) : r_2(requestFactory, callFactory, responseConverter) {

    override fun a(call: z_2, args: Array<Any?>): Any? {
        val adaptedCall = d.b(call) as Call<Any?>
        // A suspend call passes its continuation as the last argument.
        val continuation = args[args.size - 1] as Continuation<Any?>
        // VirtualMachineError, ThreadDeath and LinkageError are rethrown unchanged; any other
        // Throwable goes to Y_2.r with the continuation.
        return try {
            if (e) {
                Y_2.c(adaptedCall, continuation)
            } else {
                Y_2.b(adaptedCall, continuation)
            }
        } catch (error: VirtualMachineError) {
            throw error
        } catch (error: ThreadDeath) {
            throw error
        } catch (error: LinkageError) {
            throw error
        } catch (error: Throwable) {
            Y_2.r(error, continuation)
            // COROUTINE_SUSPENDED signals that the result is delivered later through the
            // continuation, not through this return value.
            COROUTINE_SUSPENDED
        }
    }
}
