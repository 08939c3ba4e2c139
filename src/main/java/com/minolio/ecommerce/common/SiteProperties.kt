package com.minolio.ecommerce.common

import android.content.Context
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.networking.HorizonAPI

/** The site property named key: its remote value, else the string resource named like it, else "". */
fun getNetworkingSitePropertiesString(context: Context, key: String): String =
    NetworkingSiteProperties.getInstance(context, HorizonAPI.getInstance(context).client).getString(key)
