/*
 * Plugs image loading into Markwon: the plugin holds one AsyncDrawableLoaderBuilder, builds the
 * loader from it when the configuration is assembled, and registers ImageSpanFactory for markdown
 * Image nodes. Around each setText it unschedules the drawables of the old text on the TextView
 * and schedules those of the new one.
 */
package io.noties.markwon.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.commonmark.node.Image;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;

/**
 * Loads the images of markdown (data: and http(s) URLs) into the text. create(true) decodes pictures
 * down-scaled to the screen size, so a large picture in a question takes no more memory than it can
 * show; create(false) decodes them at full size.
 */
public class ImagesPlugin extends AbstractMarkwonPlugin {

    public interface PlaceholderProvider {
        @Nullable
        Drawable providePlaceholder(@NonNull AsyncDrawable drawable);
    }

    public interface ErrorHandler {
        @Nullable
        Drawable handleError(@NonNull String url, @NonNull Throwable throwable);
    }

    @NonNull
    public static ImagesPlugin create(boolean fitScreen) {
        final AsyncDrawableLoaderBuilder builder = new AsyncDrawableLoaderBuilder();
        if (fitScreen) {
            // Resources.getSystem gives the screen metrics without a Context; they are read once,
            // when the plugin is created, so the orientation at that moment sets the cap, e.g.
            // 1080 by 2340 in portrait.
            final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Only the default decoder is replaced; with fitScreen false the builder keeps its own
            // default.
            builder.defaultMediaDecoder(DefaultDownScalingMediaDecoder.create(metrics.widthPixels, metrics.heightPixels));
        }
        return new ImagesPlugin(builder);
    }

    private final AsyncDrawableLoaderBuilder mBuilder;

    ImagesPlugin(@NonNull AsyncDrawableLoaderBuilder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
        // The loader is built here from the builder, so the decoder chosen in create is fixed from
        // this point on.
        builder.asyncDrawableLoader(mBuilder.build());
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        // Every markdown Image node gets its span from ImageSpanFactory.
        builder.setFactory(Image.class, new ImageSpanFactory());
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {
        // Drawables of the current text are unscheduled before it is replaced, and afterSetText
        // schedules those of the new text.
        AsyncDrawableScheduler.unschedule(textView);
    }

    @Override
    public void afterSetText(@NonNull TextView textView) {
        AsyncDrawableScheduler.schedule(textView);
    }
}
