package app.home;

import continuation.Continuation;

/**
 * Resumption frame for HomeFragment.loadStreakDays. Each resume stores the result and re-enters
 * that function with this frame.
 */
public final class ResetContinuation extends Continuation {
    public HomeFragment fragment;
    public Object result;
    public int state;
    public final HomeFragment host;

    public ResetContinuation(HomeFragment homeFragment, Continuation continuation) {
        super(continuation);
        this.host = homeFragment;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Marks the continuation as resumed before re-entering the suspend function
        this.state |= Integer.MIN_VALUE;
        return HomeFragment.loadStreakDays(this.host, this);
    }
}
