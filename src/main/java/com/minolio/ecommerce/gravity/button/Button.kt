/*
 * Draws a themed button whose colours, border, text decoration and shadow depend on an emphasis
 * level (HIGH, MEDIUM or LOW) and on whether it is idle, pressed or disabled, all read from
 * ThemeManager. Init reads the XML attributes and applies emphasis, start or end image, corner
 * radius and elevation, then subscribes to the view model's LiveData when the context is a
 * LifecycleOwner. Each style posted there reapplies emphasis, border, shadow and image in that
 * order. HIGH and MEDIUM reuse one shared gradient drawable as the background. LOW drops the
 * background and uses paint flags instead, so border and shadow calls do nothing while LOW is
 * active.
 */
package com.minolio.ecommerce.gravity.button

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.style.ButtonBorder
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonImage
import com.minolio.ecommerce.gravity.button.style.ButtonShadow
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GView
import com.minolio.ecommerce.gravity.theme.ThemeManager

public class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs, android.R.attr.borderlessButtonStyle),
    GView<ButtonStyle, ButtonViewModel> {

    /**
     * Written only by setEmphasis; onSizeChanged reads it directly, and shownEmphasis falls back
     * to it.
     */
    private var emphasis: ButtonEmphasis = ButtonEmphasis.HIGH

    // The looks follow the last posted style, or without one the emphasis set from XML.
    private val shownEmphasis: ButtonEmphasis
        get() = viewModel.state?.emphasis ?: emphasis

    /**
     * Built during field initialisation, so it is still null while the AppCompatButton constructor
     * runs; setEnabled checks for that.
     */
    override val viewModel: ButtonViewModel = ButtonViewModel()
    /**
     * One instance serves every state and emphasis, so a corner radius set by setBorder stays in
     * place when later states change only the colour and stroke.
     */
    private val backgroundDrawable: GGradientDrawable by lazy { GGradientDrawable() }

    init {
        if (attrs != null) {
            // The TypedArray is released by recycle() below, once every attribute has been read.
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.Button)
            val isSignUp = styledAttributes.getBoolean(R.styleable.Button_issignup, false)
            val emphasisAttributeValue = styledAttributes.getInt(R.styleable.Button_emphasis, ButtonEmphasis.HIGH.value)
            // If valueOf gives null for the stored int, the !! throws and inflation fails.
            val emphasis = ButtonEmphasis.valueOf(emphasisAttributeValue)!!
            // Emphasis goes first because setBorder and setShadow only act on a gradient
            // background; for LOW the background is null and both are skipped.
            setEmphasis(emphasis)

            val imageStart = styledAttributes.getDrawable(R.styleable.Button_android_drawableStart)
            imageStart?.let {
                // When this runs, the start padding becomes the drawable padding and the end
                // padding goes back to its default.
                setImage(ButtonImage.Left(it))
            }
            // setImage replaces all four compound drawables and resets the opposite padding, so
            // when both are given the end image replaces the start one and the start padding
            // returns to its default.
            val imageEnd = styledAttributes.getDrawable(R.styleable.Button_android_drawableEnd)
            imageEnd?.let {
                setImage(ButtonImage.Right(it))
            }
            // getDimension returns pixels as a float; toInt truncates, for example 8.6 becomes 8.
            // Without the attribute the radius is 0, giving square corners.
            val radius = styledAttributes.getDimension(R.styleable.Button_corner_radius, 0f).toInt()
            setBorder(ButtonBorder.Custom(radius))

            // With no elevation attribute this sets elevation to 0.
            val elevation = styledAttributes.getDimension(R.styleable.Button_elevation, 0f).toInt()
            setShadow(ButtonShadow.Custom(elevation))
            styledAttributes.recycle()
        } else {
            setEmphasis(emphasis)
            setImage(ButtonImage.None)
            // Both arguments are null, so all four paddings come from the dimension resources.
            setPadding(null, null)
        }

        compoundDrawablePadding = context.resources.getDimension(R.dimen.button_drawable_padding).toInt()
        // These values are raw pixels and are not scaled for density.
        minHeight = 94
        minWidth = 32

        // Only a context that is itself a LifecycleOwner is observed here; otherwise posted styles
        // apply only after onLifecycleOwnerAttached is called from outside.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        setTouchListener()
        // The setEnabled call made by the parent constructor returned early, so an XML-disabled
        // button gets its disabled look here.
        if (!isEnabled) {
            setDisabledState()
        }
    }

    /**
     * The touch listener is replaced on every change because which listener is chosen depends on
     * isEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The parent constructor calls this for android:enabled before the view model is set;
        // init then applies the disabled look.
        @Suppress("SENSELESS_COMPARISON")
        if (viewModel == null) return
        setTouchListener()
        if (enabled) {
            setDefaultState()
        } else {
            setDisabledState()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        // The listener is picked from isEnabled and isClickable as they are at this moment; a
        // later clickability change alone does not swap it.
        if (isEnabled and isClickable) {
            // The listener calls onTouchEvent itself and returns its result, so click handling
            // still happens while the pressed look is applied.
            setOnTouchListener { v, event ->
                val handled = v.onTouchEvent(event)

                // Switch to the pressed look while touched, back to default on release
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        setActiveState()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        setDefaultState()
                    }
                }

                return@setOnTouchListener handled
            }
        } else {
            // Returning false lets the view's own onTouchEvent handle the event.
            setOnTouchListener { v, event ->
                return@setOnTouchListener false
            }
        }
    }

    /**
     * For HIGH and MEDIUM only the fill colour changes; the stroke and text colour stay as the
     * previous state set them.
     */
    private fun setActiveState() {
        val gradientDrawable = backgroundDrawable
        val emphasis = shownEmphasis
        if (emphasis == ButtonEmphasis.HIGH) {
            gradientDrawable.setColor(ThemeManager.theme.button.high.regular.active.backgroundColor)
        } else if (emphasis == ButtonEmphasis.MEDIUM) {
            gradientDrawable.setColor(ThemeManager.theme.button.medium.regular.active.backgroundColor)
        } else if (emphasis == ButtonEmphasis.LOW) {
            background = null
            // The decoration flag is OR'd in, so it stays on after release unless setEmphasis
            // clears it.
            paintFlags = paintFlags or ThemeManager.theme.button.low.regular.active.textDecoration.value
            setTextColor(ThemeManager.theme.button.low.regular.default.color)
        }
        if (emphasis != ButtonEmphasis.LOW) {
            background = gradientDrawable
        }
        invalidate()
    }

    /**
     * Chooses the branch by shownEmphasis, so a style that has been posted but not applied can
     * still decide the disabled look.
     */
    private fun setDisabledState() {
        when (shownEmphasis) {
            ButtonEmphasis.HIGH -> {
                val drawable = backgroundDrawable

                val backgroundColor = ThemeManager.theme.button.high.regular.disabled.backgroundColor
                val borderColor = ThemeManager.theme.button.high.regular.disabled.borderColor
                val strokeWidth = context.resources.getDimension(R.dimen.button_high_emphasis_stroke_width).toInt()

                drawable.setColor(backgroundColor)
                drawable.setStroke(strokeWidth, borderColor)
                setTextColor(ThemeManager.theme.button.high.regular.disabled.color)
                background = drawable
            }
            ButtonEmphasis.MEDIUM -> {
                val drawable = backgroundDrawable

                val borderColor = ThemeManager.theme.button.medium.regular.disabled.borderColor
                val strokeWidth = context.resources.getDimension(R.dimen.button_medium_emphasis_stroke_width).toInt()

                drawable.setColor(ThemeManager.theme.button.medium.regular.disabled.backgroundColor)
                drawable.setStroke(strokeWidth, borderColor)
                setTextColor(ThemeManager.theme.button.medium.regular.disabled.color)
                background = drawable
            }
            ButtonEmphasis.LOW -> {
                background = null
                // Flags are only added here, so decorations from earlier states build up;
                // setEmphasis clears only UNDERLINE_TEXT_FLAG.
                paintFlags = paintFlags or ThemeManager.theme.button.low.regular.disabled.textDecoration.value
                setTextColor(ThemeManager.theme.button.low.regular.disabled.color)
            }
        }
        invalidate()
    }

    /**
     * Restores the idle look after a release, a cancel or re-enabling, for whichever emphasis
     * shownEmphasis reports.
     */
    private fun setDefaultState() {
        val emphasis = shownEmphasis
        if (emphasis == ButtonEmphasis.HIGH) {
            val drawable = backgroundDrawable

            val backgroundColor = ThemeManager.theme.button.high.regular.default.backgroundColor
            val borderColor = ThemeManager.theme.button.high.regular.default.borderColor
            val strokeWidth = context.resources.getDimension(R.dimen.button_high_emphasis_stroke_width).toInt()

            drawable.setColor(backgroundColor)
            drawable.setStroke(strokeWidth, borderColor)
            setTextColor(ThemeManager.theme.button.high.regular.default.color)
            background = drawable
        } else if (emphasis == ButtonEmphasis.MEDIUM) {
            val drawable = backgroundDrawable

            val borderColor = ThemeManager.theme.button.medium.regular.default.borderColor
            val strokeWidth = context.resources.getDimension(R.dimen.button_medium_emphasis_stroke_width).toInt()

            drawable.setColor(ThemeManager.theme.button.medium.regular.default.backgroundColor)
            drawable.setStroke(strokeWidth, borderColor)
            setTextColor(ThemeManager.theme.button.medium.regular.default.color)
            background = drawable
        } else if (emphasis == ButtonEmphasis.LOW) {
            background = null
            paintFlags = paintFlags or ThemeManager.theme.button.low.regular.default.textDecoration.value
            setTextColor(ThemeManager.theme.button.low.regular.default.color)
        }
        invalidate()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    /**
     * Null styles are ignored. A disabled or non-clickable button keeps its current emphasis field
     * and only redraws the disabled look.
     */
    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner) { style ->
            if (style == null) return@observe
            if (this.isEnabled && this.isClickable) {
                handleStyleUpdate(style)
            } else {
                setDisabledState()
            }
        }
    }

    /**
     * Emphasis must come first because it replaces or clears the background that setBorder and
     * setShadow read.
     */
    private fun handleStyleUpdate(style: ButtonStyle) {
        setEmphasis(style.emphasis)
        setBorder(style.border)
        setShadow(style.shadow)
        setImage(style.image)
    }

    /**
     * A null side falls back to its default dimension; top and bottom always use the defaults.
     */
    private fun setPadding(start: Int? = null, end: Int? = null) {
        setPadding(
            start ?: context.resources.getDimension(R.dimen.button_padding_start).toInt(),
            context.resources.getDimension(R.dimen.button_padding_top).toInt(),
            end ?: context.resources.getDimension(R.dimen.button_padding_end).toInt(),
            context.resources.getDimension(R.dimen.button_padding_bottom).toInt(),
        )
    }

    /**
     * setCompoundDrawables draws each drawable within its own bounds, so the bounds are set to the
     * intrinsic size first; a Left or Right image with a null drawable leaves everything
     * unchanged.
     */
    private fun setImage(image: ButtonImage) {
        when (image) {
            is ButtonImage.Right -> {
                image.drawable?.let {
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    // Only the image side gets the drawable padding; the start side goes back to
                    // its default.
                    setPadding(end = context.resources.getDimension(R.dimen.button_drawable_padding).toInt())
                    setCompoundDrawables(null, null, it, null)
                }
            }
            is ButtonImage.Left -> {
                image.drawable?.let {
                    it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    setPadding(start = context.resources.getDimension(R.dimen.button_drawable_padding).toInt())
                    setCompoundDrawables(it, null, null, null)
                }
            }
            is ButtonImage.None -> {
                setCompoundDrawables(null, null, null, null)
            }
        }
    }

    private fun setBorder(border: ButtonBorder) {
        // Leaves the button unchanged when the background is not a GradientDrawable, for example
        // null under LOW.
        val gradientDrawable = background as? GradientDrawable ?: return
        when (border) {
            ButtonBorder.Zero -> {
                gradientDrawable.cornerRadius = context.resources.getDimension(R.dimen.button_border_zero)
            }
            ButtonBorder.Six -> {
                gradientDrawable.cornerRadius = context.resources.getDimension(R.dimen.button_border_six)
            }
            ButtonBorder.TwentyFour -> {
                gradientDrawable.cornerRadius = context.resources.getDimension(R.dimen.button_border_twenty_four)
            }
            is ButtonBorder.Custom -> {
                // The custom radius is used as pixels without any conversion.
                gradientDrawable.cornerRadius = border.radius.toFloat()
            }
        }
    }

    /**
     * Sets the same idle look as setDefaultState, but from the given emphasis rather than
     * shownEmphasis, and stores it first so later reads see it.
     */
    private fun setEmphasis(emphasis: ButtonEmphasis = ButtonEmphasis.HIGH) {
        this.emphasis = emphasis
        // LOW's underline is cleared here, so a change to HIGH or MEDIUM drops it.
        paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        when (emphasis) {
            ButtonEmphasis.HIGH -> {
                val drawable = backgroundDrawable

                val backgroundColor = ThemeManager.theme.button.high.regular.default.backgroundColor
                val borderColor = ThemeManager.theme.button.high.regular.default.borderColor
                val strokeWidth = context.resources.getDimension(R.dimen.button_high_emphasis_stroke_width).toInt()

                drawable.setColor(backgroundColor)
                drawable.setStroke(strokeWidth, borderColor)
                setTextColor(ThemeManager.theme.button.high.regular.default.color)
                background = drawable
            }
            ButtonEmphasis.MEDIUM -> {
                val drawable = backgroundDrawable

                val backgroundColor = ThemeManager.theme.button.medium.regular.default.backgroundColor
                val borderColor = ThemeManager.theme.button.medium.regular.default.borderColor
                val strokeWidth = context.resources.getDimension(R.dimen.button_medium_emphasis_stroke_width).toInt()

                drawable.setColor(backgroundColor)
                drawable.setStroke(strokeWidth, borderColor)
                setTextColor(ThemeManager.theme.button.medium.regular.default.color)
                background = drawable
            }
            ButtonEmphasis.LOW -> {
                background = null
                paintFlags = paintFlags or ThemeManager.theme.button.low.regular.default.textDecoration.value
                setTextColor(ThemeManager.theme.button.low.regular.default.color)
            }
        }
    }

    private fun setShadow(shadow: ButtonShadow) {
        // Returns before touching elevation when the background is not the shared drawable, so a
        // LOW button keeps its current elevation.
        val gradientDrawable = background as? GGradientDrawable ?: return
        when (shadow) {
            is ButtonShadow.Soft -> {
                elevation = context.resources.getDimension(R.dimen.button_shadow_soft)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // fillColor is used both as ambient and spot colour so the shadow takes the
                    // background's tint; outline shadow colours exist only from API 28.
                    outlineAmbientShadowColor = gradientDrawable.fillColor
                    outlineSpotShadowColor = gradientDrawable.fillColor
                }
            }
            is ButtonShadow.Hard -> {
                // Uses the same colour rule as Soft, only with a different elevation dimension.
                elevation = context.resources.getDimension(R.dimen.button_shadow_hard)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    outlineAmbientShadowColor = gradientDrawable.fillColor
                    outlineSpotShadowColor = gradientDrawable.fillColor
                }
            }
            is ButtonShadow.Custom -> {
                elevation = shadow.elevation.toFloat()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val color = shadow.color
                    // Elevation is already set by now; a null colour keeps the previous shadow
                    // colours.
                    if (color == null) {
                        return
                    }
                    outlineAmbientShadowColor = color
                    outlineSpotShadowColor = color
                }
            }
            ButtonShadow.None -> {
                elevation = 0f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Transparent colours hide any shadow left over from an earlier style.
                    outlineAmbientShadowColor = Color.TRANSPARENT
                    outlineSpotShadowColor = Color.TRANSPARENT
                }
            }
        }
    }

    /**
     * HIGH and MEDIUM take their outline from the background, so the shadow follows the rounded
     * drawable; LOW has no outline and casts no shadow.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        outlineProvider = when (emphasis) {
            ButtonEmphasis.LOW -> null
            else -> ViewOutlineProvider.BACKGROUND
        }
    }
}
