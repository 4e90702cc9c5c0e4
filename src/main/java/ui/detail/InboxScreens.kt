/*
 * Shows the announcements inbox and adds it to the DetailScreens multi-file facade class. A
 * NotificationsViewModel from its factory supplies a UI state, and the state's loading, error and
 * items fields choose one of four bodies. The announcement that is open lives in remembered state,
 * so a card click sets it and the details overlay draws over the list inside the same Box. Closing
 * through the overlay's action, or through dismiss, clears that state first. Dismiss then runs
 * AnnouncementDismissTask on the view model's scope, so the server call can finish after the
 * screen leaves the composition.
 */
@file:JvmMultifileClass
@file:JvmName("DetailScreens")

package ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.remote.ApiClient
import app.store.SettingsStore
import app.ui.announcement.AnnouncementDetails
import app.ui.announcement.AnnouncementDismissTask
import app.ui.announcement.NotificationsViewModel
import app.ui.announcement.NotificationsViewModelFactory
import app.ui.player.AnnouncementActionLambda
import `in`.telravo.app.data.model.AnnouncementItem
import kotlinx.coroutines.launch
import theme.AppColors

// The announcements inbox part of DetailScreens.

/**
 * The announcements inbox (route "announcements"): every announcement as a card, unread ones
 * marked; a card opens its details, whose action and dismiss acknowledge it on the server.
 * showBack shows the back button of the top bar.
 */
@Composable
fun NotificationsScreen(api: ApiClient, settings: SettingsStore, onBack: () -> Unit, showBack: Boolean) {
    // viewModel returns the instance already stored for this owner, so the factory runs only on
    // first creation and recompositions reuse the same model and its loaded state.
    val vm: NotificationsViewModel = viewModel(factory = NotificationsViewModelFactory(api, "announcements", 0))
    val state by vm.uiState.collectAsState()
    val context = LocalContext.current
    // Null means no details are open. The item itself is held, not an id, so the overlay keeps
    // showing it even if a reload removes it from the list.
    val opened = remember { mutableStateOf<AnnouncementItem?>(null) }
    // Shared by each card's dismiss button and by the details overlay. It closes the overlay
    // before the task starts, so the details do not stay open while the acknowledgement runs.
    val dismiss: (AnnouncementItem) -> Unit = { item ->
        opened.value = null
        vm.viewModelScope.launch { AnnouncementDismissTask(vm, item)(this) }
    }
    Box(Modifier.fillMaxSize().background(AppColors.background)) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (showBack) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = AppColors.textPrimary)
                    }
                }
                Text(
                    "اطلاعیه‌ها",
                    color = AppColors.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppColors.font,
                    modifier = Modifier.padding(horizontal = 8.dp),
                )
            }
            when {
                // The branches are checked in order. While loading, only the spinner shows, even
                // if an error or earlier items are present, and an error hides any items.
                state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.accent)
                }
                state.error != null -> Text(state.error!!, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(AppColors.horizontalPadding))
                state.items.isEmpty() -> Text("اطلاعیه‌ای نیست", color = AppColors.textSecondary, modifier = Modifier.padding(AppColors.horizontalPadding))
                else -> LazyColumn(
                    contentPadding = PaddingValues(AppColors.horizontalPadding),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying by id lets Compose keep each card's state with its item when the list
                    // reorders or loses an entry.
                    items(state.items, key = { it.id }) { item ->
                        AnnouncementCard(item, { opened.value = item }, { dismiss(item) })
                    }
                }
            }
        }
        // This is drawn after the Column inside the Box, so the details sit on top of the list.
        // The result of AnnouncementDetails is called at once. Its action runs
        // AnnouncementActionLambda with a null second argument and then clears the open item.
        opened.value?.let { item ->
            AnnouncementDetails(
                item,
                context,
                { AnnouncementActionLambda(it, null, vm, context).invoke(); opened.value = null },
                dismiss,
            )()
        }
    }
}
