package local;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the picture host (pic.example) the answers point at: covers, user icons, topic
 * tiles and splash pictures, drawn on request as a PNG whose colours come from the picture's path
 * (so each picture looks different and the same one looks the same), sized by its kind.
 */
public class PictureHandler implements Handler {

	@Override
	public Reply handle(Request r) throws Exception {
		if (!r.host.equals("pic.example") || !r.path.endsWith(".png")) {
			return null;
		}
		int w = 320;
		int h = 240;
		if (r.path.startsWith("/user/")) {
			w = h = 96;
		} else if (r.path.startsWith("/splash/")) {
			w = 360;
			h = 640;
		} else if (r.path.startsWith("/topic/")) {
			w = 480;
			h = 200;
		}
		int hash = r.path.hashCode();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((hash & 0xff) / 255f, 0.45f, 0.85f)));
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(Color.HSBtoRGB(((hash >> 8) & 0xff) / 255f, 0.6f, 0.55f)));
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Reply.bytes("image/png", out.toByteArray());
	}
}
