/*
 * Renders a nullable string state as bold 18sp text on a 55%-opaque black, 12dp-rounded
 * background. Reading textState.value during composition makes the text recompose whenever that
 * state changes.
 */
package app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppFont
import theme.TextColor

@Composable
fun AnimatedTextContent(textState: State<String?>) {
    // A null value becomes an empty string, so the padded background is still drawn, with no text
    // in it.
    val value = textState.value ?: ""
    Text(
        text = value,
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = TextColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFont
    )
}
