package com.minolio.ecommerce.gravity.bulletList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the state of one bullet row.
 */
internal class BulletItemViewModel : GViewModel<BulletItemViewState> {
  private val mutableLiveData = MutableLiveData<BulletItemViewState>()

  val liveData: LiveData<BulletItemViewState>
    get() = mutableLiveData

  override var state: BulletItemViewState?
    get() = mutableLiveData.value
    set(value) {
      mutableLiveData.value = value
    }
}
