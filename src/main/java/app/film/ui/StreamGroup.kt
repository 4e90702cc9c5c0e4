package app.film.ui

import `in`.telravo.app.data.model.StreamMeta

/** One card of the stream chips: "dubbed" or "subtitle", its title and its streams. */
data class StreamGroup(val key: String, val label: String, val items: List<StreamMeta>)
