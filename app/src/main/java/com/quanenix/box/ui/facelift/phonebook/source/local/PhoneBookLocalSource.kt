/*
 * Keeps the phone book rows in the database and writes the time of each save to preferences. That
 * stamp, not the row count, tells an empty saved list apart from nothing saved at all.
 */
package com.quanenix.box.ui.facelift.phonebook.source.local

import com.quanenix.box.AppDatabase
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.util.Preferences
import io.reactivex.Observable

/**
 * The last phone book the server gave, kept in the database. Both calls touch the database, so
 * they must run off the main thread.
 */
class PhoneBookLocalSource(
    private val preferences: Preferences,
    private val database: AppDatabase
) {

    /**
     * Fails when nothing was ever saved, so a first start without the server shows an error
     * rather than an empty list.
     */
    fun fetchPhoneBooks(): Observable<PhoneBookResponse> = Observable.fromCallable {
        // A stamp of zero counts as never saved. fromCallable runs this block on each subscription
        // and turns the thrown IllegalStateException into an error on the stream.
        check(preferences.getLong(SAVED_AT_KEY) != 0L) { "No saved phone book" }
        PhoneBookResponse(database.phoneBookDao().getAll())
    }

    fun savePhoneBooks(items: List<PhoneBook>) {
        // Rows are written first and the stamp after. If replaceAll throws, the stamp keeps its
        // old value.
        database.phoneBookDao().replaceAll(items)
        preferences.putLong(SAVED_AT_KEY, System.currentTimeMillis())
    }

    private companion object {
        const val SAVED_AT_KEY = "phone_book_saved_at"
    }
}
