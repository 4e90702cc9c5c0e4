/*
 * Renders one of two fixed labels for a clear button as themed body-medium text, chosen by a kind
 * code, and the companion keeps the two shared instances.
 */
package app.storage2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class ClearButtonContent(private val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Any kind other than 0 selects the second label, so only 0 gives the archive text and 1
        // is just one of many values that give the error text.
        when(kind) {
            0 -> androidx.compose.material3.Text("حذف آرشیو کامل‌شده", color = theme.AppColors.textPrimary, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
            else -> androidx.compose.material3.Text("پاکسازی خطاها", color = theme.AppColors.textPrimary, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
        }
    }

    companion object {
        val errorClearButton = ClearButtonContent(1)
        val archiveClearButton = ClearButtonContent(0)
    }
}
