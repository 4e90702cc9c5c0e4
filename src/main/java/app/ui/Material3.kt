/*
 * Exposes Icon, Text, NavigationBar and a size modifier as plain static functions of a JVM class
 * named Material3. Each one forwards straight to the library function of the same name, so layout,
 * theming and recomposition behave exactly as in material3 and foundation. None of them adds any
 * state or logic beyond choosing defaults for null arguments.
 */
@file:JvmName("Material3")

package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// Java can't call material3 members whose JVM names are mangled (Color, Dp, TextUnit parameters).
// These bridges take the same parameters under plain JVM names: colours and text units as long, dp
// as float; a null modifier or insets means the default.

@JvmName("Icon")
@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier? = Modifier, tint: Color = LocalContentColor.current) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier ?: Modifier, tint)

/**
 * A null style falls back to LocalTextStyle.current, so a Java caller can pass null instead of
 * reading the composition local itself. The other nullable parameters (fontStyle, fontWeight,
 * fontFamily, textDecoration, textAlign, onTextLayout) pass through as null, which material3
 * treats as unset.
 */
@JvmName("Text")
@Composable
fun Text(
    text: String,
    modifier: Modifier? = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = LocalTextStyle.current,
) = androidx.compose.material3.Text(
    text = text, modifier = modifier ?: Modifier, color = color, fontSize = fontSize, fontStyle = fontStyle,
    fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, textDecoration = textDecoration,
    textAlign = textAlign, lineHeight = lineHeight, overflow = overflow, softWrap = softWrap, maxLines = maxLines,
    minLines = minLines, onTextLayout = onTextLayout, style = style ?: LocalTextStyle.current,
)

/**
 * Unlike Icon and Text, this has no default values, so a Java caller must supply the colours,
 * elevation and content itself. Only modifier and windowInsets accept null.
 */
@JvmName("NavigationBar")
@Composable
fun NavigationBar(
    modifier: Modifier?,
    containerColor: Color,
    contentColor: Color,
    tonalElevation: Dp,
    windowInsets: WindowInsets?,
    content: @Composable RowScope.() -> Unit,
) = androidx.compose.material3.NavigationBar(
    modifier ?: Modifier, containerColor, contentColor, tonalElevation, windowInsets ?: NavigationBarDefaults.windowInsets, content,
)

/**
 * Appends a square size to an existing chain. For example, size(m, 24.dp) gives m followed by a 24
 * by 24 dp size, so the modifiers already in m apply before it.
 */
@JvmName("size")
fun size(modifier: Modifier, size: Dp): Modifier = modifier.then(Modifier.size(size))
