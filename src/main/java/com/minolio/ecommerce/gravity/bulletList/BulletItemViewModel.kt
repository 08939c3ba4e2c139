package com.minolio.ecommerce.gravity.bulletList

import com.minolio.ecommerce.gravity.common.StateLiveDataViewModel

/**
 * Holds the state of one bullet row.
 */
internal class BulletItemViewModel : StateLiveDataViewModel<BulletItemViewState>()
