package com.minolio.ecommerce.gravity.bulletList

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GLinearLayout
import com.minolio.ecommerce.gravity.theme.ThemeManager

/**
 * A list of strings, each occupying one line and prepended
 * with a bullet. Useful for presenting  arrays of items to the user.
 *
 * When instantiated, you can supply an array of strings via xml, or use state
 * restoration to setup the view after instantiation. If it is made visible
 * without a state containing a range of strings, it will remain invisible
 * until a suitable state is set.
 */
class BulletList @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : GLinearLayout<BulletListViewState, BulletListViewModel>(context, attrs) {

  /**
   * View elements.
   */
  private lateinit var title: TextView
  private lateinit var stringsRecyclerView: RecyclerView
  private var adapter: BulletListViewAdapter

  private val viewModel = BulletListViewModel()

  init {
    if (context is LifecycleOwner) {
      onLifecycleOwnerAttached(context)
    }
    View.inflate(context, R.layout.bullet_list, this)

    title = findViewById(R.id.bullet_list_title)
    stringsRecyclerView = findViewById(R.id.bullet_strings)
    stringsRecyclerView.layoutManager = LinearLayoutManager(context)
    adapter = BulletListViewAdapter(context, mutableListOf())
    stringsRecyclerView.adapter = adapter

    title.text = null

    attrs?.let {
      val styledAttributes = context.obtainStyledAttributes(it, R.styleable.BulletList)

      // Retrieve the bullet strings, if any
      val bulletStrings = styledAttributes.getTextArray(R.styleable.BulletList_strings)
          ?.map { it.toString() }

      // The strings were already copied into a list, so recycling the attributes here is fine.
      styledAttributes.recycle()

      if (bulletStrings != null) {
        // The state is set only after the views and adapter exist, because LiveData may deliver it
        // to an active observer at once and setup needs them.
        viewModel.state = BulletListViewState(strings = bulletStrings)
      }
    } ?: run {
      viewModel.state = BulletListViewState()
    }
  }

  override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
    handleLiveData(lifecycleOwner)
  }

  private fun handleLiveData(lifecycleOwner: LifecycleOwner) {
    viewModel.liveData.observe(lifecycleOwner, Observer { state ->
      if (state == null) {
        return@Observer
      }

      setup(state)
    })
  }

  /**
   * Sets up the list according to the provided [BulletListViewState].
   *
   * @param state The current active state
   */
  private fun setup(state: BulletListViewState) {
    if (state.title.isNullOrEmpty()) {
      title.visibility = View.GONE
    } else {
      title.visibility = View.VISIBLE
      title.text = state.title
      state.textTypeface?.let {
        title.typeface = it
      }
      // Only the title uses state.textColor; the items always get the theme grey.
      title.setTextColor(state.textColor)
    }

    val items = state.strings.mapIndexed { index, it ->
      // Only the last item, by position, drops its bottom spacing.
      if (index == state.strings.lastIndex) {
        BulletItemViewState(
            text = it,
            textTypeface = state.textTypeface,
            bulletImage = state.bulletImage,
            textColor = ThemeManager.theme.colors.palette.greys.grey,
            includeBottomSpacing = false
        )
      } else {
        BulletItemViewState(
            text = it,
            textTypeface = state.textTypeface,
            bulletImage = state.bulletImage,
            textColor = ThemeManager.theme.colors.palette.greys.grey
        )
      }
    }

    // The whole list is replaced on each state, so items never carry over between states.
    adapter.replaceItems(items)
  }

  override fun getViewModel() = viewModel
}
