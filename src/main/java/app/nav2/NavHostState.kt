/*
 * Holds per-host navigation state: a graph navigator resolved from the provider at construction, a
 * back stack, and fixed values of -1 for currentIndex and "home" for startRoute.
 */
package app.nav2

/**
 * Runtime state for a NavHost containing entries, back-stack, and navigators
 */
internal class NavHostState(
    private val provider: androidx.navigation.NavigatorProvider,
    val route: String?
) {
    val graphNavigator: androidx.navigation.NavGraphNavigator =
        provider.getNavigator(androidx.navigation.NavGraphNavigator::class.java)
    private val _backStackMap = LinkedHashMap<String, androidx.navigation.NavBackStackEntry>()
    val currentIndex: Int = -1
    private val _backStack: MutableList<androidx.navigation.NavBackStackEntry> = mutableListOf()
    /**
     * The getter returns the backing list itself, so changes by callers change this state.
     */
    val backStack: MutableList<androidx.navigation.NavBackStackEntry>
        get() = _backStack
    private val _savedStateMap = LinkedHashMap<String, Any?>()
    private val _pendingEntries: MutableList<androidx.navigation.NavBackStackEntry> = mutableListOf()
    val startRoute: String = "home"

}
