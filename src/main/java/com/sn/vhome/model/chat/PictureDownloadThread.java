/*
 * Downloads one picture over HTTP on its own thread and reports progress and results through
 * CallbackDispatcher2 and UiEventDispatcher. The remote address and file name come from
 * ChatDatabase.getImageInfo keyed by the url field, and bytes go into a prepared temp file.
 * Progress events stay at or below 98 until the finishing steps are done, then 100 is sent.
 * AvatarCache.stopped is polled after each chunk; once set, reading stops and marking and
 * publishing are skipped. Every run ends with AvatarCache.removeDownload, which frees a slot in
 * the three-thread pool, so threads should be handed to addDownload rather than started directly.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.sn.vhome.R;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PictureDownloadThread extends Thread {

    /**
     * Key for ChatDatabase lookups and markPicDownloaded, not the HTTP address; the local url
     * inside run shadows it.
     */
    private String url = null;
    /**
     * Final destination of the file and the tag on every CallbackDispatcher2 string event for this
     * picture.
     */
    private String path = null;
    private Context context = null;
    /**
     * Id given by the caller; null suppresses notifyPictureReady.
     */
    private String eventTag = null;

    public PictureDownloadThread(String url, String path, String id, Context context) {
        super();
        this.url = url;
        this.path = path;
        this.context = context;
        this.eventTag = id;
    }

    @Override
    public void run() {
        try {
            Logger.debug(AvatarCache.TAG, "PictureDownloadThread Run. Thread = " + getId());
            ChatDatabase db = new ChatDatabase(this.context);
            // data[0] is the HTTP address and data[1] the local file name.
            String[] data = db.getImageInfo(url);
            String httpfile = data[0];
            String filename = data[1];
            if (httpfile == null) {
                CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.path,
                        this.context.getString(R.string.url_null));
            }
            URL url = new URL(httpfile);
            int count = 0;
            URLConnection connection;

            connection = url.openConnection();
            connection.connect();

            InputStream input = connection.getInputStream();
            // getContentLength gives -1 when the server sends no length; that and zero are
            // rejected below, since progress divides by the length.
            int length = connection.getContentLength();
            Logger.debug("Picture Size", "length = " + length);

            if (length <= 0) {
                throw new RuntimeException(this.context.getString(R.string.unable_obain_file_size));
            }
            if (input == null) {
                throw new RuntimeException("stream is null");
            }

            File file = null;
            try {
                file = FileUtils.prepareFile(this.context, this.url + "temp", filename);
            } catch (IOException e) {
                throw new RuntimeException(this.context.getString(R.string.download_file_no_space));
            }
            FileOutputStream fout = new FileOutputStream(file);

            int total = 0;
            byte[] data2 = new byte[1024];

            // Announces the total length once before any bytes are written.
            CallbackDispatcher2.getInstance().dispatchStringIntEvent(this.path, length);

            while (true) {
                count = input.read(data2);
                if (count == -1) {
                    break;
                }
                fout.write(data2, 0, count);
                total += count;
                // Whole percent of bytes so far, e.g. 51200 of 102400 gives 50; capped at 98 so
                // that 100 is sent only after the file is moved into place.
                int progress = total * 100 / length;
                CallbackDispatcher2.getInstance().dispatchIntEvent(progress >= 98 ? 98 : progress);

                // Checked after each chunk of up to 1024 bytes; a stop leaves a partial file and
                // skips everything under the stopped test below.
                if (AvatarCache.stopped) {
                    break;
                }
            }

            fout.flush();
            try {
                if (input != null) {
                    input.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!AvatarCache.stopped) {
                db.markPicDownloaded(this.url);
                // Files over 256 KB (262144 bytes) are also decoded and written again as JPEG at
                // quality 20 to the path from resolveCachePath; the downloaded file itself is not
                // changed.
                if (file.length() > 256 * 1024) {
                    String immediate = FileUtils.resolveCachePath(this.context, this.url, filename);
                    Bitmap bm = BitmapUtils.decodeFile(file.getPath());
                    FileOutputStream fOut = new FileOutputStream(new File(immediate));
                    bm.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
                    fOut.flush();

                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Moves the temp file onto path; an error here is logged and the success events
                // below still fire.
                try {
                    FileUtils.moveFile(path + "temp", path);
                    FileUtils.deleteFile(path + "temp");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Progress 100 and the path event mark completion; notifyPictureReady carries
                // eventTag, the url key and the path.
                CallbackDispatcher2.getInstance().dispatchIntEvent(100);
                CallbackDispatcher2.getInstance().dispatchStringEvent(path, path);
                if (this.eventTag != null) {
                    UiEventDispatcher.getInstance().notifyPictureReady(this.eventTag, this.url, path);
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.path,
                    this.context.getString(R.string.url_null));
        } catch (IOException e) {
            e.printStackTrace();
            CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.path,
                    this.context.getString(R.string.connection_io_error));
        } catch (RuntimeException e) {
            e.printStackTrace();
            CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.path, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(this.path,
                    this.context.getString(R.string.unknown_error));
        }
        // Reached after success, a stop or any caught exception, so the pool slot is released and
        // a queued download can start.
        AvatarCache.getInstance(this.context).removeDownload(this);
    }

}
