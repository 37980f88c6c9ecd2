/*
 * Bottom-navigation listener type adding nothing to NavBarListener.
 */
package app.navigation;

import navbar.NavBarListener;

public interface BottomNavigationMarker extends NavBarListener {
}
