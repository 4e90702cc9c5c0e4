package app.bootstrap

typealias AppColors = theme.AppColors
typealias AppDimens = theme.AppColors
