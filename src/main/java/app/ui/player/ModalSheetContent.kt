/*
 * Builds the body of a bottom sheet that lists either episodes or qualities, chosen by caseIndex.
 * A value of 0 gives a fixed-height scrolling episode list, and any other value hands the list to
 * QualityList. Both branches handle a pick the same way: first the caller's onSelect callback
 * runs, then selectedState is written. The highlighted row follows the selectedIndex parameter,
 * not selectedState.
 */
package app.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import quality.QualityList
import theme.Accent
import theme.AppFont
import theme.TextColor

@Composable
fun ModalSheetContent(
    caseIndex: Int,
    items: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    selectedState: MutableState<Int>
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // Only exactly 0 selects the episode list; 1, -1 or any other value shows the quality
        // sheet.
        if (caseIndex == 0) {
            // Episode list sheet
            Text(
                "قسمت‌ها",
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 12.dp),
                color = Accent,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFont
            )
            // The fixed 320dp height bounds the lazy list inside the Column, so with 40 episodes
            // the rows scroll inside that box.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().height(320.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // This is the count-based overload: for a five-entry list it emits indices 0 to 4
                // and reads each label back from the list by index.
                items(items.size) { index ->
                    Text(
                        items[index],
                        modifier = Modifier.fillMaxWidth().clickable {
                            // onSelect runs before selectedState is written, so a callback that
                            // reads selectedState still sees the previous pick.
                            onSelect(index)
                            selectedState.value = index
                        },
                        color = if (index == selectedIndex) Accent else TextColor,
                        fontFamily = AppFont
                    )
                }
            }
        } else {
            // Quality selection sheet
            Text(
                "انتخاب کیفیت",
                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 12.dp),
                color = Accent,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFont
            )
            // showTitle is false because this branch already draws its own header above the list.
            QualityList(
                items = items,
                selectedIndex = selectedIndex,
                onSelect = { index ->
                    onSelect(index)
                    selectedState.value = index
                },
                showTitle = false
            )
        }
        // The spacer leaves 24dp of clearance below whichever list was shown.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
