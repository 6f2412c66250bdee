/*
 * Drives the launched game through scripted steps that stand for Unity's calls and the user's
 * answers. It then checks the intents the game started, the files it wrote and the exact list of
 * messages it sent back to Unity. Every test starts from a new launch with the policy dialog
 * agreed to and the message log emptied, and the launch is closed afterwards.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Jobs of the game's media and pages: video, photo and camera with crop, the rampage page. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {

    /**
     * The launched game for one test: created in startGame and closed in leave.
     */
    private Start start;

    @Before
    public void startGame() throws Exception {
        start = Start.launch();
        start.step("click policyAffirmsFgAgree");
        // Emptied after the agree click, so messages sent during start-up don't show up in the
        // exact-list assertions below.
        UnityPlayer.messages.clear();
    }

    @After
    public void leave() {
        start.close();
    }

    @Test
    public void videoPlaysInThePlayerAndTheGameHearsItFinished() throws Exception {
        File video = new File(start.game().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "intro.mp4");
        // Writes a tiny file so the first openVideo gets a path that exists; the second openVideo
        // uses a path with no file, and that case is reported as Video#fail.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        start.step("openVideo " + video.getPath());
        // The last started intent carries the generic video wildcard type, not the file's own
        // type.
        assertEquals("video/*", start.started.get(start.started.size() - 1).getType());
        start.step("answer ok");
        start.step("openVideo /sdcard/none.mp4");
        // The order of the list follows the steps: the ok answer to the player gives finish, and
        // the missing file then gives fail.
        assertEquals("[_AppRoot.OnNativeMessage: Video#finish, _AppRoot.OnNativeMessage: Video#fail]", UnityPlayer.messages.toString());
    }

    @Test
    public void photoFromTheGalleryIsCroppedAndSaved() throws Exception {
        File picked = new File(start.game().getCacheDir(), "gallery.png");
        // Only the length matters later: the saved picture must hold the same 4 bytes as the
        // picked one.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // With true, a crop step follows the pick, and the trailing 200 200 reappears as the crop
        // intent's output size.
        start.step("openPhoto head.png true 1 1 200 200");
        assertEquals(android.content.Intent.ACTION_PICK, start.started.get(start.started.size() - 1).getAction());
        // Answering the gallery pick with the file's URI makes the game start the crop intent,
        // whose outputX must be the requested 200.
        start.step("answer ok " + Uri.fromFile(picked));
        assertEquals(200, start.started.get(start.started.size() - 1).getIntExtra("outputX", 0));
        // The ok from the crop ends the job: the picture is saved in the pictures directory under
        // the given name, and that path is reported.
        start.step("answer ok");
        File saved = new File(start.game().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head.png");
        assertEquals("[_AppRoot.OnNativeMessage: ImageCrop#" + saved.getPath() + "]", UnityPlayer.messages.toString());
        assertEquals(4, saved.length());
    }

    @Test
    public void cameraShotIsSavedAndACancelIsTold() throws Exception {
        // With false no crop follows, so a single ok to the capture intent is enough for the save
        // and the report.
        start.step("openCamera shot.png false 1 1 200 200");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, start.started.get(start.started.size() - 1).getAction());
        start.step("answer ok");
        start.step("openCamera shot.png false 1 1 200 200");
        // A cancel is reported as ImageCrop#cancel instead of a path; it comes second because the
        // first shot was reported first.
        start.step("answer cancel");
        File saved = new File(start.game().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shot.png");
        assertEquals("[_AppRoot.OnNativeMessage: ImageCrop#" + saved.getPath() + ", _AppRoot.OnNativeMessage: ImageCrop#cancel]",
                UnityPlayer.messages.toString());
    }

    @Test
    public void strawberryOpensTheRampagePageWithTheRolesData() throws Exception {
        start.step("openStrawberry acc7 3 r9 青云 12 3 三区 pelritec 10.0.0.1");
        assertTrue(start.activity() instanceof com.ixraro.mgp.sdk.rampage.ui.WebViewActivity);
        String url = start.activity().getIntent().getStringExtra("rampageWebUrl");
        // The query sits after a "#/?" fragment, which Uri does not read as a query, so the text
        // after the marker (+3 skips its three characters) is put behind a base URL that
        // getQueryParameter can parse.
        Uri query = Uri.parse("https://portal.example/?" + url.substring(url.indexOf("#/?") + 3));
        assertEquals("acc7", query.getQueryParameter("account"));
        assertEquals("3", query.getQueryParameter("vipLevel"));
        JSONObject role = new JSONObject(query.getQueryParameter("extendInfo"));
        // One comparison checks that the seven role fields came back in the order given to
        // openStrawberry.
        assertEquals("r9 青云 12 3 三区 pelritec 10.0.0.1", role.getString("roleID") + " " + role.getString("roleName") + " "
                + role.getString("roleLevel") + " " + role.getString("serverID") + " " + role.getString("serverName") + " "
                + role.getString("渠道") + " " + role.getString("ip"));
    }
}
