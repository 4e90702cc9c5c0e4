package app.device

val LocalIsTv = theme.LocalIsTv
