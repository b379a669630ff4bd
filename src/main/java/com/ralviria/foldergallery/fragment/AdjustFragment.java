/*
 * Applies up to seven adjustment filters to one bitmap on a GPUImageView, all driven by one shared
 * seek bar, and hands the rendered result to a listener. newInstance supplies the listener and the
 * bitmap. onViewCreated then binds the views, installs a FilterGroup holding a FirstAdjustFilter
 * and shows the bitmap. A tab tap sets currentTab, highlights its icon and restores that tab's
 * stored progress. Seek bar changes map progress through AdjustValues onto the tab's filter,
 * appending it to the group on first use, and releasing the bar stores the progress. Save renders
 * the group onto the source bitmap, calls the listener and pops the back stack.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bstech.filter.AdjustValues;
import com.bstech.filter.callback.BitmapCallback;
import com.bstech.filter.gpu.FilterRenderer;
import com.bstech.filter.gpu.GPUImageView;
import com.bstech.filter.gpu.adjust.FifthAdjustFilter;
import com.bstech.filter.gpu.adjust.FirstAdjustFilter;
import com.bstech.filter.gpu.adjust.FourthAdjustFilter;
import com.bstech.filter.gpu.adjust.SecondAdjustFilter;
import com.bstech.filter.gpu.adjust.SixthAdjustFilter;
import com.bstech.filter.gpu.adjust.SpareAdjustFilter;
import com.bstech.filter.gpu.adjust.ThirdAdjustFilter;
import com.bstech.filter.gpu.base.BaseFilter;
import com.bstech.filter.gpu.base.FilterGroup;
import com.bstech.filter.gpu.effect.ZoomBlurFilter;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class AdjustFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Tab icons 1 to 7; selectTabIcon gives the chosen one its press drawable and the rest their
     * normal drawable.
     */
    private ImageView tabIcon1, tabIcon2, tabIcon3, tabIcon4, tabIcon5, tabIcon6, tabIcon7;
    private GPUImageView gpuImageView;
    /**
     * The single group installed on gpuImageView; the apply methods read filters back through
     * gpuImageView.getFilter() with a FilterGroup cast, which holds because the view is only ever
     * given this group.
     */
    private FilterGroup filterGroup;
    private LinearLayout bottomBar;
    private RelativeLayout contentLayout;
    private RelativeLayout containerLayout;
    private AppCompatSeekBar seekBar;
    /**
     * Source bitmap, set only by newInstance and not placed in the fragment arguments, so an
     * instance the system recreates with the empty constructor has it null.
     */
    private Bitmap bitmapBG;
    private float currentLevel;
    /**
     * 0 means no tab has been tapped yet; both seek bar callbacks treat it like tab 1.
     */
    private int currentTab = 0;
    /**
     * Stored seek bar progress per tab, restored when that tab is tapped; tabs 1 to 4 start at 50,
     * the middle of their 0 to 100 range, and tabs 5 to 7 start at 0.
     */
    private int tab1Progress = 50;
    private int tab2Progress = 50;
    private int tab3Progress = 50;
    private int tab4Progress = 50;
    private int tab5Progress = 0;
    private int tab6Progress = 0;
    private int tab7Progress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjust, container, false);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, because setupImage uses gpuImageView, which is bound there.
        initViews();

        setupImage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private int lastSelection;

    private void initViews() {
        tabIcon1 = getView().findViewById(R.id.img_adjust_1);
        tabIcon2 = getView().findViewById(R.id.img_adjust_2);
        tabIcon3 = getView().findViewById(R.id.img_adjust_3);
        tabIcon4 = getView().findViewById(R.id.img_adjust_4);
        tabIcon5 = getView().findViewById(R.id.img_adjust_5);
        tabIcon6 = getView().findViewById(R.id.img_adjust_6);
        tabIcon7 = getView().findViewById(R.id.img_adjust_7);
        getView().findViewById(R.id.btn_adjust_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_adjust_save).setOnClickListener(this);
        tabIcon1.setOnClickListener(this);
        tabIcon2.setOnClickListener(this);
        tabIcon3.setOnClickListener(this);
        tabIcon4.setOnClickListener(this);
        tabIcon5.setOnClickListener(this);
        tabIcon6.setOnClickListener(this);
        tabIcon7.setOnClickListener(this);
        // Tab 1 starts highlighted to match currentTab 0, which drives the first adjustment.
        tabIcon1.setImageResource(R.drawable.ic_adjust_1_press);

        gpuImageView = getView().findViewById(R.id.img_adjust_gpu);
        bottomBar = getView().findViewById(R.id.adjust_bottombar);
        contentLayout = getView().findViewById(R.id.conten_main_adjust);
        containerLayout = getView().findViewById(R.id.container_adjust);

        List<BaseFilter> filters = new LinkedList<>();
        // The group starts with a FirstAdjustFilter at level 0.0, so applyFirstAdjust finds and
        // updates it; each other filter is appended only when its apply method first runs.
        filters.add(new FirstAdjustFilter(0.0f));
        filterGroup = new FilterGroup(filters);
        gpuImageView.setFilter(filterGroup);
        seekBar = getView().findViewById(R.id.adjust_seekbar);
        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        // SRC_IN keeps the track drawable's shape and alpha but paints it white.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekBar.setMax(100);
        seekBar.setProgress(50);
        // The listener is attached last, so setting the initial progress of 50 above does not
        // reach onProgressChanged or touch the filter.
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Must run after initViews; previewBitmap starts as the same reference as bitmapBG.
     */
    private void setupImage() {
        gpuImageView.setImage(bitmapBG);
        previewBitmap = bitmapBG;
    }

    @Override
    public void onClick(View view) {
        touched = true;
        switch (view.getId()) {

            case R.id.btn_adjust_exit:
                // Leaving this way does not call the listener, so the adjusted preview is
                // discarded.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_adjust_save:

                Logger.log("aaaa", "save");
                // Renders the view's current filter, the same FilterGroup with every level as last
                // set, onto the original bitmapBG rather than the on-screen preview, and returns
                // the result through the callback.
                applyFilterToBitmap(bitmapBG, gpuImageView.getFilter(), new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap result) {
                        Logger.log("aaaa", "filter");
                        // With no listener the result is dropped and the fragment stays open.
                        if (callback != null) {

                            Logger.log("aaaa", "back");
                            callback.onFilterSaved(result);
                            // Needs the fragment still attached when the result arrives, since
                            // getActivity() is dereferenced.
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            Logger.log("aaaa", "xxzzz");
                        }
                    }
                });
                break;


            case R.id.img_adjust_1:

                // currentTab is set before setSeekBarState because setProgress there fires
                // onProgressChanged, which must route the restored value to the new tab's filter;
                // in the reverse order it would change the previous tab's filter.
                currentTab = 1;
                selectTabIcon(1);
                setSeekBarState(100, 0, tab1Progress);
                break;
            case R.id.img_adjust_2:
                currentTab = 2;
                selectTabIcon(2);
                setSeekBarState(100, 0, tab2Progress);
                break;
            case R.id.img_adjust_3:
                currentTab = 3;
                selectTabIcon(3);
                setSeekBarState(100, 0, tab3Progress);
                break;
            case R.id.img_adjust_4:
                currentTab = 4;
                selectTabIcon(4);
                setSeekBarState(100, 0, tab4Progress);
                break;
            case R.id.img_adjust_5:
                currentTab = 5;
                selectTabIcon(5);
                // Tab 5 runs on a 0 to 50 bar, so the progress it stores and passes to
                // AdjustValues.fifthAdjustValue stays within 0 to 50.
                setSeekBarState(50, 25, tab5Progress);
                break;
            case R.id.img_adjust_6:
                currentTab = 6;
                selectTabIcon(6);
                setSeekBarState(100, 0, tab6Progress);
                break;
            case R.id.img_adjust_7:
                currentTab = 7;
                selectTabIcon(7);
                setSeekBarState(100, 0, tab7Progress);
                break;

        }


    }

    // The second argument is accepted but not applied to the seek bar.
    private void setSeekBarState(int max, int minus, int progress) {

        // Max is set before progress so a restored value fits the new range: going from tab 5 (max
        // 50) to tab 1 with 80 stored, setting progress first would clamp it to 50, and it would
        // stay 50 after setMax(100).
        seekBar.setMax(max);

        seekBar.setProgress(progress);
    }

    /**
     * For positions 1 to 7 exactly one icon ends up with its press drawable; any other value
     * leaves the icons unchanged.
     */
    private void selectTabIcon(int position) {
        switch (position) {
            case 1:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_press);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_normal);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_normal);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_normal);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_normal);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_normal);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case 2:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_normal);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_press);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_normal);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_normal);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_normal);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_normal);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case 3:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_normal);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_normal);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_press);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_normal);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_normal);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_normal);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case 4:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_normal);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_normal);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_normal);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_press);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_normal);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_normal);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case 5:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_normal);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_normal);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_normal);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_normal);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_press);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_normal);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case 6:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_normal);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_normal);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_normal);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_normal);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_normal);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_press);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_normal);
                break;
            case 7:
                tabIcon1.setImageResource(R.drawable.ic_adjust_1_normal);
                tabIcon2.setImageResource(R.drawable.ic_adjust_2_normal);
                tabIcon3.setImageResource(R.drawable.ic_adjust_3_normal);
                tabIcon4.setImageResource(R.drawable.ic_adjust_4_normal);
                tabIcon5.setImageResource(R.drawable.ic_adjust_5_normal);
                tabIcon6.setImageResource(R.drawable.ic_adjust_6_normal);
                tabIcon7.setImageResource(R.drawable.ic_adjust_7_press);
                break;
            default:
                break;

        }
    }

    // With no tab chosen yet, the seek bar drives the first adjustment.
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


        // The fromUser flag is not checked, so programmatic changes from a tab switch re-apply the
        // filter as well as drags do.
        switch (currentTab) {
            case 0:
                applyFirstAdjust(i);
                break;
            case 1:
                applyFirstAdjust(i);
                break;
            case 2:

                applySecondAdjust(i);
                break;
            case 3:
                applyThirdAdjust(i);
                break;
            case 4:
                applyFourthAdjust(i);
                break;
            case 5:
                applyFifthAdjust(i);
                break;
            case 6:
                applySixthAdjust(i);
                break;
            case 7:
                applySeventhAdjust(i);
                break;
            default:
                break;
        }
    }

    private int counter = 0;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is stored only when a drag ends, so a tab tap records nothing; tab 0 writes to
        // tab1Progress.
        switch (currentTab) {
            case 0:
                tab1Progress = seekBar.getProgress();
                break;
            case 1:
                tab1Progress = seekBar.getProgress();
                break;
            case 2:
                tab2Progress = seekBar.getProgress();
                break;
            case 3:
                tab3Progress = seekBar.getProgress();
                break;
            case 4:
                tab4Progress = seekBar.getProgress();
                break;
            case 5:
                tab5Progress = seekBar.getProgress();
                break;
            case 6:
                tab6Progress = seekBar.getProgress();
                break;
            case 7:
                tab7Progress = seekBar.getProgress();
                break;
            default:
                break;
        }

    }

    private Bitmap previewBitmap;

    private void applyFilterToBitmap(Bitmap bitmap, BaseFilter filter, BitmapCallback cb) {
        // The rendered bitmap reaches cb through FilterCallbackForwarder unchanged.
        FilterRenderer.applyFilter(bitmap, filter, new FilterCallbackForwarder(filter, cb));
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the enclosing fragment.
     */
    class FilterCallbackForwarder implements BitmapCallback {
        private final BaseFilter filter;
        private final BitmapCallback callback;

        FilterCallbackForwarder(BaseFilter filter, BitmapCallback callback) {
            this.filter = filter;
            this.callback = callback;
        }

        @Override
        public void onBitmapReady(Bitmap result) {
            // Passes the rendered bitmap straight to the wrapped callback.
            callback.onBitmapReady(result);
        }
    }

    private Bitmap bitmapWithoutFree;

    private OnFilterSavedListener callback;

    /**
     * Implemented by the caller of newInstance to receive the bitmap rendered on save.
     */
    public interface OnFilterSavedListener {
        void onFilterSaved(Bitmap bitmap);
    }

    /**
     * The listener and bitmap are assigned straight to fields rather than arguments; a null bitmap
     * is only logged, and the fragment is still returned and later passes null to setImage.
     */
    public static AdjustFragment newInstance(OnFilterSavedListener cb, Bitmap bitmap) {
       AdjustFragment adjustFragment = new AdjustFragment();
       adjustFragment.callback = cb;
       adjustFragment.bitmapBG = bitmap;
       if (bitmap == null){
           Logger.log("xxxx", "null");
       }
        return adjustFragment;
    }

    /**
     * Maps progress through AdjustValues and sets that level on every FirstAdjustFilter in the
     * group. If there is none, it appends a new one with the value and hands the group to the view
     * again, then requestRender redraws. The other apply methods follow the same steps for their
     * own filter type.
     */
    private void applyFirstAdjust(int progress) {
        float value = AdjustValues.firstAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof FirstAdjustFilter) {
                ((FirstAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            filterGroup.addFilter(new FirstAdjustFilter(value));
            // Updating an existing filter needs only requestRender; the group is handed to the
            // view again only after it grows.
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applySecondAdjust(int progress) {
        float value = AdjustValues.secondAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof SecondAdjustFilter) {
                ((SecondAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            // Appended at the end, so the group's order follows the order in which each apply
            // method first runs, e.g. tab 3 then tab 2 gives First, Third, Second; a tab tap that
            // changes the bar counts as well as a drag.
            filterGroup.addFilter(new SecondAdjustFilter(value));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applyFourthAdjust(int progress) {
        float value = AdjustValues.fourthAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof FourthAdjustFilter) {
                ((FourthAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            filterGroup.addFilter(new FourthAdjustFilter(value));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applySixthAdjust(int progress) {
        float value = AdjustValues.sixthAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof SixthAdjustFilter) {
                ((SixthAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            // SixthAdjustFilter is created with a second argument of 1f besides the mapped level;
            // later calls change only the level.
            filterGroup.addFilter(new SixthAdjustFilter(value, 1f));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    protected void applyFifthAdjust(int progress) {
        float value = AdjustValues.fifthAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof FifthAdjustFilter) {
                ((FifthAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            // FifthAdjustFilter gets two extra 1f arguments; later calls change only the level
            // through setLevel.
            filterGroup.addFilter(new FifthAdjustFilter(value, 1f, 1f));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applyThirdAdjust(int progress) {
        float value = AdjustValues.thirdAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof ThirdAdjustFilter) {
                ((ThirdAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            filterGroup.addFilter(new ThirdAdjustFilter(value));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    /**
     * Same lookup-or-append steps for SpareAdjustFilter, using AdjustValues.spareAdjustValue.
     */
    private void applySpareAdjust(int progress) {
        float value = AdjustValues.spareAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof SpareAdjustFilter) {
                ((SpareAdjustFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            filterGroup.addFilter(new SpareAdjustFilter(value));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private boolean touched = false;

    /**
     * Tab 7 drives a ZoomBlurFilter; unlike the others, it is built with the no-argument
     * constructor, so its level is set right after construction.
     */
    protected void applySeventhAdjust(int progress) {
        float value = AdjustValues.seventhAdjustValue(progress);
        Boolean isFilterNow = false;
        for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (filter instanceof ZoomBlurFilter) {
                ((ZoomBlurFilter) filter).setLevel(value);
                isFilterNow = true;
            }
        }
        if (!isFilterNow) {
            ZoomBlurFilter zoomBlurFilter = new ZoomBlurFilter();
            zoomBlurFilter.setLevel(value);
            filterGroup.addFilter(zoomBlurFilter);
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }
}
