package app.theme

typealias AppColors = theme.AppColors
typealias AppDefaults = theme.AppColors
