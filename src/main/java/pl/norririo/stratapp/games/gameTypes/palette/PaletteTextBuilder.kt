package pl.norririo.stratapp.games.gameTypes.palette

import java.util.regex.Pattern

/**
 * Helper object to build text rendered in [PaletteView]
 *
 * It divides given text into sentences and places each of them in html as [span] element with color from given array.
 */
object PaletteTextBuilder {

    /**
     * Matches at most one space right after an unescaped '.', '?' or '!'. The lookbehind keeps the
     * punctuation with its sentence, and "a.b" also splits, into "a." and "b".
     */
    private val pattern by lazy { Pattern.compile("(?<=(?<!\\\\)[.?!]) ?") }

    /**
     * Removes only a backslash directly before '.', '?' or '!'. Other backslashes stay.
     */
    private val slashToRemovePattern = "\\\\(?=[.?!])".toRegex()

    /**
     * Split given text into sentences
     */
    fun splitText(text: String): List<String> {
        // Pattern.split drops trailing empty strings, so text ending in '.' gives no empty last
        // sentence. Empty text gives [""].
        return pattern.split(text)
            .toList()
    }

    /**
     * Removes backslash sign from given text where necessary ("\." \"\?" "\!")
     */
    fun removeCorrectSlashes(text: String): String {
        return text.replace(slashToRemovePattern, "")
    }

    fun prepareCorrectSentences(text: String): List<String> {
        // Must split before unescaping, or "\." would end a sentence.
        return splitText(text).map { removeCorrectSlashes(it) }
    }

    /**
     * Creates html string containing given sentences, each highlighted with a color, placed inside [div] with appropriate styles.
     *
     * @param sentences from [splitText]
     * @param colors String colors array
     */
    fun prepareCorrectHtml(sentences: List<String>, colors: Array<String>): String {
        // zip stops at the shorter list, so 3 sentences with 2 colors give 2 spans.
        val htmlText = sentences.zip(colors).fold("") { acc, (sentence, color) ->
            acc + "<span style=\"background-color: $color\">$sentence</span>"
        }
        // This markup goes into a WebView loaded with the assets base URL, which the font url
        // relies on.
        return "<html>" +
                "<head>" +
                "<meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' />" +
                "<style type=\"text/css\"> " +
                "@font-face " +"{ font-family: 'PoppinsRegular'; src: local('FontFamily'),url('poppins_regular.ttf') format('opentype'); } " +
                "body { background-color: transparent } " +
                "*, body { padding:0px; margin: 0px; font-size: 15px; font-family: 'PoppinsRegular'; color: white; } " +
                "body { max-width: 100%; } " +
                "span { color: white; padding: 5px 10px; margin: 0px; -webkit-box-decoration-break: clone; border-radius: 500px; line-height: 30px; margin-right: 5px;} " +
                "</style>" +
                "</head> " +
                "<body>" +
                "<div style=\"width: calc(100% - 30px)\">" +
                htmlText +
                "</div>" +
                "</body>" +
                "</html>"
    }
}
