/*
 * Shows a chart web page for the market id passed in the launching intent, under a toolbar that
 * has a back arrow and no wallet. onCreate reads the id, then init turns on zoom, installs the
 * WebView clients and loads the page. The WebViewClient shows a progress dialog when a page starts
 * and hides it when the page finishes or an error arrives; after each finished page a script
 * restyles any tables in it. The dialog field is shared by showProgressDialog, hideProgressDialog
 * and onDestroy, so at most one dialog is tracked and it is dismissed before the activity goes
 * away.
 */
package com.pririDor.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pririDor.R;

public class MarketChartListActivity extends AppCompatActivity {

    WebView webView;
    Dialog dialog;
    RelativeLayout wallet;
    public TextView wallet_balanceToolbar;
    /**
     * Read from the "MarketId" extra; if the extra is absent this is null, and Java string
     * concatenation then puts the text "null" into the query string.
     */
    String marketid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_chart_list);
        // Must be read before init, because init builds the page URL from it.
        marketid = getIntent().getStringExtra("MarketId");
        init();
        setToolbar();
    }



    private void init(){
        webView = findViewById(R.id.webview);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);

        // The clients and JavaScript setting must be installed before loadUrl, or the first page's
        // start and finish callbacks would not show or hide the dialog or inject the table styles.
        initWebView();

        // The id is appended to the query string as it is, with no URL encoding.
        webView.loadUrl("https://results.example/AdminPanel/chart.php?market_id="+marketid);
    }

    public void showProgressDialog() {
        // Avoid showing when activity is finishing or destroyed to prevent WindowLeaked
        if (isFinishing()) return;
        if (isDestroyed()) return;
        // Redirects and in-page navigations fire onPageStarted again; this check stops a second
        // dialog from being stacked over one already showing.
        if (dialog != null && dialog.isShowing()) return;

        dialog = new Dialog(this);
        // A transparent window background leaves only the progress_dialog layout visible.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(null);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.show();
    }

    private void hideProgressDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignore) {
            } finally {
                // Cleared in finally so the next showProgressDialog builds a fresh dialog even if
                // dismiss threw.
                dialog = null;
            }
        }
    }

    private void initWebView(){
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {

            // Runs for the first load and for every link, since shouldOverrideUrlLoading loads
            // links in this same WebView.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
                MarketChartListActivity.this.invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView; returning true tells the WebView the load
                // has been handled here.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is hidden before the styles are injected, so the page shows while the
                // script runs.
                hideProgressDialog();
                // Inject modern, dashboard-like table styles to match app UI theme
                injectModernTableStyles();
                MarketChartListActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback also fires for failed sub-resources such as images, so one failed
                // resource hides the dialog even if the main page is still loading.
                hideProgressDialog();
                MarketChartListActivity.this.invalidateOptionsMenu();
            }
        });


        // Cache and history are cleared on every launch, so the chart is fetched fresh and back
        // navigation starts empty.
        webView.clearCache(true);
        webView.clearHistory();
        // Needed both for the page's own scripts and for the script that injectModernTableStyles
        // runs.
        webView.getSettings().setJavaScriptEnabled(true);
        // Enable DOM storage and tighten up some settings for a cleaner look
        webView.getSettings().setDomStorageEnabled(true);
        // Reduce horizontal scrolling if possible
        webView.setHorizontalScrollBarEnabled(false);

        // Compatibility mode lets a secure page load some insecure sub-resources instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    private void injectModernTableStyles() {
        // Only the first rule applies to every table; the other rules take effect only once the
        // script adds the modern-table class. The text must contain no single quotes, because it
        // is placed inside a single-quoted JavaScript string.
        String css =
                "table{border-collapse:separate;border-spacing:0;width:100%;background:#FFFFFF !important;}"+
                "table.modern-table{border-radius:12px !important;box-shadow:0 6px 14px rgba(0,0,0,0.06) !important;overflow:hidden !important;}"+
                "table.modern-table th,table.modern-table td{padding:10px 12px !important;border-bottom:1px solid #E6EEF8 !important;border-right:1px solid #E6EEF8 !important;font-size:14px !important;line-height:18px !important;color:#0B2850 !important;}"+
                "table.modern-table th{font-weight:700 !important;background:#F7FAFF !important;color:#0B2850 !important;}"+
                "table.modern-table thead th{position:sticky !important;top:0 !important;z-index:2 !important;box-shadow:0 1px 0 #E6EEF8 !important;}"+
                "table.modern-table tbody tr:nth-child(even){background:#FBFDFF !important;}"+
                "table.modern-table tbody tr:hover{background:#F1F6FF !important;}"+
                "table.modern-table td:first-child,table.modern-table th:first-child{position:sticky !important;left:0 !important;background:linear-gradient(90deg,#F7FAFF 0%,#FFFFFF 40%) !important;z-index:1 !important;}"+
                "table.modern-table thead th:first-child{z-index:3 !important;}"+
                "table.modern-table td.wknd,table.modern-table th.wknd{background:#FFF7F7 !important;color:#B71C1C !important;}"+
                "table.modern-table .section-divider td{border-top:2px solid #FFA54C !important;}";

        // The script returns at once on pages with no table. Otherwise it adds the style element,
        // tags every table, and reads the header row of the first table only, its thead row if
        // present or else its first row. A header cell whose trimmed lower-case text is exactly
        // sat, saturday, sun or sunday is marked; for example "Sat " at index 5 marks child 5 of
        // every row, but "Sat." does not match. After 50 ms a scroll event is sent to the window.
        String js =
                "(function(){"+
                // Apply CSS
                "var tables=document.querySelectorAll('table');"+
                "if(!tables.length){return;}"+
                "var style=document.createElement('style');style.type='text/css';style.appendChild(document.createTextNode('"+ css.replace("\\n"," ").replace("\"","\\\"") +"'));document.head.appendChild(style);"+
                // Add class to tables
                "tables.forEach(function(t){t.classList.add('modern-table');});"+
                // Highlight weekend columns if detectable by header
                "var headRow=null;var headerCells=null;var t=tables[0];if(t.tHead&&t.tHead.rows.length){headRow=t.tHead.rows[0];}else{headRow=t.rows[0];}"+
                "if(headRow){headerCells=headRow.querySelectorAll('th,td');var weekendIdx=[];for(var i=0;i<headerCells.length;i++){var txt=(headerCells[i].textContent||'').trim().toLowerCase();if(txt==='sat'||txt==='saturday'||txt==='sun'||txt==='sunday'){weekendIdx.push(i);headerCells[i].classList.add('wknd');}}"+
                "if(weekendIdx.length){var rows=t.querySelectorAll('tr');rows.forEach(function(r){weekendIdx.forEach(function(idx){if(r.children&&r.children[idx]){r.children[idx].classList.add('wknd');}});});}}"+
                // Dispatch a scroll event shortly after styling
                "setTimeout(function(){var ev=new Event('scroll');window.dispatchEvent(ev);},50);"+
                "})();";

        try {
            // If evaluateJavascript throws, the same script is run through a javascript: URL
            // instead.
            webView.evaluateJavascript(js, null);
        } catch (Throwable e) {
            webView.loadUrl("javascript:" + js);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismiss dialog to avoid WindowLeaked when activity is destroyed
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * The layout must contain a toolbar with the wallet, wallet_balanceToolbar and toolbarTitle
     * ids, or the calls below throw NullPointerException.
     */
    public void setToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        TextView textView = toolbar.findViewById(R.id.toolbarTitle);
        textView.setText(getString(R.string.marketchart));
        wallet.setVisibility(View.GONE);



    }
    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the system back button.
        onBackPressed();
        return true;
    }
    /**
     * Overrides no callbacks, so the WebView gets default chrome behavior; the stored context is
     * not read in this class.
     */
    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(Context c) {
            context = c;
        }

    }

}
