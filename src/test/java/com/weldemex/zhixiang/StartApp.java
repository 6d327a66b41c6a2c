package com.weldemex.zhixiang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The start (README): the backend replacement with a seed (-Dstart.seed, else the default seed),
 * the app pointed at it, the launcher tap, consent, the main page's Discover tab loaded; the
 * screen is written to target/start-screen.txt (view tree) and target/start-screen.png. Run by
 * {@code mvn test -Dtest=StartApp}; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Whether the first banner's picture arrived from the backend. */
    private static boolean bannerShown(View discover) {
        ArrayList<View> banners = new ArrayList<>();
        discover.findViewsWithText(banners, "新学期开课啦", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return !banners.isEmpty() && ((ImageView) banners.get(0)).getDrawable() != null;
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(System.getProperty("start.seed"), 0);
        try {
            StartHost.pointAppAt(backend);
                DefaultPageActivity main = StartHost.startToMainPage().get();
            View discover = main.getSupportFragmentManager().findFragmentByTag(main.mCurrentTag).requireView();
            StartHost.waitUntil(() -> StartHost.shows(discover, "推荐课程"), "the Discover tab's data");
            StartHost.waitUntil(() -> bannerShown(discover), "the banner's picture");
            View screen = main.getWindow().getDecorView();
            File out = new File(System.getProperty("start.out", "target"));
            out.mkdirs();
            String tree = StartHost.dump(screen);
            Files.write(new File(out, "start-screen.txt").toPath(), tree.getBytes(StandardCharsets.UTF_8));
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(out, "start-screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println(tree);
            System.out.println("Screen written to " + new File(out, "start-screen.txt") + " and start-screen.png");
        } finally {
            backend.stop();
        }
    }
}
