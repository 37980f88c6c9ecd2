/*
 * Waits eight seconds, then invokes the presenter with null, unless cancelled first.
 */
package app.home

import app.presenter.LocationPresenter
import kotlinx.coroutines.delay

class DelayedCallback(
    private val callback: LocationPresenter,
) {
    suspend fun run() {
        delay(8000)
        callback.invoke(null)
    }
}
