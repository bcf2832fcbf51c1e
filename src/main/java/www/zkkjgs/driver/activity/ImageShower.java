/*
 * Shows one image full screen from the "imageid" extra and closes on a tap on the photo or any
 * touch the view does not consume. It extends LoginBaseActivity and looks up its PhotoView with
 * findViewById in onCreate.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import www.zkkjgs.driver.LoginBaseActivity;
import www.zkkjgs.driver.R;

public class ImageShower extends LoginBaseActivity {

    private String imagePath;

    private PhotoView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshower);
        // The extra is passed unchanged to ImageLoader as the image's address.
        imagePath = getIntent().getStringExtra("imageid");
        imageView = (PhotoView) this.findViewById(R.id.activity_imageshower_iv_image);
        ImageLoader.getInstance().displayImage(imagePath,imageView);
        // A tap on the photo closes the screen.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                finish();
            }

            // PhotoView 1.2.4 has no onOutsidePhotoTap to override
            public void onOutsidePhotoTap() {
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
