package shadows;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stands in for the audio device behind AudioTrack.write(short[]), which Robolectric's
 * ShadowAudioTrack leaves native: the samples are handed on as 16-bit little-endian bytes to the
 * byte path (counted, and given to ShadowAudioTrack's audio data listeners), and the write reports
 * every sample taken, so a static track becomes ready to play.
 */
@Implements(AudioTrack.class)
public class ShadowStaticAudioTrack extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		ByteBuffer bytes = ByteBuffer.allocate(sizeInShorts * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(audioData, offsetInShorts, sizeInShorts);
		int written = native_write_byte(bytes.array(), 0, sizeInShorts * 2, format, isBlocking);
		return written < 0 ? written : written / 2;
	}
}
