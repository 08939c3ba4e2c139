/*
 * Renders the display components with native graphics in a themed activity. Expected colours come
 * from ThemeManager's current theme rather than literal values. MessageView is driven through its
 * view model state, and Button through attributes, setStyle, isEnabled and touches. The drop-down
 * and option lists are driven through a FormItem's view model. The last test builds a whole form,
 * draws it to a bitmap saved as a PNG, and then checks one message.
 */
package com.minolio.ecommerce.gravity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.minolio.ecommerce.gravity.bulletList.BulletList
import com.minolio.ecommerce.gravity.bulletList.BulletListViewState
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonImage
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.checkbox.GCheckBox
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.dropdown.DropDown
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.option.Option
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.option.adapters.OptionModel
import com.minolio.ecommerce.gravity.radiobutton.GRadioButton
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.gravity.validation.ValidationRule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.MessageViewType

/** The display components: message banner, button looks, drop-down and option lists, and a form made of them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GravityViewsTest {
    private val activity = startActivity()
    /**
     * Because expected values are read from the current theme, these checks hold for whatever
     * theme ThemeManager returns.
     */
    private val colors = ThemeManager.theme.colors
    private val buttons = ThemeManager.theme.button

    @Test
    fun messageViewShowsEachState() {
        // A new MessageView starts GONE. Any state except Hidden shows it, and Hidden hides the
        // whole view again.
        val view = activity.show(MessageView(activity, null))
        val icon = view.findViewById<ImageView>(R.id.icon)
        val message = view.findViewById<TextView>(R.id.message)
        val subMessage = view.findViewById<TextView>(R.id.sub_message)
        assertEquals(View.GONE, view.visibility)

        view.viewModel.state = MessageViewType.Information("Note")
        assertEquals(View.VISIBLE, view.visibility)
        // The icon's tag holds the drawable resource id that was set, which is what lets the shown
        // icon be compared.
        assertEquals(R.drawable.ic_input_field_info, icon.tag)
        assertEquals(colors.info.base, message.currentTextColor)
        // A state with one string leaves the sub message GONE; Success with a second string shows
        // it.
        assertEquals(View.GONE, subMessage.visibility)

        view.viewModel.state = MessageViewType.Error("Wrong")
        assertEquals(R.drawable.ic_input_field_error, icon.tag)
        assertEquals("Wrong", message.text)
        assertEquals(colors.error.base, message.currentTextColor)

        view.viewModel.state = MessageViewType.Success("Sent", "Check your inbox")
        assertEquals(R.drawable.ic_input_field_success, icon.tag)
        assertEquals(View.VISIBLE, subMessage.visibility)
        assertEquals("Check your inbox", subMessage.text)

        view.viewModel.state = MessageViewType.Hidden
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun buttonLooksFollowEmphasisAndEnabledState() {
        val high = buttons.high.regular.default
        val button = activity.show(Button(activity))
        // A Button with no attributes uses high emphasis, so its gradient fill and its text colour
        // match the high regular default style.
        assertEquals(high.backgroundColor, (button.background as GGradientDrawable).fillColor)
        assertEquals(high.color, button.currentTextColor)

        val medium = Button(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.emphasis, "medium").build())
        // For medium emphasis the text takes the style's border colour.
        assertEquals(buttons.medium.regular.default.borderColor, medium.currentTextColor)

        // Low emphasis removes the background entirely and underlines the text.
        button.viewModel.setStyle(ButtonStyle(ButtonEmphasis.LOW))
        assertNull(button.background)
        assertEquals(buttons.low.regular.default.color, button.currentTextColor)
        assertTrue(button.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)

        button.viewModel.setStyle(ButtonStyle(ButtonEmphasis.HIGH))
        // Disabling after setStyle switches to the disabled colours of the same emphasis.
        button.isEnabled = false
        val disabled = buttons.high.regular.disabled
        assertEquals(disabled.backgroundColor, (button.background as GGradientDrawable).fillColor)
        assertEquals(disabled.color, button.currentTextColor)
    }

    @Test
    fun buttonKeepsItsXmlEmphasisAndLeavesThePressedLook() {
        // android:enabled set to false in XML takes effect at construction, with the high disabled
        // text colour.
        val inflatedDisabled = Button(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build())
        assertFalse(inflatedDisabled.isEnabled)
        assertEquals(buttons.high.regular.disabled.color, inflatedDisabled.currentTextColor)

        val medium = Button(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.emphasis, "medium").build())
        // A disabled medium button keeps its XML emphasis and uses the medium disabled colour, not
        // the high one.
        medium.isEnabled = false
        assertEquals(buttons.medium.regular.disabled.color, medium.currentTextColor)

        val button = activity.show(Button(activity))
        // Touches land at (5, 5), inside the button. DOWN shows the active fill and CANCEL
        // restores the default fill, so a cancelled press leaves no pressed look.
        val touch = { action: Int -> button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0)) }
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(buttons.high.regular.active.backgroundColor, (button.background as GGradientDrawable).fillColor)
        touch(MotionEvent.ACTION_CANCEL)
        assertEquals(buttons.high.regular.default.backgroundColor, (button.background as GGradientDrawable).fillColor)

        button.viewModel.setStyle(ButtonStyle(ButtonEmphasis.LOW))
        touch(MotionEvent.ACTION_DOWN)
        // A low-emphasis button stays without a background even while pressed.
        assertNull(button.background)
    }

    @Test
    fun buttonImagesSurviveParcelling() {
        val icon = activity.getDrawable(R.drawable.ic_clear_text_field)!!
        // After a parcel round trip, each image drawable is compared by its intrinsic size, for
        // the Left case and for the Right case.
        val left = ButtonStyle(image = ButtonImage.Left(icon)).parcelled().image as ButtonImage.Left
        assertEquals(icon.intrinsicWidth, left.drawable!!.intrinsicWidth)
        val right = ButtonStyle(image = ButtonImage.Right(icon)).parcelled().image as ButtonImage.Right
        assertEquals(icon.intrinsicHeight, right.drawable!!.intrinsicHeight)
    }

    /**
     * Writes into a newly obtained Parcel, rewinds to position 0 so the read starts at the written
     * data, reads it back with the class's loader, and recycles the parcel.
     */
    private fun <T : Parcelable> T.parcelled(): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(this, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable<T>(javaClass.classLoader)!!.also { parcel.recycle() }
    }

    @Test
    fun dropDownListsItsPromptFirst() {
        val item = activity.show(FormItem(activity, null))
        // Setting the list twice checks that the second list replaces the first. The adapter ends
        // with the prompt followed by Mr, Ms, Mx, not Mr and Ms repeated.
        item.viewModel.dropDownListValue = listOf("Mr", "Ms")
        item.viewModel.dropDownListValue = listOf("Mr", "Ms", "Mx")
        val dropDown = item.findViewById<DropDown>(R.id.drop_down)
        assertEquals(View.VISIBLE, dropDown.visibility)
        // A FormItem given a drop-down list shows the drop-down in place of its text input.
        assertEquals(View.GONE, item.inputField.visibility)
        val adapter = dropDown.spinner.adapter
        assertEquals(listOf("Choose an option", "Mr", "Ms", "Mx"), (0 until adapter.count).map { adapter.getItem(it) })
    }

    @Test
    fun optionAdaptersKeepTheSelection() {
        val item = activity.show(FormItem(activity, null))
        val option = item.findViewById<Option>(R.id.option)
        val radios = listOf(OptionModel(true, SpannableString("Yes")), OptionModel(false, SpannableString("No")))
        // Tapping the second radio makes that very model the selected one and clears the first, so
        // only one choice is selected at a time.
        item.viewModel.optionState = OptionViewState.RadioGroupState(radios)
        // Showing the item again lets the option list lay out its new rows before they are
        // clicked.
        activity.show(item)
        option.getChildAt(1).findViewById<GRadioButton>(R.id.radio_button).performClick()
        assertSame(radios[1], option.viewModel.selectedOptionLiveData.value)
        assertEquals(listOf(false, true), radios.map { it.selected })

        val boxes = listOf(OptionModel(false, SpannableString("News")), OptionModel(false, SpannableString("Offers")))
        item.viewModel.optionState = OptionViewState.CheckBoxState(boxes)
        activity.show(item)
        // Tapping News, then Offers, then News again leaves News unticked and Offers ticked in the
        // adapter's list, so each checkbox toggles on its own.
        option.getChildAt(0).findViewById<GCheckBox>(R.id.checkbox).performClick()
        option.getChildAt(1).findViewById<GCheckBox>(R.id.checkbox).performClick()
        option.getChildAt(0).findViewById<GCheckBox>(R.id.checkbox).performClick()
        assertEquals(listOf(false, true), option.viewModel.adapterModelListLiveData.value!!.map { it.selected })
        assertFalse(boxes[0].selected)
    }

    @Test
    fun formMadeOfTheComponentsDraws() {
        val form = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(24, 24, 24, 24) }
        val email = FormItem(activity, null).also { form.addView(it) }
        email.viewModel.field = Pair("Email", true)
        email.viewModel.validationRules = setOf(ValidationRule.EmailValidationRule("Enter a valid email"))
        email.inputField.setText("someone@")
        val password = ConfirmableFormItem(activity, null).also { form.addView(it) }
        password.viewModel.mainFieldLabelText = "Password"
        password.viewModel.confirmationFieldLabelText = "Confirm password"
        FormItem(activity, null).also { form.addView(it) }.viewModel.apply {
            field = Pair("Title", false)
            dropDownListValue = listOf("Mr", "Ms")
        }
        BulletList(activity, null).also { form.addView(it) }.viewModel.state =
            BulletListViewState(strings = listOf("Check your spam folder", "Try again later"), title = "Not received?")
        MessageView(activity, null).also { form.addView(it) }.viewModel.state = MessageViewType.Success("Details sent", "to someone@example.com")
        // One button for each ButtonEmphasis value, labelled with its name, plus one disabled
        // button.
        ButtonEmphasis.values().forEach { emphasis ->
            Button(activity).also { form.addView(it) }.apply { text = emphasis.name; viewModel.setStyle(ButtonStyle(emphasis)) }
        }
        Button(activity).also { form.addView(it) }.apply { text = "Disabled"; isEnabled = false }
        // The form is shown once so the fields lay out, then validated and shown again so the
        // error message is laid out before drawing.
        activity.show(form)
        email.viewModel.validateField()
        activity.show(form)

        // Measured at the laid-out width with unbounded height, so the bitmap holds the whole form
        // even if it is taller than the screen.
        form.measure(View.MeasureSpec.makeMeasureSpec(form.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        form.layout(0, 0, form.measuredWidth, form.measuredHeight)
        val bitmap = Bitmap.createBitmap(form.width, form.height, Bitmap.Config.ARGB_8888)
        form.draw(Canvas(bitmap))
        // Nothing in the test reads the PNG back; the only check that follows is the email
        // message.
        File("target/gravity-form.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals("Enter a valid email", email.messageText())
    }
}
