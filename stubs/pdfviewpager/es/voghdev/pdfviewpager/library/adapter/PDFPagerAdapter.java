// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library): written from this app's callers,
// not the library.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One page view per page of a PDF file. This stand-in does not render: it checks that the file is
 * a PDF, counts its page objects ("/Type /Page", not "/Pages") and shows a "Page N / total" label
 * for each. A PDF whose page objects are all inside compressed object streams counts as one page.
 */
public class PDFPagerAdapter extends PagerAdapter {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");

    private final Context mContext;
    private final String mPdfPath;
    private final int mPageCount;

    public PDFPagerAdapter(Context context, String pdfPath) throws IOException {
        mContext = context;
        mPdfPath = pdfPath;
        mPageCount = countPages(pdfPath);
    }

    private static int countPages(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) Math.min(file.length(), Integer.MAX_VALUE));
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // ISO-8859-1 maps every byte to one char, so binary streams cannot break the scan.
        String text = new String(bytes.toByteArray(), Charset.forName("ISO-8859-1"));
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF file: " + path);
        }
        int count = 0;
        Matcher matcher = PAGE_OBJECT.matcher(text);
        while (matcher.find()) {
            count++;
        }
        return Math.max(count, 1);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(mContext);
        page.setText("Page " + (position + 1) + " / " + mPageCount);
        page.setContentDescription(mPdfPath + "#" + (position + 1));
        page.setGravity(Gravity.CENTER);
        page.setTextColor(Color.DKGRAY);
        page.setBackgroundColor(Color.WHITE);
        container.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Releases the document. The file is read whole and closed in the constructor and no renderer
     * is kept, so there is nothing left to release; the page count stays, as the pager may still
     * ask for it.
     */
    public void close() {
    }
}
