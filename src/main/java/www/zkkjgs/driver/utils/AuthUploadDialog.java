/*
 * Wraps a bottom dialog with camera, album and cancel entries. builder inflates the layout, keeps
 * the two option views and creates the dialog. The other methods configure or show that dialog and
 * return this so calls can be chained. Cancel only closes the dialog, while the two option setters
 * wrap the caller's listener.
 */
package www.zkkjgs.driver.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import www.zkkjgs.driver.R;

/**
 * 上传图片方式选择：底部弹出“拍照”、“从相册选择”、“取消”
 */
public class AuthUploadDialog {

    private Context context;
    private Dialog dialog;
    private View takePickerView;
    private View photoView;

    public AuthUploadDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any other method. setCanceledOnTouchOutside, both listener setters and show
     * all use the dialog and views created here, and would otherwise hit null fields.
     */
    public AuthUploadDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auth_upload, null);
        takePickerView = view.findViewById(R.id.dialog_auth_upload_tv_camera);
        photoView = view.findViewById(R.id.dialog_auth_upload_tv_album);
        view.findViewById(R.id.dialog_auth_upload_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom-left corner with no offset and stretched to full width, so
            // the sheet spans the bottom of the screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public AuthUploadDialog setCanceledOnTouchOutside(boolean cancel) {
        // Valid only after builder; passing true lets a tap outside the sheet dismiss it.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 点击“拍照”：先关闭对话框再回调
     */
    public AuthUploadDialog setOnClickTakePickerListener(final View.OnClickListener listener) {
        // Each call replaces the view's previous click listener, so only the last listener set is
        // called.
        takePickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the caller's listener runs, so it is already gone
                // when that listener acts.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * 点击“从相册选择”：先关闭对话框再回调
     */
    public AuthUploadDialog setOnClickPhotoListener(final View.OnClickListener listener) {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
