@file:JvmName("Button")
@file:JvmMultifileClass

package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppColors
import app.ui.buttons.PrimaryButton
import `in`.telravo.app.data.model.CatalogItem

/** A one-line label, the text of chips and small buttons. */
@Composable
fun Label(text: String, modifier: Modifier) {
    Text(text, modifier, color = AppColors.textPrimary, maxLines = 1, style = MaterialTheme.typography.labelLarge)
}

/** A catalogue item as a button with its title (ScreenLambda calls it). */
@Composable
fun CatalogItemButton(item: CatalogItem, onClick: () -> Unit, modifier: Modifier) {
    PrimaryButton(item.titleFa.ifBlank { item.titleEn }, onClick, modifier)
}
