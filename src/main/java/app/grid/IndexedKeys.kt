package app.grid

// The grid key builder StreamGridContent kind 2 names
typealias IndexedKeys = app.home.GridItemKeys
