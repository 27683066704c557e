/*
 * Persists the logged-in user's authorization and profile as JSON strings in SharedPreferences. It
 * keeps the last value read or written for each in memory, so later reads skip decoding. Setting
 * either property to null removes its key and clears its cache, while a non-null value updates the
 * cache and writes the JSON. Only userInfo changes are also posted to userInfoLiveData for
 * observers.
 */
package pl.norririo.stratapp.user.manager

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.stratapp.user.models.UserAuthorization
import pl.norririo.stratapp.user.models.UserInfo

class CachedPreferencesUserStorage(val preferences: SharedPreferences) :
    UserStorage {

    companion object {
        private val name = "user_storage_preferences"
        val userAuthKey = "user_key"
        val userInfoKey = "user_info_key"
    }

    /**
     * Opens the private preferences file named by the companion's name, so every instance built
     * this way reads and writes the same stored data.
     */
    constructor(
        context: Context
    ) : this(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private var cachedUserAuthorization: UserAuthorization? = null
    private var cachedUserInfo: UserInfo? = null

    /**
     * When the cache is null this falls back to reading preferences. If the key is absent, that
     * read repeats on each access and returns null.
     */
    override var userAuthorization: UserAuthorization?
        get() = cachedUserAuthorization ?: loadUserAuthorization()
        set(value) {
            if (value == null) clearUserAuthorization()
            else saveUserAuthorization(value)
        }

    override var userInfo: UserInfo?
        get() = cachedUserInfo ?: loadUserInfo()
        set(value) {
            if (value == null) clearUserInfo()
            else saveUserInfo(value)
            // postValue may be called from any thread and delivers on the main thread. A null
            // value is posted too, so observers see the profile being cleared.
            mutableUserInfoData.postValue(value)
        }

    private val mutableUserInfoData = MutableLiveData<UserInfo>()
    override val userInfoLiveData: LiveData<UserInfo> = mutableUserInfoData

    private fun saveUserInfo(value: UserInfo) {
        cachedUserInfo = value
        preferences.edit()
            .putString(userInfoKey, value.toJsonWithAdapters())
            .apply()
    }

    private fun loadUserInfo(): UserInfo? {
        val jsonString = preferences.getString(userInfoKey, null)
        jsonString ?: return null
        cachedUserInfo = UserInfo.fromJsonWithAdapters(jsonString)
        return cachedUserInfo
    }

    private fun loadUserAuthorization(): UserAuthorization? {
        val jsonString = preferences.getString(userAuthKey, null)
        jsonString ?: return null
        val moshi: Moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val jsonAdapter: JsonAdapter<UserAuthorization> = moshi.adapter(UserAuthorization::class.java)
        cachedUserAuthorization = jsonAdapter.fromJson(jsonString)
        return cachedUserAuthorization
    }

    private fun saveUserAuthorization(userAuthorization: UserAuthorization) {
        val moshi: Moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val jsonAdapter: JsonAdapter<UserAuthorization> = moshi.adapter(UserAuthorization::class.java)
        val json = jsonAdapter.toJson(userAuthorization)
        // The cache is set only after toJson succeeds, so an encoding exception leaves the
        // previous cached value in place.
        cachedUserAuthorization = userAuthorization
        preferences
            .edit()
            .putString(userAuthKey, json)
            .apply()
    }

    private fun clearUserAuthorization() {
        preferences
            .edit()
            .remove(userAuthKey)
            .apply()
        cachedUserAuthorization = null
    }

    private fun clearUserInfo() {
        preferences
            .edit()
            .remove(userInfoKey)
            .apply()
        cachedUserInfo = null
    }
}
