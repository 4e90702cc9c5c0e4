package in.telravo.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

import app.nav.AppContentLambda;

/** The launcher: the whole UI is the AppContentLambda chain (theme, then locals, then MainNavigation). */
public final class MainActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, new AppContentLambda(2, getApplication(), false));
    }
}
