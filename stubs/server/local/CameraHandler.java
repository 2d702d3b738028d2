package local;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static local.Reply.map;

/**
 * Stand-in for the hosts the recording and effect screens use: index.php?r=version/down
 * (api.app.example), the app's download address, which points at the package the upgrade host
 * serves (comps/upgrade/package.properties); and the material packages (res.example/material/NAME),
 * a zip built for the Store's material whose zipNames is NAME: its picture and the mask and
 * content layers of its directoryName, as the effect screen unpacks them, and the song its
 * musicName names (comps/files/MUSICNAME.mp3) under that name.
 */
public class CameraHandler implements Handler {

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.host.equals("api.app.example") && "version/down".equals(r.route())) {
			Properties pkg = new Properties();
			InputStreamReader in = new InputStreamReader(new FileInputStream(new File("stubs/server/comps/upgrade/package.properties")), StandardCharsets.UTF_8);
			try {
				pkg.load(in);
			} finally {
				in.close();
			}
			return Reply.state("single", map("fullurl", "http://upgrade.example/apk/" + pkg.getProperty("file")));
		}
		if (r.host.equals("res.example") && r.path.startsWith("/material/")) {
			JsonObject source = material(new File(r.path).getName());
			return source == null ? Reply.notFound(r.path) : Reply.bytes("application/zip", zip(source));
		}
		return null;
	}

	private static JsonObject material(String zipName) {
		Store s = Store.get();
		synchronized (s) {
			for (JsonElement group : s.materials.getAsJsonArray("dataList")) {
				for (JsonElement e : group.getAsJsonObject().getAsJsonArray("sourceList")) {
					if (zipName.equals(e.getAsJsonObject().get("zipNames").getAsString())) {
						return e.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	private static byte[] zip(JsonObject source) throws Exception {
		String dir = source.get("directoryName").getAsString();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(dir + ".png.lepai"));
		zip.write(picture(source.get("id").getAsString()));
		for (String layer : new String[] { "_mask", "_content" }) {
			zip.putNextEntry(new ZipEntry(dir + layer + ".mp4.lepai"));
			zip.write((source.get("id").getAsString() + layer + " " + source.get("sourceName").getAsString()).getBytes(StandardCharsets.UTF_8));
		}
		String music = source.get("musicName").getAsString();
		if (!music.isEmpty()) {
			zip.putNextEntry(new ZipEntry(music));
			zip.write(Files.readAllBytes(new File("stubs/server/comps/files/" + music + ".mp3").toPath()));
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static byte[] picture(String id) throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
