/*
 * Bottom-navigation callback type adding nothing to NavBarCallback.
 */
package app.navigation;

import navbar.NavBarCallback;

public interface BottomNavigationSpec extends NavBarCallback {
}
