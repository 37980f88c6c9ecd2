/*
 * Passes each framework location update straight to LocationPresenter.onLocation, the same entry
 * point that LocationConsumer uses.
 */
package app.home;

import android.location.Location;
import android.location.LocationListener;

import app.presenter.LocationPresenter;

public final class LocationUpdateListener implements LocationListener {
    public final LocationPresenter presenter;

    public LocationUpdateListener(LocationPresenter locationPresenter) {
        this.presenter = locationPresenter;
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.presenter.onLocation(location);
    }
}
