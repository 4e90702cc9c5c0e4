/*
 * Builds the main frame, the tab navigation, the downloads list and row, and the downloads badge,
 * plus the helpers used for request signing. MainNavigation creates one NavController and hands it
 * to the tab row, the bottom-bar lambda and the content lambda, so they all read and change the
 * same back stack. The downloads screen and the badge each keep their data in remembered states.
 * They start a Unit-keyed effect that receives those states, while the UI only reads them. For
 * signing, a canonical string from buildSignatureString goes to sign, which returns its HMAC as
 * lower-case hex.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.download2.DownloadEntry
import app.home.ContentLambda
import app.home.ItemInvoker
import app.nav.ItemsLambda
import app.nav.ListContentLambda
import app.nav.NavActionHandler
import app.nav.NavDestination
import app.nav.navGraphSetup
import app.remote.ApiClient
import app.store.SettingsStore
import `in`.telravo.app.TelravoApp
import kotlinx.coroutines.flow.map
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.film.ui.DownloadProgressPoller
import app.player.episodes.ListContentBuilder
import app.storage2.ClearButtonContent
import app.storage2.DownloadMonitor
import app.storage2.RefreshEntriesAction
import app.ui.player.IconContent
import coil.compose.AsyncImage
import theme.AppColors

/**
 * The composables are JVM statics so that Java-side lambdas such as ContentLambda,
 * ListContentLambda and ItemInvoker can call them. The signing functions are ordinary members of
 * the object.
 */
object UiUtils {
    /**
     * The app's frame: a NavController, the main tabs as a bottom bar on phones or a top tab row on
     * tablets and TV, and the route graph in between.
     */
    @JvmStatic
    @Composable
    fun MainNavigation(app: TelravoApp, isTablet: Boolean) {
        // rememberNavController keeps one controller for as long as this composable stays in the
        // composition. The tab row, the bottom bar and the NavHost all have to share it.
        val nav = rememberNavController()
        val api = app.api
        val settings = app.settingsStore
        // Remembering the mapped flow, keyed on settings, stops collectAsState from resubscribing
        // on every recomposition. A null or blank token counts as signed out, and the state reads
        // false until the first emission arrives.
        val loggedIn = remember(settings) { settings.tokenFlow.map { !it.isNullOrBlank() } }.collectAsState(false)
        // Tab selection compares these route strings with the current back-stack route, so
        // changing one here changes which routes mark its tab as selected.
        val tabs = remember {
            listOf(
                NavDestination("home", "خانه", Icons.Filled.Home),
                NavDestination("movies", "فیلم‌ها", Icons.Filled.Movie),
                NavDestination("series", "سریال‌ها", Icons.Filled.Tv),
                NavDestination("search", "جستجو", Icons.Filled.Search),
                NavDestination("downloads", "دانلودها", Icons.Filled.Download),
            )
        }
        // Reading the back-stack entry as state recomposes the frame after every navigation. The
        // route is null until the graph has a current destination.
        val currentRoute = nav.currentBackStackEntryAsState().value?.destination?.route
        // The top row is composed only when isTablet is true, while ListContentLambda receives
        // !isTablet. The Scaffold's padding for the bars is passed on to the content lambda, so
        // content is not drawn under them.
        Scaffold(
            topBar = { if (isTablet) CategoryTabRow(tabs, currentRoute.orEmpty(), NavActionHandler(nav, 0)) },
            bottomBar = { ListContentLambda(!isTablet, tabs, currentRoute, nav).invoke(currentComposer, 0) },
        ) { padding -> ContentLambda(nav, app, api, settings, loggedIn, 1)(padding) }
    }

    /** The route graph, starting at "home". */
    @JvmStatic
    @Composable
    fun MainScreenContent(
        nav: NavHostController,
        app: TelravoApp,
        api: ApiClient,
        settings: SettingsStore,
        loggedIn: Boolean,
        downloadsOff: Boolean,
    ) {
        // NavHost requires "home" to be one of the routes that navGraphSetup adds. downloadsOff
        // and loggedIn are passed through to the graph builder unchanged.
        NavHost(nav, startDestination = "home") { navGraphSetup(app, api, settings, nav, downloadsOff, loggedIn) }
    }

    /** The main tabs as a top row (tablet and TV); tabs holds NavDestinations. */
    @JvmStatic
    @Composable
    fun CategoryTabRow(tabs: List<*>, selected: String, onSelect: (Any?) -> Unit) {
        // Every element must be a NavDestination, or the cast throws. indexOfFirst gives -1 when
        // no tab matches, for example on a detail route. coerceAtLeast keeps TabRow's index at 0,
        // so the indicator sits under the first tab while no tab is marked selected.
        val index = tabs.indexOfFirst { (it as NavDestination).route == selected }
        TabRow(selectedTabIndex = index.coerceAtLeast(0)) {
            // Each tab captures its own index i in ItemInvoker together with onSelect and the
            // list. The text and icon slots use ItemsLambda kinds 0 and 1 on the same destination.
            tabs.forEachIndexed { i, tab ->
                @Suppress("UNCHECKED_CAST")
                Tab(
                    selected = i == index,
                    onClick = ItemInvoker(onSelect, tabs, i, 0) as () -> Unit,
                    text = { ItemsLambda(tab as NavDestination, 0).invoke(currentComposer, 0) },
                    icon = { ItemsLambda(tab as NavDestination, 1).invoke(currentComposer, 0) },
                )
            }
        }
    }

    /**
     * The downloads screen: folder summary, clear buttons, and the rows (ListContentBuilder kind 1),
     * refreshed every 500 ms by DownloadMonitor. onBack goes home; onPlay opens a finished file.
     * The route passes enabled = false; nothing here reads it.
     */
    @JvmStatic
    @Composable
    fun DownloadsScreen(onBack: () -> Unit, onPlay: (DownloadEntry) -> Unit, enabled: Boolean) {
        val context = LocalContext.current
        // These states are handed as MutableState objects, not values, to DownloadMonitor,
        // RefreshEntriesAction and ListContentBuilder, so any write through them redraws this
        // screen. Until the first write, the list is empty and the folder line is blank.
        val entries = remember { mutableStateOf<List<DownloadEntry>>(emptyList()) }
        val folder = remember { mutableStateOf("") }
        val wifiOnly = remember { mutableStateOf(false) }
        // The scope belongs to this composable, so any coroutine launched in it, including through
        // the list rows, is cancelled when the screen leaves composition.
        val scope = rememberCoroutineScope()
        // Keyed on Unit, the effect starts once each time the screen enters composition and is
        // cancelled when it leaves, together with the monitor's work in that scope.
        LaunchedEffect(Unit) { DownloadMonitor(context, wifiOnly, entries, folder)(this) }
        Column(Modifier.fillMaxSize().background(AppColors.background).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = AppColors.textPrimary) }
                Text("دانلودها", color = AppColors.textPrimary, style = MaterialTheme.typography.titleLarge)
            }
            Text(folder.value, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            if (wifiOnly.value) Text("فقط با Wi-Fi دانلود می‌شود", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            Row {
                // Kind 0 goes with the archive clear label and kind 1 with the error clear label.
                // Both kinds receive the list and folder states.
                TextButton(onClick = RefreshEntriesAction(0, context, entries, folder)) { ClearButtonContent.archiveClearButton(this) }
                TextButton(onClick = RefreshEntriesAction(1, context, entries, folder)) { ClearButtonContent.errorClearButton(this) }
            }
            // The empty message is drawn above the LazyColumn, which is still composed but has no
            // items.
            if (entries.value.isEmpty()) Text("دانلودی نیست", color = AppColors.textSecondary, modifier = Modifier.padding(top = 24.dp))
            // The unchecked casts change only the static types. ListContentBuilder gets the same
            // state objects this screen reads.
            @Suppress("UNCHECKED_CAST")
            LazyColumn(content = ListContentBuilder(entries.value, onPlay, context, scope, entries as MutableState<Any?>, folder as MutableState<String?>, 1))
        }
    }

    /**
     * One download row: poster, title, status with percent, speed and ETA, progress bar, error, and
     * the actions (play and save to gallery when done, pause or resume/retry, delete).
     */
    @JvmStatic
    @Composable
    fun DownloadItem(entry: DownloadEntry, onOpen: () -> Unit, onPause: () -> Unit, onResume: () -> Unit, onDelete: () -> Unit, onSave: () -> Any?) {
        // The row is clickable only when the entry is completed, so tapping an unfinished row does
        // nothing. clip comes before background and clickable, so the rounded corners also shape
        // the fill and the ripple.
        Row(
            Modifier.fillMaxWidth().padding(vertical = 6.dp).clip(RoundedCornerShape(AppColors.cornerRadius))
                .background(AppColors.surface).clickable(enabled = entry.completed, onClick = onOpen).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The poster is cropped to a fixed 48 by 68 dp frame and has no content description.
            AsyncImage(entry.posterUrl, null, Modifier.size(48.dp, 68.dp).clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Crop)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text column whatever width the poster and the action buttons
            // leave.
            Column(Modifier.weight(1f)) {
                Text(entry.title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall, maxLines = 1)
                Text(statusLine(entry), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                if (!entry.completed) {
                    // progressPct is on a 0 to 100 scale. For example, 37.5 becomes 0.375, and
                    // coerceIn clamps values outside that range to 0 or 1.
                    LinearProgressIndicator(progress = { (entry.progressPct / 100f).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                }
                // An empty or whitespace-only message draws nothing.
                if (entry.errorMessage.isNotBlank()) Text(entry.errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            when {
                // The branches are tested in order, so completed wins over any status. A finished
                // entry shows play and save even if its status string still says downloading.
                entry.completed -> {
                    IconButton(onClick = onOpen) { Icon(Icons.Filled.PlayArrow, "پخش", tint = AppColors.accent) }
                    // The lambda discards onSave's return value, which adapts it to IconButton's
                    // Unit callback.
                    IconButton(onClick = { onSave() }) { Icon(Icons.Filled.SaveAlt, "ذخیره در گالری", tint = AppColors.textSecondary) }
                }
                // Only these two statuses offer pause. Paused, error, scheduled and any other
                // status fall to the resume button, which IconContent kind 1 draws with the entry.
                entry.status == "downloading" || entry.status == "queued" ->
                    IconButton(onClick = onPause) { Icon(Icons.Filled.Pause, "توقف", tint = AppColors.textSecondary) }
                else -> IconButton(onClick = onResume) { IconContent(1, entry).Content() }
            }
            // Delete is shown in every state, after the state-dependent buttons.
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "حذف", tint = AppColors.textSecondary) }
        }
    }

    /**
     * Completed entries show the completed label and the size. Downloading entries show the whole
     * percent, the speed to one decimal, and the ETA only when etaSec is non-negative, so -1
     * leaves it out. Any other status maps four known keys to labels, shows an unknown status raw,
     * and adds the truncated percent, so 42.9 shows as 42.
     */
    private fun statusLine(e: DownloadEntry): String {
        // Dividing by 1,048,576 gives binary megabytes, so 5,242,880 bytes shows as 5.0 MB. format
        // uses the default locale, so the decimal separator follows the device settings.
        val mb = { b: Long -> "%.1f MB".format(b / (1024.0 * 1024.0)) }
        return when {
            e.completed -> "کامل شد • ${mb(e.bytes)}"
            e.status == "downloading" -> "${e.progressPct.toInt()}٪ • ${"%.1f".format(e.speedMbps)} MB/s" +
                (if (e.etaSec >= 0) " • ${e.etaSec} ثانیه مانده" else "")
            else -> (mapOf("queued" to "در صف", "scheduled" to "زمان‌بندی‌شده", "paused" to "متوقف", "error" to "خطا")[e.status] ?: e.status) +
                " • ${e.progressPct.toInt()}٪"
        }
    }

    /**
     * The downloads tab's icon with the number of running downloads and their average progress
     * (DownloadProgressPoller, every 500 ms).
     */
    @JvmStatic
    @JvmName("DownloadBadge")
    @Composable
    fun DownloadBadge(selected: Boolean, tint: Color, icon: ImageVector, modifier: Modifier?) {
        val context = LocalContext.current
        // count and progress start at 0, so no badge or ring appears until the poller writes a
        // positive count.
        val count = remember { mutableIntStateOf(0) }
        val progress = remember { mutableFloatStateOf(0f) }
        // Each badge instance runs its own poller inside its effect, and the poller is cancelled
        // when the icon leaves composition.
        LaunchedEffect(Unit) { DownloadProgressPoller(context, count, progress).run(this) }
        // The number badge and the 30 dp ring are drawn only while count is positive. progress is
        // passed through unchanged, so it must already be on the 0 to 1 scale the indicator
        // expects.
        BadgedBox(badge = { if (count.intValue > 0) Badge { Text("${count.intValue}") } }, modifier = modifier ?: Modifier) {
            Box(contentAlignment = Alignment.Center) {
                Icon(icon, null, tint = tint)
                if (count.intValue > 0) CircularProgressIndicator(progress = { progress.floatValue }, modifier = Modifier.size(30.dp), strokeWidth = 2.dp)
            }
        }
    }

    // Request signing: lower-case hex HMAC-SHA256 with the app's signing key (System property telravo.sign.key).
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of key and returns the 32-byte tag as 64 lower-case
     * hex characters. Formatter treats a Byte as unsigned for %02x, so the byte -85 becomes "ab".
     * A new Mac is created on each call, so concurrent callers never share one instance.
     */
    fun hmacHex(key: String, text: String): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return hex(mac.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    /**
     * Hashes the bytes as given, with no text encoding step, and returns 64 hex characters.
     */
    fun sha256Hex(bytes: ByteArray): String = hex(java.security.MessageDigest.getInstance("SHA-256").digest(bytes))

    /**
     * Joins the parts with single newlines in this fixed order. For example, POST, /a, 123 and h
     * give "POST\n/a\n123\nh". Any check has to rebuild the same string byte for byte, so changing
     * the order or the separator changes every signature.
     */
    fun buildSignatureString(method: String, path: String, timestamp: String, bodyHash: String): String =
        "$method\n$path\n$timestamp\n$bodyHash"

    /**
     * Reads the system property on each call, so a key set at runtime is used from the next
     * signature on. When the property is unset, the built-in default key is used.
     */
    fun sign(text: String): String = hmacHex(System.getProperty("telravo.sign.key", "telravo-dev-sign-key"), text)
}
