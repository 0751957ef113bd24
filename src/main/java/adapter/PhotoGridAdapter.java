package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Photo;

/**
 * Square photo cells for the album grid, with an optional camera cell first. In select mode 0
 * (multi-select) each cell has a check box; at most maxCount photos can be checked.
 */
public class PhotoGridAdapter extends BaseAdapter {

    /** Told when the checked photos change. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private final Context context;
    private final List<Photo> photos;
    private final int itemSize;
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private boolean showCamera;
    private int selectMode;
    private int maxCount;
    private OnSelectionChangedListener selectionListener;

    public PhotoGridAdapter(Context context, List<Photo> photos, int numColumns, int spacing) {
        this.context = context;
        this.photos = photos;
        // A column count below 1 counts as 1, so the division never divides by zero.
        int columns = Math.max(numColumns, 1);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The spacing fills columns + 1 gaps: one between each pair of cells and one at each edge.
        // A 1080 px screen with 3 columns and spacing 4 gives (1080 - 16) / 3 = 354 px cells, with
        // the remainder dropped.
        this.itemSize = (width - spacing * (columns + 1)) / columns;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCameraShown() {
        return showCamera;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectedPaths(List<String> paths) {
        selectedPaths.clear();
        // The paths are copied, so later changes to the caller's list do not reach the adapter.
        // Duplicate paths are kept.
        selectedPaths.addAll(paths);
    }

    public List<String> getSelectedPaths() {
        // Returns the live list, so a caller's changes alter the selection directly.
        return selectedPaths;
    }

    @Override
    public int getCount() {
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public Photo getItem(int position) {
        // With the camera cell at position 0 the photos shift by one. Position 0 gives index -1
        // and so null.
        int index = showCamera ? position - 1 : position;
        return index >= 0 && index < photos.size() ? photos.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This must come before getItem, which gives null for the camera position.
        if (showCamera && position == 0) {
            ImageView camera = new ImageView(context);
            camera.setScaleType(ImageView.ScaleType.CENTER);
            camera.setImageResource(android.R.drawable.ic_menu_camera);
            camera.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            return camera;
        }
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        final Photo photo = getItem(position);
        SimpleDraweeView image = new SimpleDraweeView(context);
        // The photo is non-null for any position below getCount.
        image.setImageURI(Uri.fromFile(new File(photo.getPath())));
        cell.addView(image, new FrameLayout.LayoutParams(itemSize, itemSize));
        // Only multi-select mode 0 gets a check box. Other modes show the photo alone.
        if (selectMode == 0) {
            final ImageView check = new ImageView(context);
            bindCheck(check, selectedPaths.contains(photo.getPath()));
            check.setOnClickListener(v -> toggle(photo, check));
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        }
        return cell;
    }

    private void toggle(Photo photo, ImageView check) {
        String path = photo.getPath();
        // Unchecking is always allowed. Checking is allowed only while fewer than maxCount paths
        // are checked, so the default maxCount of 0 allows no check at all.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() < maxCount) {
            selectedPaths.add(path);
        } else {
            // At the limit nothing changes and the listener is not told.
            return;
        }
        bindCheck(check, selectedPaths.contains(path));
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    private static void bindCheck(ImageView check, boolean checked) {
        check.setImageResource(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }
}
