/*
 * Reads and writes one private SharedPreferences file through the application context. Primitives
 * are stored directly and objects as Gson JSON strings. Writes use apply, so they reach memory at
 * once and disk asynchronously.
 */
package com.dortemex.echo.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

object SpUtil {
    private const val SP_NAME = "echo_sp"
    private val gson = Gson()

    /**
     * Using the application context means an activity can be passed, and all callers share the
     * same file.
     */
    private fun sp(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        sp(context).getBoolean(key, default)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        sp(context).edit().putBoolean(key, value).apply()
    }

    fun getInt(context: Context, key: String, default: Int = 0): Int = sp(context).getInt(key, default)

    fun putInt(context: Context, key: String, value: Int) {
        sp(context).edit().putInt(key, value).apply()
    }

    /** Reads an object stored as JSON by putObject; null when absent or unreadable. */
    fun <T> getObject(context: Context, key: String, clazz: Class<T>): T? {
        val json = sp(context).getString(key, null) ?: return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    fun putObject(context: Context, key: String, value: Any) {
        // Serializes the value's runtime fields, so it should be read back with the same class in
        // getObject.
        sp(context).edit().putString(key, gson.toJson(value)).apply()
    }

    fun remove(context: Context, key: String) {
        sp(context).edit().remove(key).apply()
    }
}
