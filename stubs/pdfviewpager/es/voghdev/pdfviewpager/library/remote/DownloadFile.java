// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library): written from this app's callers,
// not the library.
package es.voghdev.pdfviewpager.library.remote;

/**
 * Downloads a URL into a file and reports to a {@link Listener} on the main thread.
 */
public interface DownloadFile {
    void download(String url, String destinationPath);

    interface Listener {
        /** The whole file is at destinationPath. */
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** progress bytes of total so far; total is -1 when the server does not say. */
        void onProgressUpdate(int progress, int total);
    }
}
