/*
 * Any .png name directly under /files, or one folder below it, yields a freshly encoded
 * solid-colour PNG. The colour and size come from the name's prefix. Other names get a 404.
 */
package com.weldemex.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * The school's uploaded pictures that the seed names (/files/banner-1.png, /files/course-2.png,
 * /files/avatar/101_s.png, ...): each is a plain placeholder, one solid colour per kind (banner,
 * course, classroom, avatar, other) in the banner's or cover's proportions.
 */
class FilesRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/files/{name}", req -> picture(req.path("name")));
        router.get("/files/{folder}/{name}", req -> picture(req.path("folder") + "/" + req.path("name")));
    }

    private static Response picture(String name) {
        if (!name.endsWith(".png")) {
            return Response.error(404, 404, "Not found");
        }
        BufferedImage image;
        if (name.startsWith("banner")) {
            image = solid(32, 12, new Color(0x3F7FBF));
        } else if (name.startsWith("course")) {
            image = solid(16, 9, new Color(0x4CAF50));
        } else if (name.startsWith("classroom")) {
            image = solid(16, 9, new Color(0xFF9800));
        } else if (name.startsWith("avatar")) {
            image = solid(8, 8, new Color(0x9E9E9E));
        } else {
            image = solid(16, 9, new Color(0x7E57C2));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Response.bytes(200, "image/png", png.toByteArray());
    }

    private static BufferedImage solid(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        return image;
    }
}
