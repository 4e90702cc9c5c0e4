package app.nav2

/**
 * Runtime state for a NavHost containing entries, back-stack, and navigators
 */
internal class NavHostState(
    private val provider: DismissLambda,
    val route: String?
) {
    /**
     * Fetched once when the state is built; the provider is not asked again.
     */
    val graphNavigator: AccessibilityDelegate =
        provider.getNavigator(GraphNavigator::class.java)
    private val _backStackMap = LinkedHashMap<String, NavBackStack>()
    val currentIndex: Int = -1
    private val _backStack: MutableList<NavBackStack> = mutableListOf()
    /**
     * Hands out the backing list itself, so edits through it change this state.
     */
    val backStack: MutableList<NavBackStack>
        get() = _backStack
    private val _savedStateMap = LinkedHashMap<String, Any?>()
    private val _pendingEntries: MutableList<NavBackStack> = mutableListOf()
    val startRoute: String = "home"

}
