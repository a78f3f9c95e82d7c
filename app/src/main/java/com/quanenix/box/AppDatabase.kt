/*
 * Room database with a single table of PhoneBook rows at schema version 1; phoneBookDao is its
 * only access point, and no schema file is exported.
 */
package com.quanenix.box

import androidx.room.Database
import androidx.room.RoomDatabase
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.ui.facelift.phonebook.source.local.PhoneBookDao

@Database(entities = [PhoneBook::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun phoneBookDao(): PhoneBookDao
}
