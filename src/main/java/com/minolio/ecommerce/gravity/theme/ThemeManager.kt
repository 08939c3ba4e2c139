/*
 * Builds one Theme on first read, from the resources of the running Application, which it reaches
 * by reflection instead of through a Context. Every colour is read from a colour resource, while
 * sizes, styles and font names are fixed literals. Local helpers build the repeated parts: button
 * states, emphasis groups, borders and palette entries. The Theme constructor takes its parts by
 * position, so the order of arguments decides which resource lands in which slot.
 */
package com.minolio.ecommerce.gravity.theme

import android.app.Application
import android.content.res.Resources
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.theme.Theme.Button.Emphasis
import com.minolio.ecommerce.gravity.theme.Theme.Button.Emphasis.Size.State
import com.minolio.ecommerce.gravity.theme.Theme.Color.ColorEntry
import com.minolio.ecommerce.gravity.theme.Theme.FormGroup.General.Border.BorderValues
import com.minolio.ecommerce.gravity.theme.Theme.Property
import com.minolio.ecommerce.gravity.theme.Theme.Typography.TypographyScaleEntry

/**
 * The theme the gravity views are drawn with. Views read it while they are built and nothing sets
 * it, so it is the default theme, whose colours are the gravity colour resources.
 */
object ThemeManager {
    /**
     * The lazy delegate is synchronized, so concurrent first reads build one Theme and all later
     * reads return it. If building throws, for example when no Application is running and the cast
     * of null fails, nothing is cached and the next read tries again.
     */
    val theme: Theme by lazy { defaultTheme(application().resources) }

    /** The function form of [theme], as SocialButton reads it. */
    @JvmName("currentTheme")
    fun getTheme(): Theme = theme

    /**
     * The running application: the theme is read without a Context, like the ActivityThread itself
     * does (AppGlobals).
     */
    private fun application() =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

    /**
     * Colours are read each time a helper is called, so a resource used in several slots is read
     * several times. The result holds plain Int colours, not resource ids.
     */
    private fun defaultTheme(resources: Resources): Theme {
        // The null theme argument resolves the colour without a Resources.Theme and gives an ARGB
        // Int.
        fun color(id: Int) = resources.getColor(id, null)
        // Repeats one colour in all seven slots of a palette entry.
        fun entry(id: Int) = color(id).let { ColorEntry(it, it, it, it, it, it, it) }
        // Only the three colours and the text decoration vary between states, and everything else
        // is fixed. Decoration defaults to none, and only the low-emphasis states pass underline.
        fun state(background: Int, text: Int, border: Int, decoration: Property.TextDecoration = Property.TextDecoration.none) =
            State(
                color(background), color(text), "solid", 1.0, color(border), "solid", 0.0,
                State.Shadow(0.0, 0.0, 0.0, 0.0, color(R.color.transparent), "0"),
                48.0, 0.0, 12.0, 16.0, decoration, Property.TextStyle.default
            )
        // Puts the default state in three of the five Size slots and uses the same Size for all
        // three sizes of the Emphasis. For example, emphasis(a, b, c) gives Size(a, a, b, c, a)
        // three times.
        fun emphasis(default: State, active: State, disabled: State) = Emphasis.Size(default, default, active, disabled, default).let {
            Emphasis(Emphasis.Common(Emphasis.Common.Text(Property.TextEntry.bodyText, Property.TextTransform.none)), it, it, it)
        }
        // Only the colour varies; the other three values are the same for every border.
        fun border(id: Int) = BorderValues(1.0, "solid", color(id), 4.0)
        // One font is shared by all seven form-group slots below.
        val font = Theme.FormGroup.Font(Property.TextEntry.bodyText, Property.TextStyle.default, color(R.color.inputFieldText))
        val fontUrl = Theme.Typography.UrlCollection.FontUrl("sans-serif", emptyList(), "system")
        // One scale entry fills all eight typography slots.
        val scale = TypographyScaleEntry(
            TypographyScaleEntry.FontItem(16.0, 24.0, 0.0), TypographyScaleEntry.FontItem(16.0, 24.0, 0.0),
            TypographyScaleEntry.FontStyle("sans-serif", "400"), TypographyScaleEntry.FontStyle("sans-serif", "700"),
            Property.TextTransform.none, Property.TextDecoration.none
        )
        val underline = Property.TextDecoration.underline
        // The low-emphasis disabled state reuses the normal low-emphasis background colour. All
        // social brand slots take the social button border colour, and the three notification
        // colours are, in order, error, success and info.
        return Theme(
            Theme.Headers(color(R.color.white), color(R.color.black), color(R.color.black)),
            Theme.NativeHeaders(color(R.color.black), color(R.color.white)),
            Theme.Typography(
                Theme.Typography.UrlCollection(fontUrl, fontUrl, fontUrl, fontUrl, fontUrl, fontUrl, fontUrl, fontUrl),
                scale, scale, scale, scale, scale, scale, scale, scale
            ),
            Theme.Button(
                emphasis(
                    state(R.color.buttonHighEmphasisBackgroundColor, R.color.buttonHighEmphasisTextColor, R.color.buttonHighEmphasisStrokeColor),
                    state(R.color.buttonHighEmphasisActiveBackgroundColor, R.color.buttonHighEmphasisTextColor, R.color.buttonHighEmphasisStrokeColor),
                    state(R.color.buttonHighEmphasisDisabledBackgroundColor, R.color.buttonHighEmphasisDisabledTextColor, R.color.buttonHighEmphasisDisabledStrokeColor)
                ),
                emphasis(
                    state(R.color.buttonMediumEmphasisBackgroundColor, R.color.buttonMediumEmphasisTextColor, R.color.buttonMediumEmphasisStrokeColor),
                    state(R.color.buttonMediumEmphasisActiveBackgroundColor, R.color.buttonMediumEmphasisTextColor, R.color.buttonMediumEmphasisStrokeColor),
                    state(R.color.buttonMediumEmphasisDisabledBackgroundColor, R.color.buttonMediumEmphasisDisabledTextColor, R.color.buttonMediumEmphasisDisabledStrokeColor)
                ),
                emphasis(
                    state(R.color.buttonLowEmphasisBackgroundColor, R.color.buttonLowEmphasisTextColor, R.color.buttonLowEmphasisStrokeColor, underline),
                    state(R.color.buttonLowEmphasisActiveBackgroundColor, R.color.buttonLowEmphasisActiveTextColor, R.color.buttonLowEmphasisStrokeColor, underline),
                    state(R.color.buttonLowEmphasisBackgroundColor, R.color.buttonLowEmphasisDisabledTextColor, R.color.buttonLowEmphasisStrokeColor, underline)
                )
            ),
            Theme.Color(
                Theme.Color.Palette(
                    entry(R.color.buttonHighEmphasisBackgroundColor), entry(R.color.buttonMediumEmphasisTextColor), entry(R.color.bulletItemTextColor),
                    Theme.Color.Greys(
                        color(R.color.white), color(R.color.background_color), color(R.color.separation_color),
                        color(R.color.bulletItemTextColor), color(R.color.medium_low_emphasis_text_color), color(R.color.black)
                    )
                ),
                Theme.Color.SocialBrands(
                    color(R.color.socialButtonBorderColor), color(R.color.socialButtonBorderColor),
                    color(R.color.socialButtonBorderColor), color(R.color.socialButtonBorderColor)
                ),
                Theme.Color.NotificationColor(color(R.color.messagingErrorBackground), color(R.color.messagingErrorText)),
                Theme.Color.NotificationColor(color(R.color.messagingSuccessBackground), color(R.color.messagingSuccessMessageText)),
                Theme.Color.NotificationColor(color(R.color.messagingInfoBackground), color(R.color.messagingInfoText))
            ),
            Theme.FormGroup(
                Theme.FormGroup.General(
                    Theme.FormGroup.General.Border(
                        border(R.color.inputFieldRadiusInactive), border(R.color.inputFieldRadiusActive),
                        border(R.color.inputFieldRadiusDisabled), border(R.color.inputFieldRadiusFocused),
                        border(R.color.inputFieldRadiusInactive)
                    ),
                    "12",
                    color(R.color.white)
                ),
                font, font, font, font, font, font, font
            ),
            Theme.Tab("", "", "")
        )
    }
}
