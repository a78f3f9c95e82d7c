/*
 * The one way the phone book is fetched: a stream of PhoneBookResponse.
 */
package com.quanenix.box.ui.facelift.phonebook.data

import com.quanenix.box.pojo.PhoneBookResponse
import io.reactivex.Observable

interface PhoneBookRepository {
    fun fetchPhoneBooks(): Observable<PhoneBookResponse>
}
