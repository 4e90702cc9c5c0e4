package callbacks

// The callback types the routes hand to their screens: Kotlin function types
typealias Action = () -> Unit
typealias Callback1 = (Any?) -> Unit
typealias Callback2 = (Any?, Any?) -> Unit
typealias Callback6 = (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit
