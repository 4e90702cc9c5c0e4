package app.film.ui

typealias AppColors = theme.AppColors
