package in.telravo.app;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

import app.nav.AppContentLambda;

/** The launcher: the whole UI is the AppContentLambda chain (theme, then locals, then MainNavigation). */
public final class MainActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets and TVs get the top tab row instead of the bottom bar
        Configuration config = getResources().getConfiguration();
        boolean tabletOrTv = config.smallestScreenWidthDp >= 600
                || (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        ComponentActivityKt.setContent(this, null, new AppContentLambda(2, getApplication(), tabletOrTv));
    }
}
