/*
 * Adapts LocationPresenter to a java.util.function.Consumer: each accepted object is cast to
 * Location and passed to onLocation.
 */
package app.home;

import android.location.Location;

import app.presenter.LocationPresenter;

import java.util.function.Consumer;

public final class LocationConsumer implements Consumer {
    public final LocationPresenter presenter;

    public LocationConsumer(LocationPresenter locationPresenter) {
        this.presenter = locationPresenter;
    }

    @Override
    public final void accept(Object object) {
        // Any non-null object that is not a Location fails here with ClassCastException.
        Location location = (Location)object;
        this.presenter.onLocation(location);
    }
}
