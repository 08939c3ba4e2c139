/*
 * Keeps a bullet list's state in a LiveData: assigning state publishes it to observers, and
 * reading state returns the LiveData's current value. Remote site properties are stored as given
 * and returned unchanged.
 */
package com.minolio.ecommerce.gravity.bulletList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

class BulletListViewModel : GViewModel<BulletListViewState> {
  private var remoteSiteProperties: Map<String, String>? = null

  private val mutableLiveData: MutableLiveData<BulletListViewState> = MutableLiveData()

  private fun restore(state: BulletListViewState?) {
    // LiveData.setValue must run on the main thread, so assigning state from another thread
    // throws.
    mutableLiveData.value = state
  }

  override var state: BulletListViewState? = null
    get() {
      return liveData.value
    }
    set(value) {
      field = value
      restore(value)
    }

  override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
    this.remoteSiteProperties = remoteSiteProperties
  }

  override fun getRemoteSiteProperties(): Map<String, String>? {
    return remoteSiteProperties
  }

  val liveData: LiveData<BulletListViewState>
    get() = mutableLiveData
}
