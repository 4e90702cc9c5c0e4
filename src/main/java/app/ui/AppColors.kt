package app.ui

typealias AppColors = theme.AppColors
typealias Dimensions = theme.AppColors
