/*
 * Loads emoticon definitions into a tag-to-drawable-name map and a list of picker entries, splits
 * that list into picker pages, and turns bracketed tags in text into inline image spans.
 * ensureLoaded triggers loading while pages is empty; loadEmoticons fills emoticonMap and
 * emoticons and then builds pages through buildPage. parseEmoticons relies on emoticonMap being
 * filled first, since tags without a map entry stay plain text. One shared instance comes from
 * getInstance.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.sn.vhome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonManager {

    private static final String TAG = EmoticonManager.class.getCanonicalName();

    /**
     * Emoticons per page; each built page also gets one delete entry, giving 21 items.
     */
    private int pageSize = 20;
    private static EmoticonManager instance;
    /**
     * Maps a bracketed tag to its drawable resource name, which is the file name without
     * extension.
     */
    private HashMap<String, String> emoticonMap = new HashMap<String, String>();
    private List<DeviceInfo> emoticons = new ArrayList<DeviceInfo>();

    /**
     * Picker pages, each a padded list ending in a delete entry; an empty list means nothing is
     * loaded yet.
     */
    public List<List<DeviceInfo>> pages = new ArrayList<List<DeviceInfo>>();

    private EmoticonManager() {

    }

    public static EmoticonManager getInstance() {
        if (instance == null) {
            instance = new EmoticonManager();
        }

        return instance;
    }

    /**
     * Copies the pageNum-th slice, pads it with blank DeviceInfo entries up to pageSize, then
     * appends the delete entry. The size check after padding always holds, so every page has
     * pageSize + 1 items.
     */
    private List<DeviceInfo> buildPage(int pageNum) {
        int startPos = pageNum * pageSize;
        int endPos = startPos + pageSize;
        endPos = endPos > emoticons.size() ? emoticons.size() : endPos;
        List<DeviceInfo> resultList = new ArrayList<DeviceInfo>();
        resultList.addAll(emoticons.subList(startPos, endPos));

        if (resultList.size() < pageSize) {
            for (int i = resultList.size(); i < pageSize; i++) {
                resultList.add(new DeviceInfo());
            }
        }

        if (resultList.size() == pageSize) {
            DeviceInfo info = new DeviceInfo();
            info.setType(R.drawable.face_del_icon);
            resultList.add(info);
        }

        return resultList;
    }

    /**
     * Handles the first match at or after begin that maps to an existing drawable, then recurses
     * from the end of that match; each call rescans from the start and skips earlier matches, so
     * recursion depth grows with the number of emoticons. Unknown tags and tags whose drawable is
     * missing are skipped and the search goes on.
     */
    private void appendEmoticonSpans(Context context, SpannableString sequence, Pattern pattern, int begin, Paint.FontMetrics fontMetrics) {
        Matcher matcher = pattern.matcher(sequence);

        while (matcher.find()) {
            String tag = matcher.group();
            if (matcher.start() < begin) {
                continue;
            }

            String value = emoticonMap.get(tag);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }

            Bitmap emoji = BitmapFactory.decodeResource(context.getResources(), resId);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
            // The image is square, its side the font's descent-minus-ascent height rounded up and
            // multiplied by screen density.
            double height = dpToPx(context, Math.ceil(fontMetrics.descent - fontMetrics.ascent));
            emoji = Bitmap.createScaledBitmap(emoji, (int) height, (int) height, true);

            ImageSpan span = new ImageSpan(emoji);
            int end = matcher.start() + tag.length();
            sequence.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (end < sequence.length()) {
                appendEmoticonSpans(context, sequence, pattern, end, fontMetrics);
            }

            // This level stops here because the recursive call has already handled everything
            // after end.
            break;
        }
    }

    /**
     * Each line is read as file.ext,tag, and the extension is cut at the last dot to get the
     * drawable name. A tag enters emoticonMap even when its drawable is missing, but only resolved
     * ones get a picker entry; emoticonMap is not cleared, so reloading overwrites matching tags.
     */
    private void loadEmoticons(List<String> emoticonLines, Context context) {
        if (emoticonLines == null) {
            return;
        }

        //加载表情纪录表
        try {
            emoticons.clear();
            pages.clear();

            for (String line : emoticonLines) {
                String[] tmp = line.split(",");
                String value = tmp[0].substring(0, tmp[0].lastIndexOf("."));
                emoticonMap.put(tmp[1], value);

                int resID = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
                if (resID == 0) {
                    continue;  //没找到drawable的资源图片
                }

                DeviceInfo device = new DeviceInfo();
                device.setType(resID);
                device.setLabel(tmp[1]);
                device.setText(value);
                emoticons.add(device);
            }

            // Integer division runs first, so the +0.1 makes ceil add one page: 45 emoticons give
            // 45/20=2 and ceil(2.1)=3 pages; none gives one blank page.
            int pageCount = (int) Math.ceil(emoticons.size() / pageSize + 0.1);

            //分页情况下，不足一页的表情需要填充为空，为了删除按钮的对齐
            for (int j = 0; j < pageCount; j++) {
                List<DeviceInfo> page = buildPage(j);
                pages.add(page);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Multiplies by display density, e.g. 10 dp on a density-2 screen gives 20 px.
     */
    public double dpToPx(Context context, double dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns null for an empty tag; otherwise the whole tag text is covered by a square image
     * span iconSize pixels wide.
     */
    public SpannableString createIconSpan(Context context, int resIconId, String characterTag, int iconSize) {
        SpannableString emoticon = null;
        Bitmap emoji = null;
        if (TextUtils.isEmpty(characterTag)) {
            return emoticon;
        } else {
            emoji = BitmapFactory.decodeResource(context.getResources(), resIconId);
            emoji = Bitmap.createScaledBitmap(emoji, iconSize, iconSize, true);
            ImageSpan span = new ImageSpan(context,emoji);
            emoticon = new SpannableString(characterTag);
            emoticon.setSpan(span,0,characterTag.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return emoticon;
    }

    /**
     * 将文本中的emoticons转为组成Span， 否则不显示emoticon字符
     */
    public SpannableString parseEmoticons(Context context, String msg, Paint.FontMetrics fontMetrics) {
        // Null text becomes an empty span string rather than null.
        if (msg == null) {
            return new SpannableString("");
        }
        SpannableString output = new SpannableString(msg);

        // A tag is an opening bracket, one or more characters other than a closing bracket, then a
        // closing bracket, e.g. [smile].
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            appendEmoticonSpans(context, output, pattern, 0, fontMetrics);
        } catch (Exception ex) {
            Logger.warn(TAG, ex.getMessage());
        }

        return output;
    }

    public void ensureLoaded(Context context) {
        // Loads only while no pages exist, so calls after a successful load do nothing.
        if (pages == null || pages.size() == 0) {
            loadEmoticons(FileUtils.getEmoticonList(context), context);
        }
    }
}
