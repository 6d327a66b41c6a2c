package com.weldemex.aiassistant.util

/**
 * 把模型输出的各种 LaTeX 定界符统一成 Markwon JLatexMathPlugin 认得的写法：
 * 行内 `\( x \)` 与 `$x$` 变为 `$$x$$`，块级 `\[ x \]` 变为独占一行的 `$$` 块。
 */
object KLatexNormalizer {
    private val BLOCK = Regex("""\\\[(.+?)\\]""", RegexOption.DOT_MATCHES_ALL)
    private val INLINE_PAREN = Regex("""\\\((.+?)\\\)""", RegexOption.DOT_MATCHES_ALL)
    private val INLINE_DOLLAR = Regex("""(?<![$\\])\$([^$\n]+?)\$(?!\$)""")

    fun normalizeLatex(content: String): String {
        var text = BLOCK.replace(content) { "\n$$\n" + it.groupValues[1].trim() + "\n$$\n" }
        text = INLINE_PAREN.replace(text) { "$$" + it.groupValues[1].trim() + "$$" }
        return INLINE_DOLLAR.replace(text) { "$$" + it.groupValues[1].trim() + "$$" }
    }
}
