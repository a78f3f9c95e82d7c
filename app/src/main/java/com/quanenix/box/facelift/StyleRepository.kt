/*
 * Holds the app's color styles as a process-wide instance set by init. The style property first
 * reads the current style name from SharedPreferences, defaulting to "light_key". It then looks
 * for a Gson-serialized StyleModel stored under that name. If none is stored, it builds one from
 * the "styles" object in the assets file settings.json. The Context is held weakly, so the
 * preferences are resolved once at construction, and asset reads return null once the Context is
 * gone.
 */
package com.quanenix.box.facelift

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.google.gson.Gson
import com.quanenix.box.facelift.model.StyleModel
import org.json.JSONObject
import java.lang.ref.WeakReference

class StyleRepository private constructor(private val context: WeakReference<Context>) {

    private val gson = Gson()
    private val sharedPref = context.get()?.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE)

    private fun currentStyle(): String {
        return sharedPref?.getString("current_style_key", null) ?: "light_key"
    }

    private fun defaultStyleModel() : StyleModel {
        // Every style in the file is parsed, not only the current one. For example,
        // {"styles":{"light_key":{"text":"#FF0000"}}} becomes light_key -> {text -> 0xFFFF0000},
        // because Color.parseColor returns opaque ARGB for six-digit hex.
        val mStyleJson = JSONObject(getJson())
        val mStyleMap = mutableMapOf<String, Map<String, Int>>()
        mStyleJson.getJSONObject("styles").keys().forEach {
            val styleName = it
            val colorMap = mutableMapOf<String, Int>()
            mStyleJson.getJSONObject("styles").getJSONObject(styleName).keys().forEach {
                val key = it
                colorMap[key] = Color.parseColor(mStyleJson
                    .getJSONObject("styles")
                    .getJSONObject(styleName)
                    .getString(key)
                )
            }
            mStyleMap[styleName] = colorMap
        }
        return StyleModel(mStyleMap)
    }

    private fun getJson(): String? {
        val inputStream = context.get()?.assets?.open("settings.json")
        if (inputStream != null) {
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            return String(buffer, Charsets.UTF_8)
        }
        return null
    }

    val style: StyleModel get() {
        return sharedPref?.getString(currentStyle(), null)?.let {
            gson.fromJson(it, StyleModel::class.java)
        } ?: defaultStyleModel()
    }

    companion object {
        internal var instance: StyleRepository? = null

        @JvmStatic
        fun init(context: Context): StyleRepository {
            // Each call replaces the shared instance, and getInstance returns null until init has
            // run.
            val repository = StyleRepository(WeakReference(context))
            setInstance(repository)
            return repository
        }

        @JvmStatic
        fun getInstance(): StyleRepository? {
            return instance
        }

        private fun setInstance(repository: StyleRepository) {
            instance = repository
        }
    }
}
