/*
 * Drives the profile editor through its UI, logged in, after reaching it from the settings header.
 * The first test edits the nickname and sex through the list rows and checks that each row
 * redraws. It counts the edit_profile requests, then logs out, logs in again and deletes the
 * account. The second test sets the avatar twice, once from the gallery and once from the camera.
 * In both cases the test plays the outside apps itself: it takes the intent the editor started,
 * writes the jpg the editor expects, and hands back a result with receiveResult. Each avatar must
 * reach the upload request.
 */
package com.zalderio.android.aaui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.ProfileEditorActivity;
import com.zalderio.android.testing.TestMediaProvider;
import com.zalderio.android.testing.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.manager.TokenManager;
import app.manager.UserManager;

public class ProfileEditorActivityTest extends AccountScreenBase {

    /** Logged in, the settings header opens the profile editor. */
    private static ProfileEditorActivity openEditor(String phone) {
        login(phone);
        startAtSettings().findViewById(R.id.cl_top).performClick();
        return open(ProfileEditorActivity.class);
    }

    /**
     * getChildAt indexes the child views that are attached, not adapter positions, so row 0 is
     * nickname and row 1 is sex only while both rows are on screen.
     */
    private static View row(ProfileEditorActivity editor, int position) {
        return ((RecyclerView) editor.findViewById(R.id.rv_info)).getChildAt(position);
    }

    private static String shown(ProfileEditorActivity editor, int position) {
        return text(row(editor, position), R.id.tv_content);
    }

    @Test
    public void editNicknameAndSexLogoutAndDelete() {
        ProfileEditorActivity editor = openEditor("13800000004");
        // The test expects the name built from the phone's last four digits, so 13800000004 gives
        // 用户0004; sex starts as 未知.
        assertEquals("用户0004", shown(editor, 0));
        assertEquals("未知", shown(editor, 1));

        row(editor, 0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        View inputView = input.getWindow().getDecorView();
        // Confirming with an empty field must only toast: the dialog stays open and no request
        // goes out.
        click(inputView, "确定");
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        find(inputView, EditText.class).setText("新昵称");
        click(inputView, "确定");
        // The edit goes through a network call, so the row redraws later; polling waits for it.
        Wait.until("nickname redrawn", () -> "新昵称".equals(shown(editor, 0)));

        row(editor, 1).performClick();
        click(editor, "女♀");
        Wait.until("sex redrawn", () -> "女".equals(shown(editor, 1)));
        // Saving the sex must not overwrite the nickname saved just before.
        assertEquals("新昵称", shown(editor, 0));
        // Exactly two edits reach the server, nickname then sex; the empty confirm adds none.
        assertEquals(2, requests("/api/accounts/edit_profile"));

        editor.findViewById(R.id.btn_logout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(TokenManager.getInstance().isLoggedIn());
        // Logging out clears the token and also closes the editor.
        assertTrue(editor.isFinishing());

        // Deletion needs a fresh login, because the editor above has already finished.
        ProfileEditorActivity again = openEditor("13800000004");
        again.findViewById(R.id.btn_delete).performClick();
        click(again, "确定");
        Wait.until("account deleted", () -> again.isFinishing() && !TokenManager.getInstance().isLoggedIn());
        assertEquals("已注销账号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests("/api/accounts/delete"));
    }

    @Test
    public void avatarFromGalleryAndCamera() throws Exception {
        ProfileEditorActivity editor = openEditor("13800000005");
        // Storage permissions are granted before the avatar flows start, so both pickers run
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaProvider.install();

        // gallery: an image of the media store
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        jpg(picked);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, picked.getPath());
        // The row's DATA column points at the real file, so the returned content Uri resolves to
        // picked.jpg.
        Uri image = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        editor.findViewById(R.id.fl_profile).performClick();
        click(editor, "从相册选择照片");
        Intent pick = started(Intent.ACTION_PICK);
        // This delivers the gallery answer to the editor as if the user had picked that image.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // This is the first upload, so the cumulative upload count must be 1.
        cropAndUpload(editor, image, 1);

        // camera: the photo is written to the file behind the uri the app handed over
        editor.findViewById(R.id.fl_profile).performClick();
        click(editor, "拍照");
        Intent capture = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the Uri the editor put in EXTRA_OUTPUT, so the test writes its jpg
        // behind that Uri.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The leading "/external/" of the Uri path is mapped onto external storage; a path
        // /external/DCIM/x.jpg would become <external storage>/DCIM/x.jpg.
        jpg(new File(Environment.getExternalStorageDirectory(), photo.getPath().substring("/external/".length())));
        // The camera result carries no data, so the editor has to use the output Uri it chose
        // itself.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // The request count is cumulative over the test, so the second upload makes it 2.
        cropAndUpload(editor, photo, 2);
    }

    /** The crop screen gets the image and writes the cropped jpg where the app asked; then the upload. */
    private static void cropAndUpload(ProfileEditorActivity editor, Uri source, int uploads) throws Exception {
        // The crop screen is another app; the test takes the crop intent the editor started
        // instead of running that app.
        Intent crop = started("com.android.camera.action.CROP");
        assertEquals(source, crop.getData());
        // The test writes the cropped jpg at the path the editor asked for in EXTRA_OUTPUT, which
        // is where the editor reads the result from.
        jpg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The wait needs both the success toast and the exact cumulative upload count, so a toast
        // left from an earlier upload cannot end it.
        Wait.until("avatar uploaded", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast())
                && requests("/api/accounts/upload_avatar") == uploads);
        // Clearing the toast stops the second cropAndUpload from seeing the first 修改成功 and passing
        // early.
        ShadowToast.reset();
        String avatar = UserManager.getInstance().getUser().getAvatar();
        // The stored avatar must be the media address the server returned for this upload, whose
        // file name starts with avatar_.
        assertTrue(avatar, avatar.startsWith("https://service.example/media/avatar_"));
    }
}
