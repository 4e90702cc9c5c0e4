package app.nav

// Other names the graph and routes use for these classes
internal typealias MainScreenComposable = PlayerRoute
internal typealias BrowseScreenComposable = CatalogRoute
internal typealias NavCallback = NavActionHandler
internal typealias NavAction = NavActionLambda
internal typealias GuardedNavAction = DownloadsNavLambda
internal typealias NavTab = NavDestination
