package app.ui.theme

typealias AppColors = theme.AppColors
typealias PlayerTheme = theme.AppColors
