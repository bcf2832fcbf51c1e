/*
 * Robolectric tests drive the feedback screen, the three photo-chooser flows (feedback, event or
 * charge, bill), the feedback and message histories and the read-only server photo pager through
 * their real views, with login, clicks and waits inherited from AppTestBase. A typical path taps a
 * grid cell, picks up the chooser that tap started with openNext, and then either plays the camera
 * through PhoneMedia.camera or walks album folder → photo grid → toggles → confirm. It then calls
 * back() so the screen underneath resumes and recounts its photos. Picked photos live in the
 * static Bimp.tempSelectBitmap list and in upload folders on disk, so device() resets the list and
 * the fake media before each test, and tests check those folders directly.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.zkkjgs.driver.activity.BillRecordActivity;
import www.zkkjgs.driver.activity.EventReportActivity;
import www.zkkjgs.driver.activity.FeedBackActivity;
import www.zkkjgs.driver.activity.FeedBackRecordActivity;
import www.zkkjgs.driver.activity.FeedImagePagerActivity;
import www.zkkjgs.driver.activity.HisMsgShowActivity;
import www.zkkjgs.driver.activity.HistroyMsgActivity;
import www.zkkjgs.driver.activity.ImagePagerActivity;
import www.zkkjgs.driver.activity.MainActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.entity.FeedBack;
import www.zkkjgs.driver.feedbackphoto.FeedImageFile;
import www.zkkjgs.driver.feedbackphoto.FeedPhotoActivity;
import www.zkkjgs.driver.feedbackphoto.FeedShowAllPhoto;
import www.zkkjgs.driver.notepicture.NotesImageFile;
import www.zkkjgs.driver.notepicture.NotesPhotoActivity;
import www.zkkjgs.driver.notepicture.NotesShowAllPhoto;
import www.zkkjgs.driver.selectphoto.Bimp;
import www.zkkjgs.driver.selectphoto.ImageFile;
import www.zkkjgs.driver.selectphoto.ImageFileActivity;
import www.zkkjgs.driver.selectphoto.PhotoActivity;
import www.zkkjgs.driver.selectphoto.ShowAllPhoto;
import www.zkkjgs.driver.selectphoto.ShowAllPhotoChargeActivity;

/**
 * Feedback with photos, feedback history, message history, the photo choosers and the
 * server photo pager. The camera and the phone's album are a device: the test plays the camera app (writes a
 * JPEG where EXTRA_OUTPUT points and answers RESULT_OK) and keeps the album's images in a small media provider.
 */
public class FeedbackPhotoTest extends AppTestBase {

    /**
     * Storage and camera permissions for the screens that save photos; tests that check the
     * permission prompt itself skip grant() and answer the prompt with answerPermissions instead.
     */
    private static final String[] STORAGE_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** The phone's album and camera; no picked photo left from an earlier test (Bimp keeps them in a static list). */
    @Before
    public void device() {
        // Sets up a fresh fake album and camera before each test, so the albumImage calls of one
        // test are the only album contents it sees.
        PhoneMedia.install();
        // Without this, photos picked in an earlier test would still count, and a fresh screen
        // would not show 0/3.
        Bimp.tempSelectBitmap.clear();
    }

    // ---- feedback with photos ----

    @Test
    public void feedbackWithCameraAndAlbumPhotosIsSubmittedAndListed() throws Exception {
        // Granted before the screen opens, so no permission prompt sits between the taps and the
        // chooser.
        grant(STORAGE_CAMERA);
        // Three album images for two free slots: the camera shot below takes one of the three, so
        // the third toggle must be refused.
        PhoneMedia.albumImage("Camera", "a.jpg", 400, 300);
        PhoneMedia.albumImage("Camera", "b.jpg", 300, 400);
        PhoneMedia.albumImage("Camera", "c.jpg", 200, 200);
        ActivityController<FeedBackActivity> feedback = feedbackScreen();
        FeedBackActivity fb = feedback.get();
        // The phone field is filled in from the logged-in account, and the counter starts empty.
        assertEquals("13800000001", text(fb, R.id.activity_feedback_edt_phonenum));
        assertEquals("0/3", text(fb, R.id.activity_feedback_tv_photocount));

        // With no photos, position 0 is the add cell, so this tap opens the chooser rather than a
        // photo.
        tapItem(fb, R.id.activity_feedback_gv_photo, 0);
        FeedPhotoActivity chooser = openNext(fb);
        click(chooser, R.id.activity_phototype_tv_camera);
        // A 1000x800 shot; the chooser finishes once the camera answers.
        PhoneMedia.camera(chooser, 1000, 800);
        assertTrue(chooser.isFinishing());
        // The chooser has closed, so the feedback screen is brought back through its lifecycle,
        // which lets it count the new photo.
        back(feedback);
        assertEquals("1/3", text(fb, R.id.activity_feedback_tv_photocount));

        // One photo is held, so the add cell has moved to position 1.
        tapItem(fb, R.id.activity_feedback_gv_photo, 1);
        chooser = openNext(fb);
        click(chooser, R.id.activity_phototype_tv_photo);
        FeedImageFile folders = openNext(chooser);
        openFolder(folders, "Camera");
        FeedShowAllPhoto grid = openNext(folders);
        assertEquals("Camera", text(grid, R.id.common_title_tv_title));
        // One slot is taken by the camera shot, so two toggles reach the limit of three.
        toggle(grid, 0);
        toggle(grid, 1);
        assertEquals("完成(3/3)", text(grid, R.id.showallphoto_ok_tv));
        // The third toggle is refused with a toast, and the counter must not move past 3/3.
        toggle(grid, 2);
        assertEquals("超出可选图片张数", toastText());
        assertEquals("完成(3/3)", text(grid, R.id.showallphoto_ok_tv));
        click(grid, R.id.showallphoto_ok_tv);
        assertTrue(grid.isFinishing());
        back(feedback);
        assertEquals("3/3", text(fb, R.id.activity_feedback_tv_photocount));
        // Full, the grid holds just the three photos and no add cell.
        assertEquals(3, ((GridView) fb.findViewById(R.id.activity_feedback_gv_photo)).getAdapter().getCount());

        type(fb, R.id.activity_feedback_edt_feedback, "装货照片上传后看不到");
        click(fb, R.id.activity_feedback_tv_submit);
        // Submission runs in the background, so the test waits for the success toast rather than
        // checking at once.
        waitForToast("信息反馈成功");
        FeedBackRecordActivity history = openNext(fb);
        // Polls the history list until the new item arrives from the server and returns that item.
        FeedBack sent = waitForRecord(history, "装货照片上传后看不到");
        assertEquals("13800000001", sent.Mobile);
        // PicPath holds the uploaded photos' addresses separated by ';'; one for each of the three
        // photos.
        String[] urls = sent.PicPath.split(";");
        assertEquals(3, urls.length);
        for (String url : urls) {
            // Each address is fetched and its header decoded, proving the server stored a real
            // image and not just a name.
            assertTrue(url, imageSize(url)[0] > 0);
        }
        // After a successful send the form is emptied, so the counter is back to zero.
        assertEquals("0/3", text(fb, R.id.activity_feedback_tv_photocount));
    }

    @Test
    public void emptyFeedbackIsRejectedOnTheField() {
        grant(STORAGE_CAMERA);
        FeedBackActivity fb = feedbackScreen().get();
        // Submitting with no text must stop at the field check.
        click(fb, R.id.activity_feedback_tv_submit);
        assertEquals("意见和反馈内容不能为空",
                error(fb, R.id.activity_feedback_edt_feedback));
        // Drains every intent the screen started and fails if any of them opened the feedback
        // history, which only a successful send should do.
        for (Intent started = shadowOf(fb).getNextStartedActivity(); started != null; started = shadowOf(fb).getNextStartedActivity()) {
            assertFalse(started.getComponent() != null && FeedBackRecordActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** The screen needs storage: allowed, it starts without the photos left from an earlier visit; refused, it closes. */
    @Test
    public void feedbackScreenNeedsStorage() throws Exception {
        // A photo left in the feedback upload folder under the first upload name, as a previous
        // visit would leave it.
        File leftover = new File(FeedBackActivity.feedUploadPath, "upload0.jpg");
        leftover.getParentFile().mkdirs();
        PhoneMedia.jpeg(leftover, 100, 100);
        MainActivityNew main = login("driver1", "123456");
        FeedBackActivity fb = openFeedback(main).get();
        // Allowing storage must clear the leftover file and keep the screen open.
        answerPermissions(fb, true);
        assertFalse(leftover.exists());
        assertFalse(fb.isFinishing());

        // Revokes the permission on the application shadow, so the next screen asks again and the
        // refusal path can be taken.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fb = openFeedback(main).get();
        answerPermissions(fb, false);
        assertEquals("内存读写权限被拒绝，请重新授权！", toastText());
        // Refused, the screen shows the toast and closes itself.
        assertTrue(fb.isFinishing());
    }

    /** The pager deletes the photo it shows; photos added afterwards (camera, album) are added, not written over kept ones. */
    @Test
    public void deletedPhotoGoesAndLaterPhotosAreAddedBesideTheKeptOne() throws Exception {
        grant(STORAGE_CAMERA);
        PhoneMedia.albumImage("Camera", "a.jpg", 200, 100);
        ActivityController<FeedBackActivity> feedback = feedbackScreen();
        FeedBackActivity fb = feedback.get();
        // Two camera shots; each time the add cell sits at position i, since i photos are already
        // held.
        for (int i = 0; i < 2; i++) {
            tapItem(fb, R.id.activity_feedback_gv_photo, i);
            FeedPhotoActivity chooser = openNext(fb);
            click(chooser, R.id.activity_phototype_tv_camera);
            PhoneMedia.camera(chooser, 300, 200);
            back(feedback);
        }
        assertEquals("2/3", text(fb, R.id.activity_feedback_tv_photocount));

        // Position 0 now holds a photo, so the tap opens the pager instead of the chooser;
        // waitForStarted returns its intent so the extras can be read.
        tapItem(fb, R.id.activity_feedback_gv_photo, 0);
        Intent shown = waitForStarted(fb);
        FeedImagePagerActivity pager = open(shown);
        // The pager shows the first of two photos, and its finish label carries the same n/3 count
        // as the form.
        assertEquals("1/2", text(pager, R.id.activity_imagepager_tv_indication));
        assertEquals("完成(2/3)", text(pager, R.id.activity_imagepager_tv_finish));
        // Finds the first shot's index in the pager's list instead of assuming 0, so the test does
        // not depend on the order in which the pager lists the files.
        int first = shown.getStringArrayListExtra("image_urls").indexOf(FeedBackActivity.feedUploadPath + "upload0.jpg");
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.activity_imagepager_viewpager)).setCurrentItem(first);
        click(pager, R.id.activity_imagepager_iv_delete);   // the first photo taken
        // Deleting drops the count to 1/3 and removes the file itself from the upload folder.
        assertEquals("完成(1/3)", text(pager, R.id.activity_imagepager_tv_finish));
        assertFalse(new File(FeedBackActivity.feedUploadPath, "upload0.jpg").exists());
        click(pager, R.id.activity_imagepager_tv_finish);
        assertTrue(pager.isFinishing());
        back(feedback);
        // The form, resumed, agrees with the pager: one photo left.
        assertEquals("1/3", text(fb, R.id.activity_feedback_tv_photocount));

        // One photo kept, so the add cell is at position 1; a new shot must make two photos rather
        // than replace the kept one.
        tapItem(fb, R.id.activity_feedback_gv_photo, 1);
        FeedPhotoActivity chooser = openNext(fb);
        click(chooser, R.id.activity_phototype_tv_camera);
        PhoneMedia.camera(chooser, 300, 200);
        back(feedback);
        assertEquals("2/3", text(fb, R.id.activity_feedback_tv_photocount));

        // The add cell is now at position 2; an album pick fills the last slot.
        tapItem(fb, R.id.activity_feedback_gv_photo, 2);
        chooser = openNext(fb);
        click(chooser, R.id.activity_phototype_tv_photo);
        FeedImageFile folders = openNext(chooser);
        openFolder(folders, "Camera");
        FeedShowAllPhoto grid = openNext(folders);
        toggle(grid, 0);
        click(grid, R.id.showallphoto_ok_tv);
        back(feedback);
        assertEquals("3/3", text(fb, R.id.activity_feedback_tv_photocount));
    }

    // ---- feedback history ----

    @Test
    public void feedbackHistoryShowsPhotosAndReplies() {
        // The feedback screen's history link opens the list of this driver's earlier feedback.
        grant(STORAGE_CAMERA);
        FeedBackActivity fb = feedbackScreen().get();
        click(fb, R.id.activity_feedback_tv_feedback);
        FeedBackRecordActivity history = openNext(fb);
        assertEquals("我的反馈", text(history, R.id.common_title_tv_title));
        // Waits for the server's records before any row is looked up.
        waitForRecord(history, "运单详情页的回单照片加载很慢");

        // A feedback item that has a reply shows the reply block with its text and time, plus a
        // grid with its one photo.
        View replied = row(list(history), "运单详情页的回单照片加载很慢");
        assertEquals(View.VISIBLE, replied.findViewById(R.id.item_feedbackrecord_ll_replycontent).getVisibility());
        assertEquals("已优化图片加载，请更新后再试。", text(replied, R.id.item_feedbackrecord_tv_reply));
        // Only the time of day is fixed; the date part is matched by pattern because it changes
        // from run to run.
        assertTrue(text(replied, R.id.item_feedbackrecord_tv_replytime).matches("\\d{4}-\\d{2}-\\d{2} 09:30:00"));
        assertEquals(1, ((GridView) replied.findViewById(R.id.item_feedbackrecord_gv_picture)).getAdapter().getCount());

        // An item without a reply or photos hides both the reply block and the photo grid.
        View open = row(list(history), "希望增加夜间模式");
        assertEquals(View.GONE, open.findViewById(R.id.item_feedbackrecord_ll_replycontent).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.item_feedbackrecord_gv_picture).getVisibility());
    }

    // ---- message history, read state and detail ----

    @Test
    public void messageHistoryMarksAMessageReadAndShowsIt() {
        // The message history is reached from the old home screen; see messageScreen.
        MainActivityNew home = login("driver1", "123456");
        HistroyMsgActivity messages = messageScreen(home);
        assertEquals("历史消息", text(messages, R.id.common_title_tv_title));
        View safety = row(list(messages), "安全提醒");
        // One message starts unread (marker shown) and another already read (marker hidden).
        assertEquals(View.VISIBLE, safety.findViewById(R.id.iv_histroyunread).getVisibility());
        assertEquals(View.GONE, row(list(messages), "趟次审核通知").findViewById(R.id.iv_histroyunread).getVisibility());

        // Opening the unread message shows its title, body and time on the detail screen.
        clickRow(list(messages), "安全提醒");
        HisMsgShowActivity detail = openNext(messages);
        assertEquals("消息", text(detail, R.id.common_title_tv_title));
        assertEquals("安全提醒", text(detail, R.id.activity_hismsgshow_tv_title));
        assertEquals("雨天路滑，请注意行车安全。", text(detail, R.id.activity_hismsgshow_content));
        assertTrue(text(detail, R.id.activity_hismsgshow_tv_time).matches("\\d{4}-\\d{2}-\\d{2} 18:00:00"));
        // Lets the read-mark request finish before the list is loaded again.
        settle();   // the read mark reaches the server

        // A fresh list must show the opened message as read, while another unread one keeps its
        // marker.
        HistroyMsgActivity reopened = messageScreen(home);
        assertEquals(View.GONE, row(list(reopened), "安全提醒").findViewById(R.id.iv_histroyunread).getVisibility());
        assertEquals(View.VISIBLE, row(list(reopened), "新运单通知").findViewById(R.id.iv_histroyunread).getVisibility());
    }

    // ---- event / charge photo chooser ----

    /** Started as EventReportActivity starts it; the photo lands in the report's upload folder. */
    @Test
    public void eventPhotoChooserSavesTheCameraShotScaledAndAnAlbumPick() throws Exception {
        grant(STORAGE_CAMERA);
        login("driver1", "123456");
        // Both the camera shot and the album pick are saved under this single name, so the second
        // overwrites the first.
        File upload = new File(EventReportActivity.reportUploadPath, "upload.jpg");

        // No extras: the chooser runs in its event-report mode.
        PhotoActivity chooser = open(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
        click(chooser, R.id.activity_phototype_tv_camera);
        PhoneMedia.camera(chooser, 1000, 800);
        assertTrue(chooser.isFinishing());
        assertArrayEquals(new int[]{500, 400}, imageSize(upload));   // 1000 over a 470 px screen: halved
        // The saved shot is also added to the shared picked-photo list, which device() emptied
        // beforehand.
        assertEquals(1, Bimp.tempSelectBitmap.size());

        // A 300x200 album image is small enough to be saved at its own size.
        PhoneMedia.albumImage("DCIM", "road.jpg", 300, 200);
        chooser = open(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
        click(chooser, R.id.activity_phototype_tv_photo);
        ImageFile folders = openNext(chooser);
        openFolder(folders, "DCIM");
        ShowAllPhoto grid = openNext(folders);
        toggle(grid, 0);
        click(grid, R.id.showallphoto_ok_tv);
        assertTrue(grid.isFinishing());
        assertArrayEquals(new int[]{300, 200}, imageSize(upload));
    }

    /** Started as TripChargeAccountActivity starts it (intentPhotoFlag 1): a pick is required and replaces the photo. */
    @Test
    public void chargePhotoChooserNeedsAPickAndReplacesTheOldPhoto() throws Exception {
        grant(STORAGE_CAMERA);
        login("driver1", "123456");
        // The report upload folder, holding an older photo that the charge pick must replace.
        File dir = new File(EventReportActivity.reportUploadPath);
        dir.mkdirs();
        PhoneMedia.jpeg(new File(dir, "old.jpg"), 50, 50);
        PhoneMedia.albumImage("Screenshots", "bill.png", 240, 120);

        // intentPhotoFlag 1 switches the album path to the charge folder list and grid.
        PhotoActivity chooser = open(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("intentPhotoFlag", 1));
        click(chooser, R.id.activity_phototype_tv_photo);
        ImageFileActivity folders = openNext(chooser);
        openFolder(folders, "Screenshots");
        ShowAllPhotoChargeActivity grid = openNext(folders);
        // Confirming with nothing toggled is refused with a toast, and the grid stays open.
        click(grid, R.id.showallphoto_ok_tv);
        assertEquals("请选择照片", toastText());
        assertFalse(grid.isFinishing());

        toggle(grid, 0);
        click(grid, R.id.showallphoto_ok_tv);
        assertTrue(grid.isFinishing());
        // Only the new upload.jpg remains; the older file in the folder has been removed.
        assertEquals(Arrays.asList("upload.jpg"), Arrays.asList(dir.list()));
        // The 240x120 pick is saved at its own size.
        assertArrayEquals(new int[]{240, 120}, imageSize(new File(dir, "upload.jpg")));
    }

    /** The chooser stays until the storage question is answered: allowed opens the album, refused says why. */
    @Test
    public void albumOpensOnceStorageIsAllowed() {
        // No grant() here, so tapping the album path raises the storage prompt.
        login("driver1", "123456");
        PhotoActivity chooser = open(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
        click(chooser, R.id.activity_phototype_tv_photo);
        // Refusing explains why and leaves the chooser open for another try.
        answerPermissions(chooser, false);
        assertEquals("请允许添加存储权限以访问系统相册", toastText());
        assertFalse(chooser.isFinishing());

        // A second tap asks again; this time allowing it starts the album folder list and closes
        // the chooser.
        click(chooser, R.id.activity_phototype_tv_photo);
        answerPermissions(chooser, true);
        assertEquals(ImageFile.class, startedClass(chooser));
        assertTrue(chooser.isFinishing());
    }

    // ---- bill photo chooser ----

    /** Started as the bill screens start it; photos land in the bill upload folder as upload0.jpg, upload1.jpg... */
    @Test
    public void billPhotoChooserSavesTheCameraShotOrUpToThreeAlbumPicks() throws Exception {
        login("driver1", "123456");
        // The bill upload folder, where photos are numbered from upload0.jpg.
        File dir = new File(BillRecordActivity.notesUploadPath);

        NotesPhotoActivity chooser = open(new Intent(RuntimeEnvironment.getApplication(), NotesPhotoActivity.class));
        click(chooser, R.id.activity_phototype_tv_camera);
        // A 600x300 shot is saved as upload0.jpg at full size, with no scaling as in the event
        // chooser.
        PhoneMedia.camera(chooser, 600, 300);
        assertTrue(chooser.isFinishing());
        assertEquals(Arrays.asList("upload0.jpg"), Arrays.asList(dir.list()));
        assertArrayEquals(new int[]{600, 300}, imageSize(new File(dir, "upload0.jpg")));

        // Four album images of slightly different widths, one more than the limit of three.
        for (int i = 0; i < 4; i++) {
            PhoneMedia.albumImage("Camera", "r" + i + ".jpg", 100 + i, 100);
        }
        chooser = open(new Intent(RuntimeEnvironment.getApplication(), NotesPhotoActivity.class));
        click(chooser, R.id.activity_phototype_tv_photo);
        NotesImageFile folders = openNext(chooser);
        // The folder cell shows how many images the folder holds (four).
        assertEquals("4张", text(openFolder(folders, "Camera"), R.id.item_image_file_tv_count));
        NotesShowAllPhoto grid = openNext(folders);
        // The fourth toggle is refused, leaving three picks.
        for (int i = 0; i < 4; i++) {
            toggle(grid, i);
        }
        assertEquals("超出可选图片张数", toastText());
        assertEquals("完成(3/3)", text(grid, R.id.showallphoto_ok_tv));
        click(grid, R.id.showallphoto_ok_tv);
        assertTrue(grid.isFinishing());
        // File.list gives no order, so the names are sorted before comparing.
        List<String> names = new ArrayList<>(Arrays.asList(dir.list()));
        names.sort(null);
        // The album picks are numbered again from upload0.jpg, so the earlier camera file's name
        // is reused and exactly three files remain.
        assertEquals(Arrays.asList("upload0.jpg", "upload1.jpg", "upload2.jpg"), names);
    }

    // ---- server photo pager ----

    @Test
    public void billPhotoOpensInThePagerFromTheServer() {
        MainActivityNew home = login("driver1", "123456");
        // The home charge shortcut opens the bills screen, whose rows may carry server photo
        // grids.
        click(home, R.id.home_chargeaccount_linear);
        TakeBillActivity bills = openNext(home);
        ListView list = (ListView) bills.findViewById(R.id.layout_date_driverSpendingListView);
        // Bills load in the background; waits until some row has a visible grid with at least one
        // photo.
        waitFor("a bill with a photo", () -> photoGrid(list) != null);
        GridView photos = photoGrid(list);
        // Clicks the first photo through the grid's item-click path, with a freshly built cell, as
        // a user tap would.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        idle();
        ImagePagerActivity pager = openNext(bills);

        // One photo, opened in read-only mode: no delete button and no finish label.
        assertEquals("1/1", text(pager, R.id.activity_imagepager_tv_indication));
        assertEquals(View.GONE, pager.findViewById(R.id.activity_imagepager_iv_delete).getVisibility());
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.activity_imagepager_tv_finish).getVisibility());
        ViewGroup pages = (ViewGroup) pager.findViewById(R.id.activity_imagepager_viewpager);
        // Waits until the pager's first page exists and its image has been downloaded and set.
        waitFor("the server photo", () -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // Tapping the photo closes the pager.
        click(pages.getChildAt(0));
        assertTrue(pager.isFinishing());
    }

    // ---- helpers ----

    /** Logs in as driver1 and opens 意见反馈 from the Mine tab. */
    private static ActivityController<FeedBackActivity> feedbackScreen() {
        // Each call logs in again and returns a controller, so back() can drive the screen's
        // lifecycle.
        return openFeedback(login("driver1", "123456"));
    }

    private static ActivityController<FeedBackActivity> openFeedback(MainActivityNew main) {
        mineTab(main);
        click(main, R.id.activity_mycenter_feedBackTxt);
        // Returns the started screen's controller rather than only the activity, which back()
        // needs.
        return openNextKept(main);
    }

    /** The old home screen (MainActivity, started by its intent) opens the message history from its "more" menu. */
    private static HistroyMsgActivity messageScreen(Activity from) {
        // Started by its own intent because the message history is only reached from this screen's
        // "more" popup.
        MainActivity main = open(new Intent(from, MainActivity.class));
        click(main, R.id.activity_main_iv_more);
        // The message icon lives in the popup window, not in the activity, so it is looked up in
        // the popup's content view.
        click(latestPopup().getContentView().findViewById(R.id.activity_main_iv_msg));
        HistroyMsgActivity messages = openNext(main);
        // Waits until a known message appears, so callers can look rows up by title at once.
        waitFor("messages", () -> rows(list(messages)).toString().contains("安全提醒"));
        return messages;
    }

    /** The screen comes back to the front after the one it opened has closed. */
    private static void back(ActivityController<?> controller) {
        // Runs the same callbacks an activity gets when it comes back to the front, so any refresh
        // done in onRestart, onStart or onResume takes place; idle then runs the work they posted.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /**
     * Reads only the image header (inJustDecodeBounds), so sizes are known without loading pixels.
     */
    private static int[] imageSize(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /**
     * Same header read over a network stream; try-with-resources closes the stream even if
     * decoding throws.
     */
    private static int[] imageSize(String url) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.decodeStream(in, null, o);
        }
        return new int[]{o.outWidth, o.outHeight};
    }

    /** The cell the grid or list draws at the position (adapter position, headers included). */
    private static View gridCell(Activity a, int id, int position) {
        // Asks the adapter for a new view with no recycled view, so positions that are not laid
        // out on screen can still be reached.
        AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        return list.getAdapter().getView(position, null, list);
    }

    private static void tapItem(Activity a, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        // performItemClick with the adapter's own id for that position calls the item-click
        // listener just as a tap would; idle lets any screen started by the click be recorded.
        list.performItemClick(gridCell(a, id, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps the album folder of that name in the folder list; returns its cell. */
    private static View openFolder(Activity folders, String name) {
        // Scans every folder cell by its name label; the first match is tapped and its cell
        // returned so callers can read its other fields.
        AdapterView<?> grid = (AdapterView<?>) folders.findViewById(R.id.activity_image_file_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = gridCell(folders, R.id.activity_image_file_grid, i);
            if (name.equals(text(cell, R.id.item_image_file_tv_name))) {
                tapItem(folders, R.id.activity_image_file_grid, i);
                return cell;
            }
        }
        // No folder with that name: fail the test with a clear message rather than return null.
        throw new AssertionError("no album folder " + name);
    }

    /** Taps the check toggle over the album image at the position, as a user picking it. */
    private static void toggle(Activity grid, int position) {
        // The toggle's click listener is set by the adapter in getView, so a freshly built cell
        // reacts like the one on screen.
        click(gridCell(grid, R.id.showallphoto_myGrid, position).findViewById(R.id.item_album_grid_tb_toggle));
    }

    /** The message or feedback list of the screen. */
    private static ListView list(Activity a) {
        // The message list is tried first; on the feedback history screen it is absent and the
        // feedback list is used instead.
        View v = a.findViewById(R.id.activity_histroymsg_historyList);
        return (ListView) (v != null ? v : a.findViewById(R.id.activity_feedbackrecord_lst));
    }

    private static FeedBack waitForRecord(Activity history, String detail) {
        // One-element array so the polling lambda can hand its match back; with duplicate texts
        // the last match wins.
        FeedBack[] found = new FeedBack[1];
        waitFor("feedback " + detail, () -> {
            for (Object item : items(list(history))) {
                if (item instanceof FeedBack && detail.equals(((FeedBack) item).Detail)) {
                    found[0] = (FeedBack) item;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The photo grid of the first bill row that shows one, or null. */
    private static GridView photoGrid(ListView list) {
        // Skips header and footer positions; the adapter null check runs on each pass, so before
        // the list has an adapter this returns null and the caller keeps waiting.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View cell = list.getAdapter().getView(i, null, list);
            GridView grid = findGrid(cell);
            // Rows without photos may keep a hidden or empty grid; only a visible grid with items
            // counts.
            if (grid != null && grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                return grid;
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first GridView found in child order, or null if the subtree
     * has none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
