@file:JvmMultifileClass
@file:JvmName("AccountScreens")

package ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.remote.ApiClient
import app.store.SettingsStore
import app.ui.util.announcementTypeColor
import app.ui2.AuthMode
import app.ui2.LoginCoroutine
import `in`.telravo.app.data.model.AnnouncementItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.AppColors

// The login form's helpers and the inbox card.

/**
 * Sends the login or register form. The states are bound here by meaning, whatever their order at
 * the callers.
 */
fun submitLogin(
    scope: CoroutineScope,
    email: MutableState<String>,
    api: ApiClient,
    store: SettingsStore,
    onDone: () -> Unit,
    loading: MutableState<Boolean>,
    mode: MutableState<AuthMode>,
    confirm: MutableState<String>,
    name: MutableState<String>,
    password: MutableState<String>,
    error: MutableState<String?>,
) {
    scope.launch { LoginCoroutine(api, store, onDone, loading, error, email, password, mode, confirm, name).perform() }
}

fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}

/** A selectable label: the login screen's mode tabs. */
@Composable
fun LabeledItem(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    Box(
        modifier
            .clip(RoundedCornerShape(AppColors.chipCornerRadius))
            .background(if (selected) AppColors.accent else AppColors.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) AppColors.onAccent else AppColors.textPrimary,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            fontFamily = AppColors.font,
            textAlign = TextAlign.Center,
        )
    }
}

/** One announcement in the inbox: unread dot, title, start of the body, dismissed mark, close. */
@Composable
fun AnnouncementCard(item: AnnouncementItem, onOpen: () -> Unit, onDismiss: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppColors.cardCornerRadius))
            .background(AppColors.surface)
            .border(1.dp, AppColors.border, RoundedCornerShape(AppColors.cardCornerRadius))
            .clickable(onClick = onOpen)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(if (item.dismissed) Color.Transparent else announcementTypeColor(item.type)),
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                item.title,
                color = if (item.dismissed) AppColors.textSecondary else AppColors.textPrimary,
                fontWeight = FontWeight.Bold,
                fontFamily = AppColors.font,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                item.body,
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (item.dismissed) {
                Text("بسته شده", color = Color(AppColors.muted.toULong()), style = MaterialTheme.typography.labelSmall)
            }
        }
        if (!item.dismissed && item.isDismissible) {
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, "بستن", tint = AppColors.textSecondary)
            }
        }
    }
}
