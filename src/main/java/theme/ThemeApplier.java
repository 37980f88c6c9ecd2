/*
 * Maps a stored mode string to the process-wide AppCompat night mode. Null or any other value
 * follows the system, because equals on the literal never throws.
 */
package theme;

import androidx.appcompat.app.AppCompatDelegate;

/** Applies the stored theme mode ("light", "dark", anything else follows the system). */
public final class ThemeApplier {
    public static void apply(String mode) {
        AppCompatDelegate.setDefaultNightMode("light".equals(mode) ? AppCompatDelegate.MODE_NIGHT_NO
                : "dark".equals(mode) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
