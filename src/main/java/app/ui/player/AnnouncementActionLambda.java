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

/**
 * Click handler with three behaviours chosen by kind. item, viewModel and context hold different
 * types per kind, so constructors must match the casts in invoke.
 */
public final class AnnouncementActionLambda implements S2.a_2 {

    public final int kind;
    public final Object item;
    public final Object viewModel;
    public final Object context;

    public AnnouncementActionLambda(AnnouncementItem announcementItem, x.c_2 state, NotificationsViewModel notificationsViewModel, Context context) {
        this.kind = 1;
        this.item = announcementItem;
        this.viewModel = notificationsViewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        G2.w_2 unit = G2.w_2.a;
        switch (this.kind) {
            case 0:
                ((S2.c_2) this.item).invoke((PlaylistEpisode) this.viewModel);
                MainScreens.setEnabledFlag((N.Y_2) this.context, false);
                return unit;
            case 1:
                AnnouncementItem announcementItem = (AnnouncementItem) this.item;
                String actionUrl = announcementItem.getActionUrl();
                // Only a non-null URL for which Y2.m_2.H0 is false opens a view intent.
                if (actionUrl != null && !Y2.m_2.H0(actionUrl)) {
                    Context context = (Context) this.context;
                    // Any throwable from starting the activity, such as no app handling the URI,
                    // goes to G2.a_2.b, so the dismiss step below still runs.
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(announcementItem.getActionUrl())));
                    } catch (Throwable th) {
                        G2.a_2.b(th);
                    }
                }
                // Dismissal runs only for announcements not yet dismissed; the task is launched
                // through b3.C_2.s.
                if (!announcementItem.getDismissed()) {
                    NotificationsViewModel notificationsViewModel = (NotificationsViewModel) this.viewModel;
                    b3.C_2.s(androidx.lifecycle.U_2.j(notificationsViewModel), null, null, new AnnouncementDismissTask(notificationsViewModel, announcementItem, null), 3);
                }
                return unit;
            default:
                // The default kind launches SaveToGalleryAction on the scope in item, with the
                // Context taken from viewModel and the download entry taken from context.
                b3.C_2.s((b3.A_2) this.item, null, null, new SaveToGalleryAction((Context) this.viewModel, (DownloadEntry) this.context, null), 3);
                return unit;
        }
    }

    public AnnouncementActionLambda(Object item, Object viewModel, Object context, int kind) {
        this.kind = kind;
        this.item = item;
        this.viewModel = viewModel;
        this.context = context;
    }
}
