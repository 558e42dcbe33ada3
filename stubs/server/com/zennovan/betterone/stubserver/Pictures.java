/*
 * Pictures for the StubServer (the app's backend replacement): placeholder PNGs for the seed's
 * image paths (/img/NAME.png?w=W&h=H, a plain colour taken from NAME, with a lighter frame), and
 * the content type of uploaded pictures, taken from their first bytes.
 */
package com.zennovan.betterone.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

class Pictures {
    private static final Map<String, byte[]> cache = new HashMap<>();

    static synchronized byte[] placeholder(URI uri) throws IOException {
        byte[] png = cache.get(uri.toString());
        if (png != null) return png;
        int w = 200, h = 200;
        if (uri.getQuery() != null) {
            for (String kv : uri.getQuery().split("&")) {
                if (kv.startsWith("w=")) w = Integer.parseInt(kv.substring(2));
                if (kv.startsWith("h=")) h = Integer.parseInt(kv.substring(2));
            }
        }
        float hue = (uri.getPath().hashCode() & 0xffff) / 65536f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.25f, 0.97f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.80f));
        g.fillRect(w / 10, h / 10, w - w / 5, h - h / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        png = out.toByteArray();
        cache.put(uri.toString(), png);
        return png;
    }

    static String sniff(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        return "application/octet-stream";
    }
}
