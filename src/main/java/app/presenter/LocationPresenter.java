/*
 * Implements a Kotlin one-argument function whose behaviour depends on selector. Selector 2 parses
 * a minutes string and launches a check-in submit for the task in payload; any other selector
 * forwards the value unchanged to the function held in owner. The relay constructor fixes selector
 * 0 and a null payload, and onLocation is a typed entry into the same invoke.
 */
package app.presenter;

import android.location.Location;

import androidx.lifecycle.LifecycleOwnerKt;

import app.care.DiaryOverviewFragment;
import app.care.CheckinSubmitKt;

import com.dranolio.diary.data.CareTaskItem;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One callback class in two roles, picked by the selector. Selector 2 takes the minutes typed for a
 * care task and checks it in. Otherwise it hands each location result (or null) to the relay that
 * LocationConsumer, LocationUpdateListener and DelayedCallback all feed.
 */
public final class LocationPresenter implements Function1<Object, Unit> {
    public final Object owner;
    public final int selector;
    public final Object payload;

    public LocationPresenter(Object owner, int selector, Object payload) {
        this.owner = owner;
        this.selector = selector;
        this.payload = payload;
    }

    public LocationPresenter(Function1<? super Location, Unit> relay) {
        this(relay, 0, null);
    }

    public final void onLocation(Location location) {
        invoke(location);
    }

    @Override
    public final Unit invoke(Object value) {
        if (this.selector == 2) {
            DiaryOverviewFragment fragment = (DiaryOverviewFragment) this.owner;
            // Blank or non-numeric input is sent as no duration.
            Integer minutes = StringsKt.toIntOrNull((String) value);
            // The launch is tied to the fragment's view lifecycle, so the submit is cancelled if
            // the view is destroyed first.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, cont) -> CheckinSubmitKt.checkinSubmit(fragment, (CareTaskItem) this.payload, minutes, cont));
        } else {
            ((Function1<Object, Unit>) this.owner).invoke(value);
        }
        // Kotlin callers of a function that returns Unit need the singleton, not null.
        return Unit.INSTANCE;
    }
}
