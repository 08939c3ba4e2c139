/*
 * Keeps rate-limit warnings per bucket in private SharedPreferences. Saving stores the RateLimit
 * as JSON under the bucket's name and an expiry time four minutes ahead under
 * "<bucket>_RATE_LIMIT_EXPIRATION". Reading returns the warning only before that time and deletes
 * both keys once it has passed. Every method locks on the instance.
 */
package com.minolio.ecommerce.gemini.networking.common

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.minolio.ecommerce.gemini.networking.R
import com.minolio.ecommerce.gemini.networking.login.RateLimit
import java.util.Calendar
import java.util.Date

class NetworkPreferences(context: Context) {
    /**
     * The preferences file name comes from a string resource.
     */
    private val sharedPreferencesKey = context.getString(R.string.shared_preferences_key)
    private val sharedPref: SharedPreferences = context.getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE)

    fun saveRateLimitWarning(rateLimit: RateLimit) {
        synchronized(this) {
            val date = Calendar.getInstance()
            date.time = Date()
            // Add 4 minutes
            date.add(
                Calendar.MINUTE,
                4
            )

            // Milliseconds since the epoch, which is the form getRateLimitWarning rebuilds its
            // Date from.
            val expirationDate = date.time.time

            // A RateLimit with a null bucket is not saved at all. commit writes synchronously, so
            // a read that follows sees both keys.
            rateLimit.bucket?.let {
                sharedPref.edit()
                    .putString(it, moshiAdapter.toJson(rateLimit))
                    .putLong("${rateLimit.bucket}_$RATE_LIMIT_EXPIRATION", expirationDate)
                    .commit()
            }
        }
    }

    fun removeRateLimitWarning(bucket: String) {
        synchronized(this) {
            sharedPref.edit()
                .remove(bucket)
                .remove("${bucket}_$RATE_LIMIT_EXPIRATION")
                .commit()
        }
    }

    fun getRateLimitWarning(bucket: String): RateLimit? {
        synchronized(this) {
            // A missing expiry reads as 0, which means no warning was saved.
            val rateLimitExpiration = sharedPref.getLong("${bucket}_$RATE_LIMIT_EXPIRATION", 0L)
            if (rateLimitExpiration == 0L) return null

            val date = Date(rateLimitExpiration)
            // Once the expiry has passed, the stale JSON is cleared. The nested synchronized call
            // inside removeRateLimitWarning re-enters the lock that is already held.
            if (Date().after(date)) {
                Log.d("R Limit", "too old")
                removeRateLimitWarning(bucket)
                return null
            }

            Log.d("R Limit", "valid")
            val json = sharedPref.getString(bucket, null) ?: return null
            val rateLimit = moshiAdapter.fromJson(json) ?: return null

            // Returns the warning only when the stored JSON names the bucket that was asked for.
            return if (bucket == rateLimit.bucket) rateLimit else null
        }
    }

    /**
     * Built lazily, on the first save or read that reaches JSON.
     */
    private val moshiAdapter: JsonAdapter<RateLimit> by lazy {
        val parameterizedRateLimit = Types.newParameterizedType(RateLimit::class.java, String::class.java)
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        moshi.adapter<RateLimit>(parameterizedRateLimit)
    }

    companion object {
        private const val RATE_LIMIT_EXPIRATION = "RATE_LIMIT_EXPIRATION"
    }
}
