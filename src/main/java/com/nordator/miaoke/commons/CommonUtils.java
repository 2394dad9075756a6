/*
 * Static helpers shared across the app: copying to the clipboard with a toast, building an image
 * crop intent, making relative date labels from server time, reading package info and rewriting
 * URLs for thumbnail sizes. The URL helpers work as a chain: insertSuffix and insertSuffixAsWebp
 * first drop any existing -640 or -320 mark through stripThumbnailSuffix, then put the requested
 * suffix before the last dot. The remaining helpers query the framework directly and keep no
 * state.
 */
package com.nordator.miaoke.commons;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaokecore.utils.FileUtils2;
import com.nordator.miaokecore.utils.LogUtils;

import java.io.File;
import java.util.Calendar;

public class CommonUtils {
    public static void copyToClipboard(Activity act, CharSequence content) {
        ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // The clip label is the content itself, or "text" when the content is empty; if the
            // clipboard service is missing, the failure toast is shown instead.
            cmb.setPrimaryClip(ClipData.newPlainText(TextUtils.isEmpty(content) ? "text" : content, content));
            Toast.makeText(act, "复制成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(act, "复制失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent buildCropIntent(Activity activity, Uri path) {
        final String ROOT_NAME = "miaoke";

        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri cropImageUri = Uri.fromFile(FileUtils2.createFile(ROOT_NAME, FileUtils2.TYPE_IMAGE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // From Android N on, the input file is handed over as a content URI from the
            // FileProvider with authority "apk.fileProvider". The read and write grant flags let
            // the cropping app open it, and the provider must be declared under that authority.
            Uri imageUri = FileProvider.getUriForFile(activity, "apk.fileProvider", new File(path.getPath()));
            intent.setDataAndType(imageUri, "image/*");
        } else {
            intent.setDataAndType(path, "image/*");
        }
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 640);
        // Equal aspect values ask for a square crop.
        intent.putExtra("aspectY", 640);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        // The output is 640 by 640, enlarged when the selected area is smaller, and written as
        // JPEG to cropImageUri.
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    @Nullable
    public static String formatCreateTime(EnergyAcquireLog.EnergyLogBean data) {
        // Null data or a null create time gives null; otherwise the time string becomes a relative
        // label.
        String label=null;
        if (data != null && data.getCreate_time() != null) {
            label = formatDateLabel(data.getCreate_time());
        }
        return label;
    }

    /**
     * Compares the ISO time with server time rather than the device clock. In the same year, a
     * matching month and day gives 今天, a day-of-year gap of exactly 1 gives 昨天 (day 61 against day
     * 60, for example), and anything else gives MM月dd日. A different year always gives yyyy年MM月dd日,
     * so the last day of the previous year never shows as 昨天.
     */
    private static String formatDateLabel(String dateString) {
        Calendar now = Calendar.getInstance();
        Calendar messageDate = Calendar.getInstance();
        messageDate.setTime(DateUtils.parseIsoDateTime(dateString));
        now.setTime(ApiClient.getInstance().getServerTime());
        if (now.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)) {
            String currentDate = DateUtils.formatDate("MM月dd日", DateUtils.parseIsoDateTime(dateString));
            if (DateUtils.formatDate("MM月dd日", ApiClient.getInstance().getServerTime()).equals(currentDate)) {
                return "今天";
            } else if (now.get(Calendar.DAY_OF_YEAR) - messageDate.get(Calendar.DAY_OF_YEAR) == 1) {
                return "昨天";
            } else {
                return currentDate;
            }
        } else {
            return DateUtils.formatDate("yyyy年MM月dd日", DateUtils.parseIsoDateTime(dateString));
        }
    }

    /**
     * 获取当前应用的包信息
     *
     * @param context 应用的上下文
     * @return 当前应用的包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            // Flags 0 asks for no extra fields. A missing package is logged and null is returned.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.log("Package Error: " + e.getMessage());
        }
        return pi;
    }

    @Nullable
    public static String getFileNameFromUrl(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int position = url.lastIndexOf('/');
        int len = url.length();
        String result = null;
        if (position > 0 && position < len) {
            result = url.substring(position + 1, len);
        }
        return result;
    }

    @NonNull
    public static String stripThumbnailSuffix(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        final String MarkThumbnail640 = "-640";
        final String MarkThumbnail320 = "-320";
        // Only the last -640 is removed, and -320 is searched for only when there is no -640, so
        // "a-640.jpg" becomes "a.jpg".
        int position640 = url.lastIndexOf(MarkThumbnail640);
        if (position640 >= 0) {
            url = new StringBuilder(url)
                    .replace(position640, position640 + MarkThumbnail640.length(), "")
                    .toString();
        } else {
            int position320 = url.lastIndexOf(MarkThumbnail320);
            if (position320 >= 0) {
                url = new StringBuilder(url)
                        .replace(position320, position320 + MarkThumbnail320.length(), "")
                        .toString();
            }
        }
        return url;
    }

    /**
     * 设置TextView的标准行间距
     *
     * @param textView 目标文本
     */
    public static void setStandardLineSpacing(TextView textView) {
        if (textView != null) {
            // setLineSpacing takes the extra spacing first and the multiplier second, so this is a
            // 1.2 multiplier with no extra spacing.
            final float SPACE_MULT = 1.2f;
            final float SPACE_ADD = 0f;
            textView.setLineSpacing(SPACE_ADD, SPACE_MULT);
        }
    }

    /**
     * 获取TextView的真实行高(٩(•‿•)۶)
     *
     * @param textView 目标文本
     * @return TextView的真实行高
     */
    public static int getRealLineHeight(TextView textView) {
        if (textView == null) {
            return 0;
        }
        int realLineHeight = 0;

        int textLineHeight = textView.getLineHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float lineSpaceExtra = textView.getLineSpacingExtra();
            float lineSpaceMult = textView.getLineSpacingMultiplier();
            // Undoes the configured spacing. Positive extra spacing takes precedence: lineHeight
            // 48 with extra 8 gives 40. Otherwise a 1.2 multiplier gives (int)(48 / 1.2 + 0.5) =
            // 40. Before Jelly Bean these getters don't exist, so the raw height is returned.
            if (lineSpaceExtra > 0) {
                realLineHeight = (int) ((textLineHeight - lineSpaceExtra) + 0.5f);
            } else if (lineSpaceMult > 1.0f) {
                realLineHeight = (int) ((textLineHeight / lineSpaceMult) + 0.5f);
            } else {
                realLineHeight = textLineHeight;
            }
        } else {
            realLineHeight = textLineHeight;
        }
        return realLineHeight;
    }

    @NonNull
    public static String toThumbnailUrl(String url) {
        final String Suffix640 = "-640";
        return insertSuffixAsWebp(url, Suffix640);
    }

    @NonNull
    public static String insertSuffixAsWebp(@Nullable String url, @NonNull String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final String Regex = "(ht|f)tp(s?)://.*(-640|-320)\\.[\\w]+";
        if (url.matches(Regex)) {
            url = stripThumbnailSuffix(url);
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        // The suffix goes in front of the last dot; if there is no dot, nothing is inserted.
        int position = url.lastIndexOf(".");
        if (position >= 0) {
            stringBuilder.insert(position, suffix);
        }
        // String.replace swaps every ".jpg" in the string; other extensions are left alone.
        return stringBuilder.toString().replace(".jpg", ".webp");
    }

    /**
     * The cover of a shared card: media holds either one url or a JSON array of media items, whose
     * first url is taken. Empty or unreadable media gives null.
     */
    @Nullable
    public static String getCoverUrl(@Nullable String media) {
        if (TextUtils.isEmpty(media)) return null;
        String trimmed = media.trim();
        if (!trimmed.startsWith("[")) return trimmed;
        java.util.List<MediaEntity> list = MediaEntity.translateList(trimmed);
        return list == null || list.isEmpty() ? null : list.get(0).getUrl();
    }

    /**
     * Works like insertSuffixAsWebp but keeps the original extension.
     */
    @NonNull
    public static String insertSuffix(@Nullable String url, @NonNull String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final String Regex = "(ht|f)tp(s?)://.*(-640|-320)\\.[\\w]+";
        if (url.matches(Regex)) {
            url = stripThumbnailSuffix(url);
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        int position = url.lastIndexOf(".");
        if (position >= 0) {
            stringBuilder.insert(position, suffix);
        }
        return stringBuilder.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        // True only when the service exists and an active network is both reported and connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null
                && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();
    }
}
