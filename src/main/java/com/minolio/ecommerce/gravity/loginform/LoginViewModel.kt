package com.minolio.ecommerce.gravity.loginform

import com.minolio.ecommerce.gravity.common.LiveDataViewModel

/**
 * Holds which panel the login view shows (the sign-in form or the forgot-password panel) and the
 * site's remote strings, which the view hands on to its children.
 */
class LoginViewModel : LiveDataViewModel<LoginViewState>()
