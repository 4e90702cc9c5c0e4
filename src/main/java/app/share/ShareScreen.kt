/*
 * Draws a dimmed full-screen overlay holding a card that asks the user to share a referral link.
 * The card has one button per share channel and a copy-link button, plus a later button only when
 * sharing is not required before access. Each button does its local action first, then launches
 * shareClickAction on the given scope with its own mode. That call writes statusMessage and
 * progress, and the card reads both, so it recomposes with the new text and bar.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.ShareButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.remote.ApiClient
import theme.AppColors
import util.toLocalDigits

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ShareScreen(
    shareBeforeAccess: Boolean,
    context: Context,
    effectiveShareReferralLink: String?,
    gate: ShareGate,
    scope: CoroutineScope,
    api: ApiClient?,
    source: String,
    onUnlocked: () -> Unit,
    statusMessage: MutableState<String>,
    progress: MutableIntState,
) {
    // Translucent black backdrop, padded 20 dp at the sides, centring the card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.62f), RectangleShape)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Card with 20 dp rounded corners, a gradient fill and a faint accent border; clip comes
        // before background so the gradient keeps the rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Brush.verticalGradient(listOf(AppColors.surfaceElevated, AppColors.surface)))
                .border(1.dp, AppColors.accent.copy(alpha = 0.28f), RoundedCornerShape(20.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title and body text depend on shareBeforeAccess, matching whether the skip button
            // below is offered.
            Text(
                if (shareBeforeAccess) {
                    "کمک به رشد اپ نمونه"
                } else {
                    "کمک به رایگان ماندن اپ"
                },
                color = AppColors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppColors.font,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                if (shareBeforeAccess) {
                    "لینک اختصاصی‌ات را به اشتراک بگذار. فقط باز شدن لینک شمارش می‌شود — نه پیام خصوصی."
                } else {
                    "برای رایگان موندن اپ، اگه می‌تونی یه‌بار لینک نصب رو معرفی کن. ما پیام خصوصی‌ات را نمی‌خوانیم."
                },
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(16.dp))
            // Shows whatever the caller put in statusMessage, which shareClickAction overwrites
            // after each button press.
            Text(
                statusMessage.value,
                color = AppColors.accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppColors.font,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(8.dp))
            // The lambda reads progress.intValue at each draw, so the bar follows the state.
            // Dividing by 1f gives 0f (empty) or 1f (full) for the 0 or 1 that shareClickAction
            // writes.
            LinearProgressIndicator(
                progress = remember<() -> Float> { { progress.intValue / 1f } },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(999.dp)),
                color = AppColors.accent,
                trackColor = AppColors.textSecondary.copy(alpha = 0.25f),
                strokeCap = StrokeCap.Butt,
            )
            Spacer(Modifier.height(18.dp))
            // Channel buttons wrap onto new rows with 8 dp gaps when they do not fit on one line.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (channel in ShareChannel.all) {
                    // The handler is remembered per channel and keyed on the captured values, so a
                    // new lambda is built only when one of them changes.
                    ShareButton(
                        channel.label,
                        remember(context, channel, effectiveShareReferralLink, gate, scope, api, source, onUnlocked) {
                            {
                                // A plain-text SEND intent carries the referral link. The chooser
                                // is titled with the channel label, and the user still picks the
                                // target app.
                                val send = Intent(Intent.ACTION_SEND)
                                    .setType("text/plain")
                                    .putExtra(Intent.EXTRA_TEXT, effectiveShareReferralLink)
                                context.startActivity(Intent.createChooser(send, channel.label))
                                // The share is recorded as soon as the chooser opens, with mode
                                // share; nothing here waits for the user to actually send.
                                scope.launch {
                                    shareClickAction(api, "share", gate, onUnlocked, source, progress, statusMessage)
                                }
                            }
                        },
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Full-width copy button below the channel row, using the same remember-keyed handler
            // pattern.
            ShareButton(
                "کپی لینک",
                remember(context, effectiveShareReferralLink, gate, scope, api, source, onUnlocked) {
                    {
                        // Copying the link to the clipboard counts as a share and is recorded with
                        // mode copy.
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("link", effectiveShareReferralLink))
                        scope.launch {
                            shareClickAction(api, "copy", gate, onUnlocked, source, progress, statusMessage)
                        }
                    }
                },
                Modifier.fillMaxWidth(),
            )
            // Skip is offered only when sharing is not required before access.
            if (!shareBeforeAccess) {
                Button(
                    onClick = remember(scope, api, gate, onUnlocked) {
                        {
                            scope.launch {
                                // Sent with an empty source; mode skip makes shareClickAction push
                                // the next prompt one day ahead.
                                shareClickAction(api, "skip", gate, onUnlocked, "", progress, statusMessage)
                            }
                        }
                    },
                ) {
                    Text("بعداً")
                }
            }
            Spacer(Modifier.height(4.dp))
            // Progress line in the form value of 1, with both numbers converted by toLocalDigits.
            Text(
                "پیشرفت: ${toLocalDigits(progress.intValue.toString())} از ${toLocalDigits(1.toString())}",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
