/*
 * Gathers the views of the profile tab into final fields, so its code can set texts and click
 * handling by name. Every field is assigned once, in the constructor, by a caller that has already
 * found each view.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Views of the profile tab (layout fragment_settings), looked up by SettingsFragment. */
public final class FragmentSettingsBinding {
    public final ScrollView root;
    public final MaterialButton button;
    public final LinearLayout adminEntry;
    public final LinearLayout contentLayout;
    public final LinearLayout row2;
    public final ImageView avatar;
    /**
     * The rows are numbered from row2, there is no row1 field, and row2 is declared apart from the
     * others, before avatar.
     */
    public final LinearLayout row3, row4, row5, row6, row7, row8, row9, row10;
    /**
     * It has the same type as root, but the two are passed separately, so the caller decides
     * whether they are one view or two.
     */
    public final ScrollView scrollView;
    public final TextView themeText;
    public final TextView roleText, checkinTimesText, streakDaysText, recordsText, badgeCountText, expenseText, serverUrlText;
    public final TextView versionText;
    public final TextView nicknameText;
    public final TextView accountText;

    /**
     * Most parameters share a type: eleven are linear layouts and eleven are text views. Two
     * swapped arguments of the same type still compile and bind the wrong view, so the order must
     * match the caller's exactly.
     */
    public FragmentSettingsBinding(ScrollView root, MaterialButton button, LinearLayout adminEntry, LinearLayout contentLayout, LinearLayout row2, ImageView avatar,
            LinearLayout row3, LinearLayout row4, LinearLayout row5, LinearLayout row6, LinearLayout row7, LinearLayout row8, LinearLayout row9, LinearLayout row10,
            ScrollView scrollView, TextView themeText, TextView roleText, TextView checkinTimesText, TextView streakDaysText, TextView recordsText,
            TextView badgeCountText, TextView expenseText, TextView serverUrlText, TextView versionText, TextView nicknameText, TextView accountText) {
        this.root = root;
        this.button = button;
        this.adminEntry = adminEntry;
        this.contentLayout = contentLayout;
        this.row2 = row2;
        this.avatar = avatar;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.row8 = row8;
        this.row9 = row9;
        this.row10 = row10;
        this.scrollView = scrollView;
        this.themeText = themeText;
        this.roleText = roleText;
        this.checkinTimesText = checkinTimesText;
        this.streakDaysText = streakDaysText;
        this.recordsText = recordsText;
        this.badgeCountText = badgeCountText;
        this.expenseText = expenseText;
        this.serverUrlText = serverUrlText;
        this.versionText = versionText;
        this.nicknameText = nicknameText;
        this.accountText = accountText;
    }
}
