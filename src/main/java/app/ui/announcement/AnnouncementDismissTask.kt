package app.ui.announcement

import `in`.telravo.app.data.model.AnnouncementItem
import kotlinx.coroutines.CoroutineScope

/** The inbox's dismiss as a coroutine body (AnnouncementActionLambda launches it). */
class AnnouncementDismissTask(
    private val viewModel: NotificationsViewModel,
    private val item: AnnouncementItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.dismiss(item)
}
