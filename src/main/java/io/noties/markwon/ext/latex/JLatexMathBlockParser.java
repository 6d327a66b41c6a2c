package io.noties.markwon.ext.latex;

import org.commonmark.internal.util.Parsing;
import org.commonmark.node.Block;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.ParserState;

/**
 * Parses a LaTeX block opened by JLatexBlockParserFactory. Style 1 uses runs of dollar signs
 * ("$$" ... "$$": the closing run must be at least as long as the opening one); any other style
 * uses the escaped brackets "\[" ... "\]".
 */
public class JLatexMathBlockParser extends AbstractBlockParser {

    private static final char DOLLAR = '$';
    private static final char SPACE = ' ';
    private static final char ESCAPE = '\\';

    private final JLatexMathBlock mBlock = new JLatexMathBlock();
    private final StringBuilder mBuilder = new StringBuilder();

    // number of opening symbols
    private final int mSigns;
    private final int mStyle;

    public JLatexMathBlockParser(int signs, int style) {
        this.mSigns = signs;
        this.mStyle = style;
    }

    @Override
    public Block getBlock() {
        return mBlock;
    }

    @Override
    public BlockContinue tryContinue(ParserState parserState) {
        final int nextNonSpace = parserState.getNextNonSpaceIndex();
        final CharSequence line = parserState.getLine();
        final int length = line.length();

        // the closing line: at least as many closing symbols as opened, then only spaces
        if (parserState.getIndent() < Parsing.CODE_BLOCK_INDENT) {
            final int loop = 1 == mStyle ? 1 : 2;
            final int closing = consume(getSymbolByStyle(mStyle, false), line, nextNonSpace, length);
            if (closing > 0 && closing >= mSigns
                    && Parsing.skip(SPACE, line, nextNonSpace + (loop * closing), length) == length) {
                return BlockContinue.finished();
            }
        }
        return BlockContinue.atIndex(parserState.getIndex());
    }

    @Override
    public void addLine(CharSequence line) {
        mBuilder.append(line);
        mBuilder.append('\n');
    }

    @Override
    public void closeBlock() {
        // the (empty) rest of the opening line and the last line break carry nothing
        mBlock.latex(mBuilder.toString().trim());
    }

    /**
     * The symbol that opens (start) or closes a block of the given style: '$' for style 1, '[' and ']'
     * (written escaped as "\[" and "\]") for the others.
     */
    static char getSymbolByStyle(int style, boolean start) {
        if (1 == style) {
            return DOLLAR;
        }
        return start ? '[' : ']';
    }

    /**
     * Counts how many symbols c follow each other from start on. A bracket is counted in its escaped
     * two-character form ("\[" or "\]"); any other char is counted as itself.
     */
    static int consume(char c, CharSequence line, int start, int end) {
        final boolean escaped = '[' == c || ']' == c;
        final int step = escaped ? 2 : 1;
        int count = 0;
        for (int i = start; i + step <= end; i += step) {
            if (escaped ? (line.charAt(i) == ESCAPE && line.charAt(i + 1) == c) : line.charAt(i) == c) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }
}
