/*
 * Gives the phone book to PhoneBookRepository callers and keeps the local copy up to date with
 * each answer the server accepts.
 */
package com.quanenix.box.ui.facelift.phonebook.source

import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepository
import com.quanenix.box.ui.facelift.phonebook.source.local.PhoneBookLocalSource
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The server first; a good answer replaces the local copy, and any failure (network or an answer
 * with success false) falls back to that copy.
 */
class PhoneBookRemoteSource(
    private val localSource: PhoneBookLocalSource,
    private val networkApi: NetworkApi
) : PhoneBookRepository {

    /**
     * observeOn(io) moves doOnNext onto an io thread, which the local save needs. check lets a
     * null isSuccess() through. Its IllegalStateException, or an exception thrown by the save
     * itself, reaches onErrorResumeNext. The caller then gets the stored copy, or the local
     * source's own error when nothing was ever stored.
     */
    override fun fetchPhoneBooks(): Observable<PhoneBookResponse> =
        networkApi.requestPhoneBook()
            .observeOn(Schedulers.io())
            .doOnNext { response ->
                check(response.isSuccess() != false) { response.message ?: "Phone book refused" }
                localSource.savePhoneBooks(response.phoneBook)
            }
            .onErrorResumeNext { _: Throwable -> localSource.fetchPhoneBooks() }
}
