/*
 * Helper routines for posting a video: they read a video's duration and size, make a JPEG
 * first-frame thumbnail as a file or a Base64 string, and build an ffmpeg-style transcode argument
 * string. The same class turns ffmpeg log lines into a percentage and formats file sizes. Static
 * state is shared between calls: videoLength holds the last integer duration, progress holds the
 * last computed percentage, and thumbImgUrl holds the last thumbnail string. getCMD and the
 * transcode step share currentOutputVideoPath, and getCMD deletes any old file at that path before
 * returning.
 */
package com.nordator.miaoke.ui.videodynamic.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.nordator.miaoke.ui.videodynamic.compress.CompressCallback;
import com.nordator.miaoke.ui.videodynamic.compress.VideoCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 朋友圈发帖的辅助类
 */
public class PostCircleUitls {

    /**
     * Last result of getVideoLength, in milliseconds.
     */
    private static int videoLength;
    public static String currentOutputVideoPath = "/mnt/sdcard/out.mp4";
    /**
     * Last percentage from getProgress; it is returned again whenever a line holds no new
     * timestamp.
     */
    static int progress;

    /**
     * 获取视频资料 宽高时常
     *
     * @param url
     * @param width
     * @param height
     * @param duration
     * @return
     */
    public static videoEntity getVideoEntity(String url, int width, int height, int duration) {
        videoEntity entity = new videoEntity();
        entity.setUrl(url);
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setDuration(duration);
        return entity;
    }

    /**
     * 获取视频第一帧的图片文件
     *
     * @param url
     * @return
     */
    public static File getVideoThumbFile(String url) {
        // The thumbnail is a full-quality JPEG in a file on external storage, named with the
        // current time in milliseconds. If anything fails, the partial file is deleted.
        Bitmap bitmap = null;
        File file = new File(Environment.getExternalStorageDirectory() + "",
                "thvideo" + System.currentTimeMillis());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    /**
     * 获取视频第一帧的base64
     *
     * @param url
     * @return
     */
    private static String thumbImgUrl;

    /**
     * Same thumbnail steps as getVideoThumbFile, then the file's bytes are Base64-encoded. If
     * createVideoThumbnail returns null, compress throws, and the catch sets the result to null
     * and deletes the file.
     */
    public static String getVideoThumb(String url) {
        Bitmap bitmap = null;
        File file = new File(Environment.getExternalStorageDirectory() + "",
                "thvideo" + System.currentTimeMillis());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            String path = file.getAbsolutePath();
            thumbImgUrl = encodeBase64File(path);
            Log.e("qmx", "path=" + path);
            Log.e("qmx", "encodeBase64File=" + thumbImgUrl);
        } catch (Exception e) {
            e.printStackTrace();
            thumbImgUrl = null;
            file.delete();
        }
        return thumbImgUrl;
    }

    /**
     * 封装视频缩略图的地址和宽高
     *
     * @param url
     * @return
     */
    public static videoThumbEntity getVideoThumbEntity(String url, int width, int height) {
        videoThumbEntity entity = new videoThumbEntity();
        entity.setUrl(url);
        entity.setWidth(width);
        entity.setHeight(height);
        return entity;
    }

    /**
     * Holds a thumbnail's location and pixel size.
     */
    public static class videoThumbEntity {
        int width;
        int height;
        String url;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds a video's location, pixel size and duration, as built by getVideoEntity.
     */
    public static class videoEntity {
        int width;
        int height;
        int duration;
        String url;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /** The duration metadata of the video, in milliseconds as text; the retriever is released. */
    private static String readDuration(String videoPath) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // If setDataSource throws, the exception reaches the caller, but the finally block
            // still releases the retriever.
            retriever.setDataSource(videoPath);
            return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the duration in whole milliseconds, also kept in the static videoLength. Missing or
     * non-numeric metadata gives 0.
     */
    public static int getVideoLength(String videoPath) {
        String duration = readDuration(videoPath);
        try {
            videoLength = Integer.valueOf(duration);
        } catch (Exception e) {
            e.printStackTrace();
            videoLength = 0;
        }
        return videoLength;
    }

    /**
     * Returns the duration in seconds with a fractional part. For example, metadata "12345" gives
     * 12.345; unreadable metadata gives 0.
     */
    public static double getVideoLength2(String videoPath) {
        String duration = readDuration(videoPath);
        double videoLength = 0;
        try {
            videoLength = Double.parseDouble(duration);
            videoLength = videoLength / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoLength;
    }

    /**
     * Returns null instead of throwing when the player cannot be created for the file.
     */
    public static MediaPlayer getVideoMediaPlayer(Activity context, File videoFile) {
        MediaPlayer mPlayer = null;
        Uri uri;
        try {
            uri = Uri.fromFile(videoFile);
            mPlayer = MediaPlayer.create(context, uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mPlayer;
    }

    /**
     * True only when width is greater than height. Square videos, and files that cannot be opened
     * (both sizes 0), give false.
     */
    public static boolean videoIsHol(Activity context, String path) {

        MediaPlayer mPlayer = getVideoMediaPlayer(context, new File(path));

        int heigth = mPlayer == null ? 0 : mPlayer.getVideoHeight();
        int width = mPlayer == null ? 0 : mPlayer.getVideoWidth();
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (width > heigth) {
            return true;
        }
        return false;
    }

    /**
     * The returned compressor's callback ignores both success and finish, so callers see no result
     * through it.
     */
    public static VideoCompressor loadMouble(Activity context) {
        //创建VideoCompressor
        VideoCompressor videoCompressor = new VideoCompressor(context);
        videoCompressor.setCallback(new CompressCallback() {
            @Override
            public void onSuccess(String path) {
            }

            @Override
            public void onFinish() {
            }
        });
        return videoCompressor;
    }

    /**
     * 文件转json
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    public static String encodeBase64File(String filePath) throws Exception {
        File file = new File(filePath);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * 隐藏键盘
     *
     * @param context
     */
    public static void hideSoftInputFromWindow(Activity context) {
        // Hides the keyboard using the decor view's window token, so it works whichever view has
        // focus.
        InputMethodManager manager = ((InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(
                    context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    private static boolean MediaType;

    /**
     * Probes the input's size the same way as videoIsHol. Landscape inputs are scaled to 960x540
     * and all others, including unreadable ones, to 540x960, using x264 with superfast preset at
     * CRF 30 and 44.1 kHz stereo AAC at 128k. The output overwrites currentOutputVideoPath.
     */
    public static String getCMD(Activity activity, String fileInputPath) {
        MediaPlayer mPlayer = getVideoMediaPlayer(activity, new File(fileInputPath));
        int heigth = mPlayer == null ? 0 : mPlayer.getVideoHeight();
        int width = mPlayer == null ? 0 : mPlayer.getVideoWidth();
        if (mPlayer != null) {
            mPlayer.release();
        }
        String cmd;
        if (width > heigth) {
            //横版小视频
            cmd = "-y -i " + fileInputPath + " -strict -2 -vcodec libx264 -preset superfast" +
                    " -crf 30 -acodec aac -ar 44100 -ac 2 -b:a 128k -s 960x540 " + currentOutputVideoPath;
        } else {
            //竖版小视频
            cmd = "-y -i " + fileInputPath + " -strict -2 -vcodec libx264 -preset superfast" +
                    " -crf 30 -acodec aac -ar 44100 -ac 2 -b:a 128k -s 540x960 " + currentOutputVideoPath;
        }
        //判断文件是不是存在 存在的话删除  进行下一步操作
        File outfile = new File(currentOutputVideoPath);
        if (outfile.exists()) {
            outfile.delete();
        }
        return cmd;
    }

    /**
     * @param input 视频截取后 得到的信息,
     * @return 返回当前的进度
     */
    public static int getProgress(double videoLength, String input) {
        // Lines that report a zero start time carry no encode position, so the previous percentage
        // is returned unchanged.
        if (input.contains("start: 0.000000")) {
            return progress;
        }
        // Matches only timestamps in hour 00, so the parsed position covers minutes and seconds
        // only.
        String regex = "00:\\d{2}:\\d{2}";
        //匹配相关的字符串  Pattern和Matcher是正则表达式包中的类。
        Pattern pattern = Pattern.compile(regex);         //Pattern类用于编译正则表达式
        Matcher matcher = pattern.matcher(input);         //Matcher类通过解释 Pattern 来对字符序列进行匹配。

        //每匹配一次该方法返回true，否则false
        if (matcher.find()) {
            String time = matcher.group(); //group 用于对整个表达式所记忆（匹配）的字符通过后面的数字进行分组,编号从0开始

            String temp[] = time.split(":");
            // Example: "time=00:01:30" parses to 1*60+30 = 90 seconds. With videoLength 180 the
            // result is 50. videoLength must also be in seconds, as getVideoLength2 returns.
            Double currentSeconds = Double.parseDouble(temp[1]) * 60
                    + Double.parseDouble(temp[2]);
            // A zero length would divide by zero, so the stored progress is kept instead.
            if (0.0d != videoLength) {
                Log.e("进度长度", ("current second = " + currentSeconds + "/" + "videoLength=" + videoLength));
                progress = (int) (currentSeconds * 100 / videoLength);
                return progress;
            }
        }
        return progress;
    }

    /**
     * 获取文件的大小
     */
    public static String getFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "0 MB";
        }
        // Bytes are divided twice by 1024 as floats. For example, 1572864 bytes gives "1.5MB". A
        // missing file gives "0 MB", with a space.
        return file.length() / 1024f / 1024f + "MB";
    }
}
