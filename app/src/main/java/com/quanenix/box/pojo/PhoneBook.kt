package com.quanenix.box.pojo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One phone book entry; also a row of the local copy (table phone_book), so localId is local only.
 */
@Entity(tableName = "phone_book")
data class PhoneBook(
    @PrimaryKey(autoGenerate = true) val localId: Long,
    val name: String?,
    val phone: String
)
