/*
 * Zero-argument callback whose kind selects one of three actions, reusing three untyped Object
 * fields whose meaning changes with kind. Kind 1 opens the announcement's URL with a view intent
 * and launches AnnouncementDismissTask. Kind 0 passes an episode to a Function1 and then clears a
 * state flag. Any other kind launches SaveToGalleryAction on a coroutine scope. Each call returns
 * Unit.
 */
package app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import in.telravo.app.data.model.AnnouncementItem;
import in.telravo.app.data.model.PlaylistEpisode;
import app.ui.compose.MainScreens;
import app.ui.announcement.AnnouncementDismissTask;
import app.ui.announcement.NotificationsViewModel;
import app.storage2.SaveToGalleryAction;
import app.download2.DownloadEntry;

public final class AnnouncementActionLambda implements kotlin.jvm.functions.Function0 {

    /**
     * Fixed at construction; any value other than 0 or 1 falls to the default branch.
     */
    public final int kind;
    /**
     * invoke casts item, viewModel and context to the types its kind expects, so a mismatched
     * construction fails with ClassCastException only when invoked.
     */
    public final Object item;
    public final Object viewModel;
    public final Object context;

    /**
     * Always sets kind 1 and stores the announcement, view model and context for the
     * link-and-dismiss branch.
     */
    public AnnouncementActionLambda(AnnouncementItem announcementItem, androidx.compose.runtime.MutableState state, NotificationsViewModel notificationsViewModel, Context context) {
        this.kind = 1;
        this.item = announcementItem;
        this.viewModel = notificationsViewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            // For kind 0, item holds a Function1, viewModel holds the PlaylistEpisode handed to
            // it, and context holds the MutableState that setEnabledFlag receives with false after
            // the call.
            case 0:
                ((kotlin.jvm.functions.Function1) this.item).invoke((PlaylistEpisode) this.viewModel);
                MainScreens.setEnabledFlag((androidx.compose.runtime.MutableState) this.context, false);
                return unit;
            case 1:
                AnnouncementItem announcementItem = (AnnouncementItem) this.item;
                String actionUrl = announcementItem.getActionUrl();
                // Only a non-null URL that is not blank opens a view intent.
                if (actionUrl != null && !kotlin.text.StringsKt.isBlank(actionUrl)) {
                    Context context = (Context) this.context;
                    // Any throwable from starting the activity, such as no app handling the URI,
                    // goes to kotlin.ResultKt.createFailure, so the dismiss step below still runs.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(announcementItem.getActionUrl())));
                    } catch (Throwable th) {
                        kotlin.ResultKt.createFailure(th);
                    }
                }
                // Dismissal runs only for announcements not yet dismissed; the task is launched
                // through coroutines.BuildersKt.launch.
                if (!announcementItem.getDismissed()) {
                    NotificationsViewModel notificationsViewModel = (NotificationsViewModel) this.viewModel;
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(notificationsViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AnnouncementDismissTask(notificationsViewModel, announcementItem));
                }
                return unit;
            // For other kinds, item is the scope, viewModel is the Context and context is the
            // DownloadEntry; launch returns at once without waiting for the save.
            default:
                kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.item, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveToGalleryAction((Context) this.viewModel, (DownloadEntry) this.context));
                return unit;
        }
    }

    /**
     * General constructor for kind 0 and the default branch; the arguments are item, viewModel,
     * context, then kind.
     */
    public AnnouncementActionLambda(Object item, Object viewModel, Object context, int kind) {
        this.kind = kind;
        this.item = item;
        this.viewModel = viewModel;
        this.context = context;
    }
}
