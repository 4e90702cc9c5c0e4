package quality

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

/** A list of choices; the selected one in the accent colour. */
@Composable
fun QualityList(items: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit, showTitle: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (showTitle) Text("کیفیت", color = AppColors.accent, fontFamily = AppColors.fontFamily)
        items.forEachIndexed { index, item ->
            Text(
                item,
                modifier = Modifier.fillMaxWidth().clickable { onSelect(index) }.padding(vertical = 8.dp),
                color = if (index == selectedIndex) AppColors.accent else AppColors.textPrimary,
                fontFamily = AppColors.fontFamily,
            )
        }
    }
}
