/*
 * Describes a storefront's visual theme as one immutable tree of nested data classes: header
 * colors, typography, buttons, color palettes, form fields and tabs. The data holds no behaviour
 * of its own; colors marked @HexColor are stored as Int and sizes marked @Dimension as Double.
 * Parts of the tree refer to each other through the Property enums rather than by holding objects.
 * For example, a button's font names a TextEntry instead of embedding a TypographyScaleEntry.
 * Being data classes, every node compares by value and can be varied with copy().
 */
package com.minolio.ecommerce.gravity.theme

import android.graphics.Paint

/**
 * Root of the theme; every section is a required val, so a Theme can only be built once all seven
 * sections exist.
 */
data class Theme(
        val headers: Headers,
        val nativeHeaders: NativeHeaders,
        val typography: Typography,
        val button:Button,
        val colors: Color,
        val formgroup:FormGroup,
        val tabs:Tab
)
{
    data class Headers(
            @HexColor val primary: Int,
            @HexColor val secondary: Int,
            @HexColor val tintColor: Int
    )

    data class NativeHeaders(
            @HexColor val tintColor: Int,
            @HexColor val barTintColor: Int
    )

    /**
     * The eight scale steps here match UrlCollection's eight properties name for name, so each
     * step's font sources sit under the same property name in urls.
     */
    data class Typography(
            val urls: UrlCollection,
            val xlarge2: TypographyScaleEntry,
            val xlarge1: TypographyScaleEntry,
            val large2: TypographyScaleEntry,
            val large1: TypographyScaleEntry,
            val medium1: TypographyScaleEntry,
            val bodyText: TypographyScaleEntry,
            val small: TypographyScaleEntry,
            val xsmall: TypographyScaleEntry
    ) {
        data class UrlCollection(
                val xlarge2: FontUrl,
                val xlarge1: FontUrl,
                val large2: FontUrl,
                val large1: FontUrl,
                val medium1: FontUrl,
                val bodyText: FontUrl,
                val small: FontUrl,
                val xsmall: FontUrl
        ) {
            /**
             * One font family with a list of Font files, each identified by its weight and style.
             */
            data class FontUrl(
                    val family: String,
                    val fontUrls: List<Font>,
                    val kind: String
            ) {
                data class Font(
                        val weight: String,
                        val url: String,
                        val style: String
                )
            }
        }

        /**
         * Holds two size sets, for small and large devices, and two family and weight pairs,
         * default and alternate, chosen between by code outside this class.
         */
        data class TypographyScaleEntry(
                val smallDevice: FontItem,
                val largeDevice: FontItem,
                val defaultFontStyle: FontStyle,
                val alternateFontStyle: FontStyle,
                val textTransform: Property.TextTransform,
                val textDecoration: Property.TextDecoration
        ) {
            data class FontItem(
                    @Dimension val fontSize: Double,
                    @Dimension val lineHeight: Double,
                    @Dimension val letterSpacing: Double
            )

            data class FontStyle(
                    val fontFamily: String,
                    val fontWeight: String
            )
        }
    }

    /**
     * Three emphasis levels, each with three sizes, each with five interaction states, give 3 × 3
     * × 5 = 45 State objects per theme.
     */
    data class Button(
            val high:Emphasis,
            val medium:Emphasis,
            val low:Emphasis
    ) {
        data class Emphasis(
                val common:Common,
                val maxi:Size,
                val regular:Size,
                val micro:Size
        ) {
            /**
             * Font settings shared by all sizes of one emphasis level; they point at a scale step
             * through Property.TextEntry rather than holding font metrics.
             */
            data class Common(
                    val font:Text
            ) {
                data class Text
                    (
                    val entry: Property.TextEntry,
                    val transform: Property.TextTransform
                )
            }

            data class Size(
                    val default:State,
                    val hover:State,
                    val active:State,
                    val disabled:State,
                    val focus:State
            ) {
                /**
                 * A complete visual description for one state, so switching from default to hover
                 * replaces every field instead of overriding just a few.
                 */
                data class State(
                        @HexColor val backgroundColor:Int,
                        @HexColor val color:Int,
                        val borderStyle:String,
                        @Dimension val borderWidth:Double,
                        @HexColor val borderColor:Int,
                        val borderType:String,
                        @Dimension val borderRadius:Double,
                        val boxShadow:Shadow,
                        @Dimension val height:Double,
                        @Dimension val width:Double,
                        @Dimension val verticalPadding:Double,
                        @Dimension val horizontalPadding:Double,
                        val textDecoration :Property.TextDecoration,
                        val style:Property.TextStyle
                )
                {
                    /**
                     * Unlike the other shadow values, the opacity is kept as a String, not a
                     * number.
                     */
                    data class Shadow(
                            @Dimension val shadowX:Double,
                            @Dimension val shadowY:Double,
                            @Dimension val shadowBlur:Double,
                            @Dimension val shadowSpread:Double,
                            @HexColor val shadowColor:Int,
                            val shadowOpacity:String
                    )
                }
            }
        }
    }
    data class Color(
            val palette:Palette,
            val socialBrands:SocialBrands,
            val error:NotificationColor,
            val success:NotificationColor,
            val info: NotificationColor
    ) {
        /**
         * Brand, accent and tertiary each carry a seven-step ramp from lightest to darkest, while
         * greys use their own six-step set.
         */
        data class Palette(
                val brand: ColorEntry,
                val accent: ColorEntry,
                val tertiary: ColorEntry,
                val greys: Greys
        )

        data class SocialBrands(
                @HexColor val twitter: Int,
                @HexColor val facebook: Int,
                @HexColor val whatsapp: Int,
                @HexColor val pinterest: Int
        )

        data class NotificationColor(
                @HexColor val light: Int,
                @HexColor val base: Int
        )

        data class ColorEntry(
                @HexColor val lightest: Int,
                @HexColor val lighter: Int,
                @HexColor val light: Int,
                @HexColor val base: Int,
                @HexColor val dark: Int,
                @HexColor val darker: Int,
                @HexColor val darkest: Int
        )

        data class Greys(
                @HexColor val white: Int,
                @HexColor val lighter: Int,
                @HexColor val light: Int,
                @HexColor val grey: Int,
                @HexColor val dark: Int,
                @HexColor val darker: Int
        )
    }

    /**
     * The General block describes the shared field box, and each of the seven Font properties
     * styles one text role inside the form group.
     */
    data class FormGroup(
            val general:General,
            val error:Font,
            val helper:Font,
            val input:Font,
            val icon:Font,
            val label:Font,
            val requiredLabel:Font,
            val optionalLabel:Font
    ) {
        data class General(
                val border:Border,
                val padding:String,
                @HexColor val background:Int
        ) {
            /**
             * Each interaction state gets its own border values, as button states do.
             */
            data class Border(
                    val default: BorderValues,
                    val active: BorderValues,
                    val disabled: BorderValues,
                    val focus: BorderValues,
                    val hover: BorderValues
            ) {
                /**
                 * A border built without a radius gets 0.0.
                 */
                data class BorderValues(
                        @Dimension val width:Double,
                        val style:String,
                        @HexColor val color:Int,
                        @Dimension val radius:Double = 0.0
                )
            }
        }


        /**
         * When no autofill color is given, "#00000000" is parsed. Its alpha byte of 00 makes the
         * default fully transparent.
         */
        data class Font(
                val scale:Property.TextEntry,
                val style:Property.TextStyle,
                @HexColor val autofillColor:Int = android.graphics.Color.parseColor( "#00000000")
                )
    }

    data class Tab(
            val label:String,
            val activeSVG:String,
            val inactiveSVG:String
    )

    /**
     * Used only as a namespace for the enums below, and has no members of its own.
     */
    class Property
    {
        // Mixes the two styles, default and alternate, with the eight typography scale names, so
        // one value can point at either kind.
        enum class TextEntry {
            default,
            alternate,
            small,
            bodyText,
            xsmall,
            medium1,
            xlarge1,
            xlarge2,
            large1,
            large2
        }

        enum class TextTransform
        {
            uppercase,
            alternate,
            lowercase,
            underscore,
            none
        }

        enum class TextStyle
        {
            default,
            alternate
        }

        // Each constant holds a Paint flag value, so it can be OR-ed into Paint.flags. None has a
        // value of 0, so OR-ing it leaves the flags unchanged.
        enum class TextDecoration(val value: Int = 0) {
            /**
             * Paint.UNDERLINE_TEXT_FLAG makes the Paint draw text underlined.
             */
            underline(Paint.UNDERLINE_TEXT_FLAG),
            none(0)
        }
    }

}
