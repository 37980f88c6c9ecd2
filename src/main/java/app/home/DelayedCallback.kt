package app.home

import app.presenter.LocationPresenter as c_2
import kotlinx.coroutines.delay

class DelayedCallback(
    private val callback: c_2,
) {
    suspend fun run() {
        // If the coroutine is cancelled during this 8-second wait, g is never called.
        delay(8000)
        callback.invoke(null)
    }
}
