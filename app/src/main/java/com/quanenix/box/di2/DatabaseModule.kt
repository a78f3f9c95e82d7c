/*
 * Builds the Room database named "database" and a Preferences object, both from the Application
 * passed in.
 */
package com.quanenix.box.di2

import android.app.Application
import androidx.room.Room
import com.quanenix.box.util.Preferences

class DatabaseModule(private val application: Application) {

    fun provideDatabase(): com.quanenix.box.AppDatabase {
        // Queries may run on the main thread, and a missing migration drops and recreates the
        // tables instead of failing.
        return Room.databaseBuilder(
            application,
            com.quanenix.box.AppDatabase::class.java,
            "database"
        ).allowMainThreadQueries().fallbackToDestructiveMigration().build()
    }

    fun providePreferences() : Preferences{
        return Preferences(application)
    }
}
