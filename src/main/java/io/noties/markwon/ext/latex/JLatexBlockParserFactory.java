/*
 * Detects the opening line of a LaTeX math block for the commonmark parser and hands the block to
 * JLatexMathBlockParser, passing the count of opening symbols and the style so the closing line
 * can be matched.
 */
package io.noties.markwon.ext.latex;

import org.commonmark.internal.util.Parsing;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

public class JLatexBlockParserFactory extends AbstractBlockParserFactory {
    private static final char SPACE = ' ';

    /**
     * 1 means a run of '$' characters; any other value is resolved through
     * JLatexMathBlockParser.getSymbolByStyle.
     */
    private final int parseStyle;

    public JLatexBlockParserFactory() {
        // Style 2 is used when no style is given.
        this(2);
    }

    public JLatexBlockParserFactory(int style) {
        this.parseStyle = style;
    }

    @Override
    public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
        // Lines indented this far are code blocks, not math.
        if (state.getIndent() >= Parsing.CODE_BLOCK_INDENT) {
            return BlockStart.none();
        }

        final int nextNonSpace = state.getNextNonSpaceIndex();
        final CharSequence line = state.getLine();
        final int length = line.length();

        int matches;

        // number of characters per matched opening symbol
        final int loop;
        if (1 == parseStyle) {
            matches = JLatexMathBlockParser.consume('$', line, nextNonSpace, length);
            // "$$  " gives matches 2, and the spaces skip then reaches length 4, so a block
            // starts; a lone "$" is rejected here.
            if (matches < 2) {
                return BlockStart.none();
            }
            loop = 1;
        } else {
            matches = JLatexMathBlockParser.consume(JLatexMathBlockParser.getSymbolByStyle(parseStyle, true), line, nextNonSpace, length);
            // Each match spans two characters, so the later space check starts at nextNonSpace + 2
            // * matches.
            loop = 2;
        }

        // only spaces may follow the opening symbols
        if (Parsing.skip(SPACE, line, nextNonSpace + (loop * matches), length) != length) {
            return BlockStart.none();
        }

        // length + 1 moves past the whole opening line.
        return BlockStart.of(new JLatexMathBlockParser(matches, parseStyle))
                .atIndex(length + 1);
    }


}
