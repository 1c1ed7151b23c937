package app.text

import app.theme.ImageUtils

/** HTML text (names, currency symbols such as "&#36;") as plain text; null gives "". */
object HtmlUtils {
    @JvmStatic fun htmlToText(html: String?): String = ImageUtils.htmlToText(html)
    /**
     * decode, clean and format are aliases of htmlToText and give the same text.
     */
    @JvmStatic fun decode(html: String?): String = htmlToText(html)
    @JvmStatic fun clean(html: String?): String = htmlToText(html)
    @JvmStatic fun format(html: String?): String = htmlToText(html)
}
