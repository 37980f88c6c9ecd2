/*
 * Holds the views of the full-screen alarm page in final fields. By implementing ViewBinding it
 * exposes the FrameLayout root through getRoot, so code written against that interface can reach
 * the page's top view.
 */
package panels;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** View binding of layout activity_alarm_reminder (the full-screen alarm page). */
public final class AdminBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton actionButton;
    public final MaterialButton secondaryButton;
    public final ImageView iconView;
    public final TextView bodyText;
    public final TextView kindText;
    public final TextView timeText;
    public final TextView titleText;

    /**
     * Four TextView and two MaterialButton parameters come in runs of the same type, so their
     * order alone decides which field each view lands in.
     */
    public AdminBinding(FrameLayout root, MaterialButton actionButton, MaterialButton secondaryButton,
            ImageView iconView, TextView bodyText, TextView kindText, TextView timeText, TextView titleText) {
        this.root = root;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
        this.iconView = iconView;
        this.bodyText = bodyText;
        this.kindText = kindText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    /**
     * Returns the root field set in the constructor, so every call gives the same view.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
