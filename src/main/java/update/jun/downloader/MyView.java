/*
 * Renders a bundled error drawable into a 320×320 off-screen bitmap, repaints the view's own
 * surface, and saves that bitmap as a JPEG in a folder on external storage. The same steps run on
 * the UI thread when the surface is created, and again on a worker thread each time drawTools is
 * called. Both paths share the bgBitmap field, the paint and the holder of the enclosing view.
 * ensureSDCardAccess creates the folder before any file is written, and each save gets a new file
 * named after the current millisecond.
 */
package update.jun.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jc.cici.android.gfedu.R;

public class MyView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private Paint mPaint;
    private SurfaceView surfaceView;
    private Bitmap bgBitmap = null;
    private MyThread myThread;
    /**
     * Output folder. Each save writes <external storage root>/cici_test/<millis>.jpg, so saves
     * made in different milliseconds never overwrite each other.
     */
    private String mScreenshotPath = Environment.getExternalStorageDirectory() + "/cici_test";

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        surfaceHolder = getHolder();
        surfaceView = this;
        // 设置背景透明
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering as the callback is what makes surfaceCreated run and trigger the
        // draw-and-save sequence; without it nothing is drawn or saved.
        surfaceHolder.addCallback(this);
        System.out.println("初始化MyView-surfaceview");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("第二个surface启动获取lockCanvas"+surfaceHolder);
        System.out.println("开始画````");
        Bitmap picture = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ic_error));
        // The picture is drawn at the origin without scaling, so only its top-left 320×320 pixels
        // end up in the saved image.
        bgBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);

        if (surfaceHolder != null && canvas != null) {
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawBitmap(picture, 0, 0, null);
            // The local canvas variable is reused for the surface. lockCanvas may return null when
            // the surface is not ready; that skips the repaint but still lets the save below run.
            canvas = surfaceHolder.lockCanvas();
            System.out.println("canvas 第二次-- " + canvas);
            if (canvas != null) {

                surfaceView.draw(canvas);

                // Each successful lock must be matched by this post, otherwise the surface stays
                // locked.
                surfaceHolder.unlockCanvasAndPost(canvas);

            }

            if (ensureSDCardAccess()) {


                // Example: when currentTimeMillis returns 1234, the file is
                // <root>/cici_test/1234.jpg.
                File file = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
                try {
                    System.out.println("创建目录画板...");
                    FileOutputStream fos = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting. The saved pixels come from the
                    // off-screen bitmap, not from the surface.
                    bgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    // Failures are only printed, so the caller gets no signal that the save did
                    // not happen.
                    System.out.println(" 111 --- " + e);
                } catch (IOException e) {
                    System.out.println(" 222 --- " + e);
                }

            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Each call starts a new MyThread that repeats the surfaceCreated steps off the UI thread and
     * replaces bgBitmap. The stored thread reference is overwritten by the next call.
     */
    public void drawTools() {
        myThread = new MyThread(surfaceHolder);
        myThread.start();

    }

//判断SD卡目录是否存在，不存在则创建

    private boolean ensureSDCardAccess() {
        boolean rst = false;
        File file = new File(mScreenshotPath);
        // Returns true if the path already exists. Otherwise it returns the result of mkdirs,
        // which is false when the folder could not be created; the caller then skips the save.
        if (file.exists()) {
            rst = true;
        } else {
            rst = file.mkdirs();
        }
        return rst;
    }

//画图线程

    class MyThread extends Thread {
        private SurfaceHolder holder;

        public boolean isRun;

        public MyThread(SurfaceHolder holder) {
            this.holder = holder;
            isRun = true;
        }

        @Override
        public void run() {
            super.run();
            System.out.println("开始画````");
            // Runs the same decode, draw, repaint and save steps as surfaceCreated, but on this
            // worker thread, writing into the view's shared bgBitmap field.
            Bitmap picture = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.ic_error));
            bgBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bgBitmap);

            if (surfaceHolder != null && canvas != null) {
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawBitmap(picture, 0, 0, null);
                canvas = surfaceHolder.lockCanvas();
                System.out.println("canvas 第二次-- " + canvas);
                if (canvas != null) {

                    surfaceView.draw(canvas);

                    surfaceHolder.unlockCanvasAndPost(canvas);

                }

                if (ensureSDCardAccess()) {


                    File file = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
                    try {
                        System.out.println("创建目录画板...");
                        FileOutputStream fos = new FileOutputStream(file);
                        bgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    } catch (FileNotFoundException e) {
                        System.out.println(" 111 --- " + e);
                    } catch (IOException e) {
                        System.out.println(" 222 --- " + e);
                    }

                }
            }
        }
    }

}
