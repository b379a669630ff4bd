/*
 * Lets the user pick images from storage folders through a folder list, a per-folder image grid in
 * ImageByAlbumFragment, and a sliding panel of chosen images. onCreate calls initData and then
 * initViews. When both storage permissions are granted, initViews builds the three adapters, wires
 * their click listeners and starts LoadFoldersTask, which reads folder keys from MyApplication off
 * the main thread and then sorts them into displayedFolders. The selection itself lives in
 * MyApplication and is shared with the adapters and the fragment, so each change here is followed
 * by adapter refreshes and updateSelectedCount. Toolbar search filters folders by name, and the
 * sort menu reorders them by name or by directory modification time.
 */
package com.ralviria.foldergallery.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bsoft.core.FullAdManager;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.FolderAdapter;
import com.ralviria.foldergallery.adapter.FolderImageAdapter;
import com.ralviria.foldergallery.adapter.SelectedImageAdapter;
import com.ralviria.foldergallery.custom.SlidingUpPanelLayout;
import com.ralviria.foldergallery.custom.WrapContentGridLayoutManager;
import com.ralviria.foldergallery.custom.WrapContentLinearLayoutManager;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.decoration.GridSpacingItemDecoration;
import com.ralviria.foldergallery.util.DisplayUtils;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.view.EmptyRecyclerView;
import com.ralviria.foldergallery.view.VerticalSlidingPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectImageActivity extends AppCompatActivity
        implements VerticalSlidingPanel.PanelListener, View.OnClickListener, ImageByAlbumFragment.ImageActionListener, FolderAdapter.OnFolderClickListener,  MenuItem.OnMenuItemClickListener {
    /**
     * Sort codes compared against sortMode; the name modes compare the first image's folderName,
     * and the date modes compare the lastModified time of the first image's parent directory.
     */
    public static final Integer SORT_NAME_ASC = 0;
    public static final Integer SORT_NAME_DESC = 1;
    public static final Integer SORT_DATE_ASC = 2;
    public static final Integer SORT_DATE_DESC = 3;
    private FolderAdapter albumAdapter;
    private FolderImageAdapter imageAdapter;
    private RecyclerView albumList;
    private RecyclerView imageAlbumList;
    private EmptyRecyclerView selectedImagesList;
    private MyApplication app;

    private SelectedImageAdapter selectedAdapter;
    private ImageView dragIcon;
    private TextView nextText;
    private TextView imageCountText;
    private Toolbar toolbar;
    private TextView noImageText;
    private ProgressBar progressBar;
    private SlidingUpPanelLayout slidingLayout;
    private SearchView searchView;

    /**
     * Snapshot of the shared selection, taken in initData only for the ACTION_SEND flow;
     * onBackPressed recounts it and hands it back to MyApplication.
     */
    private ArrayList<ImageData> selectedImages = new ArrayList<>();
    /**
     * Every folder key loaded by LoadFoldersTask; search always filters this full list, not the
     * displayed one.
     */
    private ArrayList<String> folderNames = new ArrayList<>();
    /**
     * The list the folder adapter shows: sortFolders refills it from folderNames, applySort sorts
     * it in place, and filterFolders replaces it with a search result.
     */
    private ArrayList<String> displayedFolders = new ArrayList<>();

    private View selectView;

    /**
     * Set by onPause and cleared by onResume once it has refreshed the lists.
     */
    private boolean wasPaused = false;
    /**
     * True when the launching intent carries an ACTION_SEND extra; then Next and Back return
     * RESULT_OK to the caller instead of opening the editor or discarding the selection.
     */
    public boolean isSendIntent = false;
    /**
     * Read by onBackPressed; while it is true, Back does nothing outside the fragment back stack.
     */
    private boolean isPanelOpen = false;

    /**
     * Starts as newest-first directory date order and changes only through setSortMode.
     */
    private int sortMode = SORT_DATE_DESC;

    /**
     * Colours only the number. The span starts one character past the label, skipping the space,
     * and ends at the length of label plus count. For example, an 8-character label and 12
     * selected images give a span over indexes 9 to 11, which are exactly the two digits. It needs
     * app from initData and imageCountText from initViews.
     */
    public void updateSelectedCount() {
        String label = getString(R.string.selected);
        String labelWithCount = getString(R.string.selected) + " " + String.valueOf(app.getSelectedImages().size());
        int colorAccent = getResources().getColor(R.color.colorAccent);
        SpannableString spanText = new SpannableString(getString(R.string.selected) + " " + String.valueOf(app.getSelectedImages().size()) + " " + getString(R.string.image));
        spanText.setSpan(
                new ForegroundColorSpan(colorAccent),
                label.length() + 1, labelWithCount.length(),
                0);
        imageCountText.setText(spanText);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Without storage permission the adapters were never created.
        if (selectedAdapter == null) {
            return;
        }
        // Clears showAllItems and rebinds every row so the adapter applies the flag;
        // onPanelExpanded sets the flag again the same way.
        selectedAdapter.showAllItems = false;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (selectedAdapter == null) {
            return;
        }
        selectedAdapter.showAllItems = true;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelShown(View panel) {

    }

    /**
     * Must run after setupRecyclerViews, because it dereferences all three adapters. A click in
     * the folder grid changes the shared selection, so the panel and the count are refreshed. A
     * click in the selected panel sends the action_remove_image broadcast and rebinds the folder
     * grid so that it matches the shared selection.
     */
    private void setupListeners() {
        this.albumAdapter.setOnFolderClickListener(this);
        this.imageAdapter.setItemClickListener((view, position) -> {
            updateSelectedCount();
            selectedAdapter.notifyDataSetChanged();

        });
        this.selectedAdapter.setItemClickListener((view, position) -> {
            sendBroadcast(new Intent("action_remove_image"));
            updateSelectedCount();
            imageAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Reads folder keys on a worker thread; onPostExecute then sorts them into displayedFolders
     * and switches the progress and empty views on the main thread.
     */
    private class LoadFoldersTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces the field with a new list of the keys of getAllFolders, so the order is the
            // map's own order until sortFolders runs.
            SelectImageActivity.this.folderNames = new ArrayList<>(MyApplication.getInstance().getAllFolders().keySet());
            if(folderNames.size()>0) {
                // Marks the first key as the selected folder in MyApplication; with no folders,
                // nothing is set.
                app.setSelectedFolder(folderNames.get(0));
            }
            Logger.log("xxx folder size: " + folderNames.size());
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            sortFolders();
            progressBar.setVisibility(View.GONE);
            albumAdapter.notifyDataSetChanged();
            // The empty message shows only when no folder key was found.
            noImageText.setVisibility(folderNames.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Walks from the last index down so that each removal by index never shifts an element not yet
     * visited; with 3 items it removes indexes 2, 1 and 0. Afterwards the count, both grids and
     * the broadcast listeners are all brought in line with the empty selection.
     */
    private void removeSelected() {
        for(int i = app.getSelectedImages().size() - 1; i >= 0; i--){
            app.removeSelectedImage(i);
        }

        updateSelectedCount();
        selectedAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
        sendBroadcast(new Intent("action_remove_image"));
    }
    /**
     * Requires initViews to have found the list and toolbar views first. displayedFolders is
     * handed to FolderAdapter by reference, so in-place sorts show after notifyDataSetChanged. The
     * folder grid has 3 columns and the selected panel has 4.
     */
    private void setupRecyclerViews() {
        albumAdapter = new FolderAdapter(this,displayedFolders);
        imageAdapter = new FolderImageAdapter(this);
        // The third argument is isSendIntent, which initData has already set by this point.
        selectedAdapter = new SelectedImageAdapter(this, true, isSendIntent);
        albumList.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext()));
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);
        imageAlbumList.setLayoutManager(new WrapContentGridLayoutManager(getApplicationContext(), 3));
        imageAlbumList.setItemAnimator(new DefaultItemAnimator());
        imageAlbumList.setAdapter(imageAdapter);
        selectedImagesList.setLayoutManager(new WrapContentGridLayoutManager(getApplicationContext(), 4));
        selectedImagesList.addItemDecoration(new GridSpacingItemDecoration(this, R.dimen._2sdp));
        selectedImagesList.setItemAnimator(new DefaultItemAnimator());
        selectedImagesList.setEmptyView(findViewById(R.id.list_empty));
        selectedImagesList.setMyApplication(MyApplication.getInstance());
        selectedImagesList.setAdapter(selectedAdapter);
        selectedAdapter.notifyDataSetChanged();
        selectedImagesList.setEmptyView(findViewById(R.id.list_empty));
        updateSelectedCount();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Must run before initViews, which reads app and isSendIntent. In the ACTION_SEND flow, the
     * current selection is copied so that Back can restore it; otherwise the shared selection is
     * emptied for a fresh pick.
     */
    private void initData() {
        app = MyApplication.getInstance();
        isSendIntent = getIntent().hasExtra(Intent.ACTION_SEND);
        if (isSendIntent) {
            selectedImages.clear();
            selectedImages.addAll(app.getSelectedImages());
        } else {
            app.getSelectedImages().clear();
        }
    }
    @SuppressLint("WrongViewCast")
    private void initViews() {
        progressBar = findViewById(R.id.progress);
        selectView = findViewById(R.id.view_select);
        noImageText = findViewById(R.id.tv_no_image);
        imageCountText = findViewById(R.id.tvImageCount);
        nextText = findViewById(R.id.tv_next);
        nextText.setOnClickListener(this);

        slidingLayout = findViewById(R.id.sliding_layouts);
        dragIcon = findViewById(R.id.iv_drag);
        // Starts at 180 degrees; the listener below turns the icon to 0 when the panel is
        // collapsed or anchored, and back to 180 in any other state.
        dragIcon.setRotation(180);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Logger.log("xxx state : " + newState);
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    dragIcon.setRotation(0);
                } else {
                    dragIcon.setRotation(180);
                }
            }
        });
        slidingLayout.setDragView(dragIcon);
        slidingLayout.setPanelListener(this);
        albumList = findViewById(R.id.rvAlbum);
        imageAlbumList = findViewById(R.id.rvImageAlbum);
        selectedImagesList = findViewById(R.id.rvSelectedImagesList);
        toolbar = findViewById(R.id.toolbar);
        // Both the write and the read storage permissions must be granted. Otherwise the adapters
        // stay null, which the panel and resume callbacks check for, and only a toast is shown.
        int result1 = ContextCompat.checkSelfPermission(SelectImageActivity.this.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(SelectImageActivity.this.getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED) {
            setupRecyclerViews();
            setupListeners();
            // Uses the thread pool rather than AsyncTask's default serial executor.
            new LoadFoldersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(SelectImageActivity.this, getString(R.string.grand_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the editor and then shows the full-screen ad through FullAdManager; this activity
     * stays on the back stack.
     */
    private void openEditor() {
        startActivity(new Intent(this, EditImageActivity.class));
        FullAdManager.show();
    }
    /**
     * Requires more than two selected images, which means at least three. In the ACTION_SEND flow
     * it returns RESULT_OK to the caller; otherwise it opens the editor.
     */
    private void onNextClicked() {
        if (isSendIntent) {
            if (app.getSelectedImages().size() > 2) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, getString(R.string.must_select_two_more_image), Toast.LENGTH_LONG).show();
            }
        } else {
            if(app.getSelectedImages().size() > 2) {
                if (!isSendIntent) {
                    openEditor();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.must_select_two_more_image), Toast.LENGTH_LONG).show();
            }
        }
    }

   /**
    * Copies folderNames into displayedFolders and sorts the copy by sortMode. With no folders
    * loaded, it returns and leaves displayedFolders untouched.
    */
   private void sortFolders() {
        if (this.folderNames == null || this.folderNames.size() <= 0) {
            return;
        }
        this.displayedFolders.clear();
        this.displayedFolders.addAll(this.folderNames);
        Collections.sort(this.displayedFolders, (folder1, folder2) -> {
            if (sortMode == SORT_NAME_ASC || sortMode == SORT_NAME_DESC) {
                // In the name modes, a folder with no images on either side falls through to the
                // final return 0 and compares as equal.
                if (app.getImagesOfFolder(folder1) != null && app.getImagesOfFolder(folder2) != null && app.getImagesOfFolder(folder1).size() != 0 && app.getImagesOfFolder(folder2).size() != 0) {
                    String name1 = app.getImagesOfFolder(folder1).get(0).folderName;
                    String name2 = app.getImagesOfFolder(folder2).get(0).folderName;
                    return sortMode == SORT_NAME_ASC ? name1.compareToIgnoreCase(name2) : name2.compareToIgnoreCase(name1);
                }
            } else if (sortMode == SORT_DATE_ASC || sortMode == SORT_DATE_DESC) {
                if (app.getImagesOfFolder(folder1) == null || app.getImagesOfFolder(folder2) == null || app.getImagesOfFolder(folder1).size() == 0 || app.getImagesOfFolder(folder2).size() == 0) {
                    return 0;
                }
                String path1 = app.getImagesOfFolder(folder1).get(0).imagePath;  // Đường dẫn của item 1
                String path2 = app.getImagesOfFolder(folder2).get(0).imagePath;  // Đường dẫn của item 2
                // The last path segment is the file name, and removing it leaves the parent
                // directory; for example, /a/b/c.jpg gives /a/b/.
                String[] split1 = path1.split("/");
                String[] split2 = path2.split("/");
                if (split1.length == 0 || split2.length == 0) {
                    return 0;
                }
                String folderPath = path1.replace(split1[split1.length - 1], "");
                String folderPath2 = path2.replace(split2[split2.length - 1], "");
                File file1 = new File(folderPath);
                File file2 = new File(folderPath2);
                Logger.log("xxx: " + file1.lastModified() + file1.getAbsolutePath() + "___" + file2.lastModified() + " " + file2.getAbsolutePath());
                // File.lastModified returns 0 for a path that does not exist, so such folders sort
                // first in ascending order and last in descending order.
                return sortMode == SORT_DATE_ASC ? Long.compare(file1.lastModified(), file2.lastModified()) : Long.compare(file2.lastModified(), file1.lastModified());
            }
            return 0;
        });
    }

    /**
     * ImageActionListener callback; it refreshes the panel and the count from the shared
     * selection.
     */
    @Override
    public void onImageClicked() {
        Logger.log("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        selectedAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }
    @Override
    public void onDeleteClicked() {
        removeSelected();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sliding);
        initData();
        initViews();

    }

    /**
     * Pops an open folder fragment first. Otherwise, and only while the panel is not flagged open,
     * there are two cases. The ACTION_SEND flow restores the snapshot taken at start and returns
     * RESULT_OK. The normal flow clears the shared selection and the application data when storage
     * permission is held, and then closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (slidingLayout == null || !isPanelOpen) {
                if (isSendIntent) {
                    Log.e("mmmmmm", "edit");
                    // For each snapshot entry, every current selection item that is not equal to
                    // it has its count decremented, never below 0. An item that differs from k
                    // snapshot entries can lose up to k.
                    for (int i = 0; i < selectedImages.size(); i++) {
                        for (ImageData imageData : app.getSelectedImages()) {
                            if (!selectedImages.get(i).equals(imageData)) {
                                if (imageData.count >= 1) {
                                    imageData.count--;
                                }
                            }
                        }
                    }
                    // Recount how often each previously selected image occurs
                    for (int i = 0; i < selectedImages.size(); i++) {
                        // For example, a snapshot of A, B, A gives the counts 2, 1, 2.
                        int count = 0;
                        for (ImageData imageData : selectedImages) {
                            if (imageData.equals(selectedImages.get(i))) {
                                count++;
                            }
                        }
                        selectedImages.get(i)
                                .setCount(count);
                    }
                    // Hands the snapshot back to MyApplication, so picks made during this visit
                    // are not kept.
                    app.setSelectedImages(selectedImages);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (isSendIntent) {
                    Log.e("mmmmmm", "wwtf");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Log.e("mmmmmm", "xxxxxxxxxx");
                    int result1 = ContextCompat.checkSelfPermission(SelectImageActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int result2 = ContextCompat.checkSelfPermission(SelectImageActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED) {
                        app.getSelectedImages().clear();
                        app.selectionData.clear();
                        app.clearData();
                    } else {
                        Toast.makeText(SelectImageActivity.this, getString(R.string.grand_permission), Toast.LENGTH_SHORT).show();
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            onNextClicked();
        }
    }


    /**
     * Search acts only on submit, and typed text is ignored until then. Every sort item uses this
     * activity as its click listener, which is handled in onMenuItemClick. The items are read
     * through the toolbar's menu, and setupRecyclerViews makes that toolbar the support action
     * bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection_album, menu);

        searchView = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterFolders(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.item_a_z).setOnMenuItemClickListener(this);
        toolbar.getMenu().findItem(R.id.item_z_a).setOnMenuItemClickListener(this);
        toolbar.getMenu().findItem(R.id.item_asc).setOnMenuItemClickListener(this);
        toolbar.getMenu().findItem(R.id.item_desc).setOnMenuItemClickListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow runs the same logic as the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Sorts displayedFolders in place with the same rules as sortFolders but without refilling it
     * from folderNames, so an active search result keeps its filter. It then refreshes the folder
     * list.
     */
    public void applySort(){
        if(displayedFolders==null || displayedFolders.size() ==0){
            return;
        }
        Collections.sort(displayedFolders, new Comparator<String>() {
            @Override
            public int compare(final String folder1, final String folder2) {
                if (sortMode == SORT_NAME_ASC || sortMode == SORT_NAME_DESC){
                    if (app.getImagesOfFolder(folder1) == null || app.getImagesOfFolder(folder2) == null){
                        return 0;
                    }
                    String name1 = app.getImagesOfFolder(folder1).get(0).folderName;
                    String name2 = app.getImagesOfFolder(folder2).get(0).folderName;
                    return sortMode == SORT_NAME_ASC ? name1.compareToIgnoreCase(name2) : name2.compareToIgnoreCase(name1);
                }else if (sortMode == SORT_DATE_ASC || sortMode == SORT_DATE_DESC){

                    String path1 = app.getImagesOfFolder(folder1).get(0).imagePath;  // Đường dẫn của item 1
                    String path2 = app.getImagesOfFolder(folder2).get(0).imagePath;  // Đường dẫn của item 2
                    String[] split1=path1.split("/");
                    String[] split2=path2.split("/");
                    if (split1.length == 0 || split2.length == 0) {
                        return 0;
                    }
                    String folderPath=path1.replace(split1[split1.length-1],"");
                    String folderPath2=path2.replace(split2[split2.length-1],"");
                    File file1 = new File(folderPath);
                    File file2 = new File(folderPath2);

                    Logger.log("xxx: "+file1.lastModified()+file1.getAbsolutePath()+"___"+file2.lastModified()+" "+file2.getAbsolutePath());
                    return sortMode == SORT_DATE_ASC ?  Long.compare(file1.lastModified(), file2.lastModified()) : Long.compare(file2.lastModified(), file1.lastModified());
                }
                return 0;
            }
        });
        albumAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Maps each sort item to its code; returning false leaves any further handling of the
        // click to the menu system.
        switch (item.getItemId()) {
            case R.id.item_a_z:
                Logger.log("xxx 111111");
                setSortMode(SORT_NAME_ASC);
                break;
            case R.id.item_z_a:
                setSortMode(SORT_NAME_DESC);
                Logger.log("xxx 2222");
                break;
            case R.id.item_asc:
                setSortMode(SORT_DATE_ASC);
                Logger.log("xxx 3333");
                break;
            case R.id.item_desc:
                setSortMode(SORT_DATE_DESC);
                Logger.log("xxx 444444");
                break;

        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only after a real pause, because onCreate already filled the lists on the
        // first resume, and only when storage permission let onCreate create the adapters.
        if (wasPaused && imageAdapter != null) {
            wasPaused = false;
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            updateSelectedCount();
        }
    }
    /**
     * Builds a new list from all of folderNames and gives it to the adapter. displayedFolders then
     * refers to this filtered list, which applySort sorts later. An empty query matches every
     * folder, because every string contains the empty string.
     */
    private void filterFolders(String query) {
        displayedFolders = searchFolders(folderNames, query);
        albumAdapter.setFolders(displayedFolders);
    }

    /**
     * Shows the folder's images in ImageByAlbumFragment and adds it to the back stack so that Back
     * returns to the folder list. The bundle carries the folder key and whether this is the
     * ACTION_SEND flow.
     */
    private void openFolder(String folderName) {
        Bundle extras = new Bundle();
        extras.putString("FOLDER_NAME", folderName);
        extras.putBoolean("extra_is_from_preview_v2", isSendIntent);
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.default_home_screen_panel,ImageByAlbumFragment.newInstance(extras))
                    .addToBackStack(null)
                    .commit();
        }catch(Exception e){
            // If the first commit throws, the same transaction is rebuilt and committed through
            // commitAllowingStateLoss().
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.default_home_screen_panel,ImageByAlbumFragment.newInstance(extras))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            e.printStackTrace();
        }
    }

    @Override
    public void onFolderClick(String folderName) {
        // Drops focus from the search field before the fragment covers the list.
        if (searchView != null) {
            searchView.clearFocus();
        }
        openFolder(folderName);
    }
    /**
     * Stores the mode and re-sorts the currently displayed folders at once.
     */
    public void setSortMode(int sortMode){
        this.sortMode = sortMode;
        applySort();
    }
    /**
     * Matches against the first image's folderName rather than the key, so every folder passed in
     * needs at least one image. Kept folders stay in their input order.
     */
    public ArrayList<String> searchFolders(ArrayList<String> folders, String query) {
        // The query and the first image's folderName are both lowercased and normalized before
        // matching.
        query = query.toLowerCase();
        query=  DisplayUtils.normalize(query);
        ArrayList<String> filteredList = new ArrayList<>();
        for (String folder : folders) {
            if (DisplayUtils.normalize(app.getImagesOfFolder(folder).get(0).folderName.toLowerCase()).contains(query)) {
                filteredList.add(folder);
            }
        }
        return filteredList;
    }
}
