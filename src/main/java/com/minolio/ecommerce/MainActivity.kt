package com.minolio.ecommerce

import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "ecommerce"
}
