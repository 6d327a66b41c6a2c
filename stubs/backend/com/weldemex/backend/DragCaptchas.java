package com.weldemex.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The slide-puzzle captcha (UserAPI.getDragCaptcha / validateDragCaptcha), kept in
 * "dragCaptchas": a background with a hole at a random x and the piece that fills it, both PNG in
 * Base64. The answer is Base64 of {"token","captcha"} reversed; it passes when captcha is within
 * 5 px of the hole, and then stands for a passed captcha where a form sends it (_dragCaptchaToken).
 */
final class DragCaptchas {

    static final int WIDTH = 300;
    static final int HEIGHT = 150;
    static final int PIECE = 50;
    private static final Random RANDOM = new Random();

    private DragCaptchas() {
    }

    static JsonObject create(Store store) {
        int x = PIECE + RANDOM.nextInt(WIDTH - 2 * PIECE);
        int y = RANDOM.nextInt(HEIGHT - PIECE);
        JsonObject captcha = new JsonObject();
        captcha.addProperty("token", Long.toHexString(RANDOM.nextLong()));
        captcha.addProperty("x", x);
        captcha.addProperty("status", "created");
        store.insert("dragCaptchas", captcha);
        BufferedImage bg = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < WIDTH; i++) {
            for (int j = 0; j < HEIGHT; j++) {
                boolean hole = i >= x && i < x + PIECE && j >= y && j < y + PIECE;
                bg.setRGB(i, j, hole ? Color.DARK_GRAY.getRGB() : new Color(0x3D, 0xCD, 0x7F).getRGB());
            }
        }
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < PIECE; i++) {
            for (int j = 0; j < PIECE; j++) {
                piece.setRGB(i, j, Color.ORANGE.getRGB());
            }
        }
        JsonObject view = new JsonObject();
        view.addProperty("token", Store.string(captcha, "token"));
        view.addProperty("bg", "data:image/png;base64," + png(bg));
        view.addProperty("jigsaw", "data:image/png;base64," + png(piece));
        view.addProperty("positionY", y);
        return view;
    }

    static JsonObject check(Store store, String answer) {
        JsonObject sent;
        try {
            String json = new String(Base64.getDecoder().decode(new StringBuilder(answer).reverse().toString()), StandardCharsets.UTF_8);
            sent = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, 4030302, "验证失败，请重试");
        }
        String token = Store.string(sent, "token");
        JsonObject captcha = store.first("dragCaptchas", c -> String.valueOf(token).equals(Store.string(c, "token")));
        if (captcha == null || !"created".equals(Store.string(captcha, "status"))) {
            throw new HttpError(403, 4030302, "验证失败，请重试");
        }
        int position;
        try {
            position = Integer.parseInt(Store.string(sent, "captcha"));
        } catch (NumberFormatException e) {
            position = -PIECE;
        }
        boolean passed = Math.abs(position - captcha.get("x").getAsInt()) <= 5;
        captcha.addProperty("status", passed ? "passed" : "failed");
        captcha.addProperty("answer", answer);
        if (!passed) {
            throw new HttpError(403, 4030302, "验证失败，请重试");
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", true);
        return result;
    }

    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
