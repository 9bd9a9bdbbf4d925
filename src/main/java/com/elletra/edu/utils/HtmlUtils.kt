/*
 * Strips markup from HTML strings with regular expressions and wraps article bodies into a small
 * page for display in a WebView. disposeWebContent passes the content to filterContentAddHtml,
 * which adds a viewport meta tag and the linkCss style block, then runs filterHtml2RmA so links
 * become plain text. filterHtml2Text is used on its own: it removes script and style blocks with
 * their contents first, then every remaining tag, so their code never survives as visible text.
 */
package com.elletra.edu.utils

import android.webkit.WebView
import java.util.regex.Pattern

object HtmlUtils {

    /**
     * Injected into every page built by filterContentAddHtml; images fill the page width and keep
     * their aspect ratio.
     */
    const val linkCss: String = "<style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:18px;}</style>"

    /**
     * 利用正则表达式剔除HTML标签<>
     * @param inputString 输入的字符串
     * @return String 剔除HTML标签后的字符串
     */
    @JvmStatic fun filterHtml2Text(inputString: String): String {
        try {
            var pattern = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE)//过滤<script></script>
            var matcher = pattern.matcher(inputString)
             var output = matcher.replaceAll("")
            pattern = Pattern.compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", Pattern.CASE_INSENSITIVE)//过滤<style></style>
            matcher = pattern.matcher(output)
            output = matcher.replaceAll("")
            // Generic pass over whatever tags are left; e.g. "<p class=x>Hi</p>" becomes "Hi".
            pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE)//过滤html标签
            matcher = pattern.matcher(output)
            output = matcher.replaceAll("")
             return output
        } catch (e: Exception) {
            e.printStackTrace()
        }
         return ""
    }

    @JvmStatic fun filterHtml2RmA(inputString: String): String {
        try {
            // Opening anchors with any attributes and closing anchors are removed separately, so
            // the link text stays; e.g. "<a href=x>Go</a>" becomes "Go".
            var pattern = Pattern.compile("<a[^>]*>",Pattern.CASE_INSENSITIVE)//过滤html标签
            var matcher = pattern.matcher(inputString)
            var output = matcher.replaceAll("")
            pattern = Pattern.compile("</a>",Pattern.CASE_INSENSITIVE)//过滤html标签
            matcher = pattern.matcher(output)
             output = matcher.replaceAll("")
            return output
        } catch (e: Exception) {
             e.printStackTrace()
         }
         return ""
    }

    @JvmStatic fun filterContentAddHtml(articleContent: String): String {
        var articleContent = articleContent
        articleContent = "<html><meta name=\"content-type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <header>$linkCss</header><body>$articleContent</body></html>"
        articleContent = filterHtml2RmA(articleContent)
        return articleContent
    }

    @JvmStatic fun disposeWebContent(webview: WebView?, articleContent: String) {
        val content = filterContentAddHtml(articleContent)
        // Nothing is loaded when webview is null.
        webview?.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)//这种写法可以正确解码
    }
}
