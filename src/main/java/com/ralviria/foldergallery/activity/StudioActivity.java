/*
 * Lists the saved videos from a fixed folder on external storage and lets the user play, open,
 * share, rename, delete and inspect them, sort the list, and delete many at once in a selection
 * mode. Each reload fills the shared videoList from DisplayUtils.getVideoList using the current
 * sortOrder, then notifies the adapter. Tapping an item records selectedPosition before its
 * options popup opens, and the rename flow later reads that field. Selection mode keeps
 * selectionList and selectedCount in step and shows the count as the action mode title. onCreate
 * must run initViews before setupToolbar, because the sort menu is wired to the toolbar's inflated
 * menu.
 */
package com.ralviria.foldergallery.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bsoft.core.AdBannerLoader;
import com.bsoft.core.AppLauncher;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.adapter.VideoAlbumAdapter;
import com.ralviria.foldergallery.custom.WrapContentLinearLayoutManager;
import com.ralviria.foldergallery.data.VideoItem;
import com.ralviria.foldergallery.util.DisplayUtils;
import com.ralviria.foldergallery.util.IntentUtils;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.util.PrefsHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StudioActivity extends AppCompatActivity implements VideoAlbumAdapter.OnVideoItemListener, View.OnClickListener {
    public static final int REQUEST_CODE = 10;
    /**
     * Only the presence of this extra in the launching intent matters, not its value. It sets
     * openedFromVideo, which makes back navigation reopen MainActivity.
     */
    public static final String FROM_VIDEO_EXTRA = "EXTRA_FROM_VIDEO";
    /**
     * Raised and lowered alongside additions to and removals from selectionList, and shown as the
     * action mode title. It is reset to zero when the mode ends.
     */
    private int selectedCount = 0;
    public boolean allSelected = false;
    /**
     * True from onCreateActionMode until the mode is destroyed or a confirmed bulk delete
     * finishes.
     */
    public boolean isSelecting = false;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private VideoAlbumAdapter videoAdapter;
    /**
     * Refilled in place with clear and addAll before each adapter notify. The reference passed to
     * the adapter in initViews is never replaced.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private View empty;
    /**
     * Index 0 is A–Z, 1 is Z–A, 2 is date ascending and 3 is date descending, matching the values
     * setupSortMenu passes to applySortOrder. It is also used to index sortMenuItems, so it must
     * stay in 0–3.
     */
    private int sortOrder = 3;
    /**
     * Set by onItemClick and read by the rename flow. loadVideos clamps it to the last index after
     * a reload.
     */
    private int selectedPosition = 0;
    private boolean openedFromVideo = false;
    private AlertDialog.Builder dialogBuilder;
    private EditText edtRename;
    /**
     * Holds whichever dialog was built last, rename or details, because setupRenameDialog builds
     * both. onClick dismisses it for either one.
     */
    private AlertDialog dialogRename;

    /**
     * Stays null until onCreateActionMode stores the mode. updateSelectionCount and
     * toggleSelectAll dereference it, so they are only valid while selection mode is open.
     */
    private ActionMode actionMode = null;
    private ProgressBar progressBar;
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver onDeleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // The action runs the reload only when it exactly equals "delete_videl". Any other
                // action is ignored.
                switch (action) {
                    case "delete_videl":
                        // Unlike loadVideos, this reload calls getVideoList directly on the main
                        // thread, where a receiver registered without a handler gets its
                        // broadcasts.
                        videoList.clear();
                        videoList.addAll(DisplayUtils.getVideoList(StudioActivity.this, sortOrder));
                        videoAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    };
    /**
     * Allows only letters, digits, underscore, dash and space in a file name
     */
    public InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Returning "" drops the whole inserted chunk when any one character is outside the
            // allowed set. For example, pasting "a.b" inserts nothing, because '.' fails all four
            // tests. Returning null keeps the input as typed.
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))
                        && !Character.toString(source.charAt(i)).equals("_")
                        && !Character.toString(source.charAt(i)).equals("-")
                        && !Character.toString(source.charAt(i)).equals(" ")) {
                    return "";
                }
            }
            return null;
        }

    };
    private List<VideoItem> selectionList = new ArrayList<>();
    private MenuItem[] sortMenuItems;

    private void loadBannerAd() {
        AdBannerLoader.with(this, findViewById(R.id.fl_ad_banner))
                .setAdUnitId(getString(R.string.admob_banner_id)).load();
    }

    /**
     * Validation runs in a fixed order: an empty name, then an existing target file, then special
     * characters. Only input that passes all three reaches the rename and the reload.
     */
    private void applyRename() {
        String newName = edtRename.getText().toString().trim();
        Logger.debug("xx          " + newName);
        if (newName.isEmpty() || newName.matches("")) {
            Toast.makeText(this, getString(R.string.please_input_name_video), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isExist = false;
        for (VideoItem model : this.videoList) {
            if (model.getName().equals(newName)) {
                isExist = true;
                break;
            }
        }

        boolean isError = DisplayUtils.hasSpecialCharacter(newName);
        // The path ends with a separator, so the name can be appended directly. mkdirs creates the
        // folder if it is missing, and its result is ignored.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BsSlideShow" + File.separator;
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The new file always gets ".mp4", whatever the original extension was. For example,
        // "trip" becomes the folder path followed by "trip.mp4".
        String inputFilePath = folderPath + newName + ".mp4";
        File input = new File(inputFilePath);
        // Any file already at the target path blocks the rename. This includes keeping the current
        // name when the item's own file already sits at that path.
        if (input.exists()) {
            Toast.makeText(this, getString(R.string.video_name_is_exist), Toast.LENGTH_SHORT).show();
            return;
        } else if (isError) {
            Toast.makeText(this, getString(R.string.name_file_can_not_contain_character), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Acts on the item at selectedPosition, which onItemClick set before the popup opened.
            renameVideoFile(newName, ".mp4", videoList.get(selectedPosition));
            refreshList();
        }
    }

    private void openEditorApp() {
        // Passes no video path or position, so the other app starts with no input from this
        // screen.
        AppLauncher.openApp(this, "com.editor.mp3.cutter.ringtone.video.maker.trimmer");
    }

    /**
     * Set title, navigation and menus on toolbar
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_delete);
        toolbar.setTitle(R.string.studio);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The click is consumed in every case, but selection mode starts only when there is at
        // least one video. With an empty list, nothing happens.
        toolbar.getMenu().findItem(R.id.item_delete).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.item_delete) {
                            if (videoList.size() == 0) {
                            } else {
                                startSelectionMode();
                            }
                            return true;
                        }
                        return true;
                    }
                });
        // Must come after inflateMenu, because setupSortMenu looks the sort items up on this
        // toolbar's menu.
        setupSortMenu(toolbar);
    }

    /***
     * Init all views on layout
     */
    private void initViews() {

        progressBar = findViewById(R.id.progressbar);
        // The spinner is shown at once and hidden by loadVideos, or hidden right away below when
        // permissions are missing.
        progressBar.setVisibility(View.VISIBLE);

        // The activity is the adapter's listener, so item taps arrive in onItemClick and play
        // requests in onItemPlay.
        videoAdapter = new VideoAlbumAdapter(this, videoList, this);
        empty = findViewById(R.id.list_empty);
        recyclerView = findViewById(R.id.rvVideoAlbum);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(videoAdapter);


        // initViews runs once per onCreate, so this registration pairs one-to-one with the
        // unregister in onDestroy.
        registerReceiver(onDeleted, new IntentFilter("delete_videl"));
        // Read before the first load is scheduled, so the first list already uses the stored
        // order. The default 3 means date descending.
        sortOrder = PrefsHelper.getInstance(this).get("choose_sort_order", Integer.class, 3);

        int permissionExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        // Videos load only when both storage permissions are granted, after a 1500 ms delay.
        // Otherwise the spinner is hidden, a toast is shown and nothing is loaded.
        if (permissionReadStorage == PackageManager.PERMISSION_GRANTED && permissionExternalStorage == PackageManager.PERMISSION_GRANTED) {
            // The no-argument Handler binds to the calling thread's looper, here the main thread,
            // so loadVideos starts on the main thread.
            new Handler().postDelayed(() -> loadVideos(), 1500);

        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.grand_permission), Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadBannerAd();
    }

    private void loadVideos() {

        // sortOrder is read when doInBackground runs, so a sort change made before then is picked
        // up by that load.
        progressBar.setVisibility(View.VISIBLE);
        // The videos are read on a pool thread. The shared list is refilled and the adapter
        // notified only in onPostExecute, on the main thread.
        new AsyncTask<Void, Void, List<VideoItem>>() {

            @Override
            protected List<VideoItem> doInBackground(Void... voids) {
                return DisplayUtils.getVideoList(StudioActivity.this, sortOrder);
            }

            @Override
            protected void onPostExecute(List<VideoItem> videos) {
                super.onPostExecute(videos);
                videoList.clear();
                videoList.addAll(videos);

                if (videoList != null && videoList.size() > 0) {
                    empty.setVisibility(View.GONE);
                    // Keeps the scroll target in range after items disappear. For example, with 10
                    // items, position 9 and one deletion, the list has 9 items, the position
                    // becomes 8, and the list scrolls there. An empty list leaves the position
                    // unchanged.
                    if (selectedPosition >= videoList.size()) {
                        selectedPosition = videoList.size() - 1;
                    }
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                videoAdapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void showRenameDialog() {
        // Builds a fresh view and dialog on every call, replacing dialogRename.
        View v = getLayoutInflater().inflate(R.layout.dialog_rename, null);
        setupRenameDialog(v);

        edtRename = v.findViewById(R.id.edtRename);
        edtRename.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Forces the soft keyboard open as soon as the field takes focus inside the dialog
                // window.
                dialogRename.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        edtRename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        edtRename.setText(videoList.get(selectedPosition).getName());
        edtRename.setSelection(edtRename.getText().length());
        // selectAll overrides the caret placed by setSelection, so the user's first keystroke
        // replaces the whole old name.
        edtRename.selectAll();
        // The filter is attached after setText, so the prefilled name is not filtered. Only later
        // typing or pasting is checked.
        edtRename.setFilters(new InputFilter[]{filter});
        // Both buttons go to onClick, which tells them apart by view id.
        v.findViewById(R.id.btn_yes_rename).setOnClickListener(this);
        v.findViewById(R.id.btn_no_rename).setOnClickListener(this);

        dialogRename.show();
    }


    /**
     * The first call selects every item, copies the whole list into selectionList and sets the
     * count to its size. The next call clears everything and finishes the action mode, which also
     * runs onDestroyActionMode.
     */
    private void toggleSelectAll() {
        if (!allSelected) {
            Log.e("cccccc", "mnbvcxz");
            selectedCount = videoList.size();
            allSelected = true;
            for (VideoItem model : videoList) {
                model.setSelected(true);
            }

            videoAdapter.notifyDataSetChanged();
            actionMode.setTitle("" + selectedCount);
            selectionList.clear();
            selectionList.addAll(videoList);
        } else {
            Log.e("cccccc", "ssssssss");
            allSelected = false;
            for (VideoItem model : videoList) {
                model.setSelected(false);
            }

            selectionList.clear();
            selectedCount = 0;
            actionMode.setTitle(selectedCount + " ");
            actionMode.finish();
        }
    }

    /**
     * Does nothing when the selection is empty. Otherwise, for each selected item it deletes the
     * file, ignoring the result, removes the MediaStore entry and decrements the count. For
     * example, three selected items bring the count from 3 to 0, and the title shows "0".
     */
    private void deleteSelectedFiles() {

        if (selectionList.size() == 0) {
            return;
        }
        for (VideoItem model : selectionList) {
            new File(model.getPath()).delete();
            DisplayUtils.removeFromMediaStore(this, model.getPath());
            selectedCount--;
        }

        // The reload is asynchronous, so the notify at the end of this method runs before the new
        // list arrives. loadVideos notifies again once it does.
        refreshList();
        updateSelectionCount();
        videoAdapter.notifyDataSetChanged();
    }

    private void refreshList() {
        // Always reloads asynchronously through loadVideos, never on the calling thread.
        loadVideos();
    }

    public void startSelectionMode() {
        startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The flag is set and the adapter is refreshed before the mode is stored, so every
                // row is redrawn in selection state.
                isSelecting = true;
                videoAdapter.notifyDataSetChanged();
                actionMode = mode;
                actionMode.setTitle("0");
                getMenuInflater().inflate(R.menu.setting_menu, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.itemDelete:
                        confirmDeleteSelected(mode);
                        break;
                    case R.id.itemClickAll:
                        toggleSelectAll();
                        break;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets all selection state and unchecks every item whenever the mode ends,
                // whether the user closes it or finish is called from code.
                isSelecting = false;
                allSelected = false;
                selectedCount = 0;
                if (selectionList != null) {
                    selectionList.clear();
                }

                try {
                    if (videoList != null && videoList.size() > 0) {
                        for (VideoItem model : videoList) {
                            model.setSelected(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                videoAdapter.notifyDataSetChanged();
                mode.finish();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu was not changed on prepare.
                return false;
            }
        });
    }

    public void updateSelectionCount() {

        // Both branches produce the same text, the count as a string, with zero shown as "0".
        if (selectedCount == 0) {
            actionMode.setTitle("0");
        } else {
            actionMode.setTitle("" + selectedCount);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this activity as usual. When the screen was opened from a
        // video, MainActivity is then started with CLEAR_TOP, so an existing instance in the task
        // comes to the top and the activities above it are removed.
        super.onBackPressed();
        if (openedFromVideo) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentUtils.startActivity(toolbar, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the buttons of both the details dialog and the rename dialog.
        switch (v.getId()) {
            case R.id.btn_yes_detail:
                dialogRename.dismiss();
                break;

            case R.id.btn_yes_rename:
                dialogRename.dismiss();
                // The dialog is dismissed first, and applyRename then reads the text that
                // edtRename still holds.
                applyRename();
                break;

            case R.id.btn_no_rename:
                dialogRename.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Before the layout is built, a broadcast asks the media scanner to index the folder.
        // KitKat and above use the scan-file action, and older versions use the media-mounted
        // action.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(folder)));
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(folder))));
        }

        super.onCreate(savedInstanceState);
        // Read before initViews and setupToolbar run, and later used only by onBackPressed.
        openedFromVideo = getIntent().hasExtra(FROM_VIDEO_EXTRA);
        setContentView(R.layout.activity_studio);
        initViews();
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews. The receiver is registered only there.
        unregisterReceiver(onDeleted);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void confirmDeleteSelected(ActionMode mode) {

        // With nothing selected, no dialog appears and the action mode stays open.
        if (selectionList.size() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.sure_delete_audio));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Must run before mode.finish, because onDestroyActionMode clears selectionList,
                // and deleting afterwards would find nothing to delete.
                deleteSelectedFiles();
                isSelecting = false;
                allSelected = false;
                videoAdapter.notifyDataSetChanged();
                mode.finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void confirmDeleteVideo(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.sure_delete_audio));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is captured when the dialog is built, and the list is read again
                // only when Yes is clicked. The file is deleted only if it exists, and the
                // MediaStore entry is removed either way.
                File mFile = new File(videoList.get(position).getPath());
                if (mFile.exists()) {
                    mFile.delete();
                }

                DisplayUtils.removeFromMediaStore(StudioActivity.this, videoList.get(position).getPath());
                refreshList();
                Toast.makeText(StudioActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @SuppressLint("SetTextI18n")
    private void showVideoDetails(int position) {
        View v = getLayoutInflater().inflate(R.layout.dialog_detail, null);
        // Reuses the rename dialog builder, so the details dialog is also stored in dialogRename,
        // and its OK button is handled in onClick.
        setupRenameDialog(v);
        TextView title = v.findViewById(R.id.tvTitle);
        TextView path = v.findViewById(R.id.tvFilePath);
        TextView duration = v.findViewById(R.id.tvDuaration);
        TextView size = v.findViewById(R.id.tv_size);
        v.findViewById(R.id.btn_yes_detail).setOnClickListener(this);
        title.setText(getResources().getString(R.string.title) + ": " + videoList.get(position).getName());
        path.setText(getResources().getString(R.string.path) + ": " + videoList.get(position).getPath());
        duration.setText(getResources().getString(R.string.duration) + ": " + DisplayUtils.formatDuration(videoList.get(position).getDuration()));
        // Size comes from the file on disk. File.length returns 0 when the file is missing.
        size.setText(getString(R.string.size) + ": " + DisplayUtils.formatSize(new File(videoList.get(position).getPath()).length()));
        dialogRename.show();
    }

    private void openVideo(int position) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // On N and above the file is wrapped in a content Uri through the FileProvider authority.
        // Older versions get a plain file Uri. The read flag lets the chosen viewer open the
        // content Uri.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(StudioActivity.this, "com.fachkad.editor.video.star.vlog.provider", new File(videoList.get(position).getPath())) : Uri.fromFile(new File(videoList.get(position).getPath())), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void shareVideo(int position) {
        // Builds the Uri the same way as openVideo and offers it through a system chooser.
        Uri shareUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.fachkad.editor.video.star.vlog.provider", new File(videoList.get(position).getPath())) : Uri.fromFile(new File(videoList.get(position).getPath()));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(share, "Share audio to.."));
    }

    /**
     * Each option runs its action and then dismisses the popup. Rename ignores the position
     * argument and uses selectedPosition, which onItemClick set to the same value.
     */
    public PopupWindow createOptionsPopup(final int position) {
        PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.item_video_options, null);

        popupView.findViewById(R.id.item_open).setOnClickListener(v -> {
            openVideo(position);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.item_delete).setOnClickListener(v -> {
            confirmDeleteVideo(position);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.item_detail).setOnClickListener(v -> {
            showVideoDetails(position);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.item_share).setOnClickListener(v -> {
            shareVideo(position);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.item_rename).setOnClickListener(v -> {
            showRenameDialog();
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.item_edit).setOnClickListener(v -> {
            openEditorApp();
            popupWindow.dismiss();
        });

        int screenWidth = DisplayUtils.getScreenSize(this)[0];
        popupWindow.setFocusable(true);
        // The popup is three quarters of the screen width. For example, a width of 1080 gives 1080
        // - 270 = 810.
        popupWindow.setWidth(screenWidth - screenWidth / 4);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(4.0f);
        }
        popupWindow.setClippingEnabled(true);

        return popupWindow;
    }

    private void setupSortMenu(Toolbar toolbar) {
        // Reads the stored index again rather than using sortOrder. It must be 0–3, because it
        // indexes the four-item array below.
        int sortId = PrefsHelper.getInstance(this).get("choose_sort_order", Integer.class, 3);
        // Makes group 0 exclusive-checkable, so checking one sort item unchecks the others.
        toolbar.getMenu().setGroupCheckable(0, true, true);
        MenuItem itemAZ = toolbar.getMenu().findItem(R.id.item_a_z);
        MenuItem itemDateAdd = toolbar.getMenu().findItem(R.id.item_date_ascending);
        MenuItem itemDateDes = toolbar.getMenu().findItem(R.id.item_date_descending);
        MenuItem itemZA = toolbar.getMenu().findItem(R.id.item_z_a);
        // The array order A–Z, Z–A, date ascending, date descending matches the indices the
        // listeners below pass to applySortOrder.
        sortMenuItems = new MenuItem[]{itemAZ, itemZA, itemDateAdd, itemDateDes};
        sortMenuItems[sortId].setChecked(true);

        itemAZ.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(0, item);
                return true;
            }
        });

        itemZA.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(1, item);
                return true;
            }
        });

        itemDateAdd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(2, item);
                return true;
            }
        });

        itemDateDes.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(3, item);
                return true;
            }
        });
    }

    /**
     * A checked box adds the item, and only once, because contains() guards against
     * duplicates. Unchecking takes it out again.
     */
    public void toggleItemSelection(View v, int position) {

        // v must be the row's CheckBox, and its checked state is read after the click has toggled
        // it.
        if (((CheckBox) v).isChecked()) {
            if (selectionList.contains(videoList.get(position))) {
            } else {
                selectionList.add(videoList.get(position));
                selectedCount++;
                updateSelectionCount();
            }
        } else if (selectionList.remove(videoList.get(position))) {
            selectedCount--;
            updateSelectionCount();
        }
    }

    private boolean renameFile(File path, File newfile) {

        // Returns false without trying when the file or its parent folder is missing. Otherwise it
        // returns the result of renameTo.
        if (path.getParentFile().exists() && path.exists()) {
            return path.renameTo(newfile);
        }
        return false;
    }

    @Override
    public void onItemClick(int position, View view) {
        // A position of -1 is ignored, as RecyclerView reports for a row no longer bound. This
        // check comes before selectedPosition is overwritten.
        if (position == -1) {
            return;
        }
        // Stored first, because the popup's rename option reads selectedPosition rather than its
        // own argument.
        selectedPosition = position;
        showOptionsPopup(position, view);
    }

    @Override
    public void onItemPlay(int position) {
        if (position == -1) {
            return;
        }

        // Passes the path, name and duration as extras and starts the player for request code 231.
        // Any exception, such as a stale position, is only printed.
        try {
            Intent intent = new Intent(StudioActivity.this, VideoPlayActivity.class);
            intent.putExtra("PATH", videoList.get(position).getPath());
            intent.putExtra("NAME_FILE", videoList.get(position).getName());
            intent.putExtra("extra_video_duration_v2", videoList.get(position).getDuration());
            startActivityForResult(intent, 231);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean applySortOrder(int sortId, @NonNull MenuItem item) {
        // The field is updated before loadVideos, so the new load uses the new order. The
        // preference is saved afterwards, and setupSortMenu reads that stored value next time.
        sortOrder = sortId;
        loadVideos();
        item.setChecked(true);
        PrefsHelper.getInstance(this).put("choose_sort_order", sortOrder);
        return true;
    }

    /**
     * Maps each option id to the same actions as the popup. Rename again uses selectedPosition,
     * not itemPosition.
     */
    private boolean handleItemMenu(int itemPosition, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_open:
                openVideo(itemPosition);
                break;
            case R.id.item_edit:
                openEditorApp();
                break;
            case R.id.item_delete:
                confirmDeleteVideo(itemPosition);
                break;
            case R.id.item_detail:
                showVideoDetails(itemPosition);
                break;
            case R.id.item_share:
                shareVideo(itemPosition);
                break;
            case R.id.item_rename:
                showRenameDialog();
                break;
        }
        return true;
    }

    private void showOptionsPopup(int itemPosition, View anchor) {
        int screenWidth = DisplayUtils.getScreenSize(this)[0];
        // Places the popup in screen coordinates, with x at three quarters of the width and y at
        // half the width. For example, a width of 1080 gives 810 and 540. The anchor only supplies
        // the window token.
        createOptionsPopup(itemPosition).showAtLocation(anchor, Gravity.NO_GRAVITY, screenWidth - screenWidth / 4, screenWidth / 2);
    }

    /**
     * Forces the popup menu to show item icons through reflection
     */
    public static void forceShowMenuIcons(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Finds the declared field "mPopup" and calls setForceShowIcon(true) on the object
                // it holds. If the field or method is missing, the error is only printed and the
                // icons are not forced.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setupRenameDialog(View viewRename) {
        // Builds a new builder and dialog around the given view on every call, because a view can
        // belong to only one dialog.
        dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setView(viewRename);
        dialogRename = dialogBuilder.create();
    }

    private void renameVideoFile(String newName, String fileType, VideoItem video) {

        ContentResolver contentResolver = getContentResolver();

        // The cursor from this query is only closed, never read. The update below does its own
        // matching on the DATA column.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " = ?", new String[]{video.getPath()}, null);
        ContentValues values = new ContentValues();

        // The MediaStore row whose DATA equals the old path gets the new title and a path inside
        // the fixed folder. The file on disk is then renamed to that same path, so the file moves
        // there even if it lived elsewhere.
        values.put(MediaStore.Video.Media.TITLE, newName);

        values.put(MediaStore.Video.Media.DATA,
                Environment.getExternalStorageDirectory() + "/BsSlideShow/" + newName + fileType);

        File filePathForVideo = new File(video.getPath());

        try {
            int updatedRows = contentResolver
                    .update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            values,
                            MediaStore.Video.Media.DATA
                                    + " = ?",
                            new String[]{filePathForVideo
                                    .getAbsolutePath()});
            Log.e("xxx", "LOADDDDDDDDDDD"
                    + "\u0110 rename file "
                    + updatedRows + " " + "/storage/emulated/0/BsSlideShow/" + newName + fileType);

        } catch (Exception e) {
            // A failed MediaStore update shows a toast, but the on-disk rename below is still
            // attempted.
            Toast.makeText(StudioActivity.this, this.getString(R.string.fail_rename), Toast.LENGTH_SHORT).show();
        }

        if (cursor != null) {
            cursor.close();
        }

        File f = new File(video.getPath());

        // The file is renamed only if it still exists. The result of renameTo is only logged.
        if (f.exists()) {
            Log.e("xxx ", " frename    " + f.renameTo(new File(Environment.getExternalStorageDirectory() + "/BsSlideShow/" + newName + fileType)));
        }
    }
}
