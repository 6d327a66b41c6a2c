/*
 * Adds LaTeX to Markwon in stages that share the plugin's settings: configureParser installs the
 * block parser factory, configure adds the inline processor through MarkwonInlineParserPlugin when
 * inlines are on, and configureVisitor turns each parsed block or inline node into its formula
 * text covered by a span holding an async drawable. One LatexDrawableLoader builds those drawables
 * on a background pool and sets them back on the main thread, while beforeSetText and afterSetText
 * unschedule and schedule the drawables on the TextView around each new text.
 */
package io.noties.markwon.ext.latex;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.AsyncDrawableScheduler;
import io.noties.markwon.image.ImageSizeResolver;
import io.noties.markwon.inlineparser.InlineProcessor;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;
import ru.noties.jlatexmath.JLatexMathDrawable;

/**
 * Renders LaTeX blocks and (optionally) inline formulas as drawables. The parse style of blocks and
 * inlines is chosen on the Builder: block style 1 is "$$" ... "$$" on their own lines, other styles
 * "\[" ... "\]" (see JLatexMathBlockParser); inline style 1 takes "$x$" as well as "$$x$$", other
 * styles only "$$x$$". Inline formulas need MarkwonInlineParserPlugin.
 */
public class JLatexMathPlugin extends AbstractMarkwonPlugin {

    /**
     * Callback through which create lets the caller set up the Builder before the plugin copies
     * its values.
     */
    public interface BuilderConfigure {
        void configureBuilder(@NonNull Builder builder);
    }

    public static JLatexMathPlugin create(float textSize, @NonNull BuilderConfigure configure) {
        // The theme starts from textSize; the Builder is local, so every choice has to be made
        // inside configureBuilder.
        final Builder builder = new Builder(JLatexMathTheme.builder(textSize));
        configure.configureBuilder(builder);
        return new JLatexMathPlugin(builder);
    }

    public static class Builder {

        private final JLatexMathTheme.Builder mTheme;
        private boolean mInlinesEnabled;
        /**
         * Both styles default to 2, so without a call blocks use "\[" ... "\]" and inlines accept
         * only "$$x$$".
         */
        private int mBlockStyle = 2;
        private int mInlineStyle = 2;

        Builder(@NonNull JLatexMathTheme.Builder theme) {
            this.mTheme = theme;
        }

        @NonNull
        public Builder inlinesEnabled(boolean inlinesEnabled) {
            // Off by default; when off neither the inline processor nor the inline visitor is
            // registered.
            this.mInlinesEnabled = inlinesEnabled;
            return this;
        }

        @NonNull
        public Builder blockStyle(int style) {
            this.mBlockStyle = style;
            return this;
        }

        @NonNull
        public Builder inlineStyle(int style) {
            this.mInlineStyle = style;
            return this;
        }
    }

    private final JLatexMathTheme mTheme;
    private final boolean mInlinesEnabled;
    private final int mBlockStyle;
    private final int mInlineStyle;
    private final LatexDrawableLoader mLoader;
    private final ImageSizeResolver mBlockSizeResolver;
    /**
     * Inline formulas keep their drawable's own size, while blocks use the resolver built from
     * blockFitCanvas.
     */
    private final ImageSizeResolver mInlineSizeResolver = new InlineSizeResolver();

    JLatexMathPlugin(@NonNull Builder builder) {
        // The theme is built here, once, and shared by the loader, the block resolver and the span
        // colours.
        this.mTheme = builder.mTheme.build();
        this.mInlinesEnabled = builder.mInlinesEnabled;
        this.mBlockStyle = builder.mBlockStyle;
        this.mInlineStyle = builder.mInlineStyle;
        this.mLoader = new LatexDrawableLoader(mTheme);
        this.mBlockSizeResolver = new JLatexBlockImageSizeResolver(mTheme.blockFitCanvas());
    }

    @Override
    public void configure(@NonNull Registry registry) {
        // Inline formulas are parsed only through MarkwonInlineParserPlugin, so its factory gets
        // the processor only when inlines are on.
        if (mInlinesEnabled) {
            registry.require(MarkwonInlineParserPlugin.class, new MarkwonPlugin.Action<MarkwonInlineParserPlugin>() {
                @Override
                public void apply(@NonNull MarkwonInlineParserPlugin plugin) {
                    plugin.factoryBuilder().addInlineProcessor(new InlineLatexProcessor(mInlineStyle));
                }
            });
        }
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        // The factory receives the block style, so opening and the closing check in
        // JLatexMathBlockParser use the same symbols.
        builder.customBlockParserFactory(new JLatexBlockParserFactory(mBlockStyle));
    }

    @Override
    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        builder.on(JLatexMathBlock.class, new MarkwonVisitor.NodeVisitor<JLatexMathBlock>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull JLatexMathBlock block) {
                // blockStart and blockEnd treat the formula like any other block, so it is kept
                // apart from the text around it.
                visitor.blockStart(block);
                final String latex = block.latex();
                // start is taken before appending, so setSpans covers exactly the placeholder
                // text.
                final int start = visitor.length();
                // the span needs text under it: the formula itself, with its line breaks as spaces
                visitor.builder().append(placeholder(latex));
                final MarkwonConfiguration configuration = visitor.configuration();
                // true marks a block drawable, which create uses to pick block size, colour,
                // alignment and padding.
                final JLatextAsyncDrawable drawable = new JLatextAsyncDrawable(latex, mLoader,
                        mBlockSizeResolver, null, true);
                visitor.setSpans(start, new JLatexAsyncDrawableSpan(configuration.theme(), drawable,
                        mTheme.blockTextColor()));
                visitor.blockEnd(block);
            }
        });
        if (mInlinesEnabled) {
            builder.on(JLatexMathNode.class, new MarkwonVisitor.NodeVisitor<JLatexMathNode>() {
                @Override
                public void visit(@NonNull MarkwonVisitor visitor, @NonNull JLatexMathNode node) {
                    final String latex = node.latex();
                    final int start = visitor.length();
                    // No blockStart or blockEnd here, so the formula stays inside the line of text
                    // around it.
                    visitor.builder().append(placeholder(latex));
                    final JLatextAsyncDrawable drawable = new JLatextAsyncDrawable(latex, mLoader,
                            mInlineSizeResolver, null, false);
                    visitor.setSpans(start, new JLatexInlineAsyncDrawableSpan(visitor.configuration().theme(),
                            drawable, mTheme.inlineTextColor()));
                }
            });
        }
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {
        // Drawables of the text currently shown are unscheduled before it is replaced;
        // afterSetText schedules those of the new text.
        AsyncDrawableScheduler.unschedule(textView);
    }

    @Override
    public void afterSetText(@NonNull TextView textView) {
        AsyncDrawableScheduler.schedule(textView);
    }

    /**
     * Line breaks become spaces and the ends are trimmed, so "a\n+b\n" gives "a +b".
     */
    private static String placeholder(String latex) {
        return latex.replace('\n', ' ').trim();
    }

    /**
     * Inline formulas: a run of dollar signs, the formula, and a run of the same length. Style 1 takes
     * runs of one or two, the others only runs of two.
     */
    static class InlineLatexProcessor extends InlineProcessor {

        /**
         * Two dollars, the shortest body including line breaks, then the same "$$" through the
         * backreference; "$$x$$" gives group 2 "x".
         */
        private static final Pattern DOUBLE = Pattern.compile("(\\${2})([\\s\\S]+?)\\1");
        /**
         * One or two dollars, a body with no "$", then the same run; "$a$" gives "a", and "$$a$$"
         * matches with two dollars because {1,2} tries two first.
         */
        private static final Pattern SINGLE_OR_DOUBLE = Pattern.compile("(\\${1,2})([^$]+?)\\1");

        private final Pattern mPattern;

        InlineLatexProcessor(int style) {
            // Any style other than 1 uses DOUBLE, so a single "$" then stays plain text.
            this.mPattern = 1 == style ? SINGLE_OR_DOUBLE : DOUBLE;
        }

        @Override
        public char specialCharacter() {
            // The inline parser calls parse at a '$', with index pointing at it.
            return '$';
        }

        @Override
        protected Node parse() {
            final Matcher matcher = mPattern.matcher(input);
            // region plus lookingAt anchors the match at the current '$' instead of searching
            // further on.
            matcher.region(index, input.length());
            // A body of only whitespace, such as "$$ $$", stays text; null means no node was made
            // here.
            if (!matcher.lookingAt() || matcher.group(2).trim().isEmpty()) {
                return null;
            }
            // Moving index past the match consumes the closing run, so parsing resumes after it.
            index = matcher.end();
            final JLatexMathNode node = new JLatexMathNode();
            // The body is kept untrimmed; only the visible placeholder is trimmed.
            node.latex(matcher.group(2));
            return node;
        }
    }

    /** An inline formula takes its drawable's own size. */
    static class InlineSizeResolver extends ImageSizeResolver {
        @NonNull
        @Override
        public Rect resolveImageSize(@NonNull AsyncDrawable drawable) {
            final Drawable result = drawable.getResult();
            // Until the result is set the size is empty, so an unloaded formula takes no space.
            if (result == null) {
                return new Rect();
            }
            final Rect bounds = result.getBounds();
            if (bounds.isEmpty()) {
                // Bounds not yet set fall back to the intrinsic size: 120 by 40 gives a rect from
                // (0,0) to (120,40).
                return new Rect(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            }
            return bounds;
        }
    }

    /** Builds the formula drawables off the main thread and hands them back on it. */
    static class LatexDrawableLoader extends AsyncDrawableLoader {

        private final JLatexMathTheme mTheme;
        /**
         * A cached pool starts threads as formulas are requested and reuses idle ones.
         */
        private final ExecutorService mExecutor = Executors.newCachedThreadPool();
        /**
         * Results are posted here so setResult runs on the main thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Holds pending requests; an entry leaves when its result is delivered or the request is
         * cancelled.
         */
        private final Map<AsyncDrawable, Future<?>> mRequests = new HashMap<>(2);

        LatexDrawableLoader(JLatexMathTheme theme) {
            this.mTheme = theme;
        }

        @Override
        public void load(@NonNull final AsyncDrawable drawable) {
            // A drawable whose build is still pending is not submitted again.
            if (mRequests.containsKey(drawable)) {
                return;
            }
            mRequests.put(drawable, mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread; create returns null for a formula that fails to
                    // build.
                    final Drawable result = create((JLatextAsyncDrawable) drawable);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // a cancelled request leaves the drawable as it is
                            if (mRequests.remove(drawable) != null && result != null && drawable.isAttached()) {
                                drawable.setResult(result);
                            }
                        }
                    });
                }
            }));
        }

        @Override
        public void cancel(@NonNull AsyncDrawable drawable) {
            // Removing the entry first means the posted callback finds nothing, so even a finished
            // build is not applied.
            final Future<?> future = mRequests.remove(drawable);
            if (future != null) {
                // true interrupts the pool thread if the build has already started.
                future.cancel(true);
            }
        }

        @Override
        public Drawable placeholder(@NonNull AsyncDrawable drawable) {
            // No placeholder is offered while a formula is built.
            return null;
        }

        /**
         * Picks block or inline settings by the drawable's flag; padding and background are
         * optional in the theme and are applied only when set.
         */
        private Drawable create(JLatextAsyncDrawable drawable) {
            final boolean block = drawable.isBlock();
            final JLatexMathTheme.Padding padding = block ? mTheme.blockPadding() : mTheme.inlinePadding();
            final JLatexMathTheme.BackgroundProvider background = block
                    ? mTheme.blockBackgroundProvider() : mTheme.inlineBackgroundProvider();
            try {
                // The destination is the LaTeX passed as the first constructor argument in
                // configureVisitor.
                final JLatexMathDrawable.Builder builder = JLatexMathDrawable.builder(drawable.getDestination())
                        .textSize(block ? mTheme.blockTextSize() : mTheme.inlineTextSize())
                        .color(block ? mTheme.blockTextColor() : mTheme.inlineTextColor());
                if (block) {
                    // Alignment and fitting to the canvas apply only to block formulas.
                    builder.align(mTheme.blockHorizontalAlignment()).fitCanvas(mTheme.blockFitCanvas());
                }
                if (padding != null) {
                    builder.padding(padding.left, padding.top, padding.right, padding.bottom);
                }
                if (background != null) {
                    builder.background(background.provide());
                }
                return builder.build();
            } catch (Throwable t) {
                // a formula that does not parse stays as its text
                return null;
            }
        }
    }
}
