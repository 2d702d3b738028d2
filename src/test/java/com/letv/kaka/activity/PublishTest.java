/*
 * Drives the video edit screen and the screens it opens, under Robolectric, against a local server
 * that is started before each test and stopped after it, with the server's data reset before each
 * test. Each test builds a plain caller activity, calls one of the edit screen's launch methods,
 * and then builds the intent that was started as a real activity. Child screens (tags, cover
 * chooser, crop) are built the same way. Their results are handed back with receiveResult, so
 * clicks and result hand-backs follow the order of the real navigation. Background work is waited
 * on by polling views or the saved VideoInfo row with await, and the checks then read that row's
 * draft and publish fields.
 */
package com.letv.kaka.activity;

import static com.letv.kaka.activity.PublishSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.component.userlogin.view.LoginCustomAlertDialog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.VideoInfo;
import com.letv.kaka.db.business.VideoInfoBuiness;
import com.letv.kaka.emoji.EmojiParser;
import com.letv.kaka.emoji.Places;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import local.LocalServer;
import local.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13: the edit screen after the effects: description, tags, cover, location, a draft, then publish. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * The local server that the screens' requests reach; it is started in setUp and stopped in
	 * tearDown.
	 */
	private LocalServer server;
	private LepaiApplication app;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start();
		// Clears the server-side data so that tags, likes or uploads from an earlier test do not
		// show up in this one.
		Store.reset();
		app = LepaiApplication.getContext();
		// Runs before any screen is built, so every test begins with the same upload state.
		PublishSupport.freshUploads();
	}

	@After
	public void tearDown() {
		server.stop();
		// Runs after the server has stopped, so frames from one test's video are not offered to
		// the next.
		PublishSupport.clearCoverFrames();
	}

	@Test
	public void editedSavedAndPublished() throws Exception {
		PublishSupport.signIn("u1001", "小鹿");
		VideoInfo recorded = PublishSupport.recorded(8, 0);
		Activity effects = Robolectric.buildActivity(Activity.class).setup().get();
		// The launch method only starts an intent from the caller; the edit screen exists once
		// that intent is built into an activity on the next lines.
		VideoInfoEditActivity.launchFromFilter(effects, recorded, false);
		Intent launch = shadowOf(effects).getNextStartedActivity();
		VideoInfoEditActivity edit = Robolectric.buildActivity(VideoInfoEditActivity.class, launch).setup().get();
		// no frame of the video can be read here: the screen opens without a cover
		assertNull(recorded.pic);

		EditText desc = (EditText) edit.findViewById(R.id.video_info_et);
		desc.setText("海边的日落 ");
		// The emoji is inserted at the cursor, so the cursor is moved to the end first; the
		// expected text below is the description followed by the first emoji.
		desc.setSelection(desc.length());
		edit.findViewById(R.id.emoji_iv).performClick();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.showEmojicons).getVisibility());
		// The emoji grid is added after the panel opens, so the test polls for it before clicking
		// an item.
		await(() -> edit.findViewById(R.id.Emoji_GridView) != null);
		GridView emojis = (GridView) edit.findViewById(R.id.Emoji_GridView);
		shadowOf(emojis).performItemClick(0);
		String text = "海边的日落 " + Places.DATA1[0].getEmoji();
		assertEquals(text, desc.getText().toString());
		// the location is on from the last time (the first time too): the screen locates itself
		TextView location = (TextView) edit.findViewById(R.id.user_location_tv);
		await(() -> location.getContentDescription().toString().startsWith("北京市"));

		// tags: a hot label and one found by its first character
		edit.findViewById(R.id.tag_title_layout).performClick();
		// The intent is taken with its request so that receiveResult can route the tag screen's
		// result back to the edit screen.
		Intent tagIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class, tagIntent).setup().get();
		ViewGroup hot = (ViewGroup) tags.findViewById(R.id.hot_tag_test);
		// The hot tags come from the server, so the test waits until all six are shown.
		await(() -> hot.getChildCount() == 6);
		assertEquals("#萌宠#", ((TextView) hot.getChildAt(0)).getText().toString());
		hot.getChildAt(1).performClick();
		((EditText) tags.findViewById(R.id.search_suggest)).setText("旅");
		ListView found = (ListView) tags.findViewById(R.id.tag_list);
		await(() -> found.getCount() == 2);
		// populateItems lays out the list rows so that the item click reaches a real row view.
		shadowOf(found).populateItems();
		shadowOf(found).performItemClick(1);
		tags.findViewById(R.id.commonRightImageBtn).performClick();
		assertEquals(AddTagActivity.TAG_DELIVERY_SUCCESS, shadowOf(tags).getResultCode());
		// Robolectric does not pass results between activities that were built separately, so the
		// tag result is handed to the edit screen by hand.
		shadowOf(edit).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		ViewGroup shown = (ViewGroup) edit.findViewById(R.id.current_tag_layout);
		// 旅行 was picked after 美食 but is shown first, in the same order as the saved label string
		// below.
		assertEquals("#旅行#", ((TextView) shown.getChildAt(0)).getText().toString());
		assertEquals("#美食#", ((TextView) shown.getChildAt(1)).getText().toString());

		// cover: the frames of the video are offered; a photo taken instead and cropped square
		Robolectric.setupContentProvider(ProfileEditTest.MediaScanner.class, MediaStore.AUTHORITY);
		edit.findViewById(R.id.set_thumbnail_tv).performClick();
		Intent coverIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		ChooseThumbnailActivity choose = Robolectric.buildActivity(ChooseThumbnailActivity.class, coverIntent).setup().get();
		ViewGroup frames = (ViewGroup) choose.findViewById(R.id.imageList);
		await(() -> frames.getChildCount() == 8);
		choose.findViewById(R.id.take_picture_layout).performClick();
		Intent camera = shadowOf(choose).getNextStartedActivityForResult().intent;
		// No camera app runs, so the test writes the photo itself at the path that the chooser
		// asked the camera to fill.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// An 800 by 600 picture is not square, so the size checks below can only pass if the crop
		// changed it.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(choose).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// A camera result makes the chooser start the crop screen, whose result is then handed
		// back to the chooser and from there to the edit screen.
		Intent cropIntent = shadowOf(choose).getNextStartedActivityForResult().intent;
		CropThumbnailActivity crop = Robolectric.buildActivity(CropThumbnailActivity.class, cropIntent).setup().get();
		crop.findViewById(R.id.commonRightImageBtn).performClick();
		shadowOf(choose).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertEquals(ChooseThumbnailActivity.THUMBNAIL_SUCCESS, shadowOf(choose).getResultCode());
		shadowOf(edit).receiveResult(coverIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// The crop writes back into the same file: the 800 by 600 photo becomes 480 by 480.
		assertEquals(480, ImageIO.read(photo).getWidth());
		assertEquals(480, ImageIO.read(photo).getHeight());

		edit.findViewById(R.id.save_layout).performClick();
		// Saving happens in the background, so the test polls the database until the row exists.
		await(() -> VideoInfoBuiness.queryByID(recorded.id) != null);
		VideoInfo draft = VideoInfoBuiness.queryByID(recorded.id);
		assertEquals(text, draft.desc);
		assertEquals("北京市东城区东长安街", draft.coordinate);
		// saveBy is "0" for a saved draft; after publishing it becomes "1", which is awaited
		// below.
		assertEquals("0", draft.saveBy);
		// Each tag is stored as id, "_label_" and name, joined by commas.
		assertEquals("1_label_旅行,2_label_美食", draft.label);
		assertEquals(photo.getAbsolutePath(), draft.pic);

		// publish: queued for upload as the signed-in user's, then the main screen's Recommend tab
		edit.findViewById(R.id.commonRightTextBtn).performClick();
		// Publishing finishes the edit screen and starts the main screen with from_publish set.
		assertTrue(edit.isFinishing());
		Intent main = shadowOf(edit).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("from_publish", false));
		await(() -> "1".equals(VideoInfoBuiness.queryByID(recorded.id).saveBy));
		VideoInfo published = VideoInfoBuiness.queryByID(recorded.id);
		assertEquals("u1001", published.userId);
		assertEquals(1, published.isNeedUpload);
		// extend holds the description after EmojiParser.emojiText has turned its emoji into text.
		assertEquals(EmojiParser.emojiText(text), published.extend);
	}

	@Test
	public void longVideoAsksToSignInThenGoesOutWithItsPreview() throws Exception {
		PublishSupport.signOut();
		VideoInfo recorded = PublishSupport.recorded(30, 1);
		// The source path is kept so the test can check that a long video keeps its own file and
		// gets a separate preview.
		String source = recorded.fpath;
		Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
		VideoInfoEditActivity.launchFromLongVideo(recorder, recorded);
		VideoInfoEditActivity edit = Robolectric.buildActivity(VideoInfoEditActivity.class,
				shadowOf(recorder).getNextStartedActivity()).setup().get();

		// signed out: the sign-in dialog, nothing is published
		edit.findViewById(R.id.commonRightTextBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginCustomAlertDialog);
		assertFalse(edit.isFinishing());
		// The dialog is dismissed so that the next publish click runs with the signed-in user.
		ShadowDialog.getLatestDialog().dismiss();

		// signed in, with no description: the first ten seconds, square, with the trailer, go first
		PublishSupport.signIn("u1002", "阿杰");
		edit.findViewById(R.id.commonRightTextBtn).performClick();
		await(edit::isFinishing);
		await(() -> VideoInfoBuiness.queryByID(recorded.id) != null);
		VideoInfo published = VideoInfoBuiness.queryByID(recorded.id);
		// With no description, the published one is the user's name followed by the director
		// string.
		assertEquals("阿杰" + app.getString(R.string.director), published.desc);
		assertEquals(source, published.fpath);
		MediaMetadataRetriever preview = new MediaMetadataRetriever();
		preview.setDataSource(published.previewPath);
		// A duration of "10000" is in milliseconds, so the preview is ten seconds long out of the
		// thirty recorded.
		assertEquals("10000", preview.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		// Width equal to height is how the test checks that the preview is square.
		assertEquals(preview.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
				preview.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
	}

	@Test
	public void croppedVideoGoesOutAsItsPreview() throws Exception {
		PublishSupport.signIn("u1001", "小鹿");
		VideoInfo cropped = PublishSupport.recorded(6, 0);
		String source = cropped.fpath;
		Activity crop = Robolectric.buildActivity(Activity.class).setup().get();
		// The crop launch path hides the save row, and publishing writes a new file.
		VideoInfoEditActivity.launchFromCrop(crop, cropped);
		VideoInfoEditActivity edit = Robolectric.buildActivity(VideoInfoEditActivity.class,
				shadowOf(crop).getNextStartedActivity()).setup().get();
		// a cropped video is not kept as a draft
		assertEquals(View.GONE, edit.findViewById(R.id.save_layout).getVisibility());
		((EditText) edit.findViewById(R.id.video_info_et)).setText("地铁里的吉他手");
		edit.findViewById(R.id.commonRightTextBtn).performClick();
		await(edit::isFinishing);
		await(() -> VideoInfoBuiness.queryByID(cropped.id) != null);
		VideoInfo published = VideoInfoBuiness.queryByID(cropped.id);
		assertEquals("地铁里的吉他手", published.desc);
		assertTrue(new File(published.fpath).isFile());
		// The published path must differ from the source, so the cropped video is written to a new
		// file and not published in place.
		assertFalse(source.equals(published.fpath));
	}

	@Test
	public void coverOfAVideoThatCannotBeRead() throws Exception {
		File unknown = new File(app.getFilesDir(), "unknown.mp4");
		// 1000 zero bytes cannot be read as a video, so no frame or rotation can be taken from it.
		Files.write(unknown.toPath(), new byte[1000]);
		Intent intent = new Intent(app, ChooseThumbnailActivity.class).putExtra("video", unknown.getPath())
				.putExtra("pic", new File(app.getFilesDir(), "cover.jpg").getPath());
		ChooseThumbnailActivity choose = Robolectric.buildActivity(ChooseThumbnailActivity.class, intent).setup().get();
		// The failure shows up only as a toast that appears later, so the test polls the latest
		// toast text.
		await(() -> app.getString(R.string.get_rotation_fault).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ViewGroup) choose.findViewById(R.id.imageList)).getChildCount());
	}

	/**
	 * Native graphics mode makes bitmap decoding real, so the missing cover file is actually
	 * looked for while the screen opens.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDraftWhoseCoverFileIsGoneStillOpens() throws Exception {
		VideoInfo draft = PublishSupport.recorded(8, 1);
		// Nothing is ever written at this path, so the draft's cover points at a file that does
		// not exist.
		draft.pic = new File(app.getFilesDir(), "gone.jpg").getPath();
		Activity drafts = Robolectric.buildActivity(Activity.class).setup().get();
		VideoInfoEditActivity.launchFromLocal(drafts, draft);
		VideoInfoEditActivity edit = Robolectric.buildActivity(VideoInfoEditActivity.class,
				shadowOf(drafts).getNextStartedActivity()).setup().get();
		assertFalse(edit.isFinishing());
	}

	@Test
	public void offlineTheVideosTagsAreKept() throws Exception {
		// A null active network makes the tag screen behave as if the device is offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ArrayList<String> given = new ArrayList<String>(Arrays.asList("7_label_旅行"));
		AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class, new Intent(app, AddTagActivity.class)
				.putStringArrayListExtra(AddTagActivity.ADD_TAG_ACTIVITY_INTENT_PARAM, given)).setup().get();
		// Offline, the screen reports its failure in a toast; the test waits for it before
		// confirming.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		tags.findViewById(R.id.commonRightImageBtn).performClick();
		// The tags given in the launch intent come back unchanged, even though no list could be
		// loaded.
		assertEquals(given, shadowOf(tags).getResultIntent().getStringArrayListExtra(AddTagActivity.ADD_TAG_ACTIVITY_INTENT_PARAM));
	}
}
