/*
 * Tests the form field components inside an AppCompat activity given the app's theme. Three shared
 * helpers do the setup: startActivity builds the activity, show makes a view the content and idles
 * the main looper, and messageText reads a field's message only while it is visible. Before each
 * test the site properties get an empty remote map, so unknown keys come back as the key itself.
 * Tests set up a view model, type into the input field, and then read back both the view model and
 * the shown views.
 */
package com.minolio.ecommerce.gravity

import android.os.Looper
import android.os.Parcelable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.TextDrawable
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState
import com.minolio.ecommerce.gravity.label.Label
import com.minolio.ecommerce.gravity.validation.ValidationRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An AppCompat activity (a LifecycleOwner, as the views need) with the app's theme. */
internal fun startActivity(): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(com.minolio.ecommerce.R.style.AppTheme) }.setup().get()

/** Shows the view as the activity's content and lets it lay out. */
internal fun <V : View> AppCompatActivity.show(view: V): V {
    // Idling after setContentView lets layout and any work the views posted to the main looper run
    // before the caller reads them.
    setContentView(view)
    shadowOf(Looper.getMainLooper()).idle()
    return view
}

/**
 * Returns null when the message view is not VISIBLE, so a hidden view that still holds old text
 * counts as no message.
 */
internal fun View.messageText(): CharSequence? =
    findViewById<View>(R.id.message_view).takeIf { it.visibility == View.VISIBLE }?.findViewById<TextView>(R.id.message)?.text

/** The field components: validation of form items, the password toggle and the label. */
@RunWith(RobolectricTestRunner::class)
class FormItemTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private val activity = startActivity()

    @Before
    fun noRemoteStrings() {
        // Clears remote strings before each test, so messages come from local strings or the key
        // itself unless a test sets its own.
        GravitySiteProperties.getInstance(activity).setRemoteSiteProperties(emptyMap())
    }

    @Test
    fun emailRuleShowsItsMessageUntilTheInputIsValid() {
        val item = activity.show(FormItem(activity, null))
        // The pair holds the field's name and whether it is required, as the required-field test
        // shows.
        item.viewModel.field = Pair("Email", true)
        item.viewModel.validationRules = setOf(ValidationRule.EmailValidationRule("Enter a valid email"))

        // Typing reaches the view model. The incomplete address fails validation, which shows the
        // rule's message and puts the input in the Error state.
        item.inputField.setText("someone@")
        assertFalse(item.viewModel.validateField())
        assertEquals("Enter a valid email", item.messageText())
        assertTrue(item.inputField.viewModel.state is InputFieldViewState.Error)

        // A valid address clears the message and marks the item valid without another
        // validateField call, so a text change after a failure re-validates by itself.
        item.inputField.setText("someone@example.com")
        assertEquals("someone@example.com", item.viewModel.inputValue)
        assertTrue(item.viewModel.valid)
        assertEquals(null, item.messageText())
    }

    @Test
    fun requiredFieldLeftEmptyShowsTheRemoteMessageWithItsName() {
        val item = activity.show(FormItem(activity, null))
        item.viewModel.field = Pair(" Email", true)
        // Worked case: the name " Email" and the template "${path} is <b>required</b>" give the
        // plain string "Email is required". The path is filled with the trimmed name, and the bold
        // tags do not appear in the text.
        item.viewModel.setRemoteSiteProperties(mapOf("general.form.input.validation.required" to "\${path} is <b>required</b>"))

        assertFalse(item.viewModel.validateField())
        assertEquals("Email is required", item.messageText())
        // Unknown keys return the key itself, and unknown list keys return an empty list, rather
        // than null.
        assertEquals("no.such.key", GravitySiteProperties.getInstance(activity).getString("no.such.key"))
        assertEquals(emptyList<String>(), GravitySiteProperties.getInstance(activity).getStringArray("no.such.list"))

        // Clearing the required flag lets the same empty input pass.
        item.viewModel.field = Pair("Email", false)
        assertTrue(item.viewModel.validateField())
    }

    @Test
    fun confirmableItemTakesTheValueOnlyWhenBothFieldsMatch() {
        // The confirmable item's first child is the main field and its second child is the
        // confirmation field.
        val item = activity.show(ConfirmableFormItem(activity, null))
        item.viewModel.mainFieldLabelText = "Email"
        val main = item.getChildAt(0) as FormItem
        val confirmation = item.getChildAt(1) as FormItem

        main.inputField.setText("someone@example.com")
        confirmation.inputField.setText("someone@example.org")
        assertFalse(item.viewModel.validateField())
        // While the two texts differ the value stays empty. The mismatch message appears under the
        // confirmation field as the main label followed by the suffix key, since no remote string
        // is set.
        assertEquals("", item.viewModel.inputValue)
        assertEquals("Email formitem.confirmable.error.suffix", confirmation.messageText())

        confirmation.inputField.setText("someone@example.com")
        assertTrue(item.viewModel.validateField())
        assertEquals("someone@example.com", item.viewModel.inputValue)
        assertEquals(null, confirmation.messageText())

        // Emptying the confirmation empties the value again, so the value is held only while the
        // fields match.
        confirmation.inputField.setText("")
        assertEquals("", item.viewModel.inputValue)
        confirmation.inputField.setText("Someone@Example.com")
        assertTrue(item.viewModel.validateField())
        assertEquals("someone@example.com", item.viewModel.inputValue)
    }

    @Test
    fun itemsInOneParentRestoreTheirOwnText() {
        val form = LinearLayout(activity)
        // The two items get view ids 1 and 2 in one parent, so each item's saved state is keyed by
        // its own id. The check is that each text returns to its own item.
        val (email, password) = (1..2).map { number -> FormItem(activity, null).apply { id = number; form.addView(this) } }
        activity.show(form)
        email.inputField.setText("someone@example.com")
        password.inputField.setText("Secret1")
        val saved = SparseArray<Parcelable>().also { form.saveHierarchyState(it) }
        // Both fields are emptied before restoring, so the values asserted afterwards can only
        // come from the saved state.
        email.inputField.setText("")
        password.inputField.setText("")

        form.restoreHierarchyState(saved)
        assertEquals("someone@example.com", email.viewModel.inputValue)
        assertEquals("Secret1", password.viewModel.inputValue)
    }

    @Test
    fun passwordToggleShowsAndHidesTheText() {
        val field = activity.show(InputField(activity, null))
        field.viewModel.setInputType(InputField.Type.PASSWORD)
        field.viewModel.setRemoteSiteProperties(mapOf("input.password.show" to "Show", "input.password.hide" to "Hide"))
        // The toggle is the right compound drawable, index 2, a TextDrawable whose text is the
        // action the next tap will take.
        val toggle = { (field.compoundDrawables[2] as TextDrawable).text }
        // An up event two pixels inside the right edge lands on the toggle. Only ACTION_UP is
        // sent, so the field acts on release alone.
        val tapToggle = { field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.width - 2f, 10f, 0)) }
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        // The field starts masked with the label "Show"; each tap swaps both the transformation
        // and the label.
        assertEquals("Show", toggle())

        tapToggle()
        assertTrue(field.transformationMethod is HideReturnsTransformationMethod)
        assertEquals("Hide", toggle())

        tapToggle()
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        assertEquals("Show", toggle())
    }

    @Test
    fun labelMarksRequiredAndOptionalFields() {
        // Built from attributes: label text "Email" and style name "required".
        val label = activity.show(Label(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.label_text, "Email").addAttribute(R.attr.style_name, "required").build()))
        val asterix = label.findViewById<View>(R.id.txt_asterix)
        val optional = label.findViewById<TextView>(R.id.txt_optional)
        assertEquals(View.VISIBLE, asterix.visibility)
        assertEquals(View.GONE, optional.visibility)
        assertEquals("Email required", label.contentDescription)

        label.viewModel.setRemoteSiteProperties(mapOf("text.optional" to "optional"))
        // Passing false marks the field optional, which hides the asterisk and shows the remote
        // "optional" text in parentheses.
        label.viewModel.setLabelText("Phone", false)
        assertEquals(View.GONE, asterix.visibility)
        assertEquals(View.VISIBLE, optional.visibility)
        assertEquals("(optional)", optional.text)
        assertEquals("Phone", label.findViewById<TextView>(R.id.txt_label).text)
    }
}
