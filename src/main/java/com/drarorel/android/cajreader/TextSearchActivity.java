/*
 * Runs a keyword search screen for the open document. The search button toggles between starting a
 * TextSearchThread and stopping it, and tapping a result returns that hit's page and top-left
 * position to the caller. mStop is the flag shared between the UI thread and the worker:
 * stopSearch sets it and the listener's stop() reports it. UI changes from background callbacks
 * are posted through mHandler, which onCreate creates on the main thread. fromXML and
 * ResultsParserHandler turn an XML result document into TextSearchResultItem objects with their
 * rectangles.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.SwipeProgressBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TextSearchActivity extends ActivityBase {
    private static final String TAG = "TextSearchActivity";
    private Context mContext;

    private EditText mSearchText;
    private TextView mSearchResult;
    private Button mSearchButton;
    private ListView mSearchResultList;
    /**
     * Backing list shared with the adapter set in onCreate; in this class it changes only inside
     * runnables posted to the main thread, each followed by notifyDataSetChanged.
     */
    private List<TextSearchResultItem> mResult;
    private TextSearchThread mSearchThread;
    private Handler mHandler;
    private SwipeProgressBar mProgress;
    /**
     * Written by stopSearch and the search button, read through the listener's stop(); there is no
     * other synchronisation.
     */
    private boolean mStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // 去掉头部标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //透明Status Bar + 更改Status Bar字体颜色
        GeneralUtil.setStatusBar(this, isDarkTheme());
        setContentView(R.layout.cajreader_view_text_search);

        mProgress = (SwipeProgressBar) findViewById(R.id.swipeProgressBar1);

        // 关闭按钮事件
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchButton = (Button) findViewById(R.id.btn_text_search);
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a worker is alive the button shows the stop label, so a tap cancels the
                // search instead of starting another one.
                if (mSearchThread != null && mSearchThread.isAlive()) {
                    stopSearch();
                } else {
                    // Whitespace-only input counts as empty and only raises a toast, leaving all
                    // state unchanged.
                    int textLength = mSearchText.getText().toString().trim().length();
                    if (0 == textLength) {
                        Toast.makeText(mContext, R.string.text_input_keyword, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSearchButton.setText(R.string.text_stop);
                    // Reset before start() so that a stop requested for an earlier run is not seen
                    // by this one.
                    mStop = false;
                    mSearchResult.setText(String.format(getResources().getString(R.string.text_search_result_count), 0));
                    mSearchThread = new TextSearchThread();
                    mSearchThread.start();
                    GeneralUtil.CloseSoftInput(mContext, mSearchText);
                    mProgress.start();
                }
            }
        });
        mSearchText = (EditText) findViewById(R.id.edit_search_text);
        mSearchResult = (TextView) findViewById(R.id.tv_search_result);
        mSearchResultList = (ListView) findViewById(R.id.lv_search_result_list);

        mResult = new ArrayList<TextSearchResultItem>();
        mSearchResultList.setAdapter(new TextSearchResultAdapter(this, mResult));
        mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores any position outside the current list.
                if (position >= 0 && position < mResult.size()) {
                    // bounds() is the union of the hit's rectangles, so its left/top is the
                    // top-left of the whole match; a hit with no rectangles yields 0,0.
                    Rect bound = mResult.get(position).bounds();
                    setResultAndFinish(mResult.get(position).mPage, bound.left, bound.top);
                }
            }
        });

        mHandler = new Handler();
    }

    /**
     * Returns the values on the launching intent with result code 1; the caller reads the extras
     * Page, X and Y.
     */
    private void setResultAndFinish(int page, int x, int y) {
        Intent intent = getIntent();
        intent.putExtra("Page", page);
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        setResult(1, intent);
        finish();
    }


    /**
     * Parser setup, SAX and I/O errors are only printed, so the caller gets the items built before
     * the failure, possibly an empty list. The unchecked exception thrown for a bad rect
     * coordinate is not caught by these clauses.
     */
    public static List<TextSearchResultItem> fromXML(byte[] data) {
        ByteArrayInputStream bi = new ByteArrayInputStream(data);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        List<TextSearchResultItem> items = new ArrayList<TextSearchResultItem>();
        DefaultHandler handler = new TextSearchActivity.ResultsParserHandler(items);
        try {
            SAXParser parser = factory.newSAXParser();
            parser.parse(bi, handler);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static class ResultsParserHandler extends DefaultHandler {
        /**
         * Cleared at every start tag, so it holds only the character data seen since the most
         * recent opening tag.
         */
        private StringBuffer currentValue = new StringBuffer();
        private List<TextSearchResultItem> items;
        /**
         * Most recent result item; rect and text elements attach to it, so they must come after a
         * result element.
         */
        private TextSearchResultItem item;

        public ResultsParserHandler(List<TextSearchResultItem> items) {
            this.items = items;
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            // Answers every external entity with an empty source, so such references expand to
            // nothing instead of being read from their system id.
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws
                SAXException {
            currentValue.delete(0, currentValue.length()); // clears the buffer

            if (qName.equals("rect")) {
                try {
                    System.out.println("attributes.getValue(l):" + attributes.getValue("l"));
                    System.out.println("attributes.getValue(t):" + attributes.getValue("t"));
                    System.out.println("attributes.getValue(r):" + attributes.getValue("r"));
                    System.out.println("attributes.getValue(b):" + attributes.getValue("b"));
                    // A missing or non-numeric attribute throws NumberFormatException, which is
                    // rethrown below as an unchecked exception that aborts the parse.
                    int l = Integer.parseInt(attributes.getValue("l"));
                    int t = Integer.parseInt(attributes.getValue("t"));
                    int r = Integer.parseInt(attributes.getValue("r"));
                    int b = Integer.parseInt(attributes.getValue("b"));
                    item.addRect(l, t, r, b);
                } catch (NumberFormatException e) {
                    throw new RuntimeException(e);
                }
            }
            if (qName.equals("result")) {
                // Each result element starts a new item with its page number and no text; the text
                // is set later, when the closing text tag arrives.
                item = new TextSearchResultItem(Integer.parseInt(attributes.getValue("page")), null);
                items.add(item);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            currentValue.append(ch, start, length); // appends to the buffer
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (qName.equals("text")) {
                // Trimmed so that whitespace around the element content is dropped.
                item.mText = currentValue.toString().trim();
            }
        }
    }

    /**
     * Sets the flag, then blocks the calling thread and polls every 100 ms until the worker has
     * exited; returns at once if no worker is running.
     */
    private void stopSearch() {
        if (mSearchThread != null && mSearchThread.isAlive()) {
            mStop = true;
            while (mSearchThread.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Waits for any running search to end before the activity is torn down.
        stopSearch();
        super.onDestroy();
    }

    /**
     * newResult may run off the main thread, so it posts the list and count update to mHandler;
     * stop() lets the search check for cancellation.
     */
    TextFindListener listener = new TextFindListener() {
        @Override
        public void newResult(final String text, final int page) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The count label is refreshed from the list size after every add, so the
                    // third hit shows 3.
                    mResult.add(new TextSearchResultItem(page, new String(text)));
                    mSearchResult.setText(String.format(getResources().getString(R.string.text_search_result_count),
                            mResult.size()));
                    ((BaseAdapter) mSearchResultList.getAdapter()).notifyDataSetChanged();
                }
            });
        }

        @Override
        public boolean stop() {
            return mStop;
        }
    };

    /**
     * On finishing, the worker posts a task that restores the search label and stops the progress
     * bar, which takes the button out of its stop state.
     */
    public class TextSearchThread extends Thread {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSearchButton.setText(R.string.text_search);
                    mProgress.stop();
                }
            });
        }
    }
}
