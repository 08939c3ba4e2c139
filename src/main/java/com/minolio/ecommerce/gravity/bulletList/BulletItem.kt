package com.minolio.ecommerce.gravity.bulletList

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GRelativeLayout

/**
 * A single line of text, with an image to act as bullet to the left of it.
 */
internal class BulletItem(
  context: Context,
  attrs: AttributeSet?
) : GRelativeLayout<BulletItemViewState, BulletItemViewModel>(context, attrs) {

  /**
   * The bullet default radius, in case no image is provided.
   */
  private val defaultBulletRadius by lazy {
    // Resolved lazily, so the dimension is only read once a state arrives without a bullet image.
    resources.getDimension(R.dimen.bullet_list_bullet_radius)
  }

  private val viewModel = BulletItemViewModel()

  init {
    if (context is LifecycleOwner) {
      // Only a LifecycleOwner context registers the observer here; otherwise states reach the
      // views only once onLifecycleOwnerAttached is called.
      onLifecycleOwnerAttached(context)
    }

    View.inflate(context, R.layout.bullet_item, this)
  }

  companion object {

    /**
     * @param radius The bullet radius
     * @param color The bullet color
     *
     * @return A bitmap of a drawn out circle with the
     * provided parameters.
     */
    fun getDefaultBulletImage(radius: Int, color: Int): Bitmap {
      val bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888)

      val paint = Paint()
      paint.isAntiAlias = true
      paint.color = color
      paint.style = Paint.Style.FILL
      val canvas = Canvas(bitmap)
      // The bitmap side equals the radius argument and the drawn circle uses half of it, so radius
      // 12 gives a 12x12 bitmap with a circle of radius 6 centred at (6, 6).
      canvas.drawCircle((bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat(), (radius / 2).toFloat(), paint)

      return bitmap
    }
  }

  private lateinit var bullet: ImageView
  private lateinit var text: TextView
  private lateinit var spacing: TextView

  init {
    background = null
    bullet = findViewById(R.id.bullet_image)
    text = findViewById(R.id.bullet_text)
    spacing = findViewById(R.id.spacing)
    // Adds no extra space and multiplies line height by 1.5.
    text.setLineSpacing(0f, 1.5f)
  }

  override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
    observeStateLiveData(lifecycleOwner)
  }

  /**
   * Waits for updates to the state live data and then
   * updates the UI accordingly.
   *
   * @param lifecycleOwner The LifecycleOwner to observe with
   */
  private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
    viewModel.liveData.observe(lifecycleOwner, Observer { state ->
      if (state == null) {
        // A null state is ignored, so the views keep whatever the previous state set.
        return@Observer
      }

      text.setTextColor(state.textColor)
      text.text = state.text
      state.textTypeface?.let {
        text.typeface = it
      }

      state.bulletImage?.let {
        bullet.setImageBitmap(it)
      }

      if (state.bulletImage == null) {
        // With no bullet image, a new circle bitmap in the text colour is drawn on every state
        // update.
        bullet.setImageBitmap(getDefaultBulletImage(defaultBulletRadius.toInt(), state.textColor))
      } else {
        bullet.setImageBitmap(state.bulletImage)
      }

      spacing.visibility = if (state.includeBottomSpacing) View.VISIBLE else View.GONE
    })
  }

  override fun getViewModel() = viewModel
}
