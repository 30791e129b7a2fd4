// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library): written from this app's callers,
// not the library.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

/**
 * A ViewPager that starts downloading url into destinationPath as soon as it is created. The
 * listener hears progress, success and failure on the main thread; on success the caller sets a
 * {@link es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter} over the downloaded file.
 */
public class RemotePDFViewPager extends ViewPager {
    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener,
                              String destinationPath) {
        super(context);
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        new DownloadFileUrlConnectionImpl(listener).download(url, destinationPath);
    }
}
