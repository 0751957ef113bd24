/*
 * A FrameLayout that shows photos in a GridView through a PhotoGridAdapter and reports selection
 * changes to an OnPhotoSelectedListener. getPhotosSuccess builds the adapter from the photos of
 * the "所有图片" folder, applies showCamera, selectMode, maxCount and any pending initPhotos, and
 * installs the item click handler. Before the adapter exists, setInitPhotos stores a copy of the
 * paths, which getPhotosSuccess hands to the adapter once and then clears. The adapter calls
 * onSelectionChanged, which forwards its current selection to the listener. setNumColumns and
 * setSpacing work on gridView directly, so gridView must be set before they run.
 */
package com.welrirel.photopicker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.Photo;
import model.PhotoFolder;
import adapter.PhotoGridAdapter;

/**
 * 相册照片选择器
 */

public class PhotoPickerView extends FrameLayout implements PhotoGridAdapter.OnSelectionChangedListener {
    public static final String TAG = PhotoPickerView.class.getSimpleName();
    public GridView gridView;
    public PhotoGridAdapter adapter;

    /**
     * Filled only by addSelectedPhoto; it is kept apart from the adapter's own selection, which
     * getSelectedPhotoNum and onSelectionChanged read.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();    //selectMode为0时，记录多选选择的图片路径
    public List<String> initPhotos;

    public OnPhotoSelectedListener listener;   //选择图片的回调

    public ProgressBar progressBar;

    public List<Photo> photos;
    public Map<String, PhotoFolder> folders;

    public boolean showCamera; //显示拍照
    public int numColumns;     //图片列数
    public int spacing;        //图片间距
    public int maxCount;       //图片多选的最多数量
    public int selectMode;     //图片选择方式，0：多选


    /**
     * Expects folders to hold the "所有图片" key and photos to be non-null, since both are used
     * without checks.
     */
    private void getPhotosSuccess() {
        progressBar.setVisibility(INVISIBLE);

        photos.addAll(folders.get("所有图片").getPhotos());

        adapter = new PhotoGridAdapter(getContext(), photos, numColumns, spacing);
        adapter.setShowCamera(showCamera);
        adapter.setSelectMode(selectMode);
        adapter.setMaxCount(maxCount);
        adapter.setSelectionListener(this);
        // Pending initial paths are applied once and then dropped, so a later run of this method
        // does not apply them again.
        if (initPhotos != null && initPhotos.size() > 0) {
            adapter.setSelectedPaths(initPhotos);
            initPhotos = null;
        }
        gridView.setAdapter(adapter);

        // The "所有图片" folder is marked selected and placed at index 0; the other folders follow in
        // the map's iteration order.
        final Set<String> keys = folders.keySet();
        final List<PhotoFolder> folderList = new ArrayList<>();
        for (String key : keys) {
            if ("所有图片".equals(key)) {
                PhotoFolder folder = folders.get(key);
                folder.setSelected(true);
                folderList.add(0, folder);
            } else {
                folderList.add(folders.get(key));
            }
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the camera tile is shown it takes position 0, so a tap there goes to
                // onCameraClick instead of being read as a photo.
                if (adapter.isCameraShown() && position == 0) {
                    if (listener != null) listener.onCameraClick();
                } else {
                    addSelectedPhoto(adapter.getItem(position));
                }
            }
        });
    }


    protected PhotoPickerView() {
        super(null);
    }

    /**
     * Returns 0 until the adapter exists, or while it has no selection list.
     */
    public int getSelectedPhotoNum() {
        if (adapter == null || adapter.getSelectedPaths() == null) {
            return 0;
        }

        return adapter.getSelectedPaths().size();
    }

    /**
     * 设置初始选中的图片
     *
     * @param initPhotos 初始选中的图片路径
     */
    public void setInitPhotos(List<String> initPhotos) {
        // Null or empty lists are ignored, so this cannot clear an existing selection.
        if (initPhotos == null || initPhotos.size() == 0) return;

        // With an adapter the selection is applied and the grid redrawn at once; otherwise a copy
        // is kept for getPhotosSuccess.
        if (adapter != null) {
            adapter.setSelectedPaths(initPhotos);
            adapter.notifyDataSetChanged();
        } else {
            this.initPhotos = new ArrayList<>();
            this.initPhotos.addAll(initPhotos);
        }
    }

    /**
     * 设置列数
     *
     * @param numColumns 列数
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        gridView.setNumColumns(numColumns);
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        gridView.setVerticalSpacing(this.spacing);
        gridView.setHorizontalSpacing(this.spacing);

        // Assumes the grid's layout params are FrameLayout params and edits them in place; the
        // margins equal the spacing, so spacing 8 puts an 8 px gap at the outer edges as well as
        // between cells.
        FrameLayout.LayoutParams params = (LayoutParams) gridView.getLayoutParams();
        params.topMargin = this.spacing;
        params.leftMargin = this.spacing;
        params.rightMargin = this.spacing;
        params.bottomMargin = this.spacing;
    }

    @Override
    public void onSelectionChanged() {

        // Sends the adapter's whole current selection, not just the path that changed.
        List<String> selectedPaths = adapter.getSelectedPaths();

        if (PhotoPickerView.this.listener != null) {
            PhotoPickerView.this.listener.onPhotosSelected(selectedPaths);
        }
    }

    public final void addSelectedPhoto(Photo photo) {
        if (photo != null) {
            final String imagePath = photo.getPath();
            // Only multi-select mode 0 records the path; in any other mode selectedPaths stays
            // unchanged.
            if(selectMode == 0) {
                selectedPaths.add(imagePath);
            }
        }
    }

    /**
     * 图片选择结果回调接口
     */
    public interface OnPhotoSelectedListener {
        void onPhotosSelected(List<String> paths);
        void onCameraClick();
    }
}
