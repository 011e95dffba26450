/*
 * Shows one dashboard widget full-screen, built from widget JSON that a shared delegate holds.
 * onCreateView inflates the layout once, sets a custom action bar, then init takes the first key
 * of that JSON as the widget id and hands off to callChart. callChart picks a renderer from
 * "WidgetType" and from whether "WidgetData" is an object, an array or HTML text, and adds the
 * result to linearLayout. Line charts and stacked bars get toggleable legends that redraw the
 * chart, and heat maps become tappable colored grids. Alarm and device rows open detail fragments,
 * and a search box rebuilds the widget through UIUtil using state that callChart stored.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.calvodex.opm.android.views.VerticalTextView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.charts.plot.charts.ZChart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import module.login.ui.utilities.LoginModuleUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on its host being a SliderBaseActivity, which gives the support action bar and the drawer
 * control. Detail screens are opened by replacing R.id.container in the host's fragment manager
 * and adding to the back stack.
 */
public class PreviewFragment extends BaseFragment {

    /**
     * The inflated root, kept across view recreation. onCreateView builds content only while this
     * is null, so returning from the back stack shows the widget already built instead of parsing
     * and drawing it again.
     */
    View parentView = null;
    /**
     * The container (R.id.chartArea) that gets every widget view, chart, legend, row list and
     * search result. Chart redraws, search and the empty state clear it with removeAllViews before
     * adding new content.
     */
    LinearLayout linearLayout = null;
    CoordinatorLayout mainlayout = null;
    ScrollView scrollView = null;
    /**
     * Progress view made visible at creation and again by callChart. Render branches hide it after
     * they add content, init hides it when parsing fails, and parseGridSLA hides it whatever the
     * outcome.
     */
    View loadingView = null;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    String actionBarTitle;
    TextView atitle;
    View action;
    ImageView searchAct;
    ActionBar actionBar;
    ActionBar.LayoutParams p;
    public SearchView materialSearchView;
    /**
     * Axis titles taken by startGeneratingGraph from entries 0 (x) and 1 (y) of the axes array.
     * createGraphAreachart draws the y title above the chart card, and setAxesNames draws the x
     * title below it.
     */
    String yAxesName = null;
    String xAxesName = null;
    /**
     * Per-series y-value arrays that startGeneratingGraph fills by inserting at the series index.
     * It is passed to createGraphAreachart as its first argument.
     */
    ArrayList<double[]> topGraphareaArray = new ArrayList<>();
    /**
     * Legend selection state for the line/area chart, one int per series. A value of 1 means the
     * series is drawn with a filled colored dot, and 0 means null data and a hollow ring. The
     * legend touch handlers change this same array, so selections survive each redraw.
     */
    int[] boolcolors = null;
    /**
     * The tooltip toast from the last heat-map long press. It is cancelled before a new one is
     * shown and in onPause, so at most one tooltip from this fragment is on screen.
     */
    Toast toast;
    /**
     * Inflater kept for the heat-map long-press handler, which inflates R.layout.toast as the
     * tooltip container.
     */
    LayoutInflater inflater2;
    /**
     * Properties for the analytics event. callChart stores the widget type under
     * "Product_Widget_Details" and logs the map as JSON before it renders.
     */
    HashMap<String, String> customproperty = new HashMap<>();
    /**
     * Names of the series in the line chart, first cloned from all series names.
     * createGraphAreachart clears it while building the legend, and legend touches add back the
     * names that are still selected.
     */
    private ArrayList<String> selectedInterface;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * Regular and medium typefaces loaded from assets in onCreateView. They style alarm rows,
     * device rows, heat-map labels and the empty-state text, and they are null until onCreateView
     * has run.
     */
    private Typeface monserrat_semiBold, varel_regular;
    private boolean sslErrorShown = false;
    /**
     * Full display size in pixels from the system resources, not the fragment's own size. Chart
     * cards are height / 5 * 3 tall, and legend cells are width / 2 wide.
     */
    int width;
    int height;
    public int redirectCount = 0;

    /**
     * Builds the whole screen on the first call only. On later calls (for example after back
     * navigation) it reuses parentView instead. A view can have only one parent, so the cached
     * root is detached from its old container before it is returned to be attached again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation: inflate, look up the child views, read the widget JSON, set up the
        // action bar, then render through init.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_preview_, container, false);
            Button button = parentView.findViewById(R.id.preview_button);
            Bundle bundle = getArguments();

            // Both typefaces are created once per fragment here and shared by every row and cell
            // that the list and grid builders create.
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");

            // Read from Resources.getSystem(), so these are the device's display pixels. For
            // example, a 1080×2400 screen gives legend cells 540 px wide and chart cards 1440 px
            // tall.
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            height = Resources.getSystem().getDisplayMetrics().heightPixels;

            mainlayout = parentView.findViewById(R.id.main_layout);
            linearLayout = parentView.findViewById(R.id.chartArea);
            scrollView = parentView.findViewById(R.id.scrollView);
            loadingView = parentView.findViewById(R.id.pageLoadingView);
            materialSearchView = parentView.findViewById(R.id.materialSearchView);
            // The search field starts hidden. callChart shows it only for table-like widget types
            // (Grid, PieGrid, NFATable, TopN, and DeviceTree when it has several columns).
            materialSearchView.setVisibility(View.GONE);
            // Attaches the query listeners now. onPause removes the text listener and onResume
            // calls setupSearchView again, so typing works after the screen comes back.
            setupSearchView();
            loadingView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);

            // The widget JSON comes from the shared delegate's setWidgetDetails, not from the
            // arguments. Only the title and the secondary payload come from the bundle. Failures
            // here are swallowed and the fields stay null; init then fails inside its own catch
            // and hides the spinner.
            try {
                actionBarTitle = bundle.getString("WidgetName");
                widget_data = OPMDelegate.dINSTANCE.setWidgetDetails;
                ncm_secondrequest_data = bundle.getString("ncmdata_secondrequest");
            } catch (Exception e) {
            }

            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater2 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The action bar's custom view: a title TextView aligned to the start, with the
            // layout's search icon hidden because this screen has its own search field.
            action = mInflater.inflate(R.layout.action_bar, null);
            searchAct = action.findViewById(R.id.searchActivity);
            searchAct.setVisibility(View.GONE);
            atitle = action.findViewById(R.id.title);
            atitle.setGravity(Gravity.START);
            // The cast needs the host to be a SliderBaseActivity. Any other activity makes this
            // line throw ClassCastException.
            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
            OPMDelegate.dINSTANCE.paused = false;
            // Uses the "WidgetName" argument directly. onResume later passes actionBarTitle, which
            // holds the same value once the try block above has succeeded.
            initActionBar(bundle.getString("WidgetName"));

            // init declares JSONException, but its body catches every Exception itself, so this
            // handler is there only to satisfy the compiler.
            try {
                init(widget_data, ncm_secondrequest_data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            (((SliderBaseActivity) getActivity())).supportInvalidateOptionsMenu();
            // Reuse path: the menu is invalidated so the activity rebuilds its options for this
            // screen. The root is then removed from its previous parent, because returning a view
            // that still has a parent would make the framework's addView throw
            // IllegalStateException.
            if (parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        return parentView;
    }

    /**
     * Export pipeline: snapshot the full scroll content, add a title header and a logo footer,
     * write a one-page PDF, then pass it to previewPdf. If there is no scroll child, the null
     * snapshot goes through addHeaderAndFooter unchanged, bitmapToPdf returns null, and previewPdf
     * returns at once. Other exceptions are swallowed.
     */
    private void exportToImage() {
        try {
            // screenshot
            Bitmap scrollBitmap = captureScrollableContentBitmap();
            // requireContext throws IllegalStateException if the fragment is detached; the
            // surrounding catch absorbs it.
            Bitmap finalBitmap = addHeaderAndFooter(requireContext(), scrollBitmap, actionBarTitle, R.drawable.calvodex_logo);

            // PDF
            File pdf = bitmapToPdf(requireContext(), finalBitmap);
            previewPdf(pdf);
        } catch (Exception e) {
        }
    }

    /**
     * Gives the view's solid background color, or white when the view is null or its background is
     * not a ColorDrawable. That includes gradients, images and no background at all, since
     * getBackground returns null in that last case and instanceof is false.
     */
    private static int resolveBackgroundColor(@Nullable View v) {
        if (v == null) return Color.WHITE;
        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            return ((ColorDrawable) bg).getColor();
        }
        return Color.WHITE;
    }

    /**
     * Does nothing for a null file or one that does not exist on disk, such as after bitmapToPdf
     * has failed.
     */
    private void previewPdf(File pdf) {
        if (pdf == null || !pdf.exists()) return;
        if (actionBarTitle != null && !actionBarTitle.isEmpty()) {
        }
    }

    /**
     * Inserts the bitmap into the MediaStore images collection under the given title, with no
     * description, and turns the returned content-URI string into a Uri.
     */
    public Uri getImageUri(Context context, Bitmap finalBitmap, String actionTitle) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), finalBitmap, actionTitle, null));
    }

    /**
     * Writes the bitmap as one PDF page whose size equals the bitmap's pixel dimensions. PageInfo
     * sizes are in PostScript points of 1/72 inch, so a 1080×4000 px bitmap makes a page 15 inches
     * wide. Returns the file, or null when the bitmap is null or any step throws.
     */
    public static File bitmapToPdf(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // PdfDocument holds native resources, which is why close() is called after writeTo on
            // the success path.
            PdfDocument pdf = new PdfDocument();

            // Create a page sized exactly to the bitmap
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    bitmap.getWidth(), bitmap.getHeight(), 1
            ).create();

            // startPage and finishPage must pair before writeTo. Writing while a page is still
            // open throws IllegalStateException.
            PdfDocument.Page page = pdf.startPage(pageInfo);
            Canvas canvas = page.getCanvas();

            // Draw bitmap fitting the page
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            pdf.finishPage(page);

            // Save the PDF
            File file = new File(getRCreate(context, "PDFs"), "fragment_export.pdf");
            // The file goes to PDFs/fragment_export.pdf under the app's private files directory.
            // The name is fixed, so each export overwrites the previous one.
            fos = new FileOutputStream(file);
            pdf.writeTo(fos);
            // The document is closed before the stream. Both are released here on success.
            pdf.close();
            fos.close();

            return file;
        } catch (IOException e) {
            // On an IOException the stream is closed and control falls through to the final return
            // null.
            if (fos != null) try {
                fos.close();
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            if (fos != null) try {
                fos.close();
            } catch (Exception ignored) {
            }
            return null;
        } finally {
            // Runs after every path, including success. Closing a FileOutputStream that is already
            // closed has no further effect, so closing it twice does no harm.
            if (fos != null) try {
                fos.close();
            } catch (Exception ignored) {
            }
        }
        // Reached only from the IOException handler. Success returns the file, and other
        // exceptions return null themselves.
        return null;
    }

    /**
     * Returns filesDir/subFolder and creates it, with any missing parents, when it does not exist.
     * App-private storage needs no runtime permission. For example, "PDFs" gives <filesDir>/PDFs.
     */
    public static File getRCreate(Context context, String subFolder) {
        String fullPath = context.getFilesDir().getAbsolutePath() + java.io.File.separator + subFolder;
        File dir = new File(fullPath);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Offers a PDF through a share chooser. The file is exposed as a FileProvider content Uri, and
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it without storage access. Any app
     * that handles ACTION_SEND for application/pdf can appear in the chooser, not only mail
     * clients.
     */
    public static void sendPdfByEmail(Context context, File file) {
        // getUriForFile throws IllegalArgumentException unless this authority is declared as a
        // FileProvider in the manifest and its paths cover the file's folder (here files/PDFs).
        Uri uri = FileProvider.getUriForFile(context, "com.calvodex.opm.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Fragment Export");
        intent.putExtra(Intent.EXTRA_TEXT, "Please find the attached PDF.");
        // Without this flag the receiving app cannot open the content Uri, because the provider's
        // files are private to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    /**
     * Captures all of the scroll content, not just the visible part. The first child is measured
     * again with UNSPECIFIED specs, so it reports its full height (and a width past the scroll
     * view's when its content is wider). It is then laid out at that size and drawn on white.
     * Returns null when there is no scroll view or child.
     */
    private Bitmap captureScrollableContentBitmap() {
        if (scrollView == null) return null;

        // Measure the content
        android.view.View child = scrollView.getChildAt(0);
        if (child == null) return null;

        // Force child to measure fully (so height is complete)
        child.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
        );

        // These are the full content dimensions. The child is laid out at the origin with this
        // size just below, so all of its descendants are positioned before draw.
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        // Layout the child so it knows its final size
        child.layout(0, 0, width, height);

        // ARGB_8888 takes 4 bytes per pixel, so a 1080×6000 capture needs about 26 MB.
        // createBitmap throws IllegalArgumentException for a zero width or height, which
        // exportToImage's catch absorbs.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasView = new Canvas(bitmap);
        // The bitmap starts transparent, so it is filled with white first. Otherwise areas with no
        // background would export as black or see-through.
        canvasView.drawColor(getResources().getColor(R.color.color_white)); // background fill
        child.draw(canvasView);

        return bitmap;
    }

    /**
     * Builds a taller bitmap with a header band, the content, then a footer band, on white. Band
     * sizes are dp times density: at density 3 the header is 216 px, the footer 288 px and the
     * padding 48 px, so a 1080×3000 capture becomes 1080×3504. A null content or context returns
     * the content unchanged.
     */
    private Bitmap addHeaderAndFooter(Context ctx,
                                      Bitmap content,
                                      String headerTitle,
                                      int footerLogoResId) {
        if (content == null || ctx == null) return content;

        // Density changes dp into pixels, so the header and footer look the same size on screens
        // of any density.
        float dp = ctx.getResources().getDisplayMetrics().density;
        int headerHeight = (int) (72f * dp);     // height of header in px
        int footerHeight = (int) (96f * dp);     // taller footer for logo margins
        int padding = (int) (16f * dp);

        // Same width as the content. The height adds both bands so the content can be drawn
        // unscaled between them.
        Bitmap finalBitmap = Bitmap.createBitmap(
                content.getWidth(),
                content.getHeight() + headerHeight + footerHeight,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(getResources().getColor(R.color.color_white)); // background fill

        // --- Draw Header title ---
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(ctx.getResources().getColor(R.color.list_primary_text));
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titlePaint.setTextSize(18f * dp);
        Paint.FontMetrics tfm = titlePaint.getFontMetrics();

        float titleX = padding;
        // Centers the text on the header's middle line. Ascent is negative and descent positive,
        // so with a header of 216, ascent -40 and descent 10 the baseline is 108 - (-30 / 2) =
        // 123.
        float titleY = headerHeight / 2f - (tfm.ascent + tfm.descent) / 2f;
        canvas.drawText(headerTitle != null ? headerTitle : "", titleX, titleY, titlePaint);

        // --- Draw the main fragment content ---
        canvas.drawBitmap(content, 0, headerHeight, null);

        // --- Draw Footer logo ---
        int footerTop = headerHeight + content.getHeight();
        // The logo is optional. A null drawable leaves the footer band blank.
        Drawable logo = ContextCompat.getDrawable(ctx, footerLogoResId);
        if (logo != null) {
            // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural
            // size, such as color drawables. Clamping to 1 keeps the aspect ratio below positive
            // and avoids dividing by zero.
            int logoW = Math.max(1, logo.getIntrinsicWidth());
            int logoH = Math.max(1, logo.getIntrinsicHeight());

            // The logo fills 70% of the footer height and keeps its aspect ratio. With a footer of
            // 288, the target height is 201, so a 400×100 logo becomes 804×201.
            int targetHeight = (int) (footerHeight * 0.7f);
            int targetWidth = (int) (targetHeight * ((float) logoW / (float) logoH));
            int maxWidth = finalBitmap.getWidth() - padding * 2;
            // Very wide logos are capped to the bitmap width minus both paddings, and the height
            // is worked out again. On a 1080 px bitmap with 48 px padding the cap is 984, so a
            // 1000×100 logo becomes 984×98.
            if (targetWidth > maxWidth) {
                targetWidth = maxWidth;
                targetHeight = (int) (targetWidth * ((float) logoH / (float) logoW));
            }

            // Right-aligns the logo inside the padding and centers it vertically in the footer.
            // With a 288 px footer and a 201 px logo, coverY is footerTop + 43.
            int coverX = finalBitmap.getWidth() - padding - targetWidth;
            int coverY = footerTop + (footerHeight - targetHeight) / 2;

            logo.setBounds(coverX, coverY, coverX + targetWidth, coverY + targetHeight);
            logo.draw(canvas);
        }

        return finalBitmap;
    }

    /**
     * Puts the custom title view into the action bar, turns on the up arrow and hides the drawer.
     * It runs in onCreateView and again in onResume, so the bar returns after another fragment has
     * changed it.
     */
    private void initActionBar(String title) {
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears every other display flag. The
        // title and home-as-up flags are switched back on one by one just after, so this order
        // matters.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        p = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        actionBar.setCustomView(action, p);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        atitle.setText(title);
        ((SliderBaseActivity) requireActivity()).hideDrawer();
    }

    /**
     * Raw widget JSON and the secondary-request payload read in onCreateView. The payload is
     * passed as the last argument to UIUtil.widgetview for several widget types.
     */
    String widget_data, ncm_secondrequest_data;

    /**
     * Takes whichever key the JSON iterator returns first as the widget id and renders it. Extra
     * keys are not rendered on their own, but callChart still receives the full JSON.
     */
    private void init(String widget_data, String ncm_secondrequest_data) throws JSONException {
        String key;
        try {
            JSONObject jsonData = new JSONObject(widget_data);
            Iterator keys = jsonData.keys();
            // With an empty JSON object, next() throws NoSuchElementException. Invalid or null
            // JSON throws as well. Both end in the catch below.
            key = keys.next().toString();
            callChart(key, widget_data, ncm_secondrequest_data);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the spinner is hidden, so the screen shows blank content instead of
            // loading forever.
            if (loadingView != null) loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * State that callChart captures and performSearch reuses to rebuild the widget with a query.
     * id is the widget key, ji the parsed JSON of all widgets, epass the secondary payload. Before
     * callChart runs, id and ji are null.
     */
    public String id, epass;
    public JSONObject ji;

    /**
     * Picks a renderer by the shape of "WidgetData" and by "WidgetType". A non-empty JSONObject
     * runs the first group of type checks, a JSONArray runs the second, and string data with type
     * CustomText goes to the WebView branch. Each renderer appends to linearLayout and hides the
     * spinner when it has content. Unrecognised types add nothing.
     */
    public void callChart(String id, String widget_data, String ncm_secondrequest_data) throws JSONException {
        this.id = id;

        epass = ncm_secondrequest_data;

        loadingView.setVisibility(View.VISIBLE);
        FloatingActionButton floatingActionButton = parentView.findViewById(R.id.fab);

        // The back-to-top button starts hidden. The scroll listener below shows it as soon as the
        // content leaves the top.
        floatingActionButton.hide();

        final FloatingActionButton fab = floatingActionButton;

        // Shows the button whenever the scroll offset is above zero and hides it at the top. A new
        // listener is registered on the tree observer each time callChart runs.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollY = scrollView.getScrollY();

                if (scrollY == 0) {
                    fab.hide();
                } else {
                    fab.show();
                }

            }

        });
        // Tapping the button jumps straight back to the top. The listener above then sees scrollY
        // 0 and hides the button again.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });


        JSONArray topGraphforWidget=new JSONArray();
        // A null widget_data renders nothing and leaves the spinner as it is.
        if (widget_data != null) {
            JSONObject allWidgets = new JSONObject(widget_data);
            // Kept so performSearch can pass the same JSON of all widgets to widgetview again.
            ji = allWidgets;

            JSONObject json = allWidgets.optJSONObject(id);
            if (json != null) {
                // optJSONArray returns null when WidgetData is an object, a string or missing.
                // Those cases take this branch, and only a real array goes to the else branch
                // further down.
                JSONArray widgetData = json.optJSONArray("WidgetData");
                if (widgetData == null) {
                    JSONObject widgetDataObject = json.optJSONObject("WidgetData");

                    if (widgetDataObject != null && widgetDataObject.length() != 0) {
                        // Logs the widget type as an analytics event before rendering. The array
                        // branch logs the same event.
                        customproperty.put("Product_Widget_Details", json.optString("WidgetType"));
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Product_Widget_Details.WidgetDetails, HashMapAsJsonKt.asJson(customproperty));

                        // Live charts use graphData series and xyTitles. When WidgetAdditionalData
                        // is present, its xAxis and yAxis replace the titles in that order, which
                        // matches startGeneratingGraph reading index 0 as x and index 1 as y.
                        if (json.optString("WidgetType").equals("Live")) {
                            JSONArray graphData = widgetDataObject.optJSONArray("graphData");
                            JSONArray xy = widgetDataObject.optJSONArray("xyTitles");
                            String Period = json.optString("Period");

                            JSONObject changedWidget = null;
                            changedWidget = json.optJSONObject("WidgetAdditionalData");
                            // changedWidget was just set from optJSONObject, so this override
                            // happens only when the additional data is a JSON object.
                            if (changedWidget != null) {
                                xy = new JSONArray();
                                xy.put(changedWidget.optString("xAxis"));
                                xy.put(changedWidget.optString("yAxis"));
                            }
                            try {
                                startGeneratingGraph(graphData, Period, json.optString("WidgetType"), xy);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }

                        // Grid widgets with object data. The GridWidget column metadata decides
                        // how the table produced by UIUtil is wrapped for scrolling.
                        if (json.optString("WidgetType").equals("Grid")) {
                            materialSearchView.setVisibility(View.VISIBLE);
                            materialSearchView.setQueryHint("Search");
                            JSONObject gridWidget = json.optJSONObject("GridWidget");
                            JSONArray colName = null;
                            // No column metadata. Here WidgetData is an object, so optJSONArray
                            // gives null and the condition below is true. The table is wrapped in
                            // a vertical scroll view inside a horizontal one, so it can scroll
                            // both ways.
                            if (gridWidget.length() == 0) {

                                JSONArray widgetDataArray = json.optJSONArray("WidgetData");
                                // Also true for a non-empty array, but in this object branch only
                                // the null case can happen.
                                if (widgetDataArray == null || widgetDataArray.length() != 0) {

                                    View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);
                                    // The vertical scroller fills its parent, and the horizontal
                                    // wrapper copies linearLayout's own layout params.
                                    ScrollView verticalScrollView = new ScrollView(getContext());
                                    FrameLayout.LayoutParams verticalScrollLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    verticalScrollView.setLayoutParams(verticalScrollLayoutParams);
                                    verticalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                    verticalScrollView.addView(view);
                                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                                    horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                    horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                    horizontalScrollView.setScrollbarFadingEnabled(false);
                                    horizontalScrollView.addView(verticalScrollView);
                                    linearLayout.addView(horizontalScrollView);
                                    loadingView.setVisibility(View.GONE);
                                }
                            } else {
                                // With metadata, the table is rendered only when WidgetData has
                                // exactly one key. An empty object, or one with two or more keys,
                                // adds nothing and leaves the spinner visible.
                                colName = gridWidget.optJSONArray("colNamesList");
                                JSONArray colModel = gridWidget.optJSONArray("colModelList");

                                JSONObject gridData = json.optJSONObject("WidgetData");
                                if (gridData.length() != 0) {

                                    // colName and colModel are read by index in step. colModel
                                    // needs at least as many entries as colName, or jobj is null
                                    // and has() throws.
                                    if (gridData.length() == 1) {
                                        List<String> displayNames = new ArrayList<>();
                                        List<String> hidden = new ArrayList<>();
                                        List<Integer> counter = new ArrayList<>();
                                        List<String> subList = new ArrayList<>();
                                        List<Integer> subList1 = new ArrayList<>();
                                        for (int x = 0; x < colName.length(); x++) {
                                            JSONObject jobj = colModel.optJSONObject(x);

                                            // Entries whose name is the literal "{}" are skipped.
                                            // A model entry marked "hidden" goes to the hidden
                                            // list, so subList holds only visible column titles.
                                            if (!colName.optString(x).equals("{}")) {
                                                if (!jobj.has("hidden")) {
                                                    displayNames.add(jobj.optString("name"));
                                                    subList.add(colName.optString(x));
                                                } else {
                                                    hidden.add(jobj.optString("name"));
                                                }

                                            }
                                        }

                                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);
                                        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());

                                        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                        horizontalScrollView.setScrollbarFadingEnabled(false);
                                        // A single visible column is added directly without
                                        // horizontal scrolling. Two or more columns are wrapped in
                                        // a horizontal scroller that takes linearLayout's layout
                                        // params.
                                        if (subList.size() == 1) {
                                            linearLayout.addView(view);
                                        } else {
                                            horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                            horizontalScrollView.addView(view);
                                            linearLayout.addView(horizontalScrollView);
                                        }
                                        loadingView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Hides search when colNamesList has fewer than two entries. This
                            // counts the raw list, including hidden and "{}" entries; the
                            // metadata-less path leaves colName null, so search stays visible
                            // there.
                            if (colName != null) {
                                if (colName.length() < 2) {
                                    materialSearchView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Line graphs keep their series under WidgetData.data.data. The titles are
                        // made here: the period becomes the x title and the literal "in ms" the y
                        // title. Any exception from the chart builder is swallowed.
                        if (json.optString("WidgetType").equals("lineGraph")) {

                            String Period = json.optString("Period");
                            // Chained optJSONObject calls: a missing "data" level makes the next
                            // call run on null and throw NullPointerException, which propagates
                            // out of callChart.
                            JSONArray graph = json.optJSONObject("WidgetData").optJSONObject("data").optJSONArray("data");
                            JSONArray axes = new JSONArray();
                            axes.put(Period);
                            axes.put("in ms");
                            try {
                                startGeneratingGraph(graph, Period, json.optString("WidgetType"), axes);
                            } catch (Exception e) {
                            }
                        }
                        // This if starts the else-if chain for the remaining types. Live, Grid and
                        // lineGraph above are separate checks, which works because a widget has a
                        // single type. GridSLA's chartData may sit on the widget itself or inside
                        // WidgetData; parseGridSLA accepts either object.
                        if (json.optString("WidgetType").equals("GridSLA")) {
                            if (json.has("chartData")) {
                                parseGridSLA(json, false, getContext());
                            } else if (json.has("WidgetData")) {
                                JSONObject widgetData1 = json.optJSONObject("WidgetData");
                                if (widgetData1 != null && widgetData1.has("chartData")) {
                                    parseGridSLA(widgetData1, false, getContext());
                                }

                            }


                        } else if (json.optString("WidgetType").equals("pieTable")) {
                            // A 70 px top pad separates the pie table from the action bar. The
                            // other summary, tree and heat-map branches use the same value.
                            linearLayout.setPadding(0, 70, 0, 0);
                            if (widgetDataObject.has("data")) {
                                JSONObject pieTableData = widgetDataObject.optJSONObject("data");
                                JSONArray h = pieTableData.optJSONArray("data");
                                if (h != null && h.length() != 0) {
                                    View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                                    linearLayout.addView(view);
                                    loadingView.setVisibility(View.GONE);

                                }
                            }
                        } else if (json.optString("WidgetType").equals("DeviceTree")) {
                            // DeviceTree with object data can add two parts: the chart from UIUtil
                            // when chartData is non-empty, then one row per device from "data".
                            // Device rows are read only when chartData exists and is an array.
                            linearLayout.setPadding(0, 70, 0, 0);

                            // These defaults are replaced straight away. optJSONArray then returns
                            // null for a missing or non-array value, which the null checks handle.
                            JSONArray ja_chartData = new JSONArray();
                            JSONArray ja_data = new JSONArray();
                            if (widgetDataObject.has("chartData")) {
                                ja_chartData = widgetDataObject.optJSONArray("chartData");
                                if (ja_chartData != null) {
                                    if (ja_chartData.length() > 0) {
                                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);
                                        linearLayout.addView(view);
                                        loadingView.setVisibility(View.GONE);
                                    }

                                    // Device rows are added after the chart. Either part alone is
                                    // enough to hide the spinner.
                                    ja_data = widgetDataObject.optJSONArray("data");
                                    if (ja_data != null && ja_data.length() > 0) {
                                        createDetailsView(getContext(), ja_data, linearLayout);
                                        loadingView.setVisibility(View.GONE);

                                    }
                                }

                            }
                        } else if (json.optString("WidgetType").equals("Heatmap")) {
                            // Heat maps take an optional heatMapType from WidgetAdditionalData,
                            // which createGridMap later uses to choose its coloring rules. It
                            // stays an empty string when the extra object is missing.
                            JSONObject heatmap = null;
                            String heatMapType = "";
                            if (json.has("WidgetAdditionalData")) {
                                heatmap = json.optJSONObject("WidgetAdditionalData");
                                if (heatmap != null) {
                                    heatMapType = heatmap.optString("heatMapType");
                                }
                            }


                            // Top padding is set before the grid is added. linearLayout is also
                            // centered horizontally below, so the square grid sits in the middle
                            // of the screen.
                            linearLayout.setPadding(0, 70, 0, 0);

                            // With a "Details" array the product type comes from
                            // WidgetForwardPage: "HeatMap" gives type 1 with heatMapType,
                            // "OpUtilsWidget" gives type 3 with its own coloring, and anything
                            // else gives type 3 with heatMapType. Type 1 cells open device or
                            // group details; type 3 cells open nothing and only show tooltips.
                            if (widgetDataObject.has("Details")) {

                                JSONArray h = widgetDataObject.optJSONArray("Details");
                                if (h != null) {
                                    if (h.length() != 0) {
                                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);
                                        linearLayout.addView(view);
                                        linearLayout.setGravity(Gravity.CENTER);

                                        JSONArray grid = widgetDataObject.optJSONArray("List");
                                        GridLayout grid2;
                                        // The comparison ignores case, so "heatmap" and "HEATMAP"
                                        // both go to the device-details grid.
                                        if (json.optString("WidgetForwardPage").equalsIgnoreCase("HeatMap"))
                                            grid2 = createGridMap(grid, 1, heatMapType);
                                        else if (json.optString("WidgetForwardPage").equalsIgnoreCase("OpUtilsWidget"))
                                            grid2 = createGridMap(grid, 3, "OpUtilsWidget");
                                        else
                                            grid2 = createGridMap(grid, 3, heatMapType);
                                        linearLayout.addView(grid2);
                                        loadingView.setVisibility(View.GONE);


                                    }
                                } else {
                                    // When "Details" is not an array, the severity variant is used
                                    // instead: UIUtil's summary plus a type-2 grid with an empty
                                    // tool type, whose cells open inventory details.
                                    JSONArray h1 = widgetDataObject.optJSONArray("bySeverity");
                                    if (h1 != null) {
                                        if (h1.length() != 0) {
                                            View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);

                                            linearLayout.setGravity(Gravity.CENTER);
                                            linearLayout.addView(view);
                                            JSONArray grid = widgetDataObject.optJSONArray("List");
                                            GridLayout grid2 = createGridMap(grid, 2, "");
                                            linearLayout.addView(grid2);
                                            loadingView.setVisibility(View.GONE);


                                        }
                                    }

                                }
                            } else {

                                // With no "Details" key at all, it uses the same severity layout
                                // as the fallback above.
                                JSONArray h = widgetDataObject.optJSONArray("bySeverity");
                                if (h != null) {
                                    if (h.length() != 0) {
                                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);

                                        linearLayout.setGravity(Gravity.CENTER);
                                        linearLayout.addView(view);

                                        JSONArray grid = widgetDataObject.optJSONArray("List");

                                        GridLayout grid2 = createGridMap(grid, 2, "");
                                        linearLayout.addView(grid2);
                                        loadingView.setVisibility(View.GONE);


                                    }
                                }
                            }


                        } else if (json.optString("WidgetType").equals("Summary") || json.optString("WidgetType").equals("NFASummary")) {


                            // Summary and NFASummary share this layout. If WidgetData has a
                            // "Details" object, its keys are status names with integer counts.
                            // Otherwise data.details is read for five fixed keys. Content is added
                            // only when the counts sum to more than zero.
                            linearLayout.setPadding(0, 70, 0, 0);

                            // A "Details" value that is not an object sends control to the else
                            // path, which needs WidgetData.data.details.
                            JSONObject details = widgetDataObject.optJSONObject("Details");
                            if (details != null) {
                                List<String> subList = new ArrayList<>();
                                Iterator x = details.keys();
                                while (x.hasNext()) {
                                    subList.add((String) x.next());
                                }

                                String[] statusColors = new String[subList.size()];
                                float[] statusEntitiesCount = new float[subList.size()];


                                // Each key is read as an int. A value that is not numeric throws,
                                // so that slot keeps count 0 and a null name. For example,
                                // {"Critical":3,"Clear":0} gives counts [3,0] and a total of 3, so
                                // the view is shown.
                                for (int i = 0; i < details.length(); i++) {
                                    try {
                                        statusEntitiesCount[i] = details.getInt(subList.get(i));
                                        statusColors[i] = subList.get(i);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                opmUtil.getalarmscolor(statusColors);
                                // Counts are cast back to int before summing, which is exact for
                                // values that came from getInt.
                                int etotal = 0;
                                for (int e = 0; e < subList.size(); e++) {
                                    etotal = etotal + (int) statusEntitiesCount[e];
                                }
                                // Alarm rows come from WidgetData.List and read severity from the
                                // "severity" field, since nfa is false.
                                if (etotal != 0) {
                                    View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                                    linearLayout.addView(view);
                                    createAlarmsView(widgetDataObject.optJSONArray("List"), linearLayout, false);
                                    loadingView.setVisibility(View.GONE);
                                }
                            } else {
                                // The fallback needs WidgetData.data.details. A missing level
                                // makes optJSONObject return null and the next call throw.
                                JSONObject summaryData = widgetDataObject.optJSONObject("data");
                                JSONObject summaryDetails = summaryData.optJSONObject("details");
                                List<String> subList = new ArrayList<>();
                                subList.add("Trouble");
                                subList.add("Critical");
                                subList.add("Service Down");
                                subList.add("Clear");
                                subList.add("Attention");
                                // Counts are looked up under these five names. Missing keys count
                                // as 0 through optInt, so an all-empty details object shows
                                // nothing and leaves the spinner up.
                                String[] statusColors = {"Major", "Critical", "Service Down", "Clear", "Warning"};
                                float[] statusEntitiesCount = new float[5];

                                float etotal1 = 0;
                                // statusColors and statusEntitiesCount both have five slots, so
                                // each name fills the count at the same index.
                                for (int i = 0; i < statusEntitiesCount.length; i++) {
                                    statusEntitiesCount[i] = summaryDetails.optInt(statusColors[i]);
                                    etotal1 = etotal1 + statusEntitiesCount[i];
                                }
                                if (etotal1 != 0) {

                                    opmUtil.getalarmscolor(statusColors);

                                    View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                                    linearLayout.addView(view);
                                    // This variant reads rows from data.data and passes nfa true,
                                    // so createAlarmsView takes severity from "sevCode" and sends
                                    // entity taps to the inventory screen.
                                    createAlarmsView(summaryData.optJSONArray("data"), linearLayout, true);
                                    loadingView.setVisibility(View.GONE);

                                }
                            }

                        } else if (json.optString("WidgetType").equals("PieGrid") || json.optString("WidgetType").equals("NFATable")) {
                            // Both table types turn on search. NFATable always renders its table
                            // in a horizontal scroller. PieGrid renders only when data.data is a
                            // non-empty array; if that value is an object, or the data is empty,
                            // it adds nothing.
                            materialSearchView.setVisibility(View.VISIBLE);
                            materialSearchView.setQueryHint("Search");
                            // NFATable adds its view without checking the data, so the spinner is
                            // hidden even when the table is empty.
                            if (json.optString("WidgetType").equals("NFATable")) {
                                View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                                horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                horizontalScrollView.setScrollbarFadingEnabled(false);
                                horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                horizontalScrollView.addView(view);
                                linearLayout.addView(horizontalScrollView);
                                loadingView.setVisibility(View.GONE);
                            } else {
                                // A missing or empty "data" object leaves the screen empty with
                                // the spinner still showing.
                                JSONObject pieGridData = widgetDataObject.optJSONObject("data");
                                if (pieGridData != null && pieGridData.length() != 0) {
                                    JSONObject nestedData = pieGridData.optJSONObject("data");
                                    // Only the array form of the nested "data" is drawn; a nested
                                    // object skips rendering.
                                    if (nestedData == null) {
                                        JSONArray alarms = pieGridData.optJSONArray("data");
                                        if (alarms != null && alarms.length() != 0) {
                                            View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                                            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                                            horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                            horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                            horizontalScrollView.setScrollbarFadingEnabled(false);
                                            horizontalScrollView.addView(view);
                                            linearLayout.addView(horizontalScrollView);
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }


                        }else if (json.optString("WidgetType").equals("SummaryBar")) {
                            // The back-to-top button is hidden at first, but the scroll listener
                            // still shows it once the content scrolls.
                            floatingActionButton.hide();
                            View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                            linearLayout.addView(view);
                            loadingView.setVisibility(View.GONE);
                        }

                        else if (json.optString("WidgetType").equals("GraphArea")) {
                            // Area graphs use chartData series and the widget's own xyTitles; a
                            // missing xyTitles array leaves the axis titles unchanged.
                            String Period = json.optString("Period");
                            JSONArray graph = widgetDataObject.optJSONArray("chartData");

                            JSONArray axes = widgetDataObject.optJSONArray("xyTitles");
                            try {
                                startGeneratingGraph(graph, Period, json.optString("WidgetType"), axes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (json.optString("WidgetType").equals("verticalBarTable")) {

                            // requireContext is used here where the other branches use getContext,
                            // so a detached fragment throws IllegalStateException at this point
                            // instead of passing null on.
                            View view = uiUtil.widgetview(id, allWidgets, false, requireContext(), null);
                            linearLayout.addView(view);
                            loadingView.setVisibility(View.GONE);

                        }


                    } else if (widgetDataObject == null && ("CustomText").equals(json.optString("WidgetType"))) {
                        // CustomText carries HTML as a string in WidgetData. An iframe's src is
                        // loaded as a page by itself; any other markup is wrapped in a small HTML
                        // document and loaded inline. Empty text just hides the spinner.
                        try {
                            final String rawHtml = json.optString("WidgetData", "");

                            // optString gives the fallback "" when the key is missing, and isEmpty
                            // is true for both null and "".
                            if (TextUtils.isEmpty(rawHtml)) {
                                loadingView.setVisibility(View.GONE);
                                return;
                            }

                            // Extract if it's an <iframe ... src="...">; otherwise we’ll inline load
                            final String iframeSrc = extractIframeSrc(rawHtml);


                            // The WebView is declared in the fragment layout. extractIframeSrc has
                            // already given the first iframe src, or null when there is none.
                            final WebView rawHtmlView = parentView.findViewById(R.id.customWebView);

                            // --- Generic “unblocker” for charts/iframes ---
                            rawHtmlView.setBackgroundColor(Color.TRANSPARENT);
                            // Made visible and stretched to fill its parent. The minimum height
                            // below keeps the page from collapsing to a thin strip.
                            rawHtmlView.setVisibility(View.VISIBLE);
                            rawHtmlView.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));


                            // 800 dp in pixels. At density 2.75 this is 2200 px.
                            final float density = getResources().getDisplayMetrics().density;
                            final int minHeightPx = (int) (800 * density);
                            rawHtmlView.setMinimumHeight(minHeightPx);

                            // Clear cached content, then accept cookies
                            rawHtmlView.clearCache(true);


                            // CookieManager is one instance for the whole process, so this lets
                            // every WebView in the app accept cookies, not only this one. Just
                            // before this, clearCache(true) removes disk-cached resources as well
                            // as memory ones.
                            CookieManager.getInstance().setAcceptCookie(true);
                            // Good defaults for chart libs
                            WebSettings s = rawHtmlView.getSettings();
                            // JavaScript is on so script-driven pages and charts can run. A wide
                            // viewport with overview mode lets pages written for desktop widths
                            // zoom out to fit the screen.
                            s.setJavaScriptEnabled(true);
                            s.setDefaultTextEncodingName("utf-8");
                            // Overview mode works together with setUseWideViewPort. Without a wide
                            // viewport, overview mode has nothing to shrink.
                            s.setLoadWithOverviewMode(true);
                            s.setUseWideViewPort(true);

                            // Keep it low-risk
                            s.setDomStorageEnabled(false);       // turn ON only if needed
                            // File and content-provider access are off, so the page cannot read
                            // local files or app content Uris. DOM storage and geolocation are
                            // also off. The next setting blocks http resources on https pages.
                            s.setAllowFileAccess(false);
                            s.setAllowContentAccess(false);
                            s.setGeolocationEnabled(false);

                            // Block http content inside https pages
                            s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);


                            // Load iframe src directly when present; else inline our HTML string
                            if (iframeSrc != null) {
                                // The iframe target becomes the top-level page, so its own scripts
                                // and cookies apply as if it were opened directly.
                                rawHtmlView.loadUrl(iframeSrc);
                            } else {
                                // Inline fragments get a device-width viewport and base styles:
                                // sans-serif 14px text, 12px padding and plain colored links.
                                final String wrapper =
                                        "<html><head><meta name='viewport' content='width=device-width,initial-scale=1'/>" +
                                                "<style>" +
                                                "body{font-family:sans-serif;font-size:14px;padding:12px;margin:0;}" +
                                                "a{color:#1976D2;text-decoration:none;}" +
                                                "</style></head><body>" + rawHtml + "</body></html>";
                                // A null base URL means about:blank, so relative links and
                                // resources in the fragment do not resolve against any server.
                                rawHtmlView.loadDataWithBaseURL(null, wrapper, "text/html", "utf-8", null);
                            }

                            // Stop spinner when page is ready
                            rawHtmlView.setWebViewClient(new WebViewClient() {
                                // Hides the spinner when loading finishes. The isAdded check skips
                                // this once the fragment is detached, since the callback can
                                // arrive after navigation.
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    if (!isAdded()) return;
                                    loadingView.setVisibility(View.GONE);
                                }

                                // Certificate errors ask the user through the login module's
                                // warning dialog. Continuing calls proceed(); declining calls
                                // cancel() and clears the cache. The handler has to be answered
                                // one way or the other, or the load stays pending.
                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                                    String host = "";
                                    if (iframeSrc != null) {
                                        host = iframeSrc.split(":")[1].replaceAll("//", "").split(":")[0];
                                    }
                                    // requireActivity throws IllegalStateException if the error
                                    // arrives after the fragment has detached.
                                    LoginModuleUtil.INSTANCE.showCertificateWarningDialog(requireActivity(), host, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            handler.proceed();
                                            return Unit.INSTANCE;
                                        }
                                    }, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            // Declining cancels the load and clears cached
                                            // responses, so nothing from the rejected connection
                                            // is reused.
                                            handler.cancel();
                                            rawHtmlView.clearCache(true);
                                            return Unit.INSTANCE;
                                        }
                                    });

                                }
                            });


                            // A default WebChromeClient is set so chrome-level page callbacks have
                            // a handler.
                            rawHtmlView.setWebChromeClient(new WebChromeClient());

                            // Also hides the spinner at once after starting the load;
                            // onPageFinished hides it again later.
                            loadingView.setVisibility(View.GONE);
                            return;

                        } catch (Exception e) {
                            // Any setup failure hides the spinner, but only while attached, since
                            // loadingView belongs to this fragment's view.
                            if (isAdded()) loadingView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Array-shaped WidgetData: the widget event is logged, then the second group
                    // of type checks runs.
                    customproperty.put("Product_Widget_Details", json.optString("WidgetType"));
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Product_Widget_Details.WidgetDetails, HashMapAsJsonKt.asJson(customproperty));

                    // Pie charts get top padding and no back-to-top button; UIUtil builds the
                    // whole view.
                    if (json.optString("WidgetType").equals("PieChart")) {
                        linearLayout.setPadding(0, 70, 0, 0);
                        floatingActionButton.hide();
                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                        linearLayout.addView(view);
                        loadingView.setVisibility(View.GONE);

                    } else if (json.optString("WidgetType").equals("PieGrid")) {
                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                        linearLayout.addView(view);
                        loadingView.setVisibility(View.GONE);

                    } else if (json.optString("WidgetType").equals("HollowPie")) {
                        linearLayout.setPadding(0, 70, 0, 0);
                        View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                        linearLayout.addView(view);
                        loadingView.setVisibility(View.GONE);
                    } else if (json.optString("WidgetType").equals("Grid")) {
                        // Grids with array data render only when "GridWidget" exists. Without it,
                        // the search field is shown but no table is added.
                        materialSearchView.setVisibility(View.VISIBLE);
                        materialSearchView.setQueryHint("Search");
                        // has() only checks that the key exists. A GridWidget that is not an
                        // object gives null, and length() below would throw.
                        if (json.has("GridWidget")) {
                            JSONObject gridWidget = json.optJSONObject("GridWidget");
                            // The custom-widget form ("CustomWidget" equal to the string "true")
                            // uses widgetviewWithTable, which returns the view and the grid that
                            // reports row taps.
                            if (json.has("CustomWidget") && json.optString("CustomWidget").equals("true")) {
                                materialSearchView.setVisibility(View.VISIBLE);
                                // The whole widget object is passed here, not the map of all
                                // widgets that the other branches pass.
                                TableViewResult result = uiUtil.widgetviewWithTable(id, json, false, getContext(), ncm_secondrequest_data);
                                View tableView = result.view;

                                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                                horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                                horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                horizontalScrollView.setScrollbarFadingEnabled(false);
                                horizontalScrollView.addView(tableView);
                                linearLayout.addView(horizontalScrollView);
                                loadingView.setVisibility(View.GONE);

                                // A tapped device opens the device-details pager. The name goes
                                // under the device-name key and "DetailsFragment" names the first
                                // page.
                                result.tableViewGrid.setOnDeviceClickListener(device -> {
                                    Bundle bundle = new Bundle();

                                    bundle.putString(getContext().getString(R.string.key_dev_devicename), device);
                                    bundle.putString("fragment", "DetailsFragment");
                                    CommonDetailsPagerFragment fragobj = new CommonDetailsPagerFragment();
                                    fragobj.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;

                                    fragobj.setArguments(bundle);
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.container, fragobj);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                });

                            } else {
                                // Empty column metadata: the UIUtil table is wrapped in one
                                // horizontal scroller.
                                if (gridWidget.length() == 0) {
                                    View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);
                                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                                    horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                                    horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                    horizontalScrollView.setScrollbarFadingEnabled(false);
                                    horizontalScrollView.addView(view);
                                    linearLayout.addView(horizontalScrollView);
                                    loadingView.setVisibility(View.GONE);
                                } else {
                                    // Column titles are collected in step with colModel. colModel
                                    // must be at least as long as colNamesList, or jobj is null
                                    // and has() throws.
                                    JSONArray colName = gridWidget.optJSONArray("colNamesList");
                                    JSONArray colModel = gridWidget.optJSONArray("colModelList");
                                    List<String> displayNames = new ArrayList<>();
                                    List<Integer> counter = new ArrayList<>();
                                    for (int x = 0; x < colName.length(); x++) {
                                        JSONObject jobj = colModel.optJSONObject(x);

                                        // A title counts as visible unless it is "{}", empty, or
                                        // its model entry has a "hidden" key.
                                        if (!colName.optString(x).equals("{}") && !colName.optString(x).equals("") && !jobj.has("hidden")) {
                                            displayNames.add(colName.optString(x));
                                        }
                                    }

                                    View view = uiUtil.widgetview(id, allWidgets, false, getContext(), ncm_secondrequest_data);
                                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                                    horizontalScrollView.setScrollbarFadingEnabled(false);
                                    // One visible column needs no horizontal scrolling; more are
                                    // wrapped so wide tables can be panned.
                                    if (displayNames.size() == 1) {
                                        linearLayout.addView(view);
                                    } else {
                                        horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                        horizontalScrollView.setScrollbarFadingEnabled(false);
                                        horizontalScrollView.addView(view);
                                        linearLayout.addView(horizontalScrollView);
                                    }
                                    loadingView.setVisibility(View.GONE);
                                    // Search is hidden for zero or one visible column. Otherwise
                                    // its hint names the first visible column, for example "Search
                                    // Device".
                                    if (displayNames.size() < 2) {
                                        materialSearchView.setVisibility(View.GONE);
                                    }
                                    if (!displayNames.isEmpty()) {
                                        materialSearchView.setQueryHint("Search " + displayNames.get(0));
                                    }
                                }
                            }
                        }
                    } else if (json.optString("WidgetType").equals("TopN")) {
                        // TopN search is turned on before the data check, so an empty array still
                        // shows the search field.
                        materialSearchView.setVisibility(View.VISIBLE);
                        materialSearchView.setQueryHint("Search");
                        JSONArray topNData = json.optJSONArray("WidgetData");
                        // WidgetData is a non-null array in this branch, so length() is safe. An
                        // empty array adds nothing and leaves the spinner up.
                        if (topNData.length() != 0) {
                            View view = uiUtil.widgetview(id, allWidgets, false, getContext(), null);
                            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                            horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            horizontalScrollView.addView(view);
                            horizontalScrollView.setScrollbarFadingEnabled(false);
                            horizontalScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            linearLayout.addView(horizontalScrollView);
                            loadingView.setVisibility(View.GONE);
                        }
                    } else if (json.optString("WidgetType").equals("DeviceTree")) {
                        // DeviceTree with array data passes the whole JSON as a string to
                        // widgetview, unlike the other branches, which pass the secondary payload
                        // or null.
                        if (json.has("WidgetData")) {
                            floatingActionButton.hide();
                            // The view is built before the layout is chosen. The steps below only
                            // decide how it is wrapped.
                            View view = uiUtil.widgetview(id, allWidgets, false, getContext(), allWidgets.toString());
                            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                            horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            boolean flag = false;
                            JSONArray ja_ResultSet = json.optJSONArray("WidgetData");
                            List<String> subList = new ArrayList<>();
                            // The first row decides the layout. If it has no "text" key, its keys
                            // are treated as table columns (flag set); otherwise the data is drawn
                            // as a tree.
                            if (ja_ResultSet.length() > 0) {
                                JSONObject jo_interfaceData = ja_ResultSet.optJSONObject(0);
                                if (jo_interfaceData != null) {
                                    List<Integer> flows = new ArrayList<>();
                                    // For example, a first row {"Name":..,"IP":..} gives two
                                    // columns and flag true, while {"text":..} leaves flag false.
                                    if (!jo_interfaceData.has("text")) {
                                        Iterator x = jo_interfaceData.keys();
                                        flag = true;
                                        subList = new ArrayList<>();
                                        while (x.hasNext()) {
                                            subList.add((String) x.next());
                                        }
                                    }
                                }
                            }
                            // In table form, one column is added directly. Several columns turn on
                            // search and a horizontal scroller.
                            if (flag == true) {
                                if (subList.size() == 1) {
                                    linearLayout.addView(view);
                                } else {
                                    materialSearchView.setVisibility(View.VISIBLE);
                                    materialSearchView.setQueryHint("Search");
                                    horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                                    horizontalScrollView.setScrollbarFadingEnabled(false);
                                    horizontalScrollView.addView(view);
                                    linearLayout.addView(horizontalScrollView);

                                }
                            } else {
                                // Tree form gets the same 70 px top padding as the other summary
                                // views, without search or scrolling wrappers.
                                linearLayout.setPadding(0, 70, 0, 0);
                                linearLayout.addView(view);
                            }
                            loadingView.setVisibility(View.GONE);
                        }
                    } else if (json.optString("WidgetType").equals("GridSLA")) {
                        // GridSLA with array data reads chartData from the widget itself, or else
                        // from the first element of WidgetData.
                        if (json.has("chartData")) {
                            parseGridSLA(json, false, getContext());
                        } else if (json.has("WidgetData")) {
                            JSONArray widgetData1 = json.optJSONArray("WidgetData");
                            if (widgetData1 != null && widgetData1.length() >= 1) {
                                // optJSONObject(0) is null when the first element is not an
                                // object, and then nothing is drawn.
                                JSONObject chartData = widgetData1.optJSONObject(0);
                                if (chartData != null) {
                                    parseGridSLA(chartData, false, getContext());
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Turns chartData series into stacked-bar input for CallStackedBar. Each series gives a legend
     * label ("seriesname"), a sub-name ("name") and "data" as [x, y] pairs. The first series
     * decides the x labels. yHeight and forTip end up with one float[] per x label. Any exception
     * skips drawing, but the spinner is hidden at the end in every case.
     */
    private void parseGridSLA(JSONObject json, boolean b, Context context) {
        try {
            JSONArray graph;
            JSONArray axes;
            List<float[]> yHeight;
            List<float[]> forTip;
            // Input with no "chartData" draws nothing but still reaches the final line that hides
            // the spinner.
            if (json.has("chartData")) {
                graph = json.optJSONArray("chartData");
                List<String> colours = new ArrayList<>();
                String[] labels = new String[graph.length()];
                String[] subNames = new String[graph.length()];

                yHeight = new ArrayList<>();
                forTip = new ArrayList<>();
                List<String> xLabels = new ArrayList<>();
                List<Long> xLabel = new ArrayList<>();
                List<JSONArray> barData = new ArrayList<>();
                // Each element must be an object, because jobj is dereferenced without a check; a
                // non-object element throws into the outer catch.
                for (int s = 0; s < graph.length(); s++) {
                    JSONObject jobj = graph.optJSONObject(s);
                    labels[s] = jobj.optString("seriesname");
                    subNames[s] = jobj.optString("name");
                    colours.add(labels[s]);
                    barData.add(jobj.optJSONArray("data"));
                }
                JSONObject jobj2;
                // With no series there are no labels, so nothing is drawn. This also keeps
                // labels[0] in CallStackedBar from being read on an empty array.
                if (graph.length() != 0) {
                    jobj2 = graph.optJSONObject(0);
                    if (jobj2.has("data")) {
                        JSONArray ja_data = jobj2.optJSONArray("data");
                        int d_length = ja_data.length();
                        // More than one point in the first series means a category axis shared by
                        // all series. Exactly one point means each series becomes its own bar;
                        // that count is passed on as the stack mode.
                        if (d_length != 1) {
                            try {

                                int b1 = 0;
                                // Uses the device's default time zone and locale. For example, x =
                                // 3600000 formats as "01:00" in UTC and as a different hour in
                                // other zones.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                                while (b1 < (barData.get(0)).length()) {
                                    String s = barData.get(0).optJSONArray(b1).optString(0);
                                    // Epoch milliseconds are expected. A non-numeric x throws
                                    // NumberFormatException, and the catch swaps the list for
                                    // UIUtil.getTheLabels. Entries added to xLabel before the
                                    // failure are kept.
                                    long e = Long.parseLong(s);//getting epoch time
                                    String s1 = simpleDateFormat.format(new Date(e));
                                    xLabels.add(b1, s1);
                                    xLabel.add(b1, e);
                                    b1++;
                                }
                            } catch (Exception e) {
                                // Labels are not epoch times
                                xLabels = uiUtil.getTheLabels(barData);
                            }
                            // For each label, every series is searched for the matching x value
                            // and the first match's y is taken. Series A [[1000,5],[2000,7]] and B
                            // [[2000,3]] give [5,0] at 1000 and [7,3] at 2000.
                            for (int c = 0; c < xLabels.size(); c++) {
                                String time = xLabels.get(c);
                                long timeString = 0;
                                boolean flag2 = false;
                                // Formatted times contain ':' and are matched by their epoch value
                                // in xLabel at the same index. Other labels are matched as plain
                                // strings against each point's x.
                                if (time.contains(":")) {

                                    timeString = xLabel.get(c);

                                } else {
                                    flag2 = true;

                                }
                                float[] eachgroup = new float[graph.length()];
                                // A series with no point at this x keeps 0, the default float
                                // value, in its slot.
                                for (int bardata = 0; bardata < barData.size(); bardata++) {
                                    JSONArray values = barData.get(bardata);
                                    for (int v = 0; v < values.length(); v++) {
                                        JSONArray each = values.optJSONArray(v);
                                        if (each != null) {
                                            if (!flag2) {
                                                if (each.getLong(0) == timeString) {
                                                    eachgroup[bardata] = (float) each.optDouble(1);
                                                    break;
                                                }
                                            } else if (each.getString(0).equals(time)) {
                                                eachgroup[bardata] = (float) each.optDouble(1);
                                                break;
                                            }
                                        }
                                    }
                                }
                                forTip.add(eachgroup);
                                yHeight.add(eachgroup);
                            }
                            // Both lists are then replaced with fresh results from
                            // UIUtil.getBarValues, built from the same labels, series data, epoch
                            // values and series array. forTip and yHeight are separate lists from
                            // separate calls.
                            forTip = uiUtil.getBarValues(xLabels, barData, xLabel, graph);
                            yHeight = uiUtil.getBarValues(xLabels, barData, xLabel, graph);

                        } else {

                            // Single-point mode: each series adds its own first x as a label, so
                            // labels and series line up one to one.
                            try {
                                for (int x = 0; x < barData.size(); x++) {
                                    xLabels.add(x, barData.get(x).optJSONArray(0).optString(0));
                                }
                            } catch (Exception e) {
                                // If a series has no points, the labels are built again from the
                                // first series' length.
                                for (int b2 = 0; b2 < (barData.get(0)).length(); b2++) {
                                    xLabels.add(b2, barData.get(b2).optJSONArray(0).optString(0));
                                }

                            }

                            // Each group is as long as the series count, but only slot 0 holds the
                            // series' own y. Three series [[t,10]], [[t,20]], [[t,30]] give
                            // [[10,0,0], [20,0,0], [30,0,0]].
                            for (int x = 0; x < barData.size(); x++) {
                                float[] eachGroup = new float[graph.length()];
                                try {
                                    eachGroup[0] = (float) barData.get(x).getJSONArray(0).optDouble(1);

                                } catch (Exception e) {

                                }

                                yHeight.add(eachGroup);
                                forTip.add(eachGroup);
                            }
                        }

                        // One color per series, in series order, matching the label indices.
                        int[] plotColors =  opmUtil.getChartColors(graph.length());

                        int colorInverted[] = new int[graph.length()];
                        // Selection flags are all 1, so every series starts visible.
                        // CallStackedBar's legend changes this array in place.
                        Arrays.fill(colorInverted, 1);
                        String xName = "";
                        String yName = "";
                        // Axis titles are optional. If xyTitles is missing or shorter than two,
                        // any titles read stay and the rest stay empty.
                        try {
                            axes = json.optJSONArray("xyTitles");
                            if (axes != null) {
                                xName = axes.getString(0);
                                yName = axes.getString(1);
                            }

                        } catch (Exception e) {
                        }
                        // hasNegative is false, and d_length (points in the first series) becomes
                        // the stack mode that the legend toggle checks for 1.
                        CallStackedBar(yHeight, xLabels, labels, plotColors, colorInverted, forTip, xName, context, false,
                                yName, d_length, subNames);
                    }
                }
            }

        } catch (Exception e) {
        }

        // Runs after both success and swallowed failures, so the spinner never stays up for
        // GridSLA.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Turns series objects ("seriesname" plus "data" as [x, y] pairs) into arrays for the
     * line/area chart. Each series is sorted by OPMUtil, then column 0 gives the x axis and column
     * 1 that series' y values. Null or empty data returns at once, leaving the spinner visible.
     */
    private void startGeneratingGraph(JSONArray data, String period, String widget_type, JSONArray axes) throws ParseException {
        ArrayList<double[]> valueArray = new ArrayList<double[]>();
        ArrayList<String> interfaceArray = new ArrayList<String>();

        // This early return happens before any view is added, so the loading indicator from
        // callChart stays on screen.
        if (data == null || data.length() == 0) {

            return;
        }
        // optString gives "" for missing entries, so an axes array with one item sets the y title
        // to empty.
        if (axes != null) {
            if (axes.length() > 0) {
                xAxesName = axes.optString(0);
                yAxesName = axes.optString(1);
            }
        }
        // Both x arrays are overwritten for each series, so the last series with data sets the
        // shared x axis. All series are taken to share the same x points.
        double xAxis[] = null;
        double xaxisIntegArray[] = null;
        for (int x = 0; x < data.length(); x++) {
            JSONObject jobjData = data.optJSONObject(x);
            if (jobjData != null) {
                interfaceArray.add(jobjData.optString("seriesname"));
                JSONArray jaData = jobjData.optJSONArray("data");
                List<double[]> yAxisArray = new ArrayList<double[]>();
                if (jaData != null) {
                    // Points are sorted before splitting into columns, so x values rise and y
                    // values stay paired with them.
                    JSONArray jaSorted = OPMUtil.INSTANCE.getChartDataAfterSorting(jaData);
                    xAxis = JSONUtil.INSTANCE.parseTopIn(jaSorted, 0);
                    xaxisIntegArray = JSONUtil.INSTANCE.parseTopIn(jaSorted, 0);
                    // Inserting at the loop index assumes every earlier element was an object. A
                    // skipped element makes the index larger than the list size and add throws
                    // IndexOutOfBoundsException.
                    topGraphareaArray.add(x, JSONUtil.INSTANCE.parseTopIn(jaSorted, 1));
                    valueArray.add(x, JSONUtil.INSTANCE.parseTopIn(jaSorted, 1));

                }
            }
        }

        // All series start selected (1), which gives filled legend dots and drawn lines on the
        // first render.
        boolcolors = new int[interfaceArray.size()];
        for (int y = 0; y < interfaceArray.size(); y++) {
            boolcolors[y] = 1;
        }
        selectedInterface = new ArrayList<>();
        // A shallow copy: a new list holding the same name strings, so later clearing does not
        // touch interfaceArray.
        selectedInterface = (ArrayList<String>) interfaceArray.clone();
        try {
            // flag 0 makes createGraphAreachart build the values from valueArray and boolcolors.
            // Any exception while drawing, such as more series than palette colors, is printed and
            // drawing stops.
            createGraphAreachart(topGraphareaArray, xAxis, interfaceArray, boolcolors, xaxisIntegArray, valueArray,
                    Constants.COLORS_ARRAY, 0, interfaceArray, period, widget_type, selectedInterface);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * Draws or redraws the line/area chart. It clears linearLayout, then adds the y title, the
     * chart card, the x title and a two-column legend. flag 0 builds the values from graph masked
     * by boolcolors; flag 1 takes the caller's masked list. Legend touches call this again with
     * flag 1 and the same shared arrays.
     */
    private void createGraphAreachart(ArrayList<double[]> updateddevice, double[] xaxis,
                                      ArrayList<String> interfacenames, int[] boolcolors, double[] xaxisintegarray,
                                      ArrayList<double[]> graph, int[] COLORSarray, int flag, ArrayList<String> interfacesname,
                                      String period, String widget_type, ArrayList<String> selectedInerface) throws ParseException, DeadObjectException {


        // Copies the first N palette colors, one per series. A palette shorter than the series
        // count makes arraycopy throw.
        int colorsarray[] = new int[interfacenames.size()];
        int plotColors[] = colorsarray;
        System.arraycopy(COLORSarray, 0, colorsarray, 0, interfacenames.size());
        ArrayList<double[]> values = new ArrayList<double[]>();
        // A null entry tells the line-graph builder to leave that series out. For example,
        // boolcolors [1,0,1] gives [a, null, c].
        if (flag == 0) {
            for (int x = 0; x < interfacenames.size(); x++) {
                if (boolcolors[x] == 0) {
                    values.add(null);
                } else {
                    values.add(graph.get(x));
                }
            }
        } else {
            // Redraws reuse the list the touch handler built, copied shallowly so the caller's
            // list is not changed.
            values = (ArrayList<double[]>) updateddevice.clone();
        }


        GridLayout gridLayout = new GridLayout(getActivity());
        // Clears the previous chart and legend so redraws replace them instead of stacking.
        if (linearLayout.getChildCount() != 0)
            linearLayout.removeAllViews();
        // The y title goes above the chart, aligned to the start with a small top-left margin.
        TextView y_Axes = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 30, 0, 0);
        y_Axes.setLayoutParams(lp);
        y_Axes.setGravity(Gravity.START);

        y_Axes.setBackgroundColor(getResources().getColor(R.color.transparent));
        y_Axes.setTextColor(getContext().getResources().getColor(R.color.menu_selector));
        y_Axes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
        y_Axes.setText(yAxesName);
        linearLayout.addView(y_Axes);

        //Getting the LineGraph View
        View graphView = uiUtil.generateLinegraph(getActivity(), values, xaxisintegarray, plotColors, interfacesname, false, period, widget_type, yAxesName, selectedInerface);
        // If UIUtil cannot build a graph, only the y title remains and the spinner stays visible.
        if (graphView == null)
            return;

        loadingView.setVisibility(View.GONE);
        //Adding LineGraphView to CardView
        CardView graphCard = getChartCard(graphView);
        // Integer arithmetic: height 2400 gives 480 * 3 = 1440 px, and height 2340 gives 468 * 3 =
        // 1404 px.
        RelativeLayout.LayoutParams params_graphCard = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 5 * 3);
        params_graphCard.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        graphCard.setLayoutParams(params_graphCard);
        graphCard.setBackgroundColor(getResources().getColor(R.color.color_white));

        linearLayout.addView(graphCard);

        // The x title is added after the card so it appears below the chart in the vertical
        // container.
        setAxesNames();

        gridLayout.setPadding(50, 50, 0, 0);
        // Two legend columns, each cell half the screen width as set below.
        gridLayout.setColumnCount(2);
        for (int interfaceIndex = 0; interfaceIndex < interfacenames.size(); interfaceIndex++) {
            // This local row shadows the linearLayout field inside the loop. After the loop,
            // linearLayout means the field again.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each legend row is half the screen wide, so two rows fill one grid line. On a 1080
            // px screen each is 540 px.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.MATCH_PARENT);

            linearLayout.setPadding(0, 0, 0, 30);
            linearLayout.setLayoutParams(linearLayoutParams);
            View view = new View(getContext());
            LinearLayout.LayoutParams params_dot = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.bullet), (int) getContext().getResources().getDimension(R.dimen.bullet));
            params_dot.gravity = Gravity.CENTER;
            params_dot.gravity = Gravity.CENTER;
            view.setLayoutParams(params_dot);

            // Selected series get a filled dot in their plot color; unselected ones show the
            // hollow radio-circle drawable.
            if (boolcolors[interfaceIndex] == 1) {
                ShapeDrawable oval = new ShapeDrawable(new OvalShape());
                oval.getPaint().setColor(plotColors[interfaceIndex]);
                oval.getPaint().setStyle(Paint.Style.FILL);
                oval.getPaint().setStrokeWidth(5.00f);
                oval.getPaint().setAntiAlias(true);
                view.setBackground(oval);
            } else {
                view.setBackgroundResource(R.drawable.radio_circle);
                boolcolors[interfaceIndex] = 0;
            }

            linearLayout.addView(view);
            final TextView infName = new TextView(getContext());
            infName.setPadding(20, 0, 200, 0);
            RecyclerView.LayoutParams layoutParams_infName = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infName.setLayoutParams(layoutParams_infName);
            infName.setText(interfacenames.get(interfaceIndex));
            infName.setTextColor(getResources().getColor(R.color.list_primary_text));
            int finalI = interfaceIndex;

            infName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            linearLayout.addView(infName);
            // Cleared on each legend row built. The list ends up empty after the loop, and the
            // touch handler adds back the names that remain selected.
            selectedInerface.clear();
            // Toggles one series and redraws, keeping at least one selected. With [1,1,1],
            // touching A gives [0,1,1]; touching B gives [0,0,1]; touching C then changes nothing,
            // because it is the last one selected. Returning false leaves the touch event
            // unconsumed.
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // flag marks an entry that was selected before the touch
                    boolean flag = false;
                    // An unselected series is switched on at once. An already-selected one is only
                    // marked with flag, and is switched off below if others remain.
                    if (boolcolors[finalI] == 0) {
                        boolcolors[finalI] = 1;

                    } else {
                        flag = true;
                    }
                    // Counts the selected series after the tentative change, so switching on a
                    // hidden series always gives at least two and redraws.
                    int counter = 0;
                    for (int i = 0; i < plotColors.length; i++) {
                        if (boolcolors[i] == 1) {
                            counter++;
                        }
                    }
                    // With only one series selected, touching it does nothing, so the chart is
                    // never left empty.
                    if (counter > 1) {
                        if (flag == true) {
                            boolcolors[finalI] = 0;
                        }
                        // Rebuilds the masked series list from the unmasked graph data, adding the
                        // names that are still selected.
                        ArrayList<double[]> newData = new ArrayList<double[]>();
                        for (int i = 0; i < interfacenames.size(); i++) {

                            if (boolcolors[i] == 0) {
                                newData.add(null);
                            } else {
                                newData.add(graph.get(i));

                                selectedInerface.add(interfacenames.get(i));
                            }
                        }
                        try {
                            // xaxisintegarray is passed for both x parameters, so a redraw uses
                            // the same x values as the first render.
                            createGraphAreachart(newData, xaxisintegarray, interfacenames, boolcolors, xaxisintegarray, graph, COLORSarray, 1, interfacesname, period, widget_type, selectedInerface);
                        } catch (DeadObjectException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                    // Returns false so the touch is not consumed.
                    return false;
                }
            });


            gridLayout.addView(linearLayout);
            gridLayout.setUseDefaultMargins(true);
        }

        // The legend grid goes last, below the x title. The container's horizontal padding is then
        // set to 30 px.
        linearLayout.addView(gridLayout);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setPadding(30, 0, 30, 0);
    }

    /**
     * Adds the x-axis title, centered, below whatever linearLayout holds now. It must run after
     * the chart card has been added so the title sits under it.
     */
    private void setAxesNames() {
        TextView textView = new TextView(getActivity());
        textView.setText(xAxesName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
        textView.setTextColor(getActivity().getResources().getColor(R.color.menu_selector));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams2);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(textView);
    }

    /**
     * Puts the chart view in a white card from getAllChartLayout, clearing old children first. The
     * chart and the card slot are both height / 5 * 3 tall. The card uses a software layer.
     */
    private CardView getChartCard(View charts_views) {

        CardView device_card_data = getAllChartLayout();
        device_card_data.setCardBackgroundColor(getResources().getColor(R.color.color_white));
        device_card_data.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        AbsListView.LayoutParams params_graphCard = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height / 5 * 3);
        charts_views.setLayoutParams(params_graphCard);
        device_card_data.removeAllViews();
        device_card_data.addView(charts_views, params_graphCard);

        return device_card_data;
    }

    /**
     * Adds one alarm row per array entry to the given container. Severity comes from "sevCode"
     * when nfa is true, otherwise from "severity", and picks the status-bar color. Tapping the
     * message opens alarm details; tapping the name opens device or inventory details. A null
     * array adds nothing.
     */
    private void createAlarmsView(JSONArray finalDataArray, LinearLayout linearLayout, boolean nfa) throws JSONException {
        if (finalDataArray == null)
            return;
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < finalDataArray.length(); i++) {
            View view = layoutInflater.inflate(R.layout.layout_alarm_list_preview, null);
            CardView card_view = view.findViewById(R.id.acard_view);
            TextView metricMessage = view.findViewById(R.id.alarm_message);
            TextView entityDisplayName = view.findViewById(R.id.onetext);
            TextView alarmTime = view.findViewById(R.id.fourtext);
            View statusColor = view.findViewById(R.id.status_color);
            entityDisplayName.setTypeface(monserrat_semiBold);
            metricMessage.setTypeface(varel_regular);
            alarmTime.setTypeface(varel_regular);
            JSONObject jsonObject = finalDataArray.optJSONObject(i);
            if (jsonObject != null) {
                String metricMsg = jsonObject.optString("message");
                String enDisplayName = jsonObject.optString("displayName");
                String time = jsonObject.optString("ttime");
                int severity;
                // NFA rows carry their code in "sevCode" and others in "severity". A missing field
                // gives 0, which matches no color below.
                if (nfa) {
                    severity = jsonObject.optInt("sevCode");
                } else {
                    severity = jsonObject.optInt("severity");

                }
                entityDisplayName.setText(enDisplayName);
                metricMessage.setText(metricMsg);
                alarmTime.setText(time);

                try {

                    // Codes map to palette slots as 1→1, 2→2, 4→4, 5→5, 3→0, 7→6, 8→7. Other codes
                    // keep the layout's default color, and a palette too short for a slot is
                    // skipped by the catch.
                    int alarmsColors[] = opmUtil.getcommonColors();

                    if (severity == 5) {
                        statusColor.setBackgroundColor(alarmsColors[5]);
                    } else if (severity == 2) {
                        statusColor.setBackgroundColor(alarmsColors[2]);
                    } else if (severity == 4) {
                        statusColor.setBackgroundColor(alarmsColors[4]);
                    } else if (severity == 1) {
                        statusColor.setBackgroundColor(alarmsColors[1]);
                    } else if (severity == 7) {
                        statusColor.setBackgroundColor(alarmsColors[6]);
                    } else if (severity == 3) {
                        statusColor.setBackgroundColor(alarmsColors[0]);
                    } else if (severity == 8) {
                        statusColor.setBackgroundColor(alarmsColors[7]);
                    }
                } catch (Exception e) {
                }
            }

            // The tag holds the row index. Clicks below use finalI, the same value, captured for
            // each row.
            view.setTag(i);
            int finalI = i;
            // Opens the alarm pager for this row. setDetailsData stores the whole array so the
            // pager can page through every alarm, starting at "position".
            metricMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject dataObject = finalDataArray.optJSONObject(finalI);
                    Bundle bundle = new Bundle();
                    bundle.putString(getContext().getString(R.string.key_alarm_entity), dataObject.optString("entity"));
                    bundle.putString(getContext().getString(R.string.key_alarm_displayName), dataObject.optString("displayName"));
                    bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                    bundle.putString("fragment", "OPMAlarmsFragment");
                    // Saved as a string on the shared OPMUtil instance; the next screen reads it
                    // from there.
                    opmUtil.setDetailsData(finalDataArray.toString());
                    bundle.putInt("position", finalI);
                    CommonDetailsPagerFragment fragment = new CommonDetailsPagerFragment();
                    fragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
            // Entity taps go to inventory details when the category is "Unknown" (any case) or for
            // NFA rows, and to the device pager otherwise.
            entityDisplayName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JSONObject dataObject = finalDataArray.optJSONObject(finalI);
                    String category = dataObject.optString("category");
                    // In this branch a row without an "entity" key does nothing when tapped.
                    if (finalDataArray.optJSONObject(finalI).optString("category").equalsIgnoreCase("Unknown") || nfa) {
                        if (dataObject.has("entity")) {
                            String entityId = dataObject.optString("entity");
                            // The entity id is split on '_' and its second part picks the
                            // inventory category. "a_10_b" gives Interfaces, "a_11_b" gives
                            // IPGroups, and any other middle part gives Devices. Ids with fewer
                            // than three parts fall through to the device pager below.
                            String[] ssvalue = entityId.split("_");
                            if (ssvalue.length > 2) {
                                switch (ssvalue[1]) {
                                    case "10":
                                        category = "Interfaces";
                                        break;
                                    case "11":
                                        category = "IPGroups";
                                        break;
                                    default:
                                        category = "Devices";
                                        break;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("category", category);
                                bundle.putString("device_ip", finalDataArray.optJSONObject(finalI).optString("source"));
                                bundle.putString("device_id", finalDataArray.optJSONObject(finalI).optString("DeviceID"));
                                if (finalDataArray.optJSONObject(finalI).has("displayName")) {
                                    bundle.putString("actionTitle", finalDataArray.optJSONObject(finalI).optString("displayName"));
                                }
                                bundle.putString("fragment", "PreviewPage");
                                NFAInventoryDetails fragobj = new NFAInventoryDetails();
                                fragobj.setArguments(bundle);
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.container, fragobj);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                return;
                            }
                            // Fallback for short entity ids: opens the device pager by "source"
                            // with the whole array stored, like the non-Unknown case.
                            Bundle bundle = new Bundle();
                            bundle.putString(getContext().getString(R.string.key_dev_devicename), finalDataArray.optJSONObject(finalI).optString("source"));
                            bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                            opmUtil.setDetailsData(finalDataArray.toString());
                            bundle.putString("fragment", "DetailsFragment");
                            bundle.putInt("position", finalI);
                            CommonDetailsPagerFragment fragobj = new CommonDetailsPagerFragment();
                            fragobj.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;

                            fragobj.setArguments(bundle);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, fragobj);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } else {
                        // Known categories open the device-details pager for the row's "source",
                        // positioned at this row.
                        Bundle bundle = new Bundle();
                        bundle.putString(getContext().getString(R.string.key_dev_devicename), finalDataArray.optJSONObject(finalI).optString("source"));
                        bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                        opmUtil.setDetailsData(finalDataArray.toString());
                        bundle.putString("fragment", "DetailsFragment");
                        bundle.putInt("position", finalI);
                        CommonDetailsPagerFragment fragobj = new CommonDetailsPagerFragment();
                        fragobj.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;

                        fragobj.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragobj);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
            });
            linearLayout.addView(view);

        }
    }


    /**
     * Adds one device row per entry, with name, IP, interface count, flow count and a category
     * label from "rImg". Tapping a row opens the traffic screen when wlcStatus is 1 and inventory
     * details otherwise. A null array adds nothing, and every element must be an object.
     */
    private void createDetailsView(Context context, JSONArray finalDataArray, LinearLayout linearLayout) {
        if (finalDataArray == null)
            return;
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < finalDataArray.length(); i++) {
            View view = null;

            view = layoutInflater.inflate(R.layout.nfa_devicetree_details_list, null);

            TextView deviceName = view.findViewById(R.id.device_name);
            TextView deviceIP = view.findViewById(R.id.device_ip);
            TextView category = view.findViewById(R.id.category);
            TextView interCount = view.findViewById(R.id.interface_count);
            TextView flowCount = view.findViewById(R.id.flow_count);

            JSONObject json = finalDataArray.optJSONObject(i);

            String Name = json.optString("Name");
            String IP = json.optString("IP");
            String iFaceCount = json.optString("IntfCount");
            String wlcStatus = json.optString("wlcStatus");
            // Starts at 0 and is changed only when wlcStatus parses as an integer.
            int status = 0;
            // optString never returns null; it returns "" for a missing key. parseInt("") then
            // throws NumberFormatException, and status stays 0.
            if (wlcStatus != null) {
                try {
                    status = Integer.parseInt(wlcStatus);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            deviceName.setText(Name);
            deviceName.setTypeface(monserrat_semiBold);
            deviceIP.setText(IP);
            deviceIP.setTypeface(varel_regular);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            String intfCount = json.optString("IntfCount");
            SpannableString spannableContent1 = new SpannableString(intfCount);
            // Only the count is colored: the span covers the whole count string, which keeps its
            // span when appended after the label. For example "Interfaces  12" shows "12" in the
            // secondary color.
            spannableContent1.setSpan(new ForegroundColorSpan(context.getColor(R.color.list_secondary_text)), 0, intfCount.length(), 0);

            spannableStringBuilder.append("Interfaces  ");

            spannableStringBuilder.append(spannableContent1);
            interCount.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            interCount.setTypeface(varel_regular);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
            String FlowCount = json.optString("PktCount");
            String inventoryImage = json.optString("rImg");

            // getInventoryImage maps the "rImg" value to a string resource id, and its text is
            // used as the category label.
            category.setText(getString(opmUtil.getInventoryImage(inventoryImage)));
            SpannableString spannableContent2 = new SpannableString(FlowCount);
            spannableContent2.setSpan(new ForegroundColorSpan(context.getColor(R.color.list_secondary_text)), 0, FlowCount.length(), 0);

            spannableStringBuilder2.append("Flow  ");

            spannableStringBuilder2.append(spannableContent2);

            flowCount.setText(spannableStringBuilder2, TextView.BufferType.SPANNABLE);
            flowCount.setTypeface(varel_regular);

            // The tag holds the row index. The click handler reads the entry back through it.
            view.setTag(i);
            int finalStatus = status;
            // finalStatus is captured per row, so each row sends the user according to its own
            // wlcStatus.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JSONObject dataObject = finalDataArray.optJSONObject((Integer) v.getTag());
                    // Status 1 opens NFATrafficFragment with the device's name, IP, id and
                    // wlcStatus.
                    if (finalStatus == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("category", "Devices");
                        bundle.putString("device_name", dataObject.optString("Name"));
                        bundle.putString("device_ip", dataObject.optString("IP"));
                        bundle.putString("device_id", dataObject.optString("ID"));
                        bundle.putString("wlcstatus", dataObject.optString("wlcStatus"));
                        NFATrafficFragment nfaTrafficFragment = new NFATrafficFragment();
                        nfaTrafficFragment.setArguments(bundle);
                        switchContentFragment(nfaTrafficFragment);
                    } else {
                        // Any other status, including the 0 used when parsing fails, opens
                        // inventory details and also passes the IP as "device_rname".
                        Bundle bundle = new Bundle();
                        bundle.putString("category", "Devices");
                        bundle.putString("device_name", dataObject.optString("Name"));
                        bundle.putString("device_rname", dataObject.optString("IP"));
                        bundle.putString("device_ip", dataObject.optString("IP"));
                        bundle.putString("device_id", dataObject.optString("ID"));
                        bundle.putString("wlcstatus", dataObject.optString("wlcStatus"));
                        NFAInventoryDetails nfaDetailsFragment = new NFAInventoryDetails();
                        nfaDetailsFragment.setArguments(bundle);
                        switchContentFragment(nfaDetailsFragment);
                    }
                }
            });
            linearLayout.addView(view);

        }
    }


    /**
     * Builds alarm cards in code inside a vertical container and returns it. Each card has a
     * colored status bar, the display name, the message and the time. Tapping the name opens the
     * device pager and tapping the message opens the alarm pager, both starting at the card's
     * index. Each element of data must be an object.
     */
    private View createRecentAlarmList(JSONArray data, int[] statusColors) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        for (int i = 0; i < data.length(); i++) {

            CardView cardView = new CardView(getContext());
            cardView.setBackgroundColor(Color.WHITE);
            LinearLayout container = new LinearLayout(getContext());
            JSONObject iobject = data.optJSONObject(i);
            container.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout linearLayout_status = new LinearLayout(getContext());
            linearLayout_status.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_status), ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout_status.setWeightSum(3f);
            linearLayout_status.setOrientation(LinearLayout.VERTICAL);
            LinearLayout inner_container = new LinearLayout(getContext());
            LinearLayout.LayoutParams inner_container_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            inner_container_params.weight = 3f;
            inner_container.setLayoutParams(inner_container_params);


            View viewA = new View(getContext());
            // A local seven-color palette. Slots 0 and 3 hold the same color.
            int statusColor[] = {Color.rgb(255, 248, 127), Color.rgb(239, 154, 154), Color.rgb(239, 174, 76), Color.rgb(255, 248, 127), Color.rgb(179, 157, 219), Color.rgb(165, 214, 167), Color.rgb(218, 218, 218),};

            // Severity 5 uses slot 5, "Major" or 2 uses slot 2, 4 uses 4, 1 uses 1, 7 uses 6, and
            // 3 or anything else uses slot 3.
            if (iobject.optInt("severity") == 5) {
                viewA.setBackgroundColor(statusColor[5]);
            } else if (iobject.optString("severity").equalsIgnoreCase("Major") || iobject.optInt("severity") == 2) {
                viewA.setBackgroundColor(statusColor[2]);
            } else if (iobject.optInt("severity") == 4) {
                viewA.setBackgroundColor(statusColor[4]);
            } else if (iobject.optInt("severity") == 1) {
                viewA.setBackgroundColor(statusColor[1]);
            } else if (iobject.optInt("severity") == 7) {
                viewA.setBackgroundColor(statusColor[6]);
            } else if (iobject.optInt("severity") == 3) {
                viewA.setBackgroundColor(statusColor[3]);
            } else {
                // Unmatched or missing severities, which optInt reads as 0, get the same color as
                // code 3.
                viewA.setBackgroundColor(statusColor[3]);
            }

            // Reuses the status column's params, so the bar matches the status column's width.
            viewA.setLayoutParams(linearLayout_status.getLayoutParams());
            inner_container.addView(viewA);
            linearLayout_status.addView(inner_container);
            LinearLayout wrapper = new LinearLayout(getContext());
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The regular font is loaded again for each card. The medium and regular fields set
            // just below then replace it.
            Typeface regular = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
            TextView messageTextView = new TextView(getContext());
            TextView onetext = new TextView(getContext());
            TextView fourtext = new TextView(getContext());


            messageTextView.setTypeface(regular);
            onetext.setTypeface(regular);
            fourtext.setTypeface(regular);

            messageTextView.setTextColor(getResources().getColor(R.color.list_secondary_text));
            onetext.setTextColor(getResources().getColor(R.color.list_primary_text));
            fourtext.setTextColor(getResources().getColor(R.color.list_thirdnary_text));


            messageTextView.setText(iobject.optString("message"));
            onetext.setText(iobject.optString("displayName"));
            fourtext.setText(iobject.optString("ttime"));


            onetext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.recent_primary));
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.recent_secondary));
            fourtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.recent_thirdinary));

            messageTextView.setPadding(14, 0, 0, 11);
            onetext.setPadding(14, 0, 0, 18);
            fourtext.setPadding(14, 0, 0, 20);


            // These replace the typeface set a few lines above.
            onetext.setTypeface(monserrat_semiBold);
            messageTextView.setTypeface(varel_regular);
            fourtext.setTypeface(varel_regular);

            wrapper.addView(onetext);
            wrapper.addView(messageTextView);
            wrapper.addView(fourtext);

            View viewss_divider = new View(getContext());

            // The divider is MATCH_PARENT in both directions inside a WRAP_CONTENT wrapper, so its
            // final height depends on the wrapper's measuring.
            viewss_divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewss_divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
            wrapper.addView(viewss_divider);

            container.addView(linearLayout_status);
            container.addView(wrapper);
            container.setPadding(10, 0, 10, 30);
            cardView.addView(container);
            // Compat padding reserves room for the card's shadow, so cards keep the same spacing
            // on every API level.
            cardView.setUseCompatPadding(true);
            cardView.setPreventCornerOverlap(false);
            int finalI = i;
            // Name taps store the whole array and open the device pager by the row's "source",
            // starting at this index.
            onetext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString(getContext().getString(R.string.key_dev_devicename), iobject.optString("source"));
                    bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                    opmUtil.setDetailsData(data.toString());
                    bundle.putString("fragment", "DetailsFragment");
                    bundle.putInt("position", finalI);
                    CommonDetailsPagerFragment fragobj = new CommonDetailsPagerFragment();
                    fragobj.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;

                    fragobj.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragobj);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
            // Message taps open the alarm pager using the row's "entity" and "displayName".
            messageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString(getContext().getString(R.string.key_alarm_entity), iobject.optString("entity"));
                    bundle.putString(getContext().getString(R.string.key_alarm_displayName), iobject.optString("displayName"));
                    bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                    bundle.putString("fragment", "OPMAlarmsFragment");
                    opmUtil.setDetailsData(data.toString());
                    bundle.putInt("position", finalI);
                    CommonDetailsPagerFragment fragobj = new CommonDetailsPagerFragment();
                    fragobj.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm;
                    fragobj.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragobj);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            });
            linearLayout.addView(cardView);
        }
        return linearLayout;
    }

    /**
     * Builds a square-cell heat map that fills the screen width. Cells are colored by status code,
     * with a palette chosen by producttype and ToolType. Text on each cell is black or white for
     * contrast. Tapping opens details for types 1 and 2, and a long press shows a tooltip toast.
     */
    private GridLayout createGridMap(JSONArray dataArrays, int producttype, String ToolType) {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height1 = Resources.getSystem().getDisplayMetrics().heightPixels;
        GridLayout gridLayout = new GridLayout(getContext());
        // The 35 px left and right padding matches the 70 px taken from the width below.
        gridLayout.setPadding(35, 50, 35, 50);
        // Width in pixels after padding. A 1080 px screen leaves 1010 px for cells.
        int calculation = width - 70;
        int count = (calculation / (int) getContext().getResources().getDimension(R.dimen.heatmap_sqaure));
        int remainder = calculation % (int) getContext().getResources().getDimension(R.dimen.heatmap_sqaure);
        // Spreads leftover pixels over the columns. With 1010 px and 100 px squares there are 10
        // columns, a remainder of 10 and 1 extra px each, so cells are 101 px wide.
        int count1 = remainder / count;
        gridLayout.setColumnCount(calculation / (int) getContext().getResources().getDimension(R.dimen.heatmap_sqaure));
        int layoutParamsSize = count1 + (int) getContext().getResources().getDimension(R.dimen.heatmap_sqaure);


        for (int i = 0; i < dataArrays.length(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(layoutParamsSize, (int) getResources().getDimension(R.dimen.heatmap_sqaure));
            relativeLayout.setLayoutParams(gridViewParams);
            View view = new View(getContext());
            JSONObject jon = dataArrays.optJSONObject(i);
            view.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsSize, (int) getContext().getResources().getDimension(R.dimen.heatmap_sqaure)));
            try {
                int statusColor[];
                // NFA grids (type 2) use the NFA palette; the other types use the common palette.
                if (producttype == 2) {
                    statusColor = OPMUtil.INSTANCE.getcommonNFAColors();
                } else {
                    statusColor = OPMUtil.INSTANCE.getcommonColors();

                }

                GradientDrawable cellDrawable = new GradientDrawable();
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.recent_thirdinary));
                // The label prefers "groupDisplayName", then "displayName". If the entry also has
                // "ifIndex", the literal text "ifIndex" is put in front, so displayName "3" shows
                // as "ifIndex3".
                if (jon.has("groupDisplayName")) {
                    textView.setText(jon.optString("groupDisplayName"));
                } else if (jon.has("displayName")) {
                    // The prefix is added whenever the "ifIndex" key exists, whatever its value.
                    if (jon.has("ifIndex")) {
                        textView.setText("ifIndex" + jon.optString("displayName"));
                    } else {
                        textView.setText(jon.optString("displayName"));
                    }
                }
                textView.setMaxLines(3);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setTypeface(varel_regular);

                // Labels wrap within 80% of the cell width (80 px for a 101 px cell), up to three
                // lines with an ellipsis.
                textView.setMaxWidth((int) (layoutParamsSize * 0.8));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                textView.setLayoutParams(layoutParams);

                // For health, groups or an empty tool type, the fields statusNum, status and
                // groupStatus are each tried. Codes are checked in the order 2, 7, 1, 4, 5, 3, 8,
                // and the first match wins. With no match the cell stays unfilled.
                if (ToolType.equals("health") || ToolType.isEmpty() || ToolType.equalsIgnoreCase("groups")) {
                    // optInt gives 0 for missing fields, so an entry with only groupStatus 4
                    // matches in the fourth branch.
                    if (jon.optInt("statusNum") == 2 || jon.optInt("status") == 2 || jon.optInt("groupStatus") == 2) {
                        cellDrawable.setColor(statusColor[2]);

                    } else if (jon.optInt("statusNum") == 7 || jon.optInt("status") == 7 || jon.optInt("groupStatus") == 7) {
                        cellDrawable.setColor(statusColor[6]);

                    } else if (jon.optInt("statusNum") == 1 || jon.optInt("status") == 1 || jon.optInt("groupStatus") == 1) {
                        cellDrawable.setColor(statusColor[1]);

                    } else if (jon.optInt("statusNum") == 4 || jon.optInt("status") == 4 || jon.optInt("groupStatus") == 4) {
                        cellDrawable.setColor(statusColor[4]);

                    } else if (jon.optInt("statusNum") == 5 || jon.optInt("status") == 5 || jon.optInt("groupStatus") == 5) {
                        cellDrawable.setColor(statusColor[5]);

                    } else if (jon.optInt("statusNum") == 3 || jon.optInt("status") == 3 || jon.optInt("groupStatus") == 3) {
                        cellDrawable.setColor(statusColor[0]);

                    } else if (jon.optInt("statusNum") == 8 || jon.optInt("status") == 8 || jon.optInt("groupStatus") == 8) {
                        cellDrawable.setColor(statusColor[7]);

                    }
                } else if (ToolType.equals("OpUtilsWidget")) {
                    // OpUtils cells use fixed colors: statusNum 2, statusNum 1, and a third color
                    // for everything else.
                    if (jon.optInt("statusNum") == 2) {
                        cellDrawable.setColor(Color.parseColor("#faad5a"));

                    } else if (jon.optInt("statusNum") == 1) {
                        cellDrawable.setColor(Color.parseColor("#fa5b5a"));

                    } else {
                        cellDrawable.setColor(Color.parseColor("#46bb7d"));
                    }                } else {
                    // Other tool types check statusNum or status against fixed colors, except 7,
                    // which uses palette slot 6, and unmatched codes, which use slot 7.
                    if (jon.optInt("statusNum") == 2 || jon.optInt("status") == 2) {
                        cellDrawable.setColor(Color.parseColor("#fa5b5a"));
                    } else if (jon.optInt("statusNum") == 7 || jon.optInt("status") == 7) {
                        cellDrawable.setColor(statusColor[6]);
                    } else if (jon.optInt("statusNum") == 1 || jon.optInt("status") == 1) {
                        cellDrawable.setColor(Color.parseColor("#46bb7d"));
                    } else if (jon.optInt("statusNum") == 4 || jon.optInt("status") == 4) {
                        cellDrawable.setColor(Color.parseColor("#ffc0cb"));
                    } else if (jon.optInt("statusNum") == 5 || jon.optInt("status") == 5) {
                        cellDrawable.setColor(Color.parseColor("#7f7f7f"));
                    } else if (jon.optInt("statusNum") == 3 || jon.optInt("status") == 3) {
                        cellDrawable.setColor(Color.parseColor("#e8de65"));
                    } else {
                        cellDrawable.setColor(statusColor[7]);
                    }
                }
                // Picks the text color from the cell's final fill. An unfilled cell has no color,
                // so the text background is used; with no background it is transparent, luminance
                // 0, and the text is white.
                applyTextColorFromCellBackground(cellDrawable, textView);

                // Rounded 5 px corners and a 2 px white border give a visible gap between
                // neighboring cells.
                cellDrawable.setCornerRadius(5);
                cellDrawable.setStroke(2, getContext().getColor(R.color.color_white));

                view.setBackground(cellDrawable);
                relativeLayout.addView(view);
                relativeLayout.addView(textView);
                gridLayout.addView(relativeLayout);
                int finalI = i;

                // Type 2 opens inventory details; "deviceName" is passed as both the IP and the
                // id. Type 1 opens the device pager, or the group pager for the "groups" tool.
                // Type 3 cells do nothing on tap.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragobj;
                        Bundle bundle = new Bundle();
                        // Uses the cell's own JSON, captured per cell, so every tap opens the
                        // matching entry.
                        if (producttype == 2) {
                            bundle.putString("category", jon.optString("category"));
                            bundle.putString("device_name", jon.optString("displayName"));
                            bundle.putString("device_ip", jon.optString("deviceName"));
                            bundle.putString("device_id", jon.optString("deviceName"));
                            fragobj = new NFAInventoryDetails();
                            fragobj.setArguments(bundle);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, fragobj);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        } else if (producttype == 1) {
                            // Devices are keyed by "deviceName". The whole grid array is stored so
                            // the pager can move between cells starting at this one.
                            if (!ToolType.equalsIgnoreCase("groups")) {
                                bundle.putString(getContext().getString(R.string.key_dev_devicename), jon.optString("deviceName"));
                                bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                                opmUtil.setDetailsData(dataArrays.toString());
                                bundle.putString("fragment", "DetailsFragment");
                                bundle.putInt("position", finalI);
                                CommonDetailsPagerFragment fragobj1 = new CommonDetailsPagerFragment();
                                fragobj1.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;

                                fragobj1.setArguments(bundle);
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.container, fragobj1);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            } else {
                                // Groups are keyed by "groupName" and open the pager's group page,
                                // marked with the inventory-groups type string.
                                bundle.putString(getContext().getString(R.string.key_dev_devicename), jon.optString("groupName"));
                                bundle.putBoolean(getContext().getString(R.string.key_ack_message), false);
                                opmUtil.setDetailsData(dataArrays.toString());
                                bundle.putString("fragment", "GroupDetailsFragment");
                                bundle.putString("type", getContext().getString(R.string.inventory_groups));
                                bundle.putInt("position", finalI);
                                CommonDetailsPagerFragment fragobj1 = new CommonDetailsPagerFragment();
                                fragobj1.fragmentType = CommonDetailsPagerAdapter.FragmentType.device;

                                fragobj1.setArguments(bundle);
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.container, fragobj1);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        }
                    }
                });
                // Shows a tooltip made of key/value rows for the cell, drawn to a bitmap and shown
                // as a custom toast. Returns true to consume the long press, so no click follows
                // it.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LinearLayout linearLayout = new LinearLayout(getContext());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        // Type 2 shows interface name, IP ("rName") and status text. Type 1 shows
                        // four rows for devices or groups. Other types show three rows whose
                        // fields depend on "ifIndex".
                        if (producttype == 2) {
                            for (int z = 0; z < 3; z++) {
                                LinearLayout linearLayout2 = new LinearLayout(getContext());
                                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                                // Keys take a quarter of the screen width and values three
                                // quarters, so each pair fills one screen-wide line.
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                                TextView key = new TextView(getContext());

                                key.setLayoutParams(layoutParams);

                                if (z == 0) {
                                    key.setText(getString(R.string.interface_name));
                                } else if (z == 1) {
                                    key.setText(getString(R.string.interfaceip));
                                } else if (z == 2) {

                                    key.setText(getString(R.string.monitoring_interfaces_status));
                                }

                                key.setTextColor(Color.WHITE);


                                TextView value = new TextView(getContext());

                                value.setLayoutParams(new TableRow.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                                if (z == 0) {

                                    value.setText(jon.optString("displayName"));
                                } else if (z == 1) {
                                    value.setText(jon.optString("rName"));
                                } else if (z == 2) {

                                    value.setText(jon.optString("statusStr"));
                                }


                                value.setTextColor(getResources().getColor(R.color.list_primary_text));
                                linearLayout2.addView(key);
                                linearLayout2.addView(value);
                                linearLayout.addView(linearLayout2);
                            }
                        } else if (producttype == 1) {
                            // Device tooltip: device name, category, status text and type, each
                            // value shown after " : ".
                            if (!ToolType.equalsIgnoreCase("groups")) {
                                for (int z = 0; z < 4; z++) {
                                    LinearLayout linearLayout2 = new LinearLayout(getContext());
                                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    TextView key = new TextView(getContext());

                                    key.setLayoutParams(layoutParams);

                                    if (z == 0) {
                                        key.setText(R.string.widget_ipam_heatmap_devicename);
                                    } else if (z == 1) {
                                        key.setText(R.string.widget_ipam_heatmap_category);
                                    } else if (z == 2) {

                                        key.setText(R.string.widget_ipam_heatmap_status);
                                    } else if (z == 3) {

                                        key.setText(R.string.widget_ipam_heatmap_type);
                                    }

                                    key.setTextColor(Color.WHITE);


                                    TextView value = new TextView(getContext());

                                    value.setLayoutParams(new TableRow.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    value.setMaxLines(1);
                                    if (z == 0) {

                                        value.setText(" : " + jon.optString("deviceName"));
                                    } else if (z == 1) {
                                        value.setText(" : " + jon.optString("category"));
                                    } else if (z == 2) {

                                        value.setText(" : " + jon.optString("statusStr"));
                                    } else if (z == 3) {

                                        value.setText(" : " + jon.optString("type"));
                                    }


                                    value.setTextColor(Color.WHITE);
                                    linearLayout2.addView(key);
                                    linearLayout2.addView(value);
                                    linearLayout.addView(linearLayout2);
                                }

                            } else {
                                //HEATMAP TOOLTIP
                                for (int z = 0; z < 4; z++) {
                                    // Group rows show members as problematic/total. For example,
                                    // problematicMembers 2 and totalMembers 10 read " : 2/10".
                                    LinearLayout linearLayout2 = new LinearLayout(getContext());
                                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    TextView key = new TextView(getContext());

                                    key.setLayoutParams(layoutParams);

                                    if (z == 0) {
                                        key.setText(R.string.widget_ipam_heatmap_devicename);
                                    } else if (z == 1) {
                                        key.setText(R.string.member_count);
                                    } else if (z == 2) {

                                        key.setText(R.string.widget_ipam_heatmap_status);
                                    } else if (z == 3) {

                                        key.setText(R.string.widget_ipam_heatmap_type);
                                    }

                                    key.setTextColor(Color.WHITE);


                                    TextView value = new TextView(getContext());

                                    value.setLayoutParams(new TableRow.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    value.setMaxLines(1);
                                    if (z == 0) {

                                        value.setText(" : " + jon.optString("groupName"));
                                    } else if (z == 1) {
                                        // optString turns missing counts into empty text, so the
                                        // row then reads " : /".
                                        value.setText(" : " + jon.optString("problematicMembers") + "/" + jon.optString("totalMembers"));
                                    } else if (z == 2) {

                                        value.setText(" : " + jon.optString("statusStr"));
                                    } else if (z == 3) {

                                        value.setText(" : " + jon.optString("groupType"));
                                    }


                                    value.setTextColor(Color.WHITE);
                                    linearLayout2.addView(key);
                                    linearLayout2.addView(value);
                                    linearLayout.addView(linearLayout2);
                                }
                            }

                        } else {
                            // Other tools show port details (ifIndex, connected MAC, status) for
                            // entries with "ifIndex", and otherwise IP address (deviceName), DNS
                            // name (displayName) and status.
                            for (int z = 0; z < 3; z++) {
                                LinearLayout linearLayout2 = new LinearLayout(getContext());
                                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                                TextView key = new TextView(getContext());

                                key.setLayoutParams(layoutParams);

                                // Key labels and values below use the same "ifIndex" test, so they
                                // stay paired row by row.
                                if (jon.has("ifIndex")) {
                                    if (z == 0) {
                                        key.setText(R.string.widget_ipam_heatmap_ifindex);
                                    } else if (z == 1) {
                                        key.setText(R.string.widget_ipam_heatmap_mac);
                                    } else if (z == 2) {

                                        key.setText(R.string.widget_ipam_heatmap_status);
                                    }
                                } else {
                                    if (z == 0) {
                                        key.setText(R.string.widget_ipam_heatmap_ip_address);
                                    } else if (z == 1) {
                                        key.setText(R.string.widget_ipam_heatmap_dns_name);
                                    } else if (z == 2) {

                                        key.setText(R.string.widget_ipam_heatmap_status);
                                    }
                                }

                                key.setTextColor(Color.WHITE);


                                TextView value = new TextView(getContext());

                                value.setLayoutParams(new TableRow.LayoutParams(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                                value.setMaxLines(1);
                                if (!jon.has("ifIndex")) {
                                    if (z == 0) {

                                        value.setText(" : " + jon.optString("deviceName"));
                                    } else if (z == 1) {
                                        value.setText(" : " + jon.optString("displayName"));
                                    } else if (z == 2) {
                                        value.setText(" : " + jon.optString("statusStr"));
                                    }
                                } else {
                                    if (z == 0) {
                                        value.setText(" : " + jon.optString("ifIndex"));
                                    } else if (z == 1) {
                                        value.setText(" : " + jon.optString("connected-mac"));

                                    } else if (z == 2) {

                                        value.setText(" : " + jon.optString("statusStr"));
                                    }
                                }

                                value.setTextColor(Color.WHITE);
                                linearLayout2.addView(key);
                                linearLayout2.addView(value);
                                linearLayout.addView(linearLayout2);
                            }

                        }

                        // The tooltip is exactly screen width by the toast_height dimension,
                        // centered in a relative layout.
                        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, (int) getResources().getDimension(R.dimen.toast_height));
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        linearLayout.setPadding(0, 0, 0, 0);
                        linearLayout.setLayoutParams(relativeLayoutParams);

                        // The layout is never attached to a window, so it is measured and laid out
                        // by hand here; without this its children have zero size and draw nothing.
                        linearLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout.layout(0, 0, width, (int) getResources().getDimension(R.dimen.toast_height));

                        // The laid-out rows are drawn into a bitmap, which the toast shows through
                        // an ImageView.
                        Bitmap bitmap = Bitmap.createBitmap(width, (int) getResources().getDimension(R.dimen.toast_height), Bitmap.Config.ARGB_8888);
                        Canvas toastCanvas = new Canvas(bitmap);
                        linearLayout.draw(toastCanvas);

                        // The toast shell comes from R.layout.toast; only its image is replaced.
                        View layout1 = inflater2.inflate(R.layout.toast, null);
                        ImageView tastImageview = layout1.findViewById(R.id.image);
                        tastImageview.setImageBitmap(bitmap);
                        // Cancelling the previous toast first replaces an old tooltip at once
                        // instead of queueing it behind the new one.
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = new Toast(getContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout1);
                        toast.show();
                        // Consuming the long press stops the click listener from also opening
                        // details.
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }
        return gridLayout;

    }

    /**
     * Return black or white depending on background luminance (sRGB approximation).
     */
    private static int getContrastTextColor(int backgroundColor) {
        // Weights red 0.299, green 0.587 and blue 0.114, scaled to 0–1. Pure red gives 0.299, so
        // the text is white; yellow (255,255,0) gives 0.886, so the text is black. Exactly 0.5
        // also gives white.
        double luminance = (Color.red(backgroundColor) * 0.299
                + Color.green(backgroundColor) * 0.587
                + Color.blue(backgroundColor) * 0.114) / 255.0;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Prefers the drawable's solid fill. getColor() is null when no solid color was set, and then
     * the TextView's plain ColorDrawable background is used, or transparent when there is none.
     */
    private static void applyTextColorFromCellBackground(GradientDrawable cellDrawable, TextView textView) {
        int fill = Color.TRANSPARENT;
        // getDefaultColor reads the fill color of the drawable's color list.
        if (cellDrawable != null && cellDrawable.getColor() != null) {
            fill = cellDrawable.getColor().getDefaultColor();
        } else {
            Drawable bg = textView.getBackground();
            if (bg instanceof ColorDrawable) {
                fill = ((ColorDrawable) bg).getColor();
            }
        }
        textView.setTextColor(getContrastTextColor(fill));
    }

    /**
     * Builds the stacked-bar chart from UIUtil.gridSLA with titles and a legend, and appends it to
     * linearLayout. Callers clear linearLayout before redrawing. Legend clicks change isSelected
     * in place, build masked data from forTip, and call this method again, always starting from
     * the unmasked forTip. labels must not be empty.
     */
    private void CallStackedBar(List<float[]> yHeight, List<String> xLabels, String[] labels, int[] plotColors, int[] isSelected, List<float[]> forTip, String xName, Context context, boolean hasNegative, String yName, int stack, String[] subNames) {


        // Sized to the legend, one color per series.
        int plotStackedColors[] = new int[labels.length];
        if (labels[0].contains("Critical") ||
                labels[0].contains("Trouble") ||
                labels[0].contains("Attention")
                || labels[0].contains("Service Down") ||
                labels[0].contains("Clear")) {
            // If the first label names one of the five listed statuses, all series use alarm
            // colors matched to their labels instead of the chart palette.
            plotStackedColors = OPMUtil.INSTANCE.getalarmscolor(labels);
        } else {
            // Otherwise copies one palette color per label; plotColors comes from getChartColors
            // with the same series count.
            System.arraycopy(plotColors, 0, plotStackedColors, 0, labels.length);
        }

        // The stack value (points in the first series) tells gridSLA which data layout to draw,
        // together with the per-series selection flags.
        ZChart chart = UIUtil.INSTANCES.gridSLA(yHeight, plotStackedColors, context, hasNegative, xLabels, labels, stack, getActivity(), subNames, isSelected);

        LinearLayout chartLinearLayout = new LinearLayout(context);
        // Weights 0.5 and 4.5 out of 5 give the vertical y title 10% of the row and the chart 90%.
        chartLinearLayout.setWeightSum(5f);
        chartLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        chartLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Width 0 with a weight lets the row split its width by the weights alone.
        LinearLayout.LayoutParams yAxisTittleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        yAxisTittleParams.weight = 0.5f;

        LinearLayout.LayoutParams xChartParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        xChartParams.weight = 4.5f;

        LinearLayout yAxisTittleLayout = new LinearLayout(context);
        yAxisTittleLayout.setLayoutParams(yAxisTittleParams);

        final VerticalTextView yAxisTittle = new VerticalTextView(context);
        yAxisTittle.setText(yName);
        yAxisTittle.setTextSize(15);
        yAxisTittle.setGravity(Gravity.CENTER_HORIZONTAL);
        yAxisTittle.setPadding(0, 30, 0, 0);
        yAxisTittle.setLayoutParams(yAxisTittleParams);
        yAxisTittle.setTextColor(getResources().getColor(R.color.list_primary_text));
        // The vertical title is turned a further 180 degrees on top of its vertical drawing.
        yAxisTittle.setRotation(180);

        yAxisTittleLayout.addView(yAxisTittle);

        LinearLayout chartwithXlayout = new LinearLayout(context);
        chartwithXlayout.setLayoutParams(xChartParams);
        chartwithXlayout.setOrientation(LinearLayout.VERTICAL);
        chartwithXlayout.addView(chart);
        final TextView xAxisTittle = new TextView(context);
        xAxisTittle.setGravity(Gravity.CENTER);
        xAxisTittle.setText(xName);
        xAxisTittle.setTextSize(15);
        xAxisTittle.setPadding(0, 15, 0, 30);
        chartwithXlayout.addView(xAxisTittle);
        xAxisTittle.setTextColor(getResources().getColor(R.color.list_primary_text));

        chartLinearLayout.addView(yAxisTittleLayout);
        chartLinearLayout.addView(chartwithXlayout);
        linearLayout.addView(chartLinearLayout);

        // The legend is two columns wide, 50 px in from each side, and sits below the chart row.
        GridLayout gridLayout2 = new GridLayout(context);
        gridLayout2.setColumnCount(2);
        gridLayout2.setPadding(50, 0, 50, 0);
        for (int i = 0; i < labels.length; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each legend cell is half the screen wide. The label inside is that width minus the
            // bullet size.
            linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width / 2, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setPadding(0, 0, 0, 30);
            View view = new View(context);
            LinearLayout.LayoutParams params_dot = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.bullet), (int) context.getResources().getDimension(R.dimen.bullet));
            params_dot.gravity = Gravity.CENTER;
            view.setLayoutParams(params_dot);
            // Selected series show a filled dot in their stacked color; others show the hollow
            // radio circle.
            if (isSelected[i] == 1) {
                ShapeDrawable oval = new ShapeDrawable(new OvalShape());
                oval.getPaint().setColor(plotStackedColors[i]);
                oval.getPaint().setStyle(Paint.Style.FILL);
                oval.getPaint().setStrokeWidth(5.00f);
                oval.getPaint().setAntiAlias(true);
                view.setBackground(oval);

            } else {
                view.setBackgroundResource(R.drawable.radio_circle);
                isSelected[i] = 0;
            }

            linearLayout.addView(view);
            TextView textView = new TextView(context);
            textView.setPadding(50, 0, 0, 0);
            textView.setLayoutParams(new LinearLayout.LayoutParams(width / 2 - (int) context.getResources().getDimension(R.dimen.bullet), ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(labels[i]);
            textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            final int[] finalColor = plotStackedColors;
            int finalI = i;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Toggles a series and redraws, keeping at least one selected. counter is the number
            // selected after the tentative change; at 1 nothing happens. With three labels and
            // series 1 selected alone, clicking it does nothing, while clicking series 0 selects
            // it and redraws with two.
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // flag marks an entry that was selected before the click
                    boolean flag = false;
                    // An unselected series is selected at once. A selected one is switched off
                    // below only if others stay selected.
                    if (isSelected[finalI] == 0) {
                        isSelected[finalI] = 1;

                    } else {
                        flag = true;
                    }
                    // Starts from all labels and takes away each unselected one, giving the number
                    // still selected.
                    int counter = labels.length;
                    for (int i = 0; i < finalColor.length; i++) {
                        if (isSelected[i] == 0) {
                            counter--;
                        }
                    }
                    // The redraw clears only when more than one series stays visible, so the chart
                    // is never emptied.
                    if (counter > 1) {
                        if (flag == true) {
                            isSelected[finalI] = 0;
                        }

                        List<float[]> chartRawData = new ArrayList<>();
                        // Single-point mode (stack 1): group i belongs to series i, and an
                        // unselected series has slots 0 and 1 zeroed. This needs at least two
                        // series, or the write to slot 1 goes past the array.
                        if (stack == 1) {
                            for (int i = 0; i < forTip.size(); i++) {
                                float floatList[] = new float[forTip.get(i).length];
                                for (int k = 0; k < forTip.get(i).length; k++) {
                                    floatList[k] = forTip.get(i)[k];
                                }
                                // Copies are made first, so zeroing never changes forTip; later
                                // clicks can still bring back the original values.
                                if (isSelected[i] == 0) {
                                    floatList[0] = 0;
                                    floatList[1] = 0;
                                } else if (!flag) {
                                    floatList = forTip.get(i);
                                }
                                chartRawData.add(i, floatList);
                            }
                        } else {
                            // Multi-point mode: slot j of every group is zeroed when series j is
                            // unselected. forTip [[5,3],[7,2]] with series 1 off gives
                            // [[5,0],[7,0]].
                            for (int ii = 0; ii < forTip.size(); ii++) {
                                float rawData[] = new float[forTip.get(ii).length];
                                for (int j = 0; j < forTip.get(ii).length; j++) {
                                    rawData[j] = forTip.get(ii)[j];
                                    if (isSelected[j] == 0) {
                                        rawData[j] = 0;
                                    }
                                }
                                chartRawData.add(ii, rawData);

                            }
                        }
                        // Qualified with the outer class because a legend-row local named
                        // linearLayout is in scope inside the loop.
                        PreviewFragment.this.linearLayout.removeAllViews();
                        // Masked data is passed as the chart input, while the unmasked forTip
                        // stays the source for the next toggle.
                        CallStackedBar(chartRawData, xLabels, labels, plotColors, isSelected, forTip, xName, context, false, yName, stack, subNames);
                    }
                }
            });
            linearLayout.addView(textView);
            gridLayout2.addView(linearLayout);
            gridLayout2.setUseDefaultMargins(true);

        }
        // Outside the loop, linearLayout is the fragment's field again, so the legend is added
        // below the chart row.
        linearLayout.addView(gridLayout2);

    }

    /**
     * Puts back what other screens or onPause changed: the custom action bar with this widget's
     * title, and the search listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        // actionBarTitle is null if reading the arguments failed, which leaves the title empty.
        initActionBar(actionBarTitle);
        if (materialSearchView != null) {
            setupSearchView();
        }
    }

    /**
     * Cancels a visible tooltip toast and removes the query listener, so a paused screen does not
     * run searches.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (toast != null)
            toast.cancel();
        if (materialSearchView != null) {
            // setupSearchView in onResume attaches the listener again.
            materialSearchView.setOnQueryTextListener(null);
        }
    }

    /**
     * Returns the src of the first iframe tag, ignoring case and accepting single or double
     * quotes, or null when there is none. For example, <IFRAME width='9' SRC='/chart?id=4'> gives
     * "/chart?id=4".
     */
    private String extractIframeSrc(String html) {
        if (html == null) return null;
        String s = html.trim();

        // Find <iframe ... src="...">
        Pattern p = Pattern.compile("<iframe[^>]*\\bsrc\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        // find() looks anywhere in the trimmed text, so HTML before the iframe does not stop the
        // match.
        return m.find() ? m.group(1) : null;
    }

    /**
     * The latest query typed or submitted, updated on each text change.
     */
    public String searchText = "";

    /**
     * Attaches the search behaviour and styles the platform SearchView. Submitting hides the
     * keyboard, clears focus and searches; each text change also searches. The view's internal
     * text field and icons are found through platform resource ids and recolored. This is called
     * from onCreateView and again from onResume.
     */
    public void setupSearchView() {
        materialSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // User has pressed the search button
                    searchText = query;

                    // Hides the soft keyboard after submit, so the results are not covered.
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(materialSearchView.getWindowToken(), 0);
                    }
                    materialSearchView.clearFocus();

                    performSearch(query);
                    // Returning true marks the submit as handled, so SearchView does not also run
                    // its default action, such as starting a search intent.
                    return true;
                } catch (Exception e) {

                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Searches on every keystroke, so the widget is rebuilt as the user types.
                searchText = newText;
                performSearch(newText);
                // Returning false lets SearchView run its default text-change action, showing
                // suggestions if it has any.
                return false;
            }
        });

        // Tapping the collapsed field expands it, the same as tapping its icon.
        materialSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expand the search field when tapped
                materialSearchView.setIconified(false);
            }
        });

        // Platform SearchView children have no public ids in the app's R class, so the text field
        // is found by name with getIdentifier. An id that cannot be found gives 0, findViewById
        // returns null, and that styling step is skipped.
        int colorResourceId = materialSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = materialSearchView.findViewById(colorResourceId);

        if (searchEditText != null) {
            searchEditText.setHintTextColor(getResources().getColor(R.color.dividerColor));
        }

        // The search and clear icons are tinted with SRC_IN, which keeps each icon's shape and
        // replaces its color.
        int searchIconResId = materialSearchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = materialSearchView.findViewById(searchIconResId);
        if (searchIcon != null) {
            searchIcon.setColorFilter(getResources().getColor(R.color.searchviewcolor), PorterDuff.Mode.SRC_IN); // Set color filter
        }

        int clearIconResId = materialSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView clearIcon = materialSearchView.findViewById(clearIconResId);
        if (clearIcon != null) {
            clearIcon.setColorFilter(getResources().getColor(R.color.searchviewcolor), PorterDuff.Mode.SRC_IN); // Set color filter
        }

        // Looks up the same text field again as an EditText to set its size to 16sp. This lookup
        // has no null check.
        int editTextId = materialSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText editText = materialSearchView.findViewById(editTextId);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * Rebuilds the widget through UIUtil with the query stored on its shared instance, using the
     * id, ji and epass that callChart saved. Results always go into vertical and horizontal
     * scrollers, whatever the widget's first layout was. A result group with no children shows "No
     * results found". An empty query still rebuilds, but a null query does nothing.
     */
    private void performSearch(String query) {
        if (query != null) {
            try {
                // Stored on the shared UIUtil instance, so any later widgetview call sees this
                // query until onDestroyView resets it.
                UIUtil.INSTANCES.searchedString = query;

                // Remove existing views
                linearLayout.removeAllViews();

                // Create a new view for search results
                View searchView = uiUtil.widgetview(id, ji, false, getContext(), epass);

                // A null view or an empty view group counts as no results. Failures in building
                // are swallowed and leave the container cleared.
                if (searchView != null && !isResultEmpty(searchView)) {
                    // Create ScrollView
                    ScrollView verticalScrollView = new ScrollView(getContext());
                    FrameLayout.LayoutParams verticalScrollLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    verticalScrollView.setLayoutParams(verticalScrollLayoutParams);
                    verticalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    verticalScrollView.addView(searchView);

                    // Create HorizontalScrollView
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
                    horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
                    horizontalScrollView.setScrollbarFadingEnabled(false);
                    horizontalScrollView.addView(verticalScrollView);

                    // Display the search results
                    linearLayout.addView(horizontalScrollView);
                    loadingView.setVisibility(View.GONE);
                } else {
                    // Display a message indicating no results
                    showEmptyState("No results found");
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * Resets the shared search string when the view is destroyed, so later widget views built by
     * UIUtil do not keep this screen's filter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the shared query is reset. parentView and the rendered content stay cached for when
        // the view is created again.
        UIUtil.INSTANCES.searchedString = "";
    }

    /**
     * Looks only at direct children. A group with one empty header child counts as non-empty, and
     * any view that is not a group counts as a result.
     */
    private boolean isResultEmpty(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            return childCount == 0;
        }
        return false;
    }

    /**
     * Replaces the content with one centered line of secondary-colored text at 16sp and hides the
     * spinner, so a search with no matches shows a message instead of a blank screen.
     */
    private void showEmptyState(String message) {
        linearLayout.removeAllViews();

        TextView emptyViewText = new TextView(getContext());
        emptyViewText.setText(message);
        emptyViewText.setGravity(Gravity.CENTER);
        emptyViewText.setTextColor(getResources().getColor(R.color.list_secondary_text));
        emptyViewText.setTypeface(varel_regular);
        emptyViewText.setTextSize(16);

        linearLayout.addView(emptyViewText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Hidden here because performSearch can run after a render branch left the spinner
        // showing.
        loadingView.setVisibility(View.GONE);
    }

    private void getColorsBasedOnSeverity() {
    }


}
