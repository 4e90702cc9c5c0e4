/*
 * The settings screen is a class holding its dependencies, and its invoke composes the screen
 * content. The screen keeps local MutableState holders that start at defaults and are filled once
 * by StartupLoader in a LaunchedEffect. The controls then edit the holders, and each edit launches
 * the matching saver in the composition's coroutine scope. Logout runs LogoutCoroutine in that
 * scope and then returns to a fresh "home" back stack.
 */
package app.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.remote.ApiClient
import app.store.SettingsStore
import app.tasks.EnabledFlagSaver
import app.tasks.EnabledFlagSaverAlt
import app.tasks.LogoutCoroutine
import app.tasks.QuietHoursSaver
import app.tasks.DownloadChannelsSaver
import app.tasks.StartupLoader
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import theme.AppColors
import util.toLocalDigits

/**
 * Settings (route "settings"): the user and the app's brand, the download settings (channels,
 * Wi-Fi only, schedule window), a link to downloads, logout. Each change is saved at once.
 */
internal class SettingsScreenComposable(
    private val api: ApiClient,
    private val settings: SettingsStore,
    private val navController: NavController,
    private val downloadsOff: Boolean,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val scope = rememberCoroutineScope()
        val userName = remember { mutableStateOf("") }
        val loggedIn = remember { mutableStateOf(false) }
        // These defaults show until StartupLoader writes the stored values: 6 channels, Wi-Fi only
        // off, schedule off, and a window from hour 0 to hour 7.
        val channels = remember { mutableFloatStateOf(6f) }
        val wifiOnly = remember { mutableStateOf(false) }
        val scheduleOn = remember { mutableStateOf(false) }
        val startHour = remember { mutableFloatStateOf(0f) }
        val endHour = remember { mutableFloatStateOf(7f) }
        val logoUrl = remember { mutableStateOf("") }
        val appName = remember { mutableStateOf("") }
        val loggingOut = remember { mutableStateOf(false) }
        // Keyed on Unit, so the load runs once each time the screen enters composition, not on
        // recomposition. It is cancelled if the screen leaves composition first. The holders are
        // passed so the loader writes straight into them.
        LaunchedEffect(Unit) {
            StartupLoader(settings, userName, loggedIn, channels, wifiOnly, scheduleOn, startHour, endHour, api, logoUrl, appName).load(this)
        }

        Column(
            Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .verticalScroll(rememberScrollState())
                .padding(AppColors.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = AppColors.textPrimary)
                }
                Text("تنظیمات", color = AppColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = AppColors.font)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The spacer is drawn with the logo, so a blank URL leaves no gap before the name.
                if (logoUrl.value.isNotBlank()) {
                    AsyncImage(logoUrl.value, null, Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)))
                    Spacer(Modifier.width(12.dp))
                }
                Column {
                    Text(appName.value, color = AppColors.textPrimary, fontWeight = FontWeight.Bold, fontFamily = AppColors.font)
                    // Shows the user name when logged in, otherwise a signed-out notice.
                    Text(
                        if (loggedIn.value) userName.value else "وارد حساب نشده‌اید",
                        color = AppColors.textSecondary,
                        fontFamily = AppColors.font,
                    )
                }
            }

            Text("دانلود", color = AppColors.accent, fontWeight = FontWeight.Bold, fontFamily = AppColors.font)
            // The slider runs over 1 to 8 in whole steps. The label shows the float truncated with
            // toInt, in local digits. The save runs when the thumb is released, not on each drag.
            HourSlider("تعداد اتصال هم‌زمان: ${toLocalDigits(channels.floatValue.toInt().toString())}", channels, 1f..8f) {
                scope.launch { DownloadChannelsSaver(settings, channels).save() }
            }
            // SwitchRow sets the state before calling this, and the saver gets the new value as
            // it.
            SwitchRow("فقط با Wi-Fi", wifiOnly) { scope.launch { EnabledFlagSaver(settings, it).save() } }
            SwitchRow("دانلود در بازهٔ زمانی", scheduleOn) { scope.launch { EnabledFlagSaverAlt(settings, it).save() } }
            // The hour sliders are shown only while the schedule is on, and the hidden values stay
            // in their holders.
            if (scheduleOn.value) {
                // The start hour ranges over 0 to 23, while the end hour below ranges over 0 to
                // 24, so a window can end at midnight. Either slider saves both hours through
                // QuietHoursSaver.
                HourSlider("از ساعت ${toLocalDigits(startHour.floatValue.toInt().toString())}", startHour, 0f..23f) {
                    scope.launch { QuietHoursSaver(settings, startHour, endHour).save() }
                }
                HourSlider("تا ساعت ${toLocalDigits(endHour.floatValue.toInt().toString())}", endHour, 0f..24f) {
                    scope.launch { QuietHoursSaver(settings, startHour, endHour).save() }
                }
            }
            // The downloads link is hidden when downloadsOff is true. The navigation lambda is
            // built at click time, with kind 1.
            if (!downloadsOff) {
                OutlinedButton(onClick = { DownloadsNavLambda(downloadsOff, navController, 1).invoke() }, modifier = Modifier.fillMaxWidth()) {
                    Text("دانلودها", color = AppColors.textPrimary, fontFamily = AppColors.font)
                }
            }
            if (loggedIn.value) {
                Button(
                    onClick = {
                        loggingOut.value = true
                        scope.launch {
                            LogoutCoroutine(settings, {
                                // popUpTo the graph id with inclusive = true clears the whole back
                                // stack, so Back from "home" does not return to settings.
                                navController.navigate("home") { popUpTo(navController.graph.id) { inclusive = true } }
                            }, api, loggingOut).run()
                        }
                    },
                    enabled = !loggingOut.value,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error, contentColor = AppColors.textPrimary),
                ) { Text("خروج از حساب", fontFamily = AppColors.font) }
            }
        }
    }
}

// A labelled whole-number slider; onDone saves once the thumb is let go.
@Composable
private fun HourSlider(label: String, value: MutableFloatState, range: ClosedFloatingPointRange<Float>, onDone: () -> Unit) {
    // steps is the number of stops between the two ends. For 1..8 it is 8 - 1 - 1 = 6, which gives
    // 8 positions, 1, 2, … 8. For 0..24 it is 23, which gives 25 positions, so values land on
    // whole numbers.
    Column {
        Text(label, color = AppColors.textPrimary, fontFamily = AppColors.font)
        Slider(
            value = value.floatValue,
            onValueChange = { value.floatValue = it },
            valueRange = range,
            steps = (range.endInclusive - range.start).toInt() - 1,
            onValueChangeFinished = onDone,
            colors = SliderDefaults.colors(thumbColor = AppColors.accent, activeTrackColor = AppColors.accent),
        )
    }
}

/**
 * Label and switch on one row. The local state is set before onChange, so the switch flips at once
 * while the save runs.
 */
@Composable
private fun SwitchRow(label: String, state: MutableState<Boolean>, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.textPrimary, fontFamily = AppColors.font, modifier = Modifier.weight(1f))
        Switch(
            checked = state.value,
            onCheckedChange = { state.value = it; onChange(it) },
            colors = SwitchDefaults.colors(checkedThumbColor = AppColors.onAccent, checkedTrackColor = AppColors.accent),
        )
    }
}
