package app.reminder;

import c.r_2;

/**
 * The empty b() body means triggering this callback has no effect.
 */
public final class DisabledBackCallback extends r_2 {
    @Override
    public final void b() {
    }

    public DisabledBackCallback(boolean enabled) {
        super(enabled);
    }
}
