/*
 * Stores and reads single settings values in a Preferences DataStore through blocking calls keyed
 * by plain strings. Both getData and putData take the context from AppContextUtil, choose the
 * typed preference key from the runtime type of the value or default, and block the calling thread
 * with runBlocking until the DataStore answers. The typed getters only supply fixed defaults to
 * getData.
 */
package com.solmevia.filemanager.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.solmevia.base.AppContextUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The delegate keeps one DataStore per Context for the DS_NAME file, so every read and write below
 * goes to the same store.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = DataStoreUtils.DS_NAME)

class DataStoreUtils {
    companion object {
        const val DS_NAME = "settings"

        /**
         * Returns false both when the key is missing and when false is stored.
         */
        fun getBooleanData(key: String): Boolean {
            return getData(key, false)
        }

        /**
         * Numeric getters use -1 as the missing value, so a stored -1 cannot be told apart from an
         * absent key.
         */
        fun getDoubleData(key: String): Double {
            return getData(key, -1.toDouble())
        }

        fun getFloatData(key: String): Float {
            return getData(key, -1f)
        }

        fun getIntData(key: String): Int {
            return getData(key, -1)
        }

        fun getLongData(key: String): Long {
            return getData(key, -1L)
        }

        /**
         * An absent key yields an empty string.
         */
        fun getStringData(key: String): String {
            return getData(key, "")
        }

        /**
         * The branch follows the runtime type of defaultValue, not T or the type used when
         * writing: a Long written with putData("n", 5L) and read with getData("n", 0) looks up an
         * Int key and, if none with that name holds an Int, returns 0. Unsupported default types,
         * including null, reach the else branch and throw.
         */
        fun <T> getData(key: String, defaultValue: T): T {
            val context = AppContextUtil.getContext()
            val data = when (defaultValue) {
                is Double -> {
                    // first() takes only the current snapshot of the data flow and stops
                    // collecting, so the call returns one value instead of following later
                    // updates.
                    runBlocking {
                        context.dataStore.data.map {
                            it[doublePreferencesKey(key)] ?: defaultValue
                        }.first()
                    }
                }

                is Float -> {
                    runBlocking {
                        context.dataStore.data.map {
                            it[floatPreferencesKey(key)] ?: defaultValue
                        }.first()
                    }
                }

                is Long -> {
                    runBlocking {
                        context.dataStore.data.map {
                            it[longPreferencesKey(key)] ?: defaultValue
                        }.first()
                    }
                }

                is Int -> {
                    runBlocking {
                        context.dataStore.data.map {
                            it[intPreferencesKey(key)] ?: defaultValue
                        }.first()
                    }
                }

                is Boolean -> {
                    runBlocking {
                        context.dataStore.data.map {
                            it[booleanPreferencesKey(key)] ?: defaultValue
                        }.first()
                    }
                }

                is String -> {
                    runBlocking {
                        context.dataStore.data.map {
                            it[stringPreferencesKey(key)] ?: defaultValue
                        }.first()
                    }
                }

                else -> {
                    throw IllegalArgumentException("This type cannot be saved to the Data Store")
                }
            }
            // The cast matches T because each branch returns either a stored value of the
            // default's type or the default itself.
            return data as T
        }

        /**
         * The key type follows the runtime type of value, so a value written here is only found by
         * getData when the default passed there has the same type.
         */
        fun <T> putData(key: String, value: T) {
            val context = AppContextUtil.getContext()
            // edit suspends until the change is written, so the call returns only after the store
            // is updated.
            runBlocking {
                when (value) {
                    is Double -> {
                        context.dataStore.edit {
                            it[doublePreferencesKey(key)] = value
                        }
                    }

                    is Float -> {
                        context.dataStore.edit {
                            it[floatPreferencesKey(key)] = value
                        }
                    }

                    is Long -> {
                        context.dataStore.edit {
                            it[longPreferencesKey(key)] = value
                        }
                    }

                    is Int -> {
                        context.dataStore.edit {
                            it[intPreferencesKey(key)] = value
                        }
                    }

                    is Boolean -> {
                        context.dataStore.edit {
                            it[booleanPreferencesKey(key)] = value
                        }
                    }

                    is String -> {
                        context.dataStore.edit {
                            it[stringPreferencesKey(key)] = value
                        }
                    }

                    else -> {
                        // A null value matches none of the branches above and also ends here; the
                        // exception propagates out of runBlocking to the caller.
                        throw IllegalArgumentException("This type cannot be saved to the Data Store")
                    }
                }

            }

        }
    }

}
