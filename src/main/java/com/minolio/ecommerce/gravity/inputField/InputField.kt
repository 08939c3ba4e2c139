/*
 * Builds a themed single-line text field with two linked behaviours. Its border follows a
 * view-state stream from its view model. Its right-hand compound drawable acts as a button: a
 * clear icon for ordinary text, or a text label that toggles masking for passwords. The init block
 * sets the background, fetches the site properties, subscribes to the view model's four streams
 * when the context is a LifecycleOwner, and then configures the view. The touch handler reads
 * whichever right drawable was last set by the text watcher, the visibility toggle or the
 * observers.
 */
package com.minolio.ecommerce.gravity.inputField

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GEditText
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.TextDrawable
import com.minolio.ecommerce.gravity.theme.ThemeManager

class InputField constructor(context: Context, attrs: AttributeSet?) :
    GEditText<InputFieldViewState, InputFieldViewModel>(context, attrs) {
    /**
     * Records every non-null watcher passed through the override below, including the internal
     * clear-icon watcher, so removeTextChangedListeners can detach them all.
     */
    private val textWatchers = ArrayList<TextWatcher>()
    private var isBiossance: Boolean = false
    private var isMatalan: Boolean = false
    private var isFragranceDir: Boolean = false
    override val viewModel = InputFieldViewModel().apply {
        state = InputFieldViewState.Inactive
    }

    /**
     * Each value holds the bit flags given to inputType. Password checks elsewhere use equality
     * against PASSWORD.value, so an inputType with any further flag set counts as a non-password
     * field.
     */
    enum class Type(val value: Int) {
        TEXT(InputType.TYPE_CLASS_TEXT),
        EMAIL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        PASSWORD(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
        PHONE_NUMBER(InputType.TYPE_CLASS_PHONE)
    }

    private var customFont: Typeface? = null

    private val gravitySiteProperties: GravitySiteProperties

    init {
        background = getBackgroundDrawable()
        gravitySiteProperties = GravitySiteProperties.getInstance(context)
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
        // configure comes last because its password branch builds the label from
        // gravitySiteProperties, which is assigned just above; the observers registered before it
        // read the same object.
        configure()

    }

    /**
     * Subscribes to state, input type, name and remote site properties; the init block calls this
     * itself when the context is a LifecycleOwner.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
        observeInputFieldType(lifecycleOwner)
        observeNameLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    /**
     * Null emissions are ignored. New properties are stored before the label is built, so
     * getString already sees them. A password field is then reset to masked with a fresh show
     * label, which means a revealed password is hidden again on every update.
     */
    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer { sitePropertiesData ->
            sitePropertiesData?.apply {
                gravitySiteProperties.setRemoteSiteProperties(this)
                if (inputType == Type.PASSWORD.value) {
                    val drawable = passwordDrawable(gravitySiteProperties.getString("input.password.show"))
                    transformationMethod = PasswordTransformationMethod.getInstance()
                    setCompoundDrawables(null, null, drawable, null)
                }

            }
        })

    }



    companion object {
        /**
         * Index of the right slot in the left, top, right, bottom array returned by
         * compoundDrawables.
         */
        private const val DRAWABLE_RIGHT = 2
    }

    /**
     * Returns a new rectangle with the inactive stroke, the form background colour, and a corner
     * radius that is zero when isMatalan is set and the default otherwise.
     * setCornerBackgroundColor starts from this drawable and replaces only the stroke.
     */
    private fun getBackgroundDrawable(): GradientDrawable = GGradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(resources.getDimension(R.dimen.input_field_inactive_corner_width).toInt(), ThemeManager.theme.formgroup.general.border.default.color)
        setColor(ThemeManager.theme.formgroup.general.background)
        if (isMatalan) {
            cornerRadius = resources.getDimension(R.dimen.input_field_zero_corner_radius)
        } else {
            cornerRadius = resources.getDimension(R.dimen.input_field_default_corner_radius)
        }
    }

    /**
     * The watcher is recorded before being passed on; a null watcher is not recorded but is still
     * forwarded to super.
     */
    override fun addTextChangedListener(watcher: TextWatcher?) {
        watcher?.let {
            textWatchers.add(it)
        }
        super.addTextChangedListener(watcher)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * The current transformation method decides the direction. Visible text
     * (HideReturnsTransformationMethod) is masked and gets the label from input.password.show. In
     * every other case, including the password method, the text is revealed and gets the
     * input.password.hide label. The local transformationMethod shadows the property, hence the
     * this. on the assignment.
     */
    private fun switchPasswordTextVisibility() {

        val drawable: Drawable
        val transformationMethod: TransformationMethod
        if (this.transformationMethod is HideReturnsTransformationMethod) {
            drawable = passwordDrawable(gravitySiteProperties.getString("input.password.show"))
            transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            drawable = passwordDrawable(gravitySiteProperties.getString("input.password.hide"))
            transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        this.transformationMethod = transformationMethod
        setCompoundDrawables(null, null, drawable, null)

    }

    /**
     * Runs once from init. The password check here sees only the inputType present at
     * construction; later type changes arrive through observeInputFieldType.
     */
    private fun configure() {
        setSingleLine()
        TextViewCompat.setTextAppearance(this, R.style.Gravity_TextAppearance)
        error = null
        setTextColor(ThemeManager.theme.formgroup.input.autofillColor)
        setTouchListener()


        // Goes through the override above, so the internal watcher also lands in textWatchers.
        addTextChangedListener()
        setDefaultPadding()
        if (isMatalan) applyCustomFont()
        if (inputType == Type.PASSWORD.value) {
            setCompoundDrawables(null, null, passwordDrawable(gravitySiteProperties.getString("input.password.show")), null)
        }
    }

    private fun setDefaultPadding() {
        setPadding(
            resources.getDimension(R.dimen.input_field_padding_start).toInt(),
            resources.getDimension(R.dimen.input_field_padding_top).toInt(),
            resources.getDimension(R.dimen.input_field_padding_end).toInt(),
            resources.getDimension(R.dimen.input_field_padding_bottom).toInt()
        )
        compoundDrawablePadding = resources.getDimension(R.dimen.input_field_drawable_padding).toInt()
    }

    // A tap on the right drawable toggles password visibility, or clears the text for other types
    private fun setTouchListener() {
        // The hit area starts at the drawable's left edge, inside the end padding. For example, a
        // 300px-wide view with 16px end padding and a 48px drawable reacts when x >= 236. Every
        // branch still forwards the event to onTouchEvent.
        setOnTouchListener(OnTouchListener { _, event ->

            when (val drawable = compoundDrawables[DRAWABLE_RIGHT]) {
                null -> {
                    return@OnTouchListener super.onTouchEvent(event)
                }
                else -> {
                    val clearButtonStart: Int = (this.right - this.left - paddingRight - drawable.bounds.width())
                    // Acts only on ACTION_UP, so one press and release toggles or clears exactly
                    // once; down and move events just reach onTouchEvent. The same hit area serves
                    // both the clear icon and the password label because both sit in the right
                    // slot.
                    if (event != null && MotionEvent.ACTION_UP == event.action) {
                        if (inputType == Type.PASSWORD.value) {
                            if (event.x >= clearButtonStart) {
                                switchPasswordTextVisibility()
                            }

                        } else {
                            if (event.x >= clearButtonStart) {
                                // Clearing fires the internal watcher with blank text, which
                                // removes the clear icon.
                                this.text?.clear()
                            }
                        }

                        return@OnTouchListener super.onTouchEvent(event)
                    } else
                        return@OnTouchListener super.onTouchEvent(event)
                }
            }


        })
    }

    /**
     * Called only from configure when isMatalan is set; the font is loaded from assets on each
     * call.
     */
    private fun applyCustomFont() {
        typeface = Typeface.createFromAsset(context.assets, "fonts/FuturaPT-Book.ttf")
    }


    private fun addTextChangedListener() {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // For non-password fields, the clear icon is shown only while the text has a
            // non-whitespace character. Password fields are skipped so the toggle label stays in
            // place.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                s?.let { editable ->
                    if (inputType != Type.PASSWORD.value) {
                        when (editable.isBlank()) {
                            true -> {
                                setCompoundDrawables(null, null, null, null)
                            }
                            false -> {
                                val clearButtonImage =
                                    resources.getDrawable(R.drawable.ic_clear_text_field, context.theme).apply {
                                        // setCompoundDrawables draws with the drawable's own
                                        // bounds, so they are set to the intrinsic size. Without
                                        // them the icon would have zero size, and the touch hit
                                        // area would start right at the end padding.
                                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                                    }
                                setCompoundDrawables(
                                    null,
                                    null,
                                    clearButtonImage,
                                    null
                                )
                            }
                        }
                    }
                }
            }


        })
    }

    private fun observeInputFieldType(lifecycleOwner: LifecycleOwner) {
        // Null values are skipped. The enum's flag value becomes the view's inputType, and
        // choosing PASSWORD also installs the show label.
        viewModel.inputTypeLiveData.observe(lifecycleOwner) { inputFieldData ->

            inputFieldData?.let { inputType ->
                with(this) {
                    this@InputField.inputType = inputType.value
                    if (inputType == Type.PASSWORD) {
                        setCompoundDrawables(
                            null,
                            null,
                            passwordDrawable(gravitySiteProperties.getString("input.password.show")),
                            null
                        )

                    }
                }
            }

        }
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        // Each state redraws the background with its own stroke colour and width from resources.
        // Only Disabled turns the view off; every other state turns it back on.
        viewModel.liveData.observe(lifecycleOwner) {
            when (it) {
                is InputFieldViewState.Focused -> {
                    setCornerBackgroundColor(
                        ThemeManager.theme.formgroup.general.border.focus.color,
                        context.resources.getDimension(R.dimen.input_field_focused_corner_width).toInt()
                    )

                    isEnabled = true
                }
                is InputFieldViewState.Active -> {
                    setCornerBackgroundColor(
                        ThemeManager.theme.formgroup.general.border.active.color,
                        context.resources.getDimension(R.dimen.input_field_active_corner_width).toInt()
                    )

                    isEnabled = true;
                }
                is InputFieldViewState.Disabled -> {
                    setCornerBackgroundColor(
                        ThemeManager.theme.formgroup.general.border.disabled.color,
                        context.resources.getDimension(R.dimen.input_field_disabled_corner_width).toInt()
                    )

                    isEnabled = false
                }
                is InputFieldViewState.Inactive -> {
                    setCornerBackgroundColor(
                        ThemeManager.theme.formgroup.general.border.default.color,
                        context.resources.getDimension(R.dimen.input_field_inactive_corner_width).toInt()
                    )

                    isEnabled = true
                }
                is InputFieldViewState.Error -> {
                    setCornerBackgroundColor(
                        ThemeManager.theme.colors.error.base,
                        context.resources.getDimension(R.dimen.input_field_error_corner_width).toInt()
                    )
                    isEnabled = true
                }
            }
        }
    }

    private fun observeNameLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.nameLiveData.observe(lifecycleOwner) {
            // For example, a name of Email gives the accessibility text "Email text field".
            contentDescription = "$it text field"
        }
    }

    /**
     * Rebuilds the whole background instead of changing the current one, so shape, fill and corner
     * radius come from getBackgroundDrawable and only the stroke differs per state.
     */
    private fun setCornerBackgroundColor(color: Int, cornerWidth: Int) {
        val drawable = getBackgroundDrawable()
        drawable.setStroke(cornerWidth, color)
        background = drawable
    }

    /**
     * The flags are checked in order: isFragranceDir, isBiossance, isMatalan. The first one set
     * picks an asset font; with none set, TextDrawable gets no typeface argument. Bounds are set
     * to the intrinsic size so the label draws and the touch hit area matches its width. Each call
     * loads the font from assets again.
     */
    private fun passwordDrawable(text: String): TextDrawable {
        return if (isFragranceDir) {
            val drawable =
                TextDrawable(resources, text, Typeface.createFromAsset(context.assets, "fonts/Quasimoda Light.ttf"))
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        } else if (isBiossance) {
            val drawable =
                TextDrawable(
                    resources,
                    text,
                    Typeface.createFromAsset(context.assets, "fonts/Barlow SemiCondensed SemiBold.ttf")
                )
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        } else if (isMatalan) {
            val drawable =
                TextDrawable(
                    resources,
                    text,
                    Typeface.createFromAsset(context.assets, "fonts/FuturaPT Regular.ttf")
                )
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        } else {
            val drawable = TextDrawable(resources, text)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }
    }


    /**
     * Detaches every recorded watcher, including the internal one, so the clear icon no longer
     * follows text changes afterwards. The list itself keeps its entries.
     */
    fun removeTextChangedListeners() {
        textWatchers.forEach {
            removeTextChangedListener(it)
        }
    }
}
