/*
 * Builds home sections from the first movie and series pages, fetched concurrently and merged.
 * Hero, movies, series and daily-pick sections are added when they have content, followed by genre
 * sections grouped from the merged list.
 */
package app.home

import app.remote.ApiClient
import `in`.telravo.app.data.model.CatalogItem
import `in`.telravo.app.data.model.HomeData
import `in`.telravo.app.data.model.HomeSection
import `in`.telravo.app.data.model.ItemsPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class LoadHomeData(private val repository: ApiClient) {
    suspend operator fun invoke(scope: CoroutineScope): HomeData = coroutineScope {
        // A failed fetch becomes null, so the other catalog still fills its sections.
        val movies = async { runCatching { repository.movies(null, null, 20) }.getOrNull() }
        val shows = async { runCatching { repository.series(null, null, 20) }.getOrNull() }
        var allMovies: List<CatalogItem> = emptyList()
        movies.await()?.let { allMovies = it.items ?: emptyList() }
        val movieList: List<CatalogItem> = allMovies
        val showPage: ItemsPage? = shows.await()
        val showList = showPage?.items ?: emptyList()
        val items = movieList + showList

        val sections = mutableListOf<HomeSection>()
        // Hero prefers the newest movies and falls back to the combined list
        val hero = movieList.take(10).ifEmpty { items.take(10) }
        if (hero.isNotEmpty()) sections += HomeSection(1, "hero", "ویژه", hero)
        if (movieList.isNotEmpty()) sections += HomeSection(2, "movies", "تازه‌های فیلم", movieList)
        if (showList.isNotEmpty()) sections += HomeSection(3, "series", "تازه‌های سریال", showList)
        // With 30 items the daily pick is items 5 to 16.
        if (items.size > 4) {
            sections += HomeSection(4, "daily_pick", "انتخاب روزانه", items.drop(4).take(12).ifEmpty { items.take(12) })
        }

        // Insertion order is kept, so genres with equal counts stay in first-seen order after the
        // stable sort.
        val byGenre = linkedMapOf<String, MutableList<CatalogItem>>()
        for (item in items) {
            item.genre.split(',')
                .map(String::trim)
                .filter { genre -> genre.length in 1..40 }
                .forEach { genre -> byGenre.getOrPut(genre) { mutableListOf() } += item }
        }

        var nextId = 9000
        byGenre.entries
            .sortedByDescending { entry -> entry.value.size }
            .take(24)
            .forEach { (genre, group) ->
                val distinct = group.distinctBy { v -> v.id }
                if (distinct.size >= 3) {
                    sections += HomeSection(nextId++, "genre", genre, distinct.take(16))
                }
            }
        HomeData(sections)
    }
}
