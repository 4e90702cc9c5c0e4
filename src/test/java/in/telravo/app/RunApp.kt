/*
 * Runs the app's MainActivity under Robolectric against the StandIn server and replays the step
 * script from the steps property, printing the semantics tree and writing a screenshot after each
 * step. run splits the script on ';' and each step on its first ':', dispatches on the verb, then
 * calls settle and show in that order. settle advances real time, the main looper and the Compose
 * clock together, and reports Wi-Fi on every call so work waiting on network constraints can
 * start. show also drains the activities the app started and keeps the last intent for a later
 * open; after open or restart, activity refers to the newly built activity and not the rule's.
 */
package `in`.telravo.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import `in`.telravo.app.testing.StandIn
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The README's run command (left out of the test run): starts the stand-in server, then the app's
 * own TelravoApp and MainActivity, and after each step prints the screen's text and writes a PNG
 * to build/app/target/run/. Steps (-Dsteps, `;` between them): `click:TEXT` (`click:TEXT#N`: the
 * N-th match), `type:LABEL=VALUE` (`type:=VALUE`: the first field), `slide:N=VALUE` (the N-th slider), `toggle:N` (the N-th switch), `tap:X,Y` (at X,Y dp on the last
 * screen), `back`, `wait:SECONDS`, `restart` (a new
 * MainActivity after the last one is destroyed), `stop` (the stand-in server), `open` (starts the activity the app last asked for, e.g. PlayerActivity, whose
 * screen the later steps see).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class RunApp {
    /**
     * Launches MainActivity; its activity is the one used until an open or restart step sets
     * controller.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A path relative to the working directory, created when the class is instantiated.
     */
    private val out = File("target/run").apply { mkdirs() }
    /**
     * The last intent seen by show, which open launches.
     */
    private var started: Intent? = null
    private var controller: ActivityController<out Activity>? = null
    private val opened get() = controller?.get()
    /**
     * Steps and captures go through this, so after open or restart they act on the newest
     * activity.
     */
    private val activity get() = opened ?: rule.activity

    @Test
    fun run() {
        println("stand-in server: ${StandIn.server.base}")
        // Gives the first screen three seconds to load before the start capture.
        settle(3.0)
        show("start")
        // An unset property gives no steps, so the run captures only the start screen.
        val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> arg.split('#').let { a ->
                    val node = rule.onAllNodes(hasText(a[0], substring = true) or hasContentDescription(a[0], substring = true))[(a.getOrNull(1)?.toInt() ?: 1) - 1]
                    // Scrolling fails for a node outside a scrollable container; runCatching
                    // ignores that and the click still happens.
                    runCatching { node.performScrollTo() }
                    node.performClick()
                }
                "type" -> arg.split('=', limit = 2).let { (label, value) ->
                    rule.onAllNodes(if (label.isEmpty()) hasSetTextAction() else hasSetTextAction() and hasText(label, substring = true)).onFirst().performTextReplacement(value)
                }
                "back" -> rule.runOnUiThread { (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
                "open" -> started!!.let { controller = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup() }
                "wait" -> settle(arg.toDoubleOrNull() ?: 1.0)
                "slide" -> arg.split('=', limit = 2).let { (n, value) ->
                    rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[n.toInt() - 1]
                        .performSemanticsAction(SemanticsActions.SetProgress) { it(value.toFloat()) }
                }
                "restart" -> {
                    // Destroys the opened activity if there is one, else moves the rule's scenario
                    // to DESTROYED, before a fresh MainActivity is built.
                    controller?.pause()?.stop()?.destroy() ?: rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
                    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
                }
                "stop" -> StandIn.server.stop()
                "tap" -> arg.split(',').map { it.toFloat() * activity.resources.displayMetrics.density }.let { (x, y) ->
                    rule.onAllNodes(isRoot()).let { it[it.fetchSemanticsNodes().size - 1] }.performTouchInput { click(Offset(x, y)) }
                }
                "toggle" -> rule.onAllNodes(isToggleable())[arg.toInt() - 1].performClick()
                else -> error("unknown step: $step")
            }
            // Each step gets one second before its capture, named by its 1-based index and verb,
            // such as 2-click.
            settle(1.0)
            show("${i + 1}-$verb")
        }
        println("==== stand-in installs: ${StandIn.server.installs}")
        println("==== stand-in progress: ${StandIn.server.progress}")
    }

    /** Lets the app's network threads and the main looper run for [seconds]. */
    private fun settle(seconds: Double) {
        // Runs in 50 ms slices, so the network threads, the main looper and the Compose clock
        // advance together.
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        // Runs on every settle, so callbacks registered since the last call also receive the
        // network.
        wifiUp()
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Moves the compose rule's main clock by the same 50 ms as the looper.
            rule.mainClock.advanceTimeBy(50)
        }
        // A last wait for Compose to be idle before the caller reads the tree.
        rule.waitForIdle()
    }

    /** Robolectric reports no usable network to callbacks (WorkManager's constraints): report an unmetered Wi-Fi one. */
    private fun wifiUp() {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Capabilities of an unmetered, validated Wi-Fi network with internet access.
        val caps = ShadowNetworkCapabilities.newInstance().also { c ->
            shadowOf(c).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { shadowOf(c).addCapability(it) }
        }
        // The same id on every call, so callbacks see one network change and not a string of new
        // ones.
        val net = ShadowNetwork.newInstance(1)
        // Each registered callback hears first that the network is unblocked, then its
        // capabilities.
        shadowOf(cm).networkCallbacks.forEach { it.onBlockedStatusChanged(net, false); it.onCapabilitiesChanged(net, caps) }
    }

    private fun show(name: String) {
        // nextStartedActivity returns null once the queue is empty, which ends the sequence; each
        // intent is logged with its extras, and the last one stays in started.
        generateSequence { shadowOf(activity.application).nextStartedActivity }.forEach {
            started = it
            println("==== started: ${it.component?.className} ${it.extras?.let { e -> e.keySet().associateWith { k -> e.get(k) } }}")
        }
        println("==== screen after: $name")
        // The unmerged tree keeps each node's own text, so merged labels are not hidden.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { print(it, 0) }
        val png = File(out, "$name.png")
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from receiving a zero size when the view has not
        // been laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The view is drawn on the UI thread; compress then writes the PNG, which is lossless and
        // so ignores the quality of 100.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("==== screenshot: ${png.absolutePath}")
    }

    private fun print(node: SemanticsNode, depth: Int) {
        val c = node.config
        // Joins the node's text, field content, content description, toggle state and progress
        // value into one line; absent properties drop out.
        val text = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            c.getOrNull(SemanticsProperties.EditableText)?.let { "[field: $it]" },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
            c.getOrNull(SemanticsProperties.ToggleableState)?.let { "[$it]" },
            c.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.let { "[${it.current}]" },
        ).joinToString(" ")
        if (text.isNotBlank()) println("  ".repeat(depth) + text)
        // Children of a node with no text keep its depth, so indentation follows only the nodes
        // that print.
        node.children.forEach { print(it, if (text.isNotBlank()) depth + 1 else depth) }
    }
}
