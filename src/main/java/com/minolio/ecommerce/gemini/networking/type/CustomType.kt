package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.ScalarType

/**
 * The custom scalars of the schema; each class name is one that Apollo maps without an adapter.
 */
enum class CustomType : ScalarType {
  ID {
    override fun typeName(): String = "ID"

    // Only ID arrives typed as String. The other scalars arrive as Any, and their readers must
    // convert them.
    override fun className(): String = "kotlin.String"
  },

  DISPLAYSTRING {
    override fun typeName(): String = "DisplayString"

    override fun className(): String = "kotlin.Any"
  },

  AUTHENTICATIONTOKEN {
    override fun typeName(): String = "AuthenticationToken"

    override fun className(): String = "kotlin.Any"
  },

  PASSWORDRESETTOKEN {
    override fun typeName(): String = "PasswordResetToken"

    override fun className(): String = "kotlin.Any"
  },

  SOCIALAUTHENTICATIONTOKEN {
    override fun typeName(): String = "SocialAuthenticationToken"

    // The exchanged social token is read as Any, like the other tokens.
    override fun className(): String = "kotlin.Any"
  }
}
