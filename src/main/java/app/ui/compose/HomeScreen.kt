/*
 * Builds the home screen from HomeViewModel's uiState, collected as Compose state, plus a little
 * local state: the list's scroll state, which also drives whether the dock is expanded, and the id
 * of the one section opened out as a grid. The list starts with optional warning, hero and genre
 * rows and then the sections, and the genre chips scroll to a section by counting those leading
 * rows. Cards, rows and chips pass the chosen CatalogItem up through onSelectItem. The banner and
 * modal dismiss through dismissReference, and the retry button calls loadHome again.
 */
@file:JvmName("MainScreens")
@file:JvmMultifileClass

package app.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import android.content.Intent
import android.net.Uri
import theme.AppColors
import app.film.ui.FloatingDock
import app.film.ui.GraphicsLayerUpdater
import app.home.BoxConstraintsLambda
import app.home.ContentLambda
import app.home.HomeViewModel
import app.home.ItemAction
import app.home.ItemInvoker
import app.home.ScrollToItemCoroutine
import app.home.SectionComparator
import app.home.SectionRow
import app.home.ThunkLambda
import app.home.ViewModelFunctionRef
import app.home.graphicsLayerOffset
import app.network.UrlResolver
import app.ui.Label
import app.ui.announcement.AnnouncementBanner
import app.ui.announcement.AnnouncementDetails
import app.ui.util.announcementTypeColor
import coil.compose.AsyncImage
import `in`.telravo.app.data.model.AnnouncementItem
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.HomeSection
import kotlinx.coroutines.launch

/**
 * The home screen: the floating dock, then the hero carousel, the genre chips and the section rows
 * in SectionComparator's order, with the announcement banner and modal over them. Before the first
 * data it shows the loading placeholder, or the error with a retry; a forced update covers it all.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    onSelectItem: (CatalogItem) -> Unit,
    onSearch: () -> Unit,
    onDownloads: () -> Unit,
    onSettings: () -> Unit,
    onLogin: () -> Unit,
    onAnnouncements: () -> Unit,
    loggedIn: Boolean,
    showDockActions: Boolean,
) {
    // Each new uiState value from the view model recomposes the screen.
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // derivedStateOf recomputes from the list state it reads and recomposes readers only when the
    // Boolean result changes. Keying remember on listState keeps one derived state per list.
    val dockExpanded by remember(listState) { derivedStateOf(ThunkLambda(0, listState) as () -> Boolean) }
    // rememberSaveable keeps the opened section's id across configuration changes. Null means
    // every section shows as its normal row, so at most one section is ever a grid.
    var expandedSection by rememberSaveable { mutableStateOf<Int?>(null) }
    Box(Modifier.fillMaxSize().background(AppColors.background)) {
        val data = state.data
        if (data != null) {
            // Only the first section typed hero feeds the carousel. If there is no such section,
            // the list is empty and no hero item is added.
            val hero = data.sections.firstOrNull { it.type == "hero" }?.items.orEmpty()
            // Hero and empty sections are dropped before sorting, so an index into sections plus
            // firstSection gives that section's list item.
            val sections = data.sections.filter { it.type != "hero" && it.items.isNotEmpty() }.sortedWith(SectionComparator(0))
            // Genre sections stay in sections as rows too; this list only supplies the chip
            // titles.
            val genres = sections.filter { it.type == "genre" }
            // Items above the sections: the warning, the hero and the genre chips.
            val heroIndex = if (state.bootstrapWarning != null) 1 else 0
            // Index of the first section item. With a warning, a hero and genres, heroIndex is 1
            // and firstSection is 3; with none of them, both are 0.
            val firstSection = heroIndex + (if (hero.isNotEmpty()) 1 else 0) + (if (genres.isNotEmpty()) 1 else 0)
            LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(top = 84.dp, bottom = 96.dp)) {
                state.bootstrapWarning?.let { item { WarningRow(it) } }
                if (hero.isNotEmpty()) item(key = "hero") {
                    // The hero's pixel scroll offset is used only while the hero is the first
                    // visible item, and is 0 otherwise, so the offset does not jump when other
                    // items lead.
                    val scroll = if (listState.firstVisibleItemIndex == heroIndex) listState.firstVisibleItemScrollOffset else 0
                    // Dividing by density turns the pixel offset into dp before
                    // graphicsLayerOffset receives it.
                    HeroCarousel(hero, onSelectItem, Modifier.graphicsLayerOffset(scroll / LocalDensity.current.density))
                }
                if (genres.isNotEmpty()) item(key = "genres") {
                    GenreChips(ArrayList(genres.map { it.title })) { title ->
                        val index = firstSection + sections.indexOfFirst { it.type == "genre" && it.title == title }
                        // The scroll runs in the remembered scope, so it outlives the click and is
                        // cancelled when the screen leaves composition.
                        scope.launch { ScrollToItemCoroutine(listState, index)(this) }
                    }
                }
                // Keys join type and id and must be unique across sections, since the lazy list
                // rejects duplicate keys. Stable keys keep each row's state when sections move.
                items(sections, key = { "${it.type}-${it.id}" }) { section ->
                    Column(Modifier.padding(top = 12.dp)) {
                        // Tapping the open section's header closes it. Tapping another header
                        // closes the first section and opens that one.
                        SectionHeader(section) { expandedSection = if (expandedSection == it.id) null else it.id }
                        when {
                            // The open section takes precedence over its type, so continue and
                            // daily_pick sections also show as grids when opened.
                            expandedSection == section.id -> SectionGrid(section, onSelectItem)
                            section.type == "continue" || section.type == "daily_pick" ->
                                PosterRow(section.items, 220f, onSelectItem, onSelectItem as (Any?) -> Unit, 1)
                            else -> SectionRow(section, onSelectItem)
                        }
                    }
                }
            }
        } else if (state.loading) {
            LoadingPlaceholder()
        } else {
            Column(Modifier.align(Alignment.Center).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(state.error.orEmpty(), color = AppColors.textPrimary, textAlign = TextAlign.Center)
                Spacer(Modifier.height(12.dp))
                // This branch shows only when there is neither data nor loading, with empty text
                // if error is null. The button asks the view model to load the home data again.
                Button(onClick = viewModel::loadHome) { Text("تلاش دوباره") }
            }
        }
        // Drawn after the content, so the dock sits above the list. The profile action goes to
        // settings when logged in and to login otherwise.
        FloatingDock(
            brandName = state.appName,
            brandImageUrl = state.logoUrl,
            isExpanded = dockExpanded,
            compact = !showDockActions,
            isProfileActive = loggedIn,
            onSearch = onSearch,
            onDownloads = onDownloads,
            onProfile = if (loggedIn) onSettings else onLogin,
            onNotifications = onAnnouncements,
            notificationCount = state.unreadAnnouncements,
        )
        val banner = state.activeBanner
        AnimatedVisibility(banner != null, Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp)) {
            // AnimatedVisibility keeps its content during the exit animation, when the banner is
            // already null, so this check leaves that animation with nothing to draw.
            if (banner != null) {
                // Remembering by viewModel keeps the same function object across recompositions.
                val dismiss = remember(viewModel) { dismissReference(viewModel, 0) }
                AnnouncementBanner(announcementTypeColor(banner.type), null, banner, onAnnouncements, banner.title, dismiss)(this)
            }
        }
        state.activeModal?.let { modal ->
            val context = LocalContext.current
            val dismiss = remember(viewModel) { dismissReference(viewModel, 1) }
            // Opening an announcement hands its actionUrl to the system as a view intent, started
            // from the composition's context.
            val open = remember(context) { { item: AnnouncementItem -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.actionUrl))) } }
            AnnouncementDetails(modal, context, open, dismiss)()
        }
        state.forceUpdate?.let { message ->
            Box(Modifier.fillMaxSize().background(AppColors.background.copy(alpha = 0.96f)).pointerInput(Unit) {}, Alignment.Center) {
                Text(message, Modifier.padding(32.dp), color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            }
        }
    }
}

/** `viewModel::dismissAnnouncement` as the reference class the home package holds (kind 0 banner, 1 modal, 2 inbox). */
@Suppress("UNCHECKED_CAST")
internal fun dismissReference(viewModel: HomeViewModel, kind: Int) = ViewModelFunctionRef(
    1, viewModel, HomeViewModel::class.java, "dismissAnnouncement",
    "dismissAnnouncement(Lin/telravo/app/data/model/AnnouncementItem;)V", 0, kind,
) as (AnnouncementItem) -> Unit

@Composable
private fun HeroCarousel(hero: List<CatalogItem>, onSelectItem: (CatalogItem) -> Unit, modifier: Modifier) {
    // The carousel keeps its own list state, separate from the screen's list.
    val heroState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // A copy of hero, remade only when the hero list changes, shared by the carousel row and the
    // content below it.
    val rowItems = remember(hero) { ArrayList(hero) }
    val others = emptyList<CatalogItem>()
    // Adapts onSelectItem to the untyped callback the carousel helpers take. The cast assumes
    // every entry is a CatalogItem.
    val select = remember(onSelectItem) { { entry: Any? -> onSelectItem(entry as CatalogItem) } }
    Column(modifier.fillMaxWidth()) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            BoxConstraintsLambda(heroState, hero, select, rowItems, others, scope)(this)
        }
        Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
            ContentLambda(rowItems, hero, others, scope, heroState, 0)(this)
        }
    }
}

@Composable
private fun WarningRow(text: String) {
    // Padding is applied both before and after the clip: the outer 16 by 6 dp spaces the card from
    // the screen edges, and the inner 12 dp spaces the icon and text within the surface colour.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clip(RoundedCornerShape(12.dp))
            .background(AppColors.surface).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.Warning, null, Modifier.size(18.dp), tint = AppColors.accent)
        Spacer(Modifier.width(8.dp))
        Text(text, color = AppColors.textSecondary, style = MaterialTheme.typography.labelLarge)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SectionGrid(section: HomeSection, onSelectItem: (CatalogItem) -> Unit) {
    // FlowRow wraps the cards onto as many lines as the width needs. Each card is 110 dp wide plus
    // 6 dp of padding on each side, so it takes 122 dp.
    @Suppress("UNCHECKED_CAST")
    FlowRow(Modifier.padding(horizontal = 10.dp)) {
        // All items are laid out at once rather than lazily. Both the click and the long press are
        // built from onSelectItem and the item.
        section.items.forEach { item ->
            CatalogCard(item, 110f, ItemAction(onSelectItem, item, 0) as () -> Unit, ItemAction(onSelectItem, item, 1) as () -> Unit, 0)
        }
    }
}

/** Grey blocks in the shape of the hero and two rows while the first data loads. */
@Composable
fun LoadingPlaceholder() {
    // The 96 dp top leaves room for the dock, and the 110 by 165 dp blocks match a 110 dp poster
    // card at 2:3.
    Column(Modifier.fillMaxSize().padding(top = 96.dp, start = 16.dp, end = 16.dp)) {
        Box(Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(18.dp)).background(AppColors.surface))
        repeat(2) {
            Box(Modifier.padding(top = 24.dp).width(140.dp).height(18.dp).clip(RoundedCornerShape(6.dp)).background(AppColors.surface))
            Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                repeat(3) { Box(Modifier.width(110.dp).height(165.dp).clip(RoundedCornerShape(14.dp)).background(AppColors.surface)) }
            }
        }
    }
}

/**
 * A poster (mode 0) or cover (other modes) card with its title and, for a started item, the watch
 * progress. It grows a little while focused (TV); onSecondary is the long press.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CatalogCard(item: CatalogItem, cardWidth: Float, onClick: () -> Unit, onSecondary: () -> Unit, mode: Int) {
    // Remembered state read by GraphicsLayerUpdater. Focus sets it to 1.06 and back to 1.
    val scale = remember { mutableStateOf(1f) }
    Column(
        Modifier.padding(horizontal = 6.dp).width(cardWidth.dp)
            .graphicsLayer(GraphicsLayerUpdater(scale, mode))
            .onFocusChanged { scale.value = if (it.isFocused) 1.06f else 1f }
            .combinedClickable(onLongClick = onSecondary, onClick = onClick),
    ) {
        // Mode 0 prefers the poster and any other mode the cover; each falls back to the other
        // when blank.
        val image = if (mode == 0) item.poster.ifBlank { item.cover } else item.cover.ifBlank { item.poster }
        // The image path goes through UrlResolver.resolveApiUrl with a fixed base before Coil
        // loads it.
        AsyncImage(
            model = UrlResolver.resolveApiUrl(image, "https://media.example/api"),
            contentDescription = item.titleFa,
            modifier = Modifier.fillMaxWidth().aspectRatio(if (mode == 0) 2f / 3f else 16f / 9f)
                .clip(RoundedCornerShape(14.dp)).background(AppColors.surfaceVariant),
            contentScale = ContentScale.Crop,
        )
        val progress = item.progress
        // A missing progress or a zero duration shows no bar, which also avoids dividing by zero.
        if (progress != null && progress.durationSec > 0) {
            // Fraction of the item watched; for example, 600 s of 2400 s gives 0.25. It is
            // recomputed when progress changes.
            val fraction = remember(progress) { mutableFloatStateOf(progress.positionSec.toFloat() / progress.durationSec) }
            @Suppress("UNCHECKED_CAST")
            LinearProgressIndicator(ThunkLambda(5, fraction) as () -> Float, Modifier.fillMaxWidth().padding(top = 4.dp), color = AppColors.accent)
        }
        // Shows the Persian title, or the English one when that is blank, cut to one line with an
        // ellipsis.
        Text(
            item.titleFa.ifBlank { item.titleEn },
            Modifier.padding(top = 6.dp),
            color = AppColors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** A row of cards; both callbacks get the card's item. */
@Suppress("UNCHECKED_CAST")
@Composable
fun PosterRow(items: List<CatalogItem>, cardWidth: Float, onSelect: (CatalogItem) -> Unit, onSecondary: (Any?) -> Unit, mode: Int) {
    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
        // One card per item, composed as the row scrolls. The width and mode are passed through to
        // every card.
        items(items) { item ->
            CatalogCard(item, cardWidth, ItemAction(onSelect, item, 0) as () -> Unit, ItemAction(onSecondary, item, 1) as () -> Unit, mode)
        }
    }
}

/** The genre sections' titles as chips. */
@Suppress("UNCHECKED_CAST")
@Composable
fun GenreChips(genres: ArrayList<String>, onClick: (String) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each chip's click is built from the whole list and that chip's index, so the callback is
        // bound to the chip.
        itemsIndexed(genres) { index, genre ->
            Label(
                genre,
                Modifier.clip(RoundedCornerShape(AppColors.chipCornerRadius)).background(AppColors.surfaceVariant)
                    .clickable(onClick = ItemInvoker(onClick, genres, index, 1) as () -> Unit)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            )
        }
    }
}

/** A section's title, and "همه" that opens it out as a grid (or folds it back). */
@Composable
fun SectionHeader(section: HomeSection, onSeeAll: (HomeSection) -> Unit) {
    // The title takes the remaining width, which pushes the see-all text to the row's far end.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            section.title,
            Modifier.weight(1f),
            color = AppColors.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        // Passes the section itself back, so the caller decides whether to open or close it.
        Text("همه", Modifier.clickable { onSeeAll(section) }.padding(4.dp), color = AppColors.accent, style = MaterialTheme.typography.labelLarge)
    }
}
