/*
 * Keeps the main-page settings as one volatile snapshot, first taken from the JSON stored in
 * Preferences and replaced after each successful loadSettings(). A load fetches get-main-page on
 * the io scheduler, takes the body as a string, parses it, saves the raw JSON for the next start
 * and then sets the flags. Any failure along that path sets loadFailed and still completes, so
 * callers learn of it only through isLoadFailed().
 */
package com.quanenix.box.data.service

import com.google.gson.JsonParseException
import com.quanenix.box.di2.NetworkModule
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.util.Preferences
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * GlobalSettings loaded from get-main-page. The last loaded JSON is kept in Preferences, so the
 * settings are there before the next load (e.g. when the app is restored into MainActivity).
 */
class Service(private val api: NetworkApi, private val preferences: Preferences) : GlobalSettings {

    // {"colors":{"mainBgColor","sideMenuBgColor","sideMenuTextColor","bottomMenuBgColor","bottomMenuTextColor"},"configItems":[{"id","title","action","iconUrl"}],"menuItems":[..],"linkItems":[..],"mainScreenItems":[{"type","data"}]}
    private class Settings(
        val colors: GlobalSettings.Colors?,
        val configItems: List<ConfigItem>?,
        val menuItems: List<ConfigItem>?,
        val linkItems: List<ConfigItem>?,
        val mainScreenItems: List<MainScreenItem>?
    )

    /**
     * Must stay above settings: the settings initializer calls parse, which reads gson, and
     * property initializers run in declaration order.
     */
    private val gson = NetworkModule().createGson()

    /**
     * A stored JSON that fails to parse is dropped here and leaves null, so until a load succeeds
     * the getters return null colours and empty lists.
     */
    @Volatile
    private var settings: Settings? =
        preferences.getString(KEY_SETTINGS)?.let { runCatching { parse(it) }.getOrNull() }

    @Volatile
    private var loaded = false

    @Volatile
    private var loadFailed = false

    /**
     * Each getter reads the snapshot once, so two getter calls can see different loads if a load
     * finishes between them.
     */
    override fun getColors(): GlobalSettings.Colors? = settings?.colors

    override fun isLoadFailed(): Boolean = loadFailed

    override fun getConfigItems(): List<ConfigItem> = settings?.configItems.orEmpty()

    override fun getMenuItems(): List<ConfigItem> = settings?.menuItems.orEmpty()

    override fun getLinkItems(): List<ConfigItem> = settings?.linkItems.orEmpty()

    override fun getMainScreenItems(): List<MainScreenItem> = settings?.mainScreenItems.orEmpty()

    /**
     * loaded is checked when loadSettings() is called, not on subscribe; after one success, later
     * calls get an already-completed Completable and never reach the network. firstOrError turns a
     * stream that ends empty into an error, which then counts as a failed load.
     */
    override fun loadSettings(): Completable = if (loaded) Completable.complete() else
        api.getMainPage()
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .map { it.string() }
            .doOnSuccess { json ->
                settings = parse(json)
                // Reached only when parse returned, so an unparsable response leaves settings, the
                // stored JSON and loaded untouched, while the doOnError below sets loadFailed.
                preferences.putString(KEY_SETTINGS, json)
                loadFailed = false
                loaded = true
            }
            .ignoreElement()
            .doOnError { loadFailed = true }
            .onErrorComplete()

    /**
     * Gson can yield null instead of throwing; turning that into an exception keeps settings
     * non-null after every successful load.
     */
    private fun parse(json: String): Settings =
        gson.fromJson(json, Settings::class.java) ?: throw JsonParseException("empty settings")

    private companion object {
        const val KEY_SETTINGS = "main_page_settings"
    }
}
