/*
 * Room access to the phone_book table: it reads all rows in localId order, deletes them all,
 * inserts a list, and replaces the whole table in one transaction.
 */
package com.quanenix.box.ui.facelift.phonebook.source.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.quanenix.box.pojo.PhoneBook

@Dao
abstract class PhoneBookDao {

    @Query("SELECT * FROM phone_book ORDER BY localId")
    abstract fun getAll(): List<PhoneBook>

    @Query("DELETE FROM phone_book")
    abstract fun deleteAll()

    @Insert
    abstract fun insertAll(items: List<PhoneBook>)

    /**
     * The saved copy is always the last list from the server, whole.
     */
    @Transaction
    open fun replaceAll(items: List<PhoneBook>) {
        // The delete comes before the insert inside one transaction, so if the insert throws, the
        // delete is rolled back as well. An empty list leaves the table empty.
        deleteAll()
        insertAll(items)
    }
}
